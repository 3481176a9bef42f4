/*
 * Startup task that, when onSetting fires, resolves SettingManager synchronously from the
 * application-scoped provider so the instance is created ahead of later use.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AppSettingBridge;
import me.ele.application.SettingManager;
import me.ele.component2.ProviderScope;

public class ModuleLoadTask extends AggregationTracer implements AppSettingBridge {

    public ModuleLoadTask(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * The SettingManager returned by get2 is discarded; only the lookup's side effect of creating
     * it matters.
     */
    @Override
    public void onSetting() {
        //预加载
        ProviderScope
                .forApplicationSync(context)
                .applicationScope()
                .get2(SettingManager.class);
    }
}
