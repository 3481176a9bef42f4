package com.taobao.android.launcher.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Reports an error that the launch code caught and survived. With no crash report server to
 * reach, the report is the error log line, under the given tag.
 */
public class MotuCrash {

    private static final String TAG = "MotuCrash";

    public static void reportCrash(Context context, String tag, Throwable error) {
        Log.e(TAG, "caught in launch: " + tag, error);
    }
}
