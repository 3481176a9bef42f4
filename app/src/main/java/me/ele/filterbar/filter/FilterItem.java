/*
 * Defines what a filter bar entry exposes to its container: identity through key, ids and
 * position, display through name and icon setters, and selected and expanded state. Setters return
 * the item so calls can chain, and clicks go to an OnFilterItemClickListener.
 */
package me.ele.filterbar.filter;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import me.ele.component.badge.BadgeStyle;

public interface FilterItem {

    int getPosition();

    CharSequence getName();

    Drawable getIcon();

    FilterItem setName(CharSequence name);

    FilterItem setIconSpec(BadgeStyle spec);

    FilterItem setIconResId(@DrawableRes int resId);

    FilterItem setIcon(Drawable icon);

    FilterItem setIconUrl(String iconUrl);

    FilterItem setClickListener(OnFilterItemClickListener clickListener);

    FilterItem setSelected(boolean selected);

    boolean isSelected();

    FilterItem setExpanded(boolean expanded);

    boolean isExpanded();

    String getFilterKey();

    String[] getIds();

    boolean isNewBadgeShown();

    void setNewBadgeShown(boolean newBadgeShown);

    FilterItem setTag(String tag);

    FilterItem setHint(String hint);

    interface OnFilterItemClickListener {

        /**
         * Return true when the click is handled; FilterItemImpl.performClick passes this value
         * back to its caller.
         */
        boolean onFilterItemClick(FilterItem item);

    }

}
