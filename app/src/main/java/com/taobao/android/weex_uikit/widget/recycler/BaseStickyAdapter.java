/*
 * Keeps, for an adapter whose subclass marks some rows as sticky, a table mapping each position to
 * the nearest sticky position at or before it. Sticky rows bound through the list are forced to
 * full span, collapsed to zero height and recorded. Other rows, and sticky rows drawn through
 * onBindStickyHolder, go to onBindViewHolderForUnSticky. The table is built in the constructor and
 * rebuilt on each full data-change notification.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.AppLogger;

/**
 * Adapter added sticky api.
 */

public abstract class BaseStickyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IStickyAdapter {
    /**
     * When the runtime reports support for a method's key, that method forwards its arguments here
     * and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Returned for positions before the first sticky row and for positions outside the table.
     */
    private static final int DEFAULT_STICKY_POSITION = -1;
    /**
     * 每个位置上（含自身）最近的sticky position
     */
    private List<Integer> stickyPositionList = new ArrayList<>();

    //存储发生sticky变化的item
    private List<Integer> stickChangedList = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-381480040);
        ReportUtil.addClassCallTime(221471834);
    }

    public BaseStickyAdapter() {
        // The table build that follows runs before the subclass constructor body, so getItemCount
        // and isSticky must already work here.
        setHasStableIds(true);
        setUpStickyPosition();

        // Only the whole-list onChanged callback rebuilds the table; the range callbacks keep
        // their default behaviour.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1530097115);
            }

            @Override
            public void onChanged() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "101308")) {
                    change.ipc$dispatch("101308", new Object[]{this});
                    return;
                }
                setUpStickyPosition();
            }
        });
    }

    /**
     * 默认方式，donot override
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101445")) {
            change.ipc$dispatch("101445", new Object[]{this, holder, position});
            return;
        }
        // In this branch a sticky row is never passed to the subclass; its content is drawn
        // through onBindStickyHolder.
        if (isSticky(position)) {
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            //设置整行显示bar
            if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                // Params of another type are copied into staggered-grid params so setFullSpan can
                // apply; without params the row gets match-parent width and wrap-content height.
                StaggeredGridLayoutManager.LayoutParams newLp = null;
                if (null != lp) {
                    newLp = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
                } else {
                    newLp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                newLp.setFullSpan(true);
                holder.itemView.setLayoutParams(newLp);
            } else {
                final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                layoutParams.setFullSpan(true);
            }
            // collapse the item's height to 0
            if (lp != null) {
                AppLogger.e("Sticky log height", "sticky set height 0 for position: " + position);
                lp.height = 0;
            }
            holder.itemView.requestLayout();
            // Each bind of a sticky row appends its position, so a row bound twice appears twice.
            stickChangedList.add(position);
        } else {
            onBindViewHolderForUnSticky(holder, position);
        }
    }

    @Override
    public List<Integer> getStickChangedList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101393")) {
            return (List) change.ipc$dispatch("101393", new Object[]{this});
        }
        return stickChangedList;
    }

    /**
     * 视图上可以展示当前位置的sticky,或者当前位置为sticky，则返回当前位置
     */
    @Override
    public int getStickyPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101408")) {
            return (Integer) change.ipc$dispatch("101408", new Object[]{this, position});
        }
        // Example: five items with sticky rows at 1 and 3 give the table [-1, 1, 1, 3, 3], so
        // position 2 gives 1, position 0 gives -1, and position 5 gives -1.
        if (stickyPositionList != null && position >= 0 && position < stickyPositionList.size()) {
            return stickyPositionList.get(position);
        }
        return DEFAULT_STICKY_POSITION;
    }

    /**
     * 当前position使用使用sticky item, 或者sticky本身
     */
    @Override
    public boolean hasPreSticky(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101423")) {
            return (Boolean) change.ipc$dispatch("101423", new Object[]{this, position});
        }
        return getStickyPosition(position) >= 0;
    }

    /**
     * Called for non-sticky rows from onBindViewHolder and for any in-range position from
     * onBindStickyHolder.
     */
    public abstract void onBindViewHolderForUnSticky(RecyclerView.ViewHolder holder, int position);

    /**
     * StickyHeader中的 onBindViewHolder
     */
    @Override
    public void onBindStickyHolder(RecyclerView.ViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101434")) {
            change.ipc$dispatch("101434", new Object[]{this, holder, position});
            return;
        }
        // Positions outside the current item count are ignored and never reach the subclass.
        if (position >= 0 && position < getItemCount()) {
            onBindViewHolderForUnSticky(holder, position);
        }
    }

    /**
     * Records for every item the nearest sticky position at or before it.
     */
    public void setUpStickyPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101458")) {
            change.ipc$dispatch("101458", new Object[]{this});
            return;
        }
        stickyPositionList.clear();
        int preStickyPosition = DEFAULT_STICKY_POSITION;
        int size = getItemCount();
        // preStickyPosition carries the last sticky index forward, so one pass with one isSticky
        // call per item fills the table.
        for (int i = 0; i < size; i++) {
            if (isSticky(i)) {
                preStickyPosition = i;
            }
            stickyPositionList.add(preStickyPosition);
        }
    }

}
