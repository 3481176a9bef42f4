/*
 * Binds the citySelector field of a SelectCityView to the CitySelector in its layout and clears it
 * on unbind. The lookup throws if the view with that ID is missing or is not a CitySelector. The
 * constructor must therefore be given the root that contains it. After unbind, both the field and
 * the target are null.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.application.ui.address.selector.CitySelector;

public class SelectCityView_ViewBinding<T extends SelectCityView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(521991836);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SelectCityView_ViewBinding(T t, View view) {
        this.target = t;
        t.citySelector = Utils.findRequiredViewAsType(view, 2131300202, "field 'citySelector'", CitySelector.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // If a static hook is present, the call is handed to it and the field stays set.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.citySelector = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
