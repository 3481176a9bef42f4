/*
 * Binds a camera controller to a preview view. Building the preview registers this object as its
 * surface callback and opens the camera. When the surface changes, the holder is stored and,
 * unless paused, the camera is set up and the preview started. Destroying the surface closes the
 * controller. The pause flag gates every start, and stopCamera marks the camera for resumeIfNeeded
 * to restart.
 */
package me.ele.ecamera.lib.ui;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import me.ele.ecamera.lib.CameraController;

public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    private CameraController controller;
    private CameraPreview preview;
    /**
     * {@code true} after the camera was released and has to be started again by {@link #resumeIfNeeded()}.
     */
    private boolean needsRestart;
    private SurfaceHolder holder;
    private boolean paused;

    public PreviewSurfaceCallback(Context context, CameraController controller) {
        this.controller = controller;
        preview = new CameraPreview(context);
        // The local holder shadows the field, so getHolder returns null until surfaceChanged
        // stores a holder.
        SurfaceHolder holder = preview.getHolder();
        //noinspection deprecation
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
        controller.openCamera();
    }

    public SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public synchronized void surfaceCreated(final SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        controller.close();
    }

    public CameraPreview getPreview() {
        return preview;
    }

    @Override
    public synchronized void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        attachHolder(surfaceHolder);
    }

    protected void attachHolder(final SurfaceHolder holder) {
        // A holder without a surface cannot show the preview, so it is ignored and any earlier
        // holder is kept.
        if (holder.getSurface() == null) {
            return;
        }
        this.holder = holder;
        this.holder.setKeepScreenOn(true);
        try {
            if (!paused) startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeIfNeeded() {
        // Restarts only after stopCamera, while not paused, and when the controller is not already
        // previewing.
        if (!paused && needsRestart && !controller.isPreviewing()) {
            startPreview();
        }
    }

    private void startPreview() {
        // With no surface attached yet there is nothing to draw on, so the call does nothing.
        if (holder != null) {
            controller.openCamera();
            // Preview is stopped before parameters and display change and is started again only
            // after they are all applied.
            controller.stopPreview();
            controller.enableContinuousFocus();
            controller.setMaxPreviewFrameRate();
            controller.setAutoWhiteBalance();
            controller.setAutoSceneMode();
            controller.applyFlashMode();
            controller.updateOrientation(preview.getWidth());
            controller.setPreviewDisplay(holder);
            controller.startPreview();
            preview.setVisibility(View.VISIBLE);
            needsRestart = false;
        }
    }

    public void pause() {
        paused = true;
        controller.stopPreview();
        preview.setVisibility(View.GONE);
    }

    public void resume() {
        paused = false;
        // Unlike resumeIfNeeded, this starts unconditionally; the later openCamera call covers a
        // camera closed by stopCamera.
        startPreview();
    }

    public void stopCamera() {
        // The flag is set first so resumeIfNeeded knows a restart is due once the camera is
        // closed.
        needsRestart = true;
        controller.close();
    }
}
