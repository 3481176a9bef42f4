/*
 * Fills one right-pane row with a sub-category's name, count and selection state.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Category;

class SubCategoryView extends BaseViewHolder {
    @BindView(R.id.sub_category_name)
    protected TextView name;

    @BindView(R.id.sub_category_num)
    protected TextView qty;

    public SubCategoryView(View view) {
        super(view);
    }

    public void bindSubCategory(Category.SubCategory subCategory) {
        name.setText(subCategory.getName());
        // Only the name view takes the selected state, whereas CategoryView marks the whole row.
        name.setSelected(subCategory.isSelected());
        qty.setText(subCategory.getCount());
    }
}
