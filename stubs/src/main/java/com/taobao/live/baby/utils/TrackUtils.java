// Stand-in for the live shop module's user tracking (com.taobao.live.baby.utils.TrackUtils): only the members that
// the program calls. The tracking pages and their server are not here: events are only written to the log.
package com.taobao.live.baby.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class TrackUtils {
    private static final String TAG = "TaoliveShopTrack";

    /** A tap on the control of this name, with "key=value" arguments. */
    public static void trackClick(String name, String... args) {
        Log.d(TAG, "click " + name + " " + Arrays.toString(args));
    }

    /** The control of this name was shown, with its arguments. */
    public static void trackShow(String name, Map<String, String> args) {
        Log.d(TAG, "show " + name + " " + args);
    }
}
