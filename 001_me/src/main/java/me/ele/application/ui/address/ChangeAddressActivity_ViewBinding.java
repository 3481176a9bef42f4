/*
 * Looks up eight views of the change-address screen, including its toolbar, search widgets, city
 * view and content container, and stores them in the activity's fields. Unbind sets the same eight
 * fields back to null and drops the target. No click listeners are bound, so unbind has nothing to
 * detach.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChangeAddressActivity_ViewBinding<T extends ChangeAddressActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(700753317);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChangeAddressActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.cancelText = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelText'", TextView.class);
        // rootLayout and cityDividerView are fetched as plain View, so no type check applies; the
        // other lookups also throw if the view is not of the requested class.
        target.rootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'rootLayout'");
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.cityView = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityView'", CurrentCityView.class);
        target.cityDividerView = Utils.findRequiredView(source, R.id.area_divider, "field 'cityDividerView'");
        target.searchEditView = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEditView'", EditText.class);
        target.addressContentLayout = Utils.findRequiredViewAsType(source, R.id.address_content_layout, "field 'addressContentLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final IpChange ipChange = ChangeAddressActivity_ViewBinding.$ipChange;
        // With a hook installed, unbind is delegated and nothing below runs, so the fields stay
        // set.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target means unbind already ran; calling it twice throws instead of silently
        // succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mToolbar = null;
        target.cancelText = null;
        target.rootLayout = null;
        target.searchView = null;
        target.cityView = null;
        target.cityDividerView = null;
        target.searchEditView = null;
        target.addressContentLayout = null;

        this.target = null;
    }
}
