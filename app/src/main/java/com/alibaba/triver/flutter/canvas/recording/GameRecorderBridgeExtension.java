/*
 * Exposes game-screen recording to the mini-app bridge. startGameRecorder checks the API level and
 * the context, prepares an output file, then builds and starts a recorder through
 * createGameRecorder. stopGameRecorder, pauseGameRecorder, resumeGameRecorder and
 * abortGameRecorder forward to that same recorder when the canvas id matches. Each of these five
 * calls stores its callback in its own field. The recorder reports back asynchronously through
 * onRecordStateChanged, which answers the matching callback and then clears it. App pause and
 * resume, page destroy and app destroy also act on the recorder, and onActivityResult forwards
 * screen-capture results to the proxy, so start must come before the other calls.
 */
package com.alibaba.triver.flutter.canvas.recording;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.page.PageDestroyPoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class GameRecorderBridgeExtension implements ActivityResultPoint, AppDestroyPoint, AppPausePoint,
    AppResumePoint, PageDestroyPoint, BridgeExtension, IGameRecorder.OnRecordStateChangedListener {

    private static final String TAG = "GameFrameRecorder";

    /**
     * Current recorder. A new start replaces it only after destroying a predecessor that is not
     * recording, and onAppDestroy is the only place that sets it back to null.
     */
    private IGameRecorder mGameRecorder;
    /**
     * Held weakly because it is needed only for the media scan after stop, so this extension does
     * not keep the application context alive.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Pending bridge callbacks, one per operation, in this field and the four that follow. Each is
     * set when its bridge call arrives and is answered and nulled in onRecordStateChanged, so a
     * second event for the same state finds null and is dropped.
     */
    private BridgeCallback mStartCallback;
    private BridgeCallback mStopCallback;
    private BridgeCallback mAbortCallback;
    private BridgeCallback mPauseCallback;
    private BridgeCallback mResumeCallback;
    /**
     * Page id captured at start; onPageDestroy tears everything down only when the destroyed page
     * has this id. It is reset to 0 in onAppDestroy.
     */
    private int mCachedPageId;

    /**
     * Canvas id of the last start. While it is non-empty, stop, pause, resume and abort calls
     * naming another canvas are ignored.
     */
    private String mCanvasId;

    /**
     * Reads duration, videoWidth, videoHeight and the two mode flags from the raw request.
     * fastjson's getXValue accessors yield 0 or false for missing keys, so a request without
     * "duration" passes 0 to the recorder. Only the system-recorder path is built; otherwise null
     * is returned and the caller starts nothing.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private IGameRecorder createGameRecorder(
        @NonNull ApiContext context,
        @NonNull String canvasId,
        @NonNull JSONObject params,
        @NonNull File outputFile) throws IOException {
        long duration = params.getLongValue("duration");
        int videoWidth = params.getIntValue("videoWidth");
        int videoHeight = params.getIntValue("videoHeight");
        boolean useSystemRecorder = params.getBooleanValue("useSystemRecorder");
        boolean isCanvas2DMode = params.getBooleanValue("isCanvas2DMode");

        RVLogger.d(TAG, "createGameRecorder [" +
            "duration:" + duration +
            ",videoWidth:" + videoWidth +
            ",videoHeight:" + videoHeight +
            "]");

        // Either flag selects the system path, e.g.
        // {"useSystemRecorder":false,"isCanvas2DMode":true} still builds a
        // SystemGameFrameRecorder.
        if (useSystemRecorder || isCanvas2DMode) {
            SystemGameFrameRecorder systemGameFrameRecorder = new SystemGameFrameRecorder(
                context,
                videoWidth,
                videoHeight,
                duration,
                outputFile
            );
            // Returning the proxy rather than the raw recorder lets onActivityResult recognise it
            // by instanceof. Registering this as listener routes every state change into
            // onRecordStateChanged.
            GameFrameRecorderProxy proxy = new GameFrameRecorderProxy(systemGameFrameRecorder);
            proxy.setOnRecordStateChangedListener(this);
            return proxy;
        } else {
            RVLogger.e(TAG, "createGameRecorder failed!");
            // non-system recorder is not supported
            return null;
        }
    }

    /**
     * Runs synchronously on the bridge thread and needs both storage permissions. Failures found
     * here are answered at once. A successful start is answered later through STATE_START, which
     * is why the callback is kept in mStartCallback.
     */
    @ActionFilter
    @NativePermissionRequire(
        {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @ThreadType(ExecutorType.SYNC)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startGameRecorder(
        @BindingApiContext ApiContext context,
        @BindingParam(name = "canvasId") String canvasId,
        @BindingRequest JSONObject params,
        @BindingCallback final BridgeCallback callback) {

        RVLogger.d(TAG, "start game recorder");

        // Stored before any check so that the asynchronous STATE_START event, which may come much
        // later, can still reach the caller.
        this.mStartCallback = callback;

        if (!isGameFrameRecordSupported()) {
            sendError(
                callback,
                IGameRecorder.GAME_RECORDER_NOT_SUPPORTED,
                "frame not supported");
            return;
        }

        if (context == null || context.getAppContext() == null) {
            sendError(
                callback,
                IGameRecorder.GAME_RECORDER_INTERNAL_FAILED,
                "apiContext is null");
            this.mStartCallback = null;
            return;
        }
        // Cached so that destroying this page, and no other, stops and releases the recorder.
        mCachedPageId = context.getPageId();

        Context androidContext = context.getAppContext();
        if (androidContext == null) {
            sendError(
                callback,
                IGameRecorder.GAME_RECORDER_INTERNAL_FAILED,
                "context is null");
            this.mStartCallback = null;
            return;
        }
        mContextRef = new WeakReference<>(androidContext);
        mCanvasId = canvasId;

        final File outputFile;
        try {
            // The output directory is derived from the public Pictures directory and the package
            // name. Any exception thrown while resolving it falls into the catch below and is
            // reported as GENERATE_FILE_FAILED.
            File outputDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + androidContext.getPackageName());
            // The name carries a millisecond timestamp, so successive recordings do not overwrite
            // each other.
            outputFile = new File(outputDir, generateFileName());
            if (outputFile.getParentFile() == null) {
                // no parent directory to create
            } else if (!outputFile.getParentFile().exists()) {
                // mkdirs returning false means the directory could not be created, e.g. when
                // storage is unavailable. The start is then rejected before any recorder exists.
                if (!outputFile.getParentFile().mkdirs()) {
                    sendError(
                        callback,
                        IGameRecorder.GAME_RECORDER_GENERATE_FILE_FAILED,
                        "create gameRecorder failed: mkdirs failed");
                    this.mStartCallback = null;
                    return;
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "create game recorder failed:" + e.getMessage());
            sendError(
                callback,
                IGameRecorder.GAME_RECORDER_GENERATE_FILE_FAILED,
                "create gameRecorder failed:" + e.getMessage());
            this.mStartCallback = null;
            return;
        }

        // Only one recording may run at a time, so a live recorder rejects the new start. An idle
        // or finished one is destroyed first so that its encoder and file resources are released
        // before replacement.
        if (mGameRecorder != null) {
            if (mGameRecorder.isRecording()) {
                sendError(
                    callback,
                    IGameRecorder.GAME_RECORDER_START_WHILE_ALREADY_START_RECORDING,
                        "already start recording");
                return;
            } else {
                mGameRecorder.destroy();
            }
        }

        try {
            // start() itself replies later via onRecordStateChanged. Exceptions from construction
            // or from start are turned into INTERNAL_FAILED here, and the pending start callback
            // is dropped.
            mGameRecorder = createGameRecorder(context, canvasId, params, outputFile);
            if (mGameRecorder != null) {
                mGameRecorder.start();
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "create game recorder failed:" + e.getMessage());
            sendError(
                callback,
                IGameRecorder.GAME_RECORDER_INTERNAL_FAILED,
                "create gameRecorder failed:" + e.getMessage());
            this.mStartCallback = null;
        }
    }

    /**
     * The reply comes from STATE_STOP, whose result carries the output file path on success.
     */
    @ActionFilter
    @ThreadType(ExecutorType.SYNC)
    public void stopGameRecorder(
        @BindingNode(Page.class) Page Page,
        @BindingParam(name = "canvasId") String canvasId,
        @BindingCallback final BridgeCallback callback) {
        RVLogger.d(TAG, "stop game recorder");

        // A call for a different canvas is logged and dropped without any callback reply. When
        // mCanvasId is null or empty, as before any start or after destroy, every id passes.
        if (!TextUtils.isEmpty(mCanvasId) && !mCanvasId.equals(canvasId)) {
            RVLogger.e(TAG, "unexpected error. canvasId is not matched. [expected: " + mCanvasId + ", actual: " + canvasId + "]");
            return;
        }
        mStopCallback = callback;

        // With no recorder the caller is answered immediately; otherwise the answer waits for the
        // recorder's STATE_STOP event.
        if (mGameRecorder != null) {
            mGameRecorder.stop();
        } else {
            sendError(
                mStopCallback,
                IGameRecorder.GAME_RECORDER_STOP_WHILE_NOT_START_RECORDING,
                "gameRecorder is null");
        }
    }

    /**
     * Same canvas check and flow as stop; the reply arrives through STATE_PAUSE.
     */
    @ActionFilter
    @ThreadType(ExecutorType.SYNC)
    public void pauseGameRecorder(
        @BindingNode(Page.class) Page Page,
        @BindingParam(name = "canvasId") String canvasId,
        @BindingCallback final BridgeCallback callback) {
        RVLogger.d(TAG, "pause game recorder");

        if (!TextUtils.isEmpty(mCanvasId) && !mCanvasId.equals(canvasId)) {
            RVLogger.e(TAG, "unexpected error. canvasId is not matched. [expected: " + mCanvasId + ", actual: " + canvasId + "]");
            return;
        }

        mPauseCallback = callback;

        if (mGameRecorder != null) {
            mGameRecorder.pause();
        } else {
            sendError(
                mPauseCallback,
                IGameRecorder.GAME_RECORDER_PAUSE_WHILE_NOT_START_RECORDING,
                "gameRecorder is null");
        }
    }

    /**
     * Same pattern; the reply arrives through STATE_RESUME.
     */
    @ActionFilter
    @ThreadType(ExecutorType.SYNC)
    public void resumeGameRecorder(
        @BindingNode(Page.class) Page Page,
        @BindingParam(name = "canvasId") String canvasId,
        @BindingCallback final BridgeCallback callback) {
        RVLogger.d(TAG, "resume game recorder");

        if (!TextUtils.isEmpty(mCanvasId) && !mCanvasId.equals(canvasId)) {
            RVLogger.e(TAG, "unexpected error. canvasId is not matched. [expected: " + mCanvasId + ", actual: " + canvasId + "]");
            return;
        }

        mResumeCallback = callback;

        if (mGameRecorder != null) {
            mGameRecorder.resume();
        } else {
            sendError(
                mResumeCallback,
                IGameRecorder.GAME_RECORDER_RESUME_WHILE_NOT_START_RECORDING,
                "gameRecorder is null");
        }
    }

    /**
     * Same pattern; the reply arrives through STATE_ABORT. Unlike stop, a successful abort returns
     * no data.
     */
    @ActionFilter
    @ThreadType(ExecutorType.SYNC)
    public void abortGameRecorder(
        @BindingNode(Page.class) Page Page,
        @BindingParam(name = "canvasId") String canvasId,
        @BindingCallback final BridgeCallback callback) {

        RVLogger.d(TAG, "abort called");

        if (!TextUtils.isEmpty(mCanvasId) && !mCanvasId.equals(canvasId)) {
            RVLogger.e(TAG, "unexpected error. canvasId is not matched. [expected: " + mCanvasId + ", actual: " + canvasId + "]");
            return;
        }

        mAbortCallback = callback;

        if (mGameRecorder != null) {
            mGameRecorder.abort();
        } else {
            sendError(
                mAbortCallback,
                IGameRecorder.GAME_RECORDER_ABORT_WHILE_NOT_START_RECORDING,
                "gameRecorder is null");
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.SYNC)
    public BridgeResponse isGameFrameRecordSupported(
        @BindingNode(Page.class) Page Page,
        @BindingParam(name = "canvasId") String canvasId) {
        boolean supported = isGameFrameRecordSupported();
        RVLogger.d(TAG, "GameRecorder supported: " + supported);
        return BridgeResponse.newValue("supported", supported);
    }

    /**
     * Routes each state to its stored callback: success sends {"success":true}, failure sends
     * errorCode and errMessage from the result. The callback is then nulled. States outside the
     * five constants match no case and are ignored. Events caused by lifecycle pause or resume
     * find a null callback unless a bridge call is pending, and sendSuccess and sendError skip
     * null.
     */
    @Override
    public void onRecordStateChanged(int state, IGameRecorder.Result result) {
        switch (state) {
            case IGameRecorder.STATE_START: {
                if (result.success) {
                    sendSuccess(
                        mStartCallback,
                        null);
                } else {
                    sendError(
                        mStartCallback,
                        result.errorCode,
                        result.message);
                }
                mStartCallback = null;
            }
            break;
            case IGameRecorder.STATE_PAUSE: {
                if (result.success) {
                    sendSuccess(
                        mPauseCallback,
                        null);
                } else {
                    sendError(
                        mPauseCallback,
                        result.errorCode,
                        result.message);
                }
                mPauseCallback = null;
            }
            break;
            case IGameRecorder.STATE_RESUME: {
                if (result.success) {
                    sendSuccess(
                        mResumeCallback,
                        null);
                } else {
                    sendError(
                        mResumeCallback,
                        result.errorCode,
                        result.message);
                }
                mResumeCallback = null;
            }
            break;
            case IGameRecorder.STATE_STOP: {
                if (result.success) {
                    // For a successful stop, result.message is treated as the video path and
                    // returned as {"success":true,"data":path}.
                    sendSuccess(
                        mStopCallback,
                        Collections.singletonMap("data", result.message));
                } else {
                    sendError(
                        mStopCallback,
                        result.errorCode,
                        result.message);
                }
                mStopCallback = null;

                // scan file for viewing mp4 file
                do {
                    if (mContextRef == null || mContextRef.get() == null) {
                        break;
                    }
                    try {
                        MediaScannerConnection.scanFile(mContextRef.get(), new String[]{result.message}, new String[]{"video/mp4"}, null);
                    } catch (Throwable th) {
                        RVLogger.e(TAG, "scan file failed", th);
                    }
                } while (false);
            }
            break;
            case IGameRecorder.STATE_ABORT: {
                if (result.success) {
                    sendSuccess(
                        mAbortCallback,
                        null);
                } else {
                    sendError(
                        mAbortCallback,
                        result.errorCode,
                        result.message);
                }
                mAbortCallback = null;
            }
            break;
        }
    }


    @Override
    public void onInitialized() {
        RVLogger.d(TAG, "onInitialized");
    }

    @Override
    public void onFinalized() {
        RVLogger.d(TAG, "onFinalized");
    }

    /**
     * Shared by startGameRecorder's guard and the bridge query, so both give the same answer for
     * the same device.
     */
    private boolean isGameFrameRecordSupported() {
        // only the Android system of 5.0 and above support GameRecorder
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Builds {"errorCode":..., "errMessage":...}, omitting errMessage when it is null or empty. A
     * null callback is ignored, which is how answers to lifecycle-driven operations are dropped.
     */
    private static void sendError(final BridgeCallback callback, @NonNull String errorCode, String errorMessage) {
        if (callback == null) {
            return;
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("errorCode", errorCode);
        if (!TextUtils.isEmpty(errorMessage)) {
            jsonObject.put("errMessage", errorMessage);
        }

        callback.sendJSONResponse(jsonObject);
    }

    /**
     * Entries of data are merged at the top level beside "success", e.g. singletonMap("data",
     * path) gives {"success":true,"data":path}.
     */
    private static void sendSuccess(final BridgeCallback callback, Map<String, Object> data) {
        if (callback == null) {
            return;
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", true);
        if (data != null) {
            jsonObject.putAll(data);
        }
        callback.sendJSONResponse(jsonObject);
    }

    private String generateFileName() {
        return "recording-dat-" + System.currentTimeMillis() + ".mp4";
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Pauses without a bridge callback, so the resulting STATE_PAUSE is answered only if a bridge
     * pause call happens to be pending.
     */
    @Override
    public void onAppPause(App app) {
        RVLogger.d(TAG, "app paused.");
        if (mGameRecorder != null) {
            mGameRecorder.pause();
        }
    }

    /**
     * Mirror of onAppPause; it calls resume even if the page had paused recording itself.
     */
    @Override
    public void onAppResume(App app) {
        RVLogger.d(TAG, "app resumed.");
        if (mGameRecorder != null) {
            mGameRecorder.resume();
        }
    }

    /**
     * Destroying any page other than the one that started recording leaves the recorder running.
     */
    @Override
    public void onPageDestroy(Page page) {
        RVLogger.d(TAG, "page destroyed.");
        if (page != null && mCachedPageId == page.getPageId()) {
            onAppDestroy(null);
        }
    }

    /**
     * Callbacks are cleared first so no reply goes out during teardown. The listener is detached
     * before destroy so that events raised while destroying no longer reach this extension.
     * Afterwards no canvas filter applies and the next start builds a fresh recorder.
     */
    @Override
    public void onAppDestroy(App app) {
        RVLogger.d(TAG, "destroy gameRecorder if exists");

        this.mStartCallback = null;
        this.mStopCallback = null;
        this.mAbortCallback = null;
        this.mPauseCallback = null;
        this.mResumeCallback = null;
        this.mCanvasId = null;
        this.mCachedPageId = 0;

        if (mGameRecorder != null) {
            mGameRecorder.setOnRecordStateChangedListener(null);
            mGameRecorder.destroy();
            mGameRecorder = null;
        }
    }

    /**
     * Forwards the screen-capture result to the proxy; other recorder types ignore it. Failures
     * are only logged here, so any reply to the caller depends on what handleCaptureRequest
     * reports through the listener.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // activity intent callback
        if (mGameRecorder != null && mGameRecorder instanceof GameFrameRecorderProxy) {
            try {
                ((GameFrameRecorderProxy) mGameRecorder).handleCaptureRequest(requestCode, resultCode, intent);
            } catch (Throwable th) {
                RVLogger.e(TAG, "start SystemGameRecorder failed: " + th.getMessage());
            }
        }
    }
}
