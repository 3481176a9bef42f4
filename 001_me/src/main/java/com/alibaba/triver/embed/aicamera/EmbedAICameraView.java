/*
 * Embeds a camera preview in a web page as an embedded view of type "ai-camera", driven by render
 * parameters and bridge messages. getView builds a CameraView inside a full-size FrameLayout.
 * onReceivedRender applies facing and flash, then checks camera and storage permissions and starts
 * the preview once they are held. Bridge messages take a photo (saved to the media store and
 * returned as a local id and optional Base64), report headset presence, or start and stop face
 * detection. During detection each preview frame runs through the face net, rotated by the device
 * orientation tracked since onCreate, and the key points are sent to the page as onRecognizeResult
 * events on the worker's thread.
 */
package com.alibaba.triver.embed.aicamera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.model.WorkerStore;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EmbedAICameraView extends BaseEmbedView {
    private static final String TAG = "EmbedAICameraView";
    /**
     * Returned by getType, so this is the type name the page uses to create this embedded view.
     */
    public static final String TYPE = "ai-camera";



    /**
     * Render and parameter keys read by initParams and updateParams; only devicePosition and flash
     * change the camera.
     */
    private static final String KEY_PARAM_DEVICE_POSITION = "devicePosition";
    private static final String KEY_PARAM_FLASH = "flash";
    private static final String KEY_PARAM_ORIENTATION = "orientation";
    private static final String KEY_PARAM_OUTPUT_DIMENSION = "outputDimension";

    /**
     * Passed to requestPermissions and checked again in LocalPermissionReceiver to match the
     * result broadcast to this request.
     */
    private static final int REQUEST_COMMON_CAMERA_PERMISSION_CODE = 0x113;

    /**
     * Action names matched case-insensitively in onReceivedMessage; the record and audio-recognize
     * actions are accepted but do nothing.
     */
    private static final String ACTION_TAKE_PHOTO = "takePhoto";

    private static final String ACTION_START_RECORD = "startRecord";

    private static final String ACTION_STOP_RECORD = "stopRecord";

    private static final String ACTION_START_AUDIO_RECOGNIZE = "startAudioRecognize";

    private static final String ACTION_STOP_AUDIO_RECOGNIZE = "stopAudioRecognize";

    private static final String ACTION_HAS_HEADSET = "hasHeadset";

    private static final String ACTION_START_VIDEO_RECOGNIZE = "startVideoRecognize";

    private static final String ACTION_STOP_VIDEO_RECOGNIZE = "stopVideoRecognize";

    /**
     * Values of the takePhoto "quality" option, mapped to JPEG quality 80 and 60; any other value,
     * including none, gives 100.
     */
    private static final String QUALITY_NORMAL = "normal";

    private static final String QUALITY_LOW = "low";

    private static final int MODE_DETECT = 1;

    /**
     * Created in getView; most handlers check it for null because messages and lifecycle calls can
     * arrive before the view exists.
     */
    private CameraView mCameraView;

    //认证码
    private static final String AUTH_CODE = "YOUR_FACE_DETECT_AUTH_CODE";


    private float mCameraViewRatio;

    /**
     * Each entry not yet granted is requested at once by requestPermission; the preview starts
     * only when all are held.
     */
    protected static String[] sRequirePermissions = new String[] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA
    };

    /**
     * Non-null only while face detection runs; set when the net is ready and released and cleared
     * by stopRecognize, which is how preview frames know to stop.
     */
    private FaceDetectionNet mForwardNet;
    /**
     * Device orientation snapped to 0, 90, 180 or 270 by the orientation listener and read from
     * the preview callback to rotate frames before inference.
     */
    private int rotateDegree;

    private OrientationEventListener mOrientationListener;


    /**
     * View size from getView, used as height and width when setting the camera aspect ratio in
     * initParams.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Static and volatile because the preview thread writes it per frame and the worker thread
     * reads it when sending the result.
     */
    private volatile static boolean sIsFaceRecognize = false;
    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        // Starts orientation tracking before any view exists, so rotateDegree is current by the
        // time face detection begins.
        detectScreenRotate(mOuterApp.getAppContext().getContext());
    }

    @Override
    public View getView(int width, int height, String componentId, String template, Map<String, String> params) {
        // mWidth and mHeight must be set before initParams runs below, because it builds the
        // aspect ratio from them.
        parseCameraViewRatio(width, height);
        mWidth = width;
        mHeight = height;
        View cameraWrapper;
        Context context = mOuterApp.getAppContext().getContext();
        mCameraView = new CameraView(context);
        initParams(params);
        FrameLayout cameraContainer = new FrameLayout(context);
        cameraContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cameraContainer.addView(mCameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        cameraWrapper = cameraContainer;
        return cameraWrapper;
    }



    @Override
    public void onAttachedToWebView() {
        // Only logs; the activity is needed later by onReceivedRender to ask for permissions.
        if (mOuterPage.getPageContext().getActivity() == null) {
            RVLogger.e(TAG, "onAttachedToWebView Get activity context is null!");
        }
    }

    @Override
    public void onDetachedToWebView() {
        if (mCameraView != null) {
            mCameraView.stop();
        }
    }

    @Override
    public void onParamChanged(String[] keys, String[] values) {
        // Rebuilds a map from the parallel key and value arrays and calls initParams, so any key
        // not in this change falls back to its default (back camera, auto flash). Exceptions, such
        // as arrays of different lengths, are logged and swallowed.
        try {
            super.onParamChanged(keys, values);
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                params.put(keys[i], values[i]);
            }
            initParams(params);
        } catch (Exception exception) {
            Log.e(TAG, "onParamChanged exception:", exception);
        }
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        // Values are turned into strings, then updateParams changes only the settings that are
        // given and differ from the current ones.
        if (params != null) {
            Map<String, String> paramsMap = new HashMap<>();
            for (String key : params.keySet()) {
                paramsMap.put(key, params.getString(key));
            }
            updateParams(paramsMap);
        }

        // Called on every render, so the preview starts here when permissions are already held, or
        // after the permission result broadcast arrives.
        requestPermission(mOuterPage.getPageContext().getActivity());
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {

    }

    @Override
    public void onWebViewResume() {
        // The open checks keep resume and pause from starting an open camera or stopping a closed
        // one.
        if (mCameraView != null && !mCameraView.isCameraOpened()) {
            mCameraView.start();
        }
    }

    @Override
    public void onWebViewPause() {
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
        }
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onReceivedMessage(String action, JSONObject jsonObject, BridgeCallback bridgeCallback) {
        // Without a view there is nothing to act on, and the callback gets no response.
        if (mCameraView == null) {
            RVLogger.e(TAG, "onReceivedMessage error, view is null");
            return;
        }
        JSON.toJSONString(jsonObject);
        // Exceptions from any handler are logged here and the caller gets no response.
        try {
            if (ACTION_TAKE_PHOTO.equalsIgnoreCase(action)) {
                onTakePicture(jsonObject, bridgeCallback);
            } else if (ACTION_START_RECORD.equalsIgnoreCase(action)) {
            } else if (ACTION_STOP_RECORD.equalsIgnoreCase(action)) {
            } else if (ACTION_START_AUDIO_RECOGNIZE.equalsIgnoreCase(action)) {
            } else if (ACTION_STOP_AUDIO_RECOGNIZE.equalsIgnoreCase(action)) {
            } else if (ACTION_HAS_HEADSET.equalsIgnoreCase(action)) {
                onCheckHasHeadset(bridgeCallback);
            } else if (ACTION_START_VIDEO_RECOGNIZE.equalsIgnoreCase(action)) {
                onStartVideoRecognize(jsonObject, bridgeCallback);
            } else if (ACTION_STOP_VIDEO_RECOGNIZE.equalsIgnoreCase(action)) {
                onStopVideoRecognize(jsonObject, bridgeCallback);
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "onReceivedMessage exception:", e);
        }
    }


    private void onStopVideoRecognize(JSONObject jsonObject, BridgeCallback bridgeCallback) {
        stopRecognize();
    }

    /**
     * Releasing the net and setting it to null makes any frame still in flight return early;
     * clearing the frame callback stops further frames from being delivered.
     */
    private void stopRecognize() {
        if (mForwardNet != null) {
            mForwardNet.release();
            mForwardNet = null;
            mCameraView.setOnFrameCallback(null);
        }
    }

    @Override
    public void onDestroy() {
        // Recognition is stopped only inside this branch, that is when the camera is still open.
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
            stopRecognize();
        }
        super.onDestroy();
    }

    private void onStartVideoRecognize(JSONObject jsonObject, BridgeCallback bridgeCallback) {
        // Only bizType "FaceDetect" starts anything; a missing, empty or other value is ignored
        // without a response.
        String bizType = jsonObject.getString("bizType");
        if (!TextUtils.isEmpty(bizType)) {
            switch (bizType) {
                case "FaceDetect":
                    onStartFaceRecognize(jsonObject, bridgeCallback);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Package-private, called from onCreate. Each orientation event writes rotateDegree; if the
     * sensor cannot report orientation the listener stays disabled and rotateDegree keeps its last
     * value, 0 at first.
     */
    void detectScreenRotate(Context context) {
        mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // 保证大致方向的计算
                orientation = (orientation + 45) / 90 * 90;

                // Folds 360 back to 0 so the value stays in 0 to 270.
                rotateDegree = orientation % 360;

            }
        };
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }


    private void onStartFaceRecognize(JSONObject jsonObject, BridgeCallback bridgeCallback) {
        // Prepares the net asynchronously; nothing is sent back through bridgeCallback, and
        // results reach the page only as onRecognizeResult events once frames flow.
        FaceDetectionNet.prepareFaceNet(mCameraView.getContext(),
                FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO, true, true,
                AUTH_CODE, new NetPreparedListener<FaceDetectionNet>() {
                    @Override
                    public void onSucceeded(FaceDetectionNet data) {
                        RVLogger.d(TAG, "onSucceeded");
                        mForwardNet = data;
                        mForwardNet.setSmileThreshold(0.1f);

                        // Sets the net's detection interval parameter to 5.
                        mForwardNet.setParamThreshold(FaceDetectionNet.DetectParamType.FACE_PARAM_DETECT_INTERVAL, 5);

                        mForwardNet.setSmileThreshold(0.1f);

                        // Each preview frame is run through the net on the camera's callback
                        // thread, and the JSON event is then built on the worker thread.
                        mCameraView.setOnFrameCallback(new CameraViewImpl.PreviewCallback() {
                            @Override
                            public void onPreviewFrame(byte[] frame, int format, int width, int height, int cameraRotation, int facing, boolean isMirror) {
                                // Frames that arrive after stopRecognize has cleared the net are
                                // dropped.
                                if (mForwardNet == null) {
                                    return;
                                }
                                int faceRotation;
                                // Mirrored frames subtract the device rotation and others add it,
                                // both folded into 0 to 359: camera 270 with device 90 mirrored
                                // gives (270 + 360 - 90) % 360 = 180, and camera 90 with device 90
                                // unmirrored gives 180.
                                if (isMirror) {
                                    faceRotation = (cameraRotation + 360 - rotateDegree) % 360;
                                } else {
                                    faceRotation = (rotateDegree + cameraRotation) % 360;
                                }
                                long time1 = System.currentTimeMillis();
                                // Mirrored frames are also flipped on the Y axis so that the
                                // points match the displayed preview.
                                FaceDetectionReport[] results = mForwardNet.inference(frame, width, height, faceRotation, 62L, 0, isMirror ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE, true, null);
                                RVLogger.d(TAG, "FaceDetect:" + (System.currentTimeMillis() - time1));
                                // The worker is looked up again for every frame through the page's
                                // render and engine router; if no WorkerStore is present,
                                // getWorkerId gives an empty id.
                                String workId = getWorkerId(mOuterPage.getRender());
                                Worker worker = mOuterPage.getRender().getEngine().getEngineRouter().getWorkerById(workId);

                                // A non-empty result array means at least one face was found in
                                // this frame.
                                if (results != null && results.length > 0) {
                                    sIsFaceRecognize = true;
                                } else {
                                    sIsFaceRecognize = false;
                                }
                                worker.getWorkerHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The flag is read when the task runs on the worker,
                                            // so a later frame may already have changed it. Only
                                            // the first face's key points are sent, wrapped under
                                            // "result" next to success true; otherwise success
                                            // false is sent with no result.
                                            if (results != null && results.length > 0 && sIsFaceRecognize) {
                                                RVLogger.d(TAG, "FaceDetect face");
                                                JSONObject faceInfo = new JSONObject();
                                                faceInfo.put("success", true);
                                                faceInfo.put("result", wrapFaceDetectResult(results[0].keyPoints));
                                                sendEvent("onRecognizeResult", faceInfo, null);
                                            } else {
                                                RVLogger.d(TAG, "FaceDetect nothing");
                                                JSONObject faceInfo = new JSONObject();
                                                faceInfo.put("success", false);
                                                sendEvent("onRecognizeResult", faceInfo, null);
                                            }
                                        } catch (Exception e) {
                                            RVLogger.e(TAG, "Ai exception:", e);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onProgressUpdate(int current) {
                        RVLogger.d(TAG, "onProgressUpdate: " + current);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // Preparation failures are only logged; detection never starts and the
                        // page is not told.
                        RVLogger.e(TAG, "prepareFaceNet error " + t.getStackTrace());
                    }
                });
    }

    /**
     * Reads the worker id stored on the render's page, or returns an empty id when the page holds
     * no WorkerStore.
     */
    private String getWorkerId(Render render) {

        WorkerStore workerStore = render.getPage().getData(WorkerStore.class);
        String workerId = "";
        if (workerStore != null) {
            workerId = workerStore.workerId;
        }
        return workerId;
    }


    /**
     * Replies {"hasHeadset": true or false} through the callback.
     */
    private void onCheckHasHeadset(BridgeCallback bridgeCallback) {
        AudioManager audioManager = (AudioManager)mCameraView.getContext().getSystemService(Context.AUDIO_SERVICE);
        boolean hasHeadset;
        // From API 23 the device list is scanned, and wired headphones, wired headsets, USB
        // devices and USB headsets all count. Older versions fall back to
        // AudioManager.isWiredHeadsetOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查有线耳机
            AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            hasHeadset = false;
            for (AudioDeviceInfo info : audioDeviceInfos) {
                if (info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || info.getType() == AudioDeviceInfo.TYPE_USB_DEVICE
                        || info.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    Log.d(TAG, "hasWiredHeadset: found wired headset");
                    hasHeadset = true;
                    break;
                }
            }
        } else {
            hasHeadset = audioManager.isWiredHeadsetOn();
        }
        JSONObject result = new JSONObject();
        result.put("hasHeadset", hasHeadset);
        bridgeCallback.sendJSONResponse(result);
    }

    /**
     * Builds [x, y] pairs for points start to end inclusive, reading point i from result[2i] and
     * result[2i + 1]. For example, 0 to 32 gives 33 pairs. An inverted range, or one whose last x
     * index end * 2 is past the array, gives an empty array.
     */
    private JSONArray wrapDataPair(float[] result, int start, int end) {
        JSONArray dataPaires = new JSONArray();
        if (end < start || end * 2 >= result.length) {
            return dataPaires;
        }
        for (int i = start; i <= end; i++) {
            JSONArray dataPair = new JSONArray();
            dataPair.add(result[i * 2]);
            dataPair.add(result[i * 2 + 1]);
            dataPaires.add(dataPair);
        }
        return dataPaires;
    }

    /**
     * Wraps the key points into success plus a list of labelled point groups. Each label takes a
     * contiguous range of point indices, and some labels append a second range.
     */
    private JSONObject wrapFaceDetectResult(float[] result) {
        JSONObject resultJO = new JSONObject();
        // 106个key point分别封装成几个label
        if (result.length != 212) {
            RVLogger.e(TAG, "result length is error");
            resultJO.put("success", false);
        } else {
            resultJO.put("success", true);
            JSONArray labels = new JSONArray();
            JSONObject faceFrameDetectLabel = new JSONObject();
            faceFrameDetectLabel.put("label", "face_frame");
            faceFrameDetectLabel.put("points", wrapDataPair(result, 0, 32));
            labels.add(faceFrameDetectLabel);

            JSONObject leftEyebrowLabel = new JSONObject();
            leftEyebrowLabel.put("label", "left_eyebrow");
            JSONArray leftEyebrowDataPaires = wrapDataPair(result, 33, 37);
            // The second range is appended as one nested array element after the first range's
            // pairs, not merged into them; the other two-range labels below do the same.
            leftEyebrowDataPaires.add(wrapDataPair(result, 64, 67));
            leftEyebrowLabel.put("points", leftEyebrowDataPaires);
            labels.add(leftEyebrowLabel);

            JSONObject leftEyelidLabel = new JSONObject();
            leftEyelidLabel.put("label", "left_eyelid");
            leftEyelidLabel.put("points", wrapDataPair(result, 52, 57));
            labels.add(leftEyelidLabel);

            JSONObject leftEyePupilLabel = new JSONObject();
            leftEyePupilLabel.put("label", "left_eye_pupil");
            JSONArray leftEyePupilDataPaires = wrapDataPair(result, 72, 74);
            // A single-point range (104 to 104) still yields a one-pair array, added as one
            // element.
            leftEyePupilDataPaires.add(wrapDataPair(result, 104, 104));
            leftEyePupilLabel.put("points", leftEyePupilDataPaires);
            labels.add(leftEyePupilLabel);

            JSONObject lowerNoseLabel = new JSONObject();
            lowerNoseLabel.put("label", "lower_nose");
            lowerNoseLabel.put("points", wrapDataPair(result, 47, 51));
            labels.add(lowerNoseLabel);

            JSONObject upperLipLabel = new JSONObject();
            upperLipLabel.put("label", "upper_lip");
            JSONArray upperLipDataPaires = wrapDataPair(result, 84, 90);
            upperLipDataPaires.add(wrapDataPair(result, 96, 100));
            upperLipLabel.put("points", upperLipDataPaires);
            labels.add(upperLipLabel);

            JSONObject noseBridgeLabel = new JSONObject();
            noseBridgeLabel.put("label", "nose_bridge");
            noseBridgeLabel.put("points", wrapDataPair(result, 43, 46));
            labels.add(noseBridgeLabel);

            JSONObject rightEyebrowLabel = new JSONObject();
            rightEyebrowLabel.put("label", "right_eyebrow");
            JSONArray rightEyebrowDataPaires = wrapDataPair(result, 38, 42);
            rightEyebrowDataPaires.add(wrapDataPair(result, 68, 71));
            rightEyebrowLabel.put("points", rightEyebrowDataPaires);
            labels.add(rightEyebrowLabel);

            JSONObject rightEyelidLabel = new JSONObject();
            rightEyelidLabel.put("label", "right_eyelid");
            rightEyelidLabel.put("points", wrapDataPair(result, 58, 63));
            labels.add(rightEyelidLabel);

            JSONObject rightEyePupilLabel = new JSONObject();
            rightEyePupilLabel.put("label", "right_eye_pupil");
            JSONArray rightEyePupilDataPaires = wrapDataPair(result, 75, 77);
            // Point 105 is the last point in a 212-float array, since 105 * 2 + 1 = 211.
            rightEyePupilDataPaires.add(wrapDataPair(result, 105, 105));
            rightEyePupilLabel.put("points", rightEyePupilDataPaires);
            labels.add(rightEyePupilLabel);

            JSONObject noseOutside = new JSONObject();
            noseOutside.put("label", "nose_outside");
            noseOutside.put("points", wrapDataPair(result, 78, 83));
            labels.add(noseOutside);

            JSONObject lowerLipLabel = new JSONObject();
            lowerLipLabel.put("label", "lower_lip");
            JSONArray lowerLipDataPaires = wrapDataPair(result, 91, 95);
            lowerLipDataPaires.add(wrapDataPair(result, 101, 103));
            lowerLipLabel.put("points", lowerLipDataPaires);
            labels.add(lowerLipLabel);

            resultJO.put("result", labels);
        }
        return resultJO;
    }

    private void onTakePicture(JSONObject options, BridgeCallback bridgeCallback) {
        // A quality that is missing or not one of the named values keeps full quality 100, and at
        // 100 the picture is saved without recompressing.
        String quality = options.getString("quality");
        int qualityValue;
        if (QUALITY_NORMAL.equalsIgnoreCase(quality)) {
            qualityValue = 80;
        } else if (QUALITY_LOW.equalsIgnoreCase(quality)) {
            qualityValue  = 60;
        } else {
            qualityValue = 100;
        }
        // The option must be a Boolean when present, and it defaults to false.
        boolean isNeedBase64 = (Boolean) options.getOrDefault("isNeedBase64", Boolean.FALSE);
        mCameraView.takePicture(new PhotoCallback(mCameraView.getContext(), qualityValue, isNeedBase64, bridgeCallback));
    }

    /**
     * Receives the captured JPEG bytes for one takePhoto call, then saves and reports them with
     * the quality, Base64 choice and callback it was built with.
     */
    private class PhotoCallback implements CameraViewImpl.TakePictureCallback {

        private int mQuality;

        private boolean mIsNeedBase64;

        private BridgeCallback mCallback;

        private Context mContext;

        public PhotoCallback(Context context, int quality, boolean isNeedBase64, BridgeCallback callback) {
            mQuality = quality;
            mIsNeedBase64 = isNeedBase64;
            mContext = context;
            mCallback = callback;
        }

        @Override
        public void onPictureError(int errCode, String errMsg) {
            // Errors are passed to the page as {error, errorMessage} through the same callback
            // that a success uses.
            JSONObject params = wrapErrorMsg(errCode, errMsg);
            if (mCallback != null) {
                mCallback.sendJSONResponse(params);
            }
        }

        @Override
        public void onPictureTaken(final byte[] data) {
            // Decoding, compressing and saving run on the AsyncTask thread pool, away from the
            // thread that delivered the picture.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // Below 100 the bitmap is re-encoded as JPEG at that quality and decoded
                        // again, so the image written to the media store carries that quality's
                        // loss.
                        if (mQuality != 100) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, bos);
                            // 重新解码
                            bitmap.recycle();
                            byte[]  bitmapData = bos.toByteArray();
                            bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                            bos.flush();
                            bos.close();
                        }
                        String base64 = null;
                        if (mIsNeedBase64) {
                            // Encodes the captured bytes as they arrived, not the recompressed
                            // image.
                            base64 = Base64.encodeToString(data, Base64.DEFAULT);
                        }
                        // insertImage writes the bitmap to the media store and returns its content
                        // URI as a string; the scan broadcast then tells the media scanner about
                        // that URI.
                        String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                bitmap, generateFileName() , "");
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri localUri = Uri.parse(url);
                        localIntent.setData(localUri);
                        mContext.sendBroadcast(localIntent);
                        JSONObject params = new JSONObject();
                        // The page receives the URI as a local id, plus Base64 or an empty string
                        // when it was not asked for.
                        params.put("tempImagePath", LocalIdTool.get().encodeToLocalId(url));
                        params.put("imageBase64",
                                TextUtils.isEmpty(base64) ? "" : base64);
                        if (mCallback != null) {
                            mCallback.sendJSONResponse(params);
                        }

                    } catch (Throwable e) {
                        RVLogger.e(TAG, "onPictureTaken e:", e);
                    }
                }
            });
        }

        private String generateFileName() {
            // Names the file "AI-CAMERA", the time as yyyy-MM-dd_HH-mm-ss in US locale, then
            // ".jpg"; two photos in the same second get the same title.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            String dateTaken = dateFormat.format(new Date());
            return "AI-CAMERA" + dateTaken + ".jpg";
        }
    }

    /**
     * One-shot listener for the permission result broadcast registered by requestPermission; it
     * unregisters itself in finally, whatever the outcome.
     */
    private class LocalPermissionReceiver extends BroadcastReceiver {
        private static final String TAG = "LocalPermissionReceiver";
        final Context mContext;

        LocalPermissionReceiver(Context context) {
            this.mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                // Broadcasts with any other request code are ignored, apart from the unregister in
                // finally.
                if (requestCode == REQUEST_COMMON_CAMERA_PERMISSION_CODE) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Results are checked in order: a denied entry logs and returns, while
                        // each granted one starts the preview if the view exists.
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                RVLogger.e(TAG, "No permission");
                                return;
                            }
                            if (mCameraView != null) {
                                mCameraView.start();
                            }
                        }
                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "onReceive e:", e);
            } finally {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        private void noPermission() {
            RVLogger.e(TAG, "No Camera permission");
        }
    }

    /**
     * Collects the required permissions not yet granted. If all are held it starts the preview at
     * once; otherwise it asks through the activity and waits for the result broadcast.
     */
    private void requestPermission(Activity activity) {
        try {
            List<String> permissionList = new ArrayList<>();
            for (String permissionName : sRequirePermissions) {
                if (ContextCompat.checkSelfPermission(activity, permissionName) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissionName);
                }
            }
            if (permissionList.size() == 0) {
                if (mCameraView != null) {
                    mCameraView.start();
                }
            } else {
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                // requestPermissions(String[], int) is found and called by reflection on the
                // activity's class; if it is absent the exception is logged and the preview does
                // not start.
                Method method = activity.getClass().getMethod(
                        "requestPermissions", new Class[]{String[].class, Integer.TYPE});
                method.invoke(activity, permissions, REQUEST_COMMON_CAMERA_PERMISSION_CODE);
                // Registered after the request is made, with a new receiver for each request; its
                // action must match the one sent with the permission results.
                LocalBroadcastManager.getInstance(activity).registerReceiver(
                        new LocalPermissionReceiver(activity),
                        new IntentFilter("actionRequestPermissionsResult"));
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "requestPermission exception:", e);
        }
    }

    /**
     * Applies facing, flash and aspect ratio from a full parameter set. Missing keys take their
     * defaults, so calling it with a partial map resets the other settings.
     */
    private void initParams(Map<String, String> params)  {
        if (mCameraView != null) {
            String devicePosition = ((params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION)) ? params.get(KEY_PARAM_DEVICE_POSITION) : "back");
            String flash = ((params != null && params.get(KEY_PARAM_FLASH) != null) ? params.get(KEY_PARAM_FLASH) : "auto");
            String orientation = ((params != null && params.containsKey(KEY_PARAM_ORIENTATION)) ? params.get(KEY_PARAM_ORIENTATION) : null);
            String outputDimension = ((params != null && params.containsKey(KEY_PARAM_OUTPUT_DIMENSION)) ? params.get(KEY_PARAM_OUTPUT_DIMENSION) : null);

            // facing: 0 back, 1 front
            if (devicePosition.equalsIgnoreCase("back")) {
                mCameraView.setFacing(0);
            } else {
                mCameraView.setFacing(1);
            }
            // flash: 3 auto, 1 on, 0 off
            if (flash.equalsIgnoreCase("auto")) {
                mCameraView.setFlash(3);
            } else if (flash.equalsIgnoreCase("on")) {
                mCameraView.setFlash(1);
            } else {
                mCameraView.setFlash(0);
            }

            // Height is passed before width, and both come from getView.
            mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
        }
    }

    /**
     * Changes only what is given: an empty or missing value, or an unknown word, leaves the
     * current setting as it is, and each setter runs only when the value differs from the current
     * one.
     */
    private void updateParams(Map<String, String> params)  {
        if (mCameraView != null) {
            String devicePosition = ((params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION)) ? params.get(KEY_PARAM_DEVICE_POSITION) : "");
            String flash = ((params != null && params.containsKey(KEY_PARAM_FLASH)) ? params.get(KEY_PARAM_FLASH) : "");
            String orientation = ((params != null && params.containsKey(KEY_PARAM_ORIENTATION)) ? params.get(KEY_PARAM_ORIENTATION) : null);
            String outputDimension = ((params != null && params.containsKey(KEY_PARAM_OUTPUT_DIMENSION)) ? params.get(KEY_PARAM_OUTPUT_DIMENSION) : null);

            if (!TextUtils.isEmpty(devicePosition)) {
                if (devicePosition.equalsIgnoreCase("back") && mCameraView.getFacing() != 0) {
                    mCameraView.setFacing(0);
                } else if (devicePosition.equalsIgnoreCase("front") && mCameraView.getFacing() != 1) {
                    mCameraView.setFacing(1);
                }
            }
            if (!TextUtils.isEmpty(flash)) {
                if (flash.equalsIgnoreCase("auto") && mCameraView.getFlash() != 3) {
                    mCameraView.setFlash(3);
                } else if (flash.equalsIgnoreCase("on") && mCameraView.getFlash() != 1) {
                    mCameraView.setFlash(1);
                } else if (flash.equalsIgnoreCase("off") && mCameraView.getFlash() != 0){
                    mCameraView.setFlash(0);
                }
            }
        }
    }

    /**
     * Error payload shape shared with onPictureError: {"error": code, "errorMessage": message}.
     */
    private JSONObject wrapErrorMsg(int errCode, String errMsg){
        JSONObject params = new JSONObject();
        params.put("error", errCode);
        params.put("errorMessage", errMsg);
        return params;
    }

    /**
     * Width over height as a float, for example 1080 by 1920 gives 0.5625; a height of zero or
     * less gives 0 and so avoids dividing by zero.
     */
    private void parseCameraViewRatio(int width, int height) {
        if (height > 0) {
            mCameraViewRatio = width * 1.0f / height;
        } else {
            mCameraViewRatio = 0;
        }
    }


}
