/*
 * Provides static entry points that native code calls on worker threads for module loading, UI
 * node lookup, fatal logging and debugger messaging. Each method first asks AndroidInstantRuntime
 * whether $ipChange takes over its key. If so, the call goes to that object and the method's own
 * body does not run. The two require methods stop with a warning on null or empty input.
 * requireModule also stops for unavailable modules, and otherwise passes the module's methods to
 * MUSCommonNativeBridge. Their failures are recorded and logged, not thrown back to native code.
 */
package com.taobao.android.weex_framework.bridge;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.devtool.MUSDevtoolAgent;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.module.MUSModuleManager;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.ui.UINodeRegistry;
import com.taobao.android.weex_framework.util.CalledByNative;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
@CalledByNative
public class MUSCommonBridge implements Serializable {
    /**
     * Static and transient, so it is shared by every method and left out of serialized state.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers the class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(1177808597);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * 用于js层进行模块加载
     *
     * @param name 模块名
     */
    @WorkerThread
    @Keep
    @CalledByNative
    public static void requireModule(MUSValue name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97504")) {
            change.ipc$dispatch("97504", new Object[]{name});
            return;
        }
        try {
            if (null == name) {
                MUSLog.w("requireModule", "name is null");
                return;
            }
            String moduleName = name.getStringValue();
            if (TextUtils.isEmpty(moduleName)) {
                MUSLog.w("[MUSCommonBridge] requireModule moduleName is empty");
                return;
            }
            // Unregistered modules stop here, so native code is never handed a method list for a
            // name MUSModuleManager does not know.
            if (!MUSModuleManager.isModuleAvailable(moduleName)) {
                MUSLog.w("[MUSCommonBridge] requireModule module " + moduleName + " is not registered");
                return;
            }

            // call native bridge
            MUSCommonNativeBridge.registerModule(name, MUSModuleManager.getModuleMethods(moduleName));
        } catch (Exception e) {
            // Any exception is recorded under this method's name and logged, but it is not
            // rethrown, so the native caller simply returns.
            MUSExceptionMonitor.getInstance().record("MUSCommonBridge.requireModule", e);
            MUSLog.e(e);
        }
    }

    @WorkerThread
    @Keep
    @CalledByNative
    public static void requireUINode(MUSValue type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97512")) {
            change.ipc$dispatch("97512", new Object[]{type});
            return;
        }
        try {
            if (null == type) {
                MUSLog.w("requireUINode", "type is null");
                return;
            }
            String nodeType = type.getStringValue();
            if (TextUtils.isEmpty(nodeType)) {
                MUSLog.w("[MUSCommonBridge] requireUINode nodeType is empty");
                return;
            }
            // The original MUSValue, not the extracted string, is handed to the registry; the
            // string only serves the emptiness check.
            UINodeRegistry.requireUINode(type);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSCommonBridge.requireUINode", e);
            MUSLog.e(e);
        }
    }

    /**
     * 子线程打印 fatal 日志
     */
    @WorkerThread
    @Keep
    @CalledByNative
    public static void reportFatal(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97502")) {
            change.ipc$dispatch("97502", new Object[]{value});
            return;
        }
        // Only logs under the FATAL tag; nothing is thrown or recorded with the exception monitor.
        MUSLog.e("FATAL", value);
    }

    @WorkerThread
    @Keep
    @CalledByNative
    public static boolean isDebuggerConnected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97492")) {
            return (Boolean) change.ipc$dispatch("97492", new Object[0]);
        }
        // Asks the shared devtool agent instance for its connection state.
        return MUSDevtoolAgent.getInstance().isConnected();
    }

    @WorkerThread
    @Keep
    @CalledByNative
    public static void sendDebugMessage(String instanceId, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97517")) {
            change.ipc$dispatch("97517", new Object[]{instanceId, message});
            return;
        }
        // Forwards the instance ID and message unchanged to the devtool agent's static sender.
        MUSDevtoolAgent.executeSendMessage(instanceId, message);
    }
}
