/*
 * Holds one row of the category list. It binds the row layout to a LocationCallbackImpl view
 * model, and on a tap it updates the selection state shared on its owning CategoryVM and tells the
 * owner's two adapters to redraw.
 */
package me.ele.shopping.ui.restaurant;

import android.databinding.DataBindingUtil;
import android.view.View;

import butterknife.OnClick;

import me.ele.shopping.biz.model.Category;
import me.ele.CategoryItemBinding;
import me.ele.CollectionUtils;
import me.ele.R;
import me.ele.base.widget.BaseViewHolder;

public final class CategoryVM$CategoryViewHolder extends BaseViewHolder {

    private Category category;
    private LocationCallbackImpl itemViewModel;
    final CategoryVM owner;

    public CategoryVM$CategoryViewHolder(CategoryVM categoryVM, View itemView) {
        super(itemView);

        owner  = categoryVM;
        CategoryItemBinding binding = DataBindingUtil.bind(itemView);
        this.itemViewModel = new LocationCallbackImpl(binding);
        binding.setViewModel(itemViewModel);
    }

    public void bind(Category category) {
        this.category = category;
        this.itemViewModel.bind(category);
    }

    @OnClick(R.id.item_category_layout)
    public void click() {
        // 没有子分类列表
        if (CollectionUtils.isEmpty(category.getSubCategories())) {
            // A category with no subcategories is a final choice, so its ids become the selection
            // and the filter is sent out right away.
            owner.setSelectedIds(category.getIds());
            owner.dispatchCategoryFilter(category.getName());
            owner.selectedCategory = category;
        }

        // Runs only when the tapped category is not the owner's current one: the old row is
        // unselected and redrawn by its list index, the new one is marked and redrawn, and the
        // subcategory list is refreshed for the new selection.
        if (owner.selectedCategory != category) {
            if (owner.selectedCategory != null) {
                owner.selectedCategory.setSelected(false);
                owner.categoryAdapter.notifyItemChanged(owner.categories.indexOf(owner.selectedCategory));
            }
            category.setSelected(true);
            owner.categoryAdapter.notifyItemChanged(owner.categories.indexOf(category));
            owner.selectedCategory = category;
            owner.subCategoryAdapter.notifyDataSetChanged();
        }

    }
}
