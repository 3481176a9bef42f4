/*
 * Wires a click on the optional item_shop_pics view to ShopPicsVM.click through a debouncing
 * listener that drops rapid repeat clicks. When the view is absent, nothing is bound. reset has
 * nothing to clear because no fields are injected.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;
import butterknife.internal.DebouncingOnClickListener;

import me.ele.R;

public class ShopPicsVM$$ViewInjector<T extends ShopPicsVM>
        implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, final T target, Object source) {
        View view = finder.findOptionalView(source, R.id.item_shop_pics, null);
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View p0) {
                            target.click(p0);
                        }
                    });
        }
    }

    @Override
    public void reset(T target) {
    }
}
