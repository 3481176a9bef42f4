/*
 * Keeps one holder of the device id for the whole process; it stores the first context passed, as
 * its application context when there is one, and getValue asks UTDevice for the id on each call.
 */
package com.ta.utdid2.device;

import android.content.Context;

/**
 * Per-context access to the device id kept by UTDevice.
 */
public class UTUtdid {

    private static volatile UTUtdid sInstance;

    private final Context context;

    private UTUtdid(Context context) {
        this.context = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static UTUtdid instance(Context context) {
        if (sInstance == null) {
            synchronized (UTUtdid.class) {
                // Later calls return this first instance, whatever context they pass.
                if (sInstance == null) {
                    sInstance = new UTUtdid(context);
                }
            }
        }
        return sInstance;
    }

    public String getValue() {
        return UTDevice.getUtdid(context);
    }
}
