/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item centered, scrolling faster
 * when the jump spans more items. scrollToCenter stores the target and a starting position in
 * static fields, and CenterSmoothScroller reads them to set its speed. Because the fields are
 * static, every instance shares them and the latest call wins.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可把指定元素居中显示的LinearLayoutManager
 *
 */
public class CenterLayoutManager extends LinearLayoutManager {
    /**
     * 定位item位置
     */
    static int targetPosition;

    /**
     * 靠近最近的边界点
     */
    static int anchorPosition;

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Every smooth scroll, including one started by RecyclerView.smoothScrollToPosition, uses
        // the centering scroller.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * 将指定元素居中显示
     *
     * @param recyclerView 列表
     * @param state        状态
     * @param position     待聚焦的item位置
     */
    public void scrollToCenter(RecyclerView recyclerView, RecyclerView.State state, int position, int anchorPosition) {
        // Asking to scroll to the position that is already the anchor does nothing.
        if (anchorPosition == position) {
            return;
        }
        CenterLayoutManager.targetPosition = position;
        int firstItem = findFirstVisibleItemPosition();
        int lastItem = findLastVisibleItemPosition();
        //滚动的方向
        if (firstItem < CenterLayoutManager.targetPosition && CenterLayoutManager.targetPosition < lastItem) {
            CenterLayoutManager.anchorPosition = anchorPosition;
        }

        if (firstItem > CenterLayoutManager.targetPosition) {
            CenterLayoutManager.anchorPosition = firstItem;
        }

        if (lastItem < CenterLayoutManager.targetPosition) {
            CenterLayoutManager.anchorPosition = lastItem;
        }
        smoothScrollToPosition(recyclerView, state, position);
    }

    /**
     * 定义滚动速度及滚动位置
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller {
        /**
         * 滚动因子 速度
         */
        private static float speedNumerator = 400f;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                    int boxEnd, int snapPreference) {
            // Returns the shift that moves the view's center onto the box's center, ignoring
            // snapPreference; for a box of 0..1000 and a view of 700..900, 500 - 800 gives -300.
            return (boxStart + (boxEnd - boxStart) / 2)
                    - (viewStart + (viewEnd - viewStart) / 2);
        }


        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel are 400 / item distance / densityDpi; for example, a distance
            // of 4 at 440 dpi gives about 0.227, so longer jumps move faster per pixel.
            int diff = Math.abs(CenterLayoutManager.targetPosition - CenterLayoutManager.anchorPosition);
            return speedNumerator / diff / displayMetrics.densityDpi;
        }

    }

}
