/*
 * Draws a single line of text that, once started, scrolls left at a fixed density-scaled speed and
 * wraps around by painting a second "ghost" copy behind the first. The view measures its text in
 * setText and needs setParentWidth before startScroll, because the nested CustomMarquee reads both
 * widths to work out where the ghost appears and where a pass ends. CustomMarquee drives itself
 * through Choreographer frame callbacks. A delayed start callback switches it to running, tick
 * advances the scroll each frame, and a delayed restart callback begins the next pass until the
 * repeat count reaches zero. onDraw only reads the scroll and ghost offset and translates the
 * canvas to match.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.base.log.BaseLogger;

public class MarqueeTextView extends TextView {
    private static transient IpChange $ipChange;
    /**
     * Simple class name, used as the log tag when the parent width is recorded.
     */
    private static final String TAG;
    /**
     * Created on the first startScroll and reused afterwards; it is null until then, which onDraw
     * and stopScroll both check.
     */
    private CustomMarquee mMarquee;
    /**
     * Number of passes handed to CustomMarquee.start; the constructor sets it to 2, and a negative
     * value keeps the marquee looping.
     */
    private int mMarqueeRepeatLimit;
    private OnMarqueeCompleteListener mMarqueeCompleteListener;
    /**
     * Pixel width of the whole current text as measured in setText, truncated to int.
     */
    private int mOriginTextWidth;
    /**
     * Width of the visible area supplied by setParentWidth; it stays 0 until that is called.
     */
    private int mParentWidth;

    static {
        ReportUtil.addClassCallTime(1632260901);
        TAG = MarqueeTextView.class.getSimpleName();
    }

    /**
     * Holds the scroll state machine: status 0 is stopped, 1 is waiting out the start delay and 2
     * is scrolling, matching the MARQUEE_* byte constants, though the code compares against the
     * literal values.
     */
    public static class CustomMarquee {
        private static transient IpChange $ipChange;
        private static final int MARQUEE_DELAY = 1200;
        private static final int MARQUEE_DP_PER_SECOND = 30;
        private static final byte MARQUEE_RUNNING = 2;
        private static final byte MARQUEE_STARTING = 1;
        private static final int MARQUEE_START_DELAY = 1500;
        private static final byte MARQUEE_STOPPED = 0;
        private float mFadeStop;
        private float mGhostOffset;
        private float mGhostStart;
        /**
         * Wall-clock time of the previous tick, so each frame advances by the time actually
         * elapsed rather than by a fixed step.
         */
        private long mLastAnimationMs;
        private float mMaxFadeScroll;
        private float mMaxScroll;
        private int mRepeatLimit;
        private float mScroll;
        private byte mStatus;
        private Choreographer.FrameCallback mRestartCallback;
        private Choreographer.FrameCallback mStartCallback;
        private Choreographer.FrameCallback mTickCallback;
        /**
         * Weak so the pending frame callbacks do not keep the view reachable; once it is cleared,
         * tick and start post no further work.
         */
        private final WeakReference<MarqueeTextView> mView;
        private final Choreographer mChoreographer;
        private final float mPixelsPerMs;

        static {
            ReportUtil.addClassCallTime(-646947822);
        }

        CustomMarquee(MarqueeTextView v) {
            this.mStatus = 0;
            this.mTickCallback = new Choreographer.FrameCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1053402143);
                    ReportUtil.addClassCallTime(-569788179);
                }

                @Override // android.view.Choreographer.FrameCallback
                public void doFrame(long frameTimeNanos) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92451")) {
                        ipChange.ipc$dispatch("92451", new Object[]{this, Long.valueOf(frameTimeNanos)});
                        return;
                    }
                    MarqueeTextView.CustomMarquee.this.tick();
                }
            };
            this.mStartCallback = new Choreographer.FrameCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1053402144);
                    ReportUtil.addClassCallTime(-569788179);
                }

                @Override // android.view.Choreographer.FrameCallback
                public void doFrame(long frameTimeNanos) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92261")) {
                        ipChange.ipc$dispatch("92261", new Object[]{this, Long.valueOf(frameTimeNanos)});
                        return;
                    }
                    // Switching to running and resetting the timestamp here makes the first tick
                    // measure time from this frame, not from when start was called.
                    MarqueeTextView.CustomMarquee.this.mStatus = 2;
                    MarqueeTextView.CustomMarquee.this.mLastAnimationMs = System.currentTimeMillis();
                    MarqueeTextView.CustomMarquee.this.tick();
                }
            };
            // After a finished pass, counts it down and begins the next one; if stop ran in the
            // meantime the status is no longer 2 and nothing restarts. With the default limit of
            // 2, start(2) runs one pass, this lowers it to 1 and runs a second, then lowers it to
            // 0, and start(0) stops and fires the listener, so there are exactly two passes.
            this.mRestartCallback = new Choreographer.FrameCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1053402145);
                    ReportUtil.addClassCallTime(-569788179);
                }

                @Override // android.view.Choreographer.FrameCallback
                public void doFrame(long frameTimeNanos) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92620")) {
                        ipChange.ipc$dispatch("92620", new Object[]{this, Long.valueOf(frameTimeNanos)});
                    } else if (MarqueeTextView.CustomMarquee.this.mStatus == 2) {
                        // a negative limit repeats without end
                        if (MarqueeTextView.CustomMarquee.this.mRepeatLimit >= 0) {
                            MarqueeTextView.CustomMarquee.this.mRepeatLimit--;
                        }
                        MarqueeTextView.CustomMarquee.this.start(MarqueeTextView.CustomMarquee.this.mRepeatLimit);
                    }
                }
            };
            // 30 dp per second expressed as pixels per millisecond; at density 3.0 that is 3 * 30
            // / 1000 = 0.09 px/ms, about 1.4 px over a 16 ms frame.
            this.mPixelsPerMs = (v.getContext().getResources().getDisplayMetrics().density * 30.0f) / 1000.0f;
            this.mView = new WeakReference<>(v);
            this.mChoreographer = Choreographer.getInstance();
        }

        /**
         * Advances the scroll by elapsed milliseconds times mPixelsPerMs and schedules what comes
         * next: another tick on the following frame, or, once the scroll passes mMaxScroll, the
         * restart callback 1200 ms later. It does nothing unless the status is running.
         */
        public void tick() {
            long deltaT;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92397")) {
                ipChange.ipc$dispatch("92397", new Object[]{this});
            } else if (this.mStatus == 2) {
                // Dropping any tick already queued means that after this call exactly one
                // follow-up, tick or restart, is pending.
                this.mChoreographer.removeFrameCallback(this.mTickCallback);
                MarqueeTextView textView = this.mView.get();
                if (textView != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    deltaT = currentTimeMillis - this.mLastAnimationMs;
                    this.mLastAnimationMs = currentTimeMillis;
                    float newScroll = ((float) deltaT) * this.mPixelsPerMs;
                    this.mScroll += newScroll;
                    // Clamping leaves the last frame exactly at mMaxScroll, where the ghost sits
                    // at the original text's starting position, so the jump back to 0 on restart
                    // does not show.
                    if (this.mScroll > this.mMaxScroll) {
                        this.mScroll = this.mMaxScroll;
                        this.mChoreographer.postFrameCallbackDelayed(this.mRestartCallback, 1200);
                    } else {
                        this.mChoreographer.postFrameCallback(this.mTickCallback);
                    }
                    textView.invalidate();
                }
            }
        }

        /**
         * Cancels all three pending callbacks and returns the scroll to 0, leaving mRepeatLimit as
         * it was.
         */
        public void stop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92393")) {
                ipChange.ipc$dispatch("92393", new Object[]{this});
                return;
            }
            this.mStatus = 0;
            this.mChoreographer.removeFrameCallback(this.mStartCallback);
            this.mChoreographer.removeFrameCallback(this.mRestartCallback);
            this.mChoreographer.removeFrameCallback(this.mTickCallback);
            resetScroll();
        }

        public void resetScroll() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92369")) {
                ipChange.ipc$dispatch("92369", new Object[]{this});
                return;
            }
            this.mScroll = 0.0f;
            MarqueeTextView textView = this.mView.get();
            if (textView != null) {
                textView.invalidate();
            }
        }

        /**
         * restCount is the number of passes still to run. A value of 0 ends the marquee and
         * notifies the listener. Any other value lays out one pass from the two widths and
         * schedules the running state 1500 ms later.
         */
        public void start(int restCount) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92388")) {
                ipChange.ipc$dispatch("92388", new Object[]{this, Integer.valueOf(restCount)});
            } else if (restCount == 0) {
                stop();
                MarqueeTextView textView = this.mView.get();
                if (textView != null && textView.mMarqueeCompleteListener != null) {
                    textView.mMarqueeCompleteListener.onMarqueeComplete();
                }
            } else {
                this.mRepeatLimit = restCount;
                MarqueeTextView textView = this.mView.get();
                if (textView != null) {
                    this.mStatus = 1;
                    this.mScroll = 0.0f;
                    // Example with text 900 px and parent 600 px: max = 300, extraSpace = 200,
                    // ghostStart = 500, maxScroll = 1100, ghostOffset = 1100, fadeStop = 100 + 900
                    // = 1000 and maxFadeScroll = 500 + 1800 = 2300.
                    float textWidth = textView.mOriginTextWidth;
                    float max = textWidth - textView.mParentWidth;
                    float extraSpace = textView.mParentWidth / 3.0f;
                    this.mGhostStart = max + extraSpace;
                    // This works out to textWidth + parent/3, the same value as mGhostOffset, so
                    // the ghost reaches x = 0 exactly when the pass ends.
                    this.mMaxScroll = this.mGhostStart + ((float) textView.mParentWidth);
                    this.mGhostOffset = extraSpace + textWidth;
                    this.mFadeStop = textView.mParentWidth / 6.0f;
                    this.mFadeStop += textWidth;
                    this.mMaxFadeScroll = this.mGhostStart + textWidth + textWidth;
                    // Redraws now so the reset scroll shows during the start delay; onDraw applies
                    // no translation while the status is 1.
                    textView.invalidate();
                    this.mChoreographer.postFrameCallbackDelayed(this.mStartCallback, 1500);
                }
            }
        }

        public float getGhostOffset() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92341")) {
                return ((Float) ipChange.ipc$dispatch("92341", new Object[]{this})).floatValue();
            }
            return this.mGhostOffset;
        }

        public float getScroll() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92352")) {
                return ((Float) ipChange.ipc$dispatch("92352", new Object[]{this})).floatValue();
            }
            return this.mScroll;
        }

        public float getMaxFadeScroll() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92348")) {
                return ((Float) ipChange.ipc$dispatch("92348", new Object[]{this})).floatValue();
            }
            return this.mMaxFadeScroll;
        }

        /**
         * True until the scroll passes mFadeStop, which is the text width plus a sixth of the
         * parent width.
         */
        public boolean shouldDrawLeftFade() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92378")) {
                return ((Boolean) ipChange.ipc$dispatch("92378", new Object[]{this})).booleanValue();
            }
            if (this.mScroll <= this.mFadeStop) {
                return true;
            }
            return false;
        }

        /**
         * The ghost's left edge is at ghostOffset - scroll, so it is drawn once that edge enters
         * the parent. In the example above this happens past scroll 500, where 1100 - 500 = 600 is
         * the right edge.
         */
        public boolean shouldDrawGhost() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92377")) {
                return ((Boolean) ipChange.ipc$dispatch("92377", new Object[]{this})).booleanValue();
            }
            if (this.mStatus == 2 && this.mScroll > this.mGhostStart) {
                return true;
            }
            return false;
        }

        public boolean isRunning() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92360")) {
                return ((Boolean) ipChange.ipc$dispatch("92360", new Object[]{this})).booleanValue();
            }
            if (this.mStatus == 2) {
                return true;
            }
            return false;
        }

        public boolean isStopped() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92366")) {
                return ((Boolean) ipChange.ipc$dispatch("92366", new Object[]{this})).booleanValue();
            }
            if (this.mStatus == 0) {
                return true;
            }
            return false;
        }
    }

    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default of two passes per startScroll; the shorter constructors reach it through this
        // one.
        this.mMarqueeRepeatLimit = 2;
    }

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setMarqueeRepeatLimit(int marqueeLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92494")) {
            ipChange.ipc$dispatch("92494", new Object[]{this, Integer.valueOf(marqueeLimit)});
            return;
        }
        this.mMarqueeRepeatLimit = marqueeLimit;
    }

    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92506")) {
            ipChange.ipc$dispatch("92506", new Object[]{this, listener});
            return;
        }
        this.mMarqueeCompleteListener = listener;
    }

    public boolean outOfBounds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92484")) {
            return ((Boolean) ipChange.ipc$dispatch("92484", new Object[]{this})).booleanValue();
        }
        // Equal widths count as out of bounds.
        if (getTextWidth() >= this.mParentWidth) {
            return true;
        }
        return false;
    }

    public int getTextWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92466")) {
            return ((Integer) ipChange.ipc$dispatch("92466", new Object[]{this})).intValue();
        }
        return this.mOriginTextWidth;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92527")) {
            ipChange.ipc$dispatch("92527", new Object[]{this, text, type});
            return;
        }
        super.setText(text, type);
        // Measures the full text as one line with the current paint; the width is kept until the
        // next setText.
        this.mOriginTextWidth = (int) getPaint().measureText(getText().toString());
    }

    public void setParentWidth(int parentWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92510")) {
            ipChange.ipc$dispatch("92510", new Object[]{this, Integer.valueOf(parentWidth)});
            return;
        }
        // Logged through BaseLogger.e on every call; start reads this value, so it must be set
        // before startScroll.
        BaseLogger.e(TAG, "parentWidth = " + parentWidth);
        this.mParentWidth = parentWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92475")) {
            ipChange.ipc$dispatch("92475", new Object[]{this, canvas});
            return;
        }
        // Shifts left by the scroll only while running, so during the start delay the text stays
        // at its origin.
        CustomMarquee customMarquee = this.mMarquee;
        if (customMarquee != null && customMarquee.isRunning()) {
            canvas.translate(-this.mMarquee.getScroll(), 0.0f);
        }
        super.onDraw(canvas);
        CustomMarquee customMarquee2 = this.mMarquee;
        if (customMarquee2 != null && customMarquee2.shouldDrawGhost()) {
            // The translations add up, so the ghost is drawn at ghostOffset - scroll: one text
            // width plus a third of the parent width behind the first copy.
            canvas.translate(this.mMarquee.getGhostOffset(), 0.0f);
            super.onDraw(canvas);
        }
    }

    public void startScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92535")) {
            ipChange.ipc$dispatch("92535", new Object[]{this});
            return;
        }
        // Calling this again restarts from scroll 0 with the configured repeat limit.
        CustomMarquee customMarquee = this.mMarquee;
        if (customMarquee == null) {
            customMarquee = new CustomMarquee(this);
            this.mMarquee = customMarquee;
        }
        customMarquee.start(this.mMarqueeRepeatLimit);
    }

    public void stopScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92550")) {
            ipChange.ipc$dispatch("92550", new Object[]{this});
            return;
        }
        CustomMarquee customMarquee = this.mMarquee;
        // Does nothing if scrolling was never started, and the completion listener is not called.
        if (customMarquee != null) {
            customMarquee.stop();
        }
    }
}
