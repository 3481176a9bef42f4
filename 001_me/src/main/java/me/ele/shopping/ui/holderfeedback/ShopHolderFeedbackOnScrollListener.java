/*
 * Hides an open feedback overlay when the list starts being dragged. It calls hideFeedback on the
 * list's BaseShopsAdapter and, when a DataCenter was given, also sends the
 * "shop_list_hide_feedback" message.
 */
package me.ele.shopping.ui.holderfeedback;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.components.recyclerview.HeaderViewRecyclerAdapter;

public class ShopHolderFeedbackOnScrollListener extends RecyclerView.OnScrollListener {
    private static transient IpChange $ipChange;
    /**
     * Optional; when null, no message is sent.
     */
    private DataCenter dataCenter;

    public ShopHolderFeedbackOnScrollListener(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48971")) {
            ipChange.ipc$dispatch("48971", new Object[]{this, recyclerView, newState});
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // 1 is RecyclerView.SCROLL_STATE_DRAGGING, so flinging or settling alone doesn't trigger
        // this. Skipping while layout is being computed avoids notifying item changes during
        // layout, which RecyclerView rejects.
        if (!recyclerView.isComputingLayout() && newState == 1) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // A header-wrapping adapter is unwrapped so the BaseShopsAdapter inside it is found.
            if (adapter instanceof HeaderViewRecyclerAdapter) {
                hideFeedbackFor(((HeaderViewRecyclerAdapter) adapter).getWrappedAdapter());
            } else {
                hideFeedbackFor(recyclerView.getAdapter());
            }
        }
    }

    private void hideFeedbackFor(RecyclerView.Adapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48964")) {
            ipChange.ipc$dispatch("48964", new Object[]{this, adapter});
            return;
        }
        if (adapter instanceof BaseShopsAdapter) {
            ((BaseShopsAdapter) adapter).hideFeedback();
        }
        // The message goes out whether or not the adapter was a BaseShopsAdapter.
        if (this.dataCenter != null) {
            this.dataCenter.sendMessage("shop_list_hide_feedback", null);
        }
    }
}
