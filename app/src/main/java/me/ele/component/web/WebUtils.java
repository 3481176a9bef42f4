/*
 * Static helpers for the web component: classifying file URLs, turning base64 text or a remote URL
 * into an InputStream, saving a decoded image, parsing colors leniently and reading a url extra
 * from an Intent. Failures are mostly absorbed: empty input or a failed fetch yields null, and
 * image or color errors are logged to Crashlytics and replaced by false or black.
 */
package me.ele.component.web;

import android.content.Context;
import android.content.Intent;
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

public class WebUtils {

    /**
     * Whether the url points at a local file outside the app's assets and resources.
     */
    public static boolean isExternalFileUrl(Context context, String url) {

        if (url == null) return false;

        return url.startsWith("file://") && !url.startsWith("file:///android_asset")
                && !url.startsWith("file:///android_res");
    }

    private WebUtils() {
    }

    public static InputStream base64ToStream(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return new ByteArrayInputStream(bytes);
        }
        return null;
    }

    /**
     * Runs a blocking OkHttp call on the calling thread; an IOException or a status outside
     * 200–299 returns null. The returned stream stays tied to the open response, so closing it is
     * up to the caller.
     */
    public static InputStream fetchStream(String url) {
        if (!TextUtils.isEmpty(url)) {
            Response response = null;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    return body.byteStream();
                }
            }
        }
        return null;
    }

    public static boolean saveImage(Context context, InputStream inputStream, String url) {
        try {
            return ImageSaver.save(context, BitmapFactory.decodeStream(inputStream));
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * A missing leading # is added, so ff0000 and " #ff0000 " both give red; an unparseable value
     * such as red1 is logged and falls back to black.
     */
    public static int parseColor(@NonNull String color) {
        color = color.trim();

        if (!color.startsWith("#")) {
            color = "#" + color;
        }

        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            Crashlytics.logException(e);
            return Color.BLACK;
        }
    }

    public static String getUrlFromIntent(Intent intent) {
        return unwrapUrl(intent.getStringExtra("url"));
    }

    /**
     * Returns the url unchanged, null included.
     */
    public static String unwrapUrl(String url) {
        return url;
    }

}
