/*
 * Static factories that hand the home module its concrete collaborators: a network executor, logs,
 * a location service and a permission-guide service, each built from classes in the impl package.
 * Every factory call constructs a new object and nothing is cached between calls, so a caller that
 * needs one shared instance must keep the returned object itself. The application context comes
 * from BaseApplication, and the debug check reads its debuggable flag.
 */
package me.ele.warlock.o2ohome.adapter;

import android.app.Activity;
import android.content.Context;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceUtils;
import me.ele.warlock.o2ohome.adapter.impl.BehavorLoggerImpl;
import me.ele.warlock.o2ohome.adapter.impl.LBSLocationServiceImpl;
import me.ele.warlock.o2ohome.adapter.impl.LogImpl;
import me.ele.warlock.o2ohome.adapter.impl.MtopNetExecutor;
import me.ele.warlock.o2ohome.adapter.impl.PermissionGuideServiceImpl;
import me.ele.warlock.o2ohome.adapter.impl.TraceLoggerImpl;
import me.ele.warlock.o2okb.adapter.ILog;
import me.ele.warlock.o2ohome.location.LBSLocationManagerService;
import me.ele.warlock.o2ohome.net.HomeNetExecutor;
import me.ele.warlock.o2ohome.net.HomeNetModel;
import me.ele.warlock.o2ohome.o2ocommon.log.BehavorLogger;
import me.ele.warlock.o2ohome.permission.PermissionGuideService;

/**
 * HomeImplAdapter.java
 *
 * 实现适配层,用来连接不同的外部实现(mtop,log等)
 */

public class HomeImplAdapter {

    /**
     * 创建网络执行器,url 未使用
     */
    public static HomeNetExecutor createNetExecutor(String url, HomeNetModel homeNetModel, Activity mActivity) {
        return new MtopNetExecutor(homeNetModel, mActivity);
    }

    public static Context getApplicationContext() {
        return BaseApplication.get();
    }

    public static ILog createHomeLog() {
        return new LogImpl();
    }

    public static boolean isDebug() {
        // Resolves the context through getApplicationContext on each call, so the answer follows
        // whatever BaseApplication.get returns at that moment.
        return DeviceUtils.isDebuggable(getApplicationContext());
    }

    /**
     * 创建日志
     */
    public static ITraceLogger createTraceLogger() {
        return new TraceLoggerImpl();
    }

    public static BehavorLogger createBehavorLogger() {
        return new BehavorLoggerImpl();
    }

    /**
     * 创建定位服务
     */
    public static LBSLocationManagerService createLBSLocationService() {
        // A new LBSLocationServiceImpl injects its location dependencies in its constructor, so
        // each call repeats that injection.
        return new LBSLocationServiceImpl();
    }

    /**
     * 创建权限引导服务
     */
    public static PermissionGuideService createPermissionGuideService() {
        return new PermissionGuideServiceImpl();
    }
}
