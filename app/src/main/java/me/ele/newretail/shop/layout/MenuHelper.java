/*
 * Reaches into AppCompat menu internals by reflection. One helper calls MenuBuilder's non-public
 * setOptionalIconsVisible on a given menu; the other overwrites MenuAdapter's static ITEM_LAYOUT.
 * Any reflective failure is printed and swallowed, so callers get no signal when a change does not
 * take effect.
 */
package me.ele.newretail.shop.layout;

import android.view.Menu;

import androidx.annotation.LayoutRes;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MenuHelper {
    static {
        ReportUtil.addClassCallTime(456212234);
    }

    private static transient IpChange $ipChange;

    public static void setOptionalIconsVisible(Menu menu, boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17355")) {
            change.ipc$dispatch("17355", new Object[]{menu, visible});
            return;
        }

        try {
            Method m = MenuBuilder.class.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            // menu must actually be a MenuBuilder; any other Menu makes invoke throw, and the
            // exception lands in the catch.
            m.invoke(menu, visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setItemLayout(@LayoutRes int layoutRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17325")) {
            change.ipc$dispatch("17325", new Object[]{layoutRes});
            return;
        }

        try {
            Field field = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
            field.setAccessible(true);
            // This is a static field, so on success the layout applies process-wide to every
            // MenuAdapter that reads it afterwards.
            field.set(null, layoutRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
