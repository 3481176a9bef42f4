/*
 * Runs one live-room screen. It reads the entry URL or intent into fields and the mInitParams map,
 * prepares the VideoFrame and the recommendation engine, and then lets the engine's status
 * callbacks (onStatusChange) pick a live, replay, pre-live or missing-room layout through
 * showByStatus. Player info callbacks, room messages from onMessageReceived and the WeakHandler
 * feed timed work back in: ten-second stay ticks, an enter-error watchdog, cover-image polling,
 * delayed room switches and delayed drawing. Much of the state lives in the static TBLiveGlobals,
 * so every constructor resets those globals before a room config is applied, and onDestroy clears
 * them again. A synchronous local broadcast carrying a per-instance sequence id makes an older
 * controller destroy itself when a newer one is built, and the shared player objects are destroyed
 * only by the instance recorded in the static mCurInstance.
 */
package com.taobao.taolive.room;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.taolive.room.business.common.GoodItem;
import com.taobao.taolive.room.business.stagegroup.StageGroupDataManager;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.ui.view.BlurImageView;
import com.taobao.taolive.room.ui.view.CircularProgressBar;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TBLiveSDKInitializer;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;
import java.util.HashMap;
import java.util.Map;
import me.ele.base.log.BaseLogger;
import android.content.res.Configuration;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSON;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.dx.DXManager;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.service.TBLiveVideoStatusWatcher;
import com.taobao.taolive.room.service.UserActionManager;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.model.LiveEmbedType;
import com.taobao.taolive.sdk.model.message.LiveCommonTipsMsg;
import me.ele.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.sdk.stability.XJSON;
import android.view.LayoutInflater;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.utils.UriUtils;
import com.taobao.taolive.sdk.stability.StabilityManager;
import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import com.taobao.taolive.room.ui.SupportDisplayCutout;
import com.taobao.taolive.room.utils.BlurUtils;
import com.taobao.taolive.room.player.StreamPcmPlayer;
import com.taobao.taolive.sdk.TBMiniLiveGlobals;
import android.widget.FrameLayout;
import com.taobao.alilive.aliliveframework.frame.IComponent;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.atmosphere.AtmosphereManager;
import com.taobao.taolive.room.utils.NavUtils;
import android.view.Gravity;
import com.taobao.alilive.aliliveframework.frame.FrameFactory;
import com.taobao.taolive.room.ui.FullScreenLiveFrame;
import com.taobao.taolive.room.ui.FullScreenReplayFrame;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import java.net.URLEncoder;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.ui.media.playercontrol.IPlayForwardListener;
import com.taobao.taolive.sdk.ui.media.playercontrol.IPlayRateChangedListener;
import android.graphics.drawable.Drawable;
import com.taobao.taolive.room.mediaplatform.PlatformUtils;
import com.taobao.taolive.room.ui.view.TopMoreBtnPopupWindow;
import com.taobao.taolive.room.utils.ClickUtil;
import com.taobao.taolive.sdk.model.common.FandomPreLiveInfo;
import com.taobao.taolive.sdk.utils.NetUtils;
import com.taobao.taolive.sdk.utils.ABTestUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Message;
import android.view.View.OnClickListener;
import com.taobao.taolive.room.utils.CommonUtils;
import com.taobao.taolive.sdk.model.message.TBLiveSwitchMsg;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.gardelix.adapter.uikit.IImageLoadListener;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import android.os.Bundle;

/**
 * One object serves as click listener, event-center observer, UI lifecycle target, video status
 * listener, handler target and room message listener, so the host forwards its Activity lifecycle
 * calls here and the engines call back into the same fields. Most methods touch views directly and
 * so belong on the main thread; onError is the one shown callback that hops there explicitly,
 * through runOnUiThread.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle,
        IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * Lets an embedding host receive the page-tracking property map instead of having the page
     * committed directly; showError and showByStatus call it only when the room config sets
     * needUpdateUTParams and a callback is registered.
     */
    public interface UTDelegateCallback {

        void onGetProperties(Map properties);
    }

    public interface OnScrollListener {

        void onScrollDown(Map<String, String> info);

        void onScrollUp(Map<String, String> info);

    }

    /**
     * When set, replaces finishing the activity in the exit paths: missing room, CDN degrade,
     * traffic limit, redirect, error-view redirect and finishLiveRoom. Without it those paths fall
     * back to finishContext, which finishes only a standalone room.
     */
    public interface OnRoomFinishListener {
        void onFinish();
    }
    private final static String TAG = TaoLiveController.class.getSimpleName();
    /**
     * Handler message ids. handleMessage switches on the same numbers, and several send calls pass
     * literals (0, 1, 4, 5, 11), so a renumbering has to be matched at every send site as well.
     */
    private static final int MSG_STAY_TIME = 0;
    private static final int MSG_ENTER_ERROR = 1;
    private static final int MSG_SET_VIDEO_COVER_DELAY = 5;
    private static final int MSG_TAOLIVE_DELAY = 4;
    private static final int MSG_HOLDER_PM = 3;
    private static final int MSG_TAOLIVE_ROOM_DRAW_DELAY=11;
    /**
     * Ten seconds, the same period that stay-tick message 0 uses when it reschedules itself in
     * handleMessage and when showLive starts it.
     */
    public static final long STAY_CHECK_INTERVAL = 10 * 1000L;
    /**
     * initParams(Intent) compares the URI path against the same literal; for that path the live
     * source is read from bizFrom instead of livesource.
     */
    private static final String UNITE_CONTENT_PATH = "/app/mtb/content/pages/live";


    /**
     * Delivers all timed messages handled in handleMessage; onDestroy removes every pending
     * callback and message so no tick, watchdog or delayed draw runs against a torn-down
     * controller.
     */
    private WeakHandler mHandler;

    private long mStartWatchTime;

    /**
     * Time of the last stay report; getTimeStep measures whole seconds since it, and every report
     * path (commitEnter, commitExit, onStop, stay tick) resets it.
     */
    private long mLastStayTimeStamp;
    /**
     * Counts ten-second stay ticks; when it reaches a multiple of six (one minute) handleMessage
     * reports a 60-second TaoLiveStayTime for a live room and resets the count to zero.
     */
    private int mStayCheckCount;

    private String mShareItemId;
    private String mSjsdItemId;
    private String mTimeMovingItemId;
    private String mForceFandom;
    private String mAutoShare;
    private String mDirectPlayUrl;
    private String mLiveoprtId;
    private String mTimeShiftUrl;
    private String mCoverImage;
    private String mIgnorePv;
    private String mSharerId;
    private String mTrackId;
    private String mTrackPos;
    private String mTrackRn;
    private String mScm;
    private String mTrackInfo;
    private String mAliTrackId;
    private String mSceneContext;
    /**
     * This instance's hashCode, sent in the init broadcast by sendLiveBroadCast; mReceiver
     * compares incoming ids with it so a controller ignores its own announcement.
     */
    private int mSeqId;
    private boolean mIsMoreLive;
    /**
     * Set true after a half-screen landscape room switches to full screen and false when it
     * returns to half screen; initParams(boolean) resets it for each entry.
     */
    private boolean mNeedBack = false;
    /**
     * True while the half-screen layout is shown; switchToLandscape requires it and
     * switchToPortrait requires it to be false.
     */
    private boolean mShowHalfScreenLive = false;
    private boolean mBuffering = false;
    private long mBufferingStartTime;

    /**
     * Set by the first rendered frame (info 3) and reset per entry in initParams(boolean); it
     * makes first-render tracking run once, gates buffering reports and silences the enter-error
     * watchdog.
     */
    private boolean mFirstFrameRendered = false;
    private String mId;
    private String mUserId;
    private String mLiveSource;
    /**
     * When true, the next showByStatus stores the entry live id and anchor account into the
     * recommendation base parameters and clears the flag, so only the first room of the session is
     * recorded as the entry.
     */
    private boolean mEnterRequest;
    /**
     * Zero unless a card-click time is known; first-render tracking adds a total duration measured
     * from it only when it is positive, and initParams(boolean) resets it to zero.
     */
    private long mClickCardTime;
    private long mPlayStartTime;
    private long mLastReportTime;
    /**
     * Item id of a pending add-cart; processAddCartAction posts the addcart event only when it is
     * nonzero.
     */
    private long mAddCartingItemId = 0;

    private Activity mContext;

    private TBLiveEventCenter mTBLiveEventCenter;
    private ScrollableLayout mScrollableLayout;
    private BlurImageView mScrollableHeadView;
    private BlurImageView mScrollableFooterView;
    private boolean mIsGoodsListShowing = false;
    private ViewGroup mRootView;
    private AliUrlImageView mBackgroundImage;
    private ImageView mFandomBlurBgImage;
    private CircularProgressBar mCircularProgressBar;
    private ViewStub mErrorStub;
    private View mErrorView;
    private View btnClose;


    private JSONObject mExtJson;
    private String mItemId;
    private String mSpmUrl;
    private GoodItem mGoodItem;
    private boolean mLandscapeVideo;
    private JSONObject mMediaInfo;
    private String mTransParams;
    private boolean mHasSwitch;
    private boolean mHideUI;
    private boolean mForceFullScreen;
    private boolean mActivityResume;
    /**
     * Last orientation handled by onConfigurationChanged; events and cutout re-layout fire only
     * when a new configuration differs from it.
     */
    private int mScreenOrientation;
    /**
     * mIsDisplayCutout and mCutoutHeight are filled by the one-shot layout listener in
     * checkDisplayCutout; adaptDisplayCutout does nothing while mIsDisplayCutout is false.
     */
    private boolean mIsDisplayCutout = false;
    private int mCutoutHeight = 0;
    /**
     * Root window insets captured on the first layout pass; once non-null, the layout listener
     * returns immediately, so insets are read only once.
     */
    private WindowInsets mInsets = null;
    private Map<String, String> mInitParams;

    /**
     * hideCloseBtn and addTop come from the room config or the hideClose/addTop URL parameters;
     * addTop is extra top space that checkDisplayCutout uses as the cutout height when no larger
     * real cutout is measured.
     */
    private boolean hideCloseBtn = false;
    private int addTop = 0;

    private PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();

    /**
     * Owns the player view; created once in initVideo and reused across up/down switches,
     * destroyed and set to null in onDestroy, so most callers check it for null first.
     */
    private VideoFrame mVideoFrame;
    private TBLiveSDKInitializer mSDKInitializer;

    /**
     * Set when initialisation fails with the anti-attack error code; the next onResume shows the
     * traffic-limit toast once and clears the flag.
     */
    private boolean is419Error = false;
    /**
     * Set once checkDirectPlay has started a direct URL; showLive then skips starting the stream a
     * second time, and showByStatus skips enableRenderType.
     */
    private boolean mHasDirectPlay = false;

    private View mSwitchTVProgramNewView;
    private View mSwitchTVProgramNormalView;
    private TextView mSwitchTVProgramTitle;
    // 正在切换直播间加载view
    private View mSwitchTVProgramTransitionView;
    /**
     * Views of the close-button area built by updateCloseBtn; mLORCloseView starts hidden.
     */
    private View mNormalCloseView;
    private View mSwitchTVProgramNo;
    private View mSwitchTVProgramYes;
    private View mLORCloseView;
    /**
     * Blocks a second room switch while one is pending; switchTaoLiveRoom sets it and showByStatus
     * clears it after a live room (status 0 or 3) is shown.
     */
    private boolean mInSwitchTaoLiveRoom;

    /**
     * Both default to "1"; mSwitchRtRcmd is read when the recommendation engine is first built,
     * where "1" passes true as its first constructor argument.
     */
    private String mRcmd = "1";
    private String mSwitchRtRcmd = "1";
    private String mRecommendSource = null;
    private TBLiveH265Handler mH265Handler;
    /**
     * Parameters handed to the recommendation engine; initRecEngine fills them and
     * initTppBaseParam copies a subset into mTppBaseParam.
     */
    private HashMap<String, String> mRecEngineParams;
    /**
     * Frame most recently given to a show*Screen method; getUbeeContainer reads it in portrait.
     */
    private BaseFrame mBaseFrame;

    /**
     * Holds the frames added by showHalfScreen, showFullScreen and showCustomScreen; a layout
     * change calls its onDestroy and initContainerView before the new frame is added, and
     * lifecycle calls are forwarded to it.
     */
    private FrameManager mComponentManager;
    private View customErrorView;
    private ISmallWindowStrategy smallWindowClickListener;
    private View.OnClickListener smallWindowViewClickListener;
    private View.OnClickListener onCloseClickListener;
    private View.OnClickListener onMoreClickListener;
    private OnRoomFinishListener onRoomFinishListener;
    private ValueAnimator valueAnimator;
    private UTDelegateCallback mUTDelegateCallback;
    /**
     * Attached to the shared player through the VideoViewManager and unregistered in onDestroy and
     * internalDestroy. Every info and error callback returns false.
     */
    private VideoStatusImpl mVideoStatusImpl = new VideoStatusImpl() {
        @Override
        public boolean onInfo(IMediaPlayer mp, long what, long extra, Object obj) {
            switch ((int) what) {
                case 3: // first video frame rendered
                    // The flag makes first-frame work run once per room even if info 3 repeats.
                    // Example: play started 800 ms ago and the card was clicked 1,500 ms ago gives
                    // duration=800 and totalduration=1500; without a click time only duration is
                    // reported.
                    if (!mFirstFrameRendered) {
                        mFirstFrameRendered = true;
                        BaseLogger.d(TAG, "firstframe");
                        mPerfomenceTrackManager.playerFirstFrameFinish(mTrackId, extra);
                        if (mPlayStartTime > 0) {
                            if (mClickCardTime > 0) {
                                TrackUtils.trackBtnWithExtras("FirstRender",
                                        "duration=" + (System.currentTimeMillis() - mPlayStartTime),
                                        "totalduration=" + (System.currentTimeMillis() - mClickCardTime));
                                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG,
                                        "onClick----->firstFrame duration = " + (System.currentTimeMillis() - mClickCardTime));
                            } else {
                                TrackUtils.trackBtnWithExtras("FirstRender",
                                        "duration=" + (System.currentTimeMillis() - mPlayStartTime));
                            }
                        }
                        // A positive mScrollFirstTime marks an entry by vertical swipe; only then
                        // is the time from the swipe to first render reported, and the play time
                        // goes to the up/down play tracker.
                        if (mScrollFirstTime > 0) {
                            TrackUtils.trackBtnWithExtras("UpDownFirstRender",
                                    "duration=" + (System.currentTimeMillis() - mScrollFirstTime));
                            TrackUtils.trackUpDownPlay(System.currentTimeMillis() - mPlayStartTime);
                            BaseLogger.d(TAG, "not preload:" + (System.currentTimeMillis() - mPlayStartTime));
                        }
                        // updateApmData marks the root view valid only once both this flag and
                        // mInteractiveLoadFinished are true, so either side may finish first.
                        mFirstFrameCome = true;
                        updateApmData();
                    }
                    break;
                case 701: // buffering started
                    // Only the start time is recorded here; the matching 702 computes the stall
                    // length.
                    mBufferingStartTime = System.currentTimeMillis();
                    mBuffering = true;
                    break;
                case 702: // buffering ended
                    // Stalls before the first frame, or a 702 without a 701, are not reported.
                    // Example: buffering starts at 10,000 ms and ends at 12,300 ms, giving
                    // duration=2300.
                    if (mBuffering && mFirstFrameRendered) {
                        long duration = System.currentTimeMillis() - mBufferingStartTime;
                        Map<String, String> args = new HashMap<>();
                        args.put("duration", "" + duration);
                        TrackUtils.trackBtnWithExtras("TaoLiveBuffering", args);
                        mBuffering = false;
                    }
                    break;
                case 714: // downloaded video traffic
                    // The extra argument carries the downloaded amount, committed to the flow
                    // center under download_video when one is registered.
                    if (GardeLixAdapters.getFlowCenter() != null) {
                        GardeLixAdapters.getFlowCenter().commitFlow(
                                TLiveAdapter.getInstance().getApplicationAdapter().getApplication(),
                                "download_video", null, 0L, extra);
                    }
                    break;
                case 715: // user-defined SEI data
                    // SEI strings reach the event center only when the config switch is on and the
                    // payload is a non-empty string; a null payload is skipped.
                    if (TaoLiveConfig.enableLinkLiveSEIDetect()) {
                        String seiData = null;
                        if (obj != null) {
                            seiData = (String) obj;
                        }
                        if (!TextUtils.isEmpty(seiData)) {
                            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG,
                                        "MEDIA_INFO_SEI_USERDEFINED_STRUCT seiData = " + seiData);
                            }
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.get_sei_info", seiData);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        // During time-shift playback an error falls back to live: it is tracked with status "1",
        // backToLive is posted and a toast is shown through runOnUiThread, which puts the view
        // work on the main thread whatever thread delivers the error.
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                trackTimeShiftShow("1");
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.backToLive");
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,
                                "\u8bb2\u89e3\u64ad\u653e\u51fa\u9519\uff0c\u8fd4\u56de\u76f4\u64ad\u4e2d\uff01",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // An error also counts as "first frame came" for APM, so a failed player does not
            // block the root view from being marked once the interactive layer finishes.
            mFirstFrameCome = true;
            updateApmData();
            return false;
        }

        // Reaching the end of a time-shift segment posts backToLive so the room returns to live;
        // in normal status completion only runs the superclass handling.
        @Override
        public void onCompletion(IMediaPlayer mp) {
            super.onCompletion(mp);
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.backToLive");
            }
        }

        @Override
        public void onVideoClick(int x, int y, int width, int height, int type, String info) {
            // clicks on the video are not handled here
        }
    };
    /**
     * Reacts to the init broadcast that every new controller sends from its constructor before
     * initialising.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.taobao.live.room.init")) {
                int seqId = intent.getIntExtra("seqId", -1);
                // Destroys this controller when another controller announces a different seqId
                // while the static mCurInstance is set; -1 means the intent carried no id and is
                // ignored.
                if (mCurInstance != null && seqId != -1 && seqId != mSeqId) {
                    onDestroy();
                }
            }
        }
    };
    /**
     * Static and shared by all controllers; holds the toString of the controller treated as
     * current. onStop and onDestroy compare it with this.toString() before stopping the video or
     * destroying the shared player objects.
     */
    private static String mCurInstance;
    private boolean mDisableUpdownByLiveApi;

    private long mStartPlayTimeStamps;
    private TBLiveVideoEngine mVideoEngine;
    private VideoViewManager mVideoViewManager;
    /**
     * Set after the first successful blur, so showFandomBlurBgImage only re-shows the image on
     * later calls instead of blurring again.
     */
    private boolean mFandomBlurLoaded = false; //粉丝店高斯模糊数据是否加载
    private TBLiveRecEngineV2 mRecEngineV2;
    private StageGroupDataManager mStageGroupDataManager;
    private TLiveRoomConfig tLiveRoomConfig;
    /**
     * Read by initClearScreen, which posts its negation as the requested clear-screen state.
     */
    private boolean isClearScreen = false;//设置清屏模式
    /**
     * 预加载下一条视频的数据
     */
    private final Runnable warmUpVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // Asks the footer preview to preload the next recommended room's video; warmUpVideo
            // posts it on the scroll layout and onDestroy removes it.
            if (mScrollableFooterView != null && mRecEngineV2 != null) {
                mScrollableFooterView.preloadVideoUrl(mRecEngineV2.getNextDataAndShow());
            }
        }
    };
    /**
     * Makes onDestroy run once; internalDestroy also sets it.
     */
    private boolean isDestroyed = false;
    /**
     * Scroll state saved by showFullScreen and showCustomScreen before they disable scrolling, and
     * passed back by showHalfScreen when it re-enables scrolling.
     */
    private boolean mCanScroll = true;
    private boolean mFirstFrameCome = false;
    private boolean mInteractiveLoadFinished = false;
    private boolean shouldShowCloseBtn = true;
    /**
     * mFirstTime comes from the intent's firstTime extra; a positive mScrollFirstTime marks a
     * swipe entry. initVideo prefers the scroll time as the player's start time.
     */
    private long mFirstTime = 0;
    private long mScrollFirstTime = 0;
    /**
     * Player token from the playerToken URL parameter; passed to the VideoFrame before playback
     * and to performance tracking.
     */
    private String mToken = "";
    private OnScrollListener mOnScrollListener;
    /**
     * Base parameters for recommendation requests made by the live frames; filled by
     * initTppBaseParam and extended with entry ids in showByStatus.
     */
    private TppBaseParam mTppBaseParam;
    /**
     * Every constructor runs in the same order: a synchronous announcement that makes any older
     * controller run onDestroy (which also clears globals), then resetGlobalField, then
     * initialisation, so the old teardown cannot wipe the new room's settings.
     */
    public TaoLiveController(Activity context, String id, String userId, String source, String recommendSource, Map<String, String> params) {
        sendLiveBroadCast(context);
        resetGlobalField();
        init(context, id, userId, source, recommendSource, params);
    }

    public TaoLiveController(Activity context, String id, String userId, String source, Map<String, String> params) {
        BaseLogger.d("jdoe","jdoe TaoLiveController liveId"+id);
        sendLiveBroadCast(context);
        resetGlobalField();
        init(context, id, userId, source, null, params);
    }

    /**
     * The URL constructors apply the room config after the global reset so the config's values
     * survive; with an empty URL nothing is parsed and init is not called. This variant uses the
     * given source instead of the parsed live source.
     */
    public TaoLiveController(Activity context, String intentUrl, TLiveRoomConfig tLiveRoomConfig, String source) {
        sendLiveBroadCast(context);
        resetGlobalField();
        setTLiveRoomConfig(tLiveRoomConfig);
        if (!TextUtils.isEmpty(intentUrl)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(intentUrl));
            initParams(intent);
            init(context, mId, mUserId, source, mRecommendSource, mInitParams);
        }
    }

    public TaoLiveController(Activity context, String intentUrl, TLiveRoomConfig tLiveRoomConfig) {
        sendLiveBroadCast(context);
        resetGlobalField();
        setTLiveRoomConfig(tLiveRoomConfig);
        if (!TextUtils.isEmpty(intentUrl)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(intentUrl));
            initParams(intent);
            init(context, mId, mUserId, mLiveSource, mRecommendSource, mInitParams);
        }
    }

    /**
     * Parses the intent's data URI and extras into fields and mInitParams, then initialises with
     * the parsed id, user id, live source and recommend source.
     */
    public TaoLiveController(Activity context, Intent intent) {
        sendLiveBroadCast(context);
        resetGlobalField();
        initParams(intent);
        init(context, mId, mUserId, mLiveSource, mRecommendSource, mInitParams);
    }

    /**
     * Reports time-shift viewing only while the player is in time-shift status; timelength is
     * milliseconds since play start and is omitted when play never started. Status "1" is sent on
     * a player error and "0" from onDestroy.
     */
    private void trackTimeShiftShow(String status) {
        if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            HashMap<String, String> args = new HashMap<>();
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null) {
                if (videoInfo.broadCaster != null) {
                    args.put("account_id", videoInfo.broadCaster.accountId);
                }
                args.put("feed_id", videoInfo.liveId);
            }
            if (mPlayStartTime > 0) {
                args.put("timelength", Long.toString((System.currentTimeMillis() - mPlayStartTime)));
            }
            args.put("status", status);
            TrackUtils.trackShow("Show-TimeShiftLength", args);
        }
    }

    /**
     * Restores the shared TBLiveGlobals flags that setTLiveRoomConfig and URL parameters change,
     * so one room's settings do not carry into the next; called from every constructor and from
     * onDestroy.
     */
    private void resetGlobalField() {
        TBLiveGlobals.sAddCart4ShopEmbedView = false;
        TBLiveGlobals.disableHorizontalScroll = false;
        TBLiveGlobals.disableVerticalScroll = false;
        TBLiveGlobals.hideRecToHomeBtn = false;
        TBLiveGlobals.bizSource = null;
        TBLiveGlobals.hideTLiveBrand = false;
        TBLiveGlobals.customRecJump = false;
        TBLiveGlobals.drawDelayedTime = 0;
        TBLiveGlobals.enableLiveRoomZoom = true;
        TBLiveGlobals.enableLinkLive = true;
        TBLiveGlobals.isNeedUpdateUTPage = true;
        TBLiveGlobals.enableClearScreen = true;
        TBLiveGlobals.disableMessageCard = false;
        TBLiveGlobals.hideLiveShareBtn = false;
        TBLiveGlobals.resetGameScore();
        TBLiveGlobals.sBackwardSwitch = false;
        TBLiveGlobals.sBackwardUrl = null;
        TBLiveGlobals.sBackwardUrlNow = null;
        TBLiveGlobals.sBackwardUrlImg = null;
        TBLiveGlobals.isNeedPlayShopLive = true;
        TBLiveGlobals.mFandomDefTab = null;
    }


    /**
     * Shows the mobile network hint at most once per configured interval (in minutes).
     */
    private void showMobileNetHint(Context context) {
        // The stored timestamp persists across rooms. The interval is in minutes: the default "60"
        // gives 60 × 60 × 1000 = 3,600,000 ms, so the toast (duration 1, the long length) appears
        // at most once an hour and the new time is stored only when it is shown.
        long lastShownTime = TaoLiveRoomSharedPreferencesHelper.getLong("showMobileNetHintTime");
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastShownTime >= StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig()
                .getString("tblive", "showMobileNetToastIntervalTime", "60")) * 60 * 1000) {
            Toast.makeText(context, context.getString(R.string.taolive_mobile_network_hint), 1).show();
            TaoLiveRoomSharedPreferencesHelper.setLong("showMobileNetHintTime", currentTimeMillis);
        }
    }

    private void unregisterReceiver() {
        // Uses the application-context LocalBroadcastManager, matching the instance
        // sendLiveBroadCast sends on.
        LocalBroadcastManager.getInstance(TLiveAdapter.getInstance().getApplicationAdapter().getApplication())
                .unregisterReceiver(mReceiver);
    }

    public ViewGroup getView() {
        return this.mRootView;
    }

    public String getId() {
        return this.mId;
    }

    private Intent getIntent() {
        return this.mContext.getIntent();
    }

    public void processGoToBulkDetailAction() {
        // Only when the trade-message switch is on and the room has an anchor: sends a studio
        // message with the viewer's masked nick and id. The identity comes from the cached mess
        // info when present, otherwise from the video info.
        if (TaoLiveConfig.sendTradeMessage()) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                LiveCommonTipsMsg msg = new LiveCommonTipsMsg();
                msg.userNick = StringUtil.hideNick(GardeLixAdapters.getLoginAdapter().getNick());
                msg.userId = GardeLixAdapters.getLoginAdapter().getUserId();
                LiveDetailMessinfoResponseData messInfoData = LiveDetailMessInfo.sMessInfoData;
                if (messInfoData != null && messInfoData.visitorIdentity != null) {
                    msg.identify = messInfoData.visitorIdentity;
                } else {
                    msg.identify = videoInfo.visitorIdentity;
                }
                msg.text = this.mContext.getString(R.string.taolive_bulk_hint);
                msg.bgColor = "#ff2851";
                InteractBusiness.sendStudioMessage(videoInfo.liveId, videoInfo.broadCaster.accountId, videoInfo.topic, 10055, JSON.toJSONString(msg), null, null);
            }
        }
    }

    public void processAddCartAction(boolean success) {
        // A failed SKU query shows a short toast; a success posts the addcart event with the
        // pending item id, and nothing happens when none is pending.
        if (!success) {
            Toast.makeText(this.mContext, this.mContext.getString(R.string.taolive_sku_query_data_failed), 0).show();
        } else if (this.mAddCartingItemId != 0) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addcart", Long.valueOf(this.mAddCartingItemId));
        }
    }

    private void autoShare() {
        // One-shot: the flag is cleared after the share panel opens, so later showByStatus calls
        // do not share again.
        if ("true".equals(this.mAutoShare)) {
            ActionUtils.showShare(this.mContext, false);
            this.mAutoShare = "";
        }
    }

    private void updateBackward(Uri uri) {
        // With backwardSwitch on, the back target image is the anchor avatar, falling back to the
        // fandom anchor. The URLs shift by one step: first call with A gives back URL = origin and
        // now = A; a second call with B gives back URL = A and now = B. Switch off clears all
        // three.
        if (uri != null) {
            TBLiveGlobals.sBackwardSwitch = StringUtil.parseBoolean(uri.getQueryParameter("backwardSwitch"));
            if (TBLiveGlobals.sBackwardSwitch) {
                if (!(TBLiveGlobals.getVideoInfo() == null || TBLiveGlobals.getVideoInfo().broadCaster == null)) {
                    TBLiveGlobals.sBackwardUrlImg = TBLiveGlobals.getVideoInfo().broadCaster.headImg;
                } else if (TBLiveGlobals.getFandomInfo() == null || TBLiveGlobals.getFandomInfo().broadCaster == null) {
                    TBLiveGlobals.sBackwardUrlImg = null;
                } else {
                    TBLiveGlobals.sBackwardUrlImg = TBLiveGlobals.getFandomInfo().broadCaster.headImg;
                }
                TBLiveGlobals.sBackwardUrl = TextUtils.isEmpty(TBLiveGlobals.sBackwardUrlNow) ? TBLiveGlobals.sOriginUrl : TBLiveGlobals.sBackwardUrlNow;
                TBLiveGlobals.sBackwardUrlNow = uri.toString();
                return;
            }
            TBLiveGlobals.sBackwardUrlImg = null;
            TBLiveGlobals.sBackwardUrl = null;
            TBLiveGlobals.sBackwardUrlNow = null;
        }
    }

    /**
     * Acts only on a real orientation change: posts landscape or portrait and re-applies the
     * close-button margin for the cutout.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (this.mScreenOrientation != configuration.orientation) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.screen_orientation_changed",
                    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            this.mScreenOrientation = configuration.orientation;
            adaptDisplayCutout();
        }
    }

    /**
     * Records the intended orientation globally, then flips only between the fixed values 1
     * (portrait) and 0 (landscape); any other requested orientation is left untouched.
     */
    private void setScreenOrientation(boolean landScape) {
        TBLiveGlobals.sLandScape = landScape;
        if (landScape) {
            if (this.mContext.getRequestedOrientation() == 1) {
                this.mContext.setRequestedOrientation(0);
            }
        } else if (this.mContext.getRequestedOrientation() == 0) {
            this.mContext.setRequestedOrientation(1);
        }
    }

    /**
     * Passes an empty shop user id, so the overload below takes shopUserId from the sellerId init
     * parameter.
     */
    private void initRecEngine(String liveSource, Map<String, String> initParams) {
        initRecEngine(liveSource, "", initParams);
    
    }

    /**
     * Skipped for shop-embedded rooms when the close-recommendation switch is on. Otherwise builds
     * the engine and parameter map once; an explicit shopUserId and liveSource win over the init
     * parameters. The trace id, the current time in milliseconds, is also written into mInitParams
     * so both carry the same value.
     */
    private void initRecEngine(String liveSource, String shopUserId, Map<String, String> initParams) {
        if (!TBLiveGlobals.isFromShopEmbedType() || !TaoLiveConfig.enableCloseRecommendForShopLive()) {
            if (this.mRecEngineV2 == null) {
                this.mRecEngineV2 = new TBLiveRecEngineV2("1".equals(this.mSwitchRtRcmd), false);
            }
            if (this.mRecEngineParams == null) {
                this.mRecEngineParams = new HashMap<>();
            }
            if (initParams != null) {
                if (!TextUtils.isEmpty(shopUserId)) {
                    this.mRecEngineParams.put("shopUserId", shopUserId);
                } else {
                    this.mRecEngineParams.put("shopUserId", initParams.get("sellerId"));
                }
                this.mRecEngineParams.put("entryLiveId", initParams.get("id"));
                if (!TextUtils.isEmpty(liveSource)) {
                    this.mRecEngineParams.put("entryLiveSource", liveSource);
                } else {
                    this.mRecEngineParams.put("entryLiveSource", initParams.get("livesource"));
                }
                this.mRecEngineParams.put("entrySjsdItemId", initParams.get("sjsdItemId"));
                this.mRecEngineParams.put("entryTimeShiftItemId", initParams.get("timeMovingItemId"));
                this.mRecEngineParams.put("appkey", TLiveAdapter.getInstance().getApplicationAdapter().getAppKey());
                this.mRecEngineParams.put("queryKey", initParams.get("queryKey"));
                String entryTraceId = String.valueOf(System.currentTimeMillis());
                this.mRecEngineParams.put("entryTraceId", entryTraceId);
                this.mInitParams.put("entryTraceId", entryTraceId);
                initTppBaseParam();
            }
        }
    }

    /**
     * Copies the entry fields from mRecEngineParams into the base parameters; when the map is
     * missing only an empty base object is created.
     */
    private void initTppBaseParam() {
        if (this.mTppBaseParam == null) {
            this.mTppBaseParam = new TppBaseParam();
        }
        if (this.mRecEngineParams != null) {
            this.mTppBaseParam.setParams("appkey", TLiveAdapter.getInstance().getApplicationAdapter().getAppKey());
            this.mTppBaseParam.setParams("entryLiveSource", this.mRecEngineParams.get("entryLiveSource"));
            this.mTppBaseParam.setParams("entrySjsdItemId", this.mRecEngineParams.get("entrySjsdItemId"));
            this.mTppBaseParam.setParams("entrySpm", TBLiveGlobals.entrySpm);
            this.mTppBaseParam.setParams("entryTraceId", this.mRecEngineParams.get("entryTraceId"));
            this.mTppBaseParam.setParams("platform", "android");
            this.mTppBaseParam.setParams("entryTimeShiftItemId", this.mRecEngineParams.get("entryTimeShiftItemId"));
        }
    }

    /**
     * Per-entry reset from mInitParams. A re-entry keeps switchRtRcmd, rn and pos from the first
     * entry, and time shift counts as an "entry" time shift only on the first entry. Fields from
     * the previous room (direct URL, media info, cover, landscape, click time) are cleared before
     * being read again.
     */
    private void initParams(boolean isReenter) {
        TBLiveGlobals.setAlimamaData(null);
        TBLiveGlobals.sLiveAdParams = null;
        TBLiveGlobals.setTimePlayVideoItem("");
        TBLiveGlobals.setHasShowTimeToast(false);
        TBLiveGlobals.sLandScape = false;
        TBLiveGlobals.sClickid = getClickId();
        this.mIsGoodsListShowing = false;
        if (this.mInitParams != null) {
            TBLiveGlobals.sQueryKey = this.mInitParams.get("queryKey");
            TBLiveGlobals.sLiveAdParams = this.mInitParams.get("liveAdParams");
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.querykey.change", TBLiveGlobals.sQueryKey);
            TBLiveGlobals.sTestComponentParams = this.mInitParams.get("testComponentParams");
            // Without an explicit sjsdItemId, the item id of the bubble goods JSON is used, then
            // the itemId of goodInfoWeitao; a bubble JSON that fails to parse is ignored.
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
            if (!TextUtils.isEmpty(this.mInitParams.get("livesource"))) {
                this.mLiveSource = this.mInitParams.get("livesource");
            }
            this.mRcmd = this.mInitParams.get("detailRcmd");
            // switchRtRcmd, rn and pos are taken only on the first entry, so a re-entry keeps the
            // original values.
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
            if (!TextUtils.isEmpty(extStr)) {
                try {
                    this.mExtJson = JSON.parseObject(extStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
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
                // The time-shift URL comes from timePointPlayUrl, else from timeMovingUrl inside
                // the custom play parameters; the direct play URL is derived from the same media
                // info.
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
                // Time shift is dropped when the adapter lacks the timeShift function or
                // backToLive is "true"; a remaining URL becomes the direct play URL and switches
                // the player to time-shift status.
                if (!TLiveAdapter.getInstance().isSupportFunction("timeShift") || TextUtils.equals("true", backToLive)) {
                    this.mTimeShiftUrl = null;
                }
                if (!TextUtils.isEmpty(this.mTimeShiftUrl)) {
                    this.mDirectPlayUrl = this.mTimeShiftUrl;
                    VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
                }
                if (this.mGoodItem != null) {
                    TBLiveGlobals.setTimePlayVideoItem(this.mGoodItem.itemId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tracking is keyed by the live id, or by the anchor's user id when no live id is known.
        this.mTrackId = TextUtils.isEmpty(this.mId) ? this.mUserId : this.mId;
        this.mPerfomenceTrackManager.updateParam(this.mTrackId, this.mLiveSource, this.mDirectPlayUrl, this.mToken);
        this.mNeedBack = false;
        this.mFirstFrameRendered = false;
        this.mBuffering = false;
        TBLiveGlobals.setSpm(this.mSpmUrl);
        TBLiveGlobals.setTrackInfo(this.mTrackInfo);
        TBLiveGlobals.setLiveoprtId(this.mLiveoprtId);
        // No time-shift URL clears both globals; otherwise status is 1, and "for enter" is 1 only
        // on a first entry.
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
     * Shop-embedded rooms use the clickid parsed from the entry URL; a normal room reads it fresh
     * from the activity's intent, and null is returned without data.
     */
    private String getClickId() {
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
        return null;
    }

    private void preloadData(TBLiveRecEngineV2.RecModel recModel) {
        // Parses the recommended room's action URL with getParamsFormUrl and hands its fields to
        // the engine's preload; a liveDetailExtJson that fails to parse is passed as null.
        // getParamsFormUrl also overwrites mTransParams.
        if (recModel != null && this.mVideoEngine != null) {
            Uri parse = Uri.parse(recModel.actionUrl);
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
            String transparentParams = UriUtils.getTransparentParams(parse);
            this.mVideoEngine.preLoadNextData(str, str2, str3, str4, str5, str6, str7, str9, jSONObject, transparentParams);
        }
    }

    /**
     * Sends watch duration since mStartWatchTime, cached follow state, view count and fan level to
     * the recommendation engine; without an anchor it sends zero views and not-following.
     */
    public void updateBizDataBeforeUpDownSwitch() {
        long j;
        boolean z;
        if (this.mRecEngineV2 != null) {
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
     * For the special host the id is in wh_cid; otherwise id is used with wh_cid as fallback. A
     * null URI gives "".
     */
    private String getLiveIdByUrl(Uri uri) {
        if (uri == null) {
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
     * Returns an empty map for null, only an id for the special host, and otherwise a fixed set of
     * keys (missing parameters map to null). Side effects: mTransParams is overwritten and
     * serverParams is set globally.
     */
    private Map<String, String> getParamsFormUrl(Uri uri) {
        HashMap hashMap = new HashMap();
        if (uri == null) {
            return hashMap;
        }
        if ("pages.tmall.com".equals(uri.getHost())) {
            hashMap.put("id", uri.getQueryParameter("wh_cid"));
        } else {
            String queryParameter = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(queryParameter)) {
                queryParameter = uri.getQueryParameter("wh_cid");
            }
            this.mTransParams = UriUtils.getTransparentParams(uri);
            String str = this.mTransParams;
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

    public void hideVideoFrame() {
        // Resets the player before hiding it with GONE (8); showVideoFrame restores only
        // visibility (0, VISIBLE).
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame != null && videoFrame.getContentView() != null) {
            this.mVideoFrame.reset();
            this.mVideoFrame.getContentView().setVisibility(8);
        }
    }

    public void showVideoFrame() {
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame != null && videoFrame.getContentView() != null) {
            this.mVideoFrame.getContentView().setVisibility(0);
        }
    }

    public int getVideoFrameVisibility() {
        // Returns INVISIBLE (4) when there is no frame or content view, otherwise the real
        // visibility.
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame == null || videoFrame.getContentView() == null) {
            return 4;
        }
        return this.mVideoFrame.getContentView().getVisibility();
    }

    /**
     * The first call builds the VideoFrame into the base video stub and tags play experiments as
     * "init"; later calls, on up/down switches, only retag as "updownSwitch". Both paths set the
     * start time to the swipe time when positive, else the firstTime extra.
     */
    private void initVideo() {
        if (this.mVideoFrame == null) {
            this.mVideoFrame = new VideoFrame(this.mContext);
            this.mVideoFrame.setOnVideoContainerShowListener(new VideoFrame.IOnVideoContainerShowListener() {
                static {
                    ReportUtil.addClassCallTime(340177468);
                    ReportUtil.addClassCallTime(41183249);
                }

                @Override
                public void onShow() {
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                    if (videoInfo != null && videoInfo.broadCaster != null) {
                        Map<String, String> extras = new HashMap<>();
                        extras.put("feedId", videoInfo.liveId);
                        extras.put("feed_id", videoInfo.liveId);
                        extras.put("account_id", videoInfo.broadCaster.accountId);
                        extras.put("deviceLevel", TBLiveGlobals.getDeviceLevel() + "");
                        TrackUtils.trackBtnWithExtras("Show_Wohaoka", extras);
                    }
                }
            });
            VideoFrame videoFrame = this.mVideoFrame;
            ViewStub videoContainer = (ViewStub) this.mRootView.findViewById(R.id.taolive_base_video);
            int deviceLevel = TBLiveGlobals.getDeviceLevel();
            long startTime;
            long scrollFirstTime = this.mScrollFirstTime;
            if (scrollFirstTime > 0) {
                startTime = scrollFirstTime;
            } else {
                startTime = this.mFirstTime;
            }
            videoFrame.onCreateView(videoContainer, "LiveRoom", deviceLevel, startTime);
            // Starts cover-image polling (message 5) one 16 ms frame later, because the video view
            // has no width until laid out.
            this.mHandler.sendEmptyMessageDelayed(5, 16);
            this.mVideoFrame.setIOnVideoViewTouchListener(new VideoFrame.IOnVideoViewTouchListener() {
                static {
                    ReportUtil.addClassCallTime(340177469);
                    ReportUtil.addClassCallTime(-237095923);
                }

                @Override
                public void actionUp() {
                }
            });
            this.mVideoFrame.setISeekStopTrackingListener(new VideoFrame.ISeekStopTrackingListener() {
                static {
                    ReportUtil.addClassCallTime(340177470);
                    ReportUtil.addClassCallTime(-1898272928);
                }

                @Override
                public void onStopTrackingTouch(boolean isAttached) {
                    if (isAttached) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                    }
                }
            });
            HashMap<String, String> playExp = new HashMap<>();
            playExp.put("liveActionType", "init");
            playExp.put("entryLiveSource", TBLiveGlobals.entryLiveSource);
            this.mVideoFrame.addPlayExpUtParams(playExp);
        } else {
            HashMap<String, String> playExp2 = new HashMap<>();
            playExp2.put("liveActionType", "updownSwitch");
            playExp2.put("entryLiveSource", TBLiveGlobals.entryLiveSource);
            this.mVideoFrame.addPlayExpUtParams(playExp2);
        }
        this.mVideoFrame.setLowDeviceFirstRender(TBLiveGlobals.sIsPerformance);
        VideoFrame videoFrame2 = this.mVideoFrame;
        long userStartTime;
        long scrollFirstTime2 = this.mScrollFirstTime;
        if (scrollFirstTime2 > 0) {
            userStartTime = scrollFirstTime2;
        } else {
            userStartTime = this.mFirstTime;
        }
        videoFrame2.setUserStartTime(userStartTime);
    }

    /**
     * An empty URL gives the default slice drawable. Otherwise a cached blur is loaded; a
     * successful blur is applied only when isFirstRender is false, so a late image does not cover
     * a frame that is already playing, and a failure falls back to the default drawable.
     */
    private void setVideoCoverImage(String picUrl, final boolean isFirstRender) {
        if (TextUtils.isEmpty(picUrl)) {
            this.mVideoFrame.setCoverImg(this.mContext.getResources().getDrawable(R.drawable.taolive_slice_scroll_common), true);
        } else {
            BlurUtils.blurImageFromCache(picUrl, new BlurUtils.IBlurListener() {
                static {
                    ReportUtil.addClassCallTime(340177471);
                    ReportUtil.addClassCallTime(-2141370004);
                }

                @Override
                public void onSuccess(final BitmapDrawable drawable) {
                    if (TaoLiveController.this.mVideoFrame != null && !isFirstRender) {
                        TaoLiveController.this.mVideoFrame.setCoverImg(drawable, true);
                    }
                }

                @Override
                public void onFail() {
                    TaoLiveController.this.mVideoFrame.setCoverImg(TaoLiveController.this.mContext.getResources().getDrawable(R.drawable.taolive_slice_scroll_common), true);
                }
            });
        }
    }

    public void setBackgroundImage(String imageUrl) {
        // Needs both a URL and the view; shows the image cropped to fill.
        if (!TextUtils.isEmpty(imageUrl) && this.mBackgroundImage != null) {
            this.mBackgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.mBackgroundImage.setImageUrl(imageUrl);
            this.mBackgroundImage.setVisibility(0);
        }
    }

    public void setFandomBackgroundImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl) && this.mBackgroundImage != null) {
            this.mBackgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.mBackgroundImage.setImageUrl(imageUrl);
            this.mBackgroundImage.setVisibility(0);
            // Same as setBackgroundImage, but also skips auto-sizing when the origin-background
            // switch is on and the uniform device level is 1.
            if (TaoLiveConfig.fandomUseOriginBackground() && com.taobao.taolive.uikit.utils.TBLiveGlobals.getUniformDeviceLevel() == 1) {
                this.mBackgroundImage.setSkipAutoSize(true);
            }
        }
    }

    public void showFandomBg() {
        View fandomBgView;
        // Looks the view up each time, so it works whether or not the fandom layout is present.
        if ((fandomBgView = this.mRootView.findViewById(R.id.taolive_fandom_background_image)) != null) {
            fandomBgView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFandomBg() {
        View fandomBgView;
        if ((fandomBgView = this.mRootView.findViewById(R.id.taolive_fandom_background_image)) != null) {
            fandomBgView.setVisibility(8);
        }
    }

    public void showFandomBlurBgImage(String imageUrl) {
        // The first call blurs the URL and shows the result, hiding the view on failure; after one
        // success later calls only make the view visible again, whatever URL is passed.
        if (!TextUtils.isEmpty(imageUrl) && this.mFandomBlurBgImage != null) {
            if (this.mFandomBlurLoaded) {
                this.mFandomBlurBgImage.setVisibility(View.VISIBLE);
            } else {
                BlurUtils.blurImage(imageUrl, new BlurUtils.IBlurListener() {
                    static {
                        ReportUtil.addClassCallTime(1955566809);
                        ReportUtil.addClassCallTime(-2141370004);
                    }

                    @Override
                    public void onSuccess(BitmapDrawable drawable) {
                        TaoLiveController.this.mFandomBlurLoaded = true;
                        TaoLiveController.this.mFandomBlurBgImage.setVisibility(View.VISIBLE);
                        TaoLiveController.this.mFandomBlurBgImage.setImageDrawable(drawable);
                    }

                    @Override
                    public void onFail() {
                        TaoLiveController.this.mFandomBlurBgImage.setVisibility(8);
                    }
                });
            }
        }
    }

    public void resetVideoFrame() {
        // Returns the player to full screen with the default cover and hides the fandom blur
        // layer.
        if (this.mVideoFrame != null) {
            this.mVideoFrame.toFullscreen();
            showVideoFrame();
            setVideoCoverImage("", false);
        }
        hideFandomBlurImage();
    }

    public void hideFandomBlurImage() {
        if (this.mFandomBlurBgImage != null) {
            this.mFandomBlurBgImage.setVisibility(8);
        }
    }

    /**
     * Starts from no cutout. On API 23+ the insets are read on the first layout via a listener
     * that removes itself after one pass. Below 23 only addTop counts: positive means a cutout of
     * that height, zero means none, and a negative value leaves the globals as they were.
     */
    private void checkDisplayCutout() {
        this.mIsDisplayCutout = false;
        if (Build.VERSION.SDK_INT >= 23) {
            // Window insets are only available once the decor view has been laid out.
            this.mContext.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                static {
                    ReportUtil.addClassCallTime(1955566810);
                    ReportUtil.addClassCallTime(-782512414);
                }

                @Override
                @TargetApi(23)
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "onLayoutChange ========= ");
                    // Later layout passes before removal return here, so the globals are written
                    // once.
                    if (TaoLiveController.this.mInsets != null) {
                        return;
                    }
                    TaoLiveController.this.mInsets = TaoLiveController.this.mContext.getWindow().getDecorView().getRootWindowInsets();
                    TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "mInsets ========= " + TaoLiveController.this.mInsets);
                    // Without full-screen-in-cutout support or insets, addTop alone decides. With
                    // a measured cutout, the used height is the larger one: addTop 40 and cutout
                    // 80 give sCutoutHeight 80 and sRealCutoutHeight 80. With no cutout but addTop
                    // 40, both are set as a cutout of 40 with real height 0.
                    if (!SupportDisplayCutout.fullScreenDisplayInCutout(TaoLiveController.this.mContext) || TaoLiveController.this.mInsets == null) {
                        if (TaoLiveController.this.addTop > 0) {
                            TBLiveGlobals.sIsDisplayCutout = true;
                            TBLiveGlobals.sCutoutHeight = TaoLiveController.this.addTop;
                            TBLiveGlobals.sRealCutoutHeight = 0;
                        } else {
                            TBLiveGlobals.sIsDisplayCutout = false;
                            TBLiveGlobals.sCutoutHeight = 0;
                            TBLiveGlobals.sRealCutoutHeight = 0;
                        }
                    } else {
                        TaoLiveController.this.mIsDisplayCutout = SupportDisplayCutout.isCutoutScreen(TaoLiveController.this.mContext, TaoLiveController.this.mInsets);
                        TBLiveGlobals.sIsDisplayCutout = TaoLiveController.this.mIsDisplayCutout;
                        if (TaoLiveController.this.mIsDisplayCutout) {
                            TaoLiveController.this.mCutoutHeight = SupportDisplayCutout.getCutoutHeight(TaoLiveController.this.mContext, TaoLiveController.this.mInsets);
                            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "mCutoutHeight = " + TaoLiveController.this.mCutoutHeight);
                            TBLiveGlobals.sCutoutHeight = Math.max(TaoLiveController.this.addTop, TaoLiveController.this.mCutoutHeight);
                            TBLiveGlobals.sRealCutoutHeight = TaoLiveController.this.mCutoutHeight;
                            TaoLiveController.this.adaptDisplayCutout();
                        } else if (TaoLiveController.this.addTop > 0) {
                            TBLiveGlobals.sIsDisplayCutout = true;
                            TBLiveGlobals.sCutoutHeight = TaoLiveController.this.addTop;
                            TBLiveGlobals.sRealCutoutHeight = 0;
                        } else {
                            TBLiveGlobals.sIsDisplayCutout = false;
                            TBLiveGlobals.sCutoutHeight = 0;
                            TBLiveGlobals.sRealCutoutHeight = 0;
                        }
                    }
                    TaoLiveController.this.mContext.getWindow().getDecorView().removeOnLayoutChangeListener(this);
                }
            });
            return;
        }
        if (this.addTop > 0) {
            TBLiveGlobals.sIsDisplayCutout = true;
            TBLiveGlobals.sCutoutHeight = this.addTop;
            TBLiveGlobals.sRealCutoutHeight = 0;
        } else if (this.addTop == 0) {
            TBLiveGlobals.sIsDisplayCutout = false;
            TBLiveGlobals.sCutoutHeight = 0;
            TBLiveGlobals.sRealCutoutHeight = 0;
        }
    }

    /**
     * Only with a measured cutout. In portrait (requested orientation 1) the close button's top
     * margin becomes cutout + 14 dp, e.g. 80 px + 42 px at density 3 = 122 px; otherwise it is 14
     * dp.
     */
    private void adaptDisplayCutout() {
        if (this.mIsDisplayCutout) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "adaptDisplayCutout mCutoutHeight = " + this.mCutoutHeight);
            boolean isPortrait = this.mContext.getRequestedOrientation() == 1;
            if (this.mRootView != null) {
                View closeButton = this.mRootView.findViewById(R.id.taolive_close_btn);
                if (closeButton != null) {
                    ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
                    if (lp != null) {
                        if (isPortrait) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "adaptDisplayCutout  portrait mCutoutHeight = " + this.mCutoutHeight);
                            ((ViewGroup.MarginLayoutParams) lp).topMargin = this.mCutoutHeight + AndroidUtils.dip2px(this.mContext, 14.0f);
                            return;
                        }
                        ((ViewGroup.MarginLayoutParams) lp).topMargin = AndroidUtils.dip2px(this.mContext, 14.0f);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the overlay containers after the component manager is destroyed: the frame,
     * goods-list, interact, avatar-card and subscribe-card areas are emptied and reinflated, the
     * global layout is emptied, and both background images are hidden.
     */
    @Deprecated
    private void initContainerView() {
        this.btnClose = this.mRootView.findViewById(R.id.taolive_close_btn);
        // The close button shows only when the adapter supports closeBtn, the config does not hide
        // it and the room is not a shop card; showWidgets reuses this flag.
        this.shouldShowCloseBtn = TLiveAdapter.getInstance().isSupportFunction("closeBtn") && !this.hideCloseBtn;
        if (this.btnClose != null) {
            if (getShopEmbedType() != LiveEmbedType.SHOP_CARD && this.shouldShowCloseBtn) {
                this.btnClose.setVisibility(0);
            } else {
                this.btnClose.setVisibility(8);
            }
        }
        ViewGroup frameLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_frame_container);
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_frame_container, frameLayout);
            frameLayout.setVisibility(0);
        }
        ViewGroup globalLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_global_layout);
        if (globalLayout != null) {
            globalLayout.removeAllViews();
        }
        ViewGroup goodsListLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_goods_list_layout);
        if (goodsListLayout != null) {
            goodsListLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_goods_list_container, goodsListLayout);
            goodsListLayout.setVisibility(0);
        }
        ViewGroup interactLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_interact_layout);
        if (interactLayout != null) {
            interactLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_interact_container, interactLayout);
            interactLayout.setVisibility(0);
        }
        ViewGroup avatarCardLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_avatar_card_layout);
        if (avatarCardLayout != null) {
            avatarCardLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_avatar_card_container, avatarCardLayout);
            avatarCardLayout.setVisibility(0);
        }
        ViewGroup subscribeCardLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_subscribe_card_layout);
        if (subscribeCardLayout != null) {
            subscribeCardLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_subscribe_card_container, subscribeCardLayout);
            subscribeCardLayout.setVisibility(0);
        }
        if (this.mBackgroundImage != null) {
            this.mBackgroundImage.setVisibility(8);
        }
        if (this.mFandomBlurBgImage != null) {
            this.mFandomBlurBgImage.setVisibility(8);
        }
    }

    private void enableRenderType() {
        // Forwards to the player; checkDirectPlay and showByStatus call it before playback starts.
        if (this.mVideoFrame != null) {
            this.mVideoFrame.enableRenderType();
        }
    }

    public void setSmallWindowClickListener(ISmallWindowStrategy smallWindowClickListener) {
        // When the runtime supports a replacement for method id "93370", the call and its
        // arguments are forwarded there and the body below is skipped. Every method in this class
        // starts with the same guard under its own id.
        // The listener is stored even when no VideoViewManager exists yet. It is only passed on
        // here if the manager is already present.
        this.smallWindowClickListener = smallWindowClickListener;
        if (this.mVideoViewManager != null) {
            this.mVideoViewManager.setSmallWindowClickListener(this.smallWindowClickListener);
        }
    }

    public void setSmallWindowClickListener(View.OnClickListener smallWindowViewClickListener) {
        // The wrapper reads the field at click time, so replacing the listener later takes effect
        // without re-registering; without a VideoViewManager the listener is only stored.
        this.smallWindowViewClickListener = smallWindowViewClickListener;
        if (this.mVideoViewManager != null) {
            this.mVideoViewManager.setSmallWindowClickListener(new ISmallWindowStrategy() {
                static {
                    ReportUtil.addClassCallTime(1955566811);
                    ReportUtil.addClassCallTime(1527728591);
                }

                @Override
                public void onSmallWindowClick(View view, String info, String extra, String detail) {
                    if (TaoLiveController.this.smallWindowViewClickListener != null) {
                        TaoLiveController.this.smallWindowViewClickListener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * The config value is seconds; e.g. 3 posts the warm-up after 3000 ms. Pending runs are
     * removed first, so only one is queued.
     */
    private void warmUpVideo() {
        // the config value is the warm-up delay in seconds; 0 disables it
        if (TaoLiveConfig.enableWarmUpVideo() != 0) {
            if (this.mScrollableLayout != null) {
                this.mScrollableLayout.removeCallbacks(warmUpVideoRunnable);
                this.mScrollableLayout.postDelayed(warmUpVideoRunnable, TaoLiveConfig.enableWarmUpVideo() * 1000);
            }
        }
    }

    /**
     * Needs the VideoFrame. With a direct URL it starts the 10-second enter-error watchdog
     * (message 1), sizes a landscape video to half screen, moves to time-shift start when needed,
     * plays, applies any seekTo in the URL and sets mHasDirectPlay so showLive does not start the
     * stream again.
     */
    private void checkDirectPlay() {
        if (mVideoFrame == null) {
            return;
        }
        // The cover is applied with the current first-frame flag, so a cover arriving after
        // rendering does not hide the video.
        if (showCoverImage()) {
            setVideoCoverImage(mCoverImage, mFirstFrameRendered);
        }
        if (!TextUtils.isEmpty(mDirectPlayUrl)) {
            mPlayStartTime = System.currentTimeMillis();
            if (this.mHandler != null) {
                this.mHandler.sendEmptyMessageDelayed(1, 10000L);
            }
            enableRenderType();
            if (mLandscapeVideo) {
                mVideoFrame.toHalfscreen(getHalfScreenVideoHeight());
            }
            if (!TextUtils.isEmpty(mTimeShiftUrl)) {
                mVideoFrame.changeTimeShiftLive(0);
                mTBLiveEventCenter.notifyObserver("com.taobao.taolive.room.timeshift.status.changed", null);
            }
            mPerfomenceTrackManager.setPlayerUrl(mTrackId);
            // A preloaded first frame is reported with zero latency, since no wait happens.
            if (mVideoViewManager.isPreloadVideoFirstFrame()) {
                TrackUtils.trackUpDownPlay(0L);
                BaseLogger.d(TAG, "preloaded");
                mPerfomenceTrackManager.playerFirstFrameFinish(mTrackId, 0L);
            }
            mVideoFrame.setToken(mToken);
            mVideoFrame.directPlay(mMediaInfo, mDirectPlayUrl, !TextUtils.isEmpty(mTimeShiftUrl),
                    TaoLiveConfig.checkIfUseArtp(), TaoLiveConfig.checkIfUseBfrtc(), TaoLiveConfig.checkIfUseRtcLive());
            doSeekTo(mDirectPlayUrl);
            mHasDirectPlay = true;
        }
    }

    /**
     * A cover image is used only when one was passed in through the extras or init parameters.
     */
    private boolean showCoverImage() {
        return !TextUtils.isEmpty(mCoverImage);
    }

    public void setUTDelegateCallback(UTDelegateCallback mUTDelegateCallback) {
        this.mUTDelegateCallback = mUTDelegateCallback;
    }

    /**
     * Takes the spm of the given URL into the field, mInitParams and the globals, and returns page
     * properties with the page name set without committing the page.
     */
    public Map<String, String> updateUri(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> map = new HashMap<>();
        if (uri != null) {
            mSpmUrl = uri.getQueryParameter("spm");
            mInitParams.put("spm", mSpmUrl);
            TBLiveGlobals.setSpm(mSpmUrl);
            map = TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTrackRn, mTrackPos, false);
            map.put("pageName", "Page_TaobaoLiveWatch");
        }
        return map;
    }

    /**
     * Re-commits the page with the current tracking fields for hosts that embed the room in a web
     * page.
     */
    public void procResumeForH5Embed() {
        TrackUtils.updatePageName(mContext, "Page_TaobaoLiveWatch");
        TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTrackRn, mTrackPos, true);
    }

    /**
     * Each resume gets a new scene context from nanoTime, which onPause's leave event reuses. When
     * the config asks for UT parameters through a callback, the page is not committed here;
     * showByStatus and showError deliver the properties instead.
     */
    @Override
    public void onResume() {
        mSceneContext = String.valueOf(System.nanoTime());
        mActivityResume = true;
        TBMiniLiveGlobals.isShowLiveRoom = true;
        //如果需要获取UT 参数
        if (tLiveRoomConfig != null && tLiveRoomConfig.needUpdateUTParams && mUTDelegateCallback != null) {

        } else {
            TrackUtils.updatePageName(mContext, "Page_TaobaoLiveWatch");
            TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTrackRn, mTrackPos, true);
        }

        if (mVideoEngine != null) {
            mVideoEngine.onResume();
        }
        // A deferred anti-attack failure is shown once, on the first resume after it happened.
        if (is419Error) {
            Toast.makeText(mContext, R.string.taolive_status_error_traffic_limit, (int) Toast.LENGTH_SHORT).show();
            is419Error = false;
        }
        if (GardeLixAdapters.needUT4Page()) {
            TrackUtils.pageAppear(mContext);
        }
        String utParamsUrl = TrackUtils.getUtParamsUrl(mContext);
        if (!TextUtils.isEmpty(utParamsUrl)) {
            TBLiveGlobals.setUtParamUrl(utParamsUrl);
        }
        // Resets the stay timestamp, so onStop and commitExit measure from this resume.
        this.commitEnter();
        if (this.mComponentManager != null) {
            this.mComponentManager.onResume();
        }
        if (this.mVideoFrame != null) {
            this.mVideoFrame.resume();
        }
        VideoViewManager.getInstance().setActivityInBackground(false);
    }

    private void commitEnter() {
        // Commits entry with the scene context, live id and operation id, and resets the stay
        // timestamp.
        TrackUtils.commitEnter(this.mSceneContext, this.mId, "liveoprt_id=" + this.mLiveoprtId);
        this.mLastStayTimeStamp = System.currentTimeMillis();
    }

    private void commitExit() {
        // Reports whole seconds since the last stay report, resets the timestamp, then commits
        // exit.
        TrackUtils.commitTap("stay", "time=" + getTimeStep());
        this.mLastStayTimeStamp = System.currentTimeMillis();
        TrackUtils.commitExit(null);
    }

    /**
     * Mirrors onResume: pauses engine, components and player, commits the leave event under the
     * same scene context, clears the server parameters and marks the shared player as
     * backgrounded.
     */
    @Override
    public void onPause() {
        mActivityResume = false;
        TBMiniLiveGlobals.isShowLiveRoom = false;
        if (mVideoEngine != null) {
            mVideoEngine.onPause();
        }
        if (GardeLixAdapters.needUT4Page()) {
            TrackUtils.pageDisAppear(mContext);
        }
        if (this.mComponentManager != null) {
            this.mComponentManager.onPause();
        }
        if (this.mVideoFrame != null) {
            this.mVideoFrame.pause();
        }
        TrackUtils.commitLeave(mSceneContext, mId);
        TBLiveGlobals.setServerParams(null);
        VideoViewManager.getInstance().setActivityInBackground(true);
    }

    /**
     * Sends collected performance data, stops the video only when this controller is the recorded
     * current instance, releases the PCM player only when the activity is finishing, and reports
     * the stay seconds since the last report.
     */
    @Override
    public void onStop() {
        if (mPerfomenceTrackManager != null) {
            mPerfomenceTrackManager.send(mTrackId);
        }
        if (this.mComponentManager != null) {
            this.mComponentManager.onStop();
        }
        if (TextUtils.equals(mCurInstance, this.toString()) && this.mVideoFrame != null) {
            this.mVideoFrame.stop(this.mId);
        }
        if (this.mContext != null && this.mContext.isFinishing()) {
            StreamPcmPlayer.getInstance().destroy();
        }
        TrackUtils.commitTap("stay", "time=" + getTimeStep());
        this.mLastStayTimeStamp = System.currentTimeMillis();
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * 内嵌场景关闭时要做的销毁操作
     */
    private void destroyByEmbed() {
        // Tears down the embedded room: destroys components, stops and drops the recommendation
        // engine, hides the close button, reinflates an empty frame container and posts the
        // mini-live close event.
        if (this.mComponentManager != null) {
            this.mComponentManager.onDestroy();
        }
        if (this.mRecEngineV2 != null) {
            this.mRecEngineV2.stop();
        }

        this.mRecEngineV2 = null;

        if (this.btnClose != null) {
            this.btnClose.setVisibility(View.GONE);
        }

        ViewGroup viewGroup = (ViewGroup) mRootView.findViewById(R.id.taolive_frame_container);
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            LayoutInflater.from(mContext).inflate(R.layout.taolive_frame_container, viewGroup);
            viewGroup.setVisibility(View.VISIBLE);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.minilive.close");
    }

    public void internalDestroy() {
        // If a patch is registered for this method id, the call goes to it and the body below is
        // skipped. Every method in this class starts with the same check.
        // With this flag on, teardown goes through onDestroy, whose isDestroyed guard turns any
        // repeat call into a no-op.
        if (TaoLiveConfig.internalDestroyBugfix()) {
            onDestroy();
        } else {
            // Without the flag this branch runs a subset of onDestroy: no exit tracking, global
            // resets, DX or user-action teardown, and in the current-instance case the shared
            // manager, engine and initializer are only dereferenced instead of destroyed.
            isDestroyed = true;
            tLiveRoomConfig = null;
            if (mStageGroupDataManager != null) {
                mStageGroupDataManager.onDestroy();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            unregisterReceiver();
            AtmosphereManager.getInstance(mContext).destroy();

            ComponentListInfo.getInstance().destory();
            TBLiveInteractiveComponentManager.getInstance().unRegisterAllComponents();
            TBLiveVideoStatusWatcher.setRunning(false);
            TBLiveGlobals.clearOpenInteractiveSystemComponent();
            if (mVideoFrame != null) {
                mVideoFrame.destroy();
                mVideoFrame = null;
            }

            if (mComponentManager != null) {
                mComponentManager.onDestroy();
            }

            if (mH265Handler != null) {
                mH265Handler.destroy();
            }

            if (mScrollableLayout != null) {
                mScrollableLayout.onDestoryObserver();
            }
            if (mTBLiveEventCenter != null) {
                mTBLiveEventCenter.unregisterObserver(this);
                mTBLiveEventCenter = null;
            }

            if (mVideoEngine != null) {
                mVideoEngine.unRegisterStatusChangeListener(this);
                mVideoEngine.unRegisterMessageListener(this);
            }

            if (mVideoViewManager != null) {
                mVideoViewManager.unRegisterListener(mVideoStatusImpl);
            }

            if (mRecEngineV2 != null) {
                mRecEngineV2.stop();
            }

            if (TextUtils.equals(mCurInstance, this.toString())) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveXXX", "onDestroy same instance");
                if (mVideoViewManager != null) {
                    mVideoViewManager = null;
                }
                if (mVideoEngine != null){
                    mVideoEngine = null;
                }
                if (mSDKInitializer != null) {
                    mSDKInitializer = null;
                }
            } else {
                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveXXX", "onDestroy not same instance");
            }
        }
    }

    /**
     * Runs once. Pending handler messages and the warm-up runnable are removed first, then shared
     * singletons and globals are cleared, and the player objects are detached. Shared manager,
     * engine and initializer are destroyed only when this controller is the recorded current
     * instance; otherwise they are left running.
     */
    @Override
    public void onDestroy() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        tLiveRoomConfig = null;
        TrackUtils.commitExit(null);

        DXManager.getInstance().destroy();

        if (mStageGroupDataManager != null) {
            mStageGroupDataManager.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mScrollableLayout != null) {
            mScrollableLayout.removeCallbacks(warmUpVideoRunnable);
        }
        unregisterReceiver();
        AtmosphereManager.getInstance(mContext).destroy();
        UserActionManager.getInstance(mContext).saveUserAction();
        UserActionManager.getInstance(mContext).destroy();
        ComponentListInfo.getInstance().destory();
        TBLiveInteractiveComponentManager.getInstance().unRegisterAllComponents();
        TBLiveVideoStatusWatcher.setRunning(false);
        TBLiveGlobals.setSpm(null);
        TBLiveGlobals.setTrackInfo(null);
        TBLiveGlobals.setAlimamaData(null);
        TBLiveGlobals.setUtParamUrl(null);
        TBLiveGlobals.clearOpenInteractiveSystemComponent();
        FansLevelInfo.getInstace().destroy();
        // Clears the shared flags the room config set, so a later room starts from defaults.
        resetGlobalField();
        trackTimeShiftShow("0");
        TBLiveFollowBusiness.clearCache();

        if (mVideoFrame != null) {
            mVideoFrame.destroy();
            mVideoFrame = null;
        }

        if (mComponentManager != null) {
            mComponentManager.onDestroy();
        }

        if (mH265Handler != null) {
            mH265Handler.destroy();
        }

        if (mScrollableLayout != null) {
            mScrollableLayout.onDestoryObserver();
        }
        if (mTBLiveEventCenter != null) {
            mTBLiveEventCenter.unregisterObserver(this);
            mTBLiveEventCenter = null;
        }

        if (mVideoEngine != null) {
            mVideoEngine.unRegisterStatusChangeListener(this);
            mVideoEngine.unRegisterMessageListener(this);
        }

        if (mVideoViewManager != null) {
            mVideoViewManager.unRegisterListener(mVideoStatusImpl);
        }

        if (mRecEngineV2 != null) {
            mRecEngineV2.stop();
        }

        if (TextUtils.equals(mCurInstance, this.toString())) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveXXX", "onDestroy same instance");
            if (mVideoViewManager != null) {
                mVideoViewManager.destroy();
                mVideoViewManager = null;
            }
            if (mVideoEngine != null) {
                mVideoEngine.destroy();
                mVideoEngine = null;
            }
            if (mSDKInitializer != null) {
                mSDKInitializer.destroy();
                mSDKInitializer = null;
            }
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveXXX", "onDestroy not same instance");
        }

    }

    /**
     * Must be set before the first showError, because the error stub is inflated once and later
     * calls reuse it.
     */
    public void setErrorView(View customErrorView) {
        this.customErrorView = customErrorView;
    }

    /**
     * A room that already plays a direct URL on a working network shows no error. The stub is
     * inflated once, with the custom layout when a custom view is set; the built-in view gets a
     * title and a retry button that restarts the engine. UT properties go to the delegate when the
     * config asks for them.
     */
    private void showError() {
        if (!TextUtils.isEmpty(mDirectPlayUrl) && AndroidUtils.isNetworkAvailable(mContext)) {
            return;
        }
        if (mErrorView == null) {
            mErrorStub = mRootView.findViewById(R.id.taolive_status_error_stub);
            // if custom layout, use customErrorView
            if (customErrorView != null) {
                mErrorStub.setLayoutResource(R.layout.taolive_custom_error_layout);
                ViewGroup viewGroup = mRootView.findViewById(R.id.taolive_errorview_container);
                viewGroup.addView(customErrorView);
            } else {
                mErrorStub.setLayoutResource(R.layout.taolive_status_error_layout);
            }
            mErrorView = mErrorStub.inflate();
        }
        if (mErrorView != null) {
            if (customErrorView == null) {
                TextView errorTitleTV = (TextView)mErrorView.findViewById(R.id.taolive_error_title);
                errorTitleTV.setText(R.string.taolive_status_error_hang);
                mErrorView.findViewById(R.id.taolive_error_button).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mVideoEngine.start();
                    }
                });
                mErrorView.setVisibility(View.VISIBLE);
            }
        }

        if (tLiveRoomConfig!= null && tLiveRoomConfig.needUpdateUTParams && mUTDelegateCallback != null) {
            Map<String, String> properties = TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTrackRn, mTrackPos, false);
            properties.put("pageName", "Page_TaobaoLiveWatch");
            mUTDelegateCallback.onGetProperties(properties);
        }
    }

    /**
     * Only hides; the inflated view is kept for the next showError.
     */
    private void hideError() {

        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * A pre-live room (status 4) is not shown here: the app navigates to the live URL for the same
     * id and the activity finishes.
     */
    private void showPreLive(VideoInfo videoInfo) {

        if (videoInfo == null) {
            return;
        }
        String liveId = videoInfo.liveId;
        NavUtils.nav(mContext, ActionUtils.getLiveUrl(liveId));
        mContext.finish();
    }

    /**
     * Returns null when no component manager exists.
     */
    public IComponent getComponentByName(String name) {
        if (mComponentManager != null) {
            return mComponentManager.getComponentByName(name);
        }
        return null;
    }

    /**
     * With the new-brand layout, the video gets a 16:9 height and a top margin of 20 % of the
     * screen's longer side, falling back to the default margin when it would not fit. Example:
     * long side 2340 gives margin 468; height 607 plus cutout 80 gives 1155 ≤ 2340, so 468 stays.
     * It then adds the frame, forces portrait and re-enables scrolling with the saved mCanScroll.
     */
    private void showHalfScreen(BaseFrame frame) {

        if (frame == null) {
            return;
        }

        mBaseFrame = frame;

        mShowHalfScreenLive = true;

        if (TaoLiveConfig.showNewBrandLive() && mVideoFrame != null) {
            int videoHeight = getHalfScreenVideoHeight();
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight);
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();

            int defMargin = mContext.getResources().getDimensionPixelSize(R.dimen.taolive_video_top_margin);
            int margin = defMargin;
            if (videoInfo != null) {
                // The position is overwritten with "0.2" before it is read, so the margin fraction
                // is 0.2 here.
                videoInfo.positionForVideo = "0.2";
                if (!TextUtils.isEmpty(videoInfo.positionForVideo)) {
                    float f = StringUtil.parseFloat(videoInfo.positionForVideo);
                    margin = (int)(AndroidUtils.getScreenMaxWidth() * f);
                    if ((margin + videoHeight + mCutoutHeight) > AndroidUtils.getScreenMaxWidth()) {
                        margin = defMargin;
                    }
                }
            }

            param.topMargin = margin;

            mVideoFrame.updateLayout(param);

            // The frame receives the player view so it can place it behind its own content.
            if (frame instanceof FullScreenFrame) {
                ((FullScreenFrame) frame).setBackView(mVideoFrame.getContentView());
            }

            if (videoInfo != null) {
                setBackgroundImage(videoInfo.backgroundImageURL);
            }
        } else if (mVideoFrame != null) {
            int height = getHalfScreenVideoHeight();
            mVideoFrame.toHalfscreen(height);
        }

        mComponentManager.addComponent(frame);
        setScreenOrientation(false);
        if (mScrollableLayout != null) {
            // Scroll uses the state saved before full screen; the third argument is true when
            // there is no recommendation engine or it is at the top.
            mScrollableLayout.enableScroll(mCanScroll, "landscape", mRecEngineV2 == null || mRecEngineV2.reachTop());
            mScrollableLayout.resetState();
        }
    }

    /**
     * Time shift is active whenever a time-shift URL was kept or set for this entry.
     */
    private boolean isTimeShift() {

        return !TextUtils.isEmpty(mTimeShiftUrl);
    }

    /**
     * Tracks entry, sets the player status, starts the ten-second stay tick, then plays. Time
     * shift keeps the direct-play stream and picks status 0 or 1; otherwise status 0 plays the
     * chosen quality URL unless it was already direct-played, and status 3 prepares the URL and
     * shows the error state. The UI then picks a custom, half-screen or full-screen frame unless
     * hideUI is set.
     */
    private void showLive(VideoInfo videoInfo) {

        trackEnter("TaoLiveEnter", videoInfo);

        boolean timeShift = isTimeShift();
        if (timeShift) {
            VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
        } else {
            VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
        }

        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, 10 * 1000);
            mLastReportTime = System.currentTimeMillis();
        }
        setVideoErrorInfo(mContext.getString(R.string.taolive_live_video_error_hint), videoInfo);

        //开始播放视频
        if (mVideoFrame != null) {
            if (TBLiveGlobals.isTBTV()) {
                mVideoFrame.updateSubBusinessType("TbLiveTV");
            }
            if (mH265Handler == null) {
                mH265Handler = new TBLiveH265Handler(mVideoFrame, mContext, false);
            }
            if (timeShift) {
                mH265Handler.setTimeShift(true);
                mVideoFrame.changeTimeShiftLive(videoInfo.status == 0 ? 0 : 1);
            } else {
                // The index chosen for smooth switching selects both the URL and the definition,
                // so the two stay in step.
                int index = mH265Handler.startSmoothSwitchTimer(videoInfo, !TextUtils.isEmpty(mDirectPlayUrl));
                String url = mH265Handler.getPlayUrl2(videoInfo, index);
                mH265Handler.setTimeShift(false);
                if (videoInfo.status == 0) { // 播放直播
                    if (mVideoFrame != null) {
                        mVideoFrame.changeStatus(0);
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
                        // Builds "C-Common-<account>-<encoded url>-<live id>-<topic>"; a failure,
                        // such as a missing anchor, leaves it null and null is committed.
                        String bizData = null;
                        try {
                            String uid = videoInfo.broadCaster.accountId;
                            bizData = String.format("C-Common-%s-%s-%s-%s", uid, TextUtils.isEmpty(url) ? "" : URLEncoder.encode(url, "UTF-8"), videoInfo.liveId, videoInfo.topic);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "bizData", bizData);
                        }
                    }
                } else if (videoInfo.status == 3) {
                    if (mVideoFrame != null) {
                        mVideoFrame.changeStatus(0);
                        changeToShortDelayLive(videoInfo);
                        mVideoFrame.setStreamUrl(url, TBLiveGlobals.isTBTV());
                        mVideoFrame.showVideoError(true, 0);
                    }
                }
            }
        }
        // A custom room whose frame cannot be built falls through; a landscape video gets half
        // screen unless forceFullScreen is set, everything else full screen.
        if (!mHideUI) {
            BaseFrame baseFrame = null;
            if (TBLiveGlobals.isCustomRoom()) {
                baseFrame = setupCustomFrame(videoInfo.landScape);
            }
            if (baseFrame != null) {
                showCustomScreen(baseFrame, videoInfo.landScape);
            } else if (videoInfo.landScape && !mForceFullScreen) {
                showHalfScreen(setupHalfScreenFrame());
            } else {
                showFullScreen(setupFullScreenFrame(videoInfo.landScape), videoInfo.landScape);
            }
        }
        if (mVideoFrame != null) {
            mVideoFrame.setMute(false);
        }
    }

    /**
     * Prefers the game's player settings when its gameId parses to a positive number, else the
     * room's own; a setting that fails to parse sends 0, 0, 0. A gameId that is not a number is
     * caught and nothing is changed.
     */
    private void changeToShortDelayLive(VideoInfo videoInfo) {

        try {
            if (videoInfo != null && videoInfo.millionBaby != null && Integer.parseInt(videoInfo.millionBaby.gameId) > 0
                    && videoInfo.millionBaby.playerSetting != null && mVideoFrame != null) {
                try {
                    mVideoFrame.changeToShortDelayLive(Integer.parseInt(videoInfo.millionBaby.playerSetting.maxNormalPlay),
                            Integer.parseInt(videoInfo.millionBaby.playerSetting.minNormalPlay), Integer.parseInt(videoInfo.millionBaby.playerSetting.maxFastPlay));
                } catch (Exception e) {
                    mVideoFrame.changeToShortDelayLive(0, 0, 0);
                }
            } else if (videoInfo != null && videoInfo.playerSetting != null && mVideoFrame != null) {
                try {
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
     * Returns with nothing when no frame was built. On an unfolded foldable in portrait the video
     * keeps 9:16 and is centred, e.g. height 2200 gives width 1237; otherwise it fills the screen.
     * Scroll state is saved, then vertical scrolling is disabled.
     */
    private void showFullScreen(BaseFrame baseFrame, boolean landScape) {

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

            if (baseFrame instanceof FullScreenFrame) {
                FullScreenFrame fullScreenFrame = (FullScreenFrame) baseFrame;
                fullScreenFrame.setBackView(mVideoFrame.getContentView());
            }
        }
        setScreenOrientation(landScape);
        if (mScrollableLayout != null) {
            mCanScroll = mScrollableLayout.isEnableScroll();
            mScrollableLayout.enableScroll(false); // 全屏时需要禁止上下滑动
            mScrollableLayout.resetState();
        }
    }

    /**
     * Same layout handling as showFullScreen for custom frames, without the back-view hand-off,
     * and scrolling is disabled with the customLive tag.
     */
    private void showCustomScreen(BaseFrame baseFrame, boolean landScape) {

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
            mScrollableLayout.enableScroll(false, "customLive", mRecEngineV2 == null || mRecEngineV2.reachTop()); // 全屏时需要禁止上下滑动
            mScrollableLayout.resetState();
        }
    }

    /**
     * 采用普通全屏
     */
    private BaseFrame setupFullScreenFrame(boolean landScape) {

        // Status 0 or 3 gives a live frame with the player controls hidden; status 1 gives a
        // replay frame; any other status returns null and showFullScreen does nothing.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        FullScreenFrame frame = null;
        if (videoInfo != null) {
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                frame = new FullScreenLiveFrame(mContext, landScape, mTppBaseParam);
                frame.onCreateView((ViewStub) mRootView.findViewById(R.id.taolive_status_live_stub));
                PlayerController2 playerController = null;
                if (mVideoFrame != null) {
                    playerController = mVideoFrame.getPlayerController();
                }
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

        // Frames come from the factory by name: live for status 0 or 3, replay for 1, pre-live for
        // 4. The pre-live frame is created without a view, and a null from the factory makes
        // showLive and showReplay use the normal layouts.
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
                baseFrame = FrameFactory.newInstance("tl-custom-prelive-native", mContext, landScape);
            }
        }
        return baseFrame;
    }

    /**
     * 半屏容器
     */
    private BaseFrame setupHalfScreenFrame() {

        // Registers a toggle listener that rebuilds the containers and switches between full
        // screen and half screen. A replay frame is built only with the new-brand layout;
        // otherwise null is returned and showHalfScreen does nothing.
        PlayerController2 playerController = null;
        if (mVideoFrame != null) {
            playerController = mVideoFrame.getPlayerController();
        }
        if (playerController != null) {
            playerController.setToggleScreenListener(new PlayerController2.ToggleScreenListener() {
                // Destroying the components and reinflating the containers must come before the
                // new frame is shown, otherwise the old frame's views would stay in the
                // containers.
                @Override
                public boolean toFullScreen() {

                    TBLiveGlobals.sLandScape = true;
                    if (mComponentManager != null) {
                        mComponentManager.onDestroy();
                    }
                    initContainerView();
                    TrackUtils.trackBtnWithExtras("CrossScreen");
                    showFullScreen(setupFullScreenFrame(true), true);
                    mNeedBack = true;
                    return true;
                }

                @Override
                public boolean toNormalScreen() {

                    TBLiveGlobals.sLandScape = false;
                    if (mComponentManager != null) {
                        mComponentManager.onDestroy();
                    }
                    initContainerView();
                    TrackUtils.trackBtnWithExtras("CrossScreen");
                    showHalfScreen(setupHalfScreenFrame());
                    mNeedBack = false;
                    return true;
                }
            });
        }
        FullScreenFrame frame = null;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                frame = new FullScreenLiveFrame(mContext, false, mTppBaseParam);
                frame.onCreateView((ViewStub) mRootView.findViewById(R.id.taolive_status_live_stub));
                if (playerController != null) {
                    playerController.setDefaultControllerHolder();
                    // The full-screen toggle (controller mode 3) is shown unless the config hides
                    // it; the landscape-button switch can still hide the controller afterwards.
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
        if (TaoLiveConfig.disableChangeLandscapeBtn() && playerController != null) {
            playerController.hideController();
        }
        return frame;
    }

    /**
     * 16:9 height from the shorter screen side with integer division: 1080 × 9 / 16 = 607.
     */
    private int getHalfScreenVideoHeight() {

        int width = AndroidUtils.getScreenMinWidth();
        int height = width * 9 / 16;
        return height;
    }

	/**
	 * Plays the replay URL and applies its seekTo. A custom frame wins; a landscape replay goes to
	 * half screen only when comments are both fetched and published through the same channel;
	 * otherwise full screen with play-rate and forward/backward tracking. The seekTo offset is
	 * also posted for the overlay.
	 */
	private void showReplay(VideoInfo videoInfo) {
		trackEnter("ReplayEnter", videoInfo);
		if (mVideoFrame != null) {
			setVideoErrorInfo(mContext.getString(R.string.taolive_replay_video_error_hint), videoInfo);
			mVideoFrame.changeStatus(2);
			mPerfomenceTrackManager.setPlayerUrl(mTrackId);
			playStreamUrlByBizcode(videoInfo.bizCode, videoInfo.replayUrl);
		}
		if (!mHideUI) {
			BaseFrame mBaseFrame = null;
			if (TBLiveGlobals.isCustomRoom()) {
				mBaseFrame = setupCustomFrame(videoInfo.landScape);
			}
			if (mBaseFrame != null) {
				showCustomScreen(mBaseFrame, videoInfo.landScape);
			} else if (videoInfo.landScape && (videoInfo.publishCommentsUseMtop && videoInfo.fetchCommentsUseMtop)) {
				showHalfScreen(setupHalfScreenFrame());
				PlayerController2 controller = null;
				if (mVideoFrame != null) {
					controller = mVideoFrame.getPlayerController();
				}
				if (controller != null) {
					controller.setPlayRateDefalut();
					controller.setDefaultControllerHolder();
					controller.showController(1);
					controller.setPlayRateViewShow(TaoLiveConfig.getEnablePlayRate());
					controller.setFullScreen(false);
					controller.refreshController();
				}
			} else {
				mBaseFrame = setupFullScreenFrame(videoInfo.landScape);
				showFullScreen(mBaseFrame, videoInfo.landScape);
				if (mVideoFrame != null && mBaseFrame instanceof FullScreenFrame) {
					FullScreenFrame fullScreenFrame = (FullScreenFrame) mBaseFrame;
					PlayerController2 playerController = mVideoFrame.getPlayerController();
					if (playerController != null) {
						playerController.setPlayRateDefalut();
						playerController.setControllerHolder(fullScreenFrame.getControllerHolder(null));
						playerController.showController(2);
						playerController.setPlayRateListener(new IPlayRateChangedListener() {
							static {
								ReportUtil.addClassCallTime(1955566815);
								ReportUtil.addClassCallTime(1925010875);
							}

							// Rate index 1 reports "1.5", 2 reports "2", anything else "1";
							// returning false leaves the change itself to the controller.
							@Override
							public boolean onPlayRateChanged(int earate) {
								String rate = "1";
								if (earate == 1) {
									rate = "1.5";
								} else if (earate == 2) {
									rate = "2";
								}
								Map<String, String> args = new HashMap<String, String>();
								args.put("type", rate);
								TrackUtils.trackBtnWithExtras("MultiSpeed", args);
								return false;
							}
						});

						playerController.setIPlayForwardListener(new IPlayForwardListener() {
							static {
								ReportUtil.addClassCallTime(1955566816);
								ReportUtil.addClassCallTime(-1246206132);
							}

							@Override
							public void onForward() {
								TrackUtils.trackBtnWithExtras("Forward");
							}

							@Override
							public void onBackword() {
								TrackUtils.trackBtnWithExtras("Backword");
							}
						});
					}
					fullScreenFrame.setBackView(mVideoFrame.getContentView());
				}
			}
			showTimeShiftLayer(videoInfo.replayUrl);

			// Every progress update is posted as an int position, so positions are cut to the int
			// range.
			mVideoFrame.setPlayProgressListener(new PlayerController2.PlayProgressListener() {
				static {
					ReportUtil.addClassCallTime(1955566817);
					ReportUtil.addClassCallTime(2144175604);
				}

				@Override
				public void onPlayProgress(long position) {
					TBLiveEventCenter.getInstance().postEvent("com.taobtao.taolive.seekto", (int) position);
				}
			});
		}
		if (mVideoFrame != null) {
			mVideoFrame.setMute(false);
		}
	}

	// Reads the "seekTo" query parameter (in seconds) of the replay url and posts it in milliseconds.
	private void showTimeShiftLayer(String replayUrl) {
		// seekTo is in seconds: "12.5" posts 12500 ms and "30" posts 30000. Values that are
		// neither decimal nor all digits, such as "-5", post nothing.
		Uri uri = Uri.parse(replayUrl);
		String seekTo = null;
		if (uri != null) {
			seekTo = uri.getQueryParameter("seekTo");
		}
		if (!TextUtils.isEmpty(seekTo) && seekTo.contains(".")) {
			float seekToFloat = Float.parseFloat(seekTo);
			TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", (int) (seekToFloat * 1000));
		} else if (!TextUtils.isEmpty(seekTo) && TextUtils.isDigitsOnly(seekTo)) {
			TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", Integer.parseInt(seekTo) * 1000);
		}
	}

	/**
	 * Nothing happens without the avatar adapter or an anchor; otherwise the shop is opened and
	 * the room is finished through the listener or finishContext.
	 */
	private void showNoneExists(VideoInfo videoInfo) {
		if (GardeLixAdapters.getAliAvatorUri() != null && videoInfo != null && videoInfo.broadCaster != null) {
			GardeLixAdapters.getAliAvatorUri().nav2shop(mContext, videoInfo.broadCaster, true);
			if (onRoomFinishListener != null) {
				onRoomFinishListener.onFinish();
			} else {
				finishContext();
			}
		}
	}

	/**
	 * Finishes the activity only when no room config is set; an embedded room's host keeps its
	 * activity.
	 */
	private void finishContext() {
		if (tLiveRoomConfig == null) {
			mContext.finish();
		}
	}

	/**
	 * A CDN degrade navigates to its own URL, or the configured fallback when empty, finishes the
	 * room and returns true so showByStatus stops.
	 */
	private boolean checkDegrade(VideoInfo videoInfo) {
		if (videoInfo == null) {
			return false;
		}
		if (videoInfo.degradeInfo != null && videoInfo.degradeInfo.cdnDegrade) {
			String degradeUrl = videoInfo.degradeInfo.degradeUrl;

			if (TextUtils.isEmpty(degradeUrl)) {
				degradeUrl = TaoLiveConfig.getLiveDegradeUrl();
			}

			NavUtils.nav(mContext, degradeUrl);
			if (onRoomFinishListener != null) {
				onRoomFinishListener.onFinish();
			} else {
				finishContext();
			}
			return true;
		}
		return false;
	}

	/**
	 * Adopts the server's ids and layout flags. For TV rooms the video info then takes landScape
	 * and the game data from the TV object, after mLandscapeVideo was already read from the outer
	 * value.
	 */
	private void updateParams(VideoInfo videoInfo) {
		if (videoInfo != null) {
			mId = videoInfo.liveId;
			if (videoInfo.broadCaster != null) {
				mUserId = videoInfo.broadCaster.accountId;
			}

			mLandscapeVideo = videoInfo.landScape;
			mForceFullScreen = videoInfo.fullScreen;

			if (TBLiveGlobals.isTBTV()) {
				if (videoInfo.tbtvLiveDO != null) {
					videoInfo.landScape = videoInfo.tbtvLiveDO.landScape;
					videoInfo.millionBaby = videoInfo.tbtvLiveDO.millionBaby;
				}
			}
		}
	}

	/**
	 * True only when no time-shift URL is set yet, the room offers one, and both the sjsd-item
	 * global and the config switch allow it.
	 */
	private boolean enableEnterTimeShiftStatus(VideoInfo videoInfo) {
		boolean retBoolean = false;
		if (TextUtils.isEmpty(mTimeShiftUrl) && !TextUtils.isEmpty(videoInfo.timeMovingPlayUrl)) {
			if (TBLiveGlobals.useSjsdItemId() && TaoLiveConfig.enableEnableEnterTimeShiftStatus()) {
				retBoolean = true;
			}
		}

		return retBoolean;
	}

	/**
	 * Main dispatch after room data arrives. A missing model shows the error. On success it may
	 * enter time shift, updates fan and follow state, may leave for a degrade page, then shows the
	 * room by status: -1 missing, 4 pre-live, 0 and 3 live, 1 replay; other statuses skip straight
	 * to the common tail.
	 */
	private void showByStatus(TBLiveDataModel liveDataModel) {
		// Watermark height is fixed at 78 dp converted to pixels for this device.
		TBLiveGlobals.sWatermarkHeight = AndroidUtils.dip2px(mContext, 78.0f);
		hideSwitchTVProgramTransitionView();
		if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
			showError();
			return;
		}
		// Only the first room after construction is the entry room; later rooms keep the stored
		// entry ids.
		if (mEnterRequest) {
			mEnterRequest = false;
			TBLiveGlobals.entryLiveId = liveDataModel.mVideoInfo.liveId;
			if (mTppBaseParam != null) {
				if (liveDataModel.mVideoInfo.broadCaster != null) {
					mTppBaseParam.setParams("entryAccountId", liveDataModel.mVideoInfo.broadCaster.accountId);
				}
				mTppBaseParam.setParams("entryLiveId", liveDataModel.mVideoInfo.liveId);
			}
		}

		// Without the sjsd-item global, the time-moving URL and query-explain flag are stripped
		// from the video info, so later code never sees them.
		if (TBLiveGlobals.useSjsdItemId()) {
			if (enableEnterTimeShiftStatus(liveDataModel.mVideoInfo)) {
				mTimeShiftUrl = liveDataModel.mVideoInfo.timeMovingPlayUrl;
				if (!TextUtils.isEmpty(mTimeShiftUrl)) {
					mDirectPlayUrl = mTimeShiftUrl;
				}
				if (!TextUtils.isEmpty(mTimeShiftUrl)) {
					TBLiveGlobals.setTimeShiftStatus(1);
					TBLiveGlobals.setTimeShiftForEnter(1);
				} else {
					TBLiveGlobals.setTimeShiftStatus(0);
					TBLiveGlobals.setTimeShiftForEnter(0);
				}
				if (isTimeShift()) {
					VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
				} else {
					VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
				}
				checkDirectPlay();
			}
		} else {
			liveDataModel.mVideoInfo.timeMovingPlayUrl = null;
			liveDataModel.mVideoInfo.showQueryExplain = false;
		}
		FansLevelInfo.getInstace().setUserToken();
		if (liveDataModel.mVideoInfo.visitorIdentity != null) {
			FansLevelInfo.getInstace().setCurrentLevel(liveDataModel.mVideoInfo.visitorIdentity.get("fanLevel"));
		}
		if (liveDataModel.mVideoInfo.broadCaster != null) {
			TBLiveFollowBusiness.updateFollow(liveDataModel.mVideoInfo.broadCaster.accountId, liveDataModel.mVideoInfo.broadCaster.follow);
		}

		if (null != liveDataModel.mVideoInfo.tbtvLiveDO && null != liveDataModel.mVideoInfo.tbtvLiveDO.accountDo) {
			TBLiveFollowBusiness.updateFollow(liveDataModel.mVideoInfo.tbtvLiveDO.accountDo.accountId, liveDataModel.mVideoInfo.tbtvLiveDO.accountDo.follow);
		}

		if (checkDegrade(liveDataModel.mVideoInfo)) {
			return;
		}
		autoShare();

		updateParams(liveDataModel.mVideoInfo);

		// checkDirectPlay already enabled the render type for a direct-played room.
		if (!mHasDirectPlay) {
			enableRenderType();
		}

		// Without a direct URL, play starts timing here and the 10-second enter-error watchdog
		// starts; with one it was started in checkDirectPlay.
		if (TextUtils.isEmpty(mDirectPlayUrl)) {
			mPlayStartTime = System.currentTimeMillis();
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
			}
		}

		if (mVideoFrame != null) {
			mVideoFrame.setExtraConfig(mId, mUserId);
			mVideoFrame.setMediaSourceType(liveDataModel.mVideoInfo.pushFeature);
			// Clicking the video error view goes to the adapter's redirect URL and finishes the
			// room; an empty URL does nothing.
			mVideoFrame.setOnVideoErrorClickListener(new VideoFrame.IOnVideoErrorClickListener() {
				static {
					ReportUtil.addClassCallTime(1955566818);
					ReportUtil.addClassCallTime(-1043836043);
				}

				@Override
				public void onClick() {
					String redirectUrl = GardeLixAdapters.getErrRedirUrl().getErrRedirectUrl();
					if (!TextUtils.isEmpty(redirectUrl)) {
						NavUtils.nav(mContext, redirectUrl);
						if (onRoomFinishListener != null) {
							onRoomFinishListener.onFinish();
						} else {
							finishContext();
						}
					}
				}
			});
		}

		switch (liveDataModel.mVideoInfo.status) {
			case -1:
				showNoneExists(liveDataModel.mVideoInfo);
				break;
			case 4:
				showPreLive(liveDataModel.mVideoInfo);
				break;
			case 0:
			case 3:
				TBLiveGlobals.setTimeShiftItemId(mSjsdItemId);
				showLive(liveDataModel.mVideoInfo);
				// Clearing the flag here allows the next room-switch message once a live room is
				// on screen.
				mInSwitchTaoLiveRoom = false;
				checkSwitch(liveDataModel);
				break;
			case 1:
				// Replay time-shift status follows the SEI flag; "for enter" is 1 when the replay
				// URL carries a seekTo. A replay without a URL is treated as missing.
				TBLiveGlobals.setTimeShiftStatus(liveDataModel.mVideoInfo.hasSei ? 1 : 0);
				TBLiveGlobals.setTimeShiftForEnter(isTimeShiftForReplay(liveDataModel.mVideoInfo.replayUrl) ? 1 : 0);
				TBLiveGlobals.setTimeShiftItemId(mTimeMovingItemId);
				if (!TextUtils.isEmpty(liveDataModel.mVideoInfo.replayUrl)) {
					showReplay(liveDataModel.mVideoInfo);
				} else {
					showNoneExists(liveDataModel.mVideoInfo);
				}
				checkSwitch(liveDataModel);
				break;
		}
		updateCloseBtn();
		initClearScreen();
		initStageGroup(liveDataModel.mVideoInfo);

		// Properties go to the delegate when the config asks for them; otherwise the page is
		// committed directly.
		if (tLiveRoomConfig != null
				&& tLiveRoomConfig.needUpdateUTParams
				&& mUTDelegateCallback != null) {
			Map<String, String> params = TrackUtils.trackPage(mContext, mScm, mAliTrackId,
					mTrackRn, mTrackPos, false);
			params.put("pageName", "Page_TaobaoLiveWatch");
			mUTDelegateCallback.onGetProperties(params);
		} else {
			TrackUtils.trackPage(mContext, mScm, mAliTrackId,
					mTrackRn, mTrackPos, true);
		}
		// rn and pos are cleared after the first page commit so later pages in the session do not
		// repeat them.
		mTrackRn = null;
		mTrackPos = null;
		TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enter");
	}

    /**
     * Rebuilds the close area as a 73 × 27 dp pill. The more button uses the host's listener when
     * set, else a popup, and does nothing while the activity is finishing. The back button is
     * added hidden; its click tracks a more-live return only in more-live mode, then posts its
     * event and leaves that mode.
     */
    void updateCloseBtn() {
        FrameLayout taoliveCloseLayout = (FrameLayout) this.mRootView.findViewById(R.id.taolive_close_btn);
        taoliveCloseLayout.setBackgroundResource(R.drawable.taolive_room_close_btn_background);
        ViewGroup.LayoutParams params = taoliveCloseLayout.getLayoutParams();
        params.width = AndroidUtils.dip2px(this.mContext, 73.0f);
        params.height = AndroidUtils.dip2px(this.mContext, 27.0f);
        taoliveCloseLayout.setLayoutParams(params);
        taoliveCloseLayout.removeAllViews();
        LayoutInflater.from(this.mContext).inflate(R.layout.taolive_close_btn_layout, taoliveCloseLayout);
        this.mNormalCloseView = taoliveCloseLayout.findViewById(R.id.taolive_close_new_layout);
        taoliveCloseLayout.findViewById(R.id.taolive_room_top_more_btn).setOnClickListener(new View.OnClickListener() {
            static {
                ReportUtil.addClassCallTime(1955566840);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (!TaoLiveController.this.mContext.isFinishing()) {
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
        this.mLORCloseView.setVisibility(8);
        this.mLORCloseView.setOnClickListener(new View.OnClickListener() {
            static {
                ReportUtil.addClassCallTime(1955566841);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (TaoLiveController.this.mIsMoreLive) {
                    TrackUtils.trackBtnWithExtras("morelive_return_clck", new HashMap());
                }
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.lor_close_btn_clicked");
                TaoLiveController.this.mIsMoreLive = false;
            }
        });
    }

    private void initClearScreen() {
        // Registered only when clear screen is enabled and the scroll layout exists; each click
        // posts the negation of isClearScreen as the requested state.
        if (TBLiveGlobals.enableClearScreen() && this.mScrollableLayout != null) {
            this.mScrollableLayout.setOnClearClickListener(new ClickUtil.OnClickListener() {
                static {
                    ReportUtil.addClassCallTime(1955566842);
                    ReportUtil.addClassCallTime(-1243515387);
                }

                @Override // com.taobao.taolive.room.utils.ClickUtil.OnClickListener
                public void onClickListener() {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clean_screen", Boolean.valueOf(!TaoLiveController.this.isClearScreen));
                }
            });
        }
    }

    private void initStageGroup(VideoInfo videoInfo) {
        // The manager is created once per controller; polling starts only for group-buy rooms.
        if (videoInfo != null) {
            if (this.mStageGroupDataManager == null) {
                this.mStageGroupDataManager = new StageGroupDataManager(this.mContext);
            }
            if (videoInfo.groupBuy) {
                this.mStageGroupDataManager.start(videoInfo.liveId);
            }
        }
    }

    private void checkSwitch(TBLiveDataModel liveModel) {
        // The server flags decide whether horizontal and vertical switching are disabled or
        // enabled again.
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
     * Resets the scroll layout and refreshes its preview images.
     */
    private void updateScroll() {
        this.mScrollableLayout.reset();
        updateScrollDrawable();
    }

    private void updateScrollDrawable() {
        // Head and footer previews show the previous and next recommended rooms' images, or the
        // default slice drawable when a URL is empty; without a recommendation engine they are
        // untouched.
        Drawable drawable;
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
                return;
            }
            this.mScrollableFooterView.setImageUrl(this.mRecEngineV2.getNextImageUrl());
        }
    }

    /**
     * If the adapter redirects to another room, this one finishes. Otherwise drawing may be
     * delayed until the config deadline plus 30 ms, capped at 500: a 300 ms delay set 100 ms ago
     * gives 230 ms; a cleared deadline of 0 makes the delay negative, so the room is shown at
     * once.
     */
    private void redirRoom(TBLiveDataModel info) {
        if (GardeLixAdapters.redirRoom(this.mContext, info.mVideoInfo)) {
            if (this.onRoomFinishListener != null) {
                this.onRoomFinishListener.onFinish();
            } else {
                finishContext();
            }
        } else {
            hideError();
            long delayedTime = Math.min((TBLiveGlobals.drawDelayedTime - System.currentTimeMillis()) + 30, 500L);
            if (this.mHandler != null && delayedTime > 0 && TaoLiveConfig.enableLiveRoomDrawDelayed()) {
                this.mHandler.removeMessages(11);
                WeakHandler weakHandler = this.mHandler;
                weakHandler.sendMessageDelayed(weakHandler.obtainMessage(11, info), delayedTime);
                TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "MSG_TAOLIVE_ROOM_DRAW_DELAY info = " + info + " delayedTime " + delayedTime);
            } else {
                showByStatus(info);
            }
            // Scroll is unlocked first; with the custom-lock switch a custom room is then locked
            // again.
            this.mScrollableLayout.lockScroll(false);
            if (TaoLiveConfig.enableCustomLockScroll()) {
                this.mScrollableLayout.lockScroll(TBLiveGlobals.isCustomRoom());
            } else {
                this.mScrollableLayout.lockScroll(false);
            }
            StabilityManager.getInstance().trackError("lockScroll", "redirRoom:lockScroll:false");
        }
    }

    /**
     * Handles successful room data: redirects or shows it, then starts component loading for the
     * room's template. Without a template id, bit 256 of newRoomType selects "2", e.g. 0x101 gives
     * "2" and 0x001 gives "1". Then it registers interactive components, fetches atmosphere
     * resources, tracks the request and clears the preview videos.
     */
    private void procInitSuccessStatus(Object object) {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.live_type", object);
        this.mPerfomenceTrackManager.mtopReceive(this.mTrackId);
        TLiveAdapter.getInstance().getTLogAdapter().logi("vanda", "STATUS_INIT_SUCCESS info = " + object);
        final TBLiveDataModel liveModel = (TBLiveDataModel) object;
        redirRoom(liveModel);
        String liveTemplateId = liveModel.mVideoInfo.liveTemplateId;
        if (TextUtils.isEmpty(liveTemplateId)) {
            liveTemplateId = (liveModel.mVideoInfo.newRoomType & 256) != 256 ? "1" : "2";
        }
        BaseLogger.d(TAG, "livedetail end:" + System.currentTimeMillis());
        ComponentListInfo.getInstance().start(liveModel.mVideoInfo.liveId, liveTemplateId, PlatformUtils.getPlatform(this.mContext), TBLiveGlobals.entryLiveSource, this.mLiveSource);
        TBLiveInteractiveComponentManager.getInstance().registerAllComponents();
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
        if (liveModel.mVideoInfo.broadCaster != null && (com.taobao.taolive.sdk.utils.TaoLiveConfig.enableStickerChat() || com.taobao.taolive.sdk.utils.TaoLiveConfig.enableFansLight())) {
            AtmosphereManager.getInstance(this.mContext).getAtmosphereRes(liveModel.mVideoInfo.liveId, liveModel.mVideoInfo.broadCaster.accountId);
        }
        showGoodListsIfNeed();
        this.mPerfomenceTrackManager.uiRenderFinish(this.mTrackId);
        TrackUtils.commitRequest("", "timeMovingItemId=" + this.mTimeMovingItemId, "sjsdItemId=" + this.mSjsdItemId);
        updateScrollDrawable();
        this.mScrollableHeadView.setVideoUrl(null);
        this.mScrollableFooterView.setVideoUrl(null);
    }

    /**
     * Status codes: 1 data loaded, 2 load failed, 5 video status forwarded to components, 6 TV
     * program changed, 7 parse start time, 8 A/B dye data, 9 fandom data, 11 page commit. Shop
     * cards skip codes 1, 2 and 9, and 3, 4 and unknown codes return at once.
     */
    @Override
    public void onStatusChange(int status, Object object) {
        LiveEmbedType type;
        switch (status) {
            case 1:
                BaseLogger.d(TAG, "STATUS_INIT_SUCCESS");
                StabilityManager.getInstance().trackError(TAG, "STATUS_INIT_SUCCESS");
                if (getShopEmbedType() != LiveEmbedType.SHOP_CARD) {
                    procInitSuccessStatus(object);
                    break;
                } else {
                    return;
                }
            case 2:
                if (getShopEmbedType() != LiveEmbedType.SHOP_CARD) {
                    StabilityManager.getInstance().trackError(TAG, "STATUS_INIT_FAIL");
                    // A failed load unlocks scrolling so the user can swipe away, refreshing the
                    // previews when scrolling is enabled.
                    if (this.mScrollableLayout != null) {
                        StabilityManager.getInstance().trackError("lockScroll", "STATUS_INIT_FAIL:lockScroll:false");
                        this.mScrollableLayout.lockScroll(false);
                        if (this.mScrollableLayout.isEnableScroll()) {
                            updateScroll();
                        }
                    }
                    if (object instanceof String) {
                        String errorCode = (String) object;
                        // A traffic limit in a standalone room (no config) toasts, navigates to
                        // the degrade URL and finishes without showing the error view.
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
                            // The anti-attack code only sets the flag for the next resume; the
                            // no-network code shows a long toast. Both then fall through to
                            // showError.
                            if ("ANDROID_SYS_API_41X_ANTI_ATTACK".equals(errorCode)) {
                                this.is419Error = true;
                            }
                            if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)) {
                                Toast.makeText(this.mContext, "手机网络未打开，请联网后重试", 1).show();
                            }
                        }
                    }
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
                if (this.mComponentManager != null) {
                    this.mComponentManager.onVideoStatusChanged(5);
                    break;
                }
                break;
            case 6:
                // TV program switches reuse the shared video info, which carries the new program
                // in tbtvLiveDO.
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                onTBTVProgramChanged(videoInfo);
                break;
            case 7:
                // Any non-Long payload is ignored.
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
                // Fandom pages switch tracking and player tags, clear previews and disable
                // vertical switching before components load.
                resetForFandom();
                TBLiveDataModel info = (TBLiveDataModel) object;
                if (info.mFandomInfo != null) {
                    FandomPreLiveInfo preLiveInfo = null;
                    if (info.mFandomInfo.preLives != null && !info.mFandomInfo.preLives.isEmpty()) {
                        preLiveInfo = info.mFandomInfo.preLives.get(0);
                    }
                    // The new flow loads components by the fandom anchor's account; the old flow
                    // needs the first pre-live entry and defaults its template to "1".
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
                // reset(true) is called on the player once fandom data is handled.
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
                // Skipped when a delegate is to receive the properties instead.
                if (this.tLiveRoomConfig == null || !this.tLiveRoomConfig.needUpdateUTParams || this.mUTDelegateCallback == null) {
                    TrackUtils.trackPage(this.mContext, this.mScm, this.mAliTrackId, this.mTrackRn, this.mTrackPos, true, false);
                    break;
                }
                break;
        }
    }

    /**
     * Marks the page as fandom for tracking, clears preview videos, tags player experiments with
     * fandom values and disables vertical switching.
     */
    private void resetForFandom() {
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

    private void abtestDye(Object obj) {
        // Only Map payloads are passed to the A/B dye; anything else is ignored.
        if (!(obj instanceof Map)) {
        } else {
            ABTestUtils.dye((Map) obj, this.mContext);
        }
    }

    private void showGoodListsIfNeed() {
        // The goods package opens only when the switch is on and the entry URL carried a
        // shareItemId.
        if (!TaoLiveConfig.useShareItemIdForGoodList() || TextUtils.isEmpty(this.mShareItemId)) {
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
        }
    }

    /**
     * The render time arrives as a string; a missing time reports 0, and a bad number or missing
     * map is caught and only printed.
     */
    private void onInteractiveItemRenderFinish(Map map) {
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
     * Records interactive render completion and sets the second flag that updateApmData needs.
     */
    private void onInteractiveFrameLoadFinished() {
        PerfomenceTrackManager perfomenceTrackManager = this.mPerfomenceTrackManager;
        if (perfomenceTrackManager != null) {
            perfomenceTrackManager.interactiveRenderFinish(this.mTrackId);
        }
        this.mInteractiveLoadFinished = true;
        updateApmData();
    }

    private void onInteractiveH5FrameLoadFinished() {
        PerfomenceTrackManager perfomenceTrackManager = this.mPerfomenceTrackManager;
        if (perfomenceTrackManager != null) {
            perfomenceTrackManager.interactiveH5RenderFinish(this.mTrackId);
        }
    }

    /**
     * Tags the root view as a valid APM view only in the host app, once both first frame and
     * interactive layer are done; until then the call does nothing.
     */
    private void updateApmData() {
        if (TLiveAdapter.getInstance().isSupportFunction("isNotTaobaoAPP") || !this.mFirstFrameCome || !this.mInteractiveLoadFinished) {
        } else {
            this.mRootView.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        }
    }

    /**
     * Finishes through the listener or finishContext, then tracks the leave.
     */
    private void finishLiveRoom() {
        if (this.onRoomFinishListener != null) {
            this.onRoomFinishListener.onFinish();
        } else {
            finishContext();
        }
        trackLeave();
    }

    /**
     * "fullScreenOverlay" shows the frame container and "close" shows the close button only when
     * allowed; any other name is tried as a component, then as a named view.
     */
    private void showWidgets(String str) {
        if ("fullScreenOverlay".equals(str)) {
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
     * Mirror of showWidgets, but the close button and named views become INVISIBLE (4) and keep
     * their space, while the overlay container becomes GONE.
     */
    private void hideWidgets(String str) {
        if ("fullScreenOverlay".equals(str)) {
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

    /**
     * Only from the half-screen layout of a landscape room that is not pre-live: rebuild
     * containers, show full screen in landscape and set mNeedBack.
     */
    private void switchToLandscape() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.landScape && this.mShowHalfScreenLive && videoInfo.status != 4) {
            if (this.mComponentManager != null) {
                this.mComponentManager.onDestroy();
            }
            initContainerView();
            showFullScreen(setupFullScreenFrame(true), true);
            this.mNeedBack = true;
            TrackUtils.trackBtnWithExtras("CrossScreen");
        }
    }

    /**
     * Only for a landscape room currently in full screen: the controller toggles back first, then
     * containers are rebuilt for half screen and mNeedBack is cleared.
     */
    private void switchToPortrait() {

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.landScape && !mShowHalfScreenLive) {
            //获取播放器控制器
            PlayerController2 controller = null;
            if (mVideoFrame != null) {
                controller = mVideoFrame.getPlayerController();
            }
            if (controller != null) {
                controller.toggleScreen(true);
            }

            if (mComponentManager != null) {
                mComponentManager.onDestroy();
            }
            initContainerView();

            showHalfScreen(setupHalfScreenFrame());



            mNeedBack = false;
        }
    }

    /**
     * Event names this controller subscribes to through the event center; a name must match the
     * poster's string exactly, and events posted by this class itself (such as clean_screen or
     * backToLive) come back through the same subscription.
     */
    @Override
    public String[] observeEvents() {
        return new String[]{
                "com.taobao.taolive.room.track",
                "com.taobao.taolive.room.gotodetail",
                "com.taobao.taolive.room.killself",

                "com.taobao.taolive.room.show_btn_close",
                "com.taobao.taolive.room.hide_btn_close",
                "com.taobao.taolive.room.enable_updown_switch",
                "com.taobao.taolive.room.disable_updown_switch",


                "com.taobao.taolive.room.mediaplatform_switch_to_landscape",
                "com.taobao.taolive.room.mediaplatform_switch_to_portrait",
                "com.taobao.taolive.room.mediaplatform_switch_room",
                "com.taobao.taolive.room.mediaplatform_close_room",
                "com.taobao.taolive.room.mediaplatform_show_widgets",
                "com.taobao.taolive.room.mediaplatform_hide_widgets",
                "com.taobao.taolive.room.backToLive",



                "com.taobao.taolive.room.addcarting",
                "com.taobao.taolive.room.goods_list_showing",

                "com.taobao.taolive.room.addcart_for_showcase",
                "com.taobao.taolive.room.static_goods_package_render_success",

                "com.taobao.taolive.room.clean_screen",
                "com.taobao.taolive.room.updownswitch.init",
                "com.taobao.taolive.room.disable_update_scroll_bgimg",

                "com.taobao.taolive.room.enable_leftright_switch",
                "com.taobao.taolive.room.disable_leftright_switch",


                "com.taobao.taolive.room.show_global_miniLive",

                "com.taobao.taolive.room.interactive_load_finished",
                "com.taobao.taolive.room.interactive_render_finished",
                "com.taobao.taolive.room.interactive_h5_load_finished",
                "com.taobao.taolive.room.h5_load_url_finish",
                "com.taobao.taolive.room.weex_load_url_finish",
                "com.taobao.taolive.room.more_live_show",
                "com.taobao.taolive.room.more_live_hide",
                "com.taobao.taolive.room.lor_close_btn_clicked",
                "com.taobao.taolive.room.minilive.data.reload",
                "com.taobao.taolive.room.sliding_close_page",
                "com.taobao.taolive.room.minilive.ut.from.embedview",
                "com.taobao.taolive.room.switch.liveroom.down"
        };
    }

    /**
     * A room without a config, or with any other embed type, counts as NORMAL.
     */
    private LiveEmbedType getShopEmbedType() {
        if (tLiveRoomConfig != null && tLiveRoomConfig.mLiveEmbedType == LiveEmbedType.SHOP_CARD) {
            return LiveEmbedType.SHOP_CARD;
        } else if (tLiveRoomConfig != null && tLiveRoomConfig.mLiveEmbedType == LiveEmbedType.SHOP_FULLSCREEN) {
            return LiveEmbedType.SHOP_FULLSCREEN;
        } else {
            return LiveEmbedType.NORMAL;
        }
    }

    /**
     * Status 0 and 3 count as live; no video info means not live.
     */
    private boolean isLive() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            //正在直播
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Message 1004 switches the player to status 1, 1058 may switch rooms, and 1039 tracks a TV
     * program change and applies its background image when one is given.
     */
    @Override
    public void onMessageReceived(int identify, Object messageObject) {
        switch (identify) {
            case 1004: {
                //切换到直播
                if (mVideoFrame != null) {
                    mVideoFrame.changeStatus(1);
                }
                break;
            }


            case 1058:
                if (messageObject instanceof TBLiveSwitchMsg) {
                    switchTaoLiveRoom((TBLiveSwitchMsg) messageObject);
                }
                break;

            case 1039:
                //TV频道：切换节目
                TrackUtils.trackShow("Show-Program", null);
                if (messageObject instanceof TBTVProgramMessage) {
                    TBTVProgramMessage message = (TBTVProgramMessage) messageObject;
                    if (message.liveDO != null && !TextUtils.isEmpty(message.liveDO.backgroundImageURL)){
                        this.setBackgroundImage(message.liveDO.backgroundImageURL);
                    }
                }
                break;


        }
    }

    /**
     * Accepts a switch only when target id and URL are present, the target has bit 0x100 in
     * newRoomType, no switch is pending and the activity is resumed. A target equal to the current
     * id is accepted only if the current room lacks the bit; a different target only if the
     * current room has it. Zero delay switches at once; otherwise message 4 is sent after a random
     * time derived from the delay.
     */
    private void switchTaoLiveRoom(TBLiveSwitchMsg message) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            // liveVideoInfo is null
            return;
        }
        if (message != null && !TextUtils.isEmpty(message.targetLiveId) && (message.newRoomType & 0x100) ==
                256 && !TextUtils.isEmpty(message.targetUrl) &&
                !mInSwitchTaoLiveRoom && mActivityResume &&
                ((message.targetLiveId.equals(mId) && (videoInfo.newRoomType & 0x100L) != 256L)
                        || (!message.targetLiveId.equals(mId) && (videoInfo.newRoomType & 0x100L) == 256L))) {
            mInSwitchTaoLiveRoom = true;
            if (message.delay == 0) {
                realSwitchTaoLiveRoom(message.targetUrl, message.targetLiveTitle, message.targetLiveId.equals(mId));
            } else {
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = message;
                    mHandler.sendMessageDelayed(msg, CommonUtils.getSwitchRoomRandomTime((int) message.delay));
                }
            }
        }
    }

    /**
     * Fades the transition view out over 1000 ms and removes it from the root view when the fade
     * ends or is cancelled.
     */
    private void hideSwitchTVProgramTransitionView() {
        if (mSwitchTVProgramTransitionView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSwitchTVProgramTransitionView, "alpha", 1.0f, 0.0f);
            animator.setDuration(1000);
            animator.addListener(new Animator.AnimatorListener() {
                static {
                    ReportUtil.addClassCallTime(1955566847);
                    ReportUtil.addClassCallTime(1420754541);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mSwitchTVProgramTransitionView.getParent() != null) {
                        ((ViewGroup) mRootView.findViewById(R.id.taolive_root_view)).removeView(mSwitchTVProgramTransitionView);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mSwitchTVProgramTransitionView.getParent() != null) {
                        ((ViewGroup) mRootView.findViewById(R.id.taolive_root_view)).removeView(mSwitchTVProgramTransitionView);
                    }

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * If orientation or the chaoliu flag differs between the current and new program, the layout
     * fields are copied and the UI is rebuilt (landscape gets half screen). The stream is
     * restarted at the default quality either way.
     */
    private void onTBTVProgramChanged(VideoInfo videoInfo) {
        if (videoInfo.landScape != videoInfo.tbtvLiveDO.landScape || checkTrendChanged(videoInfo)) {
            videoInfo.landScape = videoInfo.tbtvLiveDO.landScape;
            videoInfo.roomExtend = videoInfo.tbtvLiveDO.roomExtend;
            videoInfo.headWeex = videoInfo.tbtvLiveDO.headWeex;
            videoInfo.menuWeex = videoInfo.tbtvLiveDO.menuWeex;
            videoInfo.liveSubView = videoInfo.tbtvLiveDO.liveSubView;
            FrameManager frameManager = this.mComponentManager;
            if (frameManager != null) {
                frameManager.onDestroy();
            }
            initContainerView();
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
            int defalutQualityIndex = TBLiveH265Handler.getDefalutQualityIndex(videoInfo);
            String playUrl2 = this.mH265Handler.getPlayUrl2(videoInfo, defalutQualityIndex);
            this.mVideoFrame.setVideoDefinition(this.mH265Handler.getVideoDefinition(videoInfo, defalutQualityIndex));
            this.mVideoFrame.playStreamUrl(playUrl2, TaoLiveConfig.checkIfUseArtp(), TaoLiveConfig.checkIfUseBfrtc(), TaoLiveConfig.checkIfUseRtcLive(), TBLiveGlobals.isTBTV());
        }
    }

    /**
     * Returns true when the chaoliu flags differ; a missing roomExtend counts as false.
     */
    private boolean checkTrendChanged(VideoInfo videoInfo) {
        boolean z;
        boolean z2;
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

    public void setClickCloseRoomListener(View.OnClickListener onClickListener) {
        this.onCloseClickListener = onClickListener;
    }

    public void setRoomFinishListener(OnRoomFinishListener onRoomFinishListener) {
        this.onRoomFinishListener = onRoomFinishListener;
    }

    /**
     * Room type 13 is reported when bit 256 of newRoomType is set, else the plain roomType; anchor
     * fields are added only when an anchor exists.
     */
    private void trackEnter(String str, VideoInfo videoInfo) {
        String str2;
        if (videoInfo != null) {
            HashMap hashMap = new HashMap();
            int i = videoInfo.roomType;
            if ((videoInfo.newRoomType & 256) == 256) {
                i = 13;
            }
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
     * Only for a live room with an anchor: reports seconds since the last stay report, e.g. 25,900
     * ms gives 25, and the leave with total watch milliseconds, then stops the stay tick and any
     * pending room switch.
     */
    private void trackLeave() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null && (videoInfo.status == 0 || videoInfo.status == 3)) {
            int i = videoInfo.roomType;
            if ((videoInfo.newRoomType & 256) == 256) {
                i = 13;
            }
            TrackUtils.trackBtnWithExtras("TaoLiveStayTime", "duration=" + ((System.currentTimeMillis() - this.mLastReportTime) / 1000));
            TrackUtils.trackBtnWithExtras("TaoLiveLeave", "from=" + this.mSpmUrl, "livesource=" + this.mLiveSource, "entrySource=" + TBLiveGlobals.getEntrySource(), "duration=" + (System.currentTimeMillis() - this.mStartWatchTime), "deviceLevel=" + TBLiveGlobals.getDeviceLevel(), "roomtype2=" + i, "feed_id=" + videoInfo.liveId, "feedtype=" + videoInfo.type);
            WeakHandler weakHandler = this.mHandler;
            if (weakHandler != null) {
                weakHandler.removeMessages(0);
                this.mHandler.removeMessages(4);
            }
        }
    }

    /**
     * Dispatches the timed messages: 0 stay tick, 1 enter-error watchdog, 3 engine PM hold off, 4
     * delayed room switch, 5 cover-image polling, 11 delayed draw; other ids are ignored.
     */
    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i != 0) {
            if (i != 1) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            // The delayed draw carries the room data; anything else shows the
                            // error.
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
                        // Polls every 16 ms until the video view has a width, then sets the cover
                        // once; a missing frame keeps polling until onDestroy clears the handler.
                        if (videoFrame != null && videoFrame.getVideoView() != null) {
                            if (this.mVideoFrame.getVideoView().getWidth() > 0) {
                                setVideoCoverImage(this.mCoverImage, false);
                                return;
                            } else {
                                this.mHandler.sendEmptyMessageDelayed(5, 16L);
                                return;
                            }
                        }
                        this.mHandler.sendEmptyMessageDelayed(5, 16L);
                        return;
                    }
                    // A delayed switch uses the message stored by switchTaoLiveRoom; the current
                    // id decides whether it is a same-room switch.
                    Object obj2 = message.obj;
                    if (obj2 instanceof TBLiveSwitchMsg) {
                        TBLiveSwitchMsg tBLiveSwitchMsg2 = (TBLiveSwitchMsg) obj2;
                        realSwitchTaoLiveRoom(tBLiveSwitchMsg2.targetUrl, tBLiveSwitchMsg2.targetLiveTitle, tBLiveSwitchMsg2.targetLiveId.equals(this.mId));
                        return;
                    }
                    return;
                }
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
        // Reschedules itself every 10 seconds; the sixth tick, at 60 seconds, reports a minute for
        // a live room and resets the last-report time that trackLeave measures from.
        this.mHandler.sendEmptyMessageDelayed(0, 10000L);
        this.mLastStayTimeStamp = System.currentTimeMillis();
        int i2 = this.mStayCheckCount + 1;
        this.mStayCheckCount = i2;
        if (i2 % 6 == 0) {
            this.mStayCheckCount = 0;
            VideoInfo videoInfo2 = TBLiveGlobals.getVideoInfo();
            if (videoInfo2 != null && videoInfo2.broadCaster != null && (videoInfo2.status == 0 || videoInfo2.status == 3)) {
                TrackUtils.trackBtnWithExtras("TaoLiveStayTime", "duration=" + 60);
                this.mLastReportTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Passes the error text with a cropped image view (only when a 16:9 cover exists) and a
     * loading animation that falls back to a local drawable if the remote image fails.
     */
    private void setVideoErrorInfo(String str, VideoInfo videoInfo) {
        final AliUrlImageView viewLoading;
        if (this.mVideoFrame != null && videoInfo != null) {
            ImageView imageView = null;
            if (!TextUtils.isEmpty(videoInfo.coverImg169)) {
                imageView = new ImageView(this.mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            this.mVideoFrame.setVideoErrorInfo(str, imageView);
            viewLoading = new AliUrlImageView(this.mContext);
            viewLoading.setSkipAutoSize(true);
            viewLoading.setImageUrl("https://gw.alicdn.com/imgextra/i4/O1CN01Kc64oQ1UxyVXhxmg2_!!6000000002585-54-tps-111-89.apng");
            viewLoading.setImageLoadListener(new IImageLoadListener() {
                static {
                    ReportUtil.addClassCallTime(1955566848);
                    ReportUtil.addClassCallTime(2092261452);
                }

                @Override // com.gardelix.adapter.uikit.IImageLoadListener
                public void onSuccess(Drawable drawable) {
                }

                @Override // com.gardelix.adapter.uikit.IImageLoadListener
                public void onFailed() {
                    viewLoading.setImageDrawable(TaoLiveController.this.mContext.getResources().getDrawable(R.drawable.taolive_icon_error_anim));
                }
            });
            this.mVideoFrame.setVideoErrorLoading(viewLoading);
        }
    }

    /**
     * Plays the URL with the configured transport switches, then applies its seekTo; the first
     * argument is not read.
     */
    private void playStreamUrlByBizcode(String str, String str2) {
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame != null) {
            videoFrame.playStreamUrl(str2, TaoLiveConfig.checkIfUseArtp(), TaoLiveConfig.checkIfUseBfrtc(), TaoLiveConfig.checkIfUseRtcLive(), TBLiveGlobals.isTBTV());
            doSeekTo(str2);
        }
    }

    /**
     * seekTo is in seconds; a decimal value is cut to whole seconds before scaling, so "12.7"
     * seeks to 12000 ms and "45" to 45000 ms. Other forms are ignored.
     */
    private void doSeekTo(String str) {
        float f;
        Uri parse = Uri.parse(str);
        String str2 = null;
        if (parse != null) {
            str2 = parse.getQueryParameter("seekTo");
        }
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
     * Any non-empty seekTo in the replay URL counts as time shift; an empty URL does not.
     */
    private boolean isTimeShiftForReplay(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            Uri parse = Uri.parse(str);
            return !TextUtils.isEmpty(parse != null ? parse.getQueryParameter("seekTo") : null);
        }
    }

    public void onLowMemory() {
        // Forwards the memory warning to the web containers and reports it with the live id.
        TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.oom", null);
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "liveRoomMemoryWarning", this.mId, this.mId);
        }
    }

    public void onTrimMemory(int i) {
        // Same for trim events; the trim level is reported as a string.
        TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.trim", null);
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            String valueOf = String.valueOf(i);
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "liveRoomMemoryTrimMemory", valueOf, valueOf, valueOf);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    /**
     * Landscape inflates the top stub on first use (a stub leaves the tree after inflating, so
     * later calls skip it) and returns the container; portrait asks the full-screen frame, and
     * null is returned otherwise.
     */
    public View getUbeeContainer(boolean isLandscape) {
        if (isLandscape){
            if (mRootView != null) {
                ViewStub viewStub2 = (ViewStub) mRootView.findViewById(R.id.taolive_top_ubee_container_stub);

                if (viewStub2 != null) {
                    viewStub2.inflate();
                }

                return mRootView.findViewById(R.id.taolive_ubee_container);
            }
        }else {
            if (mBaseFrame != null && mBaseFrame instanceof FullScreenFrame) {
                return ((FullScreenFrame) mBaseFrame).getUbeeContainer();
            }
        }
        return null;
    }

    /**
     * Copies the config into the field and the shared globals; a null config clears the field and
     * leaves the globals as reset. The draw delay becomes an absolute deadline: 300 ms configured
     * at time T gives T + 300, which redirRoom compares against the current time.
     */
    public void setTLiveRoomConfig(TLiveRoomConfig config) {
        if (config != null){
            this.addTop = config.addTop;
            this.hideCloseBtn = config.hideClose;
            if (hideCloseBtn && btnClose != null) {
                btnClose.setVisibility(View.GONE);
            }
            
            TBLiveGlobals.customRecJump = config.customRecJump;
            TBLiveGlobals.hideTLiveBrand = config.disBrand;

            TBLiveGlobals.bizSource = config.bizSource;
            TBLiveGlobals.setEntrySource(config.bizSource);
            TBLiveGlobals.hideRecToHomeBtn = config.hideRecToHomeBtn;
            TBLiveGlobals.disableHorizontalScroll = config.disableHorizontalScroll;
            TBLiveGlobals.disableVerticalScroll = config.disableVerticalScroll;

            TBLiveGlobals.drawDelayedTime = System.currentTimeMillis() + config.drawDelayed;
            TBLiveGlobals.enableLiveRoomZoom = config.enableLiveRoomZoom;
            TBLiveGlobals.enableLinkLive = config.enableLinkLive;
            TBLiveGlobals.isNeedUpdateUTPage = config.isNeedUpdateUTPage;
            TBLiveGlobals.enableClearScreen = config.enableClearScreen;
            TBLiveGlobals.disableMessageCard = config.disableMessageCard;
            TBLiveGlobals.hideLiveShareBtn = config.hideLiveShareBtn;
            TBLiveGlobals.isNeedPlayShopLive = config.isNeedPlayShopLive;
        }

        tLiveRoomConfig = config;
    }

    /**
     * Builds a new mInitParams from the data URI and extras. The special host yields only the id;
     * other URIs give ids, tracking values and flags, the live source (bizFrom for the unite
     * path), the time-shift URL and media info. Values that were not read stay null and are stored
     * as null, and liveDetailExtJson is added for every URI outside the special host.
     */
    private void initParams(Intent intent) {
        if (intent == null)
            return;
        Uri uri = intent.getData();
        TBLiveGlobals.sOriginUrl = intent.getDataString();
        mFirstTime = intent.getLongExtra("firstTime", 0);
        String hideUI = null;
        String hideDynamic = null;

        String mediaInfo = null;
        String pass = null;
        JSONObject extJo = null;
        String utLogMap = null;

        String x_live_trackInfo = null;

        mInitParams = new HashMap<>();
        if (uri != null) {
            if ("pages.tmall.com".equals(uri.getHost())) {
                mId = uri.getQueryParameter("wh_cid");
            } else {
                mId = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(mId)) {
                    mId = uri.getQueryParameter("wh_cid");
                }
                // Only read outside the special host; the special host leaves the previous token.
                mToken = uri.getQueryParameter("playerToken");

                mTransParams = UriUtils.getTransparentParams(uri);
                mInitParams.put("transparentParams", mTransParams == null ? "" : mTransParams);
                mUserId = uri.getQueryParameter("userId");
                mSpmUrl = uri.getQueryParameter("spm");
                mScm = uri.getQueryParameter("scm");
                mTrackInfo = uri.getQueryParameter("trackInfo");
                mAliTrackId = uri.getQueryParameter("clickid");
                mForceFullScreen = uri.getBooleanQueryParameter("forceFullScreen", false);
                // the path decides which parameter carries the live source
                if ("/app/mtb/content/pages/live".equals(uri.getPath())) {
                    mLiveSource = uri.getQueryParameter("bizFrom");
                } else {
                    mLiveSource = uri.getQueryParameter("livesource");
                }
                // Stored globally and reset to null by resetGlobalField.
                TBLiveGlobals.mFandomDefTab = uri.getQueryParameter("fandomDefTab");
                mInitParams.put("livesource", mLiveSource);
                mIgnorePv = uri.getQueryParameter("ignorePv");

                String sellerId = uri.getQueryParameter("sellerId");
                if (!TextUtils.isEmpty(sellerId)) {
                    mInitParams.put("sellerId", sellerId);
                }

                String mute = uri.getQueryParameter("mute");
                if (!TextUtils.isEmpty(mute)) {
                    mInitParams.put("mute", mute);
                }

                String coverImg = uri.getQueryParameter("coverImg");
                if (!TextUtils.isEmpty(coverImg)) {
                    mInitParams.put("coverImg", coverImg);
                }

                String embedViewVisible = uri.getQueryParameter("embedViewVisible");
                if (!TextUtils.isEmpty(embedViewVisible)) {
                    mInitParams.put("embedViewVisible", embedViewVisible);
                }

                String detailRcmd = uri.getQueryParameter("detailRcmd");
                if (!TextUtils.isEmpty(detailRcmd)) {
                    mInitParams.put("detailRcmd", detailRcmd);
                    mRcmd = detailRcmd;
                }

                String switchRtRcmd = uri.getQueryParameter("switchRtRcmd");
                if (!TextUtils.isEmpty(switchRtRcmd)) {
                    mInitParams.put("switchRtRcmd", switchRtRcmd);
                }

                String hideClose = uri.getQueryParameter("hideClose");
                if (!TextUtils.isEmpty(hideClose)) {
                    hideCloseBtn = StringUtil.parseBoolean(hideClose);
                }
                String disHS = uri.getQueryParameter("disHS");
                if (!TextUtils.isEmpty(disHS)) {
                    TBLiveGlobals.disableHorizontalScroll = StringUtil.parseBoolean(disHS);
                }

                // A non-numeric addTop is parsed by StringUtil.parserTypeInt; the result becomes
                // the fallback cutout height.
                String addTopParam = uri.getQueryParameter("addTop");
                if (!TextUtils.isEmpty(addTopParam)) {
                    addTop = StringUtil.parserTypeInt(addTopParam);
                }

                String rn = uri.getQueryParameter("rn");
                String pos = uri.getQueryParameter("pos");

                // rn and pos are stored only when present, so initParams(boolean) keeps the first
                // entry's values on re-entry.
                if (!TextUtils.isEmpty(rn)){
                    mInitParams.put("rn", rn);
                }
                if (!TextUtils.isEmpty(pos)){
                    mInitParams.put("pos", pos);
                }

                TBLiveGlobals.scmLive = uri.getQueryParameter("scm");
                TBLiveGlobals.spmLive = uri.getQueryParameter("spm");

                mItemId = uri.getQueryParameter("itemid");
                mTimeMovingItemId = uri.getQueryParameter("timeMovingItemId");
                mSjsdItemId = uri.getQueryParameter("sjsdItemId");
                hideUI = uri.getQueryParameter("hideUI");
                hideDynamic = uri.getQueryParameter("hideDynamic");
                mSharerId = uri.getQueryParameter("sharerId");
                mForceFandom = uri.getQueryParameter("forceFandom");

                mInitParams.put("autoShare", uri.getQueryParameter("autoShare"));
                mInitParams.put("mock", uri.getQueryParameter("mock"));
                mInitParams.put("useCDN", uri.getQueryParameter("useCDN"));
                mInitParams.put("enableminilive", uri.getQueryParameter("enableminilive"));
                mInitParams.put("testComponentParams", uri.getQueryParameter("testComponentParams"));
                mInitParams.put("queryKey", uri.getQueryParameter("queryKey"));
                mInitParams.put("liveAdParams", uri.getQueryParameter("liveAdParams"));

                // initAnchorGuard always returns an object, possibly empty, so the sharer id is
                // added and liveDetailExtJson is set for every such URI.
                extJo = initAnchorGuard(uri);

                if (extJo != null) {
                    extJo.put("sharerId", mSharerId);
				}

                pass = uri.getQueryParameter("pass");
                utLogMap = uri.getQueryParameter("utLogMap");
                x_live_trackInfo = uri.getQueryParameter("x_live_trackInfo");

                TBLiveGlobals.sIsPerformance = uri.getBooleanQueryParameter("isperformance", false);
                TBLiveGlobals.setServerParams(uri.getQueryParameter("serverParams"));

                mInitParams.put("liveoprt_id", uri.getQueryParameter("liveoprt_id"));

                mInitParams.put("shareItemId", uri.getQueryParameter("shareItemId"));

                mInitParams.put("activityUrl", uri.getQueryParameter("activityUrl"));

                mInitParams.put("renderType", uri.getQueryParameter("renderType"));
                mInitParams.put("activityPosition", uri.getQueryParameter("activityPosition"));
                mInitParams.put("onlyOneOpen", uri.getQueryParameter("onlyOneOpen"));
                mInitParams.put("enterAnimation", uri.getQueryParameter("enterAnimation"));
                mInitParams.put("exitAnimation", uri.getQueryParameter("exitAnimation"));
                mInitParams.put("modal", uri.getQueryParameter("modal"));

                mTimeShiftUrl = uri.getQueryParameter("timePointPlayUrl");
                mRecommendSource = uri.getQueryParameter("recommendSource");
                if (!TextUtils.isEmpty(mRecommendSource)){
                    mInitParams.put("recommendSource", mRecommendSource);
                }

                mCoverImage = null;
                mLandscapeVideo = false;
                try {
                    Bundle bundle = intent.getExtras();
                    // The URI's timePointPlayUrl wins; the extras are read only when it is empty.
                    if (TextUtils.isEmpty(mTimeShiftUrl)) {
                        if (bundle != null) {
                            mTimeShiftUrl = bundle.getString("timePointPlayUrl");
                        }
                    }
                    // with ARTP enabled the URI parameter takes precedence over the extras
                    if (TaoLiveConfig.enableArtp()) {
                        mediaInfo = uri.getQueryParameter("customPlayCtrlParams");
                        if (TextUtils.isEmpty(mediaInfo)) {
                            if (bundle != null) {
                                mediaInfo = bundle.getString("mediaInfo");
                            }
                        }
                    } else {
                        if (bundle != null) {
                            mediaInfo = bundle.getString("mediaInfo");
                        }
                        if (TextUtils.isEmpty(mediaInfo)) {
                            mediaInfo = uri.getQueryParameter("customPlayCtrlParams");
                        }
                    }

                    // Cover, landscape flag, bubble goods JSON and the goods map come only from
                    // the extras; the map is stored as a JSON string that initParams(boolean)
                    // parses back.
                    if (bundle != null) {
                        mCoverImage = bundle.getString("coverImage");
                        mLandscapeVideo = bundle.getBoolean("landScapeVideo");
                        mInitParams.put("bubbleGoodInfoJson", bundle.getString("bubbleGoodInfoJson"));
                        HashMap goodInfo = (HashMap) bundle.getSerializable("goodInfoWeitao");
                        if (goodInfo != null) {
                            mInitParams.put("goodInfoWeitao", JSONObject.toJSONString(goodInfo));
                        }
                    }
                } catch (Exception e) {
                    // malformed extras are ignored
                }
            }
        }

        // These keys are written whether or not a URI was present, so initParams(boolean) can read
        // them for either entry path.
        mInitParams.put("spm", mSpmUrl);
        mInitParams.put("scm", mScm);
        mInitParams.put("trackInfo", mTrackInfo);
        mInitParams.put("clickid", mAliTrackId);
        mInitParams.put("itemid", mItemId);
        mInitParams.put("sjsdItemId", mSjsdItemId);
        mInitParams.put("sharerId", mSharerId);
        mInitParams.put("forceFandom", mForceFandom);
        mInitParams.put("timeMovingItemId", mTimeMovingItemId);
        mInitParams.put("timePointPlayUrl", mTimeShiftUrl);
        mInitParams.put("customPlayCtrlParams", mediaInfo);
        mInitParams.put("coverImage", mCoverImage);
        mInitParams.put("landScapeVideo", Boolean.toString(mLandscapeVideo));
        mInitParams.put("forceFullScreen", Boolean.toString(mForceFullScreen));
        mInitParams.put("hideUI", hideUI);
        mInitParams.put("hideDynamic", hideDynamic);
        mInitParams.put("pass", pass);

        mInitParams.put("utLogMap", utLogMap);
        mInitParams.put("x_live_trackInfo", x_live_trackInfo);

        if (extJo != null) {
            mInitParams.put("liveDetailExtJson", extJo.toJSONString());
        }
    }

    /**
     * Copies the anchor-guard triple into a JSON object, skipping empty values; the result is
     * never null.
     */
    private JSONObject initAnchorGuard(Uri uri) {
        String anchorGuard = uri.getQueryParameter("anchorGuard");
        String timestamp = uri.getQueryParameter("timestamp");
        String signature = uri.getQueryParameter("signature");
        JSONObject jo = new JSONObject();
        if (!TextUtils.isEmpty(anchorGuard)) {
            jo.put("anchorGuard", anchorGuard);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            jo.put("timestamp", timestamp);
        }

        if (!TextUtils.isEmpty(signature)) {
            jo.put("signature", signature);
        }
        return jo;
    }

    /**
     * Sends synchronously so older controllers' receivers, and any onDestroy they trigger, finish
     * before this constructor continues.
     */
    private void sendLiveBroadCast(Context context) {
        Intent localIntent = new Intent("com.taobao.live.room.init");
        mSeqId = hashCode();
        localIntent.putExtra("seqId", mSeqId);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcastSync(localIntent);
    }

    /**
     * Whole seconds since the last stay report, e.g. 25,900 ms gives 25.
     */
    private long getTimeStep() {
        long step = ((System.currentTimeMillis() - mLastStayTimeStamp) / 1000L);
        return step;
    }

    /**
     * Package-level helpers for collaborating classes; addComponent does nothing before the
     * component manager exists.
     */
    View findViewById(int viewId) {
        return mRootView.findViewById(viewId);
    }

    void addComponent(IComponent component) {
        if (mComponentManager != null)
            mComponentManager.addComponent(component);
    }

    /**
     * These lifecycle hooks are left empty; setup happens in the constructors.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }
}
