/*
 * Reaches into AppCompat menu internals by reflection and reads one shared page value from a view
 * model. Both reflective helpers print and swallow any exception, so a failure leaves the menu as
 * it was.
 */
package me.ele.shopdetailv2.utils;

import android.content.Context;
import android.view.Menu;

import androidx.annotation.LayoutRes;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.ele.component.mist.model.MistValueViewModel;

import p.r.o.x.y.PrivacyApi;

public class MenuUtils {

    public static void setOptionalIconsVisible(Menu menu, boolean visible) {
        try {
            // The method is looked up on MenuBuilder and the given menu is the target object, so
            // that menu needs to be a MenuBuilder.
            Method method = MenuBuilder.class.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            method.setAccessible(true);
            PrivacyApi.invoke(method, menu, visible);
        } catch (Exception ignock) {
            ignock.printStackTrace();
        }
    }

    public static void setMenuItemLayout(@LayoutRes int layoutRes) {
        try {
            Field field = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
            field.setAccessible(true);
            // ITEM_LAYOUT is static, hence the null target; the layout changes for every
            // MenuAdapter in the process, not just one menu.
            field.set(null, layoutRes);
        } catch (Exception ignock) {
            ignock.printStackTrace();
        }
    }

    public static boolean shouldShowPromotionGuide(Context context, boolean defaultValue) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            Object value = ViewModelProviders.of(activity).get(MistValueViewModel.class).getValue
                    ("promotion_page_guide_show");
            if (value instanceof Boolean) {
                // The stored value is inverted, so true returns false and false returns true. A
                // context that is not a FragmentActivity, or a missing or non-Boolean value, falls
                // back to defaultValue.
                return !(boolean) value;
            }
        }
        return defaultValue;
    }
}
