/*
 * Offers the camera view's calls for start, stop, capture, facing, flash, frame callbacks and
 * preview size; each returns null or false. The five static constants are plain instances built
 * alike, so only their references tell them apart.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;

import com.alibaba.triver.embed.aicamera.EmbedAICameraView;
import com.alibaba.triver.embed.camera.base.Size;
import com.alibaba.triver.embed.camera.egl.CameraFrameListener2;

public class CameraView {

    public Object stop() { return null; }

    /**
     * isCameraOpened and isCameraParamInit both answer false, so checks on them see a camera that
     * is neither open nor set up.
     */
    public boolean isCameraOpened() { return false; }

    public Object start() { return null; }

    public Object setOnFrameCallback(Object p0) { return null; }

    public Context getContext() { return null; }

    public Object takePicture(Object p0) { return null; }

    public Object setFacing(int p0) { return null; }

    public Object setFlash(int p0) { return null; }

    public Object getFacing() { return null; }

    /**
     * Returns null, as getFacing does; neither gives a current value.
     */
    public String getFlash() { return null; }

    public Object startIfReady() { return null; }

    public Size updatePreviewSizeUsingCurrentParams(Size p0) { return null; }

    public Object forceLayout() { return null; }

    public boolean isCameraParamInit() { return false; }

    public Object restorePreviewSize() { return null; }

    public Object setOnPreviewTextureCallback(CameraFrameListener2 p0) { return null; }

    /**
     * Built with the default constructor like the other four; compare these by identity, since no
     * field differs.
     */
    public static final CameraView FACING_FRONT = new CameraView();

    public static final CameraView FACING_BACK = new CameraView();

    public static final CameraView FLASH_OFF = new CameraView();

    public static final CameraView FLASH_ON = new CameraView();

    public static final CameraView FLASH_AUTO = new CameraView();

    public Object setAspectRatio(Object p0) { return null; }
}
