/*
 * Fills one left-pane row from a Category, setting its icon, arrow, name, count and selection
 * highlight.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ListUtils;
import me.ele.FilterKeyUtils;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Category;

public class CategoryView extends BaseViewHolder {
    @BindView(R.id.category_image)
    protected ImageView categoryIcon;

    @BindView(R.id.category_arrow)
    protected ImageView arrow;

    @BindView(R.id.category_name)
    protected TextView name;

    @BindView(R.id.category_num)
    protected TextView qty;

    public CategoryView(View itemView) {
        super(itemView);
    }

    public void bindCategory(Category category) {
        // The icon is hidden when the image URL is empty, but the load is still requested with
        // that URL.
        this.categoryIcon.setVisibility(FilterKeyUtils.isEmpty(category.getImageUrl()) ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().load(category.getImageUrl()).into(categoryIcon);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout for categories without
        // sub-categories.
        arrow.setVisibility(!ListUtils.isNotEmpty(category.getSubCategories()) ? View.INVISIBLE : View.VISIBLE);
        name.setText(category.getName());
        qty.setText(category.getCount());
        // The whole row reflects the model's flag, which restoreSelection and the click handler
        // set.
        itemView.setSelected(category.isSelected());
    }
}
