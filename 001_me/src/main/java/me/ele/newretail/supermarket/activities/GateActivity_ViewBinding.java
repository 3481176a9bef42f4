/*
 * Wires the views of a GateActivity layout into that activity's fields, then clears them again.
 * The constructor finds each required view by ID under the given root view, casts it to the
 * field's type and assigns it to the target. unbind nulls each of those fields and drops the
 * target, so it runs after construction and only once.
 */
package me.ele.newretail.supermarket.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;
import me.ele.newretail.widget.ScrollFixSwipeRefreshLayout;

public class GateActivity_ViewBinding<T extends GateActivity> implements Unbinder {
    public T target;

    @UiThread
    public GateActivity_ViewBinding(T t, View source) {
        // The lookup result is ignored, so the constructor has no forwarded path and always
        // performs the bindings below.
        InstantFixClassMap.get(11625, 56490);
        this.target = t;
        // findRequiredViewAsType throws an exception naming the field when the ID is not found
        // under source or the view has another type, so the layout must contain all six IDs.
        t.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", ScrollFixSwipeRefreshLayout.class);
        t.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        t.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.col, "field 'coordinatorLayout'", CoordinatorLayout.class);
        t.vNewretailLoginFloatingView = Utils.findRequiredViewAsType(source, R.id.login_view, "field 'vNewretailLoginFloatingView'", NewretailLoginFloatingView.class);
        t.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.channel_page, "field 'mFrameLayout'", FrameLayout.class);
        t.adView = Utils.findRequiredViewAsType(source, R.id.floating_ad_view, "field 'adView'", NRFloatingAdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange change = InstantFixClassMap.get(11625, 56491);
        if (change != null) {
            change._access$dispatch(56491, this);
            return;
        }
        T t = this.target;
        // A null target means unbind already ran, so a second call fails here rather than doing
        // nothing.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.mRefreshLayout = null;
        t.mAppBarLayout = null;
        t.coordinatorLayout = null;
        t.vNewretailLoginFloatingView = null;
        t.mFrameLayout = null;
        t.adView = null;
        this.target = null;
    }
}
