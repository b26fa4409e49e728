/*
 * Edits a three-field network access value: the access point name, user and password, each
 * prefilled from the matching comma field of CmdValue. Only the name is required, so an empty user
 * and password still send, as in "internet,,".
 */
package com.valderia.com.ui.activity;

import android.widget.EditText;

import com.valderia.com.R;

/**
 * APN settings (9101): "apn,user,password"; the APN name is required.
 */
public class Command_APN_Activity extends CommandBaseActivity {

    private EditText Apn_EditText;
    private EditText User_EditText;
    private EditText Password_EditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_fields;
    }

    @Override
    protected void initView() {
        super.initView();
        Apn_EditText = findViewById(R.id.Field1_EditText);
        User_EditText = findViewById(R.id.Field2_EditText);
        Password_EditText = findViewById(R.id.Field3_EditText);
        Apn_EditText.setHint(R.string.apn_name_hint);
        User_EditText.setHint(R.string.apn_user_hint);
        Password_EditText.setHint(R.string.apn_password_hint);
        // field returns "" for missing positions, so a short or empty CmdValue leaves the later
        // fields blank.
        Apn_EditText.setText(field(0));
        User_EditText.setText(field(1));
        Password_EditText.setText(field(2));
        findViewById(R.id.Setting_Button).setOnClickListener(v -> {
            if (text(Apn_EditText).isEmpty()) {
                toastFullInfo();
            } else {
                send(text(Apn_EditText) + "," + text(User_EditText) + "," + text(Password_EditText));
            }
        });
    }
}
