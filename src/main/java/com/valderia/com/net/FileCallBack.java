/*
 * Streams an HTTP response body into a file in a given directory, reporting progress as it goes.
 * As a Callback<File>, parseNetworkResponse returns the saved file; as an okhttp3.Callback,
 * onResponse saves successful bodies and sends error codes to onFailure, which does nothing here.
 */
package com.valderia.com.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> implements okhttp3.Callback {

    /**
     * 目标文件存储的文件夹路径
     */
    private String destFileDir;
    /**
     * 目标文件存储的文件名
     */
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {

      File file = saveFile(response, id);

      return file;
    }

    /**
     * Copies in chunks of up to 2048 bytes, creating the directory if missing and overwriting any
     * existing file; a 5000-byte body read in full chunks reports progress near 0.41, 0.82 and
     * 1.0.
     */
    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        File file;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            long sum = 0;

            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                // Copied into a final local because the Runnable can only capture effectively
                // final values, and sum keeps changing.
                final long finalSum = sum;
                fos.write(buf, 0, len);
                Runnable progress = new Runnable() {
                    @Override
                    public void run() {
                        inProgress(finalSum * 1.0f / total, total, id);
                    }
                };
                // Each chunk starts its own thread, so inProgress calls may arrive off the reading
                // thread and out of order.
                new Thread(progress).start();
            }
            fos.flush();

        } finally {
            // Close errors are swallowed so cleanup cannot replace an exception thrown during the
            // copy.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
        return file;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Non-2xx responses are closed before onFailure so the connection is released.
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("Unexpected code " + response.code()));
            return;
        }
        saveFile(response, 0);

    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
