/*
 * Connects script calls from a Weex page to the live room, either answering them directly or
 * passing them on to the ILiveApi held in mApi, to the hosting container or to shared singletons
 * such as TBLiveInteractiveComponentManager. Results reach the script in one of two ways: as a
 * return value from the synchronous methods, or through WXSDKManager.callback, keyed by the
 * hosting instance id and a callback id the script supplies. Every method, and every method of the
 * anonymous listeners, first reads a static $ipChange field. When that field is set, the method
 * hands its name, signature string and arguments to ipc$dispatch and returns that result instead
 * of running its own body. Container-scoped calls take the AbsContainer of the hosting
 * TBLiveWeexInstance, or look one up by URL in TBLiveContainerManager. Most methods dereference
 * mWXSDKInstance without a check, so the Weex runtime must attach the module to an instance before
 * any of them is called.
 */
package com.taobao.taolive.room.mediaplatform.container.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.weex.TBLiveWeexContainer;
import com.taobao.taolive.room.ui.weex.TBLiveWeexInstance;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.ABDyeNetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

public class TBLiveWeexModule extends WXModule {
    
    /**
     * Dispatch hook read at the top of every method. When non-null, the call is forwarded as a
     * "name.(descriptor)return" string plus an Object[] whose first element is the receiver.
     * Primitive arguments are boxed (Long.valueOf, Integer.valueOf) and primitive results are
     * unboxed by cast, such as ((Boolean) ...).booleanValue(). Each anonymous listener declares
     * its own field with the same role.
     */
    public static transient volatile IpChange $ipChange;

    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String KEY_ERROR_MSG = "errorMsg";

    /**
     * Set once in the static block from the simple class name. Used as the log tag in
     * goToCommonDetail and interactiveRenderFinish.
     */
    private static final String TAG;

    /**
     * Created once per module instance and never reassigned in this class. Nearly every script
     * method delegates to it, passing along the script's map or the hosting context.
     */
    private ILiveApi mApi = new LiveApiImpl();

    static {
        ReportUtil.addClassCallTime(570892239);
        // The initializer runs when the class is loaded, so TAG is ready before any instance
        // method can log with it.
        TAG = TBLiveWeexModule.class.getSimpleName();
    }

    /**
     * Opens an item detail page with the page type "detail". It does nothing unless the hosting
     * instance's context is an Activity, because ActionUtils.gotoDetail needs an Activity to start
     * from.
     */
    @WXModuleAnno
    public void goToDetail(long itemId, String title) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("goToDetail.(JLjava/lang/String;)V", new Object[]{this, Long.valueOf(itemId), title});
            return;
        }
        // instanceof is false for a null context, so a missing context skips navigation instead of
        // throwing. mWXSDKInstance itself is still assumed to be set.
        Context c = this.mWXSDKInstance.getContext();
        if (c instanceof Activity) {
            ActionUtils.gotoDetail((Activity) c, itemId, title, null, "detail", false, null);
        }
    }

    @WXModuleAnno
    public void goToCommonDetail(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("goToCommonDetail.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }
        Context c = this.mWXSDKInstance.getContext();
        if (c instanceof Activity) {
            String itemId = params.get("itemId");
            String itemUrl = params.get("itemUrl");
            String itemH5TaoKeUrl = params.get("itemH5TaokeUrl");
            String isCpc = params.get("isCpc");
            String anchorId = params.get("anchorId");
            String liveId = params.get("liveId");
            String adgrid = params.get("adgrid");
            String refpid = params.get("refpid");
            String isBulk = params.get("isBulk");
            String detailItem = params.get("detail");
            LiveItem newItem = null;
            // Only the "detail" entry is used to build the page. It is parsed by fastjson into a
            // LiveItem and handed to ActionUtils.goToCommonDetail. Malformed JSON or a navigation
            // failure is caught and logged through the TLog adapter, so the script sees no error.
            try {
                newItem = (LiveItem) JSONObject.parseObject(detailItem, LiveItem.class);
                ActionUtils.goToCommonDetail((Activity) c, newItem, "detail");
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, e);
            }
        }
    }

    /**
     * Tears down the TBLiveWeexContainer that owns this Weex instance, closing the page the script
     * runs in. Nothing happens when the instance is a plain WXSDKInstance or has no container.
     */
    @WXModuleAnno
    public void closeAction() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("closeAction.()V", new Object[]{this});
        } else if (this.mWXSDKInstance instanceof TBLiveWeexInstance) {
            TBLiveWeexContainer container = ((TBLiveWeexInstance) this.mWXSDKInstance).getTBLiveWeexContainer();
            if (container != null) {
                container.destroy();
            }
        }
    }

    /**
     * Reads the live detail JSON string from mApi. A non-empty string is converted to a map and
     * sent to the callback; an empty or null result sends null. Each branch also records a
     * tracking event with "hasData=true" or "hasData=false", so the two outcomes can be counted
     * apart.
     */
    @WXModuleAnno
    public void getLiveDetailData(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getLiveDetailData.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
            return;
        }
        String liveDetailData = this.mApi.getLiveDetailData();
        if (!TextUtils.isEmpty(liveDetailData)) {
            WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(liveDetailData));
            TrackUtils.trackBtnWithExtras("getLiveDetailData", "hasData=true");
            return;
        }
        WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
        TrackUtils.trackBtnWithExtras("getLiveDetailData", "hasData=false");
    }

    /**
     * Returns the same live detail string as getLiveDetailData directly, as raw JSON text. It
     * skips the map conversion and the tracking event, and runs without being forced onto the UI
     * thread so the script can read the value in line.
     */
    @JSMethod(uiThread = false)
    public String getLiveDetailDataSync() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mApi.getLiveDetailData() : (String) ipChange.ipc$dispatch("getLiveDetailDataSync.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Same shape as getLiveDetailData without tracking: a non-empty fans level JSON string becomes
     * a map for the callback, otherwise the callback receives null.
     */
    @WXModuleAnno
    public void getFansLevelInfo(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String fansLevelInfo = this.mApi.getFansLevelInfo();
            if (!TextUtils.isEmpty(fansLevelInfo)) {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(fansLevelInfo));
            } else {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
            }
        } else {
            ipChange.ipc$dispatch("getFansLevelInfo.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    /**
     * Passes the script's map straight to mApi. It is neither checked nor copied here, so null
     * reaches mApi unchanged.
     */
    @JSMethod(uiThread = true)
    public void setFansLevelInfo(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.setFansLevelInfo(args);
        } else {
            ipChange.ipc$dispatch("setFansLevelInfo.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    /**
     * Synchronous getter returning mApi's login info string unchanged. Because uiThread is false,
     * it is not forced onto the UI thread.
     */
    @JSMethod(uiThread = false)
    public String getUserLoginInfo() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mApi.getUserLoginInfo() : (String) ipChange.ipc$dispatch("getUserLoginInfo.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Synchronous passthrough of mApi's string, with the same threading as getUserLoginInfo.
     */
    @JSMethod(uiThread = false)
    public String getAlimamaData() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mApi.getAlimamaData() : (String) ipChange.ipc$dispatch("getAlimamaData.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Synchronous passthrough of the benefit trigger info string from mApi.
     */
    @JSMethod(uiThread = false)
    public String getBenefitTriggerInfo() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mApi.getBenefitTriggerInfo() : (String) ipChange.ipc$dispatch("getBenefitTriggerInfo.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Answers with the strings "true" or "false" rather than a boolean. It reads the orientation
     * the Activity requested, not the current configuration, so only a requested value of 0
     * (Android's SCREEN_ORIENTATION_LANDSCAPE) yields "true".
     */
    @JSMethod(uiThread = false)
    public String isLandscape() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("isLandscape.()Ljava/lang/String;", new Object[]{this});
        }
        // A context that is not an Activity has no requested orientation to read, so the method
        // falls back to "false".
        Context context = this.mWXSDKInstance.getContext();
        if (context == null || !(context instanceof Activity)) {
            return "false";
        }
        if (((Activity) context).getRequestedOrientation() == 0) {
            return "true";
        }
        return "false";
    }

    /**
     * Resolves the container of the hosting instance. It returns null when the instance is not a
     * TBLiveWeexInstance. Callers such as openWebViewLayer and hideWebViewLayer pass the result to
     * mApi without checking it, while registerEvent and getContainerBizData check for null
     * themselves.
     */
    private AbsContainer getContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AbsContainer) ipChange.ipc$dispatch("getContainer.()Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;", new Object[]{this});
        } else if (this.mWXSDKInstance instanceof TBLiveWeexInstance) {
            TBLiveWeexInstance ins = (TBLiveWeexInstance) this.mWXSDKInstance;
            return ins.getWeexContainer();
        } else {
            return null;
        }
    }

    /**
     * Looks a container up by URL in the TBLiveContainerManager singleton, independent of the
     * hosting instance. This lets closeWebViewLayer close a layer the calling page does not own.
     */
    private AbsContainer getContainer(String url) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? TBLiveContainerManager.getInstance().findContainer(url) : (AbsContainer) ipChange.ipc$dispatch("getContainer.(Ljava/lang/String;)Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;", new Object[]{this, url});
    }

    /**
     * Asks the LiveDetailMessInfo singleton for the room's mess info and answers the callback from
     * whichever listener method fires. Only a successful LiveDetailMessinfoResponse whose data
     * carries an activity yields a map; every other outcome sends null, so the script can treat
     * null as "no activity data".
     */
    @JSMethod(uiThread = true)
    public void getActivityBizData(final String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LiveDetailMessInfo.getInstance().getMessInfo(new INetworkListener() {
                
                public static transient volatile IpChange $ipChange = null;

                @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                public void onSuccess(int requestType, NetResponse response, NetBaseOutDo data, Object action) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // A success carrying any other NetBaseOutDo type, or null, fails this
                        // check and falls through to the null callback below.
                        if (data instanceof LiveDetailMessinfoResponse) {
                            LiveDetailMessinfoResponseData bizData = ((LiveDetailMessinfoResponse) data).getData();
                            if (bizData.activity != null) {
                                // The activity's bizData string, not the whole response, is
                                // converted to a map. The script therefore sees only the
                                // activity's own business fields.
                                WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(bizData.activity.bizData));
                                return;
                            }
                        }
                        WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
                        return;
                    }
                    ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(requestType), response, data, action});
                }

                @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                public void onError(int requestType, NetResponse response, Object action) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Business errors answer null, like a success without activity data, so
                        // the script cannot tell the two apart.
                        WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
                        return;
                    }
                    ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(requestType), response, action});
                }

                @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                public void onSystemError(int requestType, NetResponse response, Object action) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // System errors are handled exactly like onError, keeping one null answer
                        // for every failure path.
                        WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
                        return;
                    }
                    ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(requestType), response, action});
                }
            });
        } else {
            ipChange.ipc$dispatch("getActivityBizData.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    /**
     * Converts mApi's video URL JSON string to a map for the callback, or sends null when it is
     * empty. A bare URL that is not JSON text is handed to JsonUtils.jsonToMap as it is.
     */
    @JSMethod(uiThread = true)
    public void getMediaPlayerVideoUrl(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String mediaPlayerVideoUrl = this.mApi.getMediaPlayerVideoUrl();
            if (!TextUtils.isEmpty(mediaPlayerVideoUrl)) {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(mediaPlayerVideoUrl));
            } else {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
            }
        } else {
            ipChange.ipc$dispatch("getMediaPlayerVideoUrl.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    /**
     * Opens a web view layer for the hosting container with the script's arguments. A null
     * container, for example when hosted outside TBLiveWeexInstance, is passed on to mApi.
     */
    @JSMethod(uiThread = true)
    public void openWebViewLayer(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.openWebViewLayer(getContainer(), args);
        } else {
            ipChange.ipc$dispatch("openWebViewLayer.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    /**
     * Chooses which container to close. With no arguments, or an empty map, it closes the hosting
     * container. A non-empty "url" closes the container registered under that URL. Arguments
     * without a usable url close nothing. For example, {} closes the caller's own layer, while
     * {"url":""} closes nothing.
     */
    @JSMethod(uiThread = true)
    public void closeWebViewLayer(Map<String, String> args) {
        AbsContainer container;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (args == null || args.size() <= 0) {
                container = getContainer();
            } else {
                String url = args.get("url");
                // A present but blank url does not fall back to the hosting container; container
                // stays null and the method returns without calling mApi.
                if (url == null || url.equals("")) {
                    container = null;
                } else {
                    container = getContainer(url);
                }
            }
            // Only a resolved container reaches mApi.closeWebViewLayer, so an unknown URL is
            // ignored quietly.
            if (container != null) {
                this.mApi.closeWebViewLayer(container);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("closeWebViewLayer.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    @JSMethod(uiThread = true)
    public void hideWebViewLayer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Hides, rather than destroys, the hosting container's layer; the container may be
            // null, as in openWebViewLayer.
            this.mApi.hideWebViewLayer(getContainer());
        } else {
            ipChange.ipc$dispatch("hideWebViewLayer.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void bringToFront() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Raises the hosting container above its siblings through mApi; no result goes back to
            // the script.
            this.mApi.bringToFront(getContainer());
        } else {
            ipChange.ipc$dispatch("bringToFront.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void setPenetrateAlpha(Map<String, String> arg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Forwards the script's alpha settings for the hosting container to mApi without
            // reading any keys here.
            this.mApi.setPenetrateAlpha(getContainer(), arg);
        } else {
            ipChange.ipc$dispatch("setPenetrateAlpha.(Ljava/util/Map;)V", new Object[]{this, arg});
        }
    }

    @JSMethod(uiThread = true)
    public void updateDrawingCache() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateDrawingCache.()V", new Object[]{this});
        }
    }

    /**
     * Unlike most callback methods here it is not forced onto the UI thread. It passes the hosting
     * context to mApi and converts a non-empty JSON result to a map, otherwise sending null.
     */
    @JSMethod(uiThread = false)
    public void getVirtualBarHeight(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String virtualBarHeight = this.mApi.getVirtualBarHeight(this.mWXSDKInstance.getContext());
            if (!TextUtils.isEmpty(virtualBarHeight)) {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(virtualBarHeight));
            } else {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
            }
        } else {
            ipChange.ipc$dispatch("getVirtualBarHeight.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    @JSMethod(uiThread = true)
    public void navToURL(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The hosting context is passed as is, so mApi decides how to open the URL when the
            // context is not an Activity.
            Context context = this.mWXSDKInstance.getContext();
            this.mApi.navToURL(context, args);
            return;
        }
        ipChange.ipc$dispatch("navToURL.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    @JSMethod(uiThread = true)
    public void renderSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Tells mApi that the hosting container's page finished rendering; the container may
            // be null.
            this.mApi.renderSuccess(getContainer());
        } else {
            ipChange.ipc$dispatch("renderSuccess.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void switchToLandscape() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Orientation switches go through mApi alone. The script can check the result
            // afterwards with isLandscape or getScreenOrientation.
            this.mApi.switchToLandscape();
        } else {
            ipChange.ipc$dispatch("switchToLandscape.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void switchToPortrait() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.switchToPortrait();
        } else {
            ipChange.ipc$dispatch("switchToPortrait.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void getScreenOrientation(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Uses the same non-empty-or-null pattern as getVirtualBarHeight, but runs on the UI
            // thread.
            String screenOrientation = this.mApi.getScreenOrientation(this.mWXSDKInstance.getContext());
            if (!TextUtils.isEmpty(screenOrientation)) {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(screenOrientation));
            } else {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
            }
        } else {
            ipChange.ipc$dispatch("getScreenOrientation.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    @JSMethod(uiThread = true)
    public void switchRoom(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The room switch receives the hosting context together with the script's arguments.
            this.mApi.switchRoom(this.mWXSDKInstance.getContext(), args);
        } else {
            ipChange.ipc$dispatch("switchRoom.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void closeRoom() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Closes the room through mApi. Unlike closeAction, it does not destroy the Weex
            // container directly.
            this.mApi.closeRoom();
        } else {
            ipChange.ipc$dispatch("closeRoom.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void startVideo(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Video control calls from here through muteVideo forward to mApi and return nothing
            // to the script.
            this.mApi.startVideo(params);
        } else {
            ipChange.ipc$dispatch("startVideo.(Ljava/util/Map;)V", new Object[]{this, params});
        }
    }

    @JSMethod(uiThread = true)
    public void pauseVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.pauseVideo();
        } else {
            ipChange.ipc$dispatch("pauseVideo.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void resumeVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.resumeVideo();
        } else {
            ipChange.ipc$dispatch("resumeVideo.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void muteVideo(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.muteVideo(args);
        } else {
            ipChange.ipc$dispatch("muteVideo.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void showWidget(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Shows a widget described by the script's map; hideWidget below takes the same kind
            // of map.
            this.mApi.showWidget(args);
        } else {
            ipChange.ipc$dispatch("showWidget.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void hideWidget(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.hideWidget(args);
        } else {
            ipChange.ipc$dispatch("hideWidget.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void invokeEditor(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The editor opened here is closed again through closeEditor, which takes no
            // arguments.
            this.mApi.invokeEditor(args);
        } else {
            ipChange.ipc$dispatch("invokeEditor.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void closeEditor() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.closeEditor();
        } else {
            ipChange.ipc$dispatch("closeEditor.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void updateFavorImage(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Forwards the favor image settings to mApi as given.
            this.mApi.updateFavorImage(args);
        } else {
            ipChange.ipc$dispatch("updateFavorImage.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void sendMessage(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Sends the script's message map through mApi; delivery is not reported back.
            this.mApi.sendMessage(params);
        } else {
            ipChange.ipc$dispatch("sendMessage.(Ljava/util/Map;)V", new Object[]{this, params});
        }
    }

    @JSMethod(uiThread = true)
    public void getAppInfo(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Uses the same non-empty-or-null pattern with the hosting context, reporting the app
            // info JSON as a map.
            String appInfo = this.mApi.getAppInfo(this.mWXSDKInstance.getContext());
            if (!TextUtils.isEmpty(appInfo)) {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(appInfo));
            } else {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
            }
        } else {
            ipChange.ipc$dispatch("getAppInfo.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    @JSMethod(uiThread = true)
    public void commitAlarm(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Forwards alarm data to mApi for reporting; nothing is returned.
            this.mApi.commitAlarm(params);
        } else {
            ipChange.ipc$dispatch("commitAlarm.(Ljava/util/Map;)V", new Object[]{this, params});
        }
    }

    @JSMethod(uiThread = true)
    public void addCart(Map<String, String> user_data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The commerce actions from here to follow pass the hosting context and the script's
            // map to mApi, so mApi can navigate or show UI from that context.
            this.mApi.addCart(this.mWXSDKInstance.getContext(), user_data);
        } else {
            ipChange.ipc$dispatch("addCart.(Ljava/util/Map;)V", new Object[]{this, user_data});
        }
    }

    @JSMethod(uiThread = true)
    public void gotoDetail(Map<String, String> user_data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.gotoDetail(this.mWXSDKInstance.getContext(), user_data);
        } else {
            ipChange.ipc$dispatch("gotoDetail.(Ljava/util/Map;)V", new Object[]{this, user_data});
        }
    }

    @JSMethod(uiThread = true)
    public void gotoShop(Map<String, String> user_data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.gotoShop(this.mWXSDKInstance.getContext(), user_data);
        } else {
            ipChange.ipc$dispatch("gotoShop.(Ljava/util/Map;)V", new Object[]{this, user_data});
        }
    }

    @JSMethod(uiThread = true)
    public void follow(Map<String, String> user_data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.follow(this.mWXSDKInstance.getContext(), user_data);
        } else {
            ipChange.ipc$dispatch("follow.(Ljava/util/Map;)V", new Object[]{this, user_data});
        }
    }

    @JSMethod(uiThread = true)
    public void enableUpDownSwitch(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Enables or disables vertical room switching from the script's arguments, as read by
            // mApi.
            this.mApi.enableUpDownSwitch(args);
        } else {
            ipChange.ipc$dispatch("enableUpDownSwitch.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    /**
     * Asks mApi for the follow status and answers asynchronously. Success sends {"result": true or
     * false}. Errors, and any exception while building the answer, send null, so null always means
     * the status is unknown.
     */
    @JSMethod(uiThread = true)
    public void isFollow(Map<String, String> user_data, final String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.isFollow(user_data, new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() {
                
                public static transient volatile IpChange $ipChange = null;

                @Override // com.taobao.taolive.room.business.account.TBLiveFollowBusiness.TBLiveFollowBusinessCallback
                public void onSuccess(int requestType, NetResponse response, boolean isFollow) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The JSONObject is serialized and parsed back through
                        // JsonUtils.jsonToMap, so the callback receives the same kind of map as
                        // the other callbacks.
                        JSONObject result = new JSONObject();
                        try {
                            result.put("result", Boolean.valueOf(isFollow));
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(result.toJSONString()));
                        } catch (Exception e) {
                            // Exceptions are printed and replaced by a null answer, so the
                            // script's callback still fires once for this success.
                            e.printStackTrace();
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
                        }
                    } else {
                        ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Z)V", new Object[]{this, Integer.valueOf(requestType), response, Boolean.valueOf(isFollow)});
                    }
                }

                @Override // com.taobao.taolive.room.business.account.TBLiveFollowBusiness.TBLiveFollowBusinessCallback
                public void onError(int requestType, NetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Network failure gives null rather than false, so the script can tell
                        // "not following" from "unknown".
                        WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
                    } else {
                        ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;)V", new Object[]{this, Integer.valueOf(requestType), response});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("isFollow.(Ljava/util/Map;Ljava/lang/String;)V", new Object[]{this, user_data, weexCallback});
        }
    }

    @JSMethod(uiThread = true)
    public void openFansRightsLayer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Opens the fans rights layer through mApi; it is closed through closeFansRightsLayer
            // below.
            this.mApi.openFansRightsLayer();
        } else {
            ipChange.ipc$dispatch("openFansRightsLayer.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void closeFansRightsLayer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.closeFansRightsLayer();
        } else {
            ipChange.ipc$dispatch("closeFansRightsLayer.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void showSharePanel(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Share panel settings go to mApi unchanged.
            this.mApi.showSharePanel(args);
        } else {
            ipChange.ipc$dispatch("showSharePanel.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void showGoodsPackage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Shows the goods package through mApi; showGoodsList below shows the list instead.
            this.mApi.showGoodsPackage();
        } else {
            ipChange.ipc$dispatch("showGoodsPackage.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void showGoodsList() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.showGoodsList();
        } else {
            ipChange.ipc$dispatch("showGoodsList.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void addFavor() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Adds a favor (like) through mApi with no arguments from the script.
            this.mApi.addFavor();
        } else {
            ipChange.ipc$dispatch("addFavor.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void playAudio(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Audio playback arguments go straight to mApi.
            this.mApi.playAudio(args);
        } else {
            ipChange.ipc$dispatch("playAudio.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void updateLifeNumber(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Count updates, here and in updateUnlimitNumber, pass the script's map to mApi
            // without validation.
            this.mApi.updateLifeNumber(args);
        } else {
            ipChange.ipc$dispatch("updateLifeNumber.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void updateUnlimitNumber(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.updateUnlimitNumber(args);
        } else {
            ipChange.ipc$dispatch("updateUnlimitNumber.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    /**
     * Subscribes the hosting container to a named event. It needs a container, a non-null map and
     * a non-null "eventName"; otherwise it returns silently. An empty name still passes, because
     * only null is checked.
     */
    @JSMethod(uiThread = true)
    public void registerEvent(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AbsContainer container = getContainer();
            if (container != null && args != null && args.get("eventName") != null) {
                container.registerEvent(args.get("eventName"));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("registerEvent.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    /**
     * Mirror of registerEvent with the same checks, so a name registered earlier can be removed by
     * sending the same map.
     */
    @JSMethod(uiThread = true)
    public void unRegisterEvent(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AbsContainer container = getContainer();
            if (container != null && args != null && args.get("eventName") != null) {
                container.unRegisterEvent(args.get("eventName"));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("unRegisterEvent.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    @JSMethod(uiThread = true)
    public void openPresentListView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Opens the present list view through mApi.
            this.mApi.openPresentListView();
        } else {
            ipChange.ipc$dispatch("openPresentListView.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void openCommentInputBox(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Comment input box settings go straight to mApi.
            this.mApi.openCommentInputBox(params);
        } else {
            ipChange.ipc$dispatch("openCommentInputBox.(Ljava/util/Map;)V", new Object[]{this, params});
        }
    }

    @JSMethod(uiThread = true)
    public void postEvent(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Hands the script's event map to mApi, unlike disableSmallWindow, which posts its own
            // fixed event to TBLiveEventCenter.
            this.mApi.postEvent(args);
        } else {
            ipChange.ipc$dispatch("postEvent.(Ljava/util/Map;)V", new Object[]{this, args});
        }
    }

    @JSMethod(uiThread = true)
    public void getWebViewFrame() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Calls mApi.getWebViewFrame and sends nothing back to the script from here.
            this.mApi.getWebViewFrame();
        } else {
            ipChange.ipc$dispatch("getWebViewFrame.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void setWebViewFrame(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Frame settings go straight to mApi.
            this.mApi.setWebViewFrame(params);
        } else {
            ipChange.ipc$dispatch("setWebViewFrame.(Ljava/util/Map;)V", new Object[]{this, params});
        }
    }

    @JSMethod(uiThread = true)
    public void addGoodsShowCase(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Showcase data for goods goes straight to mApi.
            this.mApi.addGoodsShowCase(params);
        } else {
            ipChange.ipc$dispatch("addGoodsShowCase.(Ljava/util/Map;)V", new Object[]{this, params});
        }
    }

    /**
     * Reports the biz data string attached to the hosting container. Without a container, or with
     * empty data, the callback receives null, so the script gets one answer in either case.
     */
    @JSMethod(uiThread = true)
    public void getContainerBizData(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AbsContainer container = getContainer();
            if (container != null) {
                String mediaPlatFormInfo = container.getBizData();
                if (!TextUtils.isEmpty(mediaPlatFormInfo)) {
                    WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(mediaPlatFormInfo));
                    return;
                }
            }
            WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
            return;
        }
        ipChange.ipc$dispatch("getContainerBizData.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
    }

    /**
     * Subscribes the hosting container to a message type read from "msgType" through
     * StringUtil.parserTypeInt. Null params skip the container lookup entirely, so nothing happens
     * and no container method runs.
     */
    @JSMethod(uiThread = true)
    public void subscribePowerMessage(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AbsContainer container = null;
            if (params != null) {
                container = getContainer();
            }
            if (container != null) {
                // The raw string from params is parsed here, so a missing "msgType" reaches
                // parserTypeInt as null.
                container.subscribePowerMessage(StringUtil.parserTypeInt(params.get("msgType")));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("subscribePowerMessage.(Ljava/util/Map;)V", new Object[]{this, params});
    }

    /**
     * Mirror of subscribePowerMessage with the same null handling; send the same "msgType" to undo
     * a subscription.
     */
    @JSMethod(uiThread = true)
    public void unSubscribePowerMessage(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AbsContainer container = null;
            if (params != null) {
                container = getContainer();
            }
            if (container != null) {
                container.unSubscribePowerMessage(StringUtil.parserTypeInt(params.get("msgType")));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("unSubscribePowerMessage.(Ljava/util/Map;)V", new Object[]{this, params});
    }

    /**
     * Synchronous: mApi produces the frame as a JSON string from the arguments and the hosting
     * context, and JsonUtils.jsonToMap turns it into the returned map.
     */
    @JSMethod(uiThread = false)
    public Map<String, Object> getWidgetFrame(Map<String, String> arg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("getWidgetFrame.(Ljava/util/Map;)Ljava/util/Map;", new Object[]{this, arg});
        }
        Context context = this.mWXSDKInstance.getContext();
        return JsonUtils.jsonToMap(this.mApi.getWidgetFrame(arg, context));
    }

    @JSMethod(uiThread = true)
    public void seekTo(Map<String, String> seekToParams) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Seek parameters are read by mApi, not here.
            this.mApi.seekTo(seekToParams);
        } else {
            ipChange.ipc$dispatch("seekTo.(Ljava/util/Map;)V", new Object[]{this, seekToParams});
        }
    }

    @JSMethod(uiThread = true)
    public void closeGoodsListWeexView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Closes the goods list Weex view through mApi.
            this.mApi.closeGoodsListWeexView();
        } else {
            ipChange.ipc$dispatch("closeGoodsListWeexView.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = true)
    public void getTimeShiftStatus(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Uses the same non-empty-or-null pattern for the time shift status JSON.
            String timeShiftStatusResponse = this.mApi.getTimeShiftStatus();
            if (!TextUtils.isEmpty(timeShiftStatusResponse)) {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(timeShiftStatusResponse));
            } else {
                WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, (Object) null);
            }
        } else {
            ipChange.ipc$dispatch("getTimeShiftStatus.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    @JSMethod(uiThread = true)
    public void enableLeftRightSwitch(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Counterpart of enableUpDownSwitch for horizontal switching.
            this.mApi.enableLeftRightSwitch(params);
        } else {
            ipChange.ipc$dispatch("enableLeftRightSwitch.(Ljava/util/Map;)V", new Object[]{this, params});
        }
    }

    /**
     * Unlike most callback methods here, it converts the cutout JSON without an empty check and
     * always invokes the callback with whatever JsonUtils.jsonToMap returns.
     */
    @JSMethod(uiThread = false)
    public void displayCutout(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(this.mApi.displayCutout(this.mWXSDKInstance.getContext())));
        } else {
            ipChange.ipc$dispatch("displayCutout.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    @JSMethod(uiThread = false)
    public String getMediaplatformList() {
        IpChange ipChange = $ipChange;
        // Synchronous string listing media platforms from mApi.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mApi.getMediaplatformList() : (String) ipChange.ipc$dispatch("getMediaplatformList.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Answers "true" or "false" as text. With null arguments it answers "true" without asking
     * mApi. Otherwise the "function" entry, null if absent, is passed to mApi.isSupportFunction.
     */
    @JSMethod(uiThread = false)
    public String isSupportFunction(Map<String, String> arg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("isSupportFunction.(Ljava/util/Map;)Ljava/lang/String;", new Object[]{this, arg});
        } else if (arg != null) {
            return String.valueOf(this.mApi.isSupportFunction(arg.get("function")));
        } else {
            return "true";
        }
    }

    @JSMethod(uiThread = false)
    public String isSupportLiveShop() {
        IpChange ipChange = $ipChange;
        // The booleans from here to isPBMSG are returned as the strings "true" or "false" via
        // String.valueOf, matching isLandscape.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? String.valueOf(this.mApi.isSupportLiveShop()) : (String) ipChange.ipc$dispatch("isSupportLiveShop.()Ljava/lang/String;", new Object[]{this});
    }

    @JSMethod(uiThread = false)
    public String isHideTLiveBrand() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? String.valueOf(this.mApi.isHideTLiveBrand()) : (String) ipChange.ipc$dispatch("isHideTLiveBrand.()Ljava/lang/String;", new Object[]{this});
    }

    @JSMethod(uiThread = false)
    public void openLiveShopLayer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Opens the live shop layer through mApi. It is not forced onto the UI thread, unlike
            // the other layer openers.
            this.mApi.openLiveShopLayer();
        } else {
            ipChange.ipc$dispatch("openLiveShopLayer.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = false)
    public String isPBMSG() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? String.valueOf(this.mApi.isPBMSG()) : (String) ipChange.ipc$dispatch("isPBMSG.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Describes how the room was opened, from the Activity intent's data URI. It returns null when
     * there is no instance, no Activity, no intent or no data URI. Values are nested JSON text, so
     * the script must parse "params" and then its "queryParams".
     */
    @JSMethod(uiThread = false)
    public Map getLiveRoomInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("getLiveRoomInfo.()Ljava/util/Map;", new Object[]{this});
        } else if (this.mWXSDKInstance == null || !(this.mWXSDKInstance.getContext() instanceof Activity)) {
            return null;
        } else {
            Intent intent = ((Activity) this.mWXSDKInstance.getContext()).getIntent();
            if (intent == null) {
                return null;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                return null;
            }
            Map<String, String> queryParams = new HashMap<>();
            // Each query parameter name is stored with getQueryParameter, which gives the first
            // value for that name. For example, "?id=1&id=2&x=3" yields {"id":"1","x":"3"}.
            for (String param : uri.getQueryParameterNames()) {
                queryParams.put(param, uri.getQueryParameter(param));
            }
            Map<String, String> params = new HashMap<>();
            // The query map is serialized into a string before being placed in params, so it is
            // encoded twice by the time it reaches result.
            params.put("queryParams", JSON.toJSONString(queryParams));
            params.put("originURL", uri.toString());
            Map<String, String> result = new HashMap<>();
            result.put("params", JSON.toJSONString(params));
            return result;
        }
    }

    /**
     * Builds and sends a network request described by the script's map, answering the success or
     * error callback ids. Missing "api" or "v" become the text "null", because String.valueOf is
     * applied without a check.
     */
    @JSMethod(uiThread = false)
    public void requestMtop(Map<String, Object> params, final String success, final String error) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            NetRequest request = new NetRequest();
            request.setApiName(String.valueOf(params.get("api")));
            request.setVersion(String.valueOf(params.get("v")));
            Object paramsForData = params.get("data");
            // "data" is optional; when it is absent, no data is set on the request.
            if (paramsForData != null) {
                request.setData(String.valueOf(paramsForData));
            }
            Object needEcode = params.get("ecode");
            // Missing "ecode" counts as 0. Encoding is needed unless the value's text equals "0",
            // ignoring case: 1 or "1" gives true, while 0 or "0" gives false.
            request.setNeedEcode(!"0".equalsIgnoreCase(String.valueOf(needEcode == null ? 0 : needEcode)));
            // Only a "type" whose text is "POST", in any case, marks the request as post; a
            // missing type or "get" leaves it unmarked.
            request.setPost("POST".equalsIgnoreCase(String.valueOf(params.get("type"))));
            // An explicit "sessionOption" wins even when its value is null, which becomes "null".
            // Only an absent key gets the default "AutoLoginAndManualLogin".
            if (params.containsKey("sessionOption")) {
                request.setSessionOption(String.valueOf(params.get("sessionOption")));
            } else {
                request.setSessionOption("AutoLoginAndManualLogin");
            }
            ABDyeNetworkListener listener = new ABDyeNetworkListener(new INetworkListener() {
                
                public static transient volatile IpChange $ipChange = null;

                @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                public void onSuccess(int requestTag, NetResponse response, NetBaseOutDo retData, Object reqContext) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The raw response body is parsed again here, not taken from retData. Only
                        // a JSON object reaches the success callback; an array or scalar body, or
                        // a detached instance, gets no answer at all.
                        Object result = JSON.parse(response.getBytedata());
                        if ((result instanceof JSONObject) && TBLiveWeexModule.this.mWXSDKInstance != null) {
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), success, (Map) result);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(requestTag), response, retData, reqContext});
                }

                @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                public void onError(int taoke, NetResponse response, Object reqContext) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        JSONObject json = new JSONObject();
                        // Error replies carry the response's retCode and retMsg under "errorCode"
                        // and "errorMsg", sent to the error callback id.
                        json.put("errorCode", response.getRetCode());
                        json.put("errorMsg", response.getRetMsg());
                        if (TBLiveWeexModule.this.mWXSDKInstance != null) {
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), error, json);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(taoke), response, reqContext});
                }

                @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                public void onSystemError(int taoke, NetResponse response, Object reqContext) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        JSONObject json = new JSONObject();
                        // System errors report the same two fields as onError, so the script
                        // handles both failures alike.
                        json.put("errorCode", response.getRetCode());
                        json.put("errorMsg", response.getRetMsg());
                        if (TBLiveWeexModule.this.mWXSDKInstance != null) {
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), error, json);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(taoke), response, reqContext});
                }
            }, this.mWXSDKInstance.getContext());
            // The listener is wrapped in ABDyeNetworkListener with the hosting context before
            // BaseDetailBusiness starts the request. The tag 1 passed here comes back as
            // requestTag in the listener.
            BaseDetailBusiness business = new BaseDetailBusiness(listener);
            business.startRequestbyMtopRequest(1, request, null);
            return;
        }
        ipChange.ipc$dispatch("requestMtop.(Ljava/util/Map;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, params, success, error});
    }

    /**
     * Fetches the component list through mApi. Success, error and system error all send the parsed
     * response body as a map to the same callback, so the script has to read the body to tell them
     * apart.
     */
    @JSMethod(uiThread = false)
    public void getComponentList(final String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.getComponentList(new INetworkListener() {
                
                public static transient volatile IpChange $ipChange = null;

                @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                public void onSuccess(int requestTag, NetResponse response, NetBaseOutDo retData, Object reqContext) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            // If parsing or the cast to Map throws, for example on an array body,
                            // the exception is dropped and this outcome sends no callback.
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, (Map) JSON.parse(response.getBytedata()));
                        } catch (Exception e) {
                        }
                    } else {
                        ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(requestTag), response, retData, reqContext});
                    }
                }

                @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                public void onError(int taoke, NetResponse response, Object reqContext) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, (Map) JSON.parse(response.getBytedata()));
                        } catch (Exception e) {
                        }
                    } else {
                        ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(taoke), response, reqContext});
                    }
                }

                @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                public void onSystemError(int taoke, NetResponse response, Object reqContext) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, (Map) JSON.parse(response.getBytedata()));
                        } catch (Exception e) {
                        }
                    } else {
                        ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(taoke), response, reqContext});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("getComponentList.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    @JSMethod(uiThread = false)
    public void disableSmallWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Posts a fixed event name on TBLiveEventCenter with no payload; listeners for that
            // name decide what disabling means.
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_disable_smallwindow");
        } else {
            ipChange.ipc$dispatch("disableSmallWindow.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = false)
    public String getEntryOriginUrl() {
        IpChange ipChange = $ipChange;
        // Returns "" when mApi or the Weex instance is missing; otherwise mApi derives the entry
        // URL from the hosting context.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (this.mApi == null || this.mWXSDKInstance == null) ? "" : this.mApi.getEntryOriginUrl(this.mWXSDKInstance.getContext()) : (String) ipChange.ipc$dispatch("getEntryOriginUrl.()Ljava/lang/String;", new Object[]{this});
    }

    @JSMethod(uiThread = false)
    public String isSupportCertification() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("isSupportCertification.()Ljava/lang/String;", new Object[]{this});
        } else if (this.mApi == null || this.mWXSDKInstance == null) {
            return "false";
        } else {
            return String.valueOf(this.mApi.isSupportCertification());
        }
    }

    @JSMethod(uiThread = false)
    public void getWatermarkHeight(String weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Always calls back with the converted watermark JSON, with no empty check, like
            // displayCutout.
            WXSDKManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), weexCallback, JsonUtils.jsonToMap(this.mApi.getWatermarkHeight(this.mWXSDKInstance.getContext())));
        } else {
            ipChange.ipc$dispatch("getWatermarkHeight.(Ljava/lang/String;)V", new Object[]{this, weexCallback});
        }
    }

    @JSMethod(uiThread = false)
    public boolean hasH5Container() {
        IpChange ipChange = $ipChange;
        // Reads the flag from TBLiveGlobals instead of mApi and returns a real boolean.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? TBLiveGlobals.useH5Container() : ((Boolean) ipChange.ipc$dispatch("hasH5Container.()Z", new Object[]{this})).booleanValue();
    }

    @JSMethod(uiThread = false)
    public boolean showNativeNotice() {
        IpChange ipChange = $ipChange;
        // Boolean from mApi, returned as is rather than as text.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mApi.showNativeNotice() : ((Boolean) ipChange.ipc$dispatch("showNativeNotice.()Z", new Object[]{this})).booleanValue();
    }

    @JSMethod(uiThread = false)
    public long getCurrentPosition() {
        IpChange ipChange = $ipChange;
        // Playback position as a long from mApi; dispatched results are unboxed through Number.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mApi.getCurrentPosition() : ((Number) ipChange.ipc$dispatch("getCurrentPosition.()J", new Object[]{this})).longValue();
    }

    /**
     * Starts stream playback from "status", parsed as an int, and "buffer". For example,
     * {"status":"1","buffer":"x"} calls streamPlay(1, "x"). A missing or non-numeric status, or a
     * null map, throws inside the try; the exception is printed and reported to StabilityManager
     * under "streamPlay:".
     */
    @JSMethod(uiThread = false)
    public void streamPlay(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                String playerType = map.get("status");
                String buffer = map.get("buffer");
                this.mApi.streamPlay(Integer.parseInt(playerType), buffer);
            } catch (Exception e) {
                e.printStackTrace();
                StabilityManager.getInstance().trackError("streamPlay:", e.toString());
            }
        } else {
            ipChange.ipc$dispatch("streamPlay.(Ljava/util/Map;)V", new Object[]{this, map});
        }
    }

    @JSMethod(uiThread = false)
    public void streamPlayerPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stream player controls from here to streamPlayerStop forward to mApi and return
            // nothing.
            this.mApi.streamPlayerPause();
        } else {
            ipChange.ipc$dispatch("streamPlayerPause.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = false)
    public void streamPlayerPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.streamPlayerPlay();
        } else {
            ipChange.ipc$dispatch("streamPlayerPlay.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = false)
    public void streamPlayerStop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApi.streamPlayerStop();
        } else {
            ipChange.ipc$dispatch("streamPlayerStop.()V", new Object[]{this});
        }
    }

    @JSMethod(uiThread = false)
    public Map getStreamPlayerAvailable() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("getStreamPlayerAvailable.()Ljava/util/Map;", new Object[]{this});
        }
        // The boolean is encoded as "1" or "0" under "enable", a different convention from the
        // "true"/"false" text the other getters use.
        String enable = this.mApi.getStreamPlayerAvailable() ? "1" : "0";
        Map<String, String> result = new HashMap<>();
        result.put("enable", enable);
        return result;
    }

    @JSMethod(uiThread = false)
    public void interactivePanelUpdate(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Panel update data goes straight to mApi.
            this.mApi.interactivePanelUpdate(map);
        } else {
            ipChange.ipc$dispatch("interactivePanelUpdate.(Ljava/util/Map;)V", new Object[]{this, map});
        }
    }

    @JSMethod(uiThread = false)
    public void interactiveRenderFinish(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The whole parameter map is logged as JSON at debug level before it is forwarded.
            Log.d(TAG, "interactiveRenderFinish:" + JSONObject.toJSONString(params));
            this.mApi.interactiveRenderFinish(params);
        } else {
            ipChange.ipc$dispatch("interactiveRenderFinish.(Ljava/util/Map;)V", new Object[]{this, params});
        }
    }

    @JSMethod(uiThread = false)
    public boolean isStaticRender() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Boolean from mApi, returned as is.
            return this.mApi.isStaticRender();
        }
        return ((Boolean) ipChange.ipc$dispatch("isStaticRender.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Component calls from here to interactiveDisappearFloatingLayerWithParam share one shape.
     * They log under "problem", ignore null or empty args, require a non-empty "componentName",
     * and pass that name and the full map to the TBLiveInteractiveComponentManager singleton.
     */
    @JSMethod(uiThread = false)
    public void interactiveInitComponentWithParam(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.i("problem", "interactiveInitComponentWithParam");
            // Empty or null arguments return before the manager is touched, so nothing is created
            // for a malformed call.
            if (args == null || args.isEmpty()) {
                return;
            }
            String name = args.get("componentName");
            if (!TextUtils.isEmpty(name)) {
                TBLiveInteractiveComponentManager.getInstance().initComponent(name, args);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("interactiveInitComponentWithParam.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    /**
     * Same checks as interactiveInitComponentWithParam, then asks the manager to show the named
     * component.
     */
    @JSMethod(uiThread = false)
    public void interactiveShowComponentWithParam(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.i("problem", "interactiveShowComponentWithParam");
            if (args == null || args.isEmpty()) {
                return;
            }
            String name = args.get("componentName");
            if (!TextUtils.isEmpty(name)) {
                TBLiveInteractiveComponentManager.getInstance().showComponent(name, args);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("interactiveShowComponentWithParam.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    /**
     * Same checks, then hides the named component.
     */
    @JSMethod(uiThread = false)
    public void interactiveHideComponentWithParam(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.i("problem", "interactiveHideComponentWithParam");
            if (args == null || args.isEmpty()) {
                return;
            }
            String name = args.get("componentName");
            if (!TextUtils.isEmpty(name)) {
                TBLiveInteractiveComponentManager.getInstance().hideComponent(name, args);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("interactiveHideComponentWithParam.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    /**
     * Same checks, then updates the named entry component's info from the full map.
     */
    @JSMethod(uiThread = false)
    public void interactiveUpdateEntryComponentInfoWithParam(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.i("problem", "interactiveUpdateEntryComponentInfoWithParam");
            if (args == null || args.isEmpty()) {
                return;
            }
            String name = args.get("componentName");
            if (!TextUtils.isEmpty(name)) {
                TBLiveInteractiveComponentManager.getInstance().updateComponentInfo(name, args);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("interactiveUpdateEntryComponentInfoWithParam.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    /**
     * Same checks, then shows the named component's floating layer.
     */
    @JSMethod(uiThread = false)
    public void interactiveAppearFloatingLayerWithParam(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.i("problem", "interactiveAppearFloatingLayerWithParam");
            if (args == null || args.isEmpty()) {
                return;
            }
            String name = args.get("componentName");
            if (!TextUtils.isEmpty(name)) {
                TBLiveInteractiveComponentManager.getInstance().appearFloatingLayer(name, args);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("interactiveAppearFloatingLayerWithParam.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    /**
     * Same checks, then dismisses the named component's floating layer.
     */
    @JSMethod(uiThread = false)
    public void interactiveDisappearFloatingLayerWithParam(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.i("problem", "interactiveDisappearFloatingLayerWithParam");
            if (args == null || args.isEmpty()) {
                return;
            }
            String name = args.get("componentName");
            if (!TextUtils.isEmpty(name)) {
                TBLiveInteractiveComponentManager.getInstance().disappearFloatingLayer(name, args);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("interactiveDisappearFloatingLayerWithParam.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    /**
     * Returns false for null or empty args. Otherwise "componentName" is passed to the manager
     * even when absent, that is null, because no empty check is made here.
     */
    @JSMethod(uiThread = false)
    public boolean notShowComponentWithParams(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (args == null || args.isEmpty()) {
                return false;
            }
            String name = args.get("componentName");
            return TBLiveInteractiveComponentManager.getInstance().notShowComponentWithParams(name);
        }
        return ((Boolean) ipChange.ipc$dispatch("notShowComponentWithParams.(Ljava/util/Map;)Z", new Object[]{this, args})).booleanValue();
    }

    /**
     * Shows several components at once from the whole map, without reading componentName. Here the
     * log line comes after the empty check, unlike the single-component methods.
     */
    @JSMethod(uiThread = false)
    public void interactiveAllShowComponentWithParam(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (args == null || args.isEmpty()) {
                return;
            }
            Log.i("problem", "interactiveAllShowComponentWithParam");
            TBLiveInteractiveComponentManager.getInstance().showComponents(args);
            return;
        }
        ipChange.ipc$dispatch("interactiveAllShowComponentWithParam.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    /**
     * Counterpart of interactiveAllShowComponentWithParam for hiding components.
     */
    @JSMethod(uiThread = false)
    public void interactiveAllHideComponentWithParam(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (args == null || args.isEmpty()) {
                return;
            }
            Log.i("problem", "interactiveAllHideComponentWithParam");
            TBLiveInteractiveComponentManager.getInstance().hideComponents(args);
            return;
        }
        ipChange.ipc$dispatch("interactiveAllHideComponentWithParam.(Ljava/util/Map;)V", new Object[]{this, args});
    }

    /**
     * Wraps TBLiveGlobals.openInteractiveSystemComponent() in a map under "result".
     */
    @JSMethod(uiThread = false)
    public Map enableNativeEntrance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("enableNativeEntrance.()Ljava/util/Map;", new Object[]{this});
        }
        Map<String, Object> result = new HashMap<>();
        result.put("result", TBLiveGlobals.openInteractiveSystemComponent());
        return result;
    }

    /**
     * Reads the installed component's cached content by "name" and "version", either of which may
     * be null. Success calls back with {"key", "data"}, an error with {"key"} only, so a missing
     * "data" marks failure. A null or empty map sends no callback.
     */
    @JSMethod(uiThread = false)
    public void interactiveInstalledComponent(final String weexCallback, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (map != null && !map.isEmpty()) {
                String name = map.get("name");
                String version = map.get("version");
                TBLiveInteractiveComponentManager.getInstance().installedComponent(name, version, new ReadCacheListener() {
                    
                    public static transient volatile IpChange $ipChange = null;

                    @Override // com.taobao.alilive.interactive.cache.ReadCacheListener
                    public void readCacheFinish(String key, String content) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            Map<String, Object> result = new HashMap<>();
                            // The key reported by the cache is echoed so the script can match the
                            // answer to its request.
                            result.put("key", key);
                            result.put("data", content);
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, result);
                            return;
                        }
                        ipChange.ipc$dispatch("readCacheFinish.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, key, content});
                    }

                    @Override // com.taobao.alilive.interactive.cache.ReadCacheListener
                    public void readCacheError(String key) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            Map<String, Object> result = new HashMap<>();
                            result.put("key", key);
                            // The error result carries only the key.
                            WXSDKManager.getInstance().callback(TBLiveWeexModule.this.mWXSDKInstance.getInstanceId(), weexCallback, result);
                            return;
                        }
                        ipChange.ipc$dispatch("readCacheError.(Ljava/lang/String;)V", new Object[]{this, key});
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("interactiveInstalledComponent.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, weexCallback, map});
        }
    }
}
