/*
 * Lets the user enter a six-character password for a device, encrypts it with AES-GCM and sends it
 * as command "9996". init reads the device id and an optional command item from the intent, and
 * when an item is present it decrypts the item's CmdValue into the text field. On confirm, the
 * trimmed input is length-checked. onSetPasswordSuccess then encrypts it into an
 * "aesgcm_v1$iv$ciphertext" string, logs a round-trip check and sends it through DeviceListUtil.
 * The encrypting method and both readers share getAesKey and the same transformation, IV size and
 * tag size, so changing one of these changes all three.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.valderia.com.R;
import com.valderia.com.model.CommandListReturnModel;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class SetPasswordActivity extends XActivity {
    public static final String KEY_DEVICE_ID = "deviceId";
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.iv_pwd_toggle)
    ImageView ivPwdToggle;

    @BindView(R.id.btn_set_pwd_confirm)
    SuperButton btnConfirm;

    private boolean isPwdVisible = false;
    private String deviceId = "";
    private String password = "";
    private DeviceListUtil deviceListUtil;
    private ProgressView progressView;
    /**
     * Set from the intent in init; null when the screen was opened without a command item.
     */
    private CommandListReturnModel.ItemsBean itemsBean;

    private final String AES_META_ALGO = "aesgcm_v1";
    private static String AES_TRANSFORMATION = "AES/GCM/NoPadding";
    private final int AES_IV_BYTES = 12;   // GCM 推荐 12 字节
    private final int AES_GCM_TAG_BITS = 128; // 标签长度（128 位 = 16 字节，推荐值）

    @Override
    protected String setToolbarTitle() {
        // Uses the item's own name only when the item carries an encrypted value; otherwise the
        // generic title resource.
        if (itemsBean != null && !TextUtils.isEmpty(itemsBean.CmdValue)) {
            return itemsBean.Name;
        }
        return getString(R.string.SetPwd_Title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void init() {
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        CommandListReturnModel.ItemsBean itemsBean = (CommandListReturnModel.ItemsBean) getIntent().getSerializableExtra("commandItem");
        this.itemsBean = itemsBean;
        if (itemsBean != null) {
            // A malformed or undecryptable CmdValue yields null, and TextView treats a null text
            // as empty, so the field starts blank.
            password = decryptAesPassword(itemsBean.CmdValue);
            edtPassword.setText(password);
        }
        // Normalised so that later code sees an empty string rather than null when the intent
        // lacks the extra.
        if (deviceId == null) deviceId = "";
        super.init();
        deviceListUtil = new DeviceListUtil(context, true);
        progressView = new ProgressView(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Puts the cursor after any prefilled password.
        edtPassword.setSelection(edtPassword.getText().length());

        ivPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });
    }

    @OnClick({R.id.btn_set_pwd_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_set_pwd_confirm:
                confirmPassword();
                break;
        }
    }

    private void togglePasswordVisibility() {
        isPwdVisible = !isPwdVisible;
        if (isPwdVisible) {
            edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPwdToggle.setImageResource(R.mipmap.login_open);
        } else {
            edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivPwdToggle.setImageResource(R.mipmap.login_close);
        }
        // Keeps the cursor at the end of the text after switching between hidden and shown.
        edtPassword.setSelection(edtPassword.getText().length());
    }

    private void confirmPassword() {
        String pwd = edtPassword.getText().toString().trim();
        // Input is trimmed first: "12345 " becomes "12345", which has length 5 and fails the
        // six-character check below.
        if (pwd.isEmpty()) {
            progressView.failed(getString(R.string.SetPwd_EmptyError));
            return;
        }
        if (pwd.length() != 6) {
            progressView.failed(getString(R.string.SetPwd_LengthError));
            return;
        }
        onSetPasswordSuccess(pwd);
    }

    private SecretKey getAesKey() {

        // The key is rebuilt from the same fixed UTF-8 bytes on each call, so text encrypted here
        // decrypts in both reader methods.
        byte[] rawKeyBytes = "AES_KEY_PLACEHOLDER_0123456789AB"
                .getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(rawKeyBytes, "AES");
    }

    /**
     * Produces "aesgcm_v1$<IV>$<ciphertext>", with both parts in Base64 without line breaks. A
     * 6-character ASCII password gives 6 bytes plus a 16-byte tag, which is 22 bytes or 32 Base64
     * characters; the 12-byte IV gives 16 characters. Returns null if any cipher step throws.
     */
    public String buildAesMetaForDebug(String pwd) {

        byte[] iv = new byte[AES_IV_BYTES];
        // A fresh random IV on each call makes the same password encrypt differently each time;
        // GCM must not reuse an IV with the same key.
        new SecureRandom().nextBytes(iv);

        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            GCMParameterSpec spec = new GCMParameterSpec(AES_GCM_TAG_BITS, iv);
            cipher.init(Cipher.ENCRYPT_MODE, getAesKey(), spec);

            byte[] cipherBytes = cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8));

            String ivBase64 = Base64.encodeToString(iv, Base64.NO_WRAP);
            String cipherBase64 = Base64.encodeToString(cipherBytes, Base64.NO_WRAP);

            return AES_META_ALGO + "$" + ivBase64 + "$" + cipherBase64;

        } catch (Exception e) {
            return null;
        }
    }

    public String decryptAesPassword(String aesMeta) {

        if (aesMeta == null || aesMeta.isEmpty()) {
            return null;
        }

        // The separator is escaped because split takes a regex. Base64 never contains '$', so the
        // fields split cleanly. split drops trailing empty fields, so "aesgcm_v1$abc$" gives two
        // parts and null.
        String[] parts = aesMeta.split("\\$");
        if (parts.length != 3) {
            return null;
        }

        String algo = parts[0];
        String ivBase64 = parts[1];
        String cipherBase64 = parts[2];

        // The version tag must match exactly, so a string in any other format is rejected before
        // decoding.
        if (!AES_META_ALGO.equals(algo)) {
            return null;
        }

        byte[] iv;
        try {
            iv = Base64.decode(ivBase64, Base64.DEFAULT);
        } catch (Exception e) {
            Timber.e(e,"decryptAesPassword: IV Base64 decode failed");
            return null;
        }

        // Only 12-byte IVs are accepted, which is the size buildAesMetaForDebug writes.
        if (iv.length != AES_IV_BYTES) {
            return null;
        }

        byte[] cipherBytes;
        try {
            cipherBytes = Base64.decode(cipherBase64, Base64.DEFAULT);
        } catch (Exception e) {
            Timber.e(e,"decryptAesPassword: cipher Base64 decode failed");
            return null;
        }

        if (cipherBytes.length == 0) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            GCMParameterSpec spec =
                    new GCMParameterSpec(AES_GCM_TAG_BITS, iv);

            cipher.init(Cipher.DECRYPT_MODE, getAesKey(), spec);
            // doFinal also checks the GCM tag. A changed IV, ciphertext or key makes it throw, so
            // the method returns null rather than wrong text.
            byte[] plainBytes = cipher.doFinal(cipherBytes);

            return new String(plainBytes, StandardCharsets.UTF_8);

        } catch (Exception e) {
            Timber.e(e,"decryptAesPassword: decryption failed");
            return null;
        }
    }

    /**
     * Parses the string the same way as decryptAesPassword, but every failure becomes false and
     * nothing is logged. Returns true only when the decrypted text equals inputPassword exactly.
     */
    public boolean verifyAesPassword(String inputPassword, String aesMeta) {

        String[] parts = aesMeta.split("\\$");
        if (parts.length != 3) {
            return false;
        }

        String algo = parts[0];
        String ivBase64 = parts[1];
        String cipherBase64 = parts[2];

        if (!AES_META_ALGO.equals(algo)) {
            return false;
        }

        byte[] iv;
        try {
            iv = Base64.decode(ivBase64, Base64.DEFAULT);
        } catch (Exception e) {
            return false;
        }

        if (iv.length != AES_IV_BYTES) {
            return false;
        }

        byte[] cipherBytes;
        try {
            cipherBytes = Base64.decode(cipherBase64, Base64.DEFAULT);
        } catch (Exception e) {
            return false;
        }
        if (cipherBytes.length == 0) {
            return false;
        }

        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            GCMParameterSpec spec =
                    new GCMParameterSpec(AES_GCM_TAG_BITS, iv);

            cipher.init(Cipher.DECRYPT_MODE, getAesKey(), spec);
            byte[] plainBytes = cipher.doFinal(cipherBytes);

            String decrypted = new String(plainBytes, StandardCharsets.UTF_8);

            return inputPassword.equals(decrypted);

        } catch (Exception e) {
            // 包含 AEADBadTagException
            return false;
        }
    }

    private void onSetPasswordSuccess(String newPwd) {
        password=newPwd;
        // Because of the random IV, aesMetaPwd differs on every confirm, even for the same
        // password.
        String aesMetaPwd=buildAesMetaForDebug(newPwd);
        // Decrypts the fresh string again and logs whether it matches the input, which checks the
        // round trip before sending.
        Timber.i("onSetPasswordSuccess verify="+verifyAesPassword(newPwd,aesMetaPwd));
        deviceListUtil.sendCommand("9996",aesMetaPwd).setOnSendCommandListener(sendCode -> {
            // Only send codes 0 and 1803 show success and close the screen. Any other code leaves
            // the user on this screen, and this method shows no message for it.
            if (sendCode == 0 || sendCode == 1803) {
                ToastUtils.showLong(R.string.SetPwd_Success);
                Router.pop(context);
            }
        });
    }

    @Override
    public Object newP() {
        return null;
    }
}
