package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * Shows the watch's IMEI as a QR code, the code ScanFragment reads to add the watch. From the
 * add-device flow (DeviceInfoFormMark 100) leaving restarts MainActivity, like DeviceInfoActivity.
 */
public class QrCodeActivity extends XActivity {
    private boolean fromAddDevice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.DeviceInfo);
    }

    @Override
    protected boolean userLeftIcon() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SharedPref sp = SharedPref.getInstance(context);
        fromAddDevice = getIntent().getIntExtra("DeviceInfoFormMark", -1) == DeviceInfoActivity.ADD_DEVICE;
        // The device checked in the add flow keeps its IMEI under "CheckIMEI"; otherwise it is the current one.
        int deviceId = getIntent().getIntExtra("AddDeviceID", sp.getInt("Id", -1));
        String imei = deviceId == sp.getInt("AddDeviceID", -1) && !sp.getString("CheckIMEI", "").isEmpty()
                ? sp.getString("CheckIMEI", "") : sp.getString("SerialNumber", "");
        ((TextView) findViewById(R.id.qr_code_tv)).setText(getString(R.string.QrCodeVC_Tips) + "\nIMEI: " + imei);
        if (imei.isEmpty()) {
            return;
        }
        try {
            ((ImageView) findViewById(R.id.qr_code_img)).setImageBitmap(new BarcodeEncoder().encodeBitmap(imei, BarcodeFormat.QR_CODE, 600, 600));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        onLeftItemClick();
    }

    @Override
    protected void onLeftItemClick() {
        if (fromAddDevice) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public Object newP() {
        return null;
    }
}
