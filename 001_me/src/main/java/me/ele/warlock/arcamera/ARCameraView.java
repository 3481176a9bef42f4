/*
 * Embeds a native camera preview in a WindVane web page and reports what happens back to
 * JavaScript as named events. generateView inflates the layout, hands the shared TrackParams to
 * CameraView, sets up the uploader globals and posts "Mounted". Once camera permission is granted,
 * initMyCameraView starts a FaceCameraPreview, and each face reading it reports is posted as an
 * "ARFrame" event. A photo from takePicture or from the gallery result in onActivityResult is
 * compressed, sent as a base64 "GetPhoto" event, then uploaded, with the upload outcome posted as
 * "TakePhoto" or "ChoosePhotoLibrary". The static instance, set in generateView and cleared in
 * onDestroy, is how the JS bridge handler reaches the live view.
 */
package me.ele.warlock.arcamera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.brinoro.export.UploaderGlobal;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl2;
import com.brinoro.portal.UploaderLogImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.PermissionUtils2;

public class ARCameraView extends BaseEmbedView {

    /**
     * Holds only the most recently generated view, so with two embeds on a page the bridge handler
     * reaches the later one; it is reset to null in onDestroy.
     */
    public static ARCameraView instance = null;
    private Context context;
    private View rootView;
    private CameraView mCameraView;
    /**
     * This one object is shared with CameraView, so values written here in init and onParamChanged
     * are the ones CameraView reads.
     */
    private TrackParams mParamDelegate = new TrackParams();

    public static ARCameraView getInstance() {
        return instance;
    }

    @Override
    public boolean init(String name, String params, IWVWebView webView, EmbedViewConfig config) {
        if (config != null) {
            // Loads the embed's object params into the shared TrackParams before the base class
            // init runs.
            mParamDelegate.updateFromMap(config.mObjectParam);
        }
        return super.init(name, params, webView, config);
    }

    @Override
    public void onParamChanged(String[] phKeys, String[] phValues) {
        try {
            for (int i = 0; i < phKeys.length; i++) {
                try {
                    String phtKey = phKeys[i];
                    String phtValue = phValues[i];

                    // The camera updates below run only when setIfChanged returns a non-empty
                    // string; a null or empty return leaves the camera as it is.
                    String oldValue = mParamDelegate.setIfChanged(phtKey, phtValue);
                    if (!TextUtils.isEmpty(oldValue)) {
                        if (TrackParams.KEY_ACTIVE.equals(phtKey)) {
                            // If the view or the detector does not exist yet, or phValues is
                            // shorter than phKeys, the failure stays inside the inner try, so only
                            // that key is skipped and the loop goes on.
                            mCameraView.setIsActive(mParamDelegate.isActive());
                            myCameraViewDelegate.setDetectEnabled(mParamDelegate.isActive());
                        }
                        if (TrackParams.KEY_DEVICE_POSITION.equals(phtKey)) {
                            mCameraView.setCameraOrientation(mParamDelegate.isFrontCamera());
                        }
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        } catch (Throwable th) {
            // ignore
        }
        // The base class always receives the full key and value arrays, whatever happened to the
        // individual keys above.
        super.onParamChanged(phKeys, phValues);
    }

    /**
     * Registers the application context, the app key and an environment-aware dependency with
     * UploaderGlobal so that ImageUploader can upload later.
     */
    private void initAUS(Context context) {

        UploaderGlobal.setContext(context.getApplicationContext());
        // 0: online, 1: pre-release, 2: daily
        int environment;
        // Production maps to 0, the pre-release environment to 1 and anything else to 2, and the
        // same index is used both for the app key slot and for the uploader environment.
        if (AppUtils2.isProduction()) {
            environment = 0;
            UploaderGlobal.putElement(0, AppUtils2.getAppKey());
        } else if (AppUtils2.isPpe()) {
            environment = 1;
            UploaderGlobal.putElement(1, AppUtils2.getAppKey());
        } else {
            environment = 2;
            UploaderGlobal.putElement(2, AppUtils2.getAppKey());
        }
        UploaderEnvironmentImpl2 uploaderEnvironment = new UploaderEnvironmentImpl2(context.getApplicationContext());
        uploaderEnvironment.setEnvironment(environment);
        UploaderLogImpl uploaderLog = new UploaderLogImpl();
        uploaderLog.setEnableTLog(false);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(context.getApplicationContext(), uploaderEnvironment, uploaderLog, null));
    }

    @Override
    protected View generateView(final Context context) {

        // From API 23 on, a missing camera permission is requested asynchronously with code 1001
        // and the view is still built below; the preview starts only in the grant callback, and
        // below API 23 no request is made.
        if (!PermissionUtils2.isGranted(Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BaseActivity activity = findActivity(context);
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001, new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        initMyCameraView();
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedList, List<String> foreverDeniedList) {
                        callbackErrorToJS("No Camera Permission", 2);
                    }
                });
            }
        }

        // A failing uploader setup is swallowed so that the view is still created; uploads may
        // then fail later.
        try {
            initAUS(context);
        } catch (Throwable er) {
            // ignore
        }

        this.context = context;
        // Published before the layout is inflated, so the bridge can already see this view while
        // the preview is not yet running.
        instance = this;
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_facedetect106_stub, null);
        mCameraView = (CameraView) rootView.findViewById(R.id.camera_view);
        mCameraView.setParamDelegate(mParamDelegate);
        try {
            mCameraView.setWebViewReference(webView);
        } catch (Throwable e) {
            // ignore
        }

        // Tells the page the view exists by posting an empty JSON object as the payload.
        WVStandardEventCenter.postNotificationToJS(webView, "Mounted", new JSONObject().toJSONString());
        return rootView;
    }

    /**
     * Stays null until initMyCameraView runs, so callers such as takePicture and the bridge
     * handler check it first.
     */
    FaceCameraPreview myCameraViewDelegate;

    public FaceCameraPreview getCameraViewDelegate() {
        return myCameraViewDelegate;
    }

    @Override
    protected String getViewType() {
        return "wvarcamera";
    }

    @Override
    public void onDetachedFromWebView() {
    }

    @Override
    public void onAttachedToWebView() {

        // When permission is missing, the preview is left to start from the permission callback or
        // from onActivityResult with code 1001.
        if (!PermissionUtils2.isGranted(Manifest.permission.CAMERA)) {
            return;
        }

        initMyCameraView();
    }

    /**
     * Each call builds a new FaceCameraPreview on rootView and replaces the field.
     */
    private void initMyCameraView() {
        myCameraViewDelegate = new FaceCameraPreview();
        myCameraViewDelegate.start(context, rootView);
        myCameraViewDelegate.setFaceListener(new FaceCameraPreview.FaceAngleListener() {
            @Override
            public void onFaceAngles(float pitch, float raw, float yaw, float[] rect) {
                // Each callback yields a frame with exactly one anchor, for example
                // {"anchors":[{"pitch":..,"raw":..,"yaw":..,"rect":[..]}]}.
                String frame = JSON.toJSONString(new FrameObject(pitch, raw, yaw, rect));
                WVStandardEventCenter.postNotificationToJS(webView, "ARFrame", frame);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1001 is used for both the camera and the storage permission requests, but this
        // branch only re-checks the camera and never goes on to handle a picked image.
        if (requestCode == 1001) {
            if (PermissionUtils2.isGranted(Manifest.permission.CAMERA)) {
                initMyCameraView();
            }
            return;
        }

        Uri uri = ImageFileUtils.parsePickResult(context, requestCode, requestCode, data);
        // A null Uri means nothing usable came back, so there is nothing to compress, send or
        // upload.
        if (uri == null) {
            return;
        }
        String filePath = ImageFileUtils.getPathFromUri(context, uri);
        File compressFile = ImageCompressor.compressImage(context, filePath);
        byte[] compressImageBytes = ImageCompressor.readFileBytes(compressFile);
        // The base64 preview goes to the page before the upload starts, so the page gets
        // "GetPhoto" first and "ChoosePhotoLibrary" later.
        callbackPicData(compressImageBytes);
        new ImageUploader().uploadImage(context, compressFile, mParamDelegate.getBizIdOrDefault(ImageUploader.BIZ_TYPE), new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                Map ret = new HashMap();
                ret.put("url", url);
                // Codes are strings here: "0" for success with the URL, "1" for failure with the
                // url set to "fail".
                ret.put("code", "0");
                callbackToJS("ChoosePhotoLibrary", ret);
            }

            @Override
            public void onFailure(int code, String error) {
                Map ret = new HashMap();
                ret.put("url", "fail");
                ret.put("code", "1");
                callbackToJS("ChoosePhotoLibrary", ret);
            }
        });
    }

    public void choosePhotoLibrary(final Context context) {

        // Uses the same request code 1001 as the camera request, and the grant callback checks the
        // permission again before opening the picker.
        if (!PermissionUtils2.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            BaseActivity activity = findActivity(context);
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1001, new BaseActivity.PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    if (PermissionUtils2.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        choosePhotoLibraryInner(context);
                    }
                }

                @Override
                public void onPermissionsDenied(List<String> deniedList, List<String> foreverDeniedList) {
                    callbackErrorToJS("No READ_EXTERNAL_STORAGE Permission", 3);
                }
            });
            // Returns without opening the picker; only the grant callback opens it.
            return;
        }

        choosePhotoLibraryInner(context);
    }

    /**
     * The picked image comes back through onActivityResult.
     */
    public void choosePhotoLibraryInner(final Context context) {
        if (context instanceof Activity) {
            ImageFileUtils.pickImage((Activity) context);
        } else {
            ImageFileUtils.pickImage(findActivity(context));
        }
    }

    /**
     * Walks the ContextWrapper chain until a BaseActivity is found, so an activity wrapped once
     * (for example in a ContextThemeWrapper) is found after one recursive call; it returns null
     * when the chain ends without one.
     */
    private static BaseActivity findActivity(Context context) {
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    public void callbackErrorToJS(String msg, int code) {
        Map ret = new HashMap();
        // The error code is an int here, unlike the string codes in the other events: 2 means no
        // camera permission and 3 means no storage permission.
        ret.put("code", code);
        ret.put("msg", msg);
        callbackToJS("Error", ret, false);
    }

    public void callbackToJS(String eventName, Map result) {
        callbackToJS(eventName, result, true);
    }

    /**
     * ignoreSnapShot is not read here, and a null result sends nothing.
     */
    public void callbackToJS(String eventName, Map result, boolean ignoreSnapShot) {
        if (result == null) {
            return;
        }
        WVStandardEventCenter.postNotificationToJS(webView, eventName, JSON.toJSONString(result));
    }

    public void callbackPicData(byte[] picData) {
        if (picData != null && picData.length > 0) {

            // Base64.DEFAULT wraps the output with line breaks, so the page receives multi-line
            // base64 text.
            String base64 = Base64.encodeToString(picData, Base64.DEFAULT);
            Map params = new HashMap();
            params.put("base64", base64);
            params.put("code", "0");
            WVStandardEventCenter.postNotificationToJS(webView, "GetPhoto", JSON.toJSONString(params));
        } else {
            Map params = new HashMap();
            params.put("base64", "");
            params.put("code", "1");
            WVStandardEventCenter.postNotificationToJS(webView, "GetPhoto", JSON.toJSONString(params));
        }
    }

    /**
     * Does nothing until the preview has been started.
     */
    public void takePicture() {
        if (myCameraViewDelegate == null) {
            return;
        }

        myCameraViewDelegate.takePhoto(new FaceCameraPreview.PhotoListener() {
            @Override
            public void onPhoto(byte[] data) {
                String photoPath = ImageFileUtils.saveJpegToCache(data, context);
                File compressFile = ImageCompressor.compressImage(context, photoPath);
                byte[] picData = ImageCompressor.readFileBytes(compressFile);
                callbackPicData(picData);
                // The raw capture is deleted once it has been compressed; the compressed file is
                // kept for the upload that follows.
                ImageCompressor.deleteQuietly(photoPath);
                new ImageUploader().uploadImage(context, compressFile, mParamDelegate.getBizIdOrDefault(ImageUploader.BIZ_TYPE), new ImageUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        Map ret = new HashMap();
                        ret.put("url", url);
                        ret.put("code", "0");
                        callbackToJS("TakePhoto", ret);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        Map ret = new HashMap();
                        ret.put("url", "fail");
                        ret.put("code", "1");
                        callbackToJS("TakePhoto", ret);
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCameraView != null) {
            mCameraView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCameraView != null) {
            mCameraView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Only the static reference and the detector are released here; CameraView's own lifecycle
        // is driven by onPause and onResume.
        instance = null;
        if (myCameraViewDelegate != null) {
            myCameraViewDelegate.releaseDetector();
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
    }

    /**
     * One face reading holding the three angles and the rect exactly as FaceAngleListener passed
     * them; its public fields become the JSON keys.
     */
    public static class Anchor {
        public float pitch;
        public float raw;
        public float yaw;
        public float[] rect;

        public Anchor() {
        }

        public Anchor(float pitch, float raw, float yaw, float[] rect) {
            this.pitch = pitch;
            this.raw = raw;
            this.yaw = yaw;
            this.rect = rect;
        }

    }

    /**
     * The payload of an "ARFrame" event; the four-argument constructor always adds exactly one
     * anchor to the list.
     */
    public static class FrameObject {
        public List<Anchor> anchors = new ArrayList<Anchor>();

        public FrameObject() {
        }

        public FrameObject(float pitch, float raw, float yaw, float[] rect) {
            Anchor anchor = new Anchor(pitch, raw, yaw, rect);
            anchors.add(anchor);
        }
    }

}
