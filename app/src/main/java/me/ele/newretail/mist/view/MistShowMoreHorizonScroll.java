/*
 * A horizontal scroll view that tracks when the user drags past the right end of its content and
 * broadcasts that state through RetailNotifier as "naOverScrollNotification". overScrollBy runs a
 * small state machine over OverStyle and records how far the content sits past the right edge.
 * onTouchEvent reads that distance when a finger lifts and posts USER_TRIGGER_OVER_STATE if it is
 * positive. onAttachedToWindow loads the payload and the over-scroll width from the mounted
 * template's style, and every message carries that payload.
 */
package me.ele.newretail.mist.view;

import android.content.Context;
import android.taobao.windvane.util.DPUtil;
import android.view.MotionEvent;

import com.lorrezo.android.mist.flex.node.scroll.MistHorizonScroll;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;

import me.ele.newretail.utils.RetailNotifier;

public class MistShowMoreHorizonScroll extends MistHorizonScroll {

    /**
     * Has the same value, 2, as OverStyle.OVERING's state, so receivers see the same overState
     * number for both.
     */
    public final static int USER_TRIGGER_OVER_STATE = 2;
    private static final float SCROLL_RATIO = 0.5f;
    /**
     * Static, so a width read by initExtraData in one instance also becomes the limit for every
     * other instance.
     */
    private static int MAX_SCROLL = DPUtil.dip2px(30);
    private boolean scrollEnabled = true;
    private OverStyle mOverStyle = OverStyle.END;
    private int rightOverScrollDistance = 0;
    private TemplateObject mExtraData = new TemplateObject();

    public MistShowMoreHorizonScroll(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setScrollEnabled(boolean scrollEnabled) {
        // The flag is only stored and is not passed to super; onTouchEvent reads it to drop all
        // touches.
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Only touch-driven deltas move the state forward: the first one past the range moves END
        // to BEGIN and posts 0, and the next one moves to OVERING without posting.
        if (deltaX > 0 && deltaX + scrollX > scrollRangeX && mOverStyle == OverStyle.END && isTouchEvent) {
            mOverStyle = OverStyle.BEGIN;
            postMessage(mOverStyle.state, mExtraData);
        } else if (deltaX > 0 && mOverStyle == OverStyle.BEGIN && deltaX + scrollX > scrollRangeX && isTouchEvent) {
            mOverStyle = OverStyle.OVERING;
        } else if (deltaX + scrollX <= scrollRangeX) {
            mOverStyle = OverStyle.END;
            postMessage(mOverStyle.state, mExtraData);
        }

        // The overshoot counts half of the new delta. For example, deltaX 20, scrollX 100 and
        // range 90 give 10 + 100 - 90 = 20, while deltaX 10, scrollX 80 and range 90 give -5,
        // which is clamped to 0.
        rightOverScrollDistance = Math.max((int) (deltaX * SCROLL_RATIO) + scrollX - scrollRangeX, 0);

        // The caller's maxOverScrollX is replaced by MAX_SCROLL, so the over-scroll width comes
        // from the template.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, MAX_SCROLL, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initExtraData();
    }

    // reads the extra data and the over-scroll width from the template's style
    private void initExtraData() {
        try {
            if (getMountedNode() != null) {
                // A missing key or a wrong type throws, and the exception is swallowed. MAX_SCROLL
                // then stays unchanged, and if "extra-data" was absent, mExtraData ends up null
                // and postMessage leaves it out.
                TemplateObject style = (TemplateObject) getMountedNode().getTemplateNode().get("style");
                mExtraData = (TemplateObject) style.get("extra-data");
                int scrollWidth = (int) mExtraData.get("scrollWidth");
                // scrollWidth is in dp and is converted to pixels.
                MAX_SCROLL = DPUtil.dip2px(scrollWidth);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        // Masking off the pointer-index bits lets ACTION_POINTER_UP match whichever pointer lifts.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // The distance comes from the most recent overScrollBy call, so this fires only if the
        // content was still past the right edge when the finger lifted.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) && rightOverScrollDistance > 0) {
            postMessage(USER_TRIGGER_OVER_STATE, mExtraData);
        }
        return super.onTouchEvent(ev);
    }

    public void postMessage(final int overState, Object data) {
        HashMap<String,Object> info = new HashMap<>();
        info.put("overState", overState);
        if (data != null)
            info.put("extraData", data);
        RetailNotifier.getInstance().send(getContext(), "naOverScrollNotification", info);
    }


    /**
     * Each constant's state value is what postMessage sends as "overState".
     */
    public enum OverStyle {
        BEGIN(0),
        END(1),
        OVERING(2);

        int state;

        OverStyle(int s) {
            state = s;
        }
    }

}
