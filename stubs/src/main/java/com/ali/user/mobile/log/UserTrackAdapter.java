/* Stand-in for the sign-in SDK's tracking and log adapters: no tracking server here, so events go to the device log. */
package com.ali.user.mobile.log;

import android.app.Activity;
import android.util.Log;

import java.util.Map;
import java.util.Properties;

public class UserTrackAdapter {
    private static final String TAG = "AliUser.UT";

    public static void sendUT(String event) {
        Log.i(TAG, event);
    }

    public static void sendUT(String event, Properties properties) {
        Log.i(TAG, event + " " + properties);
    }

    public static void sendUT(String page, String event) {
        Log.i(TAG, page + " " + event);
    }

    public static void sendUT(String page, String event, Map properties) {
        Log.i(TAG, page + " " + event + " " + properties);
    }

    public static void sendUT(String page, String event, String arg1, Map properties) {
        Log.i(TAG, page + " " + event + " " + arg1 + " " + properties);
    }

    public static void sendUT(String page, String event, String arg1, String arg2, Map properties) {
        Log.i(TAG, page + " " + event + " " + arg1 + " " + arg2 + " " + properties);
    }

    public static void sendControlUT(String page, String control) {
        Log.i(TAG, page + " click " + control);
    }

    public static void sendControlUT(String page, String control, String arg, Map properties) {
        Log.i(TAG, page + " click " + control + " " + arg + " " + properties);
    }

    public static void control(String page, String spm, String control) {
        Log.i(TAG, page + " " + spm + " click " + control);
    }

    public static void control(String page, String spm, String control, String arg1, String arg2, Map properties) {
        Log.i(TAG, page + " " + spm + " click " + control + " " + arg1 + " " + arg2 + " " + properties);
    }

    public static void updatePageName(Activity activity, String pageName) {
        Log.i(TAG, "page " + pageName);
    }

    public static void updatePageName(Activity activity, String pageName, String spm) {
        Log.i(TAG, "page " + pageName + " " + spm);
    }

    public static void pageDisAppear(Activity activity) {
        Log.i(TAG, "page left " + (activity == null ? null : activity.getClass().getSimpleName()));
    }
}
