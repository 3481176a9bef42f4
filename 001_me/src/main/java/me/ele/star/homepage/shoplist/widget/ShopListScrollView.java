/*
 * Pull-to-refresh container whose scrollable child is a vertical `LinearLayout`. Whether a pull
 * from the top may begin is left to a caller-supplied `PullStartCallback`. A pull from the bottom
 * is never reported as ready.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshBase;

public class ShopListScrollView extends PullToRefreshBase<LinearLayout> {

    /**
     * With no callback set, `isReadyForPullStart` returns false, so refresh cannot be triggered
     * from the top until one is supplied.
     */
    public PullStartCallback mReadyForPullStart;

    public void setReadyForPullStart(PullStartCallback readyForPullStart) {
        this.mReadyForPullStart = readyForPullStart;
    }

    public ShopListScrollView(Context context) {
        super(context);
    }

    public ShopListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopListScrollView(Context context, Mode mode) {
        super(context, mode, AnimationStyle.FLIP);
    }

    public ShopListScrollView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public boolean isReadyForPullStart() {
        if (mReadyForPullStart != null) {
            return mReadyForPullStart.isReadyForPull();
        }
        return false;
    }

    /**
     * Always false, so a pull from the end is never reported as ready.
     */
    @Override
    public boolean isReadyForPullEnd() {
        return false;
    }

    @Override
    public LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
        LinearLayout t;
        t = new ScrollLinearLayout(context, attrs);
        t.setOrientation(LinearLayout.VERTICAL);
        return t;
    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
    }

    /**
     * An inner (non-static) class, so each instance is tied to its enclosing `ShopListScrollView`.
     * Its touch handling defers entirely to `LinearLayout`.
     */
    public class ScrollLinearLayout extends LinearLayout {
        public ScrollLinearLayout(Context paramContext) {
            super(paramContext);
        }

        public ScrollLinearLayout(Context paramContext,
                                  AttributeSet attrs) {
            super(paramContext, attrs);
        }

        public ScrollLinearLayout(Context paramContext,
                                  AttributeSet attrs, int defStyle) {
            super(paramContext, attrs, defStyle);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // 将触摸事件传给父类
            return super.onTouchEvent(ev);
        }
    }

    /**
     * The caller decides whether the content sits at its top, which is when a pull-down refresh
     * may begin.
     */
    public interface PullStartCallback {
        public boolean isReadyForPull();
    }
}
