/*
 * Shows one video on a details page, with a play icon, a progress bar that can seek, and a
 * double-tap like animation, all stacked over a frame that holds the player view. Playback goes
 * through a ReusablePlayer. initPlayer either takes over the shared reusable instance when its
 * source matches mVideoUrl or creates a new one from PlayerFactory. When the page is left, the
 * player is either handed back as reusable or stopped. Player callbacks and gestures post
 * VideoInfoEvent messages on the event bus so the hosting activity can react. Play time is
 * measured with elapsedRealtime stamps and sent to the tracking utilities when play begins, stops
 * and the view detaches. initVideoInfoData must supply a non-empty URL before attach, or nothing
 * plays.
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

import com.crashlytics.android.Crashlytics;
import com.taobao.android.modular.MLog;
import com.taobao.slide.util.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import me.ele.warlock.o2olifecircle.video.core.PlayerFactory;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayerWrapper;
import me.ele.warlock.o2olifecircle.video.ui.VideoDetailUTTrack;
import me.ele.warlock.o2olifecircle.video.ui.VideoDoubleClickAnimView;
import me.ele.warlock.o2olifecircle.video.ui.VideoProgressFrame;
import me.ele.warlock.o2olifecircle.video.utils.APFAnswersUtils;

/**
 * Implements BaseVideoView's play, pause, resume and page-lifecycle hooks. Most state belongs to
 * each instance, but the transition stamp, the wide-screen flag and cachedPlayer are static and
 * shared by every instance.
 */
public class VideoDetailsVideoView extends BaseVideoView{


    /**
     * Set in initPlayer and reset to null by releaseVideo, stopPlay, onDetachedFromWindow and the
     * URL-change path, so every use checks for null in spite of the annotation.
     */
    @NonNull
    private volatile ReusablePlayer mCurPlayer;//当前播放器
    private volatile boolean isToReuse;

    public String getContentId() {
        return mContentId;
    }

    public void hidePlayIcon() {
        if (mPlayIcon != null) {
            mPlayIcon.setVisibility(GONE);
        }
    }

    /**
     * Acts only while a player exists and still holds its underlying video player; otherwise
     * nothing changes, including the play icon.
     */
    @Override
    public void tryToResumePlayer() {
        if(mCurPlayer != null && mCurPlayer.hasVideoPlayer()) {
            mCurPlayer.resume();
            mPlayIcon.setVisibility(View.GONE);
            Log.e(LOG_TAG,"tryToResumePlayer: mContentId = " + mContentId);
        }
    }

    /**
     * If a player exists, it resumes unmuted, the activity is told through notifyPlayEventT3, and
     * the player view is moved back into playerStub if another container holds it. If there is no
     * player, initPlayer builds or claims one.
     */
    @Override
    public void onPageResume() {
        if(mCurPlayer != null) {
            mCurPlayer.resume();
            Log.e(LOG_TAG,"onPageResume:  mContentId = " + mContentId);
            //发页面可见时的事件
            notifyPlayEventT3();
            mCurPlayer.mute(false);
            hidePlayIcon();
            // The parent check and the re-add run under the player's monitor, so they form one
            // step for any code that locks the same player object.
            synchronized (mCurPlayer) {
                if (mCurPlayer.getView().getParent() != playerStub) {
                    // addView throws IllegalStateException when the view still has a parent, so
                    // the player is asked to detach its view before it is added here.
                    mCurPlayer.detachSelfFirstly();
                    playerStub.addView(mCurPlayer.getView());
                }
            }
        }else{
            initPlayer();
        }
    }

    /**
     * All three constructors call this. The order matters: attchViews adds the views made by
     * initCreate, and initClickListener sets listeners on playerStub, which initCreate creates.
     */
    private void init(Context context) {
        mContenxt = context;
        setId(R.id.life_delicious_videodetails_container);
        initCreate(context);
        attchViews();
        initClickListener();
        initScreenRatio();
        isPageFinished = false;
    }
    /**
     * Holds an elapsedRealtime stamp set by recordTransitionTimeStamp; zero means no transition is
     * waiting to be reported. Because it is static, it can be set before any instance exists, and
     * the first instance whose player starts consumes it.
     */
    private static long mTransitionTimeDuration;
    /**
     * Sets mIsWideScreen when height divided by width is at least 1.5. For example, 2340x1080
     * gives about 2.17 and 1920x1080 gives about 1.78, so both are true, while 1280x1024 gives
     * 1.25, which is false. Sizes of zero or less leave the flag unchanged, and any exception sets
     * it to false.
     */
    private void initScreenRatio() {

        try {
            int height = DisplayUtils.getScreenHeight();
            int width = DisplayUtils.getScreenWidth();

            if (height <= 0 || width <= 0) {
                return;
            }
            // Multiplying by 1.0 forces floating-point division; in int arithmetic 1920 / 1080
            // would be 1 and would miss the threshold.
            mIsWideScreen = (height * 1.0 / width >= RATIO_H_W_FULL_SCREEN);
        } catch (Throwable e) {
            mIsWideScreen = false;
        }
    }

    /**
     * Read once when the class loads. logV, logI and logE print only when verbose logging is
     * enabled for this tag, which is not LOG_TAG.
     */
    private static final boolean LOG_ENABLE =  Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);

    private static final String LOG_TAG = "VideoDetailsVideoView";

    private static final double RATIO_H_W_FULL_SCREEN = 1.5; // 宽屏

    /**
     * fitCenter compares the video's height/width ratio with this value; a ratio below 1.7 selects
     * the centered scale mode.
     */
    private static final double RATIO_H_W_FULL_VIEW = 1.7; /** 填充 */

    private static String PLAYER_USER = "MistShortVideoView";

    public static final String DETAIL_USER = "DETAIL_USER";

    public static final String FEED_USER = "FEED_USER";


    public static List<ReusablePlayer> cachedPlayer = new ArrayList<>();

    private Context mContenxt;
    private ImageView mPlayIcon;//播放图标
    private VideoDetailsProgress mVideoDetailsProgress;//带按钮的进度控件
    private VideoDoubleClickAnimView mDoubleView;

    /**
     * Prefix joined with suffixes such as ".Play.index" and ".Play.DoubleClick" to build the spm
     * strings used for tracking.
     */
    public static String SMP_AB = "a13.b19837";

    /**
     * elapsedRealtime when the current play segment began, or zero when no segment is open;
     * doUtVideoPlayBeginTrack sets it and appendPlayDuration closes it.
     */
    private long mLastStartTimeStamp;
    /**
     * Play milliseconds gathered since the last PlayTime report; doUtVideoDurutionTrack reports it
     * and then sets it to zero.
     */
    private long mPlayTotalDuration;
    /**
     * Gathered by appendPlayDuration and reported once in the vvEnd event when the view detaches.
     */
    private long mPlayStepDurationForNewUt;
    /**
     * Stamp taken at attach. The first player start turns it into the detailTime measurement and
     * then sets it to zero.
     */
    private long mDetailTimeDuration;

    /**
     * 视频播放地址
     */
    private String mVideoUrl;
    private String mCoverImageUrl;
    private double mRatioHw;

    private String mAuthorId;
    private String mAuthorType;
    private String mContentId;
    private Object mUtParams;
    private String mRedirectUrl;
    private Map mClickUtMap;
    private Map mMistUtCellMap;
    private String mAuthorJumpUrl;

    /**
     * Only stopPlay sets this, back to false, in the code here.
     */
    private boolean mIsManualPaused;
    private GestureDetector gestureDetector;
    /**
     * Last position seen by the progress listener, used to skip callbacks that repeat the same
     * position; stopPlay resets it to zero.
     */
    private long mPosition;
    private long mTotal;
    private boolean mIsMaxVideoCard;

    private FrameLayout playerStub;

    /**
     * Set by startPlay and by the reusable branch of initPlayer. Stop, release and detach clear
     * it. startPlayVideo refuses to run again while it is true.
     */
    private boolean isStarted; // 起播方法调用过

    private static boolean mIsWideScreen = false; // 是否是宽屏手机

    /**
     * Both callbacks turn a percent into milliseconds from the player's duration. seekTo hides the
     * time label, posts SHOW_VIDEO_INFO and resumes a paused video. onShow seeks while showing the
     * time and posts HIDE_VIDEO_INFO.
     */
    private VideoProgressFrame.onProgressSeek onProgressSeekListener = new VideoProgressFrame.onProgressSeek() {
        @Override
        public void seekTo(int percent) {

            if(mCurPlayer != null){
                // Division by 100.0f keeps the fraction before rounding. For example, a duration
                // of 33333 at 50 percent gives 16666.5, which rounds to 16667.
                int newPosition = Math.round(mCurPlayer.duration() * percent / 100.0f);
                mCurPlayer.seek(newPosition);
                if(mVideoDetailsProgress != null){
                    mVideoDetailsProgress.hideProgressTime();
                }
                //显示视频信息
                VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.SHOW_VIDEO_INFO);
                EventBus2.getInstance().post(event);
                // A seek on a paused video restarts playback through resumePlayVideo, which also
                // opens a new tracking segment; a video that is already playing just continues.
                if(!mCurPlayer.playing()){
                    resumePlayVideo(false);
                }
            }
        }

        @Override
        public void onShow(int percent) {
            if(mCurPlayer != null){
                int newPosition = Math.round(mCurPlayer.duration() * percent / 100.0f);
                mCurPlayer.seek(newPosition);
                if(mVideoDetailsProgress != null){
                    mVideoDetailsProgress.showProgressTime(newPosition, mCurPlayer.duration());
                }
                //隐藏视频信息
                VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.HIDE_VIDEO_INFO);
                EventBus2.getInstance().post(event);
            }
        }
    };

    /**
     * Position in milliseconds at which the next SHOW_FLY_CARD event fires. It starts at 5000,
     * moves up by 5000 each time the event fires, and goes back to 5000 when playback completes.
     */
    private long lastShowPopTime = 5 * 1000;
    private Player.OnProgressListener mProgressListener = new Player.OnProgressListener() {
        @Override
        public void onProgress(Player player, final long position, final long total, Object extra) {

            // Once the position is past zero, every tick turns looping back on and sets mute to
            // lastMuteState whenever the player's current values differ.
            if (position > 0 && player!=null && !player.looping()) {
                // 确保循环播放
                player.looping(true);
            }
            if (position > 0 && player!=null && player.mute() != lastMuteState) {
                player.mute(lastMuteState);
            }
            // A callback with the same position as the last one returns before posting any UI
            // work.
            if (mPosition == position) {
                return;
            }
            mPosition = position;
            mTotal = total;
            UiThreadUtils.run(new Runnable() {
                @Override
                public void run() {
                    // For example, position 12345 of a total of 60000 gives 20.575, which rounds
                    // to 21 percent for the progress bar.
                    long percent = Math.round(position * 100.00 / total);
                    mVideoDetailsProgress.setVideoProgress((int) percent);
                    // Fires only while the user is not touching the progress bar. At 5200 ms it
                    // fires and the threshold becomes 10000. After a seek to 17000, three ticks in
                    // a row fire, for 5000, 10000 and 15000, because each tick moves the threshold
                    // only one step.
                    if(mPosition >= lastShowPopTime && !mVideoDetailsProgress.isDealTouchStatus()){
                        lastShowPopTime += 5 * 1000;
                        showMenuPopWindow(position);
                    }
                }
            });

        }
    };

    /**
     * The mute state that progress ticks enforce and that getPrepareParam copies into the prepare
     * parameters.
     */
    private volatile boolean lastMuteState = false;

    /**
     * On each completion, including each loop, it reports the player's full duration as a finished
     * play, records the content as viewed if not yet recorded, and posts VIDEO_PLAYER_COMPLATE
     * with the content id. It also resets the pop-up threshold so the next loop fires the card
     * again at 5 s.
     */
    private Player.OnCompleteListener mCompleteListener = new Player.OnCompleteListener() {
        @Override
        public void onComplete(@NonNull Player player, @Nullable Object extra) {
                long totalDuraion = player.duration();
                //UT
                doUtVideoFinishTrack(totalDuraion);
                MLog.e(VideoDetailsVideoView.class.getSimpleName(),"onComplete mContentId = "+getContentId());
                if(!MistConstantUtils.isVideoViewed(getContentId())){
                    MistConstantUtils.addViewedVideo(getContentId());
                }
                VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.VIDEO_PLAYER_COMPLATE);
                event.param1 = mContentId;
                EventBus2.getInstance().post(event);
                try{
                    lastShowPopTime = 5 * 1000;
                }catch (Throwable throwable){
                    MLog.e(VideoDetailsVideoView.class.getSimpleName(),"catch:"+throwable.getMessage());
                }

            }
    };

    /**
     * Posts MESSAGE_RESUME_VIDEO_FOODIE on every start. The timing report called after it sends
     * each pending measurement only once, because it sets each stamp to zero after sending.
     */
    private Player.OnStartListener mStartListener = new Player.OnStartListener() {
        @Override
        public void onStart(@NonNull Player player) {
            //发页面可见时的事件
            VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.MESSAGE_RESUME_VIDEO_FOODIE);
            event.param1 = mContentId;
            EventBus2.getInstance().post(event);
            LifeTrackerUtils.trackLog(LOG_TAG,3,"detailTimeDurationAnswers mStartListener : ");
            detailTimeDurationAnswers();
        }
    };


    /**
     * Posts MESSAGE_PAUSE_VIDEO_FOODIE with the content id so the activity can mirror the pause.
     */
    private Player.OnPauseListener mPauseListener = new Player.OnPauseListener() {

        @Override
        public void onPause(@NonNull Player player) {

            VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.MESSAGE_PAUSE_VIDEO_FOODIE);
            event.param1 = mContentId;
            EventBus2.getInstance().post(event);
            LifeTrackerUtils.trackLog(LOG_TAG,3,"detailTimeDurationAnswers mPauseListener: , hashCode"+hashCode());
        }
    };


    /**
     * Reset to the current wall-clock time on each attach.
     */
    private long attachTime = System.currentTimeMillis();

    public VideoDetailsVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoDetailsVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoDetailsVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Creates the child views without adding them; attchViews adds them. The double-tap view
     * starts hidden until a double tap starts its animation.
     */
    private void initCreate(@NonNull Context context) {
        playerStub = new FrameLayout(getContext());
        mPlayIcon = new ImageView(context);
        mPlayIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);
        mVideoDetailsProgress = new VideoDetailsProgress(context);
        mVideoDetailsProgress.setUTBaseMap(getBaseMap());
        mDoubleView = new VideoDoubleClickAnimView(context);
        mDoubleView.setVisibility(GONE);
    }

    /**
     * Takes one of three paths. A reusable player whose source equals mVideoUrl is claimed for
     * DETAIL_USER and resumed unmuted. A reusable player with a different URL is stopped and
     * dropped. When no usable player is left, a new one is built, placed in playerStub and
     * started.
     */
    private void initPlayer() {

        if(mCurPlayer != null && mCurPlayer.hasVideoPlayer() && mCurPlayer.isResuable()){
            // mVideoUrl is dereferenced here. initVideoInfo checks that it is not empty before
            // calling, and onPageResume reaches here only with mCurPlayer null, which skips this
            // block.
            if(this.mVideoUrl.equals(mCurPlayer.source())){
                mCurPlayer.setUsed(DETAIL_USER);
                mCurPlayer.resume();
                Log.e(LOG_TAG,"initPlayer:  mContentId = " + mContentId);
                notifyPlayEventT3();
                mCurPlayer.mute(false);
                return;
            }
            else{
                //可复用的视频 url 地址改变了，先stop
                mCurPlayer.stop();
                isStarted = false;
                mCurPlayer = null;
            }
        }
        // Reached when there is no player, when its inner video player is gone, or after the
        // URL-change branch above set it to null.
        if(!(mCurPlayer != null && mCurPlayer.hasVideoPlayer())) {

            PlayerFactory playerFactory = PlayerFactory.instance();
            // An empty URL marks the parameters as not to be reused ("false"); any non-empty URL
            // marks them as reusable ("true"). Both versions loop and record DETAIL_USER as the
            // user.
            Player.Param paramToPlay = TextUtils.isEmpty(this.mVideoUrl) ?  new Player.Param.Builder().source(mVideoUrl)
                    .looping(true)
                    .putExtra(ReusablePlayer.PARRAM_KEY_IS_TO_RESUSE,"false")
                    .putExtra(ReusablePlayer.PARAM_KEY_USER,DETAIL_USER)
                    .build() :
                    new Player.Param.Builder().source(mVideoUrl)
                    .looping(true)
                    .putExtra(ReusablePlayer.PARRAM_KEY_IS_TO_RESUSE,"true")
                    .putExtra(ReusablePlayer.PARAM_KEY_USER,DETAIL_USER)
                    .build();

            // The result is cast to ReusablePlayer here and to ReusablePlayerWrapper below, so
            // anything else from the factory would throw ClassCastException.
            mCurPlayer = (ReusablePlayer)playerFactory.create(3,paramToPlay);
            // The scale mode is applied before create, from the stored ratio and the wide-screen
            // flag.
            updatePlayerScaleMode(fitCenter(mRatioHw));
            // The shared reusable player is paused and cleared only when it is non-null and is
            // neither the new wrapper nor its inner instance, so a player this view already wraps
            // is kept.
            if( ReusablePlayer.getResuablePlayer() != mCurPlayer && ReusablePlayer.getResuablePlayer() != ( (ReusablePlayerWrapper) mCurPlayer).getInnerInstance() && ReusablePlayer.getResuablePlayer()!=null){
                    //释放除了当前正在播放url地址不同的播放器
                    ReusablePlayer.getResuablePlayer().pause();
                    ReusablePlayer.clearResuablePlayer();

            }
            mCurPlayer.create(getContext());
            mCurPlayer.setResuable(true);
            // The view is detached from any earlier parent first, because addView below throws if
            // the view still has one.
            mCurPlayer.detachSelfFirstly();
            playerStub.addView(mCurPlayer.getView(),new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));


            mCurPlayer.addOnStartListener(mStartListener);
            mCurPlayer.addOnPauseListener(mPauseListener);
            // A player that reports itself reusable is resumed directly and counted as a play
            // begin; otherwise startPlayVideo runs update and then startPlay.
            if(mCurPlayer.isResuable()){

                mCurPlayer.setUsed(DETAIL_USER);
                mCurPlayer.mute(false);
                mCurPlayer.resume();
                Log.e(LOG_TAG,"initPlayer 623:  mContentId = " + mContentId);
                notifyPlayEventT3();
                mPlayIcon.setVisibility(View.GONE);
                isStarted = true;
                doUtVideoPlayBeginTrack();
            }
            else{
                startPlayVideo();
            }
        }
    }

    /**
     * Children draw in the order they are added: the player frame, then the progress bar at the
     * bottom, then the 45dp play icon in the center, then the double-tap animation on top. The
     * frame's 15dp bottom margin keeps the video above the bottom edge.
     */
    private void attchViews() {
        setBackgroundColor(0xFF191919);

        LayoutParams playStubParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playStubParams.bottomMargin = DisplayUtils.dp2px(15.0f);
        this.addView(playerStub, playStubParams);

        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                , Gravity.BOTTOM);
        bottomParams.bottomMargin = DisplayUtils.dp2px(0.0f);
        this.addView(mVideoDetailsProgress,bottomParams);

        LayoutParams iconParams = new LayoutParams(DisplayUtils.dp2px(45.0f),DisplayUtils.dp2px(45.0f), Gravity.CENTER);
        addView(mPlayIcon, iconParams);

        addView(mDoubleView,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

        if(mCurPlayer != null && mCurPlayer.getView() != null){
            mCurPlayer.getView().setVisibility(INVISIBLE);
        }
        mPlayIcon.setVisibility(VISIBLE);

    }

    /**
     * Setting a click listener makes playerStub clickable, so it keeps getting the touch stream.
     * The touch listener hands each event to the gesture detector, and the detector's result
     * decides whether the event is consumed.
     */
    private void initClickListener() {

        playerStub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        playerStub.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return   getGestureDetector().onTouchEvent(motionEvent);
            }
        });

        if(mVideoDetailsProgress != null){
            mVideoDetailsProgress.setOnProgressSeekListener(onProgressSeekListener);
        }

    }

    /**
     * Resets the counters first and then takes the new detail stamp, because the reset would
     * otherwise set the stamp to zero. Playback starts only if neither this view nor the activity
     * marked the page finished. The listeners are added last so that a player just made by
     * initPlayer also gets the progress and complete listeners.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachTime = System.currentTimeMillis();
        resetUTPlayDuration();
        recordDetailTimeStartTimeStamp();
        if (!isPageFinished && !VideoDetailsActivity.isPageFinished) {
            initVideoInfo();
        }
        reAddListeners();
    }

    /**
     * A reusable player is paused, stripped of listeners, handed back for DETAIL_USER and pointed
     * at FEED_USER as its next user. A non-reusable one is stopped. In both cases mCurPlayer ends
     * up null.
     */
    private void releaseVideo(){

            if(mCurPlayer != null && mCurPlayer.hasVideoPlayer()){
                if(mCurPlayer.isResuable()){
                    mCurPlayer.pause();
                    mCurPlayer.clearAllListeners();
                    mCurPlayer.detachSelfAsResualbe(DETAIL_USER);
                    mCurPlayer.setDestUser(FEED_USER);
                    mCurPlayer = null;
                }
                else{
                    isStarted = false;
                    mCurPlayer.stop();
                    mCurPlayer = null;
                }
            }


    }


    /**
     * The stop report runs even without a player; appendPlayDuration returns early when no segment
     * is open.
     */
    public void onPlayerPause() {
        if (mCurPlayer != null) {
            mCurPlayer.pause();
        }
        doUtVideoPlayStopTrack();
    }

    /**
     * Tracking runs before releaseVideo, which sets the player to null. isPageFinished then keeps
     * onAttachedToWindow from restarting playback and changes how detach behaves.
     */
    @Override
    public void onPageBack(){
        doUtVideoPlayStopTrack();
        isPageFinished = true;
        releaseVideo();
    }

    /**
     * On the first detach the activity flags, with a non-empty URL and a reusable player, the
     * player is handed off without pausing. Otherwise the flag is cleared. If the page is not
     * finished, the player is handed back when its inner instance is the shared one and stopped
     * when it is not, and the stop and end events are sent with exceptions swallowed. The activity
     * is then told about the detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean isCloseType =  !TextUtils.isEmpty(mVideoUrl) && VideoDetailsActivity.isFirstDetach;
        if(isCloseType && (isReuseableVideoPlayer() || isReuseableVideoPlayerByFlag())){
                mCurPlayer.detachSelfAsResualbeNoPause(DETAIL_USER);
                VideoDetailsActivity.isFirstDetach = false;
        }
        else{
                VideoDetailsActivity.isFirstDetach = false;
                if (mCurPlayer != null && mCurPlayer.hasVideoPlayer()) {
                    isStarted = false;

                    if(!isPageFinished) {
                        try{

                        	 if(((ReusablePlayerWrapper)mCurPlayer).getInnerInstance() == ReusablePlayer.getResuablePlayer() ){
                                mCurPlayer.detachSelfAsResualbe(DETAIL_USER);
                            }
                            else{
                                mCurPlayer.stop();
                            }

                            doUtVideoPlayStopTrack();
                            doUtVideoPlayStopTrackFinally();
                            resetUTPlayDuration();
                            LifeTrackerUtils.trackLog(LOG_TAG,3,"detailTimeDurationAnswers onDetachedFromWindow: , hashCode"+hashCode());

                            resetPlayDuration();
                        }
                        catch(Throwable throwable){}
                    }

                    // Set to null whether or not the page was finished, so a later attach goes
                    // through initPlayer again.
                    mCurPlayer = null;
                }

            VideoDetailsActivity.onVideoViewDateched(this);
            if(mCurPlayer != null){
                mCurPlayer.removeOnStartListener(mStartListener);
                mCurPlayer.removeOnPauseListener(mPauseListener);
            }
        }
    }

    /**
     * Clears every per-view counter, including the detail stamp, which is why onAttachedToWindow
     * calls this before recordDetailTimeStartTimeStamp.
     */
    private void resetUTPlayDuration() {
        mLastStartTimeStamp = 0;
        mPlayStepDurationForNewUt = 0;
        mPlayTotalDuration = 0;
        mDetailTimeDuration = 0;
    }
    /**
     * Clears the static transition stamp shared by all instances.
     */
    private void resetPlayDuration(){
        mTransitionTimeDuration = 0;
    }

    private void recordStartTimeStamp() {
        mLastStartTimeStamp = SystemClock.elapsedRealtime();
    }

    public void recordDetailTimeStartTimeStamp() {
        mDetailTimeDuration = SystemClock.elapsedRealtime();
        LifeTrackerUtils.trackLog(LOG_TAG,3,"detailTimeDurationAnswers recordDetailTimeStartTimeStamp mDetailTimeDuration: "+mDetailTimeDuration+", hashCode"+hashCode());
    }

    /**
     * 两页时空界面切换的时间
     *
     */
    public static void recordTransitionTimeStamp() {
        mTransitionTimeDuration = SystemClock.elapsedRealtime();
    }

    /**
     * Closes the open segment. For example, a begin at 10000 and now at 13500 adds 3500 to
     * mPlayTotalDuration, and that running total is then added to the vvEnd counter. Clearing the
     * stamp means a second call without a new begin adds nothing.
     */
    private void appendPlayDuration() {
        if (mLastStartTimeStamp == 0) {
            return;
        }
        long oneStepDuration = Math.abs(SystemClock.elapsedRealtime() - mLastStartTimeStamp);
        mPlayTotalDuration += oneStepDuration;
        mPlayStepDurationForNewUt += mPlayTotalDuration;
        mLastStartTimeStamp = 0;
    }

    /**
     * Stores data only; playback starts at attach through initVideoInfo. An empty URL, or the same
     * URL again, returns with every field unchanged. The cover is sized to the measured view, or
     * to screen width by width times ratioHw. For example, 1080 wide at ratio 1.5 gives 1080x1620,
     * at quality 75.
     */
    @Override
    public void initVideoInfoData(@NonNull String videoUrl,@NonNull String coverSource
            , @NonNull double ratioHw, @NonNull String authorId, @NonNull String authorType
            , @NonNull String contentId, Object utParams, @NonNull String redirectUrl, Map clickUtMap, Map mistUtCellMap, String authorJumpUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }

        if (!TextUtils.isEmpty(mVideoUrl) && mVideoUrl.equals(videoUrl)) {
            return;
        }
        ImageUrlBuilder imageUrl = ImageUrlBuilder.from(coverSource);
        imageUrl.quality(75);
        if(getMeasuredWidth() !=0 && getMeasuredHeight()!=0){
            imageUrl.height(getMeasuredHeight());
            imageUrl.width(getMeasuredWidth());
        }else{
            imageUrl.width(getResources().getDisplayMetrics().widthPixels);
            imageUrl.height((int) (ratioHw * getResources().getDisplayMetrics().widthPixels));
        }
        mVideoUrl = videoUrl;
        mCoverImageUrl = imageUrl.toUrl();
        mRatioHw = ratioHw;
        mAuthorId = authorId;
        mAuthorType = authorType;
        mContentId = contentId;
        mUtParams = utParams;
        mRedirectUrl = redirectUrl;
        mClickUtMap = clickUtMap;
        mMistUtCellMap = mistUtCellMap;
        mAuthorJumpUrl = authorJumpUrl;
    }

    /**
     * Whether the play icon is shown depends on isStarted, which the matching-URL resume path in
     * initPlayer leaves unchanged.
     */
    public void initVideoInfo() {

        if (TextUtils.isEmpty(mVideoUrl)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }

        initPlayer();
        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);
        if(!isStarted) {
            mPlayIcon.setVisibility(VISIBLE);
        }

    }

    /**
     * Shows the play icon, stores the prepare parameters that startPlay reads, then stops and
     * re-prepares the current player. The session id is an MD5 of content id, current time and
     * user id, stored on the player and as the view's tag so that begin and end tracking can read
     * it back. It is set only when an account service instance exists.
     */
    private void update(@Nullable String newVideoUrl, @Nullable String coverImage, double ratioHw) {

        if (TextUtils.isEmpty(newVideoUrl)) {
            logE("---update---url-is-empty---");
            return;
        }

        mPlayIcon.setImageResource(R.drawable.mist_life_delicious_playicon_lightgray);
        mPlayIcon.setVisibility(View.VISIBLE);
        prepareParam = getPrepareParam(ratioHw);
        if (mCurPlayer != null && mCurPlayer.hasVideoPlayer()) {
            mCurPlayer.stop();
            mCurPlayer.prepare(prepareParam);
            mCurPlayer.getView().setVisibility(VISIBLE);
            if (BaseApplication.getInstance(AccountService.class) != null) {
                String sessionID ;
                sessionID =MD5Util.md5(mContentId+System.currentTimeMillis()+BaseApplication.getInstance(AccountService.class).getUserId());
                mCurPlayer.setPlaySessionId(sessionID);
                mCurPlayer.getView().setTag( sessionID);
                logV("真香tab页playsession"+sessionID);
            }

        }

    }

    /**
     * Builds parameters from the stored URL and cover with controls off, looping on, and mute
     * copied from lastMuteState.
     */
    private Player.Param getPrepareParam(double ratioHw){
        boolean mute = lastMuteState;
        return new Player.Param.Builder().source(mVideoUrl).cover(mCoverImageUrl)
                .control(false)
                .mute(mute)
                .looping(true)
                .ratioHw(ratioHw)
                .build();

    }

    /**
     * Assigned by update and read by startPlay, so update must run first, as startPlayVideo does.
     * update returns before assigning only for an empty URL, which startPlay also rejects.
     */
    private Player.Param prepareParam = null;

    //初始化播放器，开始播放状态到prepare调用后
    private boolean startPlay() {
        // Returns false without a player or URL; nothing is started or tracked then.
        if (mCurPlayer == null || TextUtils.isEmpty(mVideoUrl)) {
            LifeTrackerUtils.trackLog(LOG_TAG, 6, "真香tab短视频无法播放，未配置参数");
            return false;
        }
        mCurPlayer.getView().setVisibility(VISIBLE);
        mPlayIcon.setVisibility(View.GONE);
        mCurPlayer.start();
        Log.e(LOG_TAG,"startPlay: mContentId = " + mContentId);
        notifyPlayEventT3();

        mCurPlayer.mute(prepareParam.mute());
        mCurPlayer.looping(prepareParam.looping()); // 为了保持一致
        mVideoDetailsProgress.hideSeekDot();

        isStarted = true;
        doUtVideoPlayBeginTrack();
        return true;
    }

    /**
     * Closes the segment and sends PlayTime only when time has gathered. The payload is the base
     * fields, then all of mUtParams when it is a Map, or else the id and author fields. duration
     * is put last, so it replaces any duration in mUtParams. The total is then set to zero, so
     * each report covers only the time since the previous one.
     */
    private void doUtVideoDurutionTrack() {
        appendPlayDuration();
        if (mPlayTotalDuration > 0) {
            Map<String, String> map = new HashMap<>();
                map.put("entity_type", "video");
                map.put("lbehavor_actiontype", "play");
                map.put("lbehavor_biztype", "waimai");
            if(mUtParams != null){
                // When mUtParams is non-null but not a Map, neither its entries nor the id and
                // author fields are added.
                if(mUtParams instanceof Map){
                    map.putAll((Map<? extends String, ? extends String>) mUtParams);
                }
            }else{
                map.put("avid", mContentId);
                map.put("author_id", mAuthorId);
                map.put("author_type", mAuthorType);
            }
            map.put("duration", "" + mPlayTotalDuration);
            UTTrackerUtil.trackClick("PlayTime", map, getSpmProviderBySeed("a13.b19837.c50471.d107332"));
            logV("brycegao ut:" + map.toString());
        }
        mPlayTotalDuration = 0;
    }

    /**
     * Each stamp is reported at most once, because it is set to zero after sending. For example,
     * an attach at 5000 and a start at 5800 report a detailTime of 800. The transition stamp is
     * static, so only the first instance to start after recordTransitionTimeStamp reports it.
     */
    private void detailTimeDurationAnswers() {
        LifeTrackerUtils.trackLog(LOG_TAG,3,"detailTimeDurationAnswers mDetailTimeDuration mDetailTimeDuration:"+mDetailTimeDuration+", hashCode"+hashCode());
        if(mDetailTimeDuration!=0) {
            long detailTime = SystemClock.elapsedRealtime() - mDetailTimeDuration;
            LifeTrackerUtils.trackLog(LOG_TAG,3,"detailTimeDurationAnswers mDetailTimeDuration detailTime:"+detailTime);
            Map<String,Number> value=new HashMap<>();
            value.put("time",detailTime);
            value.put("status",1);
            Map<String,Object> key=new HashMap<>();
            key.put("avid",mContentId);
            APFAnswersUtils.logCustom("detailTime",value,key);
            mDetailTimeDuration = 0;
        }
        if(mTransitionTimeDuration!=0) {
            long detailTime = SystemClock.elapsedRealtime() - mTransitionTimeDuration;
            LifeTrackerUtils.trackLog(LOG_TAG,3,"detailTimeDurationAnswers mTransitionTimeDuration detailTime:"+detailTime);
            Map<String,Number> value=new HashMap<>();
            value.put("time",detailTime);
            value.put("status",1);
            Map<String,Object> key=new HashMap<>();
            key.put("avid",mContentId);
            APFAnswersUtils.logCustom("transitionTime",value,key);
            mTransitionTimeDuration = 0;
        }
    }

    /**
     * Builds the same payload as the duration report but with the duration passed in and a
     * "_finished" seed, on every completion, whatever time was measured.
     */
    private void doUtVideoFinishTrack(long duration) {
        Map<String, String> map = new HashMap<>();
        map.put("entity_type", "video");
        map.put("lbehavor_actiontype", "play");
        map.put("lbehavor_biztype", "waimai");
        if(mUtParams != null){
            if(mUtParams instanceof Map){
                map.putAll((Map<? extends String, ? extends String>) mUtParams);
            }
        }else{
            map.put("avid", mContentId);
            map.put("author_id", mAuthorId);
            map.put("author_type", mAuthorType);
        }
        map.put("duration", "" + duration);
        UTTrackerUtil.trackClick("PlayTime", map, getSpmProviderBySeed("a13.b19837.c50471.d107332_finished"));
        logV("brycegao ut:" + map.toString());
    }

    /**
     * Opens a new segment before sending vvbegin. The spm comes from mUtParams["spmIdPlayBegin"]
     * when that is a String, or stays empty; without mUtParams it is SMP_AB + ".Play.index". The
     * session id comes from the player view's tag set in update.
     */
    private void doUtVideoPlayBeginTrack() {
        recordStartTimeStamp();
        Map<String, String> map = new HashMap<>();
        String spmCode = "";
        if (mUtParams != null) {
            if (mUtParams instanceof Map) {
                map.putAll((Map<? extends String, ? extends String>) mUtParams);
                Object spmValue = ((Map) mUtParams).get("spmIdPlayBegin");
                if (spmValue != null && spmValue instanceof String) {
                    spmCode = spmValue.toString();
                }
            }
        } else {
            map.put("avid", mContentId);
            map.put("author_id", mAuthorId);
            map.put("author_type", mAuthorType);
            map.put("entity_type", "video");
            map.put("mypage", "mydetail");
            spmCode = SMP_AB + ".Play.index";
        }
        map.put("duration", "0");
        //取本地id
        if (mCurPlayer != null && mCurPlayer.getView() != null
                && mCurPlayer.getView().getTag() != null) {
            map.put("play_session_id", mCurPlayer.getView().getTag().toString());
        }
        trackCustomEvent("12002", "vvbegin", spmCode, map);
        logV("brycegao doUtVideoPlayBeginTrack:" + map.toString());

    }

    private void doUtVideoPlayStopTrack() {
        doUtVideoDurutionTrack();
    }

    /**
     * Sends vvEnd only when end-counter time has gathered. With no view tag it computes a fresh
     * MD5 session id, which differs from the one vvbegin sent.
     */
    private void doUtVideoPlayStopTrackFinally() {
        if (mPlayStepDurationForNewUt > 0) {
            Map<String, String> map = new HashMap<>();
            String spmCode = "";
            if (mUtParams != null) {
                if (mUtParams instanceof Map) {
                    map.putAll((Map<? extends String, ? extends String>) mUtParams);
                    Object spmValue = ((Map) mUtParams).get("spmIdPlayEnd");
                    if (spmValue != null && spmValue instanceof String) {
                        spmCode = spmValue.toString();
                    }
                }
            } else {
                map.put("avid", mContentId);
                map.put("author_id", mAuthorId);
                map.put("author_type", mAuthorType);
                map.put("mypage", "mydetail");
                map.put("entity_type", "video");
                spmCode = SMP_AB + ".Play.index";
            }
            map.put("duration", "" + mPlayStepDurationForNewUt);
            //取本地id
            if (mCurPlayer != null && mCurPlayer.getView() != null
                    && mCurPlayer.getView().getTag() != null) {
                map.put("play_session_id", mCurPlayer.getView().getTag().toString());
            }else{
                map.put("play_session_id",MD5Util.md5(mContentId+System.currentTimeMillis()+BaseApplication.getInstance(AccountService.class).getUserId()));
            }
            trackCustomEvent("12003", "vvEnd", spmCode, map);
            logV("brycegao doUtVideoPlayStopTrack:" + map.toString());
        }
    }

    /**
     * Copies args before adding "spm", so the caller's map is not changed. Exceptions from the
     * tracker are passed to the crash logger instead of being thrown.
     */
    private void trackCustomEvent(String appMonitorId, String eventId, String spm, Map<String, String> args) {
        if (args != null) {
            Map<String, String> map = new HashMap<>(args);
            map.put("spm", spm);
            args = map;
        }
        LifeTrackerUtils.trackLog(LOG_TAG + "-Tag", 3, "trackCustomEvent:   args:" + args.toString());
        try {
            UTTrackerUtil.customAdvance(appMonitorId, eventId, args);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }


    /**
     * Stops the player, hides its view, removes the progress and complete listeners, shows the
     * play icon, reports the segment and resets the position. The player is then dropped, so the
     * next start builds or claims a new one; the start and pause listeners stay on the old player.
     */
    private boolean stopPlay() {
        if (mCurPlayer == null || !mCurPlayer.hasVideoPlayer()) {
            LifeTrackerUtils.trackLog(LOG_TAG, 6, "真香tab短视频卡片播放器初始化异常");
            return false;
        }
        mCurPlayer.stop();
        mCurPlayer.getView().setVisibility(INVISIBLE);
        mCurPlayer.removeOnProgressListener(mProgressListener);
        mCurPlayer.removeOnCompleteListener(mCompleteListener);
        mPlayIcon.setVisibility(View.VISIBLE);
        isStarted = false;
        doUtVideoPlayStopTrack();
        mIsManualPaused = false;
        mPosition = 0;
        mTotal = 0;
        mCurPlayer = null;
        return true;
    }

    /**
     * Splits on a literal dot, escaped because split takes a regex. Four or more parts give a
     * provider from the first four, so "w.x.y.z.v" maps to w, x, y and z; fewer parts give null. A
     * seed ending in "_finished" keeps that suffix inside the fourth part.
     */
    private static UTTrackerUtil.SpmProvider getSpmProviderBySeed(String seed) {
        if (TextUtils.isEmpty(seed)) {
            return null;
        }
        final String[] splits = seed.split("\\.");
        if (splits.length >= 4) {
            UTTrackerUtil.SpmProvider spmProvider = new UTTrackerUtil.FullSpmProvider() {
                @Override
                public String getSpma() {
                    return splits[0];
                }

                @Override
                public String getSpmb() {
                    return splits[1];
                }

                @Override
                public String getSpmc() {
                    return splits[2];
                }

                @Override
                public String getSpmd() {
                    return splits[3];
                }
            };
            return spmProvider;
        }
        return null;
    }

    private static void logV(@NonNull String msg) {
        if (!LOG_ENABLE) return;
        Log.d(LOG_TAG, msg);
    }

    @SuppressWarnings("unused")
    private static void logI(@NonNull String msg) {
        if (!LOG_ENABLE) return;
        Log.i(LOG_TAG, msg);
    }

    private static void logE(@NonNull String msg) {
        if (!LOG_ENABLE) return;
        Log.e(LOG_TAG, msg);
    }

    /**
     * Adds all four listeners to the current player. initPlayer itself adds only start and pause,
     * so this is what wires progress and completion.
     */
    private void reAddListeners(){

        //加监听
        if (mCurPlayer != null) {
            mCurPlayer.addOnProgressListener(mProgressListener);
            mCurPlayer.addOnCompleteListener(mCompleteListener);
            mCurPlayer.addOnStartListener(mStartListener);
            mCurPlayer.addOnPauseListener(mPauseListener);
        }
    }
    /**
     * True only after a start call and while the player reports that it is playing.
     */
    @Override
    public boolean isPlaying() {
        return isStarted && mCurPlayer != null && mCurPlayer.playing();
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Refuses to run for an empty URL or when already started. Otherwise update prepares the
     * player and stores prepareParam, and then startPlay starts it.
     */
    @Override
    public boolean startPlayVideo() {

        if (TextUtils.isEmpty(mVideoUrl) || isStarted) {
            logE("startVideoView isStarted:" + isStarted + isStarted + ", videoUrl:" + mVideoUrl + ", 返回");
            return false;
        }

        update(mVideoUrl, mCoverImageUrl, mRatioHw);

        startPlay();
        return true;
    }

    /**
     * True only after a start call while the player reports that it is not playing;
     * onSingleTapConfirmed uses it to choose resume.
     */
    @Override
    public boolean isPaused() {
        return isStarted && mCurPlayer != null && !mCurPlayer.playing();
    }

    /**
     * Restarts from position zero unmuted without changing isStarted or tracking.
     */
    @Override
    public void replyPlay() {
        if(mCurPlayer != null){
            mCurPlayer.seek(0);
            mCurPlayer.mute(false);
            mCurPlayer.start();
        }
    }


    @Override
    public boolean isManualPaused() {
        return mIsManualPaused;
    }

    /**
     * Opens a new tracking segment on every resume. The icon is hidden even when there is no
     * player, and the result is always true.
     */
    @Override
    public boolean resumePlayVideo(boolean isAbandonPicInPicState) {
        if (mCurPlayer != null) {
            mVideoDetailsProgress.hideSeekDot();
            mCurPlayer.resume();
            mCurPlayer.mute(false);
            doUtVideoPlayBeginTrack();
        }
        if (null != mCurPlayer) {
            VideoDetailUTTrack.playVideoResume(mContentId);
        }
        mPlayIcon.setVisibility(View.GONE);

        return true;
    }

    /**
     * The icon is shown whenever a video player exists. Pausing, the stop report and the seek dot
     * happen only when it was actually playing, which is also the only case that returns true.
     */
    @Override
    public boolean pausePlayVideo() {
        if (mCurPlayer != null && mCurPlayer.hasVideoPlayer()) {
            mPlayIcon.setVisibility(View.VISIBLE);
            if (mCurPlayer.playing()) {
                mCurPlayer.pause();
                doUtVideoPlayStopTrack();
                if (mVideoDetailsProgress != null) {
                    mVideoDetailsProgress.showSeekDot();
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean stopPlayVideo() {
        return stopPlay();
    }

    /**
     * Created on first touch. A single tap is confirmed only after the double-tap timeout, so a
     * double tap triggers the like animation and its tracking without also toggling playback.
     */
    private GestureDetector getGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(mContenxt, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    //单击播放
                    OnPauseOrplayVideo();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    OnDoubleCLick(e);
                    ClickDoubleClick();
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return super.onDoubleTapEvent(e);
                }
            });
        }
        return gestureDetector;
    }

    /**
     * Resumes a paused video and pauses a playing one; before any start call, neither check passes
     * and nothing happens.
     */
    private void OnPauseOrplayVideo(){
        if(isPaused()){
            resumePlayVideo(false);
        }else if(isPlaying()){
            pausePlayVideo();
        }

    }

    private void OnDoubleCLick(MotionEvent e) {
        OnZan(e);
    }

    public void ClickDoubleClick() {
        String spm = SMP_AB+".Play.DoubleClick";
        UTTrackerUtil.trackClick("Click-DoubleClick", getBaseMap(), getSpmProviderBySeed(spm));
    }

    /**
     * Restarts the animation if it is already showing. The view's top-left corner is set 120dp
     * left of and 220dp above the touch point. For example, a touch at (500, 900) at density 3
     * gives margins of 140 and 240. A ZAN_EVENT with the content id is then posted.
     */
    private void OnZan(MotionEvent e) {

        if(mDoubleView.getVisibility() == VISIBLE){
            mDoubleView.close();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDoubleView.getLayoutParams();
        params.leftMargin = (int) e.getX()-Utils.dip2px(120.0f);
        params.topMargin = (int) e.getY()-Utils.dip2px(220.0f);
        mDoubleView.setLayoutParams(params);
        mDoubleView.startAnim();
        VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.ZAN_EVENT);
        event.param1 = mContentId;
        EventBus2.getInstance().post(event);

    }

    /**
     * The fields may still be null; HashMap accepts null values, so the map is built anyway.
     */
    private Map<String,String> getBaseMap(){
        Map<String,String> map = new HashMap<>();
        try{
            map.put("avid",mContentId);
            map.put("author_id",mAuthorId);
            map.put("author_type",mAuthorType);
            map.put("mypage","detail");
        }catch(Throwable throwable){

        }
        return map;
    }

    public boolean isReuseableVideoPlayer(){
        return mCurPlayer != null && mCurPlayer.isResuable();
    }

    public boolean isReuseableVideoPlayerByFlag(){
        return mCurPlayer != null && mCurPlayer.isResuableSimple();
    }

    /**
     * && binds tighter than ||, so this is true when the screen is wide and scale mode is not
     * closed, or when the ratio is below 1.7. For example, a ratio of 1.78 on a narrow screen
     * gives false, which selects scale 1.
     */
    private static boolean fitCenter(double ratioHw) {
        // 宽屏且未关闭缩放模式，或视频高宽比小于填充阈值时居中显示
        return mIsWideScreen && !VideoDetailsVideoPlayerHelper.isWideScreenCloseScaleMode() || ratioHw < RATIO_H_W_FULL_VIEW;
    }

    /**
     * fitCenter maps to scale 0 and anything else to scale 1. It returns early when centering is
     * wanted and the scale is already 0.
     */
    private void updatePlayerScaleMode(boolean fitCenter) {
        if (mCurPlayer == null) {
            return;
        }
        if (fitCenter && mCurPlayer.scale() == 0) return;
        if (fitCenter) {
            mCurPlayer.scale(0);
        } else {
            mCurPlayer.scale(1);
        }
    }

    /**
     * Set by onPageBack and reset in init. While true, attach does not start playback and detach
     * skips the stop-and-report block.
     */
    private boolean isPageFinished = false;

    @Override
    public void setIsMaxVideoCard(boolean isMaxVideoCard) {
        mIsMaxVideoCard = isMaxVideoCard;
    }

    /**
     * Sends the current position as a string, with the content id, so the activity can show its
     * card.
     */
    private void showMenuPopWindow(long position){
        VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.SHOW_FLY_CARD);
        event.param = position+"";
        event.param1 = mContentId;
        EventBus2.getInstance().post(event);

    }

    /**
     * Posted on every resume or start path with the content id, so the activity hears each time
     * playback becomes visible.
     */
    private void notifyPlayEventT3(){
        VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.TYPE_RESUME_TRANSFORM3);
        event.param1 = mContentId;
        EventBus2.getInstance().post(event);
    }

    /**
     * Does nothing here; this view sets up playback through initVideoInfoData, initVideoInfo and
     * initPlayer.
     */
    @Override
    public void initVideoPlay(String videoUrl, ReusablePlayer player) {

    }

    /**
     * Always reports false.
     */
    @Override
    public boolean isInReuse() {
        return false;
    }

    @Override
    public void recycleCacheVideo() {

    }
}
