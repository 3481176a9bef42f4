/*
 * Connects each view field of a RestaurantHeaderView to the child with the matching resource id,
 * and clears those fields again on reset. `inject` fills all eight fields from one root object,
 * and `reset` nulls the same eight.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.base.widget.SpanTextView;

/**
 * The type parameter lets the same injector serve any subclass of RestaurantHeaderView, since only
 * the inherited protected fields are set.
 */
public class RestaurantHeaderView$$ViewInjector<T extends RestaurantHeaderView> implements ButterKnife.Injector<T> {

    /**
     * In ButterKnife, `findRequiredView` throws if the id is absent, and `castView` throws if the
     * view has the wrong type. The quoted field name goes into that error message.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T t, Object obj) {
        t.bgImage = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.image_bg, "field 'bgImage'"), R.id.image_bg, "field 'bgImage'");
        t.logoContainer = (View) finder.findRequiredView(obj, R.id.icon_container, "field 'logoContainer'");
        t.infoContainer = (View) finder.findRequiredView(obj, R.id.info_container, "field 'infoContainer'");
        t.promotionViewGroup = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, R.id.promotion_views_container, "field 'promotionViewGroup'"), R.id.promotion_views_container, "field 'promotionViewGroup'");
        t.title = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        t.statusText = (SpanTextView) finder.castView((View) finder.findRequiredView(obj, R.id.status, "field 'statusText'"), R.id.status, "field 'statusText'");
        t.logo = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.restaurant_list_item_logo, "field 'logo'"), R.id.restaurant_list_item_logo, "field 'logo'");
        t.brandIndicator = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.brand_indicator, "field 'brandIndicator'"), R.id.brand_indicator, "field 'brandIndicator'");
    }

    /**
     * This only drops the field references. The views stay in the hierarchy.
     */
    @Override
    public void reset(T t) {
        t.bgImage = null;
        t.logoContainer = null;
        t.infoContainer = null;
        t.promotionViewGroup = null;
        t.title = null;
        t.statusText = null;
        t.logo = null;
        t.brandIndicator = null;
    }
}
