/*
 * Reaches into AppCompat menu internals by reflection. It calls MenuBuilder's
 * setOptionalIconsVisible to toggle icons in a menu, and overwrites MenuAdapter's static
 * ITEM_LAYOUT to change the item layout. Each failure is printed and swallowed, so the calls never
 * throw and may silently have no effect.
 */
package me.ele.shopdetailv2.utils;

import android.view.Menu;

import androidx.annotation.LayoutRes;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MenuReflectUtils {

    /**
     * The invoke fails unless menu is actually a MenuBuilder instance. That failure is caught like
     * any lookup failure, leaving the menu unchanged.
     */
    public static void setMenuOptionalIconsVisible(Menu menu, boolean visible) {
        try {
            Method m = MenuBuilder.class.getDeclaredMethod(
                    "setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            //通过反射调用setOptionalIconsVisible方法，控制menu的icon是否显示
            m.invoke(menu, visible);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void setMenuItemLayout(@LayoutRes int resId) {
        try {
            Field itemLayout = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
            itemLayout.setAccessible(true);
            // The target is null because the field is static, so the new layout id applies
            // process-wide rather than to a single menu.
            itemLayout.set(null, resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
