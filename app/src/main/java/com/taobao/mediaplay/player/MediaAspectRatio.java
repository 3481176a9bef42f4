package com.taobao.mediaplay.player;

/**
 * How a video fills its view: cropped to fill, fitted inside, or stretched to both sides.
 */
public enum MediaAspectRatio {
    DW_CENTER_CROP,
    DW_FIT_CENTER,
    DW_FIT_X_Y
}
