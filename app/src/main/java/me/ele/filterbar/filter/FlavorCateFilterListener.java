package me.ele.filterbar.filter;

import me.ele.filterbar.filter.model.FlavorCategoryFilter;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;

/**
 * Told when the flavor category filter is shown or clicked and when a main (left) or sub (right)
 * category is picked, with the category's position in its list.
 */
public interface FlavorCateFilterListener {

    void onCategoryExposure(FlavorCateFilterBuilder builder);

    void onCategoryClick(FlavorCateFilterBuilder builder);

    void onLeftCategoryClick(FlavorCateFilterBuilder builder, FlavorCategoryFilter category, int position);

    void onRightCategoryClick(FlavorCateFilterBuilder builder, FlavorCategoryFilter category, int position);
}
