/*
 * Bridges calls from H5 pages in a live room to native code through WindVane's JS bridge. execute
 * takes an action name and a JSON params string and wraps the page callback in a
 * TBLiveWVCallbackContextProxy. It counts the action, then picks a branch in one large switch.
 * Most branches turn params into a string map, call the matching ILiveApi method on mApi or a
 * singleton manager, and answer the page with success or error. Several branches answer later from
 * network listeners, cache readers or background runnables. Branches that act on the page's host
 * container look it up through getContainer, which asks TBLiveContainerManager for the container
 * that owns the web view's parent view.
 */
package com.taobao.taolive.room.mediaplatform.container.h5;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.interactive.cache.ReadCacheListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.mediaplatform.ILiveApi;
import com.taobao.taolive.room.mediaplatform.LiveApiImpl;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.mediaplatform.service.monitor.TBLiveWVCallbackContextProxy;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.input.InputFrame;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.ABDyeNetworkListener;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.taolive.sdk.stability.XJSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * WindVane plugin. WindVane calls execute once for each JS bridge call, with the action name
 * chosen by the page.
 */
public class TBLiveWVPlugin extends WVApiPlugin {
    /**
     * Shared redirect hook. When AndroidInstantRuntime.support returns true for this field and a
     * method's id, that method passes its arguments to ipc$dispatch and returns that result
     * instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Sent as a success reply for any action the switch does not list. The page gets
     * {"result":"no_function"} instead of an error, and execute still returns true.
     */
    private static final String NO_FUNCTION = "{\"result\":\"no_function\"}";
    /**
     * Set once in the constructor. Every ILiveApi call made by this plugin instance, including
     * those from the background runnables, goes through this object.
     */
    private ILiveApi mApi;

    static {
        // Registers this class with ReportUtil when the class is first loaded.
        ReportUtil.addClassCallTime(-1832154744);
    }

    public TBLiveWVPlugin() {
        // A fresh LiveApiImpl is built for each plugin instance, so no ILiveApi state is shared
        // between plugin objects by this code.
        this.mApi = new LiveApiImpl();
    }

    /**
     * The return value tells WindVane whether the call was handled. Many branches return false
     * after sending callback.error, some return false without any reply, and some return true
     * after an error reply, so the page must rely on the callback rather than the return value.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext originCallback) {
        TBLiveWVCallbackContextProxy callback;
        IpChange ipChange = $ipChange;
        // If the redirect hook claims this method, the whole call goes to ipc$dispatch and its
        // Boolean result is unboxed and returned, so nothing below runs.
        if (AndroidInstantRuntime.support(ipChange, "93023")) {
            return ((Boolean) ipChange.ipc$dispatch("93023", new Object[]{this, action, params, originCallback})).booleanValue();
        }
        // Every reply in this method goes through this proxy, including replies sent later from
        // listeners and runnables that capture it. The proxy is given the action and params along
        // with the original context.
        callback = new TBLiveWVCallbackContextProxy(action, params, originCallback);
        // The count is recorded before the switch, so unknown actions and actions that later fail
        // are counted too, each with weight 1.0 under the key TBLiveWVPlugin_action.
        StabilityManager.getInstance().count("TBLiveWVPlugin_action", action, 1.0d);
        // Set only by the four video actions further down and then tested to pick success or
        // error.
        boolean result;
        // Java's switch on a String throws NullPointerException when action is null, so a null
        // action never reaches the default branch.
        switch (action) {
            case "isStaticRender":
                // Sends no callback at all. The boolean from mApi is the only answer, passed
                // straight back to WindVane as the return value.
                return this.mApi.isStaticRender();
            case "interactClick":
                // Each entry of the parsed params becomes one "key=value" tracking extra. For
                // {"a":"1","b":"2"} the extras are "a=1" and "b=2", in the map's key iteration
                // order.
                Map<String, String> map = JsonUtils.convertToMap(params);
                if (map != null && !map.isEmpty()) {
                    String[] extras = new String[map.size()];
                    Set<String> keys = map.keySet();
                    int i = 0;
                    for (String key : keys) {
                        // The array has exactly map.size() slots, and this check keeps the index
                        // inside it while walking the key set.
                        if (extras.length > i) {
                            extras[i] = key + "=" + map.get(key);
                            i++;
                        }
                    }
                    // Tracking only runs for a non-empty map. Empty or unparseable params are
                    // skipped silently, and the page gets no callback in either case.
                    TrackUtils.trackBtnWithExtras("interact", extras);
                }
                return true;
            case "interactShow":
                // The cast works only if convertToMap returns a HashMap instance. If it returns
                // another Map type, the cast throws ClassCastException.
                HashMap<String, String> kvList = (HashMap<String, String>) JsonUtils.convertToMap(params);
                if (kvList != null && !kvList.isEmpty()) {
                    TrackUtils.trackShow("Show-interact", kvList);
                }
                return true;
            case "updateIntimacyData":
                // The raw params string is forwarded unparsed as the event payload. The reply is
                // the string "true" no matter what listeners do with it.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.component.intimacy.update", params);
                callback.success("true");
                return true;
            case "enableNativeEntrance":
                JSONObject data1 = new JSONObject();
                // Answers {"result":true} or {"result":false}, based on the global switch for the
                // native interactive entrance.
                data1.put("result", Boolean.valueOf(TBLiveGlobals.openInteractiveSystemComponent()));
                callback.success(data1.toJSONString());
                return true;
            case "enableNativeRightEntrance":
                JSONObject data2 = new JSONObject();
                // Same JSON shape as the branch above, but the flag comes from mApi instead of
                // TBLiveGlobals.
                data2.put("result", Boolean.valueOf(this.mApi.enableNativeRightEntrance()));
                callback.success(data2.toJSONString());
                return true;
            case "interactUpdateEntranceView":
                Map<String, String> data = JsonUtils.convertToMap(params);
                if (data == null || data.isEmpty()) {
                    // Unlike most branches, an empty or unparseable payload here returns false
                    // without any callback reply.
                    return false;
                }
                // The log line includes the name entry, which may be null if the key is absent,
                // followed by the full raw params.
                TLiveAdapter.getInstance().getTLogAdapter().loge("interactUpdateEntranceView", "interactUpdateEntranceView " + data.get("name") + " " + params);
                this.mApi.interactUpdateEntranceView(data);
                return true;
            case "interactiveInstalledComponent":
                Map<String, String> data3 = JsonUtils.convertToMap(params);
                if (data3 == null || data3.isEmpty()) {
                    // Empty input is treated as handled: the method returns true, but the page
                    // callback never fires for this call.
                    return true;
                }
                // Both values may be null if the keys are missing. They are captured by the
                // listener and echoed back in every reply so the page can match each reply to its
                // request.
                final String iname = data3.get("name");
                final String iversion = data3.get("version");
                // installedComponent gets a listener that replies later. If it returns false
                // straight away, the block below answers at once instead, so each call gets either
                // a delayed reply or an immediate one from this branch.
                if (!TBLiveInteractiveComponentManager.getInstance().installedComponent(iname, iversion, new ReadCacheListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(235883541);
                        ReportUtil.addClassCallTime(591535790);
                    }

                    @Override
                    public void readCacheFinish(String filePath, final String content) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92848")) {
                            ipChange.ipc$dispatch("92848", new Object[]{this, filePath, content});
                            return;
                        }
                        final Map<String, String> resultMap = new HashMap<>();
                        resultMap.put("name", iname);
                        resultMap.put("version", iversion);
                        resultMap.put("data", content);
                        // The reply is posted to the main looper, so callback.success runs on the
                        // main thread no matter which thread delivered the cache result.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-949182622);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "92958")) {
                                    ipChange.ipc$dispatch("92958", new Object[]{this});
                                    return;
                                }
                                // If XJSON serialization throws any Exception or Error, the page
                                // gets a plain error instead of the success payload.
                                try {
                                    callback.success(XJSON.toJSONString(resultMap));
                                } catch (Exception | Error e) {
                                    e.printStackTrace();
                                    callback.error();
                                }
                            }
                        });
                    }

                    @Override
                    public void readCacheError(String errType) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92838")) {
                            ipChange.ipc$dispatch("92838", new Object[]{this, errType});
                            return;
                        }
                        final Map<String, String> resultMap = new HashMap<>();
                        resultMap.put("name", iname);
                        resultMap.put("version", iversion);
                        resultMap.put("errorType", errType);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-949182621);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "92648")) {
                                    ipChange.ipc$dispatch("92648", new Object[]{this});
                                } else {
                                    // Unlike the success path, this reply is not wrapped in a
                                    // try/catch, so a serialization failure here is not turned
                                    // into callback.error.
                                    callback.success(XJSON.toJSONString(resultMap));
                                }
                            }
                        });
                    }
                })) {
                    // Immediate answer when installedComponent returns false. It uses the same
                    // name/version/errorType shape as the read-error reply, with the fixed text
                    // "installedComponent false".
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("name", iname);
                    resultMap.put("version", iversion);
                    resultMap.put("errorType", "installedComponent false");
                    callback.success(XJSON.toJSONString(resultMap));
                }
                return true;
            case "componentOpened":
                // Forwards the whole parsed map to mApi. Empty input and normal completion both
                // return true with no callback reply.
                Map<String, String> cdata = JsonUtils.convertToMap(params);
                if (cdata == null || cdata.isEmpty()) {
                    return true;
                }
                this.mApi.componentOpened(cdata);
                return true;
            case "interactiveAllShowComponentWithParam":
                Map<String, String> scdata = JsonUtils.convertToMap(params);
                if (scdata == null || scdata.isEmpty()) {
                    return true;
                }
                // Show-all and hide-all pass the full map on to the component manager. Neither
                // branch replies to the page, and neither requires any particular key.
                TBLiveInteractiveComponentManager.getInstance().showComponents(scdata);
                return true;
            case "interactiveAllHideComponentWithParam":
                Map<String, String> hcdata = JsonUtils.convertToMap(params);
                if (hcdata == null || hcdata.isEmpty()) {
                    return true;
                }
                TBLiveInteractiveComponentManager.getInstance().hideComponents(hcdata);
                return true;
            case "notShowComponentWithParams":
                // Needs a non-empty componentName. Without it the branch returns true and never
                // replies. With it the page gets {"enable":true|false} from the component manager.
                Map<String, String> ntdata = JsonUtils.convertToMap(params);
                if (ntdata == null || ntdata.isEmpty()) {
                    return true;
                }
                String ntComponentName = ntdata.get("componentName");
                if (TextUtils.isEmpty(ntComponentName)) {
                    return true;
                }
                boolean isEnable = TBLiveInteractiveComponentManager.getInstance().notShowComponentWithParams(ntComponentName);
                JSONObject data4 = new JSONObject();
                data4.put("enable", Boolean.valueOf(isEnable));
                callback.success(data4.toJSONString());
                return true;
            case "interactiveAppearFloatingLayerWithParam":
                Map<String, String> ifdata = JsonUtils.convertToMap(params);
                if (ifdata == null || ifdata.isEmpty()) {
                    return true;
                }
                // Like the other single-component branches below, this one needs a non-empty
                // componentName. It passes both the name and the full map to the manager, and it
                // sends no callback on any path.
                String ifComponentName = ifdata.get("componentName");
                if (TextUtils.isEmpty(ifComponentName)) {
                    return true;
                }
                // Unlike the show and hide branches, this branch and the disappear branch hand a
                // name and map to the manager's floating layer methods.
                TBLiveInteractiveComponentManager.getInstance().appearFloatingLayer(ifComponentName, ifdata);
                return true;
            case "interactiveDisappearFloatingLayerWithParam":
                Map<String, String> ffdata = JsonUtils.convertToMap(params);
                if (ffdata == null || ffdata.isEmpty()) {
                    return true;
                }
                String ffComponentName = ffdata.get("componentName");
                if (TextUtils.isEmpty(ffComponentName)) {
                    return true;
                }
                TBLiveInteractiveComponentManager.getInstance().disappearFloatingLayer(ffComponentName, ffdata);
                return true;
            case "interactiveInitComponentWithParam":
                Map<String, String> itdata = JsonUtils.convertToMap(params);
                if (itdata == null || itdata.isEmpty()) {
                    return true;
                }
                String initComponentName = itdata.get("componentName");
                if (TextUtils.isEmpty(initComponentName)) {
                    return true;
                }
                // Init, show, hide and update-info all follow the pattern above: no reply, and
                // true whether or not the name was present.
                TBLiveInteractiveComponentManager.getInstance().initComponent(initComponentName, itdata);
                return true;
            case "interactiveRenderFinishComponentWithParam":
                Map<String, String> irdata = JsonUtils.convertToMap(params);
                if (irdata == null || irdata.isEmpty()) {
                    // One of the few map-parsing branches that both reports an error and returns
                    // false when the payload is empty or unparseable.
                    callback.error();
                    return false;
                }
                // The page receives the string that interactiveRenderFinish returns, passed to
                // success without an emptiness check.
                callback.success(this.mApi.interactiveRenderFinish(irdata));
                return true;
            case "interactiveShowComponentWithParam":
                Map<String, String> sdata = JsonUtils.convertToMap(params);
                if (sdata == null || sdata.isEmpty()) {
                    return true;
                }
                String sComponentName = sdata.get("componentName");
                if (TextUtils.isEmpty(sComponentName)) {
                    return true;
                }
                TBLiveInteractiveComponentManager.getInstance().showComponent(sComponentName, sdata);
                return true;
            case "interactiveHideComponentWithParam":
                Map<String, String> hdata = JsonUtils.convertToMap(params);
                if (hdata == null || hdata.isEmpty()) {
                    return true;
                }
                String hComponentName = hdata.get("componentName");
                if (TextUtils.isEmpty(hComponentName)) {
                    return true;
                }
                TBLiveInteractiveComponentManager.getInstance().hideComponent(hComponentName, hdata);
                return true;
            case "interactiveUpdateEntryComponentInfoWithParam":
                Map<String, String> idata = JsonUtils.convertToMap(params);
                if (idata == null || idata.isEmpty()) {
                    return true;
                }
                String iComponentName = idata.get("componentName");
                if (TextUtils.isEmpty(iComponentName)) {
                    return true;
                }
                TBLiveInteractiveComponentManager.getInstance().updateComponentInfo(iComponentName, idata);
                return true;
            case "interactivePanelUpdate":
                // The map is passed on even if it is null or empty, so mApi must accept both. No
                // reply is sent.
                this.mApi.interactivePanelUpdate(JsonUtils.convertToMap(params));
                return true;
            case "getCurrentPosition":
                long position = this.mApi.getCurrentPosition();
                JSONObject data5 = new JSONObject();
                // The long position is boxed and answered as {"position":n}, for example
                // {"position":12345}.
                data5.put("position", Long.valueOf(position));
                callback.success(data5.toJSONString());
                return true;
            case "getLiveDetailData":
                // String getter pattern, used again by several branches below: a null or empty
                // string leads to callback.error and a false return, and any other string is sent
                // unchanged as the success payload.
                String result2 = this.mApi.getLiveDetailData();
                if (!TextUtils.isEmpty(result2)) {
                    callback.success(result2);
                    return true;
                }
                callback.error();
                return false;
            case "showNativeNotice":
                JSONObject data6 = new JSONObject();
                data6.put("enable", Boolean.valueOf(this.mApi.showNativeNotice()));
                callback.success(data6.toJSONString());
                return true;
            case "getActivityBizData":
                // Asynchronous. The branch returns true at once, and the listener answers the page
                // later with a single success or error.
                LiveDetailMessInfo.getInstance().getMessInfo(new INetworkListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(235883542);
                        ReportUtil.addClassCallTime(-797454141);
                    }

                    @Override
                    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92669")) {
                            ipChange.ipc$dispatch("92669", new Object[]{this, Integer.valueOf(i), netResponse, netBaseOutDo, o});
                        } else if (netBaseOutDo instanceof LiveDetailMessinfoResponse) {
                            LiveDetailMessinfoResponseData data = ((LiveDetailMessinfoResponse) netBaseOutDo).getData();
                            if (data.activity != null) {
                                // The activity's bizData string is sent as the success payload
                                // exactly as received.
                                callback.success(data.activity.bizData);
                            } else {
                                callback.error();
                            }
                        } else {
                            callback.error();
                        }
                    }

                    @Override
                    public void onError(int i, NetResponse netResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92659")) {
                            ipChange.ipc$dispatch("92659", new Object[]{this, Integer.valueOf(i), netResponse, o});
                        } else {
                            callback.error();
                        }
                    }

                    @Override
                    public void onSystemError(int i, NetResponse netResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92682")) {
                            ipChange.ipc$dispatch("92682", new Object[]{this, Integer.valueOf(i), netResponse, o});
                        } else {
                            callback.error();
                        }
                    }
                });
                return true;
            case "getAlimamaData":
                String result3 = this.mApi.getAlimamaData();
                if (!TextUtils.isEmpty(result3)) {
                    callback.success(result3);
                    return true;
                }
                callback.error();
                return false;
            case "setFansLevelInfo":
                // Checking for empty params first keeps mApi.setFansLevelInfo from running with no
                // data. The page gets an error if params is empty or the api rejects the map.
                if (!TextUtils.isEmpty(params) && this.mApi.setFansLevelInfo(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "getFansLevelInfo":
                String result4 = this.mApi.getFansLevelInfo();
                if (!TextUtils.isEmpty(result4)) {
                    callback.success(result4);
                    return true;
                }
                callback.error();
                return false;
            case "openWebViewLayer":
                // getContainer may return null here. The container and the parsed map go to mApi,
                // which decides the outcome, and a false result becomes an error reply.
                if (!TextUtils.isEmpty(params) && this.mApi.openWebViewLayer(getContainer(), JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "bringToFront":
                // Bring-to-front, close, hide and penetrate-alpha all act on the host container
                // found through getContainer. Each one maps a false result from mApi to
                // callback.error.
                if (this.mApi.bringToFront(getContainer())) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "closeWebViewLayer":
                if (this.mApi.closeWebViewLayer(getContainer())) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "hideWebViewLayer":
                if (this.mApi.hideWebViewLayer(getContainer())) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "setPenetrateAlpha":
                if (this.mApi.setPenetrateAlpha(getContainer(), JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "isLandscape":
                // mContext is the context WindVane gave this plugin. Orientation and size queries
                // read it, and an empty answer is reported as an error.
                String result5 = this.mApi.isLandscape(this.mContext);
                if (!TextUtils.isEmpty(result5)) {
                    callback.success(result5);
                    return true;
                }
                callback.error();
                return false;
            case "updateDrawingCache":
                // The flag is true only when the updateDrawingCache value is exactly "true".
                // "TRUE", "1" or a missing key all give false.
                if (this.mApi.updateDrawingCache(getContainer(), "true".equals(JsonUtils.convertToMap(params).get("updateDrawingCache")))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "getVirtualBarHeight":
                String result6 = this.mApi.getVirtualBarHeight(this.mContext);
                if (!TextUtils.isEmpty(result6)) {
                    callback.success(result6);
                    return true;
                }
                callback.error();
                return false;
            case "navToURL":
                if (this.mApi.navToURL(this.mContext, JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "renderSuccess":
                // Unlike the other container actions, this branch checks for a null container
                // itself and replies with the message "container is null", so the page can tell a
                // missing container apart from a failed render.
                AbsContainer container = getContainer();
                if (container != null) {
                    if (this.mApi.renderSuccess(container)) {
                        callback.success();
                        return true;
                    }
                    callback.error();
                    return false;
                }
                callback.error("container is null");
                return false;
            case "switchToLandscape":
                if (this.mApi.switchToLandscape()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "switchToPortrait":
                if (this.mApi.switchToPortrait()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "getScreenOrientation":
                String result7 = this.mApi.getScreenOrientation(this.mContext);
                if (!TextUtils.isEmpty(result7)) {
                    callback.success(result7);
                    return true;
                }
                callback.error();
                return false;
            case "switchRoom":
                if (this.mApi.switchRoom(this.mContext, JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "closeRoom":
                if (this.mApi.closeRoom()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            // The four video actions share one branch. The if chain picks the api call by action
            // name, and the boolean in result then selects success or error.
            case "startVideo":
            case "pauseVideo":
            case "resumeVideo":
            case "muteVideo":
                if ("startVideo".equals(action)) {
                    result = this.mApi.startVideo(JsonUtils.convertToMap(params));
                } else if ("pauseVideo".equals(action)) {
                    result = this.mApi.pauseVideo();
                } else if ("resumeVideo".equals(action)) {
                    result = this.mApi.resumeVideo();
                } else if ("muteVideo".equals(action)) {
                    result = this.mApi.muteVideo(JsonUtils.convertToMap(params));
                } else {
                    // Only the four labels above lead into this chain, and each one matches one of
                    // its tests.
                    result = false;
                }
                if (result) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "getMediaPlayerVideoUrl":
                String result8 = this.mApi.getMediaPlayerVideoUrl();
                if (!TextUtils.isEmpty(result8)) {
                    callback.success(result8);
                    return true;
                }
                callback.error();
                return false;
            case "showWidget":
                Map<String, String> map2 = JsonUtils.convertToMap(params);
                // When mApi returns false, showWidget and hideWidget return false without sending
                // any reply, unlike most api-call branches.
                if (this.mApi.showWidget(map2)) {
                    callback.success();
                    return true;
                }
                return false;
            case "hideWidget":
                Map<String, String> map3 = JsonUtils.convertToMap(params);
                if (this.mApi.hideWidget(map3)) {
                    callback.success();
                    return true;
                }
                return false;
            case "invokeEditor":
                if (this.mApi.invokeEditor(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "closeEditor":
                if (this.mApi.closeEditor()) {
                    callback.success();
                    return true;
                }
                // On failure the page gets an error, but execute still returns true.
                // updateFavorImage below behaves the same way.
                callback.error();
                return true;
            case "updateFavorImage":
                if (this.mApi.updateFavorImage(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return true;
            case "commitAlarm":
                if (this.mApi.commitAlarm(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "enableUpDownSwitch":
                if (this.mApi.enableUpDownSwitch(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "sendMessage":
                if (this.mApi.sendMessage(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "getAppInfo":
                String result9 = this.mApi.getAppInfo(this.mContext);
                if (!TextUtils.isEmpty(result9)) {
                    callback.success(result9);
                    return true;
                }
                callback.error();
                return false;
            case "getUserLoginInfo":
                String result10 = this.mApi.getUserLoginInfo();
                if (!TextUtils.isEmpty(result10)) {
                    callback.success(result10);
                    return true;
                }
                callback.error();
                return false;
            case "addCart":
                if (this.mApi.addCart(this.mContext, JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            // Both action names run the same gotoDetail call with the same parsed map.
            case "goToCommonDetail":
            case "gotoDetail":
                if (this.mApi.gotoDetail(this.mContext, JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "gotoShop":
                if (this.mApi.gotoShop(this.mContext, JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "follow":
                if (this.mApi.follow(this.mContext, JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "isFollow":
                // Asynchronous follow-state query. The branch returns true at once, and the page
                // gets {"result":true|false} or an error later.
                this.mApi.isFollow(JsonUtils.convertToMap(params), new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(235883543);
                        ReportUtil.addClassCallTime(656908312);
                    }

                    @Override
                    public void onSuccess(int i, NetResponse netResponse, boolean isFollow) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92931")) {
                            ipChange.ipc$dispatch("92931", new Object[]{this, Integer.valueOf(i), netResponse, Boolean.valueOf(isFollow)});
                            return;
                        }
                        JSONObject data = new JSONObject();
                        try {
                            data.put("result", Boolean.valueOf(isFollow));
                            // toString on a fastjson JSONObject produces its JSON text. If
                            // building the reply throws, the page receives an error instead.
                            callback.success(data.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.error();
                        }
                    }

                    @Override
                    public void onError(int i, NetResponse netResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92922")) {
                            ipChange.ipc$dispatch("92922", new Object[]{this, Integer.valueOf(i), netResponse});
                        } else {
                            callback.error();
                        }
                    }
                });
                return true;
            case "openFansRightsLayer":
                if (this.mApi.openFansRightsLayer()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "closeFansRightsLayer":
                if (this.mApi.closeFansRightsLayer()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "showSharePanel":
                if (this.mApi.showSharePanel(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "addShareConfig":
                if (this.mApi.addShareConfig(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "removeShareConfig":
                if (this.mApi.removeShareConfig(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "addPanelIcon":
                if (this.mApi.addPanelIcon(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "removePanelIcon":
                if (this.mApi.removePanelIcon(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "showGoodsPackage":
                if (this.mApi.showGoodsPackage()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "showGoodsList":
                if (this.mApi.showGoodsList()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "addFavor":
                if (this.mApi.addFavor()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "playAudio":
                if (this.mApi.playAudio(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "updateLifeNumber":
                if (this.mApi.updateLifeNumber(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "updateUnlimitNumber":
                if (this.mApi.updateUnlimitNumber(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "registerEvent":
                // Succeeds whenever a container is found, even if params does not parse. In that
                // case no event is registered, and with no eventName key the container receives
                // null.
                AbsContainer container2 = getContainer();
                if (container2 != null) {
                    Map<String, String> map4 = JsonUtils.convertToMap(params);
                    if (map4 != null) {
                        container2.registerEvent(map4.get("eventName"));
                    }
                    callback.success();
                    return true;
                }
                // Without a host container both register and unregister reply with an error and
                // return false.
                callback.error();
                return false;
            case "unRegisterEvent":
                AbsContainer container3 = getContainer();
                if (container3 != null) {
                    Map<String, String> map5 = JsonUtils.convertToMap(params);
                    if (map5 != null) {
                        container3.unRegisterEvent(map5.get("eventName"));
                    }
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "postEvent":
                if (this.mApi.postEvent(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "getWebViewFrame":
                // Only whether a frame string exists is reported. The frame string is not passed
                // to success.
                if (!TextUtils.isEmpty(this.mApi.getWebViewFrame())) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "setWebViewFrame":
                if (this.mApi.setWebViewFrame(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "openPresentListView":
                if (this.mApi.openPresentListView()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "addGoodsShowCase":
                if (this.mApi.addGoodsShowCase(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "getContainerBizData":
                AbsContainer container4 = getContainer();
                if (container4 != null) {
                    // The container's own bizData is sent unchanged. A missing container and an
                    // empty bizData both produce the same plain error.
                    String bizData = container4.getBizData();
                    if (!TextUtils.isEmpty(bizData)) {
                        callback.success(bizData);
                        return true;
                    }
                }
                callback.error();
                return false;
            case "getWidgetFrame":
                String result11 = this.mApi.getWidgetFrame(JsonUtils.convertToMap(params), this.mContext);
                if (!TextUtils.isEmpty(result11)) {
                    callback.success(result11);
                    return true;
                }
                callback.error();
                return false;
            case "subscribePowerMessage":
                AbsContainer container5 = getContainer();
                if (container5 != null) {
                    // Unlike registerEvent, a null parse result here is an error. msgType is
                    // turned into an int by StringUtil.parserTypeInt before subscribing.
                    Map<String, String> map6 = JsonUtils.convertToMap(params);
                    if (map6 != null) {
                        container5.subscribePowerMessage(StringUtil.parserTypeInt(map6.get("msgType")));
                        callback.success();
                        return true;
                    }
                }
                callback.error();
                return false;
            case "unSubscribePowerMessage":
                AbsContainer container6 = getContainer();
                if (container6 != null) {
                    Map<String, String> map7 = JsonUtils.convertToMap(params);
                    if (map7 != null) {
                        container6.unSubscribePowerMessage(StringUtil.parserTypeInt(map7.get("msgType")));
                        callback.success();
                        return true;
                    }
                }
                callback.error();
                return false;
            case "seekTo":
                if (this.mApi.seekTo(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "closeGoodsListWeexView":
                if (this.mApi.closeGoodsListWeexView()) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "openCommentInputBox":
                if (this.mApi.openCommentInputBox(JsonUtils.convertToMap(params))) {
                    callback.success();
                    return true;
                }
                callback.error();
                return false;
            case "getTimeShiftStatus":
                // The api result is passed straight to success with no emptiness check. The same
                // holds for displayCutout, getWatermarkHeight and getMediaplatformList.
                callback.success(this.mApi.getTimeShiftStatus());
                return true;
            case "enableLeftRightSwitch":
                this.mApi.enableLeftRightSwitch(JsonUtils.convertToMap(params));
                // enableLeftRightSwitch returns nothing that is checked here, so the page always
                // gets success.
                callback.success();
                return true;
            case "displayCutout":
                callback.success(this.mApi.displayCutout(this.mContext));
                return true;
            case "isSupportFunction":
                Map<String, String> datas = JsonUtils.convertToMap(params);
                if (datas != null) {
                    JSONObject data7 = new JSONObject();
                    // support is stored as the string "true" or "false", not as a JSON boolean, so
                    // the reply reads {"support":"true"}.
                    data7.put("support", Boolean.toString(this.mApi.isSupportFunction(datas.get("function"))));
                    callback.success(data7.toString());
                    // Leaving the switch with break reaches the final return false, so this branch
                    // returns false to WindVane even after a success reply. A null map gets no
                    // reply and also returns false.
                    break;
                }
                break;
            case "isPBMSG":
                // The reply is the bare text "true" or "false", not a JSON object.
                callback.success(String.valueOf(this.mApi.isPBMSG()));
                return true;
            case "isSupportLiveShop":
                // The parsed params are used only to decide whether to answer at all. The support
                // value comes from mApi and does not depend on them.
                Map<String, String> data42 = JsonUtils.convertToMap(params);
                if (data42 != null) {
                    JSONObject data72 = new JSONObject();
                    data72.put("support", Boolean.toString(this.mApi.isSupportLiveShop()));
                    callback.success(data72.toString());
                    break;
                }
                break;
            case "openLiveShopLayer":
                this.mApi.openLiveShopLayer();
                callback.success();
                return true;
            case "isHideTLiveBrand":
                // Same shape as isSupportLiveShop: {"support":"true"|"false"} when params parse,
                // and in both cases the method returns false through break.
                Map<String, String> data43 = JsonUtils.convertToMap(params);
                if (data43 != null) {
                    JSONObject data73 = new JSONObject();
                    data73.put("support", Boolean.toString(this.mApi.isHideTLiveBrand()));
                    callback.success(data73.toString());
                    break;
                }
                break;
            case "getEntryOriginUrl":
                // Both mApi and mContext must be non-null. The URL is wrapped as
                // {"entryOriginUrl":...}.
                if (this.mApi != null && this.mContext != null) {
                    JSONObject result12 = new JSONObject();
                    result12.put("entryOriginUrl", this.mApi.getEntryOriginUrl(this.mContext));
                    callback.success(result12.toString());
                    return true;
                }
                callback.error();
                return false;
            case "getWatermarkHeight":
                callback.success(this.mApi.getWatermarkHeight(this.mContext));
                return true;
            case "getLiveRoomInfo":
                if (this.mApi != null && this.mContext != null) {
                    Map data82 = this.mApi.getLiveRoomInfo(this.mContext);
                    // A null room-info map still counts as success, with an empty reply. A
                    // non-null map is serialized with fastjson.
                    if (data82 != null) {
                        callback.success(JSONObject.toJSONString(data82));
                    } else {
                        callback.success();
                    }
                    return true;
                }
                callback.error();
                return false;
            case "getMediaplatformList":
                callback.success(this.mApi.getMediaplatformList());
                return true;
            case "getComponentList":
                // Asynchronous. The reply is the raw response body, and every outcome of the
                // request answers the page through this listener.
                this.mApi.getComponentList(new INetworkListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(235883544);
                        ReportUtil.addClassCallTime(-797454141);
                    }

                    @Override
                    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92723")) {
                            ipChange.ipc$dispatch("92723", new Object[]{this, Integer.valueOf(i), netResponse, netBaseOutDo, o});
                            return;
                        }
                        try {
                            String resultData = "{}";
                            // The body bytes are decoded with the platform default charset, which
                            // is UTF-8 on Android. A null body becomes the string "{}".
                            if (netResponse.getBytedata() != null) {
                                resultData = new String(netResponse.getBytedata());
                            }
                            callback.success(resultData);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(int i, NetResponse netResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92707")) {
                            ipChange.ipc$dispatch("92707", new Object[]{this, Integer.valueOf(i), netResponse, o});
                            return;
                        }
                        try {
                            String errorMessage = "{}";
                            // The error body is sent through callback.error. A null body is sent
                            // as "{}", the same way as on success.
                            if (netResponse.getBytedata() != null) {
                                errorMessage = new String(netResponse.getBytedata());
                            }
                            callback.error(errorMessage);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSystemError(int i, NetResponse netResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92739")) {
                            ipChange.ipc$dispatch("92739", new Object[]{this, Integer.valueOf(i), netResponse, o});
                        } else {
                            // A system error is handled exactly like a business error, so both
                            // give the same reply shape.
                            onError(i, netResponse, o);
                        }
                    }
                });
                return true;
            case "requestMtop":
                // jsonToMap keeps values as Objects, so nested request fields survive. If parsing
                // fails, the branch returns false without any reply.
                Map<String, Object> data9 = JsonUtils.jsonToMap(params);
                if (data9 == null) {
                    return false;
                }
                // The page-facing listener is wrapped in an ABDyeNetworkListener built with
                // mContext. The wrapper, not this code, receives the network result first.
                ABDyeNetworkListener listener = new ABDyeNetworkListener(new INetworkListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(235883545);
                        ReportUtil.addClassCallTime(-797454141);
                    }

                    @Override
                    public void onSuccess(int reqType, NetResponse result, NetBaseOutDo baseOutData, Object context) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92573")) {
                            ipChange.ipc$dispatch("92573", new Object[]{this, Integer.valueOf(reqType), result, baseOutData, context});
                            return;
                        }
                        // The raw response bytes are decoded with the platform default charset and
                        // sent unchanged as the success payload.
                        callback.success(new String(result.getBytedata()));
                    }

                    @Override
                    public void onError(int reqType, NetResponse result, Object context) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92562")) {
                            ipChange.ipc$dispatch("92562", new Object[]{this, Integer.valueOf(reqType), result, context});
                            return;
                        }
                        // Error replies carry the network layer's code and message, for example
                        // {"errorCode":"...","errorMsg":"..."}. System errors use the same shape.
                        JSONObject errorObj = new JSONObject();
                        errorObj.put("errorCode", result.getRetCode());
                        errorObj.put("errorMsg", result.getRetMsg());
                        callback.error(errorObj.toJSONString());
                    }

                    @Override
                    public void onSystemError(int reqType, NetResponse result, Object context) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92580")) {
                            ipChange.ipc$dispatch("92580", new Object[]{this, Integer.valueOf(reqType), result, context});
                            return;
                        }
                        JSONObject errorObj = new JSONObject();
                        errorObj.put("errorCode", result.getRetCode());
                        errorObj.put("errorMsg", result.getRetMsg());
                        callback.error(errorObj.toJSONString());
                    }
                }, this.mContext);
                this.mApi.requestMtop(data9, listener);
                return true;
            case "hasH5Container":
                JSONObject data10 = new JSONObject();
                // Answers {"enable":true|false} from the global H5 container switch.
                data10.put("enable", Boolean.valueOf(TBLiveGlobals.useH5Container()));
                callback.success(data10.toJSONString());
                return true;
            case "setQuickPhrase":
                if (!TextUtils.isEmpty(params)) {
                    // fastjson maps params onto an InputFrame.QuickPhrase object. Empty params
                    // skip both the call and the reply, and both paths reach the final return
                    // false.
                    this.mApi.setQuickPhrase(JSON.parseObject(params, InputFrame.QuickPhrase.class));
                    callback.success();
                    break;
                }
                break;
            case "streamPlay":
                try {
                    if (!TextUtils.isEmpty(params)) {
                        Map<String, String> data11 = JsonUtils.convertToMap(params);
                        // status must be a decimal integer string. For
                        // {"status":"1","buffer":"x"}, mApi.streamPlay(1, "x") runs. A missing or
                        // non-numeric status throws NumberFormatException, which is caught below
                        // with no reply.
                        this.mApi.streamPlay(Integer.parseInt(data11.get("status")), data11.get("buffer"));
                        callback.success();
                    }
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
            case "streamPlayerPlay":
                try {
                    // Each stream player command replies with success only if the api call returns
                    // normally. Any exception is printed, and the page gets no reply.
                    this.mApi.streamPlayerPlay();
                    callback.success();
                    break;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    break;
                }
            case "streamPlayerPause":
                try {
                    this.mApi.streamPlayerPause();
                    callback.success();
                    break;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    break;
                }
            case "streamPlayerStop":
                try {
                    this.mApi.streamPlayerStop();
                    callback.success();
                    break;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    break;
                }
            case "getStreamPlayerAvailable":
                try {
                    // The availability flag is sent as the string "1" or "0" under enable, for
                    // example {"enable":"1"}.
                    String result13 = "0";
                    if (this.mApi.getStreamPlayerAvailable()) {
                        result13 = "1";
                    }
                    JSONObject data12 = new JSONObject();
                    data12.put("enable", result13);
                    callback.success(data12.toJSONString());
                    break;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    break;
                }
            case "getFEResourceCache":
                try {
                    // The URL is read on the calling thread. The cache lookup then runs on
                    // AsyncTask's default executor, and the reply comes from that background
                    // thread, not the main thread.
                    final String feResUrl = JsonUtils.convertToMap(params).get("feResUrl");
                    AsyncTask.execute(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(235883546);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92874")) {
                                ipChange.ipc$dispatch("92874", new Object[]{this});
                                return;
                            }
                            try {
                                String cached = TBLiveWVPlugin.this.mApi.getFEResourceCache(TBLiveWVPlugin.this.mContext, feResUrl);
                                JSONObject result = new JSONObject();
                                // succ is true only for a non-empty cached value. With fastjson's
                                // default settings a null data value is left out of the output,
                                // giving {"succ":false}.
                                result.put("succ", Boolean.valueOf(!TextUtils.isEmpty(cached)));
                                result.put("data", cached);
                                callback.success(result.toJSONString());
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                                callback.error();
                            }
                        }
                    });
                    return true;
                } catch (Exception e7) {
                    // Reached only if reading feResUrl or scheduling the task throws. The page
                    // then gets no reply, and execute returns false.
                    e7.printStackTrace();
                    break;
                }
            case "feResourceDownloadSucc":
                try {
                    Map<String, String> inputMap = JsonUtils.convertToMap(params);
                    // Both the URL and the downloaded content are captured before the background
                    // task starts. The task's boolean result is answered as {"succ":true|false}.
                    final String feResUrl2 = inputMap.get("feResUrl");
                    final String data13 = inputMap.get("data");
                    AsyncTask.execute(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(235883547);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92627")) {
                                ipChange.ipc$dispatch("92627", new Object[]{this});
                                return;
                            }
                            try {
                                boolean result = TBLiveWVPlugin.this.mApi.feResourceDownloadSucc(TBLiveWVPlugin.this.mContext, feResUrl2, data13);
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("succ", Boolean.valueOf(result));
                                callback.success(resultObj.toJSONString());
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                                callback.error();
                            }
                        }
                    });
                    return true;
                } catch (Exception e8) {
                    e8.printStackTrace();
                    break;
                }
            case "openAuctionGoodsPlaceHolder":
                Map<String, String> inputMap2 = JsonUtils.convertToMap(params);
                // Unparseable params give height 0. Otherwise the height value is parsed with
                // StringUtil.parserTypeInt before the placeholder opens.
                this.mApi.openAuctionGoodsPlaceHolder(inputMap2 != null ? StringUtil.parserTypeInt(inputMap2.get("height")) : 0);
                callback.success();
                return true;
            case "closeAuctionGoodsPlaceHolder":
                this.mApi.closeAuctionGoodsPlaceHolder();
                callback.success();
                return true;
            default:
                // Unknown actions are answered with NO_FUNCTION as a success and count as handled.
                callback.success(NO_FUNCTION);
                return true;
        }
        // Reached only by branches that leave the switch with break: the isSupport-style queries,
        // setQuickPhrase, the stream player branches and the caught failures of the cache tasks.
        return false;
    }

    /**
     * Finds the container that hosts this plugin's web view. It returns null when the web view has
     * no parent or when the manager has no container for that parent.
     */
    private AbsContainer getContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93051")) {
            return (AbsContainer) ipChange.ipc$dispatch("93051", new Object[]{this});
        }
        // mWebView must be a TBLiveWebView and its parent a ViewGroup. Otherwise these casts throw
        // ClassCastException, which reaches the caller of execute.
        ViewGroup parent = (ViewGroup) ((TBLiveWebView) this.mWebView).getParent();
        if (parent != null) {
            return TBLiveContainerManager.getInstance().findContainer(parent);
        }
        return null;
    }
}
