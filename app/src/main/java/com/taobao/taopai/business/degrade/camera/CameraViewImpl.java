package com.taobao.taopai.business.degrade.camera;

import android.media.MediaRecorder;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

/**
 * camera 界面的 抽象类
 */
public abstract class CameraViewImpl {

    protected final Callback mCallback;

    protected final PreviewImpl mPreview;

    static {
        ReportUtil.addClassCallTime(-158143310);
    }

    /**
     * Package-private, so only classes in this package can create an implementation. The callback
     * and preview are fixed for the lifetime of the instance.
     */
    CameraViewImpl(Callback callback, PreviewImpl preview) {
        mCallback = callback;
        mPreview = preview;
    }

    /**
     * The view comes from the preview passed in, so switching the preview type changes what is
     * shown without changing this class.
     */
    View getView() {
        return mPreview.getView();
    }


    /**
     * 打开相机
     * @return
     */
    abstract boolean start();

    /**
     * 关闭相机
     */
    abstract void stop();

    /**
     * has the camera open state
     */
    abstract boolean isCameraOpened();

    /**
     * Set the camera face direction
     * @param facing
     */
    abstract void setFacing(int facing);

    /**
     * get the current face direction
     * @return
     */
    abstract int getFacing();

    /**
     * Get selected resolutions.
     * @return
     */
    abstract Set<AspectRatio> getSupportedAspectRatios();

    /**
     * Set the display proportions
     * @param ratio
     * @return
     */
    abstract boolean setAspectRatio(AspectRatio ratio);

    /**
     * get the display proportions
     * @return
     */
    abstract AspectRatio getAspectRatio();

    /**
     * Settings auto focus
     * @param autoFocus
     */
    abstract void setAutoFocus(boolean autoFocus);

    /**
     * is auto focus
     * @return
     */
    abstract boolean getAutoFocus();

    /**
     * 相机闪光灯的设置
     * @param flash The desired flash mode.
     */
    abstract void setFlash(int flash);

    /**
     * 获取当前 闪光灯的模式
     * @return
     */
    abstract int getFlash();

    /**
     * 获取图片
     */
    abstract void takePicture();

    /**
     * The result is reported through focusCallback rather than returned, so callers must not
     * assume focus has finished when this method returns.
     */
    abstract void autoFocus(float x, float y, float screenWidth, FocusCallback focusCallback);

    /**
     * 绑定录制器
     * @param recorder
     */
    abstract void bindRecorder(MediaRecorder recorder);

    /**
     * 设置屏幕的旋转方向
     * @param displayOrientation
     */
    abstract void setDisplayOrientation(int displayOrientation);


    /**
     * 对焦结果的回调
     */
    public interface FocusCallback{

        void onAutoFocus(boolean focusSuccess);
    }

    /**
     * 提供生命周期回调
     */
    interface  Callback {
        void onCameraOpened();

        void onCameraClosed();

        /**
         * The picture is delivered as raw bytes; this interface does not fix their encoding.
         */
        void onPictureTaken(byte[] data);
    }
}
