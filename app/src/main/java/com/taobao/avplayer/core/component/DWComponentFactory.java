/*
 * Builds a DWComponent by reflection from a class, a context, an interactive object and a screen
 * type. It returns null instead of throwing when an input is missing, the class has no matching
 * public constructor, or construction fails.
 */
package com.taobao.avplayer.core.component;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.lang.reflect.Constructor;

public class DWComponentFactory {

  public static DWComponent newInstance(Class<? extends DWComponent> cls, DWContext context, DWInteractiveObject dwInteractiveObject , DWVideoScreenType dwVideoScreenType) {
    if (cls == null || context == null || dwInteractiveObject == null) {
      DWLogUtils.e("[DWComponentFactory] class is null");
      return null;
    }
    try {
      // The parameter is already typed as a DWComponent subclass, so this check only rejects
      // classes that reach here through unchecked casts.
      if (!DWComponent.class.isAssignableFrom(cls)) {
        return null;
      }
      DWComponent component = null;
      Constructor<?>[] cons = cls.getConstructors();
      int len = cons.length;
      if (len <= 0) {
        return null;
      }
      // 查找 (DWContext, DWInteractiveObject, DWVideoScreenType) 形式的构造函数
      for (int i = 0; i < len; i++) {
        Constructor<?> con = cons[i];
        Class<?>[] types = con.getParameterTypes();
        if (types != null && types.length == 3) {
          // The check runs from parameter type to argument class, so a constructor whose
          // parameters are supertypes of these classes also matches. A parameter declared as
          // Object is one example. The first match in the order returned by getConstructors wins.
          if (types[0].isAssignableFrom(DWContext.class) && types[1].isAssignableFrom(DWInteractiveObject.class)
                  && types[2].isAssignableFrom(DWVideoScreenType.class)) {
            // A null screen type is passed to the constructor unchanged. Any reflection or
            // constructor exception lands in the catch below and ends in a null result.
            component = cls.getConstructor(types[0], types[1], types[2]).newInstance(context, dwInteractiveObject, dwVideoScreenType);
            break;
          }
        }
      }
      return component;
    } catch (Exception e) {
      // The stack trace is logged only in debuggable builds. Release builds fail silently.
      if (DWSystemUtils.isApkDebuggable()) {
        DWLogUtils.e(DWLogUtils.getStackTrace(e));
      }

    }
    return null;
  }

}
