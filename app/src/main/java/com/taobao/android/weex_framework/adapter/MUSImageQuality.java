package com.taobao.android.weex_framework.adapter;

/**
 * Quality in which an image is asked for.
 */
public enum MUSImageQuality {
    AUTO,
    ORIGINAL,
    LOW,
    NORMAL,
    HIGH
}
