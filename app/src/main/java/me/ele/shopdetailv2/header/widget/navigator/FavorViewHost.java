/*
 * Host of the favourite toggle: supplies context and view, and accepts favoured state.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;
import android.view.View;

public interface FavorViewHost {
    Context getContext();

    void setFavored(boolean favored);

    View getFavorView();
}
