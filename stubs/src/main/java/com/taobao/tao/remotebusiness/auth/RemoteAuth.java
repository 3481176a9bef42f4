/*
 * Stand-in for the maker's network client SDK's RemoteAuth: the authorizations registered per client instance.
 */
package com.taobao.tao.remotebusiness.auth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public final class RemoteAuth {

    private static final Map<String, IMtopRemoteAuth> AUTHS = new ConcurrentHashMap<>();

    private RemoteAuth() {
    }

    public static void setAuthImpl(Mtop mtop, IMtopRemoteAuth auth) {
        if (auth != null) {
            AUTHS.put(mtop == null ? Mtop.Id.INNER : mtop.getInstanceId(), auth);
        }
    }

    public static IMtopRemoteAuth getAuth(Mtop mtop) {
        return AUTHS.get(mtop == null ? Mtop.Id.INNER : mtop.getInstanceId());
    }
}
