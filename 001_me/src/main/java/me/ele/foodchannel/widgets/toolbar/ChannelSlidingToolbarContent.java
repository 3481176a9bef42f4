/*
 * Builds a page shell on a CoordinatorLayout. It inflates a layout holding a content area, a
 * container, a bottom layout, a status bar view and a ChannelToolBar, and it asks ChannelService
 * for a hot word to show in the toolbar. Views added through the sticky-view methods go into the
 * container with a StickingBehavior, which keeps each one pinned under its preceding sibling. The
 * nested Behavior listens to vertical nested scrolls from the content child and animates its
 * header between expanded and collapsed. Each time a sticky view is repositioned, its bottom edge
 * is reported through OffsetListener.
 */
package me.ele.foodchannel.widgets.toolbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.NetworkCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.BaseContentLayout;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.foodchannel.api.ChannelService;
import me.ele.foodchannel.model.ChannelResponse;
import me.ele.foodchannel.skin.GradientConfig;
import me.ele.foodchannel.widgets.ChannelGradientBackground;
import me.ele.foodchannel.widgets.ChannelStatusBarView;

public class ChannelSlidingToolbarContent extends BaseContentLayout implements ToolbarContent {

    /**
     * Created lazily on the first requestHotWord call and reused for later queries.
     */
    private ChannelService channelService;

    public ChannelSlidingToolbarContent(BaseActivity activity, boolean slidingEnabled) {
        super(activity, slidingEnabled);
    }

    @Override
    public ViewGroup getContentView() {
        // Looks the content area up inside the inflated root on every call instead of caching it.
        return (ViewGroup) getRootLayout().findViewById(R.id.content);
    }

    @Override
    public ViewGroup inflateContentView(LayoutInflater inflater) {
        // Passing the parent lets the layout's root attributes produce matching layout params,
        // while false leaves attaching the view to the caller.
        return (ViewGroup) inflater.inflate(R.layout.channel_sliding_toolbar_layout, getParentLayout(), false);
    }

    @Override
    public void applyTheme(GradientConfig gradientConfig) {
        // Theming here only reaches the status bar view.
        applyStatusBarTheme(gradientConfig);
    }

    private void applyGradientTheme(GradientConfig gradientConfig) {
        ChannelGradientBackground background = getRootLayout().findViewById(R.id.chl_gradient_background);
        background.updateStatusBarTheme(gradientConfig);
    }

    /**
     * Starts an asynchronous hot-word query for the given type. Only a successful response that
     * carries data changes the UI, through showHotWord.
     */
    public void requestHotWord(String type) {
        if (channelService == null) {
            channelService = new ChannelService();
        }
        NetworkCallback<ChannelResponse> callback = new NetworkCallback<ChannelResponse>() {
            @Override
            public void onSuccess(Call2 networkResponse, int i, ChannelResponse channelResponse) {
                // Both the response and its data are checked, because either may be absent on
                // success.
                if (channelResponse != null && channelResponse.data != null) {
                    showHotWord(channelResponse.data.hotWord);
                }
            }

            @Override
            public void onFailure(GatewayException networkError) {

            }

            @Override
            public void onFinish(Call2 networkResponse) {

            }
        };
        channelService.queryHotWord(type, callback);
    }


    private void applyStatusBarTheme(GradientConfig gradientConfig) {
        ChannelStatusBarView statusBarView = getRootLayout().findViewById(R.id.chl_status_bar_view);
        statusBarView.updateStatusBarTheme(gradientConfig);
    }

    /**
     * Null or empty words are ignored, so the toolbar keeps whatever hint it already shows.
     */
    private void showHotWord(String message) {
        if (!TextUtils.isEmpty(message)) {
            ChannelToolBar toolBar = getRootLayout().findViewById(R.id.channel_tool_bar);
            toolBar.setHotWord(message);
        }
    }

    /**
     * Uses the view's own layout params and no listener. Like the other two overloads it goes
     * through addStickyViewWithParams, so the view also gets a StickingBehavior.
     */
    public void addView2(View view) {
        addStickyViewWithParams(view, null, null);
    }

    public void addViewWithParams(View view, ViewGroup.LayoutParams params) {
        addStickyViewWithParams(view, params, null);
    }

    public void addStickyView(View stickyView, OffsetListener offsetListener) {
        addStickyViewWithParams(stickyView, null, offsetListener);
    }

    @Override
    public void addStickyViewWithParams(View stickyView, ViewGroup.LayoutParams layoutParams, OffsetListener offsetListener) {
        // setBehavior exists only on coordinator params, so the given or existing params are
        // copied into that type, keeping width and height.
        CoordinatorLayout.LayoutParams params;
        if (layoutParams != null) {
            params = new CoordinatorLayout.LayoutParams(layoutParams);
        } else {
            // Without explicit params, the view must already carry layout params, since they are
            // what gets copied.
            params = new CoordinatorLayout.LayoutParams(stickyView.getLayoutParams());
        }
        // Each sticky view gets its own behavior instance because the behavior keeps per-view
        // offset state.
        params.setBehavior(new StickingBehavior(offsetListener));
        ((ViewGroup) getRootLayout().findViewById(R.id.container)).addView(stickyView, params);
    }

    /**
     * Adds straight to the root with default params, outside the container, so no sticking
     * behavior applies.
     */
    public void addToContent(View contentView) {
        getRootLayout().addView(contentView);
    }


    @Override
    public void addToContainer(View view, ViewGroup.LayoutParams params) {
        ((ViewGroup) getRootLayout().findViewById(R.id.container)).addView(view, params);
    }

    @Override
    public void removeFromContainer(View view) {
        ((ViewGroup) getRootLayout().findViewById(R.id.container)).removeView(view);
    }

    @Override
    public void setContentTopMargin(int topMargin) {
        ViewGroup contentView = getRootLayout().findViewById(R.id.content);
        // The content view's params must be margin params for this cast to work.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        // The layout has to be requested again for the new margin to take effect.
        contentView.requestLayout();
    }

    @Override
    public void clearBottomBehavior() {
        FrameLayout bottomLayout = getRootLayout().findViewById(R.id.bottom_layout);
        // bottom_layout must be a direct coordinator child for its params to be coordinator
        // params.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Without a behavior, the bottom layout stops receiving coordinator layout and scroll
        // callbacks.
        layoutParams.setBehavior(null);
    }

    public void onReset() {
    }

    /**
     * Places its child directly below the bottom of the preceding sibling. That sibling must
     * itself carry a Behavior or a StickingBehavior, so sticky views stack under the header one
     * after another.
     */
    public static class StickingBehavior extends CoordinatorLayout.Behavior {

        /**
         * The child's top after the last applied shift. It turns the absolute target position into
         * the relative delta that offsetTopAndBottom expects.
         */
        private int offset;
        private OffsetListener offsetListener;

        StickingBehavior(OffsetListener offsetListener) {
            this.offsetListener = offsetListener;
        }

        /**
         * The coordinator lists the views for which layoutDependsOn returned true. By that rule
         * only the preceding sibling can qualify, so the first entry is taken, or null when there
         * is none.
         */
        private View findDependency(CoordinatorLayout parent, View child) {
            List<View> dependencies = parent.getDependencies(child);
            if (CollectionUtils.isEmpty(dependencies)) {
                return null;
            }
            return dependencies.get(0);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            // Only the immediately preceding child counts, so a child at index 3 can depend only
            // on index 2.
            if (parent.indexOfChild(dependency) != parent.indexOfChild(child) - 1) {
                return false;
            }
            ViewGroup.LayoutParams lp = dependency.getLayoutParams();
            if (!(lp instanceof CoordinatorLayout.LayoutParams)) {
                return false;
            }
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
            return behavior instanceof Behavior || behavior instanceof StickingBehavior;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            System.out.println("jbp:StickBehavior onDependentViewChanged: ");
            applyOffset(parent, child);
            // Returning true tells the coordinator that the child's position changed.
            return true;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            // After normal layout the child is back at its laid-out position, so the tracked
            // offset restarts at 0 and the full dependency bottom is applied as the shift.
            parent.onLayoutChild(child, layoutDirection);
            offset = 0;
            applyOffset(parent, child);
            return true;
        }

        private void applyOffset(CoordinatorLayout parent, View child) {
            final int dependencyBottom = getDependencyBottom(parent, child);
            // Moves by the gap between the target and the previous top. For example, a dependency
            // bottom of 200 with offset 200 gives no move; if the dependency's bottom becomes 50,
            // the shift is 50 - 200 = -150.
            child.offsetTopAndBottom(dependencyBottom - offset);
            offset = child.getTop();

            if (offsetListener != null) {
                // The listener gets the child's bottom, which is where the next stacked sticky
                // view will sit.
                offsetListener.onOffsetChanged(child.getBottom());
            }
        }

        private int getDependencyBottom(CoordinatorLayout parent, View child) {
            final View view = findDependency(parent, child);
            if (view != null) {
                // The bottom is top plus height. With no dependency the target is 0.
                return view.getTop() + view.getHeight();
            }
            return 0;
        }
    }

    /**
     * Collapses or expands its header view with an animation, depending on the size and direction
     * of each nested scroll step and on how far the bound RecyclerView has scrolled. Its (Context,
     * AttributeSet) constructor is the form CoordinatorLayout uses for behaviors declared in
     * layout XML.
     */
    public static class Behavior extends CoordinatorLayout.Behavior {

        private static final int ANIMATION_DURATION = 300;
        /**
         * Captured on the first layout of the child; every offset change is applied to this view.
         */
        private ViewGroup headerView;
        /**
         * Rebound each time a nested scroll is accepted. It stays null when the scroll target has
         * no view with that id.
         */
        private RecyclerView recyclerView;

        /**
         * 动画中上一帧的动画值，每次动画开始前重置为0
         */
        private int lastAnimatedOffset;
        /**
         * The header's absolute top after the last setOffset. It is kept so that the position
         * survives relayouts.
         */
        private int currentOffset;
        private int touchSlop;
        /**
         * The state the last animation headed toward. It is used to skip requests for the same
         * state.
         */
        private boolean isCollapsed;
        private ValueAnimator offsetAnimator;

        private int scrollDuration;
        private int totalDy = 0;

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
            final ViewConfiguration vc = ViewConfiguration.get(context);
            // Scroll steps larger than 60% of the system touch slop count as deliberate flings of
            // direction.
            touchSlop = (int) (vc.getScaledTouchSlop() * 0.6f);
            scrollDuration = ANIMATION_DURATION;
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                           View target, int nestedScrollAxes) {
            // The cast means the child carrying this behavior must be a ViewGroup.
            return acceptNestedScroll(coordinatorLayout, (ViewGroup) child, directTargetChild,
                    target, nestedScrollAxes);
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            return layoutHeader(parent, (ViewGroup) child, layoutDirection);
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                           View target, int nestedScrollAxes) {
            bindRecyclerView(coordinatorLayout, (ViewGroup) child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
                                   int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            handleNestedScroll(coordinatorLayout, (ViewGroup) child, target, dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed);
        }

        public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, ViewGroup child, View directTargetChild, View target, int nestedScrollAxes) {
            // The axes are compared with equality rather than as a bit test, so a scroll reporting
            // both axes is rejected. Only scrolls coming through the child with id content are
            // taken.
            return directTargetChild.getId() == R.id.content && nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
        }

        public void bindRecyclerView(CoordinatorLayout coordinatorLayout, ViewGroup child, View directTargetChild, View target, int nestedScrollAxes) {
            // findViewById also matches the target itself, so the target may be the RecyclerView.
            recyclerView = target.findViewById(R.id.id_recyclerview);
        }


        public void handleNestedScroll(CoordinatorLayout coordinatorLayout, ViewGroup child, View target, int dxConsumed,
                                       int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            totalDy += dyConsumed;
            System.out.println("jbp:Behavior onNestedScroll, totalDy " + totalDy);
            System.out.println("jbp:Behavior onNestedScroll, dyConsumed: " + dyConsumed + " dyUnconsumed: " + dyUnconsumed);
            // Consider a header 300px tall. A step of -40 expands the header. A step of +40
            // collapses it only when the list offset is at least 300. A small step expands it only
            // when the list offset is at most 300; otherwise nothing changes.
            if (Math.abs(dyConsumed) > touchSlop) {
                if (dyConsumed < 0) {
                    animateToState(false);
                } else {
                    if (recyclerView != null && recyclerView.computeVerticalScrollOffset() >= child.getHeight()) {
                        animateToState(true);
                    }
                }
            } else {
                if (recyclerView != null && recyclerView.computeVerticalScrollOffset() <= child.getHeight()) {
                    animateToState(false);
                }
            }
        }

        /**
         * 当前的偏移值
         *
         * @return 偏移值，单位：px
         */
        private int getOffset() {
            return currentOffset;
        }

        /**
         * 应用偏移值
         *
         * @param offset 偏移值，单位：px
         */
        private void setOffset(int offset) {
            // Takes a delta, not an absolute position; currentOffset then reads back the resulting
            // absolute top.
            headerView.offsetTopAndBottom(offset);
            currentOffset = headerView.getTop();
        }

        /**
         * 根据目标状态获取目标偏移值
         *
         * @param collapse 目标状态
         * @return 偏移值，单位：px
         */
        private int getTargetOffset(boolean collapse) {
            // The collapsed target leaves 1px of the header showing. For example, a height of 300
            // gives -299, and expanded is 0.
            return collapse ? -headerView.getHeight() + 1 : 0;
        }

        public boolean layoutHeader(CoordinatorLayout parent, ViewGroup child, int layoutDirection) {
            System.out.println("jbp:Behavior onLayoutChild: ");
            // The header is set only once, and later layouts of another child do not replace it.
            if (headerView == null) {
                headerView = child;
            }
            parent.onLayoutChild(child, layoutDirection);
            // Layout puts the header back at its laid-out top. Shifting by the saved top then
            // restores the position, so with a laid-out top of 0 and a saved -299 the header ends
            // at -299.
            setOffset(getOffset()); // 将偏移值应用到新创建出来的页面
            return true;
        }

        private void animateToState(final boolean collapse) {
            // Repeated scroll events toward the same state do nothing, so a running animation is
            // not restarted.
            if (isCollapsed == collapse) {
                return;
            }
            if (offsetAnimator != null && offsetAnimator.isRunning()) {
                offsetAnimator.cancel();
            }
            isCollapsed = collapse;
            // Frame deltas in the listener are measured from this value, so it must restart at 0
            // together with the animation values.
            lastAnimatedOffset = 0; // 开始动画前重置上一帧的动画值
            // The animator and its single listener are created once and reused by every later
            // animation.
            if (offsetAnimator == null) {
                offsetAnimator = ValueAnimator.ofInt();
                offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        // Turns cumulative animated values into per-frame deltas. For example,
                        // values 0, -100 and -250 yield shifts of -100 and -150.
                        final int offset = animatedValue - lastAnimatedOffset;
                        lastAnimatedOffset = animatedValue;
                        setOffset(offset);
                    }
                });
            }
            final int targetOffset = getTargetOffset(isCollapsed);
            // The animation runs from 0 to the remaining distance. Expanding from -299 gives 0 -
            // (-299) = 299.
            final int offset = targetOffset - getOffset();
            offsetAnimator.setIntValues(0, offset);
            // The duration in ms is px2dp(|offset|) * 1000 / 300, so 200 dp takes about 666 ms.
            // The longer the distance, the longer the animation.
            offsetAnimator.setDuration( // 调整时长使得滚动距离和动画时长成正比
                    (int) ((float) (DensityUtils.px2dp(Math.abs(offset)) * 1000) / scrollDuration));
            offsetAnimator.start();
        }

    }

    public interface OffsetListener {
        void onOffsetChanged(int bottom);
    }
}
