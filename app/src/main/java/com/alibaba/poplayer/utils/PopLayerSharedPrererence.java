package com.alibaba.poplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.poplayer.PopLayer;

/** How often each pop (by uuid) has been shown, kept in the app's preferences. */
public class PopLayerSharedPrererence {

    private static final String SP_NAME = "poplayer_pop_counts";

    public static int getPopCountsFor(String uuid, int defaultValue) {
        Context context = PopLayer.isSetup() ? PopLayer.getReference().getApp() : null;
        if (context == null || uuid == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(uuid, defaultValue);
    }
}
