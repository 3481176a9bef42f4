/*
 * Builds the centered horizontal header row above the shop list by inflating its layout into
 * itself.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import me.ele.DisplayUtils;
import me.ele.shopping.R;

public class ShopListHeadView extends LinearLayout {

    public ShopListHeadView(Context context) {
        this(context, null);
    }

    public ShopListHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopListHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_home_shop_list_heder, this);
        // 14dp padding above and 2dp below, with none on the sides.
        setPadding(0, DisplayUtils.dp2px(14.0F), 0, DisplayUtils.dp2px(2.0F));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
