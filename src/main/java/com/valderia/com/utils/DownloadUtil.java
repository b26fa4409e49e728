/*
 * Downloads a URL into dir/fileName on OkHttp's background thread and passes every outcome to the
 * listener through a Handler on the main looper, so listener code may touch views. The body is
 * streamed in 8 KB chunks, with a percentage posted after each chunk when the length is known, and
 * success is reported after the streams close. A non-2xx status or any I/O error deletes the
 * partial file and reports failure instead.
 */
package com.valderia.com.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp; the listener is called on the main thread.
 */
public class DownloadUtil {
    /**
     * One client is shared by every instance, so all downloads reuse its connection pool and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(String url, String dir, String fileName, OnDownloadListener listener) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, fileName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Throwing here sends an error status through the same catch as an I/O
                        // failure, so the file is deleted and onDownloadFailed receives this
                        // IOException.
                        throw new IOException("HTTP " + response.code());
                    }
                    new File(dir).mkdirs();
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // posted at all.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Example: 4096 bytes done of 16384 gives 4096 * 100 / 16384 = 25.
                                // Multiplying in long before dividing keeps small fractions from
                                // rounding to 0, and progress is a new local on each pass so the
                                // lambda can capture it.
                                int progress = (int) (done * 100 / total);
                                main.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    main.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    // Deleting here keeps a half-written file from looking like a finished
                    // download.
                    file.delete();
                    main.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
