/*
 * Shows the saved avatar and user name at once, then fetches the account from the server to fill
 * in the login name and refresh the name. Saving sends the trimmed name for the stored user id.
 * Only after the server returns state 0 does the new name go to prefs and a ModifyHeadEvent get
 * posted, after which the screen closes with RESULT_OK.
 */
package com.valderia.com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.event.ModifyHeadEvent;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.UserInfoModel;
import com.valderia.com.model.UserInfoReturnModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import okhttp3.Call;

/**
 * The account: avatar, login name and the user name, which can be edited and saved. A saved name
 * goes to prefs "UserName" and a ModifyHeadEvent, so the Mine tab shows it.
 */
public class PersonalInfoActivity extends XActivity {
    private CircleImageView headImg;
    private TextView loginNameTv;
    private EditText nameEdt;
    private SharedPref sp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.personal_info_title);
    }

    @Override
    protected void initView() {
        // initView runs before initData here, because initData uses sp and the views bound in this
        // method.
        sp = SharedPref.getInstance(context);
        headImg = findViewById(R.id.header_img);
        loginNameTv = findViewById(R.id.login_name_tv);
        nameEdt = findViewById(R.id.name_edt);
        findViewById(R.id.save_sbt).setOnClickListener(v -> save());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Cached values fill the screen before the network answer arrives.
        nameEdt.setText(sp.getString("UserName", ""));
        // An empty or failing avatar URL falls back to the default head image.
        Glide.with(this).load(sp.getString("UserHeadImage", "")).error(R.mipmap.head_default_icon).into(headImg);
        UserInfoModel model = new UserInfoModel();
        // A missing user id is sent as -1.
        model.UserId = sp.getInt("UserId", -1);
        NetApi.GetUserInfo(model, new JsonCallback<UserInfoReturnModel>() {
            @Override
            public void onResponse(UserInfoReturnModel result, int index) {
                // A non-zero state leaves the cached values on screen.
                if (result.State != 0) return;
                loginNameTv.setText(result.UserInfo.LoginName);
                nameEdt.setText(result.UserInfo.Username);
                // The server's name also refreshes the cache, so the next visit starts from it.
                sp.putString("UserName", result.UserInfo.Username);
            }

            @Override
            public void onFail(Call call, Exception e, int index) {
            }
        });
    }

    private void save() {
        // The name is trimmed; a blank name shows a toast and sends no request.
        final String name = nameEdt.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(context, R.string.UserInfoVC_UserName, Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfoModel model = new UserInfoModel();
        // The same stored user id, or -1, identifies the account being changed.
        model.UserId = sp.getInt("UserId", -1);
        model.Username = name;
        NetApi.SaveUserInfo(model, new JsonCallback<StateModel>() {
            @Override
            public void onResponse(StateModel result, int index) {
                if (result.State == 0) {
                    // Prefs change only after the server accepts the name, so a rejected save
                    // leaves the old name cached.
                    sp.putString("UserName", name);
                    BusProvider.getBus().post(new ModifyHeadEvent());
                    // RESULT_OK lets a caller that started this screen for a result see that the
                    // name changed.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // On a non-zero state the server's message is shown and the screen stays open
                    // for another try.
                    Toast.makeText(context, result.Message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Call call, Exception e, int index) {
                // Any request failure shows one fixed text and keeps the edited name in the field.
                Toast.makeText(context, R.string.change_pwd_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
