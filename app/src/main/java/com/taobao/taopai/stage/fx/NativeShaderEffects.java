/*
 * Declares the native entry point that takes a bitmap and four shader byte arrays and returns a
 * long.
 */
package com.taobao.taopai.stage.fx;

import android.graphics.Bitmap;

class NativeShaderEffects {

    static native long nCreateBeautifierShaper(
        Bitmap lighten,
        byte[] copy,
        byte[] blur,
        byte[] variance,
        byte[] sharpen
    );

}
