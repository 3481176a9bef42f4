/*
 * Extends NestedScrollView so that, once a CoordinatorLayout parent is set, each nested pre-scroll
 * is first handed directly to that parent. For upward drags the remainder is then either swallowed
 * while the hot-word container is still on screen, or used to scroll this view itself up to a
 * stored stop offset. A layout listener keeps that offset at the top of the visible recycler view.
 * Without one, a height change resets the offset to 0 and scrolls back to the top. Without
 * setScorllParent, dispatch falls back to the default nested-scroll chain.
 */
package me.ele.search.views.hotwords.bdx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import me.ele.R;
import me.ele.search.xsearch.helper.SearchHeightHelper;

import org.jetbrains.annotations.NotNull;

/**
 * 对 {@link androidx.core.widget.NestedScrollView} 自定义：
 * 重写 {@link #dispatchNestedPreScroll} 方法及 {@link #mScrollTop}，
 * 使一些特殊时机 recyclerview 能够正常消耗滚动事件。
 * <p>
 * 每次布局变更时，能取到 recyclerview 则以其 top 作为 {@link #mScrollTop}；
 * 否则在高度变化时滚动回顶部，并将 {@link #mScrollTop} 置 0。
 */
public class CustomNestedScrollView extends NestedScrollView {

    private CoordinatorLayout mScrollParent;
    /**
     * Scroll position at which this view stops scrolling itself in dispatchNestedPreScroll; with 0
     * that branch cannot run, because getScrollY is then never below it.
     */
    private int mScrollTop = 0;
    private View mScrollPreTarget;
    /**
     * Safe offset captured when the parent is set; the hot-word container counts as hidden once
     * its translationY reaches minus this value.
     */
    private int mStartSafeY = 0;

    public CustomNestedScrollView(@NonNull @NotNull Context context) {
        super(context);
    }

    public CustomNestedScrollView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedPreScroll(@NonNull @NotNull View target, int dx, int dy, @NonNull @NotNull int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Only a height change triggers the reset branch; a move or width-only change
                // keeps the current scroll position when no recycler view is visible.
                boolean isHeightChanged = (bottom - top) != (oldBottom - oldTop);
                // 能取到recyclerview则位置为rv的top，否则高度变化时滚动到顶部
                View rv = findViewById(R.id.recycler_view);
                if (rv != null && rv.getVisibility() ==  View.VISIBLE) {
                    mScrollTop = rv.getTop();
                } else if (isHeightChanged) {
                     if (getScrollY() != 0) {
                        setScrollY(0);
                    }
                    mScrollTop = 0;
                }
            }
        });
    }

    public void setScorllParent(CoordinatorLayout scorllParent) {
        this.mScrollParent = scorllParent;
        // The safe offset is read once here, so later changes in SearchHeightHelper are not picked
        // up.
        mStartSafeY = SearchHeightHelper.getInstance(getContext()).getLayoutInfo().getSafeOffset();
        mScrollPreTarget = mScrollParent.findViewById(R.id.sc_hot_word_rounded_container);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        boolean consumedd = false;

        boolean consumeY;
        if (mScrollParent != null) {
            // 直接以纵向滚动通知父容器的behavior（按typeTouch处理）
            mScrollParent.onStartNestedScroll((View)getParent(), this, ViewCompat.SCROLL_AXIS_VERTICAL);
            mScrollParent.onNestedPreScroll(this, dx, dy, consumed, type);
            // consumed is filled by the coordinator's behaviors; consumeY is true when they left
            // part of dy unconsumed.
            consumedd = consumed[0] != 0 || consumed[1] != 0;
            consumeY = consumed[1] < dy;
        } else {
            consumedd = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
            consumeY = false;
        }

        int top = mScrollTop;
        int scroll = getScrollY();
        // A missing container counts as hidden, which turns off the forced consumption below.
        boolean hotHotwordInvisible = mScrollPreTarget == null || mScrollPreTarget.getTranslationY() <= -mStartSafeY;
        if (!consumedd && dy > 0 && !hotHotwordInvisible) {
            // 父容器未消耗且热词区未上滑到位时，强制消耗全部纵向滚动
            consumed[1] = dy;
            return true;
        } else {
            if (dy > 0 && consumeY && scroll < top) {
                // 父容器未消耗完的滚动距离
                int usedY = dy - consumed[1];
                // 处理剩余空间小于差值，滚动不超过mScrollTop
                int actualScrollY = usedY - Math.max(scroll + usedY - top, 0);
                setScrollY(scroll + actualScrollY);
                consumed[1] += actualScrollY;
                return true;
            }
            // Otherwise the result only reports whether the parent consumed anything.
            return consumedd;
        }
    }
}
