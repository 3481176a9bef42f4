/*
 * Downloads a URL to a local file over a plain HttpURLConnection and reports the outcome through
 * the callback on the calling thread. The call blocks until the copy ends or fails, and the
 * streams are closed before the callback runs.
 */
package com.taobao.android.sopatch.download;

import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.utils.CloseableUtils;
import com.taobao.android.sopatch.utils.Input2OutputUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultFileDownloader implements FileDownloader{

    @Override
    public void download(String uri, File destFile, final Callback callback) {
        // 1 on success, 0 on failure
        int responseCode = 0;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            final URL url = new URL(uri);
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded, at 3000 ms. The response read has no timeout set
            // here.
            urlConnection.setConnectTimeout(3000);
            responseCode = urlConnection.getResponseCode();
            // Any status other than 200 counts as failure, including other 2xx codes and redirects
            // that were not followed.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                responseCode = 0;
            } else {
                in = urlConnection.getInputStream();
                if (in == null) {
                    responseCode = 0;
                } else {
                    out = new FileOutputStream(destFile);
                    // Copies the whole body into destFile and only then marks success, so an
                    // exception during the copy leaves the code at 0.
                    Input2OutputUtils.input2Output(in, out);
                    responseCode = 1;
                    Logger.e("DefaultFileDownloader", uri, "success");
                }
            }
        }
        catch (Exception e) {
            Logger.printThrowable(e);
            responseCode = 0;
        } finally {
            CloseableUtils.close(in);
            CloseableUtils.close(out);
        }
        // Runs outside the try block, so an exception thrown by a callback propagates to the
        // caller.
        if (responseCode != 0) {
            callback.onSuccess();
        }else {
            callback.onFail();
            Logger.e("DefaultFileDownloader", uri, "fail");
        }
    }
}
