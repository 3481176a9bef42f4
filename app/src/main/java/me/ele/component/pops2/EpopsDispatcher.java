package me.ele.component.pops2;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.log.D;
import me.ele.pops2.PopManager;
import me.ele.router.RouteRequest;

public class EpopsDispatcher {
    private static transient IpChange $ipChange;

    /**
     * Type values callers can pass; dispatch forwards type as given and never checks it against
     * these.
     */
    public static final String MINI_APP_TYPE = "miniapp";
    public static final String H5_TYPE = "h5";

    public static void dispatch(Context context, String url, String type, String data, String from) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41206")) {
            change.ipc$dispatch("41206", new Object[]{context, url, type, data, from});
            return;
        }
        // A null context, as when no activity is attached, returns before the counter commit or
        // route, so that attempt is neither counted nor opened.
        if (context == null) {
            D.logError("Pops2", "EpopsDispatcher", "dispatch, context is null, may interrupt anytime", null);
            return;
        }
        // The from label keys the counter, so counts can be split by caller.
        AppMonitor.Counter.commit("Epops", "StartMiniProgram", from, 1.0);
        D.log("Pops2", "EpopsDispatcher", 4, String.format("dispatch,url=%s,type=%s,from=%s", url, type, from));
        RouteRequest.newBuilder(context, "eleme://epops")
                .param("url", url)
                .param("type", type)
                .param("data", data)
                .open();
    }

    public static void dispatchFrom(String url, String type, String data, String from) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41216")) {
            change.ipc$dispatch("41216", new Object[]{url, type, data, from});
            return;
        }
        dispatch(PopManager.getInstance().getAttachedActivity(), url, type, data, from);
    }

    public static void dispatchDefault(String url, String type, String data) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41221")) {
            change.ipc$dispatch("41221", new Object[]{url, type, data});
            return;
        }
        // Callers that give no origin are all counted under the single label "V1-NONE".
        dispatch(PopManager.getInstance().getAttachedActivity(), url, type, data, "V1-NONE");
    }
}
