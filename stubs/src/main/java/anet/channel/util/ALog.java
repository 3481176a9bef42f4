/*
 * Stand-in for the maker's network client SDK's ALog: the network layer's log: a message with optional key/value pairs, to the log handed in or the Android log.
 */
package anet.channel.util;

import android.util.Log;

public final class ALog {

    public interface ILog {
        boolean isPrintLog(int level);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }

    public static final int LEVEL_D = 1;
    public static final int LEVEL_I = 2;
    public static final int LEVEL_W = 3;
    public static final int LEVEL_E = 4;

    private static volatile ILog log;
    private static volatile boolean useTlog;

    private ALog() {
    }

    public static void setLog(ILog l) {
        log = l;
    }

    /**
     * In this stub the flag is only stored, and none of the log methods here reads it.
     */
    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static boolean isPrintLog(int level) {
        ILog l = log;
        return l == null ? level >= LEVEL_I : l.isPrintLog(level);
    }

    static String format(String msg, String seq, Object... kv) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) {
            sb.append("[seq:").append(seq).append("]");
        }
        sb.append(msg);
        if (kv != null) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                sb.append(' ').append(kv[i]).append(':').append(kv[i + 1]);
            }
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, String seq, Object... kv) {
        ILog l = log;
        if (l != null) {
            l.d(tag, format(msg, seq, kv));
        } else {
            Log.d(tag, format(msg, seq, kv));
        }
    }

    public static void i(String tag, String msg, String seq, Object... kv) {
        ILog l = log;
        if (l != null) {
            l.i(tag, format(msg, seq, kv));
        } else {
            Log.i(tag, format(msg, seq, kv));
        }
    }

    public static void w(String tag, String msg, String seq, Object... kv) {
        ILog l = log;
        if (l != null) {
            l.w(tag, format(msg, seq, kv));
        } else {
            Log.w(tag, format(msg, seq, kv));
        }
    }

    public static void e(String tag, String msg, String seq, Object... kv) {
        ILog l = log;
        if (l != null) {
            l.e(tag, format(msg, seq, kv));
        } else {
            Log.e(tag, format(msg, seq, kv));
        }
    }

    public static void e(String tag, String msg, String seq, Throwable t, Object... kv) {
        ILog l = log;
        if (l != null) {
            l.e(tag, format(msg, seq, kv), t);
        } else {
            Log.e(tag, format(msg, seq, kv), t);
        }
    }
}
