// Stand-in for the APM SDK's public face (com.taobao.application.common.ApmManager).
package com.taobao.application.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.application.common.impl.ApmImpl;
import com.taobao.tao.Globals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the APM SDK tells the app about itself. */
public class ApmManager {
    private static final List<Apm.OnApmEventListener> EVENT_LISTENERS = new CopyOnWriteArrayList<>();

    /** The activity last created, started or resumed, while it lives. */
    public static Activity getTopActivity() {
        return ApmImpl.instance().getTopActivity();
    }

    /** The facts the APM's device helper recorded (its "apm_device_info" preferences). */
    public static IAppPreferences getAppPreferences() {
        final SharedPreferences preferences =
                Globals.getApplication().getSharedPreferences("apm_device_info", Context.MODE_PRIVATE);
        return new IAppPreferences() {
            @Override
            public int getInt(String key, int defaultValue) {
                return preferences.getInt(key, defaultValue);
            }

            @Override
            public float getFloat(String key, float defaultValue) {
                return preferences.getFloat(key, defaultValue);
            }
        };
    }

    /** Keeps the listener of app-level events; the APM engine that would send them is not here. */
    public static void addApmEventListener(Apm.OnApmEventListener listener) {
        if (listener != null) {
            EVENT_LISTENERS.add(listener);
        }
    }
}
