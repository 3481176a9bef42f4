package com.taobao.tixel.dom.text;

/**
 * The slant of a text's font.
 */
public enum FontStyle {
    normal,
    italic
}
