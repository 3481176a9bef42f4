package me.ele.order.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.jvsabtest.JarvisTools;

public class JarvisAbTest {


    public static final String SWITCH_KEY = "new_orders_fragment_90_switch";

    public static final String JARVIS_KEY = "new_orders_fragment_90_jarvis";

    /**
     * @param expriment experiment key
     * @param variant   variant key
     */
    public static boolean isOutOfVariant(@NonNull String expriment, @NonNull String variant) {
        return isVariantMismatch(expriment, variant, "", "");
    }

    /**
     * @param expriment    expriment key
     * @param variant      variant key
     * @param confirmValue value the variant is expected to have
     * @param defaultValue value passed for the variant key in the query
     */
    public static boolean isVariantMismatch(@NonNull String expriment, @NonNull String variant, @NonNull String confirmValue, @NonNull String defaultValue) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put(variant, defaultValue);
        Map<String, Object> result = JarvisTools.activatedExprimentByCode(expriment, queryParams);
        return result == null ? true : !TextUtils.equals(String.valueOf(result.get(variant)), confirmValue);
    }

    public static void refresh() {
    }

    public static boolean isSwitchOn() {
        return true;
    }


    public static boolean hasVariant(@NonNull String expriment, @NonNull String variant) {
        return false;
    }

}
