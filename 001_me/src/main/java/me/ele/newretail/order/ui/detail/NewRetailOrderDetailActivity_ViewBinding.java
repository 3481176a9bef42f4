/*
 * Looks up ten views in a source view by resource id and stores them in the matching fields of a
 * NewRetailOrderDetailActivity, then nulls those same fields on unbind so the activity no longer
 * holds them. The source view must contain every one of the ten ids when the binding is
 * constructed. Unbind may run only once per binding, since it clears target and a repeat call
 * throws.
 */
package me.ele.newretail.order.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;
import me.ele.newretail.order.ui.detail.widget.GradientBlueOverlayView;
import me.ele.newretail.order.ui.detail.widget.OrderDetailFloatLayout;
import me.ele.newretail.order.ui.detail.widget.OrderDetailRefreshButton;
import me.ele.newretail.order.ui.detail.widget.RefreshIndicator;
import me.ele.newretail.order.ui.detail.widget.StatusContainerView;
import me.ele.newretail.order.ui.detail.widget.ToolbarLayout;

public class NewRetailOrderDetailActivity_ViewBinding<T extends NewRetailOrderDetailActivity> implements Unbinder {
    public T target;

    @UiThread
    public NewRetailOrderDetailActivity_ViewBinding(T target, View source) {
        InstantFixClassMap.get(12369, 60740);
        // The target is stored before any lookup so that unbind can reach the same instance, and
        // unbind treats a null target as already cleared.
        this.target = target;
        // Each lookup throws if the id is missing from source or the view is not of the stated
        // class, so a layout that lacks any one of these ids fails at construction and not at
        // first use.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.blueOverlayView = Utils.findRequiredViewAsType(source, R.id.blue_overlay, "field 'blueOverlayView'", GradientBlueOverlayView.class);
        target.statusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'statusContainer'", StatusContainerView.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.detail_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshIndicator = Utils.findRequiredViewAsType(source, R.id.refresh_indicator, "field 'refreshIndicator'", RefreshIndicator.class);
        target.refreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'refreshButton'", OrderDetailRefreshButton.class);
        target.floatLayout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'floatLayout'", OrderDetailFloatLayout.class);
        target.contactMenu = Utils.findRequiredViewAsType(source, R.id.contact_menu, "field 'contactMenu'", ImageView.class);
        // The field holds the ViewStub itself, not whatever layout the stub may later inflate.
        target.errorViewStub = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'errorViewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When InstantFixClassMap supplies an IncrementalChange for this method, the whole call
        // goes to it and none of the fields below are cleared here.
        IncrementalChange change = InstantFixClassMap.get(12369, 60741);
        if (change != null) {
            change._access$dispatch(60741, this);
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.toolbar = null;
            target.blueOverlayView = null;
            target.statusContainer = null;
            target.toolbarLayout = null;
            target.recyclerView = null;
            target.refreshIndicator = null;
            target.refreshButton = null;
            target.floatLayout = null;
            target.contactMenu = null;
            target.errorViewStub = null;
            // Target is cleared last, after every view field, so any later unbind takes the
            // "Bindings already cleared." branch.
            this.target = null;
        }
    }
}
