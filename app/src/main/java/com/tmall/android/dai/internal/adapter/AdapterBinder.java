/* Stand-in for the on-device compute SDK's adapter registry: the adapters the app registers, else the SDK's
 * default implementations. It names the SDK's adapter types, so it stays beside them until they are in the build. */
package com.tmall.android.dai.internal.adapter;

import com.tmall.android.dai.adapter.BizAdapter;
import com.tmall.android.dai.adapter.CrashReporterAdapter;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.adapter.OrangeConfigAdapter;
import com.tmall.android.dai.adapter.impl.CrashReporterImpl;
import com.tmall.android.dai.adapter.impl.OrangeConfigImpl;

public class AdapterBinder {
    private static volatile DAIUserAdapter sUserAdapter;
    private static volatile BizAdapter sBizAdapter;
    private static volatile OrangeConfigAdapter sOrangeAdapter = new OrangeConfigImpl();
    private static volatile CrashReporterAdapter sCrashReporterAdapter = new CrashReporterImpl();

    public static void registerUserAdapter(DAIUserAdapter adapter) {
        sUserAdapter = adapter;
    }

    /** The app's user adapter; null until the app registers one. */
    public static DAIUserAdapter getUserAdapter() {
        return sUserAdapter;
    }

    public static void registerBizAdapter(BizAdapter adapter) {
        sBizAdapter = adapter;
    }

    public static BizAdapter getBizAdapter() {
        return sBizAdapter;
    }

    public static void registerOrangeAdapter(OrangeConfigAdapter adapter) {
        if (adapter != null) {
            sOrangeAdapter = adapter;
        }
    }

    public static OrangeConfigAdapter getOrangeAdapter() {
        return sOrangeAdapter;
    }

    public static void registerCrashReporterAdapter(CrashReporterAdapter adapter) {
        if (adapter != null) {
            sCrashReporterAdapter = adapter;
        }
    }

    public static CrashReporterAdapter getCrashReporterAdapter() {
        return sCrashReporterAdapter;
    }
}
