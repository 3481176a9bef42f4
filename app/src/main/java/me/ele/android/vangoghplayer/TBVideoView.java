/*
 * Wraps a MediaPlayCenter video player in a FrameLayout and turns its lifecycle callbacks into a
 * PlayState, which is pushed to an OnGLVideoListener together with progress, completion and error
 * events. The usual flow is setVideoPath (sets the URL and runs setup), then startVideo; the
 * player's callbacks then move the state forward. The view also shrinks and fades toward a target
 * rect, set by setAnimationData, in one of two ways. In the progress-driven mode,
 * onMediaProgressChanged fires a width shrink and then a fade near the end of the video. In the
 * explicit mode, startAnimation or startExitAnimationWhenScroll runs a scale/translate or
 * layout-width animator. Several AtomicBoolean flags are shared across these paths so the
 * animations do not overlap, and dispatchDraw masks the children to rounded corners when a radius
 * is set.
 */
package me.ele.android.vangoghplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.vangoghplayer.monitor.PlayerMonitor;
import me.ele.android.vangoghplayer.monitor.PlayerMonitorHelper;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 封装播放器逻辑
 */
public class TBVideoView extends FrameLayout implements IMediaPlayLifecycleListener, VideoPlayer {

    private static final String TAG = "TBVideoView";
    /**
     * 默认动画时间
     */
    private static final long DEFAULT_DURATION = 500;
    /**
     * 动画监听
     */
    private AnimalListener mAnimalListener;
    /**
     * 视频路径
     */
    private String mVideoPath;
    /**
     * dwUrl
     */
    private String mVideoUrl;
    /**
     * tbMediaPlayer
     */
    private MediaPlayCenter mMediaPlayCenter;
    /**
     * 回调监听
     */
    private OnGLVideoListener mListener;
    /**
     * 视频播放源位置
     */
    private RectF mShowRect;
    /**
     * 动画结束位置
     */
    private RectF mTargetLoc = new RectF();
    /**
     * 播放状态
     */
    private PlayState mPlayState = PlayState.IDLE;
    /**
     * 动画执行时长
     */
    private long mDuration;
    /**
     * 圆角半径
     */
    private float mRadius = 0;
    /**
     * 视频时长
     */
    private int mTotal;

    /**
     * Eight values, an x and y radius for each of the four corners, as Path.addRoundRect expects;
     * dispatchDraw fills all of them with mRadius.
     */
    private float[] mRadiusList = new float[8];
    private RectF mBorderRectF = new RectF();
    private Path mBorderPath = new Path();
    private Path mBorderPath2 = new Path();
    /**
     * Drawn with a transparent colour and zero stroke width in dispatchDraw, so drawing the border
     * path leaves no visible mark.
     */
    private Paint mBorderPaint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Style.STROKE);
        }
    };
    /**
     * Mask paint for the rounded-corner clip; dispatchDraw resets its transfer mode on every draw
     * depending on the SDK level.
     */
    private Paint mXFerModePaint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Style.FILL);
            setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    };

    /**
     * 是否使用新版动画（随播放进度执行）
     */
    private boolean isNewAnimation;

    /**
     * 动画中
     */
    private AtomicBoolean isAnimalPlaying = new AtomicBoolean(false);
    /**
     * Latches the progress-driven shrink so it fires once per playback; startSecondAnimation's end
     * listener clears it again.
     */
    private AtomicBoolean isStartFirstAnimal = new AtomicBoolean(false);
    /**
     * Latches the progress-driven fade; while it is set, startExitAnimationWhenScroll does
     * nothing.
     */
    private AtomicBoolean isSecondFirstAnimal = new AtomicBoolean(false);
    /**
     * Set for the length of the exit animation; while set, startVideo refuses to play and
     * progress-driven animations are skipped.
     */
    private AtomicBoolean isExitAnimalPlaying = new AtomicBoolean(false);

    /**
     * 视频是否播放过了
     */
    private boolean mIsComplete = false;

    /**
     * 是否缩放过了
     */
    private boolean mIsScaleToTarget = false;

    /**
     * Timing values for the progress-driven animations, read once from PlayerConfig in initView;
     * setAlphaAnimalDuration and getSecondDuration can change them later.
     */
    private long mScaleDuration;
    private long mAlphaDuration;
    private long mSecondPlayDuration;
    private long mShortSecondPlayDuration;
    private long mLongVideoDuration;

    public TBVideoView(@NonNull Context context) {
        super(context);
        // Every constructor builds the embedded player the same way.
        initView();
    }

    public TBVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TBVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Creates a muted, non-looping, centre-cropped player view with no controls, and adds it to
     * fill this layout. No listener is attached yet at this point, so the IDLE state set here
     * reaches nobody.
     */
    public void initView() {
        PlayerMonitorHelper.logError(TAG, "initView");
        setPlayState(PlayState.IDLE);
        mMediaPlayCenter = new MediaPlayCenter(getContext());
        mMediaPlayCenter.setMediaType(MediaType.VIDEO);
        mMediaPlayCenter.setNeedPlayControlView(false);
        mMediaPlayCenter.setNeedScreenButton(false);
        mMediaPlayCenter.setMediaSource("CDNVideo");
        mMediaPlayCenter.setBusinessId("Video");
        mMediaPlayCenter.setPlayerType(3);
        mMediaPlayCenter.setScenarioType(2);
        mMediaPlayCenter.setVideoLoop(false);
        mMediaPlayCenter.setMute(true);
        // Registers this view for the player callbacks that drive mPlayState and the
        // progress-driven animations.
        mMediaPlayCenter.setMediaLifecycleListener(this);
        mMediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        mMediaPlayCenter.hideController();
        mMediaPlayCenter.hiddenMiniProgressBar(true);
        mMediaPlayCenter.getView().setBackgroundColor(Color.TRANSPARENT);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        addView(mMediaPlayCenter.getView(), layoutParams);

        PlayerMonitorHelper.logError(TAG, "initView mPlayState:" + mPlayState.name());
        // The config is read once here, so later config changes do not affect an existing view.
        isNewAnimation = PlayerConfig.getInstance().isNewAnimation();

        mScaleDuration = PlayerConfig.getInstance().getScaleDuration();
        mAlphaDuration = PlayerConfig.getInstance().getAlphaDelay();
        mSecondPlayDuration = PlayerConfig.getInstance().getSecondPlayDuration();
        mShortSecondPlayDuration = PlayerConfig.getInstance().getShortSecondPlayDuration();
        mLongVideoDuration = PlayerConfig.getInstance().getLongVideoDuration();
        mIsComplete = false;
        mIsScaleToTarget = false;
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setVideoPath(String videoPath, String videoUrl) {
        // Any failure in setup is reported as ERROR plus an onError call, instead of being thrown
        // to the caller; startVideo calls this again later to recover from ERROR or STOPPED.
        try {
            PlayerMonitorHelper.logError(TAG, " setVideoPath videoPath:" + PlayerUtils.nullToEmpty(videoPath) + " videoUrl:" + PlayerUtils.nullToEmpty(videoUrl));
            mVideoPath = videoPath;
            mVideoUrl = videoUrl;
            // Only the local path is handed to the player; the URL is kept for reporting in
            // onMediaStart and onMediaError.
            if (mMediaPlayCenter != null) {
                mMediaPlayCenter.setMediaUrl(videoPath);
                mMediaPlayCenter.setup();
            }
        } catch (Throwable throwable) {
            PlayerMonitorHelper.logException(TAG, "setVideoPath error ", throwable);
            setPlayState(PlayState.ERROR);
            if (mListener != null) {
                mListener.onError(-1004, 0);
            }
        }
    }

    /**
     * 设置播放源位置
     */
    @Override
    public void setShowRect(RectF rectF) {
        this.mShowRect = rectF;
    }

    @Override
    public RectF getTouchShowRect() {
        // After the progress-driven shrink finishes, touches are matched against the shrunken
        // target rect; before that, against the original show rect.
        return mIsScaleToTarget && mTargetLoc != null ? mTargetLoc : mShowRect;
    }

    /**
     * 动画监听
     */
    @Override
    public void setOnAnimalListener(AnimalListener animalListener) {
        this.mAnimalListener = animalListener;
    }

    /**
     * 设置动画结束位置
     */
    @Override
    public void setAnimationData(RectF targetLoc) {
        PlayerMonitorHelper.logError(TAG, " setAnimationData rect:" + PlayerUtils.toStringSafe(targetLoc));
        // A null rect is ignored and the previous target is kept. The initial target is an empty
        // RectF with zero width, which blocks the progress-driven animations until a real rect is
        // set.
        if (targetLoc != null) {
            this.mTargetLoc = targetLoc;
        }
    }

    /**
     * 动画时间
     */
    @Override
    public void setAnimationDuration(long duration) {
        PlayerMonitorHelper.logError(TAG, " setAnimationDuration duration:" + duration);
        // Zero or negative falls back to the default; for example 0 gives 500 ms, while 300 stays
        // 300.
        mDuration = duration <= 0 ? DEFAULT_DURATION : duration;
    }

    /**
     * 设置圆角半径
     */
    @Override
    public void setRadius(float radius) {
        PlayerMonitorHelper.logError(TAG, " setRadius radius:" + radius);
        this.mRadius = radius;
    }

    /**
     * 开始播放
     */
    @Override
    public void startVideo() {
        // Errors while starting are caught, moved to ERROR and reported to the listener rather
        // than thrown.
        try {
            if (mMediaPlayCenter != null) {
                PlayerMonitorHelper.logError(TAG, "startVideo mPlayState:" + mPlayState.name());
                // A destroyed player is never restarted, because destroyVideo has already released
                // and destroyed it.
                if (mPlayState == PlayState.DESTROY) {
                    PlayerMonitorHelper.logError(TAG, "startVideo cancel by destroy");
                    return;
                }
                // The flag is cleared when the exit animator ends, so playback can start again
                // after that.
                if (isExitAnimalPlaying.get()) {
                    //动画进行中不支持播放
                    PlayerMonitorHelper.logError(TAG, "startVideo cancel by exitAnimation is playing");
                    return;
                }
                if (TextUtils.isEmpty(mVideoPath)) {
                    PlayerMonitorHelper.logError(TAG, "startVideo cancel videoPath is null");
                    return;
                }
                //失败会重新初始化
                if (mPlayState == PlayState.ERROR || mPlayState == PlayState.STOPPED) {
                    setVideoPath(mVideoPath, mVideoUrl);
                    PlayerMonitorHelper.logError(TAG, "startVideo 1 step");
                }
                // A paused video resumes from where it stopped; every other state restarts from
                // position 0.
                if (mPlayState == PlayState.PAUSED) {
                    mMediaPlayCenter.start();
                    PlayerMonitorHelper.logError(TAG, "startVideo 2 step pause");
                } else {
                    mMediaPlayCenter.seekTo(0);
                    mMediaPlayCenter.start();
                    PlayerMonitorHelper.logError(TAG, "startVideo 2 step normal");
                }
            }
        } catch (Throwable e) {
            PlayerMonitorHelper.logError(TAG, "media player start failed e:" + PlayerUtils.getMessageSafe(e));
            setPlayState(PlayState.ERROR);
            if (mListener != null) {
                mListener.onError(-10008, 0);
            }
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pauseVideo() {
        if (mMediaPlayCenter != null) {
            PlayerMonitorHelper.logError(TAG, "pauseVideo ");
            mMediaPlayCenter.pause();
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stopVideo() {
        if (mMediaPlayCenter != null) {
            PlayerMonitorHelper.logError(TAG, "stopVideo ");
            // STOPPED is set first so that the next startVideo knows to run setup again.
            setPlayState(PlayState.STOPPED);
            mMediaPlayCenter.release();

            // Completion is reported only when some playback happened; mIsComplete tells whether
            // onMediaComplete was reached.
            if (mMediaPlayCenter.getCurrentPosition() > 0) {
                PlayerMonitor.reportCompletedRate(mMediaPlayCenter.getCurrentPosition(), mIsComplete, false);
            }
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroyVideo() {
        if (mMediaPlayCenter != null) {
            PlayerMonitorHelper.logError(TAG, "destroyVideo ");
            setPlayState(PlayState.DESTROY);
            mMediaPlayCenter.release();
            mMediaPlayCenter.destroy();
            // The exit flag is cleared here because an exit animation cut short by destroy may not
            // reach its end listener.
            isExitAnimalPlaying.set(false);
        }
    }

    @Override
    public void setOnVideoListener(OnGLVideoListener listener) {
        this.mListener = listener;
    }

    @Override
    public PlayState getPlayState() {
        return mPlayState;
    }

    /**
     * This overrides View.setAlpha so that only the inner player view fades; the container's own
     * alpha is left as it is. Every animator here fades through this method.
     */
    @Override
    public void setAlpha(float alpha) {
        if (mMediaPlayCenter != null && mMediaPlayCenter.getView() != null) {
            mMediaPlayCenter.getView().setAlpha(alpha);
        }
    }

    /**-------------------------------- ------------------------回调----- ---------------------------------**/

    @Override
    public void onMediaStart() {
        PlayerMonitorHelper.logError(TAG, "onMediaStart");
        // The URL is preferred for reporting, and the local path is used when no URL was given.
        PlayerMonitor.reportPlay(mVideoUrl == null ? mVideoPath : mVideoUrl, true, "0", "success");
        setPlayState(PlayState.PLAYING);
    }

    @Override
    public void onMediaPause(boolean isAuto) {
        PlayerMonitorHelper.logError(TAG, "onMediaPause");
        setPlayState(PlayState.PAUSED);
    }

    @Override
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
        PlayerMonitorHelper.logError(TAG, "onMediaPrepared");
        setPlayState(PlayState.PREPARED);
    }

    @Override
    public void onMediaPlay() {
        PlayerMonitorHelper.logError(TAG, "onMediaPlay");
    }

    @Override
    public void onMediaClose() {
        PlayerMonitorHelper.logError(TAG, "onMediaClose");
    }

    @Override
    public void onMediaError(IMediaPlayer iMediaPlayer, int what, int extra) {
        PlayerMonitorHelper.logError(TAG, "onMediaError what:" + what + " extra:" + extra);
        PlayerMonitor.reportPlay(mVideoUrl == null ? mVideoPath : mVideoUrl, false, " what：" + what, " errorInfo extra:" + extra);
        setPlayState(PlayState.ERROR);
        if (mListener != null) {
            mListener.onError(what, extra);
        }
    }

    @Override
    public void onMediaComplete() {
        PlayerMonitorHelper.logError(TAG, " onMediaComplete ");
        // mIsComplete stays true from here on, so stopVideo's completion report counts this
        // playback as finished.
        mIsComplete = true;
        setPlayState(PlayState.COMPLETED);
        if (mListener != null) {
            mListener.onCompletion();
        }
    }

    @Override
    public void onMediaProgressChanged(int currentTime, int percent, int totalTime) {
        // Stored on every tick; the animations and isStateLegal use mTotal > 0 to mean the length
        // of the video is known.
        mTotal = totalTime;
        if (mListener != null) {
            // The percent is recomputed from the times instead of using the player's value; for
            // example 3000 of 12000 ms gives 25. With a total of 0 the player's own percent is
            // passed on unchanged.
            if (totalTime > 0) {
                percent = (int)(currentTime * 100 * 1.0 / totalTime);
            }
            mListener.onProgressChanged(currentTime, percent, totalTime);
            PlayerMonitorHelper.logErrorConditionally(TAG, " onProgressChanged percent:" + percent + " current:" + currentTime + " total:" + totalTime, false);
        }

        //当前不是新版本的动画不执行
        if (!isNewAnimation) {
            return;
        }
        //当前在执行退出动画中不执行
        if (isExitAnimalPlaying.get()) {
            return;
        }

        //视频时长必须大于0
        if (mTotal <= 0) {
            return;
        }
        // A target width of 0 means setAnimationData never gave a usable rect; the shrink also
        // needs layout params to animate the width.
        if (getLayoutParams() == null || mTargetLoc.width() <= 0) {
            return;
        }

        if (mAnimalListener == null) {
            return;
        }

        if (!isStartFirstAnimal.get()) {
            //判断是否在第一个动画范围
            long secondDuration = getSecondDuration(totalTime);

            if (currentTime > (totalTime - mScaleDuration - secondDuration - mAlphaDuration)) {
                isStartFirstAnimal.set(true);
                this.startNewFirstAnimation();
            }
        }

        if (!isSecondFirstAnimal.get()) {
            //判断是否在第二个动画范围
            if (currentTime > mTotal - mAlphaDuration - 50) {
                isSecondFirstAnimal.set(true);
                this.startSecondAnimation();
            }
        }

    }

    /**
     * The second-play duration is first capped at total minus 3000 ms, and the cap is written back
     * to the field, so later calls see the smaller value. For example, a total of 10000 with a
     * configured 8000 gives 7000. That value is used only when the video counts as long and
     * everything still fits; otherwise the short duration is returned.
     */
    private long getSecondDuration(long totalDuration) {
        mSecondPlayDuration = Math.min(totalDuration - 3000, mSecondPlayDuration);

        //长视频：时长超过 mLongVideoDuration，且不短于缩放、二次播放与透明度动画时长之和
        if (totalDuration > mLongVideoDuration && totalDuration >= (this.mScaleDuration + this.mSecondPlayDuration + this.mAlphaDuration)) {
            return mSecondPlayDuration;
        } else {
            //其他视频
            return mShortSecondPlayDuration;
        }
    }

    /**
     * Shrinks the layout width from its current value down to the target width over
     * mScaleDuration, while the player keeps running. It does not change the alpha.
     */
    private void startNewFirstAnimation() {
        float endWidth = mTargetLoc.width();
        float showWidth = getLayoutParams().width;
        double subWidth = showWidth - endWidth;
        PlayerMonitorHelper.logError(TAG, " startAnimation playState:" + mPlayState.name() + " endWidth:" + endWidth + " showWidth:" + showWidth + " mDuration:" + mScaleDuration
                + " mTotal:" + mTotal + " currentThread:" + PlayerUtils.getCurrentThreadName());
        mAnimalListener.onAnimalStart();
        // The value runs from 1 to 0, so the width goes from showWidth to endWidth. For example,
        // showWidth 600 and endWidth 200 at value 0.5 gives 400.
        ValueAnimator scaleAnimator = ObjectAnimator.ofFloat(1, 0);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        LayoutParams params = (LayoutParams) getLayoutParams();
        scaleAnimator.addUpdateListener(animation -> {
            // The value is rounded to three decimals before it is used as a width ratio.
            double ratio = Math.round((float) animation.getAnimatedValue() * 1000.0) / 1000.0;
            params.width = (int) (subWidth * ratio + endWidth);
            setLayoutParams(params);
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleAnimator);
        animatorSet.setDuration(mScaleDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                PlayerMonitorHelper.logError(TAG, " ------startAnimation end-------  currentThread:" + PlayerUtils.getCurrentThreadName());
                // From now on getTouchShowRect reports the target rect.
                mIsScaleToTarget = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                PlayerMonitorHelper.logError(TAG, " -------startAnimation start------- currentThread:" + PlayerUtils.getCurrentThreadName());
            }
        });
        animatorSet.start();
    }

    /**
     * Fades the player view to fully transparent over mAlphaDuration.
     */
    private void startSecondAnimation() {
        long animalDelay = PlayerConfig.getInstance().getAnimationDelay();
        PlayerMonitorHelper.logError(TAG, " startSecondAnimation playState:" + mPlayState.name()
                + " mTotal:" + mTotal + " animalDaley:" + animalDelay + " mDuration:" + mAlphaDuration + " currentThread:" + PlayerUtils.getCurrentThreadName());
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(1, 0);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.addUpdateListener(animation -> {
            setAlpha(Math.max((float) animation.getAnimatedValue(), 0));
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator);
        animatorSet.setDuration(mAlphaDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                PlayerMonitorHelper.logError(TAG, " ------startSecondAnimation end-------  currentThread:" + PlayerUtils.getCurrentThreadName());
                // The end is reported after the configured delay. Both progress latches are then
                // cleared, so the sequence can fire again on the next playback.
                postDelayed(() -> notifyAnimalEnd(), animalDelay);
                isStartFirstAnimal.set(false);
                isSecondFirstAnimal.set(false);
            }

            private void notifyAnimalEnd() {
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                PlayerMonitorHelper.logError(TAG, " -------startSecondAnimation start------- currentThread:" + PlayerUtils.getCurrentThreadName());
            }
        });
        animatorSet.start();
    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType ratio) {
    }

    @Override
    public void onMediaSeekTo(int currentTime) {
    }

    @Override
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long i, long i1, long i2, Object object) {
    }

    @Override
    public void onAnimationChanged(float startValue, float endValue) {
    }

    /**-------------------------------- 动画处理----- ---------------------------------**/

    /**
     * 开始动画
     */
    @Override
    public void startAnimation() {
        // Only one explicit animation runs at a time; the flag is cleared in the animator's end
        // listener.
        if (isAnimalPlaying.get()) {
            //已经在执行动画无需重复请求
            return;
        }
        if (mAnimalListener == null) {
            return;
        }
        PlayerMonitorHelper.logError(TAG, " startAnimation ___ mPlayState: " + mPlayState.name() + " mTotal:" + mTotal);
        float endWidth = mTargetLoc.width();
        float showWidth = getLayoutParams() != null ? getLayoutParams().width : 0;
        long animalDelay = PlayerConfig.getInstance().getAnimationDelay();
        boolean isAttributeAminal = PlayerConfig.getInstance().isAttributeAnimation();
        // Without layout params the width cannot be animated, so the scale/translate version is
        // used even when attribute animation is not configured.
        if (isAttributeAminal || getLayoutParams() == null) {
            // In this path alpha stops at 0.5 and the scale always runs, and the state is treated
            // as valid without calling isStateLegal.
            startAttributeAnimation(endWidth, showWidth, isAttributeAminal, animalDelay, 0.5f, true, isAnimalPlaying, true);
        } else {
            startLayoutAnimation(endWidth, showWidth, animalDelay, 0.5f, true, isAnimalPlaying, true);
        }
    }

    @Override
    public void startExitAnimationWhenScroll() {
        // The exit is skipped while a previous exit is running, or once the progress-driven fade
        // has begun.
        if (isExitAnimalPlaying.get() || isSecondFirstAnimal.get()) {
            //第2动画进行中不在进行退出动画
            return;
        }
        if (mAnimalListener == null) {
            return;
        }
        PlayerMonitorHelper.logError(TAG, " startExitAnimationWhenScroll -- mPlayState: " + mPlayState.name() + " mTotal:" + mTotal);
        isExitAnimalPlaying.set(true);
        // When the state does not allow a proper animation, playback is paused and the view
        // hidden. The animator still runs, with no visual change, so that the listener still gets
        // its start and end callbacks and the exit flag is cleared at the end.
        boolean isAnimalLegal = isStateLegal();
        if (!isAnimalLegal) {
            //不满足动画条件状态也需要重置
            PlayerMonitorHelper.logError(TAG, " startExitAnimationWhenScroll  state is  illegal  mPlayState: " + mPlayState.name() + " mTotal:" + mTotal);
            if (mPlayState == PlayState.PLAYING) {
                pauseVideo();
            }
            setVisibility(View.INVISIBLE);
        }
        float endWidth = mTargetLoc.width();
        float showWidth = getLayoutParams() != null ? getLayoutParams().width : 0;
        long animalDelay = PlayerConfig.getInstance().getAnimationDelay();
        boolean isAttributeAminal = PlayerConfig.getInstance().isAttributeAnimation();
        //判断是否在第一个动画范围， 只有在第二个动画之前才需要缩小动画
        boolean canRun = !isStartFirstAnimal.get() && !isSecondFirstAnimal.get();
        if (isAttributeAminal || getLayoutParams() == null) {
            // The exit fades all the way to alpha 0, unlike startAnimation's floor of 0.5.
            startAttributeAnimation(endWidth, showWidth, isAttributeAminal, animalDelay, 0f, canRun, isExitAnimalPlaying, isAnimalLegal);
        } else {
            startLayoutAnimation(endWidth, showWidth, animalDelay, 0f, canRun, isExitAnimalPlaying, isAnimalLegal);
        }
    }


    @Override
    public void setAlphaAnimalDuration(long duration) {
        if (duration > 0) {
            //保护范围 250- 1000
            mAlphaDuration = Math.max(250, Math.min(duration, 1000));
        }
    }


    /**
     * 属性动画
     */
    private void startAttributeAnimation(float endWidth, float showWidth, boolean isAttribute, long animalDelay, float minAlpha, boolean isExecuteScaleAnimal, AtomicBoolean isAnimation, boolean isAnimalLegal) {
        isAnimation.set(true);
        // This is the horizontal scale factor; for example endWidth 200 and showWidth 600 give
        // about 0.333. A zero width on either side gives 1, so no scaling happens.
        float ratioX = showWidth == 0 || endWidth == 0 ? 1f : endWidth / showWidth;
        PlayerMonitorHelper.logError(TAG, " startAnimation playState:" + mPlayState.name() + " isAttributeAnimation:" + isAttribute + " animalDaley:" + animalDelay + " endWidth:" + endWidth + " showWidth:" + showWidth + " ratioX:" + ratioX + " mDuration:" + mDuration
                + " mTotal:" + mTotal + " isAnimalLegal:" + isAnimalLegal + " currentThread:" + PlayerUtils.getCurrentThreadName());
        //缩放动画
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, ratioX);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        //left 向左平移
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -(showWidth - endWidth) / 2f);
        translationAnimator.setInterpolator(new AccelerateInterpolator());
        //透明度
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(1, 0);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                // When the state is not valid the alpha is left alone, but the animator still runs
                // so that the start and end callbacks fire.
                if (isAnimalLegal) {
                    setAlpha(Math.max(value, minAlpha));
                }
            }
        });
        List<Animator> animatorList = new ArrayList<>();
        // Scale and translation run only when both the caller allows it and the state is valid;
        // otherwise only the alpha animator plays.
        if (isExecuteScaleAnimal && isAnimalLegal) {
            animatorList.add(scaleAnimator);
            animatorList.add(translationAnimator);
        }
        //透明度加载最后
        animatorList.add(alphaAnimator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(mDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                PlayerMonitorHelper.logError(TAG, " ------startAnimation end------- Thread:" + PlayerUtils.getCurrentThreadName());
                postDelayed(() -> notifyAnimalEnd(), animalDelay);
                isAnimation.set(false);
            }

            private void notifyAnimalEnd() {
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                PlayerMonitorHelper.logError(TAG, " -------startAnimation start------- Thread:" + PlayerUtils.getCurrentThreadName());
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalStart();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Layout 宽度动画
     */
    private void startLayoutAnimation(float endWidth, float showWidth, long animalDelay, float minAlpha, boolean isExecuteScaleAnimal, AtomicBoolean isAnimation, boolean isAnimalLegal) {
        isAnimation.set(true);
        final double subWidth = showWidth - endWidth;
        // params is the live layout params object, changed in place and reapplied through
        // setLayoutParams on each frame.
        LayoutParams params = (LayoutParams) getLayoutParams();
        PlayerMonitorHelper.logError(TAG, " startAnimation playState:" + mPlayState.name() + " isAttributeAnimation:false" + " animalDaley:" + animalDelay + " endWidth:" + endWidth + " showWidth:" + showWidth + " mDuration:" + mDuration
                + " mTotal:" + mTotal + " isAnimalLegal:" + isAnimalLegal + " isExecuteScaleAnimal:" + isExecuteScaleAnimal + " currentThread:" + PlayerUtils.getCurrentThreadName());
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(1, 0);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (isAnimalLegal) {
                    setAlpha(Math.max(value, minAlpha));
                    if (isExecuteScaleAnimal) {
                        double ratio = Math.round(value * 1000.0) / 1000.0;
                        params.width = (int) (subWidth * ratio + endWidth);
                        setLayoutParams(params);
                    }
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator);
        animatorSet.setDuration(mDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                PlayerMonitorHelper.logError(TAG, " ------startAnimation end-------  currentThread:" + PlayerUtils.getCurrentThreadName());
                postDelayed(() -> notifyAnimalEnd(), animalDelay);
                isAnimation.set(false);
            }

            private void notifyAnimalEnd() {
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                PlayerMonitorHelper.logError(TAG, " -------startAnimation start------- currentThread:" + PlayerUtils.getCurrentThreadName());
                if (mAnimalListener != null) {
                    mAnimalListener.onAnimalStart();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * 检查播放状态
     *
     * @return true 满足动画监测条件
     */
    private boolean isStateLegal() {
        // A valid state needs a known length, a show rect wider than the non-empty target, and a
        // player that has actually started or played. IDLE, PREPARED, ERROR and DESTROY are
        // excluded.
        return mTotal > 0 && mShowRect.width() > 0 && mTargetLoc.width() > 0 && mShowRect.width() > mTargetLoc.width() && mPlayState != PlayState.IDLE && mPlayState != PlayState.PREPARED && mPlayState != PlayState.ERROR && mPlayState != PlayState.DESTROY;
    }

    /**
     * The listener is notified on every call, even when the state does not change; when no
     * listener is set the state is only stored.
     */
    private void setPlayState(PlayState playState) {
        this.mPlayState = playState;
        if (mListener != null) {
            PlayerMonitorHelper.logError(TAG, "setPlayState mPlayState:" + mPlayState.name());
            mListener.onPlayStateChanged(this.mPlayState);
        }
    }

    /**
     * 是否降级动画
     */
    @Override
    public boolean isDowngradeAnimation() {
        // Reports true when the progress-driven mode is off, so callers fall back to the explicit
        // animation calls.
        return !isNewAnimation;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Children are drawn into an offscreen layer, and then the corners outside the rounded
            // rect are cut away before the layer is merged back.
            if (mRadius > 0) {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                canvas.saveLayer(0f, 0f, width, height, null, Canvas.ALL_SAVE_FLAG);
                super.dispatchDraw(canvas);
                mBorderPaint.setColor(Color.TRANSPARENT);
                mBorderPaint.setStrokeWidth(0f);
                mBorderRectF.set(0f, 0f, width, height);
                Arrays.fill(mRadiusList, mRadius);
                mBorderPath.reset();
                mBorderPath.addRoundRect(mBorderRectF, mRadiusList, Path.Direction.CW);
                canvas.drawPath(mBorderPath, mBorderPaint);
                // Below Android P the rounded rect is drawn with DST_IN, keeping only what lies
                // inside it. From P on, the rect minus the rounded rect is drawn with DST_OUT,
                // removing only the corner regions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    mXFerModePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawPath(mBorderPath, mXFerModePaint);
                } else {
                    mXFerModePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    mBorderPath2.reset();
                    mBorderPath2.addRect(0, 0, width, height, Path.Direction.CW);
                    mBorderPath2.op(mBorderPath, Path.Op.DIFFERENCE);
                    canvas.drawPath(mBorderPath2, mXFerModePaint);
                }
                canvas.restore();
            } else {
                super.dispatchDraw(canvas);
            }
        } catch (Throwable throwable) {
            // If anything in the masked path throws, the children are still drawn, just without
            // the rounded mask.
            super.dispatchDraw(canvas);
            PlayerMonitorHelper.logException(TAG, "onMediaPlay fail ", throwable);
        }
    }
}
