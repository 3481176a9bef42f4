/*
 * Binds ShopSubCategoryView's container field to its view and later releases it. The constructor
 * finds the required LinearLayout in source and assigns it to the target, and unbind nulls that
 * field and drops the target reference. unbind works once per binding; a second call throws.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopSubCategoryView_ViewBinding<T extends ShopSubCategoryView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1511490767);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopSubCategoryView_ViewBinding(T target, View source) {
        this.target = target;
        // The lookup fails if the view is missing or is not a LinearLayout; the string names the
        // field in that error.
        target.vContainer = Utils.findRequiredViewAsType(source, 2131297305, "field 'vContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target means unbind already ran on this binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vContainer = null;
        this.target = null;
    }
}
