/*
 * Detects a leftward, mostly horizontal swipe that starts in the upper-right part of the screen,
 * posts a SHOW_PERSON_AC VideoInfoEvent on EventBus2 and intercepts the gesture.
 * onInterceptTouchEvent records the down point only when fitArea accepts it, and judges the first
 * following move with parseAction. setSwitch can turn the detection off.
 */
package me.ele.warlock.o2olifecircle.video.ui.prv;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBus2;
import me.ele.base.utils.DensityUtils;
import me.ele.warlock.o2olifecircle.video.ui.VideoPostActivity;

public class PagerRecycleViewFrame extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = PagerRecycleViewFrame.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(-831844143);
    }

    /**
     * Down position of the current candidate gesture, or null when no gesture is being tracked.
     */
    private Point mDownPoint = null;


    /**
     * Gate set through setSwitch; while false, moves are never judged and the down point is kept
     * until a non-move event clears it.
     */
    private boolean beSwitch = true;

    public PagerRecycleViewFrame(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev});
        }

        boolean change = false;

        // A down outside the area falls through to the final branch and clears any stale point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && fitArea(ev)) {
            mDownPoint = new Point((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (mDownPoint != null && beSwitch) {
                change = parseAction(ev);
                // Cleared after the first move, so each gesture is judged once, on its first move
                // only.
                mDownPoint = null;
            }
        } else {
            mDownPoint = null;
        }


        if (change) {
            VideoPostActivity.VideoInfoEvent event = new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.SHOW_PERSON_AC);
            EventBus2.getInstance().post(event);


            // Returning true makes this frame take the rest of the gesture, so its children stop
            // getting it.
            return true ;
        }


        return super.onInterceptTouchEvent(ev);
    }


    private boolean fitArea(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange)
            return (Boolean) ipChange.ipc$dispatch("fitArea.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev});

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Event coordinates are compared with screen fractions: on a 1080x1920 screen a down is
        // accepted when x > 432 and y < 1344.
        return y < DensityUtils.getScreenHeight() * 0.7f && x > DensityUtils.getScreenWidth() * 0.4f;
    }

    public void setSwitch(boolean choose) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSwitch.(Z)V", new Object[]{this, choose});
            return;
        }

        beSwitch = choose;
    }


    public boolean parseAction(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("parseAction.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev});
        }

        if (mDownPoint == null || ev == null)
            return false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        int ox = x - mDownPoint.x;
        int oy = y - mDownPoint.y;

        Log.i(TAG,ox+":"+oy);

        // Only leftward movement counts. For example, a down at (500,300) and a move to (440,320)
        // give ox=-60, oy=20 and a ratio of 3, which passes.
        if (ox < 0) {

            float value = Float.MAX_VALUE;

            // With no vertical movement the ratio stays at Float.MAX_VALUE, so any leftward move
            // passes.
            if (oy != 0) {
                value = Math.abs((float) ox / oy);
            }


            Log.i(TAG,"value:"+value);
            if (value > 1.5f) {
                return true;
            }
        }


        return false;
    }
}
