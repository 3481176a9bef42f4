/*
 * Lets the nav bar hide only while AliNetworkAdapter reports air grey enabled; showing is never
 * refused.
 */
package me.ele.pha.shell.handler;

import android.taobao.windvane.extra.uc.AliNetworkAdapter;

import me.ele.pha.bridge.NavBarStateProvider;

public class AirGreyHandler implements NavBarStateProvider {

    @Override
    public boolean canHide() {
        return AliNetworkAdapter.isEnableAirGrey();
    }

    @Override
    public boolean canShow() {
        return true;
    }
}
