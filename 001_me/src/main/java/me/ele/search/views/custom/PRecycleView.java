/*
 * A CustomRecyclerView that counts its draw passes and reports the count to an OnTickListener
 * once, on the first dispatchDraw after construction.
 */
package me.ele.search.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.newsearch.view.CustomRecyclerView;

public class PRecycleView extends CustomRecyclerView {
    private static transient IpChange $ipChange;
    /**
     * Counts completed dispatchDraw passes and stops at 3, because it only increments while it is
     * 2 or less.
     */
    private int mDrawCount = 0;
    private OnTickListener mDispatchDrawCB;
    /**
     * Starts true and is cleared on the first draw. With no setter here, the callback fires at
     * most once per instance, and never if the listener is set only after that first draw.
     */
    private boolean mNeedNotify = true;

    public PRecycleView(@NonNull Context context) {
        super(context);
    }

    public PRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispatchDrawCB(OnTickListener dispatchDrawCB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5231")) {
            ipChange.ipc$dispatch("5231", new Object[]{this, dispatchDrawCB});
        } else {
            this.mDispatchDrawCB = dispatchDrawCB;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5217")) {
            ipChange.ipc$dispatch("5217", new Object[]{this, canvas});
            return;
        }
        // Children draw first, so the tick reports a frame that is already drawn; on the first
        // pass the listener receives 1.
        super.dispatchDraw(canvas);
        int i = this.mDrawCount;
        if (i <= 2) {
            this.mDrawCount = i + 1;
        }
        if (this.mNeedNotify) {
            this.mNeedNotify = false;
            if (this.mDispatchDrawCB != null) {
                this.mDispatchDrawCB.onTick(this.mDrawCount);
            }
        }
    }
}
