/*
 * A screen that edits one text value and hands it back to the caller. The caller passes a string
 * resource id as the "title" extra and the starting text as "content". init fills the field and
 * builds the hint from that id, and the same id picks extra input rules. Tapping the save item
 * returns the text under "Content" with result code 1. For the relation field, save refuses
 * numbers below 6, and it refuses empty text for every field.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.widget.EditText;

import butterknife.BindView;

import com.valderia.com.R;
import com.valderia.com.present.DeviceInfoEditPresent;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class EditActivity extends XActivity<DeviceInfoEditPresent> {
    @BindView(R.id.edt)
    EditText edt;
    /**
     * A string resource id taken from the "title" extra, or -1 if the extra is absent. It is
     * compared with resource ids to choose the input rules.
     */
    private int title;
    private String hint;
    private SharedPref sp;


    @Override
    public void initData(Bundle savedInstanceState) {


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info_edit;
    }

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        Intent intent = getIntent();
        title = intent.getIntExtra("title", -1);
        String content = intent.getStringExtra("content");
        edt.setText(content);
        // The hint is the input prompt followed by the title text. It is also the toast shown when
        // save finds the field empty or not a number.
        hint = getString(R.string.App_InputTips) + getString(title);
        edt.setHint(hint);
        // Puts the cursor after the existing text. The caller must supply a "content" extra,
        // because its length is read here.
        edt.setSelection(content.length());
        if (title == R.string.TRCMDClockVC_ClockName) {
            edt.setMaxLines(10);
        } else if (title == R.string.AddDevice_Relation_Default) {
            //限制输入为数字
            edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }


    @Override
    public DeviceInfoEditPresent newP() {
        return new DeviceInfoEditPresent();
    }

    @Override
    protected String setToolbarTitle() {
        return getString(getIntent().getIntExtra("title", 0));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relabels the menu item at index 2 as Save, so the menu must hold at least three items.
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        // Blank or all-space text only toasts the hint and returns no result. For the relation
        // field, "5" shows the lower-limit tip and keeps the screen open, while "12" returns "12".
        if (edt.getText().toString().trim().isEmpty()) {
            getvDelegate().toastShort(hint);
            return;
        } else if (title == R.string.AddDevice_Relation_Default) {
            int relation;
            try {
                relation = Integer.valueOf(edt.getText().toString().trim());
            } catch (NumberFormatException e) {
                getvDelegate().toastShort(hint);
                return;
            }
            if (relation < 6) {
                getvDelegate().toastShort(getString(R.string.TRCMD_Command_CustomLowerTips));
            } else {
                Intent intent = new Intent();
                // The returned text is the untrimmed field content, although the checks above used
                // the trimmed form.
                intent.putExtra("Content", edt.getText().toString());
                setResult(1, intent);
                finish();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("Content", edt.getText().toString());
            setResult(1, intent);
            finish();
        }
        // Runs on every path except the two early returns for empty or unparsable input.
        super.onRight2ItemClick();
    }

}
