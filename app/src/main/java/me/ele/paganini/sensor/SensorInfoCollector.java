/*
 * A Collector2 for sensor data whose two interface methods are native, loaded by the static
 * initializer. It holds a SensorMonitor field that no Java code here assigns.
 */
package me.ele.paganini.sensor;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class SensorInfoCollector implements Collector2 {

    private SensorMonitor monitor = null;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native String a();

    @Override
    public native int a(Context context, NativeDataStore store);
}
