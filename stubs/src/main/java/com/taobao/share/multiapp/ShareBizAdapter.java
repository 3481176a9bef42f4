// Stand-in for the share SDK's host adapter (com.taobao.share.multiapp.ShareBizAdapter).
package com.taobao.share.multiapp;

import android.app.Application;

import com.taobao.tao.Globals;

/** Gives the share SDK what it needs from the host app. */
public class ShareBizAdapter {

    private static final ShareBizAdapter INSTANCE = new ShareBizAdapter();

    private final AppEnv appEnv = new AppEnv();

    public static ShareBizAdapter getInstance() {
        return INSTANCE;
    }

    public AppEnv getAppEnv() {
        return appEnv;
    }

    /** The host app's environment. */
    public static class AppEnv {
        public Application getApplication() {
            return Globals.getApplication();
        }
    }
}
