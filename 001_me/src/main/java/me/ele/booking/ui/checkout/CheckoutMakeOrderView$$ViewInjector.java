/*
 * Assigns the three views of CheckoutMakeOrderView found by id in source, and reset clears them.
 */
package me.ele.booking.ui.checkout;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class CheckoutMakeOrderView$$ViewInjector<T extends CheckoutMakeOrderView>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field name if the id is missing, and castView
    // converts the found View to the field's type; makeOrderView stays a plain View.
    target.summaryView = finder.castView(finder.<View>findRequiredView(source, R.id.summary, "field 'summaryView'"), R.id.summary, "field 'summaryView'");
    target.discountFeeView = finder.castView(finder.<View>findRequiredView(source, R.id.discount_fee, "field 'discountFeeView'"), R.id.discount_fee, "field 'discountFeeView'");
    target.makeOrderView = finder.findRequiredView(source, R.id.confirm, "field 'makeOrderView'");
  }

  @Override public void reset(T target) {
    target.summaryView = null;
    target.discountFeeView = null;
    target.makeOrderView = null;
  }
}
