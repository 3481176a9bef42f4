// Stand-in for the Alipay cashier SDK's TidHelper (com.alipay.android.app.helper): only the members that the program calls.
// The terminal id is given by the cashier server, which is not had here: a local id is made and kept in memory,
// and no device ids are read.
package com.alipay.android.app.helper;

import android.content.Context;

import java.util.UUID;

/** Loads, makes and clears the device's terminal id. */
public final class TidHelper {
    private static Tid sTid;

    private TidHelper() {
    }

    /** The terminal id known, or null. */
    public static synchronized Tid loadTID(Context context) {
        return sTid;
    }

    /** The terminal id known, or a new one. */
    public static synchronized Tid loadOrCreateTID(Context context) {
        if (sTid == null) {
            sTid = new Tid(UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", ""));
        }
        return sTid;
    }

    /** Drops the terminal id, so that a new one is made next time. */
    public static synchronized boolean resetTID(Context context) throws Exception {
        sTid = null;
        return true;
    }

    public static synchronized void clearTID() {
        sTid = null;
    }

    public static synchronized void clearTID(Context context) {
        sTid = null;
    }

    /** The device's IMEI is not read: null. */
    public static String getIMEI(Context context) {
        return null;
    }

    /** The device's IMSI is not read: null. */
    public static String getIMSI(Context context) {
        return null;
    }

    /** No virtual IMEI is made here: null. */
    public static String getVirtualImei(Context context) {
        return null;
    }

    /** No virtual IMSI is made here: null. */
    public static String getVirtualImsi(Context context) {
        return null;
    }
}
