/*
 * Attaches click listeners from the restaurant detail layout to a RestaurantDetailVM. Each of four
 * optional views is looked up in the source and, when present, gets its own listener built from
 * this injector and the target. Views absent from the layout are skipped by the null checks. Reset
 * does nothing, because inject assigns no fields on the target.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class RestaurantDetailVM$$ViewInjector<T extends RestaurantDetailVM> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findOptionalView(source, R.id.identification_title, null);
        if (view != null) {
            view.setOnClickListener(new IdentificationClickListener(this, target));
        }
        view = finder.findOptionalView(source, R.id.restaurant_detail_business_license, null);
        if (view != null) {
            view.setOnClickListener(new BusinessLicenseClickListener(this, target));
        }
        view = finder.findOptionalView(source, R.id.restaurant_detail_service_license, null);
        if (view != null) {
            view.setOnClickListener(new ServiceLicenseClickListener(this, target));
        }
        view = finder.findOptionalView(source, R.id.restaurant_favor, null);
        if (view != null) {
            view.setOnClickListener(new FavorClickListener(this, target));
        }
    }

    @Override
    public void reset(T target) {
    }
}
