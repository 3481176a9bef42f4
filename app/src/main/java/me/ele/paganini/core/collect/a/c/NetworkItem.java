package me.ele.paganini.core.collect.a.c;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

public class NetworkItem implements CollectItem {
    static {
        ReportUtil.addClassCallTime(787960856);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NetworkItem.class);
    }

    @Override
    public native String a();

    /**
     * This field is per instance and starts at 0, so a new NetworkItem never inherits another
     * instance's status.
     */
    private int status = 0;

    private native String a(Context context);

    @Override
    public native int a(Context context, DataStore dataStore);
}
