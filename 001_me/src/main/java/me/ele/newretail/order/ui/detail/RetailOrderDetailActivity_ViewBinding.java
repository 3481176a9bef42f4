/*
 * Binds the views of a retail order detail screen to fields on its activity, and later clears
 * them. The constructor looks up each view in the given root by resource id and assigns it to the
 * matching field on the target. unbind() nulls those fields and drops the target, so it can run
 * only once per binding. A hot-patch hook, when set, takes over unbind entirely.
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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.newretail.order.ui.detail.widget.GradientBlueOverlayView;
import me.ele.newretail.order.ui.detail.widget.OrderDetailFloatLayout;
import me.ele.newretail.order.ui.detail.widget.RefreshIndicator;
import me.ele.newretail.order.ui.detail.widget.StatusContainerView;
import me.ele.newretail.order.ui.detail.widget.ToolbarLayout;

public class RetailOrderDetailActivity_ViewBinding<T extends RetailOrderDetailActivity> implements Unbinder {
    // Hot-patch hook; the patch runtime looks this field up by name.
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once at class load to report the class to the code-tracking utility; the arguments
        // are passed as they stand.
        ReportUtil.addClassCallTime(1992366036);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RetailOrderDetailActivity_ViewBinding(T target, View source) {
        // Stored first so that unbind can reach the same activity. Each lookup below throws if the
        // id is absent or the view has another type, and the quoted field name goes into that
        // error.
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.blueOverlayView = Utils.findRequiredViewAsType(source, R.id.retail_blue_overlay, "field 'blueOverlayView'", GradientBlueOverlayView.class);
        target.statusContainer = Utils.findRequiredViewAsType(source, R.id.scv_status_container, "field 'statusContainer'", StatusContainerView.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_container, "field 'toolbarLayout'", ToolbarLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshIndicator = Utils.findRequiredViewAsType(source, R.id.ri_refresh_indicator, "field 'refreshIndicator'", RefreshIndicator.class);
        target.floatLayout = Utils.findRequiredViewAsType(source, R.id.retail_float_layout, "field 'floatLayout'", OrderDetailFloatLayout.class);
        target.contactMenu = Utils.findRequiredViewAsType(source, R.id.imageview_contact, "field 'contactMenu'", ImageView.class);
        target.refreshButton = Utils.findRequiredViewAsType(source, R.id.imv_refresh, "field 'refreshButton'", ImageView.class);
        // Only the stub is bound here; whatever it inflates later is not tracked by this binding.
        target.errorViewStub = Utils.findRequiredViewAsType(source, R.id.retail_viewstub_error, "field 'errorViewStub'", ViewStub.class);
        target.ivChannelPage = Utils.findRequiredViewAsType(source, R.id.iv_channelPage, "field 'ivChannelPage'", TUrlImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a patch is installed, it handles unbind and the default clearing below is skipped.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        final T target = this.target;
        // A second unbind finds target already null and fails here, so each binding must be
        // unbound exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.toolbar = null;
            target.blueOverlayView = null;
            target.statusContainer = null;
            target.toolbarLayout = null;
            target.recyclerView = null;
            target.refreshIndicator = null;
            target.floatLayout = null;
            target.contactMenu = null;
            target.refreshButton = null;
            target.errorViewStub = null;
            target.ivChannelPage = null;
            // Cleared last, so that every view field is already null once the binding counts as
            // released.
            this.target = null;
        }
    }

    /**
     * Holds the activity from construction until unbind; null afterwards.
     */
    public T target;
}
