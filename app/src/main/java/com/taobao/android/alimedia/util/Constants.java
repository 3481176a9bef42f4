/*
 * Shared constants: the -1 no-texture id, default soften and whiten levels, element byte sizes for
 * sizing direct buffers and converting byte offsets, landmark counts and the log tag.
 */
package com.taobao.android.alimedia.util;

public class Constants {

    public static final int NO_TEXTURE = -1;
    public static final float SOFTEN_DEFAULT_LEVEL = 0.79f;
    public static final float WHITEN_DEFAULT_LEVEL = 0.41f;
    public static final int BYTES_PER_FLOAT = 4;
    public static final int BYTES_PER_SHORT = 2;

    public static final int LANDMARK_106 = 106;
    public static final int LANDMARK_NUM = 114;

    public static final String TAG = "alimedia";

}
