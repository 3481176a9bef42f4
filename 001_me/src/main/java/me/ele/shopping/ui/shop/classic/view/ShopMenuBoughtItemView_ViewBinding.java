/*
 * Binds the rv_container view into the vContainer field of a ShopMenuBoughtItemView, and unbind
 * clears that field. unbind may run only once on each instance; a second call throws because the
 * target has already been dropped.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class ShopMenuBoughtItemView_ViewBinding<T extends ShopMenuBoughtItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1315866103);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopMenuBoughtItemView_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if rv_container is absent from the source view or is not a ViewGroup.
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'vContainer'", ViewGroup.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // If a dispatcher is set in $ipChange, the call is routed to it and the field is left as
        // it is.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vContainer = null;
        this.target = null;
    }
}
