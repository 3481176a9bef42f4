package com.taobao.android.kaleido;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static logging front end. Logcat always receives errors. The switch gates the local logger,
 * toasts, and all warning and debug output.
 */
public class GLogUtil {
    private static String sLogTag = "GRender.";
    private static boolean sIsPrintLog = true;
    private static volatile Context sApplication;
    private static RemoteLogAdapter sRemoteLogAdapter;
    private static LocalLogger sLocalLog;

    public static void setLogTag(String logTag) {
        sLogTag = logTag;
        // The prefix is joined straight onto each tag, so it should end with its own separator,
        // for example "GRender." plus "Cam" gives "GRender.Cam". A null or empty value falls back
        // to a placeholder.
        if (TextUtils.isEmpty(logTag)) {
            sLogTag = "SET_YOUR_TAG_IN_CONFIG.";
        }
    }

    public static void setApplication(Context context) {
        sApplication = context;
    }

    public static void setLogSwitcher(boolean isLog) {
        sIsPrintLog = isLog;
    }

    public static void setRemoteLogAdapter(RemoteLogAdapter logAdapter) {
        sRemoteLogAdapter = logAdapter;
    }

    public static void setLocalLog(LocalLogger localLog) {
        sLocalLog = localLog;
    }

    public static boolean getLogStatus() {
        return sIsPrintLog;
    }

    private static volatile Handler sMainHandler;

    /**
     * Double-checked lazy creation. The volatile field makes sure other threads see a fully built
     * Handler.
     */
    private static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (GLogUtil.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    private static void toast(final String msg) {
        // Toasts must be shown on the main looper, so this can be called from the GL thread.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sApplication, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The text is logged as given and is not passed through String.format.
     */
    public static void e(String tag,
                         String format,
                         Throwable e) {
        e(tag, format, e, true);
    }

    /**
     * Errors reach Logcat and the remote adapter even when the switch is off. Only the local
     * logger and the toast honour it.
     */
    private static void e(String tag,
                          String msg,
                          Throwable e,
                          boolean isToast) {
        String fullTag = sLogTag + tag;
        msg = "[error] " + msg;
        toLogcatE(fullTag, msg, e);
        // the local logger receives the tag without the global prefix here
        toChituE(tag, msg);
        toRemoteE(fullTag, msg, e);
        if (isToast) {
            toToast(fullTag, msg);
        }
    }

    public static void e(String tag,
                         String msg) {
        e(tag, msg, null, true);
    }

    public static void w(String tag,
                         String msg) {
        w(tag, msg, null);
    }

    /**
     * When the switch is off, warnings are dropped everywhere. When it is on, they reach the local
     * logger through its e() method with the prefixed tag.
     */
    public static void w(String tag,
                         String msg,
                         Throwable tr) {
        if (sIsPrintLog) {
            tag = sLogTag + tag;
            msg = "[warning] " + msg;
            toLogcatW(tag, msg, tr);
            toChituE(tag, msg);
        }
    }

    public static void wf(String tag,
                          String format,
                          Object... args) {
        if (sIsPrintLog) {
            // Formatting happens only when logging is on. A bad format string throws here, not at
            // the call site.
            String msg = String.format(format, args);
            tag = sLogTag + tag;
            msg = "[warning] " + msg;
            toLogcatW(tag, msg, null);
            toChituE(tag, msg);
        }
    }

    public static void d(String tag,
                         String msg) {
        if (sIsPrintLog) {
            tag = sLogTag + tag;
            msg = "[debug] " + msg;
            toLogcatI(tag, msg, null);
            toChituD(tag, msg);
        }
    }

    public static void df(String tag,
                          String format,
                          Object... args) {
        if (sIsPrintLog) {
            String msg = String.format(format, args);
            tag = sLogTag + tag;
            msg = "[debug] " + msg;
            toLogcatI(tag, msg, null);
            toChituD(tag, msg);
        }
    }

    private static void toLogcatI(String tag,
                                  String msg,
                                  Throwable e) {
        if (sIsPrintLog) {
            Log.i(tag, msg, e);
        }
    }

    private static void toLogcatE(String tag,
                                  String msg,
                                  Throwable e) {
        Log.e(tag, msg, e);
    }

    private static void toLogcatW(String tag,
                                  String msg,
                                  Throwable tr) {
        Log.w(tag, msg, tr);
    }

    private static void toChituD(String tag,
                                 String msg) {
        if (sIsPrintLog && sLocalLog != null) {
            sLocalLog.i(tag, msg);
        }
    }

    private static void toChituE(String tag,
                                 String msg) {
        if (sIsPrintLog && sLocalLog != null) {
            sLocalLog.e(tag, msg);
        }
    }

    private static void toToast(String tag,
                                String msg) {
        if (sIsPrintLog) {
            toast(tag + "  " + msg);
        }
    }

    private static void toRemoteE(String tag,
                                  String msg,
                                  Throwable e) {
        if (sRemoteLogAdapter != null) {
            // Adapter failures are caught so that logging never throws into the caller.
            try {
                if (e == null) {
                    sRemoteLogAdapter.log(tag, msg);
                } else {
                    sRemoteLogAdapter.log(tag, msg, e);
                }
            } catch (Throwable err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * If e is null, msg is returned unchanged, even if it is null. Otherwise the result is msg,
     * then ":", then the stack trace. A null msg gives ":" followed by the trace.
     */
    public static String exceptionToMsg(Throwable e, String msg) {
        if (e != null) {
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            if (msg != null) {
                pw.append(msg);
            }
            pw.append(":");
            e.printStackTrace(pw);
            msg = writer.toString();
        }
        return msg;
    }

    public interface RemoteLogAdapter {
        void log(String tag, String msg);
        void log(String tag, String msg, Throwable throwable);
    }

    public interface LocalLogger{
        void i(String tag, String msg);
        void e(String tag, String msg);
        void w(String tag, String msg);
    }
}
