/*
 * Connects the filter panel's confirm and clear buttons to PromotionVM.confirmClick and
 * PromotionVM.clearClick. inject finds each view by id and fails if it is absent. It then gives
 * each view a debounced listener that holds the view model. reset has nothing to release because
 * no view is stored on the target.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import me.ele.R;

public class PromotionVM$$ViewInjector<T extends PromotionVM> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T t, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.confirm, "method 'confirmClick'");
        ((View) view).setOnClickListener(new ConfirmClickListener(this, t));
        // The local is reused; each listener captures the target, not the view.
        view = (View) finder.findRequiredView(source, R.id.clear, "method 'clearClick'");
        ((View) view).setOnClickListener(new ClearClickListener(this, t));
    }

    @Override
    public void reset(T t) {
    }

    /**
     * Forwards each debounced click to clearClick on the held view model.
     */
    private final class ClearClickListener extends DebouncingOnClickListener {
        private T target;

        public ClearClickListener(PromotionVM$$ViewInjector<T> injector, T target) {
            super();
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.clearClick(view);
        }
    }

    /**
     * Forwards each debounced click to confirmClick on the held view model.
     */
    private final class ConfirmClickListener extends DebouncingOnClickListener {
        private T target;

        public ConfirmClickListener(PromotionVM$$ViewInjector<T> injector, T target) {
            super();
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.confirmClick(view);
        }
    }
}
