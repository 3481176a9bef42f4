/*
 * Two static UI helpers for the order-detail screen: one posts a refresh event on the app's
 * EventBus, and the other shows a short toast built from the application context.
 */
package me.ele.orderdetail.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderdetail.model.OrderRefreshEvent;

public class OrderDetailUiHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1910814965);
    }

    public static void postRefreshEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36832")) {
            ipChange.ipc$dispatch("36832", new Object[0]);
            return;
        }
        // Every subscriber to OrderRefreshEvent on the default bus receives this event with the
        // label "refresh".
        EventBusManager.getDefault().post(new OrderRefreshEvent("refresh"));
    }

    public static void showToast(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36844")) {
            ipChange.ipc$dispatch("36844", new Object[]{message});
        } else if (StringUtils2.isNotEmpty(message)) {
            NaiveToast.makeText(BaseApplication.get(), message, 1500).show();
        }
    }
}
