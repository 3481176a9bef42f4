/*
 * Adapts a video view to the embedded-view interface: it builds one video view through the
 * subclass factory, caches it in baseView and forwards bridge messages and render data to it. A
 * message is dispatched only after getView has stored a view and the action name is non-empty;
 * otherwise the callback gets error -1. Known action names go to dedicated view methods, and any
 * other name goes to sendMessage. Most lifecycle callbacks only log, and onDestroy passes the
 * cached view to the subclass's destroyView. Subclasses supply createView and destroyView.
 */
package com.alibaba.ariver.jsapi.multimedia.video;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class VideoBaseEmbedView implements IEmbedView {

    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_MUTE = "mute";
    public static final String ACTION_SEEK = "seek";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_SEND_DANMU = "sendDanmu";
    public static final String ACTION_PLAY_RATE = "playbackRate";
    public static final String ACTION_REQ_FULLSCREEN = "requestFullScreen";
    public static final String ACTION_EXIT_FULLSCREEN = "exitFullScreen";
    private static final String TAG = "VideoBaseEmbedView";
    public static final String ACTION_RESUME = "resume";
    /**
     * Set only by getView and read by every dispatch method; it stays null if createView returns
     * null.
     */
    protected VideoBaseView baseView;

    @Override
    public void onCreate(Map<String, String> params) {
        RVLogger.d(TAG, "onCreate, params=" + params);
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        RVLogger.d(TAG, "getView, width=" + width + ", height=" + height + ", viewId=" + viewId + ", type=" + type + ", params=" + params);
        // The view is created only on the first call that finds baseView null, so repeated getView
        // calls share one instance.
        if (baseView == null) {
            baseView = createView(params);
        }
        // createView may return null; getView then returns null, and the next call tries the
        // factory again.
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
        // This guard must run before the switch, because a switch on a null String throws
        // NullPointerException; it also rejects the empty string with "action invalid".
        if (TextUtils.isEmpty(actionType)) {
            RVLogger.e(TAG, "Error: actionType invalid");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "action invalid"));
            }
            return;
        }
        // A String switch is case-sensitive, unlike the camera adapter's equalsIgnoreCase
        // matching, so "Play" does not reach startPlay and falls to the default branch.
        switch (actionType) {
            case ACTION_PLAY:
                baseView.startPlay(data, callback);
                break;
            case ACTION_PAUSE:
                // Pause, stop and exit-fullscreen take only the callback; any data sent with them
                // is dropped.
                baseView.pausePlay(callback);
                break;
            case ACTION_SEEK:
                baseView.seekTo(data, callback);
                break;
            case ACTION_MUTE:
                baseView.setMute(data, callback);
                break;
            case ACTION_STOP:
                baseView.stopPlay(callback);
                break;
            // Passes the message data straight to sendDanmu; this class does not read or check its
            // fields.
            case ACTION_SEND_DANMU:
                baseView.sendDanmu(data, callback);
                break;
            case ACTION_PLAY_RATE:
                baseView.setPlayRate(data, callback);
                break;
            // Entering fullscreen receives the data, but exiting does not.
            case ACTION_REQ_FULLSCREEN:
                baseView.enterFullScreen(data, callback);
                break;
            case ACTION_EXIT_FULLSCREEN:
                baseView.exitFullScreen(callback);
                break;
            default:
                // Any other non-empty action name is forwarded unchanged with its data and
                // callback.
                baseView.sendMessage(actionType, data, callback);
                break;
        }
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedRender, data=" + data);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }
        // Render data is passed through without inspection; the view answers the callback.
        baseView.renderView(data, callback);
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
        // The type string this adapter reports through getType.
        return "video";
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
    public abstract VideoBaseView createView(Map<String, String> params);

    /**
     * Receives the instance cached in baseView; onDestroy calls it only when that instance is
     * non-null.
     */
    public abstract void destroyView(VideoBaseView baseView);

}
