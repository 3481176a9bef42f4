/*
 * Routes devtool traffic between a debugging connection and the running Muise instances. Outgoing
 * messages go through getInstance(), a lazily created MUSDevtoolPlugin that forwards them to
 * whatever listener is registered. Incoming messages arrive in onMessage and are dispatched by
 * method name, either to the shared native bridge or, when they carry an instanceId, to that
 * instance. connect and disconnect flip the shared DEV_CONNECT flag, the native detail-log switch
 * and the global "is_debugger_connected" config. They also post a main-thread task to each live
 * instance to show or hide its id tag.
 */
package com.taobao.android.muise_sdk.devtool;

import android.support.annotation.AnyThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEngine;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.jni.MUSCommonNativeBridge;
import com.taobao.android.muise_sdk.jni.MUSInstanceNativeBridge;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.RunnableEx;

public class MUSDevtoolAgent {

    /**
     * Created on first use by getInstance and then kept. It is volatile so that the double-checked
     * creation publishes a fully built object to other threads.
     */
    private static volatile MUSDevtoolHandler deubbgerHandler = null;

    /**
     * Set by connect and cleared by disconnect. It is volatile because both methods may be called
     * from any thread.
     */
    private static volatile boolean DEV_CONNECT = false;

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the handler
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static MUSDevtoolHandler getInstance(){
        if (deubbgerHandler == null) {
            synchronized (MUSDevtoolHandler.class) {
                if(deubbgerHandler == null) {
                    deubbgerHandler = new MUSDevtoolPlugin();
                }
            }
        }
        return deubbgerHandler;
    }

    public static boolean isDevConnect() {
        return DEV_CONNECT;
    }

    /**
     * Any exception from the handler is printed and swallowed, so a devtool failure never
     * propagates to the calling thread.
     */
    @AnyThread
    public static void executeSendMessage(String key,String msgJson) {
        try {
            getInstance().handleDebugMessage(key,msgJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatch order: methods under the "Muise.debug." prefix go to the native bridge with the
     * prefix stripped, posted to the instance's JS thread when an instanceId is given. Other
     * methods without an instanceId are handled by the local switch below, and the rest are sent
     * to the addressed instance. Every exception is caught and logged.
     */
    @AnyThread
    public static void onMessage(String method, JSONObject param) {
        try {
            // A missing key gives null, which selects global handling rather than per-instance
            // handling in the branches below.
            Integer instanceId = param.getInteger("instanceId");
            if(method == null || method.isEmpty()){
                return;
            }
            // For example, "Muise.debug.foo" is forwarded as "foo".
            if (method.startsWith("Muise.debug.")) {
                if (instanceId != null) {
                    final MUSDKInstance inst = (MUSDKInstance) MUSDKManager.getInstance().queryInstance(instanceId);
                    // A missing or destroyed instance drops the message without any log.
                    if (inst != null && !inst.isDestroyed()) {
                        inst.postTaskToJs(new RunnableEx() {
                            @Override
                            public void safeRun() throws Exception {
                                MUSCommonNativeBridge.receiveDebugMsg(method.substring("Muise.debug.".length()),param.toJSONString());
                            }
                        });
                    }
                } else {
                    MUSCommonNativeBridge.receiveDebugMsg(method.substring("Muise.debug.".length()),param.toJSONString());
                }
            } else if (instanceId == null) {
                // Maps the four locally handled method names to 0..3. Any other name keeps -1 and
                // falls to the default branch, which forwards it unchanged to the native bridge.
                int status = -1;
                switch (method){
                    case "Muise.dumpAllInstance":
                        status = 0;
                        break;
                    case "Muise.setTemplateReplace":
                        status = 1;
                        break;
                    case "Muise.showAllTemplateReplace":
                        status = 2;
                        break;
                    case "Muise.clearAllTemplateReplace":
                        status = 3;
                        break;
                }
                switch (status){
                    case 0:
                        // Asks every live instance to dump itself, each on its own JS thread, with
                        // an empty JSON object as the parameters.
                        for (MUSInstance inst : MUSDKManager.getInstance().getAllInstance()) {
                            if (!inst.isDestroyed()) {
                                final MUSDKInstance instance = (MUSDKInstance)inst;
                                instance.postTaskToJs(new RunnableEx() {
                                    @Override
                                    public void safeRun() throws Exception {
                                        MUSInstanceNativeBridge.debugHandleServerMsg(instance,"Muise.dumpInstance","{}");
                                    }
                                });
                            }
                        }
                        break;
                    case 1:
                        String key = param.getString("key");
                        String value = param.getString("value");
                        // An empty or missing value is passed to the template manager as null,
                        // never as an empty string.
                        if(TextUtils.isEmpty(value)){
                            MUSTemplateManager.getInstance().setLocalReplace(key, null);
                        } else {
                            MUSTemplateManager.getInstance().setLocalReplace(key, value);
                        }
                        break;
                    case 2:
                        // The pretty-printed snapshot goes only to the local log and is not sent
                        // back over the connection.
                        MUSLog.i("[Template]", "[Replace] current replacement: "
                                + JSON.toJSONString(MUSTemplateManager.getInstance().getLocalReplaceSnapshot(), true));
                        break;
                    case 3:
                        MUSTemplateManager.getInstance().clearLocalReplace();
                        break;
                    default:
                        MUSCommonNativeBridge.debugHandleServerMsg(method, param.toJSONString());
                        break;
                }
            } else {
                // Per-instance messages outside the debug prefix keep their full method name and
                // run on that instance's JS thread.
                final MUSDKInstance inst = (MUSDKInstance) MUSDKManager.getInstance().queryInstance(instanceId);
                if (inst != null && !inst.isDestroyed()) {
                    inst.postTaskToJs(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            MUSInstanceNativeBridge.debugHandleServerMsg(inst,method,param.toJSONString());
                        }
                    });
                }
            }
        } catch (Exception e) {
            MUSLog.e("Debugger","onMessage err",e);
        }
    }

    /**
     * Turns on native detail logging and the global debugger config, sets the flag, then has each
     * live instance show its id tag through a task posted to the main thread.
     */
    @AnyThread
    public static void connect() {
        MUSCommonNativeBridge.setDetailLogSwitch(true);
        MUSEngine.setUpGlobalConfig("is_debugger_connected", "true");
        DEV_CONNECT = true;
        for (MUSInstance inst : MUSDKManager.getInstance().getAllInstance()) {
            if (!inst.isDestroyed()) {
                final MUSDKInstance instance = (MUSDKInstance)inst;
                instance.postTaskToMain(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        instance.debugShowInstIdTag();
                    }
                });
            }
        }
    }

    /**
     * Reverses connect: the flag is cleared first, then the global config and logging are turned
     * off and the native server connection is closed, and finally each live instance hides its id
     * tag on the main thread.
     */
    @AnyThread
    public static void disconnect(){
        DEV_CONNECT = false;
        MUSEngine.setUpGlobalConfig("is_debugger_connected", "false");
        MUSCommonNativeBridge.setDetailLogSwitch(false);
        MUSCommonNativeBridge.disconnectToServer();

        for (MUSInstance inst : MUSDKManager.getInstance().getAllInstance()) {
            if (!inst.isDestroyed()) {
                final MUSDKInstance instance = (MUSDKInstance)inst;
                instance.postTaskToMain(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        instance.debugHideInstIdTag();
                    }
                });
            }
        }
    }

}
