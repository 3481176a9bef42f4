/*
 * A FrameLayout that shows a reusable video player inside an inner container, with a cover image
 * stacked above it, and passes playback callbacks to an attached addon as template events. Callers
 * first supply the source, cover, ratio and tracking data through initVideoInfoData. Attaching to
 * a window then gets a player from the factory, moves its view into the container and registers
 * four listeners. play, pause, resume and stop then drive that player. Timestamps taken when play
 * begins, and added up at pause, stop and detach, feed tracking maps built from the caller's
 * tracking object.
 */
package me.ele.warlock.o2oplayer;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.log.LogUtil2;
import me.ele.warlock.o2oplayer.adon.PlayerAddonImpl;
import me.ele.warlock.o2oplayer.core.Player2;
import me.ele.warlock.o2oplayer.core.PlayerFactory;
import me.ele.warlock.o2oplayer.player.MediaBasePlayer;
import me.ele.warlock.o2oplayer.player.PlayerWrapper;
import me.ele.warlock.o2oplayer.player.ReusablePlayer;

public class VideoViewPlayer extends FrameLayout {

    private static final String LOG_TAG = "VideoViewPlayer";
    /**
     * Read once at class load; logV, logI and logE return at once when this is false.
     */
    private static final boolean LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);
    /**
     * Height-to-width threshold used by updatePlayerScaleMode: a ratio of 1.78 counts as full
     * view, while 1.0 does not.
     */
    private static final double RATIO_H_W_FULL_VIEW = 1.7;
    /**
     * Inner container that receives the player's view. attchViews adds it before the cover image,
     * so the cover draws on top of the video.
     */
    private FrameLayout playerStub;

    private EleImageView mCoverImage;
    private String mCoverImageUrl;
    public static String SMP_AB = "a13.b19837";
    private String mVideoUrl;

    private Context mContenxt;
    private double mRatioHw;

    /**
     * Set by initVideoInfo and cleared by a successful stop; every public control method checks it
     * for null before use.
     */
    private volatile ReusablePlayer mCurPlayer;

    /**
     * Mute choice from initVideoInfoData, put into the prepare param and applied on play, resume
     * and replyPlay.
     */
    private boolean isMuted = false;
    private long lastShowPopTime = 500_0L;

    /**
     * Holds an elapsedRealtime start timestamp, not a duration; zero means no measurement is
     * pending.
     */
    private long mDetailTimeDuration;
    /**
     * Static so the static recordTransitionTimeStamp can set it; all instances share it, and the
     * first one to get a stop callback reads it and zeroes it.
     */
    private static long mTransitionTimeDuration;
    /**
     * Last position from the progress listener, used to drop repeated ticks; stop zeroes it
     * together with mTotal.
     */
    private long mPosition;
    private long mTotal;
    public static final String DETAIL_USER = "DETAIL_USER";
    // UT对象
    private Object mUtParams;
    private Map mClickUtMap;
    private Map mMistUtCellMap;

    /**
     * Start of the open play interval; zero means no interval is open, and appendPlayDuration then
     * adds nothing.
     */
    private long mLastStartTimeStamp;
    /**
     * Play time summed over every closed interval since attach, sent as the duration of the
     * end-of-play record in onDetachedFromWindow.
     */
    private long mPlayStepDurationForNewUt;

    /**
     * Length of the interval just closed; doUtVideoDurutionTrack sets it back to zero after each
     * use.
     */
    private long mPlayTotalDuration;

    private PlayerAddonImpl mPlayerAddonImpl;

    private GestureDetector gestureDetector;

    /**
     * Mute state the progress listener pushes back onto the player whenever the two differ; it
     * starts true and nothing in this class changes it.
     */
    private volatile boolean lastMuteState = true;

    /**
     * Null until update first runs; play reads its looping flag right after update assigns it.
     */
    private Player2.PlayerParam prepareParam = null;

    /**
     * On each tick with a positive position, hands control to a player that is not yet initialized
     * and reapplies lastMuteState. It then ignores a position equal to the last one, stores
     * position and total, and sends on-playProgress with the position divided by 1000, so 12750
     * becomes 12.
     */
    private Player2.OnProgressListener mProgressListener = new Player2.OnProgressListener() {
        @Override
        public void onProgress(Player2 player, long position, long total, Object extra) {
            LogUtil2.verbose(LOG_TAG, "OnProgressListener");
            if (position > 0 && player != null && !player.isInitialized()) {
                player.setControl(true);
            }
            if (position > 0 && player != null && player.isMuted() != lastMuteState) {
                player.setMute(lastMuteState);
            }
            // Runs before mPosition is updated, so a repeated position sends no event.
            if (mPosition == position) {
                return;
            }
            mPosition = position;
            mTotal = total;
            long pro = Math.round(((double) position) * 100 / total);
            if (mPlayerAddonImpl != null) {
                HashMap<String, Object> evtArgs = new HashMap<String, Object>();
                evtArgs.put("progress", (int) (mPosition / 1000));
                mPlayerAddonImpl.getDisplayNode().triggerTemplateEvent(VideoViewPlayer.this, "on-playProgress", evtArgs, null);
            }
        }
    };

    /**
     * Although named for completion, this is registered as the prepare listener. On prepare it
     * sends on-playFinished, records a finish track with the player's duration, and sets the
     * current player's duration to 0.
     */
    private Player2.OnPrepareListener mCompleteListener = new Player2.OnPrepareListener() {
        @Override
        public void onPrepared(Player2 player, Object extra) {
            LogUtil2.verbose(LOG_TAG, "OnCompleteListener");
            if (mPlayerAddonImpl != null) {
                mPlayerAddonImpl.getDisplayNode().triggerEvent(VideoViewPlayer.this, "on-playFinished", null);
            }
            doUtVideoFinishTrack(player.getDuration());
            if (mCurPlayer != null) {
                mCurPlayer.setDuration(0L);
            }
        }
    };
    /**
     * Registered as the stop listener: on stop it sends on-playStart and then measures any pending
     * detail or transition time.
     */
    private Player2.OnStopListener mStartListener = new Player2.OnStopListener() {
        @Override
        public void onStop(Player2 player) {
            LogUtil2.verbose(LOG_TAG, "OnStartListener");
            if (mPlayerAddonImpl != null) {
                mPlayerAddonImpl.getDisplayNode().triggerEvent(VideoViewPlayer.this, "on-playStart", null);
            }
            detailTimeDurationAnswers();
        }
    };
    /**
     * Registered as the start listener: on start it sends on-playPause to the display node.
     */
    private Player2.OnStartListener mPauseListener = new Player2.OnStartListener() {
        @Override
        public void onStart(Player2 player) {
            LogUtil2.verbose(LOG_TAG, "OnPauseListener");
            if (mPlayerAddonImpl != null) {
                mPlayerAddonImpl.getDisplayNode().triggerEvent(VideoViewPlayer.this, "on-playPause", null);
            }
        }
    };

    public VideoViewPlayer(Context context) {
        super(context);
        init(context);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Until this is set, the listeners skip event dispatch but still do their own bookkeeping.
     */
    public void setPlayerAddonImpl(PlayerAddonImpl playerAddonImpl) {
        mPlayerAddonImpl = playerAddonImpl;
    }

    /**
     * The container must exist before attchViews adds it to this layout.
     */
    private void init(Context context) {
        mContenxt = context;
        playerStub = new FrameLayout(getContext());
        coverImage();
        attchViews();
    }

    private void coverImage() {
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void attchViews() {
        // Dark background shows until a cover or video frame covers it.
        setBackgroundColor(0xFF191919);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(playerStub, params);
        if (mCurPlayer != null && mCurPlayer.getView() != null) {
            mCurPlayer.getView().setVisibility(View.INVISIBLE);
        }
        {
            mCoverImage = new EleImageView(getContext());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mCoverImage, params1);
            mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCoverImage.setImageUrl(mCoverImageUrl);
        }
    }

    public void setCoverImageGone() {
        if (mCoverImage != null) {
            mCoverImage.setVisibility(View.GONE);
        }
    }

    public void setCoverImageVisible() {
        if (mCoverImage != null) {
            mCoverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the player alone when the ratio is below 1.7 and rotation is 0. Otherwise it calls
     * seekTo(0) for ratios below the threshold and seekTo(1) at or above it. For example, ratio
     * 1.0 with rotation 90 gives seekTo(0), and ratio 2.0 gives seekTo(1).
     */
    private void updatePlayerScaleMode() {
        if (mCurPlayer == null) {
            return;
        }
        boolean belowFullView = mRatioHw < RATIO_H_W_FULL_VIEW;
        if (belowFullView && mCurPlayer.getVideoRotation() == 0) {
            return;
        }
        if (belowFullView) {
            mCurPlayer.seekTo(0);
        } else {
            mCurPlayer.seekTo(1);
        }
    }

    public boolean isPlaying() {
        return mCurPlayer != null && mCurPlayer.isPlaying();
    }

    /**
     * True for any existing player that is not playing, including one never started. With no
     * player, both this and isPlaying are false.
     */
    public boolean isPaused() {
        return mCurPlayer != null && !mCurPlayer.isPlaying();
    }

    /**
     * Does nothing when there is no player, since both checks are then false.
     */
    public void OnPauseOrplayVideo() {
        if (isPaused()) {
            resume();
        } else if (isPlaying()) {
            pause();
        }
    }

    /**
     * Counters are reset before the detail timestamp is recorded, because resetUTPlayDuration also
     * zeroes mDetailTimeDuration. The player is created last.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil2.verbose(LOG_TAG, "onAttachedToWindow mVideoUrl = " + mVideoUrl);
        resetUTPlayDuration();
        recordDetailTimeStartTimeStamp();
        initVideoInfo();
    }

    /**
     * The stop track must run first: it closes the open interval and folds it into
     * mPlayStepDurationForNewUt, which the end record then reports. Only the stop and start
     * listeners are removed here; stop removes the progress and prepare listeners.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil2.verbose(LOG_TAG, "onDetachedFromWindow mVideoUrl = " + mVideoUrl);
        if (mCurPlayer != null) {
            mCurPlayer.reportFailure(DETAIL_USER);
        }
        doUtVideoPlayStopTrack();
        doUtVideoPlayStopTrackFinally();
        if (mCurPlayer != null) {
            ((MediaBasePlayer) mCurPlayer).removeStopListener(mStartListener);
            ((MediaBasePlayer) mCurPlayer).removeStartListener(mPauseListener);
        }
    }

    /**
     * Called at the end of initVideoInfo, only after the player's view has been moved into the
     * container.
     */
    private void reAddListeners() {
        if (mCurPlayer != null) {
            ((MediaBasePlayer) mCurPlayer).addProgressListener(mProgressListener);
            ((MediaBasePlayer) mCurPlayer).addPrepareListener(mCompleteListener);
            ((MediaBasePlayer) mCurPlayer).addStopListener(mStartListener);
            ((MediaBasePlayer) mCurPlayer).addStartListener(mPauseListener);
        }
    }

    private void reMoveListeners() {
        if (mCurPlayer != null) {
            ((MediaBasePlayer) mCurPlayer).removeProgressListener(mProgressListener);
            ((MediaBasePlayer) mCurPlayer).addPrepareListener(mCompleteListener);
            ((MediaBasePlayer) mCurPlayer).removeStopListener(mStartListener);
            ((MediaBasePlayer) mCurPlayer).removeStartListener(mPauseListener);
        }
    }

    /**
     * Returns false with no URL or no player. It rebuilds the param, hides the cover, shows and
     * starts the player, and applies mute. It then passes the param's looping flag to setControl
     * and opens a timing interval.
     */
    public boolean play() {
        LogUtil2.verbose(LOG_TAG, "play mVideoUrl = " + mVideoUrl);
        if (TextUtils.isEmpty(mVideoUrl) || mCurPlayer == null) {
            return false;
        }
        // A released player is replaced through initVideoInfo by a fresh factory player before the
        // calls below use it.
        if (mCurPlayer.isReleased()) {
            initVideoInfo();
        }
        update(mVideoUrl, mRatioHw);
        setCoverImageGone();
        mCurPlayer.getView().setVisibility(View.VISIBLE);
        mCurPlayer.start();
        notifyPlayEventT3();
        mCurPlayer.setMute(isMuted);
        mCurPlayer.setControl(prepareParam.isLooping());
        doUtVideoPlayBeginTrack();
        return true;
    }

    /**
     * Builds the param from the current fields and the given ratio, but loads it into the player
     * only in mini mode.
     */
    private void update(String url, double ratioHw) {
        if (TextUtils.isEmpty(url)) {
            logE("---update---url-is-empty---");
            return;
        }
        prepareParam = getPrepareParam(ratioHw);
        if (mCurPlayer != null && mCurPlayer.isMiniMode()) {
            mCurPlayer.load(prepareParam);
            mCurPlayer.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false unless a player is playing. Closing the timing interval here counts the time
     * since the last begin track.
     */
    public boolean pause() {
        LogUtil2.verbose(LOG_TAG, "pause mVideoUrl = " + mVideoUrl);
        if (mCurPlayer != null && mCurPlayer.isPlaying()) {
            mCurPlayer.pause();
            doUtVideoPlayStopTrack();
            return true;
        }
        return false;
    }

    /**
     * Moves the player's view back into the container if another parent holds it. The move is
     * synchronized on the player, the same lock that initVideoInfo takes. Then it applies mute and
     * opens a new timing interval. Returns true even when there is no player.
     */
    public boolean resume() {
        LogUtil2.verbose(LOG_TAG, "resume mVideoUrl = " + mVideoUrl);
        if (mCurPlayer != null) {
            synchronized (mCurPlayer) {
                if (mCurPlayer.getView().getParent() != playerStub) {
                    mCurPlayer.detachFromParent();
                    playerStub.addView(mCurPlayer.getView());
                }
            }
            mCurPlayer.release();
            mCurPlayer.setMute(isMuted);
            doUtVideoPlayBeginTrack();
        }
        return true;
    }

    /**
     * Sets the duration to 0, then restarts with the current mute state; no timing interval is
     * opened.
     */
    public void replyPlay() {
        LogUtil2.verbose(LOG_TAG, "replyPlay mVideoUrl = " + mVideoUrl);
        if (mCurPlayer != null) {
            mCurPlayer.setDuration(0L);
            mCurPlayer.setMute(isMuted);
            mCurPlayer.start();
        }
    }

    /**
     * Acts only on a player in mini mode. It resets and hides the player, removes the progress and
     * prepare listeners, closes the timing interval, clears the position and drops the reference.
     * After this, play returns false until an attach creates a new player.
     */
    public boolean stop() {
        LogUtil2.verbose(LOG_TAG, "stop mVideoUrl = " + mVideoUrl);
        if (mCurPlayer != null && mCurPlayer.isMiniMode()) {
            mCurPlayer.reset();
            mCurPlayer.getView().setVisibility(View.INVISIBLE);
            ((MediaBasePlayer) mCurPlayer).removeProgressListener(mProgressListener);
            ((MediaBasePlayer) mCurPlayer).removePrepareListener(mCompleteListener);
            doUtVideoPlayStopTrack();
            mPosition = 0;
            mTotal = 0;
            mCurPlayer = null;
            return true;
        }
        return false;
    }


    /**
     * Does nothing without a URL. Otherwise it gets a looping player from the factory, takes over
     * from any other shared instance, attaches the context, marks the player as reusing and puts
     * its view into the container.
     */
    protected void initVideoInfo() {
        if (TextUtils.isEmpty(mVideoUrl)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }
        Player2.PlayerParam prepareParam;
        {
            prepareParam = TextUtils.isEmpty(mVideoUrl) ? (new Player2.PlayerParam.Builder()
                    .setSource(mVideoUrl)
                    .setLooping(true)
                    .putExtra(ReusablePlayer.REUSE_KEY, "false")
                    .putExtra(ReusablePlayer.USER_KEY, DETAIL_USER)
                    .build())
                    : (new Player2.PlayerParam.Builder()
                    .setSource(mVideoUrl)
                    .setLooping(true)
                    .putExtra(ReusablePlayer.REUSE_KEY, "true")
                    .putExtra(ReusablePlayer.USER_KEY, DETAIL_USER)
                    .build());

        }
        // The result is cast to ReusablePlayer here and to PlayerWrapper below, so factory type 3
        // must return an object of both types, or a ClassCastException follows.
        mCurPlayer = (ReusablePlayer) PlayerFactory.getInstance().createPlayer(3, prepareParam);
        updatePlayerScaleMode();
        // Pause a different shared player instance before taking over
        if (ReusablePlayer.getInstance() != mCurPlayer
                && ReusablePlayer.getInstance() != ((PlayerWrapper) mCurPlayer).getDelegate()
                && ReusablePlayer.getInstance() != null) {
            ReusablePlayer.getInstance().pause();
            ReusablePlayer.clearInstance();
        }
        mCurPlayer.attachContext(getContext());
        mCurPlayer.setReusing(true);
        synchronized (mCurPlayer) {
            // When the view already sits in the container, the method returns here and
            // reAddListeners is not called.
            if (mCurPlayer.getView().getParent() == playerStub) {
                return;
            }
            mCurPlayer.detachFromParent();
            playerStub.addView(mCurPlayer.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        reAddListeners();
    }

    /**
     * Clears every per-attach counter, including the detail timestamp, so it must run before
     * recordDetailTimeStartTimeStamp.
     */
    private void resetUTPlayDuration() {
        mLastStartTimeStamp = 0;
        mPlayStepDurationForNewUt = 0;
        mPlayTotalDuration = 0;
        mDetailTimeDuration = 0;
    }

    private void resetPlayDuration() {
        mTransitionTimeDuration = 0;
    }

    private void recordStartTimeStamp() {
        mLastStartTimeStamp = SystemClock.elapsedRealtime();
    }

    /**
     * The stored timestamp is used and zeroed by the next stop callback.
     */
    public void recordDetailTimeStartTimeStamp() {
        mDetailTimeDuration = SystemClock.elapsedRealtime();
    }

    /**
     * Marks the shared transition start; whichever instance next gets a stop callback measures it.
     */
    public static void recordTransitionTimeStamp() {
        mTransitionTimeDuration = SystemClock.elapsedRealtime();
    }

    /**
     * Closes the open interval. Starting at 10000 and ending at 13500 adds 3500 to the total, and
     * the step sum grows by the total. Because doUtVideoDurutionTrack zeroes the total after each
     * call, two intervals of 3500 and 2000 leave a step sum of 5500.
     */
    private void appendPlayDuration() {
        if (mLastStartTimeStamp == 0) {
            return;
        }
        long currTime = SystemClock.elapsedRealtime();
        long gapTime = Math.abs(currTime - mLastStartTimeStamp);
        mPlayTotalDuration += gapTime;
        mPlayStepDurationForNewUt += mPlayTotalDuration;
        mLastStartTimeStamp = 0;
    }

    /**
     * The cover is always updated first. The other fields change only when the URL differs, so the
     * same URL keeps the old ratio, tracking maps and mute state. No player is created here; that
     * happens on attach or play.
     */
    public void initVideoInfoData(String uriId, String imageUrl, double ratioHw, Object params, Map clickUtMap, Map mistUtMapCell, String videoContentMode, boolean muteState) {
        setCoverImageUrl(imageUrl, videoContentMode);
        if (TextUtils.isEmpty(uriId)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }
        if (TextUtils.isEmpty(mVideoUrl) || !mVideoUrl.equals(uriId)) {
            mVideoUrl = uriId;
            mRatioHw = ratioHw;
            mUtParams = params;
            mClickUtMap = clickUtMap;
            mMistUtCellMap = mistUtMapCell;
            isMuted = muteState;
        }
    }

    /**
     * Skipped for an empty or unchanged URL, or before the cover view exists. "scale_aspect_fit"
     * maps to CENTER_CROP, "scale_aspect_fill" to FIT_XY, and any other mode to FIT_CENTER.
     */
    public void setCoverImageUrl(String imageUrl, String videoContentMode) {
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals(mCoverImageUrl) && mCoverImage != null) {
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
            if ("scale_aspect_fit".equals(videoContentMode)) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            } else if ("scale_aspect_fill".equals(videoContentMode)) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if ("scale_to_fill".equals(videoContentMode)) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            }
            mCoverImageUrl = imageUrl;
            mCoverImage.setScaleType(scaleType);
            mCoverImage.setImageUrl(mCoverImageUrl);
        }
    }

    /**
     * Uses the current URL, cover URL and mute state, with control off and looping on.
     */
    private Player2.PlayerParam getPrepareParam(double ratio) {
        Player2.PlayerParam prepareParam = new Player2.PlayerParam.Builder()
                .setSource(mVideoUrl)
                .setCover(mCoverImageUrl)
                .setControl(false)
                .setMute(isMuted)
                .setLooping(true)
                .setRatioHw(ratio)
                .build();
        return prepareParam;
    }

    /**
     * Closes the interval and builds a duration map only when the closed time is positive. The
     * total is zeroed either way.
     */
    private void doUtVideoDurutionTrack() {
        appendPlayDuration();
        if (mPlayTotalDuration > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("entity_type", "video");
            params.put("lbehavor_actiontype", "play");
            params.put("lbehavor_biztype", "waimai");
            if (mUtParams != null && mUtParams instanceof Map) {
                // Caller keys are copied after the defaults, so they override them; duration is
                // put last and always wins.
                params.putAll((Map) mUtParams);
            }
            params.put("duration", "" + mPlayTotalDuration);
            logV("jdoe ut:" + params.toString());
        }
        mPlayTotalDuration = 0;
    }

    /**
     * Each nonzero start stamp is turned into an elapsed time and then zeroed, so each one is
     * measured only once.
     */
    private void detailTimeDurationAnswers() {
        if (mDetailTimeDuration != 0) {
            long splitDur = SystemClock.elapsedRealtime() - mDetailTimeDuration;
            HashMap map = new HashMap();
            map.put("time", splitDur);
            map.put("status", 1);
            new HashMap<>();
            mDetailTimeDuration = 0;
        }
        if (mTransitionTimeDuration != 0) {
            long splitDur = SystemClock.elapsedRealtime() - mTransitionTimeDuration;
            HashMap map = new HashMap();
            map.put("time", splitDur);
            map.put("status", 1);
            new HashMap<>();
            mTransitionTimeDuration = 0;
        }
    }

    /**
     * Builds the same keys as the duration track, using the duration passed in.
     */
    private void doUtVideoFinishTrack(long duration) {
        Map<String, String> params  = new HashMap<>();
        params.put("entity_type", "video");
        params.put("lbehavor_actiontype", "play");
        params.put("lbehavor_biztype", "waimai");
        if (mUtParams != null && mUtParams instanceof Map) {
            params.putAll((Map) mUtParams);
        }
        params.put("duration", "" + duration);
        logV("jdoe ut:" + params.toString());
    }

    /**
     * If mUtParams is a Map, its entries are copied and spm comes from "spmIdPlayBegin" when that
     * is a String. If mUtParams is null, fixed defaults are used. Any other type leaves only
     * duration and an empty spm.
     */
    private void doUtVideoPlayBeginTrack() {
        recordStartTimeStamp();

        Map<String, String> controlParams = new HashMap<>();
        String SMP_SPM = "";

        if (mUtParams != null) {
            if (mUtParams instanceof Map) {
                controlParams.putAll((Map) mUtParams);
                Object spmIdObj = ((Map) mUtParams).get("spmIdPlayBegin");
                if (spmIdObj != null && spmIdObj instanceof String) {
                    SMP_SPM = spmIdObj.toString();
                }
            }
        } else {
            controlParams.put("entity_type", "video");
            controlParams.put("mypage", "mydetail");
            SMP_SPM = SMP_AB + ".Play.index";
        }

        controlParams.put("duration", "0");
        // The player view's tag, when present, serves as the session id.
        if (mCurPlayer != null && mCurPlayer.getView() != null && mCurPlayer.getView().getTag() != null) {
            controlParams.put("play_session_id", mCurPlayer.getView().getTag().toString());
        }

        trackCustomEvent("12002", "vvbegin", SMP_SPM, controlParams);
        logV("jdoe doUtVideoPlayBeginTrack:" + controlParams.toString());
    }

    private void doUtVideoPlayStopTrack() {
        doUtVideoDurutionTrack();
    }

    /**
     * Sends nothing unless play time was summed. spm comes from "spmIdPlayEnd". The sum is not
     * cleared here; the next attach clears it through resetUTPlayDuration.
     */
    private void doUtVideoPlayStopTrackFinally() {
        if (mPlayStepDurationForNewUt > 0) {
            Map<String, String> controlParams = new HashMap<>();
            String SMP_SPM = "";
            if (mUtParams != null) {
                if (mUtParams instanceof Map) {
                    controlParams.putAll((Map) mUtParams);
                    Object spmIdObj = ((Map) mUtParams).get("spmIdPlayEnd");
                    if (spmIdObj != null && spmIdObj instanceof String) {
                        SMP_SPM = spmIdObj.toString();
                    }
                }
            } else {
                controlParams.put("mypage", "mydetail");
                controlParams.put("entity_type", "video");
                SMP_SPM = SMP_AB + ".Play.index";
            }
            controlParams.put("duration", "" + mPlayStepDurationForNewUt);
            if (mCurPlayer != null && mCurPlayer.getView() != null && mCurPlayer.getView().getTag() != null) {
                controlParams.put("play_session_id", mCurPlayer.getView().getTag().toString());
            }
            trackCustomEvent("12003", "vvEnd", SMP_SPM, controlParams);
            logV("jdoe doUtVideoPlayStopTrack:" + controlParams.toString());
        }
    }

    /**
     * Works on a copy, so the spm entry never reaches the caller's map.
     */
    private void trackCustomEvent(String pageName, String evenId, String arg1, Map<String, String> params) {
        if (params != null) {
            Map<String, String> eleParams = new HashMap<String, String>(params);
            eleParams.put("spm", arg1);
        }
    }

    /**
     * The three log helpers share one gate, so with logging off nothing reaches LogUtil2.
     */
    private static void logV(String info) {
        if (!LOG_ENABLE) {
            return;
        }
        LogUtil2.verbose(LOG_TAG, info);
    }

    private static void logI(String info) {
        if (!LOG_ENABLE) {
            return;
        }
        LogUtil2.info(LOG_TAG, info);
    }

    private static void logE(String info) {
        if (!LOG_ENABLE) {
            return;
        }
        LogUtil2.error(LOG_TAG, info);
    }

    // Intentionally empty.
    private void notifyPlayEventT3() {
    }
}
