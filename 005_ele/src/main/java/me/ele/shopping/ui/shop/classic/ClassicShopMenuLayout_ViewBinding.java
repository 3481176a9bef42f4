/*
 * Fills ClassicShopMenuLayout's view fields by looking each one up by id under a source view, and
 * clears them again on unbind. The one-argument constructor searches the layout's own hierarchy.
 * Each lookup throws if the id is missing or, for typed fields, if the view has another class.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.widget.ShopSignMealLayout;

public class ClassicShopMenuLayout_ViewBinding implements Unbinder {
    private ClassicShopMenuLayout target;

    @UiThread
    public ClassicShopMenuLayout_ViewBinding(ClassicShopMenuLayout target) {
        this(target, target);
    }

    @UiThread
    public ClassicShopMenuLayout_ViewBinding(ClassicShopMenuLayout target, View source) {
        this.target = target;

        target.vShade = Utils.findRequiredView(source, R.id.shade, "field 'vShade'");
        target.vTop = Utils.findRequiredView(source, R.id.top_view, "field 'vTop'");
        target.vMenuLayout = Utils.findRequiredView(source, R.id.menu_layout, "field 'vMenuLayout'");
        target.vBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'vBannerLayout'", ShopBannerLayout.class);
        target.vMealLayout = Utils.findRequiredViewAsType(source, R.id.sign_meal, "field 'vMealLayout'", ShopSignMealLayout.class);
        target.vContainer = Utils.findRequiredView(source, R.id.container, "field 'vContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassicShopMenuLayout target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vShade = null;
        target.vTop = null;
        target.vMenuLayout = null;
        target.vBannerLayout = null;
        target.vMealLayout = null;
        target.vContainer = null;
    }
}
