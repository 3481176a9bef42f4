/*
 * Binds two child views of a SearchAddressActivity layout into the activity's cityView and
 * searchAddressView fields, and later clears them. The constructor looks up each view by resource
 * ID under the given root view and casts it to the field's type. It throws if either view is
 * missing. unbind must then be called at most once, when the views are no longer in use.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchAddressActivity_ViewBinding<T extends SearchAddressActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1634346835);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchAddressActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.cityView = Utils.findRequiredViewAsType(view, 2131297179, "field 'cityView'", CurrentCityView.class);
        t.searchAddressView = Utils.findRequiredViewAsType(view, 2131300130, "field 'searchAddressView'", SearchAddressView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // A non-null static hook takes over unbind entirely, and only without one are the fields
        // cleared here.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.cityView = null;
            t.searchAddressView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
