/*
 * Loads the server's language and time-zone lists through LanguageTimeZonePresent, preselects the
 * entries that match the current value, and lets the user change each one with a picker. The
 * indexes language and zone point into data's two lists, with -1 meaning nothing is chosen yet.
 * The send button refuses until both are set. The pickers do nothing until showData has stored the
 * lists, so every index that is set refers to a loaded list.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.LanguageTimeZoneModel;
import com.valderia.com.model.LanguageTimeZoneRequestModel;
import com.valderia.com.present.LanguageTimeZonePresent;
import com.valderia.com.view.MyPickerView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.util.ArrayList;

/**
 * Watch language and time zone (0124), chosen from the server's lists and sent as
 * "LValue,OffsetTime" (e.g. "en,8").
 */
public class Command_LanguageTimeZone_Activity extends CommandBaseActivity {

    private TextView Language_TextView;
    private TextView Zone_TextView;
    private LanguageTimeZoneModel data;
    /**
     * Index into data.LanguageItems, or -1 until a match or a pick sets it; zone works the same
     * way for data.ZoneItems.
     */
    private int language = -1;
    private int zone = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_language_timezone;
    }

    @Override
    public Object newP() {
        return new LanguageTimeZonePresent();
    }

    @Override
    protected void initView() {
        super.initView();
        Language_TextView = findViewById(R.id.Language_TextView);
        Zone_TextView = findViewById(R.id.Zone_TextView);
        Language_TextView.setText(R.string.App_PleaseChoose);
        Zone_TextView.setText(R.string.App_PleaseChoose);
        Language_TextView.setOnClickListener(v -> pick(true));
        Zone_TextView.setOnClickListener(v -> pick(false));
        findViewById(R.id.Setting_Button).setOnClickListener(v -> {
            // Both indexes must be set; data is then non-null, because only showData and the
            // picker set them, and both run only after data is stored.
            if (language < 0 || zone < 0) {
                toastFullInfo();
            } else {
                send(data.LanguageItems.get(language).LValue + "," + data.ZoneItems.get(zone).OffsetTime);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((LanguageTimeZonePresent) getP()).loadData(SharedPref.getInstance(context).getString("Access_Token", ""),
                new LanguageTimeZoneRequestModel());
    }

    public void showData(LanguageTimeZoneModel model) {
        // A reply missing either list is ignored, which leaves data null and the pickers inert.
        if (model.LanguageItems == null || model.ZoneItems == null) return;
        data = model;
        for (int i = 0; i < model.LanguageItems.size(); i++) {
            // The loop does not stop at a match, so if several entries equal field(0), the last
            // index is kept; with no match the index stays as it was.
            if (model.LanguageItems.get(i).LValue.equals(field(0))) language = i;
        }
        for (int i = 0; i < model.ZoneItems.size(); i++) {
            if (model.ZoneItems.get(i).OffsetTime.equals(field(1))) zone = i;
        }
        showChoice();
    }

    public void showError(NetError error) {
        getvDelegate().toastShort(getString(R.string.App_Tips_NetWorkFailed));
    }

    private void showChoice() {
        // A label changes only once its index is set, so an unchosen one keeps the "please choose"
        // text.
        if (language >= 0) Language_TextView.setText(data.LanguageItems.get(language).Name);
        if (zone >= 0) Zone_TextView.setText(data.ZoneItems.get(zone).TimeZoneName);
    }

    private void pick(final boolean isLanguage) {
        if (data == null) return;
        ArrayList<String> names = new ArrayList<>();
        if (isLanguage) {
            for (LanguageTimeZoneModel.LanguageItemsBean item : data.LanguageItems) names.add(item.Name);
        } else {
            for (LanguageTimeZoneModel.ZoneItemsBean item : data.ZoneItems) names.add(item.TimeZoneName);
        }
        MyPickerView<String> picker = new MyPickerView<>(context);
        picker.setPicker(names);
        picker.setCyclic(false);
        // Opens on the current choice, or on the first row when nothing is chosen yet (-1 clamps
        // to 0).
        picker.setSelectOptions(Math.max(isLanguage ? language : zone, 0));
        picker.setOnoptionsSelectListener((options1, option2, options3) -> {
            // options1 is a row of names, which was filled in the same order as the list, so it
            // indexes data's list directly.
            if (isLanguage) language = options1;
            else zone = options1;
            showChoice();
        });
        picker.show();
    }
}
