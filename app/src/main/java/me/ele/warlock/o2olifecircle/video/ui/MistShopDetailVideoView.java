/*
 * Shows a short shop video inside a frame layout, stacking the player view, a cover image, a
 * centred play icon and a bottom-right mute toggle. Callers supply the video with initVideoInfo,
 * then drive it through startPlayVideo, pausePlayVideo, resumePlayVideo and stopPlayVideo, which
 * share the isStarted flag and the player instance. Attaching to a window resets play-time
 * counters, and detaching stops playback. Each played segment is timed with the elapsed-realtime
 * clock and summed, and the total is sent as a PlayTime tracking event on pause or stop. When both
 * ShopVideoPlayHelper checks pass, the mute state is shared through VideoMuteUtils and kept in
 * sync between instances by a local broadcast that carries the sender's content id.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.DisplayUtils;
import me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.ShopVideoPlayHelper;
import me.ele.warlock.o2olifecircle.utils.VideoMuteUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.core.PlayerFactory;

public class MistShopDetailVideoView extends FrameLayout implements IDeliciousVideoController {

    /**
     * When this is set and reports support for a method's key, the methods below hand the call to
     * it and skip their own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String LOG_TAG = "MistShopDetailVideoView";
    /**
     * Computed once at class load, so later changes to the log level have no effect until the
     * class reloads; logV, logI and logE all return early when it is false.
     */
    private static final boolean LOG_ENABLE;

    static {
        ReportUtil.addClassCallTime(-620829968);
        ReportUtil.addClassCallTime(-1507941734);
        LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);
    }

    /**
     * True from a successful startPlay until stopPlay; a paused video stays started, which is how
     * isPaused tells pause apart from stop.
     */
    private boolean isStarted;
    @NonNull
    private Player mCurPlayer;
    private EleImageView mCoverImageView;
    private ImageView mPlayIcon;
    private ImageView mIvMute;
    /**
     * Stays null until initVideoInfo receives a non-empty URL, and startPlayVideo refuses to run
     * while it is empty.
     */
    private String mVideoUrl;
    private String mCoverImageUrl;
    private String mAuthorId;
    private String mAuthorType;
    private String mContentId;
    /**
     * Height-to-width ratio of the video, used to size the cover request when the view is not yet
     * measured and passed on to the player.
     */
    private double mRatioHw;
    /**
     * Elapsed-realtime start of the current play segment; zero means no segment is running, so
     * appendPlayDuration adds nothing.
     */
    private long mLastStartTimeStamp;
    /**
     * Milliseconds played since the last report; doUtVideoDurutionTrack sends it only when
     * positive and then zeroes it.
     */
    private long mPlayTotalDuration;
    /**
     * Either null, which selects the fixed tracking ids, or a Map read for the keys spmId and
     * extra; any other type produces no PlayTime event.
     */
    private Object mUtParams;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(382856061);
        }

        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39602")) {
                ipChange.ipc$dispatch("39602", new Object[]{this, context, intent});
                return;
            }
            // Every instance refreshes its icon from the shared setting, including the one whose
            // click sent the broadcast.
            if ("action_delicious_change_video_mute".equals(intent.getAction())) {
                boolean isMute = VideoMuteUtils.isShopDetailVideoMute();
                mIvMute.setImageResource(isMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);

                String curContentId = intent.getStringExtra("curContentId");
                logV("jdoe onReceive contentId:" + curContentId
                        + ", mContentId:" + mContentId
                        + ", isStarted: " + isStarted);
                // The sender already applied the mute to its own player, so only other items
                // change theirs. A null mContentId never matches, so such an item is treated as
                // another item.
                if (mContentId != null && mContentId.equals(curContentId)) {
                    logV("点击静音按钮后同一个item收到了广播");
                } else {
                    // An item that has not started keeps its player untouched; the ready listener
                    // applies the shared setting once it is prepared.
                    if (mCurPlayer != null && isStarted) {
                        mCurPlayer.mute(isMute);
                    }
                }

            }
        }
    };

    private Player.OnReadyListener mReadyListener = new Player.OnReadyListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(382856062);
            ReportUtil.addClassCallTime(2050559798);
        }

        public void onReady(@NonNull Player player, @Nullable Object extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39429")) {
                ipChange.ipc$dispatch("39429", new Object[]{this, player, extra});
                return;
            }

            // Applies the current shared mute setting each time a player reports ready, so a
            // change made while this view was idle still takes effect.
            if (player != null) {
                player.mute(VideoMuteUtils.isShopDetailVideoMute());
            }
        }
    };

    private Player.OnProgressListener mProgressListener = new Player.OnProgressListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(382856063);
            ReportUtil.addClassCallTime(-1445625374);
        }

        public void onProgress(Player player, long position, long duration, Object extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39516")) {
                ipChange.ipc$dispatch("39516", new Object[]{this, player, position, duration, extra});
                return;
            }

            // The cover stays over the player until real progress arrives, which hides a black
            // frame before the first picture. Hiding is skipped when the cover is detached or
            // already gone.
            if (position > 0) {
                if (mCoverImageView.isAttachedToWindow() && mCoverImageView.getVisibility() != GONE) {
                    mCoverImageView.setVisibility(GONE);
                }
            }
        }
    };

    public MistShopDetailVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gives every instance the same fixed view id.
        setId(R.id.life_delicious_shortvideo_container);
        // Must run before initViews, which adds the views created here as children.
        initCreate(context);
        initViews();
    }

    public MistShopDetailVideoView(@NonNull Context context) {
        this(context, null);
    }

    public MistShopDetailVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        // Requires both the started flag and the player's own playing state, so a stopped player
        // never counts as playing.
        return AndroidInstantRuntime.support(ipChange, "39708") ? ((Boolean) ipChange.ipc$dispatch("39708", new Object[]{this})).booleanValue() : isStarted && mCurPlayer != null && mCurPlayer.playing();
    }

    public boolean isStarted() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39716") ? ((Boolean) ipChange.ipc$dispatch("39716", new Object[]{this})).booleanValue() : isStarted;
    }

    public boolean startPlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39777")) {
            return ((Boolean) ipChange.ipc$dispatch("39777", new Object[]{this})).booleanValue();
        }

        // An empty URL means initVideoInfo never succeeded. A started video must be resumed
        // instead, so both cases return false without touching the player.
        if (TextUtils.isEmpty(mVideoUrl) || isStarted) {
            logE("startVideoView isStarted:" + isStarted + isStarted + ", videoUrl:" + mVideoUrl + ", 返回");
            return false;
        }
        // Prepares the player with the stored values before starting; update reads mVideoUrl and
        // mCoverImageUrl itself for the player parameters.
        update(mVideoUrl, mCoverImageUrl, mRatioHw);
        startPlay();
        return true;
    }

    public boolean isPaused() {
        IpChange ipChange = $ipChange;
        // True only between a successful start and a stop while the player is not playing.
        return AndroidInstantRuntime.support(ipChange, "39704") ? ((Boolean) ipChange.ipc$dispatch("39704", new Object[]{this})).booleanValue() : isStarted && mCurPlayer != null && !mCurPlayer.playing();
    }

    public boolean resumePlayVideo(boolean isAuto) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39759")) {
            return ((Boolean) ipChange.ipc$dispatch("39759", new Object[]{this, Boolean.valueOf(isAuto)})).booleanValue();
        }

        // The play icon is hidden before the state checks, so it disappears even when the call
        // returns false.
        mPlayIcon.setVisibility(GONE);
        if (isStarted) {
            // Already playing: nothing to resume, and the timer is left running so the segment is
            // not restarted.
            if (mCurPlayer.playing()) {
                return false;
            }
            mCurPlayer.resume();
            // Opens a new timed segment; the previous one was folded into the total by
            // pausePlayVideo.
            recordStartTimeStamp();
            return true;
        } else {
            // A video that was never started, or was stopped, goes through the full
            // prepare-and-start path.
            return startPlayVideo();
        }
    }

    public boolean stopPlayVideo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39785") ? ((Boolean) ipChange.ipc$dispatch("39785", new Object[]{this})).booleanValue() : stopPlay();
    }

    public boolean pausePlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39744")) {
            return ((Boolean) ipChange.ipc$dispatch("39744", new Object[]{this})).booleanValue();
        }

        // The icon is shown even when the player was not playing and false is returned.
        mPlayIcon.setVisibility(VISIBLE);
        if (mCurPlayer.playing()) {
            mCurPlayer.pause();
            // Adds the time since the last start, then reports and resets the total. For example,
            // a start at 10000 ms and a pause at 13500 ms report a duration of 3500.
            appendPlayDuration();
            doUtVideoDurutionTrack();
            return true;
        }
        return false;
    }

    private void initCreate(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39662")) {
            ipChange.ipc$dispatch("39662", new Object[]{this, context});
            return;
        }

        // The player and its view are created here once per view instance and reused for every
        // video shown.
        mCurPlayer = PlayerFactory.instance().create(3, null);
        mCurPlayer.create(getContext());
        mCoverImageView = new EleImageView(context);
        mCoverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCoverImageView.setPlaceHoldImageResId(R.drawable.mist_life_feed_loading_bg);
        // Opaque black behind the cover, so letterboxed areas of a fit-centre image match the
        // video background.
        mCoverImageView.setBackgroundColor(0xFF000000);

        mPlayIcon = new ImageView(context);
        mPlayIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_play_icon);

        mIvMute = new ImageView(context);
        // No image is set yet; initViews or onAttachedToWindow chooses the icon from the shared
        // mute setting.
        mIvMute.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39685")) {
            ipChange.ipc$dispatch("39685", new Object[]{this});
            return;
        }

        // Children are added in stacking order: the player at the bottom, the full-size cover over
        // it, then the play icon and mute button on top.
        addView(mCurPlayer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mCoverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams layoutParam = new LayoutParams(DisplayUtils.dp2px(45f), DisplayUtils.dp2px(45f), Gravity.CENTER);
        addView(mPlayIcon, layoutParam);
        LayoutParams layoutParam1 = new LayoutParams(DisplayUtils.dp2px(26f), DisplayUtils.dp2px(26f), Gravity.RIGHT | Gravity.BOTTOM);
        layoutParam1.rightMargin = DisplayUtils.dp2px(8f);
        layoutParam1.bottomMargin = DisplayUtils.dp2px(8f);
        addView(mIvMute, layoutParam1);

        // The player stays invisible until update prepares a video, while the cover and play icon
        // show.
        mCurPlayer.getView().setVisibility(INVISIBLE);
        mCoverImageView.setVisibility(VISIBLE);
        mPlayIcon.setVisibility(VISIBLE);
        // The mute button and its click handling exist only when both helper checks pass;
        // otherwise the button is removed from layout.
        if (ShopVideoPlayHelper.isShortVideoPlayEnabled() && ShopVideoPlayHelper.isJarvisEnabled()) {
            mIvMute.setVisibility(VISIBLE);
            boolean isMute = VideoMuteUtils.isShopDetailVideoMute();
            mIvMute.setImageResource(isMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);

            mIvMute.setOnClickListener(new OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(382856064);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39824")) {
                        ipChange.ipc$dispatch("39824", new Object[]{this, view});
                        return;
                    }

                    // Flips the shared setting rather than a per-view flag, so every instance
                    // reads the same value afterwards.
                    final boolean isMute = !VideoMuteUtils.isShopDetailVideoMute();
                    VideoMuteUtils.setShopDetailVideoMute(isMute);
                    mIvMute.setImageResource(isMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
                    logV("点击静音按钮， mContentId:" + mContentId +", isStarted:" + isStarted);
                    // Only a started player is muted directly; an idle one picks up the setting
                    // from the ready listener or from update's parameters.
                    if (mCurPlayer != null && isStarted) {
                        mCurPlayer.mute(isMute);
                    }

                    Intent intent = new Intent("action_delicious_change_video_mute");
                    // The sender's content id lets the receivers skip the item that already
                    // applied the change.
                    intent.putExtra("curContentId", mContentId);
                    //通知其它item改变状态
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    Map<String, String> params = new HashMap<>();
                    // Status is 2 when the click turned sound off and 1 when it turned sound on.
                    params.put("Status", isMute ? "2" : "1");
                    UTTrackerUtil.trackClick("a2ogi.b68407963.c47653.Silent", params, new UTTrackerUtil.SpmProvider() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1442508787);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "39570") ? (String) ipChange.ipc$dispatch("39570", new Object[]{this}) : "c47653";
                        }

                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "39574") ? (String) ipChange.ipc$dispatch("39574", new Object[]{this}) : "Silent";
                        }
                    });
                }
            });
        } else {
            mIvMute.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39736")) {
            ipChange.ipc$dispatch("39736", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        // Clears any leftover timing, so a reattached view starts a fresh PlayTime count.
        resetUTPlayDuration();
        mCoverImageView.setVisibility(VISIBLE);
        mPlayIcon.setVisibility(VISIBLE);
        // Registration happens only under the same two checks that onDetachedFromWindow tests
        // before unregistering.
        if (ShopVideoPlayHelper.isShortVideoPlayEnabled() && ShopVideoPlayHelper.isJarvisEnabled()) {
            //注册监听器
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                    new IntentFilter("action_delicious_change_video_mute"));

            boolean isMute = VideoMuteUtils.isShopDetailVideoMute();
            mIvMute.setImageResource(isMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);

            logV("店铺页mContentId: " + mContentId +", isStarted: " + isStarted);
            // The ready listener is added on attach and removed on detach, so only an attached
            // view reapplies mute when its player becomes ready.
            if (mCurPlayer != null) {
                mCurPlayer.addOnReadyListener(mReadyListener);
            }
        } else {
            mIvMute.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39740")) {
            ipChange.ipc$dispatch("39740", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // Stopping on detach also closes the running segment and reports the accumulated play
        // time.
        stopPlay();

        if (ShopVideoPlayHelper.isShortVideoPlayEnabled() && ShopVideoPlayHelper.isJarvisEnabled()) {
            //注销监听器
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);

            if (mCurPlayer != null) {
                mCurPlayer.removeOnReadyListener(mReadyListener);
            }
        }
    }

    /**
     * 重置UT的播放信息
     */
    private void resetUTPlayDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39752")) {
            ipChange.ipc$dispatch("39752", new Object[]{this});
            return;
        }
        mLastStartTimeStamp = 0L;
        mPlayTotalDuration = 0L;
    }

    /**
     * 记录开始时间
     */
    private void recordStartTimeStamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39749")) {
            ipChange.ipc$dispatch("39749", new Object[]{this});
            return;
        }
        mLastStartTimeStamp = SystemClock.elapsedRealtime();
    }

    /**
     * 累加本次播放时长
     */
    private void appendPlayDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39641")) {
            ipChange.ipc$dispatch("39641", new Object[]{this});
            return;
        }
        // A zero stamp means no segment is open, for example when stopPlay follows a pause; this
        // keeps the same time from being counted twice.
        long nowDuration = mLastStartTimeStamp;
        if (nowDuration == 0) {
            return;
        }
        long playDuration = SystemClock.elapsedRealtime() - mLastStartTimeStamp;
        // The absolute value keeps the total from ever decreasing.
        long absPlayDuration = Math.abs(playDuration);
        mPlayTotalDuration += absPlayDuration;
        // Closes the segment so only the next recordStartTimeStamp opens another.
        mLastStartTimeStamp = 0L;
    }

    /**
     * 初始化视频地址、封面、高宽比和埋点参数
     */
    public void initVideoInfo(@NonNull String videoUrl, @NonNull String coverImageUrl, @NonNull double ratioHw, @NonNull String authorId, @NonNull String authorType, @NonNull String contentId, Object utParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39670")) {
            ipChange.ipc$dispatch("39670", new Object[]{this, videoUrl, coverImageUrl, ratioHw, authorId, authorType, contentId, utParams});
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
        // With an empty URL nothing is stored, so any previously stored video and tracking values
        // stay in effect.
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }

        ImageUrlBuilder imageUrl = ImageUrlBuilder.from(coverImageUrl);
        imageUrl.quality(75);
        // Asks for the cover at the view's measured size when known; otherwise at screen width
        // with height from the ratio. For example, a 1080 px wide screen and ratio 1.5 request
        // 1080 by 1620.
        if (this.getMeasuredWidth() != 0 && this.getMeasuredHeight() != 0) {
            imageUrl.height(this.getMeasuredHeight());
            imageUrl.width(this.getMeasuredWidth());
        } else {
            imageUrl.width(getResources().getDisplayMetrics().widthPixels);
            imageUrl.height((int) (ratioHw * getResources().getDisplayMetrics().widthPixels));
        }
        this.mVideoUrl = videoUrl;
        this.mCoverImageUrl = imageUrl.toUrl();
        this.mRatioHw = ratioHw;
        this.mAuthorId = authorId;
        this.mAuthorType = authorType;
        this.mContentId = contentId;
        this.mUtParams = utParams;

        logI("---initVideoInfo---coverImageUrl convert----" + this.mCoverImageUrl);

        mCoverImageView.setImageUrl(imageUrl.toUrl());
        // A started video keeps its current visibility, so new info does not cover a running
        // player.
        if (!isStarted) {
            this.mCoverImageView.setVisibility(VISIBLE);
            this.mPlayIcon.setVisibility(VISIBLE);
        }
    }

    private void update(String videoUrl, String coverImageUrl, double ratioHw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39792")) {
            ipChange.ipc$dispatch("39792", new Object[]{this, videoUrl, coverImageUrl, Double.valueOf(ratioHw)});
            return;
        }

        logV("---update--------------------------------------------------------------------------");
        logI("---update---videourl----------" + videoUrl);
        logI("---update---coverImageUrl----" + coverImageUrl);
        // Callers pass mVideoUrl, which startPlayVideo has already checked, so this guard only
        // matters for other callers.
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---update---url-is-empty---");
            return;
        }

        mCoverImageView.setImageUrl(coverImageUrl);
        mCoverImageView.setVisibility(VISIBLE);
        mPlayIcon.setVisibility(VISIBLE);

        // The current shared mute value is baked into the player parameters, so playback starts
        // with the right sound state.
        boolean isMute = VideoMuteUtils.isShopDetailVideoMute();
        // Controls are off and looping is on, so the video repeats without built-in player
        // controls.
        Player.Param param = new Player.Param.Builder()
                .source(mVideoUrl)
                .cover(mCoverImageUrl)
                .control(false)
                .mute(isMute)
                .looping(true)
                .ratioHw(ratioHw)
                .build();

        // Stops any earlier playback before preparing, so the same player can be loaded again with
        // new parameters.
        mCurPlayer.stop();
        mCurPlayer.prepare(param);
        mCurPlayer.getView().setVisibility(VISIBLE);
    }

    private boolean startPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39768")) {
            return ((Boolean) ipChange.ipc$dispatch("39768", new Object[]{this})).booleanValue();
        }

        // Logs through LifeTrackerUtils rather than the LOG_ENABLE helpers, so this failure is
        // recorded whatever the log level.
        if (mCurPlayer == null || TextUtils.isEmpty(mVideoUrl)) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "真香tab短视频无法播放，未配置参数");
            return false;
        }

        // Timing starts just before start is called; appendPlayDuration closes this segment on
        // pause or stop.
        recordStartTimeStamp();
        // Progress events drive hiding the cover; stopPlay removes this listener again.
        mCurPlayer.addOnProgressListener(mProgressListener);
        mCurPlayer.start();

        mPlayIcon.setVisibility(GONE);
        isStarted = true;
        return true;
    }

    /**
     * 上报视频播放时长
     */
    private void doUtVideoDurutionTrack(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39649")) {
            ipChange.ipc$dispatch("39649", new Object[]{this});
            return;
        }

        // A zero total, as after an earlier report, sends nothing but still resets the counters
        // below.
        if (mPlayTotalDuration > 0) {
            Map<String, String> params = new HashMap<>();
            if (mUtParams == null) {
                params.put("avid", mContentId);
                params.put("author_id", mAuthorId);
                params.put("author_type", mAuthorType);
                params.put("duration", String.valueOf(mPlayTotalDuration));
                UTTrackerUtil.trackClick("PlayTime", params, new UTTrackerUtil.SpmProvider() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(382856065);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39492") ? (String) ipChange.ipc$dispatch("39492", new Object[]{this}) : "c47653";
                    }

                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39496") ? (String) ipChange.ipc$dispatch("39496", new Object[]{this}) : "PlayTime";
                    }
                });
                logV("jdoe ut:" + params.toString());
            } else {
                // Keys named extra are copied as string pairs, and duration is then set last, so
                // it overrides any duration key in extra.
                if (mUtParams instanceof Map) {
                    String spmId = null;
                    Object spmObj = ((Map<String, Object>) mUtParams).get("spmId");
                    if (spmObj != null && spmObj instanceof String) {
                        spmId = spmObj.toString();
                    }

                    Map<String, Object> customParamsObj = (Map<String, Object>) ((Map<String, Object>) mUtParams).get("extra");
                    if (customParamsObj != null && !customParamsObj.isEmpty()) {
                        for (Map.Entry<String, Object> entry : customParamsObj.entrySet()) {
                            params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                    params.put("duration", "" + mPlayTotalDuration);

                    // A missing spmId, or one with fewer than four dot-separated parts, passes a
                    // null provider to the tracker.
                    UTTrackerUtil.trackClick("PlayTime", params, getSpmProviderBySeed(spmId));
                    logV("jdoe custom ut spmId:" + spmId + ", " + params.toString());
                }
            }
        }
        // Resetting both counters after every call keeps each played millisecond in at most one
        // report.
        resetUTPlayDuration();
    }

    private boolean stopPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39779")) {
            return ((Boolean) ipChange.ipc$dispatch("39779", new Object[]{this})).booleanValue();
        }

        if (mCurPlayer == null) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "真香tab短视频卡片播放器初始化异常");
            return false;
        } else {
            // The open segment is closed before the player stops, so its time is in the total
            // reported below.
            appendPlayDuration();
            mCurPlayer.stop();
            mCurPlayer.getView().setVisibility(INVISIBLE);
            mCurPlayer.removeOnProgressListener(mProgressListener);
            mCoverImageView.setVisibility(VISIBLE);
            mPlayIcon.setVisibility(VISIBLE);
            // Clearing the flag makes the next resumePlayVideo call go through startPlayVideo and
            // prepare again.
            isStarted = false;
            doUtVideoDurutionTrack();
            return true;
        }
    }

    private static UTTrackerUtil.SpmProvider getSpmProviderBySeed(String spmSeed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39656")) {
            return (UTTrackerUtil.SpmProvider) ipChange.ipc$dispatch("39656", new Object[]{spmSeed});
        }

        if (TextUtils.isEmpty(spmSeed)) {
            return null;
        }
        // The dot is escaped because split takes a regular expression. For example, a.b.c.d gives
        // four parts used as spm a to d; a.b.c gives three and returns null, and parts beyond the
        // fourth are ignored.
        String[] splits = spmSeed.split("\\.");
        if (splits.length >= 4) {
            return new UTTrackerUtil.FullSpmProvider() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(382856066);
                }

                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "39395") ? (String) ipChange.ipc$dispatch("39395", new Object[]{this}) : splits[0];
                }

                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "39404") ? (String) ipChange.ipc$dispatch("39404", new Object[]{this}) : splits[1];
                }

                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "39407") ? (String) ipChange.ipc$dispatch("39407", new Object[]{this}) : splits[2];
                }

                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "39412") ? (String) ipChange.ipc$dispatch("39412", new Object[]{this}) : splits[3];
                }
            };
        }
        return null;
    }

    /**
     * Writes at debug level despite the name, and only when LOG_ENABLE is set.
     */
    private static void logV(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39729")) {
            ipChange.ipc$dispatch("39729", new Object[]{msg});
            return;
        }
        if (!LOG_ENABLE) {
            return;
        }
        Log.d(LOG_TAG, msg);
    }

    /**
     * Info-level log, written only when LOG_ENABLE is set.
     */
    private static void logI(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39726")) {
            ipChange.ipc$dispatch("39726", new Object[]{msg});
            return;
        }
        if (!LOG_ENABLE) {
            return;
        }
        Log.i(LOG_TAG, msg);
    }

    /**
     * Error-level log that is also dropped when LOG_ENABLE is false, unlike the LifeTrackerUtils
     * calls.
     */
    private static void logE(String msg){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39720")) {
            ipChange.ipc$dispatch("39720", new Object[]{msg});
            return;
        }
        if (!LOG_ENABLE) {
            return;
        }
        Log.e(LOG_TAG, msg);
    }

    @Override
    public boolean isInReuse() {
        IpChange ipChange = $ipChange;
        // On the normal path this always reports false, as does isManualPaused below.
        return AndroidInstantRuntime.support(ipChange, "39691") ? ((Boolean) ipChange.ipc$dispatch("39691", new Object[]{this})).booleanValue() : false;
    }

    @Override
    public boolean isManualPaused() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39696") ? ((Boolean) ipChange.ipc$dispatch("39696", new Object[]{this})).booleanValue() : false;
    }
}
