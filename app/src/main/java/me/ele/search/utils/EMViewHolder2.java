/*
 * Adds a typed bind step to EMViewHolder, so subclasses fill their views from one SearchItem
 * subtype.
 */
package me.ele.search.utils;

import android.view.View;

import me.ele.component.widget.EMViewHolder;

public abstract class EMViewHolder2<T extends SearchItem> extends EMViewHolder {
    public EMViewHolder2(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
