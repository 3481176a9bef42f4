/*
 * Binds PindanActivity's views by id: inject finds each required view in the source, casts it to
 * the field's type where needed and stores it, then hangs a debounced click listener on the unlock
 * button that calls onUnlockClick; reset nulls the three stored fields.
 */
package me.ele.shopping.ui.pindan;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import me.ele.R;

// Generated code from Butter Knife. Do not modify!
public class PindanActivity$$ViewInjector<T extends PindanActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pindan_cart, "field 'cartView'");
    target.cartView = finder.castView(view, R.id.pindan_cart, "field 'cartView'");
    view = finder.findRequiredView(source, R.id.pindan_cart_list, "field 'cartList'");
    target.cartList = finder.castView(view, R.id.pindan_cart_list, "field 'cartList'");
    view = finder.findRequiredView(source, R.id.pindan_lock_cover, "field 'lockedView'");
    // No cast is needed here because lockedView is declared as a plain View.
    target.lockedView = view;
    view = finder.findRequiredView(source, R.id.pindan_btn_unlock, "method 'onUnlockClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onUnlockClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.cartView = null;
    target.cartList = null;
    target.lockedView = null;
  }
}
