package me.ele.paganini.core.collect;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class CollectManager {

    static {
        ReportUtil.addClassCallTime(-981940750);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", CollectManager.class);
    }

    /**
     * The list starts empty and the three counters start at zero. No Java code here changes them
     * after construction.
     */
    private ArrayList<CollectItem> collectors = null;
    private int totalCount = 0;
    private int pendingCount = 0;
    private int failCount = 0;

    public CollectManager() {
        collectors = new ArrayList<CollectItem>();
    }

    /**
     * The three overloads of a differ only by their parameters.
     */
    public native void a(CollectItem collectItem);

    public native void a();

    public native void a(Context context, DataStore dataStore);
}
