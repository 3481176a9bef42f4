/*
 * Item view state built from a view alone that starts unselected.
 */
package me.ele.cartv2.event;

import android.view.View;

public class PlainItemViewState extends ItemViewState {

    public PlainItemViewState(View view) {
        super(view, false);
    }
}
