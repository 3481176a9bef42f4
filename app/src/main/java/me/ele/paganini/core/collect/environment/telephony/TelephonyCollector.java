/*
 * A CollectItem whose natives all return maps, one built from a list of CellInfo, plus a static
 * map-returning native; it keeps a TelephonyManager field that starts as null.
 */
package me.ele.paganini.core.collect.environment.telephony;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class TelephonyCollector implements CollectItem {

    static {
        ReportUtil.addClassCallTime(-174197752);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", TelephonyCollector.class);
    }

    /**
     * Package-private and null until assigned; no Java code here assigns it.
     */
    TelephonyManager telephonyManager = null;

    private native Map<String, Object> a(List<CellInfo> cellInfos);

    public static native Map<String, Object> b();

    private native Map<String, Object> b(Context context);

    private native Map<String, Object> a(Context context);

    @Override
    public native int a(Context context, DataStore store);

    @Override
    public native String a();
}
