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

public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle,
        IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * Lets the host supply extra properties for tracking.
     */
    public interface UTDelegateCallback {

        void onGetProperties(Map properties);
    }

    /**
     * The info map is passed to the host on each vertical room switch.
     */
    public interface OnScrollListener {

        void onScrollDown(Map<String, String> info);

        void onScrollUp(Map<String, String> info);

    }

    /**
     * Lets the host react when the room closes.
     */
    public interface OnRoomFinishListener {
        void onFinish();
    }
    private final static String TAG = TaoLiveController.class.getSimpleName();
    /**
     * The MSG_ codes share one handler, so each must stay unique.
     */
    private static final int MSG_STAY_TIME = 0;
    private static final int MSG_ENTER_ERROR = 1;
    private static final int MSG_SET_VIDEO_COVER_DELAY = 5;
    private static final int MSG_TAOLIVE_DELAY = 4;
    private static final int MSG_HOLDER_PM = 3;
    private static final int MSG_TAOLIVE_ROOM_DRAW_DELAY=11;
    /**
     * 10 * 1000 ms, a 10-second interval between stay-time checks.
     */
    public static final long STAY_CHECK_INTERVAL = 10 * 1000L;
    private static final String UNITE_CONTENT_PATH = "/app/mtb/content/pages/live";


    private WeakHandler mHandler;

    private long mStartWatchTime;

    private long mLastStayTimeStamp;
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
    private int mSeqId;
    private boolean mIsMoreLive;
    private boolean mNeedBack = false;
    private boolean mShowHalfScreenLive = false;
    /**
     * Together with mBufferingStartTime, this pairs a buffering-start event with its matching end.
     */
    private boolean mBuffering = false;
    private long mBufferingStartTime;

    /**
     * Guards the once-only first-frame report. It is not cleared by the shown code.
     */
    private boolean mFirstFrameRendered = false;
    private String mId;
    private String mUserId;
    private String mLiveSource;
    private boolean mEnterRequest;
    private long mClickCardTime;
    private long mPlayStartTime;
    private long mLastReportTime;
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
    private int mScreenOrientation;
    private boolean mIsDisplayCutout = false;
    private int mCutoutHeight = 0;
    private WindowInsets mInsets = null;
    private Map<String, String> mInitParams;

    private boolean hideCloseBtn = false;
    private int addTop = 0;

    private PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();

    private VideoFrame mVideoFrame;
    private TBLiveSDKInitializer mSDKInitializer;

    private boolean is419Error = false;
    private boolean mHasDirectPlay = false;

    private View mSwitchTVProgramNewView;
    private View mSwitchTVProgramNormalView;
    private TextView mSwitchTVProgramTitle;
    // 正在切换直播间加载view
    private View mSwitchTVProgramTransitionView;
    private View mNormalCloseView;
    private View mSwitchTVProgramNo;
    private View mSwitchTVProgramYes;
    private View mLORCloseView;
    private boolean mInSwitchTaoLiveRoom;

    /**
     * Both recommendation flags default to "1".
     */
    private String mRcmd = "1";
    private String mSwitchRtRcmd = "1";
    private String mRecommendSource = null;
    private TBLiveH265Handler mH265Handler;
    private HashMap<String, String> mRecEngineParams;
    private BaseFrame mBaseFrame;

    private FrameManager mComponentManager;
    private View customErrorView;
    private ISmallWindowStrategy smallWindowClickListener;
    private View.OnClickListener smallWindowViewClickListener;
    private View.OnClickListener onCloseClickListener;
    private View.OnClickListener onMoreClickListener;
    private OnRoomFinishListener onRoomFinishListener;
    private ValueAnimator valueAnimator;
    private UTDelegateCallback mUTDelegateCallback;
    private VideoStatusImpl mVideoStatusImpl = new VideoStatusImpl() {
        @Override
        public boolean onInfo(IMediaPlayer mp, long what, long extra, Object obj) {
            switch ((int) what) {
                // Reported once per controller; mFirstFrameRendered blocks repeats, for example
                // after a re-buffer. With mPlayStartTime=1000 and mClickCardTime=400, a frame at
                // 1800 gives duration=800 and totalduration=1400.
                case 3: // first video frame rendered
                    if (!mFirstFrameRendered) {
                        mFirstFrameRendered = true;
                        BaseLogger.d(TAG, "firstframe");
                        mPerfomenceTrackManager.playerFirstFrameFinish(mTrackId, extra);
                        // A zero start time means playback start was never recorded, so no render
                        // time is reported.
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
                        // Set only when the room was entered by an up/down scroll, so this metric
                        // is kept separate from the plain first-render one.
                        if (mScrollFirstTime > 0) {
                            TrackUtils.trackBtnWithExtras("UpDownFirstRender",
                                    "duration=" + (System.currentTimeMillis() - mScrollFirstTime));
                            TrackUtils.trackUpDownPlay(System.currentTimeMillis() - mPlayStartTime);
                            BaseLogger.d(TAG, "not preload:" + (System.currentTimeMillis() - mPlayStartTime));
                        }
                        mFirstFrameCome = true;
                        updateApmData();
                    }
                    break;
                case 701: // buffering started
                    mBufferingStartTime = System.currentTimeMillis();
                    mBuffering = true;
                    break;
                case 702: // buffering ended
                    // Buffering is reported only after the first frame, so startup loading is not
                    // counted as a stall. A start at 5000 and an end at 7500 gives duration=2500.
                    if (mBuffering && mFirstFrameRendered) {
                        long duration = System.currentTimeMillis() - mBufferingStartTime;
                        Map<String, String> args = new HashMap<>();
                        args.put("duration", "" + duration);
                        TrackUtils.trackBtnWithExtras("TaoLiveBuffering", args);
                        mBuffering = false;
                    }
                    break;
                // extra carries the downloaded amount. Without a flow center the traffic is not
                // recorded.
                case 714: // downloaded video traffic
                    if (GardeLixAdapters.getFlowCenter() != null) {
                        GardeLixAdapters.getFlowCenter().commitFlow(
                                TLiveAdapter.getInstance().getApplicationAdapter().getApplication(),
                                "download_video", null, 0L, extra);
                    }
                    break;
                case 715: // user-defined SEI data
                    if (TaoLiveConfig.enableLinkLiveSEIDetect()) {
                        String seiData = null;
                        if (obj != null) {
                            // A non-null obj is expected to be a String. Empty SEI payloads are
                            // not posted.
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

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Errors during time-shift playback are recovered by switching back to live rather
            // than leaving a dead player.
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                trackTimeShiftShow("1");
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.backToLive");
                // The player callback thread is not assumed to be the UI thread, and the Toast has
                // to be shown from it.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,
                                "\u8bb2\u89e3\u64ad\u653e\u51fa\u9519\uff0c\u8fd4\u56de\u76f4\u64ad\u4e2d\uff01",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Set even on error, so the first-frame APM data is still flushed when no frame ever
            // renders.
            mFirstFrameCome = true;
            updateApmData();
            return false;
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            super.onCompletion(mp);
            // When a time-shift clip finishes, the room returns to the live stream. A live stream
            // completing posts nothing.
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
     * Ensures a single live room per process. When a newer controller sends the room init
     * broadcast, any older instance that receives it destroys itself.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.taobao.live.room.init")) {
                int seqId = intent.getIntExtra("seqId", -1);
                // Only another instance's broadcast tears this one down: -1 means the intent
                // carried no seqId, and an equal seqId is this controller's own.
                if (mCurInstance != null && seqId != -1 && seqId != mSeqId) {
                    onDestroy();
                }
            }
        }
    };
    /**
     * Static, so it is shared by every controller in the process. The receiver's teardown check
     * depends on it being non-null.
     */
    private static String mCurInstance;
    private boolean mDisableUpdownByLiveApi;

    private long mStartPlayTimeStamps;
    private TBLiveVideoEngine mVideoEngine;
    private VideoViewManager mVideoViewManager;
    private boolean mFandomBlurLoaded = false; //粉丝店高斯模糊数据是否加载
    private TBLiveRecEngineV2 mRecEngineV2;
    private StageGroupDataManager mStageGroupDataManager;
    private TLiveRoomConfig tLiveRoomConfig;
    private boolean isClearScreen = false;//设置清屏模式
    /**
     * 预加载下一条视频的数据
     */
    private final Runnable warmUpVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScrollableFooterView != null && mRecEngineV2 != null) {
                mScrollableFooterView.preloadVideoUrl(mRecEngineV2.getNextDataAndShow());
            }
        }
    };
    private boolean isDestroyed = false;
    private boolean mCanScroll = true;
    private boolean mFirstFrameCome = false;
    private boolean mInteractiveLoadFinished = false;
    private boolean shouldShowCloseBtn = true;
    private long mFirstTime = 0;
    private long mScrollFirstTime = 0;
    private String mToken = "";
    private OnScrollListener mOnScrollListener;
    private TppBaseParam mTppBaseParam;
    public TaoLiveController(Activity context, String id, String userId, String source, String recommendSource, Map<String, String> params) {
        // Every constructor follows the same order: broadcast, reset the globals, then parse the
        // input and init. Initialising before the reset would let the reset wipe globals set
        // during init.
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
     * Unlike the constructor below, the caller's source overrides any source parsed from the URL.
     */
    public TaoLiveController(Activity context, String intentUrl, TLiveRoomConfig tLiveRoomConfig, String source) {
        sendLiveBroadCast(context);
        resetGlobalField();
        setTLiveRoomConfig(tLiveRoomConfig);
        // An empty URL skips init entirely, leaving the controller constructed but not
        // initialised.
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

    public TaoLiveController(Activity context, Intent intent) {
        sendLiveBroadCast(context);
        resetGlobalField();
        initParams(intent);
        init(context, mId, mUserId, mLiveSource, mRecommendSource, mInitParams);
    }

    /**
     * Does nothing outside time-shift status. Without video info only status and timelength are
     * sent. timelength is sent only when playback start was recorded.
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
     * TBLiveGlobals is static and outlives a room. Restoring defaults here stops flags set by a
     * previous room, such as disabled scrolling or hidden buttons, from leaking into this one.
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
        // Game score is cleared through its own reset method rather than a direct field
        // assignment.
        TBLiveGlobals.resetGameScore();
        TBLiveGlobals.sBackwardSwitch = false;
        TBLiveGlobals.sBackwardUrl = null;
        TBLiveGlobals.sBackwardUrlNow = null;
        TBLiveGlobals.sBackwardUrlImg = null;
        TBLiveGlobals.isNeedPlayShopLive = true;
        TBLiveGlobals.mFandomDefTab = null;
    }

}
