package com.valderia.com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.Locale;

/**
 * App language: follow the system, English or Chinese. The choice is kept in prefs "AppLanguage"
 * ("" = system), applied, and the app restarts from its launcher screen.
 */
public class MultiLanguageActivity extends XActivity {
    static final String[] CODES = {"", "en", "zh"};
    private RadioGroup group;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_language;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.language_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        group = findViewById(R.id.language_group);
        String code = SharedPref.getInstance(context).getString("AppLanguage", "");
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) ((RadioButton) group.getChildAt(i)).setChecked(true);
        }
        group.setOnCheckedChangeListener((g, id) -> choose(CODES[g.indexOfChild(g.findViewById(id))]));
    }

    private void choose(String code) {
        SharedPref.getInstance(context).putString("AppLanguage", code);
        apply(context);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /** The locale for a stored code; an empty or unknown code falls back to the system's. */
    static Locale locale(String code) {
        for (String c : CODES) {
            if (!c.isEmpty() && c.equals(code)) return new Locale(c);
        }
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** Makes the stored language the default locale and the resources' locale. */
    public static void apply(Context context) {
        Locale locale = locale(SharedPref.getInstance(context).getString("AppLanguage", ""));
        Locale.setDefault(locale);
        Resources res = context.getApplicationContext().getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        conf.setLocale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
