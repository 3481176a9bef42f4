/*
 * A FrameLayout that counts its draw passes and hands the count to an OnTickListener on the next
 * draw after notification is armed. It is armed at construction and can be re-armed with
 * setNeedNotify(true).
 */
package me.ele.search.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PFrameLayout extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Saturates at 3, because it increments only while it is 2 or less.
     */
    private int mDrawCount = 0;
    private OnTickListener mDispatchDrawCB;
    private boolean mNeedNotify = true;

    public PFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispatchDrawCB(OnTickListener dispatchDrawCB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5338")) {
            ipChange.ipc$dispatch("5338", new Object[]{this, dispatchDrawCB});
            return;
        }
        this.mDispatchDrawCB = dispatchDrawCB;
    }

    /**
     * true yields exactly one more callback, on the next dispatchDraw; false suppresses a pending
     * one.
     */
    public void setNeedNotify(boolean need) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5343")) {
            ipChange.ipc$dispatch("5343", new Object[]{this, Boolean.valueOf(need)});
            return;
        }
        this.mNeedNotify = need;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5327")) {
            ipChange.ipc$dispatch("5327", new Object[]{this, canvas});
            return;
        }
        // Children draw before the tick. Example: the first draw reports 1; if re-armed after five
        // draws, the next draw reports 3, because the count has stopped there.
        super.dispatchDraw(canvas);
        int i = this.mDrawCount;
        if (i <= 2) {
            this.mDrawCount = i + 1;
        }
        if (this.mNeedNotify) {
            // The arm is consumed even when no listener is set, so a listener added later waits
            // for the next setNeedNotify(true).
            this.mNeedNotify = false;
            if (this.mDispatchDrawCB != null) {
                this.mDispatchDrawCB.onTick(this.mDrawCount);
            }
        }
    }
}
