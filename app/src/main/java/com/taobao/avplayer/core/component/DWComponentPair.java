/*
 * Holds up to three components, one per screen type, and selects one of them for a given type.
 */
package com.taobao.avplayer.core.component;

import com.taobao.avplayer.DWVideoScreenType;

public class DWComponentPair {
  public DWComponent normalScreenComponent;
  public DWComponent landscapeFullScreenComponent;
  public DWComponent portraitFullScreenComponent;
  public DWComponentPair() {
  }

  public DWComponent getComponent(DWVideoScreenType screenType) {
    if(screenType == DWVideoScreenType.NORMAL) {
      return normalScreenComponent;
    }else if(screenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
      return portraitFullScreenComponent;
    }
    // Any type other than NORMAL or PORTRAIT_FULL_SCREEN falls through to here, including null.
    // Those cases all get the landscape component.
    return landscapeFullScreenComponent;
  }
}
