/*
 * Central logger for the Weex layer. Debug, info and warn calls reach the platform log only while
 * the sOpen switch is on, with "[Weex]" prefixed to the caller's tag. Error calls report without
 * checking that switch: they funnel into eInternal, which unwraps reflection wrappers and hands
 * the error to a registered ErrorCallback. With no callback set, eInternal uses the remote adapter
 * built in the static initializer, which forwards to TLog and exception reporting. When sOpen is
 * on, errors carrying a throwable also show a toast on the main thread; when it is off, they go to
 * logcat. Overloads taking a MUSInstance derive the tag from its instance id.
 */
package com.taobao.android.weex_framework.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.tao.log.TLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import me.ele.base.log.LogUtil2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MUSLog {
    private static transient IpChange $ipChange;
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_LOG = 1;
    public static final int LEVEL_WARN = 2;
    /**
     * Volatile so a callback set from any thread is seen by eInternal, which reads it once into a
     * local before checking it.
     */
    private static volatile ErrorCallback sErrorCallback = null;
    /**
     * Assigned in the static initializer. It stays null if building the adapter throws, and errors
     * then skip remote reporting.
     */
    private static volatile RemoteLogAdapter sRemoteAdapter = null;
    public static final String TAG = "[Weex]";
    /**
     * Starts from MUSEnvironment's debuggable flag and can be changed at runtime by setOpen. It
     * gates d, i, w and the toast and logcat branches of eInternal.
     */
    private static boolean sOpen = MUSEnvironment.isDebuggable();
    public static boolean sPerfLog = false;

    /**
     * When set, the callback takes over error handling completely. eInternal returns right after
     * calling it, so no remote log, logcat output or toast follows.
     */
    public interface ErrorCallback {
        @AnyThread
        void onError(String tag, String msg, Throwable throwable);
    }

    public interface RemoteLogAdapter {
        void log(String tag, String msg);

        void log(String tag, String msg, Throwable throwable);
    }

    static {
        // Each adapter method wraps its work in try/catch Throwable, so a failure inside TLog or
        // the exception report is printed and never reaches the caller.
        try {
            sRemoteAdapter = new RemoteLogAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void log(String tag, String msg) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "118138")) {
                        try {
                            TLog.loge(MUSLog.TAG, tag, msg);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    } else {
                        ipChange.ipc$dispatch("118138", new Object[]{this, tag, msg});
                    }
                }

                @Override
                public void log(String tag, String msg, Throwable throwable) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "118140")) {
                        try {
                            // With a throwable, the message goes to TLog and the exception is also
                            // reported under "tag:msg". Without one, only TLog receives it.
                            if (throwable != null) {
                                TLog.loge(MUSLog.TAG, tag, msg, throwable);
                                RemoteException.getInstance().reportException(tag + ":" + msg, throwable);
                                return;
                            }
                            TLog.loge(MUSLog.TAG, tag, msg);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    } else {
                        ipChange.ipc$dispatch("118140", new Object[]{this, tag, msg, throwable});
                    }
                }
            };
            // Reached only if the adapter was created. Otherwise the catch logs "no tlog" and
            // sRemoteAdapter keeps its null default.
            LogUtil2.info(TAG, "has tlog");
        } catch (Throwable e) {
            LogUtil2.error(TAG, "no tlog");
        }
    }

    /**
     * Passing null removes the callback, and eInternal goes back to the remote, logcat and toast
     * path.
     */
    public static void setErrorCallback(ErrorCallback cb) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118026")) {
            sErrorCallback = cb;
        } else {
            ipChange.ipc$dispatch("118026", new Object[]{cb});
        }
    }

    /**
     * Single-argument overloads pass an empty tag, so their output carries the bare "[Weex]" tag.
     */
    public static void d(String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117851")) {
            d("", msg);
        } else {
            ipChange.ipc$dispatch("117851", new Object[]{msg});
        }
    }

    public static void d(MUSInstance instance, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117860")) {
            d(getInstTag(instance), msg);
        } else {
            ipChange.ipc$dispatch("117860", new Object[]{instance, msg});
        }
    }

    /**
     * Writes verbose-level output through LogUtil2 under "[Weex]" plus tag, for example
     * "[Weex][InstId 7]" for an instance. Nothing is written while sOpen is false.
     */
    public static void d(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117869")) {
            if (sOpen) {
                LogUtil2.verbose(TAG + tag, msg);
            }
        } else {
            ipChange.ipc$dispatch("117869", new Object[]{tag, msg});
        }
    }

    public static void i(String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117997")) {
            i("", msg);
        } else {
            ipChange.ipc$dispatch("117997", new Object[]{msg});
        }
    }

    public static void i(MUSInstance instance, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118001")) {
            if (sOpen) {
                iInternal(getInstTag(instance), msg);
            }
        } else {
            ipChange.ipc$dispatch("118001", new Object[]{instance, msg});
        }
    }

    public static void i(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118007")) {
            if (sOpen) {
                iInternal(tag, msg);
            }
        } else {
            ipChange.ipc$dispatch("118007", new Object[]{tag, msg});
        }
    }

    /**
     * Although public, it checks sOpen itself, so direct callers are gated the same way as i.
     */
    public static void iInternal(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118012")) {
            if (sOpen) {
                LogUtil2.info(TAG + tag, msg);
            }
        } else {
            ipChange.ipc$dispatch("118012", new Object[]{tag, msg});
        }
    }

    public static void w(String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118042")) {
            w("", msg);
        } else {
            ipChange.ipc$dispatch("118042", new Object[]{msg});
        }
    }

    public static void w(MUSInstance instance, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118049")) {
            if (sOpen) {
                wInternal(getInstTag(instance), msg);
            }
        } else {
            ipChange.ipc$dispatch("118049", new Object[]{instance, msg});
        }
    }

    public static void w(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118056")) {
            if (sOpen) {
                wInternal(tag, msg);
            }
        } else {
            ipChange.ipc$dispatch("118056", new Object[]{tag, msg});
        }
    }

    /**
     * Logs the throwable with an empty message through wInternal.
     */
    public static void w(String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118062")) {
            if (sOpen) {
                wInternal(tag, throwable);
            }
        } else {
            ipChange.ipc$dispatch("118062", new Object[]{tag, throwable});
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118066")) {
            if (sOpen) {
                wInternal(tag, msg, throwable);
            }
        } else {
            ipChange.ipc$dispatch("118066", new Object[]{tag, msg, throwable});
        }
    }

    public static void wInternal(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118069")) {
            wInternal(tag, msg, null);
        } else {
            ipChange.ipc$dispatch("118069", new Object[]{tag, msg});
        }
    }

    /**
     * Every warn overload ends here. Log.w accepts a null throwable, which is how the two-string
     * form arrives.
     */
    public static void wInternal(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118073")) {
            if (sOpen) {
                Log.w(TAG + tag, msg, throwable);
            }
        } else {
            ipChange.ipc$dispatch("118073", new Object[]{tag, msg, throwable});
        }
    }

    public static void wInternal(String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118080")) {
            wInternal(tag, "", throwable);
        } else {
            ipChange.ipc$dispatch("118080", new Object[]{tag, throwable});
        }
    }

    public static void e(String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117874")) {
            e("", msg);
        } else {
            ipChange.ipc$dispatch("117874", new Object[]{msg});
        }
    }

    /**
     * The e overloads are not gated by sOpen. Each ends in the three-argument eInternal with the
     * default header, with missing parts filled with "" or null.
     */
    public static void e(MUSInstance instance, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117890")) {
            e(instance, msg, null);
        } else {
            ipChange.ipc$dispatch("117890", new Object[]{instance, msg});
        }
    }

    public static void e(MUSInstance instance, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117904")) {
            eInternal(getInstTag(instance), msg, throwable);
        } else {
            ipChange.ipc$dispatch("117904", new Object[]{instance, msg, throwable});
        }
    }

    public static void e(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117915")) {
            e("", throwable);
        } else {
            ipChange.ipc$dispatch("117915", new Object[]{throwable});
        }
    }

    public static void e(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117923")) {
            e(tag, msg, null);
        } else {
            ipChange.ipc$dispatch("117923", new Object[]{tag, msg});
        }
    }

    public static void e(String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117935")) {
            e(tag, "", throwable);
        } else {
            ipChange.ipc$dispatch("117935", new Object[]{tag, throwable});
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117942")) {
            eInternal(tag, msg, throwable);
        } else {
            ipChange.ipc$dispatch("117942", new Object[]{tag, msg, throwable});
        }
    }

    /**
     * Supplies the default header that is placed before msg in the toast text.
     */
    public static void eInternal(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117960")) {
            eInternal(tag, msg, throwable, "Weex2 Java报错, 请查看adb logcat, 过滤'weex': \n");
        } else {
            ipChange.ipc$dispatch("117960", new Object[]{tag, msg, throwable});
        }
    }

    public static void eInternal(String tag, String msg, Throwable throwable, String errorHeader) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117970")) {
            // A reflective call wraps the real failure, so reporting the target exposes the actual
            // exception, such as a NullPointerException thrown inside a method called through
            // Method.invoke. A null target keeps the wrapper.
            if (throwable instanceof InvocationTargetException) {
                Throwable targetException = InvocationTargetException.class.cast(throwable).getTargetException();
                if (targetException != null) {
                    throwable = targetException;
                }
            }
            // Reading into a local means a concurrent setErrorCallback(null) between the check and
            // the call cannot cause a NullPointerException.
            ErrorCallback errorCallback = sErrorCallback;
            if (errorCallback != null) {
                errorCallback.onError(tag, msg, throwable);
                return;
            }
            // Read once into a local for the same reason as the callback. A null adapter just
            // skips remote reporting.
            RemoteLogAdapter remoteAdapter = sRemoteAdapter;
            if (remoteAdapter != null) {
                remoteAdapter.log(tag, msg, throwable);
            }
            // Output goes to logcat here only when sOpen is false.
            if (!isOpen()) {
                errorLogcatOnly(tag, msg, throwable);
            }
            // The toast text is errorHeader followed by msg; the throwable itself is not shown.
            // Errors without a throwable never produce a toast.
            if (throwable != null && sOpen) {
                makeToast(errorHeader + msg);
            }
        } else {
            ipChange.ipc$dispatch("117970", new Object[]{tag, msg, throwable, errorHeader});
        }
    }

    /**
     * Writes at error level with no sOpen check and without involving the callback or the adapter.
     */
    public static void errorLogcatOnly(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117980")) {
            Log.e(TAG + tag, msg, throwable);
        } else {
            ipChange.ipc$dispatch("117980", new Object[]{tag, msg, throwable});
        }
    }

    public static void makeToast(final String toastMsg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118019")) {
            // 0 is the value of Toast.LENGTH_SHORT.
            int duration = 0;
            // The toast is created directly only on the main thread. From any other thread it is
            // posted to the main looper and appears asynchronously.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(MUSEnvironment.getApplication(), toastMsg, duration).show();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "117779")) {
                            Toast.makeText(MUSEnvironment.getApplication(), toastMsg, 0).show();
                        } else {
                            ipChange.ipc$dispatch("117779", new Object[]{this});
                        }
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("118019", new Object[]{toastMsg});
        }
    }

    /**
     * Returns the full printStackTrace output, including causes, as one string. A null throwable
     * gives "".
     */
    public static String exceptionToMsg(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117986")) {
            return (String) ipChange.ipc$dispatch("117986", new Object[]{throwable});
        } else if (throwable == null) {
            return "";
        } else {
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            return sw.toString();
        }
    }

    public static String getInstTag(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117992")) {
            // instance must be non-null. An id of 12 gives "[InstId 12]", which the sinks append
            // after "[Weex]".
            return "[InstId " + instance.getInstanceId() + "]";
        }
        return (String) ipChange.ipc$dispatch("117992", new Object[]{instance});
    }

    /**
     * Changes the gate for d, i and w immediately, and also decides whether eInternal writes to
     * logcat or shows a toast.
     */
    public static void setOpen(boolean open) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "118032")) {
            sOpen = open;
        } else {
            ipChange.ipc$dispatch("118032", new Object[]{open});
        }
    }

    public static boolean isOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118016")) {
            return ((Boolean) ipChange.ipc$dispatch("118016", new Object[0])).booleanValue();
        }
        return sOpen;
    }
}
