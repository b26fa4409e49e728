/*
 * Lets the user change the login password. save reads the three fields, and check returns the
 * first failed rule as a string resource, or 0 when all rules pass. The request then goes to
 * NetApi.ChangePassword, carrying the stored token, user id and login type. On State 0 a
 * remembered password is replaced and the screen closes; otherwise a toast shows the server
 * message or a generic failure.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.valderia.com.R;
import com.valderia.com.model.ChangePasswordRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import okhttp3.Call;

/**
 * Changes the login password: old password, new password twice. The new one follows the sign-up
 * rule (8 to 16 letters and digits with upper case, lower case and a digit).
 */
public class ChangePasswordActivity extends XActivity {
    private EditText oldEdt, newEdt, confirmEdt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.change_pwd_title);
    }

    @Override
    protected void initView() {
        oldEdt = findViewById(R.id.old_pwd_edt);
        newEdt = findViewById(R.id.new_pwd_edt);
        confirmEdt = findViewById(R.id.confirm_pwd_edt);
        findViewById(R.id.change_pwd_sbt).setOnClickListener(v -> save());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /** The message for the first rule broken, or 0 when the input may be sent. */
    static int check(String old, String pass, String confirm) {
        // Rules are checked in order and the first failure wins. For example, an empty old
        // password returns the placeholder message whatever the new one is; the confirmation is
        // compared last.
        if (old.isEmpty() || pass.isEmpty()) return R.string.LoginVC_PasswordPlaceHolder;
        if (pass.length() < 6 || pass.length() > 16) return R.string.RegisterVC_InputPassword;
        // Only letters and digits are allowed, 8 to 16 long, with at least one lower-case letter,
        // one upper-case letter and one digit. "Abc12345" passes and "abc12345" fails for lack of
        // upper case. A 7-character input such as "Abc1234" gets past the length check above and
        // fails here.
        if (!pass.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[A-Za-z0-9]{8,16}$")) return R.string.RegisterVC_InputPasswordRule;
        if (!pass.equals(confirm)) return R.string.change_pwd_mismatch;
        // 0 means the input may be sent, and the caller tests for it rather than for a resource
        // id.
        return 0;
    }

    private void save() {
        final String pass = newEdt.getText().toString().trim();
        int error = check(oldEdt.getText().toString().trim(), pass, confirmEdt.getText().toString().trim());
        // A non-zero result is a string resource id, which Toast.makeText accepts directly.
        if (error != 0) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            return;
        }
        final SharedPref sp = SharedPref.getInstance(context);
        ChangePasswordRequestModel model = new ChangePasswordRequestModel();
        model.OldPass = oldEdt.getText().toString().trim();
        model.NewPass = pass;
        model.Token = sp.getString("Access_Token", "");
        model.Id = sp.getInt("UserId", -1);
        model.LoginType = sp.getInt("LoginType", 0);
        NetApi.ChangePassword(model, new JsonCallback<StateModel>() {
            @Override
            public void onResponse(StateModel result, int index) {
                if (result.State == 0) {
                    // The stored pwd is updated only when one is already kept, so a user who never
                    // saved the password does not start having it stored.
                    if (!sp.getString("pwd", "").isEmpty()) sp.putString("pwd", pass);
                    Toast.makeText(context, R.string.change_pwd_done, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, result.Message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Call call, Exception e, int index) {
                Toast.makeText(context, R.string.change_pwd_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
