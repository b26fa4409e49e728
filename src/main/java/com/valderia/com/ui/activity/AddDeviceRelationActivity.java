/*
 * Lets the user pick a relationship label and returns it to the calling screen as the "relation"
 * extra, with result code 1. The eight icons and labels come in one of two sets, chosen from the
 * "DeviceType" preference in initView. The click handler picks from the same set, so the returned
 * text matches what the user saw. The intent the activity was started with is reused as the result
 * intent, so it carries the choice back. A ninth option opens a text dialog for a custom label.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class AddDeviceRelationActivity extends XActivity {

    @BindView(R.id.relationiv1)
    ImageView relationiv1;
    @BindView(R.id.relationiv2)
    ImageView relationiv2;
    @BindView(R.id.relationiv3)
    ImageView relationiv3;
    @BindView(R.id.relationiv4)
    ImageView relationiv4;
    @BindView(R.id.relationiv5)
    ImageView relationiv5;
    @BindView(R.id.relationiv6)
    ImageView relationiv6;
    @BindView(R.id.relationiv7)
    ImageView relationiv7;
    @BindView(R.id.relationiv8)
    ImageView relationiv8;

    @BindView(R.id.relationtv1)
    TextView relationtv1;
    @BindView(R.id.relationtv2)
    TextView relationtv2;
    @BindView(R.id.relationtv3)
    TextView relationtv3;
    @BindView(R.id.relationtv4)
    TextView relationtv4;
    @BindView(R.id.relationtv5)
    TextView relationtv5;
    @BindView(R.id.relationtv6)
    TextView relationtv6;
    @BindView(R.id.relationtv7)
    TextView relationtv7;
    @BindView(R.id.relationtv8)
    TextView relationtv8;

    /**
     * Read once in initView; 2 selects the second set, and any other value, including the default
     * of 15 used when the key is missing, selects the first.
     */
    private int deviceType;
    private LinearLayout relation_dad_la;

    /**
     * The launching intent, stored in initData and reused as the result, so the caller receives it
     * back with the added extra.
     */
    private Intent intent;

    /* 获取共享参数 */
    private SharedPref sp;

    @Override
    protected void init() {
        super.init();
        // 初始化共享参数
        sp = SharedPref.getInstance(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device_relation;
    }

    @Override
    protected void initView() {
        relation_dad_la = (LinearLayout) findViewById(R.id.relation_dad_la);
        deviceType = sp.getInt("DeviceType", 15);
        // Both branches fill the same eight slots, so slot n holds either the first-set or the
        // second-set label for position n; the click cases below rely on this pairing.
        if (deviceType == 2) {
            relationiv1.setImageResource(R.mipmap.icon_son);
            relationiv2.setImageResource(R.mipmap.icon_daughter);
            relationiv3.setImageResource(R.mipmap.icon_erxi);
            relationiv4.setImageResource(R.mipmap.icon_nvxu);
            relationiv5.setImageResource(R.mipmap.icon_sunzi);
            relationiv6.setImageResource(R.mipmap.icon_sunnv);
            relationiv7.setImageResource(R.mipmap.icon_waisun);
            relationiv8.setImageResource(R.mipmap.icon_waisunnv);

            relationtv1.setText(getString(R.string.AddDevice_Relation_Son));
            relationtv2.setText(getString(R.string.AddDevice_Relation_Daughter));
            relationtv3.setText(getString(R.string.AddDevice_Relation_Daughterinlaw));
            relationtv4.setText(getString(R.string.AddDevice_Relation_Soninlaw));
            relationtv5.setText(getString(R.string.AddDevice_Relation_Grandson));
            relationtv6.setText(getString(R.string.AddDevice_Relation_Granddaughter));
            relationtv7.setText(getString(R.string.AddDevice_Relation_Grandsonwai));
            relationtv8.setText(getString(R.string.AddDevice_Relation_Granddaughterwai));
        } else {
            relationiv1.setImageResource(R.mipmap.icon_dad);
            relationiv2.setImageResource(R.mipmap.icon_mom);
            relationiv3.setImageResource(R.mipmap.icon_sister);
            relationiv4.setImageResource(R.mipmap.icon_grandpa);
            relationiv5.setImageResource(R.mipmap.icon_grandma);
            relationiv6.setImageResource(R.mipmap.icon_brother);
            relationiv7.setImageResource(R.mipmap.icon_grandfather);
            relationiv8.setImageResource(R.mipmap.icon_grandmother);


            relationtv1.setText(getString(R.string.AddDevice_Relation_Dad));
            relationtv2.setText(getString(R.string.AddDevice_Relation_Mom));
            relationtv3.setText(getString(R.string.AddDevice_Relation_Sister));
            relationtv4.setText(getString(R.string.AddDevice_Relation_Grandpa));
            relationtv5.setText(getString(R.string.AddDevice_Relation_Grandma));
            relationtv6.setText(getString(R.string.AddDevice_Relation_Brother));
            relationtv7.setText(getString(R.string.AddDevice_Relation_Grandfather));
            relationtv8.setText(getString(R.string.AddDevice_Relation_Grandmother));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        intent = getIntent();
    }

    @Override
    public Object newP() {
        return null;
    }


    //设置调用 Activity 标题
    @Override
    protected String setToolbarTitle() {
        return getString(R.string.AddDevice_Relation);
    }

    /**
     * Nine ids share this handler: eight fixed choices, plus relation_default_tv for a custom
     * label, which the switch passes to its default branch.
     */
    @OnClick({R.id.relation_grandmother_tv, R.id.relation_grandfather_tv, R.id.relation_grandpa_tv, R.id.relation_grandma_tv, R.id.relation_brother_tv, R.id.relation_sister_tv, R.id.relation_mom_tv, R.id.relation_dad_tv, R.id.relation_default_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each case writes the label of the matching slot for the current set; for example,
            // relation_dad_tv gives the slot 1 label, Son when deviceType is 2 and Dad otherwise.
            case R.id.relation_dad_tv:
                if (deviceType == 2) {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Son));
                } else {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Dad));
                }

                // The break keeps each case from falling into the next one, which would overwrite
                // the extra.
                break;
            case R.id.relation_mom_tv:
                if (deviceType == 2) {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Daughter));
                } else {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Mom));
                }

                break;
            case R.id.relation_sister_tv:
                if (deviceType == 2) {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Daughterinlaw));
                } else {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Sister));
                }

                break;
            // relation_grandma_tv returns the slot 5 pair and relation_grandpa_tv, the next case,
            // the slot 4 pair, the same pairs set on relationtv5 and relationtv4.
            case R.id.relation_grandma_tv:
                if (deviceType == 2) {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Grandson));
                } else {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Grandma));
                }

                break;
            case R.id.relation_grandpa_tv:
                if (deviceType == 2) {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Soninlaw));
                } else {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Grandpa));
                }

                break;
            case R.id.relation_brother_tv:
                if (deviceType == 2) {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Granddaughter));
                } else {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Brother));
                }

                break;
            case R.id.relation_grandfather_tv:
                if (deviceType == 2) {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Grandsonwai));
                } else {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Grandfather));
                }

                break;
            case R.id.relation_grandmother_tv:
                if (deviceType == 2) {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Granddaughterwai));
                } else {
                    intent.putExtra("relation", getString(R.string.AddDevice_Relation_Grandmother));
                }

                break;
            default:
                break;
        }

        // The custom option does not finish here; only the dialog's confirm handler returns a
        // result, and only for non-blank text.
        if (view.getId() == R.id.relation_default_tv) {
            new MaterialDialog.Builder(context)
                    .title(R.string.AddDevice_Relation_Default)
                    .input("", "", true, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // Stores the trimmed text in the extra without setting a result or
                            // finishing.
                            intent.putExtra("relation", input.toString().trim());

                        }
                    })
                    .negativeText(R.string.App_Confirm)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Reads the text straight from the dialog's input field and trims it,
                            // so input of only spaces counts as empty.
                            String relation = dialog.getInputEditText().getText().toString().trim();
                            if (relation.isEmpty()) {
                                // On blank input nothing is returned and the activity stays open.
                                return;
                            }
                            intent.putExtra("relation", relation);
                            // Result code 1 is the one the caller receives; the caller reads the
                            // extra whenever data is non-null.
                            AddDeviceRelationActivity.this.setResult(1, intent);
                            AddDeviceRelationActivity.this.finish();
                        }
                    })
                    .positiveText(R.string.App_Cancel)
                    .show();
        } else {
            // Every fixed choice returns at once; relation_default_tv never reaches here because
            // it took the dialog path above.
            AddDeviceRelationActivity.this.setResult(1, intent);
            AddDeviceRelationActivity.this.finish();
        }

    }
}
