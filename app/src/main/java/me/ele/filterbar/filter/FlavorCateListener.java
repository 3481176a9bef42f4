/*
 * Callbacks the owner of a FlavorCateFilterBuilder receives when the flavor category panel is
 * shown or hidden, and when an item on a given tab is selected or reset.
 */
package me.ele.filterbar.filter;

import me.ele.filterbar.filter.model.FlavorCategoryFilter;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;

public interface FlavorCateListener {

    void onFlavorCateShown(FlavorCateFilterBuilder builder);

    void onFlavorCateItemSelected(FlavorCateFilterBuilder builder, FlavorCategoryFilter item, int tabPositon);

    void onFlavorCateItemReset(FlavorCateFilterBuilder builder, FlavorCategoryFilter item, int tabPositon);

    void onFlavorCateHidden(FlavorCateFilterBuilder builder);

}
