/*
 * Flash mode codes that extend camera2's FLASH_MODE constants.
 */
package com.taobao.taopai.camera.v1;

public class CameraMetadata1 {
    static public final int FLASH_MODE_ON = 3;
    static public final int FLASH_MODE_AUTO = 4;
    static public final int FLASH_MODE_RED_EYE = 5;
}
