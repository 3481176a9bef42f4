package com.alibaba.ariver.commonability.map.sdk.api;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws on the map's GL surface; the map calls it on its render thread.
 */
public interface RVCustomRender {
    void onMapReferenceChanged();

    void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);

    void onSurfaceChanged(GL10 gl10, int width, int height);

    void onDrawFrame(GL10 gl10);
}
