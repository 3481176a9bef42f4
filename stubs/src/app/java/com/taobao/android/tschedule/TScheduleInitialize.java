// Stand-in for the prefetch scheduler SDK's entry point (com.taobao.android.tschedule.TScheduleInitialize).
package com.taobao.android.tschedule;

import android.content.Context;

import com.taobao.android.tschedule.parser.ExprParserDataProvider;
import com.taobao.android.tschedule.trigger.nav.TSNavTrigger;

/** Keeps the host's context and data provider for the scheduler's parts, and owns the navigation trigger. */
public class TScheduleInitialize {
    private static volatile Context context;
    private static volatile TSDataProvider provider;
    private static volatile TSNavTrigger navTrigger;
    private static volatile boolean idleInited;

    public static synchronized void init(Context ctx, TSDataProvider dataProvider) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        provider = dataProvider;
        if (navTrigger == null) {
            navTrigger = new TSNavTrigger();
        }
    }

    /** Marks the idle stage as open; {@link TSchedule#preload} runs "idle" work only after it. */
    public static void initIdle() {
        idleInited = true;
    }

    public static boolean isIdleInited() {
        return idleInited;
    }

    public static Context getContext() {
        return context;
    }

    public static TSNavTrigger getNavTrigger() {
        return navTrigger;
    }

    public static boolean isDebug() {
        TSDataProvider p = provider;
        return p != null && p.isDebug();
    }

    public static String getUA() {
        TSDataProvider p = provider;
        return p == null ? null : p.getUA();
    }

    public static String getWUA() {
        TSDataProvider p = provider;
        return p == null ? null : p.getWUA();
    }

    public static String getTtid() {
        TSDataProvider p = provider;
        return p == null ? null : p.getTtid();
    }

    public static String getUtdid() {
        TSDataProvider p = provider;
        return p == null ? null : p.getUtdid();
    }

    public static String getOrangeNamespace() {
        TSDataProvider p = provider;
        String ns = p == null ? null : p.getOrangeNamespace();
        return ns == null ? "TSchedule" : ns;
    }

    public static ExprParserDataProvider getExprParserProvider() {
        TSDataProvider p = provider;
        return p == null ? null : p.getParserDataProvider();
    }

    /** The extra headers the host sends with every request, or null. */
    public static java.util.Map<String, String> getHttpHeaders() {
        TSDataProvider p = provider;
        return p == null ? null : p.getHttpHeaders();
    }
}
