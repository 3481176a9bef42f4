package com.taobao.tixel.dom.text;

/**
 * How the letters of a text are cased when it is drawn.
 */
public enum TextTransform {
    NONE,
    CAPITALIZE,
    UPPERCASE
}
