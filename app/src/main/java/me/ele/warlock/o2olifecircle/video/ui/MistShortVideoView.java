/*
 * A feed card that shows a short video. It stacks a player view (inside playerStub), a cover
 * image, a play icon, a double-click animation view and a bottom mute bar. Callers first hand over
 * the data with initVideoInfo, then drive playback through the IDeliciousVideoController methods:
 * start, pause, resume and stop. The progress listener hides the cover once real progress arrives
 * and keeps the player's mute and looping settings in line. Tapping the card detaches the player
 * for reuse and opens mRedirectUrl, after which resumePlayVideo can fetch a player from
 * PlayerFactory again. Play time is summed between start and pause or stop and reported as a
 * "PlayTime" event. The mute choice is shared across cards through VideoMuteUtils and a local
 * broadcast.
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
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.DisplayUtils;
import me.ele.warlock.o2olifecircle.event.VideoFoodieEvent;
import me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController;
import me.ele.warlock.o2olifecircle.mist.DeliciousUTBufferUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.PlayOneVideoHelper;
import me.ele.warlock.o2olifecircle.utils.VideoMuteUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.core.PlayerFactory;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;

/**
 * Every method, including those in the anonymous listeners, first checks
 * AndroidInstantRuntime.support with its own key. When that check passes, it hands the call and
 * its arguments to ipc$dispatch and returns that result instead of running its own body.
 */
public class MistShortVideoView extends FrameLayout implements View.OnClickListener, IDeliciousVideoController {

    /**
     * User tag passed in every Player.Param built here, and given to setUsed and
     * detachSelfAsResualbe when the player changes hands.
     */
    public static final String FEED_USER = "FEED_USER";
    private static final String LOG_TAG = "MistShortVideoView";
    /**
     * Set once at class load from Log.isLoggable at VERBOSE level, so logV, logI and logE print
     * nothing unless that tag was enabled before this class loaded.
     */
    private static final boolean LOG_ENABLE;
    /**
     * Static hook that each method reads first; while it is null or unsupported, the method runs
     * its normal body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static String PLAYER_USER;

    static {
        ReportUtil.addClassCallTime(-1743738387);
        ReportUtil.addClassCallTime(-1507941734);
        ReportUtil.addClassCallTime(-1201612728);
        // Read only once, so changing the log property later has no effect on this class.
        LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);
        PLAYER_USER = "MistShortVideoView";
    }

    /**
     * 上一次的静音/声音状态
     */
    private volatile boolean lastMuteState = true;
    /**
     * 是否为最大化的item，区别小默认视频流。
     */
    private boolean mIsMaxVideoCard;
    /**
     * Height-to-width ratio saved by initVideoInfo. It sizes the cover when the view is not yet
     * measured and is put into the prepare parameters.
     */
    private double mRatioHw;
    /**
     * Set by onPlayerViewClick when the user pauses, cleared on resume and in stopPlay, and
     * reported by isManualPaused.
     */
    private boolean mIsManualPaused;
    /**
     * True from a successful startPlay until stopPlay. It gates startPlayVideo, the resume path,
     * isPlaying/isPaused and whether mute changes reach the player.
     */
    private boolean isStarted;
    /**
     * 是否在等待播放器重用
     */
    private volatile boolean isToReuse;
    /**
     * Latest progress and duration from the progress listener; stopPlay sets both back to 0.
     */
    private long mPosition;
    private long mTotal;
    private ViewGroup mBottomLayout;
    private ImageView mPlayIcon;
    /**
     * Holder for the player's view, so resumePlayVideo can add a different player's view without
     * touching the other layers.
     */
    private FrameLayout playerStub;
    private GestureDetector gestureDetector;
    @NonNull
    private volatile ReusablePlayer mCurPlayer;
    /**
     * Context kept from init and used when SchemeRouter opens the redirect link.
     */
    private Context mContenxt;
    private String mVideoUrl;
    private String mCoverImageUrl;
    private String mContentId;
    private String mAuthorId;
    private String mAuthorType;
    private Object mUtParams;
    private String mRedirectUrl;
    /**
     * Click tracking map sent with the Pause and full-screen click events; gotoFullScreenPage
     * reads its "index" entry.
     */
    private Map mClickUtMap;

    //view
    private TUrlImageView mCoverImageView;
    private VideoDoubleClickAnimView mDoubleView;
    private ImageView mIvMute;

    //数据埋点
    private long mLastStartTimeStamp;
    /**
     * Milliseconds of play summed since the last report; doUtVideoDurutionTrack sends it and
     * resets it.
     */
    private long mPlayTotalDuration;

    public MistShortVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MistShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MistShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters: initCreate builds the player and child views, initViews adds them (it
     * needs mCurPlayer's view), and initClickListener needs playerStub, which initViews creates.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39551")) {
            ipChange.ipc$dispatch("39551", new Object[]{this, context});
            return;
        }
        mContenxt = context;
        // A fixed id lets this container be found by id in the view tree.
        setId(R.id.life_delicious_shortvideo_container);
        initCreate(context);
        initViews();
        initClickListener();
    }

    @Override
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39611")) {
            return ((Boolean) ipChange.ipc$dispatch("39611", new Object[]{this})).booleanValue();
        }
        // Also requires isStarted, so a player that plays before startPlay has run here still
        // counts as not playing.
        boolean isPlaying = isStarted && mCurPlayer != null && mCurPlayer.playing();
        return isPlaying;
    }

    @Override
    public boolean isStarted() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39618") ? ((Boolean) ipChange.ipc$dispatch("39618", new Object[]{this})).booleanValue() : isStarted;
    }

    @Override
    public boolean startPlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39718")) {
            return ((Boolean) ipChange.ipc$dispatch("39718", new Object[]{this})).booleanValue();
        }
        // With no URL, or once already started, nothing changes and false is returned; callers
        // must stopPlay before starting again.
        if (TextUtils.isEmpty(mVideoUrl) || isStarted) {
            logE("startVideoView isStarted:" + isStarted + isStarted + ", videoUrl:" + mVideoUrl + ", 返回");
            return false;
        }
        // update builds prepareParam and re-prepares the player from the stored fields. This must
        // come first because startPlay reads prepareParam.mute().
        update(mVideoUrl, mCoverImageUrl, mRatioHw);
        startPlay();
        return true;
    }

    @Override
    public boolean isPaused() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39605")) {
            return ((Boolean) ipChange.ipc$dispatch("39605", new Object[]{this})).booleanValue();
        }
        // Both isPaused and isPlaying are false before start. After start, exactly one is true,
        // depending on the player's playing flag.
        boolean isPaused = isStarted && mCurPlayer != null && !mCurPlayer.playing();
        return isPaused;
    }

    /**
     * Used after a new player is adopted, because gotoFullScreenPage cleared all listeners from
     * the one it detached.
     */
    private void reAddListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39676")) {
            ipChange.ipc$dispatch("39676", new Object[]{this});
        } else {
            mCurPlayer.addOnProgressListener(mProgressListener);
            mCurPlayer.addOnCompleteListener(mCompleteListener);
        }
    }

    @Override
    public boolean resumePlayVideo(boolean needLog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39687")) {
            return ((Boolean) ipChange.ipc$dispatch("39687", new Object[]{this, Boolean.valueOf(needLog)})).booleanValue();
        }
        // The method goes on only while waiting for reuse or while the current player still has
        // its inner video player; otherwise it returns false.
        if (isToReuse || mCurPlayer.hasVideoPlayer()) {
            if (!mCurPlayer.hasVideoPlayer()) {
                // The reuse flag is "true" here, unlike "false" in initCreate, so the factory is
                // asked for the reusable instance under FEED_USER.
                Player.Param param = new Player.Param.Builder()
                    .source(mVideoUrl)
                    .putExtra(ReusablePlayer.PARRAM_KEY_IS_TO_RESUSE, "true")
                    .putExtra(ReusablePlayer.PARAM_KEY_USER, FEED_USER)
                    .build();
                ReusablePlayer detachedPlayer = (ReusablePlayer) PlayerFactory.instance().create(3, param);
                // A player that does not report detached is rejected and the method returns false.
                // An adopted player is tagged, gets the listeners back, is created, muted to
                // lastMuteState and placed full-size in playerStub.
                if (detachedPlayer == null || detachedPlayer.isDetached()) {
                    mCurPlayer = detachedPlayer;
                    mCurPlayer.setUsed(FEED_USER);
                    reAddListeners();
                    mCurPlayer.create(getContext());
                    mCurPlayer.mute(lastMuteState);
                    // detachSelfFirstly runs before addView; Android's addView throws
                    // IllegalStateException when the view still has another parent.
                    mCurPlayer.detachSelfFirstly();
                    playerStub.addView(mCurPlayer.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mCurPlayer.getView().setVisibility(VISIBLE);
                } else {
                    return false;
                }
            }
            mPlayIcon.setVisibility(View.GONE);
            // An already started card resumes in place. A card not yet started goes through
            // startPlayVideo, which re-prepares and starts from scratch.
            if (isStarted) {
                if (mCurPlayer.playing()) {
                    return false;
                }
                // Any player state other than 4 prepares again with the stored prepareParam before
                // resuming.
                if (mCurPlayer.state() != 4) {
                    mCurPlayer.prepare(prepareParam);
                }
                // Mute comes from lastMuteState, the value last synced. Looping comes from
                // prepareParam, which getPrepareParam always builds with looping true.
                mCurPlayer.mute(lastMuteState);
                mCurPlayer.looping(prepareParam.looping());
                mCurPlayer.resume();
                // Starts a new timed segment; the next pause or stop adds it to
                // mPlayTotalDuration.
                recordStartTimeStamp();
                return true;
            }
            return startPlayVideo();
        }
        return false;
    }

    @Override
    public boolean stopPlayVideo() {
        IpChange ipChange = $ipChange;
        // Delegates to stopPlay, which reports play time and shows the cover again.
        return AndroidInstantRuntime.support(ipChange, "39728") ? ((Boolean) ipChange.ipc$dispatch("39728", new Object[]{this})).booleanValue() : stopPlay();
    }

    @Override
    public boolean isManualPaused() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39599") ? ((Boolean) ipChange.ipc$dispatch("39599", new Object[]{this})).booleanValue() : mIsManualPaused;
    }

    @Override
    public boolean pausePlayVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39669")) {
            return ((Boolean) ipChange.ipc$dispatch("39669", new Object[]{this})).booleanValue();
        }
        // Without an inner video player, nothing changes, not even the play icon.
        if (mCurPlayer == null || !mCurPlayer.hasVideoPlayer()) {
            return false;
        }
        // The icon is shown before the playing check, so an already paused card still shows it
        // while returning false.
        mPlayIcon.setVisibility(View.VISIBLE);
        if (!mCurPlayer.playing()) {
            return false;
        }
        mCurPlayer.pause();
        // Adds the segment and reports right away. Example: resumed at 10000 ms, paused at 13500
        // ms, so "3500" is sent, and the reset means the next report starts from zero.
        appendPlayDuration();
        doUtVideoDurutionTrack();
        return true;
    }

    /**
     * Builds a non-reuse player under FEED_USER and the child views. None of them are added to
     * this layout yet; initViews does that.
     */
    private void initCreate(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39557")) {
            ipChange.ipc$dispatch("39557", new Object[]{this, context});
            return;
        }
        Player.Param param = new Player.Param.Builder()
            .putExtra(ReusablePlayer.PARRAM_KEY_IS_TO_RESUSE, "false")
            .putExtra(ReusablePlayer.PARAM_KEY_USER, FEED_USER)
            .build();
        mCurPlayer = (ReusablePlayer) PlayerFactory.instance().create(3, param);
        mCurPlayer.create(getContext());

        mCoverImageView = new TUrlImageView(context);
        mCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCoverImageView.setPlaceHoldImageResId(R.drawable.mist_life_feed_loading_bg);
        mCoverImageView.setBackgroundColor(Color.BLACK);
        mPlayIcon = new ImageView(context);
        mPlayIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);

        // Inflated with no parent, so it gets its bottom-gravity layout params when initViews adds
        // it.
        mBottomLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.life_view_mist_video_ele_bottom_layout, null);
        if (mBottomLayout != null) {
            mIvMute = (ImageView) mBottomLayout.findViewById(R.id.volume_btn);
        }

        mDoubleView = new VideoDoubleClickAnimView(context);
    }

    /**
     * Adds children in drawing order, with later FrameLayout children drawn on top: player holder,
     * cover, 45dp play icon, double-click view, then the bottom bar.
     */
    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39565")) {
            ipChange.ipc$dispatch("39565", new Object[]{this});
            return;
        }

        playerStub = new FrameLayout(getContext());
        playerStub.addView(mCurPlayer.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(playerStub, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mCoverImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams playIconParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(45), DisplayUtils.dp2px(45), Gravity.CENTER);
        addView(mPlayIcon, playIconParams);

        // 240 by 360 dp (240 × 1.5), centred.
        FrameLayout.LayoutParams doubleclickParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(240), DisplayUtils.dp2px(240 * 1.5f), Gravity.CENTER);
        addView(mDoubleView, doubleclickParams);

        // Adding the bottom bar is wrapped so a failure only prints a stack trace and the rest of
        // setup continues.
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            addView(mBottomLayout, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The player view stays invisible until update makes it visible; until then the cover and
        // play icon show.
        mCurPlayer.getView().setVisibility(INVISIBLE);
        mCoverImageView.setVisibility(VISIBLE);
        mPlayIcon.setVisibility(View.VISIBLE);
        mDoubleView.setVisibility(GONE);

        // The bottom bar and mute button show only when both helper flags are on, checked once
        // here at construction. The button starts from the shared mute setting.
        if (PlayOneVideoHelper.isJarvisEnabled() && PlayOneVideoHelper.isShortVideoPlayEnabled()) {
            mBottomLayout.setVisibility(VISIBLE);
            mIvMute.setVisibility(VISIBLE);
            boolean mute = VideoMuteUtils.isDeliciousRecommendVideoMute();
            mIvMute.setImageResource(mute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);

            mIvMute.setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-695343300);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange clickChange = $ipChange;
                    if (AndroidInstantRuntime.support(clickChange, "39833")) {
                        clickChange.ipc$dispatch("39833", new Object[]{this, v});
                        return;
                    }

                    // Flips the shared setting. Example: shared mute true becomes false, the icon
                    // switches to mute_open and Status "1" is sent.
                    boolean originalMuteValue = VideoMuteUtils.isDeliciousRecommendVideoMute();
                    boolean finalMuteValue = !originalMuteValue;
                    String techTrackName = "Silent";
                    VideoMuteUtils.setRecommendVideoMute(finalMuteValue);
                    mIvMute.setImageResource(finalMuteValue ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
                    logV("点击了声音/静音按钮， mContentId:" + mContentId + ", isStarted: " + isStarted);
                    // The player and lastMuteState change only if this card has started; an idle
                    // card just updates the shared setting and its icon.
                    if (mCurPlayer != null && isStarted) {
                        mCurPlayer.mute(finalMuteValue);
                        lastMuteState = finalMuteValue;
                    }

                    // Tells other cards to refresh; the receiver compares curContentId with its
                    // own mContentId so this card skips the player update it already made.
                    Intent intent = new Intent("action_delicious_recommendtab_video");
                    intent.putExtra("curContentId", mContentId);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                    final Map<String, String> data = new HashMap<>();
                    // "2" means muted, "1" means sound on.
                    data.put("Status", finalMuteValue ? "2" : "1");
                    UTTrackerUtil.trackClick("a13.b18898.c47653.Silent", data, new UTTrackerUtil.SpmProvider() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1789988041);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "39502") ? (String) ipChange.ipc$dispatch("39502", new Object[]{this}) : "c47653";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "39508") ? (String) ipChange.ipc$dispatch("39508", new Object[]{this}) : techTrackName;
                        }
                    });
                }
            });
        } else {
            mBottomLayout.setVisibility(GONE);
            mIvMute.setVisibility(INVISIBLE);
        }
    }

    /**
     * Three targets open the full-screen page: the player holder, the view that is its first child
     * at this point, and the cover.
     */
    private void initClickListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39552")) {
            ipChange.ipc$dispatch("39552", new Object[]{this});
            return;
        }

        playerStub.setOnClickListener(new OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-695343299);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39756")) {
                    ipChange.ipc$dispatch("39756", new Object[]{this, v});
                    return;
                }
                gotoFullScreenPage();
            }
        });

        // Only the view present at construction gets this listener; a view later added by
        // resumePlayVideo is not given one here.
        if (playerStub.getChildAt(0) != null) {
            playerStub.getChildAt(0).setOnClickListener(new OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-695343298);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39310")) {
                        ipChange.ipc$dispatch("39310", new Object[]{this, v});
                        return;
                    }
                    gotoFullScreenPage();
                }
            });
        }
        mCoverImageView.setOnClickListener(new OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-695343297);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39906")) {
                    ipChange.ipc$dispatch("39906", new Object[]{this, v});
                    return;
                }
                gotoFullScreenPage();
            }
        });
    }

    /**
     * Toggles playback. A paused card clears the manual flag and resumes. Otherwise it marks a
     * manual pause, pauses and sends the "Pause" click with mClickUtMap.
     */
    private void onPlayerViewClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39663")) {
            ipChange.ipc$dispatch("39663", new Object[]{this});
            return;
        }
        if (isPaused()) {
            mIsManualPaused = false;
            onPlayerResume();
        } else {
            mIsManualPaused = true;
            if (mTotal > 0) {
                // Example: position 3000 of total 12000 gives 25.0f, rounded to 25; the mTotal > 0
                // check avoids dividing by zero before any progress.
                float percent = mPosition * 100.0f / mTotal;
                int innerPercent = Math.round(percent);
            }
            onPlayerPause();

            UTTrackerUtil.trackClick("a13.b18898.c47653.Pause", mClickUtMap, new UTTrackerUtil.SpmProvider() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-695343296);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "39339") ? (String) ipChange.ipc$dispatch("39339", new Object[]{this}) : "c47653";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "39350") ? (String) ipChange.ipc$dispatch("39350", new Object[]{this}) : "Pause";
                }
            });
        }
    }

    /**
     * Posts VideoFoodieEvent with 0 after the pause attempt, whether or not it paused, when both
     * helper flags are on.
     */
    private void onPlayerPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39651")) {
            ipChange.ipc$dispatch("39651", new Object[]{this});
            return;
        }
        pausePlayVideo();

        if (PlayOneVideoHelper.isJarvisEnabled() && PlayOneVideoHelper.isShortVideoPlayEnabled()) {
            EventBus2.getInstance().post(new VideoFoodieEvent(0, mContentId));
        }
    }

    /**
     * Same pattern as onPlayerPause, with 1 after the resume attempt.
     */
    private void onPlayerResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39657")) {
            ipChange.ipc$dispatch("39657", new Object[]{this});
            return;
        }
        resumePlayVideo(false);
        if (PlayOneVideoHelper.isJarvisEnabled() && PlayOneVideoHelper.isShortVideoPlayEnabled()) {
            EventBus2.getInstance().post(new VideoFoodieEvent(1, mContentId));
        }
    }

    /**
     * Each attach records the content id for exposure, starts play time from zero, and shows the
     * cover and icon. Under the helper flags it syncs the mute icon and registers the mute
     * broadcast receiver.
     */
    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39633")) {
            ipChange.ipc$dispatch("39633", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        DeliciousUTBufferUtils.saveExpoVideoId(mContentId);
        resetUTPlayDuration();
        mCoverImageView.setVisibility(VISIBLE);
        mPlayIcon.setVisibility(View.VISIBLE);

        if (PlayOneVideoHelper.isJarvisEnabled() && PlayOneVideoHelper.isShortVideoPlayEnabled()) {
            if (mIvMute != null) {
                boolean mute = VideoMuteUtils.isDeliciousRecommendVideoMute();
                mIvMute.setImageResource(mute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
            }
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("action_delicious_recommendtab_video"));
        }
    }

    /**
     * Detaching always stops playback, so its play time is reported. The receiver is unregistered
     * and the max-card flag cleared under the same flags used at attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39645")) {
            ipChange.ipc$dispatch("39645", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        stopPlay();
        if (PlayOneVideoHelper.isJarvisEnabled() && PlayOneVideoHelper.isShortVideoPlayEnabled()) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            mIsMaxVideoCard = false;
        }
    }


    /**
     * Drops any open segment and any unreported total.
     */
    private void resetUTPlayDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39683")) {
            ipChange.ipc$dispatch("39683", new Object[]{this});
            return;
        }
        mLastStartTimeStamp = 0;
        mPlayTotalDuration = 0;
    }

    private void recordStartTimeStamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39681")) {
            ipChange.ipc$dispatch("39681", new Object[]{this});
        } else {
            // elapsedRealtime is monotonic, so changes to the wall clock do not distort durations.
            mLastStartTimeStamp = SystemClock.elapsedRealtime();
        }
    }

    /**
     * With no open segment (timestamp 0), nothing is added. Example: started at 5000, appended at
     * 8200, adds 3200 and zeroes the timestamp, so a second call adds nothing.
     */
    private void appendPlayDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39524")) {
            ipChange.ipc$dispatch("39524", new Object[]{this});
        } else if (mLastStartTimeStamp != 0) {
            long duration = Math.abs(SystemClock.elapsedRealtime() - mLastStartTimeStamp);
            mPlayTotalDuration += duration;
            mLastStartTimeStamp = 0;
        }
    }

    /**
     * 初始化视频信息并设置封面
     */
    public void initVideoInfo(@NonNull String videoUrl, @NonNull String coverUrl, @NonNull double ratio, @NonNull String authorId, @NonNull String authorTpe, @NonNull String contentId, Object utParam, @NonNull String applinkUrl, Map clickUtMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39561")) {
            ipChange.ipc$dispatch("39561", new Object[]{this, videoUrl, coverUrl, Double.valueOf(ratio), authorId, authorTpe, contentId, utParam, applinkUrl, clickUtMap});
            return;
        }

        logV("--initVideoInfo--------------------------------------------------------------------------");
        logI("---initVideoInfo---videourl----------" + videoUrl);
        logI("---initVideoInfo---coverImageUrl----" + coverUrl);
        logI("--initVideoInfo-authorId--" + authorId);
        logI("--initVideoInfo-authorType--" + authorTpe);
        logI("--initVideoInfo-contentId--" + contentId);
        logI("--initVideoInfo-ratioHw:" + ratio);
        logI("--initVideoInfo-utParam:" + utParam);
        logI("--initVideoInfo-mRedirectUrl:" + applinkUrl);
        logI("--initVideoInfo-clickUtMap:" + clickUtMap);
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }

        //设置封面
        ImageUrlBuilder imageUrl = ImageUrlBuilder.of(coverUrl);
        imageUrl.quality(75);
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            imageUrl.height(getMeasuredHeight());
            imageUrl.width(getMeasuredWidth());
        } else {
            imageUrl.width(getResources().getDisplayMetrics().widthPixels);
            imageUrl.height((int) (ratio * getResources().getDisplayMetrics().widthPixels));
        }
        mVideoUrl = videoUrl;
        // This built URL is reused by update and by getPrepareParam as the player's cover.
        mCoverImageUrl = imageUrl.build();

        mRatioHw = ratio;
        mAuthorId = authorId;
        mAuthorType = authorTpe;
        mContentId = contentId;
        mUtParams = utParam;
        mRedirectUrl = applinkUrl;
        mClickUtMap = clickUtMap;

        logI("---initVideoInfo---coverImageUrl convert----" + mCoverImageUrl);
        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);
        mCoverImageView.setImageUrl(imageUrl.build());
        if (!isStarted) {
            // 已起播时不再显示封面
            mCoverImageView.setVisibility(VISIBLE);
            mPlayIcon.setVisibility(View.VISIBLE);

            // Once the cover loads, the light-gray play icon becomes deep-gray, but only while the
            // icon is attached to a window.
            mCoverImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-695343295);
                    ReportUtil.addClassCallTime(-1292221460);
                }

                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39885")) {
                        return ((Boolean) ipChange.ipc$dispatch("39885", new Object[]{this, succPhenixEvent})).booleanValue();
                    }
                    if (mPlayIcon.isAttachedToWindow()) {
                        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_deepgray);
                    }
                    logI(mCoverImageUrl + "显示成功");
                    return false;
                }
            });
        }

        // Refreshes the mute icon from the shared setting even if playback has already started.
        boolean mute = VideoMuteUtils.isDeliciousRecommendVideoMute();
        if (mIvMute != null) {
            mIvMute.setImageResource(mute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);
        }
    }

    /**
     * Called by startPlayVideo with the stored fields. It resets the cover and icon, rebuilds
     * prepareParam, and restarts preparation on an existing inner player.
     */
    private void update(@Nullable String videoUrl, @Nullable String coverImageUrl, double ratioHw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39734")) {
            ipChange.ipc$dispatch("39734", new Object[]{this, videoUrl, coverImageUrl, Double.valueOf(ratioHw)});
            return;
        }

        logV("---update--------------------------------------------------------------------------");
        logI("---update---videourl----------" + videoUrl);
        logI("---update---coverImageUrl----" + coverImageUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---update---url-is-empty---");
            return;
        }
        //重置播放icon
        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);
        mCoverImageView.setImageUrl(coverImageUrl);
        mCoverImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-695343294);
                ReportUtil.addClassCallTime(-1292221460);
            }

            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39360")) {
                    return ((Boolean) ipChange.ipc$dispatch("39360", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                if (mPlayIcon.isAttachedToWindow()) {
                    mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_deepgray);
                }
                logI(mCoverImageUrl + "显示成功");
                return false;
            }
        });
        mCoverImageView.setVisibility(VISIBLE);
        mPlayIcon.setVisibility(View.VISIBLE);
        // Assigned before the player check, so startPlay can read prepareParam even when no inner
        // player exists yet.
        prepareParam = getPrepareParam(ratioHw);
        // Stops, then prepares with the new parameters and shows the player view; the cover still
        // covers it until the first progress above 0 hides it.
        if (mCurPlayer != null && mCurPlayer.hasVideoPlayer()) {
            mCurPlayer.stop();
            mCurPlayer.prepare(prepareParam);
            mCurPlayer.getView().setVisibility(VISIBLE);
        }
    }

    /**
     * Null until the first update. startPlay and the resume path read it directly; the complete
     * listener checks it for null.
     */
    private Player.Param prepareParam = null;

    /**
     * Has a side effect: lastMuteState is set from the shared mute setting. The params disable
     * controls, enable looping and carry the URL, cover and ratio.
     */
    private Player.Param getPrepareParam(double ratioHw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39531")) {
            return (Player.Param) ipChange.ipc$dispatch("39531", new Object[]{this, Double.valueOf(ratioHw)});
        }
        boolean mute = VideoMuteUtils.isDeliciousRecommendVideoMute();
        lastMuteState = mute;
        return new Player.Param.Builder()
            .source(mVideoUrl)
            .cover(mCoverImageUrl)
            .control(false)
            .mute(mute)
            .looping(true)
            .ratioHw(ratioHw)
            .build();
    }

    /**
     * Listeners are added before start so early progress reaches them. Mute and looping are
     * applied after start from prepareParam, and isStarted is set only once everything else has
     * run.
     */
    private boolean startPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39711")) {
            return ((Boolean) ipChange.ipc$dispatch("39711", new Object[]{this})).booleanValue();
        }
        // Without a player or URL, the error is logged and false is returned with isStarted
        // unchanged.
        if (mCurPlayer == null || TextUtils.isEmpty(mVideoUrl)) {
            LifeTrackerUtils.trackLog("MistShortVideoView", Log.ERROR, "真香tab短视频无法播放，未配置参数");
            return false;
        }
        recordStartTimeStamp();
        mCurPlayer.addOnProgressListener(mProgressListener);
        mCurPlayer.addOnCompleteListener(mCompleteListener);
        mCurPlayer.start();
        mCurPlayer.mute(prepareParam.mute());
        mCurPlayer.looping(prepareParam.looping());
        mPlayIcon.setVisibility(GONE);
        isStarted = true;
        return true;
    }

    /**
     * Sends the summed play time only when above 0, then always resets the counters. A Map
     * mUtParams supplies the spm string and extra fields. A null mUtParams uses content, author
     * and fixed spm parts. Any other type sends nothing.
     */
    private void doUtVideoDurutionTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39527")) {
            ipChange.ipc$dispatch("39527", new Object[]{this});
            return;
        }
        if (mPlayTotalDuration > 0) {
            //UT:PlayTime
            final Map<String, String> trackMap = new HashMap<>();
            trackMap.put("entity_type", "video");
            trackMap.put("lbehavor_actiontype", "play");
            trackMap.put("lbehavor_biztype", "waimai");
            if (mUtParams != null) {
                if (mUtParams instanceof Map) {
                    String smpId = null;
                    Object smpIdObj = ((Map) mUtParams).get("spmId");
                    // The instanceof test already rejects null; only a String value is used as the
                    // spm string.
                    if (smpIdObj != null && smpIdObj instanceof String) {
                        smpId = smpIdObj.toString();
                    }
                    Map extra = (Map) ((Map) mUtParams).get("extra");
                    if (extra != null && !extra.isEmpty()) {
                        Set<Map.Entry> set = extra.entrySet();
                        for (Map.Entry entry : set) {
                            // Each key and value is turned into text with String.valueOf, so a
                            // null becomes "null"; extras put here override the three fixed keys
                            // set above.
                            trackMap.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                    // Put after the extras, so an extra named "duration" can't replace the
                    // measured value.
                    trackMap.put("duration", "" + mPlayTotalDuration);

                    // The provider is null when spmId is missing or has fewer than four parts.
                    UTTrackerUtil.trackClick("PlayTime", trackMap, getSpmProviderBySeed(smpId));
                    logV("jdoe custom ut smpId:" + smpId + ", " + trackMap.toString());
                }
            } else {
                trackMap.put("avid", mContentId);
                trackMap.put("author_id", mAuthorId);
                trackMap.put("author_type", mAuthorType);
                trackMap.put("duration", "" + mPlayTotalDuration);
                UTTrackerUtil.trackClick("PlayTime", trackMap, new UTTrackerUtil.SpmProvider() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-80805834);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39324") ? (String) ipChange.ipc$dispatch("39324", new Object[]{this}) : "c47653";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39330") ? (String) ipChange.ipc$dispatch("39330", new Object[]{this}) : "PlayTime";
                    }
                });
                logV("jdoe ut:" + trackMap.toString());
            }
        }
        resetUTPlayDuration();
    }

    /**
     * Fails with a logged error when no inner player exists. Otherwise it closes the timing
     * segment before stopping, hides the player view, shows the cover and icon, reports play time
     * and clears pause and progress state. It removes only the progress listener; the complete
     * listener stays.
     */
    private boolean stopPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39724")) {
            return ((Boolean) ipChange.ipc$dispatch("39724", new Object[]{this})).booleanValue();
        }
        if (mCurPlayer == null || !mCurPlayer.hasVideoPlayer()) {
            LifeTrackerUtils.trackLog("MistShortVideoView", Log.ERROR, "真香tab短视频卡片播放器初始化异常");
            return false;
        }
        appendPlayDuration();
        mCurPlayer.stop();
        mCurPlayer.getView().setVisibility(INVISIBLE);
        mCurPlayer.removeOnProgressListener(mProgressListener);
        mCoverImageView.setVisibility(VISIBLE);
        mPlayIcon.setVisibility(View.VISIBLE);
        isStarted = false;

        doUtVideoDurutionTrack();

        mIsManualPaused = false;
        mPosition = 0;
        mTotal = 0;
        return true;
    }

    /**
     * Only progress above 0 changes the player. It turns looping on, forces mute back to
     * lastMuteState, and hides the cover once it is attached and still showing. Position and
     * duration are stored on every call.
     */
    private Player.OnProgressListener mProgressListener = new Player.OnProgressListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-695343302);
            ReportUtil.addClassCallTime(-1445625374);
        }

        @Override
        public void onProgress(Player player, long progress, long duration, Object extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39780")) {
                ipChange.ipc$dispatch("39780", new Object[]{this, player, Long.valueOf(progress), Long.valueOf(duration), extra});
                return;
            }
            if (progress > 0 && player != null && !player.looping()) {
                player.looping(true);
            }
            if (progress > 0 && player != null && player.mute() != lastMuteState) {
                player.mute(lastMuteState);
            }
            if (progress > 0 && mCoverImageView.isAttachedToWindow() && mCoverImageView.getVisibility() != GONE) {
                mCoverImageView.setVisibility(GONE);
            }
            mPosition = progress;
            mTotal = duration;
        }
    };
    /**
     * With looping requested in prepareParam, it seeks to 0 and starts again; any Throwable from
     * that is swallowed.
     */
    private Player.OnCompleteListener mCompleteListener = new Player.OnCompleteListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-695343301);
            ReportUtil.addClassCallTime(1897669870);
        }

        @Override
        public void onComplete(@NonNull Player player, @Nullable Object msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39493")) {
                ipChange.ipc$dispatch("39493", new Object[]{this, player, msg});
                return;
            }
            try {
                if (prepareParam != null && prepareParam.looping()) {
                    player.seek(0);
                    player.start();
                }
            } catch (Throwable e) {
            }
        }
    };

    /**
     * Splits a dotted spm string into its four parts. Example: "w.x.y.z" gives spma "w", spmb "x",
     * spmc "y" and spmd "z". Extra parts are ignored, and an empty string or fewer than four parts
     * gives null.
     */
    private static UTTrackerUtil.SpmProvider getSpmProviderBySeed(final String seed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39537")) {
            return (UTTrackerUtil.SpmProvider) ipChange.ipc$dispatch("39537", new Object[]{seed});
        } else if (TextUtils.isEmpty(seed)) {
            return null;
        } else {
            // The regex escapes the dot so it splits on literal dots. String.split drops trailing
            // empty strings, so "w.x.y." yields three parts and null.
            final String[] splits = seed.split("\\.");
            if (splits.length >= 4) {
                return new UTTrackerUtil.FullSpmProvider() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-80805833);
                    }

                    @Override
                    public String getSpma() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39848") ? (String) ipChange.ipc$dispatch("39848", new Object[]{this}) : splits[0];
                    }

                    @Override
                    public String getSpmb() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39855") ? (String) ipChange.ipc$dispatch("39855", new Object[]{this}) : splits[1];
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39865") ? (String) ipChange.ipc$dispatch("39865", new Object[]{this}) : splits[2];
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39869") ? (String) ipChange.ipc$dispatch("39869", new Object[]{this}) : splits[3];
                    }
                };
            } else {
                return null;
            }
        }
    }

    /**
     * All three helpers check LOG_ENABLE, so log strings built by callers are discarded when
     * logging is off.
     */
    private static void logV(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39630")) {
            ipChange.ipc$dispatch("39630", new Object[]{msg});
        } else if (LOG_ENABLE) {
            Log.d(LOG_TAG, msg);
        }
    }

    private static void logI(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39626")) {
            ipChange.ipc$dispatch("39626", new Object[]{msg});
        } else if (LOG_ENABLE) {
            Log.i(LOG_TAG, msg);
        }
    }

    private static void logE(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39622")) {
            ipChange.ipc$dispatch("39622", new Object[]{msg});
        } else if (LOG_ENABLE) {
            Log.e(LOG_TAG, msg);
        }
    }

    /**
     * With both helper flags on, any clicked view opens the full-screen page; otherwise only a
     * click on this view itself does.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39639")) {
            ipChange.ipc$dispatch("39639", new Object[]{this, v});
            return;
        }
        if (PlayOneVideoHelper.isJarvisEnabled() && PlayOneVideoHelper.isShortVideoPlayEnabled()) {
            gotoFullScreenPage();
        } else {
            if (v == this) {
                gotoFullScreenPage();
            }
        }
    }

    /**
     * An empty redirect does nothing. Otherwise the player is handed off before navigation:
     * listeners are cleared and it is detached as reusable under FEED_USER. The link is opened
     * before the click is tracked, so a tracking failure never blocks navigation.
     */
    private void gotoFullScreenPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39547")) {
            ipChange.ipc$dispatch("39547", new Object[]{this});
        } else if (TextUtils.isEmpty(mRedirectUrl)) {
        } else {
            isToReuse = true;//标记为准备重用
            mCurPlayer.clearAllListeners();
            mCurPlayer.detachSelfAsResualbe(FEED_USER);
            SchemeRouter.open(mContenxt, mRedirectUrl);
            try {
                // A null map or a missing "index" throws here; the catch below swallows it, so
                // only the tracking is skipped.
                final String index = mClickUtMap.get("index").toString();
                UTTrackerUtil.trackClick("a13.b18898.c47653.d103968_" + index, mClickUtMap, new UTTrackerUtil.SpmProvider() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-80805832);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39304") ? (String) ipChange.ipc$dispatch("39304", new Object[]{this}) : "d103968_" + index;
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "39297") ? (String) ipChange.ipc$dispatch("39297", new Object[]{this}) : "c47653";
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 将视频的总时长转成分:秒格式
     *
     * @param total 视频的总时长
     */
    private String getTime(long total) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39542")) {
            return (String) ipChange.ipc$dispatch("39542", new Object[]{this, Long.valueOf(total)});
        }
        long second = (total / 1000) % 60;
        long minute = (total / (1000 * 60)) % 60;
        return String.format("%02d:%02d", minute, second);
    }

    @Override
    public void setIsMaxVideoCard(boolean isMaxVideoCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39700")) {
            ipChange.ipc$dispatch("39700", new Object[]{this, Boolean.valueOf(isMaxVideoCard)});
            return;
        }
        // Stored only; onDetachedFromWindow clears it under the helper flags.
        mIsMaxVideoCard = isMaxVideoCard;
    }

    @Override
    public boolean isInReuse() {
        // Reports false on every call.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39592")) {
            return ((Boolean) ipChange.ipc$dispatch("39592", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Registered while attached under the helper flags. It refreshes the mute icon from the shared
     * setting. It mutes the player only on started cards whose content id differs from the
     * sender's, since the sending card already applied the change itself.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-80805831);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39812")) {
                ipChange.ipc$dispatch("39812", new Object[]{this, context, intent});
                return;
            }
            // Ignores any intent whose action is not the mute broadcast action.
            if (!"action_delicious_recommendtab_video".equals(intent.getAction())) {
                return;
            }
            boolean mute = VideoMuteUtils.isDeliciousRecommendVideoMute();
            mIvMute.setImageResource(mute ? R.drawable.mist_life_delicious_mute_close : R.drawable.mist_life_delicious_mute_open);

            String contentId = intent.getStringExtra("curContentId");
            logV("jdoe onReceive contentId:" + contentId + ", mContentId:" + mContentId + ", isStarted: " + isStarted);
            if (mContentId != null && mContentId.equals(contentId)) {
                logV("点击静音按钮后同一个item收到了广播");
            } else if (mCurPlayer != null && isStarted) {
                mCurPlayer.mute(mute);
            }
        }
    };
}
