/*
 * Starts the device hardware evaluation once per process when the onEventK callback fires. An
 * AliHardwareInitializer is given the inherited context and the MainPoster handler. Its
 * level-change listener writes each reported device level and score through Device. Static
 * getInstance overloads lazily create one shared instance.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.AliHardwareInitializer;
import com.taobao.android.launcher.device.Device;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackH;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.thread.MainPoster;

public class DeviceEvaluateTask extends TraceStarter implements BridgeCallbackH {

    private static DeviceEvaluateTask instance;

    /**
     * Static, so only the first onEventK call across all instances wins compareAndSet(false, true)
     * and builds and starts the initializer.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    public static DeviceEvaluateTask getInstance(@NonNull ApplicationContext context) {
        if (null == instance) {
            instance = new DeviceEvaluateTask(context);
        }
        return instance;
    }

    public static DeviceEvaluateTask getInstance(@NonNull Application context) {
        try {
            if (null == instance) {
                // An Application that is not an ApplicationContext makes this cast throw; the
                // exception is caught and the current instance, possibly null, is returned.
                instance = new DeviceEvaluateTask((ApplicationContext) context);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public DeviceEvaluateTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventK() {
        if (started.compareAndSet(false, true)) {
            AliHardwareInitializer initializer = new AliHardwareInitializer();
            initializer.setAppContext(context)
                    .setHandler(MainPoster.getHandler())
                    .setLevelChangedListener(new AliHardwareInitializer.HardwareListener() {
                        @Override
                        public void onDeviceLevelChanged(int deviceLevel, float level) {
                            Device.writeDeviceLevelAndScore(deviceLevel, level);
                        }
                    });
            initializer.start();
        }
    }
}
