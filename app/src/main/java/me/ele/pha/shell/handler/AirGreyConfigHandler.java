/*
 * Reports the air-grey switch to the PHA bridge by asking the WindVane network adapter, and
 * declares the feature on by default.
 */
package me.ele.pha.shell.handler;

import android.taobao.windvane.extra.uc.AliNetworkAdapter;

import me.ele.pha.bridge.PhaAirGreyHandler;

public class AirGreyConfigHandler implements PhaAirGreyHandler {

  @Override
  public boolean isAirGreyEnabled() {
    return AliNetworkAdapter.isEnableAirGrey();
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }
}
