/*
 * Callbacks with no arguments, signalling that a surface was created or destroyed.
 */
package com.taobao.taobaoavsdk.widget.media;

public interface SurfaceListener {
    void onSurfaceCreated();

    void onSurfaceDestroyed();
}
