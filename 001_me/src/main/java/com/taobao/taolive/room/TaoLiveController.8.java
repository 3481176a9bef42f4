/*
 * Starts playback for a live room and builds the screen container around it. showLive sets the
 * shared video status, prepares the stream on the video frame through an H265 handler, then picks
 * a custom, half-screen or full-screen frame unless the UI is hidden. The setup methods build a
 * frame from the status of the global video info and inflate it into the shared status stub. The
 * show methods register that frame with the component manager, size the video frame, set
 * orientation and freeze vertical scrolling. Every method first offers its call to the
 * instant-runtime hook and returns at once if the hook takes it.
 */
package com.taobao.taolive.room;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.alilive.aliliveframework.frame.FrameFactory;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.FullScreenLiveFrame;
import com.taobao.taolive.room.ui.FullScreenReplayFrame;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.net.URLEncoder;
import java.util.Map;

import me.ele.R;

/**
 * 直播控制类
 *
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle,
        IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * When set and reporting support for a method's id, each method passes its receiver and
     * arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private Activity mContext;
    private VideoFrame mVideoFrame;        // 播放窗口
    private FrameManager mComponentManager;        // 容器控制
    private ViewGroup mRootView;    // 根节点
    private TppBaseParam mTppBaseParam;          // 进房参数
    private TBLiveH265Handler mH265Handler;
    /**
     * When true, showLive still starts the video but builds no container frame.
     */
    private boolean mHideUI;
    /**
     * Sends landscape videos down the full-screen path instead of the half-screen one.
     */
    private boolean mForceFullScreen;
    private TBLiveRecEngineV2 mRecEngineV2;
    /**
     * Holds the scroll layout's enabled state from before full or custom screen turned scrolling
     * off.
     */
    private boolean mCanScroll = true;
    private ScrollableLayout mScrollableLayout;
    private BaseFrame mBaseFrame;
    /**
     * Only whether this is empty matters here: a non-empty value is passed as true to
     * startSmoothSwitchTimer.
     */
    private String mDirectPlayUrl;
    /**
     * Receives message 0 ten seconds after showLive.
     */
    private WeakHandler mHandler;
    /**
     * Entry parameters that backToLive edits before rebuilding the room with initAll.
     */
    private Map<String, String> mInitParams;
    private long mLastReportTime;
    private String mTrackId;
    private TBLiveVideoEngine mVideoEngine;
    private TLiveRoomConfig tLiveRoomConfig;
    /**
     * Set to true after the half-screen toggle goes to full screen, and cleared when it comes
     * back.
     */
    private boolean mNeedBack = false;
    private boolean mShowHalfScreenLive = false;
    private PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    /**
     * When true, the status 0 path skips the short-delay settings, definition, token and
     * playStreamUrl, but still reports bizData.
     */
    private boolean mHasDirectPlay = false;
    /**
     * Passed to the video frame just before playStreamUrl; empty until assigned elsewhere.
     */
    private String mToken = "";

    /**
     * Order matters: the shared video status is set before the stream starts, and the container is
     * built after playback is set up. The video is unmuted last, so the switch to a new room ends
     * with audio on.
     */
    private void showLive(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93404")) {
            ipChange.ipc$dispatch("93404", new Object[]{this, videoInfo});
            return;
        }

        // The entry is tracked before any null checks, so it is recorded even when no video frame
        // exists.
        trackEnter("TaoLiveEnter", videoInfo);

        // Computed once and reused by both the status switch and the H265 handler branch, so the
        // two always agree.
        boolean timeShift = isTimeShift();
        if (timeShift) {
            VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
        } else {
            VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
        }

        // Message 0 is due 10 * 1000 = 10000 ms from now. The send time is kept in
        // mLastReportTime.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, 10 * 1000);
            mLastReportTime = System.currentTimeMillis();
        }
        // The error hint is attached before playback so it is ready if the stream fails.
        setVideoErrorInfo(mContext.getString(R.string.taolive_live_video_error_hint), videoInfo);

        //开始播放视频
        if (mVideoFrame != null) {
            if (TBLiveGlobals.isTBTV()) {
                mVideoFrame.updateSubBusinessType("TbLiveTV");
            }
            // Created lazily and kept, so later calls reuse the same handler and its switch timer.
            if (mH265Handler == null) {
                mH265Handler = new TBLiveH265Handler(mVideoFrame, mContext, false);
            }
            if (timeShift) {
                mH265Handler.setTimeShift(true);
                // Status 0 maps to mode 0; every other status maps to 1. For example, status 3
                // gives changeTimeShiftLive(1).
                mVideoFrame.changeTimeShiftLive(videoInfo.status == 0 ? 0 : 1);
            } else {
                // The returned index chooses both the play URL here and the video definition
                // below, so the two stay paired.
                int index = mH265Handler.startSmoothSwitchTimer(videoInfo, !TextUtils.isEmpty(mDirectPlayUrl));
                String url = mH265Handler.getPlayUrl2(videoInfo, index);
                mH265Handler.setTimeShift(false);
                if (videoInfo.status == 0) { // 播放直播
                    if (mVideoFrame != null) {
                        mVideoFrame.changeStatus(0);
                        // changeToShortDelayLive runs before playStreamUrl so the delay limits are
                        // already set when playback begins.
                        if (!mHasDirectPlay) {
                            // 部分频道配置直超时间
                            changeToShortDelayLive(videoInfo);
                            mVideoFrame.setVideoDefinition(mH265Handler.getVideoDefinition(videoInfo, index));
                            mPerfomenceTrackManager.setPlayerUrl(mTrackId);
                            mVideoFrame.setToken(mToken);
                            mVideoFrame.playStreamUrl(url, TaoLiveConfig.checkIfUseArtp(),
                                    TaoLiveConfig.checkIfUseBfrtc(), TaoLiveConfig.checkIfUseRtcLive(),
                                    TBLiveGlobals.isTBTV());
                        }
                        // The format is C-Common-uid-url-liveId-topic, with the URL URL-encoded
                        // and an empty URL giving an empty segment. If broadCaster is null or
                        // encoding fails, the exception is caught and the report is sent with null
                        // bizData.
                        String bizData = null;
                        try {
                            String uid = videoInfo.broadCaster.accountId;
                            bizData = String.format("C-Common-%s-%s-%s-%s", uid, TextUtils.isEmpty(url) ? "" : URLEncoder.encode(url, "UTF-8"), videoInfo.liveId, videoInfo.topic);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The report is skipped only when the adapter has no app monitor.
                        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "bizData", bizData);
                        }
                    }
                } else if (videoInfo.status == 3) {
                    // Status 3 only stores the stream URL without playing it and shows the video
                    // error view at once.
                    if (mVideoFrame != null) {
                        mVideoFrame.changeStatus(0);
                        changeToShortDelayLive(videoInfo);
                        mVideoFrame.setStreamUrl(url, TBLiveGlobals.isTBTV());
                        mVideoFrame.showVideoError(true, 0);
                    }
                }
            }
        }
        if (!mHideUI) {
            BaseFrame baseFrame = null;
            // A custom frame is tried first. If it yields null, for example for an unmatched
            // status, the landscape and force flags choose between half screen and full screen.
            if (TBLiveGlobals.isCustomRoom()) {
                baseFrame = setupCustomFrame(videoInfo.landScape);
            }
            if (baseFrame != null) {
                showCustomScreen(baseFrame, videoInfo.landScape);
            } else if (videoInfo.landScape && !mForceFullScreen) {
                // Only landscape videos that are not forced to full screen reach half screen;
                // portrait videos always go full screen.
                showHalfScreen(setupHalfScreenFrame());
            } else {
                showFullScreen(setupFullScreenFrame(videoInfo.landScape), videoInfo.landScape);
            }
        }
        // Reached on every path, including hidden UI and null frames.
        if (mVideoFrame != null) {
            mVideoFrame.setMute(false);
        }
    }

    /**
     * Settings under millionBaby win when its gameId parses to a value above zero; otherwise the
     * top-level playerSetting is used. An unparsable gameId throws from the outer check, and the
     * outer catch swallows it, so no delay is set.
     */
    private void changeToShortDelayLive(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92563")) {
            ipChange.ipc$dispatch("92563", new Object[]{this, videoInfo});
            return;
        }

        try {
            if (videoInfo != null && videoInfo.millionBaby != null && Integer.parseInt(videoInfo.millionBaby.gameId) > 0
                    && videoInfo.millionBaby.playerSetting != null && mVideoFrame != null) {
                try {
                    mVideoFrame.changeToShortDelayLive(Integer.parseInt(videoInfo.millionBaby.playerSetting.maxNormalPlay),
                            Integer.parseInt(videoInfo.millionBaby.playerSetting.minNormalPlay), Integer.parseInt(videoInfo.millionBaby.playerSetting.maxFastPlay));
                } catch (Exception e) {
                    // Any bad or missing setting number falls back to (0, 0, 0) instead of leaving
                    // the previous limits in place.
                    mVideoFrame.changeToShortDelayLive(0, 0, 0);
                }
            } else if (videoInfo != null && videoInfo.playerSetting != null && mVideoFrame != null) {
                try {
                    // Arguments go in the order maxNormalPlay, minNormalPlay, maxFastPlay; for
                    // example, strings "3", "1", "5" become (3, 1, 5).
                    mVideoFrame.changeToShortDelayLive(Integer.parseInt(videoInfo.playerSetting.maxNormalPlay),
                            Integer.parseInt(videoInfo.playerSetting.minNormalPlay), Integer.parseInt(videoInfo.playerSetting.maxFastPlay));
                } catch (Exception e) {
                    mVideoFrame.changeToShortDelayLive(0, 0, 0);
                }
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Tries the engine's own return to live first. Only if that returns false is the room torn
     * down and rebuilt.
     */
    private void backToLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92552")) {
            ipChange.ipc$dispatch("92552", new Object[]{this});
            return;
        }

        // The status is set to normal before either path, so a failed return still leaves time
        // shift off.
        VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
        if (!TBLiveVideoEngine.getInstance().backToLive()) {
            // Marks the rebuild as a return to live and drops entry parameters such as the bubble
            // item, item id, time-point URL and custom play controls. Without this, initAll would
            // reapply the original entry state.
            mInitParams.put("backToLive", "true");
            mInitParams.remove("bubbleGoodInfoJson");
            mInitParams.remove("sjsdItemId");
            mInitParams.remove("timePointPlayUrl");
            mInitParams.remove("customPlayCtrlParams");
            // Teardown order is video frame, components, then room info, all before initAll(true,
            // true) builds everything again.
            if (mVideoFrame != null) {
                mVideoFrame.reset();
            }
            if (mComponentManager != null) {
                mComponentManager.onDestroy();
            }
            if (mVideoEngine != null) {
                mVideoEngine.destroyRoomInfo();
            }
            initAll(true, true);
        }
    }

    /**
     * A null frame returns before any state changes, so an unknown status leaves the current
     * container, orientation and scrolling untouched.
     */
    private void showFullScreen(BaseFrame baseFrame, boolean landScape) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93400")) {
            ipChange.ipc$dispatch("93400", new Object[]{this, baseFrame, landScape});
            return;
        }

        if (baseFrame == null) {
            return;
        }
        mBaseFrame = baseFrame;
        // Written to global state so that other code reading sLandScape sees the orientation of
        // the frame now shown.
        TBLiveGlobals.sLandScape = landScape;
        mShowHalfScreenLive = false;
        mComponentManager.addComponent(baseFrame);

        if (mVideoFrame != null) {
            // On an unfolded foldable screen in portrait, the video is centred at a 9:16 width of
            // the screen height and the room background image fills the sides. For example, a
            // height of 2000 gives a width of 2000 * 9 / 16 = 1125.
            if (AndroidUtils.isUnfoldInFoldableScreen(mContext) && !landScape) {
                int videoWidth = AndroidUtils.getScreenHeight() * 9 / 16;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mVideoFrame.updateLayout(layoutParams);

                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    setBackgroundImage(videoInfo.backgroundImageURL);
                }
            } else {
                mVideoFrame.toFullscreen();
            }

            // Only full-screen frames get the video content view as their back view.
            if (baseFrame instanceof FullScreenFrame) {
                FullScreenFrame fullScreenFrame = (FullScreenFrame) baseFrame;
                fullScreenFrame.setBackView(mVideoFrame.getContentView());
            }
        }
        // Orientation is applied after layout so it matches the frame just added.
        setScreenOrientation(landScape);
        if (mScrollableLayout != null) {
            // The enabled state is saved before scrolling is turned off, so it can be restored
            // later.
            mCanScroll = mScrollableLayout.isEnableScroll();
            mScrollableLayout.enableScroll(false); // 全屏时需要禁止上下滑动
            mScrollableLayout.resetState();
        }
    }

    /**
     * Same steps as showFullScreen, except no back view is handed to the frame and scrolling is
     * locked with a customLive tag.
     */
    private void showCustomScreen(BaseFrame baseFrame, boolean landScape) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93396")) {
            ipChange.ipc$dispatch("93396", new Object[]{this, baseFrame, landScape});
            return;
        }

        if (baseFrame == null) {
            return;
        }
        mBaseFrame = baseFrame;
        TBLiveGlobals.sLandScape = landScape;
        mShowHalfScreenLive = false;
        mComponentManager.addComponent(baseFrame);

        if (mVideoFrame != null) {
            if (AndroidUtils.isUnfoldInFoldableScreen(mContext) && !landScape) {
                int videoWidth = AndroidUtils.getScreenHeight() * 9 / 16;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mVideoFrame.updateLayout(layoutParams);

                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    setBackgroundImage(videoInfo.backgroundImageURL);
                }
            } else {
                mVideoFrame.toFullscreen();
            }
        }
        setScreenOrientation(landScape);
        if (mScrollableLayout != null) {
            mCanScroll = mScrollableLayout.isEnableScroll();
            // The third argument is true when there is no recommendation engine or it reports
            // reaching the top.
            mScrollableLayout.enableScroll(false, "customLive", mRecEngineV2 == null || mRecEngineV2.reachTop()); // 全屏时需要禁止上下滑动
            mScrollableLayout.resetState();
        }
    }

    /**
     * 采用普通全屏
     */
    private BaseFrame setupFullScreenFrame(boolean landScape) {
        // Status 0 or 3 gives a live frame and hides the player controller; status 1 gives a
        // replay frame. Any other status, or missing video info, returns null, and showFullScreen
        // then does nothing.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93388")) {
            return (BaseFrame) ipChange.ipc$dispatch("93388", new Object[]{this, landScape});
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        FullScreenFrame frame = null;
        if (videoInfo != null) {
            // Both frames inflate the same live status stub from the root view, so only one
            // container can occupy it.
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                frame = new FullScreenLiveFrame(mContext, landScape, mTppBaseParam);
                frame.onCreateView((ViewStub) mRootView.findViewById(R.id.taolive_status_live_stub));
                PlayerController2 playerController = null;
                if (mVideoFrame != null) {
                    playerController = mVideoFrame.getPlayerController();
                }
                // Resets the controller to its default holder and hides it, so full screen shows
                // no toggle controls.
                if (playerController != null) {
                    playerController.setDefaultControllerHolder();
                    playerController.hideController();
                }
            } else if (videoInfo.status == 1) {
                frame = new FullScreenReplayFrame(mContext, landScape);
                frame.onCreateView((ViewStub) mRootView.findViewById(R.id.taolive_status_live_stub));
            }
        }
        return frame;
    }

    /**
     * 定制直播间容器
     */
    private BaseFrame setupCustomFrame(boolean landScape) {
        // Frames come from FrameFactory by type name for status 0 or 3, 1 and 4. The factory may
        // return null, which sends showLive to the half or full screen paths.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93384")) {
            return (BaseFrame) ipChange.ipc$dispatch("93384", new Object[]{this, landScape});
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        BaseFrame baseFrame = null;
        if (videoInfo != null) {
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                baseFrame = FrameFactory.newInstance("tl-custom-all-native", mContext, landScape);
                if (baseFrame != null) {
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.taolive_status_live_stub));
                    PlayerController2 playerController = null;
                    if (mVideoFrame != null) {
                        playerController = mVideoFrame.getPlayerController();
                    }
                    if (playerController != null) {
                        playerController.setDefaultControllerHolder();
                        playerController.hideController();
                    }
                }
            } else if (videoInfo.status == 1) {
                baseFrame = FrameFactory.newInstance("tl-custom-replay-native", mContext, landScape);
                if (baseFrame != null) {
                    baseFrame.onCreateView((ViewStub) mRootView.findViewById(R.id.taolive_status_live_stub));
                }
            } else if (videoInfo.status == 4) {
                // The status 4 frame is returned without onCreateView on the stub, unlike the
                // other two.
                baseFrame = FrameFactory.newInstance("tl-custom-prelive-native", mContext, landScape);
            }
        }
        return baseFrame;
    }

    /**
     * 半屏容器
     */
    private BaseFrame setupHalfScreenFrame() {
        // Installs the controller's screen toggle before building the frame. For status 1 a frame
        // is built only when showNewBrandLive is on; otherwise null is returned and showHalfScreen
        // receives it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93390")) {
            return (BaseFrame) ipChange.ipc$dispatch("93390", new Object[]{this});
        }

        PlayerController2 playerController = null;
        if (mVideoFrame != null) {
            playerController = mVideoFrame.getPlayerController();
        }
        if (playerController != null) {
            // Both callbacks fully rebuild the container: they destroy components, recreate the
            // container view, then call showFullScreen or showHalfScreen again. Each returns true.
            playerController.setToggleScreenListener(new PlayerController2.ToggleScreenListener() {
                @Override
                public boolean toFullScreen() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "94291")) {
                        return (boolean) ipChange.ipc$dispatch("94291", new Object[]{this});
                    }

                    // The global landscape flag is set before the rebuild so the new components
                    // read the new orientation.
                    TBLiveGlobals.sLandScape = true;
                    if (mComponentManager != null) {
                        mComponentManager.onDestroy();
                    }
                    // The container view must be recreated after onDestroy, because the components
                    // added before are gone.
                    initContainerView();
                    TrackUtils.trackBtnWithExtras("CrossScreen");
                    showFullScreen(setupFullScreenFrame(true), true);
                    // Set after showFullScreen, so the flag marks a full screen reached from the
                    // half-screen toggle.
                    mNeedBack = true;
                    return true;
                }

                @Override
                public boolean toNormalScreen() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "94292")) {
                        return (boolean) ipChange.ipc$dispatch("94292", new Object[]{this});
                    }

                    // Calling setupHalfScreenFrame again installs a fresh toggle listener on the
                    // controller.
                    TBLiveGlobals.sLandScape = false;
                    if (mComponentManager != null) {
                        mComponentManager.onDestroy();
                    }
                    initContainerView();
                    TrackUtils.trackBtnWithExtras("CrossScreen");
                    showHalfScreen(setupHalfScreenFrame());
                    // Cleared because the user is back in the half-screen layout.
                    mNeedBack = false;
                    return true;
                }
            });
        }
        FullScreenFrame frame = null;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                // Always built as portrait (false), whatever the video's orientation.
                frame = new FullScreenLiveFrame(mContext, false, mTppBaseParam);
                frame.onCreateView((ViewStub) mRootView.findViewById(R.id.taolive_status_live_stub));
                if (playerController != null) {
                    playerController.setDefaultControllerHolder();
                    // The controller shows mode 3 unless the room config hides the full-screen
                    // button. With no config, the button is shown.
                    if (tLiveRoomConfig == null || !tLiveRoomConfig.hideFullScreenBtn) {
                        playerController.showController(3);
                    }
                }
            } else if (videoInfo.status == 1) {
                if (TaoLiveConfig.showNewBrandLive()) {
                    frame = new FullScreenReplayFrame(mContext, false);
                    frame.onCreateView((ViewStub) mRootView.findViewById(R.id.taolive_status_live_stub));
                }
            }
        }
        // This runs after the frame is built and can hide a controller that was just shown above.
        if (TaoLiveConfig.disableChangeLandscapeBtn() && playerController != null) {
            playerController.hideController();
        }
        return frame;
    }

    /**
     * Returns a 9:16 height from the smaller screen dimension, truncated to an int. For example, a
     * width of 1080 gives 1080 * 9 / 16 = 9720 / 16 = 607.
     */
    private int getHalfScreenVideoHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92639")) {
            return (int) ipChange.ipc$dispatch("92639", new Object[]{this});
        }

        int width = AndroidUtils.getScreenMinWidth();
        int height = width * 9 / 16;
        return height;
    }

}
