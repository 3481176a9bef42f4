// Stand-in for the QQ connect SDK (com.tencent.tauth): no QQ app is on this machine, so sign-in and sharing fail as without the app.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The link to QQ for one app id. With no QQ app here, sign-in and sharing end at once in the
 * listener's onError (code -6, "QQ is not installed"); the session is what setOpenId and
 * setAccessToken last set.
 */
public class Tencent {
    public static final int ERROR_NOT_INSTALLED = -6;
    private static volatile boolean permissionGranted;
    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAtMillis;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether the user allowed the SDK to read device data; the program sets it after its privacy prompt. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Hands a result that QQ sent back to the listener; none comes back here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Context context, String scope, IUiListener listener) {
        notInstalled(listener);
        return ERROR_NOT_INSTALLED;
    }

    public void shareToQQ(Context context, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Context context, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** The token and how many seconds it lasts from now. */
    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        try {
            expiresAtMillis = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
        } catch (NumberFormatException e) {
            expiresAtMillis = 0;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAtMillis;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAtMillis = 0;
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
    }
}
