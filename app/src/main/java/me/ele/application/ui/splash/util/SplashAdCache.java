/*
 * Keeps one shared SharedPreferences file, "Splash_AD_Cache", and one shared Editor on it, both
 * created on first request. Callers stage writes through getEditor() and then call commitAsync(),
 * which posts a commit of that same Editor through LooperHandler.
 */
package me.ele.application.ui.splash.util;

import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.looper.LooperHandler;

public class SplashAdCache {
    /**
     * When AndroidInstantRuntime.support accepts a method's key, that method passes its arguments
     * to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public static SplashAdCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35515")) {
            return (SplashAdCache) ipChange.ipc$dispatch("35515", new Object[0]);
        }
        return AdCacheHolder.instance;
    }

    private SplashAdCache() {
    }

    public SharedPreferences getPrefs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35516")) {
            return (SharedPreferences) ipChange.ipc$dispatch("35516", new Object[]{this});
        }
        if (this.prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            this.prefs = BaseApplication.get().getSharedPreferences("Splash_AD_Cache", 0);
        }
        return this.prefs;
    }

    public SharedPreferences.Editor getEditor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35513")) {
            return (SharedPreferences.Editor) ipChange.ipc$dispatch("35513", new Object[]{this});
        }
        // Every caller gets this one cached Editor, so a commit applies all changes staged since
        // the previous commit.
        if (this.editor == null) {
            this.editor = getPrefs().edit();
        }
        return this.editor;
    }

    public void commitAsync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35509")) {
            ipChange.ipc$dispatch("35509", new Object[]{this});
            return;
        }
        // The commit runs later inside the posted Runnable, so this method returns before the
        // write is done.
        LooperHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35580")) {
                    ipChange.ipc$dispatch("35580", new Object[]{this});
                } else {
                    SplashAdCache.this.getEditor().commit();
                }
            }
        });
    }

    /**
     * The JVM builds instance when AdCacheHolder is first initialized, which happens on the first
     * getInstance() call.
     */
    private static class AdCacheHolder {
        public static SplashAdCache instance = new SplashAdCache();
    }
}
