package com.taobao.login4android.session;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

/**
 * The signed-in session of the login SDK: its sid, user, nick and site. The sign-in service is not
 * rebuilt, so no sign-in ever fills it: it stays empty and is never valid.
 */
public class SessionManager {
    private static volatile SessionManager sInstance;

    private String sid;
    private String userId;
    private String nick;
    private int loginSite;
    private long sessionExpiredTime;

    private SessionManager() {
    }

    public static SessionManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SessionManager.class) {
                if (sInstance == null) {
                    sInstance = new SessionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A session with a sid that has not expired.
     */
    public synchronized boolean checkSessionValid() {
        return !TextUtils.isEmpty(sid) && System.currentTimeMillis() / 1000 < sessionExpiredTime;
    }

    public synchronized String getSid() {
        return sid;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getNick() {
        return nick;
    }

    public synchronized int getLoginSite() {
        return loginSite;
    }

    /**
     * Puts the session's cookies back into the web view's store; an empty session has none.
     */
    public void recoverCookie() {
    }

    /**
     * Drops all cookies of the web view's store.
     */
    public void clearCookieManager() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    public synchronized void clearSessionInfo() {
        sid = null;
        userId = null;
        nick = null;
        loginSite = 0;
        sessionExpiredTime = 0;
    }
}
