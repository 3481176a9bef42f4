/*
 * Shows one short-video card in a feed: a cover image, a centred play icon, a mute button and a
 * one-time sound tip, all layered over a reusable player held in mCurPlayer. A caller first hands
 * over the video data through initVideoInfo. It then drives playback through the
 * IDeliciousVideoController methods: startPlayVideo goes through update, which prepares the
 * player, and then startPlay, which attaches listeners, starts playback and sets isStarted.
 * pausePlayVideo, stopPlayVideo and window detachment close the open timing segments and send
 * play-duration tracking events, so the timestamp fields must be opened before they are closed. A
 * tap on the card hands the player to VideoDetailCache and opens the redirect URL, and
 * resumePlayVideo later restores or rebuilds a player. Local broadcasts keep the mute state in
 * step across cards and let another component restart a card by its video id.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.slide.util.MD5Util;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.DisplayUtils;
import me.ele.eleadapter.business.util.MainHandler2;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.event.VideoFoodieEvent;
import me.ele.warlock.o2olifecircle.fragment.DeliciousTabTransformFragment;
import me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController;
import me.ele.warlock.o2olifecircle.mist.DeliciousUTBufferUtils;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.util.MyLog;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.TransformVideoHelper;
import me.ele.warlock.o2olifecircle.utils.VideoMuteUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.core.PlayerFactory;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayerWrapper;
import me.ele.warlock.o2olifecircle.video.magex.VideoDetailCache;
import me.ele.warlock.o2olifecircle.video.utils.APFAnswersUtils;

public class TransformVideoView extends FrameLayout implements View.OnClickListener, IDeliciousVideoController {

    /**
     * Static hook read at the top of every method; when AndroidInstantRuntime.support accepts the
     * method's key, the call goes to ipc$dispatch instead and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Action that mRePlayVideoReceiver listens for; a broadcast whose feedVideoID equals this
     * card's mContentId restarts playback from position zero.
     */
    private static final String ACTION_REPLAY_VIDEO = "feedListItemStartReplayVideo";
    public static final String FEED_USER = "FEED_USER";
    /**
     * Same text as the literal key that setIsMaxVideoCard writes into the page context.
     */
    private static final String KEY_BEST_VIDEOID = "BestVideoId";
    private static final String LOG_TAG = "TransformVideoView";
    /**
     * Set once in the static block; when false, logV, logI and logE drop their messages, but the
     * direct Log.e calls and the MyLog calls still print.
     */
    private static final boolean LOG_ENABLE;
    private static String PLAYER_USER;
    /**
     * Prefix used to build the spm "a13.b18898.Play.index" for the vvbegin and vvEnd events
     * whenever mUtParams is null.
     */
    public static String SMP_AB;
    /**
     * True from a successful startPlay until stopPlay; it decides whether mute changes reach the
     * player, which branch resumePlayVideo takes, and whether startRealPlayVideo refuses to run.
     */
    private boolean isStarted;
    private String mAccessTitle;
    private String mAuthorId;
    private String mAuthorType;
    /**
     * Click-tracking parameters; gotoFullScreenPage writes the bizParams entries into this map and
     * reads its "index" entry, so the caller must pass a writable map.
     */
    private Map mClickUtMap;
    private String mContentId;
    private Context mContenxt;
    /**
     * Holds the resized URL produced by ImageUrlBuilder in initVideoInfo, not the raw cover URL
     * that was passed in.
     */
    private String mCoverImageUrl;
    private TUrlImageView mCoverImageView;
    @NonNull
    private volatile ReusablePlayer mCurPlayer;
    /**
     * Holds an elapsedRealtime timestamp, not a length, set by recordTransitionTimeStamp;
     * feedsTimeDurutionTrack turns it into an elapsed time, and 0 means nothing is pending.
     */
    private long mFeedsTimeDuration;
    /**
     * Read by isManualPaused; stopPlay clears it.
     */
    private boolean mIsManualPaused;
    private boolean mIsMaxVideoCard;
    private ImageView mIvMute;
    private PageContext2 mLMagexContext;
    /**
     * Start of the open play segment for the PlayTime metric; 0 means no segment is open, so
     * appendPlayDuration adds nothing.
     */
    private long mLastStartTimeStamp;
    /**
     * Start of the open play segment for the vvEnd metric; kept apart from mLastStartTimeStamp so
     * gotoFullScreenPage can close this metric alone.
     */
    private long mLastStartTimeStampForNewUt;
    private Map mMistUtCellMap;
    /**
     * Running total sent as "duration" in vvEnd; each vvEnd adds the current step to it, and
     * doUtVideoPlayBeginTrack zeroes it.
     */
    private long mPlayAllDurationForNewUt;
    private ImageView mPlayIcon;
    /**
     * Time added by appendPlayAllDuration since the last vvEnd; doUtVideoPlayStopTrack sends an
     * event only when this is above zero.
     */
    private long mPlayStepDurationForNewUt;
    /**
     * Sum of closed segments for the PlayTime event; appendPlayDuration adds to it and
     * doUtVideoDurutionTrack sends it and resets it.
     */
    private long mPlayTotalDuration;
    /**
     * Last progress position and total from the player; stopPlay sets both back to 0.
     */
    private long mPosition;
    /**
     * Height-to-width ratio; the cover height and the player Param use it.
     */
    private double mRatioHw;
    private String mRedirectUrl;
    private long mTotal;
    private TextView mTvMuteTips;
    /**
     * Tracking source: a Map supplies the spm keys and an "extra" map; null makes the code fall
     * back to the built-in avid and author fields; any other non-null value sends PlayTime
     * nothing, and vvbegin and vvEnd get only duration and session fields with an empty spm.
     */
    private Object mUtParams;
    private String mVideoUrl;
    private FrameLayout playerStub;
    /**
     * Mute state that the progress listener keeps forcing onto the player; starts true, and
     * getPrepareParam, startPlay and the mute button overwrite it.
     */
    private volatile boolean lastMuteState = true;
    /**
     * Reported through isAutoPlay(); completion clears it and a replay broadcast or initVideoInfo
     * sets it again.
     */
    private boolean isAutoPlay = true;
    /**
     * Runs on every progress tick, so each change below is kept only while the position is above
     * zero, that is, once playback has actually moved.
     */
    private Player.OnProgressListener mProgressListener = new Player.OnProgressListener() {
        private static transient IpChange $ipChange;

        @Override // me.ele.warlock.o2olifecircle.video.core.Player.OnProgressListener
        public void onProgress(Player player, long position, long total, Object extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39445")) {
                ipChange.ipc$dispatch("39445", new Object[]{this, player, new Long(position), new Long(total), extra});
                return;
            }
            // The prepare param asks for no looping, so looping is switched on here at the first
            // tick after playback begins.
            if (position > 0 && player != null && !player.looping()) {
                player.looping(true);
            }
            // Puts lastMuteState back whenever the player's own mute flag differs from it, so a
            // change made directly on the player does not last past the next tick.
            if (position > 0 && player != null && player.mute() != TransformVideoView.this.lastMuteState) {
                player.mute(TransformVideoView.this.lastMuteState);
            }
            // Hides the cover only once frames are advancing, so the cover stays up while the
            // player is still loading; the attachment check skips views not in a window.
            if (position > 0 && TransformVideoView.this.mCoverImageView.isAttachedToWindow() && TransformVideoView.this.mCoverImageView.getVisibility() != 8) {
                TransformVideoView.this.mCoverImageView.setVisibility(8);
            }
            // After 5000 ms of playback the sound tip is shown at most once, because the
            // VideoMuteUtils flag is stored before the tip goes up; the delayed runnable hides it
            // again 5000 ms later.
            if (position > 5000 && !VideoMuteUtils.isDeliciousMuteTipsShowed()) {
                if (TransformVideoHelper.isShowVideoMuteTipsByJavis() && TransformVideoView.this.mTvMuteTips != null && TransformVideoView.this.mTvMuteTips.getVisibility() != 0) {
                    TransformVideoView.this.mTvMuteTips.setVisibility(0);
                    VideoMuteUtils.setDeliciousMuteTipsShowed(true);
                    MainHandler2.handler.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override // java.lang.Runnable
                        public void run() {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "39486")) {
                                ipChange2.ipc$dispatch("39486", new Object[]{this});
                            } else if (TransformVideoView.this.mTvMuteTips != null) {
                                try {
                                    // The view may already be detached by the time the delayed
                                    // runnable runs, so any exception from hiding it is ignored.
                                    TransformVideoView.this.mTvMuteTips.setVisibility(4);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }, 5000L);
                }
            }
            TransformVideoView.this.mPosition = position;
            TransformVideoView.this.mTotal = total;
        }
    };
    /**
     * On completion, marks the video as viewed, tells other components through a local
     * "playVideoFinish" broadcast carrying O2OVideoId, and posts a pause-type VideoFoodieEvent
     * (type 0) when both helper switches are on.
     */
    private Player.OnCompleteListener mCompleteListener = new Player.OnCompleteListener() {
        private static transient IpChange $ipChange;

        @Override // me.ele.warlock.o2olifecircle.video.core.Player.OnCompleteListener
        public void onComplete(@NonNull Player player, @Nullable Object extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39460")) {
                ipChange.ipc$dispatch("39460", new Object[]{this, player, extra});
                return;
            }
            try {
                Log.e(TransformVideoView.LOG_TAG, "onComplete: mContentId = " + TransformVideoView.this.mContentId);
                // The check keeps addViewedVideo from being called twice for the same content id.
                if (!MistConstantUtils.isVideoViewed(TransformVideoView.this.mContentId)) {
                    MistConstantUtils.addViewedVideo(TransformVideoView.this.mContentId);
                }
                // The broadcast and the isAutoPlay change both need a non-empty content id; a card
                // without one only records the viewed state.
                if (TransformVideoView.this.getContext() != null && !TextUtils.isEmpty(TransformVideoView.this.mContentId)) {
                    Intent intent = new Intent("playVideoFinish");
                    HashMap hashMap = new HashMap();
                    hashMap.put("O2OVideoId", TransformVideoView.this.mContentId);
                    intent.putExtra("params", hashMap);
                    LocalBroadcastManager.getInstance(TransformVideoView.this.getContext()).sendBroadcast(intent);
                    TransformVideoView.this.isAutoPlay = false;
                    if (TransformVideoHelper.isJarvisEnabled() && TransformVideoHelper.isShortVideoPlayEnabled()) {
                        EventBus2.getDefault().post(new VideoFoodieEvent(0, TransformVideoView.this.mContentId));
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    };
    /**
     * Sends the request-to-start time through feedsTimeDurutionTrack and posts a start-type
     * VideoFoodieEvent (type 1); the pause and completion listeners post type 0.
     */
    private Player.OnStartListener mStartListener = new Player.OnStartListener() {
        private static transient IpChange $ipChange;

        @Override // me.ele.warlock.o2olifecircle.video.core.Player.OnStartListener
        public void onStart(@NonNull Player player) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39490")) {
                ipChange.ipc$dispatch("39490", new Object[]{this, player});
                return;
            }
            TransformVideoView.this.feedsTimeDurutionTrack();
            EventBus2.getDefault().post(new VideoFoodieEvent(1, TransformVideoView.this.mContentId));
        }
    };
    private Player.OnPauseListener mPauseListener = new Player.OnPauseListener() {
        private static transient IpChange $ipChange;

        @Override // me.ele.warlock.o2olifecircle.video.core.Player.OnPauseListener
        public void onPause(@NonNull Player player) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39313")) {
                ipChange.ipc$dispatch("39313", new Object[]{this, player});
            } else {
                EventBus2.getDefault().post(new VideoFoodieEvent(0, TransformVideoView.this.mContentId));
            }
        }
    };
    private Player.Param prepareParam = null;
    private boolean isInReuse = false;
    /**
     * Keeps every other card's mute icon and player in line with the stored preference after a
     * mute button is tapped anywhere.
     */
    private BroadcastReceiver mMuteReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39430")) {
                ipChange.ipc$dispatch("39430", new Object[]{this, context, intent});
            } else if ("action_delicious_recommendtab_video".equals(intent.getAction())) {
                boolean isDeliciousRecommendVideoMute = VideoMuteUtils.isDeliciousRecommendVideoMute();
                // The icon always follows the stored preference, even on the card that sent the
                // broadcast.
                TransformVideoView.this.mIvMute.setImageResource(isDeliciousRecommendVideoMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
                String stringExtra = intent.getStringExtra("curContentId");
                TransformVideoView.logV("jdoe onReceive contentId:" + stringExtra + ", mContentId:" + TransformVideoView.this.mContentId + ", isStarted: " + TransformVideoView.this.isStarted);
                // The sending card already muted its own player in its click handler, so only
                // cards with a different content id, and only started ones, change their player
                // here.
                if (TransformVideoView.this.mContentId != null && TransformVideoView.this.mContentId.equals(stringExtra)) {
                    TransformVideoView.logV("点击静音按钮后同一个item收到了广播");
                } else if (TransformVideoView.this.mCurPlayer != null && TransformVideoView.this.isStarted) {
                    TransformVideoView.this.mCurPlayer.mute(isDeliciousRecommendVideoMute);
                }
            }
        }
    };
    /**
     * Restarts this card when the broadcast's TemplateObject carries a feedVideoID equal to
     * mContentId; any other payload type or an empty id does nothing.
     */
    private BroadcastReceiver mRePlayVideoReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39387")) {
                ipChange.ipc$dispatch("39387", new Object[]{this, context, intent});
            } else if (TransformVideoView.ACTION_REPLAY_VIDEO.equals(intent.getAction())) {
                if (intent != null) {
                    Serializable serializableExtra = intent.getSerializableExtra("params");
                    if (serializableExtra instanceof TemplateObject) {
                        Object videoId = ((TemplateObject) serializableExtra).get("feedVideoID");
                        String feedVideoId = videoId != null ? videoId.toString() : "";
                        if (!TextUtils.isEmpty(feedVideoId)) {
                            // Seeks to 0 before start so playback begins from the first frame;
                            // isStarted is left unchanged here.
                            if (feedVideoId.equals(TransformVideoView.this.mContentId) && TransformVideoView.this.mCurPlayer != null) {
                                TransformVideoView.this.isAutoPlay = true;
                                TransformVideoView.this.mCurPlayer.seek(0L);
                                TransformVideoView.this.mCurPlayer.start();
                                MyLog.LogS("TransformVideoView mRePlayVideoReceiver replay " + TransformVideoView.this.mCurPlayer + " , " + TransformVideoView.this.isStarted);
                                if (TransformVideoHelper.isJarvisEnabled() && TransformVideoHelper.isShortVideoPlayEnabled()) {
                                    EventBus2.getDefault().post(new VideoFoodieEvent(1, TransformVideoView.this.mContentId));
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-2024694112);
        ReportUtil.addClassCallTime(-1507941734);
        ReportUtil.addClassCallTime(-1201612728);
        // Level 2 is Log.VERBOSE, so logging depends on the "TaobaoLivePlayer" tag being set
        // loggable at verbose level.
        LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", 2);
        PLAYER_USER = "MistShortVideoView";
        SMP_AB = "a13.b18898";
    }

    /**
     * All three constructors end in the same init, so a view inflated from XML gets the same
     * children as one built in code.
     */
    public TransformVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TransformVideoView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public TransformVideoView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * The order is required: initCreate builds the player and child views, initViews adds them (it
     * needs the player's view), and initClickListener needs the playerStub that initViews creates.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39638")) {
            ipChange.ipc$dispatch("39638", new Object[]{this, context});
            return;
        }
        this.mContenxt = context;
        // Every instance gets the same fixed id, so sibling cards share it.
        setId(R.id.life_delicious_shortvideo_container);
        initCreate(context);
        initViews();
        initClickListener();
    }

    /**
     * True only when the card has started and the player reports that it is playing; a card that
     * was never started is never playing.
     */
    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        boolean result = false;
        if (AndroidInstantRuntime.support(ipChange, "39717")) {
            return ((Boolean) ipChange.ipc$dispatch("39717", new Object[]{this})).booleanValue();
        }
        if (this.isStarted && this.mCurPlayer != null && this.mCurPlayer.playing()) {
            result = true;
        }
        return result;
    }

    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean isStarted() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39727") ? ((Boolean) ipChange.ipc$dispatch("39727", new Object[]{this})).booleanValue() : this.isStarted;
    }

    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean isAutoPlay() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39689") ? ((Boolean) ipChange.ipc$dispatch("39689", new Object[]{this})).booleanValue() : this.isAutoPlay;
    }

    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean startPlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39868")) {
            return ((Boolean) ipChange.ipc$dispatch("39868", new Object[]{this})).booleanValue();
        }
        recordTransitionTimeStamp();
        return startRealPlayVideo();
    }

    /**
     * Refuses with false when there is no video URL or the card has already started; otherwise it
     * prepares the player through update and starts it, then returns true.
     */
    public boolean startRealPlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39877")) {
            return ((Boolean) ipChange.ipc$dispatch("39877", new Object[]{this})).booleanValue();
        }
        if (TextUtils.isEmpty(this.mVideoUrl) || this.isStarted) {
            MyLog.LogS("resumePlayVideo startPlayVideo false " + this.mVideoUrl + " , " + this.isStarted);
            logE("startVideoView isStarted:" + this.isStarted + this.isStarted + ", videoUrl:" + this.mVideoUrl + ", 返回");
            return false;
        }
        update(this.mVideoUrl, this.mCoverImageUrl, this.mRatioHw);
        startPlay();
        return true;
    }

    /**
     * True for a started card whose player is not playing; before start and after stopPlay both
     * isPlaying and isPaused are false.
     */
    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean isPaused() {
        IpChange ipChange = $ipChange;
        boolean result = false;
        if (AndroidInstantRuntime.support(ipChange, "39707")) {
            return ((Boolean) ipChange.ipc$dispatch("39707", new Object[]{this})).booleanValue();
        }
        if (this.isStarted && this.mCurPlayer != null && !this.mCurPlayer.playing()) {
            result = true;
        }
        return result;
    }

    /**
     * Listeners are registered on a player instance, so a player swapped in by resumePlayVideo
     * needs all four added again.
     */
    private void reAddListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39796")) {
            ipChange.ipc$dispatch("39796", new Object[]{this});
            return;
        }
        this.mCurPlayer.addOnProgressListener(this.mProgressListener);
        this.mCurPlayer.addOnCompleteListener(this.mCompleteListener);
        this.mCurPlayer.addOnStartListener(this.mStartListener);
        this.mCurPlayer.addOnPauseListener(this.mPauseListener);
    }

    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean resumePlayVideo(boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39832")) {
            return ((Boolean) ipChange.ipc$dispatch("39832", new Object[]{this, new Boolean(flag)})).booleanValue();
        }
        MyLog.LogS("TransformVideoView resumePlayVideo  , " + this.lastMuteState + " , " + this.mCurPlayer + " , " + this.mCurPlayer.hasVideoPlayer() + " , " + this.mCurPlayer.isDetached());
        if (this.mCurPlayer != null && this.mCurPlayer.hasVideoPlayer() && this.mCurPlayer.isDetached()) {
            return false;
        }
        // With no underlying video player, a reusable player for the same URL is asked for through
        // the factory with the reuse flag "true"; it is kept only when it comes back detached, and
        // then it is created, muted to lastMuteState and placed in playerStub.
        if (!this.mCurPlayer.hasVideoPlayer()) {
            ReusablePlayer reusablePlayer = (ReusablePlayer) PlayerFactory.instance().create(3, new Player.Param.Builder().source(this.mVideoUrl).putExtra(ReusablePlayer.PARRAM_KEY_IS_TO_RESUSE, "true").putExtra(ReusablePlayer.PARAM_KEY_USER, "FEED_USER").build());
            MyLog.LogS("resumePlayVideo temp " + reusablePlayer + " , " + reusablePlayer.isDetached());
            if (reusablePlayer != null && !reusablePlayer.isDetached()) {
                return false;
            }
            this.mCurPlayer = reusablePlayer;
            this.mCurPlayer.setUsed("FEED_USER");
            reAddListeners();
            this.mCurPlayer.create(getContext());
            this.mCurPlayer.mute(this.lastMuteState);
            this.mCurPlayer.detachSelfFirstly();
            // -1 is MATCH_PARENT, so the player view fills the stub.
            this.playerStub.addView(this.mCurPlayer.getView(), new FrameLayout.LayoutParams(-1, -1));
            this.mCurPlayer.getView().setVisibility(0);
        }
        this.mPlayIcon.setVisibility(8);
        MyLog.LogS("resumePlayVideo isStarted " + this.isStarted);
        // The card owns a live player again, so isInReuse goes back to false before playback
        // continues.
        this.isInReuse = false;
        // A card that has not started goes through the full start path; a started card that is
        // already playing returns false; a paused one is resumed in place.
        if (!this.isStarted) {
            return startRealPlayVideo();
        } else if (this.mCurPlayer.playing()) {
            MyLog.LogS("resumePlayVideo mCurPlayer playing yes");
            return false;
        } else {
            // prepareParam is never null here, because isStarted can only be true after
            // startRealPlayVideo ran update, which sets it; any state other than 4 is prepared
            // again before resuming.
            if (this.mCurPlayer.state() != 4) {
                this.mCurPlayer.prepare(this.prepareParam);
            }
            this.mCurPlayer.mute(this.lastMuteState);
            this.mCurPlayer.looping(this.prepareParam.looping());
            this.mCurPlayer.resume();
            Log.e(LOG_TAG, "resumePlayVideo: mContentId = " + this.mContentId);
            // Opens a new segment for both duration metrics, which the next pause or stop will
            // close.
            recordStartTimeStamp();
            return true;
        }
    }

    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean stopPlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39901")) {
            return ((Boolean) ipChange.ipc$dispatch("39901", new Object[]{this})).booleanValue();
        }
        return stopPlay();
    }

    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean isManualPaused() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39703") ? ((Boolean) ipChange.ipc$dispatch("39703", new Object[]{this})).booleanValue() : this.mIsManualPaused;
    }

    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean isInReuse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39693")) {
            return ((Boolean) ipChange.ipc$dispatch("39693", new Object[]{this})).booleanValue();
        }
        MyLog.LogS("TransformVideoView " + this.isInReuse);
        return this.isInReuse;
    }

    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public boolean pausePlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39787")) {
            return ((Boolean) ipChange.ipc$dispatch("39787", new Object[]{this})).booleanValue();
        }
        MyLog.LogS("TransformVideoView pausePlayVideo  , " + this.mCurPlayer + " , " + this.mCurPlayer.hasVideoPlayer() + " , " + this.mCurPlayer.playing());
        if (this.mCurPlayer != null && this.mCurPlayer.hasVideoPlayer()) {
            this.mPlayIcon.setVisibility(0);
            if (this.mCurPlayer.playing()) {
                this.mCurPlayer.pause();
                // Each report reads a total that the line before it has just filled, and then
                // resets it. For example, started at elapsed 10000 and paused at 14500, both
                // totals get 4500; the vvEnd duration becomes the earlier total plus 4500.
                // isStarted stays true, so resumePlayVideo takes the resume branch.
                appendPlayAllDuration();
                doUtVideoPlayStopTrack();
                appendPlayDuration();
                doUtVideoDurutionTrack();
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the initial player with the reuse flag "false" and only the start and pause
     * listeners; the progress and completion listeners are added later, in startPlay.
     */
    private void initCreate(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39652")) {
            ipChange.ipc$dispatch("39652", new Object[]{this, context});
            return;
        }
        MyLog.LogS("TransformVideoView initCreate  , " + this.mVideoUrl);
        this.mCurPlayer = (ReusablePlayer) PlayerFactory.instance().create(3, new Player.Param.Builder().putExtra(ReusablePlayer.PARRAM_KEY_IS_TO_RESUSE, "false").putExtra(ReusablePlayer.PARAM_KEY_USER, "FEED_USER").build());
        this.mCurPlayer.create(getContext());
        this.mCurPlayer.addOnStartListener(this.mStartListener);
        this.mCurPlayer.addOnPauseListener(this.mPauseListener);
        this.isInReuse = false;
        this.mCoverImageView = new TUrlImageView(context);
        this.mCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mCoverImageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        this.mPlayIcon = new ImageView(context);
        this.mPlayIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);
        this.mIvMute = new ImageView(context);
        this.mIvMute.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mIvMute.setImageDrawable(ResourceUtils.getDrawable(R.drawable.mist_life_delicious_mute_close));
        this.mTvMuteTips = new TextView(context);
        this.mTvMuteTips.setBackgroundResource(R.drawable.life_delicious_mute_tips);
        this.mTvMuteTips.setText("开启声音");
        this.mTvMuteTips.setTextColor(Color.parseColor("#ffffff"));
        // 49 is Gravity.TOP with CENTER_HORIZONTAL, and the 2dp top padding sets the text just
        // below the tip background's top edge.
        this.mTvMuteTips.setGravity(49);
        this.mTvMuteTips.setPadding(0, DisplayUtils.dp2px(2.0f), 0, 0);
        this.mTvMuteTips.setTextSize(12.0f);
        // The tip starts GONE; only the progress listener ever shows it.
        this.mTvMuteTips.setVisibility(8);
    }

    /**
     * Children are stacked in the order they are added: player stub at the bottom, cover above it,
     * then the play icon, the sound tip and the mute button; the player view starts INVISIBLE so
     * only the cover shows until progress hides it.
     */
    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39680")) {
            ipChange.ipc$dispatch("39680", new Object[]{this});
            return;
        }
        this.playerStub = new FrameLayout(getContext());
        this.playerStub.addView(this.mCurPlayer.getView(), new FrameLayout.LayoutParams(-1, -1));
        addView(this.playerStub, new FrameLayout.LayoutParams(-1, -1));
        addView(this.mCoverImageView, new FrameLayout.LayoutParams(-1, -1));
        // 17 is Gravity.CENTER for the 45dp play icon; 85 is BOTTOM with RIGHT, pinning the tip
        // and the mute button to the lower-right corner.
        addView(this.mPlayIcon, new FrameLayout.LayoutParams(DisplayUtils.dp2px(45.0f), DisplayUtils.dp2px(45.0f), 17));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(58.0f), DisplayUtils.dp2px(26.0f), 85);
        layoutParams.rightMargin = DisplayUtils.dp2px(8.0f);
        // The tip's 30dp bottom margin raises it above the 26dp mute button, which sits 5dp from
        // the bottom.
        layoutParams.bottomMargin = DisplayUtils.dp2px(30.0f);
        addView(this.mTvMuteTips, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DisplayUtils.dp2px(26.0f), DisplayUtils.dp2px(26.0f), 85);
        layoutParams2.rightMargin = DisplayUtils.dp2px(8.0f);
        layoutParams2.bottomMargin = DisplayUtils.dp2px(5.0f);
        addView(this.mIvMute, layoutParams2);
        this.mCurPlayer.getView().setVisibility(4);
        this.mCoverImageView.setVisibility(0);
        this.mPlayIcon.setVisibility(0);
        // The mute button is visible and clickable only when both helper switches are on;
        // otherwise the branch is skipped and the button is made INVISIBLE below.
        if (TransformVideoHelper.isJarvisEnabled() && TransformVideoHelper.isShortVideoPlayEnabled()) {
            this.mIvMute.setVisibility(0);
            boolean isDeliciousRecommendVideoMute = VideoMuteUtils.isDeliciousRecommendVideoMute();
            this.mIvMute.setImageResource(isDeliciousRecommendVideoMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
            this.mIvMute.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "39296")) {
                        ipChange2.ipc$dispatch("39296", new Object[]{this, view});
                        return;
                    }
                    // Flips the stored preference rather than this card's own state, so every card
                    // reads the same value from VideoMuteUtils.
                    boolean mute = !VideoMuteUtils.isDeliciousRecommendVideoMute();
                    VideoMuteUtils.setRecommendVideoMute(mute);
                    TransformVideoView.this.mIvMute.setImageResource(mute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
                    if (TransformVideoView.this.mTvMuteTips != null && TransformVideoView.this.mTvMuteTips.isAttachedToWindow() && TransformVideoView.this.mTvMuteTips.getVisibility() == 0) {
                        TransformVideoView.this.mTvMuteTips.setVisibility(4);
                    }
                    TransformVideoView.logV("点击了声音/静音按钮， mContentId:" + TransformVideoView.this.mContentId + ", isStarted: " + TransformVideoView.this.isStarted);
                    // lastMuteState changes only on a started card; on an idle card the new
                    // preference comes in later through getPrepareParam.
                    if (TransformVideoView.this.mCurPlayer != null && TransformVideoView.this.isStarted) {
                        TransformVideoView.this.mCurPlayer.mute(mute);
                        TransformVideoView.this.lastMuteState = mute;
                    }
                    // Carries this card's content id so that its own mMuteReceiver skips the
                    // player update it has just made.
                    Intent intent = new Intent("action_delicious_recommendtab_video");
                    intent.putExtra("curContentId", TransformVideoView.this.mContentId);
                    LocalBroadcastManager.getInstance(TransformVideoView.this.getContext()).sendBroadcast(intent);
                    HashMap hashMap = new HashMap();
                    // "2" is sent for muted and "1" for sound on.
                    hashMap.put("Status", mute ? "2" : "1");
                    UTTrackerUtil.trackClick("a13.b18898.c47653.Silent", hashMap, new UTTrackerUtil.SpmProvider() {
                        private static transient IpChange $ipChange;

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                        public String getSpmc() {
                            IpChange ipChange3 = $ipChange;
                            return AndroidInstantRuntime.support(ipChange3, "40003") ? (String) ipChange3.ipc$dispatch("40003", new Object[]{this}) : "c47653";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                        public String getSpmd() {
                            IpChange ipChange3 = $ipChange;
                            return AndroidInstantRuntime.support(ipChange3, "40004") ? (String) ipChange3.ipc$dispatch("40004", new Object[]{this}) : "Silent";
                        }
                    });
                }
            });
            // Returns so the INVISIBLE setting below only applies when the switches are off.
            return;
        }
        this.mIvMute.setVisibility(4);
    }

    /**
     * A tap on the stub or the cover opens the full-screen page; the cover sits above the stub, so
     * it takes taps while it is visible.
     */
    private void initClickListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39644")) {
            ipChange.ipc$dispatch("39644", new Object[]{this});
            return;
        }
        this.playerStub.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39996")) {
                    ipChange2.ipc$dispatch("39996", new Object[]{this, view});
                } else {
                    TransformVideoView.this.gotoFullScreenPage();
                }
            }
        });
        this.mCoverImageView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39941")) {
                    ipChange2.ipc$dispatch("39941", new Object[]{this, view});
                } else {
                    TransformVideoView.this.gotoFullScreenPage();
                }
            }
        });
    }

    /**
     * Each time the card enters a window it starts with empty timing, records the content id as
     * exposed, and shows the cover and play icon again.
     */
    @Override // android.view.View
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39764")) {
            ipChange.ipc$dispatch("39764", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        this.isInReuse = false;
        MyLog.LogS("TransformVideoView onAttachedToWindow  , " + this.mVideoUrl);
        resetUTPlayDuration();
        resetNewUTPlayParams();
        DeliciousUTBufferUtils.saveExpoVideoId(this.mContentId);
        this.mCoverImageView.setVisibility(0);
        this.mPlayIcon.setVisibility(0);
        // With either helper switch off, the receivers are not registered, so this card ignores
        // mute and replay broadcasts.
        if (!TransformVideoHelper.isJarvisEnabled() || !TransformVideoHelper.isShortVideoPlayEnabled()) {
            return;
        }
        ImageView imageView = this.mIvMute;
        if (imageView != null) {
            boolean isDeliciousRecommendVideoMute = VideoMuteUtils.isDeliciousRecommendVideoMute();
            this.mIvMute.setImageResource(isDeliciousRecommendVideoMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
        }
        // Registered on every attach under the same condition that onDetachedFromWindow uses to
        // unregister them.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.mMuteReceiver, new IntentFilter("action_delicious_recommendtab_video"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.mRePlayVideoReceiver, new IntentFilter(ACTION_REPLAY_VIDEO));
        ReusablePlayer reusablePlayer = this.mCurPlayer;
    }

    /**
     * stopPlay runs first, so the closing duration events go out while mContentId and mUtParams
     * still describe this card.
     */
    @Override // android.view.View
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39782")) {
            ipChange.ipc$dispatch("39782", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        MyLog.LogS("TransformVideoView onDetachedFromWindow  , " + this.mVideoUrl);
        stopPlay();
        if (TransformVideoHelper.isJarvisEnabled() && TransformVideoHelper.isShortVideoPlayEnabled()) {
            // Unregistering is guarded by the same helper switches as registering in
            // onAttachedToWindow.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.mMuteReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.mRePlayVideoReceiver);
            ReusablePlayer reusablePlayer = this.mCurPlayer;
            this.mIsMaxVideoCard = false;
        }
        TextView textView = this.mTvMuteTips;
        if (textView != null) {
            textView.setVisibility(8);
        }
        // The progress listener was removed in stopPlay; the start and pause listeners are removed
        // here.
        if (this.mCurPlayer != null) {
            this.mCurPlayer.removeOnStartListener(this.mStartListener);
            this.mCurPlayer.removeOnPauseListener(this.mPauseListener);
        }
    }

    /**
     * Also clears mFeedsTimeDuration, so a transition recorded before the reset is never reported.
     */
    private void resetUTPlayDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39823")) {
            ipChange.ipc$dispatch("39823", new Object[]{this});
            return;
        }
        this.mLastStartTimeStamp = 0L;
        this.mPlayTotalDuration = 0L;
        this.mFeedsTimeDuration = 0L;
    }

    private void resetNewUTPlayParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39821")) {
            ipChange.ipc$dispatch("39821", new Object[]{this});
            return;
        }
        this.mLastStartTimeStampForNewUt = 0L;
        this.mPlayStepDurationForNewUt = 0L;
    }

    /**
     * Both clocks take the same moment but are closed by different methods: appendPlayDuration and
     * appendPlayAllDuration.
     */
    private void recordStartTimeStamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39805")) {
            ipChange.ipc$dispatch("39805", new Object[]{this});
            return;
        }
        this.mLastStartTimeStamp = SystemClock.elapsedRealtime();
        this.mLastStartTimeStampForNewUt = SystemClock.elapsedRealtime();
    }

    /**
     * The zero guard and the reset to 0 keep a segment from being counted twice; for example,
     * started at 2000 and closed at 7000, it adds 5000, and a second call adds nothing.
     */
    private void appendPlayDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39571")) {
            ipChange.ipc$dispatch("39571", new Object[]{this});
        } else if (this.mLastStartTimeStamp != 0) {
            this.mPlayTotalDuration += Math.abs(SystemClock.elapsedRealtime() - this.mLastStartTimeStamp);
            this.mLastStartTimeStamp = 0L;
        }
    }

    /**
     * Same pattern as appendPlayDuration, but for the vvEnd step total; gotoFullScreenPage calls
     * only this one.
     */
    private void appendPlayAllDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39568")) {
            ipChange.ipc$dispatch("39568", new Object[]{this});
        } else if (this.mLastStartTimeStampForNewUt != 0) {
            this.mPlayStepDurationForNewUt += Math.abs(SystemClock.elapsedRealtime() - this.mLastStartTimeStampForNewUt);
            this.mLastStartTimeStampForNewUt = 0L;
        }
    }

    /**
     * Stores the card's data and loads its cover; an empty videoUrl returns before anything is
     * stored, so the previous values remain.
     */
    public void initVideoInfo(@NonNull String videoUrl, @NonNull String coverImageUrl, @NonNull double ratioHw, @NonNull String authorId, @NonNull String authorType, @NonNull String contentId, Object utParams, @NonNull String redirectUrl, Map clickUtMap, Map mistUtCellMap, @NonNull boolean autoPlay, String accessTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39661")) {
            ipChange.ipc$dispatch("39661", new Object[]{this, videoUrl, coverImageUrl, new Double(ratioHw), authorId, authorType, contentId, utParams, redirectUrl, clickUtMap, mistUtCellMap, new Boolean(autoPlay), accessTitle});
            return;
        }
        logV("--initVideoInfo--------------------------------------------------------------------------");
        logI("---initVideoInfo---videourl----------" + videoUrl);
        logI("---initVideoInfo---coverImageUrl----" + coverImageUrl);
        logI("--initVideoInfo-authorId--" + authorId);
        logI("--initVideoInfo-authorType--" + authorType);
        logI("--initVideoInfo-contentId--" + contentId);
        logI("--initVideoInfo-ratioHw:" + ratioHw);
        logI("--initVideoInfo-utParam:" + utParams);
        logI("--initVideoInfo-mRedirectUrl:" + redirectUrl);
        logI("--initVideoInfo-clickUtMap:" + clickUtMap);
        MyLog.LogS("TransformVideoView initVideoInfo  , " + videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }
        ImageUrlBuilder imageUrl = ImageUrlBuilder.create(coverImageUrl);
        imageUrl.setQuality(75);
        // The cover is requested at the measured size when the view has been laid out; otherwise
        // at screen width, with height width times ratioHw, e.g. 1080 wide with ratio 1.25 gives
        // 1350.
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            imageUrl.setHeight(getMeasuredHeight());
            imageUrl.setWidth(getMeasuredWidth());
        } else {
            imageUrl.setWidth(getResources().getDisplayMetrics().widthPixels);
            imageUrl.setHeight((int) (getResources().getDisplayMetrics().widthPixels * ratioHw));
        }
        this.mVideoUrl = videoUrl;
        this.mCoverImageUrl = imageUrl.toUrl();
        this.mRatioHw = ratioHw;
        this.mAuthorId = authorId;
        this.mAuthorType = authorType;
        this.mContentId = contentId;
        this.mUtParams = utParams;
        this.mRedirectUrl = redirectUrl;
        this.mClickUtMap = clickUtMap;
        this.mMistUtCellMap = mistUtCellMap;
        this.isAutoPlay = autoPlay;
        this.mAccessTitle = accessTitle;
        logI("---initVideoInfo---coverImageUrl convert----" + this.mCoverImageUrl);
        this.mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);
        this.mCoverImageView.setImageUrl(imageUrl.toUrl());
        // Once the cover loads, the play icon switches to the darker drawable; until then it keeps
        // the light one set above.
        this.mCoverImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.phenix.intf.event.IPhenixListener
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39372")) {
                    return ((Boolean) ipChange2.ipc$dispatch("39372", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                if (TransformVideoView.this.mPlayIcon.isAttachedToWindow()) {
                    TransformVideoView.this.mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_deepgray);
                }
                TransformVideoView.logI(TransformVideoView.this.mCoverImageUrl + "显示成功");
                return false;
            }
        });
        this.mCoverImageView.failListener(new IPhenixListener<FailPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.phenix.intf.event.IPhenixListener
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39546")) {
                    return ((Boolean) ipChange2.ipc$dispatch("39546", new Object[]{this, failPhenixEvent})).booleanValue();
                }
                TransformVideoView.logI(TransformVideoView.this.mCoverImageUrl + "显示失败");
                return false;
            }
        });
        // On a card that is already playing, the cover and icon are left alone so they do not hide
        // the running video.
        if (!this.isStarted) {
            this.mCoverImageView.setVisibility(0);
            this.mPlayIcon.setVisibility(0);
        }
        boolean isDeliciousRecommendVideoMute = VideoMuteUtils.isDeliciousRecommendVideoMute();
        ImageView imageView = this.mIvMute;
        if (imageView != null) {
            imageView.setImageResource(isDeliciousRecommendVideoMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
        }
        this.mCoverImageView.setContentDescription(this.mAccessTitle);
        this.mPlayIcon.setContentDescription(this.mAccessTitle);
        this.mIvMute.setContentDescription(this.mAccessTitle);
        this.mTvMuteTips.setContentDescription(this.mAccessTitle);
        // getView is wrapped because any failure here should not stop the data from being set.
        try {
            View view = this.mCurPlayer.getView();
            if (view != null) {
                view.setContentDescription(this.mAccessTitle);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Loads the cover again, builds prepareParam, and when a video player exists stops it and
     * prepares it with the new source, making its view visible.
     */
    private void update(@Nullable String videoUrl, @Nullable String coverImageUrl, double ratioHw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39912")) {
            ipChange.ipc$dispatch("39912", new Object[]{this, videoUrl, coverImageUrl, new Double(ratioHw)});
            return;
        }
        logV("---update--------------------------------------------------------------------------");
        logI("---update---videourl----------" + videoUrl);
        logI("---update---coverImageUrl----" + coverImageUrl);
        MyLog.LogS("TransformVideoView update  , " + videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---update---url-is-empty---");
            return;
        }
        this.mCoverImageView.setImageUrl(coverImageUrl);
        this.mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);
        this.mCoverImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.phenix.intf.event.IPhenixListener
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39530")) {
                    return ((Boolean) ipChange2.ipc$dispatch("39530", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                if (TransformVideoView.this.mPlayIcon.isAttachedToWindow()) {
                    TransformVideoView.this.mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_deepgray);
                }
                TransformVideoView.logI(TransformVideoView.this.mCoverImageUrl + "显示成功");
                return false;
            }
        });
        this.mCoverImageView.failListener(new IPhenixListener<FailPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.phenix.intf.event.IPhenixListener
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39960")) {
                    return ((Boolean) ipChange2.ipc$dispatch("39960", new Object[]{this, failPhenixEvent})).booleanValue();
                }
                TransformVideoView.logI(TransformVideoView.this.mCoverImageUrl + "显示失败");
                return false;
            }
        });
        this.mCoverImageView.setVisibility(0);
        this.mPlayIcon.setVisibility(0);
        // getPrepareParam also copies the stored mute preference into lastMuteState.
        this.prepareParam = getPrepareParam(ratioHw);
        MyLog.LogS("TransformVideoView update  , " + videoUrl + " , " + this.mCurPlayer + " , " + (this.mCurPlayer != null ? Boolean.valueOf(this.mCurPlayer.hasVideoPlayer()) : "no video player"));
        if (this.mCurPlayer != null && this.mCurPlayer.hasVideoPlayer()) {
            this.mCurPlayer.stop();
            this.mCurPlayer.prepare(this.prepareParam);
            this.mCurPlayer.getView().setVisibility(0);
            // The session id is an MD5 of content id, current millis and user id; it is stored
            // both on the player and as the view's tag, and the tracking methods read it from the
            // tag as play_session_id.
            if (BaseApplication.getInstance(AccountService.class) != null) {
                String md5 = MD5Util.md5(this.mContentId + System.currentTimeMillis() + BaseApplication.getInstance(AccountService.class).getUserId());
                this.mCurPlayer.setPlaySessionId(md5);
                this.mCurPlayer.getView().setTag(md5);
                logV("真香tab页playsession" + md5);
            }
        }
    }

    /**
     * Builds a Param without controls or looping, muted according to the shared preference, sized
     * by ratioHw, and sets lastMuteState to the same mute value.
     */
    private Player.Param getPrepareParam(double ratioHw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39601")) {
            return (Player.Param) ipChange.ipc$dispatch("39601", new Object[]{this, new Double(ratioHw)});
        }
        boolean isDeliciousRecommendVideoMute = VideoMuteUtils.isDeliciousRecommendVideoMute();
        this.lastMuteState = isDeliciousRecommendVideoMute;
        return new Player.Param.Builder().source(this.mVideoUrl).cover(this.mCoverImageUrl).control(false).mute(isDeliciousRecommendVideoMute).looping(false).ratioHw(ratioHw).build();
    }

    /**
     * Returns false without side effects when the player or URL is missing; otherwise opens both
     * timing segments, attaches the listeners, starts, applies the prepared mute and looping,
     * hides the play icon, sets isStarted and sends vvbegin.
     */
    private boolean startPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39864")) {
            return ((Boolean) ipChange.ipc$dispatch("39864", new Object[]{this})).booleanValue();
        }
        MyLog.LogS("TransformVideoView startPlay " + this.mCurPlayer + " , " + this.mVideoUrl);
        if (this.mCurPlayer == null || TextUtils.isEmpty(this.mVideoUrl)) {
            LifeTrackerUtils.trackLog(LOG_TAG, 6, "真香tab短视频无法播放，未配置参数");
            return false;
        }
        recordStartTimeStamp();
        this.mCurPlayer.addOnProgressListener(this.mProgressListener);
        this.mCurPlayer.addOnCompleteListener(this.mCompleteListener);
        this.mCurPlayer.addOnStartListener(this.mStartListener);
        this.mCurPlayer.addOnPauseListener(this.mPauseListener);
        this.mCurPlayer.start();
        Log.e(LOG_TAG, "startPlay: mContentId = " + this.mContentId);
        // prepareParam is set by update, which startRealPlayVideo runs just before this method.
        this.mCurPlayer.mute(this.prepareParam.mute());
        this.lastMuteState = this.prepareParam.mute();
        this.mCurPlayer.looping(this.prepareParam.looping());
        this.mPlayIcon.setVisibility(8);
        this.isStarted = true;
        doUtVideoPlayBeginTrack();
        return true;
    }

    /**
     * Sends the PlayTime event only when some time has been added, and always resets the timing
     * afterwards, so a second call without new play time sends nothing.
     */
    private void doUtVideoDurutionTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39578")) {
            ipChange.ipc$dispatch("39578", new Object[]{this});
            return;
        } else if (this.mPlayTotalDuration > 0) {
            HashMap hashMap = new HashMap();
            hashMap.put("entity_type", "video");
            hashMap.put("lbehavor_actiontype", "play");
            hashMap.put("lbehavor_biztype", "waimai");
            if (this.mUtParams != null) {
                if (this.mUtParams instanceof Map) {
                    String spm = null;
                    Object spmValue = ((Map) this.mUtParams).get("spmId");
                    if (spmValue != null && (spmValue instanceof String)) {
                        spm = spmValue.toString();
                    }
                    Map extra = (Map) ((Map) this.mUtParams).get("extra");
                    if (extra != null && !extra.isEmpty()) {
                        // Entries from extra are copied after the fixed entity and behaviour
                        // fields, so they can overwrite them; duration is put afterwards, so it
                        // always wins.
                        for (Map.Entry entry : (Set<Map.Entry>) extra.entrySet()) {
                            hashMap.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                    hashMap.put("duration", "" + this.mPlayTotalDuration);
                    // getSpmProviderBySeed returns null when spm is missing or has fewer than four
                    // dot-separated parts.
                    UTTrackerUtil.trackClick("PlayTime", hashMap, getSpmProviderBySeed(spm));
                    logV("jdoe custom ut smpId:" + spm + ", " + hashMap.toString());
                }
            } else {
                hashMap.put("avid", this.mContentId);
                hashMap.put("author_id", this.mAuthorId);
                hashMap.put("author_type", this.mAuthorType);
                hashMap.put("duration", "" + this.mPlayTotalDuration);
                // Without mUtParams the event uses fixed c47653 and PlayTime spm parts together
                // with the card's own id and author fields.
                UTTrackerUtil.trackClick("PlayTime", hashMap, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmc() {
                        IpChange ipChange2 = $ipChange;
                        return AndroidInstantRuntime.support(ipChange2, "39979") ? (String) ipChange2.ipc$dispatch("39979", new Object[]{this}) : "c47653";
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmd() {
                        IpChange ipChange2 = $ipChange;
                        return AndroidInstantRuntime.support(ipChange2, "39988") ? (String) ipChange2.ipc$dispatch("39988", new Object[]{this}) : "PlayTime";
                    }
                });
                logV("jdoe ut:" + hashMap.toString());
            }
        }
        resetUTPlayDuration();
    }

    /**
     * Public so a caller can mark the moment a transition began; startPlayVideo calls it before
     * starting.
     */
    public void recordTransitionTimeStamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39811")) {
            ipChange.ipc$dispatch("39811", new Object[]{this});
        } else {
            this.mFeedsTimeDuration = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Reports once per recorded transition: for example, recorded at 20000 and started at 20750 it
     * sends time 750 with status 1, then clears the timestamp.
     */
    private void feedsTimeDurutionTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39594")) {
            ipChange.ipc$dispatch("39594", new Object[]{this});
        } else if (this.mFeedsTimeDuration != 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - this.mFeedsTimeDuration;
            LifeTrackerUtils.trackLog(LOG_TAG, 3, "feedsTimeDurutionTrack mFeedsTimeDuration detailTime: " + elapsedRealtime);
            HashMap<String, Number> hashMap = new HashMap<>();
            hashMap.put("time", Long.valueOf(elapsedRealtime));
            hashMap.put("status", 1);
            HashMap<String, Object> hashMap2 = new HashMap<>();
            hashMap2.put("avid", this.mContentId);
            APFAnswersUtils.logCustom("feedsTime", hashMap, hashMap2);
            this.mFeedsTimeDuration = 0L;
        }
    }

    /**
     * Sends vvbegin with duration "0"; spm comes from spmIdPlayBegin in a Map mUtParams, or from
     * SMP_AB when mUtParams is null. Afterwards both new-metric totals are zeroed, so a new
     * playback starts its cumulative count again.
     */
    private void doUtVideoPlayBeginTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39585")) {
            ipChange.ipc$dispatch("39585", new Object[]{this});
            return;
        }
        HashMap hashMap = new HashMap();
        String spm = "";
        if (this.mUtParams != null) {
            if (this.mUtParams instanceof Map) {
                Object spmValue = ((Map) this.mUtParams).get("spmIdPlayBegin");
                if (spmValue != null && (spmValue instanceof String)) {
                    spm = spmValue.toString();
                }
                Map extra = (Map) ((Map) this.mUtParams).get("extra");
                if (extra != null && !extra.isEmpty()) {
                    for (Map.Entry entry : (Set<Map.Entry>) extra.entrySet()) {
                        hashMap.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
            }
        } else {
            hashMap.put("avid", this.mContentId);
            hashMap.put("author_id", this.mAuthorId);
            hashMap.put("author_type", this.mAuthorType);
            hashMap.put("entity_type", "video");
            spm = SMP_AB + ".Play.index";
        }
        hashMap.put("duration", "0");
        // Adds play_session_id only when update has tagged the player view.
        if (this.mCurPlayer != null && this.mCurPlayer.getView() != null && this.mCurPlayer.getView().getTag() != null) {
            hashMap.put("play_session_id", this.mCurPlayer.getView().getTag().toString());
        }
        trackCustomEvent("12002", "vvbegin", spm, hashMap);
        logV("jdoe doUtVideoPlayBeginTrack:" + hashMap.toString());
        this.mPlayStepDurationForNewUt = 0L;
        this.mPlayAllDurationForNewUt = 0L;
    }

    /**
     * Sends vvEnd only when a step has been added since the last report; the duration is
     * cumulative, so a 4000 ms step followed later by 3000 ms reports 4000 and then 7000. The step
     * and its start stamp are always reset afterwards.
     */
    private void doUtVideoPlayStopTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39590")) {
            ipChange.ipc$dispatch("39590", new Object[]{this});
            return;
        } else if (this.mPlayStepDurationForNewUt > 0) {
            HashMap hashMap = new HashMap();
            String spm = "";
            if (this.mUtParams != null) {
                if (this.mUtParams instanceof Map) {
                    Object spmValue = ((Map) this.mUtParams).get("spmIdPlayEnd");
                    if (spmValue != null && (spmValue instanceof String)) {
                        spm = spmValue.toString();
                    }
                    Map extra = (Map) ((Map) this.mUtParams).get("extra");
                    if (extra != null && !extra.isEmpty()) {
                        for (Map.Entry entry : (Set<Map.Entry>) extra.entrySet()) {
                            hashMap.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                }
            } else {
                hashMap.put("avid", this.mContentId);
                hashMap.put("author_id", this.mAuthorId);
                hashMap.put("author_type", this.mAuthorType);
                hashMap.put("entity_type", "video");
                spm = SMP_AB + ".Play.index";
            }
            this.mPlayAllDurationForNewUt += this.mPlayStepDurationForNewUt;
            hashMap.put("duration", "" + this.mPlayAllDurationForNewUt);
            // Without a tagged view, a fresh session id is built from content id, current millis
            // and user id, so it will not match the one sent with vvbegin.
            if (this.mCurPlayer != null && this.mCurPlayer.getView() != null && this.mCurPlayer.getView().getTag() != null) {
                hashMap.put("play_session_id", this.mCurPlayer.getView().getTag().toString());
            } else {
                hashMap.put("play_session_id", MD5Util.md5(this.mContentId + System.currentTimeMillis() + BaseApplication.getInstance(AccountService.class).getUserId()));
            }
            trackCustomEvent("12003", "vvEnd", spm, hashMap);
            logV("jdoe doUtVideoPlayStopTrack:" + hashMap.toString());
        }
        resetNewUTPlayParams();
    }

    /**
     * Adds spm to a copy of the map, so the caller's map is left unchanged, and logs any exception
     * from the tracker to Crashlytics instead of throwing it.
     */
    private void trackCustomEvent(String eventId, String eventName, String spm, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39903")) {
            ipChange.ipc$dispatch("39903", new Object[]{this, eventId, eventName, spm, map});
            return;
        }
        if (map != null) {
            HashMap hashMap = new HashMap(map);
            hashMap.put("spm", spm);
            map = hashMap;
        }
        LifeTrackerUtils.trackLog("TransformVideoView-Tag", 3, "trackCustomEvent:   args:" + map.toString());
        try {
            UTTrackerUtil.customAdvance(eventId, eventName, map);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Needs an underlying video player and otherwise returns false. It closes the PlayTime
     * segment, stops playback, shows the cover and icon again, clears isStarted, sends vvEnd and
     * then PlayTime, and resets the position and pause state.
     */
    private boolean stopPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39894")) {
            return ((Boolean) ipChange.ipc$dispatch("39894", new Object[]{this})).booleanValue();
        }
        MyLog.LogS("TransformVideoView stopPlay " + this.mCurPlayer + " , " + this.mCurPlayer.hasVideoPlayer() + " , " + this.mVideoUrl + " , " + this.isStarted);
        if (this.mCurPlayer == null || !this.mCurPlayer.hasVideoPlayer()) {
            LifeTrackerUtils.trackLog(LOG_TAG, 6, "真香tab短视频卡片播放器初始化异常");
            return false;
        }
        appendPlayDuration();
        this.mCurPlayer.stop();
        this.mCurPlayer.getView().setVisibility(4);
        // Only the progress listener is removed here; onDetachedFromWindow removes the start and
        // pause listeners.
        this.mCurPlayer.removeOnProgressListener(this.mProgressListener);
        this.mCoverImageView.setVisibility(0);
        this.mPlayIcon.setVisibility(0);
        this.isStarted = false;
        doUtVideoPlayStopTrack();
        doUtVideoDurutionTrack();
        this.mIsManualPaused = false;
        this.mPosition = 0L;
        this.mTotal = 0L;
        return true;
    }

    /**
     * Splits the seed on literal dots and uses the first four parts as spm a to d, e.g.
     * "a13.b18898.c1.d2" gives a13, b18898, c1 and d2; parts beyond the fourth are ignored, and an
     * empty seed or fewer than four parts give null.
     */
    private static UTTrackerUtil.SpmProvider getSpmProviderBySeed(String seed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39608")) {
            return (UTTrackerUtil.SpmProvider) ipChange.ipc$dispatch("39608", new Object[]{seed});
        } else if (TextUtils.isEmpty(seed)) {
            return null;
        } else {
            final String[] split = seed.split("\\.");
            if (split.length < 4) {
                return null;
            }
            return new UTTrackerUtil.FullSpmProvider() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.FullSpmProvider
                public String getSpma() {
                    IpChange ipChange2 = $ipChange;
                    return AndroidInstantRuntime.support(ipChange2, "39501") ? (String) ipChange2.ipc$dispatch("39501", new Object[]{this}) : split[0];
                }

                @Override // me.ele.base.utils.UTTrackerUtil.FullSpmProvider
                public String getSpmb() {
                    IpChange ipChange2 = $ipChange;
                    return AndroidInstantRuntime.support(ipChange2, "39507") ? (String) ipChange2.ipc$dispatch("39507", new Object[]{this}) : split[1];
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                public String getSpmc() {
                    IpChange ipChange2 = $ipChange;
                    return AndroidInstantRuntime.support(ipChange2, "39509") ? (String) ipChange2.ipc$dispatch("39509", new Object[]{this}) : split[2];
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                public String getSpmd() {
                    IpChange ipChange2 = $ipChange;
                    return AndroidInstantRuntime.support(ipChange2, "39510") ? (String) ipChange2.ipc$dispatch("39510", new Object[]{this}) : split[3];
                }
            };
        }
    }

    /**
     * The three log helpers print only when LOG_ENABLE is true, at debug, info and error level
     * respectively.
     */
    private static void logV(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39753")) {
            ipChange.ipc$dispatch("39753", new Object[]{message});
        } else if (!LOG_ENABLE) {
        } else {
            Log.d(LOG_TAG, message);
        }
    }

    private static void logI(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39745")) {
            ipChange.ipc$dispatch("39745", new Object[]{message});
        } else if (!LOG_ENABLE) {
        } else {
            Log.i(LOG_TAG, message);
        }
    }

    private static void logE(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39735")) {
            ipChange.ipc$dispatch("39735", new Object[]{message});
        } else if (!LOG_ENABLE) {
        } else {
            Log.e(LOG_TAG, message);
        }
    }

    /**
     * With both helper switches on, a click from any view opens the full-screen page; with either
     * one off, only a click on this view itself does.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39773")) {
            ipChange.ipc$dispatch("39773", new Object[]{this, view});
        } else if (TransformVideoHelper.isJarvisEnabled() && TransformVideoHelper.isShortVideoPlayEnabled()) {
            gotoFullScreenPage();
        } else if (view == this) {
            gotoFullScreenPage();
        }
    }

    /**
     * Does nothing without a redirect URL. Otherwise it closes and reports the vvEnd segment,
     * clears the player's listeners, hands the inner player to VideoDetailCache under the video
     * URL, detaches it for reuse, and then opens the route.
     */
    private void gotoFullScreenPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39623")) {
            ipChange.ipc$dispatch("39623", new Object[]{this});
            return;
        }
        MyLog.LogS("gotoFullScreenPage " + DeliciousTabTransformFragment.isResume);
        if (!TextUtils.isEmpty(this.mRedirectUrl)) {
            appendPlayAllDuration();
            doUtVideoPlayStopTrack();
            // isInReuse stays true until onAttachedToWindow, initCreate or resumePlayVideo clears
            // it.
            this.isInReuse = true;
            this.mCurPlayer.clearAllListeners();
            // The cast requires mCurPlayer to be a ReusablePlayerWrapper; the cache entry is added
            // before the route opens, so it is already in place when the opened page runs.
            VideoDetailCache.addTransformCachePlay(this.mVideoUrl, ((ReusablePlayerWrapper) this.mCurPlayer).getInnerInstance());
            this.mCurPlayer.detachSelfAsResualbe("FEED_USER");
            DeliciousTabTransformFragment.isResume = false;
            SchemeRouter.open(this.mContenxt, this.mRedirectUrl);
            Object bizParams = null;
            try {
                // Tracking comes after navigation inside its own try, so missing bizParams, a null
                // click map or a missing "index" only skips the click event.
                if (this.mMistUtCellMap != null) {
                    bizParams = this.mMistUtCellMap.get("bizParams");
                }
                if (bizParams != null && (bizParams instanceof Map)) {
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) bizParams).entrySet()) {
                        this.mClickUtMap.put(String.valueOf(entry.getKey()), "" + entry.getValue());
                    }
                }
                // The index becomes the suffix of the d part, e.g. index 3 gives
                // "a13.b18898.c47653.d103968_3" with spmd "d103968_3".
                final String index = this.mClickUtMap.get("index").toString();
                UTTrackerUtil.trackClick("a13.b18898.c47653.d103968_" + index, this.mClickUtMap, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmc() {
                        IpChange ipChange2 = $ipChange;
                        return AndroidInstantRuntime.support(ipChange2, "39517") ? (String) ipChange2.ipc$dispatch("39517", new Object[]{this}) : "c47653";
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmd() {
                        IpChange ipChange2 = $ipChange;
                        return AndroidInstantRuntime.support(ipChange2, "39521") ? (String) ipChange2.ipc$dispatch("39521", new Object[]{this}) : "d103968_" + index;
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss, with minutes wrapping at 60, e.g. 125000 gives "02:05" and
     * 3725000 also gives "02:05".
     */
    private String getTime(long millis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39613")) {
            return (String) ipChange.ipc$dispatch("39613", new Object[]{this, new Long(millis)});
        }
        long seconds = millis / 1000 % 60;
        return String.format("%02d:%02d", Long.valueOf(millis / 60000 % 60), Long.valueOf(seconds));
    }

    /**
     * Must be called before setIsMaxVideoCard for the best-video id to reach the page context.
     */
    public void setmLMagexContext(PageContext2 magexContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39858")) {
            ipChange.ipc$dispatch("39858", new Object[]{this, magexContext});
            return;
        }
        this.mLMagexContext = magexContext;
    }

    /**
     * Writes BestVideoId only when a page context is set, the flag is true and mContentId is
     * non-empty; passing false does not remove a value written earlier, and onDetachedFromWindow
     * clears the flag when both helper switches are on.
     */
    @Override // me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController
    public void setIsMaxVideoCard(boolean isMaxVideoCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39842")) {
            ipChange.ipc$dispatch("39842", new Object[]{this, new Boolean(isMaxVideoCard)});
            return;
        }
        this.mIsMaxVideoCard = isMaxVideoCard;
        if (this.mLMagexContext != null && this.mIsMaxVideoCard && !TextUtils.isEmpty(this.mContentId)) {
            this.mLMagexContext.putParam("BestVideoId", this.mContentId);
        }
    }
}
