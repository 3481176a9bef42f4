package me.ele.paganini.core.collect.a.b;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

/**
 * 关于advertisingId
 */
public class AdvertisingIdItem implements CollectItem {
    static {
        ReportUtil.addClassCallTime(787959896);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AdvertisingIdItem.class);
    }

    /**
     * Until something sets them, the numeric fields are 0 and the strings are null.
     */
    private String deviceId;
    private String serial;
    private String model;
    private int width;
    private int height;
    private int density;
    private int rotation;
    /**
     * A final field with a constant initializer is a compile-time constant, so Java reads of it
     * are inlined as "ifa".
     */
    private final String type = "ifa";

    public AdvertisingIdItem() {
    }

    @Override
    public native String a();

    private native String a(Context context);

    private native void b(Context context);

    @Override
    public native int a(Context context, DataStore dataStore);

    public native String b();

    @Override
    public native String toString();
}
