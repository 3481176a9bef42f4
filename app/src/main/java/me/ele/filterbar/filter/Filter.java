/*
 * Contract for one selectable filter item, covering its display data, key and ids, state flags and
 * click callback. Most setters return the Filter itself so calls can chain.
 */
package me.ele.filterbar.filter;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import me.ele.component.l.CornerMark;

public interface Filter {

    interface OnFilterItemClickListener {

        /**
         * Receives the clicked item itself and returns a boolean to whatever dispatches the click.
         */
        boolean onFilterItemClick(Filter filter);

    }

    int getId2();

    Filter setIconRes(@DrawableRes int resId);

    Filter setDrawable(Drawable drawable);

    Drawable getDrawable();

    Filter setTitle(CharSequence title);

    CharSequence getTitle();

    Filter setSubtitle(String subtitle);

    String getFilterKey();

    boolean isSelected();

    String[] getIds();

    Filter setSelected(boolean selected);

    boolean isNew();

    void setNew(boolean isNew);

    boolean isHighlighted();

    // sets the highlight state; pinned items are handled by the builder as a single choice
    Filter updateSelection(boolean withAnimation);

    Filter setIconSpec(CornerMark spec);

    Filter setClickListener(OnFilterItemClickListener listener);

}
