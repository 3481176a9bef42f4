/*
 * Static helpers for building particle emitters from JSON. They convert dp to pixels, decode a
 * base64 data URL into a Bitmap, and read fields leniently, returning a default instead of
 * throwing for a null object, a missing key or a value of the wrong type.
 */
package me.ele.taobao.flash.sale.elemap.weather.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

import org.json.JSONObject;

public class ParticleUtils {

    private static transient IpChange $ipChange;

    public static float dpToPx(Context context, float dp) {

        IpChange ipChange = $ipChange;
        // Each method first checks AndroidInstantRuntime. When a replacement exists for the method
        // id, the arguments go to it and its result is returned without running the body.
        if (AndroidInstantRuntime.support(ipChange, "142823")) {
            return ((Number) ipChange.ipc$dispatch("142823", new Object[]{context, dp}))
                    .floatValue();
        }
        float density = context.getResources().getDisplayMetrics().density;

        // A density of 0.5 or less returns dp unchanged. Otherwise the added 0.5 lets a caller's
        // int cast round to the nearest pixel; for example, 10 dp at density 1.5 gives 15.5, which
        // casts to 15.
        if (density <= 0.5d) {
            return dp;
        }
        return (dp * density) + 0.5f;
    }

    public static boolean isNullOrEmpty(String s) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142856")) {
            return (Boolean) ipChange.ipc$dispatch("142856", new Object[]{s});
        }
        return s == null || s.isEmpty();
    }

    public static Bitmap decodeDataUrl(String imageData) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142812")) {
            return (Bitmap) ipChange.ipc$dispatch("142812", new Object[]{imageData});
        }

        if (isNullOrEmpty(imageData)) {
            return null;
        }
        // Decode the base64 payload after the data URL's comma
        byte[] decodedString;
        try {
            // With no comma, indexOf returns -1 and the whole string is decoded. Malformed base64
            // is logged and yields null.
            decodedString = Base64.decode(imageData.substring(imageData.indexOf(',') + 1), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LogUtil2.error("lottie", "data URL did not have correct base64 format.");
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inDensity = 160;

        // decodeByteArray returns null when the bytes are not a decodable image, and
        // ParticleEmitter's constructor then throws.
        Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        return bm;
    }

    public static String optString(JSONObject jsonObject, String fieldName, String defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142845")) {
            return (String) ipChange.ipc$dispatch("142845", new Object[]{jsonObject, fieldName, defaultValue});
        }

        // A null object, a missing key or any other exception from getString gives defaultValue.
        if (jsonObject != null) {
            try {
                String str = jsonObject.getString(fieldName);
                return str;
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float optFloat(JSONObject jsonObject, String fieldName, float defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142830")) {
            return ((Number) ipChange.ipc$dispatch("142830", new Object[]{jsonObject, fieldName, defaultValue}))
                    .floatValue();
        }

        if (jsonObject != null) {
            double value;
            try {
                // Any value getDouble rejects gives defaultValue; an accepted double is narrowed
                // to float.
                value = jsonObject.getDouble(fieldName);
            } catch (Exception e) {
                return defaultValue;
            }
            float resultFloat = (float) value;
            return resultFloat;
        }
        return defaultValue;
    }

    public static int optInt(JSONObject jsonObject, String fieldName, int defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142835")) {
            return ((Number) ipChange.ipc$dispatch("142835", new Object[]{jsonObject, fieldName, defaultValue}))
                    .intValue();
        }

        if (jsonObject != null) {
            try {
                // Any value getInt rejects, or a missing key, gives defaultValue.
                int value = jsonObject.getInt(fieldName);
                return value;
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
