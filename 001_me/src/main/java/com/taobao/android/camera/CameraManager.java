/*
 * Wraps one camera preview object and forwards camera control to it: opening, switching and
 * closing the camera, preview start and stop, frame callbacks, torch, zoom, capture, lifecycle and
 * posted tasks. The constructor picks the implementation once. It uses a GRenderPreview when the
 * remote "scan_camera_sdk"/"useGRender" setting allows it and the API level is above 19, and a
 * SurfacePreview otherwise. Every later call goes to that instance. Zoom is the only state kept
 * here, cached as a 0..1 value, and the GRender pipeline manager is exposed only when the GRender
 * path was chosen.
 */
package com.taobao.android.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.kaleido.GPiplineManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

@TargetApi(14)
public class CameraManager {
    /**
     * When this holds an IpChange, each method passes its signature string and arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private Context mContext;
    /**
     * Last zoom requested through setZoom, clamped to 0..1; it starts at 0.
     */
    private float mZoom = 0.0F;
    /**
     * Assigned in both constructor branches, so it is non-null after construction, which lets most
     * forwarding methods call it without a check.
     */
    private ICameraPreview mPreview;

    static {
        ReportUtil.addClassCallTime(-18812271);
    }

    public CameraManager(Context context) {
        // Defaults to true, so if reading the config throws, the GRender path is still taken on a
        // new enough device.
        boolean supportGRender = true;
        this.mContext = context;
        try{
            // Boolean.valueOf yields true only for "true" in any letter case; null or any other
            // string, such as "1", selects SurfacePreview.
            supportGRender = Boolean.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "useGRender", "true"));
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("CameraManager", "use GRender:" + supportGRender);
        // Both conditions must hold: with the setting on but API level 19 or lower, SurfacePreview
        // is used.
        if (supportGRender && Build.VERSION.SDK_INT>19){
            mPreview =new GRenderPreview(context);
        }
        else {
            mPreview = new SurfacePreview(context);
        }
    }

    public void setCameraCallback(CameraThread.CameraCallback cameraCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCameraCallback.(Lcom/taobao/android/camera/CameraThread$CameraCallback;)V", new Object[]{this, cameraCallback});
        } else if (mPreview != null && cameraCallback != null) {
            mPreview.setCameraCallback(cameraCallback);
        }
    }

    public void takePicture(CameraThread.PictureCallback pictureCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("takePicture.(Lcom/taobao/android/camera/CameraThread$PictureCallback;)V", new Object[]{this, pictureCallback});
        } else {
            mPreview.takePicture(pictureCallback);
        }
    }

    public void openCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openCamera.()V", new Object[]{this});
        } else {
            mPreview.openCamera();
        }
    }

    public void openCamera(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openCamera.(Z)V", new Object[]{this, new Boolean(z)});
        } else {
            mPreview.openCamera(z);
        }
    }

    public void toggleCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toggleCamera.()V", new Object[]{this});
        } else {
            mPreview.toggleCamera();
        }
    }

    public void closeCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeCamera.()V", new Object[]{this});
        } else {
            mPreview.closeCamera();
        }
    }

    public void setRenderContainer(FrameLayout frameLayout) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRenderContainer.(Landroid/widget/FrameLayout;)V", new Object[]{this, frameLayout});
        } else {
            mPreview.setRenderContainer(frameLayout);
        }
    }

    public void startPreview() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startPreview.()V", new Object[]{this});
        } else {
            mPreview.startPreview();
        }
    }

    public void stopPreview() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopPreview.()V", new Object[]{this});
        } else {
            mPreview.stopPreview();
        }
    }

    public void stopAllPreviewCallback() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopAllPreviewCallback.()V", new Object[]{this});
        } else {
            // Removes every registered frame callback at once, whereas stopPreviewCallback removes
            // a single one.
            mPreview.removeAllPreviewCallback();
        }
    }

    public void stopPreviewCallback(PreviewFrameCallback previewFrameCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopPreviewCallback.(Lcom/taobao/android/camera/PreviewFrameCallback;)V", new Object[]{this, previewFrameCallback});
        } else {
            mPreview.removePreviewCallback(previewFrameCallback);
        }
    }

    public void addPreviewCallback(PreviewFrameCallback previewFrameCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addPreviewCallback.(Lcom/taobao/android/camera/PreviewFrameCallback;)V", new Object[]{this, previewFrameCallback});
        } else {
            mPreview.addPreviewCallback(previewFrameCallback);
        }
    }

    public Camera getCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Camera) ipChange.ipc$dispatch("getCamera.()Landroid/hardware/Camera;", new Object[]{this});
        } else {
            return mPreview.getCamera();
        }
    }

    public void setZoom(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setZoom.(F)V", new Object[]{this, new Float(f)});
            return;
        }
        // Out-of-range requests are clamped before reaching the preview: 1.5 is stored and applied
        // as 1.0, -0.2 as 0.0, and 0.4 passes unchanged.
        this.mZoom = f;
        if (this.mZoom < 0.0f) {
            this.mZoom = 0.0f;
        }
        if (this.mZoom > 1.0f) {
            this.mZoom = 1.0f;
        }
        mPreview.setZoom(this.mZoom);
    }

    public float getZoom() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getZoom.()F", new Object[]{this})).floatValue();
        } else {
            // Returns the cached request rather than a value read back from the camera, so it
            // stays 0 until setZoom is called.
            return this.mZoom;
        }
    }

    public int getMaxZoom() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMaxZoom.()I", new Object[]{this})).intValue();
        } else {
            // Unlike getZoom, this is the camera's own maximum zoom index from its parameters, not
            // a 0..1 fraction; with no camera it reports 0.
            int maxZoom;
            Camera camera = getCamera();
            if (camera != null) {
                maxZoom = camera.getParameters().getMaxZoom();
            } else {
                maxZoom = 0;
            }
            return maxZoom;
        }
    }

    public boolean isFrontCam() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isFrontCam.()Z", new Object[]{this})).booleanValue();
        } else {
            return mPreview.isFrontCam();
        }
    }

    public void setTorch(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTorch.(Z)V", new Object[]{this, new Boolean(z)});
        } else {
            mPreview.setTorch(z);
        }
    }

    public boolean isTorchOn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTorchOn.()Z", new Object[]{this})).booleanValue();
        } else {
            return mPreview.isTorchOn();
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        } else {
            mPreview.onResume();
        }
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        } else {
            mPreview.onPause();
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else {
            // Teardown is routed through destroyInner, which hands it to the preview's destroy.
            destroyInner();
        }
    }

    private void destroyInner() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroyInner.()V", new Object[]{this});
        } else {
            mPreview.destroy();
        }
    }

    public void post(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("post.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
        } else {
            // Plain runnables go through postRunnable, while applySettings below uses
            // postSettingRunnable; both hand the work to the preview.
            mPreview.postRunnable(runnable);
        }
    }

    public void applySettings(SettingRunnable settingRunnable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("applySettings.(Lcom/taobao/android/camera/SettingRunnable;)V", new Object[]{this, settingRunnable});
        } else {
            mPreview.postSettingRunnable(settingRunnable);
        }
    }

    public GPiplineManager getGRenderManager() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (GPiplineManager) ipChange.ipc$dispatch("getGRenderManager.()Lcom/taobao/android/kaleido/GPiplineManager;", new Object[]{this});
        } else if (mPreview instanceof GRenderPreview) {
            return ((GRenderPreview) mPreview).getGRenderManager();
        } else {
            return null;
        }
    }
}
