/*
 * A FrameLayout that hosts one of two players behind the VideoPlayer interface, chosen in
 * initVideoView: GLVideoView when OpenGL ES 2 is supported, otherwise TBVideoView. Playback,
 * alpha, listener and animation calls are forwarded to that player. It also sizes and places the
 * player from two inputs that can arrive in either order: the video's aspect ratio, read from file
 * metadata in setVideoFile, and the requested size and area from setViewSize. Whichever input
 * arrives second triggers resetVideoView. Touches outside the player's show rectangle are left
 * unconsumed.
 */
package me.ele.android.vangoghplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.android.vangoghplayer.cache.VGVideoManager;
import me.ele.android.vangoghplayer.monitor.MediaMeta;
import me.ele.android.vangoghplayer.monitor.PlayerMonitor;
import me.ele.android.vangoghplayer.monitor.PlayerMonitorHelper;

public class VGVideoView extends FrameLayout {
    /**
     * Static and shared by every instance. It holds the md5 of the last URL that resolved to a
     * cached file, and any instance's destroyVideo clears it.
     */
    public static String PLAYING_VIDEO = null;
    private static final String TAG = "VGVideoView";
    private GLVideoView mGLVideoView;
    private TBVideoView mTBVideoView;
    private String mVideoUrl;
    private String mVideoPath;
    private Context mContext;
    private VideoPlayer mVideoView;
    private ViewSize tempSize;
    /**
     * Holds half of the video's width-to-height ratio. It stays 0 until usable metadata is read,
     * and layout waits while it is 0.
     */
    private float videoRatio;
    private boolean mIsShow3D = true;
    private MediaMeta mMediaMeta;
    private RectF mShowRect;

    public VGVideoView(@NonNull Context context) {
        this(context, null);
    }

    public VGVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;

    }

    /**
     * Must be called before any other method. Until then mVideoView is null, so the other methods
     * do nothing and getPlayState returns IDLE. A second call adds another child and replaces
     * mVideoView.
     */
    public void initVideoView(boolean supportsOpenGLES2) {
        PlayerMonitorHelper.logError(TAG, "   initVideoView show3D:" + supportsOpenGLES2);

        this.mIsShow3D = supportsOpenGLES2;
        if (this.mIsShow3D) {
            mGLVideoView = new GLVideoView(mContext);
            addView(mGLVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            mVideoView = mGLVideoView;
        } else {
            mTBVideoView = new TBVideoView(mContext);
            addView(mTBVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoView = mTBVideoView;
        }
    }

    /**
     * The URL is kept even when no local file exists for it. In that case nothing is handed to the
     * player, and PLAYING_VIDEO is left unchanged.
     */
    public void setVideoPath(String videoUrl) {
        PlayerMonitorHelper.logError(TAG, "   setVideoPath videoUrl:" + VangoghGlUtils.nullToEmpty(videoUrl));
        mVideoUrl = videoUrl;
        String filePath = VGVideoManager.getFilePathByUrl(videoUrl);
        if (filePath != null) {
            PLAYING_VIDEO = VangoghGlUtils.md5(videoUrl);
            //本地播放
            setVideoFile(filePath);
        }
    }

    /**
     * The path is passed to the player before the metadata is read, so playback setup does not
     * depend on the metadata being valid.
     */
    public void setVideoFile(String filePath) {
        if (filePath == null) {
            return;
        }
        mVideoPath = filePath;

        if (null != mVideoView) {
            mVideoView.setVideoPath(filePath, mVideoUrl);
        }

        MediaMeta mediaMeta = VangoghGlUtils.getFileMediaMeta(filePath);
        if (mediaMeta != null && mediaMeta.width > 0 && mediaMeta.height > 0) {
            this.mMediaMeta = mediaMeta;
            // Both dimensions are positive here, so the division is safe. The ratio is halved, so
            // a 1080x960 file gives 1080/960/2 = 0.5625.
            videoRatio = mediaMeta.width * 1.0f / mediaMeta.height / 2;
            PlayerMonitorHelper.logError(TAG, "setVideoFile ratio:" + videoRatio + " filePath:" + filePath);

            // The view size arrived first, so layout is applied now that the ratio is known.
            if (tempSize != null) {
                resetVideoView(tempSize, videoRatio);
            }
        }


    }


    /**
     * The size is always stored, but layout runs only once a ratio is known. Otherwise it waits
     * for setVideoFile.
     */
    public void setViewSize(int width, int height, float aspectRatio, RectF showRect) {
        PlayerMonitorHelper.logError(TAG, "   setViewSize width:" + width + " height:" + height + " aspectRatio:" + aspectRatio + " showArea:" + VangoghGlUtils.toStringSafe(showRect));

        //等待视频加载
        tempSize = new ViewSize(width, height, showRect);
        if (videoRatio > 0) {
            resetVideoView(tempSize, videoRatio);
        }

    }


    public void setRoundedCornerRadius(float radius) {
        PlayerMonitorHelper.logError(TAG, "   setRoundedCornerRadius radius:" + radius);

        if (mVideoView != null) {
            mVideoView.setRadius(radius);
        }
    }

    public void startVideo() {
        PlayerMonitorHelper.logError(TAG, "  startVideo ");
        // Deferred with post to the UI thread's queue. The null check happens when the task runs,
        // not when startVideo is called.
        post(() -> {
            if (mVideoView != null) {
                mVideoView.startVideo();
            }
        });


    }

    public void pauseVideo() {
        PlayerMonitorHelper.logError(TAG, "  pauseVideo ");
        if (mVideoView != null) {
            mVideoView.pauseVideo();
        }

    }

    public void stopVideo() {
        PlayerMonitorHelper.logError(TAG, "  stopVideo ");
        if (mVideoView != null) {
            mVideoView.stopVideo();
        }

    }

    /**
     * This clears the shared static even if a different instance set it.
     */
    public void destroyVideo() {
        PlayerMonitorHelper.logError(TAG, "  destroyVideo ");
        PLAYING_VIDEO = null;

        if (mVideoView != null) {
            mVideoView.destroyVideo();
        }
    }

    public void setOnGLVideoListener(OnGLVideoListener onGLVideoListener) {
        PlayerMonitorHelper.logError(TAG, "  setOnGLVideoListener listener is not null " + VangoghGlUtils.isNotNull(onGLVideoListener));

        if (mVideoView != null) {
            mVideoView.setOnVideoListener(onGLVideoListener);
        }

    }

    public PlayState getPlayState() {

        return mVideoView != null ? mVideoView.getPlayState() : PlayState.IDLE;
    }

    //重设播放器布局
    private void resetVideoView(ViewSize viewSize, float videoRate) {
        // Both inputs are needed. A null player makes this a no-op, and invalid sizes hide the
        // player by clearing its show rectangle.
        if (mVideoView == null) {
            return;
        }
        PlayerMonitorHelper.logError(TAG, "VGVideoView   resetVideoView ");
        // See ViewSize.isValid for what counts as valid.
        if (viewSize == null || !viewSize.isValid() || videoRatio <= 0) {
            //默认不显示
            mShowRect = null;
            mVideoView.setShowRect(null);
        } else {
            // The cast holds because initVideoView added the player with FrameLayout.LayoutParams.
            FrameLayout.LayoutParams param = (LayoutParams) mVideoView.getLayoutParams();
            RectF rectF = viewSize.area;
            // Without 3D, the player is placed exactly over area, using margins for position and
            // area's size for width and height.
            if (!mIsShow3D) {
                mShowRect = rectF;
                param.leftMargin = (int) rectF.left;
                param.topMargin = (int) rectF.top;

                param.width = (int) rectF.width();
                param.height = (int) rectF.height();
                mVideoView.setLayoutParams(param);
                mVideoView.setShowRect(rectF);

                //曝光监控上报
                String playUrl = mVideoUrl == null ? mVideoPath : mVideoUrl;
                PlayerMonitorHelper.reportExpoWithLayout(rectF, param, playUrl, mMediaMeta);

            } else {
                float viewWidth = viewSize.width;
                float viewHeight = viewSize.height;
                float showLeft = 0;
                float showTop = 0;
                PlayerMonitorHelper.logErrorConditionally(TAG, "     resetVideoView viewWidth:" + viewWidth + " viewHeight:" + viewHeight + " videoRate:" + videoRate, false);
                // Fit-centre. For a 1200x1920 view and a ratio of 0.5625, 0.625 > 0.5625, so the
                // width becomes (int)(1920*0.5625) = 1080, the height 1920, and showLeft
                // (1200-1080)/2 = 60.
                if ((float) (viewWidth * 1.0 / viewHeight) > videoRate) {
                    //view比视频 宽 则按照高来适配，居中显示
                    param.width = (int) (viewHeight * videoRate);
                    param.height = (int) viewHeight;
                    showLeft = (viewWidth - param.width) / 2f;
                    PlayerMonitorHelper.logErrorConditionally(TAG, "________________resetVideoView_____ view 超级宽 " + "videoRate：" + videoRate + " showLeft:" + showLeft + " showTop：" + showTop + "  viewWidth:" + viewWidth + " rectWidth:" + param.width, false);
                } else {
                    //view比视频 窄 则按照宽来适配，居中显示
                    param.width = (int) viewWidth;
                    // For a 1080x1920 view and a ratio of 0.5625, 0.5625 is not greater, so the
                    // width is 1080, the height 1080/0.5625 = 1920, and showTop is 0.
                    param.height = (int) (viewWidth / videoRate);

                    showTop = (viewHeight - param.height) / 2f;

                    PlayerMonitorHelper.logErrorConditionally(TAG, "________________resetVideoView_____ view 超级高 " + "videoRate：" + videoRate + " showLeft:" + showLeft + " showTop：" + showTop + "  viewWidth:" + viewWidth + " rectWidth:" + param.width, false);
                }
                // Gravity.CENTER centres the fitted player in this layout. showLeft and showTop
                // are not applied as margins.
                param.gravity = Gravity.CENTER;
                mVideoView.setLayoutParams(param);

                // mShowRect is area shifted by the centring offsets and is only logged below. The
                // player itself receives the unshifted area.
                mShowRect = new RectF(rectF.left + showLeft, rectF.top + showTop, rectF.right + showLeft, rectF.bottom + showTop);
                mVideoView.setShowRect(rectF);

                //曝光监控上报
                String playUrl = mVideoUrl == null ? mVideoPath : mVideoUrl;
                PlayerMonitorHelper.reportExpoWithLayout(rectF, param, playUrl, mMediaMeta);

                PlayerMonitorHelper.logErrorConditionally(TAG, "____________resetVideoView_____ param:" + param.leftMargin + "," + param.topMargin + "," + param.width + "," + param.height + "touch showRect:" + mShowRect, false);
            }
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        PlayerMonitorHelper.logError(TAG, "   setOnClickListener listener is not null " + VangoghGlUtils.isNotNull(l));
        // The wrapper is installed even for a null listener, and a click is reported only when a
        // listener exists. The URL falls back to the file path.
        super.setOnClickListener(v -> {
            if (l != null) {
                l.onClick(v);
                PlayerMonitor.reportClick(mVideoUrl == null ? mVideoPath : mVideoUrl, mMediaMeta);
            }
        });
    }

    /**
     * The alpha is applied both to this container and to the hosted player.
     */
    @Override
    public void setAlpha(float alpha) {
        PlayerMonitorHelper.logErrorConditionally(TAG, "   setAlpha alpha:" + alpha, false);
        super.setAlpha(alpha);

        if (mVideoView != null) {
            mVideoView.setAlpha(alpha);
        }
    }

    //设置过渡动画的信息
    public void setAnimationData(RectF target, long alphaDuration) {
        // The duration is set before the target rectangle.
        PlayerMonitorHelper.logError(TAG, "   setAnimationData target:" + VangoghGlUtils.toStringSafe(target) + " duration:" + alphaDuration);

        if (mVideoView != null) {
            mVideoView.setAnimationDuration(alphaDuration);
            mVideoView.setAnimationData(target);
        }

    }

    public void setOnExitAnimalListener(AnimalListener animalListener) {
        PlayerMonitorHelper.logError(TAG, "   setOnExitAnimalListener listener is not null " + VangoghGlUtils.isNotNull(animalListener));

        if (mVideoView != null) {
            mVideoView.setOnAnimalListener(animalListener);
        }

    }

    public void setAlphaAnimalDuration(long alphaAnimalDuratin) {
        if (mVideoView != null) {
            mVideoView.setAlphaAnimalDuration(alphaAnimalDuratin);
        }

    }

    /**
     * Forwarded only when the player reports downgraded animation. startExitAnimationWhenScroll is
     * gated the opposite way.
     */
    public void startAnimation() {
        PlayerMonitorHelper.logError(TAG, "   startAnimation ");
        //开启 过渡动画逻辑
        if (mVideoView != null && isDowngradeAnimation()) {
            mVideoView.startAnimation();
        }

    }

    public void onAnimationChanged(float animation, float alphaProgress) {
        //开启 过渡动画逻辑
        if (mVideoView != null && isDowngradeAnimation()) {
            mVideoView.onAnimationChanged(animation, alphaProgress);
        }
    }

    /**
     * Forwarded only when animation is not downgraded, with the duration set before the exit
     * animation starts.
     */
    public void startExitAnimationWhenScroll(int duration) {
        PlayerMonitorHelper.logError(TAG, "   startExitAnimationWhenScroll ");

        if (mVideoView != null && !isDowngradeAnimation()) {
            mVideoView.setAnimationDuration(duration);
            mVideoView.startExitAnimationWhenScroll();
        }

    }

    /**
     * Returns true when there is no player yet, but callers also check for null, so nothing is
     * forwarded in that case.
     */
    public boolean isDowngradeAnimation() {
        return (mVideoView == null || mVideoView.isDowngradeAnimation());
    }

    public class ViewSize {
        public int width;
        public int height;
        public RectF area;

        public ViewSize(int w, int h, RectF rectF) {
            this.width = w;
            this.height = h;

            this.area = rectF;
        }

        /**
         * Valid means a positive view size, a non-null area whose left and top are not negative,
         * and a positive area width and height.
         */
        public boolean isValid() {
            if (width <= 0 || height <= 0 || area == null || area.left < 0 || area.top < 0 || area.width() <= 0 || area.height() <= 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * With no player, no show rectangle, or one of zero or negative width, default handling
     * applies.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        RectF rectF = (null != mVideoView) ? mVideoView.getTouchShowRect() : null;
        // Returning false for touches outside the rectangle leaves them unconsumed, so the click
        // listener is not triggered.
        if (rectF != null && !(rectF.width() <= 0) && !rectF.contains(event.getX(), event.getY())) {
            return false;
        }
        return super.onTouchEvent(event);

    }
}
