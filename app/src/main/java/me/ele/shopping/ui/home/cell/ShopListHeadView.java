/*
 * A FrameLayout that inflates the sp_home_shop_list_heder layout into itself and adds top and
 * bottom padding; the shorter constructors chain to the three-argument one, so that setup runs
 * once.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.DensityUtils;
import me.ele.shopping.R;

public class ShopListHeadView extends FrameLayout {
    public ShopListHeadView(Context context) {
        this(context, null);
        InstantFixClassMap.get(3224, 16306);
    }

    public ShopListHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(3224, 16307);
    }

    public ShopListHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(3224, 16308);
        inflate(getContext(), R.layout.sp_home_shop_list_heder, this);
        // 16dp top and 6dp bottom, converted to pixels for the screen density; sides stay
        // unpadded.
        setPadding(0, DensityUtils.dp2px(16.0f), 0, DensityUtils.dp2px(6.0f));
    }
}
