/*
 * Integer-keyed access to camera capture settings, such as JPEG quality and maximum preview fps;
 * setInteger reports success as a boolean.
 */
package com.taobao.tixel.api.android.camera;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CaptureParameterSet {
    int KEY_JPEG_QUALITY = 0;
    int KEY_MAX_PREVIEW_FPS = 1;

    /**
     * CLASS retention keeps this marker out of runtime reflection; it only tags int parameters
     * that take the key constants.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface IntegerKey {

    }

    int getInteger(@IntegerKey int key);

    boolean setInteger(int key, int value);
}
