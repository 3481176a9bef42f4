/*
 * Contract for a view that shows a shop's favored state and exposes that view and its context.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;
import android.view.View;

public interface FavorView {
    void setFavored(boolean isFavor);

    View getFavorView();

    Context getContext();

}
