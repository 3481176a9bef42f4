/*
 * Fills a food row holder's three text fields from its row view and fails if any required view is
 * missing. unbind nulls the fields again, and a second unbind throws because the first one clears
 * the holder reference. No click handlers are attached.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class PindanCartAdapter$FoodViewHolder_ViewBinding implements Unbinder {
    private PindanCartAdapter.FoodViewHolder holder;

    @UiThread
    public PindanCartAdapter$FoodViewHolder_ViewBinding(PindanCartAdapter.FoodViewHolder holder,
                                                        View source) {
        this.holder = holder;

        // Each lookup checks that the view exists and that it is a TextView, so a layout that
        // swaps the widget type fails here at bind time.
        holder.mFoodName = Utils.findRequiredViewAsType(source, R.id.food_name,
            "field 'mFoodName'",
            TextView.class);
        holder.mQuantity = Utils.findRequiredViewAsType(source, R.id.quantity,
            "field 'mQuantity'",
            TextView.class);
        holder.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price,
            "field 'mTotalPrice'",
            TextView.class);
    }

    @CallSuper
    public void unbind() {
        PindanCartAdapter.FoodViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;

            holder.mFoodName = null;
            holder.mQuantity = null;
            holder.mTotalPrice = null;
        }
    }
}
