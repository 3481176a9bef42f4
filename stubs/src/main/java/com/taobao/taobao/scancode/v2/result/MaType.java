// Stand-in for the Taobao scancode SDK: only the members that the program calls.
package com.taobao.taobao.scancode.v2.result;

/** The kinds of code the decoder reports; callers match them by name. */
public enum MaType {
    PRODUCT,
    MEDICINE,
    EXPRESS,
    TB_ANTI_FAKE,
    GEN3,
    QR,
    TB_4G,
    DM
}
