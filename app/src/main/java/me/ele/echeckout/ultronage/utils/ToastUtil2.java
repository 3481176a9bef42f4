/*
 * Logs under the shared Ultron tag and throttles toasts through one static timestamp shared by all
 * callers.
 */
package me.ele.echeckout.ultronage.utils;

import android.content.Context;

import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;

public class ToastUtil2 {

    public static void logAlsc(String tag, String msg) {
        LogFacade.logText(UltronConfig.ULTRON_TAG, tag == null ? "" : tag, 4, msg == null ? "" : msg);
    }

    private static long lastToastTime = 0L;

    public static void showThrottledToast(Context context, String msg) {
        long time = System.currentTimeMillis();
        // The timestamp moves only when a toast is shown, so after a toast at 0 ms a call at 1000
        // ms is dropped and one at 1600 ms is shown.
        if (time - lastToastTime > 1500) {
            NaiveToast.makeText(context,msg, 1500).show();
            lastToastTime = time;
        }
    }
}
