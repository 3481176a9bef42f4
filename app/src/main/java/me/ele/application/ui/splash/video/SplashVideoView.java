/*
 * Hosts a muted, looping splash video whose player is built only once the native media plugin is
 * usable, then forwards player lifecycle events to a SplashVideoListener. Callers must first call
 * initView and wait for its Runnable, because that is when mediaPlayCenter is created;
 * setVideoData and setCover assume it exists, while the playback and release methods skip the call
 * when it is null. Video dimensions passed in through setVideoHeightWidth change the size this
 * view reports when it is measured.
 */
package me.ele.application.ui.splash.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import me.ele.base.AppLogger;
import me.ele.base.image.EleImageView;
import me.ele.base.log.LogUtil2;
import me.ele.dynamic.callback.PathResultListener;
import me.ele.dynamic.preinstall.PreInstallManager;
import me.ele.dynamic.plugin.SplitPluginManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SplashVideoView extends EleImageView implements IMediaPlayLifecycleListener {

    private static final String TAG = "SplashVideoView";

    /**
     * Video dimensions in pixels; while either is zero, onMeasure keeps the default measured size.
     */
    private int videoHeight;
    private int videoWidth;
    /**
     * Receives the forwarded player callbacks; null until setOnVideoListener is called, and every
     * callback checks for null first.
     */
    SplashVideoListener onVideoListener;

    /**
     * Created only in initPlayer, so it stays null until initView has taken one of its paths.
     */
    MediaPlayCenter mediaPlayCenter;

    public SplashVideoView(@NonNull Context context) {
        super(context);
    }

    public SplashVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public SplashVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在taobaoavsdk_native可用后初始化播放器并执行回调；未安装时先等待预安装完成
     */
    public void initView(Runnable runnable) {
        // The Runnable runs right after initPlayer on each path, so callers can use the player
        // inside it; on the waiting path it runs only when the preinstall listener reports this
        // module.
        boolean isPreInstalllEnable = PreInstallManager.getInstance().isSplashPreInstallEnabled();
        if (isPreInstalllEnable
                && SplitPluginManager.getInstance()
                .isPluginInstalled("taobaoavsdk_native")) {
            LogUtil2.error(TAG, "preInstall taobaoavsdk");
            AppLogger.logInfo("Spalsh", TAG, true, "preInstall taobaoavsdk");
            boolean installed = SplitPluginManager.getInstance()
                    .isModuleInstalled("taobaoavsdk_native");
            // The module is already usable, so the player is built at once with no waiting.
            if (installed) {
                AppLogger.logInfo("Spalsh", TAG, true, "taobaoavsdk already installed");
                LogUtil2.error(TAG, "taobaoavsdk already installed");
                initPlayer();
                runnable.run();
            } else {
                // Registers before starting the preinstall so the result for this module cannot be
                // missed; results for other names are ignored, and the player is never built if
                // this name never arrives.
                PreInstallManager.getInstance()
                        .addListener(new PathResultListener() {
                            @Override
                            public void onResult(String s) {
                                if (TextUtils
                                        .equals(s, "taobaoavsdk_native")) {
                                    AppLogger.logInfo("Spalsh", TAG, true, "taobaoavsdk installed");
                                    LogUtil2.error(TAG, "installed");
                                    initPlayer();
                                    runnable.run();
                                }
                            }
                        });
                PreInstallManager.getInstance()
                        .startPreInstall();
            }
        } else {
            // Preinstall is disabled or the plugin is not known, so the player is built at once.
            AppLogger.logInfo("Spalsh", TAG, true, "init player now");
            LogUtil2.error(TAG, "init player now: ");
            initPlayer();
            runnable.run();
        }

    }

    /**
     * Configures a muted, looping video with no controls that is center-cropped, and adds the
     * player view filling this view and centered.
     */
    private void initPlayer() {
        mediaPlayCenter = new MediaPlayCenter(getContext()); // 初始化

        mediaPlayCenter.setMediaType(MediaType.VIDEO);
        mediaPlayCenter.setConfigGroup("android_ele_splash_biz");
        mediaPlayCenter.setNeedPlayControlView(false);
        mediaPlayCenter.setMediaSource("CDNVideo");
        mediaPlayCenter.setBusinessId("Video");
        mediaPlayCenter.setPlayerType(3);
        mediaPlayCenter.setScenarioType(2);
        mediaPlayCenter.setVideoLoop(true);
        mediaPlayCenter.setMute(true);
        // Routes player events to the onMedia methods below.
        mediaPlayCenter.setMediaLifecycleListener(this);
        // 设置视频拉伸模式
        mediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        mediaPlayCenter.hideController();
        mediaPlayCenter.hiddenMiniProgressBar(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mediaPlayCenter.getView(), layoutParams);
    }

    public void setOnVideoListener(SplashVideoListener listener) {
        this.onVideoListener = listener;
    }

    /**
     * Requires initPlayer to have run, since mediaPlayCenter is used without a null check; setup
     * follows setMediaUrl so the player is prepared with this URL.
     */
    public void setVideoData(String videoUri) {
        mediaPlayCenter.setMediaUrl(videoUri);
        mediaPlayCenter.setup();
    }

    public void setCover(Drawable drawable) {
        // 需在播放器初始化后调用
        mediaPlayCenter.setCoverImg(drawable, true);
    }

    /**
     * Seeks to 0 before starting, so every call plays from the beginning.
     */
    public void start() {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.seekTo(0);
            mediaPlayCenter.start();
        }

    }

    /**
     * Releases the player before destroying it; the field is left set, so isPlaying, start and
     * pause still make calls on it afterwards.
     */
    public void destroy() {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.release();  //释放播放器
            mediaPlayCenter.destroy(); //销毁播放器
        }
    }

    public boolean isPlaying() {
        if (mediaPlayCenter != null) {
            return mediaPlayCenter.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.pause();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skipping zero dimensions keeps adjust from dividing by a zero height.
        if (videoHeight != 0 && videoWidth != 0) {
            adjust(videoWidth, videoHeight);
        }
    }

    /**
     * Takes height before width; the values are used on the next measure pass.
     */
    public void setVideoHeightWidth(int height, int width) {
        this.videoHeight = height;
        this.videoWidth = width;
        invalidate();
    }

    /**
     * Gives a height of measured width times videoWidth/videoHeight, or, when that is shorter than
     * the measured height, keeps the measured height and divides it by the ratio for the width.
     * Example: measured 1080x1920 with a 720x1280 video gives ratio 0.5625 and height 607; since
     * 1920 > 607 the result is 3413x1920.
     */
    private void adjust(int videoWidth, int videoHeight) {
        int originalWidth = getMeasuredWidth();
        int originalHeight = getMeasuredHeight();

        double videoRatio = (double) videoWidth / (double) videoHeight;
        int adjustHeight = (int) (originalWidth * videoRatio);
        int adjustWidth;
        if (originalHeight > adjustHeight) {
            adjustHeight = originalHeight;
            adjustWidth = (int) (originalHeight / videoRatio);
        } else {
            adjustWidth = originalWidth;
        }
        setMeasuredDimension(adjustWidth, adjustHeight);
    }



    /**
     * Each of these forwarding callbacks does nothing when no listener is set; the player and
     * error codes are not passed on.
     */
    @Override
    public void onMediaStart() {
        if (onVideoListener != null) {
            onVideoListener.onStart();
        }
    }

    @Override
    public void onMediaPlay() {
        if (onVideoListener != null) {
            onVideoListener.onPlay();
        }
    }

    @Override
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
        if (onVideoListener != null) {
            onVideoListener.onPrepared();
        }
    }

    @Override
    public void onMediaError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (onVideoListener != null) {
            onVideoListener.onError();
        }
    }

    @Override
    public void onMediaComplete() {
        if (onVideoListener != null) {
            onVideoListener.onComplete();
        }
    }

    /**
     * The remaining player events are received but ignored.
     */
    @Override
    public void onMediaClose() {

    }

    @Override
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long what, long extra, long position, Object obj) {

    }

    @Override
    public void onMediaPause(boolean b) {

    }

    @Override
    public void onMediaProgressChanged(int position, int duration, int bufferedPercent) {

    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {

    }

    @Override
    public void onMediaSeekTo(int mediaPlaybackState) {

    }
}
