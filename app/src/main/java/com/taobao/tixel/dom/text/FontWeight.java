package com.taobao.tixel.dom.text;

/**
 * A font weight from 100 to 900; 400 is normal and 700 bold (DocumentSupport.parseFontWeight).
 */
public @interface FontWeight {
}
