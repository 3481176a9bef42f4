/*
 * Connects the views of one order list row to the fields of an OrderViewHolder, and clears them
 * again. inject looks up each id in source through the Finder. The id is required, and the quoted
 * field text names the field if the lookup fails. castView converts the found view to the field's
 * declared type. reset sets to null every field that inject assigned. The five order_item ids are
 * collected in a fixed order, so position 0 to 4 in orderItemViews matches order_item0 to
 * order_item4. OrderViewHolder.bindItems depends on that order.
 */
package me.ele.order.ui.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class OrderViewHolder$$ViewInjector<T extends me.ele.order.ui.home.OrderViewHolder> implements Injector<T> {

	@Override
	public void inject(Finder finder, T target, Object source) {
		target.state = finder.castView((View) finder
				.findRequiredView(source, R.id.order_status_name,
						"field 'state'"), R.id.order_status_name,
				"field 'state'");

		target.name = finder.castView((View) finder.findRequiredView(source,
				R.id.restaurant_name, "field 'name'"), R.id.restaurant_name,
				"field 'name'");

		target.remindReply = finder.castView(
				(View) finder.findRequiredView(source, R.id.remind_reply,
						"field 'remindReply'"), R.id.remind_reply,
				"field 'remindReply'");

		target.more = finder.castView((View) finder.findRequiredView(source,
				R.id.more, "field 'more'"), R.id.more, "field 'more'");

		target.cost = finder.castView((View) finder.findRequiredView(source,
				R.id.order_cost, "field 'cost'"), R.id.order_cost, "field 'cost'");

		target.logo = finder.castView((View) finder.findRequiredView(source,
				R.id.order_restaurant_logo, "field 'logo'"),
				R.id.order_restaurant_logo, "field 'logo'");

		target.pindanIcon = finder.castView((View) finder.findRequiredView(
				source, R.id.icon_pindan, "field 'pindanIcon'"),
				R.id.icon_pindan, "field 'pindanIcon'");

		// divider and deleteOrderButton are declared as plain View, so the result of
		// findRequiredView is assigned directly, with no castView step.
		target.divider = (View) finder.findRequiredView(source, R.id.divider,
				"field 'divider'");

		target.deleteOrderButton = (View) finder.findRequiredView(source,
				R.id.button_delete_order, "field 'deleteOrderButton'");

		target.buttonContainer = finder.castView((View) finder
				.findRequiredView(source, R.id.button_container,
						"field 'buttonContainer'"), R.id.button_container,
				"field 'buttonContainer'");

		// List order is significant: bindItems fills slots by index and hides the rest from the
		// current index up, so changing the order here changes which row shows which food item.
		target.orderItemViews = Finder.listOf(
				(View) finder.findRequiredView(source, R.id.order_item0,
						"field 'orderItemViews'"),
				(View) finder.findRequiredView(source, R.id.order_item1,
						"field 'orderItemViews'"),
				(View) finder.findRequiredView(source, R.id.order_item2,
						"field 'orderItemViews'"),
				(View) finder.findRequiredView(source, R.id.order_item3,
						"field 'orderItemViews'"),
				(View) finder.findRequiredView(source, R.id.order_item4,
						"field 'orderItemViews'"));
	}

	/**
	 * Releases the eleven view references set by inject, so the holder no longer points at the
	 * row's views.
	 */
	@Override
	public void reset(T target) {
		target.state = null;
		target.name = null;
		target.remindReply = null;
		target.more = null;
		target.cost = null;
		target.logo = null;
		target.pindanIcon = null;
		target.divider = null;
		target.deleteOrderButton = null;
		target.buttonContainer = null;
		target.orderItemViews = null;
	}

}
