/*
 * Pulls typed values out of loosely typed maps, and shares per-screen values through the
 * MistValueViewModel of a FragmentActivity. Keys are built as a prefix, "@", and an id: a cart sum
 * per restaurant, and a hover showWay and background colour per item. Because
 * ViewModelProviders.of returns the same ViewModel for the same activity, a value put by one
 * component can be read or removed by another in that activity.
 */
package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import java.util.Collections;
import java.util.Map;

import me.ele.component.mist.model.MistValueViewModel;

public class MistStoreUtils {

    /**
     * A non-Map argument gives null, while a Map without the key gives "" from getStringFromMap,
     * so callers can see two different empty results.
     */
    public static String getString(Object json, String name) {
        if (json instanceof Map) {
            return getStringFromMap((Map) json, name);
        }
        return null;
    }

    public static String getStringFromMap(Map map, String name) {
        Object obj = map.get(name);
        return obj != null ? obj.toString() : "";
    }

    /**
     * Only a real Boolean counts: a missing key, or a string such as "true", yields false.
     */
    public static boolean getBoolean(Map map, String name) {
        Object obj = map.get(name);
        if (obj != null && obj instanceof Boolean) {
            return (boolean) obj;
        }
        return false;
    }

    public static void putCartSum(String restaurantId, Map<String, Object> value, FragmentActivity activity) {
        putMistValue("CartSum@" + restaurantId, value, activity);
    }

    /**
     * Returns an immutable empty map when nothing is stored or the stored value is not a Map, so
     * callers must not write into the result.
     */
    public static Map<String, Object> getCartSum(String restaurantId, FragmentActivity activity) {
        Object o = getMistValue("CartSum@" + restaurantId, activity);
        if (o instanceof Map) {
            return (Map<String, Object>) o;
        }
        return Collections.emptyMap();
    }

    public static void putHover(String itemId, String showWay, FragmentActivity activity) {
        putMistValue("hover@" + itemId, showWay, activity);
    }

    /**
     * Clears the entry only if the stored showWay equals the given one. For example, stored "top"
     * with passed "top" is removed, but passed "hide" leaves "top" in place, so a stale caller
     * cannot clear a newer value. An empty showWay does nothing.
     */
    public static void removeHoverIfMatch(String itemId, String showWay, FragmentActivity activity) {
        if (TextUtils.isEmpty(showWay)) {
            return;
        }
        if (showWay.equals(getHover(itemId, activity))) {
            removeMistValue("hover@" + itemId, activity);
        }
    }

    public static void putBackgroundColor(String itemId, String backgroundColor, FragmentActivity activity) {
        putMistValue("backgroundColor@" + itemId, backgroundColor, activity);
    }

    /**
     * A missing value becomes "", which never equals the non-empty showWay that removeHoverIfMatch
     * compares against.
     */
    public static String getHover(String itemId, FragmentActivity activity) {
        Object o = getMistValue("hover@" + itemId, activity);
        return o != null ? o.toString() : "";
    }

    public static void putMistValue(String key, Object value, FragmentActivity activity) {
        ViewModelProviders.of(activity).get(MistValueViewModel.class).setValue(key, value);
    }

    public static void removeMistValue(String key, FragmentActivity activity) {
        ViewModelProviders.of(activity).get(MistValueViewModel.class).removeValue(key);
    }

    private static Object getMistValue(String key, FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(MistValueViewModel.class).getValue(key);
    }

    /**
     * Matches the HIDE and TOP values in SpdConstants; NORMAL and any other value give false.
     */
    public static boolean isHiddenOrTop(String showWay) {
        return "hide".equals(showWay) || "top".equals(showWay);
    }
}
