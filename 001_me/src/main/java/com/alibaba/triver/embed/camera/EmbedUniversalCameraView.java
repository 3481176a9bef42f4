/*
 * Embeds a native camera preview in a web page and drives it from page messages. getView wraps a
 * CameraView in a FrameLayout and applies the mode, frame size, facing and flash parameters.
 * onReceivedRender applies updates and asks for storage permission, then camera permission,
 * starting the camera once both are granted. onReceivedMessage takes photos, which are rotated,
 * saved to the media store and returned as a path with optional base64, and starts or stops
 * streaming preview frames to a frame listener. In scan mode, frames are decoded for barcodes on a
 * worker HandlerThread. onCreate must run before the handler is used, and getView before any
 * message, since almost everything reads mCameraView.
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
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.ui.PermissionRationaleProxy;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;
import com.alibaba.triver.embed.camera.egl.CameraFrameListener;
import com.alibaba.triver.embed.camera.egl.CameraFrameListener2;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import p.r.o.x.y.PrivacyApi;

/**
 * Lifecycle callbacks from BaseEmbedView run on the caller's thread, while scan decodes and
 * frame-start retries run on mWorkThread, so the fields below are shared between both.
 */
public class EmbedUniversalCameraView extends BaseEmbedView {

    /**
     * All three presets are 16:9. frameListenerStart picks one from mFrameSize and hands it to
     * CameraView to choose a matching preview size.
     */
    public static final Size smallFrameSize = new Size(640, 360);

    public static final Size mediumFrameSize = new Size(960, 540);

    public static final Size largeFrameSize = new Size(1280, 720);

    private static final int STANDARD_LENGTH = 450;
    /**
     * Latest device rotation snapped to 0, 90, 180 or 270 by the orientation listener; it stays 0
     * when the sensor cannot report orientation.
     */
    private int rotateDegree;

    private static final String TAG = "EmbedUniversalCameraView";

    private static final String KEY_MODE = "mode";
    private static final String KEY_FRAME_SIZE = "frameSize";
    private static final String KEY_PARAM_DEVICE_POSITION = "devicePosition";
    private static final String KEY_PARAM_FLASH = "flash";

    /**
     * Frame listener used when isEnableCameraFrameV2 is false; created at most once per start/stop
     * cycle and released in frameListenerStop.
     */
    private CameraFrameListener cameraFrameListener;

    /**
     * Texture-based frame listener used when isEnableCameraFrameV2 is true; same create-once,
     * release-on-stop lifecycle as cameraFrameListener.
     */
    private CameraFrameListener2 mCameraFrameListener2;

    private CameraView mCameraView;

    /**
     * Last applied string parameters. initParams fills defaults (normal, medium, back, auto), and
     * updateParams compares incoming values against these before changing anything.
     */
    private String mMode;
    private String mFrameSize;
    private String mDevicePosition;
    private String mFlash;
    /**
     * Parent size with zero replaced by 1; initParams passes them to AspectRatio.of as height then
     * width.
     */
    private int mWidth, mHeight;
    public static final String TYPE = "camera";
    private static final String QUALITY_NORMAL = "normal";
    private static final String QUALITY_LOW = "low";

    /**
     * Set by a frameListenerStart message and cleared by frameListenerStop. tryFrameStart keeps
     * retrying only while it is true, and onWebViewResume reapplies targetFrameSize when it is
     * set.
     */
    private boolean mIsFrameStart = false;

    /**
     * Null until frameListenerStart has run once; afterwards it holds one of the three preset
     * sizes.
     */
    private Size targetFrameSize;

    /**
     * Taken from the "id" entry of the getView params and passed to the V1 frame listener.
     */
    private String elementId;

    private OrientationEventListener mOrientationListener;

    /**
     * Order matters: requestPermission checks index 0 (storage) before index 1 (camera).
     */
    protected static String[] sRequirePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Matched against the "requestCode" extra of the permission-result broadcast so each receiver
     * acts only on its own request.
     */
    private static final int REQUEST_COMMON_CAMERA_PERMISSION_CODE = 275;

    private static final int REQUEST_COMMON_STORAGE_PERMISSION_CODE = 276;

    /**
     * True while a SnipCodeCallback installed by scan mode is the frame callback, so leaving scan
     * mode clears the frame callback only when scan mode set one.
     */
    private boolean mHasSetScan = false;

    private static final String KEY_PARAM_ORIENTATION = "orientation";

    private static final String KEY_PARAM_OUTPUT_DIMENSION = "outputDimension";

    public static final String SP_CAMERA_NAME = "camera-config";

    public static final String SP_KEY_DECODE_MODE = "cameraDecodeMode";

    /**
     * Accepted frameSize values; frameListenerStart maps any other value to the medium preset.
     */
    public static final String SMALL_FRAME_SIZE = "small", MEDIUM_FRAME_SIZE = "medium", LARGE_FRAME_SIZE = "large";

    /**
     * Handler on mWorkThread; runs delayed tryFrameStart retries and barcode decodes. Both are
     * created in onCreate and torn down in onDestroy.
     */
    private Handler mWorkHandler;

    private HandlerThread mWorkThread;

    /**
     * Volatile because the preview callback sets it and the worker thread clears it; while true,
     * new preview frames are skipped instead of queued.
     */
    private volatile boolean mIsScanning;

    //扫码间隔ms
    private static final int SCAN_INTERNAL = 750;

    /**
     * Remote switch read from group "triver_common_config" with default "true"; consulted only
     * after the start parameter already asks for V2 frames.
     */
    private static final String CONFIG_USE_NEW_FRAME_CALLBACK = "camera_use_new_frame_callback";

    /**
     * The worker thread must be running before any frame-start retry or scan decode is posted to
     * mWorkHandler.
     */
    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        detectScreenRotate(mOuterApp.getAppContext().getContext());
        mWorkThread = new HandlerThread("universal-camera-thread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * Tracks physical device rotation from the sensor, independent of screen orientation.
     */
    private void detectScreenRotate(Context context) {
        mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int i) {
                if (i == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounds to the nearest multiple of 90: 100 gives (145)/90*90 = 90, and 350 gives
                // 395/90*90 = 360, which the modulo turns into 0.
                int roundRotate = (i + 45) / 90 * 90;
                rotateDegree = roundRotate % 360;
            }
        };
        // Without a usable sensor the listener is left disabled, so rotateDegree keeps its default
        // 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * Returns null before the first frameListenerStart.
     */
    public Size getTargetFrameSize() {
        return targetFrameSize;
    }

    /**
     * Applies initial parameters, falling back to defaults for missing keys. It does nothing until
     * getView has created mCameraView.
     */
    private void initParams(Map<String, String> params) {
        if (mCameraView == null) {
            return;
        }
        mMode = (params != null && params.containsKey(KEY_MODE)) ? params.get(KEY_MODE) : QUALITY_NORMAL;
        mFrameSize = (params != null && params.containsKey(KEY_FRAME_SIZE)) ? params.get(KEY_FRAME_SIZE) : MEDIUM_FRAME_SIZE;
        mDevicePosition = (params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION)) ? params.get(KEY_PARAM_DEVICE_POSITION) : "back";
        mFlash = (params != null && params.containsKey(KEY_PARAM_FLASH)) ? params.get(KEY_PARAM_FLASH) : "auto";

        // facing: 0 back, 1 front
        if (mDevicePosition.equalsIgnoreCase("front")) {
            mCameraView.setFacing(1);
        } else {
            mCameraView.setFacing(0);
        }

        // flash: 0 off, 1 on, 3 auto
        if (mFlash.equalsIgnoreCase("off")) {
            mCameraView.setFlash(0);
        } else if (mFlash.equalsIgnoreCase("on")) {
            mCameraView.setFlash(1);
        } else {
            mCameraView.setFlash(3);
        }
        // scanCode is matched case-insensitively here and installs a fresh SnipCodeCallback as the
        // frame callback.
        if (mMode.equalsIgnoreCase("scanCode")) {
            mHasSetScan = true;
            mCameraView.setOnFrameCallback(new SnipCodeCallback());
        } else if (mHasSetScan) {
            mHasSetScan = false;
            mCameraView.setOnFrameCallback(null);
        }
        // Height is passed first; for example, a 360x640 parent gives AspectRatio.of(640, 360).
        mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
    }

    /**
     * Builds the embedded view: a full-size FrameLayout holding the CameraView. Zero parent sizes
     * become 1 so the aspect ratio never gets a zero term.
     */
    @Override
    public View getView(int parentWidth, int parentHeight, String viewType, String viewParams, Map<String, String> params) {
        mWidth = parentWidth == 0 ? 1 : parentWidth;
        mHeight = parentHeight == 0 ? 1 : parentHeight;
        // params must be non-null here, even though initParams itself tolerates null.
        elementId = params.get("id");
        Context context = mOuterApp.getAppContext().getContext();
        // The CameraView must exist before initParams, which returns early without it.
        mCameraView = new CameraView(context);
        initParams(params);
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final FrameLayout.LayoutParams cameraParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.addView(mCameraView, cameraParams);
        return view;
    }

    /**
     * Only stops the camera; restarting happens through onWebViewResume, the permission flow in
     * onReceivedRender, or frameListenerStart.
     */
    @Override
    public void onDetachedToWebView() {
        if (mCameraView != null) {
            mCameraView.stop();
        }
    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int visible) {

    }

    /**
     * Waits until the camera is opened and its parameters are initialised, polling every 250 ms on
     * the worker thread, then calls frameListenerStart. The first attempt runs on the caller's
     * thread and retries run on the worker thread. The loop ends when frameListenerStop clears
     * mIsFrameStart.
     */
    public void tryFrameStart(final JSONObject params, final BridgeCallback callback) {
        if (!mIsFrameStart) {
            return;
        }
        if (!mCameraView.isCameraOpened() || !mCameraView.isCameraParamInit()) {
            mWorkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryFrameStart(params, callback);
                }
            }, 250L);
        } else {
            frameListenerStart(params, callback);
        }
    }

    /**
     * Dispatches page actions. takePhoto returns early because PhotoCallback sends its own
     * response later. Every other action, including unknown ones, gets {"success":"true"} at once;
     * for frameListenerStart this is sent before the listener is actually attached.
     */
    @Override
    public void onReceivedMessage(String action, JSONObject params, BridgeCallback callback) {
        RVLogger.d(TAG, action);
        if (mCameraView == null) {
            RVLogger.e(TAG, "onReceivedMessage error, view is null");
            return;
        }
        if (action == null) {
            RVLogger.e(TAG, "onReceivedMessage error, action is null");
            return;
        }
        switch (action) {
            case "takePhoto":
                onTakePicture(params, callback);
                return;

            case "frameListenerStart":
                // Set before tryFrameStart, which returns immediately while the flag is false.
                mIsFrameStart = true;
                tryFrameStart(params, callback);
                break;

            case "frameListenerStop":
                frameListenerStop();
                break;
            default:
                break;
        }
        JSONObject response = new JSONObject();
        response.put("success", "true");
        callback.sendJSONResponse(response);
    }

    /**
     * Maps quality to a JPEG level: "normal" gives 80, "low" gives 60, and anything else,
     * including a missing value, gives 100. data must be non-null.
     */
    private void onTakePicture(JSONObject data, BridgeCallback callback) {
        String quality = data.getString("quality");
        int qualityValue;
        if (QUALITY_NORMAL.equalsIgnoreCase(quality)) {
            qualityValue = 80;
        } else if (QUALITY_LOW.equalsIgnoreCase(quality)) {
            qualityValue = 60;
        } else {
            qualityValue = 100;
        }
        boolean isNeedBase64 = false;
        // Base64 output defaults to off when the key is absent.
        if (data.containsKey("isNeedBase64")) {
            isNeedBase64 = data.getBoolean("isNeedBase64");
        }
        mCameraView.takePicture(new PhotoCallback(mCameraView.getContext(), qualityValue, isNeedBase64, callback));
    }

    /**
     * Resolves targetFrameSize from mFrameSize, opens the camera if needed, and asks CameraView
     * for a preview size matching the preset. It then attaches either the V2 texture listener or
     * the V1 frame listener. Because existing listeners are reused, a repeated start changes the
     * preview size but not the listener until frameListenerStop releases it.
     */
    private void frameListenerStart(JSONObject params, BridgeCallback callback) {
        if (mFrameSize.equals(SMALL_FRAME_SIZE)) {
            RVLogger.d(TAG, SMALL_FRAME_SIZE);
            targetFrameSize = smallFrameSize;
        } else if (mFrameSize.equals(LARGE_FRAME_SIZE)) {
            RVLogger.d(TAG, LARGE_FRAME_SIZE);
            targetFrameSize = largeFrameSize;
        } else {
            targetFrameSize = mediumFrameSize;
            RVLogger.d(TAG, MEDIUM_FRAME_SIZE);
        }
        if (!mCameraView.isCameraOpened()) {
            mCameraView.start();
        }
        // A null result means no preview size fits. No listener is attached, but mIsFrameStart
        // stays true.
        if (mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize) == null) {
            RVLogger.e(TAG, "Can't find a suitable size");
            return;
        }
        // pageUri is null when there is no outer page.
        String pageUri = getOuterPage() == null ? null : getOuterPage().getPageURI();
        if (isEnableCameraFrameV2()) {
            if (mCameraFrameListener2 == null) {
                mCameraFrameListener2 = new CameraFrameListener2(this, pageUri, getViewId(), isCameraOutputStreamForce4By3(), isCameraOutputStreamSlowMode());
                mCameraView.setOnPreviewTextureCallback(mCameraFrameListener2);
            }
        } else {
            if (cameraFrameListener == null) {
                // The V1 listener needs the app context; without it no frame callback is
                // installed.
                if (mOuterApp.getAppContext() != null) {
                    cameraFrameListener = new CameraFrameListener(this, pageUri, getViewId(), elementId, mOuterApp.getAppContext().getContext(), isCameraOutputStreamForce4By3());
                    mCameraView.setOnFrameCallback(cameraFrameListener);
                }
            }
        }
    }

    /**
     * True only when the start parameter "enableCameraFrameV2" is a String that parses as true
     * (case-insensitive) and the remote config is "true". A non-String value such as a Boolean
     * gives false, and any exception is logged and gives false.
     */
    private boolean isEnableCameraFrameV2() {
        try {
            if (mOuterApp != null && mOuterApp.getStartParams() != null) {
                Object enableCameraFrameV2Obj = mOuterApp.getStartParams().get("enableCameraFrameV2");
                if (enableCameraFrameV2Obj == null) {
                    return false;
                } else if (enableCameraFrameV2Obj instanceof String) {
                    boolean enableCameraFrameV2 = Boolean.parseBoolean((String)enableCameraFrameV2Obj);
                    return enableCameraFrameV2 && "true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config",  CONFIG_USE_NEW_FRAME_CALLBACK, "true"));
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "unexpected error", throwable);
            return false;
        }
    }

    /**
     * Reads "enableCameraFrame4by3" from the start parameters. Only a String "true" (any case)
     * counts; a Boolean value or a missing key gives false.
     */
    private boolean isCameraOutputStreamForce4By3() {
        try {
            if (mOuterApp != null && mOuterApp.getStartParams() != null) {
                Object value = mOuterApp.getStartParams().get("enableCameraFrame4by3");
                if (value == null) {
                    return false;
                } else if (value instanceof String) {
                    return Boolean.parseBoolean((String)value);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "unexpected error", throwable);
            return false;
        }
    }

    /**
     * Same String-only rule for "enableCameraFrameSlowMode"; the result is passed only to the V2
     * listener.
     */
    private boolean isCameraOutputStreamSlowMode() {
        try {
            if (mOuterApp != null && mOuterApp.getStartParams() != null) {
                Object value = mOuterApp.getStartParams().get("enableCameraFrameSlowMode");
                if (value == null) {
                    return false;
                } else if (value instanceof String) {
                    return Boolean.parseBoolean((String)value);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "unexpected error", throwable);
            return false;
        }
    }

    /**
     * Clears the frame callback, restores the preview size CameraView used before
     * frameListenerStart, and releases both listener kinds. Clearing mIsFrameStart also ends any
     * pending tryFrameStart retry chain.
     */
    private void frameListenerStop() {
        mCameraView.setOnFrameCallback(null);
        mCameraView.restorePreviewSize();
        if (cameraFrameListener != null) {
            cameraFrameListener.release();
            cameraFrameListener = null;
        }
        if (mCameraFrameListener2 != null) {
            mCameraFrameListener2.release();
            mCameraFrameListener2 = null;
        }
        mIsFrameStart = false;
    }

    /**
     * Pairs key[i] with value[i]. If value is shorter than key, the resulting exception is logged
     * and no update is applied.
     */
    @Override
    public void onParamChanged(String[] key, String[] value) {
        try {
            super.onParamChanged(key, value);
            Map<String, String> params = new HashMap<>();
            for(int i = 0; i < key.length; i++) {
                params.put(key[i], value[i]);
            }
            updateParams(params);
        } catch (Exception e) {
            RVLogger.e(TAG, "onParamChanged exception:", e);
        }
    }

    /**
     * Applies a partial update. Unlike initParams, a missing devicePosition or flash becomes ""
     * and is skipped, but a missing mode still defaults to "normal" and a missing frameSize to
     * "medium". So an update without a mode key leaves scan mode, and one without frameSize resets
     * it to medium.
     */
    private void updateParams(Map<String, String> params) {
        if (mCameraView == null) {
            return;
        }
        String mode = (params != null && params.containsKey(KEY_MODE)) ? params.get(KEY_MODE) : QUALITY_NORMAL;
        String frameSize = (params != null && params.containsKey(KEY_FRAME_SIZE)) ? params.get(KEY_FRAME_SIZE) : MEDIUM_FRAME_SIZE;
        String devicePosition = (params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION)) ? params.get(KEY_PARAM_DEVICE_POSITION) : "";
        String flash = (params != null && params.containsKey(KEY_PARAM_FLASH)) ? params.get(KEY_PARAM_FLASH) : "";

        // Only "normal" or "scanCode" (any case) are accepted as modes; other values leave mMode
        // unchanged.
        if (!TextUtils.isEmpty(mode) && !mMode.equals(mode)
                && (mode.equalsIgnoreCase(QUALITY_NORMAL) || mode.equalsIgnoreCase("scanCode"))) {
            mMode = mode;
            if (mMode.equals("scanCode")) {
                mHasSetScan = true;
                mCameraView.setOnFrameCallback(new SnipCodeCallback());
            } else if (mHasSetScan) {
                mHasSetScan = false;
                mCameraView.setOnFrameCallback(null);
            }
        }
        // Only stores the new size; it takes effect at the next frameListenerStart.
        if (!TextUtils.isEmpty(frameSize) && !mFrameSize.equals(frameSize)
                && (frameSize.equalsIgnoreCase(SMALL_FRAME_SIZE)
                || frameSize.equalsIgnoreCase(MEDIUM_FRAME_SIZE)
                || frameSize.equalsIgnoreCase(LARGE_FRAME_SIZE))) {
            mFrameSize = frameSize;
        }

        // Facing changes only when the camera's current facing differs. A value other than back or
        // front is still stored without changing the facing.
        if (!TextUtils.isEmpty(devicePosition) && !mDevicePosition.equals(devicePosition)) {
            if (devicePosition.equalsIgnoreCase("back") && mCameraView.getFacing() != 0) {
                mCameraView.setFacing(0);
            } else if (devicePosition.equalsIgnoreCase("front") && mCameraView.getFacing() != 1) {
                mCameraView.setFacing(1);
            }
            mDevicePosition = devicePosition;
        }

        // Uses the same flash codes as initParams: auto is 3, on is 1, off is 0. setFlash is
        // called only when the current value differs.
        if (!TextUtils.isEmpty(flash) && !mFlash.equals(flash)) {
            if (flash.equalsIgnoreCase("auto") && mCameraView.getFlash() != 3) {
                mCameraView.setFlash(3);
            } else if (flash.equalsIgnoreCase("on") && mCameraView.getFlash() != 1) {
                mCameraView.setFlash(1);
            } else if (flash.equalsIgnoreCase("off") && mCameraView.getFlash() != 0) {
                mCameraView.setFlash(0);
            }
        }
    }

    /**
     * Asks for storage before camera. When storage is missing, its receiver calls this method
     * again after a grant, which then moves on to the camera check. With both granted, the camera
     * starts directly. For example, if both are denied initially, there are two permission
     * dialogs, then the camera starts from LocalPermissionReceiver.
     */
    private void requestPermission(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, sRequirePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionInner(activity, REQUEST_COMMON_STORAGE_PERMISSION_CODE, new StoragePermissionReceiver(activity), sRequirePermissions[0]);
            } else if (ContextCompat.checkSelfPermission(activity, sRequirePermissions[1]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionInner(activity, REQUEST_COMMON_CAMERA_PERMISSION_CODE, new LocalPermissionReceiver(activity), sRequirePermissions[1]);
            } else {
                if (mCameraView != null) {
                    mCameraView.start();
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "requestPermission exception:", e);
        }
    }

    /**
     * Looks up requestPermissions(String[], int) on the activity's class by reflection and passes
     * it to PrivacyApi.invoke with the permissions and code. It then registers the receiver for
     * the local broadcast "actionRequestPermissionsResult". If the reflective lookup throws, the
     * receiver is never registered.
     */
    private void requestPermissionInner(Activity activity, int requestCode, BroadcastReceiver receiver, String... permission) {
        try {
            final Method method = activity.getClass().getMethod("requestPermissions", String[].class, int.class);
            PrivacyApi.invoke(method, activity, permission, requestCode);
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("actionRequestPermissionsResult"));
            // When a PermissionRationaleProxy is registered, the same request is also forwarded to
            // it.
            PermissionRationaleProxy permissionRationaleProxy = RVProxy.get(PermissionRationaleProxy.class, true);
            if (permissionRationaleProxy != null) {
                permissionRationaleProxy.requestPermissions(activity, permission, requestCode);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "requestPermission exception:", e);
        }
    }

    /**
     * One-shot receiver for the camera permission result; it unregisters itself after the first
     * broadcast it sees.
     */
    public class LocalPermissionReceiver extends BroadcastReceiver {

        private static final String TAG = "LocalPermissionReceiver";

        final Context mContext;

        LocalPermissionReceiver(Context context) {
            this.mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Defaults to 0, which matches neither request code, so unrelated broadcasts are
                // ignored.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == REQUEST_COMMON_CAMERA_PERMISSION_CODE) {
                    // The loop starts the camera once per granted entry and stops at the first
                    // denied one.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        for (int grantRe : grantResults) {
                            if (grantRe != PackageManager.PERMISSION_GRANTED) {
                                RVLogger.e(TAG, "No permission");
                                return;
                            } else {
                                if (mCameraView != null) {
                                    mCameraView.start();
                                }
                            }
                        }
                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                // Runs in finally, so even a broadcast for a different request code removes this
                // receiver.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        /**
         * Sends an "error" event to the page with the message "no camera permission" and an empty
         * errorCode.
         */
        private void noPermission() {
            RVLogger.e(TAG, "No Camera permission");
            JSONObject error = new JSONObject();
            error.put("errorMessage", "没有相机权限");
            error.put("errorCode", "");
            sendEvent("error", error, null);
        }
    }

    /**
     * One-shot receiver for the storage result. Only when every entry is granted does it re-run
     * requestPermission to continue with the camera check. Null or empty results are ignored, but
     * the receiver is still unregistered.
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
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == REQUEST_COMMON_STORAGE_PERMISSION_CODE && grantResults != null && grantResults.length > 0) {
                    boolean granted = true;
                    for (int grantRe : grantResults) {
                        if (grantRe != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                    if (granted) {
                        // mContext is the Activity passed in by requestPermission, so the cast
                        // holds for receivers created there.
                        requestPermission((Activity)mContext);
                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        /**
         * Sends an "error" event with the message "no read/write storage permission" and an empty
         * errorCode.
         */
        private void noPermission() {
            RVLogger.e(TAG, "No Storage permission");
            JSONObject error = new JSONObject();
            error.put("errorMessage", "没有读写存储权限");
            error.put("errorCode", "");
            sendEvent("error", error, null);
        }
    }

    /**
     * Frame callback installed by scan mode. It hands one frame to the worker thread and drops
     * frames until that decode finishes, so decodes run roughly once per 750 ms while frames keep
     * arriving.
     */
    public class SnipCodeCallback implements CameraViewImpl.PreviewCallback {

        private SnipCodeCallback() {
        }

        @Override
        public void onPreviewFrame(final byte[] data, final int format, final int width, final int height,
                                   int rotation, int flip, boolean isActive) {
            if (data == null) {
                return;
            }
            try {
                // A decode is already pending, so this frame is discarded rather than queued.
                if (mIsScanning) {
                   return;
                } else {
                    // The frame arrays captured here are decoded 750 ms later on the worker
                    // thread, not at the moment of arrival.
                    mWorkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // YuvImage accepts only NV21 or YUY2 formats. Null strides make it
                            // compute them from width.
                            YuvImage image = new YuvImage(data, format, width, height, null);
                            // Searches the whole frame for product codes, QR codes and all barcode
                            // kinds.
                            DecodeResult[] result = MaAnalyzeAPI.decode(image,
                                    buildFindArea(image), DecodeType.PRODUCT, DecodeType.QRCODE, DecodeType.ALLBARCODE);
                            RVLogger.d(TAG, "Scan code run");
                            // Only the first result is reported, as a "scancode" event with its
                            // type as a string, the decoded text and the charset.
                            if (result != null && result.length > 0 && result[0] != null) {
                                RVLogger.d(TAG, "Scan code result : " + result[0].strCode);
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("type", String.valueOf(result[0].type));
                                jsonObj.put("result", result[0].strCode);
                                jsonObj.put("charSet", result[0].encodeCharset);
                                sendEvent("scancode", jsonObj, null);
                            }
                            // Cleared whether or not a code was found, so the next incoming frame
                            // can be scanned.
                            mIsScanning = false;
                        }
                    }, SCAN_INTERNAL);
                    mIsScanning = true;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPreviewFrame exception:", e);
            }
        }
    }

    /**
     * Search area covers the full frame; a 1280x720 image gives left 0, top 0, right 1280, bottom
     * 720.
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

    /**
     * Receives the captured JPEG and produces the photo response; all heavy work runs on the IO
     * executor.
     */
    public class PhotoCallback implements CameraViewImpl.TakePictureCallback {

        private Context mContext;

        private int mQuality;

        private boolean mIsNeedBase64;

        private BridgeCallback mCallback;


        public PhotoCallback(Context context, int quality, boolean isNeedBase64, BridgeCallback callback) {
            mQuality = quality;
            mIsNeedBase64 = isNeedBase64;
            mContext = context;
            mCallback = callback;
        }

        /**
         * Errors are sent as {"error": code, "errorMessage": message}, with no success flag.
         */
        @Override
        public void onPictureError(int errorCode, String errorMessage) {
            JSONObject error = wrapErrorMsg(errorCode, errorMessage);
            if (mCallback != null) {
                mCallback.sendJSONResponse(error);
            }
        }

        /**
         * Decodes the JPEG and reads its EXIF orientation from the original bytes. It re-encodes
         * at mQuality and decodes again, rotates clockwise by that angle, and mirrors front-camera
         * shots. It then inserts the result into the media store, triggers a media scan, and
         * responds with the file URL and size. Any Throwable is only logged, and mCallback
         * receives nothing on that path.
         */
        @Override
        public void onPictureTaken(final byte[] data) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        int angle = getOrientation(data);
                        int cameraId = 1;
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(cameraId, cameraInfo);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Recompressing and decoding again makes the saved pixels carry the chosen
                        // quality; for example, quality 60 applies low-quality JPEG artefacts
                        // before the later save.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, baos);
                        bitmap.recycle();
                        bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
                        baos.flush();
                        baos.close();
                        // 保存图片
                        RVLogger.d(TAG, "save photo finish");
                        Matrix matrix = new Matrix();
                        matrix.reset();
                        // Facing 0 is back and 1 is front, as set in initParams. Rotation is about
                        // the centre, so a 90-degree angle on a 1280x720 bitmap yields 720x1280.
                        if (mCameraView.getFacing() == 0) {
                            // 这里参考getOrientation方法的文档，需要顺时钟旋转angle度能够保证图片方向是正的
                            matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                            matrix.postScale(1, 1);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        } else if (mCameraView.getFacing() == 1) {
                            // Rotation is applied first, then the horizontal mirror, so the flip
                            // acts on the already upright image.
                            matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                            matrix.postScale(-1, 1); // 镜像水平翻转
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        }
                        String base64 = null;
                        // The base64 string encodes the camera's original JPEG bytes, not the
                        // rotated and recompressed bitmap that is saved.
                        if (mIsNeedBase64) {
                            base64 = Base64.encodeToString(data, Base64.DEFAULT);
                        }
                        // Saves the processed bitmap into the media store, using the timestamped
                        // name as its title and an empty description.
                        String uri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, generateFileName(), "");
                        // Asks the media scanner to index the new content URI.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.parse(uri);
                        intent.setData(contentUri);
                        mContext.sendBroadcast(intent);
                        JSONObject result = new JSONObject();
                        String imagePath = CommonUtils.getPathFromUri(mContext, contentUri);
                        // When no file path can be resolved, the response carries only an empty
                        // tempImagePath and no success flag.
                        if (imagePath == null) {
                            if (mCallback != null) {
                                result.put("tempImagePath", "");
                                mCallback.sendJSONResponse(result);
                            }
                            return;
                        }
                        // Converts the local file path into an app-facing URL of kind "image".
                        String url = FileUtils.filePathToApUrl(imagePath, "image");
                        result.put("success", true);
                        result.put("picWidth", bitmap.getWidth());
                        result.put("picHeight", bitmap.getHeight());
                        // size is the in-memory byte count of the bitmap, not the file size; for
                        // example, 720x1280 at 4 bytes per pixel gives 3686400.
                        result.put("size", bitmap.getByteCount());
                        result.put("tempImagePath", url);
                        // Empty string when base64 was not requested.
                        result.put("imageBase64", TextUtils.isEmpty(base64) ? "" : base64);
                        if (mCallback != null) {
                            mCallback.sendJSONResponse(result);
                        }
                        // 回收bitmap空间
                        bitmap.recycle();
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "onPictureTaken e:", e);
                    }
                }
            });
        }

        /**
         * Builds the error payload used by onPictureError.
         */
        private JSONObject wrapErrorMsg(int errorCode, String errorMessage) {
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("error", errorCode);
            errorMsg.put("errorMessage", errorMessage);
            return errorMsg;
        }

        /**
         * Reads length bytes as one unsigned-byte-combined int. Big-endian reads forward from
         * offset; little-endian starts at the last byte and walks back. For example, bytes 0x12
         * 0x34 give 0x1234 big-endian and 0x3412 little-endian. A 4-byte read can set the sign
         * bit.
         */
        private int pack(byte[] bytes, int offset, int length, boolean littleEdian) {
            int step = 1;
            if (littleEdian) {
                offset += length - 1;
                step = -1;
            }
            int ret = 0;
            while (length-- > 0) {
                ret = ret << 8 | (bytes[offset] & 0xFF);
                offset += step;
            }
            return ret;
        }

        /**
         * Returns the clockwise rotation in degrees stored in the JPEG's EXIF orientation tag. It
         * walks the markers to the APP1 EXIF segment, reads the TIFF header for byte order, and
         * scans the first IFD. Null, malformed or missing data gives 0.
         */
        private int getOrientation(byte[] jpeg) {
            if (jpeg == null) {
                return 0;
            }
            int offset = 0;
            int length = 0;
            // Walk the JPEG markers to find the EXIF segment
            while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
                // The loop condition has already consumed the 0xFF prefix, so marker is the
                // following byte. For padding, it is left unconsumed and becomes the next prefix.
                int marker = jpeg[offset] & 0xFF;
                // Check if the marker is a padding.
                if (marker == 0xFF) {
                    continue;
                }
                // Consumes the marker byte, so offset now points at the segment's length field or
                // the next marker.
                offset++;
                // Check if the marker is SOI or TEM.
                if (marker == 0xD8 || marker == 0x01) {
                    continue;
                }
                // Check if the marker is EOI or SOS.
                if (marker == 0xD9 || marker == 0xDA) {
                    break;
                }
                // The 2-byte big-endian length includes the length field itself, so offset +
                // length is the segment end; for example, 0x0010 covers 14 payload bytes.
                length = pack(jpeg, offset, 2, false);
                // A length below 2 or one running past the buffer means a malformed file, so no
                // orientation is reported.
                if (length < 2 || offset + length > jpeg.length) {
                    return 0;
                }
                // Break if the marker is EXIF in APP1.
                if (marker == 0xE1 && length >= 8
                        && pack(jpeg, offset + 2, 4, false) == 0x45786966
                        && pack(jpeg, offset + 6, 2, false) == 0) {
                    // Skips the length field and the 6-byte identifier so offset points at the
                    // TIFF header; for example, a length of 100 leaves 92 bytes to parse.
                    offset += 8;
                    length -= 8;
                    break;
                }
                // Skip other markers.
                offset += length;
                // Reset so that leaving the loop without finding EXIF skips the TIFF parsing
                // below.
                length = 0;
            }

            // Parse the TIFF header and search the IFD for the orientation tag
            if (length > 8) {
                // The first 4 bytes are read big-endian regardless of byte order. Only the two
                // byte-order header values are accepted, and the first one selects little-endian.
                int tag = pack(jpeg, offset, 4, false);
                if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                    return 0;
                }
                boolean littleEndian = (tag == 0x49492A00);

                // Offset of the first IFD from the TIFF start, plus 2 to skip its entry-count
                // field. The usual offset 8 gives 10, so anything below 10 would overlap the
                // header.
                int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
                if (count < 10 || count > length) {
                    return 0;
                }
                // offset now points at the first IFD entry, and length counts the bytes left in
                // the segment.
                offset += count;
                length -= count;

                // The entry count sits in the 2 bytes just before the first entry.
                count = pack(jpeg, offset - 2, 2, littleEndian);
                // Each IFD entry is 12 bytes; the scan stops when entries run out or fewer than 12
                // bytes remain.
                while (count-- > 0 && length >= 12) {
                    tag = pack(jpeg, offset, 2, littleEndian);
                    // 0x0112 is the EXIF orientation tag; its value sits 8 bytes into the entry.
                    if (tag == 0x0112) {
                        int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                        // Maps EXIF orientation codes to clockwise degrees: 1 gives 0, 3 gives
                        // 180, 6 gives 90 and 8 gives 270. All other codes give 0.
                        switch (orientation) {
                            case 1:
                                return 0;
                            case 3:
                                return 180;
                            case 6:
                                return 90;
                            case 8:
                                return 270;
                            default:
                                return 0;
                        }
                    }
                    offset += 12;
                    length -= 12;
                }
            }
            return 0;
        }

        /**
         * Builds the media-store title from a second-resolution timestamp; Locale.US keeps the
         * digits ASCII. Two photos taken in the same second get the same title.
         */
        private String generateFileName() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            String filePath = "Universal-CAMERA" + sdf.format(new Date()) + ".jpg";
            return filePath;
        }
    }

    /**
     * No snapshot is produced for this view; callers always get null.
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    /**
     * Returns "camera", the embed type this view registers as.
     */
    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Left empty because permission results arrive through the local-broadcast receivers
     * registered in requestPermissionInner.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Converts every render parameter to a string and applies it through updateParams. If the
     * camera is still closed, it starts the permission flow, which opens the camera once access is
     * granted. mCameraView must already exist, since it is dereferenced without a check.
     */
    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        if (params != null) {
            Map<String, String> map = new HashMap<>();
            for (String key : params.keySet()) {
                map.put(key,params.getString(key));
            }
            updateParams(map);
        }
        if (!mCameraView.isCameraOpened()) {
            requestPermission(mOuterPage.getPageContext().getActivity());
        }
    }

    /**
     * Reopens the camera if it was closed while paused. When frame listening is active, it
     * reapplies the preset preview size, then forces a new layout pass.
     */
    @Override
    public void onWebViewResume() {
        try {
            if (mCameraView != null && !mCameraView.isCameraOpened()) {
                mCameraView.start();
                if(mIsFrameStart){
                    mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize);
                }
                mCameraView.forceLayout();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onWebViewResume exception:", e);
        }
    }

    /**
     * Closes the camera only if it is open, so a repeated pause is harmless.
     */
    @Override
    public void onWebViewPause() {
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
        }
    }

    /**
     * Drops queued work first, so pending frame-start retries and scan decodes do not run after
     * teardown. Then it quits the thread and stops the camera and frame listeners. mWorkHandler is
     * assumed set whenever mWorkThread is, since onCreate creates both.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWorkThread != null) {
            try {
                mWorkHandler.removeCallbacksAndMessages(null);
                mWorkThread.quitSafely();
            } catch (Exception e) {
                RVLogger.e(TAG, "onDestroy exception:", e);
            }
        }
        try {
            if (mCameraView != null) {
                mCameraView.stop();
                frameListenerStop();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onDestroy exception:", e);
        }

    }
}
