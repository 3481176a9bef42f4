/*
 * Controller extension that stores values under string keys; setData takes a non-null key and
 * value, while getData may return null.
 */
package com.taobao.themis.kernel.extension.controller;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ICustomDataExtension extends IControllerExtension {
    @NotNull
    String TAG = "themis_data_extension";

    /**
     * Holds the same TAG value; its private constructor blocks instantiation.
     */
    final public static class Companion{
        @NotNull
        public static final String TAG = "themis_data_extension";

        private Companion() {}
    }

    @Nullable
    Object getData(@NotNull String key);

    void setData(@NotNull String key, @NotNull Object value);
}
