/*
 * Connects a swipe-refresh layout to a refresh manager and a Mist controller, so that pull-down
 * follows the rendered Mist view and the app bar position. The private constructor, reached
 * through create, builds the manager and leaves the swipe layout disabled. bindController then
 * gives the controller to the manager and registers a view callback. Each view that the controller
 * delivers sets the swipe layout's enabled state from its "supportPullDown" value, and also
 * registers an app bar offset listener that sets the state again on every scroll of the bar.
 */
package me.ele.components.refresh;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import com.google.android.material.appbar.AppBarLayout;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.android.wm_framework.widget.mist.WMMistView;
import me.ele.component.complexpage.container.controller.SingleMistController;
import me.ele.component.magex.MagexEngine;

import rx.functions.Action1;

/**
 * 将下拉刷新布局与 AppBarLayout、Mist 控制器关联起来
 */
public class PullRefreshBinder {

    private Lifecycle lifecycle;
    private Activity activity;
    private CPCRefreshManager refreshManager;
    private LinearLayout headerLayout;
    private AppBarLayout appBarLayout;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    private MagexEngine magexEngine;
    private DataCenter dataCenter;
    private View anchorView;

    public Activity getActivity() {
        return activity;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public static PullRefreshBinder create(Activity activity, Lifecycle lifecycle, AppBarLayout appBarLayout,
                                           EMSwipeRefreshLayout refreshLayout) {
        return new PullRefreshBinder(activity, lifecycle, appBarLayout, refreshLayout);
    }

    private PullRefreshBinder(Activity activity, Lifecycle lifecycle, AppBarLayout appBarLayout,
                              EMSwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.swipeRefreshLayout = refreshLayout;
        // Stays null when the activity or the refresh layout is null, so later steps must check
        // it, as bindController does.
        refreshManager = initRefreshManager(getActivity(), appBarLayout, refreshLayout);
    }

    private CPCRefreshManager initRefreshManager(Context context, AppBarLayout appBarLayout,
                                                 EMSwipeRefreshLayout refreshLayout) {
        // With nothing to attach to, returning null skips every setup step below, including
        // storing the app bar, so no offset listener is ever registered for this binder.
        if (refreshLayout == null || context == null) {
            return null;
        }
        CPCRefreshManager refreshManager = new CPCRefreshManager(context);
        refreshLayout.setRefreshManager(refreshManager);
        // Pull-down stays off until a delivered Mist view reports that it supports it.
        refreshLayout.setEnabled(false);
        refreshLayout.setDisallowInterceptTouchEvent(true);
        this.appBarLayout = appBarLayout;
        return refreshManager;
    }

    /**
     * The controller is dereferenced even when the manager is null, so it must not be null.
     */
    public void bindController(SingleMistController controller) {
        if (refreshManager != null) {
            refreshManager.setMistController(controller);
        }
        controller.setMistViewCallback(new Action1<WMMistView>() {
            @Override
            public void call(WMMistView wmMistView) {
                handleView(wmMistView);
            }

            void handleView(WMMistView mistView) {
                updateSwipeEnabled(mistView);
            }
        });
    }

    private void updateSwipeEnabled(WMMistView mistView) {
        boolean enabled = supportsPullDown(mistView);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
            if (appBarLayout != null) {
                // The offset is 0 when the app bar is fully expanded and negative as it collapses.
                // For example, -40 disables the swipe layout and 0 enables it again, whatever
                // supportPullDown returned.
                appBarLayout.addOnOffsetChangedListener(
                        new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setEnabled(i >= 0);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Returns true only for a Boolean true or a String that parses as true, ignoring case. A null
     * view, a missing value or any other type gives false.
     */
    private static boolean supportsPullDown(WMMistView mistView) {
        if (mistView == null) {
            return false;
        }
        Object value = mistView.getControllerValue("supportPullDown");
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            try {
                return Boolean.parseBoolean((String) value);
            } catch (Throwable ignored) {
            }
        }
        return false;
    }
}
