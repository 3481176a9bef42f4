/*
 * Static helpers for web pages: they classify file URLs, open byte streams from Base64 text or
 * over HTTP, save a decoded image, parse colours with a fallback, and read the url intent extra.
 */
package me.ele.component.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebResourceUtils {

    private WebResourceUtils() {
    }

    public static boolean isExternalFileUrl(Context context, String url) {
        if (url == null || !url.startsWith("file://")) {
            return false;
        }

        if (url.startsWith("file:///android_asset") || url.startsWith("file:///android_res")) {
            return false;
        }

        return true;
    }

    /**
     * Returns null for null or empty input; malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static InputStream decodeBase64Stream(String base64) {
        InputStream stream = null;
        if (!TextUtils.isEmpty(base64)) {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            stream = new ByteArrayInputStream(bytes);
        }
        return stream;
    }

    /**
     * Runs the call synchronously, so it blocks the calling thread. It returns null for an empty
     * URL, an I/O failure or a non-2xx response, and otherwise returns the body stream still open.
     * A malformed URL throws from the request builder and is not caught.
     */
    public static InputStream openUrlStream(String url) {
        InputStream stream = null;
        if (!TextUtils.isEmpty(url)) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = null;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    stream = body.byteStream();
                }
            }
        }
        return stream;
    }

    /**
     * Any exception thrown while decoding or saving is logged and yields false.
     */
    public static boolean applyWallpaperStream(Context context, InputStream stream, String filename) {
        boolean succeeded = true;
        try {
            final Bitmap bitmap = BitmapFactory.decodeStream(stream);

            succeeded = ImageSaver.saveBitmap(context, bitmap);

        } catch (Exception e) {
            Crashlytics.logException(e);
            succeeded = false;
        }
        return succeeded;
    }

    /**
     * A missing "#" is added, so "ff0000" parses as "#ff0000"; text that still fails to parse is
     * logged and gives Color.BLACK.
     */
    public static int parseColorSafe(@NonNull String color) {
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (Exception e) {
            Crashlytics.logException(e);
            return Color.BLACK;
        }
    }

    /**
     * Reads the "url" string extra and passes it through decodeUrl.
     */
    public static String getUrlExtra(Intent intent) {
        return decodeUrl(intent.getStringExtra("url"));
    }

    public static String decodeUrl(String url) {
        return url;
    }
}
