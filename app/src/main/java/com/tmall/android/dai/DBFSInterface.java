/*
 * Static bridge from Java to a native feature store: it looks up features for a user, registers
 * and unregisters named operations per business id, registers table definitions and pushes
 * configuration text. A lookup runs either synchronously through the static method or
 * asynchronously, where the instance method runs the same lookup as a background task and hands
 * the map to a callback. Argument checks in Java return silently before the native calls, so empty
 * ids or names never reach native code.
 */
package com.tmall.android.dai;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.util.TaskExecutor;

import java.util.Map;

@Keep
public class DBFSInterface {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1367522442);
    }

    /**
     * Synchronous form: the caller waits for the native call and gets back its map of feature
     * results for the given user.
     */
    public static Map<String, String> getFeaturesWithUserId(String userId, String[] features) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164124")) {
            return (Map)ipChange.ipc$dispatch("164124", new Object[]{userId, features});
        }
        return DBFSInterface.nativeGetFeaturesWithUserId(userId, features);
    }

    /**
     * Returns true as soon as the task is handed to TaskExecutor, not when results exist; the
     * callback later receives whatever map the static lookup returned.
     */
    public boolean getFeaturesWithUserId(final String userId, final String[] features, final DBFSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164135")) {
            return (Boolean)ipChange.ipc$dispatch("164135", new Object[]{this, userId, features, callback});
        }
        // userId, features and callback are final so the anonymous Runnable can capture them.
        TaskExecutor.executeBackground(new Runnable(){
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(70926979);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "164691")) {
                    ipChange.ipc$dispatch("164691", new Object[]{this});
                    return;
                }
                Map<String, String> results = DBFSInterface.getFeaturesWithUserId(userId, features);
                callback.onResult(results);
            }
        });
        return true;
    }

    public static void registerOpWithBizId(@NonNull String bizId, @NonNull String dbfsPutOPName, @NonNull DBFSFunc func) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164143")) {
            ipChange.ipc$dispatch("164143", new Object[]{bizId, dbfsPutOPName, func});
            return;
        }
        // An empty or null id or name, or a null func, makes this a silent no-op, so callers get
        // no sign that nothing was registered.
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        if (TextUtils.isEmpty(dbfsPutOPName)) {
            return;
        }
        if (func == null) {
            return;
        }
        DBFSInterface.nativeRegisterOp(bizId, dbfsPutOPName, func);
    }

    /**
     * Uses the same checks as registerOpWithBizId; the bizId and name pair given there identifies
     * the operation to remove.
     */
    public static void unregisterOpWithBizId(String bizId, String dbfsPutOPName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164178")) {
            ipChange.ipc$dispatch("164178", new Object[]{bizId, dbfsPutOPName});
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        if (TextUtils.isEmpty(dbfsPutOPName)) {
            return;
        }
        DBFSInterface.nativeUnregisterOp(bizId, dbfsPutOPName);
    }

    public static boolean registerTable(@NonNull DBFSTable dbfsTable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164162")) {
            return (Boolean)ipChange.ipc$dispatch("164162", new Object[]{dbfsTable});
        }
        // A null table returns false; otherwise true comes back after the native call, with no
        // result taken from native code.
        if (dbfsTable == null) {
            return false;
        }
        DBFSInterface.nativeRigisterTable(dbfsTable);
        return true;
    }

    public static void updateConfig(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164200")) {
            ipChange.ipc$dispatch("164200", new Object[]{config});
            return;
        }
        // Throwable is caught, so any error from the native call, including an Error such as
        // UnsatisfiedLinkError, is printed and swallowed.
        try {
            DBFSInterface.nativeUpdateDBFSConifg(config);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static native Map<String, String> nativeGetFeaturesWithUserId(String userId, String[] features);

    private static native void nativeRegisterOp(String bizId, String opName, DBFSFunc func);

    private static native void nativeRigisterTable(DBFSTable table);

    /**
     * Protected rather than private, so other classes in this package can call it.
     */
    protected static native void nativeSetRegistrableTables(String[] tableNames);

    private static native void nativeUnregisterOp(String bizId, String opName);

    protected static native void nativeUpdateDBFSConifg(String config);

    /**
     * Receives the map from the asynchronous lookup; it is called from the task run by
     * TaskExecutor.executeBackground, not on the caller's thread.
     */
    static interface DBFSCallback {
        public void onResult(Map<String, String> results);
    }

}
