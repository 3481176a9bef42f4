/*
 * Declares callbacks for favor, share and general view clicks, plus a retry request.
 */
package me.ele.newretail.shop.favor;

import android.view.View;

public interface ShopClickHandler {
    void onFavorViewClick(View view);

    void onRetry();

    void onShareViewClick(View view);

    void onViewClick(View view);
}
