/*
 * Relative layout that fills itself with the empty shop rating layout, whichever constructor
 * creates it.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import me.ele.shopping.R;

public class ShopRateEmptyLayout extends RelativeLayout {

    private Context mContext;

    public ShopRateEmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public ShopRateEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopRateEmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each constructor calls this after super; inflating with a non-null root attaches the views
     * of layout_shop_rated_empty as children of this layout.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_shop_rated_empty, this);
    }
}
