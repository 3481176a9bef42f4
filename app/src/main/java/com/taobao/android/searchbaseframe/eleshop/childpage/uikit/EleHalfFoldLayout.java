/*
 * Hosts one header view at the top of a scrollable sub-page and slides it upward by giving it a
 * negative top margin as drag distance arrives through onDrag. The header can travel at most its
 * total height minus its sticky height, and crossing that bound tells an IHalfFoldHeader through
 * onStateChanged. canScrollVertically reports the same bounds, so the drag owner can tell whether
 * to route the gesture here. Touch interception and handling go to an outer RecyclerView, and
 * events after ACTION_DOWN are shifted by how far the header moved since the gesture began.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * 位于可滑动的SubPageView最顶端，用于适配半折叠吸顶效果
 */
public class EleHalfFoldLayout extends FrameLayout implements EleDragPageLayout.IDragSibling {

    /**
     * When true, the next layout that has a child and a real height pushes the header out of view,
     * then the flag clears so it happens once.
     */
    private boolean mHidden;

    private IHalfFoldHeader mHeader;
    /**
     * Upward distance the header has been moved, in pixels; 0 means fully shown.
     */
    private int mCurrentOffset;

    private RecyclerView mOuterRecyclerView;

    public EleHalfFoldLayout(@NonNull Context context) {
        super(context);
    }

    public EleHalfFoldLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOuterRecyclerView(RecyclerView outerRecyclerView){
        mOuterRecyclerView = outerRecyclerView;

    }

    /**
     * The previous header is cleared first; only an IHalfFoldHeader is kept in mHeader, so a plain
     * widget is added but onDrag never moves it.
     */
    public void setHeaderView(IViewWidget header, boolean hidden){
        removeHeaderView();
        if(header instanceof IHalfFoldHeader){
            mHeader = (IHalfFoldHeader) header;
            addView(mHeader.getHeaderView());
        }else{
            addView(header.getView());
        }
        mHidden = hidden;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Waiting for a nonzero height makes the offset equal this layout's full measured height.
        if(mHidden && getChildCount() > 0 && getHeight() > 0){
            mHidden = false;
            mCurrentOffset = getMeasuredHeight();
            setChildOffset(-mCurrentOffset);
        }
    }

    public void removeHeaderView(){
        removeAllViews();
        mHeader = null;
        mCurrentOffset = 0;
    }

    @Override
    public int onDrag(int offsetY, View child) {
        if(mHeader == null || mHeader.getHeaderView() == null){
            return 0;
        }
        // Distance the header can travel before only its sticky part remains; for example, total
        // 300 and sticky 100 give 200.
        int stickyHeight = mHeader.getTotalHeight() - mHeader.getStickyHeight();
        if(offsetY > 0){
            if(mCurrentOffset >= stickyHeight){
                return 0;
            }
            // Clamped to the limit, and only the used part is returned. For example, with offset
            // 150, drag 80 and limit 200, the target is 200 and 50 is consumed, leaving 30 for the
            // caller.
            int target = Math.min(stickyHeight, mCurrentOffset + offsetY);
            int consumeY = target - mCurrentOffset;
            setChildOffset(-target);
            updateOffset(target, stickyHeight);
            // Reports a scroll change with unchanged scroll values so that scroll-change handling
            // still runs, although only the margin moved.
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            //向上滑动
            return consumeY;

        }else if(offsetY < 0){
            if(mCurrentOffset <= 0){
                return 0;
            }

            // The header comes back down only once the child cannot scroll further toward its top,
            // so the child's own content is restored first.
            boolean canScroll = child.canScrollVertically(-1);
            if(canScroll){
                return 0;
            }

            // For example, offset 50 and drag -80 give target 0 and return -50.
            int target = Math.max(0, mCurrentOffset + offsetY);
            int consumeY = target - mCurrentOffset;
            setChildOffset(-target);
            updateOffset(target, stickyHeight);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            //向下滑动
            return consumeY;
        }
        return 0;
    }

    private void updateOffset(int newOffset, int stickyHeight){
        int oldOffset = mCurrentOffset;
        mCurrentOffset = newOffset;
        // Callbacks fire only when the offset crosses the sticky limit, not on every move within
        // one side of it.
        if(oldOffset < stickyHeight && newOffset >= stickyHeight){
            //stick top
            mHeader.onStateChanged(true);
        }else if(oldOffset >= stickyHeight && newOffset < stickyHeight){
            //un stick top
            mHeader.onStateChanged(false);
        }

    }

    /**
     * 可滑动的SubPage的canScrollVertically需要和此处一样，才能正确传递手势
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if(mHeader == null || mHeader.getHeaderView() == null){
            return  false;
        }

        int stickyHeight = mHeader.getTotalHeight() - mHeader.getStickyHeight();
        if(direction > 0){
            //向上移动
            if(mCurrentOffset >= stickyHeight){
                //已经滑动到顶部，不能滑动
                return  false;
            }
            //能滑动
            return  true;
        }else{
            //向下移动
            if(mCurrentOffset <= 0){
                //已经滑动到底部，不能滑动
                return false;
            }
            //能滑动
            return true;
        }
    }

    private void setChildOffset(int offset){
        // Moves the header through its top margin rather than by scrolling; negative values shift
        // it above this layout's top edge.
        FrameLayout.LayoutParams params = (LayoutParams) mHeader.getHeaderView().getLayoutParams();
        params.topMargin = offset;
        mHeader.getHeaderView().setLayoutParams(params);
    }

    /**
     * Header offset recorded at the ACTION_DOWN of the current gesture.
     */
    private int mLastOffset;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no outer RecyclerView set, no events are intercepted or handled here.
        return mOuterRecyclerView != null && mOuterRecyclerView.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // For example, if the header has moved up 40 px since the down, each later event's y grows
        // by 40.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            mLastOffset = mCurrentOffset;
        }else{
            // compensate the header movement since the gesture started
            ev.offsetLocation(0, mCurrentOffset - mLastOffset);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mOuterRecyclerView != null && mOuterRecyclerView.onTouchEvent(event);
    }
}
