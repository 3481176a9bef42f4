// Stand-in for the sign-in SDK's read-only view of the session (com.taobao.login4android.api.Login).
package com.taobao.login4android.api;

/** The signed-in user as other SDKs read it; the same state as {@link com.taobao.login4android.Login}. */
public class Login {

    public static String getUserId() {
        return com.taobao.login4android.Login.getUserId();
    }

    public static String getNick() {
        return com.taobao.login4android.Login.getNick();
    }

    public static boolean checkSessionValid() {
        return com.taobao.login4android.Login.checkSessionValid();
    }

    public static String getHeadPicLink() {
        return null;
    }

    public static void login(boolean showUI) {
        com.taobao.login4android.Login.login(showUI, null);
    }

    public static String getSid() {
        return com.taobao.login4android.Login.getSid();
    }
}
