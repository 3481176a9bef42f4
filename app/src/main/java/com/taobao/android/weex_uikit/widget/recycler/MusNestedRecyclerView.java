/*
 * A vertical RecyclerView that shares one ScrollManager per MUSInstance with the other lists of
 * that instance, so that stacked lists can pass scroll distance and fling to each other. Each list
 * registers itself in the manager's touched list on ACTION_DOWN, and dispatchNestedPreScroll then
 * gives the whole dy to one of those lists. That choice depends on the reach-top and reach-bottom
 * flags set from outside and on mTopHeaderOffset. onScrolled keeps a running vertical offset,
 * reports it to the waterfall listener and fires an end-reached callback near the last items.
 * attachInstance must run before any touch or nested-scroll path, because every manager lookup
 * reads the instance id.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_uikit.widget.recycler.listener.WaterfallEventListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as a nested-scroll parent only for vertical scrolls, and also overrides the child-side
 * dispatch methods, so one class plays both roles in a stack of lists.
 */
public class MusNestedRecyclerView extends RecyclerView implements NestedScrollingParent2 {
    /**
     * Each method below first asks AndroidInstantRuntime whether this hook supports the method's
     * string key; if it does, the arguments go to ipc$dispatch, whose result is returned and the
     * method body is skipped.
     */
    private static transient IpChange $ipChange;
    private MUSInstance mInstance;
    /**
     * Together with mIsReachTop, this flag changes only through the public setters. Other lists in
     * the shared touched list read it to decide which list may still take scroll distance.
     */
    private boolean mIsReachBottom;
    private boolean mIsReachTop;
    private final NestedScrollingParentHelper mNestedScrollingParentHelper;
    private WaterfallEventListener mWaterfallEventListener;
    /**
     * Running sum of dy from onScrolled, kept at zero or above and reset to zero whenever the list
     * cannot scroll further up.
     */
    private int mTotalScrollY;
    /**
     * Reused buffer for the staggered-grid last positions per span; starts with two slots and is
     * replaced when the span count reaches its length.
     */
    private int[] mTmpArray;
    /**
     * Share of a child's height that must lie inside the reference bounds in
     * getCurrentDisplayedPositions; 0 means any overlap counts, and no shown code changes it.
     */
    private float mExposeFactor;
    /**
     * Scroll offset of the first touched list up to which that list keeps taking upward content
     * scroll; 0 turns the header split off in dispatchNestedPreScroll.
     */
    public int mTopHeaderOffset;

    static {
        // Runs once when the class loads and passes two numeric keys to ReportUtil.
        ReportUtil.addClassCallTime(1269869961);
        ReportUtil.addClassCallTime(1953978858);
    }

    public MusNestedRecyclerView(Context context) {
        this(context, null);
    }

    public MusNestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the defaults: the list starts at its top edge and not at its bottom edge, has no header
     * offset, never shows overscroll glow, and takes focus before its children.
     */
    public MusNestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIsReachTop = true;
        mIsReachBottom=false;
        mTmpArray= new int[2];
        mExposeFactor=0f;
        mTopHeaderOffset=0;
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    public void setReachBottomEdge(boolean isReachBottom) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104806")) {
            $ipChange.ipc$dispatch("104806", new Object[]{this, Boolean.valueOf(isReachBottom)});
            return;
        }
        this.mIsReachBottom = isReachBottom;
    }

    public void setReachTopEdge(boolean isReachTop) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104819")) {
            $ipChange.ipc$dispatch("104819", new Object[]{this, Boolean.valueOf(isReachTop)});
            return;
        }
        this.mIsReachTop = isReachTop;
    }

    public void setWaterfallEventListener(WaterfallEventListener waterfallEventListener) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104831")) {
            $ipChange.ipc$dispatch("104831", new Object[]{this, waterfallEventListener});
            return;
        }
        this.mWaterfallEventListener = waterfallEventListener;
    }

    public void attachInstance(MUSInstance instance) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104572")) {
            $ipChange.ipc$dispatch("104572", new Object[]{this, instance});
            return;
        }
        this.mInstance = instance;
    }

    /**
     * Returns the accumulated onScrolled total, not RecyclerView's computed offset, so it drifts
     * if scrolls happen without onScrolled callbacks.
     */
    public int getTotalScrollOffset() {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104699")) {
            return ((Integer) $ipChange.ipc$dispatch("104699", new Object[]{this})).intValue();
        }
        return this.mTotalScrollY;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104773")) {
            $ipChange.ipc$dispatch("104773", new Object[]{this, Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        super.onScrolled(dx, dy);
        // Example: total 30 and dy -50 gives -20, which is clamped to 0; the
        // canScrollVertically(-1) check also snaps the total back to 0 whenever the list sits at
        // its real top.
        this.mTotalScrollY += dy;
        if (this.mTotalScrollY <= 0) {
            this.mTotalScrollY = 0;
        } else if (!canScrollVertically(-1)) {
            this.mTotalScrollY = 0;
        }
        if (this.mWaterfallEventListener != null) {
            // The listener gets the raw dx but the accumulated y offset, not this step's dy.
            this.mWaterfallEventListener.onScroll(dx, this.mTotalScrollY);
            // Assumes an adapter is set whenever a waterfall listener is set.
            int itemCount = getAdapter().getItemCount();
            int lastVisibleItemPosition = findCompletelyLastVisibleItemPosition();
            // These checks hold the position in the range -1 to itemCount-1, so an empty adapter
            // yields -1.
            if (lastVisibleItemPosition < 0) {
                lastVisibleItemPosition = -1;
            }
            if (lastVisibleItemPosition >= itemCount) {
                lastVisibleItemPosition = itemCount - 1;
            }
            if (lastVisibleItemPosition < -1) {
                lastVisibleItemPosition = -1;
            }
            // Example: 20 items with last fully visible position 14 gives 20-14=6, so onEndReached
            // fires; it fires again on every later scroll callback while within six items, in
            // either direction.
            if (getTotalCount() - lastVisibleItemPosition <= 6) {
                this.mWaterfallEventListener.onEndReached();
            }
        }
        // Runs whether or not a listener is set, so RecyclerAdapter sees every offset change.
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter instanceof RecyclerAdapter) {
            ((RecyclerAdapter) adapter).onOffsetChange();
        }
    }

    /**
     * Returns 0 when no adapter is set.
     */
    public int getTotalCount() {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104685")) {
            return ((Integer) $ipChange.ipc$dispatch("104685", new Object[]{this})).intValue();
        }
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    /**
     * Linear managers answer directly; other non-staggered managers give -1, and a staggered grid
     * gives the largest position over all spans.
     */
    public int findCompletelyLastVisibleItemPosition() {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104637")) {
            return ((Integer) $ipChange.ipc$dispatch("104637", new Object[]{this})).intValue();
        }
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
        }
        if (!(manager instanceof StaggeredGridLayoutManager)) {
            return -1;
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
        int spanCount = staggeredGridLayoutManager.getSpanCount();
        // findLastCompletelyVisibleItemPositions needs at least one slot per span, so the buffer
        // grows to spanCount when it is too small.
        if (spanCount >= this.mTmpArray.length) {
            this.mTmpArray = new int[spanCount];
        }
        staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(this.mTmpArray);
        int[] lastPositions = this.mTmpArray;
        if (lastPositions == null || lastPositions.length <= 0) {
            return -1;
        }
        // Spans report -1 when nothing in them is fully visible; those are skipped, and if every
        // span reports -1 the result is -1.
        int maxPosition = Integer.MIN_VALUE;
        for (int position : lastPositions) {
            if (position != -1 && position > maxPosition) {
                maxPosition = position;
            }
        }
        if (maxPosition == Integer.MIN_VALUE) {
            return -1;
        }
        return maxPosition;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104580")) {
            return ((Boolean) $ipChange.ipc$dispatch("104580", new Object[]{this, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        } else if (velocityY <= 0.0f || getScrollManagerInstance().getViewLists().size() <= 0 || ((WeakReference) getScrollManagerInstance().getViewLists().get(0)).get() == this) {
            return super.dispatchNestedPreFling(velocityX, velocityY);
        } else {
            // The ancestor list is built only once per manager, from the ancestors of the first
            // registered list.
            if (!getScrollManagerInstance().mIsDispatchListDone) {
                getScrollManagerInstance().mIsDispatchListDone = true;
                traverseViewGroupFindNested((View) ((WeakReference) getScrollManagerInstance().getViewLists().get(0)).get());
            }
            boolean isCurrentStack = false;
            List<WeakReference<MusNestedRecyclerView>> touchRvList = getScrollManagerInstance().getTouchRvList();
            int i = 0;
            while (true) {
                // Looks for the most recently touched list among those ancestors; only then does
                // this fling belong to the current nested stack.
                if (i >= getScrollManagerInstance().mFlinDispatchViewList.size()) {
                    break;
                } else if (touchRvList.get(touchRvList.size() - 1).get() == getScrollManagerInstance().mFlinDispatchViewList.get(i).get()) {
                    isCurrentStack = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!isCurrentStack) {
                return super.dispatchNestedPreFling(velocityX, velocityY);
            }
            // Marks a child-driven fling so that dispatchNestedPreScroll sends scroll to the link
            // lists until the next ACTION_DOWN clears it.
            getScrollManagerInstance().isFlingByChild = true;
            ((RecyclerView) ((WeakReference) getScrollManagerInstance().getViewLists().get(0)).get()).fling(0, (int) velocityY);
            return true;
        }
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104750")) {
            $ipChange.ipc$dispatch("104750", new Object[]{this, child, target, Integer.valueOf(axes), Integer.valueOf(type)});
            return;
        }
        this.mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onStopNestedScroll(@NonNull View target, int type) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104799")) {
            $ipChange.ipc$dispatch("104799", new Object[]{this, target, Integer.valueOf(type)});
            return;
        }
        this.mNestedScrollingParentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104612")) {
            return ((Boolean) $ipChange.ipc$dispatch("104612", new Object[]{this, Integer.valueOf(dx), Integer.valueOf(dy), consumed, offsetInWindow, Integer.valueOf(type)})).booleanValue();
        }
        // During a child-driven fling the link lists are tried from last to first, and the first
        // one not at its bottom takes the whole dy in either direction.
        if (getScrollManagerInstance().isFlingByChild) {
            List<WeakReference<MusNestedRecyclerView>> lists = getScrollManagerInstance().getLinkLists();
            for (int i = lists.size() - 1; i >= 0; i--) {
                MusNestedRecyclerView view = lists.get(i).get();
                if (view != null && !view.mIsReachBottom) {
                    lists.get(i).get().scrollBy(0, dy);
                    consumed[1] = dy;
                    return true;
                }
            }
        }
        // Hand the vertical scroll to the first touched list that can still take it
        List<WeakReference<MusNestedRecyclerView>> recyclerViews = getScrollManagerInstance().getTouchRvList();
        // With only this list touched, nothing is consumed and no nested parent is asked, so the
        // list scrolls itself.
        if (recyclerViews.size() == 1) {
            return false;
        }
        if (recyclerViews.size() == 0) {
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        }
        int count;
        // Positive dy moves content up. Touched lists are added top-down on ACTION_DOWN, because a
        // parent intercepts before its child, so index 0 is the outermost list.
        if (dy > 0) {
            WeakReference<MusNestedRecyclerView> recyclerView = recyclerViews.get(0);
            if (recyclerView.get().getTotalScrollOffset() < this.mTopHeaderOffset || this.mTopHeaderOffset == 0) {
                // Without a header offset, lists are tried outermost first and the first one not
                // at its bottom takes dy.
                if (this.mTopHeaderOffset == 0) {
                    for (count = 0; count < getScrollManagerInstance().getTouchRvList().size(); count++) {
                        if (!((MusNestedRecyclerView) recyclerViews.get(count).get()).mIsReachBottom) {
                            recyclerViews.get(count).get().scrollBy(0, dy);
                            consumed[1] = dy;
                            return true;
                        }
                    }
                } else {
                    // The outer check means the first list is below the header offset, so the
                    // first iteration always takes the split branch.
                    for (int i2 = 0; i2 < getScrollManagerInstance().getTouchRvList().size(); i2++) {
                        if (i2 == 0 && recyclerViews.get(i2).get().getTotalScrollOffset() <= this.mTopHeaderOffset) {
                            int val = this.mTopHeaderOffset - recyclerViews.get(i2).get().getTotalScrollOffset();
                            // Example: header 100, first list at 80 and dy 30 gives val 20; the
                            // first list scrolls 20 and the second scrolls 10. With dy 15 the
                            // first list scrolls all 15. Index 1 exists because this point needs
                            // at least two touched lists.
                            if (dy >= val) {
                                recyclerViews.get(i2).get().scrollBy(0, val);
                                recyclerViews.get(1).get().scrollBy(0, dy - val);
                            } else {
                                recyclerViews.get(i2).get().scrollBy(0, dy);
                            }
                            // The full dy is reported as consumed, even when it was split across
                            // two lists.
                            consumed[1] = dy;
                            return true;
                        } else if (!((MusNestedRecyclerView) recyclerViews.get(i2).get()).mIsReachBottom) {
                            recyclerViews.get(i2).get().scrollBy(0, dy);
                            consumed[1] = dy;
                            return true;
                        }
                    }
                }
            } else {
                // Once the first list is past the header offset, lists are tried innermost first.
                for (int i3 = getScrollManagerInstance().getTouchRvList().size() - 1; i3 >= 0; i3--) {
                    if (!((MusNestedRecyclerView) recyclerViews.get(i3).get()).mIsReachBottom) {
                        recyclerViews.get(i3).get().scrollBy(0, dy);
                        consumed[1] = dy;
                        return true;
                    }
                }
            }
        } else if (recyclerViews.get(0).get().getTotalScrollOffset() > this.mTopHeaderOffset) {
            recyclerViews.get(0).get().scrollBy(0, dy);
            consumed[1] = dy;
            return true;
        } else {
            for (int i4 = recyclerViews.size() - 1; i4 >= 0; i4--) {
                if (!((MusNestedRecyclerView) recyclerViews.get(i4).get()).mIsReachTop) {
                    recyclerViews.get(i4).get().scrollBy(0, dy);
                    consumed[1] = dy;
                    return true;
                }
            }
        }
        // Returning false with nothing consumed lets this list scroll by its own amount.
        return false;
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104729")) {
            $ipChange.ipc$dispatch("104729", new Object[]{this, target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), Integer.valueOf(type)});
        } else if (dyUnconsumed < 0 && !this.mIsReachTop) {
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104719")) {
            $ipChange.ipc$dispatch("104719", new Object[]{this, target, Integer.valueOf(dx), Integer.valueOf(dy), consumed, Integer.valueOf(type)});
        }
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104788")) {
            return ((Boolean) $ipChange.ipc$dispatch("104788", new Object[]{this, child, target, Integer.valueOf(axes), Integer.valueOf(type)})).booleanValue();
        } else if ((axes & 2) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks every ancestor of the given view; the cast requires each NestedScrollingParent2
     * ancestor to be a MusNestedRecyclerView.
     */
    public void traverseViewGroupFindNested(View child) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104839")) {
            $ipChange.ipc$dispatch("104839", new Object[]{this, child});
            return;
        }
        ViewParent viewParent = child.getParent();
        while (viewParent != null) {
            if (viewParent instanceof NestedScrollingParent2) {
                getScrollManagerInstance().mFlinDispatchViewList.add(new WeakReference<>((MusNestedRecyclerView) ((View) viewParent)));
            }
            viewParent = viewParent.getParent();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104710")) {
            return ((Boolean) $ipChange.ipc$dispatch("104710", new Object[]{this, e})).booleanValue();
        } else if (e.getAction() == 0) {
            stopScroll();
            if (!getScrollManagerInstance().isContainTouchRv(this)) {
                getScrollManagerInstance().getTouchRvList().add(new WeakReference<>(this));
            }
            getScrollManagerInstance().isFlingByChild = false;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Replaces the contents of positions with the adapter positions of attached children that lie
     * far enough inside the bounds.
     */
    public void getCurrentDisplayedPositions(int topReferenceBound, int bottomReferenceBound, SparseArrayCompat<Boolean> positions) {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104650")) {
            $ipChange.ipc$dispatch("104650", new Object[]{this, Integer.valueOf(topReferenceBound), Integer.valueOf(bottomReferenceBound), positions});
            return;
        }
        positions.clear();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int position = layoutManager.getPosition(child);
            int top = child.getTop();
            int bottom = child.getBottom();
            // Example: bounds 0 to 1000, child 950 to 1150 (height 200): with factor 0.5,
            // 950+100=1050 is not below 1000, so it is left out; with factor 0 it counts because
            // 950<1000 and 1150>0.
            if (((float) top) + (((float) child.getHeight()) * this.mExposeFactor) < ((float) bottomReferenceBound) && ((float) bottom) - (((float) child.getHeight()) * this.mExposeFactor) > ((float) topReferenceBound)) {
                positions.put(position, true);
            }
        }
    }

    public ScrollManager getScrollManagerInstance() {
        IpChange $ipChange = MusNestedRecyclerView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104679")) {
            return (ScrollManager) $ipChange.ipc$dispatch("104679", new Object[]{this});
        }
        // Every list with the same instance id gets the same manager, and that shared manager is
        // where the touch, link and fling lists live.
        return InstanceScrollManager.getInstance().getScrollManage(this.mInstance.getInstanceId());
    }
}
