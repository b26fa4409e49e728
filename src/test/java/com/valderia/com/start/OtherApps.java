package com.valderia.com.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's other apps that answer the app's intents for a result, as the start command's host plays them (the device's
 * part): the gallery (ACTION_GET_CONTENT image/*) gives a picture file, the contacts app (ACTION_PICK of a phone) a contact,
 * each as a content Uri this provider serves the app's ContentResolver; the camera scanner (ZXing's SCAN, which the
 * capture screen would read through the camera) gives the text it read, as the capture screen returns it; WeChat takes the
 * app's requests (the OpenSDK stand-in's intents), and its user allows a sign-in or backs out of it.
 */
public class OtherApps extends ContentProvider {
    private static final String GALLERY = "com.android.providers.media.documents", WECHAT = "com.tencent.mm";

    /** The contacts picked (name, number) and pictures picked, each at its Uri's id less one. */
    private final List<String[]> contacts = new ArrayList<>();
    private final List<File> pictures = new ArrayList<>();

    /** Installs the gallery, the contacts app and WeChat (an activity each, with its intent filter) and the first two's provider. */
    static OtherApps install() throws IntentFilter.MalformedMimeTypeException {
        app("com.android.gallery3d", Intent.ACTION_GET_CONTENT, "image/*");
        app("com.android.contacts", Intent.ACTION_PICK, Phone.CONTENT_TYPE);
        app(WECHAT, WXAPIFactory.REQUEST, null);
        return Robolectric.setupContentProvider(OtherApps.class, ContactsContract.AUTHORITY + ";" + GALLERY);
    }

    private static void app(String pkg, String action, String type) throws IntentFilter.MalformedMimeTypeException {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".Pick");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = type == null ? new IntentFilter(action) : new IntentFilter(action, type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(activity, filter);
    }

    /** Whether the intent is a WeChat sign-in, which WeChat's user answers (the app's screen waits). */
    static boolean weChatSignIn(Intent intent) {
        return WXAPIFactory.REQUEST.equals(intent.getAction()) && intent.getIntExtra(WXAPIFactory.TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH;
    }

    /**
     * The result the app that took the intent returns for what the user chose there (a file, NAME NUMBER, the text read);
     * for WeChat, the intent it answers the app with ("allow", or nothing: backed out).
     */
    Intent answer(Intent asked, String chosen) {
        switch (String.valueOf(asked.getAction())) {
            case WXAPIFactory.REQUEST:
                if (!chosen.isEmpty() && !chosen.equals("allow")) throw new IllegalArgumentException("answer allow, or answer to back out");
                return WXAPIFactory.answer(RuntimeEnvironment.getApplication(), asked, chosen.isEmpty() ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
            case Intents.Scan.ACTION:
                return CaptureManager.resultIntent(new BarcodeResult(new Result(chosen, null, null, BarcodeFormat.QR_CODE), null), null);
            case Intent.ACTION_GET_CONTENT:
                if (!new File(chosen).isFile()) throw new IllegalArgumentException("no file " + chosen);
                pictures.add(new File(chosen));
                return new Intent().setData(ContentUris.withAppendedId(Uri.parse("content://" + GALLERY + "/picture"), pictures.size()))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            case Intent.ACTION_PICK:
                int gap = chosen.lastIndexOf(' ');
                if (gap < 0) throw new IllegalArgumentException("answer NAME NUMBER");
                contacts.add(new String[] {chosen.substring(0, gap).trim(), chosen.substring(gap + 1)});
                return new Intent().setData(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, contacts.size()))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            default:
                throw new IllegalArgumentException("no app here answers " + asked.getAction());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A picked contact's row, with the columns asked for (its name and number; others empty). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!ContactsContract.AUTHORITY.equals(uri.getAuthority())) return null;
        String[] contact = contacts.get((int) ContentUris.parseId(uri) - 1);
        String[] columns = projection != null ? projection : new String[] {Phone.DISPLAY_NAME, Phone.NUMBER};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = Phone.DISPLAY_NAME.equals(columns[i]) ? contact[0] : Phone.NUMBER.equals(columns[i]) ? contact[1] : null;
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
    }

    /** A picked picture's file, to read. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!GALLERY.equals(uri.getAuthority())) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(pictures.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return GALLERY.equals(uri.getAuthority()) ? URLConnection.guessContentTypeFromName(pictures.get((int) ContentUris.parseId(uri) - 1).getName()) : Phone.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the other apps' data is theirs");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the other apps' data is theirs");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the other apps' data is theirs");
    }
}
