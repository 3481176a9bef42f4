/*
 * A mutable record of one sticker layer as Sticker1Interop builds it. It holds where the layer's
 * animation records start, its size, scale, action code, cycle length and looping animator, plus
 * one x,y offset per aspect mode. Offsets sit in a flat array addressed by the ASPECT_MODE_ index,
 * and the accessors without a mode argument read and write the 9:16 slot.
 */
package com.taobao.taopai.stage.content;

import android.animation.ValueAnimator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StickerLayer1 {
    private static transient IpChange $ipChange;
    /**
     * Byte offset of this layer's first record in Sticker1Interop's animation buffer.
     */
    public int animationOffset;
    public int aspectModeMask;
    /**
     * Four x,y pairs, one for each ASPECT_MODE_ index from 0 to 3. Passing 4 or more, such as
     * ASPECT_MODE_FULL, to the accessors throws ArrayIndexOutOfBoundsException.
     */
    public final float[] offsetData = new float[8];
    public float scale = 1f;
    public int action;
    /**
     * In seconds, since getDurationMillis multiplies by 1000.
     */
    public float duration;
    /**
     * Pixel size of the layer's first frame.
     */
    public int width;
    public int height;

    public ValueAnimator animator;

    static {
        ReportUtil.addClassCallTime(1126720944);
    }

    public void setOffset(float x, float y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177501")) {
            change.ipc$dispatch("177501", new Object[]{this, x, y});
            return;
        }
        setOffset(Sticker1.ASPECT_MODE_9_16, x, y);
    }

    public float getOffsetX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177480")) {
            return (Float) change.ipc$dispatch("177480", new Object[]{this});
        }
        return getOffsetX(Sticker1.ASPECT_MODE_9_16);
    }

    public float getOffsetY() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177489")) {
            return (Float) change.ipc$dispatch("177489", new Object[]{this});
        }
        return getOffsetY(Sticker1.ASPECT_MODE_9_16);
    }

    public float getOffsetX(int aspectMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177483")) {
            return (Float) change.ipc$dispatch("177483", new Object[]{this, aspectMode});
        }
        return offsetData[aspectMode * 2 + 0];
    }

    public float getOffsetY(int aspectMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177493")) {
            return (Float) change.ipc$dispatch("177493", new Object[]{this, aspectMode});
        }
        return offsetData[aspectMode * 2 + 1];
    }

    public void setOffset(int aspectMode, float x, float y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177506")) {
            change.ipc$dispatch("177506", new Object[]{this, aspectMode, x, y});
            return;
        }
        offsetData[aspectMode * 2 + 0] = x;
        offsetData[aspectMode * 2 + 1] = y;
    }

    public boolean hasAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177496")) {
            return (Boolean) change.ipc$dispatch("177496", new Object[]{this});
        }
        // ACTION_NONE (-1), and any other negative code, counts as no action.
        return action >= 0;
    }

    public long getDurationMillis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177457")) {
            return (Long) change.ipc$dispatch("177457", new Object[]{this});
        }
        // The cast truncates toward zero, so 0.4999 s gives 499 ms.
        return (long) (duration * 1000f);
    }
}
