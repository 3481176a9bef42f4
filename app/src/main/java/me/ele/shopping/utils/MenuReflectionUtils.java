/*
 * Reaches into non-public support-library menu internals by reflection. Any failure, such as a
 * missing member or a menu that is not a MenuBuilder, is printed and otherwise ignored.
 */
package me.ele.shopping.utils;

import android.support.annotation.LayoutRes;
import android.support.v7.view.menu.MenuAdapter;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MenuReflectionUtils {
    public static void setMenuIconsVisible(Menu menu, boolean visible) {
        try {
            Method m = MenuBuilder.class.getDeclaredMethod("setOptionalIconsVisible",
                    boolean.class);
            m.setAccessible(true);
            m.invoke(menu, visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMenuItemLayout(@LayoutRes int layoutId) {
        try {
            Field itemLayoutField = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
            itemLayoutField.setAccessible(true);
            // Setting with a null target writes a static field, so the layout applies to every
            // MenuAdapter in the process from then on.
            itemLayoutField.set(null, layoutId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
