/*
 * Holds state shared across the package: a log tag, the Application and a Handler, both assigned
 * elsewhere.
 */
package com.ali.alihadeviceevaluator.util;

import android.app.Application;
import android.os.Handler;

public class Global {
    public static final String TAG = "DeviceEvaluator";

    public static Application context;
    public static Handler handler;

    public static long hour2Ms(long time){
        // Converts hours to milliseconds, e.g. 2 gives 7,200,000.
        return time *60*60*1000;
    }
}
