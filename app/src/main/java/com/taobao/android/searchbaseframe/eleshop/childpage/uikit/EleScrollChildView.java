/*
 * Stands in for one scrolling descendant. onStartNestedScroll records the target of each purely
 * vertical nested scroll but declines it, and the later calls to stop, measure offset, test scroll
 * ability, stop nested scroll and scrollBy all act on that recorded view. Until a descendant
 * starts a vertical nested scroll, the target is null and these calls do nothing, return 0 or
 * return false.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.IEleScrollableChild;

public class EleScrollChildView extends LinearLayout implements IEleScrollableChild {

    @Nullable
    private View mCurrentScrollingView;

    public EleScrollChildView(Context context) {
        super(context);
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    public EleScrollChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // A start with both axes leaves the previously recorded target in place.
        if(axes == ViewCompat.SCROLL_AXIS_VERTICAL){
            mCurrentScrollingView = target;
        }
        // Returning false refuses the nested scroll, so the view is only remembered and this
        // layout receives no nested callbacks for it.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public void stopScroll() {
        if(mCurrentScrollingView instanceof EleDragPageLayout){
            ((EleDragPageLayout) mCurrentScrollingView).stopScroll();
        }else if(mCurrentScrollingView instanceof NestedScrollView){
            // A NestedScrollView gets a synthetic down at 0,0 and then a cancel, because a down
            // aborts any running fling.
            mCurrentScrollingView.dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
            mCurrentScrollingView.dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }
    }

    @Override
    public int getTotalScrollOffset() {
        int offset = 0;
        getChildCount();
        // Sum of the drag layout's own scrollY and its recycler's total offset; any other target
        // gives 0.
        if(mCurrentScrollingView instanceof EleDragPageLayout){
            offset += mCurrentScrollingView.getScrollY();
            offset += ((PartnerRecyclerView) ((EleDragPageLayout) mCurrentScrollingView).getRecycler()).getTotalScrollOffset();
        }

        return offset;
    }

    @Override
    public boolean isTarget(View target) {
        // Identity comparison against the view recorded at the last vertical nested scroll start.
        return target == mCurrentScrollingView;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        View target = mCurrentScrollingView;
        if(target != null){
            // Answers for the recorded view, not for this layout's own content.
            return target.canScrollVertically(direction);
        }
        return false;
    }

    @Override
    public void stopNestedScroll(int type) {
        // Views implementing NestedScrollingChild2 get the typed stop; other views get
        // ViewCompat's untyped call.
        if(mCurrentScrollingView instanceof NestedScrollingChild2){
            ((NestedScrollingChild2) mCurrentScrollingView).stopNestedScroll(type);
        }else if(mCurrentScrollingView != null){
            ViewCompat.stopNestedScroll(mCurrentScrollingView);
        }
    }

    @Override
    public void scrollBy(int dx, int dy) {
        if(mCurrentScrollingView != null){
            // Scrolls the recorded view instead of this layout; with no target, nothing moves.
            mCurrentScrollingView.scrollBy(dx, dy);
        }
    }
}
