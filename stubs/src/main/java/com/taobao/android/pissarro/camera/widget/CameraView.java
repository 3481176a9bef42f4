/*
 * Stand-in for the picker's camera view library (CameraView), a camera device view. Here it
 * opens the device through android.hardware.Camera: with no camera to open, start() reports to
 * the exception handler, as the library does when the device fails. A taken picture is decoded
 * and handed to the callbacks.
 */
package com.taobao.android.pissarro.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.android.pissarro.camera.base.CameraViewImpl;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, Bitmap bitmap) {
        }

        public void onPreviewFrame(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private CameraViewImpl.OnExceptionHandler exceptionHandler;
    private Camera camera;
    private int facing;
    private int flash;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void setExceptionHandler(CameraViewImpl.OnExceptionHandler handler) {
        exceptionHandler = handler;
    }

    public void start() {
        try {
            int id = findCamera(facing);
            if (id < 0) {
                throw new RuntimeException("no camera facing " + facing);
            }
            camera = Camera.open(id);
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onCameraOpened(this);
            }
        } catch (RuntimeException e) {
            camera = null;
            if (exceptionHandler != null) {
                exceptionHandler.onHandleException();
            }
        }
    }

    public void stop() {
        if (camera != null) {
            camera.release();
            camera = null;
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onCameraClosed(this);
            }
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                for (Callback c : new ArrayList<>(callbacks)) {
                    c.onPictureTaken(CameraView.this, bitmap);
                }
            }
        });
    }

    /** 0 the back camera, 1 the front one; a running camera is reopened. */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (camera != null) {
            stop();
            start();
        }
    }

    public int getFacing() {
        return facing;
    }

    /** 0 off, 1 on, 2 torch, 3 auto. */
    public void setFlash(int flash) {
        this.flash = flash;
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                String[] modes = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
                        Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_AUTO};
                if (flash >= 0 && flash < modes.length) {
                    p.setFlashMode(modes[flash]);
                    camera.setParameters(p);
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    public int getFlash() {
        return flash;
    }

    private static int findCamera(int facing) {
        int wanted = facing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return -1;
    }
}
