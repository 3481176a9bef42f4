package me.ele.warlock.o2okb.adapter;

import android.app.Activity;
import android.content.Context;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceUtils;
import me.ele.warlock.o2okb.adapter.impl.BehavorLoggerImpl;
import me.ele.warlock.o2okb.adapter.impl.LBSLocationServiceImpl;
import me.ele.warlock.o2okb.adapter.impl.LogImpl;
import me.ele.warlock.o2okb.adapter.impl.MtopNetExecutor;
import me.ele.warlock.o2okb.adapter.impl.PermissionGuideServiceImpl;
import me.ele.warlock.o2okb.adapter.impl.TraceLoggerImpl;
import me.ele.warlock.o2okb.location.LBSLocationManagerService;
import me.ele.warlock.o2okb.net.HomeNetExecutor;
import me.ele.warlock.o2okb.net.HomeNetModel;
import me.ele.warlock.o2okb.o2ocommon.log.BehavorLogger;
import me.ele.warlock.o2okb.permission.PermissionGuideService;

/**
 * Static entry point through which the home module gets host-side implementations; every create
 * method returns a new instance on each call.
 */
public class HomeImplAdapter {

    /**
     * build a net-executor; the api name is not used
     *
     * @return instance of HomeNetExecutor
     */
    public static HomeNetExecutor createNetExecutor(String apiName, HomeNetModel model, Activity activity) {
        // apiName is ignored; the executor is built from the model and activity alone.
        return new MtopNetExecutor(model, activity);
    }

    /**
     * get host application's context
     *
     * @return android Context
     */
    public static Context getApplicationContext() {
        return BaseApplication.get();
    }

    /**
     * home implement this method to create their own Logger
     *
     * @return a log-impl
     */
    public static ILog createHomeLog() {
        return new LogImpl();
    }

    /**
     * indicate host application's is debug-build or release-build
     *
     * @return true if is a debug-build
     */
    public static boolean isDebug() {
        // Debug state is read from the context returned by getApplicationContext(), so it follows
        // the host application.
        return DeviceUtils.isDebuggable(getApplicationContext());
    }

    /**
     * home implement this method to create their own Logger
     *
     * @return a trace-log-impl
     */
    public static ITraceLogger createTraceLogger() {
        return new TraceLoggerImpl();
    }

    /**
     * home implement this method to create their own behavior-logger
     *
     * @return an instance of BehavorLogger
     */
    public static BehavorLogger createBehavorLogger() {
        return new BehavorLoggerImpl();
    }

    /**
     * Each call builds a new LBSLocationServiceImpl, which runs ViewBinder.bind in its
     * constructor.
     */
    public static LBSLocationManagerService createLBSLocationService() {
        return new LBSLocationServiceImpl();
    }

    public static PermissionGuideService createPermissionGuideService() {
        return new PermissionGuideServiceImpl();
    }
}
