/*
 * Binds the price and info child views of a NewUserLayout by id and releases them in unbind(). The
 * constructor must run after the layout's content is inflated, because each ButterKnife lookup
 * throws if its view is missing or is not of the stated type. unbind() may be called only once.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class ShopUserRetentionPolicyHelper$NewUserLayout_ViewBinding<T extends ShopUserRetentionPolicyHelper.NewUserLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public ShopUserRetentionPolicyHelper$NewUserLayout_ViewBinding(T target, View source) {
        this.target = target;
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.eo, "field 'vPrice'", NumTextView.class);
        target.vInfo = Utils.findRequiredViewAsType(source, R.id.ew, "field 'vInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a patch dispatcher is stored in $ipChange, the call is handed to it and the local
        // body is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind() finds target already null and throws, so each binding must be released
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vPrice = null;
        target.vInfo = null;
        this.target = null;
    }
}
