/*
 * Wraps one rider rating detail as a rate list item with a fixed view type and a selection flag
 * kept beside the data.
 */
package me.ele.order.ui.rate.adapter.rider;

import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.ui.rate.adapter.RateItem;

public class RiderRatedItem implements RateItem {

    private OrderRatingDetail rating;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    public RiderRatedItem(OrderRatingDetail rating) {
        this.rating = rating;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public Object getData() {

        // Returns the wrapped rating as given to the constructor, which may be null.
        return rating;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
