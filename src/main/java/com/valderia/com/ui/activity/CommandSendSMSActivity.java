/*
 * Edits a two-field command value, a phone number and a message text, reusing the three-field
 * layout with the third field hidden. Both fields start from the current CmdValue. The text falls
 * back to the SMSContent extra when CmdValue has no second field. Sending requires both fields and
 * joins them as "number,text", which send keeps as CmdValue on success.
 */
package com.valderia.com.ui.activity;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.valderia.com.R;

/**
 * Phone-bill query (0085): the watch sends the query text to the operator number. The value is
 * "number,text"; the text defaults to SMSContent.
 */
public class CommandSendSMSActivity extends CommandBaseActivity {

    private EditText Number_EditText;
    private EditText Content_EditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_fields;
    }

    @Override
    protected void initView() {
        super.initView();
        Number_EditText = findViewById(R.id.Field1_EditText);
        Content_EditText = findViewById(R.id.Field2_EditText);
        findViewById(R.id.Field3_EditText).setVisibility(View.GONE);
        // The phone input type brings up a number keyboard for the operator number.
        Number_EditText.setInputType(InputType.TYPE_CLASS_PHONE);
        Number_EditText.setHint(R.string.sms_number_hint);
        Content_EditText.setHint(R.string.sms_content_hint);
        Number_EditText.setText(field(0));
        Content_EditText.setText(field(1).isEmpty() ? extra("SMSContent") : field(1));
        findViewById(R.id.Setting_Button).setOnClickListener(v -> {
            if (text(Number_EditText).isEmpty() || text(Content_EditText).isEmpty()) {
                toastFullInfo();
            } else {
                send(text(Number_EditText) + "," + text(Content_EditText));
            }
        });
    }
}
