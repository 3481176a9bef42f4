package me.ele.paganini.core.collect.environment.sensor;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;

/**
 * Implements CollectItem with both methods native: one returns a String, the other takes a Context
 * and a DataStore sink and returns an int. The sensorListener field starts null and no Java code
 * here assigns it.
 */
public class SensorInfoCollector implements CollectItem {

    private SensorListener sensorListener = null;

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native String a();

    @Override
    public native int a(final Context context, final DataStore sink);
}
