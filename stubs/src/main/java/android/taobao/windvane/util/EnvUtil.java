// Stand-in for the web container's utility of the same name (android.taobao.windvane.util): the container SDK is not had here.
package android.taobao.windvane.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.taobao.windvane.config.GlobalConfig;

import java.util.Locale;

/** Whether the app runs as a debug build (its manifest says debuggable), and the debug-only network switch. */
public class EnvUtil {
    private static volatile boolean openSpdyForDebug = true;

    public static boolean isDebug() {
        Context context = GlobalConfig.context;
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setOpenSpdyforDebug(boolean open) {
        openSpdyForDebug = open;
    }

    /** Whether the app runs in Chinese. */
    public static boolean isCN() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
