/*
 * A CollectItem with a third native method that takes an Intent; all three methods are native and
 * are bound when the static initializer loads the library.
 */
package me.ele.paganini.core.collect.environment.broadcast;

import android.content.Context;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class BroadcastCollector implements CollectItem {

    static {
        ReportUtil.addClassCallTime(-174196791);
        ReportUtil.addClassCallTime(-981940749);
        // This runs at class initialization, before any instance method can be invoked.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", BroadcastCollector.class);
    }

    public native int a(Intent intent);

    @Override
    public native int a(Context context, DataStore store);

    @Override
    public native String a();
}
