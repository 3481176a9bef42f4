/*
 * Receives new header data and theme mode changes for the navigator.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import me.ele.shopdetailv2.header.model.StoreHeaderModel;

public interface UpdateListener2 {
    void onDataUpdate(StoreHeaderModel headerModel);

    void onModeUpdate(NavigatorIconResources.Theme2 mode);
}
