package me.ele.weather.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import me.ele.base.log.LogUtil2;

public class ParticleUtils {

    public static float dpToPx(Context context, float dp) {
        // Adding 0.5 rounds only when the caller truncates to int. For example, 10 dp at density
        // 2.625 gives 26.75, which truncates to 26.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f; // round
    }

    /**
     * Determines whether the specified string is {@code null} or empty.
     *
     * @param string string to check
     * @return {@code true} if specified string is {@code null} or empty;
     *         {@code false} otherwise.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Decode the base 64 data URL as a bitmap.
     *
     * @param base64Data the encoded base 64 url, format: data:image/[<IMAGE-TYPE>]; base64,[<ENCODED-DATA>]
     * @return decoded image, or {@code null} if {@code base64Data} had an invalid
     *         format or {@code base64Data} was {@code null} or empty
     */
    public static Bitmap decodeBase64Bitmap(String base64Data) {
        if (isEmpty(base64Data)) {
            return null;
        }
        byte[] data;
        try {
            // Everything up to the first comma is dropped. Without a comma, indexOf gives -1, so
            // the whole string is decoded.
            data = Base64.decode(base64Data.substring(base64Data.indexOf(',') + 1), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LogUtil2.error("lottie", "data URL did not have correct base64 format.");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The source is marked as default density, so scaling is judged relative to that density.
        options.inScaled = true;
        options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        // BitmapFactory returns null for bytes it cannot decode.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Wrap JSONObject getString to return default value when key not exist.
     */
    public static String optString(JSONObject json, String key, String fallback) {
        if (json == null) {
            return fallback;
        }
        try {
            return json.getString(key);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Wrap JSONObject getDouble, to return default double value when key not exist.
     */
    public static float optFloat(JSONObject json, String key, float fallback) {
        if (json == null) {
            return fallback;
        }
        double value;
        try {
            value = json.getDouble(key);
        } catch (Exception ignored) {
            return fallback;
        }
        return (float) value;
    }

    /**
     * Wrap JSONObject getInt, to return default int value when key not exist.
     */
    public static int optInt(JSONObject json, String key, int fallback) {
        if (json == null) {
            return fallback;
        }
        try {
            return json.getInt(key);
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
