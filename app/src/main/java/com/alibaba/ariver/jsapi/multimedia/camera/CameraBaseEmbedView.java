/*
 * Adapts a camera view to the embedded-view interface: it builds one camera view through the
 * subclass factory, caches it in baseView and forwards bridge messages and render data to it.
 * getView has to succeed before onReceivedMessage or onReceivedRender can reach the view; until
 * then those calls answer with error -1. Most lifecycle callbacks only log, and onDestroy passes
 * the cached view to the subclass's destroyView. Subclasses supply createView and destroyView.
 */
package com.alibaba.ariver.jsapi.multimedia.camera;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class CameraBaseEmbedView implements IEmbedView {

    public static final String ACTION_TAKE_PHOTO = "takePhoto";
    public static final String ACTION_START_RECORD = "startRecord";
    public static final String ACTION_STOP_RECORD = "stopRecord";
    private static final String TAG = "CameraBaseEmbedView";
    /**
     * Private, unlike the other action names, but matched the same way, ignoring case.
     */
    private static final String ACTION_CHECK_HEAD_SET = "hasHeadSet";
    /**
     * Set only by getView and read by every dispatch method; it stays null if createView returns
     * null.
     */
    protected CameraBaseView baseView;

    @Override
    public void onCreate(Map<String, String> params) {
        RVLogger.d(TAG, "onCreate, params=" + params);
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        RVLogger.d(TAG, "getView, width=" + width + ", height=" + height + ", viewId=" + viewId + ", type=" + type + ", params=" + params);
        // The view is created only on the first call that finds baseView null, so later getView
        // calls return the same instance.
        if (baseView == null) {
            baseView = createView(params);
        }
        // createView may return null; getView then returns null, and this check runs again on
        // every later call.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return null;
        }
        // Config is applied on every call, including when the cached view is reused, so each
        // getView overwrites the previous params.
        baseView.setConfig(params);
        return baseView;
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void sendEvent(String eventName, JSONObject data, @Nullable IEmbedCallback callback) {
        RVLogger.d(TAG, "sendEvent, eventName=" + eventName + ", data=" + data);
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedMessage, actionType=" + actionType + ", data=" + data);
        // The callback may be null, so an error reply is sent only when one was supplied.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }
        // Matching ignores case, so "TAKEPHOTO" also reaches takePhoto; a null actionType matches
        // none of these names, because equalsIgnoreCase(null) is false, and falls through to
        // sendMessage.
        if (ACTION_TAKE_PHOTO.equalsIgnoreCase(actionType)) {
            baseView.takePhoto(data, callback);
        } else if (ACTION_START_RECORD.equalsIgnoreCase(actionType)) {
            baseView.startRecord(data, callback);
        } else if (ACTION_STOP_RECORD.equalsIgnoreCase(actionType)) {
            // Stop-record takes only the callback; any data sent with it is dropped.
            baseView.stopRecord(callback);
        } else if (ACTION_CHECK_HEAD_SET.equalsIgnoreCase(actionType)) {
            baseView.checkHasHeadSet(callback);
        } else {
            // Any other action name is forwarded unchanged with its data and callback.
            baseView.sendMessage(actionType, data, callback);
        }
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedRender, data=" + data);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }
        // Render data is passed through without inspection; the view answers the callback.
        baseView.renderCameraView(data, callback);
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG, "onWebViewResume");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG, "onWebViewPause");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onDetachedToWebView() {
        RVLogger.d(TAG, "onDetachedToWebView");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "onDestroy");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
        // The field is not cleared after destroyView, so a later getView would reuse this same
        // instance instead of creating a new one.
        destroyView(baseView);
    }

    @Override
    public String getType() {
        return "camera";
    }

    @Override
    public void onParamChanged(String[] paramNames, String[] newValues) {
        RVLogger.d(TAG, "onParamChanged, names=" + paramNames + ", values=" + newValues);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onRequestPermissionResult(int resultCode, String[] permissions, int[] grantResult) {
        RVLogger.d(TAG, "onRequestPermissionResult, resultCode=" + resultCode + ", permissions=" + permissions + ", grantResult=" + grantResult);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d(TAG, "onEmbedViewVisibilityChanged, reason=" + visibility);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    /**
     * Called by getView with its params while baseView is still null; returning null makes getView
     * return null.
     */
    public abstract CameraBaseView createView(Map<String, String> params);

    /**
     * Receives the instance cached in baseView; onDestroy calls it only when that instance is
     * non-null.
     */
    public abstract void destroyView(CameraBaseView baseView);


}
