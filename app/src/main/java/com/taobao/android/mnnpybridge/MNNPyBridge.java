/*
 * Loads the native libraries for an MNN-based Python bridge and, when asked separately, a set of
 * QNN libraries chosen by the device's SoC model. Each method first checks the static $ipChange
 * handler; when it reports support for that method's id, the call is forwarded to it and the local
 * body is skipped. loadLibs and loadQnnLibs each run their body at most once per process, using
 * their own volatile flag, and both lock on the class. All logging goes through the private log
 * overloads, which fall back to other log sinks if the primary one throws.
 */
package com.taobao.android.mnnpybridge;

import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alinnpython.AliNNPython;
import com.taobao.android.remoteso.RemoteSo;
import com.taobao.mrt.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class MNNPyBridge {
    /**
     * Optional handler checked at the top of every method; when non-null and supporting the given
     * id, it replaces the method body.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "MNNPyBridge";
    private static Context sContext;
    /**
     * Set by loadLibs before loading starts; once true, loadLibs returns true at once.
     */
    private static volatile boolean init;
    /**
     * Set by loadQnnLibs before any SoC or library check; once true, loadQnnLibs returns true at
     * once.
     */
    private static volatile boolean qnnInit;
    /**
     * Default SoC model to version-string table, used when loadQnnLibs is given a null map and
     * filled once by the static block below.
     */
    private static final HashMap<String, String> sQnnConfigMap = new HashMap<>();
    private static boolean mUseRemoteSo = true;

    /**
     * Loads one library through RemoteSo and reports true only if loadSync returns without
     * throwing; link errors and other exceptions are logged and turned into false.
     */
    private static boolean loadQnnLibrary(String libName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112043")) {
            return ((Boolean) ipChange.ipc$dispatch("112043", new Object[]{libName})).booleanValue();
        }
        try {
            RemoteSo.loader().loadSync(libName);
            log("i", "MNNPyBridge", "loadLibrary " + libName + " Success");
            return true;
        } catch (UnsatisfiedLinkError e) {
            log("e", "MNNPyBridge", "loadLibrary " + libName + " Fail: " + e.getMessage());
            return false;
        } catch (Exception e2) {
            log("e", "MNNPyBridge", "loadLibrary " + libName + " Exception: " + e2.getMessage());
            return false;
        }
    }

    private static void log(String level, String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112119")) {
            ipChange.ipc$dispatch("112119", new Object[]{level, tag, msg, throwable});
            return;
        }
        // A message counts as an error when a throwable is given or the level is exactly "e";
        // every other level, including "w" and "d", is logged as info.
        boolean error = throwable != null || level.equals("e");
        try {
            if (error) {
                LogUtil.e(tag, msg, throwable);
            } else {
                LogUtil.i(tag, msg);
            }
        } catch (Throwable th) {
            // Reached if the primary LogUtil call throws; the same error or info split is kept
            // with Android's Log and LogUtil2.
            if (error) {
                Log.e(tag, msg, throwable);
            } else {
                LogUtil2.info(tag, msg);
            }
        }
    }

    /**
     * Convenience overload that logs with no throwable, so only the level decides whether it is an
     * error.
     */
    private static void log(String level, String tag, String messageFormat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112135")) {
            ipChange.ipc$dispatch("112135", new Object[]{level, tag, messageFormat});
        } else {
            log(level, tag, messageFormat, (Throwable) null);
        }
    }

    static {
        sQnnConfigMap.put("SM8750", "V79");
        sQnnConfigMap.put("SM8650", "V75");
        sQnnConfigMap.put("SM8550", "V73");
        sQnnConfigMap.put("SM8475", "V69");
        sQnnConfigMap.put("SM8450", "V69");
        sQnnConfigMap.put("SM8350P", "V69");
        sQnnConfigMap.put("SM8350", "V68");
    }

    /**
     * Returns null below API 31, where Build.SOC_MODEL does not exist; loadQnnLibs treats null as
     * unsupported.
     */
    private static String getSocModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112005")) {
            return (String) ipChange.ipc$dispatch("112005", new Object[0]);
        }
        if (Build.VERSION.SDK_INT >= 31) {
            return Build.SOC_MODEL;
        }
        return null;
    }

    /**
     * The synchronized method and the inner block lock the same class monitor, so the nested lock
     * is reentrant and adds no extra wait.
     */
    public static synchronized boolean loadQnnLibs(Context c, Map<String, String> qnnConfigMap) {
        boolean isSuccess;
        synchronized (MNNPyBridge.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112062")) {
                return ((Boolean) ipChange.ipc$dispatch("112062", new Object[]{c, qnnConfigMap})).booleanValue();
            }
            if (qnnInit) {
                return true;
            }
            qnnInit = true;
            // A null argument selects the built-in table; a caller-supplied map fully replaces it,
            // with no merging.
            if (qnnConfigMap == null) {
                qnnConfigMap = sQnnConfigMap;
            }
            String socId = getSocModel();
            if (socId == null) {
                log("e", "MNNPyBridge", "qnn not supported for socId null ");
                return false;
            }
            // Lookup is by exact model string, so "SM8650" gives "V75" and later builds the names
            // "QnnHtpV75Skel" and "QnnHtpV75Stub"; a model missing from the map returns false
            // before any environment change.
            String qnnVersion = qnnConfigMap.get(socId);
            log("w", "MNNPyBridge", "load qnn libs socId: " + socId + " qnnVersion: " + qnnVersion);
            if (qnnVersion == null) {
                log("e", "MNNPyBridge", "qnn not supported for socId: " + getSocModel());
                return false;
            }
            // Both environment variables are pointed at the app's native library directory before
            // any QNN library loads; if setenv throws, the method returns false and nothing is
            // loaded.
            try {
                String nativeLibPath = c.getApplicationInfo().nativeLibraryDir;
                log("i", "MNNPyBridge", "loadQnnLibs nativeLibPath: " + nativeLibPath);
                Os.setenv("ADSP_LIBRARY_PATH", nativeLibPath, true);
                Os.setenv("LD_LIBRARY_PATH", nativeLibPath, true);
            } catch (Throwable th) {
                log("e", "MNNPyBridge", "loadQnnLibs setenv failed", th);
                return false;
            }
            // QnnSystem is tried only after QnnHtp loads; a failure of either one returns false
            // before the versioned libraries are attempted.
            isSuccess = RemoteSo.loader().loadSync("QnnHtp").isLoadSuccess();
            if (isSuccess) {
                LogUtil2.info("MNNPyBridge", "Load With RemoteSo - libQnnHtp.so Success");
                isSuccess = RemoteSo.loader().loadSync("QnnSystem").isLoadSuccess();
                if (isSuccess) {
                    LogUtil2.info("MNNPyBridge", "Load With RemoteSo - QnnSystem.so Success");
                } else {
                    LogUtil2.error("MNNPyBridge", "Load Remote QnnSystem.so failed.");
                }
            } else {
                LogUtil2.error("MNNPyBridge", "Load Remote libQnnHtp.so failed.");
            }
            if (!isSuccess) {
                return false;
            }
            // The results of these two versioned loads are not checked, so the method returns true
            // once QnnHtp and QnnSystem have both loaded.
            loadQnnLibrary("QnnHtp" + qnnVersion + "Skel");
            loadQnnLibrary("QnnHtp" + qnnVersion + "Stub");
            return true;
        }
    }

    public static synchronized boolean loadLibs() {
        synchronized (MNNPyBridge.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112013")) {
                return ((Boolean) ipChange.ipc$dispatch("112013", new Object[0])).booleanValue();
            }
            if (init) {
                return true;
            }
            // Six libraries are loaded in a fixed order, starting with MNN and ending with
            // mnnpybridge; a failed load is only logged and the next one is still attempted.
            try {
                init = true;
                if (!RemoteSo.loader().loadSync("MNN").isLoadSuccess()) {
                    log("e", "MNNPyBridge", "Load Remote libMNN.so failed.");
                } else {
                    log("d", "MNNPyBridge", "Load With RemoteSo - libMNN.so success.");
                }
                if (!RemoteSo.loader().loadSync("MNN_CL").isLoadSuccess()) {
                    log("e", "MNNPyBridge", "Load Remote libMNN_CL.so failed.");
                } else {
                    log("i", "MNNPyBridge", "Load With RemoteSo - libMNN_CL.so success.");
                }
                if (!RemoteSo.loader().loadSync("MNN_Express").isLoadSuccess()) {
                    log("e", "MNNPyBridge", "Load Remote libMNN_Express.so failed.");
                } else {
                    log("i", "MNNPyBridge", "Load With RemoteSo - libMNN_Express.so success.");
                }
                if (!RemoteSo.loader().loadSync("MNNOpenCV").isLoadSuccess()) {
                    log("e", "MNNPyBridge", "Load Remote libMNNOpenCV.so failed.");
                } else {
                    log("i", "MNNPyBridge", "Load With RemoteSo - libMNNOpenCV.so success.");
                }
                LogUtil2.info("MNNPyBridge", "Load With RemoteSo - libMNNOpenCV.so success.");
                if (!RemoteSo.loader().loadSync("llm").isLoadSuccess()) {
                    LogUtil2.error("MNNPyBridge", "Load Remote libllm.so failed.");
                } else {
                    LogUtil2.info("MNNPyBridge", "Load With RemoteSo - libllm.so success.");
                }
                if (!RemoteSo.loader().loadSync("mnnpybridge").isLoadSuccess()) {
                    log("e", "MNNPyBridge", "Load Remote libmnnpybridge.so failed.");
                } else {
                    log("d", "MNNPyBridge", "Load With RemoteSo - libmnnpybridge.so success.");
                }
            } catch (Throwable th) {
                log("e", "MNNPyBridge", "load libmnnpybridge.so and libMNN.so exception=%s", th);
                return false;
            }
            // Runs only after the loading sequence finishes without throwing, and the method then
            // returns true.
            AliNNPython.copyPyLib(null, "MNN.zip", "");
            return true;
        }
    }
}
