package me.ele.filterbar.filter;

import android.graphics.drawable.Drawable;

/**
 * A filter bar view that shows the items of a {@link FilterBuilder}, and the view of one item.
 */
public interface FilterItemContract {

    void initialize(FilterBuilder builder);

    interface FilterItemView {

        void initialize(FilterItemImpl itemData);

        FilterItemImpl getItemData();

        void setTitle(CharSequence title);

        void setCheckable(boolean checkable);

        void setChecked(boolean checked);

        void setIcon(Drawable icon);

        void setIcon(String iconUrl);
    }
}
