/*
 * Bridges JavaScript calls from a pop-up page into native actions on the PopLayerWebView the
 * plugin was built for. WindVane hands each call to execute as an action name plus a params
 * string, usually JSON. execute resolves the view through a weak reference and matches the action
 * against a chain of string comparisons. It then acts on the view, its pop request or shared
 * managers, and answers through the callback. Some actions also record a tracking event built from
 * the request's config, and updateMetaConfig is delegated to jsUpdateMetaConfig, which pushes
 * change events back into the page.
 */
package me.ele.elepoplayer.plugin;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVRenderPolicy;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.PopGlobalInfoManager;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.elepoplayer.view.PopBindInfoManager;
import me.ele.elepoplayer.view.PopLayerWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PopLayerWVPlugin extends WVApiPlugin {
    /**
     * When this is set and supports a method's key, each method below hands its arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Held weakly so the plugin does not keep the view alive; every use must cope with get()
     * returning null once the view is collected.
     */
    final private WeakReference<PopLayerWebView> mPopLayerWebView;

    public PopLayerWVPlugin(PopLayerWebView popLayerWebView) {
        super();
        mPopLayerWebView = new WeakReference<>(popLayerWebView);
    }

    /**
     * Returns true when the action was recognised and handled, even when it answered with
     * callback.error (for example operateTrackingView without a groupId). Returns false when the
     * view or its WebView is gone, for an unknown action, when increaseReadTimes finds no request,
     * or when any Throwable escapes a branch, which the final catch logs and reports as
     * callback.error.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146686")) {
            return (Boolean) ipChange.ipc$dispatch("146686", new Object[]{this, action, params, callback});
        }
        try {
            // Stays empty when the view has been collected, so the receive log below still runs,
            // with an empty bridge name.
            String uuid = "";
            PopLayerWebView popLayerWebView = mPopLayerWebView.get();
            if (popLayerWebView != null) {
                uuid = popLayerWebView.getUUID();
            }
            String jsBridgeName = uuid;
            String attachActivityName = "";
            // The config is looked up before the null check, so it may be derived from a null
            // request; it is reused by the tracking events of close, increaseReadTimes and
            // display.
            BaseConfigItem config = HuDongPopRequest.getConfigFromRequest(popLayerWebView != null ? popLayerWebView.getPopRequest() : null);
            PopLayerLog.LogiTrack("webJSBridge", jsBridgeName, "PopLayerWVPlugin.receive action=%s params=%s", action, params);
            // No callback is invoked on these early returns, unlike the unknown-action path at the
            // end.
            if (popLayerWebView == null) {
                return false;
            }
            final IWVWebView webView = popLayerWebView.getWebView();
            if (webView == null) {
                return false;
            }
            if ("close".equals(action)) {
                // The view is closed before success is reported. A tracking action then records
                // the action name and uuid against the request's attached activity, or against an
                // empty name when there is no request.
                popLayerWebView.close();
                PopLayerLog.Logi("PopLayerWVPlugin.jsClose.success");
                callback.success();
                Map<String, String> actionMap = new HashMap<>();
                actionMap.put("webviewJsBridgeInvoke", action);
                actionMap.put("uuid", jsBridgeName);
                if (popLayerWebView.getPopRequest() != null) {
                    attachActivityName = popLayerWebView.getPopRequest().getAttachActivityName();
                }
                UserTrackManager.instance().trackAction("webJSBridge", attachActivityName, config, actionMap);
                return true;
            }
            if ("navToUrl".equals(action)) {
                PopLayerLog.Logi("PopLayerWVPlugin.jsNavToUrl?params=%s", params);
                // The params must parse to a JSON object; any other top-level value fails the
                // cast, and a missing url key throws JSONException, both ending in the catch.
                JSONTokener jsonTokener = new JSONTokener(params);
                JSONObject json = (JSONObject) jsonTokener.nextValue();
                String url = json.getString("url");
                popLayerWebView.navToUrl(url);
                callback.success();
                return true;
            }
            if ("setHardwareAccelerationEnable".equals(action)) {
                JSONTokener jsonTokener = new JSONTokener(params);
                JSONObject json = (JSONObject) jsonTokener.nextValue();
                // Acceleration is turned on only when the page asks for it and WindVane's render
                // policy allows it. For example, enable=true while the policy disables layer
                // rendering yields false. A missing enable key counts as false.
                boolean enable = json.optBoolean("enable", false);
                boolean isWindvaneEnable = !WVRenderPolicy.shouldDisableHardwareRenderInLayer();
                popLayerWebView.setHardwareAccleration(enable && isWindvaneEnable);
                callback.success();
                PopLayerLog.LogiTrack("webJSBridge", jsBridgeName, "PopLayerWVPlugin.jsSetHardwareAccelerationEnable?enable=%s isWindvaneEnable=%s", enable, isWindvaneEnable);
                return true;
            }
            if ("increaseReadTimes".equals(action)) {
                // The cast assumes the request is a HuDongPopRequest; any other type throws
                // ClassCastException and ends in the catch.
                HuDongPopRequest request = (HuDongPopRequest) popLayerWebView.getPopRequest();
                if(request == null) {
                    callback.error("request is null");
                    return false;
                }
                // The read count is keyed by the config item's uuid, not by the view's uuid used
                // as the bridge name.
                popLayerWebView.increaseReadTimes(request.getConfigItem().uuid);
                callback.success();
                PopLayerLog.LogiTrack("webJSBridge", jsBridgeName, "PopLayerWVPlugin.jsIncreaseReadTimes.success");
                Map<String, String> actionMap = new HashMap<>();
                actionMap.put("webviewJsBridgeInvoke", action);
                actionMap.put("uuid", jsBridgeName);
                if (popLayerWebView.getPopRequest() != null) {
                    attachActivityName = popLayerWebView.getPopRequest().getAttachActivityName();
                }
                UserTrackManager.instance().trackAction("webJSBridge", attachActivityName, config, actionMap);
                return true;
            }
            if ("setModalThreshold".equals(action)) {
                JSONTokener jsonTokener = new JSONTokener(params);
                JSONObject json = (JSONObject) jsonTokener.nextValue();
                double modalThreshold = json.getDouble("modalThreshold");
                // Maps a 0..1 threshold to an alpha of 0..255 by truncation: 0.5 gives (int)127.5
                // = 127, and 1.0 gives 255. Values outside 0..1 are passed on without clamping.
                popLayerWebView.setPenetrateAlpha((int) (modalThreshold * 255.0));
                callback.success();
                PopLayerLog.LogiTrack("webJSBridge", jsBridgeName, "PopLayerWVPlugin.jsSetModalThreshold.success?modalThreshold=%s", modalThreshold);
                return true;
            }
            if ("display".equals(action)) {
                // The view is displayed first; success and the tracking action follow, as for
                // close.
                popLayerWebView.displayMe();
                PopLayerLog.Logi("PopLayerWVPlugin.jsDisplay.success");
                callback.success();
                Map<String, String> actionMap = new HashMap<>();
                actionMap.put("webviewJsBridgeInvoke", action);
                actionMap.put("uuid", jsBridgeName);
                if (popLayerWebView.getPopRequest() != null) {
                    attachActivityName = popLayerWebView.getPopRequest().getAttachActivityName();
                }
                UserTrackManager.instance().trackAction("webJSBridge", attachActivityName, config, actionMap);
                return true;
            }
            if ("info".equals(action)) {
                JSONObject jsonObj = new JSONObject();
                // Only the device model is reported to the page.
                jsonObj.put("model", android.os.Build.MODEL);
                String jsonObjString = jsonObj.toString();
                PopLayerLog.Logi("PopLayerWVPlugin.jsInfo?jsonObj=%s", jsonObjString);
                callback.success(jsonObjString);
                return true;
            }
            if ("selectAndOperate".equals(action)) {
                PopLayerLog.Logi("PopLayerWVPlugin.jsSelectAndOperate.params{%s}", params);
                JSONTokener jsonTokener = new JSONTokener(params);
                JSONObject json = (JSONObject) jsonTokener.nextValue();
                popLayerWebView.selectAndOperate(json);
                callback.success();
                return true;
            }
            // Accepted without doing anything, so pages that call it still get success.
            if ("setAlphaMode".equals(action)) {
                callback.success();
                return true;
            }
            if ("isSoundOff".equals(action)) {
                AudioManager am = (AudioManager) popLayerWebView.getContext().getSystemService(Context.AUDIO_SERVICE);
                int voiceMode = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int systemMode = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
                int ringMode = am.getStreamVolume(AudioManager.STREAM_RING);
                int musicMode = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                int alarmMode = am.getStreamVolume(AudioManager.STREAM_ALARM);
                JSONObject json = new JSONObject();
                // predictiveSoundOff is true when any one of the system, ring or music volumes is
                // zero; for example, system 0 with music 7 still reports true. Voice and alarm
                // levels are returned but take no part in that test.
                json.put("predictiveSoundOff", (systemMode == 0 || ringMode == 0 || musicMode == 0))
                        .put("voice", voiceMode)
                        .put("system", systemMode)
                        .put("ring", ringMode)
                        .put("music", musicMode)
                        .put("alarm", alarmMode);
                callback.success(json.toString());
                return true;
            }
            if ("updateMetaConfig".equals(action)) {
                // Its return value becomes execute's result; it returns true even when no key
                // matched.
                return jsUpdateMetaConfig(callback, params, popLayerWebView);
            }
            if ("operateTrackingView".equals(action)) {
                PopLayerLog.Logi("PopLayerWVPlugin.jsOperateTrackingView.params{%s}", params);
                JSONObject json = new JSONObject(params);
                // optString with a null fallback, checked with isEmpty, treats a missing key and
                // an empty string alike; such calls get callback.error but still return true.
                String groupId = json.optString("groupId", null);
                String operationName = json.optString("operationName", null);
                if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(operationName)) {
                    callback.error();
                    return true;
                }
                String operationParams = json.optString("params", null);
                // The params field is forwarded as raw text and is null when the page omits it.
                popLayerWebView.fireEventToTracks(groupId, operationName, operationParams);
                callback.success();
                return true;
            }
            if ("fireEvent".equals(action)) {
                PopLayerLog.Logi("PopLayerWVPlugin.jsOperateMasterView.params{%s}", params);
                JSONObject json = new JSONObject(params);
                // Same validation as operateTrackingView, but only operationName is required.
                String operationName = json.optString("operationName", null);
                if (TextUtils.isEmpty(operationName)) {
                    callback.error();
                    return true;
                }
                String operationParams = json.optString("params", null);
                popLayerWebView.fireEventToMasterIfExist(operationName, operationParams);
                callback.success();
                return true;
            }
            if ("getTriggerEventInfo".equals(action)) {
                JSONObject obj = new JSONObject();
                // Both values are read from the event that triggered the current request.
                obj.put("uri", popLayerWebView.getPopRequest().getEvent().uri);
                obj.put("param", popLayerWebView.getPopRequest().getEvent().param);
                String nativeInfo = obj.toString();
                callback.success(nativeInfo);
                PopLayerLog.LogiTrack("webJSBridge", jsBridgeName, "PopLayerWVPlugin.jsGetTriggerEventInfo.success?nativeInfo=%s", nativeInfo);
                return true;
            }
            if ("getPopLayerVersion".equals(action)) {
                // The version is wrapped in literal double quotes before it is stored, so the JSON
                // value carries escaped quotes, e.g. a version v becomes "PopLayer/v" including
                // the quotes.
                String version = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());
                JSONObject obj = new JSONObject();
                obj.put("version", version);
                callback.success(obj.toString());
                PopLayerLog.LogiTrack("webJSBridge", jsBridgeName, "PopLayerWVPlugin.jsPopLayerVersion.success?version=%s", version);
                return true;
            }
            if ("enableRealTimeTouchMode".equals(action)) {
                JSONTokener jsonTokener = new JSONTokener(params);
                JSONObject json = (JSONObject) jsonTokener.nextValue();
                boolean realTimeTouchMode = json.optBoolean("realTimeTouchMode", true);
                // Real-time touch mode is the inverse of the cache mark: the default of true
                // clears the mark, and only an explicit false sets it.
                popLayerWebView.setUseCacheMark(!realTimeTouchMode);
                callback.success();
                PopLayerLog.LogiTrack("webJSBridge", jsBridgeName, "PopLayerWVPlugin.jsEnableRealTimeTouchMode.success?realTimeTouchMode=%s", realTimeTouchMode);
                return true;
            }
            // getTimeTravelSec
            if ("getTimeTravelSec".equals(action)) {
                long timeTravelSec = PopGlobalInfoManager.instance().getTimeTravelSec();
                // A WVResult is used here instead of a raw string, so the callback builds the JSON
                // payload from the added data.
                WVResult wvResult = new WVResult();
                wvResult.addData("timeTravelSec", Long.valueOf(timeTravelSec)); //时间差
                callback.success(wvResult);
                return true;
            }
            // bindValueToNative
            if ("bindValueToNative".equals(action)) {
                HuDongPopRequest request = (HuDongPopRequest) popLayerWebView.getPopRequest();
                JSONObject json = new JSONObject(params);
                // optString without a fallback yields an empty string for a missing key, so
                // putInfo still receives a value.
                String value = json.optString("value");
                boolean result = PopBindInfoManager.instance().putInfo(request, value);
                WVResult wvResult = new WVResult();
                // The outcome of putInfo is sent as text under the key massage; at the bridge
                // level this branch calls success whether or not binding worked.
                wvResult.addData("massage", result ? "绑定成功" : "绑定失败");
                callback.success(wvResult);
                return true;
            }
            // readValueFromNative
            if("readValueFromNative".equals(action)) {
                HuDongPopRequest request = (HuDongPopRequest) popLayerWebView.getPopRequest();
                JSONObject json = new JSONObject(params);
                String key = json.optString("key");
                // The lookup uses both the current request and the page-supplied key; a missing
                // key arrives as an empty string.
                String value = PopBindInfoManager.instance().getInfo(request, key);
                WVResult wvResult = new WVResult();
                wvResult.addData("value", value);
                callback.success(wvResult);
                return true;
            }
            // getPopCheckReturn
            if("getPopCheckReturn".equals(action)) {
                HuDongPopRequest request = (HuDongPopRequest) popLayerWebView.getPopRequest();
                Map<String, Object> map = request.getPopCheckResponse();
                WVResult wvResult = new WVResult();
                // A null check-response map is the only case in this branch answered with
                // callback.error, and it carries a message field.
                if(map != null) {
                    JSONObject json = new JSONObject(map);
                    wvResult.setData(json);
                    callback.success(wvResult);
                }else {
                    wvResult.addData("message", "data is null");
                    callback.error(wvResult);
                }
                return true;
            }
            // getPopConfigInfo
            if("getPopConfigInfo".equals(action)) {
                HuDongPopRequest request = (HuDongPopRequest) popLayerWebView.getPopRequest();
                // The stored config JSON text is parsed again into a JSONObject, so it is nested
                // as an object rather than a string; text that is not a JSON object throws and
                // ends in the catch.
                String configInfoJson = request.mConfigItem.json;
                WVResult wvResult = new WVResult();
                wvResult.addData("result", new JSONObject(configInfoJson));
                callback.success(wvResult);
                return true;
            }
            // Action names that match no branch above fall through to here.
            callback.error();
            return false;
        } catch (Throwable t) {
            PopLayerLog.dealException(t.toString(), t);
            callback.error();
            return false;
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146738")) {
            ipChange.ipc$dispatch("146738", new Object[]{this});
            return;
        }
        // Base lifecycle handling runs first; the log only marks that WindVane forwarded the
        // activity event.
        super.onResume();
        PopLayerLog.Logi("H5 onActivityResumed windvane onResume");
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146731")) {
            ipChange.ipc$dispatch("146731", new Object[]{this});
            return;
        }
        super.onPause();
        PopLayerLog.Logi("H5 onActivityPaused windvane onPause");
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146716")) {
            ipChange.ipc$dispatch("146716", new Object[]{this});
            return;
        }
        super.onDestroy();
        PopLayerLog.Logi("H5 onActivityDestroyed windvane onDestroy");
    }

    /**
     * Applies any of three optional keys (modalThreshold, embed, showCloseBtn) in that order,
     * fires a PopLayer.Configure event into the page for each, and counts how many were applied.
     * If none were, an error event with code -1 is fired and the callback fails. The method
     * returns true either way; JSONException escapes only when params is not a JSON object.
     */
    private boolean jsUpdateMetaConfig(WVCallBackContext callback, String params, PopLayerWebView popLayerWebView) throws JSONException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146703")) {
            return (Boolean) ipChange.ipc$dispatch("146703", new Object[]{this, callback, params, popLayerWebView});
        }
        PopLayerLog.Logi("PopLayerWVPlugin.jsUpdateMetaConfig.params{%s}", params);
        JSONObject json = new JSONObject(params);
        final IWVWebView webView = popLayerWebView.getWebView();
        int matchKeyNum = 0;
        // optString returns the value as text, so both a number 0.3 and a string "0.3" parse. A
        // non-numeric string throws inside the try, is logged, and leaves matchKeyNum unchanged.
        String modalThresholdStr = json.optString("modalThreshold");
        if (!TextUtils.isEmpty(modalThresholdStr)) {
            try {
                double modalThreshold = Double.parseDouble(modalThresholdStr);
                popLayerWebView.setPenetrateAlpha((int) (modalThreshold * 255));
                final String data = new JSONObject().put("modalThreshold", modalThreshold).toString();
                webView.fireEvent("PopLayer.Configure.modalThresholdChange", data);
                // Counted only after both the alpha update and the event succeeded.
                ++matchKeyNum;
            } catch (Throwable e) {
                PopLayerLog.dealException("PopLayerWVPlugin.jsUpdateMetaConfig{modalThreshold}.error", e);
            }
        }

        String embedStr = json.optString("embed");
        if (!TextUtils.isEmpty(embedStr)) {
            // Unlike modalThreshold, this key counts as matched before any work is done, and a
            // failure below propagates out of this method to execute's catch.
            ++matchKeyNum;
            // Anything other than false (in any letter case) or 0 counts as true, so values such
            // as no or off still enable embedding.
            final boolean embed = !"false".equalsIgnoreCase(embedStr) && !"0".equals(embedStr);
            ((HuDongPopRequest) popLayerWebView.getPopRequest()).getConfigItem().embed = embed;
            // The event name is PopLayer.Configure.embed or PopLayer.Configure.unembed, sent with
            // an empty payload.
            final String jsMethod = String.format("PopLayer.Configure.%s", embed? "embed": "unembed");
            webView.fireEvent(jsMethod, "");
        }

        String showCloseBtnStr = json.optString("showCloseBtn");
        if (!TextUtils.isEmpty(showCloseBtnStr)) {
            ++matchKeyNum;
            // Uses the same truthiness rule as embed.
            final boolean showCloseBtn = !"false".equalsIgnoreCase(showCloseBtnStr) && !"0".equals(showCloseBtnStr);
            popLayerWebView.showCloseButton(showCloseBtn);
            final String jsMethod = String.format("PopLayer.Configure.%s", showCloseBtn? "closeBtnShow": "closeBtnRemove");
            webView.fireEvent(jsMethod, "");
        }

        // For example, params {"foo":1} matches nothing, so matchKeyNum stays 0 and the error path
        // runs; the same happens when modalThreshold alone is given but fails to parse.
        if (matchKeyNum > 0) {
            callback.success();
        } else {
            try {
                // A failure to fire the error event is logged but does not prevent callback.error
                // below.
                String data = new JSONObject().put("name", "unknownKey").put("message", "Unsupported configure name !").put("code", -1).toString();
                webView.fireEvent("PopLayer.Configure.Error", data);
            } catch (Throwable e) {
                PopLayerLog.dealException("PopLayerWVPlugin.jsUpdateMetaConfig.error", e);
            }
            callback.error();
        }
        return true;
    }
}
