/*
 * Contract for drawing filter items: a renderer is initialized with a FilterBuilder, and each
 * ItemView exposes its FilterItem plus setters for title, icon and checked or checkable state.
 */
package me.ele.filterbar.filter;

import android.graphics.drawable.Drawable;

public interface FilterItemRenderer {

    void initialize(FilterBuilder builder);

    interface ItemView {

        FilterItem getItemData();

        void setTitle(CharSequence text);

        void setIcon(String iconName);

        void setIcon(Drawable icon);

        void setChecked(boolean checked);

        void setCheckable(boolean checkable);

        void initialize(FilterItem itemData);
    }
}
