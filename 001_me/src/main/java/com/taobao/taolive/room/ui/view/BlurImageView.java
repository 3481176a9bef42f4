/*
 * Shows the next live room's cover image at full screen height and, behind it, prepares and starts
 * a muted player for that room. preloadVideoUrl warms up a player only when the second URL entry
 * carries an RTC URL and config allows it; an info listener sets mWarmUpSuccess when the warm-up
 * code arrives. setVideoUrl then reuses that warmed player if it belongs to the same liveId, or
 * builds a new one through setUpVideoUrl, and starts it muted while timing the first frame.
 * setImageUrl supplies the blurred cover that setUpVideoUrl passes to the player, and each stage
 * is counted with the shared mRtcArgs status.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.BlurUtils;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.LiveDataConvertToMediaLiveInfo;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.taolive.sdk.stability.XJSON;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.MediaData;
import com.taobao.taolive.sdk.ui.media.MediaPlayController;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.HashMap;
import java.util.Map;

public class BlurImageView extends AliUrlImageView {
    private static final String TAG = BlurImageView.class.getSimpleName();

    /**
     * Player owned by this view; setUpVideoUrl replaces it, and it is torn down there or in the
     * preload error listener.
     */
    private MediaPlayController mMediaPlayController;
    /**
     * Blurred cover, null until the blur callback succeeds and always null when blur is disabled;
     * handed to each new player as its cover image.
     */
    private BitmapDrawable mCoverDrawable;
    /**
     * Last accepted cover URL, used to skip repeated requests for the same image.
     */
    private String mUrl;
    /**
     * Info code the player reports once live-URL warm-up finishes, matched in the preload info
     * listener.
     */
    private static final int MEDIA_INFO_WARMUP = 12000;
    /**
     * Set by the preload info listener and consumed (reset) by setVideoUrl.
     */
    private boolean mWarmUpSuccess = false; //预热liveUrl是否成功
    /**
     * True once the model has an RTC URL at index 1, even if config then disables preloading;
     * reported as "warmUp" in first-frame tracking.
     */
    private boolean mRtcPreload = false;
    /**
     * One map reused for every rtcCount event; only "status" is overwritten, so each count
     * serializes the latest stage.
     */
    private Map<String, String> mRtcArgs = new HashMap<>();

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the root view height minus the navigation bar, ignoring the parent's
        // height spec, so the cover fills the screen; width keeps the measured value.
        int height = getRootView().getHeight() - AndroidUtils.getNavigationBarHeight(getContext());
        setMeasuredDimension(getMeasuredWidth(), height);
        // The inner image view's layout params are changed in place to the same size.
        if (mAliUrlImageView != null) {
            ViewGroup.LayoutParams params = ((View)mAliUrlImageView).getLayoutParams();
            params.width = getMeasuredWidth();
            params.height = height;
        }
    }

    public void preloadVideoUrl(TBLiveRecEngineV2.RecModel recModel) {
        mRtcArgs.put("status", "downScroll");
        StabilityManager.getInstance().count("rtcCount", XJSON.toJSONString(mRtcArgs), 1.0);
        // Both flags are reset before any early return so a success from an earlier model cannot
        // be reused.
        mWarmUpSuccess = false;
        mRtcPreload = false;
        // At least two entries are needed because only index 1 is checked for an RTC URL.
        if (recModel == null || recModel.liveUrlList == null || recModel.liveUrlList.size() <= 1) {
            return;
        }
        if (TextUtils.isEmpty(recModel.liveUrlList.get(1).rtcLiveUrl)) {
            return;
        }
        Log.d(TAG, "bingo!!!!!");
        mRtcPreload = true;
        mRtcArgs.put("status", "rtcBingo");
        StabilityManager.getInstance().count("rtcCount", XJSON.toJSONString(mRtcArgs), 1.0);

        boolean useRtcPreload = TaoLiveConfig.useRtcPreload();
        if (!useRtcPreload){
            Log.d(TAG, "useRtcPreload false");
            return;
        }
        mRtcArgs.put("status", "rtcPreload");
        StabilityManager.getInstance().count("rtcCount", XJSON.toJSONString(mRtcArgs), 1.0);
        // setUpVideoUrl leaves the controller null for an empty URL list or when no preload view
        // is available, hence the check below.
        setUpVideoUrl(recModel);
        if (mMediaPlayController != null) {
            mMediaPlayController.addOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer player, long what, long extra, long extra2, Object extra3) {
                    if (what == MEDIA_INFO_WARMUP) {
                        mWarmUpSuccess = true;
                        Log.d(TAG, "warmLive Success");
                        StabilityManager.getInstance().commitSuccess("rtcPreloadUrl");
                        mRtcArgs.put("status", "rtcPreloadSuccess");
                        StabilityManager.getInstance().count("rtcCount", XJSON.toJSONString(mRtcArgs), 1.0);
                    }
                    return false;
                }
            });
            mMediaPlayController.addOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer player, int errorCode, int extra) {
                    mRtcArgs.put("status", "rtcPreloadFailed");
                    StabilityManager.getInstance().count("rtcCount", XJSON.toJSONString(mRtcArgs), 1.0);

                    Log.d(TAG, "warmLive Failed, destroy");
                    StabilityManager.getInstance().commitFailed("rtcPreloadUrl");
                    if (mMediaPlayController != null) {
                        mMediaPlayController.release();
                        mMediaPlayController.destroy();
                    }
                    return false;
                }
            });
            Log.d(TAG, "pre warmLive");
            // Only prepares; playback starts later in setVideoUrl.
            mMediaPlayController.prepareAsync();
        }
    }

    public void setVideoUrl(TBLiveRecEngineV2.RecModel recModel) {
        // Copied into a final local so the first-frame listener reports the state at call time,
        // since the field is reset below.
        final boolean rtcPreloaded = mWarmUpSuccess; //rtc预热是否成功
        // Reuse case, e.g. warmed player for liveId "A" and recModel.liveId "A" keeps the current
        // player; "B", or no warm-up success, rebuilds through setUpVideoUrl.
        if (recModel != null
                && rtcPreloaded
                && mMediaPlayController != null
                && mMediaPlayController.getDataSource() != null
                && mMediaPlayController.getDataSource().liveId != null && mMediaPlayController.getDataSource().liveId.equals(recModel.liveId)) {
            mRtcArgs.put("status", "warmUpSuccessAndPlay");
            StabilityManager.getInstance().count("rtcCount", XJSON.toJSONString(mRtcArgs), 1.0);
            Log.d(TAG, "warm up success and play");
            // Consumed so a later call cannot reuse the same warm-up.
            mWarmUpSuccess = false;
        } else {
            setUpVideoUrl(recModel);
        }

        if (mMediaPlayController != null) {
            // Start point for the time-to-first-frame measurement.
            final long startTime = System.currentTimeMillis();
            mMediaPlayController.addOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer player, long what, long extra, long extra2, Object extra3) {
                    // 3: first frame rendered
                    if (what == 3) {
                        long spendTime = System.currentTimeMillis() - startTime;
                        Log.d(TAG, "preload first frame. rtc preload:" + rtcPreloaded + " spend:" + spendTime);
                        mRtcArgs.put("status", "warmUpSuccessAndFirstRender");
                        StabilityManager.getInstance().count("rtcCount", XJSON.toJSONString(mRtcArgs), 1.0);

                        //埋点
                        Map<String, String> args = new HashMap<>();
                        args.put("rtcPreloaded", String.valueOf(rtcPreloaded));
                        // Read when the frame renders, not captured at call time like
                        // rtcPreloaded.
                        args.put("warmUp", String.valueOf(mRtcPreload));
                        args.put("time", String.valueOf(spendTime));
                        TrackUtils.trackBtnWithExtras("rtcPreload", args);
                    }
                    return false;
                }
            });
            mMediaPlayController.start();
            // Muted right after start, so this background player never plays sound.
            mMediaPlayController.setMuted(true);
        }
    }

    private void setUpVideoUrl(TBLiveRecEngineV2.RecModel recModel) {
        // The old player is torn down only when its view is a child of this view; otherwise the
        // reference is just dropped below.
        if (mMediaPlayController != null && mMediaPlayController.getView().getParent().equals(this)) {
            ((ViewGroup)(mMediaPlayController.getView().getParent())).removeView(mMediaPlayController.getView());
            mMediaPlayController.release();
            mMediaPlayController.destroy();

            // The shared preload view held by VideoViewManager is destroyed together with the old
            // player.
            VideoViewManager.getInstance().destroyPreloadVideoView();
        }

        mMediaPlayController = null;
        // A missing or empty URL list leaves no player at all.
        if (recModel == null || recModel.liveUrlList == null || recModel.liveUrlList.isEmpty()) {
            return;
        }

        mMediaPlayController = VideoViewManager.getInstance().preloadVideoView(getContext());
        if (mMediaPlayController == null) {
            return;
        }
        // Same height formula as onMeasure so the video matches the cover.
        addView(mMediaPlayController.getView(), new FrameLayout.LayoutParams(getMeasuredWidth(), getRootView().getHeight() - AndroidUtils.getNavigationBarHeight(getContext())));
        mMediaPlayController.setFirstRenderTime();
        // Released before the new data source and options are applied.
        mMediaPlayController.release();
        // Uses whatever cover exists now; a blur that finishes later is not pushed into this
        // player.
        mMediaPlayController.setCoverImg(mCoverDrawable, true);
        mMediaPlayController.setUseArtp(TaoLiveConfig.checkIfUseArtp()); //判断是否使用ARTP
        mMediaPlayController.setUseBfrtc(TaoLiveConfig.checkIfUseBfrtc()); //判断是否使用BfRtc
        mMediaPlayController.setUseRtcLive(TaoLiveConfig.checkIfUseRtcLive()); //判断是否使用RtcLive

        // The model is serialized to JSON and parsed back so the SDK converter can build MediaData
        // from it.
        MediaData mediaData = LiveDataConvertToMediaLiveInfo.convert(JsonUtils.parseObject(XJSON.toJSONString(recModel)));
        mMediaPlayController.setDataSource(mediaData, null);
        mMediaPlayController.setScenarioType(0);
        mMediaPlayController.setLowDeviceFirstRender(TBLiveGlobals.sIsPerformance);
        mMediaPlayController.setUserStartTime(System.currentTimeMillis());

        HashMap<String, String> playParams = new HashMap<String, String>();
        // Marks plays from this view as up/down switch actions in the player's tracking
        // parameters.
        playParams.put("liveActionType", "updownSwitch");
        mMediaPlayController.addPlayExpUtParams(playParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setImageUrl(String url) {
        // Empty or unchanged URLs are ignored; calling twice with the same URL makes the second
        // call do nothing.
        if (!TextUtils.isEmpty(url) && !url.equals(mUrl)) {
            mUrl = url;
            // Cleared so a new player does not get the previous room's blur before this one is
            // ready.
            mCoverDrawable = null;
            if (TaoLiveConfig.enableBlur()) {
                BlurUtils.blurImageFromCache(url, new BlurUtils.IBlurListener() {
                    @Override
                    public void onSuccess(BitmapDrawable drawable) {
                        // Shown here and kept for the next player built by setUpVideoUrl.
                        mCoverDrawable = drawable;
                        setImageDrawable(mCoverDrawable);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            } else {
                // Without blur the superclass loads the image, and mCoverDrawable stays null.
                super.setImageUrl(url);
            }
        }
    }
}
