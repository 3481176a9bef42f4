/*
 * Runnable that captures an SPWorker, an Activity, a page name, an event id and a raw Map of
 * parameters, all final and all set at construction. A native run uses them on whichever thread
 * executes the task. The fields mirror the arguments of SPWorker.receiveRouteAction.
 */
package me.ele.quicksparrow;

import android.app.Activity;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.Map;

public class RouteTask implements Runnable {
    public final SPWorker worker;
    public final Activity activity;
    public final String pageName;
    public final String eventId;
    public final Map params;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public RouteTask(SPWorker worker, Activity activity, String pageName, String eventId, Map params) {
        this.worker = worker;
        this.activity = activity;
        this.pageName = pageName;
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public native void run();
}
