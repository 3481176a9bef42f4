/*
 * Connects a pull-to-refresh layout to Mist-rendered content. Construction attaches a refresh
 * manager to the layout and turns pull-down off. Binding a controller passes it to that manager
 * and installs a callback, so each view the controller delivers decides through its
 * "supportPullDown" value whether the layout is enabled. When an app bar was kept, its offset also
 * drives the enabled state, so a pull works only while the bar is fully expanded.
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

public class MistRefreshHelper {

    private Activity activity;
    private Lifecycle lifecycle;
    private EMSwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private CPCRefreshManager refreshManager;
    private MagexEngine magexEngine;

    private DataCenter dataCenter;
    private View contentView;
    private LinearLayout headerContainer;

    public Activity getActivity() {
        return activity;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * The constructor is private, so this is the only entry point; a null activity or refresh
     * layout is accepted and just leaves no refresh manager.
     */
    public static MistRefreshHelper create(Activity activity,
                                           Lifecycle lifecycle,
                                           AppBarLayout appBarLayout,
                                           EMSwipeRefreshLayout refreshLayout) {
        return new MistRefreshHelper(activity,
                lifecycle,
                appBarLayout,
                refreshLayout);
    }

    private MistRefreshHelper(Activity activity,
                              Lifecycle lifecycle,
                              AppBarLayout appBarLayout,
                              EMSwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.refreshLayout = refreshLayout;
        // This runs after refreshLayout is assigned, and createRefreshManager also stores
        // appBarLayout, so the app bar is kept only when a manager is created.
        this.refreshManager = createRefreshManager(getActivity(), appBarLayout, refreshLayout);
    }

    /**
     * Returns null when the layout or context is missing; appBarLayout then stays null and no
     * offset listener is ever added.
     */
    private CPCRefreshManager createRefreshManager(Context context, AppBarLayout appBarLayout, EMSwipeRefreshLayout refreshLayout) {
        if (refreshLayout == null || context == null) {
            return null;
        } else {
            CPCRefreshManager refreshManager = new CPCRefreshManager(context);
            refreshLayout.setRefreshManager(refreshManager);
            // Pull-down stays off until a bound controller delivers a view that supports it.
            refreshLayout.setEnabled(false);
            refreshLayout.setDisallowInterceptTouchEvent(true);
            this.appBarLayout = appBarLayout;
            return refreshManager;
        }
    }

    public void bindController(SingleMistController controller) {
        if (refreshManager != null) {
            refreshManager.setMistController(controller);
        }
        // The controller is used without a null check, unlike refreshManager; every view it
        // delivers runs updateEnabled again.
        controller.setMistCallback(new Action1<WMMistView>() {
            @Override
            public void call(WMMistView wmMistView) {
                updateFromView(wmMistView);
            }

            public void updateFromView(WMMistView wmMistView) {
                updateEnabled(wmMistView);
            }
        });
    }

    private void updateEnabled(WMMistView wmMistView) {
        boolean supportsPullDown = supportsPullDown(wmMistView);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(supportsPullDown);
            if (appBarLayout != null) {
                // After this, the offset alone sets the state: an offset of -40 (bar partly
                // scrolled away) disables the layout, and 0 enables it.
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnabled(offset < 0 ? false : true);
                        }
                    }
                });
            }
        }
    }

    /**
     * A null view or a value of any other type gives false, and a Boolean is used as is; a String
     * is parsed ignoring case, so "TRUE" gives true and "yes" gives false.
     */
    private static boolean supportsPullDown(WMMistView view) {
        if (view == null) {
            return false;
        }
        Object result = view.getControllerValue("supportPullDown");
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        } else if (result instanceof String) {
            try {
                return Boolean.parseBoolean((String) result);
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }
}
