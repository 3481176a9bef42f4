/*
 * Gives camera controls such as facing, flash, state and client through the compositor context,
 * forwarding every call and keeping no camera state itself. The four constants are string labels
 * for camera states; getCameraState returns whatever string the compositor reports.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraEditor implements IMediaEditor {

    public static final String CAMERA_STATE_OPEN = "camera_state_open";
    public static final String CAMERA_STATE_CONFIGURE = "camera_state_configure";
    public static final String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";
    public static final String CAMERA_STATE_STOP = "camera_state_stop";

    /**
     * Every method dereferences this without a check, so it must be non-null.
     */
    private CompositorContext mCompositor;

    public CameraEditor(CompositorContext compositorContext) {
        this.mCompositor = compositorContext;
    }

    @Override
    public String getType() {
        return CameraEditor.class.getName();
    }

    //切换摄像头
    public void switchCameraFacing() {
        this.mCompositor.switchCamera();
    }

    //是否有前置摄像头
    public boolean hasFrontFacingCamera() {
        return mCompositor.hasFrontFacingCamera();
    }

    //获取当前摄像机
    public int getCameraFacing() {
        return mCompositor.getCameraFacing();
    }

    //设置摄像机
    public void setCameraFacing(int facing) {
        // facing is an int code passed through unchanged; its meaning is defined by the
        // compositor.
        mCompositor.setCameraFacing(facing);
    }

    //闪光灯是否开启
    public boolean isFlashOn() {
        return mCompositor.isFlashOn();
    }

    //闪光灯是否可用
    public boolean isFlashLightEnable() {
        return mCompositor.isFlashLightEnable();
    }

    //设置闪光灯开关
    public void setFlashOn(boolean flashOn) {
        mCompositor.setFlashOn(flashOn);
    }

    public String getCameraState() {
        return mCompositor.getCameraState();
    }

    public CameraClient getCameraClient() {
        return mCompositor.getCameraClient();
    }

    @Override
    public void commit() {

    }
}
