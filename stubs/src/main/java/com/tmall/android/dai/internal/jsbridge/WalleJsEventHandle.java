/* Stand-in for the on-device compute SDK's JS bridge: the handlers that carry model results to pages and
 * page calls to the SDK. A bridge's registration runs once, when it is first needed. */
package com.tmall.android.dai.internal.jsbridge;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WalleJsEventHandle {
    /** Sends an event with its JSON data to the pages. */
    public interface JavaToJsHandle {
        void sendToJs(String event, String data);
    }

    private static final Map<String, WalleJsToJavaBridgeRegisterCallBack> CALLBACKS = new HashMap<>();
    private static final Set<String> REGISTERED = new HashSet<>();
    private static volatile JavaToJsHandle sJavaToJsHandle;

    public static synchronized void setWalleJsToJavaBridgeRegisterCallBack(String name, WalleJsToJavaBridgeRegisterCallBack callBack) {
        CALLBACKS.put(name, callBack);
        REGISTERED.remove(name);
    }

    /** Runs the named bridge's registration if it has not run yet; false when no such bridge is known. */
    public static synchronized boolean ensureRegistered(String name) {
        WalleJsToJavaBridgeRegisterCallBack cb = CALLBACKS.get(name);
        if (cb == null) {
            return false;
        }
        if (REGISTERED.add(name)) {
            cb.register();
        }
        return true;
    }

    public static void setJavaToJsHandle(JavaToJsHandle handle) {
        sJavaToJsHandle = handle;
    }

    /** Sends the event to the pages; false when no handle is set. */
    public static boolean sendToJs(String event, String data) {
        JavaToJsHandle h = sJavaToJsHandle;
        if (h == null) {
            return false;
        }
        h.sendToJs(event, data);
        return true;
    }
}
