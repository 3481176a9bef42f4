/*
 * Base holder for views bound to one Marker2 subtype; subclasses implement bind, and both
 * constructors pass through to EMViewHolder.
 */
package me.ele.shopping.utils;

import android.view.View;

import me.ele.component.widget.EMViewHolder;

public abstract class EMViewHolder2<T extends Marker2> extends EMViewHolder {

    public EMViewHolder2(View view, boolean bindClick) {
        super(view, bindClick);
    }

    public EMViewHolder2(View view) {
        super(view);
    }

    public abstract void bind(T t);
}
