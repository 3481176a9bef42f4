/*
 * Collects the live-room switches, numbers, texts and fallback URLs that other room code reads at
 * run time, each behind a static getter with no instance state. Each getter except
 * getAutoHideBulkTime first asks AndroidInstantRuntime whether the shared $ipChange hook handles
 * its string key, and if so returns whatever ipc$dispatch yields. Otherwise it reads a key from
 * the tblive group of TLiveAdapter's live config and converts the text with StringUtil. A few
 * getters also need an A/B experiment from the same adapter to agree, look at the current
 * VideoInfo or broadcaster, or match Build.MODEL against a semicolon-separated device list.
 * Nothing is cached, so each call sees the current remote value.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.dataadapter.RoomDataAdapter;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.utils.AndroidUtils;

public class TaoLiveConfig {
    /**
     * Group name that every config lookup in this class uses. The getters pass the same text as a
     * literal rather than this constant, so changing the constant alone would not move any lookup.
     */
    public static final String TBLIVE_ORANGE_GROUP = "tblive";
    /**
     * Private remote key names. Some getters pass these constants and others pass an identical
     * literal, so renaming a key means updating both forms. A constant's name and its value can
     * differ, as with TBLIVE_ARTP, which holds "rtp".
     */
    private static final String TBLIVE_UPDOWN_SWITCH_ENABLE_ALIMAMA = "EnableLiveRoomAlimama";
    private static final String TBLIVE_ALIMAMA_DELAY_TIME = "LiveRoomAlimamaExpTime";
    private static final String TBLIVE_TAOLIVE_ANCHOR_RECORD_TAOPAI_URL = "AnchorRecordTaopaiUrl";
    private static final String TBLIVE_PK_SCORE_MULTIPLE = "pkScoreMultiple";
    private static final String TBLIVE_PK_USER_ICON = "pkUserIcon";
    private static final String TBLIVE_USE_SJSDITEMID = "UseSjsdItemId";
    private static final String TBLIVE_ROOM_APASS_COMEIN_ICON = "ApassComeInIcon";
    private static final String TBLIVE_ROOM_APASS_COMMENT_ICON = "ApassCommentIcon";
    private static final String TBLIVE_ROOM_VIP_COMEIN_ICON = "VipComeInIcon";
    private static final String TBLIVE_ROOM_VIP_COMMENT_ICON = "VipCommentIcon";
    private static final String TBLive_USE_NEW_CONTROLLER = "UseNewController";
    // Default list of top anchor account ids, separated by ';'
    private static final String TOP_ANCHORS = "2206525001972;69226163;274009696;63239528;791105148;266969832;2103587316;126633341;2206790594855;1894051622;190418917;1083724704;2853118293;131077237;3007753427;2330004063;1908800715;2151490450;2408461878;698598873;674867877;1759494485;1864087953;704298669;114419352;372477188;2660143464;926138778;2616970884;725677994;2326038298;2200556135452;78123130;158748311;925814798;1714128138;3839839033;1048835037;1123758281;2923227664;57220545;2284972801;2096872389;928460291;167788711;185674113;2206629390495;66041856;22052768;2195274140;2867073495;2838892713;4058832228;2919350948;883737303;470168984;901409638;3901722835;2206580683238;1748218123;475445741;4042239971;542444536;526417358;291783866;3422390615;140153000;2630052821;784458677;826920059;1923109104;1843562901;240575018;2003742835;131291088;896299096;2204195860459;120531426;35199816;369453264;2200834760225;703596186;2064892827;163204554;1114511827;196993935;2424298091;3012041954;4200875543;683431308;604181909;2659008328;2360209412;676606897;2214807934;2930620444;422095126;791299650;2576319456;1925985686;408834084";
    private static final String TBLIVE_EnableUpDownSwitchADCheck = "enableUpDownSwitchADCheck";
    private static final String TBLIVE_UpDownSwitchADCheckInterval = "UpDownSwitchADCheckInterval";
    /**
     * The stored key carries a trailing digit, so hasH5Container() looks up "hasH5Container3" and
     * not the method's own name.
     */
    private static final String TBLIVE_HasH5Container = "hasH5Container3";
    private static final String TBLIVE_HasH5ContainerForLowDevice = "hasH5ContainerForLowDevice";
    private static final String TBLIVE_EnableQueryExplain = "EnableQueryExplain";
    /**
     * Also suffixed with a digit: enableEnableEnterTimeShiftStatus() reads
     * "EnableEnterTimeShiftStatus1".
     */
    private static final String TBLIVE_EnableEnterTimeShiftStatus = "EnableEnterTimeShiftStatus1";
    private static final String TBLIVE_AutoHideShowcaseForTimeshift = "autoHideShowcaseForTimeshift";
    private static final String TBLIVE_AutoHideShowcaseForQueryExplain = "autoHideShowcaseForQueryExplain";
    private static final String TBLIVE_ORANGE_ENABLE_LINKLIVE_WINDOW_SWITCH = "EnableBCLinkLiveWindowExchange";
    private static final String TBLIVE_ORANGE_PERFORMANCE_LIVEROOM_START = "PerformanceLiveRoomStart";
    private static final String TBLIVE_ORANGE_DISABLE_CHANGE_LANDSCAPE_BTN = "TBLiveDisableChangeLandscapeBtn";
    private static final String TBLIVE_ORANGE_USE_SHARE_ITEM_ID_FOR_GOODS_LIST = "UseShareItemIdForGoodsList";
    private static final String TBLIVE_ORANGE_USE_DIALOG_POP_FOR_GOODS_LIST = "UseDialogPopForGoodsList";
    private static final String TBLIVE_ORANGE_SEND_GO_DETAIL_MESSAGE = "SendGoDetailMessage";
    private static final String TBLIVE_enableInteractPanel = "enableInteractPanel";
    private static final String TBLIVE_enableH5EmbedViewH5UT = "enableH5EmbedViewH5UT";
    private static final String TBLIVE_enableH5EmbedViewUT = "enableH5EmbedViewUT";
    private static final String TBLIVE_LIVE_HOME_PAGE_URL = "LiveHomePageUrl";
    private static final String TBLIVE_showGuideForUpdown = "showGuideForUpdown";
    private static final String TBLIVE_showNativeNotice = "isLiveNoticeNative";
    private static final String TBLIVE_ORANGE_SHOW_GIFT = "EnableNewLiveGift";
    private static final String TBLIVE_ORANGE_SHOW_DYNAMIC_COMPONENT_IN_INTERACT_PANEL = "showDynamicComponentInInteractPanel";
    private static final String TBLIVE_ORANGE_ENABLE_LINKLIVE = "UseBCLinkLive";
    private static final String TBLIVE_ORANGE_USE_WEEX_ITEM_LIST = "ShopWeex";
    private static final String TBLIVE_switchIntelligentInterval = "switchIntelligentInterval";
    private static final String TBLIVE_useRefreshForH5EmbedView = "useRefreshForH5EmbedView";
    private static final String TBLIVE_UseNewDarenUrl = "useNewDarenUrl";
    private static final String TBLIVE_ORANGE_AUTO_HIDE_MINILIVE_SHOWCASE = "AutoHideMiniLiveShowcase";
    private static final String TBLIVE_ORANGE_AUTO_HIDE_SHOWCASE = "AutoHideShowcase";
    private static final String TBLIVE_ORANGE_AUTO_HIDE_STAGE_SHOWCASE = "AutoHideStageShowcase";
    private static final String TBLIVE_ORANGE_AUTO_HIDE_SHOWCASE_eleven = "AutoHideShowcase_Live";
    private static final String TBLIVE_enableSwitchIntelligent = "enableSwitchIntelligent";
    private static final String TBLIVE_ORANGE_ENABLE_BLUR = "EnableBlur";
    private static final String TBLIVE_ORANGE_LIKE_DELAY_TIME = "LikeDelayTime";
    private static final String TBLIVE_ORANGE_ENABLE_BELOVED_FANS_ENTER_EFFECT = "EnableBelovedFansEnterEffectV2";
    private static final String TBLIVE_ORANGE_ENABLE_LINKLIVE_FOLLOW = "EnableLinkLiveFollow2";
    private static final String TBLIVE_ORANGE_LIVE_DEGRADE_URL = "LiveDegradeInfoH5Url";
    private static final String TBLIVE_ORANGE_H5_MAX_LOAD_TIME = "H5MaxLoadTime";
    private static final String TBLIVE_ORANGE_DISABLE_SEI_DETECT = "DisableSEIDetect";
    private static final String TBLIVE_ORANGE_ENABLE_LINKLIVE_SEI_DETECT = "EnableLinkLiveSEIDetect";
    private static final String TBLIVE_ORANGE_RTCLIVE_SWITCH = "TBLIVE_ORANGE_RTCLIVE_Enable_V3";
    private static final String TBLIVE_ORANGE_RTCLIVE_DEVICE_BLACKLIST = "RTCLIVEDeviceBlackist";
    private static final String TBLIVE_ORANGE_BFRTC_SWITCH = "TBLIVE_ORANGE_BFRTC_Enable_V1";
    private static final String TBLIVE_ORANGE_BFRTC_DEVICE_BLACKLIST = "BFRTCDeviceBlackist";
    private static final String TBLIVE_ORANGE_ARTP_SWITCH = "TBLIVE_ORANGE_ARTP_Enable_NewV2";
    private static final String TBLIVE_ORANGE_ARTP_DEVICE_BLACKLIST = "ARTPDeviceBlackist";
    private static final String TBLIVE_DISPLAY_MESSAGE_CARD_INFO = "displayMessageCard";
    private static final String TBLIVE_COMPONENET_LIST_HOST = "ComponentListUrlHost";
    private static final String TBLIVE_TAOLIVE_SWITCH = "EnableTaoLiveSwitch";
    private static final String TBLIVE_TAOLIVE_LIVE_ID_2 = "TaoLiveIDV2";
    private static final String TBLIVE_TBTVSwitchIdDelay = "TBTVSwitchIdDelay";
    private static final String TBLIVE_ORANGE_GIFT_BTN_SHOW_TEXT = "GiftBtnShowText";
    private static final String TBLIVE_ORANGE_GIFT_BTN_SEND_TEXT = "GiftBtnSendText";
    private static final String TBLIVE_ORANGE_REC_PRE_COUNT = "preLoadRecCount";
    private static final String TBLIVE_SHOW_NICK_MAX_LENGTH = "ShowNickMaxLength";
    private static final String TBLIVE_UPDOWN_SWITCH_REQUEST_INTERVAL = "UpDownRequestInterval";
    private static final String TBLIVE_UPDOWN_FEEDLIST_SIZE = "SwitchRoomTppFeedCount";
    private static final String TBLIVE_UPDOWN_SWITCH_PAGE_SIZE = "NewSwitchRequestPageSize";
    private static final String TBLIVE_REPLAY_PLAY_RATE = "EnablePlayRate";
    private static final String TBLIVE_TIME_FOR_SHOW_FOLLOW_HIT = "TimeForShowFollowHit";
    private static final String TBLIVE_ENABLE_ITEM_QUERY_PARAMS = "enableItemQueryParams";
    private static final String TBLIVE_ENABLE_NEW_TIMESHIFT_2_FOR_REPLAY = "enableNewTimeshift2ForReplay";
    private static final String TBLIVE_ENABLE_BACK_TO_LIVE_TIMETHIST = "EnableBackToLiveForTimeShift";
    private static final String TBLIVE_ENABLE_NEW_REPLAY_STYLE = "EnableNewReplayStyle";
    private static final String TBLIVE_ENABLE_AB_INTERCEPT = "EnableABIntercept";
    private static final String TBLIVE_ENABLE_PK = "EnableBBPk";
    private static final String TBLIVE_ENABLE_PK_ANIM = "EnablePkAnim";
    private static final String TBLIVE_ENABLE_LINK_HEADER = "EnableLinkLiveHeaderOpen2";
    private static final String TBLIVE_StepGrouponReqType = "StepGrouponReqType";
    private static final String TBLIVE_StageGroupCdnUrl = "StageGroupCdnUrl";
    private static final String TBLIVE_StageGroupCdnLoopInterval = "StageGroupCdnLoopInterval";
    private static final String TBLIVE_StageGroupShowOriginalPrice = "StageGroupShowPrice";
    private static final String TBLIVE_StageGrouponResidentInterval = "StageGrouponResidentInterval";
    private static final String TBLIVE_ENABLE_STEP_GROUPON = "EnableStepGroupon";
    private static final String TBLIVE_ARTP = "rtp";
    private static final String TBLIVE_LINKLIVE_UNSUPPORT_DEVICE = "LinkLiveUnsupportDevice";
    private static final String TBLIVE_ORANGE_FAKE_FAVOR = "HideFakeFavor";
    private static final String TBLIVE_enableUpDownSwitch4RecV2 = "enableUpDownSwitch4RecV2";

    /**
     * Patch hook that each getter checks at the top. When AndroidInstantRuntime.support accepts it
     * for that method's key, the method returns ipc$dispatch's result and skips its own body. No
     * method in this class assigns the field.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is first initialized, before any getter, and passes a fixed
        // integer to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-494212622);
    }

    /**
     * Parses key enableUtparamUrl, with a lowercase p unlike the method name, and falls back to
     * "true". In the patch branch the Object from ipc$dispatch is cast to Boolean and unboxed, so
     * a patch must return a non-null Boolean. The same holds for every boolean getter here.
     */
    public static boolean enableUtParamUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93987") ? ((Boolean) ipChange.ipc$dispatch("93987", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableUtparamUrl", "true"));
    }

    /**
     * Boolean from enableWindCallbackForEmbed with fallback "true". Nothing is stored between
     * calls, so each call asks the live config again.
     */
    public static boolean enableWindCallbackForEmbed() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93996") ? ((Boolean) ipChange.ipc$dispatch("93996", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableWindCallbackForEmbed", "true"));
    }

    /**
     * Parsed enableLiveItemRefresh, on by fallback. Each call repeats the TLiveAdapter lookup, so
     * callers in frequent paths pay for it every time.
     */
    public static boolean enableLiveItemRefresh() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93851") ? ((Boolean) ipChange.ipc$dispatch("93851", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableLiveItemRefresh", "true"));
    }

    /**
     * Boolean from enableGetTempBitmap. The fallback "true" is what gets parsed when the key
     * yields nothing else.
     */
    public static boolean enableGetTempBitmap() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93795") ? ((Boolean) ipChange.ipc$dispatch("93795", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableGetTempBitmap", "true"));
    }

    /**
     * Reads enableNewSpm4Shop exactly as the method is named, with fallback "true".
     */
    public static boolean enableNewSpm4Shop() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93887") ? ((Boolean) ipChange.ipc$dispatch("93887", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableNewSpm4Shop", "true"));
    }

    /**
     * Unlike the neighbouring shop flags this one falls back to "false", so it stays off until
     * enableUpDownSwitchShopCard holds text that parseBoolean reads as true.
     */
    public static boolean enableUpDownSwitchShopCard() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93968") ? ((Boolean) ipChange.ipc$dispatch("93968", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableUpDownSwitchShopCard", "false"));
    }

    /**
     * The key is isCloseRTRecommendForShopLive, which has an "is" prefix the method name lacks.
     * The fallback is "true".
     */
    public static boolean enableCloseRTRecommendForShopLive() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93772") ? ((Boolean) ipChange.ipc$dispatch("93772", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "isCloseRTRecommendForShopLive", "true"));
    }

    /**
     * Sibling of the RT variant above, but keyed isCloseRecommendForShopLive and falling back to
     * "false". With neither key set, the RT method returns true and this one returns false.
     */
    public static boolean enableCloseRecommendForShopLive() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93773") ? ((Boolean) ipChange.ipc$dispatch("93773", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "isCloseRecommendForShopLive", "false"));
    }

    /**
     * Reads enableADPayFromUrl and is off by fallback.
     */
    public static boolean enableADPayFromUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93760") ? ((Boolean) ipChange.ipc$dispatch("93760", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableADPayFromUrl", "false"));
    }

    /**
     * Reads enableUpdateNextPageClickId and is off by fallback, so it is false until that key is
     * set remotely.
     */
    public static boolean enableUpdateNextPageClickId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93973") ? ((Boolean) ipChange.ipc$dispatch("93973", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableUpdateNextPageClickId", "false"));
    }

    /**
     * Passes the private constant TBLIVE_enableUpDownSwitch4RecV2, whose value equals its own
     * name, with fallback "false".
     */
    public static boolean enableUpDownSwitch4RecV2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93959") ? ((Boolean) ipChange.ipc$dispatch("93959", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_enableUpDownSwitch4RecV2, "false"));
    }

    /**
     * Returns the parsed enableTaoLiveBugfix value, which is true when the key is unset.
     */
    public static boolean enableTaoLiveBugfix() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93949") ? ((Boolean) ipChange.ipc$dispatch("93949", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableTaoLiveBugfix", "true"));
    }

    /**
     * Off by fallback, so it is true only when enableFavoriteAnchor is set to a true value.
     */
    public static boolean enableFavoriteAnchor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93792") ? ((Boolean) ipChange.ipc$dispatch("93792", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableFavoriteAnchor", "false"));
    }

    /**
     * Returns the raw text without parsing it. The fallback is a bracketed list of three integers,
     * so callers must parse the string and will get whatever form the remote value has.
     */
    public static String getBlackListRoomType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94035") ? (String) ipChange.ipc$dispatch("94035", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "BlackListRoomType", "[67108864,517,4096]");
    }

    /**
     * Lets callers look up any key in the tblive group. A null or empty key returns defaultValue
     * at once, and the live config is not touched. Otherwise defaultValue also serves as the
     * lookup fallback. Both arguments go to the patch hook in this order.
     */
    public static String getIteractPanelIconUrl(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94084")) {
            return (String) ipChange.ipc$dispatch("94084", new Object[]{key, defaultValue});
        } else if (TextUtils.isEmpty(key)) {
            return defaultValue;
        } else {
            return TLiveAdapter.getInstance().getLiveConfig().getString("tblive", key, defaultValue);
        }
    }

    /**
     * The key is EnableSearchRoomNum, not the method name, and the flag is off by fallback.
     */
    public static boolean showSearchRoomNum() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94206") ? ((Boolean) ipChange.ipc$dispatch("94206", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "EnableSearchRoomNum", "false"));
    }

    /**
     * The literal equals the value of TBLIVE_enableInteractPanel. The flag is off by fallback.
     */
    public static boolean enableInteractPanel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93820") ? ((Boolean) ipChange.ipc$dispatch("93820", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableInteractPanel", "false"));
    }

    /**
     * Pairs with enableH5EmbedViewH5UT below. This one falls back to true and that one to false,
     * so by default only this one is true.
     */
    public static boolean enableH5EmbedViewUT() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93812") ? ((Boolean) ipChange.ipc$dispatch("93812", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableH5EmbedViewUT", "true"));
    }

    /**
     * Falls back to false, the opposite of enableH5EmbedViewUT. The two read separate keys, so
     * turning one on remotely leaves the other as it was.
     */
    public static boolean enableH5EmbedViewH5UT() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93807") ? ((Boolean) ipChange.ipc$dispatch("93807", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableH5EmbedViewH5UT", "false"));
    }

    /**
     * Reads showGuideForUpdown and is off by fallback.
     */
    public static boolean showGuideForUpdown() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94201") ? ((Boolean) ipChange.ipc$dispatch("94201", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "showGuideForUpdown", "false"));
    }

    /**
     * On by fallback, so a false must be configured under useRefreshForH5EmbedView to turn it off.
     */
    public static boolean useRefreshForH5EmbedView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94219") ? ((Boolean) ipChange.ipc$dispatch("94219", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "useRefreshForH5EmbedView", "true"));
    }

    /**
     * Reads isLiveNoticeNative, the value of TBLIVE_showNativeNotice, so the key differs from the
     * method name. It is true when unset.
     */
    public static boolean showNativeNotice() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94203") ? ((Boolean) ipChange.ipc$dispatch("94203", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "isLiveNoticeNative", "true"));
    }

    /**
     * Reads showAskGoodsForNonPocketItem and is off by fallback.
     */
    public static boolean showAskGoodsForNonPocketItem() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94197") ? ((Boolean) ipChange.ipc$dispatch("94197", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "showAskGoodsForNonPocketItem", "false"));
    }

    /**
     * Reads enableSkipShowcaseMsg and is off by fallback.
     */
    public static boolean enableSkipShowcaseMsg() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93917") ? ((Boolean) ipChange.ipc$dispatch("93917", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableSkipShowcaseMsg", "false"));
    }

    /**
     * Integer from parserTypeInt with fallback "300". The patch branch yields an Integer that the
     * trailing intValue() unboxes, so a patch must not return null.
     */
    public static final int autoHideShowcaseForTimeshift() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "93703") ? (Integer) ipChange.ipc$dispatch("93703", new Object[0]) : Integer.valueOf(StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_AutoHideShowcaseForTimeshift, "300")))).intValue();
    }

    /**
     * Query-explain counterpart of the method above, with fallback "60". The two read separate
     * keys, so each value applies on its own.
     */
    public static final int autoHideShowcaseForQueryExplain() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "93700") ? (Integer) ipChange.ipc$dispatch("93700", new Object[0]) : Integer.valueOf(StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_AutoHideShowcaseForQueryExplain, "60")))).intValue();
    }

    /**
     * Reads switchIntelligentNum, which has no matching private constant, with fallback 20.
     */
    public static int getSwitchIntelligentNum() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94134") ? ((Integer) ipChange.ipc$dispatch("94134", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "switchIntelligentNum", "20"));
    }

    /**
     * Uses TBLIVE_switchIntelligentInterval with fallback 30. Neither this method,
     * getSwitchIntelligentNum nor enableSwitchIntelligent consults the others.
     */
    public static int getSwitchIntelligentInterval() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94132") ? ((Integer) ipChange.ipc$dispatch("94132", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_switchIntelligentInterval, "30"));
    }

    /**
     * On by fallback. The number and interval getters above return values whether this is true or
     * not, so callers must check it themselves.
     */
    public static boolean enableSwitchIntelligent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93943") ? ((Boolean) ipChange.ipc$dispatch("93943", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_enableSwitchIntelligent, "true"));
    }

    /**
     * Off by fallback. getUpDownSwitchADCheckInterval below is read independently of it.
     */
    public static boolean enableUpDownSwitchADCheck() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93963") ? ((Boolean) ipChange.ipc$dispatch("93963", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_EnableUpDownSwitchADCheck, "false"));
    }

    /**
     * Fallback 20. It is returned even while enableUpDownSwitchADCheck is false.
     */
    public static int getUpDownSwitchADCheckInterval() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94150") ? ((Integer) ipChange.ipc$dispatch("94150", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_UpDownSwitchADCheckInterval, "20"));
    }

    /**
     * Reads useNewDarenUrl and is on by fallback.
     */
    public static boolean useNewDarenUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94216") ? ((Boolean) ipChange.ipc$dispatch("94216", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "useNewDarenUrl", "true"));
    }

    /**
     * True only when both the remote flag and the taolive A/B experiment parse true. The &&
     * short-circuits, so activate is never called when the flag parses false. Both fallbacks are
     * "true", so a missing flag and a missing experiment result give true. The same name is passed
     * as activate's second and third arguments.
     */
    public static boolean useNativeAnchorInfoCard() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94214") ? ((Boolean) ipChange.ipc$dispatch("94214", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "useNativeAnchorInfoCard", "true")) && StringUtil.parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "useNativeAnchorInfoCard", "useNativeAnchorInfoCard", "true"));
    }

    /**
     * Same flag-and-experiment shape as useNativeAnchorInfoCard, keyed useRtcPreload. For example,
     * a flag of "true" with an experiment result of "false" gives false. A flag of "false" gives
     * false without calling activate.
     */
    public static boolean useRtcPreload() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94220") ? ((Boolean) ipChange.ipc$dispatch("94220", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "useRtcPreload", "true")) && StringUtil.parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "useRtcPreload", "useRtcPreload", "true"));
    }

    /**
     * Looks up hasH5Container3 through TBLIVE_HasH5Container, with fallback true.
     */
    public static boolean hasH5Container() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94159") ? ((Boolean) ipChange.ipc$dispatch("94159", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_HasH5Container, "true"));
    }

    /**
     * Independent of hasH5Container. This class neither detects the device class nor combines the
     * two flags.
     */
    public static boolean hasH5ContainerForLowDevice() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94160") ? ((Boolean) ipChange.ipc$dispatch("94160", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_HasH5ContainerForLowDevice, "true"));
    }

    /**
     * Reads EnableQueryExplain and is off by fallback.
     */
    public static boolean enableEnableQueryExplain() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93787") ? ((Boolean) ipChange.ipc$dispatch("93787", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_EnableQueryExplain, "false"));
    }

    /**
     * Reads EnableEnterTimeShiftStatus1, with its trailing 1, and is on by fallback.
     */
    public static boolean enableEnableEnterTimeShiftStatus() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93780") ? ((Boolean) ipChange.ipc$dispatch("93780", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_EnableEnterTimeShiftStatus, "true"));
    }

    /**
     * Reads UseNewController, a different key from the one enableNewTaoLiveController uses, and
     * has no A/B check. It is off by fallback.
     */
    public static boolean enableUseNewController() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93982") ? ((Boolean) ipChange.ipc$dispatch("93982", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLive_USE_NEW_CONTROLLER, "false"));
    }

    /**
     * Reads EnableNewReplayStyle through its constant and is on by fallback.
     */
    public static boolean enableEnableNewReplayStyle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93786") ? ((Boolean) ipChange.ipc$dispatch("93786", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ENABLE_NEW_REPLAY_STYLE, "true"));
    }

    /**
     * Reads UseSjsdItemId and is on by fallback.
     */
    public static boolean useSjsdItemId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94223") ? ((Boolean) ipChange.ipc$dispatch("94223", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_USE_SJSDITEMID, "true"));
    }

    /**
     * Reads checkSameId and is off by fallback.
     */
    public static boolean checkSameId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93729") ? ((Boolean) ipChange.ipc$dispatch("93729", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "checkSameId", "false"));
    }

    /**
     * Reads the key held by TBLIVE_UPDOWN_SWITCH_ENABLE_ALIMAMA, whose value differs from the
     * constant's name. It is off by fallback.
     */
    public static boolean enableLiveRoomAlimama() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93855") ? ((Boolean) ipChange.ipc$dispatch("93855", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_UPDOWN_SWITCH_ENABLE_ALIMAMA, "false"));
    }

    /**
     * Fallback 0, so a zero result comes both from an unset key and from a key set to 0.
     */
    public static int getAlimamaDelayTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94022") ? ((Integer) ipChange.ipc$dispatch("94022", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ALIMAMA_DELAY_TIME, "0"));
    }

    /**
     * The key is StageGroupShowPrice, which lacks the "Original" in the method name. It is off by
     * fallback.
     */
    public static boolean showStageGroupOriginalPrice() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94207") ? ((Boolean) ipChange.ipc$dispatch("94207", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_StageGroupShowOriginalPrice, "false"));
    }

    /**
     * Returns the raw type text with fallback "cdn". Any comparison, including case, is left to
     * callers.
     */
    public static String getStepGrouponReqType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94127") ? (String) ipChange.ipc$dispatch("94127", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_StepGrouponReqType, "cdn");
    }

    /**
     * Returns the raw URL. The fallback ends with a slash; a remote value is returned as-is, so
     * whether it ends with one depends on the config.
     */
    public static String getStageGroupCdnUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94125") ? (String) ipChange.ipc$dispatch("94125", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_StageGroupCdnUrl, "http://groupbuy.example/groupBuy/common/");
    }

    /**
     * Integer with fallback 5. It is returned whether or not enableStepGroupon is on.
     */
    public static int getStageGroupCdnLoopInterval() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94122") ? ((Integer) ipChange.ipc$dispatch("94122", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_StageGroupCdnLoopInterval, "5"));
    }

    /**
     * Reads enableNewTimeshift2ForReplay and is off by fallback.
     */
    public static boolean getNewTimeShiftForReplay() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94102") ? ((Boolean) ipChange.ipc$dispatch("94102", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ENABLE_NEW_TIMESHIFT_2_FOR_REPLAY, "false"));
    }

    /**
     * Integer from StageGrouponResidentInterval with fallback 3. The method name starts with a
     * capital letter, unlike the other getters.
     */
    public static int StageGrouponResidentInterval() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93689") ? ((Integer) ipChange.ipc$dispatch("93689", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_StageGrouponResidentInterval, "3"));
    }

    /**
     * Off by fallback. The groupon getters above return their values regardless of this flag.
     */
    public static boolean enableStepGroupon() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93934") ? ((Boolean) ipChange.ipc$dispatch("93934", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ENABLE_STEP_GROUPON, "false"));
    }

    /**
     * The literal key equals the value of TBLIVE_COMPONENET_LIST_HOST. The value is returned raw,
     * and the fallback ends with a slash.
     */
    public static String getComponentListUrlHost() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94046") ? (String) ipChange.ipc$dispatch("94046", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "ComponentListUrlHost", "https://static.example/code/npm/");
    }

    /**
     * Reads EnableBBPk and is on by fallback.
     */
    public static boolean getEnablePk() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94062") ? ((Boolean) ipChange.ipc$dispatch("94062", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "EnableBBPk", "true"));
    }

    /**
     * Off by fallback and independent of getEnablePk, so it can be true while the PK flag is
     * false.
     */
    public static boolean getEnablePkAnim() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94064") ? ((Boolean) ipChange.ipc$dispatch("94064", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "EnablePkAnim", "false"));
    }

    /**
     * Reads EnableBackToLiveForTimeShift and is on by fallback.
     */
    public static boolean getEnableBackToLiveForTimeShift() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94056") ? ((Boolean) ipChange.ipc$dispatch("94056", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "EnableBackToLiveForTimeShift", "true"));
    }

    /** Seconds after which a shown bulk showcase hides itself; zero or less keeps it shown. */
    public static int getAutoHideBulkTime() {
        // The only getter here without the $ipChange check, so the dispatch path cannot replace
        // it. It always parses AutoHideBulkTime with fallback "0".
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "AutoHideBulkTime", "0"));
    }

    /**
     * Integer with fallback 10.
     */
    public static int getTimeForShowFollowHit() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94146") ? ((Integer) ipChange.ipc$dispatch("94146", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "TimeForShowFollowHit", "10"));
    }

    /**
     * Integer from TBTVSwitchIdDelay with fallback 10.
     */
    public static int getTBTVSwitchIdDelay() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94136") ? ((Integer) ipChange.ipc$dispatch("94136", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "TBTVSwitchIdDelay", "10"));
    }

    /**
     * Reads enableItemQueryParams and is off by fallback.
     */
    public static boolean getEnableItemQueryParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94060") ? ((Boolean) ipChange.ipc$dispatch("94060", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableItemQueryParams", "false"));
    }

    /**
     * Reads EnablePlayRate and is on by fallback.
     */
    public static boolean getEnablePlayRate() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94067") ? ((Boolean) ipChange.ipc$dispatch("94067", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "EnablePlayRate", "true"));
    }

    /**
     * Reads EnableTaoLiveSwitch and is on by fallback.
     */
    public static boolean getTaoLiveSwitch() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94142") ? ((Boolean) ipChange.ipc$dispatch("94142", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "EnableTaoLiveSwitch", "true"));
    }

    /**
     * The id is returned as a string and not parsed, so a long remote value comes back unchanged.
     * The key is TaoLiveIDV2.
     */
    public static String getTaoLiveID2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94140") ? (String) ipChange.ipc$dispatch("94140", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_TAOLIVE_LIVE_ID_2, "221082344881");
    }

    /**
     * Fallback 5. A zero or negative configured value passes through unchanged, because this
     * getter does not clamp.
     */
    public static int getShowNickMaxLength() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94117") ? ((Integer) ipChange.ipc$dispatch("94117", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "ShowNickMaxLength", "5"));
    }

    /**
     * Reads enableHolderPM and is on by fallback.
     */
    public static boolean enableHolderPM() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93814") ? ((Boolean) ipChange.ipc$dispatch("93814", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableHolderPM", "true"));
    }

    /**
     * The key is PlaybackRequestMessInfo with a capital P. It is on by fallback.
     */
    public static boolean playbackRequestMessInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94193") ? ((Boolean) ipChange.ipc$dispatch("94193", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "PlaybackRequestMessInfo", "true"));
    }

    public static boolean degradeDynamicRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93745")) {
            return ((Boolean) ipChange.ipc$dispatch("93745", new Object[0])).booleanValue();
        }
        // With no current VideoInfo the result is false whatever the flag says. Otherwise it
        // degrades when the DegradeDynamicRender flag is on, when dynamicRender is null, or when
        // its weexDynamicRenderUrl is empty. The null test comes before the URL access and guards
        // it. For example, with the flag false and a dynamicRender present but an empty URL, the
        // result is true.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        return videoInfo != null && (degradeDynamicRender1() || videoInfo.dynamicRender == null || TextUtils.isEmpty(videoInfo.dynamicRender.weexDynamicRenderUrl));
    }

    /**
     * Private helper read only by degradeDynamicRender. It is off by fallback, so by default only
     * the VideoInfo checks can trigger degradation.
     */
    private static final boolean degradeDynamicRender1() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93749") ? ((Boolean) ipChange.ipc$dispatch("93749", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "DegradeDynamicRender", "false"));
    }

    /**
     * Reads HideFakeFavor through its constant and is off by fallback.
     */
    public static boolean hideFakeFavor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94162") ? ((Boolean) ipChange.ipc$dispatch("94162", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_FAKE_FAVOR, "false"));
    }

    /**
     * Gifts show only when all three checks pass: the remote EnableNewLiveGift flag (fallback
     * "true"), GardeLixAdapters.isShowGift(), and the room-type rule below.
     */
    public static boolean showGift() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94200")) {
            return ((Boolean) ipChange.ipc$dispatch("94200", new Object[0])).booleanValue();
        }
        // Starts permissive, so with a null VideoInfo only the remote flag and GardeLixAdapters
        // decide. The room lookup runs even when the remote flag later turns out false.
        boolean roomAllowsGift = true;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Rooms of type 40 never show gifts
        if (videoInfo != null && videoInfo.roomType == 40) {
            roomAllowsGift = false;
        }
        // Evaluated left to right with short-circuit. If the remote flag is false,
        // GardeLixAdapters.isShowGift() is not called.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_SHOW_GIFT, "true")) && GardeLixAdapters.isShowGift() && roomAllowsGift;
    }

    /**
     * Reads showDynamicComponentInInteractPanel and is off by fallback.
     */
    public static boolean showDynamicComponentInInteractPanel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94199") ? ((Boolean) ipChange.ipc$dispatch("94199", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "showDynamicComponentInInteractPanel", "false"));
    }

    /**
     * The key is ShopWeex, unrelated to the method name. It is on by fallback.
     */
    public static final boolean useWeexItemList() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94224") ? ((Boolean) ipChange.ipc$dispatch("94224", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "ShopWeex", "true"));
    }

    /**
     * The config fallback is true but the experiment fallback is false, so with neither set the
     * result is false, and the flag alone cannot turn this on. activate runs only when the flag
     * parses true. For example, with the flag unset and the experiment returning "true", the
     * result is true.
     */
    public static final boolean useNewNativeGoodList() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94218") ? ((Boolean) ipChange.ipc$dispatch("94218", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "useNewNativeGoodList2", "true")) && StringUtil.parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "useNewNativeGoodList2", "useNewNativeGoodList2", "false"));
    }

    /**
     * Returns false for a room whose itemListType is "multiTab", without calling
     * useNewNativeGoodList. A null VideoInfo, a null itemListType or any other type defers to
     * useNewNativeGoodList.
     */
    public static boolean uewGoodsSDKVersion() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94208") ? ((Boolean) ipChange.ipc$dispatch("94208", new Object[0])).booleanValue() : (TBLiveGlobals.getVideoInfo() == null || !"multiTab".equals(TBLiveGlobals.getVideoInfo().itemListType)) && useNewNativeGoodList();
    }

    /**
     * General form of the flag-plus-experiment checks: key serves as the config key and as both
     * activate names. The || is true, making the result false, as soon as the flag parses false,
     * so activate runs only when the flag is on. For example, a flag of "true" with an experiment
     * that yields abDefaultValue "false" gives false.
     */
    public static final boolean useBooleanCommonConfig(String key, String defaultValue, String abDefaultValue) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94209") ? ((Boolean) ipChange.ipc$dispatch("94209", new Object[]{key, defaultValue, abDefaultValue})).booleanValue() : !StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", key, defaultValue)) || !StringUtil.parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", key, key, abDefaultValue)) ? false : true;
    }

    /**
     * Plain lookup of any key with the caller's fallback. Unlike getIteractPanelIconUrl it does
     * not return early on an empty key.
     */
    public static String getStringCommonConfig(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94130") ? (String) ipChange.ipc$dispatch("94130", new Object[]{key, defaultValue}) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", key, defaultValue);
    }

    public static boolean isTopAnchors() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94173")) {
            return ((Boolean) ipChange.ipc$dispatch("94173", new Object[0])).booleanValue();
        } else if (RoomDataAdapter.getBroadCaster() == null) {
            return false;
        } else {
            String accountId = RoomDataAdapter.getBroadCaster().accountId;
            // A remote topAnchors value replaces the built-in TOP_ANCHORS list entirely rather
            // than adding to it.
            String config = TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "topAnchors", TOP_ANCHORS);
            try {
                // Each entry must equal the account id exactly; spaces around a ';' stay in the
                // entry, so "12; 34" matches "12" but not "34". A null accountId matches nothing.
                // If the configured text were null, split would throw, and the catch turns that
                // into false.
                String[] anchorIds = config.split(";");
                for (String anchorId : anchorIds) {
                    if (anchorId.equals(accountId)) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Reads enableGoodsListRight and is on by fallback.
     */
    public static final boolean enableGoodsListRight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93804") ? ((Boolean) ipChange.ipc$dispatch("93804", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableGoodsListRight", "true"));
    }

    /**
     * Reads enableNewAvatarInfo and is on by fallback.
     */
    public static final boolean enableNewAvatarInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93878") ? ((Boolean) ipChange.ipc$dispatch("93878", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableNewAvatarInfo", "true"));
    }

    /**
     * Reads SendGoDetailMessage through its constant, a key unrelated to the method name. It is on
     * by fallback.
     */
    public static final boolean sendTradeMessage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94195") ? ((Boolean) ipChange.ipc$dispatch("94195", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_SEND_GO_DETAIL_MESSAGE, "true"));
    }

    /**
     * Integer from AutoHideMiniLiveShowcase with fallback 10. It has no second key, unlike
     * autoHideShowcase.
     */
    public static final int autoHideMiniLiveShowcase() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "93692") ? (Integer) ipChange.ipc$dispatch("93692", new Object[0]) : Integer.valueOf(StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_AUTO_HIDE_MINILIVE_SHOWCASE, "10")))).intValue();
    }

    public static final int autoHideShowcase() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93697")) {
            return ((Integer) ipChange.ipc$dispatch("93697", new Object[0])).intValue();
        }
        // Any parsed value of zero or below counts as unset and falls through to
        // AutoHideShowcase_Live, whose value (fallback 0) is returned as-is. For example, a
        // primary of "15" returns 15. A primary of "0" with a secondary of "8" returns 8. Both
        // unset returns 0, and a negative secondary is not filtered.
        int parserTypeInt = StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "AutoHideShowcase", "0"));
        return parserTypeInt <= 0 ? StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_AUTO_HIDE_SHOWCASE_eleven, "0")) : parserTypeInt;
    }

    /**
     * Integer from AutoHideStageShowcase with fallback 0. There is no fallback to a second key,
     * unlike autoHideShowcase.
     */
    public static final int autoHideStageShowcase() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "93705") ? (Integer) ipChange.ipc$dispatch("93705", new Object[0]) : Integer.valueOf(StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_AUTO_HIDE_STAGE_SHOWCASE, "0")))).intValue();
    }

    /**
     * Integer from LikeDelayTime with fallback 6.
     */
    public static final int likeDelayTime() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "94174") ? (Integer) ipChange.ipc$dispatch("94174", new Object[0]) : Integer.valueOf(StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_LIKE_DELAY_TIME, "6")))).intValue();
    }

    /**
     * Parsed as a long with parseLong and fallback 2000. The key carries a TBLV prefix.
     */
    public static final long getCommentCritDelayTime() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "94042") ? (Long) ipChange.ipc$dispatch("94042", new Object[0]) : Long.valueOf(StringUtil.parseLong(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "TBLVCommentCritDelayTime", "2000")))).longValue();
    }

    /**
     * Reads its own pkLikeDelayTime key, separate from likeDelayTime, although both fall back to
     * 6.
     */
    public static final int pkLikeDelayTime() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "94192") ? (Integer) ipChange.ipc$dispatch("94192", new Object[0]) : Integer.valueOf(StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "pkLikeDelayTime", "6")))).intValue();
    }

    /**
     * The key is EnableBCLinkLiveWindowExchange. It is on by fallback.
     */
    public static boolean enableLinkLiveWindowSwitch() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93839") ? ((Boolean) ipChange.ipc$dispatch("93839", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_ENABLE_LINKLIVE_WINDOW_SWITCH, "true"));
    }

    /**
     * The key is UseBCLinkLive. The other link-live getters do not consult this flag.
     */
    public static boolean enableLinkLive() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93824") ? ((Boolean) ipChange.ipc$dispatch("93824", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_ENABLE_LINKLIVE, "true"));
    }

    /**
     * Reads EnableLiveGameV2 and is on by fallback.
     */
    public static boolean enableLiveGame() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93843") ? ((Boolean) ipChange.ipc$dispatch("93843", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "EnableLiveGameV2", "true"));
    }

    /**
     * Reads EnableLiveGameForMidDeviceV2 and is independent of enableLiveGame, so either can be
     * true alone.
     */
    public static boolean enableLiveGameForMidDevice() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93847") ? ((Boolean) ipChange.ipc$dispatch("93847", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "EnableLiveGameForMidDeviceV2", "true"));
    }

    /**
     * Returns the raw source tag. The fallback is a fixed literal.
     */
    public static String getShopEmbedLiveSource() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94114") ? (String) ipChange.ipc$dispatch("94114", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "ShopEmbedLiveSource", "shop_card2021");
    }

    /**
     * The key is NewSwitchRequestPageSize, with fallback 5.
     */
    public static int getUpDownSwitchPageSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94155") ? ((Integer) ipChange.ipc$dispatch("94155", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_UPDOWN_SWITCH_PAGE_SIZE, "5"));
    }

    /**
     * The key is SwitchRoomTppFeedCount, with fallback 50.
     */
    public static int getUpDownSwitchFeedListSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94151") ? ((Integer) ipChange.ipc$dispatch("94151", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_UPDOWN_FEEDLIST_SIZE, "50"));
    }

    /**
     * The key is UpDownRequestInterval, with fallback 2.
     */
    public static int getUpDownSwitchInterval() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94153") ? ((Integer) ipChange.ipc$dispatch("94153", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_UPDOWN_SWITCH_REQUEST_INTERVAL, "2"));
    }

    /**
     * Returns the label text raw. The fallback is a short literal, and a remote value replaces it
     * whole.
     */
    public static String getGiftBtnShowStr() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94080") ? (String) ipChange.ipc$dispatch("94080", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_GIFT_BTN_SHOW_TEXT, "送礼");
    }

    /**
     * Companion label to getGiftBtnShowStr, read from GiftBtnSendText with its own literal
     * fallback.
     */
    public static String getGiftBtnSendStr() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94076") ? (String) ipChange.ipc$dispatch("94076", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_GIFT_BTN_SEND_TEXT, "发送");
    }

    /**
     * Returns the URL from LiveDegradeInfoH5Url raw, with a fixed fallback.
     */
    public static String getLiveDegradeUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94093") ? (String) ipChange.ipc$dispatch("94093", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_LIVE_DEGRADE_URL, "http://activity.example/act/9rumcu.html");
    }

    /**
     * Reads EnableBlur and is on by fallback.
     */
    public static boolean enableBlur() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93764") ? ((Boolean) ipChange.ipc$dispatch("93764", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "EnableBlur", "true"));
    }

    /**
     * The key is EnableBelovedFansEnterEffectV2, on by fallback. getBelovedFansMinLevel is read
     * independently of it.
     */
    public static boolean enableBelovedFansEnterEffect() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93763") ? ((Boolean) ipChange.ipc$dispatch("93763", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_ENABLE_BELOVED_FANS_ENTER_EFFECT, "true"));
    }

    /**
     * Integer with fallback 13.
     */
    public static int getBelovedFansMinLevel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94031") ? ((Integer) ipChange.ipc$dispatch("94031", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "BelovedFansMinLevel", "13"));
    }

    /**
     * The key is EnableLinkLiveFollow2, with its trailing 2. It is on by fallback.
     */
    public static boolean enableLinkLiveFollow() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93827") ? ((Boolean) ipChange.ipc$dispatch("93827", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_ENABLE_LINKLIVE_FOLLOW, "true"));
    }

    /**
     * Inverts the stored flag with ^ true. DisableSEIDetect "true" gives false, and the unset
     * fallback "false" gives true.
     */
    public static boolean enableSEIDetect() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93907") ? ((Boolean) ipChange.ipc$dispatch("93907", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_DISABLE_SEI_DETECT, "false")) ^ true;
    }

    /**
     * A positive flag, on by fallback, and not combined with enableSEIDetect. Link-live detection
     * can therefore be on while general detection is off.
     */
    public static boolean enableLinkLiveSEIDetect() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93832") ? ((Boolean) ipChange.ipc$dispatch("93832", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_ENABLE_LINKLIVE_SEI_DETECT, "true"));
    }

    /**
     * Integer from H5MaxLoadTime with fallback 10.
     */
    public static int getH5MaxLoadTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "94081") ? ((Integer) ipChange.ipc$dispatch("94081", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_H5_MAX_LOAD_TIME, "10"));
    }

    public static boolean getLinkLiveUnsupportDevice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94088")) {
            return ((Boolean) ipChange.ipc$dispatch("94088", new Object[0])).booleanValue();
        }
        // An empty or absent list means no device is excluded.
        String config = TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "LinkLiveUnsupportDevice", "");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        // The whole model name must equal an entry, ignoring case. Partial names do not match, and
        // empty entries from ";;" are skipped. For example, with the list "ABC-1;;xyz-2", model
        // "XYZ-2" returns true and model "XYZ-2 Pro" returns false.
        String model = Build.MODEL;
        String[] devices = config.split(";");
        if (devices != null && devices.length > 0 && !TextUtils.isEmpty(model)) {
            for (String device : devices) {
                if (!TextUtils.isEmpty(device) && model.equalsIgnoreCase(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getLiveHomePageUrl() {
        IpChange ipChange = $ipChange;
        // The fallback is an empty string, so callers get an empty result when nothing is
        // configured.
        return AndroidInstantRuntime.support(ipChange, "94096") ? (String) ipChange.ipc$dispatch("94096", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_LIVE_HOME_PAGE_URL, "");
    }

    public static boolean disablePublishComment() {
        IpChange ipChange = $ipChange;
        // Off by fallback. A true result disables publishing.
        return AndroidInstantRuntime.support(ipChange, "93753") ? ((Boolean) ipChange.ipc$dispatch("93753", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "DisablePublishComment", "false"));
    }

    public static String getApassCommentIcon() {
        IpChange ipChange = $ipChange;
        // Shares its fallback image with getApassComeInIcon and the VIP icon getters, but each
        // reads its own key.
        return AndroidInstantRuntime.support(ipChange, "94030") ? (String) ipChange.ipc$dispatch("94030", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "ApassCommentIcon", "https://img.example/mt/TB1WQ1ECHSYBuNjSspiXXXNzpXa-45-45.png");
    }

    public static String getApassComeInIcon() {
        IpChange ipChange = $ipChange;
        // Reads ApassComeInIcon with the same fallback image as getApassCommentIcon.
        return AndroidInstantRuntime.support(ipChange, "94026") ? (String) ipChange.ipc$dispatch("94026", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "ApassComeInIcon", "https://img.example/mt/TB1WQ1ECHSYBuNjSspiXXXNzpXa-45-45.png");
    }

    public static String getAnchorCommentIcon() {
        IpChange ipChange = $ipChange;
        // Reads AnchorCommentIcon, whose fallback image differs from the Apass and VIP icons.
        return AndroidInstantRuntime.support(ipChange, "94024") ? (String) ipChange.ipc$dispatch("94024", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "AnchorCommentIcon", "https://img.example/imgextra/i2/O1CN01COuej61poSBarTKxH_!!6000000005407-2-tps-120-56.png");
    }

    public static String getVipCommentIcon() {
        IpChange ipChange = $ipChange;
        // Reads VipCommentIcon through its constant.
        return AndroidInstantRuntime.support(ipChange, "94158") ? (String) ipChange.ipc$dispatch("94158", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ROOM_VIP_COMMENT_ICON, "https://img.example/mt/TB1WQ1ECHSYBuNjSspiXXXNzpXa-45-45.png");
    }

    public static String getVipComeInIcon() {
        IpChange ipChange = $ipChange;
        // Reads VipComeInIcon through its constant.
        return AndroidInstantRuntime.support(ipChange, "94157") ? (String) ipChange.ipc$dispatch("94157", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ROOM_VIP_COMEIN_ICON, "https://img.example/mt/TB1WQ1ECHSYBuNjSspiXXXNzpXa-45-45.png");
    }

    public static String getTaopaiUrl() {
        IpChange ipChange = $ipChange;
        // A remote value replaces the whole URL, including the query parameters the fallback
        // carries.
        return AndroidInstantRuntime.support(ipChange, "94144") ? (String) ipChange.ipc$dispatch("94144", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_TAOLIVE_ANCHOR_RECORD_TAOPAI_URL, "http://h5.example/taopai/capture.html?return_page=edit&bizcode=wantu_business&biztype=live&max_duration=60&forbid_music_entry=1&show_video_pick=1");
    }

    public static boolean showNewBrandLive() {
        IpChange ipChange = $ipChange;
        // Reads showNewBrandLive and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94204") ? ((Boolean) ipChange.ipc$dispatch("94204", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "showNewBrandLive", "true"));
    }

    public static boolean showPrivateVip() {
        IpChange ipChange = $ipChange;
        // Reads showPrivateVip and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94205") ? ((Boolean) ipChange.ipc$dispatch("94205", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "showPrivateVip", "true"));
    }

    public static boolean disableChangeLandscapeBtn() {
        IpChange ipChange = $ipChange;
        // The key is TBLiveDisableChangeLandscapeBtn. It is off by fallback, so the button stays
        // enabled unless this is set.
        return AndroidInstantRuntime.support(ipChange, "93750") ? ((Boolean) ipChange.ipc$dispatch("93750", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_DISABLE_CHANGE_LANDSCAPE_BTN, "false"));
    }

    public static boolean checkInArtpDeviceBlacklist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93716")) {
            return ((Boolean) ipChange.ipc$dispatch("93716", new Object[0])).booleanValue();
        }
        // Same whole-name, case-insensitive match as getLinkLiveUnsupportDevice, against the list
        // in ARTPDeviceBlackist (the key is spelled that way).
        String config = TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_ARTP_DEVICE_BLACKLIST, "");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        String model = Build.MODEL;
        String[] devices = config.split(";");
        if (devices != null && devices.length > 0 && !TextUtils.isEmpty(model)) {
            for (String device : devices) {
                if (!TextUtils.isEmpty(device) && model.equalsIgnoreCase(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkIfUseArtp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93709")) {
            return ((Boolean) ipChange.ipc$dispatch("93709", new Object[0])).booleanValue();
        }
        // The blacklist is consulted only when the flag parses true. A flag of false returns false
        // at once. A flag of true on a listed model returns false. A flag of true on an unlisted
        // model returns true. The literal key equals TBLIVE_ORANGE_ARTP_SWITCH.
        boolean parseBoolean = StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "TBLIVE_ORANGE_ARTP_Enable_NewV2", "false"));
        return (!parseBoolean || !checkInArtpDeviceBlacklist()) ? parseBoolean : false;
    }

    public static boolean enablePerformanceLiveRoomStart() {
        IpChange ipChange = $ipChange;
        // Reads PerformanceLiveRoomStart and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "93903") ? ((Boolean) ipChange.ipc$dispatch("93903", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "PerformanceLiveRoomStart", "true"));
    }

    public static boolean enableUpdateScroll() {
        IpChange ipChange = $ipChange;
        // The key is updateScroll, with no enable prefix. It is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "93978") ? ((Boolean) ipChange.ipc$dispatch("93978", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "updateScroll", "false"));
    }

    public static boolean enableCommentCrit() {
        IpChange ipChange = $ipChange;
        // The key is commentCrit. getCommentCritDelayTime is read separately from this flag.
        return AndroidInstantRuntime.support(ipChange, "93775") ? ((Boolean) ipChange.ipc$dispatch("93775", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "commentCrit", "true"));
    }

    public static boolean enableTopAtmosphere() {
        IpChange ipChange = $ipChange;
        // Reads enableTopAtmosphere and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "93955") ? ((Boolean) ipChange.ipc$dispatch("93955", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableTopAtmosphere", "true"));
    }

    public static boolean isIgnoreMinInterval() {
        IpChange ipChange = $ipChange;
        // The key is isIgnoreMinIntervalForInteractive. It pairs with
        // intervalForShowingFloatingLayer but does not read it.
        return AndroidInstantRuntime.support(ipChange, "94170") ? ((Boolean) ipChange.ipc$dispatch("94170", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "isIgnoreMinIntervalForInteractive", "false"));
    }

    public static int intervalForShowingFloatingLayer() {
        IpChange ipChange = $ipChange;
        // The key is minIntervalForInteractive, with fallback 180. It is returned even when
        // isIgnoreMinInterval is true.
        return AndroidInstantRuntime.support(ipChange, "94168") ? ((Integer) ipChange.ipc$dispatch("94168", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "minIntervalForInteractive", "180"));
    }

    public static boolean isClosedInteractiveProtocol() {
        IpChange ipChange = $ipChange;
        // Reads isClosedInteractiveProtocol and is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "94169") ? ((Boolean) ipChange.ipc$dispatch("94169", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "isClosedInteractiveProtocol", "false"));
    }

    public static boolean enableSmartLiveRoomASR() {
        IpChange ipChange = $ipChange;
        // Reads enableSmartLiveRoomASR and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "93927") ? ((Boolean) ipChange.ipc$dispatch("93927", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableSmartLiveRoomASR", "true"));
    }

    public static boolean enablePCMPlayer() {
        IpChange ipChange = $ipChange;
        // On by fallback. getPcmBufferLength is read independently of it.
        return AndroidInstantRuntime.support(ipChange, "93897") ? ((Boolean) ipChange.ipc$dispatch("93897", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enablePCMPlayer", "true"));
    }

    public static int getPcmBufferLength() {
        IpChange ipChange = $ipChange;
        // Integer from pcmBufferLength with fallback 1000.
        return AndroidInstantRuntime.support(ipChange, "94104") ? ((Integer) ipChange.ipc$dispatch("94104", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "pcmBufferLength", "1000"));
    }

    public static boolean useDialogPopForGoodsList() {
        IpChange ipChange = $ipChange;
        // Reads UseDialogPopForGoodsList and is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "94210") ? ((Boolean) ipChange.ipc$dispatch("94210", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_USE_DIALOG_POP_FOR_GOODS_LIST, "false"));
    }

    public static boolean useShareItemIdForGoodList() {
        IpChange ipChange = $ipChange;
        // Reads UseShareItemIdForGoodsList, with an s that the method name lacks. It is on by
        // fallback.
        return AndroidInstantRuntime.support(ipChange, "94221") ? ((Boolean) ipChange.ipc$dispatch("94221", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_USE_SHARE_ITEM_ID_FOR_GOODS_LIST, "true"));
    }

    public static boolean enableDynamicIntercept() {
        IpChange ipChange = $ipChange;
        // The key is EnableABIntercept, unrelated to the method name. It is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "93779") ? ((Boolean) ipChange.ipc$dispatch("93779", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ENABLE_AB_INTERCEPT, "false"));
    }

    public static boolean enableClickLinkLiveHeader() {
        IpChange ipChange = $ipChange;
        // The key is EnableLinkLiveHeaderOpen2. It is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "93771") ? ((Boolean) ipChange.ipc$dispatch("93771", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ENABLE_LINK_HEADER, "false"));
    }

    public static int getPkScoreMultiple() {
        IpChange ipChange = $ipChange;
        // Integer with fallback 1.
        return AndroidInstantRuntime.support(ipChange, "94106") ? ((Integer) ipChange.ipc$dispatch("94106", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_PK_SCORE_MULTIPLE, "1"));
    }

    public static String getDefaultPKIcon() {
        IpChange ipChange = $ipChange;
        // The literal key equals TBLIVE_PK_USER_ICON. The URL is returned raw.
        return AndroidInstantRuntime.support(ipChange, "94048") ? (String) ipChange.ipc$dispatch("94048", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "pkUserIcon", "http://images.example/sns_logo/i3/TB1yeWeIFXXXXX5XFXXuAZJYXXX-210-210.png");
    }

    public static int getRecPreCount() {
        IpChange ipChange = $ipChange;
        // The key is preLoadRecCount, with fallback 2.
        return AndroidInstantRuntime.support(ipChange, "94110") ? ((Integer) ipChange.ipc$dispatch("94110", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_REC_PRE_COUNT, "2"));
    }

    public static boolean showCaseFrameABTest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94198")) {
            return ((Boolean) ipChange.ipc$dispatch("94198", new Object[0])).booleanValue();
        }
        // Depends on the experiment only, with no remote flag. A null adapter gives false, but the
        // activate fallback is "true", so having no adapter and having an adapter with no
        // assignment give opposite results.
        if (TLiveAdapter.getInstance().getAbTestAdapter() != null) {
            return StringUtil.parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "forbidSwitchingToSmallSmartPoint", "enable", "true"));
        }
        return false;
    }

    public static boolean openShowZoomCloseABTest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94188")) {
            return ((Boolean) ipChange.ipc$dispatch("94188", new Object[0])).booleanValue();
        }
        // A null adapter gives false, and the activate fallback is also "false", so both absent
        // cases agree. openShowZoomWindowWhenClose relies on this.
        if (TLiveAdapter.getInstance().getAbTestAdapter() != null) {
            return StringUtil.parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "zoomLive", "closeShowZoom", "false"));
        }
        return false;
    }

    public static int openNewEndViewDelayedLoad() {
        IpChange ipChange = $ipChange;
        // Returns an integer, not a boolean, with fallback 3000.
        return AndroidInstantRuntime.support(ipChange, "94186") ? ((Integer) ipChange.ipc$dispatch("94186", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "NewEndViewDelayedLoad", "3000"));
    }

    public static boolean closeMoreLive() {
        IpChange ipChange = $ipChange;
        // The key is CloseMoreLiveSlideRight. It is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "93734") ? ((Boolean) ipChange.ipc$dispatch("93734", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "CloseMoreLiveSlideRight", "false"));
    }

    public static boolean openNewMoreLive() {
        IpChange ipChange = $ipChange;
        // The key is NewMoreLiveSlideRight. It is independent of closeMoreLive, so both can be
        // true at once.
        return AndroidInstantRuntime.support(ipChange, "94187") ? ((Boolean) ipChange.ipc$dispatch("94187", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "NewMoreLiveSlideRight", "false"));
    }

    public static boolean closeMoreLiveGuide() {
        IpChange ipChange = $ipChange;
        // Reads CloseMoreLiveGuide and is on by fallback, so by default the guide counts as
        // closed.
        return AndroidInstantRuntime.support(ipChange, "93740") ? ((Boolean) ipChange.ipc$dispatch("93740", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "CloseMoreLiveGuide", "true"));
    }

    public static long getMoreLiveGuideEntryShowFrequency() {
        IpChange ipChange = $ipChange;
        // Parsed as a long from tbliveMoreLiveGuideEntryShowFrequency, with fallback 3600.
        return (AndroidInstantRuntime.support(ipChange, "94101") ? (Long) ipChange.ipc$dispatch("94101", new Object[0]) : Long.valueOf(StringUtil.parseLong(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "tbliveMoreLiveGuideEntryShowFrequency", "3600")))).longValue();
    }

    public static boolean closeMoreLiveForLowerDevice() {
        IpChange ipChange = $ipChange;
        // Reads closeMoreLiveForLowerDevice and is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "93738") ? ((Boolean) ipChange.ipc$dispatch("93738", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "closeMoreLiveForLowerDevice", "false"));
    }

    public static String getMoreLiveBlackList() {
        IpChange ipChange = $ipChange;
        // Returns raw text. The fallback is a bracketed list of three quoted strings, and callers
        // parse it.
        return AndroidInstantRuntime.support(ipChange, "94099") ? (String) ipChange.ipc$dispatch("94099", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "MoreLiveBlackList", "[\"a21afv.19776902\", \"a21afv.19776904\", \"a2141.7631565\"]");
    }

    public static String getShareTips() {
        IpChange ipChange = $ipChange;
        // The fallback is an empty string, returned as-is when liveShareTips is unset.
        return AndroidInstantRuntime.support(ipChange, "94112") ? (String) ipChange.ipc$dispatch("94112", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "liveShareTips", "");
    }

    public static String getFandomShareTips() {
        IpChange ipChange = $ipChange;
        // The fallback text holds one %s placeholder, so callers that format it supply one
        // argument.
        return AndroidInstantRuntime.support(ipChange, "94072") ? (String) ipChange.ipc$dispatch("94072", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "fandomLiveShareTips", "蹲点%s的宝宝圈，主播宠粉互动，还有精彩福利剧透等你来！");
    }

    public static String getFandomDefaultDescription() {
        IpChange ipChange = $ipChange;
        // Returns the raw description from fandomDefaultWantTips with a fixed literal fallback.
        return AndroidInstantRuntime.support(ipChange, "94070") ? (String) ipChange.ipc$dispatch("94070", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "fandomDefaultWantTips", "你想要的！我都有！想买啥告诉我～");
    }

    public static String getPreLiveShareTips() {
        IpChange ipChange = $ipChange;
        // The fallback is an empty string.
        return AndroidInstantRuntime.support(ipChange, "94108") ? (String) ipChange.ipc$dispatch("94108", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "preLiveShareTips", "");
    }

    public static long getDelayEnableShopLiveTime() {
        IpChange ipChange = $ipChange;
        // Parsed as a long from delayEnableShopLive, with fallback 500.
        return (AndroidInstantRuntime.support(ipChange, "94051") ? (Long) ipChange.ipc$dispatch("94051", new Object[0]) : Long.valueOf(StringUtil.parseLong(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "delayEnableShopLive", "500")))).longValue();
    }

    public static long getDisplayShopLiveTime() {
        IpChange ipChange = $ipChange;
        // Parsed as a long from displayShopLive, with fallback 300.
        return (AndroidInstantRuntime.support(ipChange, "94055") ? (Long) ipChange.ipc$dispatch("94055", new Object[0]) : Long.valueOf(StringUtil.parseLong(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "displayShopLive", "300")))).longValue();
    }

    public static boolean setFormatSymbols() {
        IpChange ipChange = $ipChange;
        // A getter despite the set prefix. It only reads formatSymbols, on by fallback, and
        // changes nothing.
        return AndroidInstantRuntime.support(ipChange, "94196") ? ((Boolean) ipChange.ipc$dispatch("94196", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "formatSymbols", "true"));
    }

    public static int getSlidingValue() {
        IpChange ipChange = $ipChange;
        // Integer from slidingValue with fallback 200. It is read independently of
        // enableSlidingClosePage.
        return AndroidInstantRuntime.support(ipChange, "94120") ? ((Integer) ipChange.ipc$dispatch("94120", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "slidingValue", "200"));
    }

    public static boolean enableSlidingClosePage() {
        IpChange ipChange = $ipChange;
        // Off by fallback. getSlidingValue returns its number either way.
        return AndroidInstantRuntime.support(ipChange, "93923") ? ((Boolean) ipChange.ipc$dispatch("93923", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableSlidingClosePage", "false"));
    }

    public static boolean enableCommentAddOne() {
        IpChange ipChange = $ipChange;
        // Reads enableCommentAddOne and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "93774") ? ((Boolean) ipChange.ipc$dispatch("93774", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableCommentAddOne", "true"));
    }

    public static int getCommentAddOneCheckNum() {
        IpChange ipChange = $ipChange;
        // Integer from commentAddOneCheckNum with fallback 20.
        return AndroidInstantRuntime.support(ipChange, "94038") ? ((Integer) ipChange.ipc$dispatch("94038", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "commentAddOneCheckNum", "20"));
    }

    public static boolean newCommentAnim() {
        IpChange ipChange = $ipChange;
        // Reads newCommentAnim and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94176") ? ((Boolean) ipChange.ipc$dispatch("94176", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "newCommentAnim", "true"));
    }

    public static boolean enableArtp() {
        IpChange ipChange = $ipChange;
        // Reads "rtp" through TBLIVE_ARTP, separate from checkIfUseArtp's key and blacklist. By
        // fallback this method is true while checkIfUseArtp is false.
        return AndroidInstantRuntime.support(ipChange, "93761") ? ((Boolean) ipChange.ipc$dispatch("93761", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ARTP, "true"));
    }

    public static boolean enableIgnoreServerUpDownPreloadControl() {
        IpChange ipChange = $ipChange;
        // Reads enableIgnoreServerUpDownPreloadControl and is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "93816") ? ((Boolean) ipChange.ipc$dispatch("93816", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableIgnoreServerUpDownPreloadControl", "false"));
    }

    public static boolean enableCustomLockScroll() {
        IpChange ipChange = $ipChange;
        // Reads enableCustomLockScroll and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "93777") ? ((Boolean) ipChange.ipc$dispatch("93777", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableCustomLockScroll", "true"));
    }

    public static boolean enableLiveRoomZoomFunc() {
        IpChange ipChange = $ipChange;
        // The key is enableLiveRoomZoomFunc2, with a trailing 2.
        return AndroidInstantRuntime.support(ipChange, "93865") ? ((Boolean) ipChange.ipc$dispatch("93865", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableLiveRoomZoomFunc2", "true"));
    }

    public static boolean openVideoManagerDestroy() {
        IpChange ipChange = $ipChange;
        // The key is needDestroyVideoManager. It is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94190") ? ((Boolean) ipChange.ipc$dispatch("94190", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "needDestroyVideoManager", "true"));
    }

    public static boolean displayMessageCardInfo() {
        IpChange ipChange = $ipChange;
        // The key is displayMessageCard, through its constant.
        return AndroidInstantRuntime.support(ipChange, "93757") ? ((Boolean) ipChange.ipc$dispatch("93757", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_DISPLAY_MESSAGE_CARD_INFO, "true"));
    }

    public static boolean enableNewAnchorReply() {
        IpChange ipChange = $ipChange;
        // The key is anchorReply. It is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "93874") ? ((Boolean) ipChange.ipc$dispatch("93874", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "anchorReply", "true"));
    }

    public static boolean enableChatScroll() {
        IpChange ipChange = $ipChange;
        // Reads enableChatScroll and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "93769") ? ((Boolean) ipChange.ipc$dispatch("93769", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableChatScroll", "true"));
    }

    public static boolean cleanScreenOptimize() {
        IpChange ipChange = $ipChange;
        // Reads cleanScreenOptimize and is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "93731") ? ((Boolean) ipChange.ipc$dispatch("93731", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "cleanScreenOptimize", "false"));
    }

    public static boolean openDoubleClickFav() {
        IpChange ipChange = $ipChange;
        // The key is enableDoubleClickFav2. It is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94177") ? ((Boolean) ipChange.ipc$dispatch("94177", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableDoubleClickFav2", "true"));
    }

    public static String getLiveAnimatedLikeImageUrl() {
        IpChange ipChange = $ipChange;
        // Returns the raw image URL with a fixed fallback.
        return AndroidInstantRuntime.support(ipChange, "94090") ? (String) ipChange.ipc$dispatch("94090", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "LiveAnimatedLikeImageUrl", "https://img.example/tfs/TB1wk5TMuT2gK0jSZFvXXXnFXXa-251-208.png");
    }

    public static String[] getLiveAnimatedLikePopImages() {
        IpChange ipChange = $ipChange;
        // Splits the stored text on ';' and returns a new array on each call; the fallback yields
        // five URLs. Trailing empty pieces are dropped by split. A value with no ';' gives a
        // single element, and an empty string gives one empty element.
        return AndroidInstantRuntime.support(ipChange, "94092") ? (String[]) ipChange.ipc$dispatch("94092", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "LiveAnimatedLikePopImages", "https://img.example/tfs/TB1YgMfb9R26e4jSZFEXXbwuXXa-180-180.png;https://img.example/tfs/TB19KoQNAL0gK0jSZFtXXXQCXXa-180-180.png;https://img.example/tfs/TB1xzE3Nrr1gK0jSZFDXXb9yVXa-180-180.png;https://img.example/tfs/TB1Tpd2d_M11u4jSZPxXXahcXXa-180-180.png;https://img.example/tfs/TB1xSxINRr0gK0jSZFnXXbRRXXa-180-180.png").split(";");
    }

    public static boolean checkIfUseBfrtc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93711")) {
            return ((Boolean) ipChange.ipc$dispatch("93711", new Object[0])).booleanValue();
        }
        // In a debug build, any non-empty string from AndroidUtils.getPropsString("enableBfrtc")
        // forces true. This bypasses both the remote flag and the device blacklist.
        if (AndroidUtils.isApkInDebug(TLiveAdapter.getInstance().getApplicationAdapter().getApplication()) && !TextUtils.isEmpty(AndroidUtils.getPropsString("enableBfrtc"))) {
            return true;
        }
        // Uses the sdk package's StringUtil, not the same-package StringUtil the other getters
        // use.
        boolean parseBoolean = com.taobao.taolive.sdk.utils.StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "TBLIVE_ORANGE_BFRTC_Enable_V1", "false"));
        // As in checkIfUseArtp, the blacklist is read only when the flag is true, and a listed
        // model turns true into false.
        return (!parseBoolean || !checkInBfrtcDeviceBlacklist()) ? parseBoolean : false;
    }

    private static boolean checkInBfrtcDeviceBlacklist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93721")) {
            return ((Boolean) ipChange.ipc$dispatch("93721", new Object[0])).booleanValue();
        }
        // Private blacklist for checkIfUseBfrtc, read from BFRTCDeviceBlackist with the same
        // whole-name, case-insensitive match.
        String config = TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_BFRTC_DEVICE_BLACKLIST, "");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        String model = Build.MODEL;
        String[] devices = config.split(";");
        if (devices != null && devices.length > 0 && !TextUtils.isEmpty(model)) {
            for (String device : devices) {
                if (!TextUtils.isEmpty(device) && model.equalsIgnoreCase(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkIfUseRtcLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93714")) {
            return ((Boolean) ipChange.ipc$dispatch("93714", new Object[0])).booleanValue();
        }
        // The debug override checks the "enableRtcLive" property string. If it is non-empty in a
        // debug build, the result is true.
        if (AndroidUtils.isApkInDebug(TLiveAdapter.getInstance().getApplicationAdapter().getApplication()) && !TextUtils.isEmpty(AndroidUtils.getPropsString("enableRtcLive"))) {
            return true;
        }
        boolean parseBoolean = com.taobao.taolive.sdk.utils.StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "TBLIVE_ORANGE_RTCLIVE_Enable_V3", "false"));
        // The literal key equals TBLIVE_ORANGE_RTCLIVE_SWITCH. A flag of true on a model in the
        // RTCLIVE blacklist gives false.
        return (!parseBoolean || !checkInRtcLiveDeviceBlacklist()) ? parseBoolean : false;
    }

    private static boolean checkInRtcLiveDeviceBlacklist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93725")) {
            return ((Boolean) ipChange.ipc$dispatch("93725", new Object[0])).booleanValue();
        }
        // Private blacklist for checkIfUseRtcLive, read from RTCLIVEDeviceBlackist with the same
        // matching rules as the other device lists.
        String config = TLiveAdapter.getInstance().getLiveConfig().getString("tblive", TBLIVE_ORANGE_RTCLIVE_DEVICE_BLACKLIST, "");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        String model = Build.MODEL;
        String[] devices = config.split(";");
        if (devices != null && devices.length > 0 && !TextUtils.isEmpty(model)) {
            for (String device : devices) {
                if (!TextUtils.isEmpty(device) && model.equalsIgnoreCase(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean openShowZoomWindowWhenClose() {
        IpChange ipChange = $ipChange;
        // Both the flag enableLiveRoomZoomWhenClose and openShowZoomCloseABTest must be true. Both
        // default to false, and the experiment is asked only once the flag parses true.
        return AndroidInstantRuntime.support(ipChange, "94189") ? ((Boolean) ipChange.ipc$dispatch("94189", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableLiveRoomZoomWhenClose", "false")) && openShowZoomCloseABTest();
    }

    public static long getLiveRoomCloseToZoomStayTime() {
        IpChange ipChange = $ipChange;
        // Parsed as a long with fallback 5.
        return (AndroidInstantRuntime.support(ipChange, "94098") ? (Long) ipChange.ipc$dispatch("94098", new Object[0]) : Long.valueOf(StringUtil.parseLong(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "liveRoomCloseToZoomStayTime", "5")))).longValue();
    }

    public static boolean enableLiveRoomDrawDelayed() {
        IpChange ipChange = $ipChange;
        // Reads enableLiveRoomDrawDelayed and is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "93863") ? ((Boolean) ipChange.ipc$dispatch("93863", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableLiveRoomDrawDelayed", "false"));
    }

    public static boolean isPopLayerReport() {
        IpChange ipChange = $ipChange;
        // Reads isPopLayerReport and is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "94171") ? ((Boolean) ipChange.ipc$dispatch("94171", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "isPopLayerReport", "false"));
    }

    public static String fandomChatPlusImg() {
        IpChange ipChange = $ipChange;
        // Returns the raw image URL from TBLiveFandomChatPlusImage.
        return AndroidInstantRuntime.support(ipChange, "93998") ? (String) ipChange.ipc$dispatch("93998", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "TBLiveFandomChatPlusImage", "https://img.example/imgextra/i3/O1CN01TJDACk1Cp7kU9p1ie_!!6000000000129-2-tps-96-96.png");
    }

    public static String fandomSubscribeToast() {
        IpChange ipChange = $ipChange;
        // The fallback contains a \n, so the toast text breaks onto a second line.
        return AndroidInstantRuntime.support(ipChange, "94008") ? (String) ipChange.ipc$dispatch("94008", new Object[0]) : TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "TBLiveFandomSubscribeToast", "预约成功，宝贝开始讲解时会在\n手机淘宝-消息收到提醒");
    }

    public static boolean useH5ContainerFandom() {
        IpChange ipChange = $ipChange;
        // Reads useH5ContainerFandom and is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "94213") ? ((Boolean) ipChange.ipc$dispatch("94213", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "useH5ContainerFandom", "false"));
    }

    public static boolean useNewFandomGetComponentList() {
        IpChange ipChange = $ipChange;
        // Reads useNewFandomGetComponentList and is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "94217") ? ((Boolean) ipChange.ipc$dispatch("94217", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "useNewFandomGetComponentList", "false"));
    }

    public static boolean useFandomIntimacy() {
        IpChange ipChange = $ipChange;
        // The key is useFandomIntimacy2. It is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "94212") ? ((Boolean) ipChange.ipc$dispatch("94212", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "useFandomIntimacy2", "false"));
    }

    public static boolean enableLiveRoomBackward() {
        IpChange ipChange = $ipChange;
        // Reads enableLiveRoomBackward and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "93857") ? ((Boolean) ipChange.ipc$dispatch("93857", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableLiveRoomBackward", "true"));
    }

    public static boolean fandomUseNewShare() {
        IpChange ipChange = $ipChange;
        // Reads fandomUseNewShare and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94012") ? ((Boolean) ipChange.ipc$dispatch("94012", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "fandomUseNewShare", "true"));
    }

    public static int fandomDefaultHotItemSize() {
        IpChange ipChange = $ipChange;
        // Integer with fallback 3.
        return AndroidInstantRuntime.support(ipChange, "94003") ? ((Integer) ipChange.ipc$dispatch("94003", new Object[0])).intValue() : StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "fandomDefaultHotItemSize", "3"));
    }

    public static boolean fandomEnableMusic() {
        IpChange ipChange = $ipChange;
        // Reads fandomEnableMusic and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94004") ? ((Boolean) ipChange.ipc$dispatch("94004", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "fandomEnableMusic", "true"));
    }

    public static boolean fandomUseOriginBackground() {
        IpChange ipChange = $ipChange;
        // The key is fandomUseOriginBg, shorter than the method name. It is off by fallback.
        return AndroidInstantRuntime.support(ipChange, "94015") ? ((Boolean) ipChange.ipc$dispatch("94015", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "fandomUseOriginBg", "false"));
    }

    public static boolean fandomWriteCalendar() {
        IpChange ipChange = $ipChange;
        // The key is fandomEnableCalendar. It is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94018") ? ((Boolean) ipChange.ipc$dispatch("94018", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "fandomEnableCalendar", "true"));
    }

    public static boolean openInteractiveSystemComponent() {
        IpChange ipChange = $ipChange;
        // The key is componentNativeEntrance, unrelated to the method name. It is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94185") ? ((Boolean) ipChange.ipc$dispatch("94185", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "componentNativeEntrance", "true"));
    }

    public static boolean isPreLoadComponents() {
        IpChange ipChange = $ipChange;
        // Reads isPreLoadComponents and is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94172") ? ((Boolean) ipChange.ipc$dispatch("94172", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "isPreLoadComponents", "true"));
    }

    public static String getTobehostUrl(Context context) {
        String defaultUrl;
        IpChange ipChange = $ipChange;
        // The context goes to the patch hook as-is. Past this point it must be non-null, because
        // getApplicationContext is called on it.
        if (AndroidInstantRuntime.support(ipChange, "94148")) {
            return (String) ipChange.ipc$dispatch("94148", new Object[]{context});
        }
        // env_taobao == 1 selects the pre-release environment
        if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("env_taobao", 0) == 1) {
            defaultUrl = "https://market-pre.example/app/mtb/app-live-anchor-growth/pages/PullList";
        } else {
            defaultUrl = "https://market.example/app/mtb/app-live-anchor-growth/pages/PullList";
        }
        // A remote TobeCastUrl value overrides both environment URLs, and the preference only
        // picks the fallback. For example, with env_taobao unset getInt returns 0, so the second
        // URL is the fallback.
        return TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "TobeCastUrl", defaultUrl);
    }

    public static int interactiveRightComponentSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94165")) {
            return ((Integer) ipChange.ipc$dispatch("94165", new Object[0])).intValue();
        }
        // Integer with fallback 4.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "interactiveRightComponentSize", "4"));
    }

    public static String interactiveRightComponentMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94163")) {
            return (String) ipChange.ipc$dispatch("94163", new Object[0]);
        }
        // Returns raw text. The fallback is a JSON object with four string entries, and callers
        // parse it.
        return TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "interactiveRightComponentMap", "{\"normal\": \"taolive_normal_comp\",\"viewpager\": \"taolive_viewpager_comp\",\"countdown\": \"taolive_countdown_comp\",\"progress\": \"taolive_progress_comp\"}");
    }

    public static boolean openInteractiveComponentEntranceInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94179")) {
            return ((Boolean) ipChange.ipc$dispatch("94179", new Object[0])).booleanValue();
        }
        // The key is openInteractiveComponentEntranceInfo2. It is on by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "openInteractiveComponentEntranceInfo2", "true"));
    }

    public static String interactiveRightComponentWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94166")) {
            return (String) ipChange.ipc$dispatch("94166", new Object[0]);
        }
        // Returned as a raw string with a unit suffix. It is not parsed here.
        return TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "interactiveRightComponentWidth", "53ap");
    }

    public static String interactiveRightComponentMtopMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94164")) {
            return (String) ipChange.ipc$dispatch("94164", new Object[0]);
        }
        // Returns raw text. The fallback is a JSON object with two entries.
        return TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "interactiveRightComponentMtopMap", "{\"@ali/alivemod-live-seckill-goods\":\"secKill\",\"@ali/alivemod-live-share-lottery\":\"shareLottery\"}");
    }

    public static boolean openInteractiveRightComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94181")) {
            return ((Boolean) ipChange.ipc$dispatch("94181", new Object[0])).booleanValue();
        }
        // The key is openInteractiveRightComponent4. It is off by fallback, and it is separate
        // from the experiment check below.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "openInteractiveRightComponent4", "false"));
    }

    public static boolean openInteractiveRightComponentABTest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94182")) {
            return ((Boolean) ipChange.ipc$dispatch("94182", new Object[0])).booleanValue();
        }
        // Depends on the experiment only. A null adapter and the activate fallback both give
        // false.
        if (TLiveAdapter.getInstance().getAbTestAdapter() != null) {
            return StringUtil.parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "openInteractiveRightComponent", "enable", "false"));
        }
        return false;
    }

    public static String openInteractiveRightComponentMapLiveId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94183")) {
            return (String) ipChange.ipc$dispatch("94183", new Object[0]);
        }
        // The fallback is an empty string.
        return TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "openInteractiveRightComponentMapLiveId", "");
    }

    public static String openInteractiveRightComponentMapLiveSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94184")) {
            return (String) ipChange.ipc$dispatch("94184", new Object[0]);
        }
        // Returns the raw source with fallback "taskcenter".
        return TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "openInteractiveRightComponentMapLiveSource", "taskcenter");
    }

    public static boolean openInteractivePanelComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94180")) {
            return ((Boolean) ipChange.ipc$dispatch("94180", new Object[0])).booleanValue();
        }
        // Reads openInteractivePanelComponent and is on by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "openInteractivePanelComponent", "true"));
    }

    public static boolean enableSendCommentJSEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93912")) {
            return ((Boolean) ipChange.ipc$dispatch("93912", new Object[0])).booleanValue();
        }
        // Reads enableSendCommentJSEvent and is off by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableSendCommentJSEvent", "false"));
    }

    public static boolean enableSubscribeCardFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93939")) {
            return ((Boolean) ipChange.ipc$dispatch("93939", new Object[0])).booleanValue();
        }
        // Reads enableSubscribeCardFrame and is on by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableSubscribeCardFrame", "true"));
    }

    public static float openWebViewLayerHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94191")) {
            return ((Float) ipChange.ipc$dispatch("94191", new Object[0])).floatValue();
        }
        // Parsed with StringUtil.parseFloat. In the patch branch the result is cast to Float and
        // unboxed, so it must be non-null.
        return StringUtil.parseFloat(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "openWebViewLayerHeight", "0.6666"));
    }

    public static boolean useDx2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94211")) {
            return ((Boolean) ipChange.ipc$dispatch("94211", new Object[0])).booleanValue();
        }
        // Reads useDx2 and is on by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "useDx2", "true"));
    }

    public static boolean disableUserActionCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93754")) {
            return ((Boolean) ipChange.ipc$dispatch("93754", new Object[0])).booleanValue();
        }
        // Off by fallback. A true result turns the check off.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "disableUserActionCheck", "false"));
    }

    public static boolean enableMemberGuide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93869")) {
            return ((Boolean) ipChange.ipc$dispatch("93869", new Object[0])).booleanValue();
        }
        // Reads enableMemberGuide and is on by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableMemberGuide", "true"));
    }

    public static boolean internalDestroyBugfix() {
        IpChange ipChange = $ipChange;
        // The key is internalDestroyBugfix2. It is on by fallback.
        return AndroidInstantRuntime.support(ipChange, "94167") ? ((Boolean) ipChange.ipc$dispatch("94167", new Object[0])).booleanValue() : StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "internalDestroyBugfix2", "true"));
    }

    public static int enableWarmUpVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93994")) {
            return ((Integer) ipChange.ipc$dispatch("93994", new Object[0])).intValue();
        }
        // Returns an integer despite the enable prefix. It reads enableWarmUpVideoV1 with fallback
        // 5.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableWarmUpVideoV1", "5"));
    }

    public static boolean enableGoodsListClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93798")) {
            return ((Boolean) ipChange.ipc$dispatch("93798", new Object[0])).booleanValue();
        }
        // Reads enableGoodsListClose and is on by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableGoodsListClose", "true"));
    }

    public static boolean enableNewTaoLiveController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93892")) {
            return ((Boolean) ipChange.ipc$dispatch("93892", new Object[0])).booleanValue();
        }
        // The remote flag enableNewTaoLiveController3 (fallback true) must be on and an A/B
        // adapter must exist. Then the experiment decides, with fallback "false". With nothing
        // configured, the result is false.
        if (StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableNewTaoLiveController3", "true")) && TLiveAdapter.getInstance().getAbTestAdapter() != null) {
            return StringUtil.parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "enableNewTaoLiveController", "enable", "false"));
        }
        return false;
    }

    public static boolean enableNewMoreClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93883")) {
            return ((Boolean) ipChange.ipc$dispatch("93883", new Object[0])).booleanValue();
        }
        // Reads enableNewMoreClick and is on by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableNewMoreClick", "true"));
    }

    public static boolean enableVideoTokenBugfix() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93990")) {
            return ((Boolean) ipChange.ipc$dispatch("93990", new Object[0])).booleanValue();
        }
        // Reads enableVideoTokenBugfix and is on by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "enableVideoTokenBugfix", "true"));
    }

    public static boolean privateVipNextPlayBugFix() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94194")) {
            return ((Boolean) ipChange.ipc$dispatch("94194", new Object[0])).booleanValue();
        }
        // Reads privateVipNextPlayBugFix and is on by fallback.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "privateVipNextPlayBugFix", "true"));
    }

    public static final long getLinkLiveCalledTimeOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94087")) {
            return ((Long) ipChange.ipc$dispatch("94087", new Object[0])).longValue();
        }
        // Returns a fixed 5 without any config lookup, so only the patch hook can change this
        // value.
        return 5L;
    }
}
