/*
 * A CollectItem implemented entirely in native code, with three more instance methods beside the
 * two overrides; the only Java logic is the static initializer that loads the library.
 */
package me.ele.paganini.core.collect.device;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class NetworkCollector implements CollectItem {

    static {
        ReportUtil.addClassCallTime(789807899);
        ReportUtil.addClassCallTime(-981940749);
        // Loading here ensures the natives are bound before any instance exists.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NetworkCollector.class);
    }

    private native String c(Context context);

    @Override
    public native int a(Context context, DataStore store);

    public native long a(Context context);

    @Override
    public native String a();

    public native long b(Context context);
}
