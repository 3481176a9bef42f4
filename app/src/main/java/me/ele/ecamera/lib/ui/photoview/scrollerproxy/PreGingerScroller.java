/*
 * Implements ScrollerProxy with the older android.widget.Scroller, which needs no API-level
 * annotation, forwarding each call to one Scroller built from the given Context. It is used the
 * same way as the OverScroller versions: call fling, then poll computeScrollOffset and read the
 * current coordinates until it returns false. Each method first offers the call to $ipChange and
 * runs its own body only when AndroidInstantRuntime reports no support for that key.
 */
package me.ele.ecamera.lib.ui.photoview.scrollerproxy;

import android.content.Context;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreGingerScroller extends ScrollerProxy {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Private, unlike the field in GingerScroller, so subclasses cannot reach it.
     */
    private Scroller scroller;

    static {
        ReportUtil.addClassCallTime(-1727495346);
    }

    public PreGingerScroller(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        if (AndroidInstantRuntime.support($ipChange, "119666")) {
            return ((Boolean) $ipChange.ipc$dispatch("119666", new Object[]{this})).booleanValue();
        }
        // Returns true while the motion is still running, and updates the position that
        // getCurrentX and getCurrentY read.
        return this.scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        if (AndroidInstantRuntime.support($ipChange, "119683")) {
            $ipChange.ipc$dispatch("119683", new Object[]{this, Integer.valueOf(startX), Integer.valueOf(startY), Integer.valueOf(velocityX), Integer.valueOf(velocityY), Integer.valueOf(minX), Integer.valueOf(maxX), Integer.valueOf(minY), Integer.valueOf(maxY), Integer.valueOf(overX), Integer.valueOf(overY)});
        } else {
            // Scroller.fling takes no overscroll range, so overX and overY are dropped and the
            // fling stops at the min and max bounds.
            this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
    }

    @Override
    public void forceFinished(boolean finished) {
        if (AndroidInstantRuntime.support($ipChange, "119718")) {
            $ipChange.ipc$dispatch("119718", new Object[]{this, Boolean.valueOf(finished)});
            return;
        }
        // Passing true stops the motion where it is, and the current coordinates keep their last
        // computed values.
        this.scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        if (AndroidInstantRuntime.support($ipChange, "119746")) {
            return ((Boolean) $ipChange.ipc$dispatch("119746", new Object[]{this})).booleanValue();
        }
        return this.scroller.isFinished();
    }

    @Override
    public int getCurrentX() {
        if (AndroidInstantRuntime.support($ipChange, "119731")) {
            return ((Integer) $ipChange.ipc$dispatch("119731", new Object[]{this})).intValue();
        }
        return this.scroller.getCurrX();
    }

    @Override
    public int getCurrentY() {
        if (AndroidInstantRuntime.support($ipChange, "119736")) {
            return ((Integer) $ipChange.ipc$dispatch("119736", new Object[]{this})).intValue();
        }
        return this.scroller.getCurrY();
    }
}
