/*
 * Binds one TextView, shop_name, to the target's nameView and clears it on unbind.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchShopNameView_ViewBinding<T extends SearchShopNameView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(894066031);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchShopNameView_ViewBinding(T target, View source) {
        this.target = target;
        // OutScopeBuyForMeHeaderView_ViewBinding also binds the id shop_name to its own nameView.
        // Each binding searches only under the source view it was given.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'nameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null $ipChange runs the local code. A repeat call throws because target is already
        // null.
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.nameView = null;
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
