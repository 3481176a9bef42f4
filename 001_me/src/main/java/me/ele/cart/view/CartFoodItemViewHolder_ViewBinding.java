/*
 * Binds the five views of CartFoodItemViewHolder by id from the inflated row and clears them on
 * unbind. The constructor looks up each id and casts the view to the field's type, so a layout
 * missing an id or holding a different view type fails during binding. unbind nulls the fields and
 * the holder reference, and a second call throws.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;
import me.ele.cart.view.widget.FoodNameView;
import me.ele.component.widget.NumTextView;

public class CartFoodItemViewHolder_ViewBinding<T extends CartFoodItemViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T holder;

    static {
        ReportUtil.addClassCallTime(-46237722);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CartFoodItemViewHolder_ViewBinding(T holder, View source) {
        this.holder = holder;

        // Each lookup names its field in the message, so a missing or wrongly typed view is
        // reported by field name.
        holder.nameView = Utils.findRequiredViewAsType(source, R.id.cart_item_food_name, "field 'nameView'", FoodNameView.class);
        holder.saleInfoView = Utils.findRequiredViewAsType(source, R.id.cart_item_food_sale_info, "field 'saleInfoView'", TextView.class);
        holder.specContainer = Utils.findRequiredViewAsType(source, R.id.cart_item_food_spec_layout, "field 'specContainer'", LinearLayout.class);
        holder.priceView = Utils.findRequiredViewAsType(source, R.id.cart_item_food_price, "field 'priceView'", NumTextView.class);
        holder.foodOperationView = Utils.findRequiredViewAsType(source, R.id.cart_item_food_operator, "field 'foodOperationView'", FoodOperationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            holder.nameView = null;
            holder.saleInfoView = null;
            holder.specContainer = null;
            holder.priceView = null;
            holder.foodOperationView = null;

            // Clearing the holder reference marks the binding as released; the null check above
            // relies on this to detect a repeated unbind.
            this.holder = null;
        }
    }
}
