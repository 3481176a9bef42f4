/*
 * CheckBase is a static facade that sends report and destroy calls to the current
 * CheckBaseService. That service starts as the default implementation and is replaced by the
 * plugin's service once the plugin installs. init works only on its first call. If the "checkSDK"
 * plugin is already installed, it asks for the plugin's service right away; otherwise it checks
 * once a second on a Timer.
 */
package com.selnelor.checksdk;

import android.app.Application;

import com.selnelor.checksdkservice.CheckBaseService;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.dynamic.Callback2;
import me.ele.dynamic.plugin.SplitPluginManager;

public class CheckBase {

    /**
     * Reassigned only in the install callback's onSuccess, so until then every call reaches the
     * default implementation.
     */
    private static CheckBaseService instance = new CheckBaseDefaultImpl();
    private static final AtomicBoolean isInit = new AtomicBoolean(false);
    private static Application context;

    private static final Callback2 PluginInstallCallBack = new Callback2() {

        @Override
        public void onSuccess(final Object service) {
            final CheckBaseService tempService = (CheckBaseService) service;
            // Initialising before the assignment means report and destroy reach the plugin service
            // only after init has run on it.
            tempService.init(context);
            instance = tempService;
            LogUtil2.verbose("CheckSDKPlugin", "install selnelor plugin success");
        }

        @Override
        public void onFailure(Exception ex) {
            LogUtil2.verbose("CheckSDKPlugin", "cannot install selnelor plugin");
        }
    };

    public static String report(final Map<String, Object> data) {
        return instance.report(data);
    }

    public static void init(final Application context) {
        // Only the first caller gets past this, and later calls return even if that first one is
        // still waiting on the timer.
        if (!isInit.compareAndSet(false, true)) {
            return;
        }

        // Kept so the install callback and the timer task can pass it to the plugin.
        CheckBase.context = context;

        try {
            final SplitPluginManager splitPluginManager = SplitPluginManager.getInstance();
            if (splitPluginManager.isPluginInstalled("checkSDK")) {
                LogUtil2.verbose("CheckSDKPlugin", "selnelor plugin installed");
                SplitPluginManager.getInstance().installPluginByService(context, CheckBaseService.class,
                        PluginInstallCallBack);
                return;
            }
        } catch (final IllegalStateException e) {
            LogUtil2.verbose("CheckSDKPlugin", "plugin manager not init");
            LogUtil2.verbose("CheckSDKPlugin", "err msg: " + e.getMessage());
        }

        LogUtil2.verbose("CheckSDKPlugin", "wait plugin installing");

        // Poll once a second until the plugin module is installed
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // Runs start at once and repeat every 1000 ms, so tryCount first exceeds 100 on the
            // 102nd run, about 101 seconds in.
            int tryCount = 0;

            @Override
            public void run() {
                if (tryCount > 100) {
                    LogUtil2.verbose("CheckSDKPlugin", "too long time to wait for selnelor plugin install");
                    timer.cancel();
                }
                if (SplitPluginManager.getInstance().isModuleInstalled("checkSDK")) {
                    LogUtil2.verbose("CheckSDKPlugin", "selnelor plugin installed");
                    SplitPluginManager.getInstance().installPluginByService(context, CheckBaseService.class,
                            PluginInstallCallBack);
                    timer.cancel();
                }
                tryCount++;
            }
        }, 0, 1000);
    }

    /**
     * Goes to whichever service is current, the default one if the plugin never installed.
     */
    public static void destroy() {
        instance.destroy();
    }
}
