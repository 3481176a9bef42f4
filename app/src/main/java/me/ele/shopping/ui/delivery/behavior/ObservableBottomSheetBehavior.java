/*
 * Keeps a bottom sheet inside a CoordinatorLayout between top offsets minOffset and maxOffset,
 * where maxOffset is the parent height less the peek height. The sheet moves with finger drags
 * through DragHelperCallback and ViewDragHelper, and with nested scrolls from the first
 * nested-scrolling view found inside it. Layout computes the offsets and creates the drag helper,
 * the touch handlers decide when to intercept and capture, and the nested-scroll handlers move the
 * sheet and then pick a resting offset when scrolling stops. One state int is shared by all of
 * these paths. setStateValue notifies BottomSheetCallbacks of each change, dispatchOnSlide turns a
 * top into a fraction for them, and SettleRunnable or a ValueAnimator finishes the movements.
 */
package me.ele.shopping.ui.delivery.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import me.ele.base.utils.DensityUtils;

public class ObservableBottomSheetBehavior<V extends View>
        extends CoordinatorLayout.Behavior<V> {
    /**
     * Computed once, when the class loads, from the screen size at that time.
     */
    public static final int MAX_VERTICAL_OFFSET = (DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight() - DensityUtils.dp2px(250.0f));
    /**
     * Top at which a hideable sheet anchors; animateFromAnchor also starts its animation from this
     * value.
     */
    public static final int PEEK_HEIGHT_MIN = DensityUtils.dp2px(150.0f);
    /**
     * The values 0, 1, 2 and 3 are also used below as MotionEvent action codes, as the y index of
     * the consumed array and as the vertical axis bit, so changing them changes touch handling.
     */
    public static final int STATE_ANCHORED = 7;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HALF_EXPANDED = 6;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PEEK = 8;
    public static final int STATE_SETTLING = 2;
    /**
     * Pointer id of a touch that began on the scrolling child, or -1 when there is none.
     */
    public int activePointerId;
    public final ViewDragHelper.Callback dragCallback = new DragHelperCallback(this);
    public boolean hasNestedScrolled;
    public boolean hideable;
    public int initialY;
    /**
     * Set when a gesture starts above the sheet or outside it, so the later events of that gesture
     * are neither intercepted nor captured.
     */
    public boolean ignoreEvents;
    /**
     * The sign of the last nested pre-scroll dy picks the settle target when the nested scroll
     * stops: positive expands and negative collapses.
     */
    public int lastNestedScrollDy;
    /**
     * Top of the collapsed sheet, parentHeight minus peekHeight, recomputed on each layout.
     */
    public int maxOffset;
    public int minOffset;
    public int parentHeight;
    public int peekHeight;
    /**
     * Weak references, so the behavior keeps no view alive; both are refreshed on each layout.
     */
    public WeakReference<View> nestedScrollingChildRef;
    /**
     * Hash sets: adding the same listener twice has no effect, and listeners are called in no
     * fixed order.
     */
    public Set<BottomSheetCallback> callbacks;
    public Set<OnSettledListener> settleListeners;
    public int state;
    public ValueAnimator settleAnimator;
    public boolean touchingScrollingChild;
    public VelocityTracker velocityTracker;
    public ViewDragHelper viewDragHelper;
    public WeakReference<V> viewRef;

    public ObservableBottomSheetBehavior() {
        this.peekHeight = DensityUtils.dp2px(250.0f);
        this.state = STATE_EXPANDED;
        this.callbacks = new HashSet();
        this.settleListeners = new HashSet();
    }

    public static int getState(ObservableBottomSheetBehavior behavior) {
        return behavior.state;
    }

    public static boolean canHide(ObservableBottomSheetBehavior behavior, View view) {
        return behavior.isOverDragged(view);
    }

    public static boolean isHideable(ObservableBottomSheetBehavior behavior) {
        return behavior.hideable;
    }

    public static boolean isTouchingScrollingChild(ObservableBottomSheetBehavior behavior) {
        return behavior.touchingScrollingChild;
    }

    public static int getActivePointerId(ObservableBottomSheetBehavior behavior) {
        return behavior.activePointerId;
    }

    public static WeakReference getNestedScrollingChildRef(ObservableBottomSheetBehavior behavior) {
        return behavior.nestedScrollingChildRef;
    }

    public static WeakReference getViewRef(ObservableBottomSheetBehavior behavior) {
        return behavior.viewRef;
    }

    public static int getMinOffset(ObservableBottomSheetBehavior behavior) {
        return behavior.minOffset;
    }

    public static int getMaxOffset(ObservableBottomSheetBehavior behavior) {
        return behavior.maxOffset;
    }

    public static ViewDragHelper getViewDragHelper(ObservableBottomSheetBehavior behavior) {
        return behavior.viewDragHelper;
    }

    public static int getParentHeight(ObservableBottomSheetBehavior behavior) {
        return behavior.parentHeight;
    }

    /**
     * Each callback gets the top and a fraction. Inside [0, maxOffset] the fraction is (maxOffset
     * - top) / maxOffset, so with maxOffset 1000 a top of 0 gives 1.0, 250 gives 0.75 and 1000
     * gives 0.0. Above maxOffset it is 0.0, and a negative top gives 1.0 plus top / minOffset.
     */
    public void dispatchOnSlide(int i) {
        Iterator<BottomSheetCallback> iterator = this.callbacks.iterator();
        while (iterator.hasNext()) {
            BottomSheetCallback next = iterator.next();
            if (i < 0 || i > this.maxOffset) {
                if (i > this.maxOffset) {
                    next.onSlide(i, 0.0, this.hideable);
                } else {
                    next.onSlide(i, 1.0 + (((double) -i) * 1.0 / ((double) -this.minOffset)), this.hideable);
                }
            } else {
                next.onSlide(i, ((((double) this.maxOffset) - ((double) i)) * 1.0) / ((((double) this.maxOffset) - 0.0d)), this.hideable);
            }
        }
    }

    /**
     * Searches depth-first, parent before children, and returns the view itself or the first
     * descendant with nested scrolling enabled, or null.
     */
    private View findScrollingChild(View view) {
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View findScrollingChild = findScrollingChild(viewGroup.getChildAt(i));
                if (findScrollingChild != null) {
                    return findScrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * Called on each ACTION_DOWN so that pointer and velocity data from a previous gesture never
     * carry into a new one.
     */
    private void resetTouchTracking() {
        this.activePointerId = -1;
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    public void addBottomSheetCallback(BottomSheetCallback bottomSheetCallback) {
        this.callbacks.add(bottomSheetCallback);
    }

    public void addSettleListener(OnSettledListener onSettledListener) {
        this.settleListeners.add(onSettledListener);
    }

    /**
     * Runs only when the sheet is anchored and its view is still alive; any running animator is
     * cancelled first so that two animators never shift the view at once.
     */
    public void animateFromAnchor() {
        final View view;
        if (this.viewRef != null && (view = (View) this.viewRef.get()) != null && this.state == STATE_ANCHORED) {
            if (this.settleAnimator != null) {
                this.settleAnimator.cancel();
                this.settleAnimator = null;
            }
            // Values run from PEEK_HEIGHT_MIN to 0, and each frame moves the view by the change
            // since the previous frame. In total the sheet rises by PEEK_HEIGHT_MIN, from an
            // anchored top of PEEK_HEIGHT_MIN to 0.
            this.settleAnimator = ValueAnimator.ofInt(new int[]{PEEK_HEIGHT_MIN, 0});
            this.settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public int previousValue = ObservableBottomSheetBehavior.PEEK_HEIGHT_MIN;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    ViewCompat.offsetTopAndBottom(view, intValue - this.previousValue);
                    this.previousValue = intValue;
                    ObservableBottomSheetBehavior.this.dispatchOnSlide(view.getTop());
                }
            });
            this.settleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // State stays ANCHORED while the animation runs and becomes EXPANDED only at
                    // its end.
                    ObservableBottomSheetBehavior.this.setStateValue(ObservableBottomSheetBehavior.STATE_EXPANDED);
                }
            });
            this.settleAnimator.setInterpolator(new AccelerateInterpolator());
            this.settleAnimator.setDuration(300);
            this.settleAnimator.start();
        }
    }

    public final int getState() {
        return this.state;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V v, MotionEvent motionEvent) {
        // Hidden sheets and touches above the sheet's top are left to other views, and
        // ignoreEvents keeps the rest of that gesture away as well.
        if (!v.isShown()) {
            this.ignoreEvents = true;
            return false;
        } else if (((int) motionEvent.getY()) < v.getTop()) {
            this.ignoreEvents = true;
            return false;
        } else {
            int actionMasked = motionEvent.getActionMasked();
            if (actionMasked == 0) {
                resetTouchTracking();
            }
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(motionEvent);
            // The case labels are state constants holding MotionEvent codes: 0 is ACTION_DOWN, 1
            // is ACTION_UP and 3 is ACTION_CANCEL.
            switch (actionMasked) {
                case STATE_IDLE /*0*/:
                    int x = (int) motionEvent.getX();
                    this.initialY = (int) motionEvent.getY();
                    View view = this.nestedScrollingChildRef != null ? (View) this.nestedScrollingChildRef.get() : null;
                    // A down on the scrolling child records its pointer and sets
                    // touchingScrollingChild, which makes DragHelperCallback refuse to capture.
                    if (view != null && coordinatorLayout.isPointInChildBounds(view, x, this.initialY)) {
                        this.activePointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                        this.touchingScrollingChild = true;
                    }
                    // Events are ignored only when the down hit neither the scrolling child nor
                    // the sheet.
                    boolean z = this.activePointerId == -1 && !coordinatorLayout.isPointInChildBounds(v, x, this.initialY);
                    this.ignoreEvents = z;
                    break;
                case STATE_DRAGGING /*1*/:
                case STATE_EXPANDED /*3*/:
                    this.touchingScrollingChild = false;
                    this.activePointerId = -1;
                    // An ignored gesture ends here and clears the flag for the next gesture.
                    if (this.ignoreEvents) {
                        this.ignoreEvents = false;
                        return false;
                    }
                    break;
            }
            if (!this.ignoreEvents && this.viewDragHelper.shouldInterceptTouchEvent(motionEvent)) {
                return true;
            }
            // Otherwise an ACTION_MOVE (2) is intercepted when the sheet is not already dragging,
            // the touch is outside the scrolling child, and it has moved beyond touch slop from
            // initialY. For example, with a slop of 24 and initialY 800, y must be below 776 or
            // above 824.
            View view2 = (View) this.nestedScrollingChildRef.get();
            return actionMasked == 2 && view2 != null && !this.ignoreEvents && this.state != STATE_DRAGGING && !coordinatorLayout.isPointInChildBounds(view2, (int) motionEvent.getX(), (int) motionEvent.getY()) && Math.abs(((float) this.initialY) - motionEvent.getY()) > ((float) this.viewDragHelper.getTouchSlop());
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, V v, int i) {
        if (ViewCompat.getFitsSystemWindows(coordinatorLayout) && !ViewCompat.getFitsSystemWindows(v)) {
            ViewCompat.setFitsSystemWindows(v, true);
        }
        // The top is read before the parent lays the child out, so that mid-motion states can put
        // the sheet back where it was.
        int top = v.getTop();
        coordinatorLayout.onLayoutChild(v, i);
        this.parentHeight = coordinatorLayout.getHeight();
        this.minOffset = 0;
        // With a 1920 px parent and a 750 px peek height, maxOffset is 1170.
        this.maxOffset = this.parentHeight - this.peekHeight;
        // Expanded and collapsed sheets are shifted by 0 and by maxOffset from their laid-out
        // position and reported. HALF_EXPANDED, PEEK and IDLE stay where layout put them, with no
        // onSlide call.
        if (this.state == STATE_EXPANDED) {
            ViewCompat.offsetTopAndBottom(v, 0);
            dispatchOnSlide(0);
        } else if (this.state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(v, this.maxOffset);
            dispatchOnSlide(this.maxOffset);
        } else if (this.state == STATE_DRAGGING || this.state == STATE_SETTLING || this.state == STATE_ANCHORED || this.state == STATE_HIDDEN) {
            ViewCompat.offsetTopAndBottom(v, top - v.getTop());
        }
        // Created once and then reused across layouts; DragHelperCallback reads it through
        // getViewDragHelper.
        if (this.viewDragHelper == null) {
            this.viewDragHelper = ViewDragHelper.create(coordinatorLayout, this.dragCallback);
        }
        this.viewRef = new WeakReference<>(v);
        this.nestedScrollingChildRef = new WeakReference<>(findScrollingChild(v));
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V v, @NonNull View view, int i, int i2, @NonNull int[] iArr) {
        // Only scrolls from the child found at layout move the sheet.
        if (view == this.nestedScrollingChildRef.get()) {
            int top = v.getTop();
            // i3 is the top the sheet would have if it took all of dy; a positive dy raises the
            // sheet.
            int i3 = top - i2;
            if (i2 > 0) {
                // Upward moves stop at minOffset. With top 100, dy 150 and minOffset 0, the sheet
                // takes 100, reaches 0 and leaves 50 for the child; iArr[1] holds the y
                // consumption.
                if (i3 < this.minOffset) {
                    iArr[STATE_DRAGGING] = top - this.minOffset;
                    ViewCompat.offsetTopAndBottom(v, -iArr[STATE_DRAGGING]);
                    setStateValue(STATE_HALF_EXPANDED);
                } else {
                    iArr[STATE_DRAGGING] = i2;
                    ViewCompat.offsetTopAndBottom(v, -i2);
                    setStateValue(STATE_DRAGGING);
                }
            } else if (i2 < 0 && !ViewCompat.canScrollVertically(view, -1)) {
                // lowest top the sheet may be pulled down to
                int limit = this.hideable ? PEEK_HEIGHT_MIN : this.parentHeight;
                // Downward moves are clamped at the limit and mark PEEK. For example, top 100, dy
                // -80 and limit 450 give 180, so all of dy is taken and the state stays DRAGGING.
                if (i3 > limit) {
                    iArr[STATE_DRAGGING] = top - limit;
                    ViewCompat.offsetTopAndBottom(v, -iArr[STATE_DRAGGING]);
                    setStateValue(STATE_PEEK);
                } else {
                    iArr[STATE_DRAGGING] = i2;
                    ViewCompat.offsetTopAndBottom(v, -i2);
                    setStateValue(STATE_DRAGGING);
                }
            }
            dispatchOnSlide(v.getTop());
            // Remembered so that onStopNestedScroll can choose a settle target from the last
            // scroll direction.
            this.lastNestedScrollDy = i2;
            this.hasNestedScrolled = true;
        }
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout coordinatorLayout, V v, Parcelable parcelable) {
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(coordinatorLayout, v, savedState.getSuperState());
        // Mid-motion states come back as COLLAPSED. The field is assigned directly, so callbacks
        // get only onSlide here, with no onStateChanged.
        if (savedState.state == STATE_DRAGGING || savedState.state == STATE_SETTLING) {
            this.state = STATE_COLLAPSED;
        } else {
            this.state = savedState.state;
        }
        dispatchOnSlide(v.getTop());
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout coordinatorLayout, V v) {
        return new SavedState(super.onSaveInstanceState(coordinatorLayout, v), this.state);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V v, @NonNull View view, @NonNull View view2, int i) {
        this.lastNestedScrollDy = 0;
        this.hasNestedScrolled = false;
        // Accepts only vertical nested scrolls; 2 is the vertical axis bit, written here as
        // STATE_SETTLING.
        return (i & STATE_SETTLING) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V v, @NonNull View view) {
        int targetOffset;
        int i = STATE_EXPANDED;
        // Checks run in this order. A hideable sheet above its anchor slides to the top, and one
        // exactly at PEEK_HEIGHT_MIN anchors and tells the settle listeners. After that, exact
        // offsets set their state without any motion.
        if (this.hideable && v.getTop() < PEEK_HEIGHT_MIN && v.getTop() > 0) {
            startSettlingAnimation(v, 0, STATE_EXPANDED);
        } else if (this.hideable && v.getTop() == PEEK_HEIGHT_MIN) {
            setStateValue(STATE_ANCHORED);
            notifySettleListeners();
        } else if (v.getTop() == 0) {
            setStateValue(STATE_EXPANDED);
        } else if (v.getTop() == this.minOffset) {
            setStateValue(STATE_HALF_EXPANDED);
        } else if (isOverDragged(v)) {
            setStateValue(STATE_HIDDEN);
        } else if (this.nestedScrollingChildRef != null && view == this.nestedScrollingChildRef.get() && this.hasNestedScrolled) {
            // Reached only after the tracked child has nested-scrolled. With maxOffset 1170, top
            // 500 and a last dy of 0, the top is nearer (500 < 670), so the sheet expands.
            if (this.lastNestedScrollDy > 0) {
                targetOffset = 0;
            } else if (this.lastNestedScrollDy != 0) {
                targetOffset = this.maxOffset;
                i = STATE_COLLAPSED;
            } else if (Math.abs(v.getTop() + 0) < Math.abs(v.getTop() - this.maxOffset)) {
                targetOffset = 0;
            } else {
                targetOffset = this.maxOffset;
                i = STATE_COLLAPSED;
            }
            startSettlingAnimation(v, targetOffset, i);
            this.hasNestedScrolled = false;
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V v, MotionEvent motionEvent) {
        if (!v.isShown()) {
            return false;
        }
        if (((int) motionEvent.getY()) < v.getTop()) {
            this.ignoreEvents = true;
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // a new touch while already dragging is consumed without reaching the drag helper
        if (this.state == STATE_DRAGGING && actionMasked == 0) {
            return true;
        }
        if (this.viewDragHelper != null) {
            this.viewDragHelper.processTouchEvent(motionEvent);
        }
        if (actionMasked == 0) {
            resetTouchTracking();
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        // Beyond touch slop the sheet is captured directly. captureChildView skips tryCaptureView,
        // so none of its checks apply on this path.
        if (actionMasked == 2 && !this.ignoreEvents && Math.abs(((float) this.initialY) - motionEvent.getY()) > ((float) this.viewDragHelper.getTouchSlop())) {
            this.viewDragHelper.captureChildView(v, motionEvent.getPointerId(motionEvent.getActionIndex()));
        }
        // Returning true keeps the rest of the gesture coming here.
        return !this.ignoreEvents;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V v, @NonNull View view, float f, float f2) {
        // Pre-flings from the tracked child are consumed, so the child does not fling, except when
        // the sheet is HALF_EXPANDED or EXPANDED.
        return view == this.nestedScrollingChildRef.get() && this.state != STATE_HALF_EXPANDED && this.state != STATE_EXPANDED;
    }

    public void setHideable(boolean z) {
        this.hideable = z;
    }

    public final void setPeekHeight(int i) {
        // Zero or negative heights are ignored. A collapsed sheet is laid out again so that
        // onLayoutChild recomputes maxOffset and moves the sheet.
        if (i > 0) {
            this.peekHeight = i;
            if (this.state == STATE_COLLAPSED && this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view != null) {
                    view.requestLayout();
                }
            }
        }
    }

    public final void setState(int i) {
        if (i != this.state) {
            setStateValue(i);
            // Only COLLAPSED moves the view, at once and without animation, by maxOffset minus its
            // current top; other states change only the value.
            if (this.viewRef != null && ((View) this.viewRef.get()) != null && i == STATE_COLLAPSED) {
                View view = (View) this.viewRef.get();
                ViewCompat.offsetTopAndBottom(view, this.maxOffset - view.getTop());
                dispatchOnSlide(this.maxOffset);
            }
        }
    }

    public void setStateValue(int i) {
        // Callbacks hear only real changes, so setting the same state twice notifies them once.
        if (this.state != i) {
            this.state = i;
            Iterator<BottomSheetCallback> it = this.callbacks.iterator();
            while (it.hasNext()) {
                it.next().onStateChanged(this.state);
            }
        }
    }

    private boolean isOverDragged(View view) {
        int top = view.getTop();
        // True only when the top lies strictly between minOffset and 0.
        return top < 0 && top > this.minOffset;
    }

    /**
     * Called only when a hideable sheet stops anchored at PEEK_HEIGHT_MIN.
     */
    private void notifySettleListeners() {
        Iterator<OnSettledListener> it = this.settleListeners.iterator();
        while (it.hasNext()) {
            it.next().onSettled(this);
        }
    }

    private void startSettlingAnimation(View view, int i, int i2) {
        // smoothSlideViewTo returns false when the view already sits at offset i, and then the
        // target state is set at once; otherwise SettleRunnable finishes the motion.
        if (this.viewDragHelper.smoothSlideViewTo(view, view.getLeft(), i)) {
            setStateValue(STATE_SETTLING);
            ViewCompat.postOnAnimation(view, new SettleRunnable(view, i2));
            return;
        }
        setStateValue(i2);
    }

    public interface BottomSheetCallback {
        /**
         * offset is the sheet top, and the double is the fraction computed in dispatchOnSlide.
         */
        void onSlide(int offset, double movedList, boolean hideable);

        void onStateChanged(int state);
    }

    public static class SavedState
            extends AbsSavedState {
        /**
         * Works with or without a class loader; both paths read the same fields.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
            public SavedState newSavedState(Parcel parcel) {
                return new SavedState(parcel, null);
            }

            public SavedState newSavedState(Parcel parcel, ClassLoader classLoader) {
                return new SavedState(parcel, classLoader);
            }

            public SavedState[] newSavedStateArray(int i) {
                return new SavedState[i];
            }

            @Override
            public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return newSavedState(parcel, classLoader);
            }

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return newSavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return newSavedStateArray(i);
            }
        };
        public final int state;

        public SavedState(Parcel parcel, ClassLoader classLoader) {
            super(parcel, classLoader);
            this.state = parcel.readInt();
        }

        public SavedState(Parcelable parcelable, int i) {
            super(parcelable);
            this.state = i;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes must follow the order in which the Parcel constructor reads: the super state
            // first, then the state int.
            super.writeToParcel(parcel, i);
            parcel.writeInt(this.state);
        }
    }

    public class SettleRunnable
            implements Runnable {
        public final View view;
        public final int targetState;

        public SettleRunnable(View view2, int i) {
            this.view = view2;
            this.targetState = i;
        }

        @Override
        public void run() {
            // Reposts itself each frame while continueSettling reports motion left, then sets
            // targetState once. It must be posted after smoothSlideViewTo or settleCapturedViewAt,
            // which start the motion.
            if (ObservableBottomSheetBehavior.this.viewDragHelper == null || !ObservableBottomSheetBehavior.this.viewDragHelper.continueSettling(true)) {
                ObservableBottomSheetBehavior.this.setStateValue(this.targetState);
            } else {
                ViewCompat.postOnAnimation(this.view, this);
            }
        }
    }

    public interface OnSettledListener {
        /**
         * Receives the behavior whose sheet has stopped anchored.
         */
        void onSettled(ObservableBottomSheetBehavior observableBottomSheetBehavior);
    }
}
