/*
 * Scroll listener that closes open feedback overlays once the user begins dragging the list. It
 * looks through a header wrapper to the real adapter and asks a BaseShopsAdapter to dismiss its
 * overlay. It also broadcasts a hide message on the DataCenter, so other parts listening for it
 * can close theirs too.
 */
package me.ele.newretail.widget.feedBack;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.components.recyclerview.HeaderViewRecyclerAdapter;

public class ShopHolderFeedbackOnScrollListener extends RecyclerView.OnScrollListener {
    private static transient IpChange $ipChange;
    private DataCenter dataCenter;

    public ShopHolderFeedbackOnScrollListener(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9637")) {
            ipChange.ipc$dispatch("9637", new Object[]{this, recyclerView, Integer.valueOf(i)});
            return;
        }
        super.onScrollStateChanged(recyclerView, i);
        // state 1: the user started dragging the list
        if (!recyclerView.isComputingLayout() && i == 1) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Header wrappers are unwrapped because the instanceof BaseShopsAdapter check in
            // hideFeedbackOn would fail on the wrapper itself.
            if (adapter instanceof HeaderViewRecyclerAdapter) {
                hideFeedbackOn(((HeaderViewRecyclerAdapter) adapter).getWrappedAdapter());
            } else {
                hideFeedbackOn(recyclerView.getAdapter());
            }
        }
    }

    private void hideFeedbackOn(RecyclerView.Adapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9626")) {
            ipChange.ipc$dispatch("9626", new Object[]{this, adapter});
            return;
        }
        if (adapter instanceof BaseShopsAdapter) {
            ((BaseShopsAdapter) adapter).dismissFeedback();
        }
        // The message is sent even when the adapter is not a BaseShopsAdapter. A null DataCenter
        // only skips the message.
        DataCenter dataCenter = this.dataCenter;
        if (dataCenter != null) {
            dataCenter.sendMessage("shop_list_hide_feedback", null);
        }
    }
}
