package com.valderia.com.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * A video container with a line of call statistics over the video. It reports the uid given to
 * setReportUid: remote statistics of other uids are ignored, local ones are shown once a uid is set.
 * The engine delivers statistics on its own thread, so the text is posted to the view.
 */
public class VideoReportLayout extends FrameLayout {
    private final TextView reportView;
    private int reportUid = -1;
    private String audioReport = "", videoReport = "";

    public VideoReportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        reportView = new TextView(context);
        reportView.setTextColor(Color.WHITE);
        reportView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    public void setReportUid(int uid) {
        reportUid = uid;
        if (reportView.getParent() == null) {
            addView(reportView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Video surfaces added later stay under the statistics. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != reportView && reportView.getParent() == this) {
            reportView.bringToFront();
        }
    }

    public void setLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats) {
        if (reportUid != -1) {
            setAudioReport(String.format(Locale.US, "Audio: %d kbps, %d Hz, %d ch", stats.sentBitrate, stats.sentSampleRate, stats.numChannels));
        }
    }

    public void setRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        if (stats.uid == reportUid) {
            setAudioReport(String.format(Locale.US, "Audio: %d kbps, loss %d%%", stats.receivedBitrate, stats.audioLossRate));
        }
    }

    public void setLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        if (reportUid != -1) {
            setVideoReport(String.format(Locale.US, "Video: %dx%d, %d fps, %d kbps", stats.encodedFrameWidth, stats.encodedFrameHeight, stats.sentFrameRate, stats.sentBitrate));
        }
    }

    public void setRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        if (stats.uid == reportUid) {
            setVideoReport(String.format(Locale.US, "Video: %dx%d, %d fps, %d kbps", stats.width, stats.height, stats.rendererOutputFrameRate, stats.receivedBitrate));
        }
    }

    private void setAudioReport(String report) {
        audioReport = report;
        showReport();
    }

    private void setVideoReport(String report) {
        videoReport = report;
        showReport();
    }

    private void showReport() {
        final String text = (audioReport + "\n" + videoReport).trim();
        reportView.post(new Runnable() {
            @Override
            public void run() {
                reportView.setText(text);
            }
        });
    }
}
