/*
 * Sets up a RecyclerView for shop holder feedback by installing a feedback item animator and a
 * scroll listener built with an optional DataCenter.
 */
package me.ele.shopping.ui.holderfeedback;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopHolderFeedbackHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1108073099);
    }

    public static void attach(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6547")) {
            ipChange.ipc$dispatch("6547", new Object[]{recyclerView});
            return;
        }
        // Passes a null DataCenter, so the scroll listener is built without one.
        attach(recyclerView, null);
    }

    public static void attach(RecyclerView recyclerView, DataCenter dataCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6551")) {
            ipChange.ipc$dispatch("6551", new Object[]{recyclerView, dataCenter});
            return;
        }
        // Replaces any item animator the RecyclerView already had.
        recyclerView.setItemAnimator(new ShopHolderFeedbackItemAnimator());
        // Scroll listeners accumulate, so calling attach twice on one RecyclerView registers two
        // listeners.
        recyclerView.addOnScrollListener(new ShopHolderFeedbackOnScrollListener(dataCenter));
    }
}
