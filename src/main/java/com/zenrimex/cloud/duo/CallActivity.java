/*
 * Drives the call screen entirely from the helper's active call item and from EventBus events.
 * onCreate binds the views and buttons, registers with EventBus, and draws once. Each CallUpdate
 * re-reads the active item through showCall, which also closes the screen when no item is active.
 * The buttons act on the item read at the last refresh. Video views are added at most once per
 * container and are never removed here. onDestroy unregisters, so no events reach a destroyed
 * screen.
 */
package com.zenrimex.cloud.duo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.helper.JCEvent;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.zenrimex.cloud.duo.helper.JCDuoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Call screen of the cloud-call service for the active call item. Extras: HeadImage (avatar URL),
 * TypeValue (device type). The ring, its time-out and the hang-up command to the watch are App's:
 * a TimeOut event hangs up and closes, the item's removal closes.
 */
public class CallActivity extends AppCompatActivity {
    private final JCDuo duo = new JCDuo();
    /**
     * The active item as of the last showCall. It is null before showCall has run; the answer and
     * mute buttons then do nothing.
     */
    private JCCallItem item;
    private ViewGroup remoteVideo, localVideo;
    private TextView tvName, tvState;
    private View btnAnswer;
    private ImageView btnMute, btnSpeaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_duo_call);
        remoteVideo = findViewById(R.id.duo_remote_video);
        localVideo = findViewById(R.id.duo_local_video);
        tvName = findViewById(R.id.duo_name);
        tvState = findViewById(R.id.duo_state);
        btnAnswer = findViewById(R.id.duo_answer);
        btnMute = findViewById(R.id.duo_mute);
        btnSpeaker = findViewById(R.id.duo_speaker);
        // A failed avatar load shows the default head icon.
        Glide.with(this).load(getIntent().getStringExtra("HeadImage")).error(R.mipmap.head_default_icon)
                .into((ImageView) findViewById(R.id.duo_head));
        // Answers with video exactly when the ringing item is a video call.
        btnAnswer.setOnClickListener(v -> {
            if (item != null) {
                duo.getCall().answer(item, item.getVideo());
            }
        });
        // hangUp(true) runs before finish, so the IsHangUp mark and the end-of-ring event are
        // posted while the item may still be in the call list.
        findViewById(R.id.duo_hang_up).setOnClickListener(v -> {
            hangUp(true);
            finish();
        });
        // Only the speaker button redraws right away. The mute icon changes only on a later
        // showCall, such as the one a CallUpdate triggers.
        btnMute.setOnClickListener(v -> {
            if (item != null) {
                duo.getCall().mute(item);
            }
        });
        btnSpeaker.setOnClickListener(v -> {
            duo.getMediaDevice().enableSpeaker(!duo.getMediaDevice().isSpeakerOn());
            showCall();
        });
        // Registered only after every view field is set, because onEvent calls showCall, which
        // uses them.
        EventBus.getDefault().register(this);
        showCall();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread so views can be touched. TimeOut terminates without the user
     * mark. CallRemove only closes. Other payload types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JCDuoEvent event) {
        Object payload = event.getPayload();
        if (payload instanceof JCDuoEvent.TimeOut) {
            hangUp(false);
            finish();
        } else if (payload instanceof JCDuoEvent.CallRemove) {
            finish();
        } else if (payload instanceof JCDuoEvent.CallUpdate) {
            showCall();
        }
    }

    /** Shows the active call: answer only while an incoming call rings, mute and speaker once talking. */
    private void showCall() {
        // Re-read on each refresh so the buttons act on the current call; a null item closes the
        // screen before any view is touched.
        item = duo.getCall().getActiveCallItem();
        if (item == null) {
            finish();
            return;
        }
        // Example: an outgoing call not yet answered has talking and incoming both false, so it
        // shows the calling text and hides all three buttons.
        boolean talking = item.getState() == JCCall.STATE_TALKING;
        boolean incoming = item.getDirection() == JCCall.DIRECTION_IN;
        tvName.setText(item.getDisplayName());
        if (talking) {
            tvState.setText(R.string.duo_call_talking);
        } else if (incoming) {
            tvState.setText(item.getVideo() ? R.string.duo_call_incoming_video : R.string.duo_call_incoming_voice);
        } else {
            tvState.setText(R.string.duo_call_calling);
        }
        btnAnswer.setVisibility(incoming && !talking ? View.VISIBLE : View.GONE);
        btnMute.setVisibility(talking ? View.VISIBLE : View.GONE);
        btnSpeaker.setVisibility(talking ? View.VISIBLE : View.GONE);
        btnMute.setImageResource(item.getMute() ? R.drawable.ic_meeting_mute_selected : R.drawable.ic_meeting_mute_unselected);
        btnSpeaker.setImageResource(duo.getMediaDevice().isSpeakerOn()
                ? R.drawable.ic_meeting_speaker_selected : R.drawable.ic_meeting_speaker_unselected);
        // Video appears only once a video call is talking; showVideo's child-count check keeps
        // repeated updates from adding a second view.
        if (talking && item.getVideo()) {
            showVideo(remoteVideo, item.startOtherVideo());
            showVideo(localVideo, item.startSelfVideo());
        }
    }

    private void showVideo(ViewGroup container, JCMediaDeviceVideoCanvas canvas) {
        if (canvas != null && container.getChildCount() == 0) {
            container.addView(canvas.getVideoView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A hang-up by the user is marked (IsHangUp) so that App sends the watch its hang-up command when
     * the item is removed, and turning down a ringing call ends the ring sound (PLAY_SOUND_END).
     */
    private void hangUp(boolean byUser) {
        // Skips an item the call list no longer holds. Because of this early return, IsHangUp is
        // set only when term is actually called.
        if (item == null || !duo.getCall().getCallItems().contains(item)) {
            return;
        }
        if (byUser) {
            SharedPref.getInstance(this).putBoolean("IsHangUp", true);
            // The ring-end event is posted only for a call not yet talking, whether it is incoming
            // and ringing or outgoing and calling.
            if (item.getState() != JCCall.STATE_TALKING) {
                EventBus.getDefault().post(new JCEvent(JCEvent.EventType.PLAY_SOUND_END));
            }
        }
        // Both paths terminate with REASON_TERM_BY_SELF; byUser decides only the mark and the ring
        // event.
        duo.getCall().term(item, JCCall.REASON_TERM_BY_SELF, null);
    }
}
