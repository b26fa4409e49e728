package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * Shows the watch's IMEI as a QR code, the code ScanFragment reads to add the watch. Leaving returns
 * to the screen that opened it.
 */
public class QrCodeActivity extends XActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.DeviceInfo);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SharedPref sp = SharedPref.getInstance(context);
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
    public Object newP() {
        return null;
    }
}
