/*
 * Wires the shop detail activity's navigator layout, error container, error view, floating live
 * view and page root container from the source view into the target, and releases them in unbind.
 * Unbind hands the call to $ipChange when one is set. Otherwise it nulls each bound field, then
 * the target reference, and any later call throws. Fields are cleared in the same order they were
 * bound.
 */
package me.ele.newretail.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.errorview.EleErrorView;
import me.ele.newretail.shop.live.ui.FloatingLiveView2;
import me.ele.newretail.shop.widget.NavigatorLayout;
import me.ele.newretail.shop.xsl.muise.MuisePageRootView;

public class RetailShopDetailActivity_ViewBinding<T extends RetailShopDetailActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1161489665);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RetailShopDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every id is searched from the same source view, so all five must exist under it. Each
        // view must also match its declared class, or construction throws before the remaining
        // fields are set.
        target.vNavigatorLayout = Utils.findRequiredViewAsType(source, R.id.navigator_layout, "field 'vNavigatorLayout'", NavigatorLayout.class);
        target.vErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'vErrorContainer'", FrameLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.err_view, "field 'mErrorView'", EleErrorView.class);
        target.mFloatingLiveView = Utils.findRequiredViewAsType(source, R.id.float_live_view, "field 'mFloatingLiveView'", FloatingLiveView2.class);
        target.mXslContainer = Utils.findRequiredViewAsType(source, R.id.fl_xsl_container, "field 'mXslContainer'", MuisePageRootView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A non-null $ipChange takes over unbind completely, so the bound fields below keep their
        // views on that path.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            // Nulling these fields drops the activity's references to its views, so they are not
            // held after unbind.
            target.vNavigatorLayout = null;
            target.vErrorContainer = null;
            target.mErrorView = null;
            target.mFloatingLiveView = null;
            target.mXslContainer = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
