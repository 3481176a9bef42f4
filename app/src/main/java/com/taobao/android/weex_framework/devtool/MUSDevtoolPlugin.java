/*
 * Forwards devtool calls to whichever handler is stored in the static LISTENER, so all instances
 * share one delegate and one DEBUG_HINT flag. Each method first asks AndroidInstantRuntime whether
 * its id is supported and, if so, returns the dispatched result instead of running its own body.
 */
package com.taobao.android.weex_framework.devtool;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
public class MUSDevtoolPlugin implements MUSDevtoolHandler, Serializable {

    private static transient IpChange $ipChange;
    /**
     * Returned as is by isShowDebugHint; volatile so a write on one thread is seen by readers on
     * others.
     */
    public static volatile boolean DEBUG_HINT = false;
    /**
     * Null means no delegate: debug messages are dropped and isConnected reports false.
     */
    public static volatile MUSDevtoolHandler LISTENER = null;

    static {
        ReportUtil.addClassCallTime(-343029965);
        ReportUtil.addClassCallTime(-875561142);
        ReportUtil.addClassCallTime(1028243835);
    }

    @Override // com.taobao.android.weex_framework.devtool.MUSDevtoolHandler
    public void handleDebugMessage(String method, String jsonPayload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98560")) {
            ipChange.ipc$dispatch("98560", new Object[]{this, method, jsonPayload});
            return;
        }
        // Copied into a local so a concurrent reset to null between the check and the call cannot
        // throw.
        MUSDevtoolHandler muSDevtoolHandler = LISTENER;
        if (muSDevtoolHandler != null) {
            muSDevtoolHandler.handleDebugMessage(method, jsonPayload);
        }
    }

    @Override // com.taobao.android.weex_framework.devtool.MUSDevtoolHandler
    public boolean isConnected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98570")) {
            // The dispatched result is unboxed, so it must be a non-null Boolean.
            return ((Boolean) ipChange.ipc$dispatch("98570", new Object[]{this})).booleanValue();
        }
        MUSDevtoolHandler muSDevtoolHandler = LISTENER;
        if (muSDevtoolHandler != null) {
            return muSDevtoolHandler.isConnected();
        }
        return false;
    }

    @Override // com.taobao.android.weex_framework.devtool.MUSDevtoolHandler
    public boolean isShowDebugHint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98575")) {
            return ((Boolean) ipChange.ipc$dispatch("98575", new Object[]{this})).booleanValue();
        }
        return DEBUG_HINT;
    }
}
