// Stand-in for the update SDK's runtime (com.taobao.update.framework.UpdateRuntime): what the SDK's
// parts share once the app has started it with UpdateManager.init.
package com.taobao.update.framework;

import android.content.Context;

import com.taobao.update.Config;
import com.taobao.update.UpdateManager;

public class UpdateRuntime {

    /** Days between two reminders of the same version: the config's updateIntervalDays. */
    public static int sUpdateIntervalDays;

    /** The app the SDK was started for; null before UpdateManager.init. */
    public static Context getContext() {
        Config config = UpdateManager.getInstance().getConfig();
        return config == null ? null : config.application;
    }
}
