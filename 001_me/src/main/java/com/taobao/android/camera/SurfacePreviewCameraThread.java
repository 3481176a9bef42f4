/*
 * Starts the camera preview on a given SurfaceHolder from the work thread of the CameraThread base
 * class, retrying while the camera is not open yet or fails to start. startPreview only posts a
 * task to mWorkHandler. That task calls startPreviewInternal, which binds the holder to mCamera,
 * starts the preview and stops at the first success; after each failure it sleeps
 * previewRetryInterval, until previewRetryCount retries are used up.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SurfacePreviewCameraThread extends CameraThread {
    /**
     * When this static field holds an IpChange, each method hands its call to ipc$dispatch with
     * its signature string and arguments and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-757526431);
    }

    public SurfacePreviewCameraThread(final Context context) {
        super(context);
    }

    /**
     * Returns at once, so the preview may not be running yet when this returns; a failure after
     * all retries is only logged.
     */
    public void startPreview(final SurfaceHolder holder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startPreview.(Landroid/view/SurfaceHolder;)V",
                    new Object[]{this, holder});
        }else {
            mWorkHandler.post(new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void runSafe() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                    }else {
                        startPreviewInternal(holder);
                    }
                }
            });
        }
    }

    /**
     * Synchronized on this object, so two queued starts cannot drive mCamera at the same time.
     */
    private synchronized void startPreviewInternal(SurfaceHolder holder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startPreviewInternal.(Landroid/view/SurfaceHolder;)V",
                    new Object[]{this, holder});
        }else {
            // Allows previewRetryCount + 1 attempts in all. With a count of 2, attempts run at
            // retryCount 0, 1 and 2, each failure is followed by a sleep, and the loop ends after
            // the third failure once retryCount reaches 2.
            int retryCount = 0;
            // 相机未就绪或启动失败时，间隔一段时间后重试
            for (; ; ) {
                Log.e("scan_camera", ">>>>>>>>>startPreview...");
                // A null mCamera counts as a failed try: the loop goes straight to the sleep and
                // the retry check.
                if (mCamera != null) {
                    Log.e("scan_camera", "startPreview and camera not null");
                    try {
                        mCamera.setPreviewDisplay(holder);
                        mCamera.startPreview();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    Log.e("scan_camera", "wait a mount retry startPreview");
                    // An interrupt only ends this wait early; the loop still goes on to the retry
                    // check.
                    Thread.sleep(previewRetryInterval);
                } catch (InterruptedException e) {

                }
                if (retryCount >= previewRetryCount) {
                    break;
                }
                retryCount++;
            }
        }
    }
}
