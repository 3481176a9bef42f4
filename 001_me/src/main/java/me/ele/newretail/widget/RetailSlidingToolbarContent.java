/*
 * Hosts a retail page's toolbar content and lets callers place views into its root layout or into
 * its container view. Some of these are sticky views that CoordinatorLayout keeps stacked under
 * the sibling before them. Each sticky view gets its own StickingBehavior, which depends on the
 * child added just before it. On every layout and dependency change it moves itself to that
 * child's bottom and reports its new bottom through StickyOffsetListener. The nested Behavior
 * keeps a SearchView header's top offset across layouts and can animate the header toward a target
 * offset. Every method first asks AndroidInstantRuntime whether the IpChange handler supports its
 * key; if so the arguments go to ipc$dispatch, otherwise the local body runs.
 */
package me.ele.newretail.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.newretail.common.biz.ui.RetailToolbarContent;
import me.ele.performance.core.AppMethodBeat;

/**
 * Adds container helpers on top of RetailToolbarContent; the root and container views come from
 * getRootLayout and getContainerLayout.
 */
public class RetailSlidingToolbarContent extends RetailToolbarContent {
    /**
     * Static handler read at the start of each method; when AndroidInstantRuntime.support accepts
     * it for that method's key, the call goes to ipc$dispatch with this and the arguments, and the
     * local body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // AppMethodBeat.i and AppMethodBeat.o bracket each block with the same id, and every
        // return path calls o before leaving.
        AppMethodBeat.i(27411);
        ReportUtil.addClassCallTime(1548946418);
        AppMethodBeat.o(27411);
    }

    public RetailSlidingToolbarContent(BaseActivity baseActivity, boolean z) {
        super(baseActivity, z);
    }

    /**
     * Adds view as a sticky view using its current layout params and no listener.
     */
    public void addStickyView(View view) {
        AppMethodBeat.i(27402);
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14773")) {
            addStickyViewWithParamsAndListener(view, null, null);
            AppMethodBeat.o(27402);
            return;
        }
        change.ipc$dispatch("14773", new Object[]{this, view});
        AppMethodBeat.o(27402);
    }

    /**
     * Same as addStickyView, but with caller-supplied layout params.
     */
    public void addStickyViewWithParams(View view, ViewGroup.LayoutParams layoutParams) {
        AppMethodBeat.i(27403);
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14776")) {
            addStickyViewWithParamsAndListener(view, layoutParams, null);
            AppMethodBeat.o(27403);
            return;
        }
        change.ipc$dispatch("14776", new Object[]{this, view, layoutParams});
        AppMethodBeat.o(27403);
    }

    /**
     * Same as addStickyView, but each new bottom position is reported to listener.
     */
    public void addStickyViewWithListener(View view, StickyOffsetListener listener) {
        AppMethodBeat.i(27404);
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14782")) {
            addStickyViewWithParamsAndListener(view, null, listener);
            AppMethodBeat.o(27404);
            return;
        }
        change.ipc$dispatch("14782", new Object[]{this, view, listener});
        AppMethodBeat.o(27404);
    }

    /**
     * Sticky views stack in the order they are added. StickingBehavior depends only on the child
     * directly before the view in the container, so each new view sits under whatever was added
     * last. This holds only if that child carries a StickingBehavior or a header Behavior;
     * otherwise the view is pinned at offset 0.
     */
    public void addStickyViewWithParamsAndListener(View view, ViewGroup.LayoutParams layoutParams, StickyOffsetListener listener) {
        CoordinatorLayout.LayoutParams layoutParams2;
        AppMethodBeat.i(27405);
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14788")) {
            // Params are copied into CoordinatorLayout.LayoutParams because only those can hold a
            // behavior; with no supplied params, the view's current params are the source.
            if (layoutParams != null) {
                layoutParams2 = new CoordinatorLayout.LayoutParams(layoutParams);
            } else {
                layoutParams2 = new CoordinatorLayout.LayoutParams(view.getLayoutParams());
            }
            // A separate behavior instance per view is needed because each one keeps its own
            // view's lastTop.
            layoutParams2.setBehavior(new StickingBehavior(listener));
            ((ViewGroup) getRootLayout().findViewById(R.id.container)).addView(view, layoutParams2);
            AppMethodBeat.o(27405);
            return;
        }
        change.ipc$dispatch("14788", new Object[]{this, view, layoutParams, listener});
        AppMethodBeat.o(27405);
    }

    /**
     * Adds view directly to the root layout, outside the container, so no sticky stacking applies
     * to it.
     */
    public void addToRetailRoot(View view) {
        AppMethodBeat.i(27406);
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14795")) {
            getRootLayout().addView(view);
            AppMethodBeat.o(27406);
            return;
        }
        change.ipc$dispatch("14795", new Object[]{this, view});
        AppMethodBeat.o(27406);
    }

    /**
     * Adds view to the container with the given params; unlike the sticky path, no behavior is
     * attached here.
     */
    public void addToContainer(View view, ViewGroup.LayoutParams layoutParams) {
        AppMethodBeat.i(27407);
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14803")) {
            ((ViewGroup) getRootLayout().findViewById(R.id.container)).addView(view, layoutParams);
            AppMethodBeat.o(27407);
            return;
        }
        change.ipc$dispatch("14803", new Object[]{this, view, layoutParams});
        AppMethodBeat.o(27407);
    }

    /**
     * Removing a view shifts child indices, so the view after it then depends on whichever child
     * now precedes it.
     */
    public void removeFromContainer(View view) {
        AppMethodBeat.i(27408);
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14812")) {
            ((ViewGroup) getRootLayout().findViewById(R.id.container)).removeView(view);
            AppMethodBeat.o(27408);
            return;
        }
        change.ipc$dispatch("14812", new Object[]{this, view});
        AppMethodBeat.o(27408);
    }

    /**
     * The container's params must be MarginLayoutParams or the cast fails. requestLayout is needed
     * because editing topMargin in place does not start a new layout by itself.
     */
    public void setContainerTopMargin(int i) {
        AppMethodBeat.i(27409);
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14808")) {
            ViewGroup group = getContainerLayout();
            ((ViewGroup.MarginLayoutParams) group.getLayoutParams()).topMargin = i;
            group.requestLayout();
            AppMethodBeat.o(27409);
            return;
        }
        change.ipc$dispatch("14808", new Object[]{this, i});
        AppMethodBeat.o(27409);
    }

    /**
     * Drops the bottom layout's behavior so CoordinatorLayout no longer routes callbacks to one
     * for that view; its params must be CoordinatorLayout.LayoutParams.
     */
    public void clearBottomLayoutBehavior() {
        AppMethodBeat.i(27410);
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14815")) {
            ((CoordinatorLayout.LayoutParams) ((FrameLayout) getRootLayout().findViewById(R.id.retail_bottom_layout)).getLayoutParams()).setBehavior(null);
            AppMethodBeat.o(27410);
            return;
        }
        change.ipc$dispatch("14815", new Object[]{this});
        AppMethodBeat.o(27410);
    }

    /**
     * Places its child right under the preceding container child and keeps it there as that child
     * moves.
     */
    public static class StickingBehavior extends CoordinatorLayout.Behavior {
        private static transient IpChange $ipChange;
        // top of the view after the last offset, used to compute the next relative offset
        private int lastTop;
        /**
         * Optional; when null, bottom changes are not reported.
         */
        private StickyOffsetListener listener;

        static {
            AppMethodBeat.i(27401);
            ReportUtil.addClassCallTime(-487103402);
            AppMethodBeat.o(27401);
        }

        /**
         * The listener may be null; updateOffset checks for that before each report.
         */
        StickingBehavior(StickyOffsetListener stickyOffsetListener) {
            this.listener = stickyOffsetListener;
        }

        /**
         * Returns the first view CoordinatorLayout lists as a dependency, or null when the list is
         * empty; computeOffset then falls back to 0.
         */
        private View findDependency(CoordinatorLayout coordinatorLayout, View view) {
            AppMethodBeat.i(27395);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14824")) {
                List dependencies = coordinatorLayout.getDependencies(view);
                if (CollectionUtils.isEmpty(dependencies)) {
                    AppMethodBeat.o(27395);
                    return null;
                }
                View view2 = (View) dependencies.get(0);
                AppMethodBeat.o(27395);
                return view2;
            }
            View view3 = (View) change.ipc$dispatch("14824", new Object[]{this, coordinatorLayout, view});
            AppMethodBeat.o(27395);
            return view3;
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View view, View view2) {
            AppMethodBeat.i(27396);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14835")) {
                // A dependency exists only on the sibling exactly one index earlier, and only when
                // its behavior is a header Behavior or another StickingBehavior. This chaining is
                // what lets several sticky views stack; for a sticky view at index 3, only the
                // child at index 2 can qualify.
                if (coordinatorLayout.indexOfChild(view2) == coordinatorLayout.indexOfChild(view) - 1 && (view2.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) view2.getLayoutParams()).getBehavior();
                    if ((behavior instanceof Behavior) || (behavior instanceof StickingBehavior)) {
                        AppMethodBeat.o(27396);
                        return true;
                    }
                }
                AppMethodBeat.o(27396);
                return false;
            }
            boolean booleanValue = ((Boolean) change.ipc$dispatch("14835", new Object[]{this, coordinatorLayout, view, view2})).booleanValue();
            AppMethodBeat.o(27396);
            return booleanValue;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View view, View view2) {
            AppMethodBeat.i(27397);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14853")) {
                // Returning true tells CoordinatorLayout that this child's position changed.
                updateOffset(coordinatorLayout, view);
                AppMethodBeat.o(27397);
                return true;
            }
            boolean booleanValue = ((Boolean) change.ipc$dispatch("14853", new Object[]{this, coordinatorLayout, view, view2})).booleanValue();
            AppMethodBeat.o(27397);
            return booleanValue;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
            AppMethodBeat.i(27398);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14861")) {
                // The normal layout runs first and places the child at its laid-out position.
                // lastTop is then reset to 0, taking that fresh top as 0, before the stacking
                // offset is applied again from scratch.
                coordinatorLayout.onLayoutChild(view, i);
                this.lastTop = 0;
                updateOffset(coordinatorLayout, view);
                AppMethodBeat.o(27398);
                return true;
            }
            boolean booleanValue = ((Boolean) change.ipc$dispatch("14861", new Object[]{this, coordinatorLayout, view, i})).booleanValue();
            AppMethodBeat.o(27398);
            return booleanValue;
        }

        /**
         * Moves the view so its top matches the dependency's bottom, remembers the resulting top
         * and notifies the listener; it is called from both layout and dependency-change
         * callbacks.
         */
        private void updateOffset(CoordinatorLayout coordinatorLayout, View view) {
            AppMethodBeat.i(27399);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14844")) {
                // offsetTopAndBottom moves the view relative to where it is, so the move is the
                // target minus lastTop. After layout, a dependency bottom of 70 moves the view by
                // 70 - 0 = 70. If the dependency later moves so its bottom is 40, the move is 40 -
                // 70 = -30, leaving the top at 40.
                view.offsetTopAndBottom(computeOffset(coordinatorLayout, view) - this.lastTop);
                this.lastTop = view.getTop();
                StickyOffsetListener stickyOffsetListener = this.listener;
                if (stickyOffsetListener != null) {
                    // The reported bottom is measured in the coordinator's coordinates and is sent
                    // after every offset update.
                    stickyOffsetListener.onBottomChanged(view.getBottom());
                }
                AppMethodBeat.o(27399);
                return;
            }
            change.ipc$dispatch("14844", new Object[]{this, coordinatorLayout, view});
            AppMethodBeat.o(27399);
        }

        private int computeOffset(CoordinatorLayout coordinatorLayout, View view) {
            AppMethodBeat.i(27400);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14831")) {
                View findDependency = findDependency(coordinatorLayout, view);
                if (findDependency != null) {
                    // The target top is the dependency's bottom edge. A dependency with top -50
                    // and height 120 gives 70; with no dependency the target is 0.
                    int top = findDependency.getTop() + findDependency.getHeight();
                    AppMethodBeat.o(27400);
                    return top;
                }
                AppMethodBeat.o(27400);
                return 0;
            }
            int intValue = ((Integer) change.ipc$dispatch("14831", new Object[]{this, coordinatorLayout, view})).intValue();
            AppMethodBeat.o(27400);
            return intValue;
        }
    }

    /**
     * Receives a sticky view's bottom edge each time its offset is updated.
     */
    public interface StickyOffsetListener {
        void onBottomChanged(int i);
    }

    /**
     * Keeps a SearchView header's vertical offset, restores it after each layout and can animate
     * the header toward a target offset. Nested scrolls are accepted only on the vertical axis
     * from the content child.
     */
    public static class Behavior extends CoordinatorLayout.Behavior {
        private static transient IpChange $ipChange;
        private static final int DEFAULT_DURATION = 300;
        /**
         * The header's top after the latest applyOffset, reapplied on each layout.
         */
        private int currentOffset;
        /**
         * The first SearchView laid out by this behavior, kept for later offsets and target
         * heights.
         */
        private ViewGroup header;
        /**
         * RecyclerView found inside the accepted nested-scroll target. It is null until a scroll
         * is accepted, or when the target holds no such view.
         */
        private RecyclerView recyclerView;
        /**
         * The last state passed to animateToState; a request for the same state is ignored.
         */
        private boolean expanded;
        /**
         * Created on first use and reused afterwards; a running animation is cancelled before the
         * next one starts.
         */
        private ValueAnimator animator;
        /**
         * The previous animated value, so each frame applies only the change since the last frame.
         */
        private int lastAnimatedValue;
        private int touchSlop;
        /**
         * Acts as a speed in dp per second, not a time in milliseconds; see the duration formula
         * in animateToState.
         */
        private int animDuration;

        static {
            AppMethodBeat.i(27394);
            ReportUtil.addClassCallTime(501151460);
            AppMethodBeat.o(27394);
        }

        /**
         * The child must be a SearchView or the cast fails; the other callback wrappers cast the
         * same way.
         */
        @Override
        public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
            AppMethodBeat.i(27392);
            boolean result = layoutHeaderChild(coordinatorLayout, (SearchView) view, i);
            AppMethodBeat.o(27392);
            return result;
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, View view, View view2, int i, int i2, int i3, int i4) {
            AppMethodBeat.i(27389);
            onNestedScrollInternal(coordinatorLayout, (SearchView) view, view2, i, i2, i3, i4);
            AppMethodBeat.o(27389);
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View view, View view2, View view3, int i) {
            AppMethodBeat.i(27390);
            onNestedScrollAcceptedInternal(coordinatorLayout, (SearchView) view, view2, view3, i);
            AppMethodBeat.o(27390);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View view, View view2, View view3, int i) {
            AppMethodBeat.i(27391);
            boolean result = shouldStartNestedScroll(coordinatorLayout, (SearchView) view, view2, view3, i);
            AppMethodBeat.o(27391);
            return result;
        }

        public boolean shouldStartNestedScroll(CoordinatorLayout coordinatorLayout, SearchView searchView, View view, View view2, int i) {
            boolean z;
            AppMethodBeat.i(27381);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14754")) {
                // Accepts only when the direct target child has id content and the axes equal
                // exactly 2, the vertical-axis flag. A combined horizontal and vertical request
                // (3) is refused.
                if (view.getId() != R.id.content || i != 2) {
                    z = false;
                } else {
                    z = true;
                }
                AppMethodBeat.o(27381);
                return z;
            }
            boolean booleanValue = ((Boolean) change.ipc$dispatch("14754", new Object[]{this, coordinatorLayout, searchView, view, view2, Integer.valueOf(i)})).booleanValue();
            AppMethodBeat.o(27381);
            return booleanValue;
        }

        public void onNestedScrollAcceptedInternal(CoordinatorLayout coordinatorLayout, SearchView searchView, View view, View view2, int i) {
            AppMethodBeat.i(27382);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14746")) {
                // Caches the RecyclerView inside the scrolling target; findViewById yields null
                // when there is none, and later use checks for null.
                this.recyclerView = (RecyclerView) view2.findViewById(R.id.id_recyclerview);
                AppMethodBeat.o(27382);
                return;
            }
            change.ipc$dispatch("14746", new Object[]{this, coordinatorLayout, searchView, view, view2, Integer.valueOf(i)});
            AppMethodBeat.o(27382);
        }

        public void onNestedScrollInternal(CoordinatorLayout coordinatorLayout, SearchView searchView, View view, int i, int i2, int i3, int i4) {
            AppMethodBeat.i(27383);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14737")) {
                if (Math.abs(i2) > this.touchSlop) {
                    if (i2 >= 0) {
                        RecyclerView recyclerView = this.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.computeVerticalScrollOffset();
                            searchView.getHeight();
                        }
                    }
                } else {
                    RecyclerView recyclerView = this.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.computeVerticalScrollOffset();
                        searchView.getHeight();
                    }
                }
                AppMethodBeat.o(27383);
                return;
            }
            change.ipc$dispatch("14737", new Object[]{this, coordinatorLayout, searchView, view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
            AppMethodBeat.o(27383);
        }

        public boolean layoutHeaderChild(CoordinatorLayout coordinatorLayout, SearchView searchView, int i) {
            AppMethodBeat.i(27384);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14731")) {
                // The header is captured once, from the first layout; later layouts keep that
                // first SearchView.
                if (this.header == null) {
                    this.header = searchView;
                }
                coordinatorLayout.onLayoutChild(searchView, i);
                // The stored offset is applied relative to the fresh layout position. A header
                // whose laid-out top is 0 therefore returns to the top it had before, for example
                // -60.
                applyOffset(getCurrentOffset());
                AppMethodBeat.o(27384);
                return true;
            }
            boolean booleanValue = ((Boolean) change.ipc$dispatch("14731", new Object[]{this, coordinatorLayout, searchView, Integer.valueOf(i)})).booleanValue();
            AppMethodBeat.o(27384);
            return booleanValue;
        }

        private int getCurrentOffset() {
            AppMethodBeat.i(27385);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14715")) {
                int i = this.currentOffset;
                AppMethodBeat.o(27385);
                return i;
            }
            int intValue = ((Integer) change.ipc$dispatch("14715", new Object[]{this})).intValue();
            AppMethodBeat.o(27385);
            return intValue;
        }

        private void applyOffset(int i) {
            AppMethodBeat.i(27386);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14725")) {
                // The move is relative, and currentOffset is read back as the absolute top rather
                // than summed with the move.
                this.header.offsetTopAndBottom(i);
                this.currentOffset = this.header.getTop();
                AppMethodBeat.o(27386);
                return;
            }
            change.ipc$dispatch("14725", new Object[]{this, Integer.valueOf(i)});
            AppMethodBeat.o(27386);
        }

        private int getTargetOffset(boolean z) {
            AppMethodBeat.i(27387);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14717")) {
                if (z) {
                    // When z is true, the target is one pixel short of the header's full height
                    // above 0; a 120 px header gives -119. Otherwise the target is 0.
                    int height = (-this.header.getHeight()) + 1;
                    AppMethodBeat.o(27387);
                    return height;
                }
                AppMethodBeat.o(27387);
                return 0;
            }
            int intValue = ((Integer) change.ipc$dispatch("14717", new Object[]{this, Boolean.valueOf(z)})).intValue();
            AppMethodBeat.o(27387);
            return intValue;
        }

        private void animateToState(boolean z) {
            AppMethodBeat.i(27388);
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "14710")) {
                // Nothing happens when the requested state already matches the current one.
                if (this.expanded != z) {
                    // Cancelling first keeps two runs from applying deltas to the header at the
                    // same time.
                    if (this.animator != null && this.animator.isRunning()) {
                        this.animator.cancel();
                    }
                    this.expanded = z;
                    // Reset so that the first frame's delta is measured from 0, the animator's
                    // start value.
                    this.lastAnimatedValue = 0;
                    if (this.animator == null) {
                        this.animator = ValueAnimator.ofInt(new int[0]);
                        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            private static transient IpChange $ipChange;

                            static {
                                AppMethodBeat.i(27379);
                                ReportUtil.addClassCallTime(570217073);
                                ReportUtil.addClassCallTime(1499308443);
                                AppMethodBeat.o(27379);
                            }

                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                AppMethodBeat.i(27378);
                                IpChange change = $ipChange;
                                if (!AndroidInstantRuntime.support(change, "14981")) {
                                    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                                    // The animator runs from 0 to the total distance, and
                                    // applyOffset moves relative to the current top, so only the
                                    // step since the previous frame is applied. Values 0, 30 and
                                    // 70 give moves of 30 and then 40.
                                    int delta = intValue - Behavior.this.lastAnimatedValue;
                                    Behavior.this.lastAnimatedValue = intValue;
                                    Behavior.this.applyOffset(delta);
                                    AppMethodBeat.o(27378);
                                    return;
                                }
                                change.ipc$dispatch("14981", new Object[]{this, valueAnimator});
                                AppMethodBeat.o(27378);
                            }
                        });
                    }
                    // The distance from the current top to the target; a currentOffset of 0 and a
                    // target of -119 give -119.
                    int targetOffset = getTargetOffset(z) - getCurrentOffset();
                    this.animator.setIntValues(0, targetOffset);
                    // Duration is the distance in dp times 1000, divided by animDuration, so the
                    // header moves at about animDuration dp per second. For example, 150 dp takes
                    // 150000 / 300 = 500 ms, and a zero distance gives a zero duration.
                    this.animator.setDuration((int) (((float) (DisplayUtils.pxToDp(Math.abs(targetOffset)) * 1000)) / ((float) this.animDuration)));
                    this.animator.start();
                }
                AppMethodBeat.o(27388);
                return;
            }
            change.ipc$dispatch("14710", new Object[]{this, Boolean.valueOf(z)});
            AppMethodBeat.o(27388);
        }

        public Behavior(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            AppMethodBeat.i(27380);
            // Uses 60 percent of the platform touch slop, truncated to an int; a scaled slop of 24
            // gives 14.
            this.touchSlop = (int) (((float) ViewConfiguration.get(context).getScaledTouchSlop()) * 0.6f);
            this.animDuration = 300;
            AppMethodBeat.o(27380);
        }
    }
}
