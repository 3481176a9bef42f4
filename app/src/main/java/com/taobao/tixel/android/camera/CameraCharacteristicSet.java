/*
 * A version-neutral, read-only view of camera properties. Each property is read by an integer key
 * through one of three typed getters, and the annotations group the keys by the getter they belong
 * to.
 */
package com.taobao.tixel.android.camera;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CameraCharacteristicSet {

    /**
     * These are the values a KEY_VERSION lookup can report; CameraCharacteristicSet2 reports 2.
     */
    int VERSION_1 = 1;
    int VERSION_2 = 2;

    int KEY_FLASH_INFO_AVAILABLE = 1;
    int KEY_VERSION = 2;
    int KEY_LENS_FACING = 3;
    int KEY_SENSOR_ORIENTATION = 4;
    int KEY_SCALER_STREAM_CONFIGURATION_MAP = 5;

    <T> T getObject(@ObjectKey int key);

    boolean getBoolean(@BooleanKey int key);

    int getInteger(@IntegerKey int key);

    @Retention(RetentionPolicy.CLASS)
    @interface BooleanKey {
    }

    @Retention(RetentionPolicy.CLASS)
    @interface IntegerKey {
    }

    @Retention(RetentionPolicy.CLASS)
    @interface ObjectKey {
    }
}
