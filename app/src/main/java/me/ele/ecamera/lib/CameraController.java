/*
 * Wraps a single back-facing android.hardware.Camera and runs its open, preview, focus, flash and
 * capture steps. openCamera (or getCamera, which opens lazily) picks the first back camera and
 * derives its display orientation and a starting preview size; updateOrientation then pushes
 * preview size, picture size, rotation and display orientation to the device. startPreview feeds
 * each frame from one reused buffer to every registered PreviewFrameListener, and the previewing
 * flag it sets gates takePicture, focusOnTouch and isAutoFocusSupported. Each parameter change
 * reads the current Parameters, edits them and writes them back through applyParameters, so the
 * camera must be open first; close releases it and allows a later reopen.
 */
package me.ele.ecamera.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.ecamera.utils.BitmapUtils;
import me.ele.ecamera.utils.CameraSound;
import me.ele.ecamera.utils.ScreenUtils;

@SuppressWarnings("deprecation")
public class CameraController {
    /**
     * Used as half the side of the tap focus rectangle in camera coordinates, giving a
     * 100-unit-wide square.
     */
    private static final int FOCUS_AREA_SIZE = 50;
    private static final String SCREEN_BRIGHTNESS_MODE = "screen_brightness_mode";
    private static final int BRIGHTNESS_MODE_AUTO = 1;
    private static final int CAMERA_FACING_BACK = 0;
    /**
     * Half the side of the metering rectangle, giving a 300-unit-wide square centred on the tap.
     */
    private static final int METERING_AREA_SIZE = 150;
    private Context context;
    /**
     * Stays 90 until openBackCamera replaces it with the value computed for the chosen camera and
     * the current screen rotation.
     */
    private int displayOrientation = 90;
    private int cameraRotation = 90;
    private boolean previewing = false;
    /**
     * Flash mode pushed by applyFlashMode; changed only by the setFlash methods while a camera is
     * open.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_AUTO;
    private Camera camera;
    private Size previewSize;
    private PreviewSize viewSize;
    private CameraOpenListener openListener;
    /**
     * Read by index on each preview frame, so listeners are called in the order they were added.
     */
    private List<PreviewFrameListener> previewCallbacks = new ArrayList<>();

    public CameraController(Context context, CameraOpenListener openListener) {
        this.context = context;
        this.openListener = openListener;
    }

    public Context getContext() {
        return context;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void addPreviewCallback(PreviewFrameListener callback) {
        previewCallbacks.add(callback);
    }

    public void removePreviewCallback(PreviewFrameListener callback) {
        previewCallbacks.remove(callback);
    }

    /**
     * camera, opened on first use.
     *
     * @return camera
     */
    public Camera getCamera() {
        // Opens on first use; if opening fails the method still returns null.
        if (camera == null) {
            openCamera();
        }

        return camera;
    }

    public void setScreenBrightness(final Activity activity, final float screenBrightness) {
        Window mWindow = activity.getWindow();
        // Both branches apply the brightness only when the system brightness mode reads as
        // automatic; a missing setting reads as 0, which is not automatic, so the window is left
        // alone.
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            int mode = Settings.System.getInt(activity.getContentResolver(),
                    SCREEN_BRIGHTNESS_MODE, CAMERA_FACING_BACK);
            if (android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == mode) {
                WindowManager.LayoutParams mParams = mWindow.getAttributes();
                mParams.screenBrightness = screenBrightness;
                mWindow.setAttributes(mParams);
            }
        } else {
            int mode = Settings.System.getInt(activity.getContentResolver(),
                    SCREEN_BRIGHTNESS_MODE, CAMERA_FACING_BACK);
            if (BRIGHTNESS_MODE_AUTO == mode) {
                WindowManager.LayoutParams mParams = mWindow.getAttributes();
                mParams.screenBrightness = screenBrightness;
                mWindow.setAttributes(mParams);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updatePreviewSize(Size size) {
        // The size is stored even with no camera open, so a later updateRotation or
        // startPreview-related call uses it.
        previewSize = size;
        if (camera != null) {
            try {
                // set preview size
                Parameters cameraParameters = getParameters();
                // Focus areas are cleared on newer API levels so an earlier tap-focus area is not
                // written back along with the new size.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cameraParameters.setFocusAreas(null);
                }

                cameraParameters.setPreviewSize(size.width, size.height);
                applyParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same read-edit-write pattern as updatePreviewSize, but nothing is stored when no camera is
     * open.
     */
    private void updatePictureSize(Size size) {
        // set picture size
        if (camera != null) {
            try {
                Parameters cameraParameters = getParameters();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cameraParameters.setFocusAreas(null);
                }

                cameraParameters.setPictureSize(size.width, size.height);
                applyParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * update camera orientation.
     *
     * @param width current width
     */
    public void updateOrientation(int width) {
        // Preview size is re-applied before the picture size is chosen, because
        // findBestPictureSize is given the current previewSize.
        updateDisplayOrientation(width);
        updateRotation(width);
    }

    private void updateRotation(int width) {
        if (camera != null) {
            // update picture size
            try {
                // A failure choosing or applying the picture size is printed and the rotation step
                // below still runs.
                Size pictureSize = CameraUtils2.findBestPictureSize(width, previewSize, getParameters());
                updatePictureSize(pictureSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // get current parameter
                Camera.Parameters parameters = getParameters();
                // Sets the rotation recorded in the saved picture, which openBackCamera made equal
                // to the display orientation.
                parameters.setRotation(cameraRotation);
                applyParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateDisplayOrientation(final int width) {
        if (camera != null) {
            // update preview size
            try {
                // Re-applies the stored preview size; a null size fails inside updatePreviewSize's
                // try and is printed there.
                Size previewSize2 = getPreviewSize2();
                updatePreviewSize(previewSize2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rotates what the preview surface shows by the degrees computed when the camera was
            // opened.
            camera.setDisplayOrientation(displayOrientation);
        }
    }

    /**
     * get preview size.
     *
     * @return preview size
     */
    public synchronized Size getPreviewSize2() {
        if (previewSize != null) {
            return previewSize;
        }

        return null;
    }

    /**
     * Computed once and cached: both sides become the larger of the screen's smaller dimension and
     * the preview's smaller dimension. For a 1080-pixel minimum screen side and a 1280x720
     * preview, 720 < 1080 so the view is 1080x1080; later preview size changes do not alter the
     * cached result.
     */
    public synchronized PreviewSize getViewSize() {
        if (viewSize == null) {
            // get an minSize view
            int minSize = BitmapUtils.getScreenMinSize(context);
            int otherSize = 0;

            if (previewSize != null) {
                otherSize = Math.min(previewSize.height, previewSize.width);
            }

            if (otherSize < minSize) {
                otherSize = minSize;
            } else {
                minSize = otherSize;
            }

            viewSize = new PreviewSize(minSize, otherSize);
        }

        return viewSize;
    }

    /**
     * open camera.
     *
     * @return the camera, or null if it could not be opened
     */
    public synchronized Camera openCamera() {
        // Does nothing if a camera is already open, so repeated calls return the same instance.
        if (camera == null) {
            try {
                openBackCamera();
                // The starting preview size is chosen only once, after openBackCamera has set
                // displayOrientation, and kept across close and reopen.
                if (previewSize == null) {
                    previewSize = CameraUtils2.findBestPreviewSize(displayOrientation,
                            ScreenUtils.getScreenWidth(getContext()), getParameters());
                }
                // The listener fires only after both the open and the preview size choice succeed.
                if ((camera != null) && (openListener != null)) {
                    openListener.onOpened();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "相机启动失败", Toast.LENGTH_LONG).show();
            }
        }

        return camera;
    }

    private void openBackCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // Takes the first camera whose facing value is 0 (back); front cameras are skipped.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == CAMERA_FACING_BACK) {
                displayOrientation = getCameraDisplayOrientation(context, i);
                // The picture rotation starts equal to the display orientation, keeping saved
                // images and the preview aligned.
                cameraRotation = displayOrientation;
                camera = Camera.open(i);

                return;
            }
        }

        // Reached only when no camera reports back facing; openCamera catches it.
        throw new RuntimeException("no camera facing back");
    }

    @SuppressWarnings("unchecked")
    public void startPreview() {
        try {
            if (camera != null) {
                camera.startPreview();

                // Parameters are read after startPreview, so the buffer matches the preview size
                // actually in effect.
                Size cameraSize = camera.getParameters().getPreviewSize();
                // One buffer of width*height*3/2 bytes, the 12-bits-per-pixel size of the default
                // NV21 preview format; a 1280x720 preview needs 1,382,400 bytes.
                camera.addCallbackBuffer(new byte[cameraSize.width * cameraSize.height * 3 / 2]);
                camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(final byte[] data,
                            final Camera camera) {
                        // A listener that throws stops the remaining listeners for that frame, but
                        // the finally block still returns the buffer.
                        try {
                            for (int i = 0; i < previewCallbacks.size(); i++) {
                                previewCallbacks.get(i).onPreviewFrame(data, cameraSize);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } finally {
                            // With only one buffer, handing it back after every frame is what lets
                            // the next frame be delivered; without it frames stop arriving.
                            camera.addCallbackBuffer(data);
                        }
                    }
                });
                // Set only if every call above succeeded; an exception leaves previewing
                // unchanged.
                previewing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        try {
            if (camera != null) {
                // The buffered callback is removed before stopping so no listener runs during or
                // after the stop.
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                previewing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (camera != null) {
            // The preview is stopped first so the callback is detached and previewing is reset
            // before release.
            stopPreviewIfPreviewing();
            camera.release();
            // Cleared so getCamera or openCamera will open a fresh camera later.
            camera = null;
        }
    }

    private void stopPreviewIfPreviewing() {
        if (previewing) {
            stopPreview();
        }
    }

    /**
     * Restarts after takePicture, whose callback stops the preview; a second call while previewing
     * is ignored.
     */
    public void resumePreview() {
        if (!previewing) {
            startPreview();
        }
    }

    /**
     * take picture; the preview is stopped once the picture is taken.
     *
     * @param pictureCallback callback
     */
    public void takePicture(final PictureCallback pictureCallback) {
        // Nothing happens unless the preview is running, since capture needs an active preview.
        if (previewing) {
            try {
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, final Camera camera) {
                        // The device halts its preview after a capture; calling stopPreview here
                        // detaches the frame callback and resets previewing so resumePreview can
                        // restart it.
                        stopPreview();

                        if (pictureCallback != null) {
                            pictureCallback.onPictureTaken(data, camera);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface CameraOpenListener {
        void onOpened();
    }

    /**
     * Runs only while previewing and in auto or continuous-picture focus mode; any focus in
     * progress is cancelled before the new request.
     */
    private void autoFocus(final AutoFocusCallback focusCallback) {
        if (isAutoFocusSupported()) {
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            // The shutter-style sound plays only on a successful focus, before the
                            // caller's callback runs.
                            CameraSound.play();
                        }

                        if (focusCallback != null) {
                            focusCallback.onAutoFocus(success, camera);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean focusOnTouch(MotionEvent event, FocusCallback callback, int width, int height) {
        if (callback == null) {
            return false;
        }

        if (camera == null) {
            return false;
        }

        if (!previewing) {
            return false;
        }

        try {
            Camera.Parameters parameters = getParameters();
            // using auto default
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            if (isFocusAreaSupported()) {
                parameters.setFocusAreas(buildFocusAreas(event, width, height));
            }

            if (isMeteringAreaSupported()) {
                parameters.setMeteringAreas(buildMeteringAreas(event, width, height));
            }

            // Areas are applied before autoFocus starts, so the focus run uses the tapped region.
            applyParameters(parameters);

            callback.onFocusStart();
            // The callback goes through autoFocus, so onFocusResult is reached only if the current
            // focus mode passes isAutoFocusSupported.
            autoFocus(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private static final int FOCUS_AREA_WEIGHT = 1000;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private List<Camera.Area> buildFocusAreas(MotionEvent event, int width, int height) {
        List<Camera.Area> focusAreas = new ArrayList<>();
        Rect focusRect = calculateTapArea(event, FOCUS_AREA_SIZE, width, height);
        focusAreas.add(new Camera.Area(focusRect, FOCUS_AREA_WEIGHT));
        return focusAreas;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private List<Camera.Area> buildMeteringAreas(MotionEvent event, int width, int height) {
        List<Camera.Area> meteringAreas = new ArrayList<>();
        Rect meteringRect = calculateTapArea(event, METERING_AREA_SIZE, width, height);
        meteringAreas.add(new Camera.Area(meteringRect, FOCUS_AREA_WEIGHT));
        return meteringAreas;
    }

    /**
     * Turns the platform focus callback into a start/result pair: callers implement onFocusStart,
     * which focusOnTouch calls, and onFocusResult, which the sealed onAutoFocus forwards to.
     */
    public abstract static class FocusCallback implements AutoFocusCallback {
        @Override
        public final void onAutoFocus(boolean success, Camera camera) {
            onFocusResult(success, camera);
        }

        public abstract void onFocusStart();

        public abstract void onFocusResult(boolean success, Camera camera);
    }

    /**
     * Focus areas need API 14 or later and a device limit above zero.
     */
    public boolean isFocusAreaSupported() throws Exception {
        if (camera == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        }

        return getParameters().getMaxNumFocusAreas() > 0;
    }

    public boolean isMeteringAreaSupported() throws Exception {
        if (camera == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        }

        return getParameters().getMaxNumMeteringAreas() > 0;
    }

    // maps the touch point into the camera's -1000..1000 coordinate space
    private Rect calculateTapArea(MotionEvent event, int areaSize, int width, int height) {
        // Maps the tap from view pixels into the camera's -1000..1000 space, builds a square of
        // the given half-size, clamps each edge, then rotates it by the negative display
        // orientation. With width 1000 and x 900, cameraX is 800; at cameraY 0 with half-size 50
        // the square is (750,-50,850,50), and a 90-degree orientation maps it to
        // (-50,-850,50,-750).
        final float x = event.getX();
        final float y = event.getY();

        final float cameraX = x / width * (float) 2000 - 1000;
        final float cameraY = y / height * (float) 2000 - 1000;

        final RectF cameraFocusRect;
        float focusHalfArea = areaSize;

        // Edges are clamped one by one, so a square near the border shrinks rather than moving
        // inward.
        cameraFocusRect = new RectF(
                clampFocusCoordinate(cameraX - focusHalfArea),
                clampFocusCoordinate(cameraY - focusHalfArea),
                clampFocusCoordinate(cameraX + focusHalfArea),
                clampFocusCoordinate(cameraY + focusHalfArea));

        final Matrix matrix = new Matrix();
        // Rotation is about the origin, the centre of the camera space; multiples of 90 keep the
        // clamped rectangle inside -1000..1000.
        matrix.setRotate(-displayOrientation);

        // mapRect replaces the rectangle with the bounding box of its rotated corners, so left
        // stays below right after rotation.
        matrix.mapRect(cameraFocusRect);

        final Rect rect = new Rect(
                Math.round(cameraFocusRect.left),
                Math.round(cameraFocusRect.top),
                Math.round(cameraFocusRect.right),
                Math.round(cameraFocusRect.bottom));

        return rect;
    }

    private float clampFocusCoordinate(float coordinate) {
        if (coordinate > 1000) {
            return 1000;
        } else if (coordinate < -1000) {
            return -1000;
        } else {
            return coordinate;
        }
    }

    public void enableContinuousFocus() {
        if (camera != null) {
            try {
                Parameters parameters = getParameters();

                // The focus mode changes only if continuous-picture is supported, but the
                // parameters are written back either way.
                if (parameters.getSupportedFocusModes().contains(Camera
                        .Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                applyParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAutoWhiteBalance() {
        if (camera != null) {
            try {
                Parameters cameraParameters = getParameters();
                cameraParameters.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);

                applyParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every setter writes through here, so a rejected parameter set is printed rather than thrown
     * to the caller.
     */
    private void applyParameters(Camera.Parameters parameters) {
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAutoSceneMode() {
        if (camera != null) {
            try {
                Parameters cameraParameters = getParameters();
                cameraParameters.setSceneMode(Parameters.SCENE_MODE_AUTO);

                applyParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * camera parameters.
     *
     * @return the current camera parameters
     */
    public Parameters getParameters() throws Exception {
        // Needs an open camera; callers here either check camera first or run inside a try that
        // catches the resulting exception.
        return camera.getParameters();
    }

    public void applyFlashMode() {
        if (camera != null) {
            try {
                Parameters cameraParameters = getParameters();
                cameraParameters.setFlashMode(flashMode);
                applyParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stored mode changes only while a camera is open, so calls with no camera leave the mode
     * as it was.
     */
    public void setFlashAuto() {
        if (camera != null) {
            flashMode = Camera.Parameters.FLASH_MODE_AUTO;
            applyFlashMode();
        }
    }

    public void setFlashOff() {
        if (camera != null) {
            flashMode = Parameters.FLASH_MODE_OFF;
            applyFlashMode();
        }
    }

    public void setFlashOn() {
        if (camera != null) {
            flashMode = Camera.Parameters.FLASH_MODE_ON;
            applyFlashMode();
        }
    }

    public void setMaxPreviewFrameRate() {
        if (camera != null) {
            try {
                Camera.Parameters cameraParameters = getParameters();
                List<Integer> framerates = cameraParameters.getSupportedPreviewFrameRates();

                // Collections.max throws on an empty list; that is caught below and the parameters
                // are left unapplied.
                if (framerates != null) {
                    int maxFramerate = Collections.max(framerates);
                    cameraParameters.setPreviewFrameRate(maxFramerate);
                }

                applyParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelAutoFocus() {
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the focus mode currently set rather than the supported list, and returns false
     * whenever the preview is not running.
     */
    public boolean isAutoFocusSupported() {
        if (camera != null) {
            if (!previewing) {
                return false;
            }

            try {
                Camera.Parameters parameters = getParameters();

                return Camera.Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode())
                        || Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(
                        parameters.getFocusMode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns an empty string, not null, when no camera is open.
     */
    public String getFlashMode2() throws Exception {
        if (camera != null) {
            return getParameters().getFlashMode();
        }

        return "";
    }

    /**
     * Applies the mode directly without updating the stored flashMode, so a later applyFlashMode
     * restores the stored value.
     */
    public void setFlashMode(String flashMode) {
        if (camera != null) {
            try {
                Camera.Parameters cameraParameters = getParameters();

                cameraParameters.setFlashMode(flashMode);
                applyParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface PreviewFrameListener {
        void onPreviewFrame(final byte[] data, final Camera.Size size);
    }

    /**
     * Plain mutable width and height pair returned by getViewSize.
     */
    public static class PreviewSize {
        public int width;
        public int height;

        public PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * getCameraDisplayOrientation.
     *
     * @param activity activity
     * @param cameraId camera ID
     * @return get degree
     */
    public static int getCameraDisplayOrientation(Context activity, int cameraId) {
        // Combines the camera sensor's mounting angle with the screen rotation in degrees; an
        // unknown rotation value counts as 0.
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        WindowManager wm = (WindowManager)
                activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;

            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;

            default:
                break;
        }

        int result;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera's preview is mirrored, so the summed angle is inverted: orientation
            // 270 at rotation 0 gives 270, then (360 - 270) % 360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // For a back camera the screen rotation is subtracted, with 360 added to stay
            // non-negative: orientation 90 at rotation 270 gives (90 - 270 + 360) % 360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void setPreviewDisplay(SurfaceHolder mSurfaceHolder) {
        try {
            // Needs an open camera; any failure, including none being open, is printed rather than
            // thrown.
            camera.setPreviewDisplay(mSurfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
