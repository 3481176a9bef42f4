/*
 * Links a HomeFragmentToolbar to a vertically scrolling RecyclerView inside a CoordinatorLayout by
 * keeping a single offset. The offset is clamped between minOffset (status bar plus action bar
 * height, or the action bar alone below Lollipop) and the toolbar's measured height. Content
 * scrolling toward the end of the list shrinks the offset toward minOffset, downward scroll left
 * unused by the list grows it back, and flings drive a ScrollerCompat that FlingRunnable steps
 * every animation frame. All of these go through applyOffset, which clamps the value and notifies
 * OffsetListeners only when the offset actually moves. setup must run before layout or scrolling,
 * because it creates the helper that passes nested scroll events on to the layout's own parents.
 */
package me.ele.shopping.ui.home.toolbar;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Set;

import me.ele.base.utils.ScreenUtil2;

public class ToolbarBehavior extends CoordinatorLayout.Behavior {
    private static transient IpChange $ipChange;

    private static final String TAG = "ToolbarBehavior";
    /**
     * Flings at or above this y velocity are still animated, but they are reported as not
     * consumed, so the list flings as well.
     */
    private static final int MAX_FLING_VELOCITY = 5000;
    /**
     * Divisor for the fling velocity; at 1 the scroller receives the raw negated velocity.
     */
    private static final int DEFAULT_VALUE = 1;

    private CoordinatorLayout coordinatorLayout;
    private HomeFragmentToolbar toolbar;

    /**
     * Stays -1 until the first posted layout runnable applies an offset; after that it is kept
     * within the bounds applied by applyOffset.
     */
    private int offset = -1;
    /**
     * Toolbar height at the last applied layout, used to shift the offset by the same amount when
     * the height changes.
     */
    private int lastHeight = -1;
    private int minOffset;

    private ValueAnimator animator;
    /**
     * Adding the same listener twice registers it only once, and the notification order is
     * unspecified.
     */
    private Set<OffsetListener> listeners = new HashSet<>();

    /**
     * Created lazily by the first fling and shared with FlingRunnable, which reads its current
     * position.
     */
    private ScrollerCompat scroller;
    private FlingRunnable flingRunnable;
    /**
     * Built in setup on the CoordinatorLayout, which lets the layout forward nested scrolls to its
     * own parents; every scroll callback uses it, so setup must already have run.
     */
    private NestedScrollingChildHelper nestedScrollHelper;

    public ToolbarBehavior() {
    }

    public ToolbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the full measured height as the offset, which expands the toolbar; it uses the
     * layout and toolbar stored by setup.
     */
    public void relayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49714")) {
            change.ipc$dispatch("49714", new Object[]{this});
            return;
        }

        applyOffset(coordinatorLayout, toolbar, toolbar.getMeasuredHeight());
    }

    void setup(CoordinatorLayout layout, HomeFragmentToolbar toolbar) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49724")) {
            change.ipc$dispatch("49724", new Object[]{this, layout, toolbar});
            return;
        }
        this.coordinatorLayout = layout;
        this.toolbar = toolbar;

        nestedScrollHelper = new NestedScrollingChildHelper(layout);
        nestedScrollHelper.setNestedScrollingEnabled(true);

        // From Lollipop on, the collapsed position also leaves room for the status bar above the
        // action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            minOffset = ScreenUtil2.getStatusBarHeight()
                    + ScreenUtil2.getActionBarHeight((Activity) toolbar.getContext());
        } else {
            minOffset = ScreenUtil2.getActionBarHeight((Activity) toolbar.getContext());
        }

        // An unmeasured toolbar is measured at full screen width and at most screen height, so
        // offsets applied before the first layout have a real height to clamp against.
        if (toolbar.getMeasuredHeight() == 0) {
            toolbar.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), View.MeasureSpec.AT_MOST)
            );
        }
    }

    /**
     * Each Behavior override casts child to HomeFragmentToolbar and delegates to the public method
     * below that does the same job.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return layoutChild(parent, (HomeFragmentToolbar) child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild
            , View target, int nestedScrollAxes) {
        return shouldStartNestedScroll(coordinatorLayout, (HomeFragmentToolbar) child, directTargetChild, target,
                nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        handleNestedStop(coordinatorLayout, (HomeFragmentToolbar) child, target);

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy
            , int[] consumed) {
        preScrollChild(coordinatorLayout, (HomeFragmentToolbar) child, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int
            dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        scrollChild(coordinatorLayout, (HomeFragmentToolbar) child, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX
            , float velocityY) {
        return preFlingChild(coordinatorLayout, (HomeFragmentToolbar) child, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX
            , float velocityY, boolean consumed) {
        return flingChild(coordinatorLayout, (HomeFragmentToolbar) child, target, velocityX, velocityY,
                consumed);
    }

    public boolean layoutChild(CoordinatorLayout parent, final HomeFragmentToolbar toolbar, int layoutDirection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49640")) {
            return (Boolean) change.ipc$dispatch("49640", new Object[]{this, parent, toolbar, layoutDirection});
        }

        // Offset updates are posted to run after the current layout pass instead of changing the
        // offset inside it.
        boolean result = super.onLayoutChild(parent, toolbar, layoutDirection);
        // On the first layout the toolbar is fully expanded; for example, a height of 400 with
        // minOffset 130 gives an offset of 400.
        if (offset == -1 || lastHeight == -1) {
            toolbar.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "49238")) {
                        change1.ipc$dispatch("49238", new Object[]{this});
                        return;
                    }
                    applyOffset(coordinatorLayout, toolbar, toolbar.getMeasuredHeight());
                    lastHeight = toolbar.getMeasuredHeight();
                }
            });
        } else if (lastHeight != toolbar.getMeasuredHeight()) {
            toolbar.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "49259")) {
                        change1.ipc$dispatch("49259", new Object[]{this});
                        return;
                    }
                    applyOffset(coordinatorLayout, toolbar,
                            offset + (toolbar.getMeasuredHeight() - lastHeight));
                    lastHeight = toolbar.getMeasuredHeight();
                }
            });
        }
        return result;
    }

    public boolean shouldStartNestedScroll(CoordinatorLayout coordinatorLayout, HomeFragmentToolbar child
            , View directTargetChild, View target, int nestedScrollAxes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49698")) {
            return (Boolean) change.ipc$dispatch("49698", new Object[]{this, coordinatorLayout, child, directTargetChild, target, nestedScrollAxes});
        }

        // The layout's parents get first claim on the scroll; otherwise only a scroll whose axes
        // are exactly vertical and that comes from a RecyclerView is accepted.
        if (nestedScrollHelper.startNestedScroll(nestedScrollAxes)) {
            return true;
        }

        return target instanceof RecyclerView && nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    public void handleNestedStop(CoordinatorLayout coordinatorLayout, HomeFragmentToolbar child, View target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49704")) {
            change.ipc$dispatch("49704", new Object[]{this, coordinatorLayout, child, target});
            return;
        }

        // Ends the outer nested scroll that shouldStartNestedScroll may have started.
        nestedScrollHelper.stopNestedScroll();
    }

    public void preScrollChild(CoordinatorLayout coordinatorLayout, HomeFragmentToolbar child, View target, int dx
            , int dy, final int[] consumed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49665")) {
            change.ipc$dispatch("49665", new Object[]{this, coordinatorLayout, child, target, dx, dy, consumed});
            return;
        }

        // A positive dy offered to the parents is capped at the layout's current top; for example,
        // top 50 and dy 80 offers 50, while a negative dy is offered whole.
        int remainingValue = dy > 0 ? Math.min(coordinatorLayout.getTop(), dy) : dy;

        nestedScrollHelper.dispatchNestedPreScroll(dx, remainingValue, consumed, new int[2]);

        // When the parents consumed the whole dy, the toolbar does not move.
        if (consumed[1] == dy) {
            return;
        }

        // The remaining positive dy collapses the toolbar, and consumed[1] is replaced by the
        // distance the offset actually moved. For example, offset 300, minOffset 130 and a
        // remaining dy of 200 clamp to 130 and report 170.
        dy -= consumed[1];

        if (dy > 0) {
            int lastOffset = offset;
            applyOffset(coordinatorLayout, child, lastOffset - dy);
            consumed[1] = lastOffset - offset;
        }

    }

    public void scrollChild(CoordinatorLayout coordinatorLayout, HomeFragmentToolbar child, View target, int
            dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49680")) {
            change.ipc$dispatch("49680", new Object[]{this, coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed});
            return;
        }

        // A downward scroll the list could not use expands the toolbar, and whatever the clamp
        // leaves is forwarded to the parents. For example, offset 350, height 400 and dyUnconsumed
        // -80 give an offset of 400 and forward -30.
        if (dyUnconsumed < 0) {

            int lastOffset = offset;

            applyOffset(coordinatorLayout, child, lastOffset - dyUnconsumed);

            dyUnconsumed += (offset - lastOffset);

            nestedScrollHelper.dispatchNestedScroll(0, 0, 0, dyUnconsumed, new int[2]);
        }

    }

    public boolean preFlingChild(CoordinatorLayout coordinatorLayout, HomeFragmentToolbar child, View target, float
            velocityX, float velocityY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49654")) {
            return (Boolean) change.ipc$dispatch("49654", new Object[]{this, coordinatorLayout, child, target, velocityX, velocityY});
        }

        if (scroller == null) {
            scroller = ScrollerCompat.create(child.getContext());
        }

        // The parents get the fling first only while the layout's top is below its parent's top
        // edge.
        if (coordinatorLayout.getTop() > 0 && nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)) {
            return true;
        }

        // A content fling toward the end of the list while the toolbar is not fully collapsed runs
        // the scroller from the offset between minOffset and the height. The velocity is negated
        // because the offset shrinks as the content moves up.
        if (velocityY > 0 && offset > minOffset) {

            scroller.fling(
                    0, offset,
                    0, (int) (-velocityY / DEFAULT_VALUE),
                    0, 0,
                    minOffset, child.getMeasuredHeight()

            );

            // A true computeScrollOffset means the fling has steps left to run; the return value
            // then decides whether the list also flings.
            if (scroller.computeScrollOffset()) {
                flingRunnable = new FlingRunnable(coordinatorLayout, child);
                ViewCompat.postOnAnimation(child, flingRunnable);
                return velocityY < MAX_FLING_VELOCITY;
            }
        }

        return false;
    }

    public boolean flingChild(CoordinatorLayout coordinatorLayout, HomeFragmentToolbar child, View target, float
            velocityX, float velocityY, boolean consumed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49645")) {
            return (Boolean) change.ipc$dispatch("49645", new Object[]{this, coordinatorLayout, child, target, velocityX, velocityY, consumed});
        }

        if (scroller == null) {
            scroller = ScrollerCompat.create(child.getContext());
        }

        // The target must be a RecyclerView with a LinearLayoutManager; any other target throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) target).getLayoutManager();

        // A downward fling while the first item is fully visible and the toolbar is not fully
        // expanded expands the toolbar, and such a fling is always reported as consumed.
        if (velocityY < 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && offset < child
                .getMeasuredHeight()) {

            scroller.fling(
                    0, offset,
                    0, (int) (-velocityY / DEFAULT_VALUE),
                    0, 0,
                    minOffset, child.getMeasuredHeight()
            );

            if (scroller.computeScrollOffset()) {
                flingRunnable = new FlingRunnable(coordinatorLayout, child);
                ViewCompat.postOnAnimation(child, flingRunnable);
                return true;
            }
        }

        return false;
    }

    private void applyOffset(CoordinatorLayout coordinatorLayout, View view, int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49720")) {
            change.ipc$dispatch("49720", new Object[]{this, coordinatorLayout, view, offset});
            return;
        }

        int original = this.offset;
        // Clamps to minOffset first and then to the height, so the height wins if minOffset
        // exceeds it; for example, 90 with minOffset 130 becomes 130.
        this.offset = Math.max(minOffset, offset);
        this.offset = Math.min(this.offset, view.getMeasuredHeight());
        // Only a real change notifies the listeners, so repeated clamped values such as further
        // scrolling at minOffset stay silent.
        if (original != this.offset) {
            notifyOffsetChanged(this.offset, view.getMeasuredHeight());
        }
    }

    private void notifyOffsetChanged(int offset, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49634")) {
            change.ipc$dispatch("49634", new Object[]{this, offset, height});
            return;
        }

        // Listeners run synchronously with the clamped offset and the measured height as the
        // total; adding or removing a listener from inside onOffsetChanged changes the set during
        // iteration and throws ConcurrentModificationException.
        for (OffsetListener listener : listeners) {
            listener.onOffsetChanged(offset, height);
        }
    }

    public void addOffsetListener(OffsetListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49619")) {
            change.ipc$dispatch("49619", new Object[]{this, listener});
            return;
        }

        listeners.add(listener);
    }

    public void removeOffsetListener(OffsetListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49712")) {
            change.ipc$dispatch("49712", new Object[]{this, listener});
            return;
        }

        listeners.remove(listener);
    }

    public int getMinOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49630")) {
            return (Integer) change.ipc$dispatch("49630", new Object[]{this});
        }

        return minOffset;
    }

    public int getOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49628")) {
            return (Integer) change.ipc$dispatch("49628", new Object[]{this});
        }

        return offset;
    }

    /**
     * Collapses the toolbar by interpolating from the offset at call time to minOffset; for
     * example, going from 400 with minOffset 130, the halfway value is 265.
     */
    public void animateOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49624")) {
            change.ipc$dispatch("49624", new Object[]{this});
            return;
        }

        ensureAnimator();
        final int startOffset = offset;
        final int endOffset = minOffset;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "49196")) {
                    change1.ipc$dispatch("49196", new Object[]{this, animation});
                    return;
                }
                float val = (float) animation.getAnimatedValue();
                int newOffset = (int) (startOffset + (endOffset - startOffset) * val);
                // Writes through the layout and toolbar stored by setup rather than through any
                // method arguments.
                applyOffset(coordinatorLayout, toolbar, newOffset);
            }
        });
        animator.start();
    }

    private void ensureAnimator() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49626")) {
            change.ipc$dispatch("49626", new Object[]{this});
            return;
        }

        if (animator == null) {
            // Created once and then reused by every later call, running from 0 to 1 over 200 ms.
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(200);
        }
    }

    public interface OffsetListener {
        void onOffsetChanged(int offset, int total);
    }

    /**
     * Steps the shared scroller on each animation frame and applies its current y as the offset,
     * reposting itself until the fling finishes, with applyOffset clamping each step. It is an
     * inner class so that it can reach the scroller and applyOffset.
     */
    public class FlingRunnable implements Runnable {
        private static transient IpChange $ipChange;

        private View target;
        private CoordinatorLayout layout;

        public FlingRunnable(CoordinatorLayout layout, View target) {
            this.layout = layout;
            this.target = target;
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "49168")) {
                change.ipc$dispatch("49168", new Object[]{this});
                return;
            }

            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                applyOffset(layout, target, currY);
                ViewCompat.postOnAnimation(target, this);
            }
        }
    }
}
