/*
 * Declares a typed configuration lookup by namespace and key, where the caller supplies a non-null
 * default of the expected type.
 */
package me.ele.im.base;

import androidx.annotation.NonNull;

public interface iDynamicConfig {

    <T> T getValue(String namespace, @NonNull String key, @NonNull T defaultValue);
}
