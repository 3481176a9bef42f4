/*
 * Reports checkout health to AppMonitor under the module "newCheckout". Counters add 1.0 per call
 * for new-versus-old checkout, URL opens and received events. Alarms record success or failure for
 * building and updating an order. The methods hold no state and can be called in any order. The
 * fail variants replace null code or message arguments with empty strings before committing.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CheckoutMonitorUtil {

    /**
     * Each method first checks this hook. If support accepts it for the method's key, the call is
     * forwarded to ipc$dispatch and nothing is committed locally.
     */
    private static transient IpChange $ipChange;
    /**
     * The module name and the new-checkout point share the string "newCheckout". The methods below
     * pass that literal for both.
     */
    public static final String MONITOR_MODEL_NAME = "newCheckout";
    public static final String MONITOR_POINT_BUILDORDER = "buildOrder";
    public static final String MONITOR_POINT_NEWCHECKOUT = "newCheckout";
    public static final String MONITOR_POINT_OLDCHECKOUT = "oldCheckout";
    public static final String MONITOR_POINT_OPENURL = "openUrl";
    public static final String MONITOR_POINT_RECEIVEEVENT = "receiveEvent";
    public static final String MONITOR_POINT_UPDATEORDER = "updateOrder";

    /**
     * true adds 1.0 to the "newCheckout" point and false adds 1.0 to "oldCheckout". The ratio of
     * the two counts shows how often each path is taken.
     */
    public static void newOrOld(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30721")) {
            ipChange.ipc$dispatch("30721", new Object[]{z});
        } else if (z) {
            AppMonitor.Counter.commit("newCheckout", "newCheckout", 1.0d);
        } else {
            AppMonitor.Counter.commit("newCheckout", MONITOR_POINT_OLDCHECKOUT, 1.0d);
        }
    }

    public static void openUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30736")) {
            ipChange.ipc$dispatch("30736", new Object[0]);
        } else {
            AppMonitor.Counter.commit("newCheckout", MONITOR_POINT_OPENURL, 1.0d);
        }
    }

    public static void receiveEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30754")) {
            ipChange.ipc$dispatch("30754", new Object[0]);
        } else {
            AppMonitor.Counter.commit("newCheckout", MONITOR_POINT_RECEIVEEVENT, 1.0d);
        }
    }

    /**
     * The success alarm here and buildOrderFail use the same module and point, so their records
     * combine into one success rate.
     */
    public static void buildOrderSucc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30711")) {
            ipChange.ipc$dispatch("30711", new Object[0]);
        } else {
            AppMonitor.Alarm.commitSuccess("newCheckout", MONITOR_POINT_BUILDORDER);
        }
    }

    public static void buildOrderFail(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30694")) {
            ipChange.ipc$dispatch("30694", new Object[]{str, str2});
            return;
        }
        String str3 = "newCheckout";
        String str4 = MONITOR_POINT_BUILDORDER;
        // Null arguments are normalized to "". For example, buildOrderFail(null, "timeout")
        // commits the code "" with the message "timeout".
        if (str == null) {
            str = "";
        }
        if (str2 == null) {
            str2 = "";
        }
        AppMonitor.Alarm.commitFail(str3, str4, str, str2);
    }

    public static void updateOrderSucc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30786")) {
            ipChange.ipc$dispatch("30786", new Object[0]);
        } else {
            // The literal "updateOrder" equals MONITOR_POINT_UPDATEORDER, so this success and
            // updateOrderFail land on the same alarm point.
            AppMonitor.Alarm.commitSuccess("newCheckout", "updateOrder");
        }
    }

    public static void updateOrderFail(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30757")) {
            ipChange.ipc$dispatch("30757", new Object[]{str, str2});
            return;
        }
        String str3 = "newCheckout";
        String str4 = MONITOR_POINT_UPDATEORDER;
        // Null handling matches buildOrderFail: a missing code or message is sent as an empty
        // string.
        if (str == null) {
            str = "";
        }
        if (str2 == null) {
            str2 = "";
        }
        AppMonitor.Alarm.commitFail(str3, str4, str, str2);
    }
}
