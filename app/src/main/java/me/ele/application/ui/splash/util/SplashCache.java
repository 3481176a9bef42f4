/*
 * Keeps one lazily opened private SharedPreferences file named "Splash_AD_Cache" and a single
 * shared Editor for it. Callers stage writes through getEditor() and then call
 * commitInBackground(), which commits every staged change together on BackgroundHandler.
 */
package me.ele.application.ui.splash.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.base.BaseApplication;
import me.ele.base.looper.BackgroundHandler;

public class SplashCache {

    private static class Holder {
        public static SplashCache INSTANCE = new SplashCache();
    }

    public static SplashCache getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SplashCache() {

    }

    public SharedPreferences getPreferences() {
        if (prefs == null) {
            // Opened on first use through the application context, so BaseApplication must already
            // exist by then.
            prefs = BaseApplication.get().getSharedPreferences("Splash_AD_Cache", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            // Reused on every call, so writes from separate callers land in the same pending batch
            // until a commit.
            editor = getPreferences().edit();
        }
        return editor;
    }

    /**
     * 在后台执行提交操作
     */
    public void commitInBackground() {
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                getEditor().commit();
            }
        });
    }
}
