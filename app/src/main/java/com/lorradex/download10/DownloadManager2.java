package com.lorradex.download10;

import android.content.Context;

import org.json.JSONObject;

/**
 * Global state of the download module: the application context and the download settings that
 * the module was set up with.
 */
public class DownloadManager2 {
    private static volatile Context context;
    private static volatile JSONObject settings;

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void setSettings(JSONObject json) {
        settings = json;
    }

    // Never null: without settings an empty object is returned, so every optXxx read gets its
    // default.
    public static JSONObject getSettings() {
        JSONObject json = settings;
        return json != null ? json : new JSONObject();
    }

    // Called by the module's event reporter; the events themselves only reach a hot patch, so
    // there is nothing to record here.
    public static void onReport() {
    }
}
