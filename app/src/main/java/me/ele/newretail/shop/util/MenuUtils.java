/*
 * Changes AndroidX menu internals by reflection: one call turns on optional icons for a given
 * menu, the other swaps the item layout that menu adapters inflate. The two calls are independent,
 * and each catches every Exception and only prints its stack trace.
 */
package me.ele.newretail.shop.util;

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

    // Calls the hidden MenuBuilder method so that menu items show their icons.
    public static void setOptionalIconsVisible(Menu menu, boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "15263")) {
            $ipChange.ipc$dispatch("15263", new Object[]{menu, Boolean.valueOf(visible)});
            return;
        }
        try {
            Method declaredMethod = MenuBuilder.class.getDeclaredMethod("setOptionalIconsVisible", new Class[]{Boolean.TYPE});
            // The method isn't public, so access must be opened first, and the menu passed in must
            // be a MenuBuilder for the call to apply.
            declaredMethod.setAccessible(true);
            PrivacyApi.invoke(declaredMethod, menu, visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Replaces the layout that MenuAdapter inflates for every menu item.
    public static void setItemLayout(@LayoutRes int layoutRes) {
        if (AndroidInstantRuntime.support($ipChange, "15101")) {
            $ipChange.ipc$dispatch("15101", new Object[]{Integer.valueOf(layoutRes)});
            return;
        }
        try {
            Field declaredField = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
            declaredField.setAccessible(true);
            // The null receiver works only because the field is static, so the new layout reaches
            // every adapter that reads it afterwards, process-wide.
            declaredField.set(null, Integer.valueOf(layoutRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
