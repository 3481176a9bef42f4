/*
 * Stand-in for the picker's camera view library (CameraViewImpl): the part that drives the camera
 * device. Only its exception hook is used here.
 */
package com.taobao.android.pissarro.camera.base;

public abstract class CameraViewImpl {

    /** Told when the camera cannot be opened or fails while in use. */
    public interface OnExceptionHandler {
        void onHandleException();
    }
}
