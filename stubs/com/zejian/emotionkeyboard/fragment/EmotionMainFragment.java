// Stand-in for the EmotionKeyboard chat input panel (not served): a bar with voice/keyboard toggle,
// text field, emoji toggle and send button; the emoji panel inserts Unicode emoji into the text;
// "hold to talk" records an AMR file into the voice directory.
// Arguments: "bind_to_edittext" (unused: the bar's own field is always the input),
// "hide bar's editText and btn" (true hides the text field and send button).
package com.zejian.emotionkeyboard.fragment;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zejian.emotionkeyboard.utils.LogUtils;

import java.io.File;
import java.util.UUID;

public class EmotionMainFragment extends Fragment {
    /** The one emoticon set (Unicode emoji); passed on to SpanStringUtils.getEmotionContent. */
    private static final int EMOTION_CLASSIC_TYPE = 1;
    private static final String[] EMOJI = {"😀", "😄", "😂", "🙂", "😉", "😍", "😘", "😋", "😎", "🤔",
            "😢", "😭", "😠", "😱", "😴", "👍", "👏", "🙏", "💪", "👋", "❤", "🌹", "🎉", "⭐"};

    private OnSendListener onSendListener;
    private String voiceDirectory;
    private EditText editText;
    private Button talkButton;
    private GridView emojiPanel;
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    public static Fragment newInstance(Class<? extends Fragment> clazz, Bundle args) {
        try {
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The panel and the keyboard are never shown together, so the content needs no height lock. */
    public void bindToContentView(View contentView) {
    }

    public void setVoiceSecondDirectoryPath(String path) {
        voiceDirectory = path;
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

    public int getEmotionType() {
        return EMOTION_CLASSIC_TYPE;
    }

    /** Back closes the open emoji panel first. */
    public boolean isInterceptBackPress() {
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button voiceToggle = new Button(c);
        voiceToggle.setText("🎤");
        editText = new EditText(c);
        editText.setId(android.R.id.edit);
        talkButton = new Button(c);
        talkButton.setText("Hold to talk");
        talkButton.setVisibility(View.GONE);
        Button emojiToggle = new Button(c);
        emojiToggle.setText("🙂");
        Button send = new Button(c);
        send.setText("Send");
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        bar.addView(voiceToggle);
        bar.addView(editText, fill);
        bar.addView(talkButton, fill);
        bar.addView(emojiToggle);
        bar.addView(send);
        emojiPanel = new GridView(c);
        emojiPanel.setNumColumns(8);
        emojiPanel.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, EMOJI));
        emojiPanel.setVisibility(View.GONE);
        root.addView(bar);
        root.addView(emojiPanel);
        Bundle args = getArguments();
        if (args != null && args.getBoolean("hide bar's editText and btn")) {
            editText.setVisibility(View.GONE);
            send.setVisibility(View.GONE);
        }

        editText.setOnClickListener(v -> {
            emojiPanel.setVisibility(View.GONE);
            if (onSendListener != null) onSendListener.onSendEditTextClick();
        });
        send.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (text.trim().isEmpty()) return;
            editText.setText("");
            if (onSendListener != null) onSendListener.onSendText(text);
        });
        emojiToggle.setOnClickListener(v -> {
            boolean open = emojiPanel.getVisibility() != View.VISIBLE;
            if (open) hideKeyboard();
            emojiPanel.setVisibility(open ? View.VISIBLE : View.GONE);
        });
        emojiPanel.setOnItemClickListener((parent, view, position, id) ->
                editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), EMOJI[position]));
        voiceToggle.setOnClickListener(v -> {
            boolean voice = talkButton.getVisibility() != View.VISIBLE;
            hideKeyboard();
            emojiPanel.setVisibility(View.GONE);
            talkButton.setVisibility(voice ? View.VISIBLE : View.GONE);
            editText.setVisibility(voice ? View.GONE : View.VISIBLE);
            voiceToggle.setText(voice ? "⌨" : "🎤");
        });
        talkButton.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startRecording();
                    return true;
                case MotionEvent.ACTION_UP:
                    stopRecording(true);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    stopRecording(false);
                    return true;
                default:
                    return false;
            }
        });
        return root;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void startRecording() {
        File dir = new File(voiceDirectory == null ? requireContext().getFilesDir().getPath() : voiceDirectory);
        dir.mkdirs();
        voiceFile = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtils.e("record failed: " + e);
            recorder.release();
            recorder = null;
            return;
        }
        recordStart = SystemClock.elapsedRealtime();
        if (onSendListener != null) onSendListener.onAudioStartRecorder();
    }

    /** Recordings shorter than one second, or cancelled, are dropped. */
    private void stopRecording(boolean send) {
        if (recorder == null) return;
        float seconds = (SystemClock.elapsedRealtime() - recordStart) / 1000f;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        if (send && seconds >= 1 && onSendListener != null) {
            onSendListener.onAudioFinishRecorder(seconds, voiceFile.getPath());
        } else {
            voiceFile.delete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRecording(false);
    }

    public interface OnSendListener {
        void onSendText(String content);

        void onSendEditTextClick();

        void onAudioStartRecorder();

        void onAudioFinishRecorder(float seconds, String filePath);
    }
}
