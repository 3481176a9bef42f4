/*
 * Wraps one Player in a FrameLayout that shows a cover image until playback advances, and plays
 * only when the room status is "1" or "2" and no player error has marked the current URL invalid.
 * Callers first pass data to initVideoInfo, which stores it and loads the cover. startPlayVideo
 * then prepares the player through update and starts it through startPlay. stopPlay, run on detach
 * and after a player error, stops it and shows the cover again. The mute state lives in
 * VideoMuteUtils and is spread by a local broadcast: the mute button flips it and broadcasts, and
 * each attached instance's receiver applies it to its own started player.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.PlayOneVideoHelper;
import me.ele.warlock.o2olifecircle.utils.VideoMuteUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.core.PlayerFactory;

public class MistLiveShowView extends FrameLayout implements IDeliciousVideoController {

    private static final String LOG_TAG = "MistLiveShowView";
    /**
     * Read once when the class loads, from a tag other than LOG_TAG; logV, logI and logE print
     * nothing unless verbose logging is enabled for that tag.
     */
    private static final boolean LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);
    /**
     * The two room statuses isLiveCanPlay accepts; any other status, null included, makes start,
     * resume and pause refuse.
     */
    private final String MODE_LIVING = "1";
    private final String MODE_REPLAY = "2";
    @NonNull
    private Player mCurPlayer;
    private EleImageView mCoverImageView;
    private String mCoverImageUrl;
    private String mRoomStatus;
    private String mVideoUrl;
    /**
     * Set true only by startPlay and false only by stopPlay; it decides whether resume restarts
     * from scratch and whether mute changes reach the player.
     */
    private boolean isStarted;
    private double mRatioHw;
    private String mLiveTitle;
    private String mLiveId;
    private ImageView mIvMute;
    /**
     * Set by the error listener and cleared on attach or when initVideoInfo gets a different URL;
     * while it is set, start and resume return false.
     */
    private boolean mIsVideoInvalid;
    private Player.OnErrorListener mErrorListener = new Player.OnErrorListener() {
        @Override
        public void onError(@NonNull Player player, int code, @Nullable Object extra) {
            LifeTrackerUtils.trackLog(LOG_TAG, 3,
                "直播收到error消息 error：" + code + " , extra:" + extra);
            // The flag is set before stopping, so a later start or resume for the same URL refuses
            // until a new URL arrives or the view is attached again.
            mIsVideoInvalid = true;
            stopPlayVideo();
        }
    };

    private Player.OnProgressListener mProgressListener = new Player.OnProgressListener() {
        @Override
        public void onProgress(Player player, long position, long duration, Object extra) {
            // The cover is hidden only once the position is past zero, and only while it is
            // attached and still visible, so repeated progress callbacks do not touch visibility
            // again.
            if (position > 0 && mCoverImageView.isAttachedToWindow()
                && mCoverImageView.getVisibility() != GONE) {
                mCoverImageView.setVisibility(GONE);
            }
        }
    };

    private Player.OnReadyListener mReadyListener = new Player.OnReadyListener() {
        @Override
        public void onReady(@NonNull Player player, @Nullable Object extra) {
            if (player != null) {
                // Applies the shared mute setting once the player is ready; this listener is only
                // added when both PlayOneVideoHelper flags are on.
                player.mute(VideoMuteUtils.isDeliciousRecommendVideoMute());
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The same action string is sent by the mute button's click handler, so this receiver
            // also hears its own view's broadcast.
            if (!"action_delicious_recommendtab_video".equals(intent.getAction())) {
                return;
            }
            boolean isMute = VideoMuteUtils.isDeliciousRecommendVideoMute();
            // The icon is refreshed for every broadcast, including the one this view sent.
            mIvMute.setImageResource(isMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);

            String videoTag = intent.getStringExtra("curContentId");
            logV("debug onReceive liveId:" + videoTag + ", mLiveId:" + mLiveId + ", isStarted: " + isStarted);
            // The sender already muted its own player in the click handler, so the view whose
            // mLiveId equals curContentId skips it. For example, view A with id "x" clicks and
            // broadcasts "x": A skips, while view B with id "y" applies the new state if started.
            // A null mLiveId always takes the else branch.
            if (mLiveId != null && mLiveId.equals(videoTag)) {
                // 同一个直播间 不管了
                logV("点击静音按钮后同一个item收到了广播");
            } else {
                if (mCurPlayer != null && isStarted) {
                    mCurPlayer.mute(isMute);
                }
            }
        }
    };

    public MistLiveShowView(@NonNull Context context) {
        this(context, null);
    }

    public MistLiveShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MistLiveShowView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setId(R.id.life_delicious_shortvideo_container);
        // initCreate must run before initViews, because initViews adds the player view and cover
        // that initCreate builds.
        initCreate(context);
        initViews();
    }

    private boolean isLiveCanPlay() {
        return MODE_LIVING.equals(mRoomStatus) || MODE_REPLAY.equals(
            mRoomStatus);
    }

    @Override
    public boolean isInReuse() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        // Both isPlaying and isPaused require isStarted, so a view that was never started reports
        // neither.
        return isStarted && (mCurPlayer != null && mCurPlayer.playing());
    }

    @Override
    public boolean isPaused() {
        return isStarted && (mCurPlayer != null && !mCurPlayer.playing());
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean isManualPaused() {
        return false;
    }

    @Override
    public boolean startPlayVideo() {
        // update re-prepares the player from the stored URL, cover and ratio before startPlay
        // starts it, so each start begins from a fresh prepare.
        if (!TextUtils.isEmpty(mVideoUrl) && !isStarted && isLiveCanPlay() && !mIsVideoInvalid) {
            update(this.mVideoUrl, this.mCoverImageUrl, this.mRatioHw);
            startPlay();
            return true;
        } else {
            logE("startVideoView isStarted:" + isStarted + isStarted + ", videoUrl:" + mVideoUrl +
                ", isVideoUrlValid:" + mIsVideoInvalid + ", roomStatus:" + mRoomStatus + ", 返回");
            return false;
        }
    }

    @Override
    public boolean stopPlayVideo() {
        return stopPlay();
    }

    @Override
    public boolean resumePlayVideo(boolean inClick) {
        // Uses the same guards as startPlayVideo. A started but paused player is resumed, a
        // started and playing one returns false, and a view that is not started falls back to a
        // full start.
        if (TextUtils.isEmpty(mVideoUrl) || !isLiveCanPlay() || mIsVideoInvalid) {
            return false;
        }
        if (isStarted) {
            if (mCurPlayer.playing()) {
                return false;
            } else {
                mCurPlayer.resume();
                return true;
            }
        } else {
            return startPlayVideo();
        }
    }

    @Override
    public boolean pausePlayVideo() {
        // This checks neither isStarted nor the invalid flag; it returns true only when the player
        // reported playing and was paused.
        if (!TextUtils.isEmpty(mVideoUrl) && isLiveCanPlay()) {
            if (mCurPlayer.playing()) {
                mCurPlayer.pause();
                return true;
            }
        }
        return false;
    }

    private void initCreate(@NonNull Context context) {
        mCurPlayer = PlayerFactory.instance().create(4, null);
        // Uses getContext(), which is the context passed to the constructor.
        mCurPlayer.create(getContext());
        mCoverImageView = new EleImageView(context);
        mCoverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCoverImageView.setPlaceHoldImageResId(R.drawable.mist_life_feed_loading_bg);
        mCoverImageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        mIvMute = new ImageView(context);
        mIvMute.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initViews() {
        setBackgroundColor(0x06000000);
        // The player view is added first, so the cover lies above it. It stays INVISIBLE until
        // update shows it, and the cover keeps covering it until progress hides the cover.
        addView(mCurPlayer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mCoverImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurPlayer.getView().setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.VISIBLE);
        initMuteIcon();
    }

    private void initMuteIcon() {
        // A 36dp strip along the bottom, added before the mute icon so it sits beneath it.
        View v = new View(getContext());
        v.setBackgroundResource(R.drawable.life_shape_delicious_video_bottom_bg);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtils.dp2px(36.0F), Gravity.BOTTOM));

        // A 26dp square at the bottom right, inset 12dp from the right and 5dp from the bottom.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DisplayUtils.dp2px(26.0F),
            DisplayUtils.dp2px(26.0F), Gravity.RIGHT | Gravity.BOTTOM);
        flp.rightMargin = DisplayUtils.dp2px(12.0F);
        flp.bottomMargin = DisplayUtils.dp2px(5.0F);
        addView(mIvMute, flp);

        mIvMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of the stored shared state and is saved before the
                // icon, the player and the broadcast use it.
                boolean isMute = !VideoMuteUtils.isDeliciousRecommendVideoMute();

                VideoMuteUtils.setRecommendVideoMute(isMute);
                mIvMute.setImageResource(isMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
                logV("点击了声音/静音按钮， mLiveId:" + mLiveId + ", isStarted: " + isStarted);
                if (mCurPlayer != null && isStarted) {
                    mCurPlayer.mute(isMute);
                }

                // The broadcast carries this view's liveId so that its own receiver skips muting
                // again.
                Intent intent = new Intent("action_delicious_recommendtab_video");
                intent.putExtra("curContentId", mLiveId);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                Map<String, String> map = new HashMap<>();
                // "2" is sent when the new state is muted, "1" when sound is on.
                map.put("Status", isMute ? "2" : "1");
                UTTrackerUtil.trackClick("a13.b18898.c47653.Silent", map, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c47653";
                    }

                    @Override
                    public String getSpmd() {
                        return "Silent";
                    }
                });
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again clears the invalid flag, so a view returning to the window may retry the
        // same URL; the cover is shown until playback advances.
        mIsVideoInvalid = false;
        mCoverImageView.setVisibility(View.VISIBLE);
        // The icon, receiver and ready listener are only set up when both flags are true.
        // onDetachedFromWindow reads the same flags again to unregister, so they must give the
        // same answer across one attach and detach pair.
        if (PlayOneVideoHelper.isJarvisEnabled()
            && PlayOneVideoHelper.isShortVideoPlayEnabled()) {
            if (mIvMute != null) {
                boolean isMute = VideoMuteUtils.isDeliciousRecommendVideoMute();
                mIvMute.setImageResource(isMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
                mCurPlayer.mute(isMute);
            }
            mIvMute.setVisibility(View.VISIBLE);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("action_delicious_recommendtab_video"));
            if (mCurPlayer != null) {
                mCurPlayer.addOnReadyListener(mReadyListener);
            }
        } else {
            mIvMute.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach resets isStarted, so the next startPlayVideo after reattaching
        // prepares the player again.
        stopPlay();
        if (PlayOneVideoHelper.isJarvisEnabled()
            && PlayOneVideoHelper.isShortVideoPlayEnabled()) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            if (mCurPlayer != null) {
                mCurPlayer.removeOnReadyListener(mReadyListener);
            }
        }
    }

    // 只设置信息，不会马上播放
    public void initVideoInfo(@NonNull String videoUrl, @NonNull String coverImageUrl,
        @NonNull double ratioHw, @NonNull String roomStatus, @NonNull String liveTitle,
        @NonNull String liveId, float topLeft, float topRight, float bottomLeft, float bottomRight) {

        logV("--initLiveInfo--------------------------------------------------------------------------");
        logI("---initLiveInfo---videourl----------" + videoUrl);
        logI("---initLiveInfo---coverImageUrl----" + coverImageUrl);
        logI("---initLiveInfo---roomStatus---" + roomStatus);
        logI("---initLiveInfo---LiveId---" + liveId);
        logI("---initLiveInfo---ratioHw---" + ratioHw);
        logI("--initVideoInfo-topLeft:" + topLeft + ", topRight:" + topRight + ", bottomLeft:" + bottomLeft + ", bottomRight:" + bottomRight);

        // An empty URL returns before anything is stored, so the previous video info and cover
        // stay as they were.
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }

        // Only a different URL clears the invalid flag; sending the same URL again after an error
        // keeps it blocked.
        if (videoUrl != null && !videoUrl.equals(mVideoUrl)) {
            // 来了新的视频，则设置无效标志为false
            mIsVideoInvalid = false;
        }

        ImageUrlBuilder imgUrl = ImageUrlBuilder.of(coverImageUrl);
        imgUrl.setQuality(75);
        // Before layout the cover is sized to the screen width, with height equal to the width
        // times ratioHw, truncated. For example, 1080 pixels wide with ratioHw 0.75 gives 1080 x
        // 810. After layout the measured size is used.
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            imgUrl.setWidth(getResources().getDisplayMetrics().widthPixels);
            imgUrl.setHeight((int) (ratioHw * getResources().getDisplayMetrics().widthPixels));
        } else {
            imgUrl.setHeight(getMeasuredHeight());
            imgUrl.setWidth(getMeasuredWidth());
        }

        this.mVideoUrl = videoUrl;
        // The built URL, not the raw one, is stored and later passed to update and into the
        // player's cover parameter.
        mCoverImageUrl = imgUrl.toUrl();
        this.mRatioHw = ratioHw;
        this.mRoomStatus = roomStatus;
        this.mLiveTitle = liveTitle;
        this.mLiveId = liveId;

        logI("---initVideoInfo---coverImageUrl convert----" + mCoverImageUrl);
        mCoverImageView.setImageUrl(mCoverImageUrl);
        // While playing, the cover stays hidden so new info does not cover the running video; the
        // new values take effect on the next start.
        if (!isStarted) {
            mCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    private void update(@Nullable String videoUrl, @Nullable String coverImageUrl,
        double ratioHw) {
        logV("---update--------------------------------------------------------------------------");
        logI("---update---videourl----------" + videoUrl);
        logI("---update---coverImageUrl----" + coverImageUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---update---url-is-empty---");
            return;
        }
        // The cover is shown again here because a fresh prepare is about to replace the current
        // picture.
        mCoverImageView.setImageUrl(coverImageUrl);
        mCoverImageView.setVisibility(View.VISIBLE);
        boolean mute = VideoMuteUtils.isDeliciousRecommendVideoMute();
        Player.Param param = new Player.Param.Builder()
            .source(videoUrl).cover(coverImageUrl).control(false)
            .mute(mute).looping(true)
            .ratioHw(ratioHw).build();
        // Stopping before prepare drops any previous source. The new parameters loop the stream,
        // hide controls and take mute from the shared setting.
        mCurPlayer.stop();
        mCurPlayer.prepare(param);
        mCurPlayer.getView().setVisibility(View.VISIBLE);
    }

    private boolean startPlay() {
        if (mCurPlayer != null && !TextUtils.isEmpty(mVideoUrl)) {
            // Listeners are added on each start and removed in stopPlay. startPlayVideo only
            // reaches here when not started, so adds and removes stay paired.
            mCurPlayer.addOnErrorListener(mErrorListener);
            mCurPlayer.addOnProgressListener(mProgressListener);
            mCurPlayer.start();
            isStarted = true;

            return true;
        } else {
            LifeTrackerUtils
                .trackLog(LOG_TAG, 6, "真香tab短视频无法播放，未配置参数");
            return false;
        }

    }

    private boolean stopPlay() {
        if (mCurPlayer == null) {
            LifeTrackerUtils.trackLog(LOG_TAG, 6, "真香tab短视频卡片播放器初始化异常");
            return false;
        }

        // Stops, detaches both listeners and shows the cover; the method returns false only when
        // there is no player.
        mCurPlayer.stop();
        mCurPlayer.removeOnErrorListener(mErrorListener);
        mCurPlayer.removeOnProgressListener(mProgressListener);
        mCoverImageView.setVisibility(View.VISIBLE);

        isStarted = false;
        return true;
    }

    private static void logV(@NonNull String log) {
        if (!LOG_ENABLE) {
            return;
        }
        // logV writes at debug level, not verbose.
        Log.d(LOG_TAG, log);
    }

    private static void logI(@NonNull String log) {
        if (!LOG_ENABLE) {
            return;
        }
        Log.i(LOG_TAG, log);
    }

    private static void logE(@NonNull String log) {
        if (!LOG_ENABLE) {
            return;
        }
        Log.e(LOG_TAG, log);
    }
}
