/*
 * Single-cell footer section that shows a LoadMoreView whose look follows an int state: 1 loading,
 * 2 finished, 3 retry. setState stores a new state and repaints the view if the view exists.
 * createViewHolder builds the view lazily and reuses it afterwards, and bindViewHolder re-applies
 * the current state. Clicks on the view go to the listener passed to the constructor.
 */
package me.ele.warlock.extlink.landing;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.warlock.extlink.widget.LoadMoreView;

public class LoadMoreCell extends SingleCellSection<Section.ViewHolder2> {
    private static transient IpChange $ipChange;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_LOADING = 1;
    public static final int STATE_RETRY = 3;
    private final View.OnClickListener clickListener;
    private LoadMoreView loadMoreView;
    /**
     * Starts at 0, which matches no constant, until ensureView sets it to 1.
     */
    private int state;

    public LoadMoreCell(View.OnClickListener clickListener2) {
        this.clickListener = clickListener2;
    }

    public int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119787")) {
            return ((Integer) ipChange.ipc$dispatch("119787", new Object[]{this})).intValue();
        }
        return this.state;
    }

    public void setState(int state2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119826")) {
            ipChange.ipc$dispatch("119826", new Object[]{this, Integer.valueOf(state2)});
        } else if (this.state != state2) {
            this.state = state2;
            refreshView();
        }
    }

    private void refreshView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119839")) {
            ipChange.ipc$dispatch("119839", new Object[]{this});
            return;
        }
        LoadMoreView loadMoreView2 = this.loadMoreView;
        if (loadMoreView2 != null) {
            // Any value other than 1, 2 or 3, including the initial 0, leaves the view as it is.
            int i = this.state;
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        loadMoreView2.retry();
                        return;
                    }
                    return;
                }
                loadMoreView2.finish();
                return;
            }
            loadMoreView2.loading();
        }
    }

    @Override
    public Section.ViewHolder2 createViewHolder(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119815")) {
            return (Section.ViewHolder2) ipChange.ipc$dispatch("119815", new Object[]{this, parent});
        }
        // Only one view exists per cell; later calls wrap the same LoadMoreView in a new holder.
        ensureView(parent);
        return new Section.ViewHolder2(this.loadMoreView);
    }

    private void ensureView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119778")) {
            ipChange.ipc$dispatch("119778", new Object[]{this, parent});
        } else if (this.loadMoreView == null) {
            this.loadMoreView = new LoadMoreView(parent.getContext());
            this.loadMoreView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            this.loadMoreView.setOnClickListener(this.clickListener);
            // From the initial state 0 this triggers refreshView and loading(). If the state was
            // already 1, setState does nothing, and the later bindViewHolder applies it instead.
            setState(1);
        }
    }

    @Override
    public void bindViewHolder(Section.ViewHolder2 holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119845")) {
            ipChange.ipc$dispatch("119845", new Object[]{this, holder});
        } else {
            // The holder is not used; the cell's own view is repainted from the current state on
            // each bind.
            refreshView();
        }
    }

    @Override
    public boolean hasItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119803")) {
            return ((Boolean) ipChange.ipc$dispatch("119803", new Object[]{this})).booleanValue();
        }
        // Always reports an item, so the footer is always part of the list.
        return true;
    }
}
