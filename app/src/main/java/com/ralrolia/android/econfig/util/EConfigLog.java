/*
 * Writes tagged key-value log lines to the adapter class when it is on the classpath, and
 * otherwise to LogUtil2, or to android.util.Log for the overloads that take a Throwable. Each
 * public method first asks isPrintLog whether its level passes. It then prefixes the tag with
 * "EConfig." and joins the message and pairs through buildLogMsg. The static block picks the
 * backend once per class load by probing for the adapter class.
 */
package com.ralrolia.android.econfig.util;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

import me.ele.base.log.LogUtil2;

@SuppressWarnings("unused")
public class EConfigLog {
    private static final String PRE_TAG = "EConfig.";
    //是否使用tlog
    public static volatile boolean isUseTlog = false;

    static {
        try {
            Class.forName("com.taobao.tlog.adapter.AdapterForTLog");
            isUseTlog = true;
        } catch (ClassNotFoundException e) {
            isUseTlog = false;
        }

    }

    /**
     * Without the adapter every level passes. With it, a level passes when its number is at least
     * the adapter's current level: an adapter level starting with 'W' (3) lets w and e through and
     * drops v, d and i.
     */
    public static boolean isPrintLog(int level) {
        if (!isUseTlog) {
            return true;
        } else {
            // The adapter's level string is read on each call, so a change to it takes effect on
            // the next log line.
            return level >= Level.valueOf(AdapterForTLog.getLogLevel());
        }
    }


    public static void v(String tag, String msg, Object... keysAndValues) {
        if (isPrintLog(Level.V)) {
            if (isUseTlog) {
                com.taobao.tlog.adapter.AdapterForTLog.logv(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            } else {
                LogUtil2.debug(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            }
        }
    }

    public static void d(String tag, String msg, Object... keysAndValues) {
        if (isPrintLog(Level.D)) {
            if (isUseTlog) {
                com.taobao.tlog.adapter.AdapterForTLog.logd(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            } else {
                LogUtil2.verbose(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            }
        }
    }

    public static void i(String tag, String msg, Object... keysAndValues) {
        if (isPrintLog(Level.I)) {
            if (isUseTlog) {
                com.taobao.tlog.adapter.AdapterForTLog.logi(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            } else {
                LogUtil2.info(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            }
        }
    }

    public static void w(String tag, String msg, Object... keysAndValues) {
        if (isPrintLog(Level.W)) {
            if (isUseTlog) {
                com.taobao.tlog.adapter.AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            } else {
                LogUtil2.warn(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            }
        }
    }

    public static void w(String tag, String msg, Throwable tr, Object... keysAndValues) {
        if (isPrintLog(Level.W)) {
            if (isUseTlog) {
                com.taobao.tlog.adapter.AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(msg, keysAndValues), tr);
            } else {
                Log.w(buildLogTag(tag), buildLogMsg(msg, keysAndValues), tr);
            }
        }
    }

    public static void e(String tag, String msg, Object... keysAndValues) {
        if (isPrintLog(Level.E)) {
            if (isUseTlog) {
                com.taobao.tlog.adapter.AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            } else {
                LogUtil2.error(buildLogTag(tag), buildLogMsg(msg, keysAndValues));
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr, Object... keysAndValues) {
        if (isPrintLog(Level.E)) {
            if (isUseTlog) {
                com.taobao.tlog.adapter.AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(msg, keysAndValues), tr);
            } else {
                Log.e(buildLogTag(tag), buildLogMsg(msg, keysAndValues), tr);
            }
        }
    }

    /**
     * Null keys or values become empty strings, so (null, 5) formats as ":5".
     */
    private static String formatKv(Object key, Object value) {
        final String k = key == null ? "" : key.toString();
        final String v = value == null ? "" : value.toString();
        return new StringBuilder().append(k).append(":").append(v).toString();
    }

    private static String buildLogTag(String tag) {
        return PRE_TAG + tag;
    }

    private static String buildLogMsg(String msg, Object... keysAndValues) {
        // The array is null only when a caller passes null explicitly for the varargs.
        if (msg == null && keysAndValues == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            sb.append(" ");
            sb.append(msg);
        }
        int i = 0;
        if (keysAndValues != null) {
            // Pairs are taken two at a time, and the loop stops when fewer than two entries
            // remain. This leaves i at the length for an even count and at the last index for an
            // odd one.
            for (i = 0; i + 1 < keysAndValues.length; i += 2) {
                sb.append(" ");
                sb.append(formatKv(keysAndValues[i], keysAndValues[i + 1]));
            }

            // a trailing key without a value is appended as is
            if (i == keysAndValues.length - 1) {
                sb.append(" ");
                sb.append(keysAndValues[i]);
            }
        }

        // Example: msg "load" with ("ns", "a", "x") gives " load ns:a x"; unlike in pairs, a null
        // trailing key prints as "null".
        return sb.toString();
    }

    public static class Level {
        public static final int D = 1;
        public static final int E = 4;
        public static final int I = 2;
        /**
         * L is one above E, so an adapter level with an unrecognised first letter lets no level
         * through.
         */
        public static final int L = 5;
        public static final int V = 0;
        public static final int W = 3;

        static int valueOf(String level) {
            char c = level.charAt(0);
            switch (c) {
                case 'V':
                    return EConfigLog.Level.V;
                case 'D':
                    return EConfigLog.Level.D;
                case 'I':
                    return EConfigLog.Level.I;
                case 'W':
                    return EConfigLog.Level.W;
                case 'E':
                    return EConfigLog.Level.E;
            }
            // Any first letter other than V, D, I, W or E maps here, lowercase letters included.
            return EConfigLog.Level.L;
        }
    }
}
