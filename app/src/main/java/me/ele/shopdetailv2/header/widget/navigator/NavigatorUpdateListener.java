/*
 * Callbacks that push a new Theme2 mode or fresh header data to the navigator.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import me.ele.shopdetailv2.header.model.HeaderData;

public interface NavigatorUpdateListener {
    void onModeUpdate(NavigatorIconResources.Theme2 theme);

    void onDataUpdate(HeaderData headerData);
}
