/*
 * Debounced click listener that toggles the activity's discount helper open. It then records a
 * tracked click carrying the restaurant id and fixed parameters.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import android.support.v4.util.ArrayMap;
import android.view.View;

import java.util.Map;

import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.SpmTracker;

public class ShopDetailActivity$25 extends DebouncedClickListener {
    public final ShopDetailActivity this$0;

    public ShopDetailActivity$25(ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSingleClick(View v) {
        this.this$0.vDiscountHelper.toggle(true);
        Map<String, String> params = new ArrayMap<>();
        params.put("gandalf_id", "106786");
        params.put("from", "0");
        params.put("restaurant_id", this.this$0.restaurantId);
        // A new spm provider is created for each click and supplies this event's c and d segments.
        SpmTracker.trackClick("Button-ToFullReductionPage", params, new ShopDetailActivity$25$1(this));
    }
}
