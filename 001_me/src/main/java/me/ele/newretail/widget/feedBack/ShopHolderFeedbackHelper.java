/*
 * Hooks shop-card feedback into a RecyclerView by installing a feedback item animator and a scroll
 * listener that carries an optional DataCenter, which the plain attach passes as null.
 */
package me.ele.newretail.widget.feedBack;

import me.ele.shopping.ui.holderfeedback.ShopHolderFeedbackItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

public class ShopHolderFeedbackHelper {
    private static transient IpChange $ipChange;

    public static void attachFeedback(RecyclerView recyclerView) {
        // When a handler is registered for this method key, the arguments go to it and the default
        // path is skipped.
        if (AndroidInstantRuntime.support($ipChange, "10805")) {
            $ipChange.ipc$dispatch("10805", new Object[]{recyclerView});
        } else {
            attachFeedbackWithCenter(recyclerView, null);
        }
    }

    public static void attachFeedbackWithCenter(RecyclerView recyclerView, DataCenter dataCenter) {
        if (AndroidInstantRuntime.support($ipChange, "10808")) {
            $ipChange.ipc$dispatch("10808", new Object[]{recyclerView, dataCenter});
            return;
        }
        // This replaces any current animator, while each call adds one more scroll listener.
        recyclerView.setItemAnimator(new ShopHolderFeedbackItemAnimator());
        recyclerView.addOnScrollListener(new ShopHolderFeedbackOnScrollListener(dataCenter));
    }
}
