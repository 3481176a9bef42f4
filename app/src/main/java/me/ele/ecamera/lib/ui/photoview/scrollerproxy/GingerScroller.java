/*
 * Implements ScrollerProxy on top of android.widget.OverScroller, forwarding fling, stop, progress
 * and position calls to one OverScroller built from the given Context. A caller starts motion with
 * fling, then calls computeScrollOffset repeatedly and reads getCurrentX and getCurrentY while it
 * returns true. forceFinished and isFinished stop or test that same motion. Each public method
 * first offers the call to $ipChange and runs its own body only when AndroidInstantRuntime reports
 * no support for that key.
 */
package me.ele.ecamera.lib.ui.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@TargetApi(9)
public class GingerScroller extends ScrollerProxy {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * When true, the next computeScrollOffset advances the scroller one extra step before the call
     * whose result is returned, then clears itself.
     */
    private boolean scrollPending = false;
    /**
     * Protected so that IcsScroller can query the same instance directly.
     */
    protected OverScroller scroller;

    static {
        ReportUtil.addClassCallTime(-1374479463);
    }

    public GingerScroller(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // If the runtime supports a replacement for this key, its Boolean result is returned and
        // the scroller is not touched.
        if (AndroidInstantRuntime.support($ipChange, "119671")) {
            return ((Boolean) $ipChange.ipc$dispatch("119671", new Object[]{this})).booleanValue();
        }
        if (this.scrollPending) {
            this.scroller.computeScrollOffset();
            this.scrollPending = false;
        }
        // Returns true while the fling is still animating, and updates the position that
        // getCurrentX and getCurrentY read.
        return this.scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        if (AndroidInstantRuntime.support($ipChange, "119687")) {
            $ipChange.ipc$dispatch("119687", new Object[]{this, Integer.valueOf(startX), Integer.valueOf(startY), Integer.valueOf(velocityX), Integer.valueOf(velocityY), Integer.valueOf(minX), Integer.valueOf(maxX), Integer.valueOf(minY), Integer.valueOf(maxY), Integer.valueOf(overX), Integer.valueOf(overY)});
            return;
        }
        // overX and overY set how far past the min and max bounds the fling may travel before
        // OverScroller springs it back.
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(boolean finished) {
        if (AndroidInstantRuntime.support($ipChange, "119714")) {
            $ipChange.ipc$dispatch("119714", new Object[]{this, Boolean.valueOf(finished)});
            return;
        }
        this.scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        if (AndroidInstantRuntime.support($ipChange, "119748")) {
            return ((Boolean) $ipChange.ipc$dispatch("119748", new Object[]{this})).booleanValue();
        }
        return this.scroller.isFinished();
    }

    @Override
    public int getCurrentX() {
        if (AndroidInstantRuntime.support($ipChange, "119728")) {
            return ((Integer) $ipChange.ipc$dispatch("119728", new Object[]{this})).intValue();
        }
        return this.scroller.getCurrX();
    }

    @Override
    public int getCurrentY() {
        if (AndroidInstantRuntime.support($ipChange, "119739")) {
            return ((Integer) $ipChange.ipc$dispatch("119739", new Object[]{this})).intValue();
        }
        return this.scroller.getCurrY();
    }
}
