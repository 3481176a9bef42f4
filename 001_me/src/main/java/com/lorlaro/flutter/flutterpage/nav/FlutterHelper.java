/*
 * Runs Flutter pages through FlutterBoost from static state. Callers store a native router and
 * optional Dart VM arguments, then call initFlutterEngine, which reads those stored values to
 * build the FlutterBoost config and marks the helper as initialized. startActivity then opens a
 * BoostFlutterActivity subclass for a route, adding launch timing entries to the page parameters.
 * register hands plugin service classes to FlutterPagePlugin under a key. Every method first asks
 * AndroidInstantRuntime about its own id; if that reports support, the arguments go to
 * ipc$dispatch and the rest of the body is skipped.
 */
package com.lorlaro.flutter.flutterpage.nav;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorlaro.flutter.flutterpage.FlutterPagePlugin;
import com.lorlaro.flutter.flutterpage.module.PluginService;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.FlutterView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class FlutterHelper {
    private static transient IpChange $ipChange;

    /**
     * Set by initFlutterEngine before FlutterBoost.init runs and never cleared, so isInit reports
     * true from the start of that call onward.
     */
    private static boolean sInit = false;
    /**
     * Must be set before initFlutterEngine, which is the only place in this class that reads it.
     */
    private static INativeRouter sINativeRouter;
    /**
     * Same rule as the router: only initFlutterEngine reads it, and it is passed to the config as
     * it stands, null included.
     */
    private static String[] dartVmArgs;

    public static boolean isInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130617")) {
            return ((Boolean) ipChange.ipc$dispatch("130617", new Object[0])).booleanValue();
        }
        return sInit;
    }

    public static void register(@NonNull String key, @NonNull Class<? extends PluginService> clz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130627")) {
            ipChange.ipc$dispatch("130627", new Object[]{key, clz});
            return;
        }
        // A key is registered only when FlutterPagePlugin.containsModule returns false for it, so
        // a second call with the same key does not replace the class registered first.
        if (!FlutterPagePlugin.containsModule(key)) {
            FlutterPagePlugin.registerModule(key, clz);
        }
    }

    public static void setINativeRouter(INativeRouter api) {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130657"))) {
            ipChange.ipc$dispatch("130657", new Object[]{api});
            return;
        }
        sINativeRouter = api;
    }

    public static void setDartVmArgs(String[] args) {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130637"))) {
            ipChange.ipc$dispatch("130637", new Object[]{args});
            return;
        }
        dartVmArgs = args;
    }

    @Deprecated
    public static void setLeakVm(boolean flag) {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130667"))) {
            ipChange.ipc$dispatch("130667", new Object[]{Boolean.valueOf(flag)});
            return;
        }

    }

    @Deprecated
    public static void freeEngineWhenDestroy() {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130579"))) {
            ipChange.ipc$dispatch("130579", new Object[0]);
            return;
        }

        LogUtil2.error("FlutterHelper", "freeEngineWhenDestroy" + FlutterBoost.instance().platform());
    }

    public static void initFlutterEngine(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130585"))) {
            ipChange.ipc$dispatch("130585", new Object[]{application});
            return;
        }

        // The flag is raised before the engine is configured, so it does not show whether init
        // finished.
        sInit = true;
        // The engine starts as soon as init runs and uses texture render mode; debug mode follows
        // the app's debuggable flag through isDebug.
        FlutterBoost.instance().init(
                new FlutterBoost.ConfigBuilder(application, sINativeRouter)
                        .isDebug(isDebug(application))
                        .whenEngineStart(FlutterBoost.ConfigBuilder.IMMEDIATELY)
                        .renderMode(FlutterView.RenderMode.texture)
                        .dartVmArgs(dartVmArgs)
                        .build()
        );
    }

    public static boolean isDebug(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130591")) {
            return ((Boolean) ipChange.ipc$dispatch("130591", new Object[]{application})).booleanValue();
        }
        // Each check short-circuits, so a null application or a null ApplicationInfo gives false
        // instead of an exception; otherwise the result is true only when the FLAG_DEBUGGABLE bit
        // is set in flags.
        return application != null
                && application.getApplicationInfo() != null
                && ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static void startActivity(@NonNull Context context, @NonNull Class<? extends BoostFlutterActivity> clz, @NonNull String route, Map params, long startTimestamp) {
        IpChange ipChange = $ipChange;
        if (!(!AndroidInstantRuntime.support(ipChange, "130687"))) {
            ipChange.ipc$dispatch("130687", new Object[]{context, clz, route, params, Long.valueOf(startTimestamp)});
            return;
        }

        // Caller params are copied into a fresh map, so the timing keys added below never change
        // the caller's map; null or empty params give a map holding just the two timing keys, and
        // caller entries with those key names are overwritten.
        Map newParams = new HashMap();
        if (params != null && !params.isEmpty()) {
            newParams.putAll(params);
        }
        long start = System.currentTimeMillis();
        newParams.put("wm_start_time", String.valueOf(start));
        // Milliseconds from startTimestamp to now; for example startTimestamp 1000 and a current
        // time of 1250 store "250". The value is only meaningful if startTimestamp was taken from
        // System.currentTimeMillis.
        newParams.put("wm_startengine_duration", String.valueOf(start - startTimestamp));//flutter page 启动engine耗时

        LogUtil2.error("FlutterHelper", "startActivity" + FlutterBoost.instance().platform());
        // The route becomes the page url, and the page gets an opaque background.
        Intent intent = new BoostFlutterActivity.NewEngineIntentBuilder(clz)
                .url(route)
                .params(newParams)
                .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                .build(context);
        // The context may be an Application rather than an Activity, and Android refuses to start
        // an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
