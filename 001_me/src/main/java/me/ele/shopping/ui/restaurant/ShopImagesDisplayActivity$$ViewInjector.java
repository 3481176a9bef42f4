/*
 * Binds the three views that ShopImagesDisplayActivity reads. Each is looked up by id in the given
 * source and cast to the field's type, and a missing id makes findRequiredView fail with the
 * quoted field name. reset sets the same three fields back to null.
 */
package me.ele.shopping.ui.restaurant;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class ShopImagesDisplayActivity$$ViewInjector<T extends ShopImagesDisplayActivity>
        implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, T target, Object source) {
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.images_list, "field 'viewPager'"), R.id.images_list, "field 'viewPager'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.category_name, "field 'title'"), R.id.category_name, "field 'title'");
        target.description = finder.castView(finder.findRequiredView(source, R.id.image_description, "field 'description'"), R.id.image_description, "field 'description'");
    }

    @Override
    public void reset(T target) {
        target.viewPager = null;
        target.title = null;
        target.description = null;
    }
}
