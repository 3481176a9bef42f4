package me.ele.paganini.core.collect.a.a;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

/**
 * The static natives need no instance; only the two CollectItem overrides do. Java callers outside
 * this class cannot reach the private f, g and h.
 */
public class SystemInfoItem implements CollectItem {
    static {
        ReportUtil.addClassCallTime(787958934);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SystemInfoItem.class);
    }

    @Override
    public native String a();

    @Override
    public native int a(Context context, DataStore dataStore);

    private static native int f();

    private static native int g();

    public static native String e();

    private static native String h();

    public static native long b();

    public static native long c();

    public static native long d();
}
