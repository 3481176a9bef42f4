package com.taobao.live.baby.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Outer scroll view of the shop page. While it needs to scroll it scrolls itself first, also when
 * the list inside is dragged; once told it need not, it leaves the gestures to the list.
 */
public class TaoliveShopNestedScrollView extends NestedScrollView {

    private boolean mNeedScroll = true;

    public TaoliveShopNestedScrollView(Context context) {
        super(context);
    }

    public TaoliveShopNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaoliveShopNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedScroll(boolean needScroll) {
        mNeedScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mNeedScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (mNeedScroll && dy > 0) {
            scrollBy(0, dy);
            consumed[1] = dy;
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }
}
