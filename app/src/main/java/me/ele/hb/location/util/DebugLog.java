/*
 * Surfaces a debug message only when LocationOrangeConfig enables it, picking the channel by build
 * type. A debuggable app shows a short toast, and any other build sends the message as an
 * error-level tracking event; isDebuggable makes that choice.
 */
package me.ele.hb.location.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import me.ele.foundation.Application;
import me.ele.hb.location.config.LocationOrangeConfig;

public class DebugLog {
    public static String debugMessage="";

    public static void logDebug(final String message) {
        if (!LocationOrangeConfig.isEnableDebugLog()) {
            return;
        }
        if (isDebuggable()) {
            // Posting to the main looper lets logDebug be called from any thread, because the
            // toast is then created and shown on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Application.getApplicationContext(),
                            message,
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The message goes under the "debugInfo" key with a zero duration.
            me.ele.wp.apfanswers.APFAnswers.getInstance().trackTimingWithBuilder("HBLocation.DebugLog", 0L, new HashMap<String, Object>() {
                {
                    put("debugInfo", message);
                }
            }, null, "", me.ele.wp.apfanswers.event.LogLevel2.Error);
        }
    }


    /**
     * 是否是debug 版本
     */
    public static boolean isDebuggable() {
        Context context = Application.getApplicationContext();
        // Without a context the build counts as non-debuggable, so messages go to tracking instead
        // of a toast.
        if (context == null) {
            return false;
        }
        return context.getApplicationInfo() != null
                && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}
