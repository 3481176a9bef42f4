/*
 * Abstract config whose subclasses supply the IM version state; getValue ignores namespace and key
 * and returns the given default.
 */
package me.ele.im.base;

import androidx.annotation.NonNull;

public abstract class EIMOnlineConfig implements iDynamicConfig {

    /**
     * 是否使用IM版本
     */
    public abstract EIMAvailableState useIMVersion();

    @Override
    public <T> T getValue(String namespace, @NonNull String key, @NonNull T defaultValue) {
        return defaultValue;
    }
}
