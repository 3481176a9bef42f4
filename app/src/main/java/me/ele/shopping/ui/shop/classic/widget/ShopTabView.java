/*
 * A horizontal, centred tab label whose layout holds a tip view, and which can report how much
 * width that tip takes up beyond the title.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class ShopTabView extends LinearLayout {

    @BindView(R.id.tip)
    TextView vTip;

    public ShopTabView(Context context) {
        this(context, null);
    }

    public ShopTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.sp_shop_info_indicator, this);
        ViewInjector.inject(this);
    }

    /**
     * Returns the tip's width plus its left margin; the width is 0 before layout. The tip's layout
     * params must be margin params, or the cast fails.
     */
    public int getExceptTitleViewWidth() {
        int width = vTip.getWidth();
        width += ((MarginLayoutParams) vTip.getLayoutParams()).leftMargin;
        return width;
    }

}
