/*
 * Holds a global sensor-fetch switch and an init entry that attaches a TubeActivityLifecycle,
 * built from the application context, to the given Application's activity lifecycle callbacks.
 */
package com.ali.edgecomputing;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;

public final class DataCollector implements Serializable {
    /**
     * Read at the start of each method; when AndroidInstantRuntime.support accepts it for that
     * method's key, the call goes to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-887113620);
        ReportUtil.addClassCallTime(1028243835);
    }

    public static final String TAG = "DataCollector";
    /** Switch for SensorTracker's sensor registration; off until set. */
    public static volatile boolean SENSOR_FETCH_OPEN = false;
    /**
     * Each call registers a new callback instance, so calling init twice leaves two callbacks
     * registered on the Application.
     */
    public void init(Application application, HashMap<String, Object> initParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164095")) {
            change.ipc$dispatch("164095", new Object[]{this, application, initParams});
            return;
        }

        //注册自己lifecycle后续采集全局相关时进出后台
        application.registerActivityLifecycleCallbacks(new TubeActivityLifecycle(application.getApplicationContext()));
    }
}
