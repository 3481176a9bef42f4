/*
 * Wires the promotion row's root view, found by R.id.item_promotion, to
 * PromotionItemViewHolderVM.itemClick through a debounced click listener. inject finds the view
 * and attaches the listener. reset has nothing to clear because no view is stored on the target.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import me.ele.R;

public class PromotionItemViewHolderVM$$ViewInjector<T extends PromotionItemViewHolderVM> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T t, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.item_promotion, "method 'itemClick'");
        ((View) view).setOnClickListener(new ItemClickListener(this, t));
    }

    @Override
    public void reset(T t) {
    }

    /**
     * Keeps the view model and forwards each click that passes the debounce to itemClick.
     */
    private final class ItemClickListener extends DebouncingOnClickListener {
        private T target;

        public ItemClickListener(PromotionItemViewHolderVM$$ViewInjector<T> injector, T target) {
            super();
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.itemClick(view);
        }
    }
}
