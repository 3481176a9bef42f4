/*
 * Binds a GateActivity's six required views into the activity's fields: the refresh layout, app
 * bar, coordinator, login floating view, frame layout and floating ad view. Each is looked up by
 * id under the given root view and cast to its declared type. No click listeners are set, so
 * unbind only nulls these fields and the target. When $ipChange holds a patch object, it takes
 * over unbind completely.
 */
package me.ele.newretail.gate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;
import me.ele.newretail.widget.ScrollFixSwipeRefreshLayout;

public class GateActivity_ViewBinding<T extends GateActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-2124518037);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public GateActivity_ViewBinding(T t, View view) {
        this.target = t;
        // Any id absent from the given root view throws an IllegalStateException that names the
        // quoted field. The fields after it are then left unassigned.
        t.mRefreshLayout = Utils.findRequiredViewAsType(view, 2131299803, "field 'mRefreshLayout'", ScrollFixSwipeRefreshLayout.class);
        t.mAppBarLayout = Utils.findRequiredViewAsType(view, 2131296678, "field 'mAppBarLayout'", AppBarLayout.class);
        t.coordinatorLayout = Utils.findRequiredViewAsType(view, 2131297222, "field 'coordinatorLayout'", CoordinatorLayout.class);
        t.vNewretailLoginFloatingView = Utils.findRequiredViewAsType(view, 2131298900, "field 'vNewretailLoginFloatingView'", NewretailLoginFloatingView.class);
        t.mFrameLayout = Utils.findRequiredViewAsType(view, 2131297123, "field 'mFrameLayout'", FrameLayout.class);
        t.adView = Utils.findRequiredViewAsType(view, 2131297935, "field 'adView'", NRFloatingAdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            // A second unbind reaches this check with target already null, and it fails loudly
            // instead of quietly doing nothing.
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.mRefreshLayout = null;
            t.mAppBarLayout = null;
            t.coordinatorLayout = null;
            t.vNewretailLoginFloatingView = null;
            t.mFrameLayout = null;
            t.adView = null;
            this.target = null;
        }
    }
}
