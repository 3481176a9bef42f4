/*
 * Provides static logging helpers at debug, info, verbose, warning and error levels, plus a
 * converter from an exception's stack trace to a String. Every method first asks
 * AndroidInstantRuntime.support whether the shared $ipChange handles its string id. If it does,
 * the arguments go to ipc$dispatch and the local body is skipped. Locally, only e(tag, msg) writes
 * to android.util.Log. The ITLogAdapter overloads drop null or empty messages, send the rest to
 * the adapter, and fall back to the matching single-argument method when the adapter is null.
 */
package com.taobao.taobaoavsdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ITLogAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DWLogUtils {
    /**
     * Each method copies this field into a local once, so its dispatch check and dispatch call
     * both use the same reference.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "TBDWInstance";

    static {
        // Runs once when the class is initialized, before any logging method can execute.
        ReportUtil.addClassCallTime(-1395235582);
    }

    public static void d(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127806")) {
            ipChange.ipc$dispatch("127806", new Object[]{str});
        }
    }

    public static void d(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127821")) {
            ipChange.ipc$dispatch("127821", new Object[]{tag, msg});
        }
    }

    public static void e(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127854")) {
            ipChange.ipc$dispatch("127854", new Object[]{str});
        }
    }

    /**
     * Only this overload has a local body that writes to android.util.Log; the tag is passed
     * through unchanged, even if null.
     */
    public static void e(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127867")) {
            ipChange.ipc$dispatch("127867", new Object[]{tag, msg});
        } else if (msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void info(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127941")) {
            ipChange.ipc$dispatch("127941", new Object[]{str});
        }
    }

    public static void info(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127948")) {
            ipChange.ipc$dispatch("127948", new Object[]{tag, msg});
        }
    }

    public static void v(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127953")) {
            ipChange.ipc$dispatch("127953", new Object[]{str});
        }
    }

    public static void v(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127957")) {
            ipChange.ipc$dispatch("127957", new Object[]{tag, msg});
        }
    }

    public static void w(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127983")) {
            ipChange.ipc$dispatch("127983", new Object[]{str});
        }
    }

    public static void w(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127995")) {
            ipChange.ipc$dispatch("127995", new Object[]{tag, msg});
        }
    }

    /**
     * On the local path a null exception yields "", and any Throwable raised while printing or
     * closing also yields "", so this path never returns null.
     */
    public static String getStackTrace(Exception exc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127888")) {
            return (String) ipChange.ipc$dispatch("127888", new Object[]{exc});
        } else if (exc == null) {
            return "";
        } else {
            StringWriter stringWriter = null;
            PrintWriter printWriter = null;
            try {
                stringWriter = new StringWriter();
                printWriter = new PrintWriter(stringWriter);
                // The trace is written through the PrintWriter into stringWriter's buffer, and
                // both are flushed so all text is in the buffer before closing.
                exc.printStackTrace(printWriter);
                printWriter.flush();
                stringWriter.flush();
                try {
                    // StringWriter.close declares IOException, hence the nested catch; closing it
                    // leaves the buffer readable, so toString below still returns the full trace.
                    stringWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                printWriter.close();
                return stringWriter.toString();
            } catch (Throwable ignored) {
                if (stringWriter != null) {
                    try {
                        stringWriter.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (printWriter != null) {
                    printWriter.close();
                }
                return "";
            }
        }
    }

    /**
     * For example, d(null, "start") routes to d("start"), while d(adapter, "") returns without
     * touching the adapter because TextUtils.isEmpty is true for both null and "".
     */
    public static void d(ITLogAdapter iTLogAdapter, String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "127797")) {
            // Any Throwable from the adapter or the fallback is swallowed, so a logging failure
            // never propagates to the caller.
            try {
                if (!TextUtils.isEmpty(str)) {
                    if (iTLogAdapter != null) {
                        iTLogAdapter.tlogD(str);
                    } else {
                        d(str);
                    }
                }
            } catch (Throwable ignored) {
            }
        } else {
            ipChange.ipc$dispatch("127797", new Object[]{iTLogAdapter, str});
        }
    }

    /**
     * Same shape as d(adapter, str) but calls tlogI, and the null-adapter fallback is info(str).
     */
    public static void i(ITLogAdapter iTLogAdapter, String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "127933")) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    if (iTLogAdapter != null) {
                        iTLogAdapter.tlogI(str);
                    } else {
                        info(str);
                    }
                }
            } catch (Throwable ignored) {
            }
        } else {
            ipChange.ipc$dispatch("127933", new Object[]{iTLogAdapter, str});
        }
    }

    /**
     * The null-adapter fallback is the single-argument e(str), not e(tag, msg), so this path does
     * not reach Log.e directly.
     */
    public static void e(ITLogAdapter iTLogAdapter, String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "127833")) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    if (iTLogAdapter != null) {
                        iTLogAdapter.tlogE(str);
                    } else {
                        e(str);
                    }
                }
            } catch (Throwable ignored) {
            }
        } else {
            ipChange.ipc$dispatch("127833", new Object[]{iTLogAdapter, str});
        }
    }

    /**
     * Warning-level counterpart that calls tlogW, or w(str) when the adapter is null.
     */
    public static void w(ITLogAdapter iTLogAdapter, String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "127965")) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    if (iTLogAdapter != null) {
                        iTLogAdapter.tlogW(str);
                    } else {
                        w(str);
                    }
                }
            } catch (Throwable ignored) {
            }
        } else {
            ipChange.ipc$dispatch("127965", new Object[]{iTLogAdapter, str});
        }
    }
}
