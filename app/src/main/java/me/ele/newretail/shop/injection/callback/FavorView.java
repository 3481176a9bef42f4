/*
 * A view with a favored state that callers can set, plus its context and its favor view.
 */
package me.ele.newretail.shop.injection.callback;

import android.content.Context;
import android.view.View;

public interface FavorView {
    Context getContext();

    View getFavorView();

    void setFavored(boolean favored);
}
