/*
 * Keeps one shared handle on the private "Splash_config" SharedPreferences file, opening the file
 * and a single Editor only on first use. Callers stage values through the Editor from getEditor,
 * then call applyChanges to write them. Edits from several callers pile up in that one Editor
 * until the next apply.
 */
package me.ele.application.ui.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;

public class SplashPreferences {
    /**
     * Checked at the start of each method: when the runtime supports the method's key, the call is
     * handed to it and the body is skipped.
     */
    private static transient IpChange $ipChange;

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    static {
        ReportUtil.addClassCallTime(554261085);
    }

    private static class SingletonHolder {
        public static SplashPreferences instance;

        static {
            ReportUtil.addClassCallTime(720814579);
            instance = new SplashPreferences();
        }
    }

    public static SplashPreferences getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43629")) {
            return (SplashPreferences) change.ipc$dispatch("43629", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    private SplashPreferences() {
    }

    public SharedPreferences getPreferences() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43634")) {
            return (SharedPreferences) change.ipc$dispatch("43634", new Object[]{this});
        }
        if (preferences == null) {
            preferences = BaseApplication.get().getSharedPreferences("Splash_config", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43623")) {
            return (SharedPreferences.Editor) change.ipc$dispatch("43623", new Object[]{this});
        }
        // A single Editor is reused, so values put by any caller stay pending until applyChanges.
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    public void applyChanges() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43619")) {
            change.ipc$dispatch("43619", new Object[]{this});
            return;
        }
        // apply() updates memory at once and writes the file in the background, returning no
        // result.
        getEditor().apply();
    }
}
