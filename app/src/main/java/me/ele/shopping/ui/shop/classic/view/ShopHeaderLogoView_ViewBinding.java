/*
 * Binds the two ImageView fields of a ShopHeaderLogoView, vLogo and vLabel, to views found by id
 * under a source view, and clears them again on unbind. The constructor assigns the fields. unbind
 * nulls both fields and its own target reference, so a binding can be unbound only once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopHeaderLogoView_ViewBinding<T extends ShopHeaderLogoView> implements Unbinder {
    /**
     * When non-null, unbind hands the call to this hook with its signature string and skips the
     * local clearing.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1130712964);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopHeaderLogoView_ViewBinding(T target, View source) {
        this.target = target;
        // Required lookup: Butterknife throws if the id is missing or the view is not an
        // ImageView, and the quoted field name labels that error.
        target.vLogo = Utils.findRequiredViewAsType(source, 2131300378, "field 'vLogo'", ImageView.class);
        target.vLabel = Utils.findRequiredViewAsType(source, 2131300376, "field 'vLabel'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vLogo = null;
        target.vLabel = null;
        this.target = null;
    }
}
