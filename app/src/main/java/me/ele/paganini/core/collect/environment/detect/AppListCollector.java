/*
 * A CollectItem whose helpers are all static and native, one of them returning a Set of strings;
 * only the two overrides are instance methods.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class AppListCollector implements CollectItem {

    static {
        ReportUtil.addClassCallTime(-174195820);
        ReportUtil.addClassCallTime(-981940749);
        // Class initialization runs this block first, so the natives are bound before the first
        // call.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AppListCollector.class);
    }

    public static native Set<String> b();

    private native static boolean a(String pkg);

    private native static String c();

    @Override
    public native int a(Context context, DataStore store);

    @Override
    public native String a();
}
