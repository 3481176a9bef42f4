/*
 * Runs face-angle detection on live camera preview frames and takes JPEG photos rotated to match
 * what the screen shows. init loads the detection net, then attaches a preview callback to the
 * CameraView inside the container. onPreviewSizeChanged computes the scaled content size and scale
 * factors. onPreviewFrame passes each NV21 frame to the net with a rotation derived from the
 * preview rotation and displayRotation, and reports the first face's angles and box to the
 * FaceAngleListener. faceNet is set only by the prepare callback, so frames are skipped until it
 * arrives; takePicture2 needs init to have run so that cameraView is set.
 */
package me.ele.warlock.arcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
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

public class FaceDetectPreview {

    public interface FaceAngleListener {
        /**
         * 人脸角度回调
         *
         * @param pitch    俯仰角
         * @param roll     翻滚角
         * @param yaw      左右偏转角
         * @param faceRect 人脸框
         */
        void onFaceAngles(float pitch, float roll, float yaw, float[] faceRect);
    }

    public interface PictureListener {
        /**
         * 图片已按相机方向旋转，前置摄像头的图片另做水平镜像
         *
         * @param buff 图片的 jpeg 格式数据
         */
        void onPicture(byte[] buff);
    }

    private Context context;
    protected int frameWidth;
    protected int frameHeight;
    protected int scaledWidth;
    protected int scaledHeight;
    private View containerView;
    private FaceDetectionNet faceNet;
    private FaceDetectionNet.FaceCreateConfig faceConfig = new FaceDetectionNet.FaceCreateConfig();
    private FaceAngleListener angleListener;
    private CameraView cameraView;
    protected float scaleX;
    protected float scaleY;
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Reused for every detected face and handed to the listener as the same array, so a listener
     * that keeps the reference sees later frames' values.
     */
    private float[] faceRect = new float[4];
    // 屏幕方向
    private int displayRotation = 0;

    /**
     * When false, onPreviewFrame returns before inference but the loaded net is kept, so detection
     * can resume without reloading.
     */
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The container must hold a CameraView with id camera_view and a FrameLayout with id
     * content_fl; initTask looks both up and casts them.
     */
    public void init(Context ctx, View container) {
        containerView = container;
        this.context = ctx;

        loadFaceModel();
        initTask.run();

    }

    int frameRotation;
    int previewRotation;
    private Runnable initTask = new Runnable() {
        @Override
        public void run() {
            cameraView = (CameraView) containerView.findViewById(R.id.camera_view);
            FaceModelLoader.applyConfig(faceConfig);

            cameraView.setPreviewCallback(new CameraView.PreviewCallback() {

                @Override
                public void onPreviewSizeChanged(int width, int height, int rotation, int flipRotation) {
                    frameRotation = flipRotation;
                    // Swaps the dimensions for sideways rotations, so a 1280x720 preview at 90
                    // degrees gives frameWidth 720 and frameHeight 1280.
                    frameHeight = (rotation == 90 || rotation == 270) ? width : height;
                    frameWidth = (rotation == 90 || rotation == 270) ? height : width;
                    viewWidth = containerView.getWidth();
                    viewHeight = containerView.getHeight();
                    FrameLayout contentFl = (FrameLayout) containerView.findViewById(R.id.content_fl);

                    // Fits the frame to the view width and, if that comes out shorter than the
                    // view, scales both sides up to fill the height. For example, a 1080x2340 view
                    // with a 720x1280 frame gives a fitted height of 1920, which is below 2340, so
                    // the factor 1.21875 yields 1316x2340.
                    float fixTargetWidth = viewWidth * 1f;
                    float fixTargetHeight = (fixTargetWidth / frameWidth) * frameHeight;

                    float scaleW = viewWidth;
                    float scaleH = fixTargetHeight;

                    if (fixTargetHeight < viewHeight) {
                        scaleW *= (viewHeight * 1f / fixTargetHeight);
                        scaleH *= (viewHeight * 1f / fixTargetHeight);
                    }

                    scaledWidth = (int) scaleW;
                    scaledHeight = (int) scaleH;
                    scaleX = scaledWidth * 1f / frameWidth;
                    scaleY = scaledHeight * 1f / frameHeight;

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentFl.getLayoutParams();
                    layoutParams.height = scaledHeight;
                    layoutParams.width = scaledWidth;
                    // Only a horizontal offset is set, which centres the overflow. In the
                    // 1316-wide example the margin is (1080-1316)/2 = -118; any extra height
                    // extends below the view.
                    layoutParams.leftMargin = (viewWidth - scaledWidth) / 2;
                    contentFl.setLayoutParams(layoutParams);
                }

                @Override
                public void onPreviewFrame(byte[] buffer, int width, int height, int rotation) {
                    if (faceNet == null) {
                        return;
                    }
                    if (!enabled) {
                        return;
                    }

                    // 旋转方向需要分两种场景讨论
                    // 场景1：前置摄像头，需要将顺时针的旋转量，转换成逆时针处理
                    // 场景2：后置摄像头，顺时针处理
                    boolean isFront = cameraView.isFrontCamera();
                    // Front frames subtract displayRotation and back frames add it.
                    // displayRotation is never changed from 0 in this class, so faceSdkRotation
                    // equals previewRotation and detectOrien is 0 for both cameras.
                    int faceSdkRotation;
                    previewRotation = rotation;
                    if (isFront) {
                        faceSdkRotation = ((previewRotation + 360 - displayRotation) % 360);
                    } else {
                        faceSdkRotation = ((previewRotation + displayRotation) % 360);
                    }

                    // 这里传旋转后的 orientation
                    int detectOrien = (isFront ? (360 - displayRotation) : displayRotation) % 360;

                    // Front-camera frames are passed with FLIP_Y. sessionId goes to every call
                    // unchanged.
                    FaceDetectionReport[] results = faceNet.inference(buffer,
                            FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21,
                            width, height, faceSdkRotation, sessionId,
                            detectOrien, isFront ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE,
                            true, null);

                    // Only the first report is used. When no face is found the listener is not
                    // called at all, so these zero defaults never reach it.
                    float yaw = 0f;
                    float pitch = 0f;
                    float roll = 0f;
                    if (results != null && results.length > 0) {
                        FaceDetectionReport report = results[0];
                        yaw = report.yaw;
                        pitch = report.pitch;
                        roll = report.roll;
                    }

                    if (results != null && results.length > 0) {
                        try {
                            // Stores left, top, width and height, each passed through dpToPx. The
                            // top is first shifted by the integer half of frameHeight minus
                            // viewHeight; for a frameHeight of 1280 and a viewHeight of 1920 that
                            // is -320. If reading the rect throws, the array keeps earlier values
                            // and the listener is still called.
                            faceRect[0] = dpToPx(results[0].rect.left);
                            faceRect[1] = dpToPx(results[0].rect.top - (frameHeight - viewHeight) / 2);
                            faceRect[2] = dpToPx(results[0].rect.width());
                            faceRect[3] = dpToPx(results[0].rect.height());
                        } catch (Throwable t) {
                        }
                        if (angleListener != null) {
                            angleListener.onFaceAngles(pitch, roll, yaw, faceRect);
                        }
                    }
                }
            });

        }
    };

    public void setAngleListener(FaceAngleListener listener) {
        this.angleListener = listener;
    }

    /**
     * Set once when the object is built and passed as the session argument of every inference.
     */
    long sessionId = FaceModelLoader.getMemoryLimit();

    /**
     * 拍照并对图片预处理，使图片方向和显示的内容方向保持一致
     *
     * @param listener 拍照成功后的监听
     */
    public void takePicture2(final PictureListener listener) {

        // The shutter and raw callbacks do nothing; all work happens in the JPEG callback.
        cameraView.getCamera().takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) { //RAW
            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                //------ buffer data to JPEG from here -------

                if (data != null && listener != null) {
                    int cameraRotation = cameraView.getCameraRotation();
                    Matrix matrix = new Matrix();
                    // Camera id 0 is the back camera and is rotated by cameraRotation. Any other
                    // id is rotated the opposite way and then mirrored horizontally; a front
                    // cameraRotation of 270 becomes a 90 degree rotation plus a flip.
                    if (CameraView.getCameraId() == 0) { // 后置摄像头
                        matrix.setRotate(cameraRotation);
                    } else {
                        matrix.setRotate((360 - cameraRotation) % 360);
                        matrix.postScale(-1, 1);
                    }
                    // Decodes, rotates with filtering, and re-encodes at JPEG quality 100. The
                    // listener gets the re-encoded bytes before the bitmaps are recycled. Any
                    // failure, including a decode that yields no bitmap, is swallowed and the
                    // listener is not called.
                    try {
                        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
                        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        data = out.toByteArray();
                        listener.onPicture(data);
                        rotated.recycle();
                        source.recycle();
                    } catch (Throwable t) {

                    }
                }
                // The Android Camera stops its preview after takePicture, so the preview is
                // restarted here. A failure is recorded as a monitoring event, and a failure to
                // record is itself ignored.
                try {
                    cameraView.getCamera().stopPreview();
                    cameraView.getCamera().startPreview();
                } catch (Throwable t) {
                    try {
                        APFAnswers.getInstance().recordSimple("monitor_arcamera_opencamera_on_picture_staken_exception");
                    } catch (Throwable ignore) {

                    }
                }

            }
        });
    }

    /**
     * Safe to call repeatedly. Nulling faceNet makes onPreviewFrame skip frames until a new net is
     * set.
     */
    void release() {

        if (faceNet != null) {
            faceNet.release();
            faceNet = null;
        }
    }

    /**
     * Releases any previous net before preparing a new one. On success the net gets a smile
     * threshold of 0.1 and a detect interval of 5. Failure and progress are ignored, so after a
     * failure faceNet stays null and frames are skipped.
     */
    void loadFaceModel() {

        release();

        FaceModelLoader.prepareNet(context, null,
                faceConfig, "Y177lIn/D76PvfjMFCGFiOJ35MvNdGyRswPgHEv4fRmfKh7K7G0Dl2FMGzLQ8NDC+rj5caam8UZQV1zey847SQ==",
                new NetPreparedListener() {

                    @Override
                    public void onSucceeded(AliNNKitBaseNet aliNNKitBaseNet) {
                        setFaceNet((FaceDetectionNet) aliNNKitBaseNet);
                    }

                    public void setFaceNet(FaceDetectionNet net) {
                        faceNet = net;
                        faceNet.setSmileThreshold(0.1f);

                        faceNet.setParamThreshold(FaceDetectionNet.DetectParamType.FACE_PARAM_DETECT_INTERVAL, 5);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                    }

                    @Override
                    public void onProgressUpdate(int i) {
                    }
                });
    }

    float density = 0;

    /**
     * Reads the display density once and caches it, then divides by it and rounds half up. At
     * density 3, an input of 300 gives 100 and 301 gives 100. context must be set by init first.
     */
    public int dpToPx(float dp) {
        if (density <= 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp / density + 0.5f);
    }
}
