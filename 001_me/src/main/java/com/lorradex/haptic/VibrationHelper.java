/*
 * Static helpers that check whether the device can vibrate, get the system Vibrator, and start
 * playback. Playback goes through HapticController. A request arrives as JSON holding an id and an
 * optional inline pattern array. playFromId builds a PatternSet from the inline array when it has
 * entries. Otherwise it asks the AdInfo for a stored pattern by id, and if neither yields a set
 * nothing plays.
 */
package com.lorradex.haptic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.PatternSet;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1575, 23})
public class VibrationHelper {

    public static boolean canVibrate(Context context) {
        // Both checks must pass. play relies on this to return early instead of calling the
        // vibrator.
        return hasVibratePermission(context) && hasVibrator(context);
    }

    public static void cancelVibration(Context context) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    // Requires the VIBRATE permission to be granted both to the package through PackageManager and
    // by checkCallingOrSelfPermission. A null context or any exception counts as not granted.
    private static boolean hasVibratePermission(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Check manifest permission
            int pm = context.getPackageManager().checkPermission("android.permission.VIBRATE", context.getPackageName());
            if (pm != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            // Double check
            int perm = context.checkCallingOrSelfPermission("android.permission.VIBRATE");
            return (perm == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasVibrator(Context context) {
        Vibrator vibrator = getVibrator(context);
        return (vibrator != null && vibrator.hasVibrator());
    }

    public static Vibrator getVibrator(Context context) {
        Vibrator vibrator = null;
        try {
            // A null context raises NullPointerException here, which is caught, so callers get
            // null rather than a crash.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception ignore) {
        }
        return vibrator;
    }

    public static void playPattern(Context context, PatternSet patternSet) {
        HapticController hapticController = new HapticController(context, patternSet);
        hapticController.play();
    }

    public static void playFromJson(JSONObject data, Context context, AdInfo adInfo) {
        if (data == null || context == null) {
            return;
        }

        String id = data.optString("id");
        JSONArray array = data.optJSONArray("pattern");
        playFromId(id, array, context, adInfo);
    }

    // An inline array with at least one entry takes precedence over an id lookup. An empty id or a
    // null provider leaves patternSet null, so nothing plays.
    public static void playFromId(String patternId, JSONArray patternJson, Context context, AdInfo patternProvider) {
        PatternSet patternSet = null;
        if (patternJson != null && patternJson.length() > 0) {
            patternSet = new PatternSet(patternId, patternJson);
        } else if (!TextUtils.isEmpty(patternId) && patternProvider != null) {
            patternSet = patternProvider.getPattern(patternId);
        }
        if (patternSet != null) {
            playPattern(context, patternSet);
        }
    }
}
