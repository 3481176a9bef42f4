/*
 * Holds process-wide live-room state in static fields and answers feature-switch questions. Each
 * switch combines remote config from TaoLiveConfig, A/B test values from TLiveAdapter, the device
 * level and the current room's data from TBLiveVideoEngine. Most members are plain static setters
 * and getters whose values last until overwritten, and none are synchronized. Several switches are
 * computed on first call and cached in Boolean or map fields, so they keep reflecting the config
 * and room of that moment until clearOpenInteractiveSystemComponent resets two of them. View
 * lookups work only when given an Activity context.
 */
package com.taobao.taolive.room.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.device.OutlineInfo;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.FandomPreLiveInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.stability.XJSON;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

/**
 * 全局控制类
 */
public class TBLiveGlobals {
    private static final String TAG = TBLiveGlobals.class.getSimpleName();

    /**
     * 公共参数
     */
    public static int isUp = 0;
    /**
     * Entry attributes of the room are public mutable statics shared by every caller without
     * synchronization, so the last writer wins and values carry over between rooms until
     * overwritten.
     */
    public static String bizSource;
    public static String entrySellerId;
    public static String entryScm;
    public static String entryQuery;
    public static String entrySpm;
    public static String entryLiveSource;
    public static String entryLiveId;
    public static String entryTraceId;
    public static String spmLive;
    public static String scmLive;

    public static boolean isFromShopEmbedType() {
        boolean result = false;
        // Compares against the configured shop-embed source; a null entryLiveSource short-circuits
        // to false instead of throwing.
        if (entryLiveSource != null && entryLiveSource.equals(TaoLiveConfig.getShopEmbedLiveSource())) {
            result = true;
        }
        return result;
    }

    public static boolean closeMoreLive() {
        // Checks run in order: the spm blacklist wins first, then the low-end device rule (only
        // when that config switch is on), and only then the general close switch.
        if(hitMoreLiveBlackList()) {return true;}

        if (TaoLiveConfig.closeMoreLiveForLowerDevice()) {
            // 2: low-end device
            if (getDeviceLevel() == 2) {
                return true;
            }
        }
        return TaoLiveConfig.closeMoreLive();
    }

    public static boolean enableSlidingClosePage() {
        return TaoLiveConfig.enableSlidingClosePage();
    }

    /**
     * Keeps the first two dot-separated segments of entrySpm, e.g. "a.b.c.d" gives "a.b"; a single
     * segment such as "a" or an empty spm gives "".
     */
    public static String getEntrySpmAB() {
        try {
        if (!TextUtils.isEmpty(entrySpm)){
            String[] s = entrySpm.split("\\.");
            if (s != null) {
                if (s.length >= 2) {
                    return s[0] + "." + s[1];
                }
            }
        }
        }catch (Exception e){

        }
        return "";
    }

    public static boolean hitMoreLiveBlackList() {
        String moreLiveBlackList = TaoLiveConfig.getMoreLiveBlackList();
        if (!TextUtils.isEmpty(moreLiveBlackList)) {
            // The config is a JSON array string; if it fails to parse to an array, or the entry
            // spm has fewer than two segments, the page is treated as not blacklisted.
            JSONArray blackList = XJSON.parseArray(moreLiveBlackList);
            if (blackList != null) {
                String entrySpmAB = getEntrySpmAB();
                if (!TextUtils.isEmpty(entrySpmAB)) {
                    // Membership uses equals on the "a.b" prefix, so the array must hold those
                    // prefixes as strings.
                    return blackList.contains(entrySpmAB);
                }
            }
        }
        return false;
    }

    public static boolean useNewMoreLive() {
        // New more-live needs all three: not closed by closeMoreLive, the config switch on, and
        // the A/B test value parsing as true.
        if (closeMoreLive()) {
            return false;
        }
        return TaoLiveConfig.openNewMoreLive() && closeMoreLiveABTestForDetail();
    }

    public static boolean closeMoreLiveABTestForDetail() {
        // Without an A/B adapter this returns false, which in turn disables useNewMoreLive.
        if (TLiveAdapter.getInstance().getAbTestAdapter() != null) {
            String value = TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "NewMoreLiveSlideRight", "enable", "true");
            return StringUtil.parseBoolean(value);
        }

        return false;
    }

    public static boolean enableClearScreen = true;
    public static boolean enableClearScreen() { return enableClearScreen; }

    /**
     * 是否使用底层mock数据
     */
    private static String sMock;

    public static String mock() {
        return sMock;
    }

    public static void setMock(String mock) {
        sMock = mock;
    }

    /**
     * 是否使用cdn地址标识
     */
    private static String sUseCDN;

    public static void setUseCDN(String value) {
        sUseCDN = value;
    }

    public static String useCDN() {
        return sUseCDN;
    }

    /**
     * 搜索结果落地页的ItemId
     */
    public static String sSjsdItemId;

    public static void setSjsdItemId(String itemid) {
        sSjsdItemId = itemid;
    }

    public static String getSjsdItemId() {
        return sSjsdItemId;
    }

    /**
     * 时间轴的ItemId
     */
    private static String sTimeShiftItemId;

    public static void setTimeShiftItemId(String itemid) {
        sTimeShiftItemId = itemid;
    }

    public static String getTimeShiftItemId() {
        return sTimeShiftItemId;
    }

    /**
     * 时间轴的timestamp
     */
    private static String sTimeShiftTimestamp;

    public static void setTimeShiftTimestamp(String timestamp) {
        sTimeShiftTimestamp = timestamp;
    }

    public static String getTimeShiftTimestamp() {
        return sTimeShiftTimestamp;
    }

    /**
     * 直播间入口来源
     */
    private static String sLiveSource;

    public static void setLiveSource(String lt) {
        sLiveSource = lt;
    }

    public static String getLiveSource() {
        return sLiveSource;
    }

    private static String entrySource;
    public static void setEntrySource(String lt) {
        entrySource = lt;
    }

    public static String getEntrySource() {
        return entrySource;
    }

    /**
     * 推荐来源lt的记录
     */
    private static String sRecommendSource;

    public static void setRecommendSource(String lt) {
        sRecommendSource = lt;
    }

    public static String getRecommendSource() {
        return sRecommendSource;
    }

    /**
     * 进直播间需要携带的参数在这里
     */
    private static Map<String, String> sLiveInitParams;

    private static String sServerParams;

    public static void setLiveInitParams(Map<String, String> params) {
        sLiveInitParams = params;
    }

    /**
     * 服务端拉去直播数据的时候，其他附加信息的存储
     */
    public static String getServerParams() {
        return sServerParams;
    }

    public static void setServerParams(String serverParams) {
        sServerParams = serverParams;
    }

    public static Map<String, String> getLiveInitParams(TBLiveDataModel model) {
        // A non-null model returns its own mInitParams even when that map is null; the static
        // sLiveInitParams is used only when no model is passed, unlike getVideoInfo(model), which
        // falls back to the engine's model.
        return model != null ? model.mInitParams : sLiveInitParams;
    }

    public static Map<String, String> getLiveInitParams() {
        return sLiveInitParams;
    }

    /**
     * 时间轴从哪进直播间的
     */
    private static int sTimeShiftForEnter = 0;

    public static void setTimeShiftForEnter(int timeshiftentry) {
        sTimeShiftForEnter = timeshiftentry;
    }

    public static int getTimeShiftForEnter() {
        return sTimeShiftForEnter;
    }

    /**
     * 时间轴播放状态
     */
    private static int sTimeShiftStatus = 0;

    /**
     * Stores the status before posting the event, so listeners that call getTimeShiftStatus while
     * handling it see the new value.
     */
    public static void setTimeShiftStatus(int status) {
        sTimeShiftStatus = status;
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.timeShift.change", status);
    }

    public static int getTimeShiftStatus() {
        return sTimeShiftStatus;
    }

    //判断引导toast是否显示
    private static boolean hasShowTimeToast = false;

    public static boolean isHasShowTimeToast() {
        return hasShowTimeToast;
    }

    public static void setHasShowTimeToast(boolean hasShowTimeToast) {
        TBLiveGlobals.hasShowTimeToast = hasShowTimeToast;
    }

    public static String getTimePlayVideoItem() {
        return sTimePlayVideoItem;
    }

    public static void setTimePlayVideoItem(String mTimePlayVideoItem) {
        TBLiveGlobals.sTimePlayVideoItem = mTimePlayVideoItem;
    }

    private static String sTimePlayVideoItem;
    public static String mFandomDefTab;
    public static String pkId;
    public static long switchIndex;

    /**
     * The find methods return null for non-Activity contexts such as an application context, and
     * findViewById may also return null when the view is absent from the current layout.
     */
    public static ScrollableLayout findGlobalRootLayout(Context context) {
        if (context instanceof Activity) {
            ScrollableLayout scrollableLayout = ((Activity) context).findViewById(R.id.taolive_scrollable_layout);
            return scrollableLayout;
        }
        return null;
    }

    public static TaoLiveKeyboardLayout findGlobalKeyboardLayout(Context context, int id) {
        if (context instanceof Activity) {
            TaoLiveKeyboardLayout taoLiveKeyboardLayout = ((Activity) context).findViewById(id);
            return taoLiveKeyboardLayout;
        }
        return null;
    }

    public static ViewGroup findGlobalLayout(Context context) {
        if (context instanceof Activity) {
            ViewGroup container = ((Activity) context).findViewById(R.id.taolive_global_layout);
            return container;
        }
        return null;
    }

    public static View findGlobalLayoutById(Context context, int id) {
        if (context instanceof Activity) {
            View container = ((Activity) context).findViewById(id);
            return container;
        }
        return null;
    }
    /**
     * Reads the engine's current data model on each call, so the result follows room switches;
     * null when no model is loaded.
     */
    public static VideoInfo getVideoInfo() {
        return TBLiveVideoEngine.getInstance().getLiveDataModel() != null ? TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo : null;
    }

    public static VideoInfo getVideoInfo(TBLiveDataModel model) {
        // A null model falls back to the engine's current model, so callers can pass null to mean
        // the current room.
        model = model != null ? model : TBLiveVideoEngine.getInstance().getLiveDataModel();
        return model != null ? model.mVideoInfo : null;
    }

    public static String getRawVideoInfo() {
        return TBLiveVideoEngine.getInstance().getLiveDataModel() != null ? TBLiveVideoEngine.getInstance().getLiveDataModel().mRawData : null;
    }

    public static FandomInfo getFandomInfo() {
        return TBLiveVideoEngine.getInstance().getLiveDataModel() != null ? TBLiveVideoEngine.getInstance().getLiveDataModel().mFandomInfo : null;
    }

    public static FandomInfo getFandomInfo(TBLiveDataModel model) {
        model = model != null ? model : TBLiveVideoEngine.getInstance().getLiveDataModel();
        return model != null ? model.mFandomInfo : null;
    }

    private static FandomPreLiveInfo mCurFandomLiveInfo;
    public static void setCurFandomLive(FandomPreLiveInfo fandom) {
        mCurFandomLiveInfo = fandom;
    }

    public static FandomPreLiveInfo getCurFandomLive() {
        return mCurFandomLiveInfo;
    }

    /**
     * A room counts as fandom purely by the presence of FandomInfo on the data model.
     */
    public static boolean isFandomRoom() {
        return getFandomInfo() != null;
    }

    public static boolean isFandomRoom(TBLiveDataModel model) {
        return getFandomInfo(model) != null;
    }

    public static boolean isNeedUpdateUTPage() { return isNeedUpdateUTPage;}
    public static boolean isNeedUpdateUTPage = true;

    public static void setSpm(String spm) {
        sSpm = spm;
    }

    public static String getSpm() {
        return sSpm;
    }

    private static String sSpm = null;

    public static boolean sAddCart4ShopEmbedView = false;

    public static void setUtParamUrl(String utParamUrl) {
        sUtParamUrl = utParamUrl;
    }

    public static String getUtParamUrl() {
        return sUtParamUrl;
    }

    static private String sUtParamUrl = null;

    public static void setLiveoprtId(String liveoprt_id) {
        sLiveoprt_id = liveoprt_id;
    }

    public static String getLiveoprtId() {
        return sLiveoprt_id;
    }

    static private String sLiveoprt_id = null;

    public static String sBackwardUrlImg;
    public static String sOriginUrl;
    public static String sBackwardUrlNow;

    //直播回播判断
    public static String sBackwardUrl;
    public static boolean sIsDisplayCutout = false;
    public static int sCutoutHeight = 0;
    public static int sRealCutoutHeight = 0;
    public static int sWatermarkHeight = 0;

    //互动直播间埋点统一
    private static String sTrackInfo;

    public static void setTrackInfo(String trackInfo) {
        sTrackInfo = trackInfo;
    }

    public static String getTrackInfo() {
        return sTrackInfo;
    }

    private static String sActivityBizData;

    public static void setActivityBizData(String activityBizData) {
        sActivityBizData = activityBizData;
    }

    public static String getActivityBizData() {
        return sActivityBizData;
    }

    private static LiveDetailMessinfoResponseData.AlimamaInfo sAlimamaData;
    public static void setAlimamaData(LiveDetailMessinfoResponseData.AlimamaInfo alimamaData) {
        sAlimamaData = alimamaData;
    }
    public static LiveDetailMessinfoResponseData.AlimamaInfo getAlimamaData() {
        return sAlimamaData;
    }

    /**
     * Only the exact string "shop" maps to the shop type; null or any other value, including
     * "Shop", maps to the other type.
     */
    public static int convertAccountType(String oldType) {
        if ("shop".equals(oldType)) {
            return ACCOUNT_TYPE_SHOP;
        } else {
            return ACCOUNT_TYPE_DAREN;
        }
    }

    private static final int ACCOUNT_TYPE_SHOP = 1;
    private static final int ACCOUNT_TYPE_DAREN = 2;

    public static boolean isTBTV() {
        VideoInfo videoInfo = getVideoInfo();
        // True only when current video info exists and its roomType equals 13.
        if (videoInfo != null && videoInfo.roomType == 13) {
            return true;
        }
        return false;
    }

    //交互直播间检测
    public static boolean isCustomRoom(String newRoomType) {
        // Parses the string to a long and tests a single bit; null or non-numeric input throws
        // NumberFormatException and yields false, and "0" yields false because the bit is clear.
        long roomType = 0;
        try {
            roomType = Long.parseLong(newRoomType);
            return (roomType & 0x10000000000000L) == 0x10000000000000L;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCustomRoom() {
        VideoInfo videoInfo = getVideoInfo();
        // Same bit test as the string overload, applied to the current room's numeric newRoomType;
        // false when no video info is loaded.
        if (videoInfo != null) {
            return (videoInfo.newRoomType & 0x10000000000000L) == 0x10000000000000L;
        }
        return false;
    }

    /**
     * 是否切换新达人详情页接口（多场直播维度）
     */
    public static boolean useNewDarenUrl() {
        return TaoLiveConfig.useNewDarenUrl();
    }

    public static boolean enableLiveGame() {
        // With the mid-device switch on, levels 0 and 1 always keep games, level 2 loses them, and
        // other levels such as the unknown -1 lose them only below SDK 29. With it off, only level
        // 0 always keeps games, levels 1 and 2 lose them, and other levels lose them below SDK 29.
        // For example, level 1 on SDK 30 keeps games only when the switch is on. The config master
        // switch is checked last.
        int devicelevel = TBLiveGlobals.getDeviceLevel();
        boolean enableGame = true;
        if (TaoLiveConfig.enableLiveGameForMidDevice()) {
            if ((devicelevel != 0) && (devicelevel != 1)
                    && ((devicelevel == 2) || (Build.VERSION.SDK_INT < 29))) {
                     enableGame = false;
            }
        } else {
            if ((devicelevel != 0)
                    && ((devicelevel == 1) || (devicelevel == 2) || (Build.VERSION.SDK_INT < 29))) {
                enableGame = false;
            }
        }
        return enableGame && TaoLiveConfig.enableLiveGame();
    }

    public static boolean useH5Container() {
        // Computed once per process and cached in the Boolean field; no member here resets it, so
        // later config changes are not seen. Low-end devices (level 2) need the extra low-device
        // switch on top of the general one.
        if (useH5Container == null) {
            boolean hasH5Container = TaoLiveConfig.hasH5Container();
            boolean isLowDevice = getDeviceLevel() == 2;
            if(hasH5Container && isLowDevice){
                hasH5Container = TaoLiveConfig.hasH5ContainerForLowDevice();
            }
            useH5Container = hasH5Container;
        }
        return useH5Container;

    }

    private static Boolean useH5Container = null;


    public static boolean useH5ContainerFandom() {
        return TaoLiveConfig.useH5ContainerFandom();
    }

    public static boolean useNewFandomGetComponentList() {
        return TaoLiveConfig.useNewFandomGetComponentList();
    }

    public static boolean useFandomIntimacy() {
        return TaoLiveConfig.useNewFandomGetComponentList() && TaoLiveConfig.useFandomIntimacy();
    }

    public static boolean isBlackListRoomType(int roomtype) {
        String blacks = TaoLiveConfig.getBlackListRoomType();
        if (TextUtils.isEmpty(blacks)) {
            return false;
        }

        // Parses the configured JSON array and checks for the boxed int value; empty or
        // unparseable config means no room type is blacklisted.
        JSONArray blackRoomtypes = XJSON.parseArray(blacks);
        if (blackRoomtypes == null) {
            return false;
        }
        return blackRoomtypes.contains(roomtype);

    }

    public static boolean useSjsdItemId() {
        return TaoLiveConfig.useSjsdItemId();
    }

    public static boolean enableLiveRoomZoom = true;
    public static boolean enableLinkLive = true;

    private static OutlineInfo mOutlineInfo;
    public static int getDeviceLevel() {
        // The outline info is cached once it is found; while the device info adapter returns null,
        // each call retries and returns -1.
        if (mOutlineInfo == null && GardeLixAdapters.getDeviceInfo() != null) {
            mOutlineInfo = GardeLixAdapters.getDeviceInfo().getOutlineInfo();
        }
        int devicelevel = -1;
        if (mOutlineInfo != null) {
            devicelevel = mOutlineInfo.deviceLevel;
        }
        return devicelevel;
    }

    private static String sUtPerfomanceTrackInfo = null;

    public static void setUtTrackInfo(String trackInfo) {
        sUtPerfomanceTrackInfo = trackInfo;
    }

    public static String getUtTrackInfo() {
        return sUtPerfomanceTrackInfo;
    }

    public static HashMap<String, Integer> sGameScoreMap;

    public static Integer getGameScore(String gameId) {
        // Returns null both when no score map exists yet and when the id has no entry.
        return sGameScoreMap != null ? sGameScoreMap.get(gameId) : null;
    }

    public static void putGameScore(String gameId, Integer score) {
        // Empty or null ids are ignored; the map is created lazily on the first valid put, and a
        // repeated id overwrites its earlier score.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        if (sGameScoreMap == null) {
            sGameScoreMap = new HashMap<>();
        }
        sGameScoreMap.put(gameId, score);
    }

    public static void resetGameScore() {
        // Replaces the map with an empty one rather than null, so getGameScore afterwards returns
        // null for every id.
        sGameScoreMap = new HashMap<>();
    }
    //广告直播间
    public static String sLiveAdParams;

    public static boolean customRecJump = false;

    public static boolean enableInteractPanel() {
        // The config switch gates the A/B test. When an A/B adapter exists, the result is exactly
        // whether the activated value equals "true". Without an adapter, the config value alone
        // decides.
        boolean originEnable = TaoLiveConfig.enableInteractPanel();
        if (originEnable) {
            IABTestAdapter abTestAdapter = TLiveAdapter.getInstance().getAbTestAdapter();
            if (abTestAdapter != null) {
                String value = abTestAdapter.activate("taolive", "enableInteractPanel", "enable", "true");
                if ("true".equals(value)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return originEnable;
    }

    public static boolean openMinScreen() {
        // Requires both the runtime flag enableLiveRoomZoom and the remote zoom switch.
        return enableLiveRoomZoom && TaoLiveConfig.enableLiveRoomZoomFunc();
    }

    public static boolean displayMessageCardInfo() {
        // Same pattern as enableInteractPanel: the config gate first, then the A/B value must
        // equal "true" whenever an adapter is present.
        boolean originEnable = TaoLiveConfig.displayMessageCardInfo();
        if (originEnable) {
            IABTestAdapter abTestAdapter = TLiveAdapter.getInstance().getAbTestAdapter();
            if (abTestAdapter != null) {
                String value = abTestAdapter.activate("taolive", "displayMessageCard", "enable", "true");
                if ("true".equals(value)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return originEnable;
    }

    public static boolean enableScrollLayout() {
        //浅色化
        if (!TextUtils.isEmpty(sOriginUrl)) {
            Uri uri = Uri.parse(sOriginUrl);
            String newRoomType = uri != null ? uri.getQueryParameter("newRoomType") : null;
            if (isCustomRoom(newRoomType)) {
                 return enableScrollLayoutCustom;
            }
        }

        return TLiveAdapter.getInstance().isSupportFunction("verticalScroll");
    }

    public static boolean isPopLayerReport() {
        return TaoLiveConfig.isPopLayerReport();
    }

    public static boolean isEnableJianbao() {
        VideoInfo videoInfo = getVideoInfo();
        // All conditions must hold: the linking flag is on, video info exists, the landscape check
        // in ActionUtils passes, the player is in normal status and the video status is 0.
        return enableLinkLive && videoInfo != null && ActionUtils.checkJianbao(videoInfo.landScape)&& VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS&& videoInfo.status == 0;
    }

    public static boolean isEnableLikeLive() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Identical gating to isEnableJianbao except that it uses the link-live landscape check.
        return enableLinkLive && videoInfo != null && ActionUtils.checkLinkLive(videoInfo.landScape) && VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS&& videoInfo.status == 0;
    }

    //浅色化
    public static boolean sLandScape = false;

    //浅色化降配
    public static boolean sHideDynamic = false;

    //测试进组件
    public static String sTestComponentParams = "";

    public static boolean sIsPerformance = false;
    //传递灰度渲染关键key
    public static String sQueryKey = "";

    public static String sClickid = "clickid";

    public static boolean sBackwardSwitch = false;

    public static boolean enableDrawerConsumerCustom = false;
    public static boolean enableScrollLayoutCustom = false;

    public static boolean isNeedPlayShopLive = true;

     public static long drawDelayedTime = 0l;

    public static boolean  hideRecToHomeBtn = false;
    public static boolean  disableHorizontalScroll = false;
    public static boolean  disableVerticalScroll = false;

    public static boolean  disableMessageCard = false;
    public static boolean  hideLiveShareBtn = false;
    public static boolean  hideTLiveBrand = false;
    public static boolean  hideCloseBtn = false;
    public static boolean  hideFullscreenBtn = false;
    public static boolean  hidePreLiveShareBtn = false;

    public static boolean openInteractiveSystemComponent() {
        if (openInteractiveSystemComponent == null) {
            // Cached on first call and combined with the cached useH5Container result;
            // clearOpenInteractiveSystemComponent resets this cache so the next call recomputes
            // it.
            openInteractiveSystemComponent = useH5Container() && TaoLiveConfig.openInteractiveSystemComponent();
        }
        return openInteractiveSystemComponent;
    }

    public static void clearOpenInteractiveSystemComponent(){
        // Only the system and right-component caches are reset; the panel and entrance-info
        // caches, the parsed maps and useH5Container keep their first values.
        openInteractiveSystemComponent = null;
        openInteractiveRightComponent = null;

    }

    private static HashMap<String, String> interactiveRightComponentMap;

    public static HashMap<String, String> interactiveRightComponentMap() {
        if(interactiveRightComponentMap == null) {
            // Parsed lazily from a config JSON object; if parsing yields null, the parse is
            // retried on every call.
            interactiveRightComponentMap = XJSON.parseObject(TaoLiveConfig.interactiveRightComponentMap(), HashMap.class);
        }
        return interactiveRightComponentMap;
    }
    public static boolean openInteractiveComponentEntranceInfo() {
        if (openInteractiveComponentEntranceInfo == null) {
            // The config flag is cached without any reset path, and the result also needs the
            // right or panel component to be open; the right component is evaluated first and
            // short-circuits the panel check.
            openInteractiveComponentEntranceInfo = TaoLiveConfig.openInteractiveComponentEntranceInfo();
        }
        return openInteractiveComponentEntranceInfo.booleanValue() && (openInteractiveRightComponent() || openInteractivePanelComponent());
    }
    private static HashMap<String, String> interactiveRightComponentMtopMap;
    public static HashMap<String, String> interactiveRightComponentMtopMap() {
        if(interactiveRightComponentMtopMap == null) {
            // Lazily parsed and retried like interactiveRightComponentMap while parsing yields
            // null.
            interactiveRightComponentMtopMap = XJSON.parseObject(TaoLiveConfig.interactiveRightComponentMtopMap(), HashMap.class);
        }
        return interactiveRightComponentMtopMap;
    }

    public static boolean openInteractiveRightComponent() {
        if (openInteractiveRightComponent == null) {
            // The first call captures the live source and current video info; the result stays
            // fixed for later rooms until clearOpenInteractiveSystemComponent is called. A missing
            // video info leaves isLive false and the liveId empty.
            String liveSource = getLiveSource();
            String liveId = "";
            boolean isLive = false;
            VideoInfo videoInfo = getVideoInfo();
            if (videoInfo != null) {
                liveId = videoInfo.liveId;
                isLive = videoInfo.status == 0 || videoInfo.status == 3;
            }

            // Short-circuits left to right. The H5 container and config switch come first, then
            // the liveId and liveSource blocklists must not match, the video status must be 0 or
            // 3, and the A/B switch is checked last.
            openInteractiveRightComponent = useH5Container() && TaoLiveConfig.openInteractiveRightComponent() && !openInteractiveRightComponentMapLiveId(liveId) && !openInteractiveRightComponentMapLiveSource(liveSource) && isLive && TaoLiveConfig.openInteractiveRightComponentABTest();//直播中
        }
        VideoInfo videoInfo = getVideoInfo();
        return openInteractiveRightComponent;

    }


    private static boolean openInteractiveRightComponentMapLiveId(String liveId) {
        // An empty liveId never matches, so it cannot block the component.
        if (TextUtils.isEmpty(liveId)) {
            return false;
        }

        String rightMap = TaoLiveConfig.openInteractiveRightComponentMapLiveId();
        List<String> liveIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(rightMap)) {//直播间id;分割
            // The config is split on ";" with no trimming, e.g. "111;222" blocks "222" but not "
            // 222"; empty config gives an empty list and never blocks.
            liveIdList =Arrays.asList(rightMap.split(";"));
        }
        return liveIdList.contains(liveId);
    }

    private static boolean openInteractiveRightComponentMapLiveSource(String liveSource) {
        if (TextUtils.isEmpty(liveSource)) {
            return false;
        }

        String rightMap = TaoLiveConfig.openInteractiveRightComponentMapLiveSource();
        List<String> liveSourcesList = new ArrayList<>();
        if (!TextUtils.isEmpty(rightMap)) {//liveSource;分割
            // Same ";"-separated exact matching as the liveId list, applied to the live source.
            liveSourcesList =Arrays.asList(rightMap.split(";"));
        }
        return liveSourcesList.contains(liveSource);
    }

    public static boolean openInteractivePanelComponent() {
        if (openInteractivePanelComponent == null) {
            // Cached on first call and never reset by clearOpenInteractiveSystemComponent, so it
            // also keeps the useH5Container result from first use.
            openInteractivePanelComponent = useH5Container() && TaoLiveConfig.openInteractivePanelComponent();
        }
        return openInteractivePanelComponent;

    }

    /**
     * The nullable Boolean caches use null to mean not yet computed.
     */
    private static Boolean openInteractiveSystemComponent;

    private static Boolean openInteractiveComponentEntranceInfo;

    private static Boolean openInteractiveRightComponent;

    private static Boolean openInteractivePanelComponent;

    public static boolean enableSubscribeCardFrame() {
        // Requires the follow business factory to report version 1 as well as the config switch.
        return GardeLixAdapters.getFollowBusinessFactory().getIFollowBusinessVersion() == 1 && TaoLiveConfig.enableSubscribeCardFrame();
    }
}
