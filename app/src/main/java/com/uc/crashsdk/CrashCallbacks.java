/*
 * Forwards crash SDK events to one host ICrashClient and to per-event lists of ValueCallback
 * listeners. The events are generated logs, the pre-upload hook, crash restarts, stats additions
 * and callback-info queries. Listener arguments are packed into a new Bundle for each call. Each
 * list is created lazily under callbackLock, holds at most maxCallbacks entries, and is locked on
 * itself while it is appended to or iterated. Log notifications go to the local or the
 * other-process list depending on whether the process name matches the current process.
 */
package com.uc.crashsdk;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.util.CrashLogger;
import com.uc.crashsdk.util.CrashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 宿主崩溃回调接口通知
 */
public final class CrashCallbacks {

    /**
     * Cap on listeners per list; with 3, a fourth add call on the same list returns false and the
     * listener is not stored.
     */
    private static int maxCallbacks = 3;

    /**
     * Only one host client is held: a later set replaces it, and null turns off client forwarding
     * while listener lists still fire.
     */
    private static ICrashClient crashClient;

    /**
     * Volatile so the double-checked creation in the add methods publishes a fully built list;
     * each stays null until its first add, and notify methods skip null lists.
     */
    private static volatile List<ValueCallback<Bundle>> logCallbacks;
    private static volatile List<ValueCallback<Bundle>> processLogCallbacks;
    private static volatile List<ValueCallback<Bundle>> crashRestartCallbacks;
    private static volatile List<ValueCallback<Bundle>> statsCallbacks;

    private static final Object callbackLock = new Object();

    public static void setCrashClient(ICrashClient crashClient) {
        CrashCallbacks.crashClient = crashClient;
    }

    public static void notifyLogGenerated(String filePathName, String processName,
                                          String logType) {
        // An empty path stops the call before either the client or any listener is notified.
        if (CrashUtils.isEmpty(filePathName)) {
            CrashLogger.w("crashsdk", "onLogGenerated file name is null!", null);
            return;
        }
        // String.equals returns false for null, so a null processName is treated as another
        // process's log.
        boolean isLocalProcess = CrashState.currentProcessName().equals(processName);

        // Client exceptions are reported and swallowed, so listeners are still notified
        // afterwards.
        if (null != crashClient) {
            try {
                final File file = new File(filePathName);
                if (isLocalProcess) {
                    crashClient.onLogGenerated(file, logType);
                } else {
                    crashClient.onClientProcessLogGenerated(processName, file, logType);
                }
            } catch (Throwable th) {
                CrashUtils.reportException(th);
            }
        }

        // The list is read once into a local, so the null check, the lock and the loop all use the
        // same list.
        List<ValueCallback<Bundle>> cbs = isLocalProcess ? logCallbacks : processLogCallbacks;
        if (null != cbs) {
            synchronized (cbs) {
                for (ValueCallback<Bundle> var : cbs) {
                    try {
                        // A fresh Bundle per listener keeps one listener's edits from reaching the
                        // next; processName is added only for other-process logs.
                        Bundle params = new Bundle();
                        params.putString("filePathName", filePathName);
                        if (!isLocalProcess) {
                            params.putString("processName", processName);
                        }
                        params.putString("logType", logType);
                        var.onReceiveValue(params);
                    } catch (Throwable th) {
                        CrashUtils.reportException(th);
                    }
                }
            }
        }
    }

    /**
     * Returns whatever the client returns, including null, or the input file unchanged when there
     * is no client or the client throws.
     */
    public static File notifyBeforeUpload(File file) {
        File result = file;
        if (null != crashClient) {
            try {
                result = crashClient.onBeforeUploadLog(file);
            } catch (Throwable th) {
                CrashUtils.reportException(th);
            }
        }
        return result;
    }

    public static void notifyCrashRestarting(boolean isJava) {
        if (null != crashClient) {
            try {
                crashClient.onCrashRestarting(isJava);
            } catch (Throwable th) {
                CrashUtils.reportException(th);
            }
        }

        if (null != crashRestartCallbacks) {
            synchronized (crashRestartCallbacks) {
                for (ValueCallback<Bundle> var : crashRestartCallbacks) {
                    try {
                        Bundle params = new Bundle();
                        params.putBoolean("isJava", isJava);
                        var.onReceiveValue(params);
                    } catch (Throwable th) {
                        CrashUtils.reportException(th);
                    }
                }
            }
        }
    }

    /**
     * Unlike the listener loop below, an exception from the client here is not caught and reaches
     * the caller before any listener runs.
     */
    public static void notifyStatsAdded(String processName, int key, int count) {
        if (null != crashClient) {
            crashClient.onAddCrashStats(processName, key, count);
        }

        if (null != statsCallbacks) {
            synchronized (statsCallbacks) {
                for (ValueCallback<Bundle> var : statsCallbacks) {
                    try {
                        Bundle params = new Bundle();
                        params.putString("processName", processName);
                        params.putInt("key", key);
                        params.putInt("count", count);
                        var.onReceiveValue(params);
                    } catch (Throwable th) {
                        CrashUtils.reportException(th);
                    }
                }
            }
        }
    }

    /**
     * Yields an empty string when no client is set; otherwise the client's value is returned as
     * is.
     */
    public static String getCallbackInfo(String key, boolean isLocalProcess) {
        String result = "";
        if (null != crashClient) {
            result = crashClient.onGetCallbackInfo(key, isLocalProcess);
        }
        return result;
    }

    public static boolean addLogCallback(ValueCallback<Bundle> vc) {
        // Double-checked creation: the unlocked check skips locking once the list exists, and the
        // locked recheck stops two threads from each creating a list.
        if (null == logCallbacks) {
            synchronized (callbackLock) {
                if (null == logCallbacks) {
                    logCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (logCallbacks) {
            // The size check and the add run under the same lock, so concurrent adders cannot push
            // the list past the cap.
            if (logCallbacks.size() >= maxCallbacks) {
                return false;
            }
            logCallbacks.add(vc);
            return true;
        }
    }

    public static boolean addProcessLogCallback(ValueCallback<Bundle> vc) {
        // Same lazy creation and capped add as addLogCallback, for other-process log listeners.
        if (null == processLogCallbacks) {
            synchronized (callbackLock) {
                if (null == processLogCallbacks) {
                    processLogCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (processLogCallbacks) {
            if (processLogCallbacks.size() >= maxCallbacks) {
                return false;
            }
            processLogCallbacks.add(vc);
            return true;
        }
    }

    public static boolean addCrashRestartCallback(ValueCallback<Bundle> vc) {
        // Same pattern, for crash-restart listeners.
        if (null == crashRestartCallbacks) {
            synchronized (callbackLock) {
                if (null == crashRestartCallbacks) {
                    crashRestartCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (crashRestartCallbacks) {
            if (crashRestartCallbacks.size() >= maxCallbacks) {
                return false;
            }
            crashRestartCallbacks.add(vc);
            return true;
        }
    }

    public static boolean addStatsCallback(ValueCallback<Bundle> vc) {
        // Same pattern, for stats listeners.
        if (null == statsCallbacks) {
            synchronized (callbackLock) {
                if (null == statsCallbacks) {
                    statsCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (statsCallbacks) {
            if (statsCallbacks.size() >= maxCallbacks) {
                return false;
            }
            statsCallbacks.add(vc);
            return true;
        }
    }
}
