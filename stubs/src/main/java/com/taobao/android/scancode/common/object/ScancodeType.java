// Stand-in for the Taobao scancode SDK: only the members that the program calls.
package com.taobao.android.scancode.common.object;

/** The kinds of code a scan can give; callers match them by name. */
public enum ScancodeType {
    PRODUCT,
    MEDICINE,
    EXPRESS,
    ANTI_FAKE,
    GEN3,
    QR,
    TB_4G,
    DM,
    PDF417,
    ERROR
}
