/*
 * Builds the channel page's toolbar screen from an inflated layout and offers operations that look
 * up its views by id to theme them, add or remove views, and change margins and heights. Two
 * CoordinatorLayout behaviors drive scrolling. Behavior slides the toolbar layout up out of view
 * or back down while the content list scrolls, applying an animated offset in small deltas.
 * ToolbarFollowBehavior keeps a view added through addFollowingView pinned just under the sibling
 * before it and reports that view's bottom edge to an OffsetListener. Each method other than the
 * constructors first asks InstantFixClassMap for an IncrementalChange and, when one comes back,
 * hands its arguments to it instead of running its own body.
 */
package me.ele.newretail.channel.widgets.toolbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ToolbarContent;
import me.ele.base.util.ResourceUtil;
import me.ele.base.util.ListUtil;
import me.ele.base.util.DensityUtils;
import me.ele.newretail.R;
import me.ele.newretail.channel.model.ChannelToolbarTheme;
import me.ele.newretail.channel.widgets.ChannelGradientBackground;
import me.ele.newretail.channel.widgets.ChannelStatusBarView;

/**
 * Every view operation below looks up its target by id in the root view on each call, so the
 * inflated layout must contain those ids; the lookups are not cached.
 */
public class ChannelSlidingToolbarContent extends ToolbarContent {

    public ChannelSlidingToolbarContent(BaseActivity activity, boolean immersive) {
        super(activity, immersive);
        InstantFixClassMap.get(10880, 52527);
    }

    @Override
    public ViewGroup getContentView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52528);
        // Resolves R.id.content inside the root view; setContentBottomMargin relies on this view
        // having margin layout params.
        return incrementalChange != null ? (ViewGroup) incrementalChange._access$dispatch(52528, this) :
                (ViewGroup) getRootView().findViewById(R.id.content);
    }

    @Override
    public ViewGroup onCreateRootView(LayoutInflater inflater) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52529);
        // Inflates with attachToRoot false, so the parent view only supplies layout params here
        // and the returned root is attached elsewhere.
        return incrementalChange != null ? (ViewGroup) incrementalChange._access$dispatch(52529, this, inflater) :
                (ViewGroup) inflater.inflate(R.layout.newretail_channel_sliding_toolbar_layout, getParentView(), false);
    }

    /**
     * Themes three separate views from one ChannelToolbarTheme: the status bar view, the gradient
     * background and the toolbar background frame.
     */
    public void updateTheme(ChannelToolbarTheme theme) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52530);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52530, this, theme);
        } else {
            updateStatusBarTheme2(theme);
            applyGradientTheme(theme);
            updateToolbarBgColor(theme);
        }
    }

    private void applyGradientTheme(ChannelToolbarTheme theme) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52531);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52531, this, theme);
        } else {
            ChannelGradientBackground gradientBg = (ChannelGradientBackground) getRootView().findViewById(R.id.gradient_background);
            gradientBg.updateTheme(theme);
        }
    }

    private void updateToolbarBgColor(ChannelToolbarTheme theme) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52532);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52532, this, theme);
        } else {
            FrameLayout toolbarBg = (FrameLayout) getRootView().findViewById(R.id.fl_toolbar_bg);
            // Sets a flat color from the theme; Behavior's delayed runnable later overwrites this
            // background with transparent or with the ChannelToolBar's background after each
            // slide.
            toolbarBg.setBackgroundColor(theme.toolbarBgColor);
        }
    }

    /**
     * Passes only an alpha to the gradient background, so callers can fade it, for example per
     * scroll step, without supplying a full theme.
     */
    public void updateGradientTheme(int alpha) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52533);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52533, this, alpha);
        } else {
            ChannelGradientBackground gradientBg = (ChannelGradientBackground) getRootView().findViewById(R.id.gradient_background);
            gradientBg.updateTheme(alpha);
        }
    }

    private void updateStatusBarTheme2(ChannelToolbarTheme theme) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52534);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52534, this, theme);
        } else {
            ChannelStatusBarView statusBarView = (ChannelStatusBarView) getRootView().findViewById(R.id.status_bar_view);
            statusBarView.updateStatusBarTheme(theme);
        }
    }

    public void addFollowingView(View toolbarLayout, ViewGroup.LayoutParams layoutParams, OffsetListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52535);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52535, this, toolbarLayout, layoutParams, listener);
        } else {
            // Copies the caller's params when given, otherwise the view's own current params, so
            // the view must already carry params if layoutParams is null.
            CoordinatorLayout.LayoutParams lp = layoutParams != null
                    ? new CoordinatorLayout.LayoutParams(layoutParams)
                    : new CoordinatorLayout.LayoutParams(toolbarLayout.getLayoutParams());

            // Each call attaches a fresh ToolbarFollowBehavior, so the listener belongs to this
            // one following view.
            lp.setBehavior(new ToolbarFollowBehavior(listener));
            ViewGroup container = (ViewGroup) getRootView().findViewById(R.id.container);
            if (container != null) {
                // Inserting right after the toolbar layout matters: ToolbarFollowBehavior only
                // depends on the sibling directly before it. If the toolbar layout is missing from
                // the container the view is appended at the end and follows whatever sibling ends
                // up before it. With no container, nothing is added.
                int index = container.indexOfChild(getToolbarLayout());
                if (index != -1) {
                    container.addView(toolbarLayout, index + 1, lp);
                } else {
                    container.addView(toolbarLayout, lp);
                }
            }
        }
    }

    public void addViewToRoot(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52536);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52536, this, view);
        } else {
            // Adds to the root view itself, outside the container that the coordinator behaviors
            // act on.
            getRootView().addView(view);
        }
    }

    public void addViewToContainer(View view, ViewGroup.LayoutParams layoutParams) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52537);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52537, this, view, layoutParams);
        } else {
            ViewGroup container = (ViewGroup) getRootView().findViewById(R.id.container);
            // Adds with the given params, so whether a behavior applies depends on the params the
            // caller passes.
            container.addView(view, layoutParams);
        }
    }

    public void removeViewFromContainer(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52538);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52538, this, view);
        } else {
            ViewGroup container = (ViewGroup) getRootView().findViewById(R.id.container);
            container.removeView(view);
        }
    }

    public void setContentTopMargin(int topMargin) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52539);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52539, this, topMargin);
        } else {
            // Writes the margin into the existing params object and then calls requestLayout,
            // since changing the field alone does not trigger a new layout.
            ViewGroup content = (ViewGroup) getRootView().findViewById(R.id.content);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            lp.topMargin = topMargin;
            content.requestLayout();
        }
    }

    public void clearToolbarBehavior() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52540);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52540, this);
        } else {
            // Removing the behavior stops all scroll-driven sliding of the toolbar layout;
            // getToolbarBehavior returns null until attachToolbarBehavior runs.
            FrameLayout toolbarLayout = (FrameLayout) getRootView().findViewById(R.id.fl_toolbar_layout);
            ((CoordinatorLayout.LayoutParams) toolbarLayout.getLayoutParams()).setBehavior(null);
        }
    }

    public void attachToolbarBehavior() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52541);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52541, this);
        } else {
            FrameLayout toolbarLayout = (FrameLayout) getRootView().findViewById(R.id.fl_toolbar_layout);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) toolbarLayout.getLayoutParams();
            // Keeps an existing behavior and its state; only when none is set is a new Behavior
            // created, with null attrs and canAnimate false, so it will not animate until
            // setCanAnimate(true).
            if (params.getBehavior() == null) {
                params.setBehavior(new Behavior(getContext(), null));
            }
        }
    }

    public Behavior getToolbarBehavior() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52542);
        // Casts the toolbar layout's behavior to Behavior, so it yields null after
        // clearToolbarBehavior.
        return incrementalChange != null ? (Behavior) incrementalChange._access$dispatch(52542, this) :
                (Behavior) ((CoordinatorLayout.LayoutParams) ((FrameLayout) getRootView().findViewById(R.id.fl_toolbar_layout)).getLayoutParams()).getBehavior();
    }

    /**
     * Uses one height for two things: the content's bottom margin and the collapsing toolbar's
     * height, so both change together.
     */
    public void applyBottomOffset(int height) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52543);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52543, this, height);
        } else {
            setContentBottomMargin(height);
            setCollapsingToolbarHeight(height);
        }
    }

    public void setContentBottomMargin(int height) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52544);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52544, this, height);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getContentView().getLayoutParams();
            layoutParams.bottomMargin = height;
            // Setting the params back makes the view lay out again with the new margin.
            getContentView().setLayoutParams(layoutParams);
        }
    }

    public void setCollapsingToolbarHeight(int height) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52545);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52545, this, height);
        } else {
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) getRootView().findViewById(R.id.collapsing_toolbar_layout);
            // The collapsing toolbar is optional in the layout; when absent this step is skipped.
            if (collapsingToolbarLayout != null) {
                ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
                layoutParams.height = height;
                collapsingToolbarLayout.setLayoutParams(layoutParams);
            }
        }
    }

    public AppBarLayout getAppBarLayout() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52546);
        return incrementalChange != null ? (AppBarLayout) incrementalChange._access$dispatch(52546, this) :
                (AppBarLayout) getRootView().findViewById(R.id.appbar_layout);
    }

    public FrameLayout getToolbarLayout() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10880, 52547);
        return incrementalChange != null ? (FrameLayout) incrementalChange._access$dispatch(52547, this) :
                (FrameLayout) getRootView().findViewById(R.id.fl_toolbar_layout);
    }

    public interface OffsetListener {
        /**
         * Receives the following view's bottom edge in parent coordinates after each
         * repositioning.
         */
        void onBottomChanged(int bottom);
    }

    /**
     * Keeps a view placed directly below the preceding sibling that carries a toolbar behavior.
     */
    public static class ToolbarFollowBehavior extends CoordinatorLayout.Behavior {
        /**
         * Top of the child after the last move, used to turn the wanted top into a relative shift.
         */
        public int offset;
        /**
         * May be null; updateViewOffset then skips notification.
         */
        public OffsetListener offsetListener;

        public ToolbarFollowBehavior(OffsetListener offsetListener) {
            super();
            InstantFixClassMap.get(10879, 52520);
            this.offsetListener = offsetListener;
        }

        private View findDependency(CoordinatorLayout parent, View child) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10879, 52521);
            if (incrementalChange != null){
                return (View) incrementalChange._access$dispatch(52521, this, parent, child);
            }
            final List<View> views = parent.getDependencies(child);
            // Takes only the first dependency; an empty list, as reported by ListUtil, gives null.
            return ListUtil.isEmpty(views) ? null : views.get(0);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10879, 52522);
            if (incrementalChange != null){
                return (boolean) incrementalChange._access$dispatch(52522, this, parent, child, dependency);
            }
            // Depends only on the sibling exactly one index earlier in child order, and only if
            // that sibling carries a Behavior or another ToolbarFollowBehavior, which lets several
            // following views stack in a chain.
            if (parent.indexOfChild(dependency) == parent.indexOfChild(child) - 1) {
                if (dependency.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = lp.getBehavior();
                    if (behavior instanceof Behavior || behavior instanceof ToolbarFollowBehavior) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10879, 52523);
            if (incrementalChange != null){
                return (Boolean) incrementalChange._access$dispatch(52523, this, parent, child, dependency);
            }
            // Returning true tells the coordinator that the child's position changed.
            updateViewOffset(parent, child);
            return true;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10879, 52524);
            if (incrementalChange != null){
                return (Boolean) incrementalChange._access$dispatch(52524, this, parent, child, layoutDirection);
            }
            // Lets the coordinator lay the child out first; since that layout puts the child back
            // at its laid-out top, offset is reset to 0 before the dependency bottom is applied
            // again.
            parent.onLayoutChild(child, layoutDirection);
            offset = 0;
            updateViewOffset(parent, child);
            return true;
        }

        private void updateViewOffset(CoordinatorLayout parent, View child) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10879, 52525);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52525, this, parent, child);
            }else {
                final int dependencyBottom = getDependencyBottom(parent, child);
                // Shifts by the difference between the wanted top and the last recorded top.
                // Example: dependency top -40 and height 100 give bottom 60; with offset 80 the
                // child moves by -20 and its new top, 60, becomes offset.
                child.offsetTopAndBottom(dependencyBottom - offset);
                offset = child.getTop();
                if (offsetListener != null) {
                    // Fires on every layout and every dependency change, even when the shift was
                    // zero.
                    offsetListener.onBottomChanged(child.getBottom());
                }
            }
        }

        private int getDependencyBottom(CoordinatorLayout parent, View child) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10879, 52526);
            if (incrementalChange != null){
                return ((Number) incrementalChange._access$dispatch(52526, this, parent, child)).intValue();
            }
            final View dependency = findDependency(parent, child);
            // Bottom is top plus height; with no dependency the child is pinned to 0.
            return dependency != null ? dependency.getTop() + dependency.getHeight() : 0;
        }
    }

    /**
     * Slides the toolbar content out of view or back in while the content list is scrolled.
     */
    public static class Behavior extends CoordinatorLayout.Behavior {

        /**
         * Not a time in milliseconds: animateExpansion divides the distance in dp times 1000 by
         * it, so it acts as a speed of this many dp per second.
         */
        public static final int DEFAULT_DURATION = 300;

        /**
         * Created lazily on the first animateExpansion run and reused, with its single update
         * listener, for later animations.
         */
        public ValueAnimator offsetAnimator;
        /**
         * Holds the content view's top after the last move, not a delta.
         */
        public int currentOffset;
        /**
         * Last animated value already applied; the update listener subtracts it to get each
         * frame's step.
         */
        public int animationStartOffset;
        /**
         * Set to the laid-out child on the first layoutToolbar call; offsetContent and
         * getTargetOffset rely on it, so animations need a layout first.
         */
        public ViewGroup contentView;
        /**
         * True once a slide-out has been requested, even before its animation finishes.
         */
        public boolean expanded;
        /**
         * When true, scrolling up or reaching near the list top brings the toolbar content back.
         */
        public boolean autoHide = true;
        /**
         * Starts false, and while false animateExpansion returns without doing anything.
         */
        public boolean canAnimate = false;
        public int touchSlop;
        public int duration;
        /**
         * Sum of consumed vertical scroll since the last accepted nested scroll; reset in
         * acceptsNestedScroll.
         */
        public int scrolledDistance = 0;

        /**
         * These three views are resolved in findScrollViews, so they stay null until a nested
         * scroll has been accepted.
         */
        public RecyclerView recyclerView;
        public FrameLayout toolbarBg;
        public ChannelToolBar channelToolBar;

        /**
         * The animation listener and delayed runnable read and write this behavior's state through
         * these static accessors.
         */
        public static int getStartOffset(Behavior behavior){
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52515);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(52515, behavior)).intValue()
                    : behavior.animationStartOffset;
        }

        /**
         * Returns the stored value, or the dispatched result when an IncrementalChange handles the
         * call.
         */
        public static int setStartOffset(Behavior behavior, int animationStartOffset) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52516);
            if (incrementalChange != null){
                animationStartOffset = ((Number) incrementalChange._access$dispatch(52516, behavior, animationStartOffset)).intValue();
            }else {
                behavior.animationStartOffset = animationStartOffset;
            }
            return animationStartOffset;
        }

        public static void applyOffset(Behavior behavior, int dy) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52517);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52517, behavior, dy);
            }else {
                behavior.offsetContent(dy);
            }
        }

        public static FrameLayout getToolbarBg(Behavior behavior) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52518);
            return incrementalChange != null ? (FrameLayout) incrementalChange._access$dispatch(52518, behavior) :
                    behavior.toolbarBg;
        }

        public static ChannelToolBar getChannelToolBar(Behavior behavior) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52519);
            return incrementalChange != null ? (ChannelToolBar) incrementalChange._access$dispatch(52519, behavior) :
                    behavior.channelToolBar;
        }

        public Behavior(Context context, AttributeSet attrs){
            super(context, attrs);
            InstantFixClassMap.get(10878, 52498);
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            // Multiplying by 1.0 and casting back leaves the system's scaled touch slop unchanged.
            touchSlop = (int) (configuration.getScaledTouchSlop() * 1.0F);
            duration = DEFAULT_DURATION;
        }

        public boolean isExpanded() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52499);
            return incrementalChange != null ? (boolean) incrementalChange._access$dispatch(52499, this)
                    : expanded;
        }

        /**
         * Turning auto-hide on also requests the shown state right away, so the content returns if
         * it was slid out.
         */
        public void setAutoHide(boolean autoHide) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52500);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52500, this, autoHide);
            }else {
                this.autoHide = autoHide;
                if (autoHide) {
                    animateExpansion(false);
                }
            }
        }

        public void setCanAnimate(boolean can) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52501);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52501, this, can);
            }else {
                canAnimate = can;
            }
        }

        /**
         * Subject to the same guards as every animation: it does nothing when already in that
         * state or when canAnimate is false.
         */
        public void setExpandedAnimated(boolean value) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52502);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52502, this, value);
            }else {
                animateExpansion(value);
            }
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52514);
            // Delegates to layoutToolbar, which restores the current offset after the coordinator
            // lays the child out.
            return incrementalChange != null ? (boolean) incrementalChange._access$dispatch(52514, this, parent, child, layoutDirection)
                    : layoutToolbar(parent, (ViewGroup) child, layoutDirection);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                           View child, View directTargetChild, View target, int nestedScrollAxes) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52513);
            return incrementalChange != null ? (boolean) incrementalChange._access$dispatch(52513, this, coordinatorLayout,
                    child, directTargetChild, target, nestedScrollAxes)
                    : acceptsNestedScroll(coordinatorLayout, (ViewGroup) child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child,
                                           View directTargetChild, View target, int nestedScrollAxes) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52512);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52512, this, coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
            }else {
                // Caches the list and toolbar views when each nested scroll is accepted, so they
                // follow the current target.
                findScrollViews(coordinatorLayout, (ViewGroup) child, directTargetChild, target, nestedScrollAxes);
            }
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                                   View child, View target, int dxConsumed, int dyConsumed,
                                   int dxUnconsumed, int dyUnconsumed) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52511);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52511, this, coordinatorLayout,
                        child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            }else {
                handleNestedScroll(coordinatorLayout, (ViewGroup) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            }
        }

        public boolean acceptsNestedScroll(CoordinatorLayout coordinatorLayout, ViewGroup child, View directTargetChild, View target,
                                           int nestedScrollAxes) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52503);
            if (incrementalChange != null){
                return (boolean) incrementalChange._access$dispatch(52503, this, coordinatorLayout,
                        child, directTargetChild, target, nestedScrollAxes);
            }
            // Resets the scroll tally at the start of every nested scroll, even ones that end up
            // rejected.
            scrolledDistance = 0;
            // Accepts only scrolls whose direct child is the content view and whose axes are
            // exactly vertical; a scroll reporting both axes is refused.
            return directTargetChild.getId() == R.id.content && nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
        }

        public void findScrollViews(CoordinatorLayout coordinatorLayout, ViewGroup child, View directTargetChild, View target,
                                    int nestedScrollAxes) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52504);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52504, this, coordinatorLayout,
                        child, directTargetChild, target, nestedScrollAxes);
            }else {
                recyclerView = (RecyclerView) target.findViewById(R.id.list);
                toolbarBg = (FrameLayout) coordinatorLayout.findViewById(R.id.fl_toolbar_bg);
                channelToolBar = (ChannelToolBar) coordinatorLayout.findViewById(R.id.channel_tool_bar);
            }
        }

        public void handleNestedScroll(CoordinatorLayout coordinatorLayout, ViewGroup child, View target, int dxConsumed, int dyConsumed,
                                       int dxUnconsumed, int dyUnconsumed) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52505);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52505, this, coordinatorLayout,
                        child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            }else {
                scrolledDistance += dyConsumed ;
                // Half the touch slop sets the threshold: with a slop of 16 px, only steps over 8
                // px count as deliberate. Upward steps (negative dy) with autoHide on show the
                // content; any other large step, including an upward one with autoHide off, slides
                // it out, but only once a list was found.
                if (Math.abs(dyConsumed) > touchSlop * 0.5) {
                    if (dyConsumed < 0 && autoHide) {
                        animateExpansion(false);
                    } else if (recyclerView != null) {
                        animateExpansion(true);
                    }
                } else if ((recyclerView != null
                        && recyclerView.computeVerticalScrollOffset() <= child.getHeight()
                        && autoHide) || dyUnconsumed < 0) {
                    // near the top of the list, or overscrolled upwards: bring the toolbar content back
                    animateExpansion(false);
                }
            }
        }

        public boolean layoutToolbar(CoordinatorLayout parent, ViewGroup child, int layoutDirection) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52506);
            if (incrementalChange != null){
                return (boolean) incrementalChange._access$dispatch(52506, this,
                        parent, child, layoutDirection);
            }
            if (contentView == null) {
                contentView = child;
            }
            // Layout puts the child back at its laid-out top, so the stored top is applied again
            // as a shift; when the laid-out top is 0 this restores the previous slid position.
            parent.onLayoutChild(child, layoutDirection);
            offsetContent(getCurrentOffset());
            return true;
        }

        private int getCurrentOffset() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52507);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(52507, this)).intValue()
                    : currentOffset;
        }

        private void offsetContent(int offset) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52508);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52508, this, offset);
            }else {
                // Moves by a relative amount, then records the resulting top, so currentOffset
                // always matches the view's real position.
                contentView.offsetTopAndBottom(offset);
                currentOffset = contentView.getTop();
            }
        }

        private int getTargetOffset(boolean expanded) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52509);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(52509, this, expanded)).intValue()
                    : expanded ? -contentView.getHeight() + 1 : 0;
        }

        private void animateExpansion(final boolean expand) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10878, 52510);
            if (incrementalChange != null){
                incrementalChange._access$dispatch(52510, this, expand);
            }else {
                // Skips repeat requests for the state already set, so repeated scroll steps in one
                // direction do not restart the animation.
                if (expanded == expand || !canAnimate) return;
                if (offsetAnimator != null && offsetAnimator.isRunning()) {
                    // Cancelling a running animation keeps the view where it stopped; the new
                    // animation then starts from that real position.
                    offsetAnimator.cancel();
                }
                // The flag changes before the animation runs, so isExpanded reports the target
                // state during the slide.
                expanded = expand;
                // The animator always counts from 0, so the last applied value must start at 0 for
                // the first frame's step to be correct.
                animationStartOffset = 0;
                if (offsetAnimator == null) {
                    offsetAnimator = ValueAnimator.ofInt();
                    offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        {
                            // The single listener applies each frame as a step from the previous
                            // value, so positions add up rather than being set absolutely.
                            InstantFixClassMap.get(10876, 52494);
                        }

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(10876, 52495);
                            if (incrementalChange != null){
                                incrementalChange._access$dispatch(52495, this, animation);
                            }else {
                                int animatedValue = (int) animation.getAnimatedValue();
                                // Example: for a total of 50, values 0, 20 and 50 give steps of 0,
                                // 20 and 30, moving the view 50 in all.
                                int dy = animatedValue - getStartOffset(Behavior.this);
                                setStartOffset(Behavior.this, animatedValue);
                                applyOffset(Behavior.this, dy);
                            }
                        }
                    });
                }

                // Distance is target minus current top: sliding out a 120 px view from top 0 gives
                // -119; showing it from -119 gives 119.
                final int offset = getTargetOffset(expand) - getCurrentOffset();
                offsetAnimator.setIntValues(0, offset);
                // Duration equals distance in dp times 1000 divided by duration; for 150 dp and
                // the default 300 that is 500 ms, and a zero distance gives 0 ms.
                offsetAnimator.setDuration((int) ((float) (DensityUtils.pxToDp(Math.abs(offset)) * 1000) / duration));
                offsetAnimator.start();
                // The background swap needs the toolbar background found in findScrollViews;
                // without it only the slide runs.
                if (toolbarBg != null) {
                    toolbarBg.postDelayed(new Runnable() {
                        {
                            // Runs 100 ms after the animation starts and reads the views through
                            // the static accessors at that time, not when posted.
                            InstantFixClassMap.get(10877, 52496);
                        }

                        @Override
                        public void run() {
                            IncrementalChange incrementalChange = InstantFixClassMap.get(10877, 52497);
                            if (incrementalChange != null){
                                incrementalChange._access$dispatch(52497, this);
                            }else {
                                // Slid out: the toolbar background turns transparent. Shown: it
                                // takes the ChannelToolBar's background, and keeps its old one
                                // when no ChannelToolBar was found.
                                if (expand) {
                                    getToolbarBg(Behavior.this).setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
                                } else {
                                    if (getChannelToolBar(Behavior.this) != null) {
                                        getToolbarBg(Behavior.this).setBackground(getChannelToolBar(Behavior.this).getBackground());
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            }
        }
    }
}
