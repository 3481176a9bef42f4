/*
 * Lets the whole layout be dragged down by finger and then animated either back to the top or down
 * by its own full height, using translationY as its single position. onInterceptTouchEvent takes a
 * downward move only after it passes the slop, onTouchEvent moves the layout by each finger delta,
 * and on lift animToPosition hands the target to flyInternal, which drives an OverScroller through
 * FlingRunnable one frame at a time. mOffset is the shared record of the current translation:
 * every move path writes it together with setTranslationY, and FlingRunnable reads it to report
 * STATE_UP or STATE_DOWN through the state callback.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;

public class DragDownLayout extends FrameLayout {
    /**
     * When set and AndroidInstantRuntime.support accepts a method's id, each method forwards its
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Reported when an animation frame leaves mOffset equal to the view height; STATE_UP (1) is
     * reported when it is zero, and it is also the value each constructor sets.
     */
    public static final int STATE_DOWN = 2;
    public static final int STATE_UP = 1;
    private CloseListener ICloseListener;
    private ScrollStateCallback IStateCallback;
    /**
     * Cleared through setParentIntercept to stop this layout from taking downward drags away from
     * its children; each constructor sets it to true.
     */
    private boolean isIntercept;
    /**
     * Frame callback of the running animation, kept so that a new animation can remove it before
     * posting its own.
     */
    private Runnable mFlingRunnable;
    private OverScroller mScroller;
    /**
     * Last state passed to changeStateTo, used so that only real changes are reported.
     */
    private int mState;
    /**
     * Raw Y of the previous handled event; move deltas are measured from it, so it must be updated
     * after every move.
     */
    private int mLastY = 0;
    /**
     * A value of -1 means not yet computed; it is filled on the first intercept check because it
     * needs the context's ViewConfiguration.
     */
    private int mTouchSlop = -1;
    /**
     * Current downward translation in pixels, kept equal to translationY by moveChildTo and
     * moveChildBy.
     */
    private int mOffset = 0;
    /**
     * Raw Y of the last ACTION_DOWN, the anchor for the slop check.
     */
    private int mDownY = 0;
    /**
     * Subtracted from the height to get the largest drag offset; with its initial zero, that limit
     * equals the full height.
     */
    private int mDownContentHeight = 0;
    /**
     * Release threshold of 20dp: a drag released short of it springs back, and one released at or
     * past it goes down and closes.
     */
    private int mDefaultBackHeight = ScreenUtils2.dp2px(20.0f);

    /**
     * Called on lift when the drag passed the threshold, at the moment the closing animation
     * starts rather than when it ends.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * Receives the old and new state values (STATE_UP or STATE_DOWN), only when they differ.
     */
    public interface ScrollStateCallback {
        void onStateChanged(int oldState, int newState);
    }

    static {
        ReportUtil.addClassCallTime(-1226947273);
    }

    public DragDownLayout(@NonNull Context context) {
        super(context);
        this.isIntercept = true;
        this.mState = 1;
    }

    public DragDownLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.isIntercept = true;
        this.mState = 1;
    }

    public DragDownLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isIntercept = true;
        this.mState = 1;
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19010") ? ((Boolean) ipChange.ipc$dispatch("19010", new Object[]{this, ev})).booleanValue() : super.dispatchTouchEvent(ev);
    }

    // Intercepts downward drags that go beyond the touch slop.
    @Override // android.view.ViewGroup, android.view.View
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19062")) {
            return ((Boolean) ipChange.ipc$dispatch("19062", new Object[]{this, ev})).booleanValue();
        }
        // The slop is the platform value plus 50 pixels, so only a clearly deliberate pull is
        // taken from the children.
        if (this.mTouchSlop < 0) {
            this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() + 50;
        }
        // Raw screen coordinates are used because this view's own translation changes while
        // dragging, which would shift event-relative Y.
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            // ACTION_DOWN only records the anchor and never intercepts, so the children still see
            // the start of the gesture.
            case 0:
                this.mDownY = rawY;
                break;
            // ACTION_MOVE: with a platform slop of 8 the limit is 58, so a finger 60 px below the
            // down point is intercepted; seeding mLastY here makes the first delta in onTouchEvent
            // start from this point instead of jumping by all 60 px.
            case 2:
                int deltaY = rawY - this.mDownY;
                if (deltaY > this.mTouchSlop && deltaY > 0 && this.isIntercept) {
                    this.mLastY = rawY;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19084")) {
            return ((Boolean) ipChange.ipc$dispatch("19084", new Object[]{this, ev})).booleanValue();
        }
        int move = ev.getAction();
        int rawY = (int) ev.getRawY();
        switch (move) {
            // Both anchors are reset; because false is returned afterwards, later events of this
            // gesture come here only through an intercept.
            case 0:
                this.mDownY = rawY;
                this.mLastY = rawY;
                break;
            // ACTION_UP: at density 3 the threshold is 60 px, so a release at offset 40 animates
            // back to 0, and a release at 200 animates to the full height and calls the close
            // listener at once.
            case 1:
                int height = getHeight();
                if (this.mOffset < this.mDefaultBackHeight) {
                    animToPosition(0);
                    break;
                } else {
                    animToPosition(height);
                    if (this.ICloseListener != null) {
                        this.ICloseListener.onClose();
                        break;
                    }
                }
                break;
            // ACTION_MOVE moves by the delta since the previous event in either direction and
            // consumes the event; moveChildBy clamps the result, so dragging above the start stops
            // at 0.
            case 2:
                int deltaY = rawY - this.mLastY;
                if (deltaY > 0) {
                    moveChildBy(deltaY);
                    this.mLastY = rawY;
                    return true;
                } else {
                    moveChildBy(deltaY);
                    this.mLastY = rawY;
                    return true;
                }
        }
        return false;
    }

    /**
     * Clamps a proposed offset into 0..getDownStateOffset(): with height 1000 and
     * mDownContentHeight 0, 1200 becomes 1000 and -30 becomes 0; with zero height every input
     * becomes 0.
     */
    private int constrainOffset(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18994")) {
            return ((Integer) ipChange.ipc$dispatch("18994", new Object[]{this, Integer.valueOf(offset)})).intValue();
        }
        int finalOffset = offset;
        if (finalOffset > getDownStateOffset()) {
            finalOffset = getDownStateOffset();
        } else if (finalOffset < 0) {
            finalOffset = 0;
        }
        return finalOffset;
    }

    /**
     * Largest allowed offset: the view height minus mDownContentHeight, never below zero.
     */
    public int getDownStateOffset() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19039") ? ((Integer) ipChange.ipc$dispatch("19039", new Object[]{this})).intValue() : Math.max(getHeight() - this.mDownContentHeight, 0);
    }

    /**
     * Animates from the current mOffset to the given offset over 500 ms without clamping; the
     * touch code passes 0 to restore and getHeight() to push the content fully down.
     */
    public void animToPosition(int finalPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18949")) {
            ipChange.ipc$dispatch("18949", new Object[]{this, Integer.valueOf(finalPosition)});
        } else {
            flyInternal(this.mOffset, finalPosition, 500);
        }
    }

    /**
     * Any earlier animation is cancelled first, both its posted runnable and the scroller, so two
     * animations never write mOffset at once. Only Y is animated, by finalPosition -
     * currentPosition, and the first frame is posted only if computeScrollOffset reports the
     * scroller still running.
     */
    private void flyInternal(int currentPosition, int finalPosition, int durationMs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19014")) {
            ipChange.ipc$dispatch("19014", new Object[]{this, Integer.valueOf(currentPosition), Integer.valueOf(finalPosition), Integer.valueOf(durationMs)});
            return;
        }
        if (this.mFlingRunnable != null) {
            removeCallbacks(this.mFlingRunnable);
            this.mFlingRunnable = null;
        }
        // Created on the first animation and reused afterwards.
        if (this.mScroller == null) {
            this.mScroller = new OverScroller(getContext());
        }
        if (!this.mScroller.isFinished()) {
            this.mScroller.abortAnimation();
        }
        this.mScroller.startScroll(0, currentPosition, 0, finalPosition - currentPosition, durationMs);
        if (this.mScroller.computeScrollOffset()) {
            this.mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(this, this.mFlingRunnable);
        }
    }

    /**
     * Each run is one frame: it applies the scroller's current Y through moveChildTo and reposts
     * itself while the scroller is running, and after each frame it reports STATE_DOWN when
     * mOffset equals the height or STATE_UP when it is 0.
     */
    public class FlingRunnable implements Runnable {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-330691636);
            ReportUtil.addClassCallTime(-1390502639);
        }

        private FlingRunnable() {
        }

        @Override // java.lang.Runnable
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19210")) {
                ipChange.ipc$dispatch("19210", new Object[]{this});
            } else if (DragDownLayout.this.mScroller != null) {
                if (DragDownLayout.this.mScroller.computeScrollOffset()) {
                    int oldY = DragDownLayout.this.mOffset;
                    int y = DragDownLayout.this.mScroller.getCurrY();
                    // Skips setting the translation when the frame did not move.
                    if (oldY != y) {
                        DragDownLayout.this.moveChildTo(y);
                    }
                    ViewCompat.postOnAnimation(DragDownLayout.this, this);
                }
                // Checked on every frame; changeStateTo filters repeats, so listeners hear each
                // change once.
                if (DragDownLayout.this.mOffset == DragDownLayout.this.getHeight()) {
                    DragDownLayout.this.changeStateTo(2);
                } else if (DragDownLayout.this.mOffset == 0) {
                    DragDownLayout.this.changeStateTo(1);
                }
            }
        }
    }

    /**
     * Sets the offset without clamping, unlike moveChildBy; the animation uses it, so a target
     * outside the drag range is reached as given.
     */
    public void moveChildTo(int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19057")) {
            ipChange.ipc$dispatch("19057", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        setTranslationY(height);
        this.mOffset = height;
    }

    /**
     * Relative move, clamped by constrainOffset before it is applied.
     */
    public void moveChildBy(int dy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19049")) {
            ipChange.ipc$dispatch("19049", new Object[]{this, Integer.valueOf(dy)});
            return;
        }
        int newOffset = constrainOffset(this.mOffset + dy);
        setTranslationY(newOffset);
        this.mOffset = newOffset;
    }

    /**
     * Always stores the new state, but calls the callback only when one is set and the state
     * differs from the previous one.
     */
    public void changeStateTo(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18972")) {
            ipChange.ipc$dispatch("18972", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        int lastState = this.mState;
        this.mState = state;
        if (this.IStateCallback != null && state != lastState) {
            this.IStateCallback.onStateChanged(lastState, state);
        }
    }

    /**
     * False stops onInterceptTouchEvent from taking drags; events that reach onTouchEvent directly
     * still move the layout.
     */
    public void setParentIntercept(boolean isIntercept) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19111")) {
            ipChange.ipc$dispatch("19111", new Object[]{this, Boolean.valueOf(isIntercept)});
        } else {
            this.isIntercept = isIntercept;
        }
    }

    public void setonScrollStateCallback(ScrollStateCallback IStateCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19128")) {
            ipChange.ipc$dispatch("19128", new Object[]{this, IStateCallback});
        } else {
            this.IStateCallback = IStateCallback;
        }
    }

    public void setICloseListener(CloseListener ICloseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19104")) {
            ipChange.ipc$dispatch("19104", new Object[]{this, ICloseListener});
        } else {
            this.ICloseListener = ICloseListener;
        }
    }

    // Clips the content to a rectangle with rounded top corners.
    @Override // android.view.ViewGroup
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19005")) {
            ipChange.ipc$dispatch("19005", new Object[]{this, canvas});
            return;
        }
        // Radius is 12dp; the radii array gives x and y for top-left and top-right, then zeros for
        // bottom-right and bottom-left. Clipping before super.dispatchDraw applies it to every
        // child.
        int topRadius = ScreenUtils2.dp2px(12.0f);
        Path path = new Path();
        path.addRoundRect(new RectF(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight()), new float[]{topRadius, topRadius, topRadius, topRadius, 0.0f, 0.0f, 0.0f, 0.0f}, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
