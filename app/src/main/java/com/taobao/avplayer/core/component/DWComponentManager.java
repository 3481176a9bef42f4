/*
 * Keeps one registry, shared by the whole process, that maps a type name to a component class.
 * registerComponent fills it and getComponentByType reads it.
 */
package com.taobao.avplayer.core.component;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DWComponentManager {

  /**
   * This is a plain static HashMap with no synchronization. Lookup of an unregistered name returns
   * null.
   */
  private static Map<String , Class<? extends DWComponent>> mClazz = new HashMap<String, Class<? extends DWComponent>>();

  public static Class<? extends DWComponent> getComponentByType(String name) {
    return mClazz.get(name);
  }

  static boolean registerComponent(String type, Class<? extends DWComponent> componentClass) {
    if(TextUtils.isEmpty(type) || componentClass == null) {
      return false;
    }
    // The first registration of a type wins. A duplicate returns false and does not replace the
    // stored class.
    if(mClazz.containsKey(type)) {
      return false;
    }
    mClazz.put(type,componentClass);
    return true;
  }
}
