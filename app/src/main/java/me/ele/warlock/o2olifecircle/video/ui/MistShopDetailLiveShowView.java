/*
 * A FrameLayout that plays a shop live or replay stream over a cover image, with an optional mute
 * button, and answers the video-controller interface. initVideoInfo stores the URL, room status,
 * id and a sized cover URL. startPlayVideo or resumePlayVideo then re-prepares the single Player
 * through update and starts it through startPlay. stopPlay, which also runs on detach, stops the
 * player and shows the cover again. isStarted and mIsVideoInvalid are shared state: a player error
 * marks the stream invalid and stops it until a different URL or a reattachment clears the flag.
 * The mute state lives in VideoMuteUtils and is synced across instances by a local broadcast that
 * carries the sender's live id.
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

/**
 * Owns one Player for its whole life, created in the constructor. Children are added as player
 * view, then cover, then mute button, so the cover sits above the player until progress arrives
 * and the button sits above both.
 */
public class MistShopDetailLiveShowView extends FrameLayout implements IDeliciousVideoController {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String LOG_TAG = "LiveShowView";

    static {
        ReportUtil.addClassCallTime(174131486);
        ReportUtil.addClassCallTime(-1507941734);
    }

    /**
     * Computed once when the class loads. When it is false, logV, logI and logE all return without
     * writing anything.
     */
    private static final boolean LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", 2);
    private final String MODE_LIVING = "1";
    private final String MODE_REPLAY = "2";
    private EleImageView mCoverImageView;
    /**
     * Assigned once in initCreate during construction and never reassigned here. pausePlayVideo
     * and resumePlayVideo call it without a null check and rely on that.
     */
    @NonNull
    private Player mCurPlayer;
    /**
     * Becomes true when the player reports an error. It blocks startPlayVideo and resumePlayVideo
     * until initVideoInfo receives a different URL or the view is attached again.
     */
    private boolean mIsVideoInvalid;
    private ImageView mIvMute;
    private String mLiveId;
    private String mLiveTitle;
    private String mRoomStatus;
    private String mVideoUrl;
    private String mCoverImageUrl;
    private double mRatioHw;
    /**
     * True from startPlay until stopPlay. Mute syncing, isPlaying and isPaused all depend on it,
     * and startPlayVideo refuses while it is set.
     */
    private boolean isStarted;
    /**
     * Registered only while the view is attached and only when both ShopVideoPlayHelper flags are
     * on. It reacts to mute toggles made in any instance, including this one.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39484")) {
                ipChange.ipc$dispatch("39484", new Object[]{this, context, intent});
                return;
            }
            if (!"action_delicious_change_video_mute".equals(intent.getAction())) {
                return;
            }
            // The icon is refreshed from the shared flag on every matching broadcast, including
            // the sender's own, before the id check below.
            boolean isMute = VideoMuteUtils.isShopDetailVideoMute();
            mIvMute.setImageResource(isMute ?
                    R.drawable.mist_life_delicious_mute_close :
                    R.drawable.mist_life_delicious_mute_open);
            String liveId = intent.getStringExtra("curContentId");
            logV("jdoe onReceive liveId:" + liveId + ", mLiveId:" + mLiveId + ", isStarted: " + isStarted);
            // The sender already applied mute to its own player in its click handler, so an equal
            // id means there is nothing left to do. Example: views A and B; tapping A broadcasts
            // id A, A returns here, and B mutes its player if it has started.
            if (mLiveId != null && mLiveId.equals(liveId)) {
                logV("点击静音按钮后同一个item收到了广播");
                return;
            }
            // 同步另一个直播播放器的静音状态
            if (mCurPlayer != null && isStarted) {
                mCurPlayer.mute(isMute);
            }
        }
    };
    /**
     * Added on attach. It reapplies the shared mute flag when the player reports ready, so a
     * player prepared before a mute change still matches the button.
     */
    private Player.OnReadyListener mReadyListener = new Player.OnReadyListener() {
        @Override
        public void onReady(@NonNull Player player, @Nullable Object opaque) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39706")) {
                ipChange.ipc$dispatch("39706", new Object[]{this, player, opaque});
                return;
            }
            if (player != null) {
                player.mute(VideoMuteUtils.isShopDetailVideoMute());
            }
        }
    };

    /**
     * Only room status "1" or "2" allows playback; these are the values of MODE_LIVING and
     * MODE_REPLAY. A null or any other status makes start, pause and resume return false.
     */
    private boolean isLiveCanPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39580")) {
            return (boolean) ipChange.ipc$dispatch("39580", new Object[]{this});
        }
        return "1".equals(mRoomStatus) || "2".equals(mRoomStatus);
    }

    @Override
    public boolean isInReuse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39576")) {
            return (boolean) ipChange.ipc$dispatch("39576", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39593")) {
            return (boolean) ipChange.ipc$dispatch("39593", new Object[]{this});
        }
        // Combined with isPaused this gives three cases: not started is neither playing nor
        // paused, and started counts as playing or paused depending on the player.
        return isStarted && mCurPlayer != null && mCurPlayer.playing();
    }

    @Override
    public boolean isManualPaused() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39586")) {
            return (boolean) ipChange.ipc$dispatch("39586", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39591")) {
            return (boolean) ipChange.ipc$dispatch("39591", new Object[]{this});
        }
        return isStarted && mCurPlayer != null && !mCurPlayer.playing();
    }

    @Override
    public boolean isStarted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39598")) {
            return (boolean) ipChange.ipc$dispatch("39598", new Object[]{this});
        }
        return isStarted;
    }

    @Override
    public boolean startPlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39654")) {
            return (boolean) ipChange.ipc$dispatch("39654", new Object[]{this});
        }
        // Refuses when there is no URL, playback has already started, the room status is not
        // playable, or an error marked the stream invalid. In every one of these cases the cover
        // is shown and false is returned.
        if (TextUtils.isEmpty(mVideoUrl) || isStarted || !isLiveCanPlay() || mIsVideoInvalid) {
            logE("startVideoView isStarted:" + isStarted + isStarted + ", videoUrl:" + mVideoUrl
                    + ", coverImageUrl:" + mCoverImageUrl
                    + ", isVideoUrlValid:" + mIsVideoInvalid
                    + ", roomStatus:" + mRoomStatus
                    + ", 返回");
            mCoverImageView.setVisibility(View.VISIBLE);
            return false;
        }
        // update stops and re-prepares the player with the stored values before startPlay starts
        // it, so each successful start begins from a fresh prepare.
        update(mVideoUrl, mCoverImageUrl, mRatioHw);
        startPlay();
        return true;
    }

    @Override
    public boolean stopPlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39672")) {
            return (boolean) ipChange.ipc$dispatch("39672", new Object[]{this});
        }
        // stopPlay returns false only when no player exists.
        return stopPlay();
    }

    @Override
    public boolean pausePlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39627")) {
            return (boolean) ipChange.ipc$dispatch("39627", new Object[]{this});
        }
        // Does not look at isStarted and pauses whenever the player reports playing. It leaves
        // isStarted true, so resumePlayVideo resumes the player instead of restarting it.
        if (TextUtils.isEmpty(mVideoUrl) || !isLiveCanPlay()) {
            return false;
        }
        if (mCurPlayer.playing()) {
            mCurPlayer.pause();
            return true;
        }
        return false;
    }

    @Override
    public boolean resumePlayVideo(boolean ispip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39634")) {
            return (boolean) ipChange.ipc$dispatch("39634", new Object[]{this, ispip});
        }
        // The ispip argument is not read. If playback has started, a paused player is resumed, and
        // a playing one gives false. If not, startPlayVideo runs, which checks the same conditions
        // again along with isStarted.
        if (!(TextUtils.isEmpty(mVideoUrl) || !isLiveCanPlay() || mIsVideoInvalid)) {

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
        return false;

    }

    /**
     * Marks the stream invalid before stopping. Later start or resume calls then return false
     * until initVideoInfo sets a different URL or the view reattaches.
     */
    private Player.OnErrorListener mErrorListener = new Player.OnErrorListener() {
        @Override
        public void onError(@NonNull Player player, int errorCode, @Nullable Object opaque) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39498")) {
                ipChange.ipc$dispatch("39498", new Object[]{this, player, errorCode, opaque});
                return;
            }
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "直播收到error消息 error：" + errorCode + " , extra:" + opaque);
            mIsVideoInvalid = true;
            stopPlayVideo();
        }
    };


    private Player.OnProgressListener mProgressListener = new Player.OnProgressListener() {
        @Override public void onProgress(Player player, long progress, long total, Object opaque) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39362")) {
                ipChange.ipc$dispatch("39362",
                        new Object[] { this, player, Long.valueOf(progress), Long.valueOf(total), opaque });
                return;
            }
            // The cover is hidden only once the reported progress is above zero, so it stays over
            // the player view until playback advances. A detached or already GONE cover is left as
            // it is.
            if (progress > 0) {
                if (mCoverImageView.isAttachedToWindow() && mCoverImageView.getVisibility() != View.GONE) {
                    mCoverImageView.setVisibility(View.GONE);
                }
            }
        }
    };

    public MistShopDetailLiveShowView(@NonNull Context context) {
        this(context, null);
    }

    public MistShopDetailLiveShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initCreate must run before initViews, because initViews adds the player view, cover and mute
     * button that initCreate creates.
     */
    public MistShopDetailLiveShowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setId(R.id.life_delicious_shortvideo_container);
        initCreate(context);
        initViews();

    }

    private void initCreate(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39550")) {
            ipChange.ipc$dispatch("39550", new Object[]{this, context});
            return;
        }
        // The player is created and bound to the context once. Its view is added in initViews and
        // reused for every stream this view shows.
        mCurPlayer = PlayerFactory.instance().create(4, null);
        mCurPlayer.create(getContext());

        mCoverImageView = new EleImageView(context);
        mCoverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCoverImageView.setPlaceHoldImageResId(R.drawable.mist_life_feed_loading_bg);
        mCoverImageView.setBackgroundColor(Color.BLACK);

        mIvMute = new ImageView(context);
        mIvMute.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39569")) {
            ipChange.ipc$dispatch("39569", new Object[]{this});
            return;
        }
        setBackgroundColor(0x06000000);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mCurPlayer.getView(), params);
        addView(mCoverImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int size = DisplayUtils.dp2px(26.0F);
        LayoutParams muteParams = new LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM);
        muteParams.rightMargin = DisplayUtils.dp2px(8.0F);
        muteParams.bottomMargin = DisplayUtils.dp2px(8.0F);
        addView(mIvMute, muteParams);

        // The player view stays invisible until update has prepared a source; the cover shows in
        // the meantime.
        mCurPlayer.getView().setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.VISIBLE);
        // The mute button is shown and clickable only when both helper flags are on. Otherwise it
        // is GONE and no click handler is set.
        if (ShopVideoPlayHelper.isShortVideoPlayEnabled() && ShopVideoPlayHelper.isJarvisEnabled()) {
            mIvMute.setVisibility(View.VISIBLE);
            boolean isMute = VideoMuteUtils.isShopDetailVideoMute();
            mIvMute.setImageResource(isMute
                    ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
            mIvMute.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39301")) {
                        ipChange.ipc$dispatch("39301", new Object[]{this, v});
                        return;
                    }
                    // The new state is written to the shared VideoMuteUtils flag rather than kept
                    // in this view, so other instances and later prepares read the same value.
                    boolean mute = !VideoMuteUtils.isShopDetailVideoMute();
                    VideoMuteUtils.setShopDetailVideoMute(mute);
                    mIvMute.setImageResource(mute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
                    // 同步播放器的静音状态
                    if (mCurPlayer != null && isStarted) {
                        mCurPlayer.mute(mute);
                    }
                    // 同步列表中所有直播播放器的静音按钮
                    Intent intent = new Intent("action_delicious_change_video_mute");
                    // Carrying this view's live id lets its own receiver recognise and skip the
                    // broadcast it sent.
                    intent.putExtra("curContentId", mLiveId);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                    Map<String, String> map = new HashMap<>();
                    // The click event reports Status "2" when muted and "1" when unmuted.
                    map.put("Status", mute ? "2" : "1");
                    UTTrackerUtil.trackClick("a2ogi.b68407963.c47653.Silent" , map, new UTTrackerUtil.SpmProvider() {
                        @Override public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39309")) {
                                return (String) ipChange.ipc$dispatch("39309", new Object[] { this });
                            }
                            return "c47653";
                        }

                        @Override public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39314")) {
                                return (String) ipChange.ipc$dispatch("39314", new Object[] { this });
                            }
                            return "Silent";
                        }
                    });
                }
            });
        } else {
            mIvMute.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39616")) {
            ipChange.ipc$dispatch("39616", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Reattaching clears an earlier error, so a recycled view can try the stream again.
        mIsVideoInvalid = false;
        mCoverImageView.setVisibility(View.VISIBLE);
        if (ShopVideoPlayHelper.isShortVideoPlayEnabled() && ShopVideoPlayHelper.isJarvisEnabled()) {
            // Paired with the unregister in onDetachedFromWindow, which sits under the same flag
            // check.
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(mReceiver, new IntentFilter("action_delicious_change_video_mute"));
            boolean isMute = VideoMuteUtils.isShopDetailVideoMute();
            mIvMute.setImageResource(isMute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
            if (mCurPlayer != null) {
                mCurPlayer.addOnReadyListener(mReadyListener);
            }
        } else {
            mIvMute.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39620")) {
            ipChange.ipc$dispatch("39620", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Detaching always stops playback and resets isStarted, whatever the flags are.
        stopPlay();
        if (ShopVideoPlayHelper.isShortVideoPlayEnabled() && ShopVideoPlayHelper.isJarvisEnabled()) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            if (mCurPlayer != null) {
                mCurPlayer.removeOnReadyListener(mReadyListener);
            }
        }
    }

    /**
     * Stores the stream data and sets the cover but never starts playback, so it must run before
     * startPlayVideo. The four corner values are only logged.
     */
    public void initVideoInfo(
            @NonNull String videoUrl,
            @NonNull String coverImageUrl,
            @NonNull double ratioHw,
            @NonNull String roomStatus,
            @NonNull String liveTitle,
            @NonNull String liveId,
            float lt, float rt, float lb, float rb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39556")) {
            ipChange.ipc$dispatch("39556", new Object[]{this, videoUrl, coverImageUrl, Double.valueOf(ratioHw), roomStatus, liveTitle, liveId, Float.valueOf(lt), Float.valueOf(rt), Float.valueOf(lb), Float.valueOf(rb)});
            return;
        }
        logV("--initLiveInfo--------------------------------------------------------------------------");
        logI("---initLiveInfo---videourl----------" + videoUrl);
        logI("---initLiveInfo---coverImageUrl----" + coverImageUrl);
        logI("---initLiveInfo---roomStatus---" + roomStatus);
        logI("---initLiveInfo---LiveId---" + liveId);
        logI("---initLiveInfo---ratioHw---" + ratioHw);
        logI("--initVideoInfo-topLeft:" + lt + ", topRight:" + rt + ", bottomLeft:" + lb
                + ", bottomRight:" + rb);

        // Only a different URL clears the error flag; passing the same URL again keeps the stream
        // marked invalid. A null videoUrl skips this check but is still stored below.
        if (videoUrl != null && !videoUrl.equals(mVideoUrl)) {
            mIsVideoInvalid = false;
        }
        ImageUrlBuilder url = ImageUrlBuilder.of(coverImageUrl);
        url.quality(75);

        // Once the view has been measured, the cover is requested at the view's own size.
        // Otherwise it uses the screen width. Example: on a 1080-pixel-wide screen with ratioHw
        // 0.5, the request is 1080 by 540.
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            url.height(getMeasuredHeight());
            url.width(getMeasuredWidth());
        } else {
            url.width(getResources().getDisplayMetrics().widthPixels);
            url.height((int) (ratioHw * getResources().getDisplayMetrics().widthPixels));
        }

        mVideoUrl = videoUrl;
        mCoverImageUrl = url.build();
        mRatioHw = ratioHw;
        mRoomStatus = roomStatus;
        mLiveTitle = liveTitle;
        mLiveId = liveId;
        logI("---initVideoInfo---coverImageUrl convert----" + mCoverImageUrl);

        mCoverImageView.setImageUrl(mCoverImageUrl);
        // While playback has started, the cover keeps its current visibility, so re-supplying info
        // does not cover a running stream.
        if (!isStarted) {
            mCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    private void update(@Nullable String videoUrl, @Nullable String coverUrl, double videoRatioHw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39677")) {
            ipChange.ipc$dispatch("39677", new Object[]{this, videoUrl, coverUrl, Double.valueOf(videoRatioHw)});
            return;
        }
        logV("---update--------------------------------------------------------------------------");
        logI("---update---videourl----------" + videoUrl);
        logI("---update---coverImageUrl----" + coverUrl);

        // An empty URL leaves both the player and the cover untouched.
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---update---url-is-empty---");
            return;
        }
        mCoverImageView.setImageUrl(coverUrl);
        mCoverImageView.setVisibility(View.VISIBLE);
        // The mute flag is read at prepare time, so the player starts in the state the shared flag
        // holds right now.
        boolean mute = VideoMuteUtils.isShopDetailVideoMute();
        Player.Param param = new Player.Param.Builder()
                .source(videoUrl)
                .cover(coverUrl)
                .control(false)
                .mute(mute)
                .looping(true)
                .ratioHw(videoRatioHw)
                .build();
        // Stopping first lets prepare replace any current source on the same player.
        mCurPlayer.stop() ;
        mCurPlayer.prepare(param);
        mCurPlayer.getView().setVisibility(View.VISIBLE);
    }

    private boolean startPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39646")) {
            return (boolean) ipChange.ipc$dispatch("39646", new Object[]{this});
        }
        if (mCurPlayer == null || TextUtils.isEmpty(mVideoUrl)) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "店铺页直播无法播放，未配置参数");
            return false;
        }
        // The listeners are added on every start and removed in stopPlay. The isStarted check in
        // startPlayVideo keeps two starts from running back to back.
        mCurPlayer.addOnErrorListener(mErrorListener);
        mCurPlayer.addOnProgressListener(mProgressListener);
        mCurPlayer.start();
        isStarted = true;
        return true;
    }


    private boolean stopPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39665")) {
            return (boolean) ipChange.ipc$dispatch("39665", new Object[]{this});
        }
        if (mCurPlayer == null) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "真香tab短视频卡片播放器初始化异常");
            return false;
        }
        // The cover is shown again and isStarted cleared, so the next startPlayVideo goes through
        // update and a fresh prepare.
        mCurPlayer.stop();
        mCurPlayer.removeOnErrorListener(mErrorListener);
        mCurPlayer.removeOnProgressListener(mProgressListener);
        mCoverImageView.setVisibility(View.VISIBLE);
        isStarted = false;
        return true;
    }

    private static void logV(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39612")) {
            ipChange.ipc$dispatch("39612", new Object[]{msg});
            return;
        }
        if (!LOG_ENABLE) {
            return;
        }
        // Although the method is named logV, it writes at debug level.
        Log.d(LOG_TAG, msg);
    }

    private static void logI(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39607")) {
            ipChange.ipc$dispatch("39607", new Object[]{msg});
            return;
        }
        if (!LOG_ENABLE) {
            return;
        }
        Log.i(LOG_TAG, msg);
    }

    private static void logE(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39603")) {
            ipChange.ipc$dispatch("39603", new Object[]{msg});
            return;
        }
        if (!LOG_ENABLE) {
            return;
        }
        Log.e(LOG_TAG, msg);
    }
}
