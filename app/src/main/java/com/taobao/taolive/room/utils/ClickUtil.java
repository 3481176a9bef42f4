/*
 * Turns raw touch-down and touch-up events, supplied by the caller, into tap callbacks. A press is
 * rejected when it lasts too long, moves too far, or ends in the top or bottom padding bands. With
 * an OnClickListener, each accepted tap is reported at once from touchUp. With an
 * OnMultiClickListener, a lone tap is held for 250 ms on a main-looper Handler and reported as a
 * single click unless another press cancels it. A tap whose down comes within 250 ms of the
 * previous up is posted as a multi-click with a running count. touchDown and touchUp must be
 * called in pairs, because each reads the times the other stored.
 */
package com.taobao.taolive.room.utils;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClickUtil {
    /**
     * Longest press, in ms, that still counts as a tap; a press of 200 ms or more fails.
     */
    private static final int LONG_CLICK_TIMEOUT = 200;
    /**
     * Movement limit in px along each axis between down and up; a movement of 10 or more fails.
     */
    private static final int MIN_SPACE = 10;
    /**
     * Window in ms within which a down must follow the previous up to join a multi-click; it is
     * also the delay before a lone tap counts as a single click.
     */
    private static final int MULTI_CLICK_TIMEOUT = 250;
    private static transient IpChange $ipChange;
    private Runnable clickRunnable;
    private long downTime;
    private long downTimeLast;
    private float downX;
    private float downY;
    /**
     * Running count passed to onMultiClickListener. It is reset only in touchDown; reset() leaves
     * it unchanged.
     */
    private int indexMultiClick;
    private Handler mHandler;
    private OnClickListener mOnClickListener;
    private OnMultiClickListener mOnMultiClickListener;
    private Runnable multiClickRunnable;
    private int paddingBottom;
    private int paddingTop;
    private long upTime;
    private long upTimeLast;
    private float upX;
    private float upY;

    static {
        ReportUtil.addClassCallTime(-856467444);
    }

    public interface OnClickListener {
        void onClickListener();
    }

    public interface OnMultiClickListener {
        void onMultiClickListener(int i, PointF pointF);

        void onSingleClickListener();
    }

    public ClickUtil(OnClickListener listener) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mOnClickListener = listener;
    }

    public ClickUtil(OnMultiClickListener listener) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mOnMultiClickListener = listener;
        // Runs 250 ms after a lone accepted tap unless touchDown removes it first, and it clears
        // the stored touch data before reporting.
        this.clickRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1568508313);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "94037")) {
                    ipChange.ipc$dispatch("94037", new Object[]{this});
                    return;
                }
                ClickUtil.this.reset();
                if (ClickUtil.this.mOnMultiClickListener != null) {
                    ClickUtil.this.mOnMultiClickListener.onSingleClickListener();
                }
            }
        };
        this.multiClickRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1568508314);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "93979")) {
                    ipChange.ipc$dispatch("93979", new Object[]{this});
                    return;
                }
                // After touchDown has set the count back to 0, the next multi-click reports 1, so
                // a double tap reports 1.
                ClickUtil.this.indexMultiClick = ClickUtil.this.indexMultiClick + 1;
                if (ClickUtil.this.mOnMultiClickListener != null) {
                    ClickUtil.this.mOnMultiClickListener.onMultiClickListener(ClickUtil.this.indexMultiClick, new PointF(ClickUtil.this.upX, ClickUtil.this.upY));
                }
            }
        };
    }

    public void setPaddingTop(int paddingTop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93853")) {
            ipChange.ipc$dispatch("93853", new Object[]{this, Integer.valueOf(paddingTop)});
            return;
        }
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93845")) {
            ipChange.ipc$dispatch("93845", new Object[]{this, Integer.valueOf(paddingBottom)});
            return;
        }
        this.paddingBottom = paddingBottom;
    }

    public void touchDown(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93861")) {
            ipChange.ipc$dispatch("93861", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
            return;
        }
        this.downTimeLast = this.downTime;
        this.downTime = System.currentTimeMillis();
        this.downX = x;
        this.downY = y;
        // If more than 250 ms have passed since upTimeLast, the multi-click count starts over.
        if (this.downTime - this.upTimeLast > 250) {
            this.indexMultiClick = 0;
        }
        // A new press cancels a pending single click, so a quick second tap can become a
        // multi-click instead.
        this.mHandler.removeCallbacks(this.clickRunnable);
    }

    public boolean touchUp(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93867")) {
            return ((Boolean) ipChange.ipc$dispatch("93867", new Object[]{this, Float.valueOf(x), Float.valueOf(y)})).booleanValue();
        }
        this.upTimeLast = this.upTime;
        this.upTime = System.currentTimeMillis();
        this.upX = x;
        this.upY = y;
        // The tap is rejected if it was held 200 ms or more, moved 10 px on either axis, or ended
        // at or above paddingTop or within paddingBottom of the screen bottom. For example, with a
        // 2000 px screen and paddingBottom 300, any up at y ≥ 1700 is rejected.
        if (this.upTime - this.downTime >= 200 || Math.abs(this.downX - this.upX) >= 10.0f || Math.abs(this.downY - this.upY) >= 10.0f || this.upY <= ((float) this.paddingTop) || this.upY >= ((float) (AndroidUtils.getScreenHeight() - this.paddingBottom))) {
            reset();
            return false;
        } else if (this.mOnMultiClickListener != null) {
            // Example: an up at 100, a down at 250 and an up at 330 give upTimeLast 100, and 250 −
            // 100 = 150 < 250, so this tap is a multi-click.
            if (this.downTime - this.upTimeLast < 250) {
                this.mHandler.post(this.multiClickRunnable);
            } else {
                this.mHandler.postDelayed(this.clickRunnable, 250);
            }
            return true;
        } else if (this.mOnClickListener == null) {
            return false;
        } else {
            this.mOnClickListener.onClickListener();
            return true;
        }
    }

    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93833")) {
            ipChange.ipc$dispatch("93833", new Object[]{this});
            return;
        }
        this.upTimeLast = 0;
        this.downTimeLast = 0;
        this.downTime = 0;
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.upTime = 0;
        this.upX = 0.0f;
        this.upY = 0.0f;
    }
}
