/*
 * A hold-to-talk button: ACTION_DOWN starts a MediaRecorder writing AMR-NB to a fresh file, and
 * ACTION_UP or ACTION_CANCEL stops it. The listener gets the path and length only when the finger
 * lifts inside the button, stop succeeds and at least one second has passed; in every other case
 * the file is deleted. Without setAudioFinishRecorderListener, recordings go to the app files
 * directory and nothing is reported.
 */
package com.valderia.com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.valderia.com.R;

import java.io.File;
import java.util.UUID;

/**
 * Hold-to-talk button: records AMR while pressed; releasing inside sends (at least one second),
 * sliding out cancels.
 */
public class AudioRecorderButton extends AppCompatButton {
    /**
     * Non-null exactly while a recording runs; stopRecording uses null to tell that nothing is
     * running.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * elapsedRealtime is monotonic, so clock changes during a recording don't distort its length.
     */
    private long start;
    private String directory;
    private AudioFinishRecorderListener listener;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.Chat_HoldToTalk);
    }

    public interface AudioFinishRecorderListener {
        void onStart();

        void onFinish(float seconds, String filePath);
    }

    public void setAudioFinishRecorderListener(String directory, AudioFinishRecorderListener listener) {
        this.directory = directory;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                // Coordinates are relative to the button, so lifting outside gives negative or
                // oversized values and cancels the send.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                stopRecording(inside);
                return true;
            // The system or a parent took the gesture over, so the recording is dropped.
            case MotionEvent.ACTION_CANCEL:
                stopRecording(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        File dir = new File(directory == null ? getContext().getFilesDir().getPath() : directory);
        dir.mkdirs();
        // A UUID without dashes is 32 hex characters, so each recording gets a practically unique
        // name.
        voiceFile = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, file, prepare, start. If
            // any step fails (for example, no mic permission), the recorder is released and
            // onStart is not called.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            return;
        }
        start = SystemClock.elapsedRealtime();
        setText(R.string.Chat_ReleaseToSend);
        if (listener != null) listener.onStart();
    }

    private void stopRecording(boolean send) {
        setText(R.string.Chat_HoldToTalk);
        if (recorder == null) return;
        // Measured before stop; a 0.8 s press fails the one-second check below, and the file is
        // deleted.
        float seconds = (SystemClock.elapsedRealtime() - start) / 1000f;
        try {
            // stop throws a RuntimeException when no valid audio was captured, as after a very
            // short press; the file is then discarded.
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        if (send && seconds >= 1 && listener != null) {
            listener.onFinish(seconds, voiceFile.getPath());
        } else {
            voiceFile.delete();
        }
    }
}
