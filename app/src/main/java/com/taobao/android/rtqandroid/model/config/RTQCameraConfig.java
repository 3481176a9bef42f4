package com.taobao.android.rtqandroid.model.config;

import androidx.annotation.Keep;

@Keep
public class RTQCameraConfig {

    /**
     * front-facing camera
     */
    public static final int FACING_FRONT = 0;

    /**
     * back-facing camera
     */
    public static final int FACING_BACK = 1;

    /**
     * camera position
     */
    public int cameraFacing = 1;

    /**
     * captured video width
     */
    public int width = 1280;


    /**
     * captured video height
     */
    public int height = 720;

    /**
     * captured video frame rate
     */
    public int frameRate = 30;

    /**
     * toggle camera
     * @return RTQCameraConfig
     */
    public RTQCameraConfig switchCamera() {
        // Any value other than FACING_FRONT, including an out-of-range one, becomes FACING_FRONT.
        this.cameraFacing = this.cameraFacing == FACING_FRONT ? FACING_BACK : FACING_FRONT;
        // Mutates this instance in place and returns it so calls can be chained.
        return this;
    }

}
