/*
 * Gives camera clients a base in which each shown setter and getter throws
 * UnsupportedOperationException. A subclass therefore supports only what it overrides, and a call
 * to anything else fails at run time instead of quietly doing nothing.
 */
package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.VideoStrategy;

public abstract class CameraImpl implements CameraClient {

    public void setCallback(Callback callback) {
        throw new UnsupportedOperationException();
    }

    public void setVideoStrategy(VideoStrategy videoStrategy) {
        throw new UnsupportedOperationException();
    }

    public void setPictureStrategy(PictureStrategy strategy) {
        throw new UnsupportedOperationException();
    }

    /*
     * some getters
     */

    public boolean hasFlashlight() {
        throw new UnsupportedOperationException();
    }

    public int getFacing() {
        throw new UnsupportedOperationException();
    }

    public int getPreviewDisplayWidth() {
        throw new UnsupportedOperationException();
    }

    public int getPreviewDisplayHeight() {
        throw new UnsupportedOperationException();
    }

    /**
     * Unlike the other members, calling this without an override does nothing instead of throwing.
     */
    public void setPermissionGranted(boolean value) {
        // no-op by default
    }
}
