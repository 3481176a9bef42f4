/*
 * Uses reflection to change non-public AppCompat menu internals: one method turns optional menu
 * icons on or off, and the other replaces the static item layout that MenuAdapter uses. Any
 * failure is printed and otherwise ignored.
 */
package me.ele.shopdetailv2.utils;

import android.view.Menu;

import androidx.annotation.LayoutRes;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class MenuReflectionHelper {

    public static void setMenuIconsVisible(Menu menu, boolean visible) {
        try {
            Method methodSetOptionalIconsVisible = MenuBuilder.class.getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
            methodSetOptionalIconsVisible.setAccessible(true);
            PrivacyApi.invoke(methodSetOptionalIconsVisible, menu, visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMenuItemLayout(@LayoutRes int itemRes) {
        try {
            Field field = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
            field.setAccessible(true);
            // The field is static, so the target is null, and every MenuAdapter that reads it
            // after this point gets the new layout.
            field.set(null, itemRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
