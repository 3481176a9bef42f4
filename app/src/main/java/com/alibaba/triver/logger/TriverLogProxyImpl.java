/*
 * Implements the RVLogger proxy by handing d, debug, w and e calls to a background handler thread,
 * which writes each message to TLog under the Triver module. The constructor builds the thread and
 * its Handler, and runOnLogThread posts each Runnable to that Handler, so messages are written in
 * the order they were posted. Error calls can also go straight to Android Log first, when a static
 * switch read once at class load through reflection is on. Two static helpers read configuration
 * and fall back to a default on failure.
 */
package com.alibaba.triver.logger;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;
import com.taobao.tao.log.TLog;

import p.r.o.x.y.PrivacyApi;

public class TriverLogProxyImpl implements RVLogger.Proxy {
    private static transient IpChange $ipChange = null;

    public TriverLogProxyImpl() {
        // The factory thread is tried only when enableNewExecutor resolves to true, which is also
        // the result when the config cannot be read.
        if (mLogHandlerThread == null && readBooleanConfig("enableNewExecutor", true)) {
            mLogHandlerThread = HandlerThreadFactory.handlerThread("TriverLogHandlerThread-" + android.os.Process.myPid());
        }
        // fall back to a plain HandlerThread when the factory is disabled or returned nothing
        if (mLogHandlerThread == null) {
            mLogHandlerThread = new HandlerThread("TriverLogHandlerThread-" + android.os.Process.myPid());
            // Started here because HandlerThread.getLooper returns null for a thread that is not
            // alive, and the Handler below needs a looper.
            mLogHandlerThread.start();
        }
        if (mLogHandler == null) {
            mLogHandler = new Handler(mLogHandlerThread.getLooper());
        }
    }

    @Override
    public void debug(final String str, final String str2) {
        // When AndroidInstantRuntime reports support for this id, the call is forwarded through
        // $ipChange and the normal body is skipped; each method and Runnable here except the
        // constructor opens with the same check under its own id.
        if (AndroidInstantRuntime.support($ipChange, "255856")) {
            $ipChange.ipc$dispatch("255856", new Object[]{this, str, str2});
        } else {
            runOnLogThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "255674")) {
                        $ipChange.ipc$dispatch("255674", new Object[]{this});
                        return;
                    }
                    TLog.logd(TriverLogProxyImpl.TLOG_MODULE, str, str2);
                }
            });
        }
    }

    @Override
    public void e(final String str, final String str2, final Throwable th) {
        if (AndroidInstantRuntime.support($ipChange, "255867")) {
            $ipChange.ipc$dispatch("255867", new Object[]{this, str, str2, th});
            return;
        }
        // Only e writes synchronously to Android Log, and only when the switch read at class load
        // is true; the TLog copy is still posted afterwards.
        if (FORCE_ENABLE_RELEASE_LOG) {
            Log.e(str, str2, th);
        }
        runOnLogThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "255725")) {
                    $ipChange.ipc$dispatch("255725", new Object[]{this});
                    return;
                }
                Throwable throwable = th;
                // A null Throwable selects the three-argument loge overload instead of passing
                // null on.
                if (throwable == null) {
                    TLog.loge(TriverLogProxyImpl.TLOG_MODULE, str, str2);
                } else {
                    TLog.loge(TriverLogProxyImpl.TLOG_MODULE, str, str2, throwable);
                }
            }
        });
    }

    @Override
    public void w(final String str, final String str2, final Throwable th) {
        if (AndroidInstantRuntime.support($ipChange, "255897")) {
            $ipChange.ipc$dispatch("255897", new Object[]{this, str, str2, th});
        } else {
            runOnLogThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "255774")) {
                        $ipChange.ipc$dispatch("255774", new Object[]{this});
                        return;
                    }
                    // Unlike e, th is passed on as-is even when it is null.
                    TLog.logw(TriverLogProxyImpl.TLOG_MODULE, str, str2, th);
                }
            });
        }
    }

    @Override
    public void d(final String str, final String str2) {
        if (AndroidInstantRuntime.support($ipChange, "255847")) {
            $ipChange.ipc$dispatch("255847", new Object[]{this, str, str2});
        } else {
            runOnLogThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "255752")) {
                        $ipChange.ipc$dispatch("255752", new Object[]{this});
                        return;
                    }
                    TLog.logd(TriverLogProxyImpl.TLOG_MODULE, str, str2);
                }
            });
        }
    }

    private void runOnLogThread(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "255891")) {
            $ipChange.ipc$dispatch("255891", new Object[]{this, runnable});
        } else if (mLogHandlerThread == null || mLogHandler == null) {
            TLog.loge(TLOG_MODULE, "TLog线程未准备好");
        } else {
            // All posts go to one looper, so tasks run one at a time, in posting order, off the
            // caller's thread.
            mLogHandler.post(runnable);
        }
    }

    private static boolean readForceEnableReleaseLogConfig() {
        if (AndroidInstantRuntime.support($ipChange, "255881")) {
            return ((Boolean) $ipChange.ipc$dispatch("255881", new Object[0])).booleanValue();
        }
        try {
            // Looks up the no-argument method enableForceReleaseErrorLog on NativeSwitchController
            // by name and calls it through PrivacyApi.invoke with a null receiver, then casts the
            // result to Boolean.
            return ((Boolean) PrivacyApi.invoke(Class.forName("com.alibaba.triver.kit.api.utils.NativeSwitchController").getMethod("enableForceReleaseErrorLog"), null, (Object[]) null)).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Read once when the class loads, so later changes to the switch are not seen.
     */
    private static final boolean FORCE_ENABLE_RELEASE_LOG = readForceEnableReleaseLogConfig();
    private HandlerThread mLogHandlerThread;
    private Handler mLogHandler;
    public static final String TLOG_MODULE = "Triver";

    private static boolean readBooleanConfig(String str, Boolean bool) {
        if (AndroidInstantRuntime.support($ipChange, "255871")) {
            return ((Boolean) $ipChange.ipc$dispatch("255871", new Object[]{str, bool})).booleanValue();
        }
        boolean booleanValue = bool.booleanValue();
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig(str, bool.toString());
            // Any value other than the default's exact string flips the result: with a default of
            // true, a config of "true" returns true, while "false", "1" or "TRUE" each return
            // false.
            if (!bool.toString().equals(config)) {
                booleanValue = !booleanValue;
            }
            return booleanValue;
        } catch (Exception e) {
            e.printStackTrace();
            return booleanValue;
        }
    }
}
