/*
 * Extends RecyclerView so that a long vertical swipe calls a listener, depending on how far the
 * list is scrolled. onScrolled keeps status at TOP, MIDDLE or BOTTOM. The touch methods record
 * where a gesture starts and its latest Y. When the finger lifts, onTouchEvent compares the two
 * and calls the listener set through setCloseViewListener. Each method first forwards to $ipChange
 * when the runtime supports it, and then skips its own body.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloseRecyclerView extends RecyclerView {
    private static final int BOTTOM = 3;
    private static final int MIDDLE = 2;
    private static final int TOP = 1;
    private static transient IpChange $ipChange;
    private CloseView callBack;
    private float mCurPosY;
    private float mPosY;
    /**
     * Starts at TOP, and onScrolled skips its first call, so until a second scroll callback
     * arrives a downward swipe can close the view but loadMoreCallBack cannot fire.
     */
    private int status = TOP;
    private boolean isStop = false;

    static {
        ReportUtil.addClassCallTime(-780537651);
    }

    public interface CloseView {
        void closeCallBack();

        void loadMoreCallBack();
    }

    public CloseRecyclerView(Context context) {
        super(context);
    }

    public CloseRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CloseRecyclerView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setCloseViewListener(CloseView closeView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89280")) {
            ipChange.ipc$dispatch("89280", new Object[]{this, closeView});
        } else {
            this.callBack = closeView;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89266")) {
            return ((Boolean) ipChange.ipc$dispatch("89266", new Object[]{this, motionEvent})).booleanValue();
        }
        // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. The event is always
        // passed on to RecyclerView, so normal scrolling still happens.
        switch (motionEvent.getAction()) {
            case 0:
                this.mPosY = motionEvent.getY();
                break;
            case 1:
                // A vertical swipe longer than 500px closes at the top or loads more at the bottom
                if (Math.abs(this.mCurPosY - this.mPosY) > 500.0f && this.callBack != null) {
                    // A positive difference means the finger moved down the screen. Starting at
                    // y=200 and last moving to y=800 gives 600, which closes only at TOP. Starting
                    // at 900 and ending at 300 gives -600, which loads more only at BOTTOM.
                    if (this.mCurPosY - this.mPosY > 0.0f) {
                        if (this.status == TOP) {
                            this.callBack.closeCallBack();
                        }
                    } else if (this.status == BOTTOM) {
                        this.callBack.loadMoreCallBack();
                    }
                }
                break;
            case 2:
                this.mCurPosY = motionEvent.getY();
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89251")) {
            return ((Boolean) ipChange.ipc$dispatch("89251", new Object[]{this, motionEvent})).booleanValue();
        }
        // Records the same positions as onTouchEvent, so mPosY and mCurPosY are also set from
        // events that pass through interception on their way to child views. ACTION_UP is handled
        // only in onTouchEvent.
        switch (motionEvent.getAction()) {
            case 0:
                this.mPosY = motionEvent.getY();
                break;
            case 2:
                this.mCurPosY = motionEvent.getY();
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void onScrolled(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89258")) {
            ipChange.ipc$dispatch("89258", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        super.onScrolled(i, i2);
        if (this.isStop) {
            // Checks upward first, so a list too short to scroll either way counts as TOP. The
            // literal 2 equals MIDDLE.
            if (!canScrollVertically(-1)) {
                this.status = TOP;
            } else if (!canScrollVertically(1)) {
                this.status = BOTTOM;
            } else {
                this.status = 2;
            }
        }
        this.isStop = true;
    }
}
