/*
 * Ties a swipe-to-refresh layout and an app bar to a Mist-rendered view, so that pull-down refresh
 * is enabled from a flag the loaded view's controller exposes. create builds the binder, and the
 * constructor makes a CPCRefreshManager, hands it to the swipe layout and disables swiping.
 * bindMistController must be called next: it gives the controller to that manager and registers a
 * load callback. When a view arrives, updateSwipeEnabled sets the layout's enabled state from the
 * view's "supportPullDown" value, then adds an app bar offset listener that recomputes it on each
 * offset change.
 */
package me.ele.components.refresh;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.wm_framework.widget.mist.WMMistView;
import me.ele.component.complexpage.container.controller.SingleMistController;
import me.ele.component.magex.MagexEngine;

import rx.functions.Action1;

public class RefreshMistBinder {

    private static transient IpChange $ipChange;

    private Activity activity;
    private AppBarLayout appBarLayout;
    private EMSwipeRefreshLayout swipeLayout;
    /**
     * Null when the swipe layout or context was missing at construction, so every use of it is
     * null-checked.
     */
    private CPCRefreshManager refreshManager;
    private DataCenter dataCenter;
    private Lifecycle lifecycle;
    private View placeholderView;
    private LinearLayout mistContainer;
    private MagexEngine magexEngine;

    static {
        ReportUtil.addClassCallTime(833046123);
    }

    public Activity getActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42611")) {
            return (Activity) change.ipc$dispatch("42611", new Object[]{this});
        }
        return this.activity;
    }

    public Lifecycle getLifecycle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42617")) {
            return (Lifecycle) change.ipc$dispatch("42617", new Object[]{this});
        }
        return this.lifecycle;
    }

    public static RefreshMistBinder create(
        final Activity activity,
        final Lifecycle lifecycle,
        final AppBarLayout appBarLayout,
        final EMSwipeRefreshLayout swipeRefreshLayout
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42596")) {
            return (RefreshMistBinder) change.ipc$dispatch("42596",
                    new Object[]{activity, lifecycle, appBarLayout, swipeRefreshLayout});
        }
        return new RefreshMistBinder(
                activity,
                lifecycle,
                appBarLayout,
                swipeRefreshLayout
        );
    }

    private RefreshMistBinder(
        final Activity activity,
        final Lifecycle lifecycle,
        final AppBarLayout appBarLayout,
        final EMSwipeRefreshLayout swipeRefreshLayout
    ) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.swipeLayout = swipeRefreshLayout;
        // The activity serves as the context here. attachRefreshManager also stores appBarLayout
        // only on success, so with no swipe layout the app bar stays null and no offset listener
        // is ever added.
        this.refreshManager = this.attachRefreshManager(this.getActivity(),
                appBarLayout,
                swipeRefreshLayout);
    }

    private CPCRefreshManager attachRefreshManager(
        Context context,
        AppBarLayout parentView,
        EMSwipeRefreshLayout swipeLayout
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42640")) {
            return (CPCRefreshManager) change.ipc$dispatch("42640",
                    new Object[]{this, context, parentView, swipeLayout});
        } else if (swipeLayout != null && context != null) {
            CPCRefreshManager refreshManager = new CPCRefreshManager(context);
            // Swiping starts disabled and is only turned on once a loaded view reports support.
            // Touch interception is also disallowed on the layout.
            swipeLayout.setRefreshManager(refreshManager);
            swipeLayout.setEnabled(false);
            swipeLayout.setDisallowInterceptTouchEvent(true);
            this.appBarLayout = parentView;
            return refreshManager;
        } else {
            return null;
        }
    }

    /**
     * The controller must be non-null: it is dereferenced for the load callback even when no
     * refresh manager exists.
     */
    public void bindMistController(SingleMistController controller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42630")) {
            change.ipc$dispatch("42630", new Object[]{this, controller});
        } else {
            if (this.refreshManager != null) {
                this.refreshManager.setMistController(controller);
            }

            controller.setLoadCallback(new Action1<WMMistView>() {
                @Override
                public void call(WMMistView wmMistView) {
                    this.onMistViewReady(wmMistView);
                }

                public void onMistViewReady(WMMistView wmMistView) {
                    RefreshMistBinder.this.updateSwipeEnabled(wmMistView);
                }
            });
        }
    }

    /**
     * Runs once per load callback, and each call adds another offset listener to the app bar.
     */
    private void updateSwipeEnabled(WMMistView wmMistView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42589")) {
            change.ipc$dispatch("42589", new Object[]{this, wmMistView});
        } else {
            boolean enabled = supportsPullDown(wmMistView);
            if (this.swipeLayout != null) {
                this.swipeLayout.setEnabled(enabled);
                if (this.appBarLayout != null) {
                    this.appBarLayout
                            .addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                @Override
                                public void onOffsetChanged(
                                    AppBarLayout appBarLayout,
                                    int verticalOffset
                                ) {
                                    if (RefreshMistBinder.this.swipeLayout != null) {
                                        // verticalOffset is 0 with the bar fully expanded and
                                        // negative as it collapses. For example, -40 disables
                                        // swiping and a return to 0 enables it again, whatever the
                                        // supportPullDown flag was.
                                        RefreshMistBinder.this.swipeLayout.setEnabled(
                                                verticalOffset >= 0);
                                    }
                                }
                            });
                }
            }

        }
    }

    /**
     * Reads the controller value "supportPullDown". A Boolean TRUE gives true, the String "true"
     * in any letter case gives true, "yes" gives false, and an Integer 1, a null value or a null
     * view all give false.
     */
    private static boolean supportsPullDown(WMMistView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42621")) {
            return (Boolean) change.ipc$dispatch("42621", new Object[]{view});
        } else if (view == null) {
            return false;
        } else {
            Object value = view.getControllerValue("supportPullDown");
            if (value instanceof Boolean) {
                return (Boolean) value;
            } else if (value instanceof String) {
                try {
                    return Boolean.parseBoolean((String) value);
                } catch (Throwable e) {
                    return false;
                }
            } else {
                return false;
            }
        }
    }
}
