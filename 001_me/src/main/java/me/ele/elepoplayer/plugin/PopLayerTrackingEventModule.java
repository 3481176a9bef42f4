/*
 * A Weex module lets script running inside a PopLayer Weex pop-up drive its hosting native view.
 * Each method first looks up the hosting PopLayerWeexView through findRootView and invokes the
 * error callback with null when there is none. It then delegates to that view or to its
 * HuDongPopRequest and answers through the success or error callback. Eleven methods wrap their
 * whole body in a catch of Throwable that only logs through PopLayerLog.dealException, so a
 * failure there fires no callback. The remaining methods do the lookup outside their try block and
 * invoke error from their catch. The only state used is the Weex instance inherited from WXModule.
 */
package me.ele.elepoplayer.plugin;

import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.PopGlobalInfoManager;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

import me.ele.elepoplayer.PopLayerWXSDKInstance;
import me.ele.elepoplayer.view.PopBindInfoManager;
import me.ele.elepoplayer.view.PopLayerWeexView;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PopLayerTrackingEventModule extends WXModule {
    /**
     * Passed as the first format argument of every log message in this module.
     */
    public static final String TAG = "PopLayerTrackingEventModule";

    /**
     * Closes the view, reports success, and then records a "weexJSBridge" tracking action carrying
     * the view UUID. The error callback fires only when no view is found; any later exception is
     * only logged.
     */
    @WXModuleAnno
    public void close(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.jsClose", TAG);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }
            theView.close();
            success.invoke(null);
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.jsClose.success", TAG);

            Map<String, String> args = new HashMap<>();
            args.put("weexModuleInvoke", "close");
            args.put("uuid", theView.getUUID());
            // Uses an empty page name when the view has no request, so tracking still fires.
            UserTrackManager.instance().trackAction("weexJSBridge", theView.getPopRequest() != null ? theView.getPopRequest().getAttachActivityName() : "", HuDongPopRequest.getConfigFromRequest(theView.getPopRequest()), args);
        } catch (Throwable t) {
            PopLayerLog.dealException("close error.", t);
        }

    }

    /**
     * Forwards the "url" entry unchanged; if the key is absent, Map.get hands null to the view.
     */
    @WXModuleAnno
    public void navToUrl(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.NavToUrl?params=%s", TAG, params);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }
            theView.navToUrl(params.get("url"));
            success.invoke(null);
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.navToUrl.success", TAG);
        } catch (Throwable t) {
            PopLayerLog.dealException("navToUrl error", t);
        }

    }

    /**
     * Bumps the read counter of the pop-up's configuration, then tracks the call like close does.
     */
    @WXModuleAnno
    public void increaseReadTimes(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.increaseReadTimes", TAG);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }

            // The cast requires a HuDongPopRequest; any other request type throws into the outer
            // catch, which fires no callback.
            final HuDongPopRequest request = (HuDongPopRequest) theView.getPopRequest();
            if (request == null) {
                error.invoke("request is null");
                return;
            }

            // The counter is keyed by the config item's uuid, not by the view UUID used in the
            // logs.
            theView.increaseReadTimes(request.getConfigItem().uuid);
            success.invoke(null);
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.increaseReadTimes.success", TAG);

            Map<String, String> args = new HashMap<>();
            args.put("weexModuleInvoke", "increaseReadTimes");
            args.put("uuid", theView.getUUID());
            UserTrackManager.instance().trackAction("weexJSBridge", theView.getPopRequest() !=  null ? theView.getPopRequest().getAttachActivityName(): "", HuDongPopRequest.getConfigFromRequest(theView.getPopRequest()), args);
        } catch (Throwable t) {
            PopLayerLog.dealException("increaseReadTimes error", t);
        }

    }

    /**
     * Turns a 0–1 "modalThreshold" fraction into a 0–255 alpha for the view. The request is
     * checked but not otherwise used here.
     */
    @WXModuleAnno
    public void setModalThreshold(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.setModalThreshold?params=%s", TAG, params);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }

            final HuDongPopRequest request = (HuDongPopRequest) theView.getPopRequest();
            if (request == null) {
                error.invoke("request is null");
                return;
            }

            // This inner try routes parse failures to the error callback: a missing key makes
            // parseDouble(null) throw, and "abc" throws NumberFormatException.
            try {
                // The cast truncates, so 0.5 gives (int) 127.5 = 127 and 1.0 gives 255.
                theView.setPenetrateAlpha((int) (Double.parseDouble(params.get("modalThreshold")) * 255));
                success.invoke(null);
                PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.setModalThreshold.success", TAG);
            } catch (Throwable t) {
                PopLayerLog.dealException("setModalThreshold error", t);
                error.invoke(null);
            }

        } catch (Throwable t) {
            PopLayerLog.dealException("setModalThreshold error", t);
        }

    }

    /**
     * Asks the view to show itself, then tracks the call with the same payload shape as close.
     */
    @WXModuleAnno
    public void display(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.displayMe.", TAG);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }
            theView.displayMe();
            success.invoke(null);
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.displayMe.success", TAG);

            Map<String, String> args = new HashMap<>();
            args.put("weexModuleInvoke", "display");
            args.put("uuid", theView.getUUID());
            UserTrackManager.instance().trackAction("weexJSBridge", theView.getPopRequest() != null ? theView.getPopRequest().getAttachActivityName() : "", HuDongPopRequest.getConfigFromRequest(theView.getPopRequest()), args);
        } catch (Throwable t) {
            PopLayerLog.dealException("display error", t);
        }

    }

    /**
     * Applies any of three keys, modalThreshold, embed and showCloseBtn, and announces each
     * applied key to the view as a PopLayer.Configure.* event. hit counts the keys applied. With
     * at least one hit the call succeeds; with none, a Configure.Error event with code -1 is sent
     * and error fires.
     */
    @WXModuleAnno
    public void updateMetaConfig(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.updateMetaConfig", TAG);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.updateMetaConfig.params{%s}", TAG, params);
            // optString returns "" for absent keys, so the isEmpty checks below skip them.
            final JSONObject costomConfig = new JSONObject(params);
            int hit = 0;
            String value = costomConfig.optString("modalThreshold");
            if (!TextUtils.isEmpty(value)) {
                // A bad modalThreshold is only logged and does not count as a hit, so another
                // valid key can still make the call succeed.
                try {
                    final double alphaValue = Double.parseDouble(value);
                    theView.setPenetrateAlpha(((int) (255 * alphaValue)));
                    theView.onReceiveEvent("PopLayer.Configure.modalThresholdChange",
                            new JSONObject().put("modalThreshold", alphaValue).toString());
                    ++hit;
                } catch (Throwable e) {
                    PopLayerLog.dealException("PopLayerWVPlugin.jsUpdateMetaConfig{modalThreshold}.error", e);
                }
            }
            value = costomConfig.optString("embed");
            if (!TextUtils.isEmpty(value)) {
                // Only "false" in any case or "0" means off; any other text, such as "no", counts
                // as true.
                final boolean isEmbed = !("false".equalsIgnoreCase(value) || "0".equals(value));
                final HuDongPopRequest request = (HuDongPopRequest) theView.getPopRequest();
                // Writes the flag straight into the request's config item.
                request.getConfigItem().embed = isEmbed;
                theView.onReceiveEvent(String.format("PopLayer.Configure.%s", isEmbed ? "embed" : "unembed"), "");
                ++hit;
            }
            value = costomConfig.optString("showCloseBtn");
            if (!TextUtils.isEmpty(value)) {
                final boolean isShow = !("false".equalsIgnoreCase(value) || "0".equals(value));
                theView.showCloseButton(isShow);
                theView.onReceiveEvent(String.format("PopLayer.Configure.%s", isShow ? "closeBtnShow" : "closeBtnRemove"), "");
                ++hit;
            }
            if (hit > 0) {
                success.invoke(null);
            } else {
                try {
                    theView.onReceiveEvent("PopLayer.Configure.Error",
                            new JSONObject().put("name", "unknownKey")
                                    .put("message", "Unsupported configure name !")
                                    .put("code", -1).toString());
                } catch (Throwable e) {
                    PopLayerLog.dealException("PopLayerWVPlugin.jsUpdateMetaConfig.error", e);
                }
                error.invoke(null);
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("updateMetaConfig error", t);
        }

    }

    /**
     * Takes the raw parameter string rather than a map, and it must parse to a JSON object.
     */
    @WXModuleAnno
    public void selectAndOperate(final String params, final JSCallback success, final JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.selectAndOperate?params=%s", TAG, params);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }
            try {
                // An array or primitive fails the cast, and invalid text fails in nextValue; both
                // go to the inner catch and the error callback.
                final JSONObject jsonParamsAll = (JSONObject) (new JSONTokener(params).nextValue());
                theView.selectAndOperate(jsonParamsAll);
                success.invoke(null);
                PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.selectAndOperate.success", TAG);
            } catch (Throwable t) {
                PopLayerLog.dealException("selectAndOperate.error.", t);
                error.invoke(null);
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("selectAndOperate error", t);
        }
    }

    /**
     * Returns a JSON string with the uri and param of the event that triggered this pop-up. A
     * missing request or event throws into the inner catch and fires error.
     */
    @WXModuleAnno
    public void getTriggerEventInfo(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getTriggerEventInfo?params=%s", TAG, params);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }
            try {
                final JSONObject jsonResult = new JSONObject();
                jsonResult.put("uri", theView.getPopRequest().getEvent().uri);
                jsonResult.put("param", theView.getPopRequest().getEvent().param);
                final String result = jsonResult.toString();
                success.invoke(result);
                PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.jsGetTriggerEventInfo.success?nativeInfo=%s", TAG, result);
            } catch (Throwable t) {
                PopLayerLog.dealException("getTriggerEventInfo.error.", t);
                error.invoke(null);
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("getTriggerEventInfo error", t);
        }

    }

    /**
     * Replies with a JSON string whose "version" value is PopLayer/<version>.
     */
    @WXModuleAnno
    public void getPopLayerVersion(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getPopLayerVersion?params=%s", TAG, params);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }
            try {
                // The format adds literal double quotes, so the quotes become part of the JSON
                // string value.
                String result = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());
                JSONObject json = new JSONObject();
                json.put("version", result);
                success.invoke(json.toString());
                PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.PopLayerVersion?version=%s", TAG, result);
            } catch (Throwable t) {
                PopLayerLog.dealException("getTriggerEventInfo.error.", t);
                error.invoke(null);
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("getPopLayerVersion error", t);
        }

    }

    /**
     * Forwards an operation to the master view. "operationName" is required, while "params" is
     * passed as a string or as null when absent.
     */
    @WXModuleAnno
    public void fireEvent(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.fireEvent?params=%s", TAG, params);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }
            final JSONObject jsonParams = new JSONObject(params);
            final String operationName = jsonParams.optString("operationName", null);
            if (TextUtils.isEmpty(operationName)) {
                error.invoke(null);
                return;
            }
            theView.fireEventToMasterIfExist(operationName, jsonParams.optString("params", null));
            success.invoke(null);
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.fireEvent.success", TAG);
        } catch (Throwable t) {
            PopLayerLog.dealException("fireEvent error", t);
        }


    }

    /**
     * Sends an operation to the tracked views of one group; both "groupId" and "operationName"
     * must be non-empty, otherwise error fires.
     */
    @WXModuleAnno
    public void operateTrackingView(Map<String, String> params, JSCallback success, JSCallback error) {
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.operateTrackingView?params=%s", TAG, params);
            final PopLayerWeexView theView = findRootView();
            if (theView == null) {
                error.invoke(null);
                return;
            }
            final JSONObject jsonParams = new JSONObject(params);
            final String groupId = jsonParams.optString("groupId", null);
            final String operationName = jsonParams.optString("operationName", null);
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(operationName)) {
                error.invoke(null);
                return;
            }
            theView.fireEventToTracks(groupId, operationName,
                    jsonParams.optString("params", null));
            success.invoke(null);
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.operateTrackingView.success", TAG);
        } catch (Throwable t) {
            PopLayerLog.dealException("operateTrackingView error", t);
        }
    }

    /**
     * Returns the global time-travel offset as {"timeTravelSec": n}; the view only gates the call
     * and supplies the UUID for the log.
     */
    @WXModuleAnno
    public void getTimeTravelSec(Map<String, String> params, JSCallback success, JSCallback error) {
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getTimeTravelSec?params=%s", TAG, params);
        final PopLayerWeexView theView = findRootView();
        if (theView == null) {
            error.invoke(null);
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("timeTravelSec", PopGlobalInfoManager.instance().getTimeTravelSec());
            success.invoke(jsonResult.toString());
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.getTimeTravelSec.success", TAG);
        } catch (Throwable t) {
            PopLayerLog.dealException("getTimeTravelSec.error.", t);
            error.invoke(null);
        }
    }

    /**
     * Stores "value" for this request through PopBindInfoManager. Success fires even when putInfo
     * returns false; the outcome appears only in the text under the "massage" key. Error fires
     * only on an exception.
     */
    @WXModuleAnno
    public void bindValueToNative(Map<String, String> params, JSCallback success, JSCallback error) {
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.bindValueToNative?params=%s", TAG, params);
        final PopLayerWeexView theView = findRootView();
        if (theView == null) {
            error.invoke(null);
            return;
        }
        try {
            HuDongPopRequest request = (HuDongPopRequest) theView.getPopRequest();
            String value = params.get("value");
            final boolean result = PopBindInfoManager.instance().putInfo(request, value);
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("massage", result ? "绑定成功" : "绑定失败");
            success.invoke(jsonResult.toString());
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.bindValueToNative.success", TAG);
        } catch (Throwable t) {
            PopLayerLog.dealException("bindValueToNative.error.", t);
            error.invoke(null);
        }
    }

    /**
     * Reads the bound value for "key". A null result makes org.json's put drop the key, so the
     * reply is then "{}".
     */
    @WXModuleAnno
    public void readValueFromNative(Map<String, String> params, JSCallback success, JSCallback error) {
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.readValueFromNative?params=%s", TAG, params);
        final PopLayerWeexView theView = findRootView();
        if (theView == null) {
            error.invoke(null);
            return;
        }
        try {
            HuDongPopRequest request = (HuDongPopRequest) theView.getPopRequest();
            String key = params.get("key");
            final String result = PopBindInfoManager.instance().getInfo(request, key);
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("value", result);
            success.invoke(jsonResult.toString());
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.readValueFromNative.success", TAG);
        } catch (Throwable t) {
            PopLayerLog.dealException("readValueFromNative.error.", t);
            error.invoke(null);
        }
    }

    /**
     * Unlike most methods here, this one passes a JSONObject to success rather than a string. A
     * null pop-check response gives the error "data is null".
     */
    @WXModuleAnno
    public void getPopCheckReturn(Map<String, String> params, JSCallback success, JSCallback error) {
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getPopCheckReturn?params=%s", TAG, params);
        final PopLayerWeexView theView = findRootView();
        if (theView == null) {
            error.invoke(null);
            return;
        }
        try {
            HuDongPopRequest request = (HuDongPopRequest) theView.getPopRequest();
            final Map<String, Object> result = request.getPopCheckResponse();
            if (result != null) {
                success.invoke(new JSONObject(result));
                PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.getPopCheckReturn.success", TAG);
            } else {
                error.invoke("data is null");
                PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.getPopCheckReturn.error", TAG);
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("getPopCheckReturn.error.", t);
            error.invoke(null);
        }
    }

    /**
     * Wraps the request's raw config JSON text under "result" and passes the JSONObject itself to
     * success.
     */
    @WXModuleAnno
    public void getPopConfigInfo(Map<String, String> params, JSCallback success, JSCallback error) {
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getPopConfigInfo?params=%s", TAG, params);
        final PopLayerWeexView theView = findRootView();
        if (theView == null) {
            error.invoke(null);
            return;
        }
        try {
            HuDongPopRequest request = (HuDongPopRequest) theView.getPopRequest();
            String result = request.mConfigItem.json;
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("result", result);
            success.invoke(jsonResult);
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.getPopConfigInfo.success", TAG);
        } catch (Throwable t) {
            PopLayerLog.dealException("getPopConfigInfo.error.", t);
            error.invoke(null);
        }
    }

    /**
     * Has no callbacks: when no view is found the message is only logged, otherwise it goes to the
     * view's console at level I.
     */
    @WXModuleAnno
    public void consoleLog(final String log) {
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.consolelog?log=%s", TAG, log);
        final PopLayerWeexView theView = findRootView();

        if (theView != null) {
            theView.consoleLog(log, ConsoleLogger.Level.I);
            PopLayerLog.LogiTrack("weexJSBridge", theView.getUUID(), "%s.consoleLog.success", TAG);
        }

    }

    /**
     * Returns null when the module has no Weex instance or when the instance is not a
     * PopLayerWXSDKInstance; otherwise returns the view held through that instance's weakView.
     */
    private PopLayerWeexView findRootView(){
        if (this.mWXSDKInstance == null){
            return null;
        }else if (this.mWXSDKInstance instanceof PopLayerWXSDKInstance){
            return Utils.getObjectFromWeak(((PopLayerWXSDKInstance) this.mWXSDKInstance).weakView);
        }else{
            return null;
        }
    }
}
