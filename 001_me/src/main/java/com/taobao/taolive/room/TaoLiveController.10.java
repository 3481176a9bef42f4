/*
 * Drives a live-room screen. It builds the close and more buttons, wires clear-screen and
 * stage-group behaviour, and reacts to the status codes delivered to onStatusChange. Status 1
 * carries a TBLiveDataModel that flows through procInitSuccessStatus into redirRoom, which either
 * hands the room off and closes it, or shows it at once or after a delay posted to mHandler.
 * Status 2 unlocks scrolling, may navigate away on a traffic-limit code, and otherwise shows the
 * error view. These paths coordinate with the rest of the room through string events posted to
 * TBLiveEventCenter, and they share the scrollable layout with its head and footer preview views.
 */
package com.taobao.taolive.room;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.stagegroup.StageGroupDataManager;
import com.taobao.taolive.room.mediaplatform.PlatformUtils;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.ui.atmosphere.AtmosphereManager;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.ui.view.BlurImageView;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.ui.view.TopMoreBtnPopupWindow;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.ClickUtil;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.LiveEmbedType;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.FandomPreLiveInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.utils.NetUtils;
import java.util.HashMap;

import me.ele.R;
import me.ele.base.log.BaseLogger;

/**
 * Each method shown first offers its call to $ipChange and runs its own body only when that is
 * declined; onStatusChange is the main entry point for room state.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * When AndroidInstantRuntime.support returns true for a method's string key, that method
     * passes itself and its arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG;
    /**
     * Set to true in onStatusChange status 2 when the error code equals
     * ANDROID_SYS_API_41X_ANTI_ATTACK.
     */
    private boolean is419Error = false;
    private String mAliTrackId;
    private FrameManager mComponentManager;
    private Activity mContext;
    private WeakHandler mHandler;
    private String mId;
    /**
     * Read by the LOR back button to decide whether to track a return click, then cleared by that
     * same click.
     */
    private boolean mIsMoreLive;
    private View mLORCloseView;
    /**
     * Created with the controller; procInitSuccessStatus marks the data-received and
     * render-finished points for mTrackId, and status 7 marks the parse start.
     */
    private PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    private View mNormalCloseView;
    private TBLiveRecEngineV2 mRecEngineV2;
    private ViewGroup mRootView;
    private String mScm;
    private BlurImageView mScrollableFooterView;
    private BlurImageView mScrollableHeadView;
    private ScrollableLayout mScrollableLayout;
    private String mSjsdItemId;
    /**
     * Created lazily by initStageGroup on the first non-null VideoInfo and reused on later calls.
     */
    private StageGroupDataManager mStageGroupDataManager;
    private String mTimeMovingItemId;
    private String mTrackId;
    private String mTrackPos;
    private String mTrackRn;
    private UTDelegateCallback mUTDelegateCallback;
    private VideoFrame mVideoFrame;
    /**
     * Current clear-screen state; the clear listener posts its negation, so a tap asks for the
     * opposite of this value.
     */
    private boolean isClearScreen = false;
    /**
     * When set, this replaces the default TopMoreBtnPopupWindow on taps of the more button.
     */
    private View.OnClickListener onMoreClickListener;
    /**
     * When set, this is called instead of finishContext whenever the controller closes the room,
     * after a handled redirect or a traffic-limit error.
     */
    private OnRoomFinishListener onRoomFinishListener;
    /**
     * A non-null config suppresses the traffic-limit redirect in status 2 and, together with other
     * conditions, the page tracking in status 11.
     */
    private TLiveRoomConfig tLiveRoomConfig;

    /**
     * Lets a host take over closing the room in place of the controller's own finishContext call.
     */
    public interface OnRoomFinishListener {
        void onFinish();
    }

    /**
     * Rebuilds the close button container from scratch: it resizes it to 73 by 27 dp, removes the
     * old children, then inflates the normal close layout and the LOR back layout into it and
     * attaches their click listeners.
     */
    void updateCloseBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93441")) {
            ipChange.ipc$dispatch("93441", new Object[]{this});
            return;
        }
        FrameLayout taoliveCloseLayout = (FrameLayout) this.mRootView.findViewById(R.id.taolive_close_btn);
        taoliveCloseLayout.setBackgroundResource(R.drawable.taolive_room_close_btn_background);
        ViewGroup.LayoutParams params = taoliveCloseLayout.getLayoutParams();
        params.width = AndroidUtils.dip2px(this.mContext, 73.0f);
        params.height = AndroidUtils.dip2px(this.mContext, 27.0f);
        taoliveCloseLayout.setLayoutParams(params);
        // Clearing the children first keeps repeated calls from adding a second copy of each
        // inflated layout.
        taoliveCloseLayout.removeAllViews();
        // inflate with a non-null root and no attach flag attaches the layout to that root, so the
        // findViewById calls below can find its views.
        LayoutInflater.from(this.mContext).inflate(R.layout.taolive_close_btn_layout, taoliveCloseLayout);
        this.mNormalCloseView = taoliveCloseLayout.findViewById(R.id.taolive_close_new_layout);
        taoliveCloseLayout.findViewById(R.id.taolive_room_top_more_btn).setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1955566840);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "93992")) {
                    ipChange2.ipc$dispatch("93992", new Object[]{this, v});
                } else if (!TaoLiveController.this.mContext.isFinishing()) {
                    // A host-supplied listener takes priority; the default popup is built only
                    // when none is set.
                    if (TaoLiveController.this.onMoreClickListener != null) {
                        TaoLiveController.this.onMoreClickListener.onClick(v);
                    } else {
                        TopMoreBtnPopupWindow mTopMoreBtnPopupWindow = new TopMoreBtnPopupWindow(TaoLiveController.this.mContext);
                        mTopMoreBtnPopupWindow.show();
                    }
                }
            }
        });
        LayoutInflater.from(this.mContext).inflate(R.layout.taolive_clise_btn_for_lor, taoliveCloseLayout, true);
        this.mLORCloseView = taoliveCloseLayout.findViewById(R.id.taolive_more_live_back_btn);
        // 8 is View.GONE, so the back button is hidden and takes no space in the container.
        this.mLORCloseView.setVisibility(8);
        this.mLORCloseView.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1955566841);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "94519")) {
                    ipChange2.ipc$dispatch("94519", new Object[]{this, v});
                    return;
                }
                // The return click is tracked only when the more-live flag is set, and the flag is
                // then cleared, so a repeat tap still posts the event but is not tracked.
                if (TaoLiveController.this.mIsMoreLive) {
                    TrackUtils.trackBtnWithExtras("morelive_return_clck", new HashMap());
                }
                // The controller closes nothing itself here; it only posts the event.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.lor_close_btn_clicked");
                TaoLiveController.this.mIsMoreLive = false;
            }
        });
    }

    /**
     * Registers the clear-screen tap handler only when the global switch allows it and the
     * scrollable layout exists; otherwise nothing is registered.
     */
    private void initClearScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92946")) {
            ipChange.ipc$dispatch("92946", new Object[]{this});
        } else if (TBLiveGlobals.enableClearScreen() && this.mScrollableLayout != null) {
            this.mScrollableLayout.setOnClearClickListener(new ClickUtil.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1955566842);
                    ReportUtil.addClassCallTime(-1243515387);
                }

                @Override // com.taobao.taolive.room.utils.ClickUtil.OnClickListener
                public void onClickListener() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94476")) {
                        ipChange2.ipc$dispatch("94476", new Object[]{this});
                        return;
                    }
                    // Posts the negated state: with isClearScreen false the payload is true. The
                    // field is not flipped here, so a second tap posts the same value unless
                    // isClearScreen has been updated in between.
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clean_screen", Boolean.valueOf(!TaoLiveController.this.isClearScreen));
                }
            });
        }
    }

    /**
     * Does nothing for a null VideoInfo; the manager is created once and is started with the live
     * id only for group-buy rooms.
     */
    private void initStageGroup(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93038")) {
            ipChange.ipc$dispatch("93038", new Object[]{this, videoInfo});
        } else if (videoInfo != null) {
            if (this.mStageGroupDataManager == null) {
                this.mStageGroupDataManager = new StageGroupDataManager(this.mContext);
            }
            if (videoInfo.groupBuy) {
                this.mStageGroupDataManager.start(videoInfo.liveId);
            }
        }
    }

    /**
     * Turns the two slide flags of the video info into enable or disable events. liveModel and its
     * mVideoInfo must be non-null. The up-down disable event carries the payload checkSwitch,
     * while resetForFandom sends the same event with the payload fandom.
     */
    private void checkSwitch(TBLiveDataModel liveModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92589")) {
            ipChange.ipc$dispatch("92589", new Object[]{this, liveModel});
            return;
        }
        if (liveModel.mVideoInfo.closeLeftAndRightSlide) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_leftright_switch");
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_leftright_switch");
        }
        if (liveModel.mVideoInfo.closeUpAndDownSlide) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch", "checkSwitch");
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_updown_switch");
        }
    }

    /**
     * Needs a non-null mScrollableLayout; status 2 checks for one before calling this.
     */
    private void updateScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93443")) {
            ipChange.ipc$dispatch("93443", new Object[]{this});
            return;
        }
        this.mScrollableLayout.reset();
        updateScrollDrawable();
    }

    /**
     * Picks, separately for head and footer, the remote image when getPreImageUrl (head) or
     * getNextImageUrl (footer) is non-empty, and the common drawable otherwise. For example, an
     * empty pre URL and a set next URL give the common drawable in the head and the remote image
     * in the footer. With no engine, nothing changes.
     */
    private void updateScrollDrawable() {
        Drawable drawable;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93444")) {
            ipChange.ipc$dispatch("93444", new Object[]{this});
            return;
        }
        TBLiveRecEngineV2 tBLiveRecEngineV2 = this.mRecEngineV2;
        if (tBLiveRecEngineV2 != null) {
            if (TextUtils.isEmpty(tBLiveRecEngineV2.getPreImageUrl())) {
                drawable = this.mContext.getResources().getDrawable(R.drawable.taolive_slice_scroll_common);
                this.mScrollableHeadView.setImageDrawable(drawable);
            } else {
                this.mScrollableHeadView.setImageUrl(this.mRecEngineV2.getPreImageUrl());
            }
            if (TextUtils.isEmpty(this.mRecEngineV2.getNextImageUrl())) {
                drawable = this.mContext.getResources().getDrawable(R.drawable.taolive_slice_scroll_common);
                this.mScrollableFooterView.setImageDrawable(drawable);
                // Returning here skips the footer URL load, since that URL is empty in this
                // branch.
                return;
            }
            this.mScrollableFooterView.setImageUrl(this.mRecEngineV2.getNextImageUrl());
        }
    }

    /**
     * If GardeLixAdapters.redirRoom reports that it took the room, the controller closes it,
     * through the listener when one is set. Otherwise it hides any error, shows the room now or
     * later, and resets the scroll lock.
     */
    private void redirRoom(TBLiveDataModel info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93340")) {
            ipChange.ipc$dispatch("93340", new Object[]{this, info});
        } else if (GardeLixAdapters.redirRoom(this.mContext, info.mVideoInfo)) {
            if (this.onRoomFinishListener != null) {
                this.onRoomFinishListener.onFinish();
            } else {
                finishContext();
            }
        } else {
            hideError();
            // The delay is the time left until TBLiveGlobals.drawDelayedTime plus 30 ms, capped at
            // 500. A target 200 ms ahead gives 230, one 1000 ms ahead gives 500, and one 100 ms
            // past gives -70, which shows the room at once.
            long delayedTime = Math.min((TBLiveGlobals.drawDelayedTime - System.currentTimeMillis()) + 30, 500L);
            // A delay is used only when a handler exists, the delay is positive and the config
            // switch allows it. Removing pending message 11 first keeps at most one delayed draw
            // queued, and the newest info wins.
            if (this.mHandler != null && delayedTime > 0 && TaoLiveConfig.enableLiveRoomDrawDelayed()) {
                this.mHandler.removeMessages(11);
                WeakHandler weakHandler = this.mHandler;
                // The model travels as the message object, so the delayed draw uses this exact
                // info.
                weakHandler.sendMessageDelayed(weakHandler.obtainMessage(11, info), delayedTime);
                TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "MSG_TAOLIVE_ROOM_DRAW_DELAY info = " + info + " delayedTime " + delayedTime);
            } else {
                showByStatus(info);
            }
            // Scrolling is first unlocked. Then, with the custom-lock switch on, custom rooms
            // become locked; with it off, scrolling stays unlocked.
            this.mScrollableLayout.lockScroll(false);
            if (TaoLiveConfig.enableCustomLockScroll()) {
                this.mScrollableLayout.lockScroll(TBLiveGlobals.isCustomRoom());
            } else {
                this.mScrollableLayout.lockScroll(false);
            }
            // The lock change is recorded through StabilityManager whichever branch ran.
            StabilityManager.getInstance().trackError("lockScroll", "redirRoom:lockScroll:false");
        }
    }

    /**
     * Handles a successful room load. The object is cast and dereferenced unchecked, so it must be
     * a TBLiveDataModel with a non-null mVideoInfo. After redirRoom it starts the component list,
     * sends tracking info to the interactive components, requests atmosphere resources and
     * refreshes the previews.
     */
    private void procInitSuccessStatus(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93325")) {
            ipChange.ipc$dispatch("93325", new Object[]{this, object});
            return;
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.live_type", object);
        this.mPerfomenceTrackManager.mtopReceive(this.mTrackId);
        TLiveAdapter.getInstance().getTLogAdapter().logi("vanda", "STATUS_INIT_SUCCESS info = " + object);
        final TBLiveDataModel liveModel = (TBLiveDataModel) object;
        // The setup below still runs after redirRoom returns, including when redirRoom has closed
        // the room.
        redirRoom(liveModel);
        String liveTemplateId = liveModel.mVideoInfo.liveTemplateId;
        if (TextUtils.isEmpty(liveTemplateId)) {
            // With no template id, bit 256 of newRoomType decides: 257 & 256 is 256, giving "2",
            // while 1 & 256 is 0, giving "1".
            liveTemplateId = (liveModel.mVideoInfo.newRoomType & 256) != 256 ? "1" : "2";
        }
        BaseLogger.d(TAG, "livedetail end:" + System.currentTimeMillis());
        ComponentListInfo.getInstance().start(liveModel.mVideoInfo.liveId, liveTemplateId, PlatformUtils.getPlatform(this.mContext), TBLiveGlobals.entryLiveSource, this.mLiveSource);
        TBLiveInteractiveComponentManager.getInstance().registerAllComponents();
        // The account id is added only when a broadcaster exists and liveUrl only when an intent
        // exists; the other five keys are always added.
        HashMap<String, String> info = new HashMap<>();
        if (liveModel.mVideoInfo.broadCaster != null) {
            info.put("account_id", liveModel.mVideoInfo.broadCaster.accountId);
        }
        if (this.mContext != null && this.mContext.getIntent() != null) {
            info.put("liveUrl", this.mContext.getIntent().getDataString());
        }
        info.put("livesource", TBLiveGlobals.getLiveSource());
        info.put("live_id", liveModel.mVideoInfo.liveId);
        info.put("roomType", String.valueOf(liveModel.mVideoInfo.roomType));
        info.put("newRoomType", String.valueOf(liveModel.mVideoInfo.newRoomType));
        info.put("isLandScape", String.valueOf(TBLiveGlobals.sLandScape));
        TBLiveInteractiveComponentManager.getInstance().checkIsNeedShowByMtop(info, liveModel.mVideoInfo.interacts);
        // Atmosphere resources need a broadcaster and at least one of the sticker-chat or
        // fans-light switches.
        if (liveModel.mVideoInfo.broadCaster != null && (com.taobao.taolive.sdk.utils.TaoLiveConfig.enableStickerChat() || com.taobao.taolive.sdk.utils.TaoLiveConfig.enableFansLight())) {
            AtmosphereManager.getInstance(this.mContext).getAtmosphereRes(liveModel.mVideoInfo.liveId, liveModel.mVideoInfo.broadCaster.accountId);
        }
        showGoodListsIfNeed();
        this.mPerfomenceTrackManager.uiRenderFinish(this.mTrackId);
        TrackUtils.commitRequest("", "timeMovingItemId=" + this.mTimeMovingItemId, "sjsdItemId=" + this.mSjsdItemId);
        updateScrollDrawable();
        // Preview videos are cleared on both views after the images are chosen, so only still
        // images remain.
        this.mScrollableHeadView.setVideoUrl(null);
        this.mScrollableFooterView.setVideoUrl(null);
    }

    /**
     * Dispatches on status codes. 1 is success, 2 is failure, 5 goes to components, 6 is a program
     * change, 7 is parse-start timing, 8 is the A/B dye, 9 is fandom and 11 is page tracking. 3, 4
     * and unknown codes do nothing.
     */
    @Override
    public void onStatusChange(int status, Object object) {
        LiveEmbedType type;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93312")) {
            ipChange.ipc$dispatch("93312", new Object[]{this, Integer.valueOf(status), object});
            return;
        }
        switch (status) {
            case 1:
                BaseLogger.d(TAG, "STATUS_INIT_SUCCESS");
                StabilityManager.getInstance().trackError(TAG, "STATUS_INIT_SUCCESS");
                // In SHOP_CARD embed mode the success path is skipped, and so are the failure and
                // fandom paths below.
                if (getShopEmbedType() != LiveEmbedType.SHOP_CARD) {
                    procInitSuccessStatus(object);
                    break;
                } else {
                    return;
                }
            case 2:
                if (getShopEmbedType() != LiveEmbedType.SHOP_CARD) {
                    StabilityManager.getInstance().trackError(TAG, "STATUS_INIT_FAIL");
                    // On failure scrolling is unlocked; the layout reset and preview refresh run
                    // only when scrolling is enabled.
                    if (this.mScrollableLayout != null) {
                        StabilityManager.getInstance().trackError("lockScroll", "STATUS_INIT_FAIL:lockScroll:false");
                        this.mScrollableLayout.lockScroll(false);
                        if (this.mScrollableLayout.isEnableScroll()) {
                            updateScroll();
                        }
                    }
                    if (object instanceof String) {
                        String errorCode = (String) object;
                        // A traffic-limit code with no room config shows a short toast (0 is
                        // Toast.LENGTH_SHORT), navigates to the configured degrade URL and closes
                        // the room without showing the error view.
                        if (NetUtils.isTrafficLimit(errorCode) && this.tLiveRoomConfig == null) {
                            Toast.makeText(this.mContext, this.mContext.getString(R.string.taolive_status_error_traffic_limit), 0).show();
                            String degradeUrl = TaoLiveConfig.getLiveDegradeUrl();
                            NavUtils.nav(this.mContext, degradeUrl);
                            if (this.onRoomFinishListener != null) {
                                this.onRoomFinishListener.onFinish();
                                return;
                            } else {
                                finishContext();
                                return;
                            }
                        } else {
                            // Other codes fall through to showError; these two constants only set
                            // a flag or show a long toast (1 is Toast.LENGTH_LONG) first.
                            if ("ANDROID_SYS_API_41X_ANTI_ATTACK".equals(errorCode)) {
                                this.is419Error = true;
                            }
                            if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)) {
                                Toast.makeText(this.mContext, "手机网络未打开，请联网后重试", 1).show();
                            }
                        }
                    }
                    // Reached for every failure that is not traffic-limited, including payloads
                    // that are not Strings.
                    showError();
                    this.mScrollableHeadView.setVideoUrl(null);
                    this.mScrollableFooterView.setVideoUrl(null);
                    break;
                } else {
                    return;
                }
            case 3:
            case 4:
            default:
                return;
            case 5:
                // The status is forwarded only when a component manager exists.
                if (this.mComponentManager != null) {
                    this.mComponentManager.onVideoStatusChanged(5);
                    break;
                }
                break;
            case 6:
                // Uses the globally held VideoInfo, not the object argument.
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                onTBTVProgramChanged(videoInfo);
                break;
            case 7:
                // Only a Long payload is taken as the parse start time; other types are ignored.
                if (object instanceof Long) {
                    this.mPerfomenceTrackManager.parseDataBegin(this.mTrackId, (Long) object);
                    break;
                }
                break;
            case 8:
                abtestDye(object);
                break;
            case 9:
                if (getShopEmbedType() == LiveEmbedType.SHOP_CARD) {
                    return;
                }
                resetForFandom();
                // Tracking and views are reset before mFandomInfo is read. Only the first preLives
                // entry is used, and an empty or null list leaves preLiveInfo null.
                TBLiveDataModel info = (TBLiveDataModel) object;
                if (info.mFandomInfo != null) {
                    FandomPreLiveInfo preLiveInfo = null;
                    if (info.mFandomInfo.preLives != null && !info.mFandomInfo.preLives.isEmpty()) {
                        preLiveInfo = info.mFandomInfo.preLives.get(0);
                    }
                    // The new path starts the component list by broadcaster account id. The old
                    // path needs a pre-live entry and uses template "1" when that entry has no
                    // template id.
                    if (TBLiveGlobals.useNewFandomGetComponentList()) {
                        if (info.mFandomInfo.broadCaster != null) {
                            ComponentListInfo.getInstance().start(info.mFandomInfo.broadCaster.accountId);
                        }
                    } else if (preLiveInfo != null) {
                        String liveTemplate = TextUtils.isEmpty(preLiveInfo.liveTemplateId) ? "1" : preLiveInfo.liveTemplateId;
                        ComponentListInfo.getInstance().start(preLiveInfo.liveId, liveTemplate, "babyCircle", TBLiveGlobals.entryLiveSource, this.mLiveSource);
                    }
                    if (preLiveInfo != null && info.mFandomInfo.broadCaster != null && (com.taobao.taolive.sdk.utils.TaoLiveConfig.enableStickerChat() || com.taobao.taolive.sdk.utils.TaoLiveConfig.enableFansLight())) {
                        AtmosphereManager.getInstance(this.mContext).getAtmosphereRes(preLiveInfo.liveId, info.mFandomInfo.broadCaster.accountId);
                    }
                    TBLiveInteractiveComponentManager.getInstance().registerAllComponents();
                }
                // The video frame is reset even when mFandomInfo is null.
                if (this.mVideoFrame != null) {
                    this.mVideoFrame.reset(true);
                    break;
                }
                break;
            case 10:
                getShopEmbedType();
                type = LiveEmbedType.SHOP_CARD;
                break;
            case 11:
                // Page tracking runs unless a config asks for UT param updates and a UT delegate
                // callback is set; in that case nothing is tracked here.
                if (this.tLiveRoomConfig == null || !this.tLiveRoomConfig.needUpdateUTParams || this.mUTDelegateCallback == null) {
                    TrackUtils.trackPage(this.mContext, this.mScm, this.mAliTrackId, this.mTrackRn, this.mTrackPos, true, false);
                    break;
                }
                break;
        }
    }

    /**
     * Switches tracking to the fandom page, clears preview videos, tags the video frame with
     * fandom play params and disables up-down switching with the fandom payload. Each view is
     * null-checked first.
     */
    private void resetForFandom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93353")) {
            ipChange.ipc$dispatch("93353", new Object[]{this});
            return;
        }
        TrackUtils.updatePageName(this.mContext, "Page_TaobaoLiveFandom");
        TrackUtils.trackFandomPage(this.mContext, this.mId, true);
        if (this.mScrollableHeadView != null) {
            this.mScrollableHeadView.setVideoUrl(null);
        }
        if (this.mScrollableFooterView != null) {
            this.mScrollableFooterView.setVideoUrl(null);
        }
        if (this.mVideoFrame != null) {
            this.mVideoFrame.updateSubBusinessType("tblive_fandom");
            HashMap<String, String> params = new HashMap<>();
            params.put("product_type", "fandom");
            params.put("fandom_video_type", "adnotice");
            params.put("entryLiveSource", TBLiveGlobals.entryLiveSource);
            this.mVideoFrame.addPlayExpUtParams(params);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch", "fandom");
    }
}
