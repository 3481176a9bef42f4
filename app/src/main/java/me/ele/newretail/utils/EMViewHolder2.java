/*
 * Gives view holders a typed bindData() hook limited to RetailMarker subtypes, which subclasses
 * implement.
 */
package me.ele.newretail.utils;

import android.view.View;

import me.ele.component.widget.EMViewHolder;
import me.ele.newretail.common.RetailMarker;

public abstract class EMViewHolder2<T extends RetailMarker> extends EMViewHolder {
    public abstract void bindData(T t);

    public EMViewHolder2(View view) {
        super(view);
    }
}
