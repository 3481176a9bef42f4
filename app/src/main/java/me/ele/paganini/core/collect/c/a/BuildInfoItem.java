package me.ele.paganini.core.collect.c.a;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

/**
 * Besides the CollectItem pair, five public natives, a through e, each take a Context and return a
 * String.
 */
public class BuildInfoItem implements CollectItem {
    static {
        ReportUtil.addClassCallTime(789805977);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", BuildInfoItem.class);
    }

    @Override
    public native String a();

    @Override
    public native int a(Context context, DataStore dataStore);

    public native String a(Context context);

    public native String b(Context context);

    public native String c(Context context);

    public native String d(Context context);

    public native String e(Context context);
}
