/*
 * Binds the cell's title, its purchase view and its three discount views, and unbind clears them.
 * The discount views go into an array in id order 0, 1, 2. FavourableDiscountCell reads
 * vDiscountViews from 0 to 2 and treats index 0 and 2 as the ends when setting corners, so the id
 * order decides which view counts as first and which as last. All lookups are required, and a
 * missing id fails at construction.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.shopping.widget.FavourableDiscountView;
import me.ele.shopping.widget.FavourablePurchaseView;

public class FavourableDiscountCell_ViewBinding implements Unbinder {
    private FavourableDiscountCell target;

    public FavourableDiscountCell_ViewBinding(FavourableDiscountCell target) {
        this(target, target);
    }

    public FavourableDiscountCell_ViewBinding(FavourableDiscountCell target, View source) {
        this.target = target;
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
        target.vPurchaseView = Utils.findRequiredViewAsType(source, R.id.vv_purchase, "field 'vPurchaseView'", FavourablePurchaseView.class);
        target.vDiscountViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.v_discount_0, "field 'vDiscountViews'", FavourableDiscountView.class), Utils.findRequiredViewAsType(source, R.id.v_discount_1, "field 'vDiscountViews'", FavourableDiscountView.class), Utils.findRequiredViewAsType(source, R.id.v_discount_2, "field 'vDiscountViews'", FavourableDiscountView.class));
    }

    @Override
    public void unbind() {
        FavourableDiscountCell target = this.target;
        if (target == null) {
            // Repeated unbind throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vTitle = null;
        target.vPurchaseView = null;
        target.vDiscountViews = null;
    }
}
