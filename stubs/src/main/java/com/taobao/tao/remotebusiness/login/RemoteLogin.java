/*
 * Stand-in for the maker's network client SDK's RemoteLogin: the logins registered per client instance.
 */
package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public final class RemoteLogin {

    private static final Map<String, IRemoteLogin> LOGINS = new ConcurrentHashMap<>();
    private static final IRemoteLogin DEFAULT = new DefaultLoginImpl();

    private RemoteLogin() {
    }

    private static String id(Mtop mtop) {
        return mtop == null ? Mtop.Id.INNER : mtop.getInstanceId();
    }

    public static void setLoginImpl(IRemoteLogin login) {
        setLoginImpl(null, login);
    }

    public static void setLoginImpl(Mtop mtop, IRemoteLogin login) {
        if (login != null) {
            LOGINS.put(id(mtop), login);
        }
    }

    public static IRemoteLogin getLogin(Mtop mtop) {
        IRemoteLogin login = LOGINS.get(id(mtop));
        return login == null ? DEFAULT : login;
    }

    public static boolean isSessionValid(Mtop mtop, String userInfo) {
        return getLogin(mtop).isSessionValid();
    }

    public static LoginContext getLoginContext() {
        return getLoginContext(null, null);
    }

    public static LoginContext getLoginContext(Mtop mtop, String userInfo) {
        return getLogin(mtop).getLoginContext();
    }

    public static void login(Mtop mtop, String userInfo, boolean showLoginUI, Object context) {
        IRemoteLogin login = getLogin(mtop);
        if (!login.isLogining()) {
            login.login(LoginHandlerManager.getLoginHandler(id(mtop)), showLoginUI);
        }
    }
}
