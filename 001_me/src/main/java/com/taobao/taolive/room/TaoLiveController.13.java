/*
 * Runs one live room's player and exit flow. It restarts playback when a TV channel switches
 * programs, and rebuilds the half- or full-screen container when the layout flags change. Back and
 * close presses go through a fixed order of checks before the room is finished. Delayed messages
 * on mHandler drive stay-time ticks, room switches, cover-image retries and first-frame error
 * reports, and tracking events are sent on enter and leave. All of these paths share mVideoFrame,
 * mComponentManager and the mNeedBack, mIsGoodsListShowing and mIsMoreLive flags. The stay tick
 * reschedules itself until trackLeave removes it.
 */
package com.taobao.taolive.room;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.gardelix.adapter.uikit.IImageLoadListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.TBLiveSwitchMsg;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle,
        IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * Every method first asks AndroidInstantRuntime whether its key is supported. If it is, the
     * call is forwarded to $ipChange with the receiver and arguments, and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Destroyed and rebuilt through initContainerView whenever the layout changes between half
     * screen and full screen.
     */
    private FrameManager mComponentManager;
    private Activity mContext;
    private String mCoverImage;
    /**
     * Created lazily on the first program change and bound to the mVideoFrame and mContext that
     * exist at that moment.
     */
    private TBLiveH265Handler mH265Handler;
    /**
     * Carries message codes 0, 1, 3, 4, 5 and 11, which are handled in handleMessage.
     */
    private WeakHandler mHandler;
    /**
     * When true, the next back or close press only posts a close event and clears the flag, so the
     * room stays open.
     */
    private boolean mIsMoreLive;
    /**
     * Set each time a full minute of stay is reported, so that trackLeave reports only the seconds
     * after that.
     */
    private long mLastReportTime;
    private long mLastStayTimeStamp;
    private String mLiveSource;
    private String mLiveoprtId;
    private OnScrollListener mOnScrollListener;
    private String mSpmUrl;
    /**
     * Compared with the configured stay time to decide whether a close press may skip finishing
     * the room.
     */
    private long mStartPlayTimeStamps;
    private long mStartWatchTime;
    /**
     * Counts 10-second stay ticks and wraps at 6, so one report goes out per minute.
     */
    private int mStayCheckCount;
    private TBLiveEventCenter mTBLiveEventCenter;
    private String mTrackInfo;
    private VideoFrame mVideoFrame;
    private View.OnClickListener onCloseClickListener;
    private OnRoomFinishListener onRoomFinishListener;
    private boolean mIsGoodsListShowing = false;
    private boolean mFirstFrameRendered = false;
    private String mId;
    private TBLiveVideoEngine mVideoEngine;
    /**
     * While true, a back press restores the half-screen layout or finishes the room, instead of
     * taking the normal exit checks.
     */
    private boolean mNeedBack = false;

    /**
     * The container is rebuilt only when orientation or the chaoliu trend flag differs between the
     * current info and tbtvLiveDO. The stream is replayed in every case where mVideoFrame exists,
     * even when the layout is unchanged.
     */
    private void onTBTVProgramChanged(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93317")) {
            ipChange.ipc$dispatch("93317", new Object[]{this, videoInfo});
            return;
        }
        // For example, current landScape false and incoming tbtvLiveDO.landScape true forces a
        // rebuild. Matching orientation and matching trend flags skip straight to replay.
        if (videoInfo.landScape != videoInfo.tbtvLiveDO.landScape || checkTrendChanged(videoInfo)) {
            videoInfo.landScape = videoInfo.tbtvLiveDO.landScape;
            videoInfo.roomExtend = videoInfo.tbtvLiveDO.roomExtend;
            videoInfo.headWeex = videoInfo.tbtvLiveDO.headWeex;
            videoInfo.menuWeex = videoInfo.tbtvLiveDO.menuWeex;
            videoInfo.liveSubView = videoInfo.tbtvLiveDO.liveSubView;
            FrameManager frameManager = this.mComponentManager;
            if (frameManager != null) {
                // The old component manager is torn down before initContainerView, so the
                // components of the previous layout do not stay alive next to the new ones.
                frameManager.onDestroy();
            }
            initContainerView();
            // Landscape streams get the half-screen frame and portrait streams get the full-screen
            // frame, which is passed the (false) orientation.
            if (videoInfo.landScape) {
                showHalfScreen(setupHalfScreenFrame());
            } else {
                showFullScreen(setupFullScreenFrame(videoInfo.landScape), videoInfo.landScape);
            }
        }
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame != null) {
            videoFrame.changeStatus(0);
            changeToShortDelayLive(TBLiveGlobals.getVideoInfo());
            if (this.mH265Handler == null) {
                this.mH265Handler = new TBLiveH265Handler(this.mVideoFrame, this.mContext, false);
            }
            // The same quality index picks both the play URL and the definition label, so the
            // label shown always matches the stream being played.
            int defalutQualityIndex = TBLiveH265Handler.getDefalutQualityIndex(videoInfo);
            String playUrl2 = this.mH265Handler.getPlayUrl2(videoInfo, defalutQualityIndex);
            this.mVideoFrame.setVideoDefinition(this.mH265Handler.getVideoDefinition(videoInfo, defalutQualityIndex));
            this.mVideoFrame.playStreamUrl(playUrl2, TaoLiveConfig.checkIfUseArtp(), TaoLiveConfig.checkIfUseBfrtc(), TaoLiveConfig.checkIfUseRtcLive(), TBLiveGlobals.isTBTV());
        }
    }

    /**
     * Returns whether the chaoliu flag differs between the current roomExtend and the incoming
     * tbtvLiveDO.roomExtend. A null roomExtend counts as false, so null compared with chaoliu true
     * returns true, and null compared with false returns false.
     */
    private boolean checkTrendChanged(VideoInfo videoInfo) {
        boolean z;
        boolean z2;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92594")) {
            return ((Boolean) ipChange.ipc$dispatch("92594", new Object[]{this, videoInfo})).booleanValue();
        }
        if (videoInfo.roomExtend != null && videoInfo.roomExtend.chaoliu) {
            z = true;
        } else {
            z = false;
        }
        if (videoInfo.tbtvLiveDO.roomExtend != null && videoInfo.tbtvLiveDO.roomExtend.chaoliu) {
            z2 = true;
        } else {
            z2 = false;
        }
        if (z != z2) {
            return true;
        }
        return false;
    }

    /**
     * Only the first press of key code 4 (back) is consumed; repeats and other keys return false.
     * Passing true marks the press as coming from the back key, which always ends in finishing the
     * room when the final checks are reached.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93236")) {
            return ((Boolean) ipChange.ipc$dispatch("93236", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        }
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return false;
        }
        onKeyBackDown(true);
        return true;
    }

    /**
     * Callback type for room finishing; it is stored through setRoomFinishListener.
     */
    public interface OnRoomFinishListener {
        void onFinish();
    }

    /**
     * Receives a string map on scroll up or down; it is stored through setOnScrollListener.
     */
    public interface OnScrollListener {
        void onScrollDown(Map<String, String> map);

        void onScrollUp(Map<String, String> map);
    }

    public void setClickCloseRoomListener(View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93362")) {
            ipChange.ipc$dispatch("93362", new Object[]{this, onClickListener});
            return;
        }
        this.onCloseClickListener = onClickListener;
    }

    public void setRoomFinishListener(OnRoomFinishListener onRoomFinishListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93368")) {
            ipChange.ipc$dispatch("93368", new Object[]{this, onRoomFinishListener});
            return;
        }
        this.onRoomFinishListener = onRoomFinishListener;
    }

    /**
     * Passes false, so unlike the back key, the close button may end without finishing the room
     * when the stay-time and zoom checks below allow it.
     */
    public void onClickCloseBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93137")) {
            ipChange.ipc$dispatch("93137", new Object[]{this});
        } else {
            onKeyBackDown(false);
        }
    }

    /**
     * The argument is true for the back key and false for the close button. Checks run in this
     * order: more-live flag, then mNeedBack layout restore, or else the goods list and time-shift
     * return, and finally the finish decision.
     */
    private void onKeyBackDown(boolean z) {
        VideoInfo videoInfo;
        boolean z2;
        PlayerController2 playerController2;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93223")) {
            ipChange.ipc$dispatch("93223", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        int i = 0;
        // The more-live state takes priority over everything else. It posts a close event, clears
        // itself and returns without touching playback.
        if (this.mIsMoreLive) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.lor_close_btn_clicked");
            this.mIsMoreLive = false;
            return;
        }
        boolean z4 = false;
        // If mNeedBack is set but there is no video info, none of this branch runs and control
        // falls through to the finish decision below.
        if (this.mNeedBack) {
            videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null) {
                VideoFrame videoFrame = this.mVideoFrame;
                if (videoFrame != null) {
                    playerController2 = videoFrame.getPlayerController();
                } else {
                    playerController2 = null;
                }
                if (playerController2 != null) {
                    playerController2.toggleScreen(true);
                }
                // Status 4 with a frame goes back to half screen in portrait, posts that full
                // screen has ended, and keeps the room open.
                if (videoInfo.status == 4 && this.mVideoFrame != null) {
                    this.mVideoFrame.toHalfscreen(getHalfScreenVideoHeight());
                    setScreenOrientation(false);
                    this.mTBLiveEventCenter.postEvent("com.taobao.taolive.room.prelive_video_show_full_screen", false);
                    this.mNeedBack = false;
                    return;
                }
                // Landscape status 1 finishes the room only when the frame is also in status 1.
                // Otherwise the layout is rebuilt as half screen and sLandScape is cleared first.
                if (videoInfo.status == 1 && TBLiveGlobals.sLandScape) {
                    VideoFrame videoFrame2 = this.mVideoFrame;
                    if (videoFrame2 != null && videoFrame2.isStatus(1)) {
                        z4 = true;
                    }
                    if (z4) {
                        finishLiveRoom();
                        return;
                    }
                }
                FrameManager frameManager = this.mComponentManager;
                if (frameManager != null) {
                    frameManager.onDestroy();
                }
                TBLiveGlobals.sLandScape = false;
                initContainerView();
                showHalfScreen(setupHalfScreenFrame());
                this.mNeedBack = false;
                return;
            }
        } else {
            // An open goods list takes the back press: it is hidden and the room stays.
            if (this.mIsGoodsListShowing) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.hide_goods_list");
                return;
            }
            // While watching time-shifted content, back returns to the live edge instead of
            // leaving. This needs the config switch on, switchIndex 0, video status 0, and a
            // time-shift-for-enter value of 0.
            if (TBLiveGlobals.getTimeShiftStatus() == 1 && TaoLiveConfig.getEnableBackToLiveForTimeShift() && TBLiveGlobals.switchIndex == 0) {
                VideoInfo videoInfo2 = TBLiveGlobals.getVideoInfo();
                if (videoInfo2 != null && videoInfo2.status == 0 && TBLiveGlobals.getTimeShiftForEnter() == 0) {
                    trackTimeShiftShow("0");
                    backToLive();
                    TrackUtils.trackBtn("TimeShift", null);
                    return;
                }
            }
        }
        // The configured value is in seconds. For example, a setting of 30 gives 30000 ms, so a
        // stream started 45 s ago sets i to 1.
        if (System.currentTimeMillis() - this.mStartPlayTimeStamps > TaoLiveConfig.getLiveRoomCloseToZoomStayTime() * 1000L) {
            i = 1;
        }
        // z2 ends false, and the method returns without finishing, only when all of these hold:
        // the play time has passed, the press came from the close button, the config allows it,
        // the status is not -1, 3 or 4, and the taolive_mini_zoom_btn preference is false. Every
        // other case finishes the room.
        if (i != 0 && !z && TaoLiveConfig.openShowZoomWindowWhenClose()) {
            VideoInfo videoInfo3 = TBLiveGlobals.getVideoInfo();
            if (videoInfo3 != null && videoInfo3.status != -1 && videoInfo3.status != 3 && videoInfo3.status != 4) {
                if (TaoLiveRoomSharedPreferencesHelper.getBoolean("taolive_mini_zoom_btn")) {
                    z2 = false;
                } else {
                    z2 = true;
                }
            } else {
                z2 = true;
            }
        } else {
            z2 = true;
        }
        if (z2) {
            finishLiveRoom();
        }
    }

    /**
     * Sends one enter event named str with room details. Nothing is sent when videoInfo is null.
     */
    private void trackEnter(String str, VideoInfo videoInfo) {
        String str2;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93434")) {
            ipChange.ipc$dispatch("93434", new Object[]{this, str, videoInfo});
        } else if (videoInfo != null) {
            HashMap hashMap = new HashMap();
            int i = videoInfo.roomType;
            // Bit 256 in newRoomType overrides the room type. For example, newRoomType 257 reports
            // roomtype2 as 13 whatever roomType holds.
            if ((videoInfo.newRoomType & 256) == 256) {
                i = 13;
            }
            // The account fields are added only when a broadcaster is present; is_fans is "1" for
            // a followed broadcaster.
            if (videoInfo.broadCaster != null) {
                hashMap.put("accountType", "" + TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type));
                hashMap.put("account_id", videoInfo.broadCaster.accountId);
                if (videoInfo.broadCaster.follow) {
                    str2 = "1";
                } else {
                    str2 = "0";
                }
                hashMap.put("is_fans", str2);
            }
            // The same live id is sent under both feedId and feed_id.
            hashMap.put("feedId", videoInfo.liveId);
            hashMap.put("feed_id", videoInfo.liveId);
            hashMap.put("feedType", "" + videoInfo.type);
            hashMap.put("from", this.mSpmUrl);
            hashMap.put("livesource", this.mLiveSource);
            hashMap.put("entrySource", TBLiveGlobals.getEntrySource());
            hashMap.put("roomtype2=", "" + i);
            hashMap.put("landscape", videoInfo.landScape ? "1" : "0");
            hashMap.put("deviceLevel", "" + TBLiveGlobals.getDeviceLevel());
            hashMap.put("istimeshift", "" + TBLiveGlobals.getTimeShiftStatus());
            hashMap.put("trackInfo", this.mTrackInfo);
            hashMap.put("liveoprt_id", this.mLiveoprtId);
            TrackUtils.trackBtnWithExtras(str, hashMap);
        }
    }

    /**
     * Reports only for a room with a broadcaster in status 0 or 3; any other state sends nothing
     * and leaves the handler messages queued.
     */
    private void trackLeave() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93435")) {
            ipChange.ipc$dispatch("93435", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null && (videoInfo.status == 0 || videoInfo.status == 3)) {
            int i = videoInfo.roomType;
            if ((videoInfo.newRoomType & 256) == 256) {
                i = 13;
            }
            // Integer division keeps whole seconds since the last minute report, so 59999 ms is
            // reported as 59.
            TrackUtils.trackBtnWithExtras("TaoLiveStayTime", "duration=" + ((System.currentTimeMillis() - this.mLastReportTime) / 1000));
            // Unlike the stay report above, this duration is the raw milliseconds since
            // mStartWatchTime.
            TrackUtils.trackBtnWithExtras("TaoLiveLeave", "from=" + this.mSpmUrl, "livesource=" + this.mLiveSource, "entrySource=" + TBLiveGlobals.getEntrySource(), "duration=" + (System.currentTimeMillis() - this.mStartWatchTime), "deviceLevel=" + TBLiveGlobals.getDeviceLevel(), "roomtype2=" + i, "feed_id=" + videoInfo.liveId, "feedtype=" + videoInfo.type);
            WeakHandler weakHandler = this.mHandler;
            if (weakHandler != null) {
                // Removing message 0 stops the self-rescheduling stay tick. Removing message 4
                // drops any pending room switch.
                weakHandler.removeMessages(0);
                this.mHandler.removeMessages(4);
            }
        }
    }

    /**
     * Dispatches on message.what. Unknown codes are ignored, and codes 1, 3 and 4 do nothing when
     * their preconditions fail.
     */
    @Override
    public void handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92725")) {
            ipChange.ipc$dispatch("92725", new Object[]{this, message});
            return;
        }
        int i = message.what;
        if (i != 0) {
            if (i != 1) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            // Code 11 renders the room from a TBLiveDataModel payload, and shows
                            // the error view for any other payload, including null.
                            if (i == 11) {
                                Object obj = message.obj;
                                if (obj instanceof TBLiveDataModel) {
                                    showByStatus((TBLiveDataModel) obj);
                                    return;
                                } else {
                                    showError();
                                    return;
                                }
                            }
                            return;
                        }
                        // Wait until the video view has been laid out before setting the cover image
                        VideoFrame videoFrame = this.mVideoFrame;
                        if (videoFrame != null && videoFrame.getVideoView() != null) {
                            if (this.mVideoFrame.getVideoView().getWidth() > 0) {
                                setVideoCoverImage(this.mCoverImage, false);
                                return;
                            } else {
                                // The check is retried every 16 ms with no retry limit until the
                                // view has a width.
                                this.mHandler.sendEmptyMessageDelayed(5, 16L);
                                return;
                            }
                        }
                        this.mHandler.sendEmptyMessageDelayed(5, 16L);
                        return;
                    }
                    Object obj2 = message.obj;
                    // Code 4 switches rooms. The third argument is true when the target id equals
                    // the current mId. targetLiveId is dereferenced, so the message must carry a
                    // non-null id.
                    if (obj2 instanceof TBLiveSwitchMsg) {
                        TBLiveSwitchMsg tBLiveSwitchMsg2 = (TBLiveSwitchMsg) obj2;
                        realSwitchTaoLiveRoom(tBLiveSwitchMsg2.targetUrl, tBLiveSwitchMsg2.targetLiveTitle, tBLiveSwitchMsg2.targetLiveId.equals(this.mId));
                        return;
                    }
                    return;
                }
                // Code 3 calls holderPM(false) on the engine if one is set.
                TBLiveVideoEngine tBLiveVideoEngine = this.mVideoEngine;
                if (tBLiveVideoEngine != null) {
                    tBLiveVideoEngine.holderPM(false);
                    return;
                }
                return;
            } else if (!this.mFirstFrameRendered) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null && videoInfo.broadCaster != null) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("feedId", videoInfo.liveId);
                    hashMap.put("feed_id", videoInfo.liveId);
                    hashMap.put("account_id", videoInfo.broadCaster.accountId);
                    hashMap.put("livestatus", "" + videoInfo.status);
                    TrackUtils.trackBtnWithExtras("EnterError", hashMap);
                    return;
                }
                return;
            }
            return;
        }
        // Stay tick every 10 seconds; the stay time is reported once per minute
        TrackUtils.commitTap("stay", "time=10");
        // The next tick is queued before any reporting, so the cycle continues even when this tick
        // sends no minute report.
        this.mHandler.sendEmptyMessageDelayed(0, 10000L);
        this.mLastStayTimeStamp = System.currentTimeMillis();
        int i2 = this.mStayCheckCount + 1;
        this.mStayCheckCount = i2;
        // On the sixth tick (6 × 10 s = 60 s) the counter resets. The minute report is sent only
        // for status 0 or 3 with a broadcaster, but the counter resets either way.
        if (i2 % 6 == 0) {
            this.mStayCheckCount = 0;
            VideoInfo videoInfo2 = TBLiveGlobals.getVideoInfo();
            if (videoInfo2 != null && videoInfo2.broadCaster != null && (videoInfo2.status == 0 || videoInfo2.status == 3)) {
                TrackUtils.trackBtnWithExtras("TaoLiveStayTime", "duration=" + 60);
                // Moving mLastReportTime here means trackLeave later adds only the seconds after
                // this report.
                this.mLastReportTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Shows error text in the frame. When a 16:9 cover URL exists, an empty center-cropped
     * ImageView is passed along with it; no image is loaded into that view here. Nothing happens
     * without both a frame and video info.
     */
    private void setVideoErrorInfo(String str, VideoInfo videoInfo) {
        final AliUrlImageView viewLoading;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93379")) {
            ipChange.ipc$dispatch("93379", new Object[]{this, str, videoInfo});
        } else if (this.mVideoFrame != null && videoInfo != null) {
            ImageView imageView = null;
            if (!TextUtils.isEmpty(videoInfo.coverImg169)) {
                imageView = new ImageView(this.mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            this.mVideoFrame.setVideoErrorInfo(str, imageView);
            // The loading view gets a remote animated image. If that load fails, the listener
            // swaps in the local error animation drawable.
            viewLoading = new AliUrlImageView(this.mContext);
            viewLoading.setSkipAutoSize(true);
            viewLoading.setImageUrl("https://gw.alicdn.com/imgextra/i4/O1CN01Kc64oQ1UxyVXhxmg2_!!6000000002585-54-tps-111-89.apng");
            viewLoading.setImageLoadListener(new IImageLoadListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1955566848);
                    ReportUtil.addClassCallTime(2092261452);
                }

                @Override // com.gardelix.adapter.uikit.IImageLoadListener
                public void onSuccess(Drawable drawable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93661")) {
                        ipChange.ipc$dispatch("93661", new Object[]{this, drawable});
                    }
                }

                @Override // com.gardelix.adapter.uikit.IImageLoadListener
                public void onFailed() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93656")) {
                        ipChange.ipc$dispatch("93656", new Object[]{this});
                        return;
                    }
                    viewLoading.setImageDrawable(TaoLiveController.this.mContext.getResources().getDrawable(R.drawable.taolive_icon_error_anim));
                }
            });
            this.mVideoFrame.setVideoErrorLoading(viewLoading);
        }
    }

    /**
     * Plays the URL given as the second argument, then applies any seekTo query parameter found in
     * that same URL.
     */
    private void playStreamUrlByBizcode(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93321")) {
            ipChange.ipc$dispatch("93321", new Object[]{this, str, str2});
            return;
        }
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame != null) {
            videoFrame.playStreamUrl(str2, TaoLiveConfig.checkIfUseArtp(), TaoLiveConfig.checkIfUseBfrtc(), TaoLiveConfig.checkIfUseRtcLive(), TBLiveGlobals.isTBTV());
            doSeekTo(str2);
        }
    }

    /**
     * Reads seekTo from the URL in seconds and seeks in milliseconds. For example, "12.7"
     * truncates to 12 and seeks to 12000, and "90" seeks to 90000. Values such as "-5" or "abc"
     * are ignored.
     */
    private void doSeekTo(String str) {
        float f;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92613")) {
            ipChange.ipc$dispatch("92613", new Object[]{this, str});
            return;
        }
        Uri parse = Uri.parse(str);
        String str2 = null;
        if (parse != null) {
            str2 = parse.getQueryParameter("seekTo");
        }
        // The decimal branch needs a non-null frame. With a null frame, a decimal value fails
        // isDigitsOnly below, so nothing is done.
        if (!TextUtils.isEmpty(str2) && str2.contains(".") && this.mVideoFrame != null) {
            f = Float.parseFloat(str2);
            this.mVideoFrame.seekTo(((int) f) * 1000);
        } else if (!TextUtils.isEmpty(str2) && TextUtils.isDigitsOnly(str2)) {
            VideoFrame videoFrame = this.mVideoFrame;
            if (videoFrame != null) {
                int parseInt = Integer.parseInt(str2);
                videoFrame.seekTo(parseInt * 1000);
            }
        }
    }

    /**
     * True when the URL has a non-empty seekTo parameter, for example "...?seekTo=30". Empty or
     * null URLs return false.
     */
    private boolean isTimeShiftForReplay(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93099")) {
            return ((Boolean) ipChange.ipc$dispatch("93099", new Object[]{this, str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            Uri parse = Uri.parse(str);
            return !TextUtils.isEmpty(parse != null ? parse.getQueryParameter("seekTo") : null);
        }
    }

    /**
     * Tells the Weex containers about low memory, and logs a failure tagged with the room id when
     * an app monitor is available.
     */
    public void onLowMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93249")) {
            ipChange.ipc$dispatch("93249", new Object[]{this});
            return;
        }
        TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.oom", null);
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "liveRoomMemoryWarning", this.mId, this.mId);
        }
    }

    /**
     * The trim level is sent to Weex as an event and, as a string, fills every argument of the
     * monitor failure record, for example "15" three times.
     */
    public void onTrimMemory(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93319")) {
            ipChange.ipc$dispatch("93319", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.trim", null);
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            String valueOf = String.valueOf(i);
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "liveRoomMemoryTrimMemory", valueOf, valueOf, valueOf);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93367")) {
            ipChange.ipc$dispatch("93367", new Object[]{this, onScrollListener});
            return;
        }
        this.mOnScrollListener = onScrollListener;
    }
}
