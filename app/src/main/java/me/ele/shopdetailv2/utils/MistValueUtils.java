/*
 * Reads and writes values in the activity-scoped MistValueViewModel. Keys are built as a prefix,
 * an @ and an id, such as hover@ plus a shop id. Cart sums, hover text and background color go
 * through the put, get and remove helpers, and each helper looks up the view model for the given
 * activity. Small map readers turn values of unknown type into strings or booleans.
 */
package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import java.util.Collections;
import java.util.Map;

import me.ele.component.mist.model.MistValueViewModel;

public class MistValueUtils {

    public static String getStringFrom(Object data, String key) {
        // Data that is not a map gives null, while a map without the key gives an empty string
        // through getString.
        if (data instanceof Map) {
            return getString((Map) data, key);
        }
        return null;
    }

    public static String getString(Map map, String key) {
        Object val = map.get(key);
        return val != null ? val.toString() : "";
    }

    public static boolean getBoolean(Map map, String key) {
        Object val = map.get(key);
        // Only a real Boolean counts, so a string such as "true" returns false.
        if (val != null && val instanceof Boolean) {
            return (boolean) val;
        }
        return false;
    }

    public static void putCartSum(String cartId, Map<String, Object> values, FragmentActivity activity) {
        putMistValue("CartSum@" + cartId, values, activity);
    }

    public static Map<String, Object> getCartSum(String cartId, FragmentActivity activity) {
        Object o = getMistValue("CartSum@" + cartId, activity);
        if (o instanceof Map) {
            return (Map) o;
        }
        // A missing or non-map value yields the shared immutable empty map, so callers must not
        // add to the result.
        return Collections.EMPTY_MAP;
    }

    public static void putHover(String shopId, String hoverContent, FragmentActivity activity) {
        putMistValue("hover@" + shopId, hoverContent, activity);
    }

    /**
     * 与当前hover内容一致时清除hover数据
     */
    public static void clearHoverIfMatch(String shopId, String hoverContent, FragmentActivity activity) {
        // Empty hover text never clears anything. Otherwise the stored hover is removed only when
        // it equals the given text, so a hover that was replaced in the meantime stays.
        if (TextUtils.isEmpty(hoverContent)) {
            return;
        }
        if (hoverContent.equals(getHover(shopId, activity))) {
            removeMistValue("hover@" + shopId, activity);
        }
    }

    public static void putBackgroundColor(String shopId, String color, FragmentActivity activity) {
        putMistValue("backgroundColor@" + shopId, color, activity);
    }

    public static String getHover(String shopId, FragmentActivity activity) {
        Object o = getMistValue("hover@" + shopId, activity);
        if (o != null) {
            return o.toString();
        }
        // A missing hover reads as an empty string, never null.
        return "";
    }

    public static void putMistValue(String key, Object data, FragmentActivity activity) {
        // The provider returns the same view model for the same activity, so a value written here
        // is seen by every reader that passes that activity.
        ViewModelProviders.of(activity).get(MistValueViewModel.class).setValue(key, data);
    }

    public static void removeMistValue(String key, FragmentActivity activity) {
        ViewModelProviders.of(activity).get(MistValueViewModel.class).removeValue(key);
    }

    private static Object getMistValue(String key, FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(MistValueViewModel.class).getValue(key);
    }

    public static boolean isHideOrTop(String showWay) {
        return "hide".equals(showWay) || "top".equals(showWay);
    }
}
