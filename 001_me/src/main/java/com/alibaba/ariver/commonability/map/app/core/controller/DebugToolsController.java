/*
 * Keeps a single enabled flag, set in onCreate only when the app info controller reports a debug
 * app and the config controller enables debug tools; every other method reads that flag. Lifecycle
 * and view callbacks return true at once when disabled, and otherwise log their own name under
 * "RVEmbedMapView" and return false. sendDebugMessage(String, Bundle) wraps an action name, its
 * parameter Bundle and a timestamp into a Message and passes it to sendDebugMessage(Message),
 * which logs it. DebugLogger is one caller, sending log lines under ACTION_DEBUG_LOGGER.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * Debug tool logic controller
 *
 */
public class DebugToolsController extends H5MapController {

    // patch hook, looked up by the instant-patch runtime by name
    private static transient IpChange $ipChange;

    /**
     * action of render-change
     */
    public static final String ACTION_RENDER_CHANGE = "renderChange";

    /**
     * action of debug logger
     */
    public static final String ACTION_DEBUG_LOGGER = "debugLogger";

    /**
     * key of action type
     */
    public static final String KEY_ACTION_TYPE = "actionType";

    /**
     * key of action param
     */
    public static final String KEY_ACTION_PARAM = "actionParam";

    /**
     * time the message was created, client side time
     */
    public static final String KEY_ACTION_TIME = "actionTime";


    /**
     * Starts false; onCreate is the only method that sets it to true and none here clears it, so
     * once enabled it stays enabled for this instance. Calls made before onCreate all take the
     * disabled path.
     */
    protected boolean mEnabled;

    public DebugToolsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * DebugLogger reads this before building any Bundle, so it returns false until onCreate has
     * enabled the tools.
     */
    public boolean isEnabled(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252514")) {
            return (boolean) ipChange.ipc$dispatch("252514", new Object[]{this});
        }


        return mEnabled;
    }

    public boolean onCreate(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252527")) {
            return (boolean) ipChange.ipc$dispatch("252527", new Object[]{this});
        }

        // Both checks must pass; if either fails the flag keeps its earlier value rather than
        // being reset to false.
        if (mMapContainer.appInfoController.isDebug() && mMapContainer.configController.isDebugToolsEnabled()) {
            mEnabled = true;
        }

        // Disabled returns true and enabled returns false after logging; every callback below
        // follows this same convention.
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onCreate");

        return false;
    }

    public boolean onResume(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252577")) {
            return (boolean) ipChange.ipc$dispatch("252577", new Object[]{this});
        }


        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onResume");

        return false;
    }

    public boolean onPause(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252560")) {
            return (boolean) ipChange.ipc$dispatch("252560", new Object[]{this});
        }


        if (!mEnabled) {
            return true;
        }


        RVLogger.d("RVEmbedMapView", "DebugToolsController.onPause");

        return false;
    }

    public boolean onDestroy(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252542")) {
            return (boolean) ipChange.ipc$dispatch("252542", new Object[]{this});
        }


        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onDestroy");

        return false;
    }


    /**
     * parentWidth, parentHeight and params are not read; the flag alone decides the result.
     */
    public boolean getView(int parentWidth, int parentHeight, Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252498")) {
            return (boolean) ipChange.ipc$dispatch("252498", new Object[]{this, parentWidth, parentHeight, params});
        }


        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.getView");

        return false;
    }

    public boolean afterGetView(int parentWidth, int parentHeight, Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252472")) {
            return (boolean) ipChange.ipc$dispatch("252472", new Object[]{this, parentWidth, parentHeight, params});
        }


        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.afterGetView");

        return false;
    }

    /**
     * Like getView, the size and params arguments are ignored and only the flag is consulted.
     */
    public boolean restoreView(int parentWidth, int parentHeight, Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252585")) {
            return (boolean) ipChange.ipc$dispatch("252585", new Object[]{this, parentWidth, parentHeight, params});
        }


        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.restoreView");

        return false;
    }

    public boolean afterRestoreView(int parentWidth, int parentHeight, Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252483")) {
            return (boolean) ipChange.ipc$dispatch("252483", new Object[]{this, parentWidth, parentHeight, params});
        }


        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.afterRestoreView");

        return false;
    }

    public boolean onAttached(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252519")) {
            return (boolean) ipChange.ipc$dispatch("252519", new Object[]{this});
        }


        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onAttached");

        return false;
    }

    public boolean onDetached(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252551")) {
            return (boolean) ipChange.ipc$dispatch("252551", new Object[]{this});
        }


        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onDetached");

        return false;
    }

    public boolean onReceivedRender(JSONObject page){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252573")) {
            return (boolean) ipChange.ipc$dispatch("252573", new Object[]{this, page});
        }


        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onReceivedRender");

        return false;
    }

    /**
     * The action name is appended to the log line, while param is not read.
     */
    public boolean onReceivedMessage(String action, JSONObject param){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252567")) {
            return (boolean) ipChange.ipc$dispatch("252567", new Object[]{this, action, param});
        }


        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onReceivedMessage: " + action);

        return false;
    }

    public boolean sendDebugMessage(String action, Bundle param){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252598")) {
            return (boolean) ipChange.ipc$dispatch("252598", new Object[]{this, action, param});
        }


        if (!mEnabled) {
            return true;
        }

        // The caller's Bundle is nested as a Parcelable under actionParam; for example a warn line
        // from DebugLogger becomes actionType "debugLogger", actionParam {LEVEL 2, TAG, MSG} and
        // actionTime set to the device clock in milliseconds.
        Bundle message = new Bundle();
        message.putString(KEY_ACTION_TYPE, action);
        message.putParcelable(KEY_ACTION_PARAM, param);
        message.putLong(KEY_ACTION_TIME, System.currentTimeMillis());

        // A new Message carrying only this data; no target Handler is set on it here.
        Message m = new Message();
        m.setData(message);

        // The delegate repeats the flag check and its return value becomes this method's result.
        return sendDebugMessage(m);
    }

    public boolean sendDebugMessage(Message message){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252603")) {
            return (boolean) ipChange.ipc$dispatch("252603", new Object[]{this, message});
        }


        if (!mEnabled) {
            return true;
        }

        // Only the Message's string form is logged; the Message is not dispatched anywhere by this
        // method.
        RVLogger.d("RVEmbedMapView", "DebugToolsController.sendMessage: " + message);

        return false;
    }


}
