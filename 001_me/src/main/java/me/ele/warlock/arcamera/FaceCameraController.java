/*
 * Connects a camera preview to a face-detection net. attach loads the net asynchronously, then
 * runs setupTask, which registers a preview callback on the CameraView inside the supplied root
 * view. On each preview size change, the callback sizes the content FrameLayout to cover the root
 * view and records scale factors. On each frame, once the net is ready and detection is enabled,
 * it runs inference with a rotation and flip based on camera facing. It then passes the first
 * face's angles and a dp rectangle to the listener. takePhoto captures a JPEG, turns it upright,
 * re-encodes it, hands over the bytes and restarts the preview.
 */
package me.ele.warlock.arcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.io.ByteArrayOutputStream;

import me.ele.R;
import me.ele.wp.apfanswers.APFAnswers;

public class FaceCameraController {
    private Context context;
    private CameraView cameraView;
    private FaceDetectionNet faceNet;
    private FaceAngleListener angleListener;
    /**
     * Shared by both setup paths: applyVideoModeConfig fills it in setupTask, and prepareFaceNet
     * receives it in loadFaceNet.
     */
    private FaceDetectionNet.FaceCreateConfig faceConfig = new FaceDetectionNet.FaceCreateConfig();
    /**
     * Reused for every frame as left, top, width, height in dp, so the listener gets the same
     * array instance each time, overwritten by the next detection.
     */
    private float[] faceRect = new float[4];
    /**
     * Added to the frame rotation for the back camera and subtracted for the front camera; with
     * the value 0, rotate equals the frame rotation.
     */
    private int orientationOffset = 0;

    public interface FaceAngleListener {
        void onFaceAngles(float x, float y, float z, float[] faceRect);
    }

    /**
     * Checked on every frame; while false, inference is skipped and the listener is not called.
     */
    boolean detectionEnabled = true;

    public void setDetectionEnabled(boolean b) {
        this.detectionEnabled = b;
    }

    private View rootView;
    /**
     * Must run before takePhoto, because cameraView is only assigned by setupTask; the context is
     * also needed later by loadFaceNet and pxToDp.
     */
    public void attach(Context ctx, View content) {
        this.rootView = content;
        this.context = ctx;

        loadFaceNet();
        setupTask.run();
    }

    public void setAngleListener(FaceAngleListener angleListener) {
        this.angleListener = angleListener;
    }

    /**
     * Runs synchronously from attach and needs rootView to contain both camera_view and
     * content_fl.
     */
    private Runnable setupTask = new Runnable() {
        @Override
        public void run() {
            cameraView = rootView.findViewById(R.id.camera_view);

            FaceModelManager.applyVideoModeConfig(faceConfig);

            cameraView.setPreviewCallback(new CameraView.PreviewFrameCallback() {
                @Override
                public void onPreviewSizeChanged(int width, int height, int rotation, int orientation) {
                    // Scale the preview so that it covers the whole view while keeping its aspect ratio
                    previewRotation = orientation;
                    // Leaves previewWidth/previewHeight in the upright orientation: with rotation
                    // 90 and a 1280x720 size, previewWidth=720 and previewHeight=1280; with
                    // rotation 0 they stay 1280 and 720.
                    if (rotation != 90 && rotation != 270) {
                        int tmp = height;
                        height = width;
                        width = tmp;
                    }
                    previewHeight = width;
                    previewWidth = height;
                    viewWidth = rootView.getWidth();
                    viewHeight = rootView.getHeight();
                    FrameLayout previewFl = (FrameLayout) rootView.findViewById(R.id.content_fl);
                    float scaledWidth = viewWidth;
                    // Fits to the view width first, then scales up if the result is shorter than
                    // the view, e.g. view 1080x2000 and preview 720x1280 gives height 1920, scale
                    // ≈1.0417, final ≈1125x2000.
                    float scaledHeight = viewWidth * 1.f / previewWidth * previewHeight;
                    if (scaledHeight < viewHeight) {
                        float scale = viewHeight * 1.f / scaledHeight;
                        scaledWidth *= scale;
                        scaledHeight *= scale;
                    }
                    FaceCameraController.this.scaledWidth = (int) scaledWidth;
                    FaceCameraController.this.scaledHeight = (int) scaledHeight;
                    scaleX = FaceCameraController.this.scaledWidth * 1.f / previewWidth;
                    scaleY = FaceCameraController.this.scaledHeight * 1.f / previewHeight;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewFl.getLayoutParams();
                    layoutParams.height = FaceCameraController.this.scaledHeight;
                    layoutParams.width = FaceCameraController.this.scaledWidth;
                    // When the scaled width exceeds the view, this margin is negative (about
                    // (1080-1125)/2 = -22), centering the preview and cropping both sides equally.
                    layoutParams.leftMargin = (viewWidth - FaceCameraController.this.scaledWidth) / 2;
                    previewFl.setLayoutParams(layoutParams);
                }

                @Override
                public void onPreviewFrame(byte[] data, int width, int height, int rotation) {
                    // Frames arriving before the net is ready, or after releaseFaceNet, are
                    // dropped.
                    if (faceNet == null) return;
                    if (!detectionEnabled) return;

                    boolean frontCamera = cameraView.isFrontCamera();

                    frameRotation = rotation;

                    // Adding 360 keeps the front-camera value non-negative before the modulo, e.g.
                    // front camera, rotation 270, offset 0 gives (270+360)%360 = 270.
                    int rotate = frontCamera ? (rotation + 360 - orientationOffset) : (rotation + orientationOffset);
                    rotate = rotate % 360;
                    int cameraRotation;
                    if (frontCamera) {
                        // Uses the inverse offset for the front camera; with offset 0 both
                        // branches give 0.
                        cameraRotation = (360 - orientationOffset) % 360;
                    } else {
                        cameraRotation = orientationOffset;
                    }
                    cameraRotation = cameraRotation % 360;

                    FaceDetectionReport[] reportArr = faceNet.inference(
                            data,
                            FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21,
                            width,
                            height,
                            rotate, // raw camera data rotation
                            startTime,
                            cameraRotation,
                            frontCamera ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE,
                            true,
                            null);

                    // The zero defaults never reach the listener, because it is only called when
                    // at least one face is reported.
                    float alpha = 0, beta = 0, gamma = 0;
                    if (reportArr != null && reportArr.length > 0) {
                        alpha = reportArr[0].yaw;
                        beta = reportArr[0].pitch;
                        gamma = reportArr[0].roll;
                    }

                    if (reportArr != null && reportArr.length > 0) {
                        try {
                            // Only the top is shifted, up by half of (previewHeight - viewHeight)
                            // using integer division, before conversion; any exception here is
                            // swallowed and the listener still receives whatever values were
                            // written.
                            faceRect[0] = (pxToDp(reportArr[0].rect.left));
                            faceRect[1] = (pxToDp(reportArr[0].rect.top - (previewHeight - viewHeight) / 2));
                            faceRect[2] = (pxToDp(reportArr[0].rect.width()));
                            faceRect[3] = (pxToDp(reportArr[0].rect.height()));
                        } catch (Throwable e) {
                        }

                        if (angleListener != null) {
                            // Argument order maps pitch to x, roll to y and yaw to z.
                            angleListener.onFaceAngles(beta, gamma, alpha, faceRect);
                        }
                    }
                }

            });
        }
    };


    public interface PhotoCallback {
        void onPhotoTaken(byte[] bytes);
    }

    /**
     * Only the third, JPEG callback does work; the shutter and raw callbacks are empty.
     */
    public void takePhoto(final PhotoCallback callback) {

        cameraView.getCamera().takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (data != null && callback != null) {
                    int cameraRotation = cameraView.getCameraRotation();
                    Matrix matrix = new Matrix();
                    // The back camera is rotated by cameraRotation. The front camera is rotated by
                    // the inverse angle and then mirrored horizontally, e.g. cameraRotation 270
                    // becomes a 90-degree rotation followed by the flip.
                    if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        matrix.setRotate(cameraRotation);
                    } else {
                        matrix.setRotate((360 - cameraRotation) % 360);
                        matrix.postScale(-1, 1);
                    }

                    Bitmap bmp1;
                    Bitmap bmp;
                    try {
                        // If decoding returns null or any later step throws, control lands in the
                        // catch, and the callback is not called.
                        bmp1 = BitmapFactory.decodeByteArray(data, 0, data.length);
                        bmp = Bitmap.createBitmap(
                            bmp1,
                            0, 0,
                            bmp1.getWidth(), bmp1.getHeight(),
                            matrix, true);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Re-encodes at JPEG quality 100; the bitmaps are recycled only after the
                        // callback has received the bytes.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        baos.flush();
                        baos.close();
                        byte[] bytes = baos.toByteArray();

                        callback.onPhotoTaken(bytes);

                        bmp.recycle();
                        bmp1.recycle();
                    } catch (Throwable e) {
                    }
                }
                // Runs after every JPEG callback, even when data or callback is null, because the
                // camera preview stops after takePicture.
                try {
                    cameraView.getCamera().stopPreview();
                    cameraView.getCamera().startPreview();
                } catch (Throwable e) {
                    try {
                        // A failed restart is only recorded as a tracking page view; errors from
                        // the tracker itself are ignored.
                        APFAnswers.getInstance().trackPageView("monitor_arcamera_opencamera_on_picture_staken_exception");
                    } catch (Throwable e2) {
                    }


                }

            }
        });
    }

    /**
     * Nulling faceNet makes the frame callback drop frames until a new net is assigned.
     */
    void releaseFaceNet() {
        if (faceNet != null) {
            faceNet.release();
            faceNet = null;
        }
    }


    void loadFaceNet() {
        releaseFaceNet();
        // The result arrives later through the listener. If preparation fails, faceNet stays null
        // and detection stays off.
        FaceModelManager.prepareFaceNet(context, null, faceConfig, "YOUR_FACE_NET_AUTH_CODE", new NetPreparedListener() {
            @Override
            public void onFailed(Throwable throwable) {

            }

            @Override
            public void onProgressUpdate(int i) {

            }

            @Override
            public void onSucceeded(AliNNKitBaseNet net) {

                onNetPrepared((FaceDetectionNet) net);
            }

            public void onNetPrepared(FaceDetectionNet faceDetectionNet) {
                FaceCameraController.this.faceNet = faceDetectionNet;
                // Applied immediately after assignment, so the first inference already uses these
                // thresholds.
                FaceCameraController.this.faceNet.setSmileThreshold(0.1f);
                // set detection interval of video
                FaceCameraController.this.faceNet.setParamThreshold(FaceDetectionNet.DetectParamType.FACE_PARAM_DETECT_INTERVAL, 5);
            }
        });
    }

    int previewRotation;
    int frameRotation;

    protected int previewWidth;
    protected int previewHeight;
    protected int scaledWidth;
    protected int scaledHeight;
    protected float scaleX;
    protected float scaleY;
    protected int viewWidth;
    protected int viewHeight;

    long startTime = FaceModelManager.getModelCacheSize();

    float density = 0;
    /**
     * Caches the density on first use and rounds to nearest, e.g. 300px at density 2.75 gives
     * 109.09+0.5, which is 109; negative inputs truncate toward zero (-3.2+0.5 gives -2).
     */
    public int pxToDp(float pxValue) {
        if (density <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            this.density = metrics.density;
        }
        return (int)(pxValue / density + 0.5f);
    }
}
