/*
 * Extends the pull-to-refresh list so outside code can observe two things: each touch event that
 * reaches this view, before normal dispatch, and the moment a refresh finishes. Each hook is one
 * public listener field set through its setter, and a null listener skips the callback.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshBase;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshListView;

public class ShopListSingleListView extends PullToRefreshListView {
    public OnTouchMoveListener mTouchMoveListener;

    public interface OnTouchMoveListener {
        void onTouchMove(MotionEvent e);
    }

    public OnRefreshCompleteListener mOnRefreshCompleteListener;

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        mOnRefreshCompleteListener = listener;
    }


    public interface OnRefreshCompleteListener {
        void onRefreshComplete2();
    }

    public ShopListSingleListView(Context context) {
        super(context);
    }


    public ShopListSingleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ShopListSingleListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }


    public ShopListSingleListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    /**
     * Runs the base completion first, then notifies the listener, so the listener runs after the
     * base has handled the finished refresh.
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        if (mOnRefreshCompleteListener != null) {
            mOnRefreshCompleteListener.onRefreshComplete2();
        }
    }

    public void setTouchMoveListener(OnTouchMoveListener l) {
        mTouchMoveListener = l;
    }

    /**
     * Reports every event, not only moves, despite the listener's name. The listener cannot
     * consume an event, because the return value still comes from the base dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTouchMoveListener != null) {
            mTouchMoveListener.onTouchMove(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
