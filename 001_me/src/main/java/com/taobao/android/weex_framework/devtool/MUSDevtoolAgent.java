/*
 * Routes devtool traffic between a debugging server and the engine's native side, and switches
 * debug state for every live instance. Incoming messages enter through onMessage and are
 * dispatched by method name. "Muise.debug." messages go to the common native bridge. A few
 * commands without an instanceId act on the template replacement store or dump all instances.
 * Anything carrying an instanceId is posted to that instance's JS thread. Outgoing messages leave
 * through executeSendMessage, which hands them to the handler created lazily by getInstance, while
 * connect and disconnect flip the shared DEV_CONNECT flag along with the native log switch and
 * global config.
 */
package com.taobao.android.weex_framework.devtool;

import android.text.TextUtils;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;

public class MUSDevtoolAgent {

    /**
     * Patch hook: in every method, when the patch runtime supports the method's key, the arguments
     * go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Built once on the first getInstance call and never reset here; volatile so the
     * double-checked read in getInstance sees a fully built object.
     */
    private static volatile MUSDevtoolHandler deubbgerHandler = null;
    /**
     * Written by connect and disconnect and read by isDevConnect, possibly on different threads,
     * hence volatile.
     */
    private static volatile boolean DEV_CONNECT = false;

    static {
        ReportUtil.addClassCallTime(1360390917);
    }

    public static MUSDevtoolHandler getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98704")) {
            return (MUSDevtoolHandler) ipChange.ipc$dispatch("98704", new Object[0]);
        }
        // Double-checked locking: the unlocked null test keeps later calls lock-free, and the
        // second test inside the lock stops two racing first callers from each building a
        // MUSDevtoolPlugin.
        if (deubbgerHandler == null) {
            synchronized (MUSDevtoolHandler.class) {
                if (deubbgerHandler == null) {
                    deubbgerHandler = new MUSDevtoolPlugin();
                }
            }
        }
        return deubbgerHandler;
    }

    public static boolean isDevConnect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98713")) {
            return ((Boolean) ipChange.ipc$dispatch("98713", new Object[0])).booleanValue();
        }
        return DEV_CONNECT;
    }

    /**
     * Callable from any thread; each branch either does small work inline or posts it to an
     * instance's JS thread, and exceptions are logged rather than thrown to the caller.
     */
    @AnyThread
    public static void onMessage(final String method, final JSONObject param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98719")) {
            ipChange.ipc$dispatch("98719", new Object[]{method, param});
            return;
        }
        try {
            // Read before the method check, so a null param throws here and ends in the catch
            // below.
            Integer instanceId = param.getInteger("instanceId");
            if (method == null || method.isEmpty()) {
                return;
            }
            // Example: "Muise.debug.Runtime.enable" reaches native as "Runtime.enable";
            // substring(12) drops exactly the 12 characters of the prefix.
            if (method.startsWith("Muise.debug.")) {
                // Forward to native with the "Muise.debug." prefix stripped
                if (instanceId != null) {
                    // With an instanceId the native call is queued on that instance's JS thread,
                    // and the message is dropped when the instance is unknown or already
                    // destroyed.
                    MUSDKInstance target = (MUSDKInstance) MUSDKManager.getInstance().queryInstance(instanceId);
                    if (target == null || target.isDestroyed()) {
                        return;
                    }
                    target.postTaskToJs(new RunnableEx() {

                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1665614418);
                        }

                        @Override // com.taobao.android.weex_framework.util.RunnableEx
                        public void safeRun() throws Exception {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "98587")) {
                                ipChange.ipc$dispatch("98587", new Object[]{this});
                                return;
                            }
                            // method and param are captured final locals, so the runnable sees the
                            // same values when it later runs on the JS thread.
                            MUSCommonNativeBridge.receiveDebugMsg(method.substring(12), param.toJSONString());
                        }
                    });
                } else {
                    // Without an instanceId the message goes to native directly on the calling
                    // thread.
                    MUSCommonNativeBridge.receiveDebugMsg(method.substring(12), param.toJSONString());
                }
                return;
            }
            // Messages without an instanceId are handled globally here; only those with one fall
            // through to the per-instance dispatch below.
            if (instanceId == null) {
                switch (method) {
                    case "Muise.dumpAllInstance":
                        // Destroyed instances are skipped; each remaining one gets its own dump
                        // request with an empty JSON object, queued on its own JS thread.
                        for (MUSInstance musInstance : MUSDKManager.getInstance().getAllInstance()) {
                            if (musInstance.isDestroyed()) {
                                continue;
                            }
                            final MUSDKInstance instance = (MUSDKInstance) musInstance;
                            instance.postTaskToJs(new RunnableEx() {

                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(1665614419);
                                }

                                @Override // com.taobao.android.weex_framework.util.RunnableEx
                                public void safeRun() throws Exception {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "98552")) {
                                        ipChange.ipc$dispatch("98552", new Object[]{this});
                                        return;
                                    }
                                    MUSInstanceNativeBridge.debugHandleServerMsg(instance, "Muise.dumpInstance", "{}");
                                }
                            });
                        }
                        return;
                    case "Muise.setTemplateReplace":
                        String key = param.getString("key");
                        String value = param.getString("value");
                        // A null or empty value removes the replacement for key instead of storing
                        // an empty string.
                        if (TextUtils.isEmpty(value)) {
                            MUSTemplateManager.getInstance().setLocalReplace(key, null);
                            return;
                        }
                        MUSTemplateManager.getInstance().setLocalReplace(key, value);
                        return;
                    case "Muise.showAllTemplateReplace":
                        // Only logs a pretty-printed JSON copy of the current replacement
                        // snapshot; nothing is changed.
                        MUSLog.i("[Template]", "[Replace] current replacement: "
                                + JSON.toJSONString(MUSTemplateManager.getInstance().getLocalReplaceSnapshot(), true));
                        return;
                    case "Muise.clearAllTemplateReplace":
                        MUSTemplateManager.getInstance().clearLocalReplace();
                        return;
                    default:
                        // Any other method without an instanceId goes to the common native bridge
                        // with its full name kept.
                        MUSCommonNativeBridge.debugHandleServerMsg(method, param.toJSONString());
                        return;
                }
            }
            // An instanceId that matches no instance, or matches a destroyed one, makes the
            // message a silent no-op.
            final MUSDKInstance target = (MUSDKInstance) MUSDKManager.getInstance().queryInstance(instanceId);
            if (target != null && !target.isDestroyed()) {
                target.postTaskToJs(new RunnableEx() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1665614420);
                    }

                    @Override // com.taobao.android.weex_framework.util.RunnableEx
                    public void safeRun() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "98622")) {
                            ipChange.ipc$dispatch("98622", new Object[]{this});
                            return;
                        }
                        // Unlike the debug branch, the full method name is passed here, together
                        // with the target instance.
                        MUSInstanceNativeBridge.debugHandleServerMsg(target, method, param.toJSONString());
                    }
                });
            }
        } catch (Exception e) {
            // Parse errors, failed casts and bridge failures all end here; the caller gets no
            // signal.
            MUSLog.e("Debugger", "onMessage err", e);
        }
    }

    /**
     * Outgoing path: passes the message to the shared handler, which by default relays it to
     * whatever LISTENER is set on MUSDevtoolPlugin; exceptions are printed, not thrown.
     */
    @AnyThread
    public static void executeSendMessage(String method, String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98689")) {
            ipChange.ipc$dispatch("98689", new Object[]{method, params});
            return;
        }
        try {
            // Creates the handler on first use if it does not exist yet.
            getInstance().handleDebugMessage(method, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables detailed native logging and the global "is_debugger_connected" flag, then sets
     * DEV_CONNECT and asks each live instance to show its id tag.
     */
    @AnyThread
    public static void connect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98676")) {
            ipChange.ipc$dispatch("98676", new Object[0]);
            return;
        }
        MUSCommonNativeBridge.setDetailLogSwitch(true);
        MUSEngine.setUpGlobalConfig("is_debugger_connected", "true");
        DEV_CONNECT = true;
        // Walks the instances present at call time; instances created later get no tag task from
        // this method.
        Iterator<MUSInstance> iterator = MUSDKManager.getInstance().getAllInstance().iterator();
        while (iterator.hasNext()) {
            MUSInstance next = iterator.next();
            if (!next.isDestroyed()) {
                final MUSDKInstance instance = (MUSDKInstance) next;
                // The tag is a UI change, so it is posted to the main thread rather than the JS
                // thread used by onMessage.
                instance.postTaskToMain(new RunnableEx() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1665614421);
                    }

                    @Override // com.taobao.android.weex_framework.util.RunnableEx
                    public void safeRun() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "98647")) {
                            ipChange.ipc$dispatch("98647", new Object[]{this});
                            return;
                        }
                        instance.debugShowInstIdTag();
                    }
                });
            }
        }
    }

    /**
     * Undoes connect in roughly reverse order: clears DEV_CONNECT first, resets the global flag
     * and log switch, closes the native server link, then hides each live instance's id tag on the
     * main thread.
     */
    @AnyThread
    public static void disconnect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98682")) {
            ipChange.ipc$dispatch("98682", new Object[0]);
            return;
        }
        DEV_CONNECT = false;
        MUSEngine.setUpGlobalConfig("is_debugger_connected", "false");
        MUSCommonNativeBridge.setDetailLogSwitch(false);
        MUSCommonNativeBridge.disconnectToServer();
        Iterator<MUSInstance> it = MUSDKManager.getInstance().getAllInstance().iterator();
        while (it.hasNext()) {
            MUSInstance next = it.next();
            if (!next.isDestroyed()) {
                final MUSDKInstance instance = (MUSDKInstance) next;
                instance.postTaskToMain(new RunnableEx() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1665614422);
                    }

                    @Override // com.taobao.android.weex_framework.util.RunnableEx
                    public void safeRun() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "98527")) {
                            ipChange.ipc$dispatch("98527", new Object[]{this});
                            return;
                        }
                        instance.debugHideInstIdTag();
                    }
                });
            }
        }
    }
}
