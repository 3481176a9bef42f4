/*
 * Builds the view tree for a channel page and moves its toolbar and sticky headers as the content
 * scrolls. The outer class inflates one layout and looks its views up by id on each call, never
 * caching them. It applies a theme to the status bar, gradient background and toolbar background,
 * and inserts sticky views into the container just after the toolbar frame. Behavior sits on the
 * toolbar frame: on vertical nested scrolls from the content view it animates the frame upward by
 * nearly its full height or back to its laid-out place, then swaps the toolbar background.
 * StickingBehavior pins each sticky view to the bottom of the sibling just before it and reports
 * each new bottom to a listener.
 */
package me.ele.newretail.channel.widget.toolbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ToolbarContent;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.newretail.channel.model.ChannelToolbarTheme;
import me.ele.newretail.channel.widget.ChannelGradientBackground;
import me.ele.newretail.channel.widget.ChannelStatusBarView;
import me.ele.performance.core.AppMethodBeat;

/**
 * Relies on ToolbarContent for getRootLayout, getParentLayout, getToolbarLayout's root and
 * getContext. Every lookup here goes through the inflated root layout, so none of these methods
 * work before createContentView's result is in place.
 */
public class ChannelSlidingToolbarContent extends ToolbarContent {
    /**
     * Read at the start of most methods. When AndroidInstantRuntime supports the method's string
     * id, the call goes to ipc$dispatch with this and the boxed arguments, that result is
     * returned, and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Each AppMethodBeat.i id is matched by an o call with the same id on every return path,
        // including the dispatch branches, so the pair stays balanced whichever way a method
        // exits.
        AppMethodBeat.i(18927);
        ReportUtil.addClassCallTime(1494456136);
        AppMethodBeat.o(18927);
    }

    /**
     * Passes useToolBar on to ToolbarContent unchanged and adds no state of its own.
     */
    public ChannelSlidingToolbarContent(BaseActivity activity, boolean useToolBar) {
        super(activity, useToolBar);
    }

    @Override
    public ViewGroup getContentView() {
        AppMethodBeat.i(18908);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17784")) {
            ViewGroup viewGroup = (ViewGroup) ipChange.ipc$dispatch("17784", new Object[]{this});
            AppMethodBeat.o(18908);
            return viewGroup;
        }
        // This is the same id that Behavior.canStartNestedScroll checks directTargetChild against,
        // so nested scrolls from this view are the ones that move the toolbar.
        ViewGroup viewGroup = (ViewGroup) getRootLayout().findViewById(R.id.content);
        AppMethodBeat.o(18908);
        return viewGroup;
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater) {
        AppMethodBeat.i(18909);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17813")) {
            ViewGroup viewGroup = (ViewGroup) ipChange.ipc$dispatch("17813", new Object[]{this, inflater});
            AppMethodBeat.o(18909);
            return viewGroup;
        }
        // Passing getParentLayout as the root with attachToRoot false gives the inflated tree
        // layout params for that parent, but leaves attaching it to the caller.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.newretail_channel_sliding_toolbar_layout, getParentLayout(), false);
        AppMethodBeat.o(18909);
        return viewGroup;
    }

    public void updateTheme(ChannelToolbarTheme theme) {
        AppMethodBeat.i(18910);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17854")) {
            ipChange.ipc$dispatch("17854", new Object[]{this, theme});
            AppMethodBeat.o(18910);
            return;
        }
        // All three steps read the same theme object. The toolbar background set last can later be
        // replaced by Behavior's delayed background swap after a scroll animation.
        updateStatusBar(theme);
        updateGradientBackground(theme);
        updateToolbarBackground(theme);
        AppMethodBeat.o(18910);
    }

    private void updateGradientBackground(ChannelToolbarTheme theme) {
        AppMethodBeat.i(18911);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17845")) {
            ipChange.ipc$dispatch("17845", new Object[]{this, theme});
            AppMethodBeat.o(18911);
            return;
        }
        ((ChannelGradientBackground) getRootLayout().findViewById(R.id.gradient_background)).updateTheme(theme);
        AppMethodBeat.o(18911);
    }

    private void updateToolbarBackground(ChannelToolbarTheme theme) {
        AppMethodBeat.i(18912);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17858")) {
            ipChange.ipc$dispatch("17858", new Object[]{this, theme});
            AppMethodBeat.o(18912);
            return;
        }
        ((FrameLayout) getRootLayout().findViewById(R.id.fl_toolbar_bg)).setBackgroundColor(theme.toolbarBgColor);
        AppMethodBeat.o(18912);
    }

    private void updateStatusBar(ChannelToolbarTheme theme) {
        AppMethodBeat.i(18913);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17848")) {
            ipChange.ipc$dispatch("17848", new Object[]{this, theme});
            AppMethodBeat.o(18913);
            return;
        }
        ChannelStatusBarView statusBarView = (ChannelStatusBarView) getRootLayout().findViewById(R.id.status_bar_view);
        statusBarView.updateStatusBarTheme(theme);
        AppMethodBeat.o(18913);
    }

    public void addStickyView(final View view, ViewGroup.LayoutParams params, OnBottomChangeListener listener) {
        AppMethodBeat.i(18914);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17749")) {
            ipChange.ipc$dispatch("17749", new Object[]{this, view, params, listener});
            AppMethodBeat.o(18914);
            return;
        }
        // The sticky view must be placed with CoordinatorLayout params, since the StickingBehavior
        // travels inside them.
        CoordinatorLayout.LayoutParams clp = null;
        if (params != null) {
            clp = new CoordinatorLayout.LayoutParams(params);
        } else {
            // With no params given, the view's current params are copied instead, keeping its
            // width, height and margins.
            clp = new CoordinatorLayout.LayoutParams(view.getLayoutParams());
        }
        // Each sticky view gets its own StickingBehavior that shares the caller's listener.
        clp.setBehavior(new StickingBehavior(listener));
        ViewGroup content = (ViewGroup) getRootLayout().findViewById(R.id.container);
        // If no container is found, the view is not added and nothing is reported.
        if (content != null) {
            // Inserting right after the toolbar frame makes it the view's previous sibling, which
            // is what StickingBehavior.layoutDependsOn needs. With the toolbar at index 0, adding
            // A puts it at 1; adding B later also puts B at 1 and pushes A to 2. A then depends on
            // B and stacks below it.
            int toolbarIndex = content.indexOfChild(getToolbarLayout());
            if (toolbarIndex != -1) {
                content.addView(view, toolbarIndex + 1, clp);
            } else {
                // When the toolbar frame isn't a child of the container, the view goes last. It
                // only links to its new previous sibling if that sibling carries a Behavior or
                // StickingBehavior.
                content.addView(view, clp);
            }
        }
        AppMethodBeat.o(18914);

    }

    public void addView(View view) {
        AppMethodBeat.i(18915);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17762")) {
            ipChange.ipc$dispatch("17762", new Object[]{this, view});
            AppMethodBeat.o(18915);
            return;
        }
        // Adds to the root layout itself, not to the container used by addStickyView,
        // addViewToContainer and removeViewFromContainer.
        getRootLayout().addView(view);
        AppMethodBeat.o(18915);
    }

    public void addViewToContainer(View view, ViewGroup.LayoutParams params) {
        AppMethodBeat.i(18916);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17768")) {
            ipChange.ipc$dispatch("17768", new Object[]{this, view, params});
            AppMethodBeat.o(18916);
            return;
        }
        ((ViewGroup) getRootLayout().findViewById(R.id.container)).addView(view, params);
        AppMethodBeat.o(18916);
    }

    public void removeViewFromContainer(View view) {
        AppMethodBeat.i(18917);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17819")) {
            ipChange.ipc$dispatch("17819", new Object[]{this, view});
            AppMethodBeat.o(18917);
            return;
        }
        ((ViewGroup) getRootLayout().findViewById(R.id.container)).removeView(view);
        AppMethodBeat.o(18917);
    }

    public void setContentTopMargin(int topMargin) {
        AppMethodBeat.i(18918);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17803")) {
            ipChange.ipc$dispatch("17803", new Object[]{this, topMargin});
            AppMethodBeat.o(18918);
            return;
        }
        ViewGroup contentView = (ViewGroup) getRootLayout().findViewById(R.id.content);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // The existing params object is changed in place without setLayoutParams, so the
        // requestLayout below is what makes the new margin take effect.
        mlp.topMargin = topMargin;
        contentView.requestLayout();
        AppMethodBeat.o(18918);
    }

    public void removeToolbarBehavior() {
        AppMethodBeat.i(18919);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17826")) {
            ipChange.ipc$dispatch("17826", new Object[]{this});
            AppMethodBeat.o(18919);
            return;
        }
        // Requires the toolbar frame to sit directly in a CoordinatorLayout, because the cast of
        // its params fails otherwise.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((FrameLayout) getRootLayout().findViewById(R.id.fl_toolbar_layout)).getLayoutParams();
        // Afterwards getToolbarBehavior returns null, and the toolbar frame stops reacting to
        // nested scrolls and stops re-applying its stored offset on layout.
        layoutParams.setBehavior(null);
        AppMethodBeat.o(18919);
    }

    public void addToolbarBehavior() {
        AppMethodBeat.i(18920);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17758")) {
            ipChange.ipc$dispatch("17758", new Object[]{this});
            AppMethodBeat.o(18920);
            return;
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout
                .LayoutParams) ((FrameLayout) getRootLayout().findViewById(R.id.fl_toolbar_layout)).getLayoutParams();
        // An existing behavior is kept with its state: expanded flag, offset and animation flag. A
        // new one starts with animations disabled, so scrolling does not move the toolbar until
        // setAnimationEnabled(true) is called on it.
        if (layoutParams.getBehavior() == null) {
            layoutParams.setBehavior(new Behavior(getContext(), null));
        }
        AppMethodBeat.o(18920);
    }

    public Behavior getToolbarBehavior() {
        AppMethodBeat.i(18921);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17795")) {
            Behavior behavior = (Behavior) ipChange.ipc$dispatch("17795", new Object[]{this});
            AppMethodBeat.o(18921);
            return behavior;
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout
                .LayoutParams) ((FrameLayout) getRootLayout().findViewById(R.id.fl_toolbar_layout)).getLayoutParams();
        // Null when no behavior is set. A behavior of another class would fail this cast.
        Behavior behavior = (Behavior) layoutParams.getBehavior();
        AppMethodBeat.o(18921);
        return behavior;
    }

    public void setToolbarHeight(int height) {
        AppMethodBeat.i(18922);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17842")) {
            ipChange.ipc$dispatch("17842", new Object[]{this, height});
            AppMethodBeat.o(18922);
            return;
        }
        // The same value goes to both, so the content's bottom margin always matches the
        // collapsing toolbar height set here.
        setContentBottomMargin(height);
        setCollapsingToolbarHeight(height);
        AppMethodBeat.o(18922);
    }

    public void setContentBottomMargin(int bottomMargin) {
        AppMethodBeat.i(18923);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17837")) {
            ipChange.ipc$dispatch("17837", new Object[]{this, bottomMargin});
            AppMethodBeat.o(18923);
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getContentView()
                .getLayoutParams();
        marginLayoutParams.bottomMargin = bottomMargin;
        // Assigning the params back triggers a relayout with the new bottom margin.
        getContentView().setLayoutParams(marginLayoutParams);
        AppMethodBeat.o(18923);
    }

    public void setCollapsingToolbarHeight(int height) {
        AppMethodBeat.i(18924);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17830")) {
            ipChange.ipc$dispatch("17830", new Object[]{this, height});
            AppMethodBeat.o(18924);
            return;
        }
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) getRootLayout()
                .findViewById(R.id.collapsing_toolbar_layout);
        // Does nothing when the layout has no collapsing toolbar.
        if (collapsingToolbarLayout != null) {
            ViewGroup.LayoutParams params = collapsingToolbarLayout.getLayoutParams();
            params.height = height;
            collapsingToolbarLayout.setLayoutParams(params);
        }
        AppMethodBeat.o(18924);
    }

    public AppBarLayout getAppBarLayout() {
        AppMethodBeat.i(18925);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17775")) {
            AppBarLayout appBarLayout = (AppBarLayout) ipChange.ipc$dispatch("17775", new Object[]{this});
            AppMethodBeat.o(18925);
            return appBarLayout;
        }
        // Looked up on each call, so the result is null if the inflated layout lacks this id.
        AppBarLayout appBarLayout = (AppBarLayout) getRootLayout().findViewById(R.id.appbar_layout);
        AppMethodBeat.o(18925);
        return appBarLayout;
    }

    public FrameLayout getToolbarLayout() {
        AppMethodBeat.i(18926);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17790")) {
            FrameLayout frameLayout = (FrameLayout) ipChange.ipc$dispatch("17790", new Object[]{this});
            AppMethodBeat.o(18926);
            return frameLayout;
        }
        // This is the view that addToolbarBehavior, removeToolbarBehavior and getToolbarBehavior
        // work on, and the anchor addStickyView inserts after.
        FrameLayout frameLayout = (FrameLayout) getRootLayout().findViewById(R.id.fl_toolbar_layout);
        AppMethodBeat.o(18926);
        return frameLayout;
    }

    /**
     * 可自定义 behavior
     */
    public static class Behavior extends CoordinatorLayout.Behavior<View> {
        /**
         * Moves the child it is attached to up to one pixel short of its height or back to top 0,
         * driven by nested scroll deltas or by setExpanded, and keeps that shift across layouts.
         */
        private static transient IpChange $ipChange;
        /**
         * Used as dp per second when the animation duration is derived from the distance.
         */
        private static final int DEFAULT_SPEED = 300;

        /**
         * Reset to zero when each nested scroll starts, then grows by every dyConsumed.
         */
        private int totalScrollY;
        /**
         * Holds the target of the last animation started, assigned before it runs. isExpanded
         * therefore reports where the child is heading, not where it currently is.
         */
        private boolean expanded;
        /**
         * When false, scrolls toward the start no longer bring the child back to top 0 unless
         * dyUnconsumed is negative.
         */
        private boolean canCollapse = true;
        /**
         * The child this behavior lays out, captured on the first layoutToolbar. Offsets and
         * targets are computed from it.
         */
        private ViewGroup contentView;
        private ValueAnimator animator;
        /**
         * Previous value reported by the animator, so each update can apply only the change since
         * the last frame.
         */
        private int lastAnimatedValue;
        /**
         * False by default, which makes animateExpanded a no-op until setAnimationEnabled(true) is
         * called.
         */
        private boolean animationEnabled = false;
        /**
         * The child's absolute top after the last shift, re-applied after each layout.
         */
        private int offset;
        /**
         * This field, toolbarBg and toolBar are filled only in acceptNestedScroll, so they stay
         * null until the first nested scroll is accepted.
         */
        private RecyclerView recyclerView;
        private int touchSlop;
        private int speed;
        private FrameLayout toolbarBg;
        private ChannelToolBar toolBar;

        static {
            AppMethodBeat.i(18900);
            ReportUtil.addClassCallTime(1781976142);
            AppMethodBeat.o(18900);
        }

        {
            totalScrollY = 0;
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
            AppMethodBeat.i(18897);
            // The child is cast to ViewGroup, so this behavior only works on a ViewGroup child.
            boolean support = canStartNestedScroll(coordinatorLayout, (ViewGroup) child, directTargetChild, target, nestedScrollAxes);
            AppMethodBeat.o(18897);
            return support;
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
            AppMethodBeat.i(18896);
            acceptNestedScroll(coordinatorLayout, (ViewGroup) child, directTargetChild, target, nestedScrollAxes);
            AppMethodBeat.o(18896);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            AppMethodBeat.i(18895);
            handleNestedScroll(coordinatorLayout, (ViewGroup) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            AppMethodBeat.o(18895);
        }


        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            AppMethodBeat.i(18898);
            // Returning true tells CoordinatorLayout that the child has been laid out here, so it
            // isn't laid out again.
            boolean value = layoutToolbar(parent, (ViewGroup) child, layoutDirection);
            AppMethodBeat.o(18898);
            return value;
        }

        public Behavior(Context context, AttributeSet attirs) {
            super(context, attirs);
            AppMethodBeat.i(18882);
            // Uses the device's scaled touch slop in pixels. The factor of 1 leaves it unchanged.
            touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 1);
            speed = DEFAULT_SPEED;
            AppMethodBeat.o(18882);
        }

        public boolean isExpanded() {
            AppMethodBeat.i(18883);
            IpChange ipChange = $ipChange;
            boolean result;
            if (AndroidInstantRuntime.support(ipChange, "17506")) {
                result = ((Boolean) ipChange.ipc$dispatch("17506", new Object[]{this})).booleanValue();
                AppMethodBeat.o(18883);
                return result;
            } else {
                result = this.expanded;
                AppMethodBeat.o(18883);
                return result;
            }
        }

        public void setCanCollapse(boolean canCollapse) {
            AppMethodBeat.i(18884);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17609")) {
                ipChange.ipc$dispatch("17609", new Object[]{this, Boolean.valueOf(canCollapse)});
                AppMethodBeat.o(18884);
            } else {
                this.canCollapse = canCollapse;
                // Only enabling collapse moves the child back to top 0. Disabling it leaves the
                // current position as is.
                if (canCollapse) {
                    this.animateExpanded(false);
                }

                AppMethodBeat.o(18884);
            }
        }

        public void setAnimationEnabled(boolean enabled) {
            AppMethodBeat.i(18885);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17595")) {
                ipChange.ipc$dispatch("17595", new Object[]{this, Boolean.valueOf(enabled)});
                AppMethodBeat.o(18885);
            } else {
                // Only future calls to animateExpanded see this flag. An animation already running
                // is not stopped.
                this.animationEnabled = enabled;
                AppMethodBeat.o(18885);
            }
        }

        public void setExpanded(boolean expanded) {
            AppMethodBeat.i(18886);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17495")) {
                ipChange.ipc$dispatch("17495", new Object[]{this, Boolean.valueOf(expanded)});
                AppMethodBeat.o(18886);
            } else {
                // Goes through animateExpanded, so it does nothing when animations are disabled or
                // the target state already matches.
                this.animateExpanded(expanded);
                AppMethodBeat.o(18886);
            }
        }

        public boolean canStartNestedScroll(CoordinatorLayout coordinatorLayout, ViewGroup child, View directTargetChild, View target, int nestedScrollAxes) {
            AppMethodBeat.i(18887);
            IpChange ipChange = $ipChange;
            boolean result;
            if (AndroidInstantRuntime.support(ipChange, "17578")) {
                result = ((Boolean) ipChange.ipc$dispatch("17578", new Object[]{this, coordinatorLayout, child, directTargetChild, target, Integer.valueOf(nestedScrollAxes)})).booleanValue();
                AppMethodBeat.o(18887);
                return result;
            } else {
                // Resetting here makes totalScrollY count only the scroll that is starting.
                this.totalScrollY = 0;
                boolean verticalOnContent;
                // only vertical nested scrolls started by the content view are handled
                if (directTargetChild.getId() == R.id.content && nestedScrollAxes == 2) {
                    verticalOnContent = true;
                } else {
                    verticalOnContent = false;
                }

                // nestedScrollAxes must equal exactly 2, which is the vertical axis flag. A scroll
                // reporting both axes at once is refused.
                result = verticalOnContent;
                AppMethodBeat.o(18887);
                return result;
            }
        }

        public void acceptNestedScroll(CoordinatorLayout coordinatorLayout, ViewGroup child, View directTargetChild, View target, int nestedScrollAxes) {
            AppMethodBeat.i(18888);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17561")) {
                ipChange.ipc$dispatch("17561", new Object[]{this, coordinatorLayout, child, directTargetChild, target, Integer.valueOf(nestedScrollAxes)});
                AppMethodBeat.o(18888);
            } else {
                // Searches inside the scrolling target. If it has no descendant with this id,
                // recyclerView becomes null and the branches that need it are skipped.
                this.recyclerView = (RecyclerView) target.findViewById(R.id.list);
                this.toolbarBg = (FrameLayout) coordinatorLayout.findViewById(R.id.fl_toolbar_bg);
                this.toolBar = (ChannelToolBar) coordinatorLayout.findViewById(R.id.channel_tool_bar);
                AppMethodBeat.o(18888);
            }
        }

        public void handleNestedScroll(CoordinatorLayout coordinatorLayout, ViewGroup child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            AppMethodBeat.i(18889);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17538")) {
                ipChange.ipc$dispatch("17538", new Object[]{this, coordinatorLayout, child, target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed)});
                AppMethodBeat.o(18889);
            } else {
                this.totalScrollY = this.totalScrollY + dyConsumed;
                // Only moves larger than half the touch slop count as a deliberate scroll. With a
                // slop of 24 px the limit is 12, so a dyConsumed of -13 qualifies and -12 does
                // not.
                if ((double) Math.abs(dyConsumed) > (double) this.touchSlop * 0.5D) {
                    // A negative dy moves the child back to top 0 when collapsing is allowed. Any
                    // other large move, including a negative one while canCollapse is false, sends
                    // it upward once a RecyclerView has been found.
                    if (dyConsumed < 0 && this.canCollapse) {
                        this.animateExpanded(false);
                    } else if (this.recyclerView != null) {
                        this.animateExpanded(true);
                    }
                } else if (this.recyclerView != null && this.recyclerView.computeVerticalScrollOffset() <= child.getHeight() && this.canCollapse || dyUnconsumed < 0) {
                    this.animateExpanded(false);
                }

                AppMethodBeat.o(18889);
            }
        }

        public boolean layoutToolbar(CoordinatorLayout parent, ViewGroup child, int layoutDirection) {
            AppMethodBeat.i(18890);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17521")) {
                boolean result = ((Boolean) ipChange.ipc$dispatch("17521", new Object[]{this, parent, child, Integer.valueOf(layoutDirection)})).booleanValue();
                AppMethodBeat.o(18890);
                return result;
            } else {
                // Kept from the first layout only, so later layouts of a different child would not
                // replace it.
                if (this.contentView == null) {
                    this.contentView = child;
                }

                // Lets CoordinatorLayout place the child normally before the stored shift is
                // applied again.
                parent.onLayoutChild(child, layoutDirection);
                // offset holds an absolute top but is applied as a shift from the new position.
                // This restores the earlier place when the child is laid out at top 0.
                this.offsetContent(this.getOffset());
                AppMethodBeat.o(18890);
                return true;
            }
        }

        private int getOffset() {
            AppMethodBeat.i(18891);
            IpChange ipChange = $ipChange;
            int value;
            if (AndroidInstantRuntime.support(ipChange, "17474")) {
                value = ((Integer) ipChange.ipc$dispatch("17474", new Object[]{this})).intValue();
                AppMethodBeat.o(18891);
                return value;
            } else {
                value = this.offset;
                AppMethodBeat.o(18891);
                return value;
            }
        }

        private void offsetContent(int value) {
            AppMethodBeat.i(18892);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17515")) {
                ipChange.ipc$dispatch("17515", new Object[]{this, Integer.valueOf(value)});
                AppMethodBeat.o(18892);
            } else {
                this.contentView.offsetTopAndBottom(value);
                // Stores the resulting top rather than adding up deltas, so offset always matches
                // the view.
                this.offset = this.contentView.getTop();
                AppMethodBeat.o(18892);
            }
        }

        private int getTargetOffset(boolean expanded) {
            AppMethodBeat.i(18893);
            IpChange ipChange = $ipChange;
            int value;
            if (AndroidInstantRuntime.support(ipChange, "17482")) {
                value = ((Integer) ipChange.ipc$dispatch("17482", new Object[]{this, Boolean.valueOf(expanded)})).intValue();
                AppMethodBeat.o(18893);
                return value;
            } else if (expanded) {
                // Leaves one pixel row on screen. For a height of 150 the target is -149.
                value = -this.contentView.getHeight() + 1;
                AppMethodBeat.o(18893);
                return value;
            } else {
                AppMethodBeat.o(18893);
                return 0;
            }
        }

        private void animateExpanded(final boolean expanded) {
            AppMethodBeat.i(18894);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17461")) {
                ipChange.ipc$dispatch("17461", new Object[]{this, Boolean.valueOf(expanded)});
                AppMethodBeat.o(18894);
            } else if (this.expanded == expanded || !this.animationEnabled) {
                AppMethodBeat.o(18894);
            } else {
                if (this.animator != null && this.animator.isRunning()) {
                    // Cancelling stops updates wherever the child currently is. The new distance
                    // below is measured from that point, so the motion continues without a jump.
                    this.animator.cancel();
                }

                this.expanded = expanded;
                // Reset because each run starts its values at 0, and the first delta must be
                // measured from there.
                this.lastAnimatedValue = 0;
                if (this.animator == null) {
                    // Created once with its update listener and reused by later calls, which only
                    // change its values and duration.
                    this.animator = ValueAnimator.ofInt();
                    this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        private static transient IpChange $ipChange;

                        static {
                            AppMethodBeat.i(18879);
                            ReportUtil.addClassCallTime(-1212877477);
                            ReportUtil.addClassCallTime(1499308443);
                            AppMethodBeat.o(18879);
                        }

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            AppMethodBeat.i(18878);
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "17734")) {
                                ipChange.ipc$dispatch("17734", new Object[]{this, animation});
                                AppMethodBeat.o(18878);
                            } else {
                                int value = ((Integer) animation.getAnimatedValue()).intValue();
                                // Applies only the change since the previous frame. For 0, -40 and
                                // -149 the shifts are -40 then -109, totalling the full distance.
                                int offset = value - Behavior.this.lastAnimatedValue;
                                Behavior.this.lastAnimatedValue = value;
                                Behavior.this.offsetContent(offset);
                                AppMethodBeat.o(18878);
                            }
                        }
                    });
                }

                // From top 0 toward expanded with a height of 150 this is -149 - 0 = -149. From
                // -149 back to collapsed it is 0 - (-149) = 149.
                int distance = this.getTargetOffset(expanded) - this.getOffset();
                this.animator.setIntValues(0, distance);
                // Duration in ms is dp distance times 1000 divided by speed. 150 dp at 300 gives
                // 500 ms, and a distance of 0 gives 0 ms.
                this.animator.setDuration((int) ((float) (DisplayUtils.px2dp(Math.abs(distance)) * 1000) / this.speed));
                this.animator.start();
                // The background swap runs only once toolbarBg has been found in
                // acceptNestedScroll. Calls made before any nested scroll move the child without
                // changing the background.
                if (this.toolbarBg != null) {
                    this.toolbarBg.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            AppMethodBeat.i(18881);
                            ReportUtil.addClassCallTime(-1212877476);
                            ReportUtil.addClassCallTime(-1390502639);
                            AppMethodBeat.o(18881);
                        }

                        @Override
                        public void run() {
                            AppMethodBeat.i(18880);
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "17720")) {
                                ipChange.ipc$dispatch("17720", new Object[]{this});
                                AppMethodBeat.o(18880);
                                return;
                            }

                            // Uses the captured parameter, not the field. If two calls fall within
                            // 100 ms, both runnables run in order and the later one decides the
                            // background.
                            if (expanded) {
                                toolbarBg.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
                            } else {
                                if (toolBar != null) {
                                    // The background stays unchanged when the toolbar view wasn't
                                    // found.
                                    toolbarBg.setBackground(toolBar.getBackground());
                                }
                            }
                            AppMethodBeat.o(18880);
                        }
                    }, 100);
                }

                AppMethodBeat.o(18894);
            }
        }
    }

    /**
     * 融合 header 和 toolbar 的 behavior
     */
    public static class StickingBehavior extends CoordinatorLayout.Behavior<View> {
        private static transient IpChange $ipChange;
        /**
         * May be null, in which case bottom changes are not reported.
         */
        private OnBottomChangeListener listener;
        /**
         * The child's absolute top after the last shift. updateOffset moves the child by the
         * difference between this and the dependency's bottom.
         */
        private int lastTop;

        static {
            AppMethodBeat.i(18907);
            ReportUtil.addClassCallTime(1023422400);
            AppMethodBeat.o(18907);
        }

        /**
         * Package-private, so in the shown code only addStickyView creates it.
         */
        StickingBehavior(OnBottomChangeListener listener) {
            this.listener = listener;
        }

        private View findDependency(CoordinatorLayout parent, View child) {
            AppMethodBeat.i(18901);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17648")) {
                View result = (View) ipChange.ipc$dispatch("17648", new Object[]{this, parent, child});
                AppMethodBeat.o(18901);
                return result;
            } else {
                // layoutDependsOn accepts only the previous sibling, so this list holds at most
                // that one view. It is empty when that sibling carries no matching behavior.
                List dependencies = parent.getDependencies(child);
                if (CollectionUtils.isEmpty(dependencies)) {
                    AppMethodBeat.o(18901);
                    return null;
                } else {
                    View dependency = (View) dependencies.get(0);
                    AppMethodBeat.o(18901);
                    return dependency;
                }
            }
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            AppMethodBeat.i(18902);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17665")) {
                boolean result = ((Boolean) ipChange.ipc$dispatch("17665", new Object[]{this, parent, child, dependency})).booleanValue();
                AppMethodBeat.o(18902);
                return result;
            } else {
                // depends on the view directly above it when that view is the toolbar or another sticky view
                if (parent.indexOfChild(dependency) == parent.indexOfChild(child) - 1
                        && dependency.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                    // The previous sibling counts only if it is moved by one of these two
                    // behaviors. That chains sticky views under the toolbar frame and nothing
                    // else.
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams())
                            .getBehavior();
                    if (behavior instanceof Behavior || behavior instanceof StickingBehavior) {
                        AppMethodBeat.o(18902);
                        return true;
                    }
                }

                AppMethodBeat.o(18902);
                return false;
            }
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            AppMethodBeat.i(18903);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17688")) {
                boolean result = ((Boolean) ipChange.ipc$dispatch("17688", new Object[]{this, parent, child, dependency})).booleanValue();
                AppMethodBeat.o(18903);
                return result;
            } else {
                // Returning true tells CoordinatorLayout the child's position changed.
                this.updateOffset(parent, child);
                AppMethodBeat.o(18903);
                return true;
            }
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            AppMethodBeat.i(18904);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17696")) {
                boolean result = ((Boolean) ipChange.ipc$dispatch("17696", new Object[]{this, parent, child, Integer.valueOf(layoutDirection)})).booleanValue();
                AppMethodBeat.o(18904);
                return result;
            } else {
                parent.onLayoutChild(child, layoutDirection);
                // After a fresh layout the child is back at its laid-out top, so lastTop is
                // cleared and the dependency's full bottom is applied as the shift.
                this.lastTop = 0;
                this.updateOffset(parent, child);
                AppMethodBeat.o(18904);
                return true;
            }
        }

        private void updateOffset(CoordinatorLayout parent, View child) {
            AppMethodBeat.i(18905);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17679")) {
                ipChange.ipc$dispatch("17679", new Object[]{this, parent, child});
                AppMethodBeat.o(18905);
            } else {
                // If the dependency spans top -49 to 101 and lastTop is 0, the child moves by 101.
                // When the dependency moves to top -149, its bottom is 1, so the child moves by 1
                // - 101 = -100.
                child.offsetTopAndBottom(this.getDependencyBottom(parent, child) - this.lastTop);
                this.lastTop = child.getTop();
                if (this.listener != null) {
                    // Reports the new bottom in the parent's coordinates after every move, whether
                    // it came from layout or from a dependency change.
                    this.listener.onBottomChanged(child.getBottom());
                }

                AppMethodBeat.o(18905);
            }
        }

        private int getDependencyBottom(CoordinatorLayout parent, View child) {
            AppMethodBeat.i(18906);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17656")) {
                int result = ((Integer) ipChange.ipc$dispatch("17656", new Object[]{this, parent, child})).intValue();
                AppMethodBeat.o(18906);
                return result;
            } else {
                View dependency = this.findDependency(parent, child);
                int bottom;
                if (dependency != null) {
                    // Equals the dependency's current bottom, including any shift its own behavior
                    // has applied.
                    bottom = dependency.getTop() + dependency.getHeight();
                    AppMethodBeat.o(18906);
                    return bottom;
                } else {
                    // With no dependency the child is pulled to top 0 when laid out at 0.
                    bottom = 0;
                    AppMethodBeat.o(18906);
                    return bottom;
                }
            }
        }
    }

    /**
     * Callers receive the sticky view's bottom edge, in its parent's coordinates, each time
     * StickingBehavior moves it.
     */
    public interface OnBottomChangeListener {
        void onBottomChanged(int bottom);
    }
}
