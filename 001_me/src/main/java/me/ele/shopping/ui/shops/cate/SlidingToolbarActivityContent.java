/*
 * Builds an activity body around an inflated layout whose toolbar slides away as the content
 * scrolls, with views stacked under it that follow it. Views added through the sticky and plain
 * methods get a StickingBehavior, which ties each one to its preceding sibling when that sibling
 * uses Behavior or StickingBehavior, moves it so its top meets that sibling's bottom, and reports
 * the new bottom to an optional OffsetListener. Behavior reacts to vertical nested scrolls from
 * the content view: it hides the toolbar on a fast downward scroll once the list has moved past
 * the toolbar's height, and shows it on upward scrolls or near the top by animating the toolbar's
 * top. Each move of a view lets the coordinator reposition the views that depend on it, so a
 * toolbar slide travels down the chain.
 */
package me.ele.shopping.ui.shops.cate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DimenUtils;

public class SlidingToolbarActivityContent extends ActivityContent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(30000587);
    }

    public SlidingToolbarActivityContent(BaseActivity activity, boolean hasToolbar) {
        super(activity, hasToolbar);
    }

    @Override
    public ViewGroup getContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38239")) {
            return (ViewGroup) ipChange.ipc$dispatch("38239", new Object[]{this});
        }
        // Callers get the view with id content inside the root instead of the root itself.
        return (ViewGroup) getRoot().findViewById(R.id.content);
    }

    @Override
    public ViewGroup createRoot(LayoutInflater inflater) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38244")) {
            return (ViewGroup) ipChange.ipc$dispatch("38244", new Object[]{this, inflater});
        }
        // Passing the parent with attachToRoot false lets the inflater build layout params from
        // the XML without attaching the new view.
        return (ViewGroup) inflater.inflate(R.layout.sp_sliding_toolbar_layout, getParentView(), false);
    }

    public void addPlainView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38217")) {
            ipChange.ipc$dispatch("38217", new Object[]{this, view});
        } else {
            // Plain views still get a StickingBehavior; they only lack an offset listener.
            addStickyView(view, null, null);
        }
    }

    public void addPlainView(View view, ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38220")) {
            ipChange.ipc$dispatch("38220", new Object[]{this, view, params});
        } else {
            addStickyView(view, params, null);
        }
    }

    public void addStickyView(View view, OffsetListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38224")) {
            ipChange.ipc$dispatch("38224", new Object[]{this, view, listener});
        } else {
            addStickyView(view, null, listener);
        }
    }

    public void addStickyView(View view, ViewGroup.LayoutParams params, OffsetListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38230")) {
            ipChange.ipc$dispatch("38230", new Object[]{this, view, params, listener});
            return;
        }
        CoordinatorLayout.LayoutParams lp;
        // Caller params are copied into coordinator params; without them the view's current params
        // are the source, and any behavior they carried is replaced below.
        if (params != null) {
            lp = new CoordinatorLayout.LayoutParams(params);
        } else {
            lp = new CoordinatorLayout.LayoutParams(view.getLayoutParams());
        }
        // Each added view follows whichever view precedes it in the container, so the order of
        // these calls sets the stacking order.
        lp.setBehavior(new StickingBehavior(listener));
        ((ViewGroup) getRoot().findViewById(R.id.container)).addView(view, lp);
    }

    public void appendView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38235")) {
            ipChange.ipc$dispatch("38235", new Object[]{this, view});
        } else {
            // Goes straight to the root, outside the container, so no sticking behavior is
            // applied.
            getRoot().addView(view);
        }
    }

    /**
     * Adds with the caller's params as given; no behavior is attached here.
     */
    public void addViewToContainer(View view, ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38237")) {
            ipChange.ipc$dispatch("38237", new Object[]{this, view, params});
        } else {
            ((ViewGroup) getRoot().findViewById(R.id.container)).addView(view, params);
        }
    }

    public void removeFromContainer(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38247")) {
            ipChange.ipc$dispatch("38247", new Object[]{this, view});
        } else {
            ((ViewGroup) getRoot().findViewById(R.id.container)).removeView(view);
        }
    }

    public void setContentTopMargin(int margin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38241")) {
            ipChange.ipc$dispatch("38241", new Object[]{this, Integer.valueOf(margin)});
            return;
        }
        ViewGroup content = (ViewGroup) getRoot().findViewById(R.id.content);
        ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin = margin;
        // Writing the margin straight into the params does not trigger layout, so a layout pass is
        // requested explicitly. The cast requires the content's params to be margin params.
        content.requestLayout();
    }

    /**
     * With no Behavior on the toolbar it stops sliding, and a sticky view placed right after it
     * stops depending on it, since layoutDependsOn accepts only Behavior or StickingBehavior.
     */
    public void clearToolbarBehavior() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38249")) {
            ipChange.ipc$dispatch("38249", new Object[]{this});
            return;
        }
        ((CoordinatorLayout.LayoutParams) ((Toolbar) getRoot().findViewById(R.id.base_toolbar)).getLayoutParams())
                .setBehavior(null);
    }

    public void applyTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38251")) {
            ipChange.ipc$dispatch("38251", new Object[]{this});
            return;
        }
        Toolbar toolbar = (Toolbar) getRoot().findViewById(R.id.base_toolbar);
        // Background and title colour are read from the shared theme once and applied; a later
        // theme change needs another call.
        future.Theme theme = future.getInstance().getTheme();
        toolbar.setBackgroundResource(theme.getBackgroundResId());
        toolbar.setTitleTextColor(theme.getTitleTextColor());
    }

    /**
     * Keeps a view stacked directly below its preceding sibling when that sibling
     * uses {@link Behavior} or another {@link StickingBehavior}.
     */
    public static class StickingBehavior extends CoordinatorLayout.Behavior {
        private static transient IpChange $ipChange;
        /**
         * Top the child had after the last reposition; each offset is computed relative to it, and
         * onLayoutChild resets it to 0 after the normal layout pass.
         */
        private int currentTop;
        /**
         * Optional; receives the child's bottom after every reposition, and nothing is reported
         * when it is null.
         */
        private OffsetListener listener;

        static {
            ReportUtil.addClassCallTime(609384349);
        }

        StickingBehavior(OffsetListener listener) {
            this.listener = listener;
        }

        private View getDependency(CoordinatorLayout parent, View child) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38341")) {
                return (View) ipChange.ipc$dispatch("38341", new Object[]{this, parent, child});
            }
            // Because layoutDependsOn accepts only the immediately preceding sibling, this list
            // holds at most one view; an empty or missing list yields null.
            List<View> dependencies = parent.getDependencies(child);
            if (CollectionUtils.isEmpty(dependencies)) {
                return null;
            }
            return dependencies.get(0);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38356")) {
                return (Boolean) ipChange.ipc$dispatch("38356", new Object[]{this, parent, child, dependency});
            }
            // Only the sibling right before the child in the parent's child order qualifies, and
            // only if it uses Behavior or StickingBehavior, which chains sticky views one after
            // another.
            if (parent.indexOfChild(dependency) == parent.indexOfChild(child) - 1
                    && dependency.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams())
                        .getBehavior();
                if (behavior instanceof Behavior || behavior instanceof StickingBehavior) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38379")) {
                return (Boolean) ipChange.ipc$dispatch("38379", new Object[]{this, parent, child, dependency});
            }
            // Returning true reports that the child moved.
            updatePosition(parent, child);
            return true;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38385")) {
                return (Boolean) ipChange.ipc$dispatch("38385", new Object[]{this, parent, child, layoutDirection});
            }
            // The normal layout puts the child back at its laid-out position, so currentTop is
            // reset to 0 and the child is then moved down by the full dependency bottom.
            parent.onLayoutChild(child, layoutDirection);
            currentTop = 0;
            updatePosition(parent, child);
            return true;
        }

        private void updatePosition(CoordinatorLayout parent, View child) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38369")) {
                ipChange.ipc$dispatch("38369", new Object[]{this, parent, child});
                return;
            }
            // Moves the child by the gap between the dependency's bottom and the last recorded
            // top. Example: a 56 px toolbar slid to top -50 has bottom 6, so from currentTop 0 the
            // child moves by 6; when the toolbar reaches -55 (bottom 1), it moves by 1 - 6 = -5.
            child.offsetTopAndBottom(getDependencyBottom(parent, child) - currentTop);
            currentTop = child.getTop();
            OffsetListener listener = this.listener;
            if (listener != null) {
                listener.onBottomChanged(child.getBottom());
            }
        }

        private int getDependencyBottom(CoordinatorLayout parent, View child) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38352")) {
                return (Integer) ipChange.ipc$dispatch("38352", new Object[]{this, parent, child});
            }
            View dependency = getDependency(parent, child);
            if (dependency != null) {
                // Bottom is taken as top plus height; when there is no dependency, 0 is returned.
                return dependency.getTop() + dependency.getHeight();
            }
            return 0;
        }
    }

    /**
     * Slides the toolbar out of view when the content scrolls down and back in
     * when it scrolls up or returns near the top.
     */
    public static class Behavior extends CoordinatorLayout.Behavior {
        private static transient IpChange $ipChange;
        private static final int DEFAULT_SPEED = 300;
        /**
         * Captured on the first layout call; offsetToolbar and getTargetOffset read it, so no
         * animation can run before the toolbar has been laid out once.
         */
        private Toolbar toolbar;
        /**
         * Created lazily and reused; a running animation is cancelled before a new one starts.
         */
        private ValueAnimator animator;
        /**
         * Target state of the latest animation, which can differ from where the toolbar sits while
         * it is still moving.
         */
        private boolean hidden;
        /**
         * Toolbar top after the last move: 0 when fully shown, -55 for a hidden 56 px toolbar.
         */
        private int offset;
        /**
         * Last animator value already applied, so each frame moves the toolbar only by the
         * difference.
         */
        private int lastAnimatedValue;
        /**
         * Found inside the nested-scroll target each time a scroll is accepted; if the target has
         * no such view it stays null and the offset-based checks are skipped.
         */
        private RecyclerView recyclerView;
        /**
         * Minimum consumed scroll, in pixels, for a scroll to count as fast.
         */
        private int scrollThreshold;
        /**
         * Animation speed in dp per second, used to derive each duration.
         */
        private int speed;

        static {
            ReportUtil.addClassCallTime(1646870827);
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            return layoutToolbar(parent, (Toolbar) child, layoutDirection);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout parent, View child, View target, int dxConsumed,
                                   int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            onToolbarNestedScroll(parent, (Toolbar) child, target, dxConsumed, dyConsumed, dxUnconsumed,
                    dyUnconsumed);
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout parent, View child, View directTargetChild,
                                           View target, int axes) {
            onToolbarNestedScrollAccepted(parent, (Toolbar) child, directTargetChild, target, axes);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild,
                                           View target, int axes) {
            return onToolbarStartNestedScroll(parent, (Toolbar) child, directTargetChild, target, axes);
        }

        /**
         * CoordinatorLayout calls this two-argument constructor when the behavior is named by
         * class in a layout's layout_behavior attribute.
         */
        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
            // 0.6 times the touch slop, truncated: a slop of 24 px gives 14 px.
            scrollThreshold = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 0.6F);
            speed = 300;
        }

        public boolean onToolbarStartNestedScroll(CoordinatorLayout parent, Toolbar toolbar, View directTargetChild,
                                                  View target, int axes) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38296")) {
                return (Boolean) ipChange.ipc$dispatch("38296",
                        new Object[]{this, parent, toolbar, directTargetChild, target, axes});
            }
            // Only vertical scrolls (axis 2) started inside the content view.
            return directTargetChild.getId() == R.id.content && axes == 2;
        }

        public void onToolbarNestedScrollAccepted(CoordinatorLayout parent, Toolbar toolbar, View directTargetChild,
                                                  View target, int axes) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38290")) {
                ipChange.ipc$dispatch("38290", new Object[]{this, parent, toolbar, directTargetChild, target, axes});
                return;
            }
            this.recyclerView = (RecyclerView) target.findViewById(R.id.id_recyclerview);
        }

        public void onToolbarNestedScroll(CoordinatorLayout parent, Toolbar toolbar, View target, int dxConsumed,
                                          int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38277")) {
                ipChange.ipc$dispatch("38277", new Object[]{this, parent, toolbar, target, dxConsumed, dyConsumed,
                        dxUnconsumed, dyUnconsumed});
                return;
            }
            // Fast scrolls decide by direction, while slow ones can only show the toolbar. With a
            // 56 px toolbar and a 14 px threshold: dy 20 with the list at 120 hides, dy -20 shows
            // at any list offset, and dy 5 with the list at 40 shows.
            if (Math.abs(dyConsumed) > scrollThreshold) {
                if (dyConsumed < 0) {
                    animateHidden(false);
                } else {
                    RecyclerView list = this.recyclerView;
                    if (list != null && list.computeVerticalScrollOffset() >= toolbar.getHeight()) {
                        animateHidden(true);
                    }
                }
            } else {
                RecyclerView list = this.recyclerView;
                if (list != null && list.computeVerticalScrollOffset() <= toolbar.getHeight()) {
                    animateHidden(false);
                }
            }
        }

        public boolean layoutToolbar(CoordinatorLayout parent, Toolbar toolbar, int layoutDirection) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38275")) {
                return (Boolean) ipChange.ipc$dispatch("38275", new Object[]{this, parent, toolbar, layoutDirection});
            }
            if (this.toolbar == null) {
                this.toolbar = toolbar;
            }
            // Layout resets the toolbar's top, so the stored offset is reapplied as a delta from
            // the laid-out top: a hidden 56 px toolbar at top 0 moves to -55, and offset reads -55
            // again.
            parent.onLayoutChild(toolbar, layoutDirection);
            // Re-apply the current slide offset after the regular layout pass.
            offsetToolbar(getOffset());
            return true;
        }

        private int getOffset() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38259")) {
                return (Integer) ipChange.ipc$dispatch("38259", new Object[]{this});
            }
            return offset;
        }

        private void offsetToolbar(int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38271")) {
                ipChange.ipc$dispatch("38271", new Object[]{this, dy});
                return;
            }
            toolbar.offsetTopAndBottom(dy);
            // Offset records the absolute top after each move, which the layout pass and
            // animateHidden both read.
            offset = toolbar.getTop();
        }

        private int getTargetOffset(boolean hidden) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38264")) {
                return (Integer) ipChange.ipc$dispatch("38264", new Object[]{this, hidden});
            }
            if (hidden) {
                // One pixel row of the toolbar stays on screen when hidden: a 56 px toolbar goes
                // to top -55, so its bottom, which sticky views follow, sits at 1.
                return -toolbar.getHeight() + 1;
            }
            return 0;
        }

        private void animateHidden(boolean hidden) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38254")) {
                ipChange.ipc$dispatch("38254", new Object[]{this, hidden});
                return;
            }
            // Repeated requests for the current target are ignored, so a stream of scroll events
            // does not restart the animation.
            if (this.hidden == hidden) {
                return;
            }
            ValueAnimator running = this.animator;
            if (running != null && running.isRunning()) {
                // A cancelled animation leaves the toolbar part of the way; the distance below is
                // measured from where it stopped.
                this.animator.cancel();
            }
            this.hidden = hidden;
            // Reset before the start because each run animates from 0 to a new distance.
            lastAnimatedValue = 0;
            if (this.animator == null) {
                this.animator = ValueAnimator.ofInt();
                this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(2094900984);
                        ReportUtil.addClassCallTime(1499308443);
                    }

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "38332")) {
                            ipChange.ipc$dispatch("38332", new Object[]{this, valueAnimator});
                            return;
                        }
                        int value = (Integer) valueAnimator.getAnimatedValue();
                        // Applying differences keeps the total movement equal to the distance even
                        // when frames skip values.
                        int delta = value - Behavior.this.lastAnimatedValue;
                        Behavior.this.lastAnimatedValue = value;
                        Behavior.this.offsetToolbar(delta);
                    }
                });
            }
            // Duration scales with distance at speed dp per second: showing a toolbar at top -55
            // on a density-1 screen covers 55 dp and takes 55 * 1000 / 300 = 183 ms.
            int distance = getTargetOffset(hidden) - getOffset();
            this.animator.setIntValues(0, distance);
            this.animator.setDuration((int) ((float) (DimenUtils.pxToDp(Math.abs(distance)) * 1000) / speed));
            this.animator.start();
        }
    }

    interface OffsetListener {
        /**
         * Receives the sticky view's bottom after each reposition.
         */
        void onBottomChanged(int bottom);
    }
}
