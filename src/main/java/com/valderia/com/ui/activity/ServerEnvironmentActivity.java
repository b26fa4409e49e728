/*
 * Lets the user switch two backends, WWS and Mood, between test and production with a pair of
 * radio groups. initView restores each group from the saved ServerEnvironment choice, then
 * attaches handlers that save every later change and show a toast. Only a WWS change also calls
 * Api.resetService.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valderia.com.R;
import com.valderia.com.net.Api;
import com.valderia.com.net.ServerEnvironment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class ServerEnvironmentActivity extends XActivity {
    private boolean binding;

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.server_environment_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_environment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        RadioGroup wws = findViewById(R.id.wws_group);
        RadioGroup mood = findViewById(R.id.mood_group);
        // While binding is true, both handlers return at once, so restoring the saved state cannot
        // be saved back as a user change.
        binding = true;
        wws.check(ServerEnvironment.isWwsTest(this) ? R.id.wws_test : R.id.wws_prod);
        mood.check(ServerEnvironment.isMoodTest(this) ? R.id.mood_test : R.id.mood_prod);
        binding = false;
        wws.setOnCheckedChangeListener(this::onWwsChecked);
        mood.setOnCheckedChangeListener(this::onMoodChecked);
    }

    private void onWwsChecked(RadioGroup group, int checkedId) {
        if (binding) {
            return;
        }
        // Any checked id other than wws_test is stored as production.
        ServerEnvironment.setWwsTest(this, checkedId == R.id.wws_test);
        Api.resetService();
        Toast.makeText(this, R.string.server_environment_saved, Toast.LENGTH_SHORT).show();
    }

    private void onMoodChecked(RadioGroup group, int checkedId) {
        if (binding) {
            return;
        }
        ServerEnvironment.setMoodTest(this, checkedId == R.id.mood_test);
        Toast.makeText(this, R.string.server_environment_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Object newP() {
        return null;
    }
}
