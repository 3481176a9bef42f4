package me.ele.paganini.core.collect.a.b;

import android.annotation.SuppressLint;
import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

public class HardwareIdItem implements CollectItem {
    static {
        ReportUtil.addClassCallTime(787959898);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", HardwareIdItem.class);
    }

    @Override
    public native String a();

    /**
     * The lint suppression only silences the HardwareIds check at build time. It grants no
     * permission and changes nothing at runtime.
     */
    @Override
    @SuppressLint("HardwareIds")
    public native int a(Context context, DataStore dataStore);
}
