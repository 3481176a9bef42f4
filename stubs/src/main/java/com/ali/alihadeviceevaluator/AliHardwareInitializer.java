/*
 * Stand-in for the device evaluator's start: measures the device once, on the given handler, and
 * tells the listener its level and score.
 */
package com.ali.alihadeviceevaluator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AliHardwareInitializer {

    private Context context;
    private Handler handler;
    private HardwareListener listener;

    public AliHardwareInitializer setAppContext(Context context) {
        this.context = context;
        return this;
    }

    public AliHardwareInitializer setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public AliHardwareInitializer setLevelChangedListener(HardwareListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (context != null) {
            DeviceMeasure.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        target.post(() -> {
            if (listener != null) {
                listener.onDeviceLevelChanged(AliHardware.getDeviceLevel(), AliHardware.getDeviceScore());
            }
        });
    }

    public interface HardwareListener {

        void onDeviceLevelChanged(int level, float score);
    }
}
