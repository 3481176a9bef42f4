/*
 * Plays a single video inside a FrameLayout that stacks the player view, a cover image and a
 * centered play icon. initVideoInfo stores the video and cover URLs. startPlayVideo prepares the
 * player through update and then posts startPlay 100 ms later on a Handler. Pause, resume and stop
 * switch the cover and icon visibility and the isStarted flag. Playing time is summed between
 * recordStartTimeStamp and appendPlayDuration, and stopPlay turns the total into a property map
 * and resets it; attaching to a window also resets the total.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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

import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.log.AppLogger;

/**
 * 淘宝短视频封面WrapView
 */
public class ShortVideoView extends FrameLayout implements IDeliciousVideoController {
    private static final String LOG_TAG = "jsmith";
    /**
     * Checked once when the class loads; logV, logI and logE print only if the TaobaoLivePlayer
     * tag is loggable at VERBOSE.
     */
    private static final boolean LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);
    private Context mContext;

    /**
     * Built in the constructor from PlayerFactory's short-video creator, so it is set before any
     * other method runs; several methods call it without a null check.
     */
    @NonNull
    private Player mCurPlayer;

    //播放封面
    private TUrlImageView mPlayCover;

    //播放按钮
    private ImageView mPlayIcon;

    /**
     * 标识是否开始播放,当调用了 {@link #startPlay()} 为true ,调用了 {@link #stopPlay()}为false
     */
    private boolean isStarted;

    private String mVideoUrl;

    private String coverImageUrl;
    /**
     * Height-to-width ratio handed to the player in update; it stays 0 until setRatioHw is called.
     */
    private double mRatioHw;

    /**
     * 播放的总时长
     */
    private long mPlayTotalDuration;
    /**
     * elapsedRealtime when the current playing stretch began, with 0 meaning no stretch is open.
     */
    private long mLastStartTimeStamp;

    private String mContentId;
    private String mAuthorId;
    private String mAuthorType;
    /**
     * Either a Map carrying "spmId" and an "extra" map, or null, in which case stopPlay builds its
     * properties from the content and author fields.
     */
    private Object mUtParams;

    /**
     * Created on the first startPlayVideo with no Looper argument, so it binds to the calling
     * thread's looper and that call must come from a Looper thread.
     */
    Handler mHandler;

    public ShortVideoView(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public ShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // initCreate must run before initViews, because initViews adds the views that initCreate
        // builds.
        initCreate(context);
        initViews();
    }

    @Override
    public boolean isPlaying(){
        // True only after startPlay has run and while the player reports playing; isPaused covers
        // the started but not playing case.
        return isStarted && null!=mCurPlayer && mCurPlayer.playing();
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * 开始播放视频
     */
    @Override
    public boolean startPlayVideo() {
        // Refuses when initVideoInfo never stored a URL or when playback already started, so
        // repeated calls don't restart the player.
        if (TextUtils.isEmpty(mVideoUrl) || isStarted) {
            logE("startVideoView isStarted:" + isStarted + isStarted + ", videoUrl:" + mVideoUrl + ", 返回");
            return false;
        }
        // Prepares the player right away; the start itself is posted to run 100 ms later.
        update(mVideoUrl, coverImageUrl, mRatioHw);

        if(mHandler == null){
            mHandler = new Handler();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        },100);

        // Returns true once the start is scheduled, before playback has begun.
        return true;
    }

    public void setRatioHw(double ratioHw) {
        mRatioHw = ratioHw;
    }

    @Override
    public boolean isPaused() {
        return isStarted && null != mCurPlayer && !mCurPlayer.playing();
    }

    /**
     * 恢复播放
     */
    @Override
    public boolean resumePlayVideo() {
        // The icon is hidden even on the paths that return false.
        mPlayIcon.setVisibility(GONE);
        // A started but paused player resumes in place and opens a new timing stretch; a player
        // that was never started goes through the full prepare and delayed start.
        if (isStarted) {
            if (mCurPlayer.playing()) {
                return false;
            }
            mCurPlayer.resume();
            //记录开始播放时间戳
            recordStartTimeStamp();
            return true;
        }
        boolean result = startPlayVideo();
        return result;
    }

    /**
     * 停止播放视频
     */
    @Override
    public boolean stopPlayVideo() {
        return stopPlay();
    }

    @Override
    public void seek(long currentPosition) {
        mCurPlayer.seek(currentPosition);
    }

    /**
     * 暂停播放
     */
    @Override
    public boolean pausePlayVideo() {
        // The icon is shown before the check, so it appears even when nothing was playing.
        mPlayIcon.setVisibility(VISIBLE);
        if (mCurPlayer.playing()) {
            mCurPlayer.pause();

            // Closes the stretch opened by startPlay or resumePlayVideo, so time spent paused
            // isn't counted.
            appendPlayDuration();
            return true;
        }
        return false;
    }

    private void initCreate(@NonNull Context context) {
        //淘宝短视频
        mCurPlayer = PlayerFactory.instance().create(PlayerFactory.CORE_TAOBAO_SHORTVIDEO, null);
        mCurPlayer.create(getContext());

        //封面
        mPlayCover = new TUrlImageView(context);
        mPlayCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlayCover.setPlaceHoldImageResId(R.drawable.templete_video_cover_bg);
        mPlayCover.setBackgroundColor(Color.BLACK);

        //播放按钮
        mPlayIcon = new ImageView(context);
        mPlayIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlayIcon.setImageResource(R.drawable.templete_play_icon);
    }

    private void initViews() {
        //初始化Player
        addView(mCurPlayer.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //封面
        addView(mPlayCover, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //播放按钮
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(TPViewUtil.dip2px(mContext,47.0F), TPViewUtil.dip2px(mContext,47.0F), Gravity.CENTER);
        addView(mPlayIcon, params);

        // The player view stays hidden until update shows it; the cover and icon show in the
        // meantime.
        mCurPlayer.getView().setVisibility(INVISIBLE);
        mPlayIcon.setVisibility(VISIBLE);
        mPlayCover.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each attach starts a fresh total, so time from an earlier attachment is not carried
        // over.
        resetUTPlayDuration();
        mPlayCover.setVisibility(View.VISIBLE);
        mPlayIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching closes the timing stretch and stops the player, so it stops once the view
        // leaves the window.
        stopPlay();
    }

    /**
     * 重置预览时长记录
     */
    private void resetUTPlayDuration() {
        mLastStartTimeStamp = 0;
        mPlayTotalDuration = 0;
    }

    /**
     * 记录播放开始时间
     */
    private void recordStartTimeStamp() {
        mLastStartTimeStamp = SystemClock.elapsedRealtime();
    }

    /**
     * 从预览起时间开始到删除前的总预览时长
     */
    private void appendPlayDuration() {
        // 0 means no stretch is open, as with a pause before any start, so nothing is added.
        if (0 == mLastStartTimeStamp) {
            return;
        }

        // Example: a start at 10,000 ms and a pause at 13,500 ms add 3,500 ms; the stamp is then
        // cleared, so a second pause adds nothing.
        long delta = Math.abs(SystemClock.elapsedRealtime() - mLastStartTimeStamp);
        mPlayTotalDuration += delta;
        mLastStartTimeStamp = 0;
    }

    public void initVideoInfo(@NonNull String videoUrl,
                               @NonNull String coverImageUrl) {
        logV("--initVideoInfo--------------------------------------------------------------------------");
        logI("---initVideoInfo---videourl----------" + videoUrl);

        // An empty URL keeps the previous URL and cover unchanged.
        if (TextUtils.isEmpty(videoUrl)) {
            logE("---initVideoInfo---url-is-empty---");
            return;
        }

        mVideoUrl = videoUrl;

        //封面图片处理
        this.coverImageUrl = coverImageUrl;
        logI("---initVideoInfo---coverImageUrl convert----"+this.coverImageUrl+",coverImageUrl = "+coverImageUrl);
        mPlayCover.setImageUrl(this.coverImageUrl);

        // While playing, the cover and icon stay hidden; only the stored URLs change until the
        // next start.
        if (!isStarted) {
            mPlayCover.setVisibility(View.VISIBLE);
            mPlayIcon.setVisibility(View.VISIBLE);
        }
    }
    /**
     * videoUrl is used only for the empty check and coverUrl only for the cover view; the player
     * Param is built from the fields mVideoUrl and coverImageUrl.
     */
    private void update(@Nullable String videoUrl,
                          @Nullable String coverUrl,
                          double ratioHW) {
        logV("---update--------------------------------------------------------------------------");
        logI("---update---videourl----------" + videoUrl);
        logI("---update---coverImageUrl----" + coverUrl);

        if (TextUtils.isEmpty(videoUrl)) {
            logE("---update---url-is-empty---");
            return;
        }

        //初始化封面
        mPlayCover.setImageUrl(coverUrl);
        mPlayCover.setVisibility(View.VISIBLE);
        mPlayIcon.setVisibility(View.VISIBLE);

        // The flag decides only mute; both branches stop the player before prepare, so the new
        // Param replaces any earlier source.
        if (ShootUtil.getInstance().getGenPai()) {
            // 跟拍时静音播放
            Player.Param param = new Player.Param.Builder()
                    .source(mVideoUrl)
                    .cover(coverImageUrl)
                    .control(false)
                    .mute(true)
                    .looping(true)
                    .ratioHw(ratioHW)
                    .build();
            mCurPlayer.stop();
            mCurPlayer.prepare(param);
            mCurPlayer.getView().setVisibility(VISIBLE);
        } else {
            Player.Param param = new Player.Param.Builder()
                    .source(mVideoUrl)
                    .cover(coverImageUrl)
                    .control(false)
                    .mute(false)
                    .looping(true)
                    .ratioHw(ratioHW)
                    .build();
            mCurPlayer.stop();
            mCurPlayer.prepare(param);
            mCurPlayer.getView().setVisibility(VISIBLE);
        }

    }

    /**
     * 开始播放视频
     */
    private boolean startPlay() {
        if (null == mCurPlayer || TextUtils.isEmpty(mVideoUrl)) {
            return false;
        }

        //记录开始播放时间戳
        recordStartTimeStamp();

        // 传递存储错误监听
        mCurPlayer.addOnErrorListener(mErrorListener);
        mCurPlayer.start();

        // Cover and icon hide as soon as start is called; update already made the player view
        // visible.
        mPlayIcon.setVisibility(GONE);
        mPlayCover.setVisibility(GONE);

        isStarted = true;
        return true;
    }

    /**
     * 停止播放视频
     */
    private boolean stopPlay() {
        if (null == mCurPlayer) {
            return false;
        }

        // Timing is closed before the stop so the last playing stretch counts toward the total.
        appendPlayDuration();

        mCurPlayer.stop();
        mCurPlayer.getView().setVisibility(INVISIBLE);

        mCurPlayer.removeOnErrorListener(mErrorListener);
        mPlayIcon.setVisibility(VISIBLE);
        mPlayCover.setVisibility(VISIBLE);

        isStarted = false;

        //发射ut
        if (mPlayTotalDuration > 0) {
            Map<String, String> properties = new HashMap<>();
            if (mUtParams != null) {
                // If mUtParams is not a Map, properties stays empty and is still logged.
                if(mUtParams instanceof Map){
                    String spmId = null;
                    Object spmIdObj = ((Map) mUtParams).get("spmId");
                    if(spmIdObj!=null && spmIdObj instanceof String){
                        spmId = spmIdObj.toString();
                    }

                    // A non-Map value under "extra" fails this cast with ClassCastException; keys
                    // and values pass through String.valueOf, so a null becomes "null".
                    Map extras = (Map) ((Map) mUtParams).get("extra");
                    if (extras != null && !extras.isEmpty()) {
                        for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                            properties.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                    // duration is put after the extras, so it overrides any "duration" key taken
                    // from extra.
                    properties.put("duration", "" + mPlayTotalDuration);
                    logV("ShortVideoView custom ut:" + properties.toString());
                }

            } else {
                // 自定义的ut
                properties.put("avid", mContentId);
                properties.put("author_id", mAuthorId);
                properties.put("author_type", mAuthorType);
                properties.put("duration", "" + mPlayTotalDuration);
            }

            // The reset happens only after a positive total, so a zero total leaves the timing
            // fields untouched.
            resetUTPlayDuration();
            logV("ShortVideoView ut:" + properties.toString());
        }
        return true;
    }

    public void setImageDrawable(Drawable resId, boolean isSync) {
        // A null drawable is ignored; isSync is passed to the player unchanged.
        if (null != resId && mCurPlayer != null) {
            mCurPlayer.setCoverImageDrawable(resId, isSync);
        }
    }

    public void setCoverImageView(ImageView cover) {
        if (null == cover) {
            return;
        }
        mCurPlayer.setCoverImageView(cover);
    }


    /**
     * Errors from the player reach this listener, but its body does nothing with them.
     */
    private Player.OnErrorListener mErrorListener = new Player.OnErrorListener() {
        @Override
        public void onError(@NonNull Player player, int errCode, @Nullable Object param) {
        }
    };

    private static void logV(@NonNull String msg) {
        if (!LOG_ENABLE) {
            return;
        }

        AppLogger.d(LOG_TAG, msg);
    }

    private static void logI(@NonNull String msg) {
        if (!LOG_ENABLE) {
            return;
        }

        AppLogger.info(LOG_TAG, msg);
    }

    private static void logE(@NonNull String msg) {
        if (!LOG_ENABLE) {
            return;
        }

        AppLogger.e(LOG_TAG, msg);
    }

    /**
     * 3 * 8 is the int 24, widened to 24.0f.
     */
    private static final float CORNER_RADIUS = 3 * 8;
    private Bitmap maskBitmap;
    private Paint maskPaint;
    private Paint paint;
    private float cornerRadius;
}
