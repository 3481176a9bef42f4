/*
 * Binds the views of a GateActivity layout into its fields and clears them again. The constructor
 * finds eight views by id in the source view, casts each to its field's type and stores it on the
 * target. unbind nulls the same eight fields and drops the target, so a binding can be unbound
 * once: a second call finds target null and throws.
 */
package me.ele.newretail.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;
import me.ele.newretail.channel.widgets.toolbar.ChannelToolBar;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;
import me.ele.newretail.widget.ScrollFixSwipeRefreshLayout;

public class GateActivity_ViewBinding<T extends GateActivity> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    public T target;

    @UiThread
    public GateActivity_ViewBinding(T target, View source) {
        // The lookup result is not used here, unlike in unbind, so the bindings below always run.
        InstantFixClassMap.get(839, 4026);
        this.target = target;
        // Each lookup is required: Butter Knife's findRequiredViewAsType throws if the id is
        // absent from source, and the quoted field text goes into the message, so a layout missing
        // any of these ids fails at construction.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", ScrollFixSwipeRefreshLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.col, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.retail_toolbar, "field 'mToolbar'", ChannelToolBar.class);
        target.tabViewPagerContainer = Utils.findRequiredViewAsType(source, R.id.tab_view_pager_container, "field 'tabViewPagerContainer'", LinearLayout.class);
        target.vNewretailLoginFloatingView = Utils.findRequiredViewAsType(source, R.id.login_view, "field 'vNewretailLoginFloatingView'", NewretailLoginFloatingView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.channel_page, "field 'mFrameLayout'", FrameLayout.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.floating_ad_view, "field 'adView'", NRFloatingAdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When InstantFixClassMap returns a change for this method, the call is dispatched to it
        // and the local body is skipped.
        IncrementalChange change = InstantFixClassMap.get(839, 4027);
        if (change != null) {
            change._access$dispatch(4027, new Object[]{this});
        }
        else {
            T t = this.target;
            if (t == null) {
                // Reached by a second unbind, because the first one set target to null.
                throw new IllegalStateException("Bindings already cleared.");
            }
            else {
                t.mRefreshLayout = null;
                t.mAppBarLayout = null;
                t.coordinatorLayout = null;
                t.mToolbar = null;
                t.tabViewPagerContainer = null;
                t.vNewretailLoginFloatingView = null;
                t.mFrameLayout = null;
                t.adView = null;
                // Cleared after the fields, so this binding no longer holds the activity.
                this.target = null;
            }
        }
    }
}
