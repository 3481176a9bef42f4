/*
 * Hands the application context to ProviderScope and turns on its syncOnClass flag, wrapped in an
 * AltriaX trace section and launch-time log lines.
 */
package me.ele.startup;

import android.app.Application;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.component2.ProviderScope;

public class OkProviderInit {

    public static void initOkProvider(Application application) {
        AltriaXTrace.beginSection("OKProvider");
        AltriaXLaunchTime.v("ok provider task >>");
        ProviderScope.appContext = application;
        ProviderScope.syncOnClass.set(true);
        AltriaXLaunchTime.v("ok provider task <<");
        AltriaXTrace.endSection();
    }
}
