/*
 * The smallest CollectItem here, with only the two interface methods, both native and bound by the
 * library load in its static initializer.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class SystemInfoCollector implements CollectItem {

    static {
        ReportUtil.addClassCallTime(-174195822);
        ReportUtil.addClassCallTime(-981940749);
        // This must finish before either method is called, and class initialization ensures it
        // does.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SystemInfoCollector.class);
    }

    @Override
    public native int a(Context context, DataStore store);

    @Override
    public native String a();
}
