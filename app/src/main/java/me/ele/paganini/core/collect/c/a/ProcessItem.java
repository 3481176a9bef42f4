package me.ele.paganini.core.collect.c.a;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

/**
 * Same shape as MiscItem: the static block binds the library, and both CollectItem methods are
 * native.
 */
public class ProcessItem implements CollectItem {
    static {
        ReportUtil.addClassCallTime(789805976);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ProcessItem.class);
    }

    @Override
    public native String a();

    @Override
    public native int a(Context context, DataStore dataStore);
}
