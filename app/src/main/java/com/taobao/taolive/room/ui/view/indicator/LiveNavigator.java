/*
 * Draws a row of equal-width empty slot views plus an indicator supplied by the adapter, and
 * passes pager scroll events and the slots' laid-out bounds to that indicator. An adapter set
 * through setAdapter reports data changes to mObserver, which updates the NavigatorHelper's total
 * count and rebuilds the layout through init and initViews. After each layout pass,
 * preparePositionData records every slot's edges and hands that list to the indicator. When the
 * helper's scroll state is 0, the current page is re-selected at offset 0. Page callbacks do
 * nothing while no adapter is set, and a non-null $ipChange sends each checked method's arguments
 * to ipc$dispatch instead of its own body.
 */
package com.taobao.taolive.room.ui.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveNavigator extends FrameLayout implements IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {
    /**
     * When this holds an IpChange, each method that reads it calls ipc$dispatch with a signature
     * string and its arguments, then returns without running the local body.
     */
    public static transient volatile IpChange $ipChange;
    private LiveNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private LinearLayout mIndicatorContainer;
    /**
     * Rebuilt on every layout with one entry per counted slot, in slot order, so index i lines up
     * with adapter position i.
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();
    /**
     * onChanged resyncs the count and rebuilds the views, while onInvalidated has no local
     * behavior.
     */
    private DataSetObserver mObserver = new DataSetObserver() { // from class: com.taobao.taolive.room.ui.view.indicator.LiveNavigator.1
        public static transient volatile IpChange $ipChange;

        @Override // android.database.DataSetObserver
        public void onChanged() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // The count must be set before init, because initViews reads getTotalCount to
                // decide how many slots to add.
                LiveNavigator.this.mNavigatorHelper.setTotalCount(LiveNavigator.this.mAdapter.getCount());
                LiveNavigator.this.init();
                return;
            }
            ipChange.ipc$dispatch("onChanged.()V", new Object[]{this});
        }

        @Override // android.database.DataSetObserver
        public void onInvalidated() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onInvalidated.()V", new Object[]{this});
            }
        }
    };
    /**
     * Holds the total count, current index and scroll state that the layout and page callbacks
     * read back.
     */
    private NavigatorHelper mNavigatorHelper = new NavigatorHelper();
    private LinearLayout mTitleContainer;

    static {
        ReportUtil.addClassCallTime(-742037188);
        ReportUtil.addClassCallTime(-1332644658);
        ReportUtil.addClassCallTime(-588031029);
    }

    public LiveNavigator(@NonNull Context context) {
        super(context);
        // Registers this view as the helper's listener, so the helper can call the onEnter,
        // onLeave, onSelected and onDeselected methods below.
        this.mNavigatorHelper.setNavigatorScrollListener(this);
    }

    /**
     * Setting the same adapter again does nothing. Replacing an adapter moves mObserver from the
     * old adapter to the new one, so only the current adapter's changes trigger rebuilds.
     */
    public void setAdapter(LiveNavigatorAdapter liveNavigatorAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LiveNavigatorAdapter liveNavigatorAdapter2 = this.mAdapter;
            if (liveNavigatorAdapter2 != liveNavigatorAdapter) {
                if (liveNavigatorAdapter2 != null) {
                    liveNavigatorAdapter2.unregisterDataSetObserver(this.mObserver);
                }
                this.mAdapter = liveNavigatorAdapter;
                LiveNavigatorAdapter liveNavigatorAdapter3 = this.mAdapter;
                if (liveNavigatorAdapter != null) {
                    liveNavigatorAdapter3.registerDataSetObserver(this.mObserver);
                    this.mNavigatorHelper.setTotalCount(this.mAdapter.getCount());
                    // mTitleContainer stays null until init has run once, so before
                    // onAttachToLiveIndicator no views are built here. Afterwards the adapter's
                    // notifyDataSetChanged is called to refresh them.
                    if (this.mTitleContainer != null) {
                        this.mAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                // With a null adapter the count drops to 0, so init inflates a layout with no
                // slots and initViews adds no indicator.
                this.mNavigatorHelper.setTotalCount(0);
                init();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setAdapter.(Lcom/taobao/taolive/room/ui/view/indicator/LiveNavigatorAdapter;)V", new Object[]{this, liveNavigatorAdapter});
    }

    /**
     * Removes all children and inflates the layout into this view again, then looks up both
     * containers afresh, so repeated calls do not stack old slots or keep stale container
     * references.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            removeAllViews();
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.taolive_live_simple_navigator_layout, this);
            this.mIndicatorContainer = (LinearLayout) inflate.findViewById(R.id.indicator_container);
            this.mTitleContainer = (LinearLayout) inflate.findViewById(R.id.title_container);
            initViews();
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    /**
     * Each slot has width 0 and weight 1, so the title container splits its width evenly. For
     * example, 4 items in a 400px container with no padding give 100px slots with left edges at 0,
     * 100, 200 and 300. The height of -1 matches the parent.
     */
    private void initViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int totalCount = this.mNavigatorHelper.getTotalCount();
            for (int i = 0; i < totalCount; i++) {
                View view = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
                layoutParams.weight = 1.0f;
                this.mTitleContainer.addView(view, layoutParams);
            }
            LiveNavigatorAdapter liveNavigatorAdapter = this.mAdapter;
            if (liveNavigatorAdapter != null) {
                this.mIndicator = liveNavigatorAdapter.getIndicator(getContext());
                IPagerIndicator iPagerIndicator = this.mIndicator;
                // The indicator is added only when it is a View, filling the container. An
                // indicator of another type still gets the callbacks below but is not shown by
                // this class.
                if (iPagerIndicator instanceof View) {
                    this.mIndicatorContainer.addView((View) iPagerIndicator, new FrameLayout.LayoutParams(-1, -1));
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initViews.()V", new Object[]{this});
    }

    /**
     * Slot bounds only exist after layout, so the position data is rebuilt here on every pass
     * rather than in initViews.
     */
    @Override // android.widget.FrameLayout, android.view.ViewGroup, android.view.View
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onLayout(z, i, i2, i3, i4);
            if (this.mAdapter != null) {
                preparePositionData();
                IPagerIndicator iPagerIndicator = this.mIndicator;
                if (iPagerIndicator != null) {
                    iPagerIndicator.onPositionDataProvide(this.mPositionDataList);
                }
                // With any other scroll state, the indicator is not re-positioned here and waits
                // for the next page callback.
                if (this.mNavigatorHelper.getScrollState() == 0) {
                    onPageSelected(this.mNavigatorHelper.getCurrentIndex());
                    onPageScrolled(this.mNavigatorHelper.getCurrentIndex(), 0.0f, 0);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(z), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)});
    }

    /**
     * Copies each slot's edges, relative to the title container, into both the outer and the
     * content bounds, since the empty slots have no separate content. For example, slot 1 of 100px
     * slots gets left 100 and right 200 for both.
     */
    private void preparePositionData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPositionDataList.clear();
            int totalCount = this.mNavigatorHelper.getTotalCount();
            for (int i = 0; i < totalCount; i++) {
                PositionData positionData = new PositionData();
                View childAt = this.mTitleContainer.getChildAt(i);
                // If there are fewer children than the count, an entry is still added with the
                // values of a fresh PositionData, which keeps the list size equal to the total
                // count.
                if (childAt != null) {
                    positionData.mLeft = childAt.getLeft();
                    positionData.mTop = childAt.getTop();
                    positionData.mRight = childAt.getRight();
                    positionData.mBottom = childAt.getBottom();
                    positionData.mContentLeft = positionData.mLeft;
                    positionData.mContentTop = positionData.mTop;
                    positionData.mContentRight = positionData.mRight;
                    positionData.mContentBottom = positionData.mBottom;
                }
                this.mPositionDataList.add(positionData);
            }
            return;
        }
        ipChange.ipc$dispatch("preparePositionData.()V", new Object[]{this});
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mAdapter != null) {
                this.mNavigatorHelper.onPageScrolled(i, f, i2);
                IPagerIndicator iPagerIndicator = this.mIndicator;
                if (iPagerIndicator != null) {
                    iPagerIndicator.onPageScrolled(i, f, i2);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(i), new Float(f), new Integer(i2)});
    }

    @Override
    public void onPageSelected(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mAdapter != null) {
                this.mNavigatorHelper.onPageSelected(i);
                IPagerIndicator iPagerIndicator = this.mIndicator;
                if (iPagerIndicator != null) {
                    iPagerIndicator.onPageSelected(i);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(i)});
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mAdapter != null) {
                this.mNavigatorHelper.onPageScrollStateChanged(i);
                IPagerIndicator iPagerIndicator = this.mIndicator;
                if (iPagerIndicator != null) {
                    iPagerIndicator.onPageScrollStateChanged(i);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(i)});
    }

    @Override
    public void onAttachToLiveIndicator() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            init();
        } else {
            ipChange.ipc$dispatch("onAttachToLiveIndicator.()V", new Object[]{this});
        }
    }

    @Override
    public void onDetachFromLiveIndicator() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDetachFromLiveIndicator.()V", new Object[]{this});
        }
    }

    @Override
    public void notifyDataSetChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LiveNavigatorAdapter liveNavigatorAdapter = this.mAdapter;
            if (liveNavigatorAdapter != null) {
                liveNavigatorAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("notifyDataSetChanged.()V", new Object[]{this});
    }

    @Override
    public void onEnter(int i, int i2, float f, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onEnter.(IIFZ)V", new Object[]{this, new Integer(i), new Integer(i2), new Float(f), new Boolean(z)});
        }
    }

    @Override
    public void onLeave(int i, int i2, float f, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onLeave.(IIFZ)V", new Object[]{this, new Integer(i), new Integer(i2), new Float(f), new Boolean(z)});
        }
    }

    @Override
    public void onSelected(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onSelected.(II)V", new Object[]{this, new Integer(i), new Integer(i2)});
        }
    }

    @Override
    public void onDeselected(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDeselected.(II)V", new Object[]{this, new Integer(i), new Integer(i2)});
        }
    }

    // Routes super calls requested by the hot-patch runtime by method-name hash.
    public static Object ipc$super(LiveNavigator liveNavigator, String str, Object... objArr) throws InstantReloadException {
        // Only the onLayout super call is routed. Any other name throws InstantReloadException
        // with the name, its hash and this class path.
        switch (str.hashCode()) {
            case -244855388:
                liveNavigator.super$onLayout((Boolean) objArr[0], ((Number) objArr[1]).intValue(), ((Number) objArr[2]).intValue(), ((Number) objArr[3]).intValue(), ((Number) objArr[4]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/taolive/room/ui/view/indicator/LiveNavigator"));
        }
    }

    /**
     * Gives ipc$super, a static method, a way to reach FrameLayout's onLayout, since super calls
     * can only be made from an instance method of this class.
     */
    private void super$onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }
}
