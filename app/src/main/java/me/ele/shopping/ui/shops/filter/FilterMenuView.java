/*
 * Views that show the sort options held by a FilterController. MenuItemView is one checkable menu
 * entry with its data, an icon from a URL or a drawable, and a title.
 */
package me.ele.shopping.ui.shops.filter;

import android.graphics.drawable.Drawable;

public interface FilterMenuView {

    void bindSortOption(FilterController filterData);

    public interface MenuItemView {

        void setItemData(FilterOption item);

        FilterOption getItemData();

        void setCheckable(boolean checkable);

        void setChecked(boolean checked);

        void setIcon(String imgUrl);

        void setIcon(Drawable icon);

        void setTitle(CharSequence title);
    }
}
