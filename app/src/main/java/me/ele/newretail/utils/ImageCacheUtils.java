/*
 * Downloads images over HTTP into one file per URL under the app's external cache directory, and
 * finds those files again. digestHex turns a URL into a hex key, and downloadImage and
 * getCacheFile both build images/<key>.png from that key, so a file written by one is found by the
 * other. downloadImage either reports an existing file at once or enqueues an OkHttp request whose
 * body is written to that path before the callback fires. decodeBounds reads a saved image's
 * dimensions without loading its pixels.
 */
package me.ele.newretail.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import me.ele.newretail.common.log.Logger2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageCacheUtils {
    /**
     * When set and supporting a method's key, each method forwards its arguments to ipc$dispatch
     * and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static OkHttpClient client;

    /**
     * Digests the string's bytes in the default charset with the MessageDigest named in
     * getInstance, then writes each digest byte as two lowercase hex digits. Any exception,
     * including one from a null s, is printed and null is returned.
     */
    public static String digestHex(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7812")) {
            return (String) change.ipc$dispatch("7812", new Object[]{s});
        }
        try {
            var messageDigest = MessageDigest.getInstance("");
            messageDigest.update(s.getBytes());
            var bytes = messageDigest.digest();
            StringBuilder sb = new StringBuilder();

            for (var b : bytes) {
                // Masking stops sign extension: byte -1 becomes 255 and prints as ff, not
                // ffffffff, while byte 10 prints as a and is then padded to 0a.
                var h = Integer.toHexString(b & 0xFF);
                // pad each byte to two hex digits
                while (h.length() < 2)
                    h = "0" + h;
                sb.append(h);
            }
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On a cache hit, onFileAvailable runs at once on the calling thread. Otherwise the callback
     * runs later from OkHttp's enqueue callbacks on a background thread, so callers that touch
     * views must switch threads themselves.
     */
    public static void downloadImage(Context context, String url, DownloadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7762")) {
            change.ipc$dispatch("7762", new Object[]{context, url, callback});
            return;
        }
        String cacheName = digestHex(url);
        var file = new File(context.getExternalCacheDir(), "images" + File.separator + cacheName + ".png");
        Logger2.infoAlt("FileUtils", "file: %s", file.getAbsolutePath());
        if (file.exists()) {
            callback.onFileAvailable(file);
            return;
        } else {
            File parentFile = file.getParentFile();
            // The images directory must exist before onResponse opens the file. If it cannot be
            // made, the write fails there and onFailure is called.
            if (parentFile != null && !parentFile.exists()) parentFile.mkdirs();
        }
        Request build = new Request.Builder().url(url).get().build();
        getClient().newCall(build).enqueue(new Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7697")) {
                    change.ipc$dispatch("7697", new Object[]{this, call, e});
                    return;
                }
                if (callback != null) callback.onFailure(url);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7713")) {
                    change.ipc$dispatch("7713", new Object[]{this, call, response});
                    return;
                }
                // The whole body is read into memory and written in one go. A write error and a
                // missing body both report onFailure with the url.
                if (response.body() != null) try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(response.body().bytes());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    if (callback != null) callback.onFileAvailable(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onFailure(url);
                } else {
                    if (callback != null) callback.onFailure(url);
                }
            }
        });
    }

    @NonNull
    private static OkHttpClient getClient() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7803")) {
            return (OkHttpClient) change.ipc$dispatch("7803", new Object[0]);
        }
        // Uses the static client when one is assigned; otherwise a new default OkHttpClient is
        // built on each call.
        return client == null ? new OkHttpClient.Builder().build() : client;
    }

    /**
     * Only looks up the path that downloadImage would write, and returns null when no file is
     * there; it never downloads.
     */
    public static File getCacheFile(Context context, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7779")) {
            return (File) change.ipc$dispatch("7779", new Object[]{context, url});
        }
        String key = digestHex(url);
        var file = new File(context.getExternalCacheDir(), "images" + File.separator + key + ".png");
        Logger2.infoAlt("FileUtils", "findCache file: %s", file.getAbsolutePath());
        if (file.exists()) {
            Logger2.infoAlt("FileUtils", "findCache file has exists: %s", file.getAbsolutePath());
            return file;
        }
        return null;
    }

    public static BitmapFactory.Options decodeBounds(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7785")) {
            return (BitmapFactory.Options) change.ipc$dispatch("7785", new Object[]{file});
        }
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            FileInputStream inputStream = new FileInputStream(file);

            // With inJustDecodeBounds set, decodeStream allocates no bitmap and only fills
            // outWidth, outHeight and outMimeType. Any throwable, including a missing file, makes
            // the method return null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
        return options;
    }

    public interface DownloadCallback {
        void onFileAvailable(File file);
        void onFailure(String url);

    }

}
