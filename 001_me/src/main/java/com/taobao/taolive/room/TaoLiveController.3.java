/*
 * Sets up a live room's playback, heartbeat and recommendation state from the entry parameters in
 * mInitParams. initParams runs first: it clears room-scoped globals in TBLiveGlobals, copies the
 * entry values into fields, and works out the sjsd item id, the time-shift URL and the direct play
 * URL. initVideoEngine then hands those fields to the shared TBLiveVideoEngine, registers a
 * message filter and a heartbeat parameter source, and starts the engine. initRecEngine builds the
 * recommendation request map and a shared entry trace id, then copies selected values into
 * mTppBaseParam. Many values are both held in fields and published through TBLiveGlobals, which
 * the heartbeat reads back later.
 */
package com.taobao.taolive.room;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.common.GoodItem;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.message.IHeartParamsListener;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.LiveEmbedType;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.stability.XJSON;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;
import java.util.HashMap;
import java.util.Map;

public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * Checked at the top of each method: when AndroidInstantRuntime reports support for the
     * method's id, the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private Activity mContext;
    private TBLiveVideoEngine mVideoEngine;
    private WeakHandler mHandler;
    private TBLiveRecEngineV2 mRecEngineV2;
    private HashMap<String, String> mRecEngineParams;
    /**
     * Time-shift playback URL; non-empty means the room opens in time-shift mode, and it then
     * replaces mDirectPlayUrl.
     */
    private String mTimeShiftUrl;
    private long mClickCardTime;
    private String mDirectPlayUrl;
    private String mCoverImage;
    private boolean mLandscapeVideo;
    /**
     * Entry parameters read by initParams and initRecEngine; both write derived keys back into it
     * (sjsdItemId, entryTraceId).
     */
    private Map<String, String> mInitParams;
    private String mScm;
    private String mTrackInfo;
    private String mTransParams;
    private String mSpmUrl;
    private String mLiveoprtId;
    private String mAliTrackId;
    private JSONObject mMediaInfo;
    private GoodItem mGoodItem;
    private TppBaseParam mTppBaseParam;
    private String mLiveSource;
    private String mUserId;
    private String mShareItemId;
    private String mSharerId;
    private String mSjsdItemId;
    private String mForceFandom;
    private String mItemId;
    private JSONObject mExtJson;
    private String mTimeMovingItemId;
    private boolean mHideUI;
    private String mToken = "";
    private String mTrackRn;
    private String mTrackPos;
    private boolean mIsGoodsListShowing = false;
    private String mId;
    /**
     * Receives the track id, source, play URL and token in initParams, and marks the request start
     * in initVideoEngine.
     */
    private PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    private String mTrackId;
    /**
     * Overwritten on every initParams call by detailRcmd, including null when the key is absent.
     */
    private String mRcmd = "1";
    /**
     * Chooses the TBLiveRecEngineV2 mode ("1" passes true); set only on first entry, so a re-entry
     * keeps the first value.
     */
    private String mSwitchRtRcmd = "1";
    private boolean mNeedBack = false;
    private boolean mBuffering = false;
    private boolean mFirstFrameRendered = false;
    /**
     * Consumed once: the heartbeat source copies it into one parameter map and then clears it.
     */
    private String mIgnorePv;

    /*
    播放器相关
    */
    private void initVideoEngine(boolean hasTimeshiftUrl) {
        // The same runtime check opens each method in this class.
        if (AndroidInstantRuntime.support($ipChange, "93066")) {
            $ipChange.ipc$dispatch("93066", new Object[]{this, Boolean.valueOf(hasTimeshiftUrl)});
            return;
        }
        // The engine is a shared singleton; the status listener is added only when this controller
        // has no engine yet, while the message and heartbeat listeners below are set again on
        // every call.
        if (this.mVideoEngine == null) {
            this.mVideoEngine = TBLiveVideoEngine.getInstance();
            this.mVideoEngine.registerStatusChangeListener(this);
        }
        this.mVideoEngine.registerMessageListener(this, new MessageTypeFilter() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(340177465);
            }

            @Override
            public boolean filter(int type) {
                if (AndroidInstantRuntime.support($ipChange, "94507")) {
                    return ((Boolean) $ipChange.ipc$dispatch("94507", new Object[]{this, Integer.valueOf(type)})).booleanValue();
                } else if (type == 1004 || type == 1039 || type == 1058) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Marks the start before setParams and start() so the tracker measures the whole request.
        this.mPerfomenceTrackManager.mtopBegin(this.mTrackId);
        // These fields must already be filled by initParams; otherwise the engine starts with the
        // previous room's or default values.
        this.mVideoEngine.setParams(this.mId, this.mUserId, this.mItemId, this.mTimeMovingItemId, this.mSjsdItemId, this.mLiveSource, this.mRcmd, this.mExtJson, this.mTransParams, this.mForceFandom);
        this.mVideoEngine.setShopEmbedType(getShopEmbedType());
        if (TaoLiveConfig.enableHolderPM()) {
            // Only device level 2 counts as good; the delayed message 3 is sent only then, after
            // 3000 ms, and only if a handler exists.
            boolean isDeviceGood = TBLiveGlobals.getDeviceLevel() == 2;
            this.mVideoEngine.holderPM(isDeviceGood);
            if (this.mHandler != null && isDeviceGood) {
                this.mHandler.sendEmptyMessageDelayed(3, 3000);
            }
        }
        // The engine calls getHeartParams whenever it builds a heartbeat, so the map reflects the
        // globals at that moment, not at registration time.
        this.mVideoEngine.setHeartParamsListener(new IHeartParamsListener() {
            private static transient /* synthetic */ IpChange $ipChange;
            // Last non-null video and fandom info seen, kept so a heartbeat sent while the globals
            // are briefly null still carries room ids.
            VideoInfo videoInfoHeart;
            FandomInfo fandomInfo;

            static {
                ReportUtil.addClassCallTime(340177466);
                ReportUtil.addClassCallTime(1815627080);
            }

            @Override
            public Map<String, String> getHeartParams() {
                if (AndroidInstantRuntime.support($ipChange, "93604")) {
                    return (Map) $ipChange.ipc$dispatch("93604", new Object[]{this});
                }
                Map<String, String> params = new HashMap<>();
                params.putAll(TrackUtils.getPageProperties(TaoLiveController.this.mContext));
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                // If the global is null, the cached copy is used; otherwise the cache is
                // refreshed. The fandom info below follows the same rule.
                if (videoInfo == null) {
                    videoInfo = this.videoInfoHeart;
                } else {
                    this.videoInfoHeart = videoInfo;
                }
                FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo();
                if (fandomInfo == null) {
                    fandomInfo = this.fandomInfo;
                } else {
                    this.fandomInfo = fandomInfo;
                }
                // Video info with a broadcaster wins and fills the full set of room fields; fandom
                // info is used only when that is missing, and then livestatus is removed because
                // there is no video status to report.
                if (videoInfo == null || videoInfo.broadCaster == null) {
                    if (!(fandomInfo == null || fandomInfo.broadCaster == null)) {
                        params.put("account_id", fandomInfo.broadCaster.accountId);
                        params.put("feed_id", fandomInfo.id);
                        params.remove("livestatus");
                    }
                } else {
                    params.put("account_id", videoInfo.broadCaster.accountId);
                    params.put("livestatus", String.valueOf(videoInfo.status));
                    params.put("feed_id", videoInfo.liveId);
                    params.put("liveServerParams", videoInfo.trackInfo);
                    params.put("roomType", String.valueOf(videoInfo.roomType));
                    params.put("newRoomType", String.valueOf(videoInfo.newRoomType));
                    params.put("roomStatus", videoInfo.roomStatus);
                    params.put("streamStatus", videoInfo.streamStatus);
                    // "smartpoint" while isTimeShift() is true, otherwise "default".
                    params.put("scene", TaoLiveController.this.isTimeShift() ? "smartpoint" : "default");
                }
                if (!TextUtils.isEmpty(TaoLiveController.this.mIgnorePv)) {
                    params.put("ignorePv", TaoLiveController.this.mIgnorePv);
                    TaoLiveController.this.mIgnorePv = null;
                }
                params.put("trackInfo", TBLiveGlobals.getTrackInfo());
                params.put("clickid", TBLiveGlobals.sClickid);
                params.put("livesource", TBLiveGlobals.getLiveSource());
                // A spm-url from the page properties is kept unless it is missing or empty; only
                // then does the global spm fill it in.
                if (!params.containsKey("spm-url") || TextUtils.isEmpty(params.get("spm-url"))) {
                    params.put("spm-url", TBLiveGlobals.getSpm());
                }
                // Flags are sent as "1"/"0": isAD is "1" when TBLiveGlobals holds ad data,
                // isChatRoom is "1" for a fandom room.
                params.put("isAD", String.valueOf(TBLiveGlobals.getAlimamaData() != null ? 1 : 0));
                params.put("isChatRoom", String.valueOf(TBLiveGlobals.isFandomRoom() ? 1 : 0));
                return params;
            }
        });
        // Started only after params, embed type and listeners are set, so the first request and
        // heartbeat see them.
        this.mVideoEngine.start();
    }

    private void initRecEngine(String liveSource, Map<String, String> initParams) {
        if (AndroidInstantRuntime.support($ipChange, "93019")) {
            $ipChange.ipc$dispatch("93019", new Object[]{this, liveSource, initParams});
        } else {
            // An empty shopUserId makes the three-argument form take shopUserId from the sellerId
            // entry parameter.
            initRecEngine(liveSource, "", initParams);
        }
    }

    private void initRecEngine(String liveSource, String shopUserId, Map<String, String> initParams) {
        if (AndroidInstantRuntime.support($ipChange, "93028")) {
            $ipChange.ipc$dispatch("93028", new Object[]{this, liveSource, shopUserId, initParams});
        } else if (!TBLiveGlobals.isFromShopEmbedType() || !TaoLiveConfig.enableCloseRecommendForShopLive()) {
            // The engine and the map are created once and reused; the keys below overwrite earlier
            // values on each call.
            if (this.mRecEngineV2 == null) {
                this.mRecEngineV2 = new TBLiveRecEngineV2("1".equals(this.mSwitchRtRcmd), false);
            }
            if (this.mRecEngineParams == null) {
                this.mRecEngineParams = new HashMap<>();
            }
            // With null initParams, the engine and map exist but no keys are written and
            // mTppBaseParam is not refreshed.
            if (initParams != null) {
                if (!TextUtils.isEmpty(shopUserId)) {
                    this.mRecEngineParams.put("shopUserId", shopUserId);
                } else {
                    this.mRecEngineParams.put("shopUserId", initParams.get("sellerId"));
                }
                this.mRecEngineParams.put("entryLiveId", initParams.get("id"));
                // The liveSource argument is preferred; the livesource entry parameter is used
                // only when it is empty.
                if (!TextUtils.isEmpty(liveSource)) {
                    this.mRecEngineParams.put("entryLiveSource", liveSource);
                } else {
                    this.mRecEngineParams.put("entryLiveSource", initParams.get("livesource"));
                }
                this.mRecEngineParams.put("entrySjsdItemId", initParams.get("sjsdItemId"));
                this.mRecEngineParams.put("entryTimeShiftItemId", initParams.get("timeMovingItemId"));
                this.mRecEngineParams.put("appkey", TLiveAdapter.getInstance().getApplicationAdapter().getAppKey());
                this.mRecEngineParams.put("queryKey", initParams.get("queryKey"));
                // The current time in milliseconds, e.g. "1700000000000", serves as one trace id
                // written to both maps, so the recommendation request and later readers of
                // mInitParams share it.
                String entryTraceId = String.valueOf(System.currentTimeMillis());
                this.mRecEngineParams.put("entryTraceId", entryTraceId);
                this.mInitParams.put("entryTraceId", entryTraceId);
                // Must follow the puts above, because initTppBaseParam copies entryLiveSource,
                // entrySjsdItemId, entryTraceId and entryTimeShiftItemId out of mRecEngineParams.
                initTppBaseParam();
            }
        }
    }

    private void initTppBaseParam() {
        if (AndroidInstantRuntime.support($ipChange, "93046")) {
            $ipChange.ipc$dispatch("93046", new Object[]{this});
            return;
        }
        // Created once; later calls only overwrite keys.
        if (this.mTppBaseParam == null) {
            this.mTppBaseParam = new TppBaseParam();
        }
        // Without mRecEngineParams, no keys are set at all, not even appkey or platform.
        if (this.mRecEngineParams != null) {
            this.mTppBaseParam.setParams("appkey", TLiveAdapter.getInstance().getApplicationAdapter().getAppKey());
            this.mTppBaseParam.setParams("entryLiveSource", this.mRecEngineParams.get("entryLiveSource"));
            this.mTppBaseParam.setParams("entrySjsdItemId", this.mRecEngineParams.get("entrySjsdItemId"));
            this.mTppBaseParam.setParams("entrySpm", TBLiveGlobals.entrySpm);
            this.mTppBaseParam.setParams("entryTraceId", this.mRecEngineParams.get("entryTraceId"));
            // The platform value is fixed; entrySpm comes from TBLiveGlobals, not from the entry
            // parameters.
            this.mTppBaseParam.setParams("platform", "android");
            this.mTppBaseParam.setParams("entryTimeShiftItemId", this.mRecEngineParams.get("entryTimeShiftItemId"));
        }
    }

    /**
     * isReenter marks a second entry into the same controller: it then keeps the first entry's
     * switchRtRcmd, rn and pos, and does not flag time shift as the entry mode.
     */
    private void initParams(boolean isReenter) {
        if (AndroidInstantRuntime.support($ipChange, "92969")) {
            $ipChange.ipc$dispatch("92969", new Object[]{this, Boolean.valueOf(isReenter)});
            return;
        }
        // Clears room-scoped globals first, so the previous room's ad data, time-play item, toast
        // flag and landscape flag cannot leak into this one.
        TBLiveGlobals.setAlimamaData(null);
        TBLiveGlobals.sLiveAdParams = null;
        TBLiveGlobals.setTimePlayVideoItem("");
        TBLiveGlobals.setHasShowTimeToast(false);
        TBLiveGlobals.sLandScape = false;
        // Computed before the fields below are read from mInitParams, so for a shop-embedded room
        // it returns the mAliTrackId kept from the previous call.
        TBLiveGlobals.sClickid = getClickId();
        this.mIsGoodsListShowing = false;
        if (this.mInitParams != null) {
            TBLiveGlobals.sQueryKey = this.mInitParams.get("queryKey");
            TBLiveGlobals.sLiveAdParams = this.mInitParams.get("liveAdParams");
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.querykey.change", TBLiveGlobals.sQueryKey);
            TBLiveGlobals.sTestComponentParams = this.mInitParams.get("testComponentParams");
            // An explicit sjsdItemId wins. Otherwise the itemId of the bubble good JSON is used,
            // then the itemId of the goodInfoWeitao JSON; a bubble JSON that fails to parse is
            // ignored and the fallback is tried.
            if (TextUtils.isEmpty(this.mInitParams.get("sjsdItemId"))) {
                String bubbleGoodInfoJson = this.mInitParams.get("bubbleGoodInfoJson");
                GoodItem bubbleGoodItem = null;
                if (!TextUtils.isEmpty(bubbleGoodInfoJson)) {
                    try {
                        bubbleGoodItem = (GoodItem) JSONObject.parseObject(bubbleGoodInfoJson, GoodItem.class);
                    } catch (Exception e) {
                    }
                }
                if (bubbleGoodItem != null && !TextUtils.isEmpty(bubbleGoodItem.itemId)) {
                    this.mInitParams.put("sjsdItemId", bubbleGoodItem.itemId);
                } else {
                    HashMap hashMap = (HashMap) JSONObject.parseObject(this.mInitParams.get("goodInfoWeitao"), HashMap.class);
                    if (!(hashMap == null || TextUtils.isEmpty((CharSequence) hashMap.get("itemId")))) {
                        this.mInitParams.put("sjsdItemId", (String) hashMap.get("itemId"));
                    }
                }
            }
            this.mTransParams = this.mInitParams.get("transparentParams");
            this.mSpmUrl = this.mInitParams.get("spm");
            this.mScm = this.mInitParams.get("scm");
            this.mTrackInfo = this.mInitParams.get("trackInfo");
            this.mLiveoprtId = this.mInitParams.get("liveoprt_id");
            this.mAliTrackId = this.mInitParams.get("clickid");
            // An empty livesource keeps the previous mLiveSource instead of clearing it.
            if (!TextUtils.isEmpty(this.mInitParams.get("livesource"))) {
                this.mLiveSource = this.mInitParams.get("livesource");
            }
            this.mRcmd = this.mInitParams.get("detailRcmd");
            if (!isReenter && !TextUtils.isEmpty(this.mInitParams.get("switchRtRcmd"))) {
                this.mSwitchRtRcmd = this.mInitParams.get("switchRtRcmd");
            }
            if (!isReenter) {
                this.mTrackRn = this.mInitParams.get("rn");
                this.mTrackPos = this.mInitParams.get("pos");
            }
            this.mShareItemId = this.mInitParams.get("shareItemId");
            this.mItemId = this.mInitParams.get("itemid");
            this.mSharerId = this.mInitParams.get("sharerId");
            this.mTimeMovingItemId = this.mInitParams.get("timeMovingItemId");
            this.mSjsdItemId = this.mInitParams.get("sjsdItemId");
            this.mForceFandom = this.mInitParams.get("forceFandom");
            TBLiveGlobals.setSjsdItemId(this.mSjsdItemId);
            // Boolean.parseBoolean ignores case, so "TRUE" gives true while "1" or "yes" give
            // false; a missing value gives false. The hideDynamic and landScapeVideo flags follow
            // the same rule.
            String hideUIStr = this.mInitParams.get("hideUI");
            boolean hideUI = false;
            if (!TextUtils.isEmpty(hideUIStr)) {
                hideUI = Boolean.parseBoolean(hideUIStr);
            }
            this.mHideUI = hideUI;
            String hideDynamicStr = this.mInitParams.get("hideDynamic");
            boolean sHideDynamic = false;
            if (!TextUtils.isEmpty(hideDynamicStr)) {
                sHideDynamic = Boolean.parseBoolean(hideDynamicStr);
            }
            TBLiveGlobals.sHideDynamic = sHideDynamic;
            String extStr = this.mInitParams.get("liveDetailExtJson");
            // A JSON parse failure is only printed, and mExtJson keeps its previous value.
            if (!TextUtils.isEmpty(extStr)) {
                try {
                    this.mExtJson = JSON.parseObject(extStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reset before the try block, so a failure inside it leaves these at their defaults
            // instead of the previous room's values.
            this.mDirectPlayUrl = null;
            this.mMediaInfo = null;
            this.mCoverImage = null;
            this.mLandscapeVideo = false;
            this.mClickCardTime = 0;
            this.mTimeShiftUrl = this.mInitParams.get("timePointPlayUrl");
            try {
                String customParams = this.mInitParams.get("customPlayCtrlParams");
                if (!TextUtils.isEmpty(customParams)) {
                    this.mMediaInfo = JsonUtils.parseObject(customParams);
                }
                // timeMovingUrl from the custom play params is used only when timePointPlayUrl is
                // absent (null); an empty timePointPlayUrl blocks this fallback.
                if (this.mMediaInfo != null && this.mTimeShiftUrl == null) {
                    String timeMovingUrl = this.mMediaInfo.getString("timeMovingUrl");
                    if (!TextUtils.isEmpty(timeMovingUrl)) {
                        this.mTimeShiftUrl = timeMovingUrl;
                    }
                }
                this.mDirectPlayUrl = TBLiveH265Handler.getDirectPlayUrl(this.mMediaInfo);
                this.mCoverImage = this.mInitParams.get("coverImage");
                String landscapeStr = this.mInitParams.get("landScapeVideo");
                boolean landscapeVideo = false;
                if (!TextUtils.isEmpty(landscapeStr)) {
                    landscapeVideo = Boolean.parseBoolean(landscapeStr);
                }
                this.mLandscapeVideo = landscapeVideo;
                String bubbleGoodInfoJson2 = this.mInitParams.get("bubbleGoodInfoJson");
                this.mGoodItem = (GoodItem) XJSON.parseObject(bubbleGoodInfoJson2, GoodItem.class);
                String backToLive = this.mInitParams.get("backToLive");
                // Time shift is dropped when the adapter lacks the "timeShift" function or
                // backToLive is exactly "true". Example: timePointPlayUrl "u" with backToLive
                // "true" leaves mTimeShiftUrl null, so the room plays live and the time-shift
                // status below becomes 0.
                if (!TLiveAdapter.getInstance().isSupportFunction("timeShift") || TextUtils.equals("true", backToLive)) {
                    this.mTimeShiftUrl = null;
                }
                // A time-shift URL replaces the direct play URL from the media info and switches
                // the shared video view to time-shift status.
                if (!TextUtils.isEmpty(this.mTimeShiftUrl)) {
                    this.mDirectPlayUrl = this.mTimeShiftUrl;
                    VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
                }
                // The bubble good item is parsed a second time here with XJSON; when present, its
                // itemId becomes the global time-play item.
                if (this.mGoodItem != null) {
                    TBLiveGlobals.setTimePlayVideoItem(this.mGoodItem.itemId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: mId "" and mUserId "u1" give the track id "u1"; otherwise mId is used.
        this.mTrackId = TextUtils.isEmpty(this.mId) ? this.mUserId : this.mId;
        this.mPerfomenceTrackManager.updateParam(this.mTrackId, this.mLiveSource, this.mDirectPlayUrl, this.mToken);
        // Playback flags start over for each entry.
        this.mNeedBack = false;
        this.mFirstFrameRendered = false;
        this.mBuffering = false;
        TBLiveGlobals.setSpm(this.mSpmUrl);
        TBLiveGlobals.setTrackInfo(this.mTrackInfo);
        TBLiveGlobals.setLiveoprtId(this.mLiveoprtId);
        // The entry flag is 1 only when the room opens in time shift on first entry; a re-entry
        // with a time-shift URL sets status 1 but entry 0.
        if (TextUtils.isEmpty(this.mTimeShiftUrl)) {
            TBLiveGlobals.setTimeShiftStatus(0);
            TBLiveGlobals.setTimeShiftForEnter(0);
        } else {
            TBLiveGlobals.setTimeShiftStatus(1);
            if (!isReenter) {
                TBLiveGlobals.setTimeShiftForEnter(1);
            } else {
                TBLiveGlobals.setTimeShiftForEnter(0);
            }
        }
    }

    /**
     * Click id for the heartbeat: non-normal embed types use mAliTrackId; normal rooms read the
     * clickid query parameter of the activity intent's data URI.
     */
    private String getClickId() {
        if (AndroidInstantRuntime.support($ipChange, "92631")) {
            return (String) $ipChange.ipc$dispatch("92631", new Object[]{this});
        }
        if (getShopEmbedType() != LiveEmbedType.NORMAL) {
            return this.mAliTrackId;
        }
        Intent intent = this.mContext.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                return uri.getQueryParameter("clickid");
            }
        }
        // A missing intent or data URI gives null, which initParams stores in
        // TBLiveGlobals.sClickid.
        return null;
    }
}
