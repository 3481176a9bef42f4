/*
 * Wires vName, a RoundButton, and vDescription, a TextView, of a ShopHeaderServiceItemView to the
 * views with the given ids under source. It nulls both fields on unbind. Because unbind also
 * clears target, each binding can be unbound once, and a repeat call throws.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.RoundButton;

public class ShopHeaderServiceItemView_ViewBinding<T extends ShopHeaderServiceItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1742957371);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopHeaderServiceItemView_ViewBinding(T target, View source) {
        this.target = target;
        // vName is looked up first, so if the vDescription lookup then throws, vName is already
        // assigned on the target. Both lookups are required and fail on a missing id or wrong
        // type.
        target.vName = Utils.findRequiredViewAsType(source, 2131299261, "field 'vName'", RoundButton.class);
        target.vDescription = Utils.findRequiredViewAsType(source, 2131297513, "field 'vDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A set hook takes over the call and the fields keep their values.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vName = null;
        target.vDescription = null;
        this.target = null;
    }
}
