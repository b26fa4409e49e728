/*
 * Reuses the three-field layout with only the first field visible, prefilled with CmdValue as
 * multi-line text of up to 100 characters. The button sends what text() returns for the field, or
 * shows the fill-in toast when that is empty.
 */
package com.valderia.com.ui.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.valderia.com.R;

/**
 * Pushes a text message to the watch; the value is the text itself (at most 100 characters).
 */
public class Command_TextPush_Activity extends CommandBaseActivity {

    private EditText Text_EditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_fields;
    }

    @Override
    protected void initView() {
        super.initView();
        Text_EditText = findViewById(R.id.Field1_EditText);
        // The filter also applies to setText below, so a longer CmdValue appears cut to its first
        // 100 characters.
        Text_EditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        Text_EditText.setMinLines(3);
        Text_EditText.setText(CmdValue);
        findViewById(R.id.Field2_EditText).setVisibility(View.GONE);
        findViewById(R.id.Field3_EditText).setVisibility(View.GONE);
        findViewById(R.id.Setting_Button).setOnClickListener(v -> {
            if (text(Text_EditText).isEmpty()) {
                toastFullInfo();
            } else {
                send(text(Text_EditText));
            }
        });
    }
}
