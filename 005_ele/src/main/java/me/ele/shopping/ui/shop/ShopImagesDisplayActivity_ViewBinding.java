/*
 * Looks up the pager, title and description views of ShopImagesDisplayActivity by id and assigns
 * them to its fields. unbind clears them so the activity no longer holds the views.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.banner.BannerLayout;
import me.ele.shopping.R;

public class ShopImagesDisplayActivity_ViewBinding implements Unbinder {
    private ShopImagesDisplayActivity target;

    @UiThread
    public ShopImagesDisplayActivity_ViewBinding(ShopImagesDisplayActivity target) {
        // Without an explicit root the activity's decor view is searched, so the content view must
        // already be set when binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopImagesDisplayActivity_ViewBinding(ShopImagesDisplayActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.images_list, "field 'viewPager'", BannerLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.image_description, "field 'description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopImagesDisplayActivity target = this.target;
        // A second unbind throws, since target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.title = null;
        target.description = null;
    }
}
