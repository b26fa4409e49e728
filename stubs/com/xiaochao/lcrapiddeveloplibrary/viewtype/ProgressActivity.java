// Stand-in for the LCRapidDevelop ProgressActivity view (private library, not served): switches
// between its content and an empty/error state.
package com.xiaochao.lcrapiddeveloplibrary.viewtype;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.com.R;

import java.util.HashMap;
import java.util.Map;

public class ProgressActivity extends RelativeLayout {
    private View stateView;
    /** Visibility of each content child when the state view took over. */
    private final Map<View, Integer> contentVisibility = new HashMap<>();

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
        for (Map.Entry<View, Integer> e : contentVisibility.entrySet()) {
            e.getKey().setVisibility(e.getValue());
        }
        contentVisibility.clear();
    }

    public void showEmpty(Drawable image, String title, String content) {
        showState(image, title, content, null, null);
    }

    public void showError(Drawable image, String title, String content, String buttonText, View.OnClickListener onRetry) {
        showState(image, title, content, buttonText, onRetry);
    }

    private void showState(Drawable image, String title, String content, String buttonText, View.OnClickListener onClick) {
        if (stateView == null) {
            stateView = LayoutInflater.from(getContext()).inflate(R.layout.lcr_progress_state, this, false);
            addView(stateView);
        }
        if (contentVisibility.isEmpty()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != stateView) {
                    contentVisibility.put(child, child.getVisibility());
                    child.setVisibility(GONE);
                }
            }
        }
        ((ImageView) stateView.findViewById(R.id.lcr_state_image)).setImageDrawable(image);
        setText(stateView.findViewById(R.id.lcr_state_title), title);
        setText(stateView.findViewById(R.id.lcr_state_content), content);
        Button button = stateView.findViewById(R.id.lcr_state_button);
        setText(button, onClick == null ? null : buttonText);
        button.setOnClickListener(onClick);
        stateView.setVisibility(VISIBLE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
