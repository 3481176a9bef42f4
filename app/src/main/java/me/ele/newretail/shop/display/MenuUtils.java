/*
 * Adjusts AndroidX appcompat menu internals through reflection: one method calls a non-public
 * MenuBuilder method on a given menu, the other replaces MenuAdapter's item layout field.
 * Reflection failures are printed and swallowed, so callers get no signal that nothing changed.
 */
package me.ele.newretail.shop.display;

import android.view.Menu;

import androidx.annotation.LayoutRes;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class MenuUtils {
  private static transient IpChange $ipChange;

  // Calls the hidden MenuBuilder#setOptionalIconsVisible so overflow items show their icons.
  public static void setMenuIconsVisible(Menu menu, boolean visible) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8322")) {
      ipChange.ipc$dispatch("8322", new Object[]{menu, Boolean.valueOf(visible)});
      return;
    }
    try {
      Method m = MenuBuilder.class.getDeclaredMethod("setOptionalIconsVisible",
        new Class[]{Boolean.TYPE});
      m.setAccessible(true);
      // The call goes through PrivacyApi.invoke rather than Method.invoke directly. If the menu is
      // not a MenuBuilder, the call fails and is caught below.
      PrivacyApi.invoke(m, menu, visible);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Overrides the static item layout used by MenuAdapter.
  public static void setItemLayoutRes(@LayoutRes int id) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8283")) {
      ipChange.ipc$dispatch("8283", new Object[]{Integer.valueOf(id)});
      return;
    }
    try {
      Field field = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
      field.setAccessible(true);
      // A null target is passed because the field is static, so the new layout applies to every
      // MenuAdapter that reads it afterwards.
      field.set(null, Integer.valueOf(id));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
