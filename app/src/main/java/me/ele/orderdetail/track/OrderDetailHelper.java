/*
 * Static helpers for order-detail code. postRefresh posts the same RefreshEvent("refresh") that
 * the undo-refund flow posts on success, and showToast shows a short toast from the application
 * context.
 */
package me.ele.orderdetail.track;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderdetail.model.RefreshEvent;

public class OrderDetailHelper {

    private static transient IpChange $ipChange;

    public static void postRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1056")) {
            change.ipc$dispatch("1056", new Object[0]);
            return;
        }

        // A new event is created on every call and posted on the default bus, so each call sends
        // its own refresh.
        RefreshEvent event = new RefreshEvent("refresh");
        EventBusWrapper.getDefault().post(event);
    }

    public static void showToast(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1072")) {
            change.ipc$dispatch("1072", new Object[]{message});
            return;
        }

        // An empty message is skipped so no blank toast appears.
        if (StringUtils2.isNotEmpty(message)) {
            // The application context lets this run without an Activity, unlike the activity
            // toasts used in the redirect flow.
            NaiveToast.makeText(BaseApplication.get(), message, 1500).cancel();
        }
    }
}
