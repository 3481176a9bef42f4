/*
 * Turns a long vertical drag on the list into a close or load-more callback. The touch handlers
 * record the Y where a gesture starts and its latest Y, and onScrolled records whether the list is
 * at its top, middle or bottom. On release, onTouchEvent compares the drag distance with that
 * position and calls the listener set through setCloseViewListener. Every method first gives the
 * patch hook a chance to run in its place.
 */
package com.taobao.taolivegoodlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloseRecyclerView extends RecyclerView {

    /**
     * When this hook supports a method's key, the method passes its arguments to it and returns
     * without running its own body.
     */
    private static transient IpChange $ipChange;
    private float mPosY, mCurPosY;
    private static final int TOP = 1;
    private static final int MIDDLE = 2;
    private static final int BOTTOM = 3;
    /**
     * Set only by onScrolled and starts at TOP, so a long downward drag closes the list even
     * before any scroll has happened.
     */
    private int status = TOP;
    private CloseView callBack;
    /**
     * Stays false until the first onScrolled call, so that call leaves status unchanged.
     */
    private boolean isStop = false;

    static {
        ReportUtil.addClassCallTime(-795632253);
    }

    public interface CloseView {
        void closeCallBack();
        void loadMoreCallBack();
    }

    public CloseRecyclerView(Context context) {
        super(context);
    }

    public CloseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CloseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCloseViewListener(CloseView callBack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147233")) {
            change.ipc$dispatch("147233", new Object[]{this, callBack});
            return;
        }
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147220")) {
            return (Boolean) change.ipc$dispatch("147220", new Object[]{this, e});
        }
        // ACTION_UP uses mCurPosY from the last MOVE event, not the UP event's own Y. Example: a
        // drag that goes down at 100 and last moves at 700 gives 600, which is over the limit and
        // downward, so closeCallBack runs if status is TOP.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosY = e.getY();
                mCurPosY = mPosY;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A vertical drag longer than 500px closes at the top or loads more at the bottom
                if(Math.abs(mCurPosY -mPosY)> 500){
                    if (callBack != null) {
                        if (mCurPosY - mPosY > 0) {
                            if (status == TOP) {
                                callBack.closeCallBack();
                            }
                        }
                        else {
                            if (status == BOTTOM) {
                                callBack.loadMoreCallBack();
                            }
                        }
                    }
                }
                break;
        }
        // The event still goes to RecyclerView, so normal scrolling continues alongside the drag
        // check.
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147192")) {
            return (Boolean) change.ipc$dispatch("147192", new Object[]{this, e});
        }
        // Positions are also recorded here because, when a child view handles the DOWN event, this
        // view's onTouchEvent may never receive it.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosY = e.getY();
                mCurPosY = mPosY;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosY = e.getY();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }


    @Override
    public void onScrolled(int dx, int dy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147198")) {
            change.ipc$dispatch("147198", new Object[]{this, dx, dy});
            return;
        }
        super.onScrolled(dx, dy);

        if (isStop) {
            // canScrollVertically(-1) is false when the list cannot scroll further up. A list that
            // cannot scroll either way is therefore counted as TOP.
            if (!canScrollVertically(-1)) {
                status = TOP;
            } else if (!canScrollVertically(1)) {
                status = BOTTOM;
            } else {
                status = MIDDLE;
            }
       }
        isStop = true;

    }
}
