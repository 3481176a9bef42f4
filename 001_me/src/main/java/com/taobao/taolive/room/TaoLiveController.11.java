/*
 * Holds a live room's state and answers the room's string-named events. onEvent maps each event
 * name to a branch that shows or hides the close button and widgets, turns vertical room switching
 * on or off, opens item detail pages, switches rooms from a URL, sends tracking, reports render
 * timings or finishes the room. The scroll branches share mScrollableLayout, mRecEngineV2 and the
 * two disable flags, so one enable event can be outvoted by a disable that is still active. Each
 * way of closing the room goes to onRoomFinishListener when one is set, and to finishContext
 * otherwise.
 */
package com.taobao.taolive.room;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.alilive.aliliveframework.frame.IComponent;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.service.TBLiveTaoKeWatcher;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.LiveEmbedType;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.utils.ABTestUtils;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.BaseLogger;

public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    private static final String TAG;
    /**
     * Checked at the top of each method here. When AndroidInstantRuntime.support reports the
     * method's key, the call goes to ipc$dispatch with this and the arguments, and the body below
     * it is skipped.
     */
    private static transient IpChange $ipChange;
    private String mAliTrackId;
    private FrameManager mComponentManager;
    private Activity mContext;
    /**
     * Set to true by a disable_updown_switch event with payload "liveApi", and cleared only by an
     * enable event with that same payload. While it is true, enable events from other sources
     * cannot turn scrolling back on.
     */
    private boolean mDisableUpdownByLiveApi;
    private String mId;
    private Map<String, String> mInitParams;
    /**
     * Works like mDisableUpdownByLiveApi for the payload "morelive", so each source of a disable
     * has to re-enable scrolling on its own.
     */
    private boolean mIsMoreLive;
    /**
     * Swapped with mNormalCloseView by the more_live_show and more_live_hide events. Both views
     * must be non-null, or the swap is skipped.
     */
    private View mLORCloseView;
    private View mNormalCloseView;
    /**
     * Passed to mRecEngineV2.init when the updownswitch.init event arrives.
     */
    private HashMap<String, String> mRecEngineParams;
    /**
     * Its reachTop and reachBottom decide which scroll directions stay open and whether a disable
     * call is told the list is at its top.
     */
    private TBLiveRecEngineV2 mRecEngineV2;
    private ViewGroup mRootView;
    private String mScm;
    private ScrollableLayout mScrollableLayout;
    /**
     * A non-empty value, with the shareItemId config switch on, makes showGoodListsIfNeed post the
     * show_goodspackage event.
     */
    private String mShareItemId;
    private String mSpmUrl;
    private String mTrackId;
    private String mTrackPos;
    private String mTrackRn;
    private TBLiveVideoEngine mVideoEngine;
    /**
     * When set, it takes over every finish request from finishContext.
     */
    private OnRoomFinishListener onRoomFinishListener;
    /**
     * Set to true once switchToLandscape has built the full-screen frame.
     */
    private boolean mNeedBack = false;
    /**
     * switchToLandscape does nothing unless this is true.
     */
    private boolean mShowHalfScreenLive = false;
    /**
     * Holds the Long from the last addcarting event. It stays 0 until one arrives.
     */
    private long mAddCartingItemId = 0L;
    private boolean mIsGoodsListShowing = false;
    private PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    private boolean isClearScreen = false;
    /**
     * Set to true by a successful enable_updown_switch event and to false by a disable event.
     */
    private boolean mCanScroll = true;
    /**
     * updateApmData needs this and mInteractiveLoadFinished both true before it tags the root
     * view.
     */
    private boolean mFirstFrameCome = false;
    private boolean mInteractiveLoadFinished = false;
    /**
     * Checked in every path that would make the close button visible. When false, the button is
     * set to GONE instead.
     */
    private boolean shouldShowCloseBtn = true;

    /**
     * Only a Map payload is passed on to ABTestUtils.dye. Any other object, including null, is
     * ignored.
     */
    private void abtestDye(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "92516")) {
            $ipChange.ipc$dispatch("92516", new Object[]{this, obj});
        } else if (!(obj instanceof Map)) {
        } else {
            ABTestUtils.dye((Map) obj, this.mContext);
        }
    }

    /**
     * Posts show_goodspackage only when the config switch is on and mShareItemId is non-empty.
     */
    private void showGoodListsIfNeed() {
        if (AndroidInstantRuntime.support($ipChange, "93402")) {
            $ipChange.ipc$dispatch("93402", new Object[]{this});
        } else if (!TaoLiveConfig.useShareItemIdForGoodList() || TextUtils.isEmpty(this.mShareItemId)) {
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
        }
    }

    /**
     * Compares the event name with fixed strings in order and runs only the first branch that
     * matches. Names it does not know fall through with no effect. Each branch checks or casts its
     * own payload type.
     */
    @Override
    public void onEvent(String str, Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "93154")) {
            $ipChange.ipc$dispatch("93154", new Object[]{this, str, obj});
        } else if ("com.taobao.taolive.room.track".equals(str)) {
            if (!(obj instanceof String)) {
                return;
            }
            if (TBLiveGlobals.isFandomRoom()) {
                TrackUtils.trackBtnWithExtras((String) obj, "feed_id=" + this.mId, "scm=" + this.mScm);
                return;
            }
            TrackUtils.trackBtn((String) obj, this.mSpmUrl);
        } else if ("com.taobao.taolive.room.gotodetail".equals(str)) {
            if (!(obj instanceof LiveItem)) {
                return;
            }
            LiveItem liveItem = (LiveItem) obj;
            // The spm parameter is joined with "&", so the item URL is expected to carry a query
            // string already. The LiveItem passed in is changed in place.
            liveItem.itemUrl += "&spm=a2141.8001249.itemoutside.1";
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null) {
                // Status 1 picks the replay_goodsMessage scene and any other status picks
                // live_goodsMessage. With no VideoInfo, no scene is added.
                if (videoInfo.status == 1) {
                    liveItem.itemUrl = TBLiveTaoKeWatcher.appendBizScene(liveItem.itemUrl, "replay_goodsMessage");
                } else {
                    liveItem.itemUrl = TBLiveTaoKeWatcher.appendBizScene(liveItem.itemUrl, "live_goodsMessage");
                }
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("channel", "bubble");
            ActionUtils.goToCommonDetail(this.mContext, liveItem, "itemwindow", hashMap);
        } else if ("com.taobao.taolive.room.killself".equals(str)) {
            if (this.onRoomFinishListener != null) {
                this.onRoomFinishListener.onFinish();
            } else {
                finishContext();
            }
        } else if ("com.taobao.taolive.room.preview_video_full_screen".equals(str)) {
            // 8 is View.GONE. Full-screen preview always hides the close button.
            this.mRootView.findViewById(R.id.taolive_close_btn).setVisibility(8);
        } else if ("com.taobao.taolive.room.preview_video_normal_screen".equals(str)) {
            // Going back to normal preview shows the button (0, View.VISIBLE) only if
            // shouldShowCloseBtn allows it.
            if (!this.shouldShowCloseBtn) {
                this.mRootView.findViewById(R.id.taolive_close_btn).setVisibility(8);
            } else {
                this.mRootView.findViewById(R.id.taolive_close_btn).setVisibility(0);
            }
        } else if ("com.taobao.taolive.room.hide_btn_close".equals(str)) {
            this.mRootView.findViewById(R.id.taolive_close_btn).setVisibility(8);
        } else if ("com.taobao.taolive.room.show_btn_close".equals(str)) {
            if (!this.shouldShowCloseBtn) {
                this.mRootView.findViewById(R.id.taolive_close_btn).setVisibility(8);
            } else {
                this.mRootView.findViewById(R.id.taolive_close_btn).setVisibility(0);
            }
        } else {
            boolean z = false;
            if ("com.taobao.taolive.room.enable_updown_switch".equals(str)) {
                // A null payload becomes "unknown", which matches neither flag, so only the shared
                // checks below decide the outcome.
                String str2 = "unknown";
                if (obj != null) {
                    str2 = (String) obj;
                }
                if (!TextUtils.isEmpty(str2) && "morelive".equals(str2)) {
                    this.mIsMoreLive = false;
                }
                if ("liveApi".equals(str2)) {
                    this.mDisableUpdownByLiveApi = false;
                }
                String str3 = TAG;
                BaseLogger.d(str3, "==== EVENT_ENABLE_UPDOWN_SWITCH===== id = " + this.mId);
                VideoInfo videoInfo2 = TBLiveGlobals.getVideoInfo();
                // room type 13 or the 0x100 flag marks a room that only scrolls when the switch allows it
                if (videoInfo2 != null && (videoInfo2.roomType == 13 || (videoInfo2.newRoomType & 256) == 256)) {
                    z = true;
                }
                // Scrolling comes back only when every check passes: video info exists, the room
                // has not closed up/down slide, a special room also has the TaoLive switch on,
                // neither disable flag is set, and the layout exists. For example, after
                // disable("morelive") then enable("liveApi"), mIsMoreLive stays true and scrolling
                // stays off.
                if (videoInfo2 != null && !videoInfo2.closeUpAndDownSlide && (!z || TaoLiveConfig.getTaoLiveSwitch()) && !this.mIsMoreLive && !this.mDisableUpdownByLiveApi && this.mScrollableLayout != null) {
                    this.mCanScroll = true;
                    this.mScrollableLayout.enableScroll(true);
                    BaseLogger.d(TAG, "==== updateScroll===== id = " + this.mId);
                    // Scrolling up stays closed at the bottom of the recommendation list, and
                    // scrolling down stays closed at its top.
                    if (this.mRecEngineV2 != null) {
                        this.mScrollableLayout.enableUpScroll(!this.mRecEngineV2.reachBottom());
                        this.mScrollableLayout.enableDownScroll(!this.mRecEngineV2.reachTop());
                    }
                }
            } else if ("com.taobao.taolive.room.mediaplatform_switch_room".equals(str)) {
                if (!(obj instanceof Map)) {
                    return;
                }
                // The target room comes from the payload's "url" entry. Its query gives id, userId
                // and livesource, and forceRefresh defaults to false when absent.
                String str4 = (String) ((Map) obj).get("url");
                if (TextUtils.isEmpty(str4)) {
                    return;
                }
                Uri parse = Uri.parse(str4);
                Map<String, String> paramsFormUrl = getParamsFormUrl(parse);
                if (paramsFormUrl == null) {
                    return;
                }
                refresh(paramsFormUrl.get("id"), paramsFormUrl.get("userId"), paramsFormUrl.get("livesource"), paramsFormUrl, parse.getBooleanQueryParameter("forceRefresh", false));
            } else if ("com.taobao.taolive.room.disable_updown_switch".equals(str)) {
                String str5 = "unknown";
                if (obj != null) {
                    str5 = (String) obj;
                }
                if (!TextUtils.isEmpty(str5) && "morelive".equals(str5)) {
                    this.mIsMoreLive = true;
                }
                if ("liveApi".equals(str5)) {
                    this.mDisableUpdownByLiveApi = true;
                }
                ScrollableLayout scrollableLayout = this.mScrollableLayout;
                // The third argument is true when there is no recommendation engine or the engine
                // is at its top. Otherwise z keeps its false default.
                if (this.mRecEngineV2 == null || this.mRecEngineV2.reachTop()) {
                    z = true;
                }
                scrollableLayout.enableScroll(false, str5, z);
                this.mCanScroll = false;
            } else if ("com.taobao.taolive.room.mediaplatform_switch_to_landscape".equals(str)) {
                switchToLandscape();
            } else if ("com.taobao.taolive.room.mediaplatform_switch_to_portrait".equals(str)) {
                switchToPortrait();
            } else if ("com.taobao.taolive.room.mediaplatform_close_room".equals(str)) {
                if (this.onRoomFinishListener != null) {
                    this.onRoomFinishListener.onFinish();
                } else {
                    finishContext();
                }
            } else if ("com.taobao.taolive.room.mediaplatform_hide_widgets".equals(str)) {
                // The payload is cast straight to String and used as the widget name.
                hideWidgets((String) obj);
            } else if ("com.taobao.taolive.room.mediaplatform_show_widgets".equals(str)) {
                showWidgets((String) obj);
            } else if ("com.taobao.taolive.room.backToLive".equals(str)) {
                // The time-shift tracking call with "0" runs before backToLive, and the TimeShift
                // click is tracked after it.
                trackTimeShiftShow("0");
                backToLive();
                TrackUtils.trackBtn("TimeShift", null);
            } else if ("com.taobao.taolive.room.addcarting".equals(str)) {
                if (!(obj instanceof Long)) {
                    return;
                }
                this.mAddCartingItemId = ((Long) obj).longValue();
            } else if ("com.taobao.taolive.room.goods_list_showing".equals(str)) {
                if (!(obj instanceof Boolean)) {
                    return;
                }
                this.mIsGoodsListShowing = ((Boolean) obj).booleanValue();
            } else if ("com.taobao.taolive.room.static_goods_package_render_success".equals(str)) {
                // When the static goods package finishes rendering in a room with status 1, the
                // time-shift layer is shown with the replay URL.
                VideoInfo videoInfo3 = TBLiveGlobals.getVideoInfo();
                if (videoInfo3 != null && videoInfo3.status == 1) {
                    showTimeShiftLayer(videoInfo3.replayUrl);
                }
            } else if ("com.taobao.taolive.room.addcart_for_showcase".equals(str)) {
                if (!(obj instanceof LiveItem)) {
                    return;
                }
                LiveItem liveItem2 = (LiveItem) obj;
                HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("channel", "bubble");
            } else if ("com.taobao.taolive.room.clean_screen".equals(str)) {
                // The payload is cast to Boolean without a check. Tracking runs only when clear
                // mode turns on. Any exception from missing video info or a missing login adapter
                // is caught and printed.
                this.isClearScreen = ((Boolean) obj).booleanValue();
                if (this.isClearScreen) {
                    try {
                        Map<String, String> hashMap3 = new HashMap<>();
                        hashMap3.put("feedId", TBLiveGlobals.getVideoInfo().liveId);
                        hashMap3.put("userId", TLiveAdapter.getInstance().getLoginAdapter().getUserId());
                        TrackUtils.trackBtnWithExtras("clear_screen", hashMap3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("com.taobao.taolive.room.updownswitch.init".equals(str)) {
                // Initialising the recommendation engine needs the engine, video info and a
                // broadcaster. If any is missing, the event is dropped.
                if (this.mRecEngineV2 == null) {
                    return;
                }
                VideoInfo videoInfo4 = TBLiveGlobals.getVideoInfo();
                if (videoInfo4 == null || videoInfo4.broadCaster == null) {
                    return;
                }
                this.mRecEngineV2.init(videoInfo4.liveId, videoInfo4.broadCaster.accountId, this.mRecEngineParams);
            } else if ("com.taobao.taolive.room.disable_update_scroll_bgimg".equals(str)) {
                updateScrollDrawable();
                warmUpVideo();
            } else if ("com.taobao.taolive.room.enable_leftright_switch".equals(str) || "com.taobao.taolive.room.disable_leftright_switch".equals(str)) {
            } else {
                if ("com.taobao.taolive.room.show_global_miniLive".equals(str)) {
                    VideoInfo videoInfo5 = TBLiveGlobals.getVideoInfo();
                    // With no video info, or a status of -1, 3 or 4, the room finishes at once.
                    // The other path also ends in finishLiveRoom, so this event always closes the
                    // room.
                    if (videoInfo5 == null || videoInfo5.status == -1 || videoInfo5.status == 3 || videoInfo5.status == 4) {
                        finishLiveRoom();
                        return;
                    }
                    String enableMiniLive = this.mInitParams.get("enableminilive");
                    finishLiveRoom();
                } else if ("com.taobao.taolive.room.interactive_load_finished".equals(str)) {
                    onInteractiveFrameLoadFinished();
                } else if ("com.taobao.taolive.room.interactive_render_finished".equals(str)) {
                    if (!(obj instanceof Map)) {
                        return;
                    }
                    onInteractiveItemRenderFinish((Map) obj);
                } else if ("com.taobao.taolive.room.interactive_h5_load_finished".equals(str)) {
                    onInteractiveH5FrameLoadFinished();
                } else if ("com.taobao.taolive.room.h5_load_url_finish".equals(str)) {
                    if (this.mPerfomenceTrackManager == null) {
                        return;
                    }
                    this.mPerfomenceTrackManager.interactiveH5LoadUrlFinish(this.mTrackId);
                } else if ("com.taobao.taolive.room.weex_load_url_finish".equals(str)) {
                    if (this.mPerfomenceTrackManager == null) {
                        return;
                    }
                    this.mPerfomenceTrackManager.interactiveWeexLoadUrlFinish(this.mTrackId);
                } else if ("com.taobao.taolive.room.more_live_show".equals(str)) {
                    // Shows the close view meant for the more-live panel and hides the normal one.
                    // more_live_hide reverses this.
                    if (this.mLORCloseView == null || this.mNormalCloseView == null) {
                        return;
                    }
                    this.mNormalCloseView.setVisibility(8);
                    this.mLORCloseView.setVisibility(0);
                } else if ("com.taobao.taolive.room.more_live_hide".equals(str)) {
                    if (this.mLORCloseView == null || this.mNormalCloseView == null) {
                        return;
                    }
                    this.mNormalCloseView.setVisibility(0);
                    this.mLORCloseView.setVisibility(8);
                } else if ("com.taobao.taolive.room.minilive.data.reload".equals(str)) {
                    // Restarts playback on the existing engine when a mini-live reload is
                    // requested.
                    if (this.mVideoEngine == null) {
                        return;
                    }
                    this.mVideoEngine.start();
                } else if ("com.taobao.taolive.room.sliding_close_page".equals(str)) {
                    // A full-screen shop embed is torn down through destroyByEmbed. Otherwise the
                    // hosting activity finishes, if there is one.
                    if (getShopEmbedType() == LiveEmbedType.SHOP_FULLSCREEN) {
                        destroyByEmbed();
                    } else if (this.mContext == null) {
                        return;
                    } else {
                        this.mContext.finish();
                    }
                } else if ("com.taobao.taolive.room.minilive.ut.from.embedview".equals(str)) {
                    TrackUtils.trackPage(this.mContext, this.mScm, this.mAliTrackId, this.mTrackRn, this.mTrackPos, true);
                } else if ("com.taobao.taolive.room.switch.liveroom.down".equals(str)) {
                    if (this.mScrollableLayout == null) {
                        return;
                    }
                    // While upward scroll is allowed, the layout snaps on to the next room. When
                    // it is not, the room is closed.
                    if (this.mScrollableLayout.isEnableUpScroll()) {
                        this.mScrollableLayout.needSnapToDestination();
                    } else {
                        finishLiveRoom();
                    }
                }
            }
        }
    }

    /**
     * The "time" entry is parsed from a String, and a missing key gives 0. For example,
     * {"name":"goods","time":"120"} reports 120. A non-numeric time or a non-String value throws,
     * and the Throwable catch prints the error.
     */
    private void onInteractiveItemRenderFinish(Map map) {
        if (AndroidInstantRuntime.support($ipChange, "93207")) {
            $ipChange.ipc$dispatch("93207", new Object[]{this, map});
            return;
        }
        try {
            if (this.mPerfomenceTrackManager == null) {
                return;
            }
            String str = (String) map.get("name");
            long parseLong = map.containsKey("time") ? Long.parseLong((String) map.get("time")) : 0L;
            this.mPerfomenceTrackManager.interactiveItemRenderFinish(this.mTrackId, str, parseLong);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * The flag is set before updateApmData runs, so this call can be the one that completes the
     * APM condition.
     */
    private void onInteractiveFrameLoadFinished() {
        if (AndroidInstantRuntime.support($ipChange, "93197")) {
            $ipChange.ipc$dispatch("93197", new Object[]{this});
            return;
        }
        PerfomenceTrackManager perfomenceTrackManager = this.mPerfomenceTrackManager;
        if (perfomenceTrackManager != null) {
            perfomenceTrackManager.interactiveRenderFinish(this.mTrackId);
        }
        this.mInteractiveLoadFinished = true;
        updateApmData();
    }

    private void onInteractiveH5FrameLoadFinished() {
        if (AndroidInstantRuntime.support($ipChange, "93201")) {
            $ipChange.ipc$dispatch("93201", new Object[]{this});
            return;
        }
        PerfomenceTrackManager perfomenceTrackManager = this.mPerfomenceTrackManager;
        if (perfomenceTrackManager != null) {
            perfomenceTrackManager.interactiveH5RenderFinish(this.mTrackId);
        }
    }

    /**
     * The root view gets the APM token "valid_view" only outside the isNotTaobaoAPP mode and only
     * after both the first frame and interactive loading have finished. Whichever of the two
     * finishes last, at its call here, sets the tag.
     */
    private void updateApmData() {
        if (AndroidInstantRuntime.support($ipChange, "93438")) {
            $ipChange.ipc$dispatch("93438", new Object[]{this});
        } else if (TLiveAdapter.getInstance().isSupportFunction("isNotTaobaoAPP") || !this.mFirstFrameCome || !this.mInteractiveLoadFinished) {
        } else {
            this.mRootView.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        }
    }

    /**
     * Closes the room through the listener or finishContext, then always calls trackLeave
     * afterwards.
     */
    private void finishLiveRoom() {
        if (AndroidInstantRuntime.support($ipChange, "92628")) {
            $ipChange.ipc$dispatch("92628", new Object[]{this});
            return;
        }
        if (this.onRoomFinishListener != null) {
            this.onRoomFinishListener.onFinish();
        } else {
            finishContext();
        }
        trackLeave();
    }

    /**
     * "fullScreenOverlay" and "close" are reserved names. Any other name is first looked up as a
     * component, which is shown, and then as a plain view, which is made VISIBLE. A name that
     * matches nothing is ignored.
     */
    private void showWidgets(String str) {
        if (AndroidInstantRuntime.support($ipChange, "93429")) {
            $ipChange.ipc$dispatch("93429", new Object[]{this, str});
        } else if ("fullScreenOverlay".equals(str)) {
            ViewGroup viewGroup = (ViewGroup) this.mRootView.findViewById(R.id.taolive_frame_container);
            if (viewGroup == null) {
                return;
            }
            viewGroup.setVisibility(0);
        } else if ("close".equals(str)) {
            View findViewById = this.mRootView.findViewById(R.id.taolive_close_btn);
            if (findViewById == null) {
                return;
            }
            if (!this.shouldShowCloseBtn) {
                findViewById.setVisibility(8);
            } else {
                findViewById.setVisibility(0);
            }
        } else {
            IComponent componentByName = this.mComponentManager.getComponentByName(str);
            if (componentByName != null) {
                componentByName.show();
                return;
            }
            View viewByName = this.mComponentManager.getViewByName(str);
            if (viewByName == null) {
                return;
            }
            viewByName.setVisibility(0);
        }
    }

    /**
     * Mirrors showWidgets. The overlay container gets GONE (8), while the close button and named
     * views get INVISIBLE (4), so they keep their layout space.
     */
    private void hideWidgets(String str) {
        if (AndroidInstantRuntime.support($ipChange, "92880")) {
            $ipChange.ipc$dispatch("92880", new Object[]{this, str});
        } else if ("fullScreenOverlay".equals(str)) {
            ViewGroup viewGroup = (ViewGroup) this.mRootView.findViewById(R.id.taolive_frame_container);
            if (viewGroup == null) {
                return;
            }
            viewGroup.setVisibility(8);
        } else if ("close".equals(str)) {
            View findViewById = this.mRootView.findViewById(R.id.taolive_close_btn);
            if (findViewById == null) {
                return;
            }
            findViewById.setVisibility(4);
        } else {
            IComponent componentByName = this.mComponentManager.getComponentByName(str);
            if (componentByName != null) {
                componentByName.hide();
                return;
            }
            View viewByName = this.mComponentManager.getViewByName(str);
            if (viewByName == null) {
                return;
            }
            viewByName.setVisibility(4);
        }
    }

    private void switchToLandscape() {
        if (AndroidInstantRuntime.support($ipChange, "93432")) {
            $ipChange.ipc$dispatch("93432", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Needs video info flagged landScape, half-screen live on, and a status other than 4.
        if (videoInfo != null && videoInfo.landScape && this.mShowHalfScreenLive && videoInfo.status != 4) {
            if (this.mComponentManager != null) {
                // The current frame manager is destroyed before initContainerView rebuilds the
                // container, so the old components do not stay alive beside the full-screen frame.
                this.mComponentManager.onDestroy();
            }
            initContainerView();
            showFullScreen(setupFullScreenFrame(true), true);
            this.mNeedBack = true;
            TrackUtils.trackBtnWithExtras("CrossScreen");
        }
    }

    /**
     * Implemented by hosts that handle closing the room themselves. killself,
     * mediaplatform_close_room and finishLiveRoom call it in place of finishContext.
     */
    public interface OnRoomFinishListener {
        void onFinish();
    }
}
