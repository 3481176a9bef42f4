/*
 * Sets a RecyclerView up for item feedback by installing ShopHolderFeedbackItemAnimator and a
 * scroll listener that hides the open overlay when dragging starts. Each call adds another scroll
 * listener, while the item animator is replaced. The one-argument form passes no DataCenter, so
 * only the adapter is told to hide.
 */
package me.ele.shopping.ui.holderfeedback;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

public class ShopHolderFeedbackBinder {
    private static transient IpChange $ipChange;

    public static void bind(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "48954")) {
            bind(recyclerView, null);
        } else {
            ipChange.ipc$dispatch("48954", new Object[]{recyclerView});
        }
    }

    public static void bind(RecyclerView recyclerView, DataCenter dataCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48960")) {
            ipChange.ipc$dispatch("48960", new Object[]{recyclerView, dataCenter});
            return;
        }
        recyclerView.setItemAnimator(new ShopHolderFeedbackItemAnimator());
        recyclerView.addOnScrollListener(new ShopHolderFeedbackOnScrollListener(dataCenter));
    }
}
