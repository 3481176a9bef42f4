/*
 * Text view for a single discount tag inside HomeCellDiscountContainer, with horizontal padding of
 * ShopTag.HORIZONTAL_PADDING, none vertically, and 12 sp text.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import me.ele.shopping.biz.model.ShopTag;

public class HomeShopCellDiscountView extends AppCompatTextView {

    public HomeShopCellDiscountView(Context context) {
        this(context, null);
    }

    public HomeShopCellDiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeShopCellDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(ShopTag.HORIZONTAL_PADDING, 0, ShopTag.HORIZONTAL_PADDING, 0);
        // The one-argument setTextSize uses scaled sp units.
        setTextSize(12);
    }
}
