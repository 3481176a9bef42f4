// Stand-in for the old user-tracking API (com.taobao.statistic): the tracking SDK and its server are not had here; events go to the device log.
package com.taobao.statistic;

import android.util.Log;

import java.util.Arrays;

/** Records clicks and custom events, each as one line under the tag "TBS". */
public class TBS {
    private static final String TAG = "TBS";

    public static class Adv {
        public static void ctrlClicked(CT type, String control, String... args) {
            Log.i(TAG, "click " + type + "-" + control + " " + Arrays.toString(args));
        }

        public static void ctrlClicked(String page, CT type, String control, String... args) {
            ctrlClickedOnPage(page, type, control, args);
        }

        public static void ctrlClickedOnPage(String page, CT type, String control, String... args) {
            Log.i(TAG, "click " + page + " " + type + "-" + control + " " + Arrays.toString(args));
        }
    }

    public static class Ext {
        public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            commitEvent(null, eventId, arg1, arg2, arg3, args);
        }

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            Log.i(TAG, "event " + page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + Arrays.toString(args));
        }
    }
}
