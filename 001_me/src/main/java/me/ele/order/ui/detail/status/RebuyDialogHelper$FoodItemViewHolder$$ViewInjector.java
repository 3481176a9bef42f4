/*
 * Assigns the food row holder's name, quantity and price views by id from the source and clears
 * all three in reset; a missing id makes findRequiredView throw.
 */
package me.ele.order.ui.detail.status;

import butterknife.ButterKnife;

import me.ele.R;

public class RebuyDialogHelper$FoodItemViewHolder$$ViewInjector<T extends RebuyDialogHelper$FoodItemViewHolder> implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.contentTV = finder.castView(finder.findRequiredView(source, R.id.food_name, "field 'contentTV'"), R.id.food_name, "field 'contentTV'");
		target.quantityTV = finder.castView(finder.findRequiredView(source, R.id.quantity, "field 'quantityTV'"), R.id.quantity, "field 'quantityTV'");
		target.priceTV = finder.castView(finder.findRequiredView(source, R.id.price, "field 'priceTV'"), R.id.price, "field 'priceTV'");
	}

	@Override
	public void reset(T target) {
		target.contentTV = null;
		target.quantityTV = null;
		target.priceTV = null;
	}
}
