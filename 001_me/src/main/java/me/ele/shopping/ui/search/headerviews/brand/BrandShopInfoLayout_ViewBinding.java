/*
 * Connects the three child views of BrandShopInfoLayout to its fields by id, and clears them
 * again. The constructor assigns each field from source, and unbind releases them once per
 * binding.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.search.views.SearchBrandShopLogoView;

public class BrandShopInfoLayout_ViewBinding implements Unbinder {
    private BrandShopInfoLayout target;

    @UiThread
    public BrandShopInfoLayout_ViewBinding(BrandShopInfoLayout target) {
        // The layout itself serves as the view tree its children are looked up in.
        this(target, target);
    }

    @UiThread
    public BrandShopInfoLayout_ViewBinding(BrandShopInfoLayout target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type. A
        // layout lacking any of the three views therefore fails here rather than later.
        target.vLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'vLogo'", SearchBrandShopLogoView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
        target.vInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'vInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        BrandShopInfoLayout target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vLogo = null;
        target.vName = null;
        target.vInfo = null;
    }
}
