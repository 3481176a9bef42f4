/*
 * Connects the on-device AI framework to this app's hardware scoring and startup. getDeviceLevel
 * turns the numeric hardware score into one of the framework's level strings. walleInitSuccess
 * runs once initialization succeeds: it logs, marks ElemDAI as initialized and calls
 * initJarvisEngine. If a run-model name is configured, it also schedules one test run of that
 * model three seconds later.
 */
package me.ele.warlock.walle.adapter;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.tmall.android.dai.adapter.impl.DeviceImpl;
import com.tmall.android.dai.internal.util.DeviceLevel;

import java.util.concurrent.TimeUnit;

import me.ele.warlock.walle.ElemDAI;
import me.ele.warlock.walle.config.DAIConfigCenter;
import me.ele.warlock.walle.utils.LogUtil;
import me.ele.warlock.walle.utils.ScheduleService;

public class ElemDeviceAdapter extends DeviceImpl {

    private static final String LOG_TAG = "ElemDeviceAdapter";

    @Override
    public String getDeviceLevel() {

        // A score of 0 maps to high, 1 to medium, and any other value to low.
        int deviceLevel = AliHardware.getDeviceLevel();

        if (deviceLevel == 1) {
            return DeviceLevel.LEVEL_MED;
        } else if (deviceLevel == 0) {
            return DeviceLevel.LEVEL_HIGH;
        }
        return DeviceLevel.LEVEL_LOW;
    }

    @Override
    public void walleInitSuccess() {
        LogUtil.debug(LOG_TAG, "walle init success");
        LogUtil.realtimeLogWalle("end_init", true, "");
        ElemDAI.isDAIInitialized = true;
        ElemDAI.initJarvisEngine();

        final String runModelName = DAIConfigCenter.getConfigValue("ELEM_WALLE_RUNMODEL");
        // A missing or empty ELEM_WALLE_RUNMODEL value skips the delayed test run.
        if (!TextUtils.isEmpty(runModelName)) {
            try {
                ScheduleService service = ScheduleService.getInstance();
                if (service != null) {
                    service.acquireScheduledExecutor().schedule(new Runnable() {
                        @Override
                        public void run() {

                            // The inner catch keeps a failing model run from escaping the
                            // scheduled task.
                            try {
                                ElemDAI.testRunModelWithName(runModelName);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }
                    }, 3, TimeUnit.SECONDS);
                }
            } catch (Throwable e) {
                // The outer catch keeps a failure to get or use the executor inside this callback.
                e.printStackTrace();
            }

        }

    }

}
