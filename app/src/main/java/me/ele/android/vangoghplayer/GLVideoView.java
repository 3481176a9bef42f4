/*
 * Plays a local video with MediaPlayer onto a translucent GLSurfaceView drawn by GLVideoRenderer,
 * and runs value animators that slide and fade the rendered frame toward a target rectangle.
 * setVideoPath stores the source. startVideo prepares and starts the player, then starts a 100 ms
 * progress poll on a main-thread Handler. handleMessage reports progress to the listener and, near
 * the end of the clip, starts a scale step and then a fade step. Play state lives in mPlayState
 * and changes only through setPlayState, which also notifies the listener. AtomicBoolean flags
 * make each animation fire at most once per cycle. destroyVideo releases the player and renderer,
 * and later startVideo calls then return early.
 */
package me.ele.android.vangoghplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.vangoghplayer.monitor.PlayerMonitor;
import me.ele.android.vangoghplayer.monitor.PlayerMonitorHelper;

/**
 * Acts as its own Handler.Callback, so the progress ticks sent through mHandler arrive in
 * handleMessage on the main thread.
 */
public class GLVideoView extends GLSurfaceView implements Handler.Callback, VideoPlayer {

    /**
     * Every method and callback below checks this hook first. When AndroidInstantRuntime.support
     * accepts the method's key, the call is forwarded through ipc$dispatch and the body that
     * follows is skipped; otherwise the body runs as written.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "GLVideoView";
    /**
     * Error codes passed to onError and on to the listener. Of these, this class raises only
     * MEDIA_ERROR_START_PLAY; the IO failure in setVideoPath uses MediaPlayer's own code.
     */
    public static final int MEDIA_ERROR_GL_BINDING_SURFACE = -10001;
    public static final int MEDIA_ERROR_GL_CHANGE_VIEWPORT = -10002;
    public static final int MEDIA_ERROR_GL_ON_DRAW_FRAME = -10003;
    public static final int MEDIA_ERROR_GL_REQUEST_RENDER = -10004;
    public static final int MEDIA_ERROR_GL_UPDATE_ALPHA = -10005;
    public static final int MEDIA_ERROR_GL_ANIMATION = -10006;
    public static final int MEDIA_ERROR_START_PLAY = -10008;
    /**
     * Fallback in milliseconds used by setAnimationDuration for a non-positive value. Until that
     * setter is called, mDuration stays 0, so startAnimation and the exit animation would run with
     * zero duration.
     */
    private static final long DEFAULT_DURATION = 500;
    /**
     * Milliseconds between progress ticks. The trigger points in handleMessage can therefore land
     * up to about one tick after their thresholds.
     */
    private static final long UPDATE_PROGRESS_TIME = 100;
    private final GLVideoRenderer mRenderer;
    private OnGLVideoListener mListener;
    private MediaPlayer mediaPlayer;
    private String videoPath;
    private String videoUrl;
    private long mDuration;
    /**
     * Changed only through setPlayState. Whether handleMessage reschedules its tick, whether
     * startVideo prepares, and whether the exit animation is legal all depend on it.
     */
    private PlayState mPlayState = PlayState.IDLE;

    /**
     * Rectangle the frame shrinks toward, set by setAnimationData. Its width must be positive for
     * the progress-driven animations to run, and it is half of the slide distance.
     */
    private RectF mTargetLoc = new RectF();
    /**
     * On-screen video rectangle from setShowRect. It starts empty, so its width is 0 until set,
     * which makes isStateLegal false and the slide distance non-positive.
     */
    private RectF mShowRect = new RectF();

    /**
     * Guards startAnimation so it cannot start again while it is running; it is cleared when that
     * animation ends.
     */
    private AtomicBoolean isAnimalPlaying = new AtomicBoolean(false);
    /**
     * Set when the scale step starts and cleared when the fade ends, so the scale fires once per
     * cycle. The exit animation also reads it to skip its slide.
     */
    private AtomicBoolean isStartFirstAnimal = new AtomicBoolean(false);
    /**
     * Set before the fade starts, either from handleMessage or from the completion path, so only
     * one of them launches it. It is cleared again when the fade ends.
     */
    private AtomicBoolean isSecondFirstAnimal = new AtomicBoolean(false);
    /**
     * Set by startExitAnimationWhenScroll and cleared only in destroyVideo. While it is set,
     * startVideo returns early and no new progress-driven animation starts.
     */
    private AtomicBoolean isExitAnimalPlaying = new AtomicBoolean(false);
    /**
     * Set when the fade ends and cleared in destroyVideo. It stops the completion listener from
     * launching the fade a second time.
     */
    private AtomicBoolean isNewAnimalFinished = new AtomicBoolean(false);
    private AnimalListener mAnimalListener;

    /**
     * Set in the completion callback and passed to reportCompletedRate in stopVideo.
     */
    private boolean mIsComplete = false;
    /**
     * Becomes true when the scale step ends; from then on getTouchShowRect returns the target
     * rectangle instead of the show rectangle.
     */
    private boolean mIsScaleToTarget = false;
    /**
     * Last duration seen by handleMessage. It is written only while a listener is set, and
     * isStateLegal needs it to be positive.
     */
    private int mTotal;
    /**
     * When true, the completion callback starts the fade if progress polling never reached the
     * fade threshold.
     */
    private boolean mIsExecAnimWhenException = false;
    private boolean isNewAnimation;
    /**
     * These timings, in milliseconds, come from PlayerConfig once in the constructor.
     * mAlphaDuration can be replaced later by setAlphaAnimalDuration, and getSecondDuration can
     * lower mSecondPlayDuration.
     */
    private long mScaleDuration;
    private long mAlphaDuration;
    private long mSecondPlayDuration;
    private long mShortSecondPlayDuration;
    private long mLongVideoDuration;

    /**
     * Bound to the main looper with this class as callback. A message with what 0 is a progress
     * tick, and runOnUIThread posts Runnables here too. removeCallbacksAndMessages(null) therefore
     * drops both pending ticks and any pending posted Runnables.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public GLVideoView(Context context) {
        this(context, null);
    }

    /**
     * The order matters here. GLSurfaceView needs the EGL config chooser and client version set
     * before setRenderer, and the renderer is given the MediaPlayer, so initPlayer must run before
     * mRenderer.init.
     */
    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        PlayerMonitorHelper.logError(TAG,"  GLVideoView init ");

        initVideoTranslucent();
        initPlayer();
        mRenderer = new GLVideoRenderer();
        mRenderer.init(this, mediaPlayer);

        setRenderer(mRenderer);
        // Frames are drawn only when requestRender is called, not continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // These config values are read once per view, so later PlayerConfig changes do not reach
        // an existing view. The exception is the animation delay, which is read again at each
        // animation.
        isNewAnimation = PlayerConfig.getInstance().isNewAnimation();
        mScaleDuration = PlayerConfig.getInstance().getScaleDuration();
        mAlphaDuration = PlayerConfig.getInstance().getAlphaDelay();
        mSecondPlayDuration = PlayerConfig.getInstance().getSecondPlayDuration();
        mShortSecondPlayDuration = PlayerConfig.getInstance().getShortSecondPlayDuration();
        mLongVideoDuration = PlayerConfig.getInstance().getLongVideoDuration();

        mIsExecAnimWhenException = PlayerConfig.getInstance().isExecAnimalWhenException();
        mIsComplete = false;
        mIsScaleToTarget = false;

        setVisibility(VISIBLE);
    }

    /**
     * Puts the surface above the window with a translucent pixel format and an RGBA8888 EGL config
     * with 16-bit depth and no stencil. The alpha channel lets faded pixels show what lies
     * beneath. It also selects OpenGL ES 2.
     */
    private void initVideoTranslucent() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97600")) {

            ipc$temp.ipc$dispatch("97600", new Object[]{this});
            return;

        }
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.setEGLContextClientVersion(2);
    }

    /**
     * Creates a fresh MediaPlayer in IDLE state and wires its completion, prepared and error
     * callbacks. startVideo calls this again after an ERROR, and must then rebind the renderer and
     * set the data source again.
     */
    private void initPlayer() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97591")) {

            ipc$temp.ipc$dispatch("97591", new Object[]{this});
            return;

        }
        PlayerMonitorHelper.logError(TAG,"  initPlayer playState:"+mPlayState);
        setPlayState(PlayState.IDLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
        // Setting COMPLETED stops handleMessage from rescheduling, and clearing the handler drops
        // the pending tick. The listener callbacks then run on the main thread.
        mediaPlayer.setOnCompletionListener(mp -> {
            final IpChange ipc$temp1 = $ipChange;
            if (AndroidInstantRuntime.support(ipc$temp1, "97624")) {

                ipc$temp1.ipc$dispatch("97624", new Object[]{this, mp});
                return;

            }
            setPlayState(PlayState.COMPLETED);
            mHandler.removeCallbacksAndMessages(null);

            runOnUIThread(() ->
            {
                final IpChange ipc$temp2 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp2, "97671")) {

                    ipc$temp2.ipc$dispatch("97671", new Object[]{this});
                    return;

                }
                if (mListener != null && mediaPlayer != null) {
                    PlayerMonitorHelper.logError(TAG,"    onCompletionListener playState"+mPlayState.name());

                    mIsComplete = true;
                    int duration = mediaPlayer.getDuration();
                    // Reports the end as a full progress update. For a 15000 ms clip this sends
                    // (15000, 100, 15000) before onCompletion.
                    mListener.onProgressChanged(duration, 100, duration);
                    mListener.onCompletion();

                    // This is the fallback for when the progress poll never reached the fade
                    // threshold, for example on a very short clip. Setting isSecondFirstAnimal
                    // before startSecondAnimation stops handleMessage from launching the fade
                    // again.
                    if (mIsExecAnimWhenException &&
                            isNewAnimation &&
                            !isExitAnimalPlaying.get() &&
                            getLayoutParams() != null &&
                            mAnimalListener != null &&
                            !isSecondFirstAnimal.get() &&
                            !isNewAnimalFinished.get()) {

                        PlayerMonitorHelper.logError(TAG,"    onCompletionListener re startSecondAnimation current:"+ mediaPlayer.getCurrentPosition()+ " duration:"+ duration);

                        isSecondFirstAnimal.set(true);
                        startSecondAnimation();
                    }
                }
            });

        });

        mediaPlayer.setOnPreparedListener(mp ->
        {
            final IpChange ipc$temp3 = $ipChange;
            if (AndroidInstantRuntime.support(ipc$temp3, "97628")) {

                ipc$temp3.ipc$dispatch("97628", new Object[]{this, mp});
                return;

            }
            PlayerMonitorHelper.logError(TAG,"  onPreparedListener playState:"+mPlayState.name());
            // Reports use the URL when one was given and otherwise the local path; the player
            // itself only ever plays videoPath.
            String path = videoUrl == null ? videoPath : videoUrl;
            PlayerMonitor.reportPlay(path, true, "0", "success");
        });

        // Returning false means the error is not handled. MediaPlayer then goes on to call the
        // completion listener, so the completion path above also runs after an error.
        mediaPlayer.setOnErrorListener((mp, what, extra) ->
        {
            final IpChange ipc$temp4 = $ipChange;
            if (AndroidInstantRuntime.support(ipc$temp4, "97638")) {

                return (Boolean) ipc$temp4.ipc$dispatch("97638", new Object[]{this, mp, what, extra});

            }
            PlayerMonitorHelper.logError(TAG,"  onErrorListener what:"+what);
            onError(what, extra);
            String path = videoUrl == null ? videoPath : videoUrl;
            PlayerMonitor.reportPlay(path, false, " what：" + what, " errorInfo extra:" + extra);
            return false;
        });
    }

    /**
     * Only videoPath reaches the player; videoUrl is kept for reporting. setDataSource is valid
     * only on an IDLE player, so a second call without a new player throws. The throw is caught,
     * turns the state into ERROR, and makes the next startVideo rebuild the player. After
     * destroyVideo the player is null and nothing is stored.
     */
    @Override
    public void setVideoPath(String videoPath, String videoUrl) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97840")) {

            ipc$temp.ipc$dispatch("97840", new Object[]{this, videoPath, videoUrl});
            return;

        }
        try {
            PlayerMonitorHelper.logError(TAG," setVideoPath videoPath:"+ VangoghGlUtils.nullToEmpty(videoPath)+" videoUrl:"+VangoghGlUtils.nullToEmpty(videoUrl));

            if (mediaPlayer != null) {
                this.videoUrl = videoUrl;
                this.videoPath = videoPath;
                mediaPlayer.setDataSource(videoPath);
            }
        } catch (Throwable e) {
            PlayerMonitorHelper.logException(TAG," setVideoPath fail ",e);
            onError(MediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    /**
     * A null rect is ignored. Otherwise the same RectF object is kept here and passed to the
     * renderer, so later edits to it by the caller are seen by both.
     */
    @Override
    public void setShowRect(RectF rect) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97833")) {

            ipc$temp.ipc$dispatch("97833", new Object[]{this, rect});
            return;

        }
        PlayerMonitorHelper.logError(TAG," setShowRect rect:"+VangoghGlUtils.toStringSafe(rect));

        if (rect != null) {
            mShowRect = rect;
        }

        if (mRenderer != null && rect != null) {
            mRenderer.setShowRect(rect);
        }
    }

    /**
     * Switches from the show rectangle to the target once the scale step has ended. mTargetLoc can
     * never be null here, because its setter ignores null.
     */
    @Override
    public RectF getTouchShowRect() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97581")) {

            return (RectF) ipc$temp.ipc$dispatch("97581", new Object[]{this});

        }
        if (mIsScaleToTarget && mTargetLoc != null) {
            return mTargetLoc;
        } else {
            return mShowRect;
        }
    }

    @Override
    public void setOnAnimalListener(AnimalListener listener) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97785")) {

            ipc$temp.ipc$dispatch("97785", new Object[]{this, listener});
            return;

        }
        mAnimalListener = listener;

        PlayerMonitorHelper.logError(TAG," setOnAnimalListener listener not null "+VangoghGlUtils.isNotNull(listener));
    }

    /**
     * Keeps the caller's RectF by reference. A width of 0 disables the progress-driven scale and
     * fade.
     */
    @Override
    public void setAnimationData(RectF rect) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97759")) {

            ipc$temp.ipc$dispatch("97759", new Object[]{this, rect});
            return;

        }
        PlayerMonitorHelper.logError(TAG, " setAnimationData rect:"+ VangoghGlUtils.toStringSafe(rect));

        if (rect != null) {
            mTargetLoc = rect;
        }
    }

    /**
     * For example, 0 or -5 gives 500, and 800 stays 800.
     */
    @Override
    public void setAnimationDuration(long duration) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97770")) {

            ipc$temp.ipc$dispatch("97770", new Object[]{this, duration});
            return;

        }
        PlayerMonitorHelper.logError(TAG," setAnimationDuration duration:"+duration);

        mDuration = duration > 0 ? duration : DEFAULT_DURATION;
    }

    /**
     * Non-positive values keep the configured duration. Others are clamped to 250..1000 ms, so 100
     * becomes 250, 600 stays 600 and 3000 becomes 1000.
     */
    @Override
    public void setAlphaAnimalDuration(long duration) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97751")) {

            ipc$temp.ipc$dispatch("97751", new Object[]{this, duration});
            return;

        }
        if (duration > 0) {
            mAlphaDuration = Math.max(250, Math.min(duration, 1000));
        }
    }

    @Override
    public void setRadius(float radius) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97815")) {

            ipc$temp.ipc$dispatch("97815", new Object[]{this, radius});
            return;

        }
        PlayerMonitorHelper.logError(TAG," setRadius radius:"+radius);

        if (mRenderer != null) {
            mRenderer.setShowRadius(radius);
        }
    }

    /**
     * Abort checks run first. Alpha is then reset to 1, because stopVideo and the fades leave the
     * renderer at 0. super.onResume resumes the GL thread paused by pauseVideo. After ERROR the
     * player is rebuilt, so it is IDLE and gets prepared. prepare is synchronous and blocks the
     * calling thread. It runs only from IDLE or STOPPED, since MediaPlayer needs it after stop.
     * From PAUSED, PREPARED or COMPLETED, start is called directly. Any throw ends in
     * MEDIA_ERROR_START_PLAY.
     */
    @Override
    public void startVideo() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97870")) {

            ipc$temp.ipc$dispatch("97870", new Object[]{this});
            return;

        }
        try {
            PlayerMonitorHelper.logError(TAG,"startVideo mPlayState:"+mPlayState.name());
            if (mPlayState == PlayState.DESTROY) {
                PlayerMonitorHelper.logError(TAG,"startVideo cancel by destroy");
                return;
            }

            if (isExitAnimalPlaying.get()) {
                PlayerMonitorHelper.logError(TAG,"startVideo cancel by exitAnimation is playing");
                return;
            }
            mRenderer.setAlphaValue(1);

            if (TextUtils.isEmpty(videoPath)) {
                PlayerMonitorHelper.logError(TAG,"startVideo cancel videoPath is null");
                return;
            }


            super.onResume();
            if (mPlayState == PlayState.ERROR || mPlayState == PlayState.DESTROY) {
                initPlayer();
                mRenderer.init(this, mediaPlayer);
                setVideoPath(videoPath, videoUrl);
                PlayerMonitorHelper.logError(TAG,"startVideo 1 step");

            }

            if (mediaPlayer != null) {
                if (mPlayState == PlayState.IDLE || mPlayState == PlayState.STOPPED) {
                    mediaPlayer.prepare();
                    setPlayState(PlayState.PREPARED);

                    PlayerMonitorHelper.logError(TAG,"startVideo 2 step");
                }
                PlayerMonitorHelper.logError(TAG,"startVideo 3 step");

                mediaPlayer.start();
                setPlayState(PlayState.PLAYING);

                // Clearing first keeps repeated startVideo calls from running parallel tick
                // chains.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, UPDATE_PROGRESS_TIME);
                PlayerMonitorHelper.logError(TAG,"  startVideo end");
            }
        } catch (Throwable e) {
            PlayerMonitorHelper.logException(TAG,"media player start failed", e);
            onError(MEDIA_ERROR_START_PLAY, 0);
        }
    }

    /**
     * Works only from PLAYING, and pauses the GL thread as well as the player. The pending tick is
     * not removed; it simply stops rescheduling because the state is no longer PREPARED or
     * PLAYING.
     */
    @Override
    public void pauseVideo() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97739")) {

            ipc$temp.ipc$dispatch("97739", new Object[]{this});
            return;

        }
        PlayerMonitorHelper.logError(TAG,"pauseVideo mPlayState:"+mPlayState.name());
        if (mPlayState == PlayState.PLAYING) {
            if (mediaPlayer != null) {
                PlayerMonitorHelper.logError(TAG,"  pauseVideo 111");
                super.onPause();
                setPlayState(PlayState.PAUSED);
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Always hides the frame by setting the renderer's alpha to 0. MediaPlayer.stop is called only
     * from PLAYING or PAUSED. Moving to STOPPED makes the next startVideo call prepare again.
     */
    @Override
    public void stopVideo() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97883")) {

            ipc$temp.ipc$dispatch("97883", new Object[]{this});
            return;

        }
        PlayerMonitorHelper.logError(TAG,"stopVideo mPlayState:"+mPlayState.name());
        if (mediaPlayer != null) {
            PlayerMonitorHelper.logError(TAG," stopVideo 1111");
            mRenderer.setAlpha(0f);
            if (mPlayState == PlayState.PLAYING || mPlayState == PlayState.PAUSED) {
                PlayerMonitorHelper.logError(TAG,"    stopVideo ....");
                mediaPlayer.stop();
            }
            // Playback is reported only when the position moved past 0; mIsComplete tells the
            // report whether the completion callback fired.
            if (mediaPlayer.getCurrentPosition() > 0) {
                PlayerMonitor.reportCompletedRate(mediaPlayer.getCurrentPosition(), mIsComplete, true);
            }
            setPlayState(PlayState.STOPPED);
        }
    }

    /**
     * Clears pending ticks and posted Runnables, releases the player and renderer, and clears the
     * exit and finished flags so a new cycle can run them. Nulling the player turns later pause,
     * stop, destroy and setVideoPath calls into no-ops. startVideo returns early on DESTROY.
     */
    @Override
    public void destroyVideo() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97559")) {

            ipc$temp.ipc$dispatch("97559", new Object[]{this});
            return;

        }
        PlayerMonitorHelper.logError(TAG,"destroyVideo mPlayState:"+mPlayState.name());
        if (mediaPlayer != null) {
            PlayerMonitorHelper.logError(TAG,"    destroyVideo 1111");
            mHandler.removeCallbacksAndMessages(null);
            mediaPlayer.release();
            mRenderer.release();

            setPlayState(PlayState.DESTROY);
            isExitAnimalPlaying.set(false);
            isNewAnimalFinished.set(false);

            mediaPlayer = null;

        }
    }

    @Override
    public void setOnVideoListener(OnGLVideoListener listener) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97794")) {

            ipc$temp.ipc$dispatch("97794", new Object[]{this, listener});
            return;

        }
        PlayerMonitorHelper.logError(TAG,"    setOnVideoListener listener is not null:"+VangoghGlUtils.isNotNull(listener));
        mListener = listener;
    }

    @Override
    public PlayState getPlayState() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97567")) {

            return (PlayState) ipc$temp.ipc$dispatch("97567", new Object[]{this});

        }
        return mPlayState;
    }

    /**
     * Overrides View.setAlpha so the fade reaches the renderer's alpha instead of the View's own
     * alpha property.
     */
    @Override
    public void setAlpha(float alpha) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97747")) {

            ipc$temp.ipc$dispatch("97747", new Object[]{this, alpha});
            return;

        }
        mRenderer.setAlpha(alpha);
    }


    /**
     * Each tick with what 0 reads position and duration. It reports progress when a listener is
     * set and starts the scale and fade steps once their thresholds pass. It reschedules itself
     * while the state is PREPARED or PLAYING. The animations are nested under the listener check,
     * so without a listener nothing animates. Example: total 10000, scale 500, second-play 2000,
     * alpha 500. The scale starts once current > 7000, and the fade once current > 10000 - 500 -
     * 50 = 9450.
     */
    @Override
    public boolean handleMessage(Message msg) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97587")) {

            return (Boolean) ipc$temp.ipc$dispatch("97587", new Object[]{this, msg});

        }
        if (msg != null && msg.what == 0 && mediaPlayer != null && mHandler != null) {
            if (mPlayState == PlayState.PREPARED || mPlayState == PlayState.PLAYING) {

                int current = mediaPlayer.getCurrentPosition();
                int total = mediaPlayer.getDuration();
                // Clamps the position so the percent cannot exceed 100.
                current = current > total ? total : current;
                if (current >= 0 && total > 0) {
                    if (mListener != null) {
                        mTotal = total;
                        // Computed in double so current * 100 cannot overflow int. For example,
                        // 2500 of 10000 gives 25.
                        int percent = (int) (current * 100.0 / total);
                        PlayerMonitorHelper.logErrorConditionally(TAG," onProgressChanged percent:"+ percent+" current:"+current+" total:"+total, false);

                        mListener.onProgressChanged(current, percent, total);

                        if (isNewAnimation &&
                                !isExitAnimalPlaying.get() &&
                                mTargetLoc.width() > 0 &&
                                getLayoutParams() != null &&
                                mAnimalListener != null) {

                            if (!isStartFirstAnimal.get()) {
                                long secondPlayDuration = getSecondDuration(total);
                                if (current > total - mScaleDuration - secondPlayDuration - mAlphaDuration) {
                                    isStartFirstAnimal.set(true);
                                    startNewFirstAnimation();
                                }
                            }

                            if (!isSecondFirstAnimal.get() &&
                                    current > total - mAlphaDuration - 50) {

                                isSecondFirstAnimal.set(true);
                                startSecondAnimation();
                            }
                        }

                    }
                }
                // A tick that sees COMPLETED ends the chain; any other state outside PREPARED or
                // PLAYING already skipped this block.
                if (mPlayState != PlayState.COMPLETED) {
                    mHandler.sendEmptyMessageDelayed(0, UPDATE_PROGRESS_TIME);
                }
            }
        }
        return false;
    }

    /**
     * First caps mSecondPlayDuration at total - 3000 and writes that back, so the lowered value
     * carries over to later calls. A clip under 3000 ms makes it negative. The long value is
     * returned only when the clip is longer than mLongVideoDuration and fits second + scale +
     * alpha; otherwise the short value is used. Example: total 20000, second 5000, long 15000,
     * scale 500, alpha 500 gives min(17000, 5000) = 5000, and 20000 ≥ 6000 returns 5000.
     */
    private long getSecondDuration(long total) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97570")) {

            return (Long) ipc$temp.ipc$dispatch("97570", new Object[]{this, total});

        }
        mSecondPlayDuration = (long) Math.min(total - 3000, mSecondPlayDuration);
        return total > mLongVideoDuration && total >= mSecondPlayDuration + mScaleDuration + mAlphaDuration ?
                mSecondPlayDuration : mShortSecondPlayDuration;
    }

    /**
     * Notifies the listener, then drives a value from 1 to 0 with acceleration over
     * mScaleDuration. Each update becomes a horizontal offset with alpha held at 1. Example: show
     * width 600, target 300 and view width 600 give distance 150, so the final offset is 150 /
     * 1200 = 0.125. The caller ensures layout params exist. MATCH_PARENT and WRAP_CONTENT widths
     * are negative, and the viewWidth > 0 check then skips every offset update.
     */
    private void startNewFirstAnimation() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97859")) {

            ipc$temp.ipc$dispatch("97859", new Object[]{this});
            return;

        }
        float viewWidth = getLayoutParams().width;
        float distance = (mShowRect.width() - mTargetLoc.width()) / 2;
        long animalDelay = PlayerConfig.getInstance().getAnimationDelay();

        PlayerMonitorHelper.logError(TAG," startNewAnimation playSate:" + mPlayState.name() + " mTotal:" + mTotal+" animalDaley:"+animalDelay+" distance:"+distance+" viewWidth:"+viewWidth+" mDuration:"+mScaleDuration+" mShowRectWidth:"+mShowRect.width()+" mTargetWidth:"+mTargetLoc.width());
        mAnimalListener.onAnimalStart();

        ValueAnimator animator = ObjectAnimator.ofFloat(1f, 0f);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addUpdateListener(animation -> {
            final IpChange ipc$temp1 = $ipChange;
            if (AndroidInstantRuntime.support(ipc$temp1, "97695")) {

                ipc$temp1.ipc$dispatch("97695", new Object[]{this, viewWidth, distance, animation});
                return;

            }
            float value = (float) animation.getAnimatedValue();
            // Rounds to three decimals, so 0.12345 becomes 0.123.
            value = Math.round(value * 1000) / 1000.0f;
            if (viewWidth > 0 && distance > 0) {
                float offsetX = distance * (1 - value) / (2 * viewWidth);
                onAnimationChanged(offsetX, 1);
            }

        });

        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.setDuration(mScaleDuration);
        set.addListener(new AnimatorListenerAdapter() {
            private transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97452")) {

                    ipc$temp1.ipc$dispatch("97452", new Object[]{this, animation});
                    return;

                }
                // From here on getTouchShowRect reports the target rectangle.
                mIsScaleToTarget = true;
                PlayerMonitorHelper.logError(TAG," ------startFirstAnimation end------- Thread:"+ VangoghGlUtils.getCurrentThreadName());
            }

            @Override
            public void onAnimationStart(Animator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97463")) {

                    ipc$temp1.ipc$dispatch("97463", new Object[]{this, animation});
                    return;

                }
                PlayerMonitorHelper.logError(TAG," -------startFirstAnimation start------- Thread:"+VangoghGlUtils.getCurrentThreadName());
            }

        });

        set.start();

    }

    /**
     * Fades the renderer alpha from 1 to 0 over mAlphaDuration. On end it marks the cycle
     * finished, calls onAnimalEnd after the configured delay, and clears both start flags. This
     * method itself does not check mAnimalListener; notifyAnimalEnd does.
     */
    public void startSecondAnimation() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97869")) {

            ipc$temp.ipc$dispatch("97869", new Object[]{this});
            return;

        }
        long animalDelay = PlayerConfig.getInstance().getAnimationDelay();

        PlayerMonitorHelper.logError(TAG," startSecondAnimation  playSate:" + mPlayState.name() + " mTotal:" + mTotal+" animalDaley:"+animalDelay+" mDuration:"+mAlphaDuration);

        ValueAnimator animator = ObjectAnimator.ofFloat(1f, 0f);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addUpdateListener(animation -> {
            final IpChange ipc$temp1 = $ipChange;
            if (AndroidInstantRuntime.support(ipc$temp1, "97706")) {

                ipc$temp1.ipc$dispatch("97706", new Object[]{this, animation});
                return;

            }
            float value = (float) animation.getAnimatedValue();
            setAlpha(Math.max(value, 0));

        });
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.setDuration(mAlphaDuration);
        set.addListener(new AnimatorListenerAdapter() {
            private transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97485")) {

                    ipc$temp1.ipc$dispatch("97485", new Object[]{this, animation});
                    return;

                }
                PlayerMonitorHelper.logError(TAG," ------startSecondAnimation end------- Thread:"+VangoghGlUtils.getCurrentThreadName());
                isNewAnimalFinished.set(true);
                // View.postDelayed runs notifyAnimalEnd on the UI thread after the configured
                // delay in milliseconds.
                postDelayed(() -> notifyAnimalEnd(), animalDelay);

                isStartFirstAnimal.set(false);
                isSecondFirstAnimal.set(false);
            }

            private void notifyAnimalEnd() {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97477")) {

                    ipc$temp1.ipc$dispatch("97477", new Object[]{this});
                    return;

                }
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97491")) {

                    ipc$temp1.ipc$dispatch("97491", new Object[]{this, animation});
                    return;

                }
                PlayerMonitorHelper.logError(TAG," -------startSecondAnimation start------- Thread:"+VangoghGlUtils.getCurrentThreadName());
            }

        });

        set.start();
    }

    /**
     * start with oldAnimation.
     */
    @Override
    public void startAnimation() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97848")) {

            ipc$temp.ipc$dispatch("97848", new Object[]{this});
            return;

        }
        if (isAnimalPlaying.get() || mAnimalListener == null) {
            return;
        }

        float viewWidth = getLayoutParams() != null ? getLayoutParams().width : 0;
        float distance = (mShowRect.width() - mTargetLoc.width()) / 2;
        long animalDelay = PlayerConfig.getInstance().getAnimationDelay();

        PlayerMonitorHelper.logError(TAG," startAnimation old isPlaying:" + isAnimalPlaying.get()+" playSate:" +mPlayState.name() + " mTotal:" + mTotal+" animalDaley:"+animalDelay+" distance:"+distance+" viewWidth:"+viewWidth+" mDuration:"+mDuration+" mShowRectWidth:"+mShowRect.width()+" mTargetWidth:"+mTargetLoc.width());
        isAnimalPlaying.set(true);

        ValueAnimator animator = ObjectAnimator.ofFloat(1f, 0f);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97952")) {

                    ipc$temp1.ipc$dispatch("97952", new Object[]{this, animation});
                    return;

                }
                float value = (float) animation.getAnimatedValue();
                // Alpha is taken before rounding; only the offset uses the rounded value.
                float alpha = Math.max(value, 0.5f);
                value = Math.round(value * 1000) / 1000.0f;
                if (viewWidth > 0 && distance > 0) {
                    float offsetX = distance * (1 - value) / (2 * viewWidth);
                    onAnimationChanged(offsetX, alpha);
                } else {
                    onAnimationChanged(0,alpha);
                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.setDuration(mDuration);
        set.addListener(new AnimatorListenerAdapter() {
            private transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97938")) {

                    ipc$temp1.ipc$dispatch("97938", new Object[]{this, animation});
                    return;

                }
                PlayerMonitorHelper.logError(TAG," ------startAnimation old end------- Thread:"+VangoghGlUtils.getCurrentThreadName());

                postDelayed(() -> notifyAnimalEnd(), animalDelay);
                isAnimalPlaying.set(false);

            }

            private void notifyAnimalEnd() {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97933")) {

                    ipc$temp1.ipc$dispatch("97933", new Object[]{this});
                    return;

                }
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97941")) {

                    ipc$temp1.ipc$dispatch("97941", new Object[]{this, animation});
                    return;

                }
                PlayerMonitorHelper.logError(TAG," -------startAnimation start------- Thread:"+VangoghGlUtils.getCurrentThreadName());
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalStart();
                }
            }

        });

        set.start();
    }

    /**
     * One-shot exit animation; it is skipped once the fade has begun. When isStateLegal fails, a
     * playing video is paused and the view hidden. The animator still runs without visual updates,
     * so listeners still get start and end. isExitAnimalPlaying stays true after it ends, which
     * blocks startVideo until destroyVideo.
     */
    @Override
    public void startExitAnimationWhenScroll() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97854")) {

            ipc$temp.ipc$dispatch("97854", new Object[]{this});
            return;

        }
        if (isExitAnimalPlaying.get() || isSecondFirstAnimal.get() || mAnimalListener == null) {
            return;
        }
        isExitAnimalPlaying.set(true);

        boolean isAnimalLegal = isStateLegal();

        if (!isAnimalLegal) {
            PlayerMonitorHelper.logError(TAG," startExitAnimationWhenScroll  state is  illegal  mPlayState: " + mPlayState.name() + " mTotal:" + mTotal);
            if (mPlayState == PlayState.PLAYING) {
                pauseVideo();
            }

            setVisibility(INVISIBLE);
        }

        float viewWidth = getLayoutParams() != null ? getLayoutParams().width : 0;
        float distance = (mShowRect.width() - mTargetLoc.width()) / 2;
        long animalDelay = PlayerConfig.getInstance().getAnimationDelay();

        // Slide and fade together only if neither progress-driven step has begun; otherwise only
        // the alpha fades from its current path.
        boolean shouldScale = !isStartFirstAnimal.get() && !isSecondFirstAnimal.get();
        PlayerMonitorHelper.logError(TAG," startAnimation playSate:" + mPlayState.name() + " mTotal:" + mTotal+" animalDaley:"+animalDelay+" distance:"+distance+" viewWidth:"+viewWidth+" mDuration:"+mDuration+" isAnimalLegal:"+isAnimalLegal+ " isStartFirstAnimal:"+isStartFirstAnimal+" isSecondFirstAnimal:"+isSecondFirstAnimal+" mShowRectWidth:"+mShowRect.width()+" mTargetWidth:"+mTargetLoc.width());
        ValueAnimator animator = ObjectAnimator.ofFloat(1f, 0f);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97416")) {

                    ipc$temp1.ipc$dispatch("97416", new Object[]{this, animation});
                    return;

                }
                float value = (float) animation.getAnimatedValue();
                // Captured when the animation started; a change in state during the run does not
                // switch updates on or off.
                if (isAnimalLegal) {
                    float alpha = Math.max(value, 0);
                    value = Math.round(value * 1000) / 1000.0f;

                    if (shouldScale && viewWidth > 0 && distance > 0) {
                        float offsetX = distance * (1 - value) / (2 * viewWidth);
                        onAnimationChanged(offsetX, alpha);
                    } else {
                        setAlpha(alpha);
                    }
                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.setDuration(mDuration);
        set.addListener(new AnimatorListenerAdapter() {
            private transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97439")) {

                    ipc$temp1.ipc$dispatch("97439", new Object[]{this, animation});
                    return;

                }
                PlayerMonitorHelper.logError(TAG," ------startAnimation end------- Thread:"+VangoghGlUtils.getCurrentThreadName());
                postDelayed(() -> notifyAnimalEnd(), animalDelay);
            }

            private void notifyAnimalEnd() {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97432")) {

                    ipc$temp1.ipc$dispatch("97432", new Object[]{this});
                    return;

                }
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                final IpChange ipc$temp1 = $ipChange;
                if (AndroidInstantRuntime.support(ipc$temp1, "97445")) {

                    ipc$temp1.ipc$dispatch("97445", new Object[]{this, animation});
                    return;

                }
                PlayerMonitorHelper.logError(TAG," -------startAnimation start------- Thread:"+VangoghGlUtils.getCurrentThreadName());
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalStart();
                }
            }

        });

        set.start();


    }

    /**
     * True only when a progress tick has recorded a duration, both rectangles have width, the show
     * rectangle is wider than the target, and the state is PLAYING, PAUSED, STOPPED or COMPLETED.
     * For example, show width 600, target 300 and PAUSED gives true, while PREPARED gives false.
     */
    private boolean isStateLegal() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97620")) {

            return (Boolean) ipc$temp.ipc$dispatch("97620", new Object[]{this});

        }

        return mTotal > 0 &&
                mShowRect.width() > 0 &&
                mTargetLoc.width() > 0 && mShowRect.width() > mTargetLoc.width() &&
                (mPlayState != PlayState.IDLE && mPlayState != PlayState.PREPARED && mPlayState != PlayState.ERROR && mPlayState != PlayState.DESTROY);
    }

    /**
     * Clamps alpha at 0 from below and hands offset and alpha to the renderer in one call.
     */
    @Override
    public void onAnimationChanged(float offset, float alpha) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97716")) {

            ipc$temp.ipc$dispatch("97716", new Object[]{this, offset, alpha});
            return;

        }
        if (mRenderer != null) {
            PlayerMonitorHelper.logErrorConditionally(TAG,"   onAnimationChanged distance:" + offset + " alpha:" + alpha, false);

            mRenderer.setAlphaAndOffset(offset, Math.max(alpha, 0.0f));
        }
    }

    @Override
    public boolean isDowngradeAnimation() {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97612")) {

            return (Boolean) ipc$temp.ipc$dispatch("97612", new Object[]{this});

        }
        // Inverse of the new-animation flag read from PlayerConfig in the constructor.
        return !isNewAnimation;
    }

    /**
     * Runs the Runnable at once on the main thread; from any other thread it is posted to
     * mHandler. Null is ignored. Posted Runnables can be dropped by the
     * removeCallbacksAndMessages(null) calls in startVideo, completion and destroyVideo.
     */
    private void runOnUIThread(Runnable runnable) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97742")) {

            ipc$temp.ipc$dispatch("97742", new Object[]{this, runnable});
            return;

        }
        if (runnable == null) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * The ERROR state is set on the calling thread, which also fires onPlayStateChanged there. The
     * listener's onError call always reaches it through runOnUIThread.
     */
    public void onError(int what, int extra) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97728")) {

            ipc$temp.ipc$dispatch("97728", new Object[]{this, what, extra});
            return;

        }
        PlayerMonitorHelper.logError(TAG,"onError what:"+what+" extra:"+extra);

        setPlayState(PlayState.ERROR);

        runOnUIThread(() ->
        {
            final IpChange ipc$temp1 = $ipChange;
            if (AndroidInstantRuntime.support(ipc$temp1, "97680")) {

                ipc$temp1.ipc$dispatch("97680", new Object[]{this, what, extra});
                return;

            }
            if (mListener != null) {
                mListener.onError(what, extra);
            }
        });

    }

    /**
     * The listener is told on whatever thread calls this. With no listener, the state is stored
     * without logging.
     */
    private void setPlayState(PlayState playState) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97805")) {

            ipc$temp.ipc$dispatch("97805", new Object[]{this, playState});
            return;

        }
        mPlayState = playState;
        if (mListener != null) {
            PlayerMonitorHelper.logError(TAG,"setPlayState mPlayState:"+mPlayState.name());
            mListener.onPlayStateChanged(mPlayState);
        }
    }
    /**
     * These surface callbacks only add logging. Each still calls the GLSurfaceView implementation,
     * which drives the GL thread through surface creation, resize and loss.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97900")) {

            ipc$temp.ipc$dispatch("97900", new Object[]{this, holder});
            return;

        }
        super.surfaceCreated(holder);
        PlayerMonitorHelper.logError(TAG,"    surfaceCreated holder:"+VangoghGlUtils.toStringSafe(holder));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97889")) {

            ipc$temp.ipc$dispatch("97889", new Object[]{this, holder, format, w, h});
            return;

        }
        PlayerMonitorHelper.logError(TAG,"    surfaceChanged SurfaceHolder (" + w + ", " + h + " )");
        super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        final IpChange ipc$temp = $ipChange;
        if (AndroidInstantRuntime.support(ipc$temp, "97905")) {

            ipc$temp.ipc$dispatch("97905", new Object[]{this, holder});
            return;

        }

        PlayerMonitorHelper.logError(TAG,"    surfaceDestroyed playState:"+mPlayState.name());
        super.surfaceDestroyed(holder);
    }


}
