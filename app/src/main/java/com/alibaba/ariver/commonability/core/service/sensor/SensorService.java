package com.alibaba.ariver.commonability.core.service.sensor;

import android.content.Context;

import com.alibaba.ariver.commonability.core.adapter.Callback;
import com.alibaba.ariver.commonability.core.adapter.LifeCycle;
import com.alibaba.fastjson.JSONObject;

/**
 * Base class of sensor services. Sensor data is delivered through the {@link Callback} passed to
 * {@link #register(Callback)}.
 */
public abstract class SensorService implements LifeCycle {
    public static final int DELAY_NORMAL = 200;
    public static final int DELAY_UI = 60;
    public static final int DELAY_GAME = 20;

    /**
     * Creates the service by delegating to {@code onCreate}.
     */
    public void create(Context context, JSONObject params) {
        onCreate(context, params);
    }

    /**
     * Starts delivering sensor data to the given callback.
     */
    public abstract void register(Callback callback);

    /**
     * Unregisters the sensor before {@code onDestroy} is called.
     */
    public void destroy() {
        // Stop delivery first so the callback gets no data while onDestroy tears the service down.
        unregister();
        onDestroy();
    }

    /**
     * Called by destroy, so it must also cope with being called when register never ran.
     */
    public abstract void unregister();
}
