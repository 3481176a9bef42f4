/*
 * Static helpers that set up shop-feedback behaviour on a RecyclerView. They replace its item
 * animator and add a scroll listener that closes open overlays once dragging starts. The
 * one-argument form passes a null DataCenter, so no message is sent on scroll. Each call adds
 * another scroll listener, so binding the same list twice registers two.
 */
package me.ele.newretail.widget.feedBack;

import me.ele.shopping.ui.holderfeedback.ShopHolderFeedbackItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

public class ShopHolderFeedbackBinder {
    private static transient IpChange $ipChange;

    public static void bind(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9494")) {
            ipChange.ipc$dispatch("9494", new Object[]{recyclerView});
        } else {
            bind(recyclerView, null);
        }
    }

    public static void bind(RecyclerView recyclerView, DataCenter dataCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9499")) {
            ipChange.ipc$dispatch("9499", new Object[]{recyclerView, dataCenter});
            return;
        }
        // setItemAnimator replaces any animator that was set earlier on this RecyclerView.
        recyclerView.setItemAnimator(new ShopHolderFeedbackItemAnimator());
        recyclerView.addOnScrollListener(new ShopHolderFeedbackOnScrollListener(dataCenter));
    }
}
