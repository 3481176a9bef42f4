/*
 * Linear layout manager for a list that by default stays pinned to its last item, with a one-shot
 * request to jump to a chosen position and offset instead. keepBottom starts true;
 * setScrollPosition turns it off and stores a target, and any scroll state change also turns it
 * off. Each layout pass applies either the bottom pin or the pending target before the normal
 * layout runs. Smooth scrolls align the target item with the start edge.
 */
package me.ele.im.uikit.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.uikit.EIMManager;

public class BottomLinearLayoutManager extends LinearLayoutManager {
    private static transient IpChange $ipChange;
    /**
     * Once cleared, only setKeepBottom(true) turns it back on.
     */
    private boolean keepBottom = true;
    /**
     * -1 means no pending target.
     */
    private int needScrollPosition = -1;
    private int needSecollOffset = -1;

    public BottomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setKeepBottom(boolean keepBottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18157")) {
            change.ipc$dispatch("18157", new Object[]{this, keepBottom});
        } else {
            this.keepBottom = keepBottom;
        }
    }

    /**
     * Clearing keepBottom is required; otherwise the next layout would pin to the bottom and
     * ignore the stored target.
     */
    public void setScrollPosition(int needScrollPosition, int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18164")) {
            change.ipc$dispatch("18164", new Object[]{this, needScrollPosition, offset});
        } else {
            this.needScrollPosition = needScrollPosition;
            this.needSecollOffset = offset;
            this.keepBottom = false;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18142")) {
            change.ipc$dispatch("18142", new Object[]{this, recycler, state});
        } else {
            EIMLogUtil.d(EIMManager.TAG, "onLayoutChildren keepBottom: " + this.keepBottom + " ,needScrollPosition: " + this.needScrollPosition + ",offset:" + this.needSecollOffset);
            // Bottom pinning wins over a pending target; with 20 items it scrolls to index 19 with
            // offset -5200.
            if (this.keepBottom) {
                this.scrollToPositionWithOffset(this.getItemCount() - 1, -5200);
            } else if (this.needScrollPosition >= 0) {
                this.scrollToPositionWithOffset(this.needScrollPosition, this.needSecollOffset);
                // Cleared after use so the target applies to one layout only; the stored offset is
                // left as is and not used again until setScrollPosition is called.
                this.needScrollPosition = -1;
            }

            // Exceptions from the normal layout are printed and swallowed, so they never reach the
            // RecyclerView.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18151")) {
            change.ipc$dispatch("18151", new Object[]{this, state});
        } else {
            // Any change of scroll state, such as the user starting a drag, ends bottom pinning
            // for later layouts.
            this.keepBottom = false;
            super.onScrollStateChanged(state);
        }

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18169")) {
            change.ipc$dispatch("18169", new Object[]{this, recyclerView, state, position});
        } else {
            // Builds a new scroller on every call, sets its target, then starts it.
            BottomLinearLayoutManager.TopSnapSmoothScroller linearSmoothScroller = new BottomLinearLayoutManager.TopSnapSmoothScroller(recyclerView.getContext());
            linearSmoothScroller.setTargetPosition(position);
            this.startSmoothScroll(linearSmoothScroller);
        }

    }

    /**
     * Both snap preferences return -1, which is LinearSmoothScroller's SNAP_TO_START, so the
     * target item ends up aligned with the top or left edge.
     */
    public class TopSnapSmoothScroller extends LinearSmoothScroller {
        private static transient IpChange $ipChange;

        public TopSnapSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "17557") ? (Integer)change.ipc$dispatch("17557", new Object[]{this}) : -1;
        }

        @Override
        protected int getVerticalSnapPreference() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "17559") ? (Integer)change.ipc$dispatch("17559", new Object[]{this}) : -1;
        }
    }
}
