/*
 * Shows the trimmed CmdValue in a numeric field with a clear button, and sends the field's text as
 * the value when it is not empty.
 */
package com.valderia.com.ui.activity;

import android.widget.EditText;

import com.valderia.com.R;

/**
 * Upload or measuring interval: one number, sent as it is typed (e.g. "300").
 */
public class Command_TimeInterval_Activity extends CommandBaseActivity {

    private EditText Interval_EditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_set_number;
    }

    @Override
    protected void initView() {
        super.initView();
        Interval_EditText = findViewById(R.id.Interval_EditText);
        // The number input type limits typing to digits, so the sent value has no sign or decimal
        // point.
        Interval_EditText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        Interval_EditText.setText(CmdValue.trim());
        findViewById(R.id.Interval_Clear).setOnClickListener(v -> Interval_EditText.setText(""));
        findViewById(R.id.Setting_Button).setOnClickListener(v -> {
            if (text(Interval_EditText).isEmpty()) {
                toastFullInfo();
            } else {
                send(text(Interval_EditText));
            }
        });
    }
}
