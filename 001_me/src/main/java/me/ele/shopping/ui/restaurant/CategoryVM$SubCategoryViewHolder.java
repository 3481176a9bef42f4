/*
 * Holds one row of the subcategory list, bound to a SubCategoryItemViewModel; a tap makes its
 * subcategory the owner's selection and sends the resulting filter out.
 */
package me.ele.shopping.ui.restaurant;

import android.databinding.DataBindingUtil;
import android.view.View;

import butterknife.OnClick;

import me.ele.R;
import me.ele.SubCategory;
import me.ele.SubCategoryItemBinding;
import me.ele.base.widget.BaseViewHolder;

public final class CategoryVM$SubCategoryViewHolder extends BaseViewHolder {

    private SubCategory subCategory;
    final CategoryVM owner;
    private SubCategoryItemViewModel itemViewModel;

    public CategoryVM$SubCategoryViewHolder(CategoryVM categoryVM, View itemView) {
        super(itemView);
        owner = categoryVM;
        SubCategoryItemBinding binding = DataBindingUtil.bind(itemView);
        this.itemViewModel = new SubCategoryItemViewModel(binding);
        binding.setViewModel(itemViewModel);
    }

    public void bind(SubCategory subCategory) {
        this.subCategory = subCategory;
        this.itemViewModel.bind(subCategory);
    }

    @OnClick(R.id.item_sub_category_layout)
    public void click() {
        // 取消子分类全部选中
        for (SubCategory subCat : owner.selectedCategory.getSubCategories()) {
            subCat.setSelected(false);
        }

        owner.selectedSubCategory = subCategory;
        owner.setSelectedIds(subCategory.getId());
        subCategory.setSelected(true);
        owner.subCategoryAdapter.notifyDataSetChanged();
        // The name is sent with the "全部" text removed, and the listener is told only after the
        // filter has gone out.
        owner.dispatchCategoryFilter(owner.stripAllLabel(subCategory.getName()));
        owner.listener.onCategoryChanged();
    }
}
