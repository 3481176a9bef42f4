/*
 * Logs info messages under the module name with nulls replaced by empty strings, and shows toasts
 * throttled by one shared timestamp so requests within 1.5 seconds of the last shown toast are
 * dropped.
 */
package me.ele.echeckout.ultronage.utils;

import android.content.Context;
import android.util.Log;

import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;

public class UltronToastUtil {

    private static long lastToastTime = 0;

    public static void logMessage(String tag, String message) {
        tag = tag == null ? "" : tag;
        message = message == null ? "" : message;
        LogFacade.log(Constants.MODULE_NAME, tag, Log.INFO, message);
    }

    public static void showToastThrottled(Context context, String msg) {
        long nowTime = System.currentTimeMillis();
        //1.5秒防抖
        if (nowTime - lastToastTime > 1500) {
            NaiveToast.makeText(context, msg, 1500).enqueue();
            // Set only when a toast shows, so dropped calls don't extend the window: calls at 0,
            // 1000 and 1600 ms show the first and third.
            lastToastTime = nowTime;
        }
    }
}
