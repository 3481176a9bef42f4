/*
 * Runs deferred startup work on the TaskExecutor, off the caller's thread: it refreshes config,
 * notifies the bridge, loads persisted script config and registers the pv receiver.
 */
package com.taobao.android.behavix;

import com.taobao.android.behavix.adapter.BXBRBridge;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.behavixswitch.ConfigManager;
import com.taobao.android.behavix.feature.IPVBaseFeature;
import com.taobao.android.behavix.utils.BaseSafeRunnable;
import com.taobao.android.behavix.utils.TaskExecutor;
import com.taobao.android.testutils.JsBridgeBehaviXConfig;

/**
 * Description: 初始化一些延时性的任务
 */
public class BxDelayInitTask extends BaseSafeRunnable {
    private BxDelayInitTask(String name) {
        super(name);
    }

    @Override
    public void safeRun() {
        ConfigManager.getInstance().updateConfig();
        BXBRBridge.notifyBXDelayInit();
        JsBridgeBehaviXConfig.initPersistScriptConfig();
        IPVBaseFeature.registerReceiver();
    }

    /**
     * Guards against repeated submission, but only while the bxInitOnce config is true, which is
     * its default. If it is false, each call submits the task again.
     */
    private static boolean sIsInit = false;
    public static void init(String name) {
        if (sIsInit && BehaviXSwitch.getBoolConfig("bxInitOnce", true)) {
            return;
        }
        sIsInit = true;
        TaskExecutor.getInstance().submit(new BxDelayInitTask(name));
    }

}
