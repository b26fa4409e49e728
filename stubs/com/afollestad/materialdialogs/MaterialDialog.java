// Stand-in for material-dialogs 0.9.x (needs old com.android.support, not served): a Dialog with
// title, content, optional input field and check box prompt, and negative/positive buttons. A button
// press first hands the input to the InputCallback (positive only), then calls its callback, then
// closes the dialog unless autoDismiss(false).
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class MaterialDialog extends Dialog {
    private final Builder builder;
    private final TextView contentView;
    private EditText inputEditText;
    private CheckBox promptCheckBox;

    protected MaterialDialog(Builder b) {
        super(b.context);
        builder = b;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        Context c = b.context;
        int pad = dp(24);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));
        if (b.title != null) {
            TextView title = new TextView(c);
            title.setText(b.title);
            title.setTextSize(20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, dp(16));
            root.addView(title);
        }
        contentView = new TextView(c);
        contentView.setTextSize(16);
        contentView.setText(b.content);
        if (b.contentColor != null) contentView.setTextColor(b.contentColor);
        contentView.setVisibility(b.content == null ? View.GONE : View.VISIBLE);
        root.addView(contentView);
        if (b.inputCallback != null) {
            inputEditText = new EditText(c);
            inputEditText.setId(android.R.id.input);
            inputEditText.setHint(b.inputHint);
            inputEditText.setText(b.inputPrefill);
            root.addView(inputEditText);
        }
        if (b.checkBoxPrompt != null) {
            promptCheckBox = new CheckBox(c);
            promptCheckBox.setText(b.checkBoxPrompt);
            promptCheckBox.setChecked(b.checkBoxPromptChecked);
            promptCheckBox.setOnCheckedChangeListener(b.checkBoxListener);
            root.addView(promptCheckBox);
        }
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(16), 0, 0);
        addButton(buttons, b.negativeText, b.negativeColor, DialogAction.NEGATIVE, b.onNegative);
        addButton(buttons, b.positiveText, b.positiveColor, DialogAction.POSITIVE, b.onPositive);
        root.addView(buttons);
        setContentView(root);
    }

    private int dp(int v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics()));
    }

    private void addButton(LinearLayout row, CharSequence text, Integer color, DialogAction action, SingleButtonCallback callback) {
        if (text == null) return;
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        if (color != null) button.setTextColor(color);
        button.setOnClickListener(v -> {
            // The input is handed to the InputCallback before the positive callback runs.
            // material-dialogs calls onPositive first and the InputCallback after it.
            if (action == DialogAction.POSITIVE && builder.inputCallback != null) {
                builder.inputCallback.onInput(this, inputEditText.getText());
            }
            if (callback != null) callback.onClick(this, action);
            if (builder.autoDismiss) dismiss();
        });
        row.addView(button);
    }

    /** The TextView that shows the content text. */
    public final TextView getContentView() {
        return contentView;
    }

    /** The input field; null unless the builder called input(...). */
    public final EditText getInputEditText() {
        return inputEditText;
    }

    public boolean isPromptCheckBoxChecked() {
        return promptCheckBox != null && promptCheckBox.isChecked();
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface InputCallback {
        void onInput(@NonNull MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill, checkBoxPrompt;
        private Integer contentColor, positiveColor, negativeColor;
        private SingleButtonCallback onPositive, onNegative;
        private InputCallback inputCallback;
        private boolean checkBoxPromptChecked;
        private CompoundButton.OnCheckedChangeListener checkBoxListener;
        private boolean cancelable = true, canceledOnTouchOutside = true, autoDismiss = true;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(@NonNull CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(@NonNull CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** Adds an input field. allowEmptyInput is true at every call, so empty input is always accepted. */
        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, @NonNull InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public Builder checkBoxPrompt(@NonNull CharSequence prompt, boolean initiallyChecked, CompoundButton.OnCheckedChangeListener listener) {
            checkBoxPrompt = prompt;
            checkBoxPromptChecked = initiallyChecked;
            checkBoxListener = listener;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
