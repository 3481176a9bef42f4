/*
 * Holds two distinct integer keys built by adding to one shared base.
 */
package com.lorrezo.android.mist.core;

public class Constants {

    public static final int TAG_KEY_BACKGROUND_URL = 0x55000000 + 1;
    public static final int TAG_KEY_IMAGE_DRAWABLE_URL = 0x55000000 + 2;
}
