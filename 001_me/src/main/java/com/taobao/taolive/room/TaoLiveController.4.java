/*
 * Drives a vertically swipeable live-room page. It inflates the root layout, listens to a
 * scrollable layout, and on each completed swipe asks the recommendation engine for the next or
 * previous room, then reloads the player in place with that room's URL parameters. While a drag is
 * in progress, the neighbouring record is preloaded into the video engine and shown in the header
 * or footer blur view. A drag that snaps back clears that view and commits a failure to the
 * stability monitor. Room URLs become parameter maps through getParamsFormUrl, which the preload
 * and switch paths share and which also writes mTransParams and the global server params. Each
 * switch also moves the global switch index and isUp flag.
 */
package com.taobao.taolive.room;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.taolive.room.alimama.AlimamaManager;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.view.BlurImageView;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.room.utils.UriUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.LiveEmbedType;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.taolive.sdk.stability.XJSON;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * Serves at once as click, event, lifecycle, video-status, handler and message listener; the
 * methods here cover view setup, swipe handling, room switching and video frame visibility.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support reports a handler for
     * that method's key, the call goes to ipc$dispatch with the receiver and arguments, and the
     * local body is skipped.
     */
    private static transient IpChange $ipChange;
    private AliUrlImageView mBackgroundImage;
    private Activity mContext;
    private ImageView mFandomBlurBgImage;
    private String mId;
    /**
     * Optional host callback told about each completed switch with the new room's parameter map;
     * it is skipped when null.
     */
    private OnScrollListener mOnScrollListener;
    /**
     * Source of neighbouring rooms. Every swipe path tests it for null, so without an engine a
     * swipe only reports to the stability monitor.
     */
    private TBLiveRecEngineV2 mRecEngineV2;
    private ViewGroup mRootView;
    private BlurImageView mScrollableFooterView;
    private BlurImageView mScrollableHeadView;
    private ScrollableLayout mScrollableLayout;
    /**
     * Passed as the page tracking value when the SwitchRoom button event is logged.
     */
    private String mSpmUrl;
    /**
     * Subtracted from the current time in updateBizDataBeforeUpDownSwitch to give the milliseconds
     * spent in the room being left.
     */
    private long mStartWatchTime;
    /**
     * Overwritten by getParamsFormUrl for every URL it parses outside the one special host. A
     * preload parses the neighbour's URL too, so this can hold a neighbour's values rather than
     * the current room's.
     */
    private String mTransParams;
    private TBLiveVideoEngine mVideoEngine;
    private VideoFrame mVideoFrame;
    /**
     * Wall-clock milliseconds stamped whenever a drag toward the next or previous room begins;
     * zero until the first drag.
     */
    private long mScrollFirstTime = 0;

    /**
     * Hosts implement this to react after a switch. Up means the previous record was loaded, and
     * down means the next one.
     */
    public interface OnScrollListener {
        void onScrollDown(Map<String, String> map);

        void onScrollUp(Map<String, String> map);
    }

    /**
     * Inflates the room layout with no parent, keeps the screen on, and wires the close button,
     * the scroll listener and the background image views. It must run before any method that
     * touches mScrollableLayout or the head and footer views, because those fields are assigned
     * here.
     */
    private void initBaseView() {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "92936")) {
            this.mRootView = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.taolive_activity_video, (ViewGroup) null);
            this.mRootView.setKeepScreenOn(true);
            this.mRootView.findViewById(R.id.taolive_close_btn).setOnClickListener(this);
            if (!TLiveAdapter.getInstance().isSupportFunction("isNotTaobaoAPP")) {
                this.mRootView.setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view");
            }
            this.mScrollableHeadView = (BlurImageView) this.mRootView.findViewById(R.id.taolive_scrollable_headview);
            this.mScrollableFooterView = (BlurImageView) this.mRootView.findViewById(R.id.taolive_scrollable_footerview);
            this.mScrollableLayout = (ScrollableLayout) this.mRootView.findViewById(R.id.taolive_scrollable_layout);
            // Six callbacks: two for finished swipes that switch rooms, two for drags in progress
            // that preload a neighbour, and two for drags that snap back.
            this.mScrollableLayout.setOnScrollListener(new ScrollableLayout.IScrollListener() {
                private static transient IpChange $ipChange;

                static {
                    // Registers this anonymous class with the code-tracking reporter when the
                    // class loads.
                    ReportUtil.addClassCallTime(340177467);
                    ReportUtil.addClassCallTime(1364153606);
                }

                @Override // com.taobao.taolive.room.ui.view.ScrollableLayout.IScrollListener
                public void onScrollDownToNextPage() {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "94586")) {
                        ipChange3.ipc$dispatch("94586", new Object[]{this});
                        return;
                    }
                    // Context for the room being left goes to the engine before fetchNext, so the
                    // engine's data is current when it picks the next record. A null record skips
                    // the switch, but success is still committed below.
                    TBLiveRecEngineV2.RecModel recModel = null;
                    if (TaoLiveController.this.mRecEngineV2 != null) {
                        TaoLiveController.this.updateBizDataBeforeUpDownSwitch();
                        recModel = TaoLiveController.this.mRecEngineV2.fetchNext(true);
                        if (recModel != null) {
                            TaoLiveController.this.handleUpDownSwitch(recModel, false);
                        }
                    }
                    // Committed on every finished downward swipe, even with no engine or no
                    // record, tagged updown=down.
                    HashMap hashMap = new HashMap();
                    hashMap.put("updown", "down");
                    StabilityManager.getInstance().commitSuccess("scroll2", JSON.toJSONString(hashMap));
                }

                @Override // com.taobao.taolive.room.ui.view.ScrollableLayout.IScrollListener
                public void onScrollUpToNextPage() {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "94593")) {
                        ipChange3.ipc$dispatch("94593", new Object[]{this});
                        return;
                    }
                    // Mirror of the downward case, except that it reads the previous record and
                    // passes true so the switch counts as upward.
                    TBLiveRecEngineV2.RecModel recModel = null;
                    if (TaoLiveController.this.mRecEngineV2 != null) {
                        TaoLiveController.this.updateBizDataBeforeUpDownSwitch();
                        recModel = TaoLiveController.this.mRecEngineV2.fetchPre();
                        if (recModel != null) {
                            TaoLiveController.this.handleUpDownSwitch(recModel, true);
                        }
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("updown", "up");
                    StabilityManager.getInstance().commitSuccess("scroll2", JSON.toJSONString(hashMap));
                }

                @Override // com.taobao.taolive.room.ui.view.ScrollableLayout.IScrollListener
                public void onScrollingToNext() {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "94602")) {
                        ipChange3.ipc$dispatch("94602", new Object[]{this});
                        return;
                    }
                    // Preloading needs four things: the new-live switch on, a record, and either
                    // server permission (supportPreLoad == 1) or the config override. For example,
                    // supportPreLoad 0 with the override off only stamps the drag time.
                    if (TaoLiveController.this.mRecEngineV2 != null) {
                        TBLiveRecEngineV2.RecModel nextDataAndShow = TaoLiveController.this.mRecEngineV2.getNextDataAndShow();
                        if (com.taobao.taolive.sdk.utils.TaoLiveConfig.newLiveSwitch() && nextDataAndShow != null && (nextDataAndShow.supportPreLoad == 1 || TaoLiveConfig.enableIgnoreServerUpDownPreloadControl())) {
                            TaoLiveController.this.preloadData(nextDataAndShow);
                            if (TaoLiveController.this.mScrollableLayout != null) {
                                // Cancels any queued warm-up run, since a preload for this
                                // neighbour has just been issued.
                                TaoLiveController.this.mScrollableLayout.removeCallbacks(TaoLiveController.this.warmUpVideoRunnable);
                            }
                            // The footer shows the next record and the header the previous one,
                            // matching fetchNext and fetchPre in the finished-swipe callbacks.
                            TaoLiveController.this.mScrollableFooterView.setVideoUrl(nextDataAndShow);
                        }
                    }
                    // Stamped for every drag start, whether or not anything was preloaded.
                    TaoLiveController.this.mScrollFirstTime = System.currentTimeMillis();
                }

                @Override // com.taobao.taolive.room.ui.view.ScrollableLayout.IScrollListener
                public void onScrollingToPrev() {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "94607")) {
                        ipChange3.ipc$dispatch("94607", new Object[]{this});
                        return;
                    }
                    if (TaoLiveController.this.mRecEngineV2 != null) {
                        TBLiveRecEngineV2.RecModel prevData = TaoLiveController.this.mRecEngineV2.getPrevData();
                        if (com.taobao.taolive.sdk.utils.TaoLiveConfig.newLiveSwitch() && prevData != null && (prevData.supportPreLoad == 1 || TaoLiveConfig.enableIgnoreServerUpDownPreloadControl())) {
                            TaoLiveController.this.preloadData(prevData);
                            if (TaoLiveController.this.mScrollableLayout != null) {
                                TaoLiveController.this.mScrollableLayout.removeCallbacks(TaoLiveController.this.warmUpVideoRunnable);
                            }
                            TaoLiveController.this.mScrollableHeadView.setVideoUrl(prevData);
                        }
                    }
                    TaoLiveController.this.mScrollFirstTime = System.currentTimeMillis();
                }

                @Override // com.taobao.taolive.room.ui.view.ScrollableLayout.IScrollListener
                public void onScrollDownToOriginal(boolean z) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "94591")) {
                        ipChange3.ipc$dispatch("94591", new Object[]{this, Boolean.valueOf(z)});
                        return;
                    }
                    TaoLiveController.this.mScrollableHeadView.setVideoUrl(null);
                    HashMap hashMap = new HashMap();
                    hashMap.put("updown", "down");
                    String str = "no_data";
                    StabilityManager instance = StabilityManager.getInstance();
                    if (z) {
                        str = "cancel";
                    }
                    instance.commitFailed("scroll2", JSON.toJSONString(hashMap), str, str);
                }

                @Override // com.taobao.taolive.room.ui.view.ScrollableLayout.IScrollListener
                public void onScrollUpToOriginal(boolean z) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "94597")) {
                        ipChange3.ipc$dispatch("94597", new Object[]{this, Boolean.valueOf(z)});
                        return;
                    }
                    // In shop full-screen embed with the shop-card switch on, snapping back posts
                    // a close-page event instead and commits no failure. The footer is still
                    // cleared after either branch.
                    if (TaoLiveController.this.getShopEmbedType() == LiveEmbedType.SHOP_FULLSCREEN && TaoLiveConfig.enableUpDownSwitchShopCard()) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.sliding_close_page");
                    } else {
                        // Only a snap-back for lack of data (z false) shows the short toast,
                        // unless the page came from a shop embed. That case also forces the engine
                        // to refresh its recommendations.
                        if (!z) {
                            if (!TBLiveGlobals.isFromShopEmbedType()) {
                                Toast.makeText(TaoLiveController.this.mContext, "猜中你的喜欢有点难，再滑一下试试~", 0).show();
                            }
                            if (TaoLiveController.this.mRecEngineV2 != null) {
                                TaoLiveController.this.mRecEngineV2.forceUpdateRec();
                            }
                        }
                        HashMap hashMap = new HashMap();
                        hashMap.put("updown", "up");
                        String str = "no_data";
                        StabilityManager instance = StabilityManager.getInstance();
                        if (z) {
                            str = "cancel";
                        }
                        instance.commitFailed("scroll2", JSON.toJSONString(hashMap), str, str);
                    }
                    TaoLiveController.this.mScrollableFooterView.setVideoUrl(null);
                }
            });
            // Vertical scrolling stays enabled only when the global scroll-layout switch is on and
            // vertical scroll is not globally disabled.
            if (!TBLiveGlobals.enableScrollLayout() || TBLiveGlobals.disableVerticalScroll) {
                this.mScrollableLayout.setNeedVerticalScroll(false);
            }
            this.mBackgroundImage = (AliUrlImageView) this.mRootView.findViewById(R.id.taolive_background_image);
            this.mFandomBlurBgImage = (ImageView) this.mRootView.findViewById(R.id.taolive_fandom_blur_background_image);
            return;
        }
        ipChange2.ipc$dispatch("92936", new Object[]{this});
    }

    /**
     * Reads room identity and item fields from the record's action URL and hands them to the video
     * engine's preLoadNextData. Nothing happens when the record or the engine is null.
     */
    private void preloadData(TBLiveRecEngineV2.RecModel recModel) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93322")) {
            ipChange2.ipc$dispatch("93322", new Object[]{this, recModel});
        } else if (recModel != null && this.mVideoEngine != null) {
            Uri parse = Uri.parse(recModel.actionUrl);
            // This call also replaces mTransParams and the global server params with the neighbour
            // URL's values.
            Map<String, String> paramsFormUrl = getParamsFormUrl(parse);
            String str = paramsFormUrl.get("id");
            String str2 = paramsFormUrl.get("userId");
            String str3 = paramsFormUrl.get("itemid");
            String str4 = paramsFormUrl.get("timeMovingItemId");
            String str5 = paramsFormUrl.get("sjsdItemId");
            String str6 = paramsFormUrl.get("livesource");
            String str7 = paramsFormUrl.get("detailRcmd");
            String str8 = paramsFormUrl.get("liveDetailExtJson");
            String str9 = paramsFormUrl.get("forceFandom");
            JSONObject jSONObject = null;
            if (!TextUtils.isEmpty(str8)) {
                try {
                    jSONObject = JSON.parseObject(str8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Transparent params for the engine are read straight from the URL, not from the map.
            String transparentParams = UriUtils.getTransparentParams(parse);
            this.mVideoEngine.preLoadNextData(str, str2, str3, str4, str5, str6, str7, str9, jSONObject, transparentParams);
        }
    }

    /**
     * Gives the engine the current room id, milliseconds watched, follow state, view count and
     * current fans level before it fetches a neighbour. Example: a start time of 10,000 ms and a
     * current time of 25,000 ms report 15,000 ms. Without video info or a broadcaster, follow is
     * false and the view count is 0.
     */
    public void updateBizDataBeforeUpDownSwitch() {
        long j;
        boolean z;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93440")) {
            ipChange2.ipc$dispatch("93440", new Object[]{this});
        } else if (this.mRecEngineV2 != null) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo == null || videoInfo.broadCaster == null) {
                j = 0;
                z = false;
            } else {
                long j2 = videoInfo.viewCount;
                z = TBLiveFollowBusiness.checkFollowFromCache(videoInfo.broadCaster.accountId);
                j = j2;
            }
            this.mRecEngineV2.updateBizContextData(this.mId, System.currentTimeMillis() - this.mStartWatchTime, z, j, FansLevelInfo.getInstace().getCurrentLevel());
        }
    }

    /**
     * Switches rooms in place. It resets the frame, shows the new cover, updates the global record
     * data, logs the switch, appends spm and trackInfo to the URL, ends tracking for the room
     * being left, then reloads with the new parameters. After that it locks and resets the scroll
     * layout and updates the direction counters. z true means upward, meaning the previous record.
     */
    private void handleUpDownSwitch(TBLiveRecEngineV2.RecModel recModel, boolean z) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "92811")) {
            ipChange2.ipc$dispatch("92811", new Object[]{this, recModel, Boolean.valueOf(z)});
            return;
        }
        updateScroll();
        Map<String, String> map = null;
        if (recModel != null) {
            VideoFrame videoFrame = this.mVideoFrame;
            if (videoFrame != null) {
                videoFrame.reset();
            }
            // The new cover is set first, ahead of the reload further down.
            setVideoCoverImage(recModel.imageUrl, false);
            // The global data is cleared to null when the record carries none, so the previous
            // room's data does not carry over.
            if (recModel.alimama != null) {
                TBLiveGlobals.setAlimamaData(recModel.alimama);
                if (recModel.alimama != null) {
                    AlimamaManager.buildIfsExposure(recModel.alimama.ifsUrl, recModel.alimama.pid, "liveUpAndDown");
                }
            } else {
                TBLiveGlobals.setAlimamaData(null);
            }
            TrackUtils.trackBtn("SwitchRoom", this.mSpmUrl);
            // A URL without spm gets one appended, using the shop value when the shop spm switch
            // is on and the page came from a shop embed. For example, a URL with a query such as
            // ?id=5 gets &spm=…&trackInfo=…, and one without a query gets ?spm=…. The record's
            // actionUrl is changed in place.
            String str = "a2141.8001249";
            if (!TextUtils.isEmpty(recModel.actionUrl) && !recModel.actionUrl.contains("spm=")) {
                if (TaoLiveConfig.enableNewSpm4Shop() && TBLiveGlobals.isFromShopEmbedType()) {
                    str = "a2141.23201685";
                }
                if (recModel.actionUrl.contains("?")) {
                    recModel.actionUrl += "&spm=" + str + "&trackInfo=" + recModel.trackInfo;
                } else {
                    recModel.actionUrl += "?spm=" + str + "&trackInfo=" + recModel.trackInfo;
                }
            }
            Uri parse = Uri.parse(recModel.actionUrl);
            // The trackInfo passed on is whatever the URL now holds, either the original or the
            // one just appended.
            TrackUtils.updateNextPageProperties(parse != null ? parse.getQueryParameter("trackInfo") : "");
            // Logs the new room id and the direction as 1 for up and 0 for down.
            TrackUtils.commitTap("switch", "newFeedId=" + getLiveIdByUrl(parse), "isUp=" + (z ? 1 : 0));
            // Runs before the intent and refresh change, so the exit is recorded against the room
            // being left.
            commitExit();
            if (parse != null) {
                // The intent's data is replaced, so later reads of the intent see the new room
                // URL.
                if (getIntent() != null) {
                    getIntent().setData(parse);
                }
                map = getParamsFormUrl(parse);
                // The whole record is serialized into customPlayCtrlParams, replacing any value
                // read from the URL.
                map.put("customPlayCtrlParams", XJSON.toJSONString(recModel));
                if (map != null) {
                    updateBackward(parse);
                    // forceRefresh defaults to false when the query lacks it.
                    refresh(map.get("id"), map.get("userId"), map.get("livesource"), map, parse.getBooleanQueryParameter("forceRefresh", false));
                }
            }
            if (recModel.alimama != null) {
                TBLiveGlobals.setAlimamaData(recModel.alimama);
            }
            // Scrolling is locked right after a switch, and the lock is logged to the stability
            // tracker. resetState then returns the layout to rest.
            this.mScrollableLayout.lockScroll(true);
            StabilityManager.getInstance().trackError("lockScroll", "handleUpDownSwitch:lockScroll:true");
            this.mScrollableLayout.resetState();
            TBLiveRecEngineV2 tBLiveRecEngineV2 = this.mRecEngineV2;
            if (tBLiveRecEngineV2 != null) {
                // Up scroll stays allowed unless the engine is at its bottom, and down scroll
                // unless it is at its top, so the ends of the list block further swipes that way.
                this.mScrollableLayout.enableUpScroll(!tBLiveRecEngineV2.reachBottom());
                this.mScrollableLayout.enableDownScroll(!this.mRecEngineV2.reachTop());
            }
            OnScrollListener onScrollListener = this.mOnScrollListener;
            if (onScrollListener != null) {
                if (z) {
                    onScrollListener.onScrollUp(map);
                } else {
                    onScrollListener.onScrollDown(map);
                }
            }
            // switchIndex keeps the net position: each upward switch subtracts one and each
            // downward switch adds one. For example, down, down, up leaves +1. isUp records the
            // last direction as 1 or 0.
            if (z) {
                TBLiveGlobals.switchIndex--;
                TBLiveGlobals.isUp = 1;
                return;
            }
            TBLiveGlobals.switchIndex++;
            TBLiveGlobals.isUp = 0;
        }
    }

    /**
     * Gives the room id used in the switch log. For the host compared below it is always wh_cid;
     * otherwise it is id, falling back to wh_cid when id is empty. A null URI gives an empty
     * string.
     */
    private String getLiveIdByUrl(Uri uri) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "92654")) {
            return (String) ipChange2.ipc$dispatch("92654", new Object[]{this, uri});
        } else if (uri == null) {
            return "";
        } else {
            if ("pages.tmall.com".equals(uri.getHost())) {
                return uri.getQueryParameter("wh_cid");
            }
            String queryParameter = uri.getQueryParameter("id");
            return TextUtils.isEmpty(queryParameter) ? uri.getQueryParameter("wh_cid") : queryParameter;
        }
    }

    /**
     * Builds a fresh map of room parameters, and a null URI gives an empty map. For the one host
     * compared below, only id (taken from wh_cid) is set and nothing else changes. For any other
     * host it copies a fixed list of query keys, storing absent ones as null, sets mTransParams
     * and sets the global server params.
     */
    private Map<String, String> getParamsFormUrl(Uri uri) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "92666")) {
            return (Map) ipChange2.ipc$dispatch("92666", new Object[]{this, uri});
        }
        HashMap hashMap = new HashMap();
        if (uri == null) {
            return hashMap;
        }
        if ("pages.tmall.com".equals(uri.getHost())) {
            hashMap.put("id", uri.getQueryParameter("wh_cid"));
        } else {
            String queryParameter = uri.getQueryParameter("id");
            // id wins when present, and wh_cid is used only when id is null or empty.
            if (TextUtils.isEmpty(queryParameter)) {
                queryParameter = uri.getQueryParameter("wh_cid");
            }
            this.mTransParams = UriUtils.getTransparentParams(uri);
            String str = this.mTransParams;
            // A null value is stored in the map as an empty string, while mTransParams keeps the
            // null.
            if (str == null) {
                str = "";
            }
            hashMap.put("transparentParams", str);
            hashMap.put("id", queryParameter);
            hashMap.put("userId", uri.getQueryParameter("userId"));
            hashMap.put("spm", uri.getQueryParameter("spm"));
            hashMap.put("scm", uri.getQueryParameter("scm"));
            hashMap.put("trackInfo", uri.getQueryParameter("trackInfo"));
            hashMap.put("liveoprt_id", uri.getQueryParameter("liveoprt_id"));
            hashMap.put("clickid", uri.getQueryParameter("clickid"));
            hashMap.put("forceFullScreen", uri.getQueryParameter("forceFullScreen"));
            hashMap.put("livesource", uri.getQueryParameter("livesource"));
            hashMap.put("itemid", uri.getQueryParameter("itemid"));
            hashMap.put("timeMovingItemId", uri.getQueryParameter("timeMovingItemId"));
            hashMap.put("sjsdItemId", uri.getQueryParameter("sjsdItemId"));
            hashMap.put("hideUI", uri.getQueryParameter("hideUI"));
            hashMap.put("hideDynamic", uri.getQueryParameter("hideDynamic"));
            hashMap.put("forceFandom", uri.getQueryParameter("forceFandom"));
            hashMap.put("pass", uri.getQueryParameter("pass"));
            hashMap.put("utLogMap", uri.getQueryParameter("utLogMap"));
            hashMap.put("x_live_trackInfo", uri.getQueryParameter("x_live_trackInfo"));
            hashMap.put("activityUrl", uri.getQueryParameter("activityUrl"));
            hashMap.put("renderType", uri.getQueryParameter("renderType"));
            hashMap.put("activityPosition", uri.getQueryParameter("activityPosition"));
            hashMap.put("onlyOneOpen", uri.getQueryParameter("onlyOneOpen"));
            hashMap.put("enterAnimation", uri.getQueryParameter("enterAnimation"));
            hashMap.put("exitAnimation", uri.getQueryParameter("exitAnimation"));
            hashMap.put("modal", uri.getQueryParameter("modal"));
            hashMap.put("timePointPlayUrl", uri.getQueryParameter("timePointPlayUrl"));
            hashMap.put("customPlayCtrlParams", uri.getQueryParameter("customPlayCtrlParams"));
            hashMap.put("bubbleGoodInfoJson", uri.getQueryParameter("bubbleGoodInfoJson"));
            TBLiveGlobals.setServerParams(uri.getQueryParameter("serverParams"));
        }
        return hashMap;
    }

    /**
     * Resets the frame, then hides its content view as GONE (8). Nothing happens without a frame
     * or content view.
     */
    public void hideVideoFrame() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "92872")) {
            ipChange2.ipc$dispatch("92872", new Object[]{this});
            return;
        }
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame != null && videoFrame.getContentView() != null) {
            this.mVideoFrame.reset();
            this.mVideoFrame.getContentView().setVisibility(8);
        }
    }

    /**
     * Makes the content view VISIBLE (0) without restarting anything, so a frame reset by
     * hideVideoFrame stays reset.
     */
    public void showVideoFrame() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93428")) {
            ipChange2.ipc$dispatch("93428", new Object[]{this});
            return;
        }
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame != null && videoFrame.getContentView() != null) {
            this.mVideoFrame.getContentView().setVisibility(0);
        }
    }

    /**
     * Gives the content view's visibility, or INVISIBLE (4) when the frame or its content view is
     * missing, so a missing frame never reads as VISIBLE.
     */
    public int getVideoFrameVisibility() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "92705")) {
            return ((Integer) ipChange2.ipc$dispatch("92705", new Object[]{this})).intValue();
        }
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame == null || videoFrame.getContentView() == null) {
            return 4;
        }
        return this.mVideoFrame.getContentView().getVisibility();
    }
}
