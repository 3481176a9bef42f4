/*
 * Wraps the activity-scoped MistValueViewModel as a key-value store. Keys are built as a prefix,
 * "@" and a label, so each shop label gets its own cart sum, hover status and background colour.
 * It also offers small typed readers for plain maps. ViewModelProviders.of(activity) returns the
 * same ViewModel for one activity, so values written by one caller are visible to every other
 * caller in that activity.
 */
package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import java.util.Collections;
import java.util.Map;

import me.ele.component.mist.model.MistValueViewModel;

public class MistValueHelper {

    public static String getStringValue(Object object, String fieldId) {
        if (object instanceof Map<?, ?>) {
            return getString((Map<?, ?>) object, fieldId);
        }
        return null;
    }

    /**
     * A missing key or null value yields "" rather than null, while getStringValue yields null
     * when the object is not a Map at all.
     */
    public static String getString(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return (value != null) ? value.toString() : "";
    }

    public static boolean getBoolean(Map<?, ?> map, String key) {
        Object value = map.get(key);
        // Any non-Boolean value, such as the string "true", reads as false.
        return (value != null && value instanceof Boolean) ? (boolean) value : false;
    }

    public static void putCartSum(String label, Map<String, Object> value, FragmentActivity activity) {
        put("CartSum@" + label, value, activity);
    }

    public static Map<String, Object> getCartSum(String label, FragmentActivity activity) {
        Object value = get("CartSum@" + label, activity);
        // A missing or non-Map value gives Collections.emptyMap(). That map is immutable, so
        // callers must not write into the result.
        if (value instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) value;
            @SuppressWarnings("unchecked")
            Map<String, Object> result = (Map<String, Object>) map;
            return result;
        }
        return Collections.emptyMap();
    }

    public static void putHover(String label, String status, FragmentActivity activity) {
        put("hover@" + label, status, activity);
    }

    /**
     * 如果 status 等于当前保存的 hover 值，则将该 hover 值移除
     */
    public static void clearHoverIfEquals(String label, String status, FragmentActivity activity) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        // Removes the value only when the stored hover equals status. With stored "top", status
        // "top" removes it, while status "hide" leaves it. An empty status never clears, since
        // getHover returns "" when nothing is stored.
        if (status.equals(getHover(label, activity))) {
            remove("hover@" + label, activity);
        }
    }

    public static void putBackgroundColor(String label, String backgroundColor, FragmentActivity activity) {
        put("backgroundColor@" + label, backgroundColor, activity);
    }

    public static String getHover(String label, FragmentActivity activity) {
        Object value = get("hover@" + label, activity);
        return (value != null) ? value.toString() : "";
    }

    public static void put(String key, Object value, FragmentActivity activity) {
        ViewModelProviders.of(activity).get(MistValueViewModel.class).setValue(key, value);
    }

    public static void remove(String key, FragmentActivity activity) {
        ViewModelProviders.of(activity).get(MistValueViewModel.class).removeValue(key);
    }

    private static Object get(String key, FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(MistValueViewModel.class).getValue(key);
    }

    public static boolean isHiddenOrTop(String showWay) {
        // The literal comes first in each comparison, so a null showWay returns false.
        return "hide".equals(showWay) ||
                "top".equals(showWay);
    }
}
