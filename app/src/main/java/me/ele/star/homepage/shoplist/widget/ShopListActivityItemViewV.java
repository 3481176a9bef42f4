/*
 * Activity tile that differs from the base only by inflating the vertical layout. That layout must
 * hold the same title, subtitle and picture ids the base constructor looks up.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.star.homepage.R;

public class ShopListActivityItemViewV extends BaseShopListActivityItemView {
    public ShopListActivityItemViewV(Context context, int position) {
        super(context, position);
    }

    public ShopListActivityItemViewV(Context context) {
        super(context);
    }

    public ShopListActivityItemViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called during the base constructor, so it returns a fixed id without touching instance
     * state.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.starhomepage_shoplist_activity_item_view_v;
    }
}
