/*
 * Keeps this package name working by passing init straight to the slider in
 * com.taobao.zcache.slider.
 */
package com.taobao.android.zcache_slider;

@Deprecated
public class ZSlider {
    @Deprecated
    public static void init(){
        com.taobao.zcache.slider.ZSlider.init();
    }
}
