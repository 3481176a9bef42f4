/*
 * A coordinator behavior for a toolbar view that reacts whenever its AppBarLayout sibling moves.
 * On the first dependent-view change it looks up the title, right-container and toolbar views and
 * derives the collapse metrics once. After that, every change recomputes scroll progress from the
 * app bar's y. It also listens on the app event bus for ToolbarSizeEvent to recompute the scale
 * factor; it registers in the constructor and unregisters when detached from its layout params.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.base.AppEventBus;
import me.ele.newretail.R;
import me.ele.newretail.util.DpConverter;
import me.ele.newretail.widget.toolbar.ToolbarSizeEvent;

/**
 * Tracks the offset of the AppBarLayout the toolbar depends on and measures the title views.
 */

public class RetailToolbarBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * This value is used directly as a pixel height; no dp conversion is applied.
     */
    public static final int DEFAULT_TOOLBAR_HEIGHT = 132;
    /**
     * The distance in pixels over which the toolbar collapses, equal to the toolbar height minus
     * minOffset, which is 132 with the defaults.
     */
    public float collapseRange;
    public float minOffset;
    public float bottomOffset;
    /**
     * 6 dp converted to pixels; one gap is added on each side of the free space measured between
     * the title and the right container.
     */
    public float gap;
    public float scaleFactor;

    public int titleStartX;
    public int titleStartY;
    public float titleOffsetX;
    public float titleOffsetY;

    public int containerWidth;
    public float toolbarMaxHeight;
    public int toolbarHeight;

    public TextView titleView;
    public LinearLayout rightContainer;
    public RelativeLayout toolbarLayout;

    public CoordinatorLayout parentLayout;
    public View dependentView;
    public View targetView;

    /**
     * Set after the first metrics pass so that the views are looked up only once.
     */
    public boolean initialized = false;
    /**
     * When false, dependent-view changes are ignored and the stored views keep their earlier
     * values.
     */
    public boolean enabled = true;

    public RetailToolbarBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        gap = DpConverter.dpToPx(context, 6);
        minOffset = DpConverter.dpToPx(context, 0);
        AppEventBus.getInstance().register(this);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only an AppBarLayout sibling triggers onDependentViewChanged.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
                                          View dependency) {
        // Returning true tells CoordinatorLayout that the child may have changed, even when the
        // behavior is disabled.
        if (!enabled) return true;

        // Stored so that onEvent can recompute without waiting for a new layout pass.
        this.dependentView = dependency;
        this.targetView = child;
        this.parentLayout = parent;

        initIfNeeded(parent, child, dependency);
        updateScale(child, dependency);
        return true;
    }

    private void updateScale(View child, View dependency) {
        float dependencyOffsetY = Math.max(toolbarHeight + dependency.getY(), minOffset);
        float toolbarScrollScale = (float) ((toolbarHeight - dependencyOffsetY) * 100 / collapseRange * 1.5
                * scaleFactor / 100.0);
    }


    private void initIfNeeded(CoordinatorLayout parent, View child, View dependency) {
        if (!initialized) {
            initLayoutMetrics(parent, child, dependency);
            initialized = true;
        }
    }

    private void initLayoutMetrics(CoordinatorLayout parent, View child, View dependency) {
        // These ids must resolve to views of these exact types inside parent, or the casts and the
        // getX calls below fail.
        titleView = (TextView) parent.findViewById(R.id.tv_title);
        toolbarLayout = (RelativeLayout) parent.findViewById(R.id.rl_toolbar);

        rightContainer = (LinearLayout) parent.findViewById(R.id.ll_right_container);
        toolbarHeight = DEFAULT_TOOLBAR_HEIGHT;

        collapseRange = toolbarHeight - minOffset;

        // The container width minus the free space between the title's right edge and the right
        // container, plus one gap on each side. For example, containerWidth 600, a title ending at
        // x 200, the container starting at x 500 and a gap of 6 px give 600 - 300 + 12 = 312.
        scaleFactor = (containerWidth - (rightContainer.getX() - titleView.getX() - titleView.getWidth())) + gap *
                2;

        // Reads getHeight, so the toolbar must already have been laid out.
        bottomOffset = toolbarMaxHeight - toolbarLayout.getHeight();

        // The horizontal shift from the title's right edge, plus one gap, to titleStartX.
        titleOffsetX = titleStartX - titleView.getX() - titleView.getWidth() - gap;
        titleOffsetY = titleStartY - titleView.getY();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes,
                                       int type) {
        // Accepts every nested scroll, on any axis.
        return true;
    }

    /**
     * Requires the first metrics pass to have run, since it reads rightContainer and titleView.
     */
    public void onEvent(ToolbarSizeEvent toolbarSizeEvent) {
        this.scaleFactor = (containerWidth - (rightContainer.getX() - titleView.getX() - titleView.getWidth())) + gap *
                2;
        updateScale(targetView, dependentView);
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        // Pairs with the registration in the constructor so that the bus no longer holds this
        // behavior.
        AppEventBus.getInstance().unregister(this);
    }
}
