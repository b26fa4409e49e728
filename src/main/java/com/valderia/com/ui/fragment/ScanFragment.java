/*
 * Scans a code with the camera and passes the decoded device id to DeviceListUtil for checking. A
 * scan-button click starts the ZXing scanner at once when the camera permission is granted.
 * Otherwise a dialog explains the need and requests it, and a refusal offers to open the app
 * settings. The scanner result returns through onActivityResult, which trims a leading IMEI marker
 * first. deviceListUtil is created in initData and used only when a result arrives.
 */
package com.valderia.com.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.ToolsClass;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;

import rx.functions.Action1;

public class ScanFragment extends XFragment {

    private DeviceListUtil deviceListUtil;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public Object newP() {
        return null;
    }

    @OnClick(R.id.scan_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scan_btn:
                // The permission is checked first, so the explanation dialog appears only when the
                // camera is not yet allowed.
                if (!getRxPermissions().isGranted(Manifest.permission.CAMERA)) {
                    new MaterialDialog.Builder(context)
                            .title("温馨提示")
                            .content("请允许使用摄像头权限，以正常使用扫描功能")
                            .positiveText("确定")
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                // The system permission request runs only after the user confirms
                                // the dialog; the cancel button just closes it.
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //请求权限
                                    getRxPermissions().request(Manifest.permission.CAMERA)
                                            .subscribe(new Action1<Boolean>() {
                                                @Override
                                                public void call(Boolean granted) {
                                                    if (granted) {
                                                        // forSupportFragment sends the scan result back to
                                                        // this fragment's onActivityResult; rotation is left
                                                        // unlocked and the prompt text is empty, as in the
                                                        // granted path below.
                                                        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(ScanFragment.this);
                                                        integrator.setOrientationLocked(false);
                                                        integrator.setPrompt("");
                                                        integrator.initiateScan();
                                                    } else {
                                                        // On refusal the positive button opens the settings
                                                        // through ToolsClass.goToSettings; the negative
                                                        // button only closes the dialog.
                                                        new MaterialDialog.Builder(context)
                                                                .title("温馨提示")
                                                                .content("在设置-应用-微卫士-权限中开启摄像头权限，以正常使用扫描功能")
                                                                .positiveText("前往设置")
                                                                .positiveColor(getResources().getColor(R.color.colorPrimary))
                                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                        ToolsClass.goToSettings(context);
                                                                    }
                                                                })
                                                                .negativeText("我知道了")
                                                                .negativeColor(getResources().getColor(R.color.color_black))
                                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                }
                                            });
                                }
                            })
                            .negativeText("取消")
                            .negativeColor(getResources().getColor(R.color.color_black))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();
                } else {
                    IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
                    integrator.setOrientationLocked(false);
                    integrator.setPrompt("");
                    integrator.initiateScan();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's, and those
        // are handed to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means no code was read, for example a cancelled scan, so nothing is
            // checked.
            if (result.getContents() != null) {
                // Any exception from trimming or checking the id is printed and otherwise ignored.
                try {
                    // When the text contains IMEI, checking starts five characters after the
                    // marker, skipping it and one separator, e.g. "IMEI:123456" gives "123456";
                    // otherwise the whole text is used.
                    if (result.getContents().contains("IMEI")) {
                        deviceListUtil.checkDevice(
                                result.getContents().substring(result.getContents().indexOf("IMEI") + 5));
                    } else {
                        deviceListUtil.checkDevice(result.getContents());
                    }
                    Log.i("ScanIMEI", result.getContents());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
