/*
 * A CollectItem with many private natives that take a Context, four returning int and three
 * returning String, plus three static boolean natives and the two overrides.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class SettingsCollector implements CollectItem {

    static {
        ReportUtil.addClassCallTime(-174195818);
        ReportUtil.addClassCallTime(-981940749);
        // Binding happens at class initialization, so the static helpers are ready on their first
        // call.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SettingsCollector.class);
    }

    public native static boolean b();

    private native static boolean c();

    private native static boolean d();

    private native int a(Context context);

    private native int d(Context context);

    private native int f(Context context);

    private native int g(Context context);

    private native String b(Context context);

    private native String c(Context context);

    private native String e(Context context);

    @Override
    public native int a(Context context, DataStore store);

    @Override
    public native String a();
}
