/*
 * Wraps the app's private "Splash_Config" preferences in one lazily created instance with a single
 * editor that every caller shares. The save methods put a value and post a commit. The stage
 * methods only put, leaving the caller to call commitInBackground once several values are staged,
 * as SplashDisplayStats.recordCount does. Every commit is posted to BackgroundHandler, so the
 * write leaves the calling thread and becomes visible to reads only after the posted task runs.
 */
package me.ele.application.ui.splash.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.looper.BackgroundHandler;

public class SplashPrefs {
    /**
     * Same patch hook as elsewhere: when AndroidInstantRuntime.support accepts a method id,
     * ipc$dispatch runs instead of the local body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private SharedPreferences prefs;
    /**
     * Shared by all callers of the singleton; puts from any caller accumulate here until some
     * commit writes them.
     */
    private SharedPreferences.Editor editor;

    public static SplashPrefs getInstance() {
        IpChange ipChange = $ipChange;
        // The instance lives in SingletonHolder, whose class is initialized on first use here, so
        // the constructor runs once without an explicit lock.
        return AndroidInstantRuntime.support(ipChange, "36674") ? (SplashPrefs) ipChange.ipc$dispatch("36674", new Object[0]) : SingletonHolder.INSTANCE;
    }

    private SplashPrefs() {
    }

    public SharedPreferences getPreferences() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36681")) {
            return (SharedPreferences) ipChange.ipc$dispatch("36681", new Object[]{this});
        }
        // Fetched on first use from BaseApplication.get(), so the application object must already
        // exist; the null check is not locked.
        if (prefs == null) {
            prefs = BaseApplication.get().getSharedPreferences("Splash_Config", Context.MODE_PRIVATE);
        }
        return prefs;

    }

    public SharedPreferences.Editor getEditor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36672")) {
            return (SharedPreferences.Editor) ipChange.ipc$dispatch("36672", new Object[]{this});
        }
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;

    }

    public void saveInt(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36697")) {
            ipChange.ipc$dispatch("36697", new Object[]{this, key, value});
            return;
        }
        getEditor().putInt(key, value);
        commitInBackground();

    }

    public void saveString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36717")) {
            ipChange.ipc$dispatch("36717", new Object[]{this, key, value});
            return;
        }
        getEditor().putString(key, value);
        commitInBackground();

    }

    public void saveLong(String key, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36709")) {
            ipChange.ipc$dispatch("36709", new Object[]{this, key, value});
            return;
        }
        getEditor().putLong(key, value);
        commitInBackground();

    }

    public void saveBoolean(String key, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36685")) {
            ipChange.ipc$dispatch("36685", new Object[]{this, key, value});
            return;
        }
        getEditor().putBoolean(key, value);
        commitInBackground();

    }

    /**
     * Puts without committing; the value stays pending on the shared editor until
     * commitInBackground is called by this caller or any other.
     */
    public void stageInt(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36693")) {
            ipChange.ipc$dispatch("36693", new Object[]{this, key, value});
            return;
        }
        getEditor().putInt(key, value);

    }

    public void stageString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36713")) {
            ipChange.ipc$dispatch("36713", new Object[]{this, key, value});
            return;
        }
        getEditor().putString(key, value);

    }

    /**
     * Takes a boxed Long that putLong unboxes, so passing null throws NullPointerException;
     * primitive longs from callers are autoboxed.
     */
    public void stageLong(String key, Long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36702")) {
            ipChange.ipc$dispatch("36702", new Object[]{this, key, value});
            return;
        }
        getEditor().putLong(key, value);

    }

    public void commitInBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36668")) {
            ipChange.ipc$dispatch("36668", new Object[]{this});
            return;
        }
        // The commit runs later and writes whatever is pending on the shared editor at that
        // moment. Values staged after posting but before the task runs are therefore written by
        // this same commit.
        BackgroundHandler.post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36619")) {
                    ipChange.ipc$dispatch("36619", new Object[]{this});
                    return;
                }
                getEditor().commit();

            }
        });

    }

    private static class SingletonHolder {

        public static SplashPrefs INSTANCE = new SplashPrefs();
    }

}
