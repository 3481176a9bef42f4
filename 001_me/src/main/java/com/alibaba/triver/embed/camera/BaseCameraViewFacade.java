/*
 * Drives a CameraView from scene arguments: facing, flash, mode and frame size are applied to the
 * view, lifecycle calls stop and restart the camera, and takePicture saves a photo and reports it
 * as JSON. Call order matters: onCreate builds the view and a worker HandlerThread,
 * obtainCameraView stores the first scene through initScene, and only then can requestRender
 * compare new arguments against the stored ones. In scan mode preview frames are decoded on the
 * worker thread with MaAnalyzeAPI, and results go out through JSEventDelegate, as do permission
 * errors. Opening the camera waits on a storage-then-camera permission chain driven by
 * local-broadcast receivers, and captured pictures are processed on an IO executor.
 */
package com.alibaba.triver.embed.camera;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.ui.PermissionRationaleProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;
import com.alibaba.triver.embed.camera.egl.CameraFrameListener2;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import p.r.o.x.y.PrivacyApi;

public class BaseCameraViewFacade implements ICameraViewFacade {
    /**
     * Order matters: requestPermission asks for index 0 (storage) first and index 1 (camera)
     * second, and checkSelfPermissionGranted needs every entry granted before onResume restarts
     * the camera.
     */
    protected static String[] sRequirePermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
    private static final String QUALITY_LOW = "low";
    private static final String QUALITY_NORMAL = "normal";
    public static final String SMALL_FRAME_SIZE = "small";

    public static final String MEDIUM_FRAME_SIZE = "medium";

    public static final String LARGE_FRAME_SIZE = "large";

    private static final String TAG = "CameraView";

    /**
     * Delay in milliseconds before a queued decode runs; since mIsScanning stays set until that
     * decode finishes, at most one decode is pending and frames arriving meanwhile are dropped, so
     * decodes run no more than about once per 750 ms plus decode time.
     */
    private static final int SCAN_INTERNAL = 750;

    /**
     * Volatile because it is set in onPreviewFrame and cleared by the runnable on mWorkThread.
     */
    private volatile boolean mIsScanning;
    /**
     * Request codes compared with the requestCode extra of the permission-result broadcast, so
     * each receiver reacts only to its own request.
     */
    private static final int REQUEST_COMMON_CAMERA_PERMISSION_CODE = 275;
    private static final int REQUEST_COMMON_STORAGE_PERMISSION_CODE = 276;

    /**
     * frameListenerStart maps the small, medium and large names to these sizes, with medium as the
     * fallback for any other name.
     */
    public static final Size smallFrameSize = new Size(640, 360); // 230400
    public static final Size mediumFrameSize = new Size(960, 540); // 518400
    public static final Size largeFrameSize = new Size(1280, 720); // 921600

    private CameraView mCameraView;
    private Context mContext;
    private String mMode;
    private String mFrameSize;
    private String mDevicePosition;
    private String mFlash;
    /**
     * Last size picked by frameListenerStart; onResume applies it again after restarting the
     * camera while frame capture is on.
     */
    private Size targetFrameSize;
    /**
     * View size from the caller; it is passed to AspectRatio.of as (height, width).
     */
    private int mWidth;
    private int mHeight;
    /**
     * Set true only by frameListenerStart once a preview size was applied, reset by
     * endCaptureFrame, and read by onResume and beginCaptureFame.
     */
    private boolean mIsFrameStart = false;
    private JSEventDelegate mJSEventDelegate;

    // 子线程用于跑扫码任务，避免阻塞主线程
    private HandlerThread mWorkThread;
    /**
     * Handler on mWorkThread; it runs the delayed scan decodes and the beginCaptureFame retries,
     * and onDestroy empties its queue.
     */
    private Handler mWorkHandler;
    /**
     * Records that this facade installed a SnipCodeCallback, so switching back to normal mode
     * clears only a callback it set itself.
     */
    private boolean mHasSetScan = false;

    private CameraFrameListener2 mCameraFrameListener2;

    private String elementId;

    /**
     * 这个类做了刷新、拍照、开启预览和关闭预览功能
     */
    public BaseCameraViewFacade(JSEventDelegate jsEventDelegate) {
        // Only stores the delegate; the view and worker thread are built later in onCreate, so
        // every other method needs onCreate to have run first.
        this.mJSEventDelegate = jsEventDelegate;
    }

    /**
     * Must run before any other method. The Handler can only be built after start(), because
     * HandlerThread.getLooper returns null for a thread that is not alive.
     */
    @Override
    public void onCreate(@NonNull Context context) {
        mContext = context;
        mWorkThread = new HandlerThread("universal-camera-thread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        mCameraView = new CameraView(mContext);
    }

    /**
     * Stops only an opened camera; onResume reopens it.
     */
    @Override
    public void onPause() {
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
        }
    }

    /**
     * Reopens the camera only when the context is an Activity holding every permission in
     * sRequirePermissions; otherwise opening waits for the permission chain started by
     * requestRender. While frame capture is on, the stored targetFrameSize is applied again so the
     * restarted preview keeps its size. Exceptions are logged, not thrown.
     */
    @Override
    public void onResume() {
        try {
            if (mCameraView != null && !mCameraView.isCameraOpened() && checkSelfPermissionGranted()) {
                    mCameraView.startIfReady();
                    if (mIsFrameStart) {
                        mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize);
                    }
                    mCameraView.forceLayout();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onResume exception:", e);
        }

    }

    /**
     * Queued scan and retry runnables are removed before the thread quits so none runs against a
     * stopped view; API levels above 18 use quitSafely, older ones quit. The camera is then
     * stopped, frame capture ended and the shared AspectRatio cache cleared, each half catching
     * its own exceptions so a failure in the first does not skip the second.
     */
    @Override
    public void onDestroy() {
        if (mWorkThread != null) {
            try {
                mWorkHandler.removeCallbacksAndMessages(null);
                if (Build.VERSION.SDK_INT > 18) {
                    mWorkThread.quitSafely();
                } else {
                    mWorkThread.quit();
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onDestroy exception:", e);
            }
        }
        try {
            if (mCameraView != null) {
                mCameraView.stop();
                endCaptureFrame();
            }
            AspectRatio.clearCache();
        } catch (Exception e) {
            RVLogger.e(TAG, "onDestroy exception:", e);
        }
    }

    /**
     * A zero width or height becomes 1 before initScene passes them to AspectRatio.of; for example
     * (0, 300) is stored as width 1 and height 300. Returns the view made in onCreate.
     */
    @Override
    public View obtainCameraView(int width, int height, SceneArgs sceneArgs) {
        mWidth = width == 0 ? 1 : width;
        mHeight = height == 0 ? 1 : height;
        initScene(sceneArgs);
        return mCameraView;
    }

    /**
     * Quality names are matched case-insensitively: normal gives JPEG quality 80, low gives 60,
     * and any other value, null included, gives 100. The result reaches callback from an IO thread
     * through PhotoCallback.
     */
    @Override
    public void takePicture(String quality, boolean isNeedBase64Data, OnTakePictureListener callback) {
        int qualityInt;
        if ("normal".equalsIgnoreCase(quality)) {
            qualityInt = 80;
        } else if ("low".equalsIgnoreCase(quality)) {
            qualityInt = 60;
        } else {
            qualityInt = 100;
        }

        mCameraView.takePicture(new PhotoCallback(mCameraView.getContext(), qualityInt, isNeedBase64Data, callback));
    }

    /**
     * Returns at once unless mIsFrameStart is already true. If the camera is not yet opened or its
     * parameters not initialised, it re-posts itself to the worker thread every 250 ms until both
     * hold, so in that case frameListenerStart runs on mWorkThread rather than the caller's
     * thread; the retries end when both hold or when onDestroy empties the queue.
     */
    @Override
    public void beginCaptureFame() {
        if (!mIsFrameStart) {
            return;
        }
        if (mCameraView.isCameraOpened() && mCameraView.isCameraParamInit()) {
            frameListenerStart();
        } else {
            mWorkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginCaptureFame();
                }
            }, 250);
        }
    }

    /**
     * Detaches any frame callback, a scan-mode SnipCodeCallback included, while mHasSetScan keeps
     * its value. The listener is nulled after release, so a second call skips that part.
     */
    @Override
    public void endCaptureFrame() {
        mCameraView.setOnFrameCallback(null);
        mCameraView.restorePreviewSize();
        if (mCameraFrameListener2 != null) {
            mCameraFrameListener2.release();
            mCameraFrameListener2 = null;
        }
        mIsFrameStart = false;
    }

    @Override
    public void setOnCaptureFrameListener(OnCaptureFrameListener listener) {

    }

    /**
     * Events are dropped when no delegate was given; this class sends scancode results and error
     * events through here.
     */
    protected void sendEvent(String errorCode, JSONObject data) {
        if (mJSEventDelegate != null) {
            mJSEventDelegate.sendEvent(errorCode, data);
        }
    }

    /**
     * Copies the scene into the fields that updateSceneParams later compares against. Position and
     * flash are matched case-insensitively: only front picks the front camera, and any flash value
     * other than off or on means auto. Mode, position and flash must be non-null, since methods
     * are called on them directly.
     */
    private void initScene(@NonNull final SceneArgs args) {
        if (mCameraView == null) {
            return;
        }
        elementId = args.getId();
        mMode = args.getMode();
        mFrameSize = args.getTargetFrameSize();
        mDevicePosition = args.getDevicePosition();
        mFlash = args.getFlash();

        if (mDevicePosition.equalsIgnoreCase("front")) {
            mCameraView.setFacing(CameraView.FACING_FRONT);
        } else {
            mCameraView.setFacing(CameraView.FACING_BACK);
        }
        if (mFlash.equalsIgnoreCase("off")) {
            mCameraView.setFlash(CameraView.FLASH_OFF);
        } else if (mFlash.equalsIgnoreCase("on")) {
            mCameraView.setFlash(CameraView.FLASH_ON);
        } else {
            mCameraView.setFlash(CameraView.FLASH_AUTO);
        }

        // Scan mode installs a new SnipCodeCallback; any other mode removes the callback only if
        // this facade had set one.
        if (mMode.equalsIgnoreCase("scanCode")) {
            mHasSetScan = true;
            // 设置帧回调
            mCameraView.setOnFrameCallback(new SnipCodeCallback());
        } else {
            if (mHasSetScan) {
                mHasSetScan = false;
                mCameraView.setOnFrameCallback(null);
            }
        }
        // Height comes first, then width, matching the other AspectRatio.of calls in this class.
        mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
    }

    /**
     * Names are compared case-sensitively here, so anything but exactly small or large falls to
     * medium. The camera is started first if closed, then asked for a preview size for
     * targetFrameSize; a null answer is logged and leaves mIsFrameStart unchanged.
     */
    private void frameListenerStart() {
        if (mFrameSize.equals(SMALL_FRAME_SIZE)) {
            RVLogger.d(TAG, "small");
            targetFrameSize = smallFrameSize;
        } else if (mFrameSize.equals(LARGE_FRAME_SIZE)) {
            RVLogger.d(TAG, "large");
            targetFrameSize = largeFrameSize;
        } else {
            RVLogger.d(TAG, "medium");
            targetFrameSize = mediumFrameSize;
        }

        if (!mCameraView.isCameraOpened()) {
            mCameraView.startIfReady();
        }

        final Size targetSize = mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize);
        if (targetSize == null) {
            RVLogger.e(TAG, "Can't find a suitable size");
            return;
        }
        mIsFrameStart = true;
    }

    /**
     * Applies only values that are non-empty and differ from the stored ones, so a partial
     * argument set leaves the rest as they were. It relies on initScene having stored mMode,
     * mFrameSize, mDevicePosition and mFlash, because it calls equals on them. Unknown mode or
     * frame-size names are ignored and the old value kept.
     */
    protected void updateSceneParams(final SceneArgs args) {
        if (mCameraView == null) {
            return;
        }
        String mode = args.getMode();
        String targetFrameSize = args.getTargetFrameSize();
        String devicePosition = args.getDevicePosition();
        String flash = args.getFlash();

        //update mode
        if (!TextUtils.isEmpty(mode)) {
            if (!mMode.equals(mode)) {
                if (mode.equalsIgnoreCase("normal") || mode.equalsIgnoreCase("scanCode")) {
                    mMode = mode;
                    if (mMode.equals("scanCode")) {
                        mHasSetScan = true;
                        mCameraView.setOnFrameCallback(new SnipCodeCallback());
                    } else {
                        if (mHasSetScan) {
                            mHasSetScan = false;
                            mCameraView.setOnFrameCallback(null);
                        }
                    }
                }
            }
        }

        //update frame size
        if (!TextUtils.isEmpty(targetFrameSize)) {
            if (!mFrameSize.equals(targetFrameSize)) {
                if (targetFrameSize.equalsIgnoreCase(SMALL_FRAME_SIZE) ||
                        targetFrameSize.equalsIgnoreCase(MEDIUM_FRAME_SIZE) ||
                        targetFrameSize.equalsIgnoreCase(LARGE_FRAME_SIZE)) {
                    mFrameSize = targetFrameSize;
                }
            }
        }

        //update device position
        if (!TextUtils.isEmpty(devicePosition)) {
            // A new position string is stored even when it is neither back nor front, in which
            // case the facing is left as is.
            if (!mDevicePosition.equals(devicePosition)) {
                if (devicePosition.equalsIgnoreCase("back")) {
                    if (mCameraView.getFacing() != CameraView.FACING_BACK) {
                        mCameraView.setFacing(CameraView.FACING_BACK);
                    }
                } else if (devicePosition.equalsIgnoreCase("front")) {
                    if (mCameraView.getFacing() != CameraView.FACING_FRONT) {
                        mCameraView.setFacing(CameraView.FACING_FRONT);
                    }
                }
                mDevicePosition = devicePosition;
            }
        }

        //update flash
        if (!TextUtils.isEmpty(flash)) {
            // Same rule as position: the view is changed only when its current flash differs, and
            // the new string is stored even when unrecognised.
            if (!mFlash.equals(flash)) {
                if (flash.equalsIgnoreCase("auto")) {
                    if (mCameraView.getFlash() != CameraView.FLASH_AUTO) {
                        mCameraView.setFlash(CameraView.FLASH_AUTO);
                    }
                } else if (flash.equalsIgnoreCase("on")) {
                    if (mCameraView.getFlash() != CameraView.FLASH_ON) {
                        mCameraView.setFlash(CameraView.FLASH_ON);
                    }
                } else if (flash.equalsIgnoreCase("off")) {
                    if (mCameraView.getFlash() != CameraView.FLASH_OFF) {
                        mCameraView.setFlash(CameraView.FLASH_OFF);
                    }
                }
                mFlash = flash;
            }
        }
    }

    /**
     * Returns false when the context is not an Activity, null included; otherwise true only if
     * every entry of sRequirePermissions is granted. The loop keeps checking after a denial, which
     * does not change the result.
     */
    private boolean checkSelfPermissionGranted() {
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            boolean permissionCheck = true;
            for (String permission : BaseCameraViewFacade.sRequirePermissions) {
                int permissionCheckResult = ContextCompat.checkSelfPermission(activity, permission);
                if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
                    permissionCheck = false;
                }
            }
            return permissionCheck;
        }
        return false;
    }

    /**
     * Advances the permission chain one step per call: storage is requested first with
     * StoragePermissionReceiver, which on grant calls this method again so that the camera is then
     * requested with LocalPermissionReceiver; with both held the camera is started. Each call
     * requests at most one permission.
     */
    private void requestPermission(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, BaseCameraViewFacade.sRequirePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissionInner(activity, REQUEST_COMMON_STORAGE_PERMISSION_CODE,
                        new StoragePermissionReceiver(activity), sRequirePermissions[0]);
            } else if (ContextCompat.checkSelfPermission(activity, BaseCameraViewFacade.sRequirePermissions[1]) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissionInner(activity, REQUEST_COMMON_CAMERA_PERMISSION_CODE,
                        new LocalPermissionReceiver(activity), sRequirePermissions[1]);
            } else {
                if (mCameraView != null) {
                    mCameraView.startIfReady();
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "requestPermission exception:", e);
        }
    }

    /**
     * Looks up the activity's requestPermissions(String[], int) by reflection and passes it to
     * PrivacyApi.invoke with the permissions and request code, then registers the receiver for the
     * local actionRequestPermissionsResult broadcast carrying requestCode and grantResults extras.
     * A registered PermissionRationaleProxy gets the same request. If the lookup throws, the
     * exception is logged and the receiver is never registered.
     */
    private void requestPermissionInner(Activity activity, int requestCode, BroadcastReceiver permissionReceiver, String... permissions) {

        try {
            Method requestPermissionsMethod = activity.getClass().getMethod("requestPermissions",
                String[].class, int.class);
            PrivacyApi.invoke(requestPermissionsMethod, activity, permissions, requestCode);
            LocalBroadcastManager.getInstance(activity).registerReceiver(permissionReceiver,
                    new IntentFilter("actionRequestPermissionsResult"));

            PermissionRationaleProxy appPermissionProxy = RVProxy.get(PermissionRationaleProxy.class,
                    true);
            if (appPermissionProxy != null) {
                appPermissionProxy.requestPermissions(activity, permissions, requestCode);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "requestPermission exception:", e);
        }
    }

    /**
     * Updates size and aspect ratio, applies changed scene values, and when the camera is closed
     * and the context is an Activity starts the permission chain that ends by opening the camera.
     * Unlike obtainCameraView, a zero width or height is passed on unchanged.
     */
    @Override
    public void requestRender(int width, int height, @NonNull SceneArgs sceneArgs) {
        this.mWidth = width;
        this.mHeight = height;
        mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
        updateSceneParams(sceneArgs);
        if (!mCameraView.isCameraOpened() && mContext instanceof Activity) {
            requestPermission((Activity) mContext);
        }
    }

    /**
     * Same steps as the SceneArgs overload, with the map turned into SceneArgs by SceneArgs.from.
     */
    @Override
    public void requestRender(int width, int height, @NonNull Map<String, String> params) {
        this.mWidth = width;
        this.mHeight = height;
        mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
        updateSceneParams(SceneArgs.from(params));
        if (!mCameraView.isCameraOpened() && mContext instanceof Activity) {
            requestPermission((Activity) mContext);
        }
    }

    /**
     * The first argument carries the event name, scancode or error in this class, and the second
     * the JSON payload.
     */
    public interface JSEventDelegate {
        void sendEvent(String errorCode, JSONObject data);
    }

    /**
     * Handles the storage request result: a grant calls requestPermission to move on to the
     * camera, a denial sends an error event.
     */
    public class StoragePermissionReceiver extends BroadcastReceiver {
        private static final String TAG = "StoragePermissionReceiver";
        final Context mContext;

        StoragePermissionReceiver(Context context) {
            this.mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int resultCode = intent.getIntExtra("requestCode", 0);
                int[] grantResult = intent.getIntArrayExtra("grantResults");
                // Broadcasts with another request code or no results are ignored, yet the finally
                // block still unregisters the receiver, so it handles at most one broadcast.
                if (resultCode != REQUEST_COMMON_STORAGE_PERMISSION_CODE || grantResult == null || grantResult.length <= 0) {
                    return;
                }
                boolean result = true;
                // A single denied entry counts as a denial of the whole request.
                for (int grantRes : grantResult) {
                    if (grantRes != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    requestPermission((Activity) mContext);
                } else {
                    noPermission();
                }

            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        /**
         * Sends an error event whose errorMessage says storage permission is missing, with an
         * empty errorCode.
         */
        private void noPermission() {
            RVLogger.e(TAG, "No Storage permission");
            JSONObject errorParams = new JSONObject();
            errorParams.put("errorMessage", "没有读写存储权限");
            errorParams.put("errorCode", "");
            sendEvent("error", errorParams);
        }
    }

    /**
     * Handles the camera request result: a grant starts the camera, a denial sends an error event;
     * filtering and unregistering work as in StoragePermissionReceiver.
     */
    public class LocalPermissionReceiver extends BroadcastReceiver {
        private static final String TAG = "LocalPermissionReceiver";
        final Context mContext;

        LocalPermissionReceiver(Context context) {
            this.mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //result's requestCode filter
            try {
                int resultCode = intent.getIntExtra("requestCode", 0);
                int[] grantResult = intent.getIntArrayExtra("grantResults");
                if (resultCode != REQUEST_COMMON_CAMERA_PERMISSION_CODE || grantResult == null || grantResult.length <= 0) {
                    return;
                }

                boolean result = true;
                for (int grantRes : grantResult) {
                    if (grantRes != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    if (mCameraView != null) {
                        mCameraView.startIfReady();
                    }
                } else {
                    noPermission();
                }

            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        private void noPermission() {
            RVLogger.e(TAG, "No Camera permission");
            JSONObject errorParams = new JSONObject();
            errorParams.put("errorMessage", "没有相机权限");
            errorParams.put("errorCode", "");
            sendEvent("error", errorParams);
        }
    }

    /**
     * Installed as the view's preview callback in scan mode; it throttles decoding through
     * mIsScanning and mWorkHandler.
     */
    public class SnipCodeCallback implements CameraViewImpl.PreviewCallback {
        private SnipCodeCallback() {
        }

        /**
         * Ignores null frames. When no decode is pending it posts one for this frame's data
         * SCAN_INTERNAL ms later and marks a decode pending; frames arriving before that runnable
         * finishes are skipped. findRectW, findRectH and isNV21MSBFirst are not used.
         */
        @Override
        public void onPreviewFrame(final byte[] data, final int format, final int width, final int height, final int findRectW, final int findRectH, boolean isNV21MSBFirst) {
            if (data == null) {
                return;
            }
            try {
                if (!mIsScanning) {
                    mWorkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps the raw frame with its format and size; null strides make
                            // YuvImage use its default row layout.
                            YuvImage image = new YuvImage(data, format, width, height, null);
                            // Searches for product codes, QR codes and all barcode types over the
                            // whole frame; only the first result is reported, as type, text and
                            // charset.
                            DecodeResult[] results = MaAnalyzeAPI.decode(image, buildFindArea(image), DecodeType.PRODUCT, DecodeType.QRCODE, DecodeType.ALLBARCODE);
                            RVLogger.d(TAG, "Scan code run");
                            if (results != null && results.length > 0 && results[0] != null) {
                                RVLogger.d(TAG, "Scan code result : " + results[0].strCode);
                                JSONObject errorParams = new JSONObject();
                                errorParams.put("type", String.valueOf(results[0].type));
                                errorParams.put("result", results[0].strCode);
                                errorParams.put("charSet", results[0].encodeCharset);
                                sendEvent("scancode", errorParams);
                            }
                            // Cleared after each attempt, whether or not a code was found, so a
                            // later frame can queue the next decode.
                            mIsScanning = false;
                        }
                    }, SCAN_INTERNAL);
                    // Set after posting, which is safe because the runnable cannot clear it before
                    // SCAN_INTERNAL ms have passed.
                    mIsScanning = true;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPreviewFrame exception:", e);
            }
        }

        /**
         * The search area is the full frame, for example left 0, top 0, right 960, bottom 540 for
         * a medium frame.
         */
        private Rect buildFindArea(YuvImage image) {

            Rect rect = new Rect();
            rect.left = 0;
            rect.top = 0;
            rect.right = image.getWidth();
            rect.bottom = image.getHeight();

            RVLogger.d(TAG, "rect is " + rect.left + ", " + rect.right + ", " + rect.top + ", " + rect.bottom);
            return rect;
        }

    }

    /**
     * Builds the picture result for takePicture; all work after capture runs on the IO executor
     * and is reported through mCallback.
     */
    public class PhotoCallback implements CameraViewImpl.TakePictureCallback {
        private int mQuality;
        private boolean mIsNeedBase64;
        private Context mContext;
        private OnTakePictureListener mCallback;

        public PhotoCallback(Context context, int quality, boolean needBase64, OnTakePictureListener listener) {
            this.mQuality = quality;
            this.mIsNeedBase64 = needBase64;
            this.mContext = context;
            this.mCallback = listener;
        }

        /**
         * Wraps the code and message as error and errorMessage fields and passes them on when a
         * listener was given.
         */
        @Override
        public void onPictureError(int errorCode, String errorMessage) {
            JSONObject errorResult = wrapErrorMsg(errorCode, errorMessage);
            if (mCallback != null) {
                mCallback.onPictureError(errorResult);
            }
        }

        private JSONObject wrapErrorMsg(int errorCode, String errorMessage) {
            JSONObject errorResult = new JSONObject();
            errorResult.put("error", errorCode);
            errorResult.put("errorMessage", errorMessage);
            return errorResult;
        }

        /**
         * On the IO executor it decodes the JPEG, re-encodes it at mQuality, rotates it by the
         * EXIF orientation of the captured bytes, mirrors it for the front camera, saves it to
         * MediaStore and reports a JSON result. Any Throwable is logged and then no callback is
         * made.
         */
        @Override
        public void onPictureTaken(final byte[] data) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String reSinSource = null;
                        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);

                        // Orientation is read from the captured bytes because Bitmap.compress
                        // writes no EXIF data into the re-encoded copy.
                        int degree = getOrientation(data);
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
                        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();



                        // 图片压缩
                        source.compress(Bitmap.CompressFormat.JPEG, mQuality, outputStream);
                        source.recycle();
                        // Decoding the compressed bytes makes bm carry the mQuality encoding; the
                        // first bitmap is already recycled by now.
                        Bitmap bm = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.toByteArray().length);
                        outputStream.flush();
                        outputStream.close();
                        RVLogger.d(TAG, "save photo finish");

                        Matrix matrix = new Matrix();
                        matrix.reset();
                        // Rotation is about the centre, and createBitmap sizes the new bitmap to
                        // the rotated bounds, so turning a 1280 × 720 image by 90 gives 720 ×
                        // 1280.
                        if (mCameraView.getFacing() == CameraView.FACING_BACK) {
                            matrix.setRotate(degree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
                            matrix.postScale(1f, 1f);
                            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
                        } else if (mCameraView.getFacing() == CameraView.FACING_FRONT) {
                            matrix.setRotate(degree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
                            // The -1 x scale applied after rotating flips the front-camera image
                            // left to right.
                            matrix.postScale(-1, 1);
                            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
                        }

                        // Base64 is made from the captured bytes, not from bm.
                        if (mIsNeedBase64) {
                            reSinSource = Base64.encodeToString(data, Base64.DEFAULT);
                        }

                        // insertImage stores bm with the generateFileName title and an empty
                        // description and returns a content URI string, which the scan broadcast
                        // then announces.
                        String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                bm, generateFileName(), "");
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        mContext.sendBroadcast(intent);

                        JSONObject result = new JSONObject();
                        // When the URI cannot be mapped to a file path, the result holds only an
                        // empty tempImagePath, with no success flag or sizes.
                        String localPath = CommonUtils.getPathFromUri(mContext, uri);
                        if (localPath == null) {
                            if (mCallback != null) {
                                result.put("tempImagePath", "");
                                mCallback.onPictureTaken(result);
                            }
                            return;
                        }
                        localPath = FileUtils.filePathToApUrl(localPath, "image");
                        result.put("success", true);
                        result.put("picWidth", bm.getWidth());
                        result.put("picHeight", bm.getHeight());
                        // This is the decoded bitmap's in-memory byte count, not the file size;
                        // with the default ARGB_8888 config a 1280 × 720 picture gives 1280 × 720
                        // × 4 = 3,686,400.
                        result.put("size", bm.getByteCount());
                        result.put("tempImagePath", localPath);
                        result.put("imageBase64", (!TextUtils.isEmpty(reSinSource) ? reSinSource : ""));

                        if (mCallback != null) {
                            mCallback.onPictureTaken(result);
                        }

                        // Recycled only after onPictureTaken has returned, since the listener is
                        // called directly on this thread.
                        bm.recycle();
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "onPictureTaken e:", e);
                    }
                }
            });
        }

        /**
         * Reads length bytes starting at offset into an int, most significant first; with
         * littleEndian it starts from the last byte and walks back. Bytes 12 34 give 0x1234
         * big-endian and 0x3412 little-endian; more than 4 bytes would shift the high ones out.
         */
        private int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
            int step = 1;
            if (littleEndian) {
                offset += length - 1;
                step = -1;
            }

            int value = 0;
            while (length-- > 0) {
                value = (value << 8) | (bytes[offset] & 0xFF);
                offset += step;
            }
            return value;
        }

        /**
         * Walks the JPEG markers to an APP1 EXIF segment, then reads the TIFF header and first IFD
         * for the orientation entry and maps it to degrees. A bad length, unknown byte order or
         * missing entry returns 0.
         */
        private int getOrientation(byte[] jpeg) {
            if (jpeg == null) {
                return 0;
            }

            int offset = 0;
            int length = 0;

            // Each marker must start with 0xFF; the loop ends at the first byte that does not,
            // leaving length 0 so the method returns 0 unless an EXIF segment was reached.
            while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
                int marker = jpeg[offset] & 0xFF;

                // Check if the marker is a padding.
                if (marker == 0xFF) {
                    continue;
                }
                // offset now points at the marker's two-byte length field.
                offset++;

                // Check if the marker is SOI or TEM.
                if (marker == 0xD8 || marker == 0x01) {
                    continue;
                }
                // Check if the marker is EOI or SOS.
                if (marker == 0xD9 || marker == 0xDA) {
                    break;
                }

                // Get the length and check if it is reasonable.
                length = pack(jpeg, offset, 2, false);
                // The big-endian length counts its own two bytes, so values under 2 or running
                // past the array are rejected.
                if (length < 2 || offset + length > jpeg.length) {
                    return 0;
                }

                // Break if the marker is EXIF in APP1.
                if (marker == 0xE1 && length >= 8
                    && pack(jpeg, offset + 2, 4, false) == 0x45786966
                    && pack(jpeg, offset + 6, 2, false) == 0) {
                    // Skips the length field and the six-byte EXIF header, so offset lands on the
                    // TIFF header and length holds what remains of the segment.
                    offset += 8;
                    length -= 8;
                    break;
                }

                // Skip other markers.
                offset += length;
                // Reset so that leaving the loop without an EXIF segment keeps the check below
                // false.
                length = 0;
            }

            if (length > 8) {
                // Identify the byte order.
                int tag = pack(jpeg, offset, 4, false);
                // Only the two TIFF byte-order headers are accepted; littleEndian then governs
                // every later read.
                if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                    return 0;
                }
                boolean littleEndian = (tag == 0x49492A00);

                // Get the offset and check if it is reasonable.
                int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
                // count is the first IFD's offset from the TIFF header plus 2, so offset moves
                // past the IFD's two-byte entry count to its first entry; an IFD offset of 8 gives
                // count 10, the least allowed because the TIFF header takes 8 bytes.
                if (count < 10 || count > length) {
                    return 0;
                }
                offset += count;
                length -= count;

                // Get the count and go through all the elements.
                count = pack(jpeg, offset - 2, 2, littleEndian);
                // Each IFD entry is 12 bytes (tag, type, count, value); the loop stops after the
                // stated entry count or when fewer than 12 bytes remain.
                while (count-- > 0 && length >= 12) {
                    // Get the tag and check if it is orientation.
                    tag = pack(jpeg, offset, 2, littleEndian);
                    if (tag == 0x0112) {
                        // The value field starts 8 bytes into the entry and is read as a 2-byte
                        // number.
                        int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                        // Orientations 1, 3, 6 and 8 map to 0, 180, 90 and 270 degrees; any other
                        // value gives 0.
                        switch (orientation) {
                            case 1:
                                return 0;
                            case 3:
                                return 180;
                            case 6:
                                return 90;
                            case 8:
                                return 270;
                        }
                        return 0;
                    }
                    offset += 12;
                    length -= 12;
                }
            }
            return 0;
        }

        /**
         * Builds the picture title from a fixed prefix, a US-locale yyyy-MM-dd_HH-mm-ss timestamp
         * and .jpg, with no separator after the prefix; two pictures taken in the same second get
         * the same title.
         */
        private String generateFileName() {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            String FIMENAME = "Universal-CAMERA";
            return FIMENAME + df.format(new Date()) + ".jpg";
        }
    }
}
