/*
 * Binds the logo, name and info children of a BrandShopInfoLayout from its layout by resource id,
 * and clears them again in unbind. A second unbind throws because target is already null.
 */
package me.ele.search.views.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.components.SearchBrandShopLogoView;

public class BrandShopInfoLayout_ViewBinding<T extends BrandShopInfoLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Runs once at class load and passes fixed numbers to ReportUtil; the second number is
        // shared by every binding class here.
        ReportUtil.addClassCallTime(1627333422);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public BrandShopInfoLayout_ViewBinding(T t, View view) {
        this.target = t;
        // A missing id or a wrong view type makes this throw IllegalStateException, with the
        // quoted field text in the message.
        t.vLogo = Utils.findRequiredViewAsType(view, 2131298901, "field 'vLogo'", SearchBrandShopLogoView.class);
        t.vName = Utils.findRequiredViewAsType(view, 2131299164, "field 'vName'", TextView.class);
        t.vInfo = Utils.findRequiredViewAsType(view, 2131298385, "field 'vInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vLogo = null;
        t.vName = null;
        t.vInfo = null;
        this.target = null;
    }
}
