// Stand-in for the media SDK's annotation com.taobao.taopai.annotation.CalledByNative.
package com.taobao.taopai.annotation;

/** Marks a method or field that native code calls, so that it is kept under its name. */
public @interface CalledByNative {
}
