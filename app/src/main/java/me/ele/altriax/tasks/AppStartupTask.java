/*
 * Startup task that, when initAppSettingManager is called, asks OKProvider for the
 * application-scoped SettingsManager singleton.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.AppSettingManagerBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.application.SettingsManager;
import me.ele.component2.OKProvider;

public class AppStartupTask extends TraceStarter implements AppSettingManagerBridge {

    public AppStartupTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initAppSettingManager() {
        // The returned SettingsManager is not stored here, so any code that needs it must fetch it
        // again through OKProvider.
        OKProvider.ofApplicationLocked(context).toApplicationScope().getSingleton(SettingsManager.class);
    }

}
