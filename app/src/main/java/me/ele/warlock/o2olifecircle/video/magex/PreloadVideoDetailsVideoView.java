/*
 * Provides a detail-screen video view that adds itself to VideoDetailCache when constructed and
 * plays a ReusablePlayer from that cache by moving the player's view into an inner container.
 * initVideoInfoData must run first to store the URL, cover, ratio and tracking ids.
 * onAttachedToWindow or resumePlayVideo then look up or create a cached player, and initVideoPlay
 * binds it and registers progress, completion, start and pause listeners. A GestureDetector on the
 * container turns a single tap into pause/resume and a double tap into a like animation plus an
 * event posted on EventBus2. Play, pause, progress and completion feed UT tracking and timing
 * metrics based on SystemClock.elapsedRealtime stamps held in instance fields and in one static
 * transition stamp shared by all instances.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.android.modular.MLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.slide.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.DisplayUtils;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.utils.Utils;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;
import me.ele.warlock.o2olifecircle.video.magex.adon.VideoDetailsVideoPlayerAddonImpl;
import me.ele.warlock.o2olifecircle.video.ui.VideoDoubleClickAnimView;
import me.ele.warlock.o2olifecircle.video.ui.VideoProgressFrame;
import me.ele.warlock.o2olifecircle.video.utils.APFAnswersUtils;

/**
 * 预加载的视频播放View, 缓存到{@link VideoDetailCache}
 *
 * @see VideoDetailCache#addCache(me.ele.warlock.o2olifecircle.video.magex.PreloadVideoDetailsVideoView)
 */
public class PreloadVideoDetailsVideoView extends BaseVideoView {

    static {
        ReportUtil.addClassCallTime(2131735080);
    }

    /**
     * Owner tag passed to setUsed when this view resumes playback and to detachSelf when it
     * pauses.
     */
    public static final String DETAIL_USER = "DETAIL_USER";
    public static final String FEED_USER = "FEED_USER";
    private static final String LOG_TAG = "PreloadVideoDetails";

    /**
     * initScreenRatio divides screen width by height and sets mIsWideScreen when the result is
     * below this value. A 1080×1920 portrait screen gives 0.5625, so it is marked wide.
     */
    private static final double RATIO_H_W_FULL_SCREEN = 1.5; // 屏幕比例小于该值, 视为宽屏
    /**
     * fitCenter compares the video's height/width ratio with this bound. A 16:9 landscape video
     * (ratio 0.5625) is below it and gets scale(0). A 1080×1920 portrait video (ratio about 1.78)
     * is not.
     */
    private static final double RATIO_H_W_FULL_VIEW = 1.7; // 视频高宽比小于该值, 则fitCenter

    /**
     * Evaluated once when the class loads, so changing the log level for that tag later has no
     * effect on logI and logE.
     */
    private static final boolean LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);

    /**
     * Public, mutable prefix for the spm strings built in ClickDoubleClick and in the default
     * begin/end play tracking. The default begin spm becomes this value followed by
     * ".Play.vvbegin".
     */
    public static String SMP_AB = "a13.b19837";

    // 组件
    private FrameLayout playerStub; // 用于放置视频播放器的容器
    /**
     * Shown while playback is stopped or paused, and hidden by startPlayVideo, resumePlayVideo and
     * hidePlayIcon.
     */
    private ImageView mPlayIcon; // 播放按钮
    /**
     * Receives percent progress from mProgressListener and reports user drags back through
     * onProgressSeekListener.
     */
    private VideoDetailsProgress mVideoDetailsProgress;  // 视频进度条
    private VideoDoubleClickAnimView mDoubleView;  // 双击点赞视图

    // 数据
    private String mVideoUrl; // 视频地址, 用于判断视频是否相同, 判断是否可以Player复用
    /**
     * Holds the URL produced by ImageUrlBuilder, sized to the view or the screen, rather than the
     * raw cover URL passed in.
     */
    private String mCoverImageUrl; // 视频封面
    /**
     * Drives both the player scale mode, through fitCenter, and the cover height when the view has
     * not been measured yet.
     */
    private double mRatioHw; // 视频高宽比
    private String mAuthorId; // 视频作者id, 用于UT track
    private String mAuthorType; // 视频作者类型, 用于UT track
    private String mContentId; // 视频id, 用于UT track
    /**
     * When this is a Map, its entries are copied into the tracking parameters in place of the
     * avid/author defaults. When it is non-null but not a Map, neither set is added.
     */
    private Object mUtParams;
    /**
     * Set in init and passed to VideoDetailCache whenever a player has to be created.
     */
    private Context mContenxt;

    /**
     * Last playback position seen by mProgressListener. A callback carrying the same position is
     * dropped.
     */
    private long mPosition;


    /**
     * Built by initVideoInfoData. startPlayVideo reads mute and looping from it after calling
     * start.
     */
    private Player.Param prepareParam = null; // 播放器参数
    /**
     * Position threshold in milliseconds for posting the fly-card event. Each time progress
     * reaches it, the threshold grows by 5000, so events fire near 5 s, 10 s, 15 s and so on.
     * Completion sets it back to 5000.
     */
    private long lastShowPopTime = 5 * 1000l;  // 下次显示弹窗的播放位置

    /**
     * When this static field is set and reports support for a method's id, that method hands its
     * call to it and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Returned by isManualPaused and cleared by recycleCacheVideo.
     */
    private boolean mIsManualPaused; // 是否手动暂停

    /**
     * Milliseconds accumulated by appendPlayDuration. doUtVideoDurutionTrack reports it and then
     * sets it back to 0.
     */
    private long mPlayTotalDuration; // 播放时常, 用于UT track
    /**
     * Despite the name, holds the elapsedRealtime timestamp taken in onAttachedToWindow. Zero
     * means there is nothing pending to report.
     */
    private long mDetailTimeDuration;
    /**
     * Static, so a timestamp recorded through recordTransitionTimeStamp is reported and cleared by
     * whichever instance next receives a start callback.
     */
    private static long mTransitionTimeDuration;
    /**
     * Zero means no play span is open. appendPlayDuration ignores the call in that state.
     */
    private long mLastStartTimeStamp; // 上次播放视频开始时间戳
    /**
     * Sum of closed play spans since the last reset, reported as the duration of the vvEnd event.
     */
    private long mPlayStepDurationForNewUt = 0;

    @NonNull
    private volatile ReusablePlayer mCurPlayer;
    /**
     * Mute flag copied into prepareParam and reapplied by mProgressListener whenever the player's
     * mute state differs from it.
     */
    private volatile boolean lastMuteState = false;

    /**
     * Static, so each new instance's initScreenRatio overwrites the value for all instances.
     */
    private static boolean mIsWideScreen = false; // 是否是宽屏

    /**
     * Each constructor finishes with init, which builds and attaches the child views.
     */
    public PreloadVideoDetailsVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PreloadVideoDetailsVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreloadVideoDetailsVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * mContenxt is assigned before anything that passes it on. The child views must exist before
     * attchViews adds them and initClickListener sets listeners on them.
     */
    private void init(Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40014")) {
            $ipChange.ipc$dispatch("40014", new Object[]{this, context});
            return;
        }
        mContenxt = context;
        // Every instance receives the same fixed view id.
        setId(R.id.life_delicious_videodetails_container);
        // Registers this view with the cache before any video data is set.
        VideoDetailCache.addCache(this);

        initCreate(context);
        attchViews();
        initClickListener();
        initScreenRatio();
    }

    /**
     * Creates the child views without adding them to the layout.
     */
    private void initCreate(@NonNull Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40019")) {
            $ipChange.ipc$dispatch("40019", new Object[]{this, context});
            return;
        }
        playerStub = new FrameLayout(getContext());

        mPlayIcon = new ImageView(context);
        mPlayIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);

        mVideoDetailsProgress = new VideoDetailsProgress(context);
        // The base map is built here, while the content and author fields are still unset, so its
        // values are null at this point.
        mVideoDetailsProgress.setUTBaseMap(getBaseMap());

        mDoubleView = new VideoDoubleClickAnimView(context);
        // Stays hidden until a double tap starts its animation.
        mDoubleView.setVisibility(GONE);
    }

    /**
     * Children are added bottom to top: player container, progress bar, play icon, then the
     * double-tap view above everything else.
     */
    private void attchViews() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39949")) {
            $ipChange.ipc$dispatch("39949", new Object[]{this});
            return;
        }
        setBackgroundColor(0xff191919);

        // The player container fills the view except a 15 dp strip at the bottom, where the
        // progress bar is gravity-aligned.
        FrameLayout.LayoutParams playerStublp = new FrameLayout.LayoutParams(-1, -1);
        playerStublp.bottomMargin = DisplayUtils.dipToPx(15);
        addView(playerStub, playerStublp);
        FrameLayout.LayoutParams paramsPro = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        paramsPro.bottomMargin = DisplayUtils.dipToPx(0);
        addView(mVideoDetailsProgress, paramsPro);

        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(DisplayUtils.dipToPx(45), DisplayUtils.dipToPx(45),
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        addView(mPlayIcon, iconLp);
        // Wrap-content size; OnDoubleCLick later sets its left and top margins to place it at the
        // tap.
        addView(mDoubleView, new FrameLayout.LayoutParams(-2, -2));
        if (mCurPlayer != null && mCurPlayer.getView() != null) {
            mCurPlayer.getView().setVisibility(INVISIBLE);
        }
        mPlayIcon.setVisibility(VISIBLE);
    }

    private void initClickListener() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40017")) {
            $ipChange.ipc$dispatch("40017", new Object[]{this});
            return;
        }
        // The listener body does nothing beyond the dispatch check; all tap handling goes through
        // the touch listener below.
        playerStub.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-101987141);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View view) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39890")) {
                    $ipChange.ipc$dispatch("39890", new Object[]{this, view});
                    return;
                }
            }
        });

        playerStub.setOnTouchListener(new OnTouchListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-101987140);
                ReportUtil.addClassCallTime(-468432129);
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39850")) {
                    return (boolean) $ipChange.ipc$dispatch("39850", new Object[]{this, view, event});
                }

                // Every touch on the container goes to the GestureDetector, which calls back into
                // onSingleTapConfirmed and onDoubleTap.
                return mGestureDetector.onTouchEvent(event);
            }
        });

        if (mVideoDetailsProgress != null) {
            // Lets drags on the progress bar seek the current player.
            mVideoDetailsProgress.setOnProgressSeekListener(onProgressSeekListener);
        }
    }

    /**
     * Non-positive screen sizes return early and leave the previous static value in place. Any
     * exception sets the flag to false.
     */
    private void initScreenRatio() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40022")) {
            $ipChange.ipc$dispatch("40022", new Object[]{this});
            return;
        }
        try {
            int width = DisplayUtils.getScreenWidth();
            int height = DisplayUtils.getScreenHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            // The 1.0 factor forces floating-point division; integer division would give 0 for any
            // portrait screen.
            double ratio = (double) (width * 1.0 / height);
            if (ratio < RATIO_H_W_FULL_SCREEN) {
                mIsWideScreen = true;
            } else {
                mIsWideScreen = false;
            }
        } catch (Throwable e) {
            mIsWideScreen = false;
        }
    }

    /**
     * Returns the scale choice for updatePlayerScaleMode: true selects scale(0), false selects
     * scale(1).
     */
    private static boolean fitCenter(double ratioHw) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39992")) {
            return (boolean) $ipChange.ipc$dispatch("39992", new Object[]{ratioHw});
        }
        // On a wide screen, fit-center wins regardless of the video ratio unless the helper turns
        // that mode off.
        if (mIsWideScreen && !VideoDetailsVideoPlayerHelper.isWideScreenCloseScaleMode()) {
            return true;
        }
        // Example: a ratio of 1.0 returns true, while 1.8 returns false.
        return ratioHw < RATIO_H_W_FULL_VIEW;
    }

    /**
     * 更新视频播放器缩放模式, true: scale(0); false: scale(1)
     */
    private void updatePlayerScaleMode(boolean scaleToFill) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40151")) {
            $ipChange.ipc$dispatch("40151", new Object[]{this, scaleToFill});
            return;
        }
        if (mCurPlayer == null) {
            return;
        }
        // Skips the call when the player already reports scale 0. A false argument calls scale(1)
        // every time.
        if (scaleToFill && mCurPlayer.scale() == 0) {
            return;
        }
        if (scaleToFill) {
            mCurPlayer.scale(0);
        } else {
            mCurPlayer.scale(1);
        }
    }

    /**
     * Three paths: with no URL set, nothing happens and no timing starts. With no player and a
     * cached one for the URL, that player is bound and resumed with false. Otherwise the cache is
     * asked to create one if the bound player does not match, and onPlayerResume is called with
     * true.
     */
    @Override
    protected void onAttachedToWindow() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40094")) {
            $ipChange.ipc$dispatch("40094", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        if (TextUtils.isEmpty(mVideoUrl))    // 需要提供视频播放地址, 防止错误加入
        {
            return;
        }
        // Starts the attach-to-first-start timer that detailTimeDurationAnswers reports from the
        // start listener.
        recordDetailTimeStartTimeStamp();
        if (mCurPlayer == null) // 没有Player, 则尝试获取缓存
        {
            ReusablePlayer player = VideoDetailCache.getPlayerCache(mVideoUrl);
            if (player != null) {
                // initVideoPlay resets the UT durations, including the timestamp just recorded.
                initVideoPlay(mVideoUrl, player);
                VideoDetailCache.onPlayerResume(this, false);
                return;
            }
        }

        if (mCurPlayer == null || !compareUrlEqual(mVideoUrl, mCurPlayer.getMediaPlayUrl()))  // 检查Player与视频是否匹配
        {
            // The returned player is not bound here.
            VideoDetailCache.initPlayerAddCatche(mContenxt, mVideoUrl, mCoverImageUrl, mRatioHw, false);
        }
        VideoDetailCache.onPlayerResume(this, true);
    }


    /**
     * The call is ignored when the URL is empty or matches the current one apart from its query
     * string, even if the cover or ratio differ. The cover is requested at quality 75, sized to
     * the measured view or, before measuring, to screen width by width × ratio. Example: width
     * 1080 and ratio 1.5 give 1080×1620.
     */
    @Override
    public void initVideoInfoData(
            @NonNull String videoUrl,
            @NonNull String coverUrl,
            @NonNull double ratioHw,
            @NonNull String authorId,
            @NonNull String authorType,
            @NonNull String contentId,
            Object utParams,
            @NonNull String feedId,
            Map someParams,
            Map v2Params,
            String type) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40029")) {
            $ipChange.ipc$dispatch("40029", new Object[]{this, videoUrl, coverUrl, ratioHw, authorId, authorType, contentId, utParams, feedId, someParams, v2Params, type});
            return;
        }

        if (TextUtils.isEmpty(videoUrl)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }
        if (!TextUtils.isEmpty(mVideoUrl) && compareUrlEqual(mVideoUrl, videoUrl)) {
            return;
        }
        ImageUrlBuilder img = ImageUrlBuilder.create(coverUrl);
        img.setQuality(75);
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            img.setHeight(getMeasuredHeight());
            img.setWidth(getMeasuredWidth());
        } else {
            img.setWidth(getResources().getDisplayMetrics().widthPixels);
            img.setHeight((int) (ratioHw * getResources().getDisplayMetrics().widthPixels));
        }
        mVideoUrl = videoUrl;
        mCoverImageUrl = img.toUrl();
        mRatioHw = ratioHw;
        mAuthorId = authorId;
        mAuthorType = authorType;
        mContentId = contentId;
        mUtParams = utParams;

        // Must follow the assignments above, because getPrepareParam reads mVideoUrl and
        // mCoverImageUrl.
        prepareParam = getPrepareParam(ratioHw); // 设置播放器参数
    }

    /**
     * Accepts the player only when its source URL matches mVideoUrl apart from the query. It then
     * resets tracking durations, applies the scale mode and moves the player's view into
     * playerStub. Because mVideoUrl is set only by initVideoInfoData, which also builds
     * prepareParam, prepareParam is non-null whenever a player has been accepted.
     */
    @Override
    public void initVideoPlay(String sourceUrl, ReusablePlayer reusablePlayer) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40041")) {
            $ipChange.ipc$dispatch("40041", new Object[]{this, sourceUrl, reusablePlayer});
            return;
        }
        if (TextUtils.isEmpty(sourceUrl) || TextUtils.isEmpty(mVideoUrl) || reusablePlayer == null) {
            return;
        }
        if (!compareUrlEqual(mVideoUrl, sourceUrl)) {
            return;
        }
        resetUTPlayDuration(); // 新视频, 重置播放时长
        mCurPlayer = reusablePlayer;
        updatePlayerScaleMode(fitCenter(mRatioHw)); // 根据视频比例设置播放器显示状态

        // Locks on the player so concurrent calls cannot both reparent its view. If the view is
        // already in playerStub, the method returns before adding listeners, so a repeated call
        // does not register them twice; it also skips the icon and session id steps.
        synchronized (mCurPlayer) { // 重复调用, 做容错
            if (mCurPlayer.getView().getParent() == playerStub) {
                return;
            }
            // A View can have only one parent and addView throws if it still has one, so the
            // player's view is detached before being added.
            mCurPlayer.detachSelfFirstly();
            playerStub.addView(mCurPlayer.getView(), new FrameLayout.LayoutParams(-1, -1));
        }

        mCurPlayer.addOnProgressListener(mProgressListener);
        mCurPlayer.addOnCompleteListener(mCompleteListener);
        mCurPlayer.addOnStartListener(mStartListener);
        mCurPlayer.addOnPauseListener(mPauseListener);

        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);
        mPlayIcon.setVisibility(VISIBLE);
        mCurPlayer.getView().setVisibility(VISIBLE);

        // The session id is an MD5 of content id, current time and user id. It is stored both on
        // the player and as the view's tag, which the tracking methods later read as
        // play_session_id.
        if (BaseApplication.getInstance(AccountService.class) != null) {
            String playSessionId = MD5Util.md5(
                    mContentId + System.currentTimeMillis() + BaseApplication.getInstance(AccountService.class).getUserId());
            mCurPlayer.setPlaySessionId(playSessionId);
            mCurPlayer.getView().setTag(playSessionId);
        }
    }

    /**
     * Restarts from position 0 with sound on. The play icon and tracking state are left untouched.
     */
    @Override
    public void replyPlay() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40124")) {
            $ipChange.ipc$dispatch("40124", new Object[]{this});
            return;
        }
        if (mCurPlayer != null) {
            mCurPlayer.seek(0L);  // 重头开始播放
            mCurPlayer.mute(false);  // 开启声音
            mCurPlayer.start(); // 开始播放
        }
    }

    @Override
    public boolean isPlaying() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40077")) {
            return (boolean) $ipChange.ipc$dispatch("40077", new Object[]{this});
        }
        return mCurPlayer != null && mCurPlayer.playing();
    }

    /**
     * True for any bound player that is not playing, including one that never started. With a
     * player bound this is the inverse of isPlaying; without one both return false.
     */
    @Override
    public boolean isPaused() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40072")) {
            return (boolean) $ipChange.ipc$dispatch("40072", new Object[]{this});
        }

        return mCurPlayer != null && !mCurPlayer.playing();
    }

    @Override
    public boolean isManualPaused() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40064")) {
            return (boolean) $ipChange.ipc$dispatch("40064", new Object[]{this});
        }
        return mIsManualPaused;
    }

    /**
     * Single-tap handler. A paused player resumes, a playing one pauses, and with no player
     * nothing happens.
     */
    private void OnPauseOrplayVideo() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39942")) {
            $ipChange.ipc$dispatch("39942", new Object[]{this});
            return;
        }

        if (isPaused()) {
            resumePlayVideo(false);
        } else if (isPlaying()) {
            pausePlayVideo();
        }
    }

    /**
     * When the bound player is missing or plays a different URL, the cache returns or creates one
     * for mVideoUrl and initVideoPlay binds it. Returns false if still no player or already
     * playing. Otherwise it claims the player for DETAIL_USER, unmutes, resumes, posts the resume
     * event and opens a tracking span, then returns true.
     */
    @Override
    public boolean resumePlayVideo(boolean isManual) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40133")) {
            return (boolean) $ipChange.ipc$dispatch("40133", new Object[]{this, isManual});
        }
        if (mCurPlayer == null || !compareUrlEqual(mVideoUrl, mCurPlayer.getMediaPlayUrl())) {
            ReusablePlayer player = VideoDetailCache.initPlayerAddCatche(mContenxt, mVideoUrl, mCoverImageUrl, mRatioHw, false);
            initVideoPlay(mVideoUrl, player);
        }

        if (mCurPlayer == null) {
            return false;
        }

        if (isPlaying()) {
            return false;
        }

        mCurPlayer.addOnStartListener(mStartListener);
        mCurPlayer.addOnPauseListener(mPauseListener);
        mPlayIcon.setVisibility(GONE);
        mVideoDetailsProgress.hideSeekDot();
        mCurPlayer.setUsed(DETAIL_USER); // 获取视频播放权
        mCurPlayer.mute(false); // 开启声音
        mCurPlayer.resume();

        notifyPlayEventT3();
        mPlayIcon.setVisibility(GONE);
        doUtVideoPlayBeginTrack();
        return true;
    }

    /**
     * Requires a bound player and a URL. It starts the player first and then applies mute and
     * looping from prepareParam, which is non-null here because a player is only accepted after
     * initVideoInfoData.
     */
    @Override
    public boolean startPlayVideo() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40141")) {
            return (boolean) $ipChange.ipc$dispatch("40141", new Object[]{this});
        }
        if (mCurPlayer == null) {
            return false;
        }

        if (TextUtils.isEmpty(mVideoUrl)) {
            return false;
        }
        if (mCurPlayer == null || TextUtils.isEmpty(mVideoUrl)) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "真香tab短视频无法播放，未配置参数");
            return false;
        }
        mCurPlayer.getView().setVisibility(VISIBLE);
        mPlayIcon.setVisibility(GONE);
        mCurPlayer.start(); // 开始播放

        Log.e("PreloadVideoDetails", "startPlay: mContentId = " + mContentId);

        notifyPlayEventT3();
        mCurPlayer.mute(prepareParam.mute()); // 设置参数
        mCurPlayer.looping(prepareParam.looping());
        mVideoDetailsProgress.hideSeekDot();
        doUtVideoPlayBeginTrack();
        return true;
    }

    /**
     * Shows the play icon before the checks. Only a playing player is paused, released from
     * DETAIL_USER and has its play span reported. Returns true only in that case.
     */
    @Override
    public boolean pausePlayVideo() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40102")) {
            return (boolean) $ipChange.ipc$dispatch("40102", new Object[]{this});
        }
        if (mCurPlayer == null) {
            return false;
        }

        if (isPaused()) {
            return false;
        }
        mPlayIcon.setVisibility(VISIBLE);
        if (mCurPlayer.playing()) {
            mCurPlayer.pause();
            mCurPlayer.detachSelf(DETAIL_USER);
            doUtVideoPlayStopTrack();
            if (mVideoDetailsProgress != null) {
                mVideoDetailsProgress.showSeekDot();
            }
            return true;
        }
        return false;
    }

    /**
     * Reports the open span and the vvEnd total while mCurPlayer is still set, because the end
     * event reads the player view's tag as the session id. Durations are reset only afterwards,
     * because those reports read them.
     */
    @Override
    public void recycleCacheVideo() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40121")) {
            $ipChange.ipc$dispatch("40121", new Object[]{this});
            return;
        }
        if (mCurPlayer == null) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "真香tab短视频卡片播放器初始化异常");
            return;
        }
        mCurPlayer.removeOnProgressListener(mProgressListener);
        mCurPlayer.removeOnCompleteListener(mCompleteListener);
        mPlayIcon.setVisibility(VISIBLE);
        doUtVideoPlayStopTrack();
        doUtVideoPlayStopTrackFinally();

        mIsManualPaused = false;
        // Clearing the last position keeps the next video's first progress callback from being
        // dropped as a duplicate.
        mPosition = 0;

        mCurPlayer = null;

        resetUTPlayDuration();
        // Also clears the static transition timestamp shared by all instances.
        resetPlayDuration();
    }

    /**
     * Only calls super; the player stays bound after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40100")) {
            $ipChange.ipc$dispatch("40100", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Compares only the part before the first '?'. Example: "a.mp4?t=1" and "a.mp4?t=2" are equal.
     * Null or empty input, or a string starting with '?', whose first part is empty, gives false.
     */
    private boolean compareUrlEqual(String strA, String strB) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39953")) {
            return (boolean) $ipChange.ipc$dispatch("39953", new Object[]{this, strA, strB});
        }

        boolean result = false;
        if (!TextUtils.isEmpty(strA) && !TextUtils.isEmpty(strB)) {
            String[] videoUrlas = strA.split("\\?");
            String[] videoUrlbs = strB.split("\\?");
            String videoUrlA = videoUrlas[0];
            String videoUrlB = videoUrlbs[0];

            if (TextUtils.isEmpty(videoUrlA) || TextUtils.isEmpty(videoUrlB)) {
                return result;

            }
            result = videoUrlA.equals(videoUrlB);
        }

        return result;
    }

    /**
     * Player settings: no controls, looping on, mute taken from lastMuteState, with source, cover
     * and ratio from the current fields.
     */
    private Player.Param getPrepareParam(double ratioHw) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40001")) {
            return (Player.Param) $ipChange.ipc$dispatch("40001", new Object[]{this, ratioHw});
        }
        boolean mute = lastMuteState;
        return new Player.Param.Builder()
                .source(mVideoUrl).cover(mCoverImageUrl)
                .control(false).mute(mute).looping(true)
                .ratioHw(ratioHw)
                .build();
    }

    /**
     * A still-visible animation is closed first so a quick second double tap restarts it. Tap
     * coordinates are relative to playerStub, which starts at this view's top-left, so they map
     * directly to margins in this layout. Example: a tap at x=500 on a density-3 screen gives a
     * left margin of 500 − 360 = 140 px. The like event carries the content id.
     */
    private void OnDoubleCLick(MotionEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39933")) {
            $ipChange.ipc$dispatch("39933", new Object[]{this, event});
            return;
        }

        if (mDoubleView.getVisibility() == VISIBLE) {
            mDoubleView.close();
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDoubleView.getLayoutParams();
        layoutParams.leftMargin = ((int) event.getX() - Utils.dip2px(120));
        layoutParams.topMargin = ((int) event.getY() - Utils.dip2px(220));
        mDoubleView.setLayoutParams(layoutParams);
        mDoubleView.startAnim();

        VideoDetailsActivity.VideoInfoEvent infoEvent = new VideoDetailsActivity.VideoInfoEvent(
                VideoDetailsActivity.VideoInfoEvent.ZAN_EVENT);
        infoEvent.param1 = mContentId;
        EventBus2.getDefault().post(infoEvent);
    }

    /**
     * Posts the fly-card event with the playback position as a decimal string and the content id.
     */
    private void showMenuPopWindow(long currentPosition) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40136")) {
            $ipChange.ipc$dispatch("40136", new Object[]{this, currentPosition});
            return;
        }

        VideoDetailsActivity.VideoInfoEvent infoEvent =
                new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.SHOW_FLY_CARD);
        infoEvent.param = currentPosition + "";
        infoEvent.param1 = mContentId;
        EventBus2.getDefault().post(infoEvent);
    }

    /**
     * Posted on both start and resume.
     */
    private void notifyPlayEventT3() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40092")) {
            $ipChange.ipc$dispatch("40092", new Object[]{this});
            return;
        }
        VideoDetailsActivity.VideoInfoEvent infoEvent = new VideoDetailsActivity.VideoInfoEvent(
                VideoDetailsActivity.VideoInfoEvent.TYPE_RESUME_TRANSFORM3);
        infoEvent.param1 = mContentId;
        EventBus2.getDefault().post(infoEvent);
    }

    public void hidePlayIcon() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40009")) {
            $ipChange.ipc$dispatch("40009", new Object[]{this});
            return;
        }

        if (mPlayIcon != null) {
            mPlayIcon.setVisibility(GONE);
        }
    }

    /**
     * The map has fixed keys, and "mypage" is set to "detail".
     */
    private Map<String, String> getBaseMap() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39998")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("39998", new Object[]{this});
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("avid", mContentId);
            map.put("author_id", mAuthorId);
            map.put("author_type", mAuthorType);
            map.put("mypage", "detail");
        } catch (Throwable ignored) {

        }
        return map;
    }

    /**
     * The spm built here splits on dots into four parts, so getSpmProviderBySeed returns a full
     * provider.
     */
    public void ClickDoubleClick() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39926")) {
            $ipChange.ipc$dispatch("39926", new Object[]{this});
            return;
        }
        String spmAB = SMP_AB + ".Play" + "." + "DoubleClick";
        UTTrackerUtil.trackClick("Click-DoubleClick", getBaseMap(), getSpmProviderBySeed(spmAB));
    }

    private VideoProgressFrame.onProgressSeek onProgressSeekListener = new VideoProgressFrame.onProgressSeek() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-101987147);
            ReportUtil.addClassCallTime(-1777407657);
        }

        // Final seek after a drag. It hides the time label, posts SHOW_VIDEO_INFO and resumes
        // playback if the player is stopped.
        @Override
        public void seekTo(int percent) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40237")) {
                $ipChange.ipc$dispatch("40237", new Object[]{this, percent});
                return;
            }
            if (mCurPlayer != null) {
                // Converts a 0–100 percent into milliseconds. Example: 40 percent of a 60000 ms
                // video is 24000.
                int position = Math.round(percent * mCurPlayer.duration() / 100f);
                mCurPlayer.seek(position);
                if (mVideoDetailsProgress != null) {
                    mVideoDetailsProgress.hideProgressTime();
                }

                VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(
                        VideoDetailsActivity.VideoInfoEvent.SHOW_VIDEO_INFO);
                EventBus2.getDefault().post(event);
                if (!mCurPlayer.playing()) {
                    resumePlayVideo(false);
                }
            }
        }

        // Called while dragging. It seeks live, shows the time label and posts HIDE_VIDEO_INFO.
        @Override
        public void onShow(int percent) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40229")) {
                $ipChange.ipc$dispatch("40229", new Object[]{this, percent});
                return;
            }

            if (mCurPlayer != null) {
                int position = Math.round(percent * mCurPlayer.duration() / 100f);
                mCurPlayer.seek(position);
                if (mVideoDetailsProgress != null) {
                    mVideoDetailsProgress.showProgressTime(position, mCurPlayer.duration());
                }
                VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(
                        VideoDetailsActivity.VideoInfoEvent.HIDE_VIDEO_INFO);
                EventBus2.getDefault().post(event);
            }
        }
    };

    private Player.OnProgressListener mProgressListener = new Player.OnProgressListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-101987146);
            ReportUtil.addClassCallTime(-1445625374);
        }

        @Override
        public void onProgress(Player player, final long position, final long total, Object obj) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40218")) {
                $ipChange.ipc$dispatch("40218", new Object[]{this, player, position, total, obj});
                return;
            }

            // Once playback has advanced, looping is forced on and the mute state is brought back
            // to lastMuteState on every callback.
            if (position > 0 && player != null && !player.looping()) {
                player.looping(true);

            }
            if (position > 0 && player != null && player.mute() != lastMuteState) {
                player.mute(lastMuteState);
            }

            // Duplicate positions are dropped before any UI work is posted.
            if (mPosition == position) {
                return;
            }
            mPosition = position;

            // The progress bar and the pop check run inside a Runnable handed to
            // UiThreadUtils.run.
            UiThreadUtils.run(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(774601667);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40169")) {
                        $ipChange.ipc$dispatch("40169", new Object[]{this});
                        return;
                    }

                    // Example: position 12345 of 60000 gives 20.575, which rounds to 21 percent.
                    long progress = Math.round(position * 100d / total);
                    mVideoDetailsProgress.setVideoProgress((int) progress);
                    // Fly cards are held back while the progress bar is handling a touch. The
                    // threshold advances by only 5000 per trigger, so a jump from 4 s to 12 s
                    // fires once now and once more on the next new position.
                    if (mPosition >= lastShowPopTime && !mVideoDetailsProgress.isDealTouchStatus()) {
                        lastShowPopTime += 5 * 1000l;
                        showMenuPopWindow(position);
                    }
                }
            });
        }
    };

    private Player.OnCompleteListener mCompleteListener = new Player.OnCompleteListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-101987145);
            ReportUtil.addClassCallTime(1897669870);
        }

        // Reports the player's full duration as a finished play, marks the video as viewed once,
        // posts the completion event and resets the fly-card threshold to 5000.
        @Override
        public void onComplete(@NonNull Player mp, @Nullable Object extra) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40182")) {
                $ipChange.ipc$dispatch("40182", new Object[]{this, mp, extra});
                return;
            }

            doUtVideoFinishTrack(mp.duration());
            MLog.e(PreloadVideoDetailsVideoView.class.getSimpleName(), "onComplete mContentId = " + mContentId);
            if (!MistConstantUtils.isVideoViewed(mContentId)) {
                MistConstantUtils.addViewedVideo(mContentId);
            }

            VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(
                    VideoDetailsActivity.VideoInfoEvent.VIDEO_PLAYER_COMPLATE);
            event.param1 = mContentId;
            EventBus2.getDefault().post(event);
            try {
                lastShowPopTime = 5 * 1000l;
            } catch (Throwable throwable) {
                MLog.e(PreloadVideoDetailsVideoView.class.getSimpleName(), "catch:" + throwable.getMessage());
            }
        }
    };

    /**
     * onSingleTapConfirmed fires only after the double-tap timeout passes with no second tap, so a
     * double tap never also toggles playback.
     */
    private GestureDetector mGestureDetector = new GestureDetector(mContenxt, new GestureDetector.SimpleOnGestureListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-101987144);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39801")) {
                return (boolean) $ipChange.ipc$dispatch("39801", new Object[]{this, e});
            }

            OnPauseOrplayVideo();

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39791")) {
                return (boolean) $ipChange.ipc$dispatch("39791", new Object[]{this, e});
            }

            OnDoubleCLick(e);
            ClickDoubleClick();
            return true;
        }
    });

    /**
     * Also zeroes mDetailTimeDuration. An initVideoPlay that accepts a player after
     * onAttachedToWindow recorded its timestamp therefore cancels the detailTime report for that
     * attach.
     */
    private void resetUTPlayDuration() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40130")) {
            $ipChange.ipc$dispatch("40130", new Object[]{this});
            return;
        }
        mLastStartTimeStamp = 0;
        mPlayStepDurationForNewUt = 0;
        mPlayTotalDuration = 0;
        mDetailTimeDuration = 0;
    }

    private void resetPlayDuration() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40127")) {
            $ipChange.ipc$dispatch("40127", new Object[]{this});
            return;
        }
        mTransitionTimeDuration = 0;
    }

    /**
     * Opens a play span that appendPlayDuration later closes.
     */
    private void recordStartTimeStamp() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40110")) {
            $ipChange.ipc$dispatch("40110", new Object[]{this});
            return;
        }
        mLastStartTimeStamp = SystemClock.elapsedRealtime();
    }

    /**
     * Public, so callers outside this view can restart the detail-time measurement.
     */
    public void recordDetailTimeStartTimeStamp() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40106")) {
            $ipChange.ipc$dispatch("40106", new Object[]{this});
            return;
        }
        mDetailTimeDuration = SystemClock.elapsedRealtime();
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "detailTimeDurationAnswers recordDetailTimeStartTimeStamp mDetailTimeDuration: " + mDetailTimeDuration + ", hashCode" + hashCode());
    }

    /**
     * Static: the stamp is shared, and the next start callback in any instance reports and clears
     * it.
     */
    public static void recordTransitionTimeStamp() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40116")) {
            $ipChange.ipc$dispatch("40116", new Object[0]);
            return;
        }
        mTransitionTimeDuration = SystemClock.elapsedRealtime();
    }

    /**
     * Closes the open span. Example: a start at 10000 and a call at 13500 add 3500.
     * mPlayTotalDuration is zero at the start of each span, because doUtVideoDurutionTrack, the
     * only caller, clears it after each report, so each span adds its own length to the step
     * total. Spans of 3500 and 2000 give 5500.
     */
    private void appendPlayDuration() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39944")) {
            $ipChange.ipc$dispatch("39944", new Object[]{this});
            return;
        }
        if (mLastStartTimeStamp == 0) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // Math.abs keeps the added duration non-negative.
        long duration = Math.abs(currentTime - mLastStartTimeStamp);
        mPlayTotalDuration += duration;

        mPlayStepDurationForNewUt += mPlayTotalDuration;
        mLastStartTimeStamp = 0;
    }


    /**
     * Sends PlayTime only for a positive span; the total is zeroed in either case.
     */
    private void doUtVideoDurutionTrack() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39964")) {
            $ipChange.ipc$dispatch("39964", new Object[]{this});
            return;
        }
        appendPlayDuration();
        if (mPlayTotalDuration > 0) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("entity_type", "video");
            paramsMap.put("lbehavor_actiontype", "play");
            paramsMap.put("lbehavor_biztype", "waimai");
            if (mUtParams != null) {
                if (mUtParams instanceof Map) {
                    paramsMap.putAll((Map<String, String>) mUtParams);
                }
            } else {
                paramsMap.put("avid", mContentId);
                paramsMap.put("author_id", mAuthorId);
                paramsMap.put("author_type", mAuthorType);
            }
            paramsMap.put("duration", mPlayTotalDuration + "");

            // This spm splits on dots into four parts, so getSpmProviderBySeed returns a full
            // provider.
            UTTrackerUtil.trackClick("PlayTime", paramsMap, getSpmProviderBySeed("a13.b19837.c50471.d107332"));
            logV("brycegao ut:" + paramsMap.toString());
        }
        mPlayTotalDuration = 0;
    }

    /**
     * Reports two independent metrics, each at most once per recorded timestamp: time from attach
     * to start, and time from the shared transition stamp to start. Example: an attach at 100000
     * and a start at 100850 report 850. Each timestamp is cleared after its report, so later
     * starts report nothing until it is set again.
     */
    private void detailTimeDurationAnswers() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39958")) {
            $ipChange.ipc$dispatch("39958", new Object[]{this});
            return;
        }
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "detailTimeDurationAnswers mDetailTimeDuration mDetailTimeDuration:" + mDetailTimeDuration + ", hashCode" + hashCode());
        if (mDetailTimeDuration != 0) {
            long currentTime = SystemClock.elapsedRealtime();
            long detailTime = currentTime - mDetailTimeDuration;
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "detailTimeDurationAnswers mDetailTimeDuration detailTime:" + detailTime);

            Map<String, Number> detailTimeMeasure = new HashMap<>();
            detailTimeMeasure.put("time", detailTime);
            detailTimeMeasure.put("status", 1);
            Map<String, String> detailTimeDimension = new HashMap<>();
            detailTimeDimension.put("type", "start");
            // Sent as "1" or "0" depending on VideoDetailsVideoPlayerAddonImpl.isPreloadVideo.
            detailTimeDimension.put("isPreloadVideo", VideoDetailsVideoPlayerAddonImpl.isPreloadVideo() ? "1" : "0");
            Map<String, Object> detailTimeDimensionExt = new HashMap<>();
            detailTimeDimensionExt.put("avid", mContentId);
            APFAnswersUtils.logCustom("detailTime", detailTimeMeasure, detailTimeDimension, detailTimeDimensionExt);
            mDetailTimeDuration = 0;
        }

        if (mTransitionTimeDuration != 0) {
            long currentTime = SystemClock.elapsedRealtime();
            long detailTime = currentTime - mTransitionTimeDuration;
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "detailTimeDurationAnswers mTransitionTimeDuration detailTime:" + detailTime);

            Map<String, Number> detailTimeMeasure = new HashMap<>();
            detailTimeMeasure.put("time", detailTime);
            detailTimeMeasure.put("status", 1);
            Map<String, Object> detailTimeDimensionExt = new HashMap<>();
            detailTimeDimensionExt.put("avid", mContentId);
            APFAnswersUtils.logCustom("transitionTime", detailTimeMeasure, detailTimeDimensionExt);
            mTransitionTimeDuration = 0;
        }
    }

    /**
     * 播放完成的数据埋点
     */
    private void doUtVideoFinishTrack(long duration) {
        // Uses the player's full duration instead of measured play time. Its spm still splits into
        // four dot-separated parts, the last one ending in "_finished".
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39970")) {
            $ipChange.ipc$dispatch("39970", new Object[]{this, duration});
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("entity_type", "video");
        paramsMap.put("lbehavor_actiontype", "play");
        paramsMap.put("lbehavor_biztype", "waimai");
        if (mUtParams != null) {
            if (mUtParams instanceof Map) {
                paramsMap.putAll((Map<String, String>) mUtParams);
            }
        } else {
            paramsMap.put("avid", mContentId);
            paramsMap.put("author_id", mAuthorId);
            paramsMap.put("author_type", mAuthorType);
        }
        paramsMap.put("duration", duration + "");

        UTTrackerUtil.trackClick("PlayTime", paramsMap, getSpmProviderBySeed("a13.b19837.c50471.d107332_finished"));
        logV("brycegao ut:" + paramsMap.toString());
    }

    /**
     * 开始播放，记录视频开始播放的起始时间
     */
    private void doUtVideoPlayBeginTrack() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39977")) {
            $ipChange.ipc$dispatch("39977", new Object[]{this});
            return;
        }
        // The span opens before any reporting, so play time is counted from this moment.
        recordStartTimeStamp();

        Map<String, String> paramsMap = new HashMap<String, String>();
        String spm = "";
        if (mUtParams != null) {
            if (mUtParams instanceof Map) {
                paramsMap.putAll((Map<String, String>) mUtParams);

                // With map parameters, the spm comes from their "spmIdPlayBegin" entry and stays
                // empty when that entry is absent or not a String.
                Object obj = ((Map<String, String>) mUtParams).get("spmIdPlayBegin");
                if (obj != null && obj instanceof String) {
                    spm = obj.toString();
                }
            }
        } else {
            paramsMap.put("avid", mContentId);
            paramsMap.put("author_id", mAuthorId);
            paramsMap.put("author_type", mAuthorType);
            paramsMap.put("mypage", "mydetail");
            spm = SMP_AB + ".Play" + "." + "vvbegin";
        }
        // The begin event always reports a duration of "0"; play time is reported later by the
        // stop and end events.
        paramsMap.put("duration", "0");
        if (mCurPlayer != null && mCurPlayer.getView() != null && mCurPlayer.getView().getTag() != null) {
            paramsMap.put("play_session_id", mCurPlayer.getView().getTag().toString());
        }

        trackCustomEvent("12002", "vvbegin", spm, paramsMap);
        logV("brycegao doUtVideoPlayBeginTrack:" + paramsMap.toString());
    }

    /**
     * 暂停播放，记录本次视频播放的时间
     */
    private void doUtVideoPlayStopTrack() {
        // Pausing closes the current span and reports it as PlayTime.
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39984")) {
            $ipChange.ipc$dispatch("39984", new Object[]{this});
            return;
        }
        doUtVideoDurutionTrack();
    }

    private void doUtVideoPlayStopTrackFinally() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39989")) {
            $ipChange.ipc$dispatch("39989", new Object[]{this});
            return;
        }
        // Sends vvEnd only when at least one closed span has positive length.
        if (mPlayStepDurationForNewUt > 0) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            String spm = "";
            if (mUtParams != null) {
                if (mUtParams instanceof Map) {
                    paramsMap.putAll((Map<String, String>) mUtParams);

                    Object obj = ((Map<String, String>) mUtParams).get("spmIdPlayEnd");
                    if (obj != null && obj instanceof String) {
                        spm = obj.toString();
                    }
                }
            } else {
                paramsMap.put("avid", mContentId);
                paramsMap.put("author_id", mAuthorId);
                paramsMap.put("author_type", mAuthorType);
                paramsMap.put("mypage", "mydetail");
                spm = SMP_AB + ".Play" + "." + "vvEnd";
            }
            paramsMap.put("duration", mPlayStepDurationForNewUt + "");
            if (mCurPlayer != null && mCurPlayer.getView() != null && mCurPlayer.getView().getTag() != null) {
                paramsMap.put("play_session_id", mCurPlayer.getView().getTag().toString());
            } else {
                // With no tagged player view, a new session id is generated, which differs from
                // the one sent with the begin event.
                String playSessionId = MD5Util.md5(
                        mContentId + System.currentTimeMillis() + BaseApplication.getInstance(AccountService.class).getUserId());
                paramsMap.put("play_session_id", playSessionId);
            }

            trackCustomEvent("12003", "vvEnd", spm, paramsMap);
            logV("brycegao doUtVideoPlayStopTrack:" + paramsMap.toString());
        }
    }

    /**
     * 自定义事件埋点, 将spm加入args后上报
     */
    private void trackCustomEvent(String eventId, String eventName, String spm, Map<String, String> args) {
        // Copies args before adding "spm", so the caller's map is not modified. Exceptions thrown
        // by the report are passed to Crashlytics instead of propagating.
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40145")) {
            $ipChange.ipc$dispatch("40145", new Object[]{this, eventId, eventName, spm, args});
            return;
        }
        Map<String, String> defaultArgs = args;

        if (args != null) {
            defaultArgs = new HashMap<>(args);
            defaultArgs.put("spm", spm);
        }

        LifeTrackerUtils.trackLog("VideoDetailsVideoView-Tag", Log.DEBUG, "trackCustomEvent:" + "   args:"
                + defaultArgs.toString());

        try {
            UTTrackerUtil.customAdvance(eventId, eventName, defaultArgs);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private static UTTrackerUtil.SpmProvider getSpmProviderBySeed(final String spm) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40006")) {
            return (UTTrackerUtil.SpmProvider) $ipChange.ipc$dispatch("40006", new Object[]{spm});
        }
        // Splits on dots, so "a13.b19837.Play.vvbegin" yields four parts. Fewer than four parts
        // returns null; when there are more than four, only the first four are used.
        if (TextUtils.isEmpty(spm)) {
            return null;
        }
        final String[] splits = spm.split("\\.");
        if (splits.length >= 4) {
            return new UTTrackerUtil.FullSpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-101987139);
                }

                @Override
                public String getSpma() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40193")) {
                        return (String) $ipChange.ipc$dispatch("40193", new Object[]{this});
                    }

                    return splits[0];
                }

                @Override
                public String getSpmb() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40196")) {
                        return (String) $ipChange.ipc$dispatch("40196", new Object[]{this});
                    }

                    return splits[1];
                }

                @Override
                public String getSpmc() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40203")) {
                        return (String) $ipChange.ipc$dispatch("40203", new Object[]{this});
                    }

                    return splits[2];
                }

                @Override
                public String getSpmd() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40209")) {
                        return (String) $ipChange.ipc$dispatch("40209", new Object[]{this});
                    }

                    return splits[3];
                }
            };
        }

        return null;
    }

    private static void logV(@NonNull String msg) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40087")) {
            $ipChange.ipc$dispatch("40087", new Object[]{msg});
            return;
        }
        if (!LOG_ENABLE) {
            return;
        }
    }

    private static void logI(@NonNull String msg) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40084")) {
            $ipChange.ipc$dispatch("40084", new Object[]{msg});
            return;
        }

        // Writes only when LOG_ENABLE was true at class load.
        if (!LOG_ENABLE) {
            return;
        }

        Log.i(LOG_TAG, msg);
    }

    private static void logE(@NonNull String msg) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40081")) {
            $ipChange.ipc$dispatch("40081", new Object[]{msg});
            return;
        }

        // Like logI, this writes only when LOG_ENABLE was true at class load.
        if (!LOG_ENABLE) {
            return;
        }
        Log.e(LOG_TAG, msg);
    }

    private Player.OnStartListener mStartListener = new Player.OnStartListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-101987143);
            ReportUtil.addClassCallTime(1389546229);
        }

        // Posts the resume event and triggers the one-time timing reports. Registered in
        // initVideoPlay and again in resumePlayVideo.
        @Override
        public void onStart(@NonNull Player player) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "40165")) {
                $ipChange.ipc$dispatch("40165", new Object[]{this, player});
                return;
            }

            VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(
                    VideoDetailsActivity.VideoInfoEvent.MESSAGE_RESUME_VIDEO_FOODIE);
            event.param1 = mContentId;
            EventBus2.getDefault().post(event);
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "detailTimeDurationAnswers mStartListener : ");
            detailTimeDurationAnswers();
        }
    };

    private Player.OnPauseListener mPauseListener = new Player.OnPauseListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-101987142);
            ReportUtil.addClassCallTime(-616605559);
        }

        // Only posts the pause event with the content id; pause tracking is done by pausePlayVideo
        // rather than here.
        @Override
        public void onPause(@NonNull Player player) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "39870")) {
                $ipChange.ipc$dispatch("39870", new Object[]{this, player});
                return;
            }

            VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(
                    VideoDetailsActivity.VideoInfoEvent.MESSAGE_PAUSE_VIDEO_FOODIE);
            event.param1 = mContentId;
            EventBus2.getDefault().post(event);
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "detailTimeDurationAnswers mPauseListener: " + ", hashCode" + hashCode());
        }
    };
}
