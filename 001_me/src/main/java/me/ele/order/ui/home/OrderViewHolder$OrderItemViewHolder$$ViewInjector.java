/*
 * Connects the name, description and quantity views of one food row to an OrderItemViewHolder. The
 * ids are looked up in source as required views and cast to each field's type. reset sets the same
 * three fields back to null.
 */
package me.ele.order.ui.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class OrderViewHolder$OrderItemViewHolder$$ViewInjector<T extends me.ele.order.ui.home.OrderViewHolder.OrderItemViewHolder> implements Injector<T> {

	@Override
	public void inject(Finder finder, T target, Object source) {
		target.name = finder.castView((View) finder.findRequiredView(source,
				R.id.order_item_name, "field 'name'"), R.id.order_item_name,
				"field 'name'");

		target.desc = finder.castView((View) finder.findRequiredView(source,
				R.id.order_item_desc, "field 'desc'"), R.id.order_item_desc,
				"field 'desc'");

		target.size = finder.castView((View) finder.findRequiredView(source,
				R.id.order_item_size, "field 'size'"), R.id.order_item_size,
				"field 'size'");
	}

	/**
	 * Clears exactly the three fields that inject filled.
	 */
	@Override
	public void reset(T target) {
		target.name = null;
		target.desc = null;
		target.size = null;
	}

}
