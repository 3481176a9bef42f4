/*
 * Assigns the vContainer ViewGroup of a ShopHeaderServiceLayout from the view with the given id
 * under source, and nulls it on unbind. unbind clears the target reference too, so calling it
 * twice throws IllegalStateException.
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

public class ShopHeaderServiceLayout_ViewBinding<T extends ShopHeaderServiceLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(185340813);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopHeaderServiceLayout_ViewBinding(T target, View source) {
        this.target = target;
        // Any ViewGroup subtype matches; Butterknife throws if the id is missing or the view is
        // not a ViewGroup.
        target.vContainer = Utils.findRequiredViewAsType(source, 2131297305, "field 'vContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the hook is present the call is delegated and nothing is cleared locally.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vContainer = null;
        this.target = null;
    }
}
