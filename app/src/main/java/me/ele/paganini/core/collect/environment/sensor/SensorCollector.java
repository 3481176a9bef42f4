package me.ele.paganini.core.collect.environment.sensor;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

/**
 * Native collector that writes into a DataStore. The library loads in the static block, before any
 * native method here can be called; if it is missing, both a methods throw
 * UnsatisfiedLinkError.
 */
public class SensorCollector implements CollectItem {
    static {
        ReportUtil.addClassCallTime(-174194869);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SensorCollector.class);
    }

    /**
     * No Java code assigns this field, so only the native methods can set or read it.
     */
    private SensorMonitor monitor = null;

    @Override
    public native int a(Context context, DataStore store);

    @Override
    public native String a();
}
