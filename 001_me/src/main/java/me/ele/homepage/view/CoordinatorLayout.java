/*
 * Extends the AndroidX CoordinatorLayout so that it reports touch activity and sets the minimum
 * height of a CollapsingToolbarLayout child, which it looks up by id after inflation.
 * dispatchTouchEvent sees each event first. On down and up it sends a raw scroll event through the
 * DataCenter, and it tracks whether a down is followed by a move so it can report a scroll start.
 * onInterceptTouchEvent records where the down happened and marks gestures the layout takes over
 * itself. onTouchEvent uses that mark on up or cancel to report the scroll direction to the
 * DataCenter and as a broadcast, while onMeasure picks the toolbar's minimum height from the
 * hide-shop-list flag.
 */
package me.ele.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.homepage.feeds.edge.EdgeHeadScrollEvent;
import me.ele.homepage.utils.Utils;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    /**
     * Every method here first asks AndroidInstantRuntime.support whether this field accepts the
     * method's key; if it does, the arguments are handed to it and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-735737271);
    }

    private int mToolBarMinHeight;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Read once when the view is built; onMeasure subtracts it from the measured height while the
     * shop list is hidden.
     */
    private final int mBottomTabBarHeight = Utils.getBottomTabBarHeight();
    private boolean mHideShopList;
    /**
     * Y of the most recent down seen in onInterceptTouchEvent, -1 before any down; onTouchEvent
     * compares it with the Y of the up or cancel.
     */
    private float mLastY = -1;
    private DataCenter mDataCenter;
    /**
     * Set when the superclass claims the gesture during intercept, cleared on each down in
     * dispatchTouchEvent and after each up or cancel in onTouchEvent; sendScrollEvent reports it
     * as from_head.
     */
    private boolean mHandledBySelf = false;
    /**
     * True only from a down until the next event, so that only a move coming straight after a down
     * reports a scroll start.
     */
    private boolean touch = false;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The flag is read in onMeasure, so the change takes effect on the next measure pass.
     */
    public void setHideShopList(boolean hideShopList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40628")) {
            change.ipc$dispatch("40628", new Object[]{this, hideShopList});
            return;
        }
        mHideShopList = hideShopList;
    }

    public void setToolBarMinHeight(int toolBarMinHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40629")) {
            change.ipc$dispatch("40629", new Object[]{this, toolBarMinHeight});
            return;
        }
        mToolBarMinHeight = toolBarMinHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40573")) {
            return (Boolean) change.ipc$dispatch("40573", new Object[]{this, ev});
        }
        // The raw action is compared: 0 is ACTION_DOWN and 1 is ACTION_UP.
        int action = ev.getAction();
        if ((1 == action || action == 0)) {
            // Clearing the mark on down, before sendScrollEvent runs, drops any state left from an
            // earlier gesture; on up, sendScrollEvent runs before super dispatch, so from_head
            // still carries the intercept state before onTouchEvent clears it.
            if (action == 0) {
                mHandledBySelf = false;
            }
            sendScrollEvent(ev);
        }
        handleCustomTouchEvent(action);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Trace: down sets touch; a move right after it sends type_magex_scroll_start once and clears
     * touch; any other action clears it too, so down then up with no move sends nothing, and down,
     * move, move sends exactly one message.
     */
    private void handleCustomTouchEvent(int action){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40580")) {
            change.ipc$dispatch("40580", new Object[]{this, action});
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            touch = true;
        } else if (MotionEvent.ACTION_MOVE == action && touch) {
            if (mDataCenter != null) {
                // 上报 magex_scroll_start
                mDataCenter.sendMessage("type_magex_scroll_start", null);
            }
            touch = false;
        } else {
            touch = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40585")) {
            return (Boolean) change.ipc$dispatch("40585", new Object[]{this, ev});
        }
        // A disabled layout never intercepts, so its children keep receiving the whole gesture.
        if (!isEnabled()) {
            return false;
        }

        boolean shouldIntercept = super.onInterceptTouchEvent(ev);

        // The down position is stored whether or not the superclass intercepts, because a later
        // move may still be intercepted.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        }

        if (shouldIntercept) {
            mHandledBySelf = true;
        }

        return shouldIntercept;
    }

    public void setDataCenter(DataCenter dataCenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40627")) {
            change.ipc$dispatch("40627", new Object[]{this, dataCenter});
            return;
        }
        mDataCenter = dataCenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40589")) {
            return (Boolean) change.ipc$dispatch("40589", new Object[]{this, event});
        }
        // While disabled the event is consumed here and neither reported nor passed to the
        // superclass.
        if (!isEnabled()) {
            return true;
        }

        int action = event.getAction();

        if (MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_UP == action) {

            if (mHandledBySelf) {

                // Example: a down at y=500 and an up at y=300 give 500 > 300, so scrollDown is
                // true; an up at y=700 gives false.
                boolean scrollDown = mLastY > event.getY();


                if (mDataCenter != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("scroll_down", scrollDown);
                    mDataCenter.sendMessage("event_head_scroll_down", jsonObject);
                }

                EdgeHeadScrollEvent.sendScrollBroadcast(getContext(), scrollDown);
            }

            // Cleared on every up or cancel, so the next gesture starts unmarked even if no down
            // reaches dispatchTouchEvent.
            mHandledBySelf = false;
        }

        return super.onTouchEvent(event);
    }

    /**
     * event_name carries the integer action code; from_head is added only for up or cancel, and
     * dispatchTouchEvent calls this only for down and up.
     */
    private void sendScrollEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40592")) {
            change.ipc$dispatch("40592", new Object[]{this, event});
            return;
        }
        if (mDataCenter != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_name", event.getAction());
            int action = event.getAction();
            if (MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_UP == action) {
                jsonObject.put("from_head",mHandledBySelf);
            }
            mDataCenter.sendMessage("event_rerank_scroll_event", jsonObject);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40587")) {
            change.ipc$dispatch("40587", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: with the shop list hidden, a measured height of 2000 and a tab bar of 150 give
        // a minimum of 1850; otherwise the value from setToolBarMinHeight is used, 0 until it is
        // set.
        int minHeight = mHideShopList ? getMeasuredHeight() - mBottomTabBarHeight : mToolBarMinHeight;
        // The setter is skipped when the value is unchanged, which avoids extra work on repeated
        // measure passes.
        if (minHeight != mCollapsingToolbarLayout.getMinimumHeight()) {
            mCollapsingToolbarLayout.setMinimumHeight(minHeight);
        }
    }

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40584")) {
            change.ipc$dispatch("40584", new Object[]{this});
            return;
        }
        super.onFinishInflate();

        // Looked up only here, and onMeasure dereferences it, so the inflated layout must contain
        // a CollapsingToolbarLayout with this id.
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
    }
}
