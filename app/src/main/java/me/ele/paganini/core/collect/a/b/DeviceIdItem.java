package me.ele.paganini.core.collect.a.b;

import android.annotation.SuppressLint;
import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

public class DeviceIdItem implements CollectItem {
    static {
        ReportUtil.addClassCallTime(787959899);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DeviceIdItem.class);
    }

    /**
     * Because this is static, one value is shared by every instance in the process. It starts
     * null, and no Java code here assigns it.
     */
    private static String cachedId = null;

    @Override
    public native String a();

    @Override
    @SuppressLint("HardwareIds")
    public native int a(Context context, DataStore dataStore);

    private native void a(DataStore dataStore, String str);
}
