package me.ele.paganini.core.collect.b;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

/**
 * The class exposes only the two CollectItem methods. All of its behaviour lives in the native
 * library loaded below.
 */
public class MiscItem implements CollectItem {
    static {
        ReportUtil.addClassCallTime(1247746885);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", MiscItem.class);
    }

    @Override
    public native String a();

    @Override
    public native int a(Context context, DataStore dataStore);
}
