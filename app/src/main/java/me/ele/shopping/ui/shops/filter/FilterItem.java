/*
 * Describes a filter entry as the panel sees it. Setters return the item for chaining. Two states
 * are kept apart, as FilterOption implements them: isSelected for the group-level flag set by
 * setSelected, and isChecked for the choice made through select.
 */
package me.ele.shopping.ui.shops.filter;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import me.ele.IconSpec;

public interface FilterItem {
    FilterItem setIconRes(@DrawableRes int resId);

    FilterItem setIcon(Drawable icon);

    FilterItem setIconSpec(IconSpec spec);

    FilterItem setSelected(boolean selected);

    void setNewIcon(boolean newIcon);

    FilterItem setKey(String key);

    FilterItem select(boolean selected);

    FilterItem setListener(FilterItemListener listener);

    FilterItem setTitle(CharSequence title);

    int getId();

    Drawable getIcon();

    CharSequence getRangeText();

    /**
     * @see #isChecked()
     */
    boolean isSelected();

    boolean isChecked();

    boolean isNewIcon();

    public interface FilterItemListener {
        boolean shouldSelect(FilterItem option);
    }

}
