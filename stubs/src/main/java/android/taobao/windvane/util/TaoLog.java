// Stand-in for the web container's utility of the same name (android.taobao.windvane.util): the container SDK is not had here.
package android.taobao.windvane.util;

import android.taobao.windvane.util.log.AndroidLog;
import android.taobao.windvane.util.log.ILog;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * The container's log: off until setLogSwitcher(true); messages with arguments are formatted, and a
 * Throwable as last argument is logged with its stack.
 */
public class TaoLog {
    private static volatile boolean enabled;
    private static volatile ILog impl = new AndroidLog();

    public static void setImpl(ILog log) {
        if (log != null) impl = log;
    }

    public static void setLogSwitcher(boolean on) {
        enabled = on;
    }

    public static boolean getLogStatus() {
        return enabled && impl != null;
    }

    public static void d(String tag, String msg, Object... args) { if (getLogStatus()) impl.d(tag, text(msg, args), error(args)); }
    public static void e(String tag, String msg, Object... args) { if (getLogStatus()) impl.e(tag, text(msg, args), error(args)); }
    public static void i(String tag, String msg, Object... args) { if (getLogStatus()) impl.i(tag, text(msg, args), error(args)); }
    public static void v(String tag, String msg, Object... args) { if (getLogStatus()) impl.v(tag, text(msg, args), error(args)); }
    public static void w(String tag, String msg, Object... args) { if (getLogStatus()) impl.w(tag, text(msg, args), error(args)); }

    public static void Logd(String tag, String msg) { d(tag, msg); }
    public static void Loge(String tag, String msg) { e(tag, msg); }
    public static void Logi(String tag, String msg) { i(tag, msg); }
    public static void Logv(String tag, String msg) { v(tag, msg); }
    public static void Logw(String tag, String msg) { w(tag, msg); }

    private static Throwable error(Object[] args) {
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }

    private static String text(String msg, Object[] args) {
        if (args == null || args.length == 0 || msg == null) return msg;
        Object[] rest = error(args) == null ? args : Arrays.copyOf(args, args.length - 1);
        if (rest.length == 0) return msg;
        try {
            return String.format(msg, rest);
        } catch (IllegalFormatException e) {
            return msg + " " + Arrays.toString(rest);
        }
    }
}
