/*
 * Adapter entry for the food section: it always reports the food view type and carries an order's
 * rating detail as its data.
 */
package me.ele.order.ui.rate.adapter.food;

import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.ui.rate.adapter.RateAdapter;
import me.ele.order.ui.rate.adapter.RateItem;

public class FoodRateItem implements RateItem {
    private OrderRatingDetail data;

    public FoodRateItem(OrderRatingDetail data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return RateAdapter.VIEW_TYPE_FOOD;
    }

    @Override
    public Object getData() {
        return data;
    }
}
