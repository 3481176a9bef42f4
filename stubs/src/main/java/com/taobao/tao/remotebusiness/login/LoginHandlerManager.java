/*
 * Stand-in for the maker's network client SDK's LoginHandlerManager: the listener each client instance hands to its login.
 */
package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.TBSdkLog;

public final class LoginHandlerManager {

    private static final Map<String, onLoginListener> HANDLERS = new ConcurrentHashMap<>();

    private LoginHandlerManager() {
    }

    /** The login listener of an instance: it logs each end of a login. */
    public static onLoginListener getLoginHandler(final String instanceId) {
        String id = instanceId == null ? "INNER" : instanceId;
        return HANDLERS.computeIfAbsent(id, key -> new onLoginListener() {
            @Override
            public void onLoginSuccess() {
                TBSdkLog.i("mtopsdk.LoginHandler", key + " login succeeded");
            }

            @Override
            public void onLoginFail() {
                TBSdkLog.i("mtopsdk.LoginHandler", key + " login failed");
            }

            @Override
            public void onLoginCancel() {
                TBSdkLog.i("mtopsdk.LoginHandler", key + " login cancelled");
            }
        });
    }
}
