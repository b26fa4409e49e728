/*
 * Robolectric tests of DeviceInfoActivity, the profile of watch 2002, signed in as MEI. Before
 * each test, current2002() writes the current watch's Id, SerialNumber and IsShared into
 * SharedPref, which is where the screen reads them. open() sets up the activity and waits until
 * the wearer name appears, so the profile has loaded before any click. The tests cover the edit
 * round-trip, the birthday picker, the avatar upload, the read-only shared mode, the QR code and
 * the missing-SIM prompt. Results are checked against the server with profile() and device().
 */
package com.valderia.com.people;

import static com.valderia.com.people.Watches.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.pictureselector.PictureBean;
import com.valderia.com.ui.activity.DeviceInfoActivity;
import com.valderia.com.ui.activity.DeviceInfoEditActivity;
import com.valderia.com.ui.activity.QrCodeActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The profile of watch 2002 (Lin Mei is its administrator). */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    /**
     * Kept so a test can override IsShared or Id after setup but before open() creates the screen.
     */
    private SharedPref sp;

    @Before
    public void current2002() {
        signIn(MEI);
        sp = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        sp.putInt("Id", 2002);
        sp.putString("SerialNumber", "867000000000022");
        // false marks the signed-in user as the watch's administrator, so fields are editable.
        sp.putBoolean("IsShared", false);
    }

    private JsonObject profile() {
        // Reads the profile straight from the server with MEI's token, independent of what the
        // screen shows.
        return call(token(MEI), "Device/GetPersonProfile", "{\"DeviceId\":2002}").getAsJsonObject("Item");
    }

    private DeviceInfoActivity open() {
        DeviceInfoActivity info = Robolectric.setupActivity(DeviceInfoActivity.class);
        shows(info, "Xiaohong");
        return info;
    }

    /** Edit the school in the editor; reopening shows it. */
    @Test
    public void editedFieldShowsAfterReopening() {
        // The nanoTime suffix makes each run write a new value, e.g. "School 4821", so the
        // reopened screen cannot pass on a value left by an earlier run.
        String school = "School " + System.nanoTime() % 10000;
        open().findViewById(R.id.school_stv).performClick();
        Intent editor = started();
        // The editor is told which field it edits through a string resource id in its title extra.
        assertEquals(R.string.WearerVC_School, editor.getIntExtra("title", 0));
        DeviceInfoEditActivity edit = Robolectric.buildActivity(DeviceInfoEditActivity.class, editor).setup().get();
        ((EditText) edit.findViewById(R.id.edt)).setText(school);
        shadowOf(edit).clickMenuItem(Menu.FIRST + 2);
        // The editor finishes only after saving, so the test waits for that rather than reading
        // the result at once.
        Waits.until(edit::isFinishing);
        assertEquals(school, shadowOf(edit).getResultIntent().getStringExtra("content"));
        // A new screen reloads the profile, so the new school must come back from the server.
        shows(open(), school);
    }

    /** The birthday picker opens at the stored date (its month counts from 0), so OK keeps it. */
    @Test
    public void birthdayPickerOpensAtTheStoredDate() {
        // Keeps the first ten characters, the year-month-day part, dropping any time.
        String birthday = profile().get("Birthday").getAsString().substring(0, 10);
        open().findViewById(R.id.birth_day_stv).performClick();
        DatePicker p = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // getMonth counts from 0, so a sixth month reads 5 and prints as "06" after adding one.
        assertEquals(birthday, String.format("%d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
    }

    /** A picked picture becomes the watch's avatar on the server. */
    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        DeviceInfoActivity info = open();
        info.findViewById(R.id.header_img).performClick();
        Intent picker = started();
        File png = new File(info.getCacheDir(), "face.png");
        // An 8x8 red PNG written to the cache directory gives the picture result a real file to
        // upload.
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file the way the picture selector does, as a PictureBean under
        // picture_result.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picture_result", new PictureBean(png.getPath(), false)));
        // The avatar counts as uploaded once the server's Avatar field holds an http URL.
        Waits.until(() -> device(MEI, 2002).get("Avatar").getAsString().startsWith("http"));
    }

    /** A shared watch's grade, school, address and pickers are not editable. */
    @Test
    public void sharedWatchIsNotEditable() {
        // Set after the @Before method but before open(), so the screen starts in shared mode.
        sp.putBoolean("IsShared", true);
        open().findViewById(R.id.grade_stv).performClick();
        // A launch that must not happen cannot be waited for, so 300 ms pass before checking that
        // none did.
        settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The toolbar code opens the QR screen, whose code reads as the IMEI. */
    @Test
    public void qrCodeReadsAsTheImei() throws Exception {
        // The toolbar item Menu.FIRST + 2 on the profile screen opens the QR screen.
        shadowOf(open()).clickMenuItem(Menu.FIRST + 2);
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, started()).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The image's pixels are decoded with zxing, so the test checks the picture itself, not
        // the string it was built from.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("867000000000022", new MultiFormatReader().decode(image).getText());
    }

    /** Missing SIM: the first view of a watch without one asks for it and opens the SIM editor. */
    @Test
    public void firstViewWithoutSimAsksForIt() {
        free(WATCH_3);
        // HUA binds WATCH_3 as its only member, leaving a watch that has no SIM number yet.
        call(token(HUA), "Device/AddDeviceAndUserGroup", "{\"DeviceId\":" + WATCH_3 + ",\"RelationName\":\"Mum\"}");
        signIn(HUA);
        // Overrides the 2002 Id from setup so the screen opens WATCH_3.
        sp.putInt("Id", WATCH_3);
        DeviceInfoActivity info = Robolectric.setupActivity(DeviceInfoActivity.class);
        // The prompt appears only after the profile loads, so the test waits for a dialog that is
        // showing.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        StartFixture.clickDialog(info.getString(R.string.App_Confirm));
        Intent editor = started();
        assertEquals(R.string.WearerVC_SIM, editor.getIntExtra("title", 0));
        assertTrue(editor.getComponent().getClassName().endsWith("DeviceInfoEditActivity"));
    }
}
