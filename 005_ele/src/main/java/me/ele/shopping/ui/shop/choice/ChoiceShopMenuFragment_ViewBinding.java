/*
 * Binds ChoiceShopMenuFragment's banner image, banner layout and container to views under the
 * given root, and unbind clears them once. All three lookups are required, so a missing id fails
 * binding rather than leaving a field null.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ChoiceShopMenuFragment_ViewBinding implements Unbinder {
    private ChoiceShopMenuFragment target;

    @UiThread
    public ChoiceShopMenuFragment_ViewBinding(ChoiceShopMenuFragment target, View source) {
        this.target = target;

        target.vBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'vBanner'", ImageView.class);
        target.vBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'vBannerLayout'", ViewGroup.class);
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceShopMenuFragment target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vBanner = null;
        target.vBannerLayout = null;
        target.vContainer = null;
    }
}
