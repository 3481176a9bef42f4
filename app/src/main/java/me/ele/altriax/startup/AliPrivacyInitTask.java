/*
 * Wraps the AliPrivacy library's setup as a launch task named "AliPrivacy", so the launcher can
 * run it with the application the task was built from.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.wireless.aliprivacyext.AliPrivacy;

import me.ele.altriax.launcher.real.time.data.LaunchTask;

public class AliPrivacyInitTask extends LaunchTask {
    private static AliPrivacyInitTask instance;

    /**
     * The first call's application is cached with the instance, and later calls return that object
     * and ignore their argument; the public constructor still allows separate instances under
     * other names.
     */
    public static AliPrivacyInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new AliPrivacyInitTask(application, "AliPrivacy");
        }
        return instance;
    }

    public AliPrivacyInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doRun() {
        AliPrivacy.init(application);
    }

}
