/*
 * Shows one FilterCategory as a list row: its icon, name, count, an arrow when it has
 * sub-categories, and its selected state on the row view itself. bind is called per category and
 * overwrites every bound view, so recycled rows keep nothing from the category they showed before.
 */
package me.ele.shopping.ui.restaurant.filter.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.CollectionUtils;
import me.ele.FilterCategory;
import me.ele.ImageLoader;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.base.widget.BaseViewHolder;

public class CategoryView extends BaseViewHolder {

    @InjectView(R.id.category_num)
    protected TextView qty;
    @InjectView(R.id.category_arrow)
    protected ImageView arrow;
    @InjectView(R.id.category_image)
    protected ImageView categoryIcon;
    @InjectView(R.id.category_name)
    protected TextView name;

    public CategoryView(View itemView) {
        super(itemView);
    }

    public void bind(FilterCategory category) {
        // The icon is hidden when there is no image URL, but the load call still runs with that
        // URL at a size of 16.
        categoryIcon.setVisibility(StringUtils.isEmpty(category.getImageUrl()) ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().load(category.getImageUrl()).size(16).into(categoryIcon);
        // INVISIBLE rather than GONE keeps the arrow's space, so names line up whether or not a
        // row has sub-categories.
        arrow.setVisibility(CollectionUtils.isNotEmpty(category.getSubCategories()) ? View.VISIBLE : View.INVISIBLE);
        name.setText(category.getName());
        qty.setText(String.valueOf(category.getCount()));
        itemView.setSelected(category.isSelected());
    }
}
