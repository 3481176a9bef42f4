/*
 * Static entry points that native code calls for work not tied to one instance: loading a module's
 * method list or a UI node type on demand, logging fatal messages, and relaying debugger state and
 * messages. The two require methods check the incoming MUSValue name before handing it on. Any
 * Exception they hit is recorded with MUSExceptionMonitor and logged rather than thrown back to
 * the native caller.
 */
package com.taobao.android.muise_sdk.bridge;

import android.support.annotation.Keep;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.devtool.MUSDevtoolAgent;
import com.taobao.android.muise_sdk.jni.MUSCommonNativeBridge;
import com.taobao.android.muise_sdk.module.MUSModuleManager;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.ui.UINodeRegistry;
import com.taobao.android.muise_sdk.util.CalledByNative;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.io.Serializable;

@Keep
@CalledByNative
public class MUSCommonBridge implements Serializable {

    /*
     * @calledby jni, must public
     */
    @Keep
    @CalledByNative
    @WorkerThread
    public static void requireModule(MUSValue name){
        try {
            if(name == null){
                MUSLog.w("requireModule", "name is null");
                return;
            }
            // The string is used only for the checks and the manager lookups. The native side is
            // later given the original MUSValue.
            String moduleName = name.getStringValue();
            if (TextUtils.isEmpty(moduleName)) {
                MUSLog.w("[MUSCommonBridge] requireModule moduleName is empty");
                return;
            }
            // The module must be registered with MUSModuleManager before its methods are fetched.
            // An unregistered name only logs a warning and registers nothing with native.
            if (!MUSModuleManager.isModuleAvailable(moduleName)) {
                MUSLog.w("[MUSCommonBridge] requireModule module " + moduleName + " is not registered");
                return;
            }
            // Sends the original MUSValue name to native, together with the method list looked up
            // by its string form.
            MUSCommonNativeBridge.registerModule(name, MUSModuleManager.getModuleMethods(moduleName));
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSCommonBridge.requireModule", e);
            MUSLog.e(e);
        }
    }

    /*
     * @calledby jni, must public
     */
    @Keep
    @CalledByNative
    @WorkerThread
    public static void requireUINode(MUSValue type){
        try {
            if(type == null){
                MUSLog.w("requireUINode", "type is null");
                return;
            }
            String nodeType =  type.getStringValue();
            if (TextUtils.isEmpty(nodeType)) {
                MUSLog.w("[MUSCommonBridge] requireUINode nodeType is empty");
                return;
            }
            // Only the emptiness check uses the extracted string. The registry receives the
            // original MUSValue.
            UINodeRegistry.requireUINode(type);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSCommonBridge.requireUINode", e);
            MUSLog.e(e);
        }
    }

    @Keep
    @CalledByNative
    @WorkerThread
    public static void reportFatal(String msg) {
        // Only logs under the FATAL tag. Unlike the require methods, this has no try block and
        // records nothing with MUSExceptionMonitor.
        MUSLog.e("FATAL", msg);
    }

    @Keep
    @CalledByNative
    @WorkerThread
    public static boolean isDebuggerConnected() {
        return MUSDevtoolAgent.getInstance().isConnected();
    }

    @Keep
    @CalledByNative
    @WorkerThread
    public static void sendDebugMessage(String sessionId, String content){
        MUSDevtoolAgent.executeSendMessage(sessionId, content);
    }
}
