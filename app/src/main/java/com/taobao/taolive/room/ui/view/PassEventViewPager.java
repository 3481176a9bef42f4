/*
 * A ViewPager that passes its touch events on to a view set behind it and reports clear-screen
 * clicks through a ClickUtil. Each event goes to the back view first, and the pager handles it
 * only if that view does not consume it. A mostly horizontal rightward swipe can also post a
 * close-page event. Horizontal scrolling depends on mCanScroll, the soft-keyboard flag and the
 * horizontalScroll adapter function.
 */
package com.taobao.taolive.room.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.ClickUtil;
import com.taobao.taolive.room.utils.KeyboardUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

/**
 * 传递touch event事件
 */
public class PassEventViewPager extends ViewPager {

    /**
     * Where the current gesture started, recorded on ACTION_DOWN and used to measure the swipe on
     * ACTION_UP or ACTION_CANCEL.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * When false, both interception and scrollTo are blocked, so the pager can neither be dragged
     * nor moved by code.
     */
    private boolean mCanScroll = true;
    private View mBackView;
    private ClickUtil mClickUtil;

    static {
        ReportUtil.addClassCallTime(-1605195772);
    }

    public PassEventViewPager(Context context) {
        this(context, null);
    }

    public PassEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void setBackView(View view) {
        mBackView = view;
    }

    /**
     * Each call replaces the earlier ClickUtil, so only the latest listener gets touch callbacks.
     */
    public void setOnClearClickListener(ClickUtil.OnClickListener listener, boolean isCleanScreen) {
        mClickUtil = new ClickUtil(listener);
        checkCleanScreenOptimize(isCleanScreen);
    }

    public void setOnClearClickListener(ClickUtil.OnMultiClickListener listener, boolean isCleanScreen) {
        mClickUtil = new ClickUtil(listener);
        checkCleanScreenOptimize(isCleanScreen);
    }

    private void checkCleanScreenOptimize(boolean isCleanScreen) {
        // Padding of 211dp at the top and 100dp at the bottom is applied only when the
        // optimisation flag is on and the screen is not already cleared; in every other case it is
        // reset to zero.
        if (TaoLiveConfig.cleanScreenOptimize() && mClickUtil != null && !isCleanScreen) {
            int paddingTop = AndroidUtils.dip2px(getContext(), 211);
            int paddingBottom = AndroidUtils.dip2px(getContext(), 100);
            mClickUtil.setPaddingTop(paddingTop);
            mClickUtil.setPaddingBottom(paddingBottom);
        } else {
            mClickUtil.setPaddingTop(0);
            mClickUtil.setPaddingBottom(0);
        }
    }

    private void procSlidingClosePage(int diffX, int diffY) {
        if (TBLiveGlobals.enableSlidingClosePage()) {
            // Horizontal travel must be more than 5px greater than vertical travel. For example,
            // diffX=120 and diffY=30 gives 90, which passes.
            if (Math.abs(diffX) - Math.abs(diffY) > 5) {
                int slidingValue = TaoLiveConfig.getSlidingValue();
                // The configured distance is raised to at least 50px. A config of 40 becomes 50,
                // so the 120px swipe above still posts the event.
                if (slidingValue < 50) {
                    slidingValue = 50;
                }
                Context context = getContext();
                // Only a positive diffX (a rightward swipe) in an Activity context posts the
                // event.
                if (context instanceof Activity && diffX > slidingValue) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.sliding_close_page");
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events are handled only while the keyboard is hidden and horizontal scrolling is
        // supported; otherwise false is returned and the gesture is not consumed.
        if (!KeyboardUtils.mbKeyboardShown && TLiveAdapter.getInstance().isSupportFunction("horizontalScroll")) {
            int action = ev.getAction();
            float x = ev.getX();
            float y = ev.getY();
            if (action == MotionEvent.ACTION_DOWN) {
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                if (mClickUtil != null) {
                    mClickUtil.touchDown(mTouchX, mTouchY);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int diffX = (int) (x - mTouchX);
                int diffY = (int) (y - mTouchY);
                procSlidingClosePage(diffX, diffY);
            }
            try {
                if (mBackView != null && mBackView.getVisibility() == View.VISIBLE) {
                    if (mBackView instanceof ViewGroup) {
                        // A ViewGroup back view gets the full dispatch so its children can receive
                        // the event. Other views get onTouchEvent directly.
                        boolean touchResult = mBackView.dispatchTouchEvent(ev);
                        if (!touchResult) {
                            // Only this path reports ACTION_UP to ClickUtil. If the back view
                            // consumes the event, no click is reported.
                            if (ev.getAction() == MotionEvent.ACTION_UP && mClickUtil != null) {
                                mClickUtil.touchUp(ev.getX(), ev.getY());
                            }
                            return super.onTouchEvent(ev);
                        }
                        return touchResult;
                    }
                    boolean touchResult = mBackView.onTouchEvent(ev);
                    if (!touchResult) {
                        return super.onTouchEvent(ev);
                    }
                    return touchResult;
                }
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCanScroll && !TBLiveGlobals.disableHorizontalScroll && !KeyboardUtils.mbKeyboardShown && TLiveAdapter.getInstance().isSupportFunction("horizontalScroll")) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // The offset is left unchanged when scrolling is disabled.
        if (mCanScroll) {
            super.scrollTo(x, y);
        }
    }
}
