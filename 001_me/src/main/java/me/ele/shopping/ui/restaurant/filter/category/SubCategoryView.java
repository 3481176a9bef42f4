/*
 * Shows one FilterSubCategory as a row with its name and count. Selection is shown on the name
 * view rather than the row, and bind overwrites both views on each call.
 */
package me.ele.shopping.ui.restaurant.filter.category;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.FilterSubCategory;
import me.ele.R;
import me.ele.base.widget.BaseViewHolder;

class SubCategoryView extends BaseViewHolder {

    @InjectView(R.id.sub_category_num)
    protected TextView qty;
    @InjectView(R.id.sub_category_name)
    protected TextView name;

    public SubCategoryView(View itemView) {
        super(itemView);
    }

    public void bind(FilterSubCategory subCategory) {
        name.setText(subCategory.getName());
        // Only the name view carries the selected state, so the count never shows it.
        name.setSelected(subCategory.isSelected());
        qty.setText(String.valueOf(subCategory.getCount()));
    }
}
