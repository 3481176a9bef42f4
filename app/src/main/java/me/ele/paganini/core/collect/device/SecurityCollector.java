/*
 * A CollectItem backed wholly by native methods: two public and two private static helpers plus
 * the two instance overrides, all bound by the library load in the static initializer.
 */
package me.ele.paganini.core.collect.device;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class SecurityCollector implements CollectItem {

    static {
        ReportUtil.addClassCallTime(789807900);
        ReportUtil.addClassCallTime(-981940749);
        // This must come before every native call, and class initialization guarantees that order.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SecurityCollector.class);
    }

    public static native boolean a(Context context);

    public static native int b(Context context);

    private static native boolean c(Context context);

    private static native int d(Context context);

    @Override
    public native int a(Context context, DataStore store);

    @Override
    public native String a();
}
