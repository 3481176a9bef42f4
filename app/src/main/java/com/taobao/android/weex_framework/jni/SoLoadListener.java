/*
 * Declares a one-method callback that carries no arguments and returns nothing.
 */
package com.taobao.android.weex_framework.jni;

public interface SoLoadListener {
    void onLoad();
}
