package me.ele.component.widget;

import android.view.View;

/**
 * Base of the app's list item holders: an {@link EMViewHolder} for one item view.
 */
public class BaseViewHolder extends EMViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
