/*
 * Receives ACCS push data, decodes it as UTF-8 text and, when the SDK delegate allows sync
 * handling, submits each non-empty message to ThreadDispatcher as a ResourceSyncRunnable. Every
 * callback first checks the static $ipChange hook; if the runtime reports support for that
 * callback's id, the arguments are forwarded to it instead of running the body. The bind, unbind,
 * send and response callbacks do nothing beyond that check.
 */
package me.ele.pkg_sdk.resplatform.sync;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.util.PkgLog;

public class AccsSyncListener2 extends AccsAbstractDataListener {
    /**
     * Each method copies this into a local once, so the support check and the dispatch both use
     * the same reference.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113682")) {
            change.ipc$dispatch("113682", new Object[]{this, serviceId, userId, dataId, data, info});
        } else {
            try {
                // Decoding sits inside the try because a null data array or an unsupported charset
                // throws, and both end in the catch below.
                String msg = new String(data, "utf-8");
                PkgLog.logWarning("AccsSync", "onData:" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    // Messages are only processed while sync is enabled
                    if (PkgSdk.getDelegate().isHandleSyncMsgEnabled()) {
                        // Parsing and handling run on the dispatcher's thread, so this callback
                        // returns right after submitting.
                        ThreadDispatcher.submit(new ResourceSyncRunnable(msg));
                    } else {
                        PkgLog.logWarning("AccsSync", "discard msg:" + msg);
                    }

                }
            } catch (Throwable e) {
                // Any failure is only logged at debug level, so the message is dropped and never
                // retried here.
                PkgLog.logDebug("AccsSync", "onData error:" + Log.getStackTraceString(e));
            }

        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113677")) {
            change.ipc$dispatch("113677", new Object[]{this, serviceId, errorCode, info});
        }
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113696")) {
            change.ipc$dispatch("113696", new Object[]{this, serviceId, errorCode, info});
        }
    }

    @Override
    public void onSendData(String serviceId, String userId, int errorCode, TaoBaseService.ExtraInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113692")) {
            change.ipc$dispatch("113692", new Object[]{this, serviceId, userId, errorCode, info});
        }
    }

    @Override
    public void onResponse(String serviceId, String userId, int errorCode, byte[] data, TaoBaseService.ExtraInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113686")) {
            change.ipc$dispatch("113686", new Object[]{this, serviceId, userId, errorCode, data, info});
        }
    }
}
