/*
 * Startup task that initializes the AliPrivacy SDK with the application. getInstance lazily
 * creates one shared instance named "AliPrivacy".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.wireless.aliprivacyext.AliPrivacy;

import me.ele.altriax.launcher.real.time.data.StartupTask;

/**
 * 隐私SDK初始化
 */
public class PrivacyInit extends StartupTask {

    /**
     * Built on the first getInstance call and returned by every later call.
     */
    private static PrivacyInit instance;


    public static PrivacyInit getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PrivacyInit(application, "AliPrivacy");
        }

        return instance;
    }

    public PrivacyInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // Passes the application that the StartupTask constructor stored.
        AliPrivacy.init(this.application);
    }
}
