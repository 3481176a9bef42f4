/*
 * Hosts the shop detail page in a pure EMagex activity and tells the tracker that page tracking
 * and view exposure tracking are both on.
 */
package me.ele.shopdetailv2.lmagex;

import com.ralrolia.android.ltracker.ext.ITrackSwitch;

import me.ele.android.emagex.container.EMagexPureActivity;

public class ShopDetailV3Activity extends EMagexPureActivity implements ITrackSwitch {

    @Override
    public boolean isPageTrackEnable() {
        return true;
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        return true;
    }
}
