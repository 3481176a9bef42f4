/*
 * Contract for registering a font file path under a key.
 */
package com.taobao.tixel.api.font;

import androidx.annotation.NonNull;

public interface FontRegistrar {

    void registerFont(@NonNull String key, @NonNull String path);

}
