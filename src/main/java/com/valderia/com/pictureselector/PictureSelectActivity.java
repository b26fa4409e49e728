/*
 * Shows an album and a cancel choice; album launches a GET_CONTENT image request, and the chosen
 * content is streamed into a new cache file whose path is returned. Every route ends in finish(),
 * and where no result is set the caller gets RESULT_CANCELED.
 */
package com.valderia.com.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valderia.com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picker screen: "album" opens the system image picker and the chosen image is copied into the
 * cache, so the caller gets a file path. No cropping is done, so the result is never cut.
 */
public class PictureSelectActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select);
        findViewById(R.id.picture_album).setOnClickListener(this::pick);
        findViewById(R.id.picture_cancel).setOnClickListener(v -> finish());
    }

    private void pick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // With no app to handle the request, the activity closes without setResult, so the caller
        // sees RESULT_CANCELED.
        if (intent.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        startActivityForResult(intent, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (requestCode == PICK && resultCode == RESULT_OK && uri != null) {
            // The millisecond timestamp keeps successive picks from overwriting each other; the
            // name always ends in .jpg whatever the source format.
            File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(file.getPath(), false)));
            } catch (Exception e) {
                // On a failed copy (e.g. openInputStream returning null makes in.read throw) the
                // result is still RESULT_OK but without PICTURE_RESULT, so callers must check the
                // extra for null.
                setResult(RESULT_OK, new Intent());
            }
        }
        finish();
    }
}
