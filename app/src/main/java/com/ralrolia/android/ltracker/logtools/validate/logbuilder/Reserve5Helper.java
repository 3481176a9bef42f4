/*
 * Builds a reserve string of aid= plus the device Android ID once per process, and keeps it in
 * static fields.
 */
package com.ralrolia.android.ltracker.logtools.validate.logbuilder;

import android.content.Context;

import com.ralrolia.android.ltracker.utils.LTrackerUtils;

public class Reserve5Helper {

    private static String mAndroidId = "";
    private static String mReserve = "";
    private static boolean bReserve = false;

    Reserve5Helper() {
    }

    static String getReserve(Context context) {
        // A null context returns the cached value, which is empty until first built; rechecking
        // the flag under the lock stops racing threads from building it twice.
        if (!bReserve && context != null) {
            synchronized (Reserve5Helper.class) {
                if (bReserve) {
                    return mReserve;
                }
                mReserve = "aid=" + LTrackerUtils.getAndroidID(context);
                bReserve = true;
            }
            return mReserve;
        }else {
            return mReserve;
        }
    }
}
