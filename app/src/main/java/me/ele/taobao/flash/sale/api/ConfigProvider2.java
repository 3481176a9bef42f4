/*
 * Single-method contract that looks up a config value by a non-null key.
 */
package me.ele.taobao.flash.sale.api;

import androidx.annotation.NonNull;

public interface ConfigProvider2 {
    Object lookup(@NonNull String key);
}
