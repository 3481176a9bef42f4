/*
 * Binds ShopBannerLayout's single image field, searching the layout itself in the one-argument
 * constructor, and clears it on unbind, which throws if called twice.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class ShopBannerLayout_ViewBinding implements Unbinder {
    private ShopBannerLayout target;

    @UiThread
    public ShopBannerLayout_ViewBinding(ShopBannerLayout target) {
        this(target, target);
    }

    @UiThread
    public ShopBannerLayout_ViewBinding(ShopBannerLayout target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not an AppDraweeView.
        target.vBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'vBanner'", AppDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopBannerLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vBanner = null;
    }
}
