/*
 * Serves fixed configuration values from one static map that is filled at class load and shared by
 * all instances; lookup returns null for unknown keys.
 */
package me.ele.taobao.flash.sale.proxy;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.taobao.flash.sale.api.ConfigProvider2;

public class ConfigStore implements ConfigProvider2 {

    private static final Map<String, Object> values = new HashMap<>();

    static {
        // 首页预拉取文件名
        values.put("HomePrefetchFileName", "shangou-prefetch");
    }

    @Override
    public Object lookup(@NonNull String key) {
        return values.get(key);
    }
}
