/*
 * Connects ChoiceShopMenuFragment's banner image, banner layout and list container fields to views
 * found by id under the fragment's content view, and sets them back to null in unbind. All three
 * lookups are required, so a layout missing any of these ids fails with an exception at bind time.
 * Calling unbind twice throws, because the first call clears the target.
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
        // The container is the parent that onContentViewCreated adds the presenter's menu view to.
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceShopMenuFragment target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vBanner = null;
        target.vBannerLayout = null;
        target.vContainer = null;
    }
}
