/*
 * Fills one subcategory row with its name and count, and marks the name view selected when the
 * subcategory is chosen.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.shopping.biz.model.Category.SubCategory;
import me.ele.R;
import me.ele.component.widget.BaseViewHolder;

class SubCategoryView extends BaseViewHolder {

    @BindView(R.id.tvShoppingDiscountPrice)
    protected TextView name;

    @BindView(R.id.tvShoppingGotoPay)
    protected TextView qty;

    public SubCategoryView(View view) {
        super(view);
    }

    public void bind(SubCategory subCategory) {
        name.setText(subCategory.getName());
        // Only the name view carries the selected state, not the whole row.
        name.setSelected(subCategory.isSelected());
        qty.setText(subCategory.getCount());
    }
}
