/*
 * A RecyclerView that accepts only a LazyScrollAdapter, inserts a gap between items through its
 * own item decoration, and shares touch gestures with a scrolling parent. On attach it sets
 * needIntercept when a lookup over HorizontalScrollView, ScrollView, ViewPager and RecyclerView
 * finds a match. While that flag is set, onInterceptTouchEvent asks the parent not to intercept,
 * and dispatchTouchEvent hands the gesture back once a move runs mostly across the list's axis.
 * Both the decoration and the gesture test take their orientation from the last
 * LinearLayoutManager passed to setLayoutManager.
 */
package com.lorrezo.android.mist.flex.node.lazyscroll;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.WindowUtil;

/**
 * inner recyclerView for scroll feature
 */
public class LazyScrollView extends RecyclerView {

    /**
     * Starts true while the decoration's own flag starts false, so until a LinearLayoutManager is
     * set the gesture test treats the list as horizontal but spacing is applied vertically.
     */
    private boolean horizontal = true;
    private boolean needIntercept = false;

    private final SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration();

    public LazyScrollView(Context context) {
        super(context);
        addItemDecoration(spacingItemDecoration);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only LinearLayoutManager and its subclasses carry an orientation here; any other manager
        // leaves both flags as they were.
        if (layout instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layout).getOrientation();
            spacingItemDecoration.horizontal = orientation == LinearLayoutManager.HORIZONTAL;
            horizontal = spacingItemDecoration.horizontal;
        }
    }

    public void setSpacing(int spacing) {
        spacingItemDecoration.space = spacing;
    }

    public LazyScrollAdapter getAdapter() {
        return (LazyScrollAdapter) super.getAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter is also rejected, so this method cannot clear the adapter; that is what
        // makes the cast in getAdapter hold.
        if (!(adapter instanceof LazyScrollAdapter)) {
            //LazyScroll can only use LazyScrollAdapter!
            return;
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // On every intercept pass the parent is told to leave the gesture to this list first, and
        // dispatchTouchEvent releases it when the direction does not match.
        if (getParent() != null && needIntercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean res = super.onInterceptTouchEvent(e);

        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("MistHorizontal.onInterceptTouchEvent >>> action=" + e.getActionMasked() + " ret=false");
        }

        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean ret = super.onTouchEvent(e);

        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("MistHorizontal.onTouchEvent >>> action=" + e.getActionMasked() + " ret=false");
        }

        return ret;
    }

    float startX = -1, startY = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();

        // The down point is the origin for judging the direction of every later move in the same
        // gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            startX = e.getX();
            startY = e.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The 10 px added to the horizontal distance favours the parent: moving 5 px sideways
            // and 20 px down gives 15 < 20, so a horizontal list gives up the gesture.
            final float xDiff = Math.abs(e.getX() - startX) + 10;
            final float yDiff = Math.abs(e.getY() - startY);
            if (horizontal && needIntercept && xDiff < yDiff) {
                getParent().requestDisallowInterceptTouchEvent(false);
                startX = startY = -1;

                if (MistCore.getInstance().isDebug()) {
                    KbdLog.d("MistHoriazontal.dispatchTouchEvent >>> action=" + e.getActionMasked() + " ret=" + false);
                }

                // Returning false without calling super means this list does not handle the move,
                // and the parent, now allowed to intercept, can take over.
                return false;
            } else if (!horizontal && needIntercept && yDiff + 10 < Math.abs(e.getX() - startX)) {
                getParent().requestDisallowInterceptTouchEvent(false);
                startX = startY = -1;

                if (MistCore.getInstance().isDebug()) {
                    KbdLog.d("MistHoriazontal.dispatchTouchEvent >>> action=" + e.getActionMasked() + " ret=" + false);
                }

                return false;
            }
        }

        boolean res = super.dispatchTouchEvent(e);

        // At the end of a gesture the parent may intercept again, and the origin is cleared for
        // the next down.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            startX = startY = -1;
        }

        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("MistHorizontal.dispatchTouchEvent >>> action=" + e.getActionMasked() + " ret=false");
        }

        return res;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //兼容 HorizontalScrollView，ScrollView，支持使得它们滚动列的子元素消费事件
        Object intercept = WindowUtil.findInterceptRecursive(this, HorizontalScrollView.class, ScrollView.class, ViewPager.class, RecyclerView.class);
        // Decided once per attach, so moving the view under a different parent only takes effect
        // on the next attach.
        needIntercept = intercept != null;
    }

    /**
     * Puts the gap on the leading edge of every item except position 0, so spacing falls only
     * between items: with space 8 and three items, items 1 and 2 each get 8, for 16 in total.
     */
    public static class SpacingItemDecoration extends ItemDecoration{

        private int space;
        private boolean horizontal = false;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // All four sides are reset first because the same Rect is reused for each item.
            outRect.left = 0;
            outRect.top = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            int position = parent.getChildLayoutPosition(view);
            if(horizontal) {
                if(position == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = space;
                }
            } else {
                if (position == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = space;
                }
            }
        }
    }
}
