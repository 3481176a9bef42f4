package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ActivityPauseHandler;
import me.ele.configmanager.ConfigManager;

/**
 * Launch task behind BridgeRegistry.activityPauseHandler: the config step (InitElemeConfig)
 * starts the app's online config manager through it.
 */
public class AppConfigDelegate extends TraceHelper implements ActivityPauseHandler {

    public AppConfigDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEvent() {
        beginTrace("AppConfigDelegate#initConfig");
        // init() runs once per process; later calls return at once.
        ConfigManager.init();
        endTrace();
    }
}
