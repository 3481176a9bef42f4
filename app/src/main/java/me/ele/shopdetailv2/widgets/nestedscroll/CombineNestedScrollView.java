/*
 * Wraps every child in one root view, so a top area and a bottom container scroll as a single
 * column. Each scroll change is reported to listeners as an offset and a state. The state turns
 * from EXTENDED to COLLAPSED once the scroll reaches the bottom container's top. During nested
 * scrolling, this view takes upward scroll first until the bottom container's top edge reaches its
 * own top, and only then leaves the rest to the child. Layout requests may be held back while a
 * flag is set and replayed when a nested scroll stops. One-shot flags make the next layout
 * collapse the top area or refresh child visibility.
 */
package me.ele.shopdetailv2.widgets.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.shopdetailv2.utils.NestedScrollUtils;

/**
 * #{@link CombineNestedScrollView} 是基于{@link NestedScrollViewV2} 封装的一个实现了上下结合的滚动 View.
 * <p>
 * {@link CombineNestedScrollView} 在初始化时创建一个{@link #mRoot}, 并使用这个View 作为唯一的子View,
 * 其它添加进来的子View 都会被添加到{@link #mRoot} 中.
 * <p>
 * 通过 {@link #setTopContainer(ViewGroup)} {@link #setBottomContainer(ViewGroup)} 设置上下两个容器,
 * 通过 {@link #getTopContainer()} {@link #getBottomContainer()} 获取它们的引用.
 * <p>
 * 逻辑主要是在{@link CombineRootView}
 * 实现两个 view 的layout, 以及{@code measure}
 *
 * @see CombineRootView
 */
public class CombineNestedScrollView extends NestedScrollViewV2 {

    /**
     * The only direct child. It is created in init, and every other added view is routed into it.
     */
    private CombineRootView mRoot;
    /**
     * Listeners are notified in the order they were registered. The contains check in the add
     * method keeps out duplicates, compared with equals.
     */
    private ArrayList<OnTopContainerScrollListener> mOnTopScrollListeners = new ArrayList<OnTopContainerScrollListener>();
    /**
     * A one-shot request, cleared by onLayout only once the collapse has actually run.
     */
    private boolean needHideTop;
    /**
     * While true, requestLayout only records the request in needRequestLayout and does not pass it
     * on.
     */
    private boolean eatRequestLayoutForNestedScroll = false;
    private boolean needRequestLayout = false;
    /**
     * When set, the next onLayout runs one visibility update over the root's children and then
     * clears it.
     */
    private boolean hasDataChanged;

    public CombineNestedScrollView(Context context) {
        super(context);
        init();
    }

    public CombineNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombineNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CombineRootView getRoot() {
        return mRoot;
    }

    protected void init() {
        mRoot = new CombineRootView(getContext());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * TopContainer 的滚动事件由 {@link CombineNestedScrollView#onScrollChanged} 触发,
     * 因为 {@link CombineNestedScrollView} 负责{@code mRoot} 的滚动, 所以滚动事件在{@link CombineNestedScrollView#onScrollChanged}
     * 中分发. 同一个监听器只会添加一次.
     */
    public void addOnTopContainerScrollListener(OnTopContainerScrollListener listener) {
        if (mOnTopScrollListeners.contains(listener)) {
            return;
        }
        mOnTopScrollListeners.add(listener);
    }

    public void removeOnTopContainerScrollListener(OnTopContainerScrollListener listener) {
        mOnTopScrollListeners.remove(listener);
    }

    private void dispatchOnTopContainerScrollEvent(int offset, TopContainerState state) {
        // Each listener gets the state first and then the offset for the same scroll change,
        // before the next listener is called.
        for (OnTopContainerScrollListener listener : mOnTopScrollListeners) {
            listener.onStateChanged(state);
            listener.onOffsetChanged(offset);
        }
    }

    public void setNeedHideTop(boolean hideTop) {
        needHideTop = hideTop;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getBottomContainer() != null) {
            // The comparison uses the container's raw top with no margin. With a top of 600, t=599
            // gives EXTENDED and t=600 gives COLLAPSED.
            dispatchOnTopContainerScrollEvent(t, (t < getBottomContainer().getTop() ? TopContainerState.EXTENDED : TopContainerState.COLLAPSED));
        } else {
            // With no bottom container there is nothing to collapse against, so the state is
            // always EXTENDED.
            dispatchOnTopContainerScrollEvent(t, TopContainerState.EXTENDED);
        }
    }

    @Override
    public void addView(View child) {
        // Only the root is attached to the scroll view itself, which keeps a single direct child.
        // This includes the call made from init.
        if (child == mRoot) {
            super.addView(mRoot);
        } else {
            mRoot.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (child == mRoot) {
            super.addView(mRoot, index);
        } else {
            mRoot.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == mRoot) {
            super.addView(child, params);
        } else {
            mRoot.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == mRoot) {
            super.addView(child, index, params);
        } else {
            mRoot.addView(child, index, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The collapse waits until the bottom container has been laid out with a positive top.
        // Until then the flag stays set and is retried on every later layout. It runs before
        // super.onLayout.
        if (needHideTop && mRoot != null) {
            if (mRoot.getBottomContainer() != null && mRoot.getBottomContainer().getTop() > 0) {
                collapseTopContainer();
                needHideTop = false;
            }
        }
        super.onLayout(changed, l, t, r, b);

        if (hasDataChanged) {
            // The current scroll position is passed as both the old and the new position, so
            // visibility is worked out for where the view already is.
            NestedScrollUtils.updateChildVisibility(this, getScrollX(), getScrollY(), getScrollX(), getScrollY(), mRoot);
            hasDataChanged = false;
        }
    }

    public void setHasDataChanged(boolean changed) {
        this.hasDataChanged = changed;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
                                           int widthUsed,
                                           int parentHeightMeasureSpec,
                                           int heightUsed) {
        // Children must carry MarginLayoutParams, or this cast throws.
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight()
                        + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);
        // The margins are added to the height, not subtracted. For a size of 1000 with heightUsed
        // 0 and margins of 10 and 20, the result is 1030.
        final int availableHeight = MeasureSpec.getSize(parentHeightMeasureSpec) -
                heightUsed + lp.topMargin + lp.bottomMargin;
        // The UNSPECIFIED mode makes the size only a hint, so the child may measure taller than
        // the viewport, and that extra height is what this view scrolls.
        final int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                        availableHeight,
                        MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * 折叠TopContainer
     */
    public void collapseTopContainer() {
        ViewGroup bottomContainer = getBottomContainer();

        if (bottomContainer != null) {
            // The feature toggle chooses between an animated scroll and an instant jump to the
            // bottom container's top.
            if (FeatureToggles.isAnchorCollapseAnimationEnabled()) {
                smoothScrollTo(0, bottomContainer.getTop());
            } else {
                scrollTo(0, bottomContainer.getTop());
            }
        }
    }

    public void scrollToTop() {
        // This jumps with no animation, whatever the toggle says.
        scrollTo(0, 0);
    }

    /**
     * @see CombineRootView#getTopContainer()
     * @see CombineRootView#getBottomContainer()
     */
    public ViewGroup getTopContainer() {
        return mRoot.getTopContainer();
    }

    public void setTopContainer(ViewGroup topContainer) {
        mRoot.setTopContainer(topContainer);
    }

    public ViewGroup getBottomContainer() {
        return mRoot.getBottomContainer();
    }

    public void setBottomContainer(ViewGroup bottomContainer) {
        mRoot.setBottomContainer(bottomContainer);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        super.onStopNestedScroll(target, type);
        // Deferral ends with the nested scroll. Any number of held-back requests collapse into one
        // requestLayout.
        eatRequestLayoutForNestedScroll = false;
        if (needRequestLayout) {
            needRequestLayout = false;
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        if (eatRequestLayoutForNestedScroll) {
            needRequestLayout = true;
            return;
        }
        super.requestLayout();
    }

    /**
     * 向上滚动时, 先由{@link CombineNestedScrollView} 消费剩余的滚动距离, 滚动上面的View,
     * 直到底部容器到达顶部
     *
     * @see NestedScrollViewV2#onNestedPreScroll(View, int, int, int[], int)
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // The parent chain gets the first chance to consume. This view then takes only what it
        // still needs.
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        ViewGroup bottom = getBottomContainer();
        // A positive dy moves content upward, toward the bottom container. Downward scroll is left
        // entirely to super.
        if (dy > 0) {
            if (consumed[1] < dy && bottom != null && bottom.getVisibility() != View.GONE) {
                final MarginLayoutParams lp = (MarginLayoutParams) bottom.getLayoutParams();
                // The target offset subtracts the top margin, so the scroll stops where the
                // container's margin box reaches the top.
                final int top = bottom.getTop() - lp.topMargin;
                if (getScrollY() < top) {
                    // The limit uses the full dy, not dy minus consumed[1]. Example: container top
                    // 820 with margin 20 gives 800. With scrollY 750, dy 100 and consumed[1] 0,
                    // dYUse is 50, consumed[1] becomes 50, and the view scrolls to 800, so the
                    // child receives the remaining 50.
                    int dYUse = Math.min(dy, top - getScrollY());
                    consumed[1] += dYUse;
                    scrollBy(0, dYUse);
                }
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    /**
     * 顶部容器滚动回调, 每次滚动时都会回调
     *
     * @see #dispatchOnTopContainerScrollEvent(int, TopContainerState)
     */
    public interface OnTopContainerScrollListener {

        /**
         * 每次滚动时回调当前状态: 底部容器的Top 到达顶部时为{@link TopContainerState#COLLAPSED}, 否则为{@link TopContainerState#EXTENDED}
         * @see CombineNestedScrollView#dispatchOnTopContainerScrollEvent(int, TopContainerState)
         * @see #onOffsetChanged
         */
        void onStateChanged(TopContainerState newState);

        /**
         * 滚动时不断回调当前的纵向滚动距离
         */
        void onOffsetChanged(int dis);
    }

    /**
     * 顶部View的滚动状态
     *
     * @see me.ele.shopdetailv2.widgets.nestedscroll.CombineNestedScrollView.OnTopContainerScrollListener
     */
    public enum TopContainerState {
        /**
         * EXTENDED holds whenever the scroll offset is above the bottom container's top, and also
         * when there is no bottom container at all.
         */
        EXTENDED,
        /**
         * @see #collapseTopContainer()
         */
        COLLAPSED

    }
}
