/*
 * Receives the string id of the field being edited, the full DeviceInformationReturnModel and the
 * field's current text. The id serves as the toolbar title, part of the hint, and the choice of
 * which Item member gets the text. Saving writes the trimmed text into that member, blanks Avatar
 * and passes the whole model to DeviceInfoEditPresent. showSaveData or showError then settles the
 * progress view.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.widget.EditText;

import com.valderia.com.R;
import com.valderia.com.model.DeviceInformationReturnModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.present.DeviceInfoEditPresent;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

/**
 * Edits one wearer field ("title": the field's string id) of the profile passed as "model" and
 * saves the whole profile. On success the new text goes back under "content".
 */
public class DeviceInfoEditActivity extends XActivity<DeviceInfoEditPresent> {
    private EditText edt;
    /**
     * String resource id of the edited field; defaults to the user-name title when the intent
     * carries none.
     */
    private int title;
    private DeviceInformationReturnModel model;
    private ProgressView progressView;
    private SharedPref sp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info_edit;
    }

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        Intent intent = getIntent();
        title = intent.getIntExtra("title", R.string.UserInfoVC_UserName);
        model = (DeviceInformationReturnModel) intent.getSerializableExtra("model");
        String content = intent.getStringExtra("content");
        edt = findViewById(R.id.edt);
        edt.setText(content);
        // Puts the cursor after the prefilled text.
        edt.setSelection(edt.getText().length());
        edt.setHint(getString(R.string.App_InputTips) + getString(title));
        if (title == R.string.WearerVC_SIM) {
            // SIM gets a phone keypad; the other fields keep the layout's input type.
            edt.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    @Override
    protected String setToolbarTitle() {
        return getString(title);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relabels the third menu item, the one onRight2ItemClick handles, as save.
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        String text = edt.getText().toString().trim();
        if (text.isEmpty()) {
            // The toast repeats the hint, i.e. the input prompt followed by the field name.
            getvDelegate().toastShort(edt.getHint().toString());
            return;
        }
        if (title == R.string.WearerVC_Grade) {
            model.Item.Grade = text;
        } else if (title == R.string.WearerVC_Area) {
            model.Item.Address = text;
        } else if (title == R.string.WearerVC_School) {
            model.Item.School = text;
        } else if (title == R.string.WearerVC_SIM) {
            model.Item.Sim = text;
        } else {
            // Any id not matched above, including the default user-name id, edits the nickname.
            model.Item.Nickname = text;
        }
        // The avatar is left as it is on the server.
        model.Item.Avatar = "";
        progressView.show();
        // The token falls back to "" when none is stored.
        getP().savePersonProfile(sp.getString("Access_Token", ""), model);
    }

    public void showSaveData(StateModel state) {
        if (state.State == 0) {
            progressView.hide();
            // State 0 sends the trimmed field text back under "content" and closes; any other
            // state keeps the screen open and shows the server's message.
            setResult(RESULT_OK, new Intent().putExtra("content", edt.getText().toString().trim()));
            finish();
        } else {
            progressView.failed(state.Message);
        }
    }

    public void showError(NetError error) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public DeviceInfoEditPresent newP() {
        return new DeviceInfoEditPresent();
    }
}
