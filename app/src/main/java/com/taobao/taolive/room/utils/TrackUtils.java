/*
 * Builds and sends analytics events for the live room. Click, show, custom and page-property
 * events go through the UT adapter from TLiveAdapter, while tap, enter, leave, exit and request
 * actions go through the user-action tracker from GardeLixAdapters. Most builders read the current
 * room from TBLiveGlobals (video or fandom info, spm, track info, entry and time-shift state) when
 * they are called, so an event describes whatever room the globals hold at that moment. Click
 * builders produce lists of "key=value" strings and show and page builders fill a HashMap.
 * trackBtnWithExtrasTrackInfo and trackShow first check for a fandom room to choose the fandom
 * page or the watch page, and most page-level methods do nothing while
 * TBLiveGlobals.isNeedUpdateUTPage() is false.
 */
package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.FandomMusic;
import com.taobao.taolive.sdk.model.common.FandomPreLiveInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.stability.StabilityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members. The constant groups are event names, page names, spm values and
 * argument keys shared with callers, and the methods combine them with global room state.
 */
public class TrackUtils {

    /**
     * Page names are passed as the first argument to the UT adapter. This class itself sends only
     * PAGE_TAOLIVE_WATCH, PAGE_TAOLIVE_FANDOM and a literal container page name, and the rest are
     * for callers.
     */
    public static final String PAGE_TAOLIVE = "Page_TaobaoLive";
    public static final String PAGE_TAOLIVE_FOLLOW = "Page_TaobaoLiveFollow";
    public static final String PAGE_TAOLIVE_SEARCH = "Page_TaobaoLiveSearch";
    public static final String PAGE_TAOLIVE_WATCH = "Page_TaobaoLiveWatch";
    public static final String PAGE_TAOLIVE_FANDOM = "Page_TaobaoLiveFandom";
    public static final String PAGE_TAOLIVE_CUT = "Page_TaobaoLiveCut";
    /**
     * Spm values are opaque strings that are sent as they are. SPM_URL_SEARCH and
     * SPM_TAOLIVE_HOMEPAGE hold the same text but are separate constants, so changing one leaves
     * the other as it was. This class writes only the two watch values and the fandom value,
     * always under the spm-cnt key.
     */
    public static final String SPM_URL_SEARCH = "a2141.8001240.1.1";
    public static final String SPM_CNT_SEARCH = "a2141.8405873.1.1";
    public static final String SPM_TAOLIVE_HOMEPAGE = "a2141.8001240.1.1";
    public static final String SPM_TAOLIVE_WATCH = "a2141.8001249.1.1";
    public static final String SPM_TAOLIVE_WATCH_4_SHOP = "a2141.23201685";
    public static final String SPM_TAOLIVE_FANDOM = "a21tn.888888";

    /**
     * These values begin with "&spm=" so they can be appended to a URL query string that already
     * has parameters. They do not fit the key=value lists built below, whose entries have no
     * leading ampersand.
     */
    public static final String SPM_CUT_ITEM = "&spm=a2141.8285627.item.1";
    public static final String SPM_CUT_OUTSIDE = "&spm=a2141.8001249.cutoutside.1";
    public static final String SPM_CUT_ANCHOR = "&spm=a2141.8285627.AnchorPage.1";
    public static final String SPM_TAOLIVE_CUT = "a2141.8285627.1.1";
    public static final String SPM_ITEM_OUTSIDE = "&spm=a2141.8001249.itemoutside.1";

    /**
     * These are bare key names. The builders add "=" themselves when a key goes into a list entry,
     * and use the name unchanged when it is a map key.
     */
    public static final String ARG_SPM_CNT = "spm-cnt";
    public static final String ARG_SPM_URL = "spm-url";
    public static final String SHOW_SHORTCUT_COMMENT = "Show-shortcutComment";
    public static final String SHORTCUT_COMMENT = "shortcutComment";

    public static final String CLICK_PLAY_DURATION_CUT = "PlayDuration";

    public static final String CLICK_TVSPONSOR = "TvSponsor";
    public static final String SHOW_TVSPONSOR = "Show-TvSponsor";
    public static final String SHOW_TVGUIDANCE = "Show-TvGuidance";
    public static final String SHOW_TVBANNER = "Show-TvBanner";
    public static final String SHOW_PICK = "Show-Pick";
    public static final String SHOW_PROGRAM = "Show-Program";
    public static final String TV_LOGO = "TVGO";
    public static final String VIDEO_RECORD_FAIL_TYPE = "TYPE";

    public static final String SHOW_ATMOSPHERE = "Page_TaobaoLiveWatch_Show-Atmosphere";

    public static final String CLICK_SWITCH_CUT = "SwitchCut";
    public static final String CLICK_CUT_ITEM = "Cutitem";

    public static final String CALC_PRELIVE_ENTER = "PreLiveEnter";
    public static final String CALC_REPLAY_ENTER = "ReplayEnter";
    public static final String CALC_CUT_ENTER = "CutEnter";

    /**
     * 客户端渲染计算状态
     */
    public static final String CALCK_SHIFTTIME = "TimeShift";
    /**
     * None of the CALC_ names is sent by the methods in this class; they are names for callers to
     * pass in.
     */
    public static final String CALC_BUFFERING = "TaoLiveBuffering";
    public static final String CALC_FIRST_RENDER = "FirstRender";
    public static final String CALC_FIRST_RENDER_TOTAL = "FirstRenderTotal";
    public static final String CALC_ENTER = "TaoLiveEnter";
    public static final String CALC_LEAVE = "TaoLiveLeave";
    public static final String CALC_STAY_TIME = "TaoLiveStayTime";
    public static final String USER_LEVEL = "UserLevel";
    public static final String CALC_UPDOWN_FIRST_RENDER = "UpDownFirstRender";
    public static final String CALC_PLAY_ERROR = "PlayError";
    public static final String CALC_ENTER_ERROR = "EnterError";
    /**
     * 开始搜索
     */
    public static final String SEARCH_START_SEARCH = "StartSearch";

    /**
     * 点击推荐的直播结果
     */
    public static final String SEARCH_LIVE_FEED = "LiveFeed";
    public static final String SEARCH_LIVE_TAB = "LiveTab";

    /**
     * 点击推荐的主播结果
     */
    public static final String SEARCH_ANCHOR_FEED = "Anchor";
    public static final String SEARCH_ACCOUNT_LIVE_FOLLOW = "Follow";
    public static final String SEARCH_ACCOUNT_LIVE_TAB = "AnchorTab";

    public static final String SEARCH_ROOM_NUM = "RoomNumber";

    public static final String SEARCH_ENTRANCE_CLICK = "Search";

    public static final String CUSTOM_SERVICE_GUIDE = "custom_service_Guide";

    /**
     * ARG_ constants end in "=" so a value can be concatenated straight after them to form one
     * varargs entry. For example, ARG_ITEM_ID + 123 gives "item_id=123".
     */
    public static final String ARG_SPM = "spm=";

    public static final String ARG_FROM = "from=";
    public static final String ARG_ACCOUNT_ID = "account_id=";
    public static final String ARG_FEED_ID = "feed_id=";
    public static final String ARG_COLUMN = "column=";
    public static final String ARG_ON_LOOK = "onlook=";
    public static final String ARG_ACCOUNT_TYPE = "accounttype=";
    public static final String ARG_FEED_TYPE = "feedtype=";
    public static final String ARG_LIVE_ENTRY_SOURCE = "entrySource=";
    public static final String ARG_LIVE_SOURCE = "livesource=";
    public static final String ARG_WHICH_CHANNEL = "whichchannel=";
    public static final String ARG_RECOMMEND = "recommend=";
    public static final String ARG_CUT_ID = "cut_id=";
    public static final String ARG_PG1_STEKC = "pg1stepk=";
    public static final String ARG_PLAY_DUR = "playduration=";
    public static final String ARG_CHANNEL = "channel=";
    public static final String ARG_TAOKE_BIZSCENE = "bizScene=";
    public static final String ARG_TAOKE_BIZTYPE = "bizType=";
    public static final String ARG_CONTENT_ID = "content_id=";

    public static final String ARG_ITEM_ID = "item_id=";
    public static final String ARG_TOTAL_DURATION = "totalduration=";
    public static final String ARG_DURATION = "duration=";
    public static final String ARG_ERROR_MSG = "errMsg=";

    public static final String ARG_TV_FEED_ID = "tvfeed=";
    public static final String ARG_TV_ACCOUNT_ID = "tvaccount_id=";
    public static final String ARG_FANDOM_ID = "fandom_id=";
    public static final String ARG_ERROR_CODE = "errorCode=";
    public static final String ARG_TAOKE_ERROR = "error=";

    public static final String ARG_LIVE_STATUS = "livestatus=";

    public static final String ARG_IS_FANS = "is_fans=";
    public static final String ARG_IS_GROUP = "is_group=";
    public static final String ARG_IS_LOTTERY = "isLottery=";

    public static final String ARG_IS_LANDSCAPE = "landscape=";
    public static final String ARG_URL = "url=";

    public static final String ARG_SCM = "scm=";

    public static final String ARG_FANS_LEVEL = "fanslevel=";

    public static final String ARG_MATCH_TYPE = "matchType=";

    public static final String ARG_ROOM_TYPE = "room_type=";
    public static final String ARG_ROOMTYPE = "roomType=";
    public static final String ARG_ROOMTYPE2 = "roomtype2=";
    public static final String ARG_SEARCH_ROOM_ID = "room_id=";
    public static final String ARG_SEARCH_ID = "search_id=";

    public static final String ARG_AUTO = "Auto=";

    public static final String ARG_GOOD_ANSWER_HINT_STATE = "answerstatus=";
    public static final String ARG_NEW_ROOMTYPE = "newRoomType=";
    public static final String ARG_DEVICE_LEVEL = "deviceLevel=";

    public static final String ARG_ELDER_FEED = "elderFeed=";
    /**
     * ARG_TOTAL_DUA has exactly the same text as ARG_TOTAL_DURATION, so either one produces the
     * same key.
     */
    public static final String ARG_TOTAL_DUA = "totalduration=";

    public static final String ARG_TABNAME = "tabname=";
    public static final String ARG_TAB_VIP = "viptab=";
    public static final String ARG_TRACKINFO = "trackInfo=";
    public static final String ARG_MISSION_ID = "missionId=";
    public static final String ARG_MSG_ID = "msgId=";

    public static final String CLICK_ANCHOR_INFO_HEAD = "AnchorPage";
    public static final String CLICK_ANCHOR_INFO_REPLAY = "Replay";

    public static final String FEED_STATUS = "feed_status=";

    public static final String ARTP_DEGRADE_POINT = "RtcStreamStats_Degrade";
    public static final int ARTP_STREAM_INFO = 21990;

    /**
     * KEY_ constants are bare map keys. Some pairs differ only in spelling or case, such as
     * "feedId" and "feed_id", and a HashMap keeps those as separate entries.
     */
    public static final String KEY_API_VERSION = "apiVersion";
    public static final String KEY_ACCESS_POINT = "accessPoint";
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_TOTAL_DURATION = "totalduration";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_LOAD_TIME = "loadTime";
    public static final String KEY_RENDER_TIME = "renderTime";

    public static final String KEY_V = "v";

    public static final String KEY_TRACKINFO = "trackInfo";
    public static final String KEY_FEED_ID = "feedId";
    public static final String KEY_FEED_ID2 = "feed_id";
    public static final String KEY_ACCOUNT_ID = "account_id";
    public static final String KEY_ACCOUNT_TYPE = "accountType";
    public static final String KEY_FEED_TYPE = "feedType";
    public static final String KEY_IS_LANDSCAPE = "landscape";

    public static final String KEY_URL = "url";

    public static final String KEY_MISSION_ID = "missionId";

    public static final String KEY_ITEM_ID = "itemId";
    public static final String KEY_FROM = "from";
    public static final String KEY_FANDOM_ID = "fandom_id";
    public static final String KEY_FANS_LEVEL = "fanslevel";
    public static final String KEY_CTRL_NAME = "ctrlName";
    public static final String KEY_AUTO = "Auto";
    public static final String KEY_LIVE_STATUS = "livestatus";
    public static final String KEY_IS_FANS = "is_fans";
    public static final String KEY_DEVICE_LEVEL = "deviceLevel";
    public static final String KEY_ELDER_FEED = "elderFeed";
    public static final String KEY_WEEX_JSON = "weexJson";
    public static final String KEY_GOOD_ANSWER_HINT_STATE = "answerstatus";
    public static final String KEY_TV_ACCOUNT_ID = "tvaccount_id";
    public static final String KEY_TV_FEED_ID = "tvfeed";

    public static final String KEY_NEW_ROOMTYPE = "newRoomType";
    public static final String KEY_ROOMTYPE2 = "roomtype2";
    public static final String KEY_ROOMTYPE = "roomType";
    public static final String KEY_LIVE_SOURCE = "livesource";
    /**
     * Private because only trackBtnWithExtrasTrackInfo writes it, and only when
     * TaoLiveConfig.enableUtParamUrl() is on and the global value is non-empty.
     */
    private static final String KEY_UTPARAM_URL = "utparam-url";

    public static final String KEY_SPM = "spm";

    public static final String KEY_TAOKE = "taoKe";

    public static final String KEY_TAOKE_BIZSCENE = "bizScene";

    public static final String KEY_TAOKE_BIZTYPE = "bizType";

    public static final String KEY_TAOKE_ERROR = "error";

    public static final String TMC_INTRODUCE = "TMC_introduce";
    public static final String CUSTOM_SERVICE_GOOD_INTRODUCE = "answing-on";
    public static final String CUSTOM_TIP = "guide_item";

    public static final String CLICK_CANCEL_WANT = "cancelwant";
    public static final String CLICK_WANT = "want";

    public static final String CLICK_SUBSCRIBE = "subscribe";
    public static final String CLICK_UNSUBSCRIBE = "unsubscribe";
    public static final String SOURCE_RECOMMEND = "recommend";
    public static final String SOURCE_SHARE = "share";
    public static final String SOURCE_SHARE_KEY = "srshare";
    public static final String SOURCE_SWITCH_ROOM = "switchRoom";
    public static final String OPEN_COMMENT = "OpenComment";
    public static final String CLICK_SHOW_CASE = "itemwindow";
    public static final String CLICK_SHOW_CASE_GROUP = "itemwindow_group_click";
    public static final String CLICK_GOODS_DETAIL = "detail";
    public static final String CLICK_GOODS_DETAIL_ADDCART = "DisableSKU";
    public static final String CLICK_GOODS_BUY = "GoodsBuy";
    public static final String CLICK_LIKE = "Like";
    public static final String CLICK_JIEMU = "Jiemudan";
    public static final String CLICK_REPLAY = "replay";
    public static final String CLICK_CARD = "Card";
    public static final String CLICK_FEED_DETAIL = "FeedsDetail";
    public static final String CLICK_TAB_SWITCH = "TabSwitch";
    public static final String CLICK_PICK = "Pick";
    public static final String CLICK_GOODS_LIST = "Goodslist";
    public static final String CLICK_GOODS_LIST_Native = "GoodsListNative";
    public static final String CLICK_GOODS_LIST_RENDER = "GoodsListRender";
    public static final String CLICK_GOODS_LIST_RENDER_ERROR = "GoodsListRenderError";
    public static final String CLICK_COMMENT_SEND = "CommentSend";
    public static final String CLICK_COUNTDOWN_CANCEL = "countddown_cancel";
    public static final String CLICK_SHARE_LIVE = "ShareLive";
    public static final String CLICK_SHARE_CUT = "ShareCut";
    public static final String CLICK_ACCOUNT_FOLLOW = "AccountFollow";
    public static final String CLICK_TRACK_TAOKE = "trackTaoKe";

    public static final String CLICK_BANNER_PIC = "BannerActivity";
    public static final String CLICK_SLICE = "CutDetail";
    public static final String CLICK_PROGRAM = "Program";

    public static final String CLICK_PGC = "PGC";

    public static final String CLICK_ADNOTICE_CARD = "adnotice_card";
    public static final String CLICK_ADNOTICE_POCKET = "adnotice_pocket";
    public static final String CLICK_SPONSORSHIP = "Sponsorship";
    public static final String CLICK_MID_BANNER = "MidBanner";

    public static final String CLICK_BANNER_FEED = "BannerFeed";
    public static final String CLICK_SWITCHROOM = "SwitchRoom";
    public static final String CLICK_SHOWRECOMMEND = "RecommendList";
    public static final String CLICK_SHOW_DIALOG = "Show_Wohaoka";
    public static final String CUSTOM_SERVICE_GUIDE_CLOSE = "custom_service_Guide-Off";
    public static final String CUSTOM_SERVICE_TRIGGER_INPUT_FRAME = "custom_service_open_inputframe";
    public static final String CUSTOM_SERVICE_COMMENT_ASK = "comment_ask";

    public static final String CLICK_LINKLIVE_APPLY = "LinkApply";
    public static final String CLICK_LINKLIVE_SUCCESS = "LinkSuccess";

    public static final String CMD_ACCOUNT_CANCEL = "AccountCancel";

    //跨屏
    public static final String CROSS_SCREEN = "CrossScreen";

    public static final String SOURCE_MORE_LIVE = "moreLive";
    public static final String SOURCE_SPEECH = "speech";
    public static final String SOURCE_UPDOWNSWITCH = "upDownSwitch";

    /**
     * Sends a watch-page click built only from the arguments and a few globals, without reading
     * the current VideoInfo, so it does not depend on a loaded room. The two int arguments become
     * decimal strings, so account_type 2 is sent as "2". HashMap accepts null values, so a null
     * feedId or click id is passed on as a null entry rather than dropped.
     */
    public static void trackBtnByAccountId(String ctrlName, String account_id, int account_type, String feedId, int type) {
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("feed_id", feedId);
        argsMap.put(KEY_ACCOUNT_ID, account_id);
        argsMap.put("accounttype", account_type + "");
        argsMap.put("feedtype", type + "");
        argsMap.put("clickid", TBLiveGlobals.sClickid);
        argsMap.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");

        // When the UT adapter is absent the event is silently dropped. Most UT calls in this class
        // use the same guard.
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().track4Click(PAGE_TAOLIVE_WATCH, ctrlName,
                    argsMap);
        }
    }

    /**
     * Shorthand for a click whose only extra field is from=<from>. String concatenation turns a
     * null from into the text "from=null".
     */
    public static void trackBtn(String ctrlName, String from) {
        trackBtnWithExtras(ctrlName, ARG_FROM + from);
    }

    /**
     * Passes a null trackInfo, so the global track info from TBLiveGlobals is used when it is set.
     */
    public static void trackBtnWithExtras(String ctrlName, String... fields) {
        trackBtnWithExtrasTrackInfo(ctrlName, null, fields);
    }

    /**
     * Builds the common click payload for the watch page as a list of "key=value" strings. Fixed
     * room fields come first, then the caller's fields, then login, istimeshift and the optional
     * utparam-url entry. The list keeps that order but is not de-duplicated, so a caller field
     * whose key is already present appears twice.
     */
    public static void trackBtnWithExtrasTrackInfo(String ctrlName, String trackInfo, String... fields) {
        // Fandom rooms use a separate builder and page name. The trackInfo argument is not passed
        // to it.
        if (TBLiveGlobals.isFandomRoom()) {
            trackFandomBtnWithExtras(ctrlName, fields);
            return;
        }

        // The video info is read once, so all video fields describe one snapshot, while each
        // TBLiveGlobals getter below is read at the moment it is called.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Without a video and its broadcaster there is no feed or account id to report, and the
        // click is dropped without notice.
        if (videoInfo == null || videoInfo.broadCaster == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        String liveId = videoInfo.liveId;
        String accountId = videoInfo.broadCaster.accountId;

        list.add(KEY_FEED_ID2 + "=" + liveId);
        list.add(KEY_ACCOUNT_ID + "=" + accountId);
        list.add(ARG_DEVICE_LEVEL + String.valueOf(TBLiveGlobals.getDeviceLevel()));
        // Optional entries such as pkid are added only when non-empty, but the entry fields
        // further down are always added. Concatenation turns a null global into the literal text,
        // for example "entryQuery=null".
        if (!TextUtils.isEmpty(TBLiveGlobals.pkId)) {
            list.add("pkid=" + TBLiveGlobals.pkId);
        }

        // The same spm global is written twice, under spm-url and under spm, each behind its own
        // identical emptiness check.
        if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
            list.add("spm-url=" + TBLiveGlobals.getSpm());
        }

        if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
            list.add(KEY_SPM + "=" + TBLiveGlobals.getSpm());
        }
        // An explicit trackInfo takes precedence over the global one, and when both are empty the
        // key is left out.
        if (!TextUtils.isEmpty(trackInfo)) {
            list.add(KEY_TRACKINFO + "=" + trackInfo);
        } else if(!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo())) {
            list.add(KEY_TRACKINFO + "=" + TBLiveGlobals.getTrackInfo());
        }

        if (!TextUtils.isEmpty(TBLiveGlobals.getLiveoprtId())) {
            list.add("liveoprt_id=" + TBLiveGlobals.getLiveoprtId());
        }

        // Both ad ids come from the same ad-data object, and isAD below uses the same null test.
        // So clickurl and interactiveurl are present whenever the ad data is, and isAD is then 1.
        if (TBLiveGlobals.getAlimamaData() != null) {
            list.add("clickurl=" + TBLiveGlobals.getAlimamaData().clickid);
            list.add("interactiveurl=" + TBLiveGlobals.getAlimamaData().interactiveid);
        }

        // TaoLiveConfig has no import here, so it is the class of that name in this package. The
        // shop spm-cnt needs both its config switch and a shop-embedded entry; otherwise the
        // regular watch value is sent.
        if (TaoLiveConfig.enableNewSpm4Shop() && TBLiveGlobals.isFromShopEmbedType()) {
            list.add(ARG_SPM_CNT + "=" + SPM_TAOLIVE_WATCH_4_SHOP);
        } else {
            list.add(ARG_SPM_CNT + "=" + SPM_TAOLIVE_WATCH);
        }
        // is_fans is sent as "1" or "0" here, while both fandom builders send
        // String.valueOf(boolean), which is "true" or "false".
        list.add(ARG_IS_FANS + (videoInfo.broadCaster.follow ? "1" : "0"));

        //广告扩展
        list.add("isAD="+ (TBLiveGlobals.getAlimamaData() != null ? 1 : 0));
        list.add("entryLiveSource="+TBLiveGlobals.entryLiveSource);
        list.add("entryQuery="+TBLiveGlobals.entryQuery);
        list.add("entrySpm="+TBLiveGlobals.entrySpm);
        list.add("entryScm="+TBLiveGlobals.entryScm);
        list.add("switchIndex="+TBLiveGlobals.switchIndex);
        list.add("isUp="+TBLiveGlobals.isUp);
        list.add("entryTraceId="+TBLiveGlobals.entryTraceId);
        list.add("entryLiveId="+TBLiveGlobals.entryLiveId);

        // Uri.encode percent-escapes characters such as "&" and "=" in the ad parameters, so they
        // cannot be read as extra key=value pairs.
        list.add("liveAdParams="+ Uri.encode(TBLiveGlobals.sLiveAdParams));

        // The fans level is read twice from the FansLevelInfo singleton and is included only when
        // non-empty.
        if (!TextUtils.isEmpty(FansLevelInfo.getInstace().getCurrentLevel())) {
            list.add(ARG_FANS_LEVEL + FansLevelInfo.getInstace().getCurrentLevel());
        }

        // feedtype, livestatus and roomType are written as the default text of their values.
        // landscape appears here as "true" or "false", while trackPage and
        // updateNextPageProperties send "1" or "0". Only the account type goes through
        // convertAccountType.
        list.add(ARG_FEED_TYPE + videoInfo.type);
        list.add(ARG_LIVE_STATUS + videoInfo.status);
        list.add(ARG_IS_LANDSCAPE + videoInfo.landScape);
        list.add(ARG_ACCOUNT_TYPE + TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type));
        list.add(ARG_ROOMTYPE + videoInfo.roomType);

        // 直播来源
        list.add(KEY_LIVE_SOURCE + "=" + TBLiveGlobals.getLiveSource());
        // 直播来源入场方式
        list.add(ARG_LIVE_ENTRY_SOURCE + TBLiveGlobals.getEntrySource());

        // The mask keeps a single bit. newRoomType 0x101 gives 0x101 & 0x100 = 0x100, so
        // roomtype2=13 is sent whatever roomType is, and newRoomType 0x0FF gives 0, so roomtype2
        // repeats roomType.
        if ((videoInfo.newRoomType & 0x100) == 0x100) {
            //newRoomType 含 0x100 时 roomType 固定为 13
            list.add(ARG_ROOMTYPE2 + 13);
        }else {
            list.add(ARG_ROOMTYPE2 + videoInfo.roomType);
        }
        list.add("timeShiftForEnter=" + TBLiveGlobals.getTimeShiftForEnter());
        list.add("timeShiftItemId=" + TBLiveGlobals.getTimeShiftItemId());

        list.add("queryKey=" + TBLiveGlobals.sQueryKey);
        list.add("clickid=" + TBLiveGlobals.sClickid);
        // 是否是直播间
        list.add(ARG_ROOM_TYPE + "live");

        // Caller fields are not parsed, so each must already be a complete "key=value" string.
        // They come after every room field, including room_type=live, and an explicit null array
        // is skipped.
        if (fields != null && fields.length > 0) {
            for (String field : fields) {
                list.add(field);
            }
        }

        //是否已登陆
        list.add("login=" + (TLiveAdapter.getInstance().getLoginAdapter() != null
                && TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid() ? "1" : "0"));

        //添加时移状态
        list.add("istimeshift=" + TBLiveGlobals.getTimeShiftStatus());

        //添加utparam-url
        if (TaoLiveConfig.enableUtParamUrl() && !TextUtils.isEmpty(TBLiveGlobals.getUtParamUrl())) {
            // utparam-url, when present, is the last entry of the list.
            list.add(KEY_UTPARAM_URL + "=" + TBLiveGlobals.getUtParamUrl());
        }

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().track4Click(PAGE_TAOLIVE_WATCH, ctrlName,
                    list.toArray(new String[0]));
        }
    }

    /**
     * Click builder for fandom rooms. It reports the broadcaster account and fandom id from
     * FandomInfo with version=1 under the fandom page and fandom spm-cnt, and drops the click when
     * the fandom info or its broadcaster is missing. Unlike the watch builder it adds no entry,
     * time-shift, ad or login fields, and it writes spm-url and spm together under one check.
     */
    private static void trackFandomBtnWithExtras(String ctrlName, String... fields) {
        FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo();
        if (fandomInfo == null || fandomInfo.broadCaster == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        String accountId = fandomInfo.broadCaster.accountId;
        boolean isFans = fandomInfo.broadCaster.follow;
        list.add(ARG_ACCOUNT_ID + accountId);
        // room_type=fandom here sets these clicks apart from watch-room clicks, which send
        // room_type=live under the same key.
        list.add(ARG_ROOM_TYPE + "fandom");
        list.add(ARG_FANDOM_ID + fandomInfo.id);
        list.add("version=1");
        if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
            list.add(ARG_SPM_URL + "=" + TBLiveGlobals.getSpm());
            list.add(KEY_SPM + "=" + TBLiveGlobals.getSpm());
        }
        list.add(ARG_IS_FANS + String.valueOf(isFans));

        list.add(ARG_SPM_CNT + "=" + SPM_TAOLIVE_FANDOM);

        if (fields != null && fields.length > 0) {
            list.addAll(Arrays.asList(fields));
        }

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().track4Click(PAGE_TAOLIVE_FANDOM, ctrlName,
                    list.toArray(new String[0]));
        }
    }

    /**
     * Map-based click for the watch page. The shared entry, time-shift and ad fields are written
     * straight into the caller's map, so the caller sees them afterwards and any value of its own
     * under the same key is replaced. A null map gets no fields and is still handed to
     * track4Click. This overload does not check for a fandom room.
     */
    public static void trackBtnWithExtras(String ctrlName, Map<String, String> map) {
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            if (map != null) {
                map.put(KEY_LIVE_SOURCE, TBLiveGlobals.getLiveSource());
                map.put("entrySource", TBLiveGlobals.getEntrySource());
                map.put("timeShiftForEnter", TBLiveGlobals.getTimeShiftForEnter() + "");
                map.put("timeShiftItemId", TBLiveGlobals.getTimeShiftItemId());
                map.put("queryKey", TBLiveGlobals.sQueryKey);
                map.put("clickid", TBLiveGlobals.sClickid);
                map.put("isAD",(TBLiveGlobals.getAlimamaData() != null?1:0)+"");
                map.put("entryLiveSource",TBLiveGlobals.entryLiveSource);
                map.put("entryQuery",TBLiveGlobals.entryQuery);
                map.put("entrySpm",TBLiveGlobals.entrySpm);
                map.put("entryScm",TBLiveGlobals.entryScm);
                map.put("switchIndex",TBLiveGlobals.switchIndex+"");
                map.put("isUp",TBLiveGlobals.isUp+"");
                map.put("entryTraceId",TBLiveGlobals.entryTraceId);
                map.put("entryLiveId",TBLiveGlobals.entryLiveId);
                // roomType and newRoomType are sent raw here, and this overload does not derive
                // roomtype2.
                VideoInfo mVideoInfo = TBLiveGlobals.getVideoInfo();
                if (mVideoInfo != null) {
                    map.put("roomType", String.valueOf(mVideoInfo.roomType));
                    map.put("newRoomType",String.valueOf(mVideoInfo.newRoomType));
                    String liveId = mVideoInfo.liveId;
                    String accountId = mVideoInfo.broadCaster.accountId;
                    // Only spm-url is written from the spm global, and only when it is non-empty.
                    // This overload adds no separate spm key.
                    if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
                        map.put(ARG_SPM_URL, TBLiveGlobals.getSpm());
                    }
                    map.put(KEY_FEED_ID2, liveId);
                    map.put(KEY_ACCOUNT_ID, accountId);
                }
            }
            TLiveAdapter.getInstance().getUTAdapter().track4Click(PAGE_TAOLIVE_WATCH, ctrlName, map);
        }
    }

    /**
     * The two flags are encoded differently. With itemId 42, isGroup true and needActivity false,
     * the fields are item_id=42, is_group=1 and groupBuy=false, followed by clickSource and
     * tradeParams, all after the common room fields.
     */
    public static void trackItemClick(String controlName, long itemId, String clickSource, boolean isGroup, boolean needActivity, String tradeParams) {
        TrackUtils.trackBtnWithExtras(controlName,
                ARG_ITEM_ID + itemId,
                ARG_IS_GROUP + (isGroup ? "1" : "0"),
                "groupBuy=" + (needActivity ? "true" : "false"),
                "clickSource=" + clickSource,
                "tradeParams=" + tradeParams);
    }

    /**
     * Show event with no explicit trackInfo, so the global one is used.
     */
    public static void trackShow(String controlName, HashMap<String, String> params) {
        trackShow(controlName, null, params);
    }

    /**
     * Show events use a map instead of a list. A null params gets a fresh map; otherwise the
     * caller's map is filled in place, and room fields overwrite any caller value under the same
     * key. An explicit trackInfo takes precedence over the global one, as in the click builder.
     */
    public static void trackShow(String controlName, String trackInfo, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        // The null check above runs first, so the fandom branch always receives a usable map.
        if (TBLiveGlobals.isFandomRoom()) {
            trackFandomShow(controlName, params);
            return;
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.broadCaster == null) {
            return;
        }
        String liveId = videoInfo.liveId;
        String accountId = videoInfo.broadCaster.accountId;

        params.put("liveAdParams",Uri.encode(TBLiveGlobals.sLiveAdParams));
        // "accounttype" here and KEY_ACCOUNT_TYPE "accountType" further down differ only in case,
        // so the map holds both entries with the same converted value.
        params.put("accounttype", TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type) + "");
        if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
            params.put(ARG_SPM_URL, TBLiveGlobals.getSpm());
        }
        params.put(KEY_FEED_ID2, liveId);
        params.put(KEY_ACCOUNT_ID, accountId);
        params.put(KEY_ROOMTYPE, String.valueOf(videoInfo.roomType));
        params.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));
        params.put(KEY_ACCOUNT_TYPE, TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type) + "");
        if ((videoInfo.newRoomType & 0x100) == 0x100) {
            //newRoomType 含 0x100 时 roomType 固定为 13
            params.put(KEY_ROOMTYPE2, 13 + "");
        }else {
            params.put(KEY_ROOMTYPE2, videoInfo.roomType + "");
        }
        params.put("timeShiftForEnter", TBLiveGlobals.getTimeShiftForEnter() + "");
        params.put("timeShiftItemId", TBLiveGlobals.getTimeShiftItemId());

        params.put("login", (TLiveAdapter.getInstance().getLoginAdapter() != null
                && TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid() ? "1" : "0"));
        params.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");
        params.put(KEY_LIVE_SOURCE, TBLiveGlobals.getLiveSource());
        params.put("entrySource", TBLiveGlobals.getEntrySource());
        params.put("switchIndex", String.valueOf(TBLiveGlobals.switchIndex));
        params.put("isUp", String.valueOf(TBLiveGlobals.isUp));
        params.put("queryKey", TBLiveGlobals.sQueryKey);
        params.put("clickid", TBLiveGlobals.sClickid);
        if (!TextUtils.isEmpty(trackInfo)) {
            params.put(KEY_TRACKINFO, trackInfo);
        } else if(!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo())) {
            params.put(KEY_TRACKINFO, TBLiveGlobals.getTrackInfo());
        }

        if (!TextUtils.isEmpty(TBLiveGlobals.getLiveoprtId())) {
            params.put("liveoprt_id", TBLiveGlobals.getLiveoprtId());
        }

        if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
            params.put(KEY_SPM, TBLiveGlobals.getSpm());
        }

        if (TaoLiveConfig.enableNewSpm4Shop() && TBLiveGlobals.isFromShopEmbedType()) {
            params.put(ARG_SPM_CNT, SPM_TAOLIVE_WATCH_4_SHOP);
        } else {
            params.put(ARG_SPM_CNT, SPM_TAOLIVE_WATCH);
        }

        // timestampT is the wall-clock time in milliseconds just before the adapter call, not when
        // the view appeared.
        params.put("timestampT", System.currentTimeMillis() + "");
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().track4Show(PAGE_TAOLIVE_WATCH, controlName, params);
        }
    }

    /**
     * Map-based show for fandom rooms. It writes into the map that trackShow has already made
     * non-null, and it overwrites roomType with "fandom" and is_fans with "true" or "false". The
     * event is dropped when the fandom info or its broadcaster is missing, and no timestamp or
     * entry fields are added.
     */
    private static void trackFandomShow(String controlName, Map<String, String> params) {
        FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo();
        if (fandomInfo == null || fandomInfo.broadCaster == null) {
            return;
        }
        String accountId = fandomInfo.broadCaster.accountId;
        boolean isFans = fandomInfo.broadCaster.follow;

        params.put(KEY_ACCOUNT_ID, accountId);
        params.put("roomType", "fandom");
        params.put("fandom_id", fandomInfo.id);
        params.put("version", "1");
        if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
            params.put(ARG_SPM_URL, TBLiveGlobals.getSpm());
            params.put(KEY_SPM, TBLiveGlobals.getSpm());
        }
        params.put(KEY_IS_FANS, String.valueOf(isFans));

        params.put(ARG_SPM_CNT, SPM_TAOLIVE_FANDOM);

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().track4Show(PAGE_TAOLIVE_FANDOM, controlName, params);
        }
    }

    /**
     * 更新页面UT信息
     *
     * @param activity
     * @param pageName
     */
    public static void updatePageName(Object activity, String pageName) {
        // Each page wrapper from here through skipPage has the same two guards: the global
        // isNeedUpdateUTPage switch must be on and the UT adapter must exist. Otherwise the call
        // does nothing.
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return;
        }

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().updatePageName(activity, pageName);
        }
    }

    public static void pageAppear(Object activity) {
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return;
        }

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().pageAppear(activity);
        }
    }

    public static void pageDisAppear(Object activity) {
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return;
        }

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().pageDisAppear(activity);
        }
    }

    /**
     * 更新页面UT信息
     *
     * @param activity
     * @param properties
     */
    public static void updatePageProperties(Object activity, Map<String, String> properties) {
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return;
        }

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().updatePageProperties(activity, properties);
        }
    }

    public static void pageAppearDonotSkip(Object activity) {
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return;
        }

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().pageAppearDonotSkip(activity);
        }
    }

    public static void skipPage(Object activity) {
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return;
        }

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().skipPage(activity);
        }
    }

    /**
     * 始终返回 null
     */
    public static String getUtParamsUrl(Activity activity) {
        if (activity != null) {
            TLiveAdapter.getInstance().getUTAdapter();
        }
        return null;
    }

    /**
     * The fully qualified TaoLiveConfig here is the sdk utils class, not the same-named class in
     * this package that the rest of the file uses. Going through the map overload adds the entry
     * and room fields, and the timestamp is sent unchanged.
     */
    public static void trackUpDownPlay(long timestamp) {
        Map<String, String> params = new HashMap<>();
        params.put("time", String.valueOf(timestamp));
        params.put("newLiveSwitch", String.valueOf(com.taobao.taolive.sdk.utils.TaoLiveConfig.newLiveSwitch()));
        TrackUtils.trackBtnWithExtras("UpDownPlay", params);
    }

    /**
     * Collects the fandom page properties. The adapter update happens only when isExpose is true,
     * but every call that passes the two guards records a stability count, with the params
     * serialized to JSON by fastjson and a value of 1.0.
     */
    public static void trackFandomPage(Object activity, String fromFeedId, boolean isExpose) {
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return;
        }
        FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo();
        if (fandomInfo == null || fandomInfo.broadCaster == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        String accountId = fandomInfo.broadCaster.accountId;
        boolean isFans = fandomInfo.broadCaster.follow;

        params.put("from_feedid", fromFeedId);
        params.put(KEY_ACCOUNT_ID, accountId);
        params.put(KEY_IS_FANS, String.valueOf(isFans));
        params.put("fandom_id", fandomInfo.id);
        params.put("version", "1");

        // hasMusic guarantees that the list has at least one element, so get(0) stays in range,
        // and only the first track's url is reported.
        if (hasMusic(fandomInfo.backgroundMusic)) {
            params.put("music", fandomInfo.backgroundMusic.musicList.get(0).url);
        }

        params.put(ARG_SPM_CNT, SPM_TAOLIVE_FANDOM);
        if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
            params.put(ARG_SPM_URL, TBLiveGlobals.getSpm());
        }

        if (isExpose && TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().updatePageProperties(activity, params);
        }

        StabilityManager.getInstance().count("liveFandomShow", JSON.toJSONString(params), 1.0);
    }

    /**
     * A null at any level, or an empty list, counts as having no music.
     */
    private static boolean hasMusic(FandomMusic backgroundMusic) {
        return backgroundMusic != null && backgroundMusic.musicList != null && backgroundMusic.musicList.size() > 0;
    }

    /**
     * @param activity 要记录UT数据的Activity
     * @param spm      写入 scm 字段
     * @param clickId  点击clickid
     * @param rn       recomm number
     * @param pos      点进来的位置, 主要针对直播间列表
     */
    public static Map<String, String> trackPage(Object activity, String spm, String clickId, String rn, String pos, boolean isExpose) {
        // Delegates with isMoniter true, so a stability count is recorded whenever a room is
        // present. The switch check repeats the one in the callee, and both return a new empty map
        // when the switch is off.
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return new HashMap<String, String>();
        }
        return trackPage(activity, spm, clickId, rn, pos, isExpose, true);
    }

    /**
     * @param activity 要记录UT数据的Activity
     * @param spm      写入 scm 字段
     * @param clickId  点击clickid
     * @param rn       recomm number
     * @param isExpose 是否更新UT页面属性
     * @param isMoniter 是否做稳定性收集
     */
    public static Map<String, String> trackPage(Object activity, String spm, String clickId, String rn, String pos, boolean isExpose, boolean isMoniter) {
        // Builds the room's page properties and returns them whether or not they were exposed. The
        // returned map is empty when the switch is off or when there is no video with a
        // broadcaster, and in those cases neither the adapter nor the stability counter is called.
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return new HashMap<String, String>();
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        Map<String, String> params = new HashMap<>();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            String liveId = videoInfo.liveId;
            String accountId = videoInfo.broadCaster.accountId;
            boolean islogin = TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid();
            params.put("login", islogin ? "1" : "0");
            params.put(KEY_FEED_ID2, liveId);
            params.put(KEY_ACCOUNT_ID, accountId);
            if (!TextUtils.isEmpty(videoInfo.gameId)) {
                params.put("game_id", videoInfo.gameId);
            }
            params.put("livestatus", String.valueOf(videoInfo.status));
            params.put("accounttype", TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type) + "");
            params.put("feedtype", videoInfo.type + "");
            if (TaoLiveConfig.enableNewSpm4Shop() && TBLiveGlobals.isFromShopEmbedType()) {
                params.put(ARG_SPM_CNT, SPM_TAOLIVE_WATCH_4_SHOP);
            } else {
                params.put(ARG_SPM_CNT, SPM_TAOLIVE_WATCH);
            }
            if (!TextUtils.isEmpty(spm)) {
                params.put("scm", spm);
            }
            // The spm global goes to spm-url, separately from the spm argument handled above.
            if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
                params.put(ARG_SPM_URL, TBLiveGlobals.getSpm());
            }
            params.put("scm-live", TBLiveGlobals.scmLive);
            params.put("spm-live", TBLiveGlobals.spmLive);

            //广告扩展
            params.put("isAD",(TBLiveGlobals.getAlimamaData() != null?1:0)+"");
            params.put("entryLiveSource",TBLiveGlobals.entryLiveSource);
            params.put("entryQuery",TBLiveGlobals.entryQuery);
            params.put("entrySpm",TBLiveGlobals.entrySpm);
            params.put("entryScm",TBLiveGlobals.entryScm);
            params.put("switchIndex",TBLiveGlobals.switchIndex+"");
            params.put("isUp",TBLiveGlobals.isUp+"");
            params.put("entryTraceId",TBLiveGlobals.entryTraceId);
            params.put("entryLiveId",TBLiveGlobals.entryLiveId);

            //直播间横竖屏
            params.put(TrackUtils.KEY_IS_LANDSCAPE, videoInfo.landScape?"1":"0");
            params.put("skipbk", "1");
            params.put(KEY_ROOMTYPE, String.valueOf(videoInfo.roomType));
            params.put(KEY_NEW_ROOMTYPE, String.valueOf(videoInfo.newRoomType));
            params.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));
            //添加时移状态
            params.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");
            params.put("timeShiftForEnter", TBLiveGlobals.getTimeShiftForEnter() + "");
            params.put("timeShiftItemId", TBLiveGlobals.getTimeShiftItemId());
            // 直播来源
            params.put(KEY_LIVE_SOURCE, TBLiveGlobals.getLiveSource());
            // 直播来源入场方式
            params.put("entrySource", TBLiveGlobals.getEntrySource());
            params.put("queryKey", TBLiveGlobals.sQueryKey);
            // 广告直播间信息
            params.put("liveAdParams",Uri.encode(TBLiveGlobals.sLiveAdParams));

            // clickid comes only from the argument here. Unlike the click and show builders, the
            // global click id is not used, so an empty argument leaves the key out.
            if (!TextUtils.isEmpty(clickId)) {
                params.put("clickid", clickId);
            }
            // Track info always comes from the global value in this method, which has no parameter
            // to override it.
            if (!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo())) {
                params.put(KEY_TRACKINFO, TBLiveGlobals.getTrackInfo());
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getLiveoprtId())) {
                params.put("liveoprt_id", TBLiveGlobals.getLiveoprtId());
            }

            if (!TextUtils.isEmpty(pos)) {
                params.put("pos", pos);
            }

            if (!TextUtils.isEmpty(rn)) {
                params.put("rn", rn);
            }

            if ((videoInfo.newRoomType & 0x100) == 0x100) {
                //newRoomType 含 0x100 时 roomType 固定为 13
                params.put(KEY_ROOMTYPE2, 13 + "");
            } else {
                params.put(KEY_ROOMTYPE2, videoInfo.roomType + "");
            }
            // isExpose controls only the adapter update; the map is built and returned either way.
            if (isExpose) {
                if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                    TLiveAdapter.getInstance().getUTAdapter().updatePageProperties(activity, params);
                }
            }

            // The count serializes the finished map, so it includes every field set above,
            // roomtype2 among them.
            if (isMoniter) {
                StabilityManager.getInstance().count("liveRoomShow", JSON.toJSONString(params), 1.0);
            }
        }
        return params;
    }

    /**
     * Unlike the wrappers above, these three getters are not gated by isNeedUpdateUTPage and
     * return whatever the UT adapter returns.
     */
    public static Map<String, String> getPageProperties(Object activity) {
        return TLiveAdapter.getInstance().getUTAdapter().getPageProperties(activity);
    }

    public static String getPageSpmPre(Activity activity) {
        return TLiveAdapter.getInstance().getUTAdapter().getPageSpmPre(activity);
    }

    public static String getPageScmPre(Activity activity) {
        return TLiveAdapter.getInstance().getUTAdapter().getPageScmPre(activity);
    }

    /**
     * 更新下一页面的UT参数
     */
    public static void updateNextPageProperties() {
        // Sets parameters for the next page opened from this room through updateNextPageUtParam.
        // The live id is written twice, as feed_id and as content_id, and clickid is added only
        // when TaoLiveConfig.enableUpdateNextPageClickId() is on. Nothing is sent when the switch
        // is off or no video with a broadcaster is present.
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            Map<String, String> params = new HashMap<>();
            String liveId = videoInfo.liveId;
            String accountId = videoInfo.broadCaster.accountId;
            params.put(KEY_FEED_ID2, liveId);
            params.put(KEY_ACCOUNT_ID, accountId);
            params.put("livestatus", String.valueOf(videoInfo.status));
            params.put("accounttype", TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type) + "");
            params.put("scm-live", TBLiveGlobals.scmLive);
            params.put("spm-live", TBLiveGlobals.spmLive);
            params.put("feedtype", videoInfo.type + "");
            // landscape is "1" or "0" here, matching trackPage but not the click builder.
            params.put("landscape", videoInfo.landScape ? "1" : "0");
            params.put(KEY_ROOMTYPE, String.valueOf(videoInfo.roomType));
            //广告扩展
            params.put("isAD",(TBLiveGlobals.getAlimamaData() != null?1:0)+"");
            params.put("entryLiveSource",TBLiveGlobals.entryLiveSource);
            params.put("entryQuery",TBLiveGlobals.entryQuery);
            params.put("entrySpm",TBLiveGlobals.entrySpm);
            params.put("entryScm",TBLiveGlobals.entryScm);
            params.put("switchIndex",TBLiveGlobals.switchIndex+"");
            params.put("isUp",TBLiveGlobals.isUp+"");
            params.put("entryTraceId",TBLiveGlobals.entryTraceId);
            params.put("entryLiveId",TBLiveGlobals.entryLiveId);
            params.put(KEY_LIVE_SOURCE, TBLiveGlobals.getLiveSource());
            params.put("common_live_page", "live");
            params.put("content_id", liveId);
            params.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));

            if (TaoLiveConfig.enableUpdateNextPageClickId()) {
                params.put("clickid", TBLiveGlobals.sClickid);
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo())) {
                params.put(KEY_TRACKINFO, TBLiveGlobals.getTrackInfo());
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getLiveoprtId())) {
                params.put("liveoprt_id", TBLiveGlobals.getLiveoprtId());
            }

            if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                TLiveAdapter.getInstance().getUTAdapter().updateNextPageUtParam(params);
            }
        }
    }

    /**
     * Variant that takes track info from the argument and writes it unconditionally, so a null or
     * empty value is stored as it is instead of falling back to the global one. It never adds
     * clickid or liveoprt_id, which the no-argument version can.
     */
    public static void updateNextPageProperties(String trackInfo) {
        if (!TBLiveGlobals.isNeedUpdateUTPage()) {
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            Map<String, String> params = new HashMap<>();
            String liveId = videoInfo.liveId;
            String accountId = videoInfo.broadCaster.accountId;
            params.put(KEY_FEED_ID2, liveId);
            params.put(KEY_ACCOUNT_ID, accountId);
            params.put("livestatus", String.valueOf(videoInfo.status));
            params.put("accounttype", TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type) + "");
            params.put("scm-live", TBLiveGlobals.scmLive);
            params.put("spm-live", TBLiveGlobals.spmLive);
            params.put("feedtype", videoInfo.type + "");
            params.put("landscape", videoInfo.landScape ? "1" : "0");
            params.put(KEY_ROOMTYPE, String.valueOf(videoInfo.roomType));
            //广告扩展
            params.put("isAD",(TBLiveGlobals.getAlimamaData() != null?1:0)+"");
            params.put("entryLiveSource",TBLiveGlobals.entryLiveSource);
            params.put("entryQuery",TBLiveGlobals.entryQuery);
            params.put("entrySpm",TBLiveGlobals.entrySpm);
            params.put("entryScm",TBLiveGlobals.entryScm);
            params.put("switchIndex",TBLiveGlobals.switchIndex+"");
            params.put("isUp",TBLiveGlobals.isUp+"");
            params.put("entryTraceId",TBLiveGlobals.entryTraceId);
            params.put("entryLiveId",TBLiveGlobals.entryLiveId);
            params.put(KEY_LIVE_SOURCE, TBLiveGlobals.getLiveSource());
            params.put("common_live_page", "live");
            params.put("content_id", liveId);
            params.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));

            params.put(KEY_TRACKINFO, trackInfo);

            if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                TLiveAdapter.getInstance().getUTAdapter().updateNextPageUtParam(params);
            }
        }
    }

    /**
     * Click on a separate container page that carries only what the caller passed plus
     * deviceLevel, with no room fields. A null map is replaced only when the adapter exists, and a
     * non-null map is modified in place.
     */
    public static void trackClick4Monitor(String ctrlName, Map<String, String> map) {

        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            if (map == null) {
                map = new HashMap();
            }

            map.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));
            TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_TBLiveContainer", ctrlName,
                    map);
        }

    }

    //************************** UserAction ****************************************************
    public static void commitTap(String label, String... extArgs) {
        // Passes an empty commitUrl and liveId, so commitTap3 falls back to the live id of the
        // current video.
        commitTap3(label, "", "", extArgs);
    }

    /**
     * The user-action methods share one pattern: build the common biz args, resolve the live id,
     * then call the GardeLixAdapters tracker under the "taobaolive" name. The live id comes from
     * the argument first and then from the current video, and is null when neither has one.
     */
    public static void commitTap3(String label, String commitUrl, String liveId, String... extArgs) {

        List<String> bizArgs = buildUserActionBizArgs(extArgs);

        // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback, and
        // getLiveId can still return null when no video is loaded.
        String lId = TextUtils.isEmpty(liveId) ? getLiveId() : liveId;
        GardeLixAdapters.getUserActionTrack().commitTap("taobaolive", label, commitUrl, lId, bizArgs.toArray(new String[0]));
    }

    /**
     * Leave and enter pass the live id followed by the activity. Exit takes no activity and
     * otherwise resolves the id the same way.
     */
    public static void commitLeave(Object activity, String liveId, String... extArgs) {

        List<String> bizArgs = buildUserActionBizArgs(extArgs);

        String lId = TextUtils.isEmpty(liveId) ? getLiveId() : liveId;
        GardeLixAdapters.getUserActionTrack().commitLeave("taobaolive",  lId, activity, bizArgs.toArray(new String[0]));
    }

    public static void commitEnter(Object activity, String liveId, String... extArgs) {
        List<String> bizArgs = buildUserActionBizArgs(extArgs);

        String lId = TextUtils.isEmpty(liveId) ? getLiveId() : liveId;
        GardeLixAdapters.getUserActionTrack().commitEnter("taobaolive",  lId, activity, bizArgs.toArray(new String[0]));
    }

    public static void commitExit(String liveId, String... extArgs) {
        List<String> bizArgs = buildUserActionBizArgs(extArgs);

        String lId = TextUtils.isEmpty(liveId) ? getLiveId() : liveId;
        GardeLixAdapters.getUserActionTrack().commitExit("taobaolive",  lId, bizArgs.toArray(new String[0]));
    }

    /**
     * Calling commitRequest("", "") makes label empty and extArgs a one-element array holding "",
     * so the built args end with one empty string after the common entries.
     */
    public static void commitRequest() {
        commitRequest("", "");
    }

    /**
     * The global track info is sent twice: as the tracker's third argument and, when non-empty, as
     * a trackInfo= entry inside the biz args.
     */
    public static void commitRequest(String label, String... extArgs) {
        List<String> bizArgs = buildUserActionBizArgs(extArgs);

        GardeLixAdapters.getUserActionTrack().commitRequest("taobaolive", label, TBLiveGlobals.getTrackInfo(), bizArgs.toArray(new String[0]));
    }

    /**
     * Custom event for the watch page. The fixed arguments "" and "0" are the same on every call,
     * and the map is forwarded without room fields.
     */
    public static void trackCustom(int customEventId, String controlName, Map<String, String> map) {
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().trackCustom(TrackUtils.PAGE_TAOLIVE_WATCH, customEventId, controlName, "", "0", map);
        }
    }

    /**
     * Builds the common args for the user-action tracker as "key=value" strings. feedId,
     * liveSource, entrySource, timestamp, timeShiftEntry, timeShift, serverParams and fansLevel
     * are added on every call, reading "null" when their value is null. accountId and roomStatus
     * appear only when a video is loaded, trackInfo only when non-empty, and the caller's args
     * come last.
     */
    private static List<String> buildUserActionBizArgs(String... extArgs) {
        List<String> bizArgs = new ArrayList<>();
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();

        bizArgs.add("feedId=" + getLiveId());
        bizArgs.add("liveSource=" + TBLiveGlobals.getLiveSource());
        bizArgs.add("entrySource=" + TBLiveGlobals.getEntrySource());
        // timestamp is the wall-clock time in milliseconds when the args are built, just before
        // the tracker call.
        bizArgs.add("timestamp=" + System.currentTimeMillis());

        bizArgs.add("timeShiftEntry=" + TBLiveGlobals.getTimeShiftForEnter());
        if (videoInfo != null) {
            // A video without a broadcaster still yields an accountId entry, with an empty value.
            bizArgs.add("accountId=" + (videoInfo.broadCaster != null ? videoInfo.broadCaster.accountId : ""));
            bizArgs.add("roomStatus=" + videoInfo.roomStatus);
        }
        // timeShift is boolean text that is "true" only when the status equals 1, so a status of 0
        // or 2 gives "false".
        bizArgs.add("timeShift=" + (TBLiveGlobals.getTimeShiftStatus() == 1));
        if (!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo())) {
            bizArgs.add("trackInfo=" + TBLiveGlobals.getTrackInfo());
        }

        bizArgs.add("serverParams=" + TBLiveGlobals.getServerParams());
        bizArgs.add("fansLevel=" + FansLevelInfo.getInstace().getCurrentLevel());

        if (extArgs != null && extArgs.length > 0) {
            bizArgs.addAll(Arrays.asList(extArgs));
        }
        return bizArgs;
    }

    /**
     * Returns the current video's live id, or null when no video is loaded.
     */
    private static String getLiveId() {
        String liveId = null;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            liveId = videoInfo.liveId;
        }
        return liveId;
    }

    public static void trackFollow(Context activity, String accountId) {
        trackFollow(activity, accountId, null);
    }

    /**
     * Records a follow through two channels. The UT click is sent only when the activity's intent
     * has a data URI, and it carries the utLogMap and clickid query parameters, x_live_trackInfo
     * from the utparam JSON, and follow_location from argsMap. The user-action tap with
     * followAccount is sent on every call, even when the click is skipped.
     */
    public static void trackFollow(Context activity, String accountId, Map<String, String> argsMap) {
        String utLogMap = "";
        String trackInfo = "";
        String followLocation = "";
        String clickid = "";

        // Callers must pass an Activity, because the context is cast to one to read its launching
        // intent and any other Context type makes the cast throw ClassCastException.
        Intent intent = ((Activity) activity).getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // getQueryParameter returns null for an absent parameter, which replaces the empty
                // default and is later sent as "utLogMap=null". clickid behaves the same way.
                utLogMap = uri.getQueryParameter("utLogMap");
                String utparam = uri.getQueryParameter("utparam");

                if (!TextUtils.isEmpty(utparam)) {
                    // utparam is parsed as a JSON object by fastjson, and its x_live_trackInfo
                    // value, or null when that key is missing, becomes the track info.
                    JSONObject utparamJson = JSONObject.parseObject(utparam);
                    if (utparamJson != null) {
                        trackInfo = utparamJson.getString("x_live_trackInfo");
                    }
                }
                clickid = uri.getQueryParameter("clickid");

                if (argsMap != null) {
                    followLocation = argsMap.get("follow_location");
                }

                TrackUtils.trackBtnWithExtras(TrackUtils.CLICK_ACCOUNT_FOLLOW,
                        "utLogMap=" + utLogMap,
                        "x_live_trackInfo=" + trackInfo,
                        "clickid=" + clickid,
                        "follow_location=" + followLocation);
            }
        }

        TrackUtils.commitTap("follow", "followAccount=" + accountId);
    }

    /**
     * Reports play time in whole seconds. The argument must be a SystemClock.uptimeMillis() value
     * taken at the start, because it is subtracted from the current uptime and divided with
     * integer division: a start of 10000 and a current uptime of 12999 give 2999 / 1000 = 2. The
     * event goes through trackShow, so in a fandom room it is sent on the fandom page. Otherwise
     * trackShow adds the watch-room fields, and its feed_id replaces the one set here.
     */
    public static void trackFandomPlay(long uptimeMillis, String broad_type, FandomPreLiveInfo preLiveInfo) {
        HashMap<String, String> params = new HashMap<>();
        if (preLiveInfo != null) {
            params.put("feed_id", preLiveInfo.liveId);
            // itemtype is 1 when the preview has any items and 0 otherwise, so a preItemCount of 3
            // gives 1.
            int itemType = preLiveInfo.preItemCount > 0 ? 1 : 0;
            params.put("itemtype", String.valueOf(itemType));
        }
        params.put("ctype", broad_type);
        long duration = (SystemClock.uptimeMillis() - uptimeMillis) / 1000;
        params.put("playtime", String.valueOf(duration));
        TrackUtils.trackShow("Show-adcontent", params);
    }

}
