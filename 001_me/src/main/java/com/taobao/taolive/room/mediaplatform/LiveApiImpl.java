/*
 * Implements ILiveApi by turning requests, mostly string maps plus an optional Context or
 * container, into calls on the live room's parts. Data, UI and media requests go to services
 * fetched by name ("data_service", "ui_service", "media_service") from TBLiveServiceManager; layer
 * requests go to TBLiveContainerManager; room-wide actions go to GlobalControls; many requests
 * only post a named event on TBLiveEventCenter for listeners elsewhere. Boolean results mean the
 * request passed its null checks and was handed on, not that it took effect, and query methods
 * return JSON text built with org.json or null. The class keeps no instance state, so calls may
 * come in any order.
 */
package com.taobao.taolive.room.mediaplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;
import com.taobao.taolive.room.mediaplatform.service.data.TBLiveDataService;
import com.taobao.taolive.room.mediaplatform.service.media.TBLiveMediaService;
import com.taobao.taolive.room.mediaplatform.service.ui.TBLiveUIService;
import com.taobao.taolive.room.player.StreamPcmPlayer;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.input.InputFrame;
import com.taobao.taolive.room.ui.interact.view.DWPenetrateFrameLayout;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.ABDyeNetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.taolive.sdk.ui.media.MediaPlayController;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveApiImpl implements ILiveApi {
    /**
     * Never assigned in this class; every method, including the anonymous callback's, copies it to
     * a local and asks AndroidInstantRuntime.support with that method's own string key. When
     * support answers yes, the body is skipped and the result of ipc$dispatch, given this and the
     * arguments, is cast to the return type and returned.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialised, passing the two numbers to the call-time
        // reporter unchanged.
        ReportUtil.addClassCallTime(-2101734058);
        ReportUtil.addClassCallTime(265357661);
    }

    /**
     * Looks the data service up on each call rather than caching it, so a service registered later
     * is found. When it is missing, a "getService" track with "service=false" is recorded and null
     * returned; a present service that holds no data also yields whatever it returns, possibly
     * null.
     */
    @Override
    public String getLiveDetailData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92982")) {
            return (String) ipChange.ipc$dispatch("92982", new Object[]{this});
        }
        TBLiveDataService tBLiveDataService = (TBLiveDataService) TBLiveServiceManager.getInstance().getService("data_service");
        if (tBLiveDataService != null) {
            return tBLiveDataService.getLiveDetailData();
        }
        TrackUtils.trackBtnWithExtras("getService", "service=false");
        return null;
    }

    /**
     * Same lookup as getLiveDetailData but without the tracking call, so a missing data service
     * only shows up as a null result.
     */
    @Override
    public String getActivityBizData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92895")) {
            return (String) ipChange.ipc$dispatch("92895", new Object[]{this});
        }
        TBLiveDataService tBLiveDataService = (TBLiveDataService) TBLiveServiceManager.getInstance().getService("data_service");
        if (tBLiveDataService != null) {
            return tBLiveDataService.getActivityBizData();
        }
        return null;
    }

    /**
     * Plain pass-through to the data service; null when that service is not registered.
     */
    @Override
    public String getAlimamaData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92904")) {
            return (String) ipChange.ipc$dispatch("92904", new Object[]{this});
        }
        TBLiveDataService tBLiveDataService = (TBLiveDataService) TBLiveServiceManager.getInstance().getService("data_service");
        if (tBLiveDataService != null) {
            return tBLiveDataService.getAlimamaData();
        }
        return null;
    }

    /**
     * Plain pass-through to the data service; null when that service is not registered.
     */
    @Override
    public String getBenefitTriggerInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92918")) {
            return (String) ipChange.ipc$dispatch("92918", new Object[]{this});
        }
        TBLiveDataService tBLiveDataService = (TBLiveDataService) TBLiveServiceManager.getInstance().getService("data_service");
        if (tBLiveDataService != null) {
            return tBLiveDataService.getBenefitTriggerInfo();
        }
        return null;
    }

    /**
     * False for a null map or a missing data service; otherwise the whole map goes to the service
     * and true is returned. No key in the map is read or checked here.
     */
    @Override
    public boolean setFansLevelInfo(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93324")) {
            return ((Boolean) ipChange.ipc$dispatch("93324", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            TBLiveDataService tBLiveDataService = (TBLiveDataService) TBLiveServiceManager.getInstance().getService("data_service");
            if (tBLiveDataService == null) {
                return false;
            }
            tBLiveDataService.setFansLevelInfo(map);
            return true;
        }
    }

    /**
     * Reads back what the data service holds for fans level, the counterpart of setFansLevelInfo;
     * null without the service.
     */
    @Override
    public String getFansLevelInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92972")) {
            return (String) ipChange.ipc$dispatch("92972", new Object[]{this});
        }
        TBLiveDataService tBLiveDataService = (TBLiveDataService) TBLiveServiceManager.getInstance().getService("data_service");
        if (tBLiveDataService != null) {
            return tBLiveDataService.getFansLevelInfo();
        }
        return null;
    }

    /**
     * Opens a child layer over the given parent container. Tracking params start from the parent's
     * UT params plus "url"; the caller's map supplies the options. The url must be non-empty and
     * must pass the open-once check, else false. True is returned once addContainer has been
     * called, even if it returned null.
     */
    @Override
    public boolean openWebViewLayer(AbsContainer absContainer, Map<String, String> map) {
        String str;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93283")) {
            return ((Boolean) ipChange.ipc$dispatch("93283", new Object[]{this, absContainer, map})).booleanValue();
        } else if (absContainer == null || map == null) {
            return false;
        } else {
            HashMap hashMap = new HashMap();
            // The parent's UT params are copied into a fresh map so the child's tracking params
            // can gain "url" without touching the parent's map; a null map of params is skipped.
            if (absContainer.getUTParams() != null) {
                hashMap.putAll(absContainer.getUTParams());
            }
            String str2 = map.get("url");
            if (TextUtils.isEmpty(str2)) {
                return false;
            }
            // PlatformUtils.shouldOpenOnce gets the raw "onlyOneOpen" value and the url; a true
            // answer means this open is refused and false is returned before anything is built.
            if (PlatformUtils.shouldOpenOnce(map.get("onlyOneOpen"), str2)) {
                return false;
            }
            hashMap.put("url", str2);
            String str3 = map.get("renderType");
            // "weex".equals is null-safe, so a missing or other renderType picks the second
            // container type name. The raw renderType, possibly null, is still passed as the first
            // argument to addContainer.
            if ("weex".equals(str3)) {
                str = "taoliveWeexContainer";
            } else {
                str = "taoliveH5Container";
            }
            String str4 = map.get("activityPosition");
            // The position is four dash-separated parts written back into the caller's map:
            // "10-20-300-400" gives x=10, y=20, width=300, height=400. "10-20-300" has three parts
            // and "-5-20-300-400" splits to five (a leading empty string), so both are ignored. An
            // unmodifiable map would throw UnsupportedOperationException on these puts.
            if (!TextUtils.isEmpty(str4)) {
                String[] split = str4.split("-");
                if (split != null && split.length == 4) {
                    map.put("x", split[0]);
                    map.put("y", split[1]);
                    map.put("width", split[2]);
                    map.put("height", split[3]);
                }
            }
            // The caller's map, now possibly holding the frame keys, is passed as the layer
            // options, while hashMap carries the tracking params; the parent's own Context is used
            // for the new layer.
            AbsContainer addContainer = TBLiveContainerManager.getInstance().addContainer(str3, absContainer.getContext(), absContainer, hashMap, map, str);
            // Render and bizData only happen when a container was created; bizData is set after
            // render is called and is skipped when empty.
            if (addContainer != null) {
                addContainer.render(str2);
                String str5 = map.get("bizData");
                if (!TextUtils.isEmpty(str5)) {
                    addContainer.setBizData(str5);
                }
            }
            return true;
        }
    }

    /**
     * Only null is rejected; any other container is handed to the manager's removeContainer and
     * true returned.
     */
    @Override
    public boolean closeWebViewLayer(AbsContainer absContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92803")) {
            return ((Boolean) ipChange.ipc$dispatch("92803", new Object[]{this, absContainer})).booleanValue();
        } else if (absContainer == null) {
            return false;
        } else {
            TBLiveContainerManager.getInstance().removeContainer(absContainer);
            return true;
        }
    }

    /**
     * Only null is rejected; reordering is left entirely to the container manager.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public boolean bringToFront(AbsContainer absContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92733")) {
            return ((Boolean) ipChange.ipc$dispatch("92733", new Object[]{this, absContainer})).booleanValue();
        } else if (absContainer == null) {
            return false;
        } else {
            TBLiveContainerManager.getInstance().bringToFront(absContainer);
            return true;
        }
    }

    /**
     * The "alpha" value is a fraction turned into 0..255 by multiplying by 255 and truncating:
     * "0.5" gives 127.5, stored as 127; "1" gives 255. False when the container's view is not a
     * DWPenetrateFrameLayout, since only that type takes a penetrate alpha.
     */
    @Override
    public boolean setPenetrateAlpha(AbsContainer absContainer, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93326")) {
            return ((Boolean) ipChange.ipc$dispatch("93326", new Object[]{this, absContainer, map})).booleanValue();
        } else if (absContainer != null && map != null) {
            View view = absContainer.getView();
            if (view == null || !(view instanceof DWPenetrateFrameLayout)) {
                return false;
            }
            ((DWPenetrateFrameLayout) view).setPenetrateAlpha((int) (StringUtil.parseFloat(map.get("alpha")) * 255.0f));
            return true;
        }
        return false;
    }

    /**
     * Wraps the UI service's answer as {"isLandscape": value}. Null when the context or service is
     * missing or the JSON put throws; if the service answers null, org.json's put removes the key
     * and "{}" comes back.
     */
    @Override
    public String isLandscape(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93196")) {
            return (String) ipChange.ipc$dispatch("93196", new Object[]{this, context});
        }
        TBLiveUIService tBLiveUIService = (TBLiveUIService) TBLiveServiceManager.getInstance().getService("ui_service");
        if (tBLiveUIService != null && context != null) {
            String isLandscape = tBLiveUIService.isLandscape(context);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("isLandscape", isLandscape);
                return jSONObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Forwards the flag to the container's view only when it is a DWPenetrateFrameLayout; any
     * other view, or none, gives false.
     */
    @Override
    public boolean updateDrawingCache(AbsContainer absContainer, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93358")) {
            return ((Boolean) ipChange.ipc$dispatch("93358", new Object[]{this, absContainer, Boolean.valueOf(z)})).booleanValue();
        } else if (absContainer == null) {
            return false;
        } else {
            View view = absContainer.getView();
            if (view == null || !(view instanceof DWPenetrateFrameLayout)) {
                return false;
            }
            ((DWPenetrateFrameLayout) view).updateDrawingCache(z);
            return true;
        }
    }

    /**
     * Returns {"result": n} where n is the integer from PlatformUtils.getVirtualBarHeight, stored
     * as a number, not a string; null for a null context.
     */
    @Override
    public String getVirtualBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93065")) {
            return (String) ipChange.ipc$dispatch("93065", new Object[]{this, context});
        } else if (context == null) {
            return null;
        } else {
            JSONObject jSONObject = new JSONObject();
            int virtualBarHeight = PlatformUtils.getVirtualBarHeight(context);
            try {
                jSONObject.put("result", virtualBarHeight);
                return jSONObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reads two flags from the map and, when the url points at one of the listed live room pages
     * (three hosts, two paths), clears both, so opening such a page neither closes the current
     * room nor disables the small window. Then the room is closed if still asked, and navigation
     * runs with the final small-window flag.
     */
    @Override
    public boolean navToURL(Context context, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93255")) {
            return ((Boolean) ipChange.ipc$dispatch("93255", new Object[]{this, context, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            String str = map.get("url");
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            boolean parseBoolean = StringUtil.parseBoolean(map.get("disableSmallWindow"));
            boolean parseBoolean2 = StringUtil.parseBoolean(map.get("closeRoom"));
            // Uri.parse does not validate; for a string with no host or path those parts are null,
            // the equals checks fail, and the flags stay as given.
            Uri parse = Uri.parse(str);
            String host = parse.getHost();
            String path = parse.getPath();
            if ((parseBoolean || parseBoolean2) && (("h5.m.taobao.com".equals(host) || "wapp.m.taobao.com".equals(host) || "huodong.m.taobao.com".equals(host)) && ("/act/talent/live.html".equals(path) || "/taolive/video.html".equals(path)))) {
                parseBoolean2 = false;
                parseBoolean = false;
            }
            // closeRoom is called through this class, so it goes through the same dispatch check,
            // and it runs before navigation starts.
            if (parseBoolean2) {
                closeRoom();
            }
            GlobalControls.navToURL(context, str, parseBoolean);
            return true;
        }
    }

    /**
     * Tells the container its render succeeded; only null is rejected.
     */
    @Override
    public boolean renderSuccess(AbsContainer absContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93313")) {
            return ((Boolean) ipChange.ipc$dispatch("93313", new Object[]{this, absContainer})).booleanValue();
        } else if (absContainer == null) {
            return false;
        } else {
            absContainer.notifyRenderSuccess();
            return true;
        }
    }

    /**
     * Always true; the switch is left to GlobalControls, and no current orientation is checked
     * here.
     */
    @Override
    public boolean switchToLandscape() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93354")) {
            return ((Boolean) ipChange.ipc$dispatch("93354", new Object[]{this})).booleanValue();
        }
        GlobalControls.switchToLandscape();
        return true;
    }

    /**
     * Always true; mirror of switchToLandscape.
     */
    @Override
    public boolean switchToPortrait() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93356")) {
            return ((Boolean) ipChange.ipc$dispatch("93356", new Object[]{this})).booleanValue();
        }
        GlobalControls.switchToPortrait();
        return true;
    }

    /**
     * Returns {"screenOrientation": value} from the UI service; null for a null context, a missing
     * service or a JSON failure.
     */
    @Override
    public String getScreenOrientation(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93025")) {
            return (String) ipChange.ipc$dispatch("93025", new Object[]{this, context});
        } else if (context == null) {
            return null;
        } else {
            TBLiveUIService tBLiveUIService = (TBLiveUIService) TBLiveServiceManager.getInstance().getService("ui_service");
            if (tBLiveUIService != null) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("screenOrientation", tBLiveUIService.getScreenOrientation(context));
                    return jSONObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Passes "liveId", "timePointPlayUrl", "liveSource" and "videoGood" as read; any of them may
     * be null, and the context is not checked here.
     */
    @Override
    public boolean switchRoom(Context context, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93352")) {
            return ((Boolean) ipChange.ipc$dispatch("93352", new Object[]{this, context, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            GlobalControls.switchRoom(context, map.get("liveId"), map.get("timePointPlayUrl"), map.get("liveSource"), map.get("videoGood"));
            return true;
        }
    }

    /**
     * Always true; also called by navToURL when its closeRoom flag survives the page check.
     */
    @Override
    public boolean closeRoom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92796")) {
            return ((Boolean) ipChange.ipc$dispatch("92796", new Object[]{this})).booleanValue();
        }
        GlobalControls.closeRoom();
        return true;
    }

    /**
     * The whole map goes to the media service; false only for a null map or a missing service.
     */
    @Override
    public boolean startVideo(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93343")) {
            return ((Boolean) ipChange.ipc$dispatch("93343", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            TBLiveMediaService tBLiveMediaService = (TBLiveMediaService) TBLiveServiceManager.getInstance().getService("media_service");
            if (tBLiveMediaService == null) {
                return false;
            }
            tBLiveMediaService.startVideo(map);
            return true;
        }
    }

    /**
     * Returns {"url": value}; an empty or null url, a missing media service or a JSON failure all
     * give null.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public String getMediaPlayerVideoUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93007")) {
            return (String) ipChange.ipc$dispatch("93007", new Object[]{this});
        }
        TBLiveMediaService tBLiveMediaService = (TBLiveMediaService) TBLiveServiceManager.getInstance().getService("media_service");
        String mediaPlayerVideoUrl = tBLiveMediaService != null ? tBLiveMediaService.getMediaPlayerVideoUrl() : null;
        if (TextUtils.isEmpty(mediaPlayerVideoUrl)) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("url", mediaPlayerVideoUrl);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * False only when the media service is missing; otherwise pausing is left to the service.
     */
    @Override
    public boolean pauseVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93289")) {
            return ((Boolean) ipChange.ipc$dispatch("93289", new Object[]{this})).booleanValue();
        }
        TBLiveMediaService tBLiveMediaService = (TBLiveMediaService) TBLiveServiceManager.getInstance().getService("media_service");
        if (tBLiveMediaService == null) {
            return false;
        }
        tBLiveMediaService.pauseVideo();
        return true;
    }

    /**
     * False only when the media service is missing; the counterpart of pauseVideo.
     */
    @Override
    public boolean resumeVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93318")) {
            return ((Boolean) ipChange.ipc$dispatch("93318", new Object[]{this})).booleanValue();
        }
        TBLiveMediaService tBLiveMediaService = (TBLiveMediaService) TBLiveServiceManager.getInstance().getService("media_service");
        if (tBLiveMediaService == null) {
            return false;
        }
        tBLiveMediaService.resumeVideo();
        return true;
    }

    /**
     * The "muted" value goes through StringUtil.parseBoolean before reaching the service; only a
     * null map or missing service give false.
     */
    @Override
    public boolean muteVideo(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93246")) {
            return ((Boolean) ipChange.ipc$dispatch("93246", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            TBLiveMediaService tBLiveMediaService = (TBLiveMediaService) TBLiveServiceManager.getInstance().getService("media_service");
            if (tBLiveMediaService == null) {
                return false;
            }
            tBLiveMediaService.muteVideo(StringUtil.parseBoolean(map.get("muted")));
            return true;
        }
    }

    /**
     * Needs a non-empty "widgetName" and the UI service; what counts as a valid name is up to the
     * service.
     */
    @Override
    public boolean showWidget(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93341")) {
            return ((Boolean) ipChange.ipc$dispatch("93341", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            String str = map.get("widgetName");
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            TBLiveUIService tBLiveUIService = (TBLiveUIService) TBLiveServiceManager.getInstance().getService("ui_service");
            if (tBLiveUIService == null) {
                return false;
            }
            tBLiveUIService.showWidget(str);
            return true;
        }
    }

    /**
     * Same checks as showWidget, forwarding the name to hideWidget instead.
     */
    @Override
    public boolean hideWidget(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93142")) {
            return ((Boolean) ipChange.ipc$dispatch("93142", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            String str = map.get("widgetName");
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            TBLiveUIService tBLiveUIService = (TBLiveUIService) TBLiveServiceManager.getInstance().getService("ui_service");
            if (tBLiveUIService == null) {
                return false;
            }
            tBLiveUIService.hideWidget(str);
            return true;
        }
    }

    /**
     * The whole map goes to the UI service's editor; no key is checked here.
     */
    @Override
    public boolean invokeEditor(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93174")) {
            return ((Boolean) ipChange.ipc$dispatch("93174", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            TBLiveUIService tBLiveUIService = (TBLiveUIService) TBLiveServiceManager.getInstance().getService("ui_service");
            if (tBLiveUIService == null) {
                return false;
            }
            tBLiveUIService.invokeEditor(map);
            return true;
        }
    }

    /**
     * False only when the UI service is missing.
     */
    @Override
    public boolean closeEditor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92755")) {
            return ((Boolean) ipChange.ipc$dispatch("92755", new Object[]{this})).booleanValue();
        }
        TBLiveUIService tBLiveUIService = (TBLiveUIService) TBLiveServiceManager.getInstance().getService("ui_service");
        if (tBLiveUIService == null) {
            return false;
        }
        tBLiveUIService.closeEditor();
        return true;
    }

    /**
     * The service is fetched before the url is checked, but both are tested together, so an empty
     * "url" or missing service gives false either way.
     */
    @Override
    public boolean updateFavorImage(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93360")) {
            return ((Boolean) ipChange.ipc$dispatch("93360", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            String str = map.get("url");
            TBLiveUIService tBLiveUIService = (TBLiveUIService) TBLiveServiceManager.getInstance().getService("ui_service");
            if (tBLiveUIService == null || TextUtils.isEmpty(str)) {
                return false;
            }
            tBLiveUIService.updateFavorImage(str);
            return true;
        }
    }

    /**
     * Sends "topic" and "data" as read, possibly null, with "msgType" parsed to an int by
     * StringUtil.parserTypeInt; the last argument to sendMessage is always null here.
     */
    @Override
    public boolean sendMessage(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93323")) {
            return ((Boolean) ipChange.ipc$dispatch("93323", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            String str = map.get("topic");
            int parserTypeInt = StringUtil.parserTypeInt(map.get("msgType"));
            String str2 = map.get("data");
            TBLiveDataService tBLiveDataService = (TBLiveDataService) TBLiveServiceManager.getInstance().getService("data_service");
            if (tBLiveDataService == null) {
                return false;
            }
            tBLiveDataService.sendMessage(str, parserTypeInt, str2, null);
            return true;
        }
    }

    /**
     * Null for a null context; otherwise the app info string comes straight from PlatformUtils.
     */
    @Override
    public String getAppInfo(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92910")) {
            return (String) ipChange.ipc$dispatch("92910", new Object[]{this, context});
        } else if (context == null) {
            return null;
        } else {
            return PlatformUtils.getAppInfo(context);
        }
    }

    /**
     * Returns JSON only for a valid session: {"isLogin":"true","info":{"userId":...,"nick":...}}.
     * For a logged-out session the object already holding isLogin "false" is dropped and null
     * returned, as it is after a JSONException.
     */
    @Override
    public String getUserLoginInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93053")) {
            return (String) ipChange.ipc$dispatch("93053", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("isLogin", GardeLixAdapters.getLoginAdapter().checkSessionValid() ? "true" : "false");
            if (GardeLixAdapters.getLoginAdapter().checkSessionValid()) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("userId", GardeLixAdapters.getLoginAdapter().getUserId());
                jSONObject2.put("nick", GardeLixAdapters.getLoginAdapter().getNick());
                jSONObject.put("info", jSONObject2);
                return jSONObject.toString();
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "success" is parsed by Boolean.parseBoolean, true only for "true" in any case, so "1", "yes"
     * or a missing key take the failure path. Success reports module, monitorPoint and arg;
     * failure adds errCode and errMsg. True is returned even when no app monitor is present.
     */
    @Override
    public boolean commitAlarm(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92814")) {
            return ((Boolean) ipChange.ipc$dispatch("92814", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            String str2 = map.get("success");
            boolean parseBoolean = str2 != null ? Boolean.parseBoolean(str2) : false;
            String str3 = map.get("module");
            String str4 = map.get("monitorPoint");
            String str5 = map.get("errMsg");
            String str6 = map.get("errCode");
            String str7 = map.get("arg");
            if (parseBoolean) {
                if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                    TLiveAdapter.getInstance().getAppMonitor().commitSuccess(str3, str4, str7);
                }
            } else if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                TLiveAdapter.getInstance().getAppMonitor().commitFail(str3, str4, str7, str6, str5);
            }
            return true;
        }
    }

    /**
     * Any "enable" value StringUtil.parseBoolean does not read as true posts the disable event;
     * both events carry the string "liveApi" as payload.
     */
    @Override
    public boolean enableUpDownSwitch(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92866")) {
            return ((Boolean) ipChange.ipc$dispatch("92866", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            if (StringUtil.parseBoolean(map.get("enable"))) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_updown_switch", "liveApi");
            } else {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch", "liveApi");
            }
            return true;
        }
    }

    /**
     * The item id comes from "itemID", falling back to "itemId" when that is empty. The result is
     * true only when the context is an Activity; a non-Activity context, or an exception inside
     * the try block, gives false.
     */
    @Override
    public boolean addCart(Context context, Map<String, String> map) {
        String str;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92690")) {
            return ((Boolean) ipChange.ipc$dispatch("92690", new Object[]{this, context, map})).booleanValue();
        } else if (context == null || map == null) {
            return false;
        } else {
            String str2 = map.get("itemID");
            if (TextUtils.isEmpty(str2)) {
                str = map.get("itemId");
            } else {
                str = str2;
            }
            String str3 = map.get("accountId");
            String str4 = map.get("bizType");
            String str5 = map.get("isCpc");
            // This parse runs outside the try, so it is not covered by the catch below.
            LiveItem liveItem = com.alibaba.fastjson.JSONObject.parseObject(map.get("detail"), LiveItem.class);
            try {
                if (context instanceof Activity) {
                    HashMap hashMap = new HashMap();
                    if (liveItem != null && !TextUtils.isEmpty(liveItem.native_channel)) {
                        hashMap.put("channel", liveItem.native_channel);
                    }
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Needs an Activity context. The item is parsed from the "detail" JSON with fastjson; its
     * native_channel, when non-empty, goes into the extras as "channel", and the item and extras
     * are passed to goToCommonDetail with "detail" as the source.
     */
    @Override
    public boolean gotoDetail(Context context, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93105")) {
            return ((Boolean) ipChange.ipc$dispatch("93105", new Object[]{this, context, map})).booleanValue();
        } else if (context == null || map == null) {
            return false;
        } else {
            if (!(context instanceof Activity)) {
                return false;
            }
            String str2 = map.get("itemId");
            String str3 = map.get("itemUrl");
            String str4 = map.get("itemH5TaokeUrl");
            String str5 = map.get("isCpc");
            String str6 = map.get("liveId");
            String str7 = map.get("adgrid");
            String str8 = map.get("refpid");
            String str9 = map.get("isBulk");
            LiveItem liveItem = com.alibaba.fastjson.JSONObject.parseObject(map.get("detail"), LiveItem.class);
            Activity activity = (Activity) context;
            HashMap hashMap = new HashMap();
            if (liveItem != null && !TextUtils.isEmpty(liveItem.native_channel)) {
                hashMap.put("channel", liveItem.native_channel);
            }
            ActionUtils.goToCommonDetail(activity, liveItem, "detail", hashMap);
            return true;
        }
    }

    /**
     * Needs a context, a map and a non-empty "shopUrl"; the url is passed to ActionUtils.gotoShop
     * as is.
     */
    @Override
    public boolean gotoShop(Context context, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93120")) {
            return ((Boolean) ipChange.ipc$dispatch("93120", new Object[]{this, context, map})).booleanValue();
        } else if (context == null || map == null) {
            return false;
        } else {
            String str = map.get("shopUrl");
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            ActionUtils.gotoShop(context, str);
            return true;
        }
    }

    /**
     * Account type is 1 when "accountType" is "shop" and 2 otherwise; String.valueOf turns a
     * missing value into "null", so it also gives 2. The follow request starts under "livewatch",
     * the follow is tracked at once, and true is returned before any result arrives.
     */
    @Override
    public boolean follow(Context context, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92883")) {
            return ((Boolean) ipChange.ipc$dispatch("92883", new Object[]{this, context, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            String str = map.get("accountId");
            int i = 2;
            if ("shop".equals(String.valueOf(map.get("accountType")))) {
                i = 1;
            }
            // Results come back through this callback; it refers to the enclosing instance for
            // showToast and to the captured account id.
            new TBLiveFollowBusiness(str, i, "livewatch", new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1131799453);
                    ReportUtil.addClassCallTime(656908312);
                }

                // Shows the success toast and posts the follow event with the account id as
                // payload so other room parts can react.
                @Override // com.taobao.taolive.room.business.account.TBLiveFollowBusiness.TBLiveFollowBusinessCallback
                public void onSuccess(int i, NetResponse netResponse, boolean z) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93373")) {
                        ipChange.ipc$dispatch("93373", new Object[]{this, Integer.valueOf(i), netResponse, Boolean.valueOf(z)});
                        return;
                    }
                    LiveApiImpl.this.showToast(R.string.taolive_user_account_follow_success);
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.follow", str);
                }

                @Override // com.taobao.taolive.room.business.account.TBLiveFollowBusiness.TBLiveFollowBusinessCallback
                public void onError(int i, NetResponse netResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93371")) {
                        ipChange.ipc$dispatch("93371", new Object[]{this, Integer.valueOf(i), netResponse});
                        return;
                    }
                    String string = TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getString(R.string.taolive_user_account_follow_fail);
                    String message = string;
                    if (netResponse != null && !TextUtils.isEmpty(netResponse.getRetMsg())) {
                        message = netResponse.getRetMsg();
                    }
                    Toast.makeText(TLiveAdapter.getInstance().getApplicationAdapter().getApplication(), message, 0).show();
                }
            }).follow();
            TrackUtils.trackFollow(context, str);
            return true;
        }
    }

    /**
     * Answers only through the callback. A null map, an empty "accountId", or a false answer from
     * checkFollowFromCache each call onError(0, null); when the cache check returns true this
     * method calls nothing more on the callback.
     */
    @Override
    public void isFollow(Map<String, String> map, TBLiveFollowBusiness.TBLiveFollowBusinessCallback tBLiveFollowBusinessCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93184")) {
            ipChange.ipc$dispatch("93184", new Object[]{this, map, tBLiveFollowBusinessCallback});
        } else if (map == null) {
            tBLiveFollowBusinessCallback.onError(0, null);
        } else {
            String str = map.get("accountId");
            if (TextUtils.isEmpty(str) || !TBLiveFollowBusiness.checkFollowFromCache(str, tBLiveFollowBusinessCallback)) {
                tBLiveFollowBusinessCallback.onError(0, null);
            }
        }
    }

    /**
     * Resolves the string resource through the application context, so it works without an
     * Activity; duration 0 is Toast.LENGTH_SHORT.
     */
    public void showToast(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93338")) {
            ipChange.ipc$dispatch("93338", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        Toast.makeText(TLiveAdapter.getInstance().getApplicationAdapter().getApplication(), TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getString(i), 0).show();
    }

    /**
     * Posts an event with no payload and always returns true; whether a layer opens depends on its
     * listeners.
     */
    @Override
    public boolean openFansRightsLayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93273")) {
            return ((Boolean) ipChange.ipc$dispatch("93273", new Object[]{this})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.show_fans_rights_popupwindow");
        return true;
    }

    /**
     * Counterpart of openFansRightsLayer, posting the hide event.
     */
    @Override
    public boolean closeFansRightsLayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92772")) {
            return ((Boolean) ipChange.ipc$dispatch("92772", new Object[]{this})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.hide_fans_rights_popupwindow");
        return true;
    }

    /**
     * False only for a null map; every other case returns true, including when an exception is
     * caught.
     */
    @Override
    public boolean playAudio(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93292")) {
            return ((Boolean) ipChange.ipc$dispatch("93292", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            try {
                String str = map.get("filename");
                Boolean.parseBoolean(map.get("vibrate"));
                return true;
            } catch (Exception e) {
                return true;
            }
        }
    }

    /**
     * The map, even null, is posted as the event payload; always true.
     */
    @Override
    public boolean showSharePanel(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93336")) {
            return ((Boolean) ipChange.ipc$dispatch("93336", new Object[]{this, map})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_show_sharepanel", map);
        return true;
    }

    /**
     * Posts the same event as showGoodsList.
     */
    @Override
    @Deprecated
    public boolean showGoodsPackage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93333")) {
            return ((Boolean) ipChange.ipc$dispatch("93333", new Object[]{this})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
        return true;
    }

    /**
     * Posts the map as payload without checks; always true.
     */
    @Override
    public boolean addShareConfig(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92724")) {
            return ((Boolean) ipChange.ipc$dispatch("92724", new Object[]{this, map})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_addShareConfig", map);
        return true;
    }

    /**
     * Posts the map as payload without checks; always true.
     */
    @Override
    public boolean removeShareConfig(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93311")) {
            return ((Boolean) ipChange.ipc$dispatch("93311", new Object[]{this, map})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_removeShareConfig", map);
        return true;
    }

    /**
     * Posts the map as payload without checks; always true.
     */
    @Override
    public boolean addPanelIcon(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92716")) {
            return ((Boolean) ipChange.ipc$dispatch("92716", new Object[]{this, map})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_addPanelIcon", map);
        return true;
    }

    /**
     * Posts the map as payload without checks; always true.
     */
    @Override
    public boolean removePanelIcon(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93307")) {
            return ((Boolean) ipChange.ipc$dispatch("93307", new Object[]{this, map})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_removePanelIcon", map);
        return true;
    }

    /**
     * Posts the same goods-package event that showGoodsPackage posts.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public boolean showGoodsList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93331")) {
            return ((Boolean) ipChange.ipc$dispatch("93331", new Object[]{this})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
        return true;
    }

    /**
     * Posts the add-favor event with no payload; always true.
     */
    @Override
    public boolean addFavor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92699")) {
            return ((Boolean) ipChange.ipc$dispatch("92699", new Object[]{this})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_addfavor");
        return true;
    }

    /**
     * Posts the goods-package dismiss event first and then the question-list event, so listeners
     * see the dismissal before the list is asked to show.
     */
    @Override
    public boolean openPresentListView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93281")) {
            return ((Boolean) ipChange.ipc$dispatch("93281", new Object[]{this})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage_dismiss");
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_show_questionlist");
        return true;
    }

    /**
     * Requires the keys "itemId", "itemPic" and "itemPrice"; containsKey passes even when their
     * values are null. The input-show event carries the map and is followed by a hide event for
     * the goods list.
     */
    @Override
    public boolean openCommentInputBox(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93267")) {
            return ((Boolean) ipChange.ipc$dispatch("93267", new Object[]{this, map})).booleanValue();
        } else if (map == null || !map.containsKey("itemId") || !map.containsKey("itemPic") || !map.containsKey("itemPrice")) {
            return false;
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show", map);
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.hide_goods_list");
            return true;
        }
    }

    /**
     * "eventName" wins: when non-empty, the event is posted with the "data" string as payload.
     * Otherwise a non-empty "subType" is posted with the whole map as payload. With neither,
     * nothing is posted but true is still returned.
     */
    @Override
    public boolean postEvent(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93298")) {
            return ((Boolean) ipChange.ipc$dispatch("93298", new Object[]{this, map})).booleanValue();
        }
        if (map == null || map.size() < 0 || map == null) {
            return false;
        }
        String str = map.get("eventName");
        String str2 = map.get("subType");
        if (!TextUtils.isEmpty(str)) {
            TBLiveEventCenter.getInstance().postEvent(str, map.get("data"));
        } else if (!TextUtils.isEmpty(str2)) {
            TBLiveEventCenter.getInstance().postEvent(str2, map);
        }
        return true;
    }

    /**
     * Forwards the map, unchecked, as the payload of the position update event; always true.
     */
    @Override
    public boolean setWebViewFrame(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93330")) {
            return ((Boolean) ipChange.ipc$dispatch("93330", new Object[]{this, map})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.update_position", map);
        return true;
    }

    /**
     * Posts the map as payload without checks; always true.
     */
    @Override
    public boolean addGoodsShowCase(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92704")) {
            return ((Boolean) ipChange.ipc$dispatch("92704", new Object[]{this, map})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_addGoodShowCase", map);
        return true;
    }

    /**
     * Only "player" has a frame: the video view's window position and size as "x-y-width-height",
     * e.g. a view at (0, 210) sized 1080x608 gives "0-210-1080-608", the same dash format
     * openWebViewLayer parses. Any other name, or no view, leaves frame null, which put removes,
     * so "{}" is returned.
     */
    @Override
    public String getWidgetFrame(Map<String, String> map, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93090")) {
            return (String) ipChange.ipc$dispatch("93090", new Object[]{this, map, context});
        } else if (map == null) {
            return null;
        } else {
            String str = map.get("widgetName");
            String str2 = null;
            if (!TextUtils.isEmpty(str) && "player".equals(str)) {
                MediaPlayController taoVideoView = VideoViewManager.getInstance().getTaoVideoView();
                if (taoVideoView != null && taoVideoView.getView() != null) {
                    // getLocationInWindow fills x and y relative to the window, not the screen.
                    int[] iArr = new int[2];
                    taoVideoView.getView().getLocationInWindow(iArr);
                    str2 = iArr[0] + "-" + iArr[1] + "-" + taoVideoView.getView().getWidth() + "-" + taoVideoView.getView().getHeight();
                }
            }
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("frame", str2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jSONObject.toString();
        }
    }

    /**
     * "position" is in seconds and is sent as milliseconds. All digits: "12" becomes 12000.
     * Contains a dot: "1.5" becomes 1500 after truncation. "-3" or empty matches neither branch
     * and gives false, as does a parse failure such as "1.2.3" or a digit string too long for int.
     */
    @Override
    public boolean seekTo(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93320")) {
            return ((Boolean) ipChange.ipc$dispatch("93320", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            TBLiveMediaService tBLiveMediaService = (TBLiveMediaService) TBLiveServiceManager.getInstance().getService("media_service");
            if (tBLiveMediaService != null) {
                try {
                    String str = map.get("position");
                    if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
                        tBLiveMediaService.seekTo(Integer.parseInt(str) * 1000);
                        return true;
                    } else if (!TextUtils.isEmpty(str) && str.contains(".")) {
                        tBLiveMediaService.seekTo((int) (Float.parseFloat(str) * 1000));
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Posts the goods list hide event, also used by openCommentInputBox; always true.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public boolean closeGoodsListWeexView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92785")) {
            return ((Boolean) ipChange.ipc$dispatch("92785", new Object[]{this})).booleanValue();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.hide_goods_list");
        return true;
    }

    /**
     * Builds {"istimeshift", "contentStatus", "timeShiftItemId"} from TBLiveGlobals; a
     * JSONException stops the later puts, and the object built so far is still returned.
     */
    @Override
    public String getTimeShiftStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93045")) {
            return (String) ipChange.ipc$dispatch("93045", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("istimeshift", TBLiveGlobals.getTimeShiftStatus());
            jSONObject.put("contentStatus", TBLiveGlobals.getTimeShiftForEnter());
            jSONObject.put("timeShiftItemId", TBLiveGlobals.getTimeShiftItemId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Unlike enableUpDownSwitch, these events carry no payload.
     */
    @Override
    public boolean enableLeftRightSwitch(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92837")) {
            return ((Boolean) ipChange.ipc$dispatch("92837", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            if (StringUtil.parseBoolean(map.get("enable"))) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_leftright_switch");
            } else {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_leftright_switch");
            }
            return true;
        }
    }

    /**
     * Pixel heights are rescaled to a 750-unit width: value * 750 / screen min width, truncated. A
     * 90 px cutout on a 1080 px wide screen gives 62.5, sent as 62. The cutout flag goes in as a
     * boolean; the three heights use the same scale.
     */
    @Override
    public String displayCutout(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92827")) {
            return (String) ipChange.ipc$dispatch("92827", new Object[]{this, context});
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("isDisplayCutout", Boolean.valueOf(TBLiveGlobals.sIsDisplayCutout));
            jSONObject.put("cutoutHeight", Integer.valueOf((int) ((((float) TBLiveGlobals.sCutoutHeight) * 1.0f) / ((float) AndroidUtils.getScreenMinWidth()) * 750.0f)));
            jSONObject.put("realCutoutHeight", Integer.valueOf((int) ((((float) TBLiveGlobals.sRealCutoutHeight) * 1.0f) / ((float) AndroidUtils.getScreenMinWidth()) * 750.0f)));
            jSONObject.put("navigationBarHeight", Integer.valueOf((int) ((((float) AndroidUtils.getNavigationBarHeightForWeex(context)) * 1.0f) / ((float) AndroidUtils.getScreenMinWidth()) * 750.0f)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Returns whatever list string the container manager builds.
     */
    @Override
    public String getMediaplatformList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93014")) {
            return (String) ipChange.ipc$dispatch("93014", new Object[]{this});
        }
        return TBLiveContainerManager.getInstance().getContainerList();
    }

    /**
     * Delegates the check for the named function to TLiveAdapter.
     */
    @Override
    public boolean isSupportFunction(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93229")) {
            return ((Boolean) ipChange.ipc$dispatch("93229", new Object[]{this, str})).booleanValue();
        }
        return TLiveAdapter.getInstance().isSupportFunction(str);
    }

    /**
     * Asynchronous: the result reaches the listener through ComponentListInfo, and this method
     * returns nothing.
     */
    @Override
    public void getComponentList(INetworkListener iNetworkListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92929")) {
            ipChange.ipc$dispatch("92929", new Object[]{this, iNetworkListener});
        } else {
            ComponentListInfo.getInstance().getComponentList(iNetworkListener);
        }
    }

    /**
     * Reads the global flag at call time, so it reflects the latest value set elsewhere.
     */
    @Override
    public boolean isHideTLiveBrand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93189")) {
            return ((Boolean) ipChange.ipc$dispatch("93189", new Object[]{this})).booleanValue();
        }
        return TBLiveGlobals.hideTLiveBrand;
    }

    /**
     * Returns the global origin url as stored.
     */
    @Override
    public String getEntryOriginUrl(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92950") ? (String) ipChange.ipc$dispatch("92950", new Object[]{this, context}) : TBLiveGlobals.sOriginUrl;
    }

    /**
     * isOpenWatermarkHeight is always true; the watermark height uses the same 750-unit scaling as
     * displayCutout, e.g. 54 px on a 720 px wide screen gives 56.25, sent as 56.
     */
    @Override
    public String getWatermarkHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93076")) {
            return (String) ipChange.ipc$dispatch("93076", new Object[]{this, context});
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("isOpenWatermarkHeight", true);
            jSONObject.put("watermarkHeight", Integer.valueOf((int) ((((float) TBLiveGlobals.sWatermarkHeight) * 1.0f) / ((float) AndroidUtils.getScreenMinWidth()) * 750.0f)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Needs an Activity whose intent has a data URI, else null. The query is copied into a map,
     * turned into a JSON string, nested with "originURL" into another JSON string and returned
     * under "params", so callers get JSON encoded twice. Query id=7&src=a gives queryParams
     * {"id":"7","src":"a"}.
     */
    @Override
    public Map getLiveRoomInfo(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92995")) {
            return (Map) ipChange.ipc$dispatch("92995", new Object[]{this, context});
        } else if (!(context instanceof Activity)) {
            return null;
        } else {
            Intent intent = ((Activity) context).getIntent();
            if (intent == null) {
                return null;
            }
            Uri data = intent.getData();
            if (data == null) {
                return null;
            }
            HashMap hashMap = new HashMap();
            // getQueryParameter returns the first value, so a repeated name keeps only its first
            // value.
            for (String str : data.getQueryParameterNames()) {
                hashMap.put(str, data.getQueryParameter(str));
            }
            HashMap hashMap2 = new HashMap();
            hashMap2.put("queryParams", JSON.toJSONString(hashMap));
            hashMap2.put("originURL", data.toString());
            HashMap hashMap3 = new HashMap();
            hashMap3.put("params", JSON.toJSONString(hashMap2));
            return hashMap3;
        }
    }

    /**
     * String.valueOf turns a missing "api" or "v" into the text "null". "data" is set only when
     * present. "ecode" defaults to 0, and ecode is needed unless the value prints as "0": 1 or "1"
     * give true, 0 or "0" give false. "type" equal to "post" in any case makes it POST.
     */
    @Override
    public void requestMtop(Map<String, Object> map, ABDyeNetworkListener aBDyeNetworkListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93314")) {
            ipChange.ipc$dispatch("93314", new Object[]{this, map, aBDyeNetworkListener});
            return;
        }
        NetRequest netRequest = new NetRequest();
        netRequest.setApiName(String.valueOf(map.get("api")));
        netRequest.setVersion(String.valueOf(map.get("v")));
        if (map.get("data") != null) {
            netRequest.setData(String.valueOf(map.get("data")));
        }
        Object obj = map.get("ecode");
        if (obj == null) {
            obj = 0;
        }
        netRequest.setNeedEcode(!"0".equalsIgnoreCase(String.valueOf(obj)));
        netRequest.setPost("POST".equalsIgnoreCase(String.valueOf(map.get("type"))));
        // Only a missing key gets the default option; a key present with a null value becomes
        // "null".
        if (map.containsKey("sessionOption")) {
            netRequest.setSessionOption(String.valueOf(map.get("sessionOption")));
        } else {
            netRequest.setSessionOption("AutoLoginAndManualLogin");
        }
        // A new business object wraps the listener for each request; the request type argument is
        // 1 and the last argument is null.
        new BaseDetailBusiness(aBDyeNetworkListener).startRequestbyMtopRequest(1, netRequest, null);
    }

    /**
     * Answer comes from the room's TaoLiveConfig.
     */
    @Override
    public boolean showNativeNotice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93334")) {
            return ((Boolean) ipChange.ipc$dispatch("93334", new Object[]{this})).booleanValue();
        }
        return TaoLiveConfig.showNativeNotice();
    }

    /**
     * Hands the quick phrase object to listeners as an event payload.
     */
    @Override
    public void setQuickPhrase(InputFrame.QuickPhrase quickPhrase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93328")) {
            ipChange.ipc$dispatch("93328", new Object[]{this, quickPhrase});
            return;
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.quick_phrase", quickPhrase);
    }

    /**
     * Ignored below API level 19. Any other type value does nothing. Exceptions, such as bad
     * Base64 or a null string, are caught and printed.
     */
    @Override
    public void streamPlay(int i, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93345")) {
            ipChange.ipc$dispatch("93345", new Object[]{this, Integer.valueOf(i), str});
            return;
        }
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // 0: start and feed Base64 PCM data, 1: feed more data, 2: mark the stream as fully sent
        try {
            if (i == 0) {
                // Play is started before decoding, so the player starts even if this first chunk
                // fails to decode.
                StreamPcmPlayer.getInstance().play();
                // Base64 flags 0 is Base64.DEFAULT; the string's UTF-8 bytes are decoded.
                byte[] bArr = Base64.decode(str.getBytes(StandardCharsets.UTF_8), 0);
                if (bArr != null) {
                    StreamPcmPlayer.getInstance().setAudioData(bArr);
                }
                // Counted once per start, not per chunk.
                StabilityManager.getInstance().count("TTS", 1.0d);
            } else if (i == 1) {
                byte[] decode = Base64.decode(str.getBytes(StandardCharsets.UTF_8), 0);
                if (decode != null) {
                    StreamPcmPlayer.getInstance().setAudioData(decode);
                }
            } else if (i == 2) {
                // Tells the player no more data will follow, so it can finish with what it has.
                StreamPcmPlayer.getInstance().isFinishSend(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or resumes the shared stream player without feeding data.
     */
    @Override
    public void streamPlayerPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93350")) {
            ipChange.ipc$dispatch("93350", new Object[]{this});
        } else {
            StreamPcmPlayer.getInstance().play();
        }
    }

    /**
     * Pauses the shared stream player used by streamPlay.
     */
    @Override
    public void streamPlayerPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93349")) {
            ipChange.ipc$dispatch("93349", new Object[]{this});
        } else {
            StreamPcmPlayer.getInstance().pause();
        }
    }

    /**
     * Stops the shared stream player used by streamPlay.
     */
    @Override
    public void streamPlayerStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93351")) {
            ipChange.ipc$dispatch("93351", new Object[]{this});
        } else {
            StreamPcmPlayer.getInstance().stop();
        }
    }

    /**
     * Reports the player's own availability flag.
     */
    @Override
    public boolean getStreamPlayerAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93035")) {
            return ((Boolean) ipChange.ipc$dispatch("93035", new Object[]{this})).booleanValue();
        }
        return StreamPcmPlayer.getInstance().getStreamPlayerAvaliable();
    }

    /**
     * Returns 0 when no video view is registered, so callers cannot tell that from a real position
     * of 0.
     */
    @Override
    public long getCurrentPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92938")) {
            return ((Long) ipChange.ipc$dispatch("92938", new Object[]{this})).longValue();
        } else if (VideoViewManager.getInstance().getTaoVideoView() != null) {
            return VideoViewManager.getInstance().getTaoVideoView().getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Posts the map as the interactive panel update payload; no checks.
     */
    @Override
    public void interactivePanelUpdate(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93162")) {
            ipChange.ipc$dispatch("93162", new Object[]{this, map});
            return;
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.update_status_inteact_panel", map);
    }

    /**
     * Only String values are returned; a missing entry or any other type gives null.
     */
    @Override
    public String getFEResourceCache(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92964")) {
            return (String) ipChange.ipc$dispatch("92964", new Object[]{this, context, str});
        }
        Object readData = TLiveAdapter.getInstance().getCacheAdapter().readData(context, str);
        if (readData instanceof String) {
            return (String) readData;
        }
        return null;
    }

    /**
     * Writes the content under the given key through the cache adapter and returns its result;
     * getFEResourceCache reads it back.
     */
    @Override
    public boolean feResourceDownloadSucc(Context context, String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92875")) {
            return ((Boolean) ipChange.ipc$dispatch("92875", new Object[]{this, context, str, str2})).booleanValue();
        }
        return TLiveAdapter.getInstance().getCacheAdapter().writeData(context, str, str2);
    }

    /**
     * Needs a non-empty "name", else returns "". The render-finished event, carrying the map, is
     * posted before the component manager is asked, and the manager's answer is returned.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public String interactiveRenderFinish(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93168")) {
            return (String) ipChange.ipc$dispatch("93168", new Object[]{this, map});
        }
        String str = map.get("name");
        if (!TextUtils.isEmpty(str)) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_render_finished", map);
            return TBLiveInteractiveComponentManager.getInstance().renderFinishComponent(str, map);
        }
        return "";
    }

    /**
     * Answer comes from TBLiveGlobals.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public boolean enableNativeRightEntrance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92851")) {
            return ((Boolean) ipChange.ipc$dispatch("92851", new Object[]{this})).booleanValue();
        }
        return TBLiveGlobals.openInteractiveRightComponent();
    }

    /**
     * The "name" value goes to the component manager as read, possibly null.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public void interactUpdateEntranceView(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93155")) {
            ipChange.ipc$dispatch("93155", new Object[]{this, map});
            return;
        }
        String str = map.get("name");
        TBLiveInteractiveComponentManager.getInstance().updateInteractiveComponentEntranceInfo(str, map);
    }

    /**
     * Uses the "componentName" key, unlike the "name" key read by interactiveRenderFinish and
     * interactUpdateEntranceView.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public void componentOpened(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92820")) {
            ipChange.ipc$dispatch("92820", new Object[]{this, map});
            return;
        }
        TBLiveInteractiveComponentManager.getInstance().componentOpened(map.get("componentName"), map);
    }

    /**
     * Fully qualified because the room's TaoLiveConfig, imported above, has the same simple name.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public boolean enableNewTimeMove(LiveItem liveItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92858")) {
            return ((Boolean) ipChange.ipc$dispatch("92858", new Object[]{this, liveItem})).booleanValue();
        }
        return com.taobao.taolive.sdk.utils.TaoLiveConfig.enableNewTimeMove(liveItem);
    }

    /**
     * The int is boxed and posted as the event payload.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public void openAuctionGoodsPlaceHolder(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93260")) {
            ipChange.ipc$dispatch("93260", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.open_auction_goods", Integer.valueOf(i));
    }

    /**
     * Counterpart of openAuctionGoodsPlaceHolder, with no payload.
     */
    @Override // com.taobao.taolive.room.mediaplatform.ILiveApi
    public void closeAuctionGoodsPlaceHolder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92743")) {
            ipChange.ipc$dispatch("92743", new Object[]{this});
            return;
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.close_auction_goods");
    }

    /**
     * Returns null unless the runtime dispatch answers.
     */
    @Override
    public String getWebViewFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93083")) {
            return (String) ipChange.ipc$dispatch("93083", new Object[]{this});
        }
        return null;
    }

    /**
     * False for null and true otherwise; the container itself is not touched.
     */
    @Override
    public boolean hideWebViewLayer(AbsContainer absContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93133")) {
            return ((Boolean) ipChange.ipc$dispatch("93133", new Object[]{this, absContainer})).booleanValue();
        } else if (absContainer == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fixed false unless the runtime dispatch answers.
     */
    @Override
    public boolean isPBMSG() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93205")) {
            return ((Boolean) ipChange.ipc$dispatch("93205", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Fixed false unless the runtime dispatch answers.
     */
    @Override
    public boolean isStaticRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93214")) {
            return ((Boolean) ipChange.ipc$dispatch("93214", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Fixed true unless the runtime dispatch answers.
     */
    @Override
    public boolean isSupportCertification() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93220")) {
            return ((Boolean) ipChange.ipc$dispatch("93220", new Object[]{this})).booleanValue();
        }
        return true;
    }

    /**
     * Fixed false unless the runtime dispatch answers.
     */
    @Override
    public boolean isSupportLiveShop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93239")) {
            return ((Boolean) ipChange.ipc$dispatch("93239", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Does nothing beyond the dispatch check.
     */
    @Override
    public void openLiveShopLayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93277")) {
            ipChange.ipc$dispatch("93277", new Object[]{this});
        }
    }

    /**
     * False for a null map, true otherwise; the map is not read.
     */
    @Override
    public boolean updateLifeNumber(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93363")) {
            return ((Boolean) ipChange.ipc$dispatch("93363", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same as updateLifeNumber: false for a null map, true otherwise.
     */
    @Override
    public boolean updateUnlimitNumber(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93365")) {
            return ((Boolean) ipChange.ipc$dispatch("93365", new Object[]{this, map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            return true;
        }
    }
}
