/*
 * A CollectItem whose every method is native, with four static helpers beside the two CollectItem
 * overrides; the static initializer loads the library before any of them can run.
 */
package me.ele.paganini.core.collect.device;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class DeviceInfoCollector implements CollectItem {

    static {
        // These calls come before the library load, so they still run even if loading then fails.
        ReportUtil.addClassCallTime(789807898);
        ReportUtil.addClassCallTime(-981940749);
        // Class initialization runs this before any static native call or instance creation; a
        // native left unbound would throw UnsatisfiedLinkError when called.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DeviceInfoCollector.class);
    }

    public static native int a(Context context);

    public static native int b();

    public static native float c();

    public static native float d();

    @Override
    public native int a(Context context, DataStore store);

    @Override
    public native String a();
}
