/*
 * Builds one checkable row per weekday into Week_LinearLayout and pre-checks the days named in the
 * incoming "WeekStr" extra. Each row redraws its own checkbox on tap. The save action turns the
 * checked rows back into a digit string returned as the activity result. initView does all the
 * setup, so initData is left empty.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * Repeat weekdays: Mon..Sun are digits 1..7. Save returns them ascending as "WeekStr" (e.g.
 * "135"; "" means once).
 */
public class WeekSelectActivity extends XActivity {

    /**
     * Labels in Monday-to-Sunday order; index i is the day for digit i + 1.
     */
    private static final int[] DAYS = {R.string.App_tips_Monday_E, R.string.App_tips_Thuesday_E,
            R.string.App_tips_Wensday_E, R.string.App_tips_Thursday_E, R.string.App_tips_Friday_E,
            R.string.App_tips_Saturday_E, R.string.App_tips_Sunday_E};

    /**
     * Kept so the save action can read each row's state; index matches DAYS.
     */
    private final CheckedTextView[] rows = new CheckedTextView[7];

    @Override
    protected void initView() {
        String weeks = getIntent().getStringExtra("WeekStr");
        LinearLayout layout = findViewById(R.id.Week_LinearLayout);
        for (int i = 0; i < 7; i++) {
            final CheckedTextView row = new CheckedTextView(context);
            row.setText(DAYS[i]);
            row.setPadding(48, 36, 48, 36);
            row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
            // Any digit anywhere in the string counts, in any order, e.g. "531" checks Monday,
            // Wednesday and Friday; a null extra leaves every row unchecked.
            row.setChecked(weeks != null && weeks.contains(String.valueOf(i + 1)));
            showCheck(row);
            // toggle only flips the state, and the checkbox image is set by hand, so showCheck
            // must run after it to redraw.
            row.setOnClickListener(v -> {
                row.toggle();
                showCheck(row);
            });
            rows[i] = row;
            layout.addView(row);
        }
    }

    private static void showCheck(CheckedTextView row) {
        // Chooses the on or off platform checkbox image to match the row's checked state.
        row.setCheckMarkDrawable(row.isChecked() ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relabels the third toolbar menu item as Save.
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        StringBuilder weeks = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Walks the rows from Monday up, so the result is ascending whatever order they were
            // tapped in; none checked gives "".
            if (rows[i].isChecked()) weeks.append(i + 1);
        }
        setResult(RESULT_OK, new Intent().putExtra("WeekStr", weeks.toString()));
        finish();
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.repeat_days);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_week_select;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
