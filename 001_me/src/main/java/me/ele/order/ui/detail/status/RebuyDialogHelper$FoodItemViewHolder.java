/*
 * Base holder for one food row: the constructor binds the three text views from the row view, and
 * each subclass fills them from a data object in bind.
 */
package me.ele.order.ui.detail.status;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.R;
import me.ele.omniknight.ViewBinder;

abstract class RebuyDialogHelper$FoodItemViewHolder {

	@InjectView(R.id.food_name)
	protected TextView contentTV;

	@InjectView(R.id.quantity)
	protected TextView quantityTV;

	@InjectView(R.id.price)
	protected TextView priceTV;

	public RebuyDialogHelper$FoodItemViewHolder(View view) {
		ViewBinder.bind(this, view);
	}

	/**
	 * Takes Object, so each subclass casts to the row type it expects.
	 */
	public abstract void bind(Object data);

}
