/*
 * Runs face detection on camera preview frames and reports the first face's pitch, roll, yaw and
 * box to a FaceAngleListener; it also takes still photos. start stores the context and container,
 * prepares the detector through FaceModelLoader, then finds the CameraView and installs a preview
 * listener. On a size change that listener resizes content_fl to cover the container. On each
 * frame it passes NV21 data to the detector, but only once a detector exists and detection is
 * enabled. takePhoto and pxToDp read fields that start sets, so start must run first.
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

public class FaceCameraPreview {

    /**
     * Gets the first face's angles and its box as left, top, width and height in dp. The array is
     * the same instance on every call and the next frame overwrites it.
     */
    public interface FaceAngleListener {
        void onFaceAngles(float pitch, float roll, float yaw, float[] faceRect);
    }

    public interface PhotoListener {
        void onPhoto(byte[] jpegData);
    }

    private CameraView cameraView;
    private View containerView;
    private Context context;

    private FaceAngleListener faceListener;

    /**
     * initDetector hands this object to prepareNet, and setupPreview passes it to
     * applyVideoConfig; within start, the prepareNet call comes first.
     */
    private FaceDetectionNet.FaceCreateConfig config = new FaceDetectionNet.FaceCreateConfig();

    private FaceDetectionNet detector;

    /**
     * cameraAngle is set only from the fourth argument of onPreviewSizeChanged, because
     * onPreviewFrame's parameter of the same name shadows it; previewAngle takes each frame's
     * unadjusted angle.
     */
    int cameraAngle;
    int previewAngle;
    protected int previewWidth;
    protected int previewHeight;

    /**
     * The preview size after scaling it to cover the container, and the per-axis factors from
     * preview pixels to that size.
     */
    protected int scaledWidth;
    protected int scaledHeight;
    protected float scaleX;
    protected float scaleY;
    protected int viewWidth;
    protected int viewHeight;

    public void setDetectEnabled(boolean enabled) {
        this.detectEnabled = enabled;
    }

    private float[] faceRect = new float[4];
    private int rotationOffset = 0;

    boolean detectEnabled = true;

    /**
     * Evaluated once when the object is built, then passed unchanged to every inference call.
     */
    long startTime = FaceModelLoader.getRequiredMemory();

    public void start(Context context, View containerView) {
        this.containerView = containerView;
        this.context = context;

        initDetector();
        setupPreview.run();
    }

    private Runnable setupPreview = new Runnable() {
        @Override
        public void run() {
            cameraView = (CameraView) containerView.findViewById(R.id.camera_view);

            FaceModelLoader.applyVideoConfig(config);
            cameraView.setPreviewCallback(new CameraView.PreviewFrameListener() {

                @Override
                public void onPreviewSizeChanged(int width, int height, int rotation, int preWidth) {
                    cameraAngle = preWidth;

                    // outside 90/270 the preview dimensions are swapped
                    if (rotation != 90 && rotation != 270) {
                        // At 0 or 180 the reported size is kept; at 90 or 270 width and height are
                        // exchanged.
                        previewHeight = height;
                        previewWidth = width;
                    } else {
                        previewHeight = width;
                        previewWidth = height;
                    }

                    viewWidth = containerView.getWidth();
                    viewHeight = containerView.getHeight();
                    FrameLayout contentView = (FrameLayout) containerView.findViewById(R.id.content_fl);

                    // Fit the width first, then grow both sides by one factor if the height falls
                    // short, so the container is covered without distortion. Example: container
                    // 1080x1920 and preview 480x640 give a factor of 2.25 and a height of 1440;
                    // 1440 < 1920, so both sides grow by 4/3 to 1440x1920, and scaleX = scaleY =
                    // 3.
                    float scaledWraper = 1.0f * viewWidth / previewWidth;
                    float h = previewHeight * scaledWraper;
                    float w = viewWidth;
                    if (h < viewHeight) {
                        scaledWraper = 1.0f * viewHeight / h;
                        h *= scaledWraper;
                        w *= scaledWraper;
                    }

                    scaledWidth = (int) w;
                    scaledHeight = (int) h;
                    scaleX = 1.0f * scaledWidth / previewWidth;
                    scaleY = 1.0f * scaledHeight / previewHeight;

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
                    layoutParams.height = scaledHeight;
                    layoutParams.width = scaledWidth;
                    // A scaledWidth wider than the container makes this margin negative and crops
                    // both sides equally, here (1080 - 1440) / 2 = -180.
                    layoutParams.leftMargin = (viewWidth - scaledWidth) / 2;

                    contentView.setLayoutParams(layoutParams);
                }

                @Override
                public void onPreviewFrame(byte[] yuv, int width, int height, int cameraAngle) {
                    // detector stays null until prepareNet reports success, and again after
                    // releaseDetector, so frames are dropped in between.
                    if (detector == null) {
                        return;
                    }
                    if (!detectEnabled) {
                        return;
                    }
                    boolean font = cameraView.isFrontCamera();
                    previewAngle = cameraAngle;
                    // The front camera subtracts rotationOffset and the back camera adds it. The
                    // extra 360 keeps the front result non-negative, and % 360 brings it into
                    // 0..359; front 270 with offset 0 gives 630 % 360 = 270.
                    cameraAngle = font? 360 + cameraAngle - rotationOffset: cameraAngle + rotationOffset;
                    cameraAngle = cameraAngle % 360;

                    int oriAngle = (font ? 360 - rotationOffset : rotationOffset) % 360;

                    float pitch = 0, roll = 0, yaw = 0;
                    // Front frames are flipped on the Y axis for inference; back frames go in
                    // unflipped.
                    FaceDetectionReport[] reports = detector.inference(
                        yuv, FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21, width, height, cameraAngle,
                        startTime, oriAngle,
                        font ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE, true, null
                    );

                    if (reports != null && reports.length > 0) {
                        pitch = reports[0].pitch;
                        roll = reports[0].roll;
                        yaw = reports[0].yaw;
                    }

                    // Only the first report is used. With no face the listener is not called, so
                    // the zero defaults above never reach it.
                    if (reports != null && reports.length > 0) {
                        // If a conversion throws, the entries not yet written keep the previous
                        // frame's values, and the listener is still called.
                        try {
                            faceRect[0] = pxToDp(reports[0].rect.left);
                            // Shifts top by half the height difference, using integer division:
                            // previewHeight 640 and viewHeight 1920 give (640 - 1920) / 2 = -640,
                            // which adds 640 px before the dp conversion.
                            faceRect[1] = pxToDp(reports[0].rect.top - (previewHeight - viewHeight) / 2);
                            faceRect[2] = pxToDp(reports[0].rect.width());
                            faceRect[3] = pxToDp(reports[0].rect.height());
                        } catch (Throwable e) {
                        }

                        if (faceListener != null) {
                            faceListener.onFaceAngles(pitch, roll, yaw, faceRect);
                        }
                    }
                }
            });
        }
    };


    public void setFaceListener(FaceAngleListener faceListener) {
        this.faceListener = faceListener;
    }

    /**
     * cameraView is set by setupPreview, so calling this before start throws.
     */
    public void takePhoto(final PhotoListener listener) {
        cameraView.getCamera().takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] thumble, Camera camera) {

            }
        }, new Camera.PictureCallback() {
            // Camera delivers this third callback's data as JPEG; the first two callbacks do
            // nothing.
            @Override
            public void onPictureTaken(byte[] rawBytes, Camera camera) {

                if (rawBytes != null && listener != null) {

                    final int cameraRotation = cameraView.getCameraRotation();

                    Matrix matrix = new Matrix();

                    // The back camera rotates by cameraRotation. The front camera rotates the
                    // opposite way and then mirrors horizontally, so cameraRotation 270 gives a 90
                    // degree turn plus a left-right flip.
                    if (CameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        matrix.setRotate(cameraRotation);
                    } else {
                        matrix.setRotate((360 - cameraRotation) % 360);
                        matrix.postScale(-1, 1);
                    }

                    try {
                        // decodeByteArray returns null for undecodable data, which makes getWidth
                        // throw; the catch then skips the listener and the recycling.
                        Bitmap origin = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length);
                        Bitmap rotatedPic = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        rotatedPic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        baos.flush();
                        baos.close();
                        rawBytes = baos.toByteArray();
                        listener.onPhoto(rawBytes);
                        rotatedPic.recycle();
                        origin.recycle();
                    } catch (Throwable ex) {

                    }
                }

                // Runs whether or not a photo was delivered. Camera stops the preview after
                // takePicture, so it must be restarted for frames to flow again; a failure only
                // raises a tracking event.
                try {
                    cameraView.getCamera().stopPreview();
                    cameraView.getCamera().startPreview();
                } catch (Throwable ex) {
                    try {
                        APFAnswers.getInstance().trackClick("monitor_arcamera_opencamera_on_picture_staken_exception");
                    } catch (Throwable t) {}
                }
            }
        });
    }

    /**
     * Once the field is null, onPreviewFrame skips frames until a new net is assigned.
     */
    void releaseDetector() {
        if (detector != null) {
            detector.release();
            detector = null;
        }
    }

    /**
     * Drops any earlier net first, so a repeated start does not keep the old one here. Only
     * onSucceeded sets the detector; onFailed leaves it null, so detection stays off.
     */
    void initDetector() {

        releaseDetector();

        FaceModelLoader.prepareNet(context, null, config, "Y177lIn/D76PvfjMFCGFiOJ35MvNdGyRswPgHEv4fRmfKh7K7G0Dl2FMGzLQ8NDC+rj5caam8UZQV1zey847SQ==", new NetPreparedListener() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onSucceeded(AliNNKitBaseNet aliNNKitBaseNet) {
                detector = (FaceDetectionNet) aliNNKitBaseNet;

                detector.setSmileThreshold(0.1f);
                detector.setParamThreshold(FaceDetectionNet.DetectParamType.FACE_PARAM_DETECT_INTERVAL, 5);
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    /**
     * Reads the display density on first use, which needs the context from start. Adding 0.5
     * rounds positive values to the nearest dp: 101 px at density 3 is 33.67 + 0.5, truncated to
     * 34. Negative values instead round toward zero, so -100 px gives -32.
     */
    public int pxToDp(float pxValue) {
        if (density <= 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (pxValue / density + 0.5f);
    }

    float density = 0;

}
