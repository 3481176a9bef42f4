/*
 * Swaps the width and height in DisplayMetrics when they look like landscape. A policy stored as
 * JSON in default shared preferences under display_metrics_compat_policy decides when to swap.
 * getDisplayMetrics applies calibrateDisplayMetrics to the context's resource metrics. Activities
 * in multi-window mode on API 24 or later are returned unchanged. That check uses a method found
 * by reflection and cached in a static field.
 */
package com.lorrezo.android.mist.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class DisplayMetricsCompat {
    private static final String TAG = "DisplayMetricsCompat";
    private static final String SP_KEY = "display_metrics_compat_policy";

    /**
     * Filled on first use from the first Activity class seen; getMethod also finds the public
     * inherited method.
     */
    private static Method method_Activity_isInMultiWindowMode;

    /**
     *
     * get corrected DisplayMetrics.
     *
     * @return metrics info
     */
    @NonNull
    public static DisplayMetrics getDisplayMetrics(@NonNull Context context) {
        return calibrateDisplayMetrics(context, context.getResources().getDisplayMetrics());
    }

    /**
     * Calibrate DisplayMetrics
     *
     * @return calibrated DisplayMetrics config
     *
     */
    public static DisplayMetrics calibrateDisplayMetrics(Context context, DisplayMetrics metrics) {
        // ignore displayMetrics in MultiWindowMode
        if (Build.VERSION.SDK_INT >= 24 && (context instanceof Activity)) {
            try {
                if (method_Activity_isInMultiWindowMode == null) {
                    method_Activity_isInMultiWindowMode = context.getClass().getMethod("isInMultiWindowMode");
                }
                // Any failure in the lookup or call is logged, and calibration continues as if not
                // in multi-window mode.
                if (Boolean.TRUE.equals(PrivacyApi.invoke(method_Activity_isInMultiWindowMode, context))) {
                    KbdLog.d("Activity is in multi window mode, skip fix.");
                    return metrics;
                }
            } catch (Exception e) {
                KbdLog.e("error occur while get/invoke method isInMultiWindowMode.", e);
            }
        }
        // The original sizes are read first so the swap uses them, not half-updated fields; the
        // passed object is changed in place and returned.
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        try {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
            JSONObject c = null;
            String config = p.getString(SP_KEY, null);
            if (config != null) {
                try {
                    c = JSON.parseObject(config);
                } catch (JSONException e) {
                    KbdLog.e("error occur while parseConfig.", e);
                }
            }
            if (c == null) {
                c = new JSONObject();
            }
            // Stored text looks like {"policy":2}; missing text, unparsable JSON or no policy key
            // all mean policy 0.
            Integer policy = c.getInteger("policy");
            if (policy == null) {
                policy = 0;
            }

            // width larger than height
            if (widthPixels > heightPixels && policy != 1) {
                if (policy == 2) {
                    // always swap
                    metrics.widthPixels = heightPixels;
                    metrics.heightPixels = widthPixels;
                } else {
                    // diff bigger than standard aspectRatio 1.3333
                    if (widthPixels * 1d / heightPixels > (4d / 3d)) {
                        metrics.widthPixels = heightPixels;
                        metrics.heightPixels = widthPixels;
                    }
                }
            }
        } catch (Throwable e) {
            // don't quit
            KbdLog.e("error occur while read DisplayMetrics.", e);
        }
        // If reading the preference fails before the swap, the metrics come back without swapping,
        // since the catch above takes any Throwable.
        return metrics;
    }


}
