/*
 * Compares ttid strings in condition checks, where a plugin value with an '@' after its first
 * character matches only on the text before its first '@'. Exact and not-equal checks use this
 * prefix rule, while fuzzy checks and any other input go to StringCompare.
 */
package com.taobao.update.datasource.slide;

import android.text.TextUtils;

import com.taobao.slide.compare.StringCompare;

/**
 * ttid比较器，带'@'的值只比较'@'之前的部分
 *
 */
public class TtidCompare extends StringCompare {
    /**
     * @param pluginValue  ttid，可带'@'后缀
     * @param hostValue 待比较的值
     */
    @Override
    public boolean equals(String pluginValue, String hostValue) {
        if (!TextUtils.isEmpty(pluginValue) && pluginValue.indexOf("@") > 0) {
            if (!TextUtils.isEmpty(hostValue)) {
                // For example, "abc@x" gives "abc", which equals "abc" but not "abc@x".
                String needValue = pluginValue.split("@")[0];
                return needValue.equals(hostValue);
            }
        }

        // Reached when pluginValue is empty, lacks '@', starts with '@', or hostValue is empty.
        return super.equals(pluginValue, hostValue);
    }

    @Override
    public boolean equalsNot(String pluginValue, String hostValue) {
        if (!TextUtils.isEmpty(pluginValue) && pluginValue.indexOf("@") > 0) {
            if (!TextUtils.isEmpty(hostValue)) {
                String needValue = pluginValue.split("@")[0];
                // Mirrors equals for the same inputs, so the two never agree here.
                return !needValue.equals(hostValue);
            }

        }

        return super.equalsNot(pluginValue, hostValue);
    }

    @Override
    public boolean fuzzy(String pluginValue, String hostValue) {
        // The whole pluginValue, including any '@' suffix, goes to the base check.
        return super.fuzzy(pluginValue, hostValue);
    }

    @Override
    public boolean fuzzyNot(String pluginValue, String hostValue) {
        return super.fuzzyNot(pluginValue, hostValue);
    }
}
