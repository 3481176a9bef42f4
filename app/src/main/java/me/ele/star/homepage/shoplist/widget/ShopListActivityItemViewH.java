/*
 * Activity tile that returns the same horizontal layout id the base class already uses, so it
 * behaves exactly like BaseShopListActivityItemView.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.star.homepage.R;

public class ShopListActivityItemViewH extends BaseShopListActivityItemView {

    public ShopListActivityItemViewH(Context context, int position) {
        super(context, position);
    }

    public ShopListActivityItemViewH(Context context) {
        super(context);
    }

    public ShopListActivityItemViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read from the base constructor before this class's fields are set.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.starhomepage_shoplist_activity_item_view_h;
    }
}
