/*
 * Fills one row of the shop category filter list from a Category. The row shows an icon only when
 * an image URL exists, an arrow only when subcategories exist, and the name and count, and it
 * marks itself selected when the category is.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.shopping.biz.model.Category;
import me.ele.CollectionUtils;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.BaseViewHolder;

public class CategoryView extends BaseViewHolder {

    @BindView(R.id.at_circularProgress)
    protected TextView qty;

    @BindView(R.id.base_toolbar)
    protected ImageView arrow;

    @BindView(R.id.error_notice_text)
    protected ImageView categoryIcon;

    @BindView(me.ele.shopping.R.id.action_bar_root)
    protected TextView name;

    public CategoryView(View view) {
        super(view);
    }

    public void bind(Category category) {
        // The image load below still runs when the URL is empty, so only this visibility call
        // hides the icon.
        categoryIcon.setVisibility(StringUtils.isEmpty(category.getImageUrl()) ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().load(category.getImageUrl()).into(categoryIcon);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout for rows without
        // subcategories.
        arrow.setVisibility(CollectionUtils.isNotEmpty(category.getSubCategories()) ? View.VISIBLE : View.INVISIBLE);
        name.setText(category.getName());
        qty.setText(category.getCount());
        // The selected state goes on the whole row view rather than on one child.
        itemView.setSelected(category.isSelected());
    }
}
