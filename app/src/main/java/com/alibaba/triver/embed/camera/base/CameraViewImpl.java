/*
 * An interface that holds three nested callback classes, none with members.
 */
package com.alibaba.triver.embed.camera.base;

public interface CameraViewImpl {

    public class TakePictureCallback {
    }

    public class PreviewTextureCallback {
    }

    public class PreviewCallback {
    }
}
