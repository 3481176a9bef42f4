package com.taobao.avplayer.core.component;

public class DWRegister {
  /**
   * 注册Component
   *
   * @param type           type
   * @param componentClass class of {@link DWComponent}
   * @return true if success , false if not
   */
  public static boolean registerComponent(String type, Class<? extends DWComponent> componentClass) {
    // Public entry to the package-private registry. Empty or duplicate input returns false.
    return DWComponentManager.registerComponent(type, componentClass);
  }
}
