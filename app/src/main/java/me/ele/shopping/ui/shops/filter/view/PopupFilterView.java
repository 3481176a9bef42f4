/*
 * A LinearLayout that fills the FilterMenuView role, with each constructor chaining to the
 * three-argument form and sort-option binding left empty.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.ele.shopping.ui.shops.filter.FilterController;
import me.ele.shopping.ui.shops.filter.FilterMenuView;

/**
 * 弹出式菜单的容器视图。
 * <p>
 * 分组视图由 {@link PopupFilterPresenter} 添加。
 * </p>
 */

public class PopupFilterView extends LinearLayout implements FilterMenuView {

    /**
     * Code creation passes null attributes down the chain.
     */
    public PopupFilterView(Context context) {
        this(context, null);
    }

    /**
     * Zero means no default style attribute is applied.
     */
    public PopupFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The source's sort option is ignored, so this view never reflects it.
     */
    @Override
    public void bindSortOption(FilterController source) {
        // do nothing.
    }
}
