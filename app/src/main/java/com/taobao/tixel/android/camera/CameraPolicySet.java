/*
 * Source-only annotation listing single-bit camera policy flags (1, 2 and 4), which can be
 * combined with bitwise OR into one int.
 */
package com.taobao.tixel.android.camera;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("ShortCircuitBoolean")
@Retention(RetentionPolicy.SOURCE)
public @interface CameraPolicySet {
    /**
     * 使用传统的 {@link android.hardware.Camera} 接口。
     */
    int LEGACY_CAMERA = 1 << 0;

    /**
     * 使用稳定的  {@link android.hardware.Camera} 客户端。
     */
    int STABLE_CAMERA_CLIENT = 1 << 1;

    /**
     * 前置闪光不使用手电筒模式。
     */
    int FRONT_FLASH_NO_TORCH = 1 << 2;
}
