/*
 * Hosts a ShopVideoPlayer in a white frame and creates the player only once the constructing
 * thread's message queue goes idle. Template attributes arrive through handleAttribute and
 * parseParams, which only store values in fields. applyAttribute then pushes them into the player,
 * and if the player does not exist yet it saves the node so that init replays it. So parseParams
 * has to run before applyAttribute for its values to reach the player. The listeners set in
 * applyAttribute send click and exposure events and open or close play-time segments, and destroy
 * closes the last segment and reports the summed duration.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.ImageLoader;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.AutoPlayUtils;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.wm.utils.LogUtils;
import me.ele.wm.utils.ColorUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * @Description 视频容器
 */
public class VideoWrapperView extends FrameLayout {

    /**
     * Total milliseconds of playback summed over all closed segments, sent as "duration" by
     * destroy.
     */
    private long mAllDuration;
    private MistItem mistItem;
    private ShopVideoPlayer mShopVideoPlayer;
    /**
     * Node saved when applyAttribute runs before the player exists; init applies it once the
     * player has been created.
     */
    private DisplayAddonNode mDisplayAddonNode;
    private boolean mHideBar;
    private boolean mAutoPlay;

    private String mDurationEventName;
    private String mDurationSpmC;
    private String mDurationSpmD;

    private String mThemeColor;
    private String mImageUrl;
    private String mUrl;
    private String mClickName;
    private String mSpmC;
    private String mSpmD;
    private Map<?, ?> mUtTrackMap;
    private String mContinueClickName;
    private String mContinueExpoName;
    private String mContinueSpmC;
    private String mContinueSpmD;

    /**
     * Start time of the open play segment; 0 before the first segment and -1 after one closes, and
     * endCountDuration ignores both.
     */
    private long mVideoBeginTime;

    public VideoWrapperView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Looper.myQueue() is the queue of the thread calling the constructor, so init later runs
        // on that same thread.
        Looper.myQueue().addIdleHandler(mIdleHandler);
    }

    // Creates the player once the thread's message queue is idle
    private final MessageQueue.IdleHandler mIdleHandler = () -> {
        init();
        // Returning false unregisters the handler after its first run, so the player is created
        // only once.
        return false;
    };

    private void init() {
        mShopVideoPlayer = new ShopVideoPlayer(getContext());
        addView(mShopVideoPlayer);
        if (mDisplayAddonNode != null) {
            applyAttribute(mDisplayAddonNode);
        }
    }

    public void applyAttribute(DisplayAddonNode addonNode) {
        // Before init there is no player to configure, so the node is kept and this method returns
        // without touching the player.
        if (mShopVideoPlayer == null) {
            this.mDisplayAddonNode = addonNode;
            return;
        }

        if (addonNode.getMistContext() != null) {
            mistItem = addonNode.getMistContext().item;
        }

        // The callbacks read the tracking fields when they fire, not when they are registered, so
        // later parseParams values are still used.
        mShopVideoPlayer.setPlayerStatusListener(new PlayerStatusListener() {
            @Override
            public void onMediaComplete() {
                endCountDuration();
            }

            @Override
            public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {
                BaseUtils.trackExpo(mContinueExpoName, mContinueSpmC, mContinueSpmD, BaseUtils.getStringMap(mUtTrackMap));
            }

            @Override
            public boolean onShowContinueTips() {
                BaseUtils.trackExpo(mContinueExpoName, mContinueSpmC, mContinueSpmD, BaseUtils.getStringMap(mUtTrackMap));
                return super.onShowContinueTips();
            }
        });
        mShopVideoPlayer.setViewListener(new PlayerCallbacks.ViewListener() {
            @Override
            public void onContinueClick(View view) {
                BaseUtils.trackClick(mContinueClickName, mContinueSpmC, mContinueSpmD, BaseUtils.getStringMap(mUtTrackMap));
            }

            @Override
            public void onPlayClick(View view) {
                HashMap<String, String> map = new HashMap<>(4);
                if (mUtTrackMap != null) {
                    map.putAll(BaseUtils.getStringMap(mUtTrackMap));
                }
                if (mClickName != null) {
                    UTTrackerUtil.trackClick(mClickName, map, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return mSpmC;
                        }

                        @Override
                        public String getSpmd() {
                            return mSpmD;
                        }
                    });
                }

                AppMonitor.Alarm.commitSuccess("wm_spd2", "video_play");

                // One click handler serves both play and pause. If the player is playing at click
                // time, the click is treated as a pause and the segment closes; otherwise a new
                // segment starts.
                if (mShopVideoPlayer.isVideoPlaying()) {
                    //可能是手动触发暂停
                    endCountDuration();
                } else {
                    beginCountDuration();
                }
            }

            @Override
            public void onBottomBarStateChanged(boolean isHide) {
                if (mistItem != null) {
                    mistItem.runAction("updateVideoBottomBarState", Collections.singletonMap("isHide", isHide));
                }
            }

            @Override
            public void onViewShown(View view) {
            }

            @Override
            public void onViewVisibilityChanged(View view, boolean visibility) {
            }

            @Override
            public void onViewHidden(View view) {
            }
        });

        mShopVideoPlayer.setImageListener((iv, url) -> ImageLoader.load(url).into(iv));

        // The video is always loaded muted. Auto-play needs both the template flag and
        // AutoPlayUtils approval, and hideBar is applied only when a URL is present.
        if (!TextUtils.isEmpty(mUrl)) {
            mShopVideoPlayer.setUrl(mUrl);
            mShopVideoPlayer.mute(true);
            if (mAutoPlay && AutoPlayUtils.canAutoPlay(getContext())) {
                mShopVideoPlayer.play();
                beginCountDuration();
            }
            mShopVideoPlayer.setHideBar(mHideBar);
        }
        if (!TextUtils.isEmpty(mImageUrl)) {
            mShopVideoPlayer.setFirstFrameImage(mImageUrl, null);
        }
        if (!TextUtils.isEmpty(mThemeColor)) {
            mShopVideoPlayer.setProgressColor(ColorUtils.parseColor(mThemeColor));
        }
    }

    public void destroy() {
        // Removing the handler keeps init from creating a player after destroy if the queue never
        // went idle.
        Looper.myQueue().removeIdleHandler(mIdleHandler);
        // Without a player nothing was played or timed, so no duration event is sent.
        if (mShopVideoPlayer == null) {
            return;
        }
        mShopVideoPlayer.destroy();
        // Closes any open segment before mAllDuration is read. For example, segments of 3000 ms
        // and 2000 ms give "duration" = "5000".
        endCountDuration();
        HashMap<String, String> map = new HashMap<>(4);
        if (mUtTrackMap != null) {
            map.putAll(BaseUtils.getStringMap(mUtTrackMap));
        }
        map.put("duration", String.valueOf(mAllDuration));
        UTTrackerUtil.trackExpo(mDurationEventName, map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return mDurationSpmC;
            }

            @Override
            public String getSpmd() {
                return mDurationSpmD;
            }
        });
    }

    /**
     * Only the "attr" key carrying a TemplateObject is handled; any other key or value type is
     * ignored.
     */
    public void handleAttribute(String key, Object value) {
        if (TextUtils.equals(key, "attr")) {
            if (value instanceof TemplateObject) {
                parseParams((TemplateObject) value);
            }
        }
    }

    /**
     * Each key overwrites its field only when present, so missing keys keep earlier values. A
     * value of the wrong type, such as a string for autoPlay, throws ClassCastException. Fields
     * set before the failing key keep their new values, and the keys after it are skipped.
     */
    private void parseParams(TemplateObject paramMap) {
        try {
            Object url = paramMap.get("url");
            if (url != null) {
                this.mUrl = (String) url;
            }

            Object placeHolder = paramMap.get("placeHolder");
            if (placeHolder != null) {
                this.mImageUrl = (String) placeHolder;
            }

            Object eventName = paramMap.get("eventName");
            if (eventName != null) {
                this.mClickName = (String) eventName;
            }

            Object spmC = paramMap.get("spmC");
            if (spmC != null) {
                this.mSpmC = (String) spmC;
            }

            Object spmD = paramMap.get("spmD");
            if (spmD != null) {
                this.mSpmD = (String) spmD;
            }

            Object utTrackMap = paramMap.get("utTrackMap");
            if (utTrackMap != null) {
                this.mUtTrackMap = (Map<?, ?>) utTrackMap;
            }

            Object autoPlay = paramMap.get("autoPlay");
            if (autoPlay != null) {
                mAutoPlay = (boolean) autoPlay;
            }

            Object hideBar = paramMap.get("hideBar");
            if (hideBar != null) {
                mHideBar = (boolean) hideBar;
            }

            Object durationSpmC = paramMap.get("durationSpmC");
            if (durationSpmC != null) {
                mDurationSpmC = (String) durationSpmC;
            }
            Object durationSpmD = paramMap.get("durationSpmD");
            if (durationSpmD != null) {
                mDurationSpmD = (String) durationSpmD;
            }

            Object durationEventName = paramMap.get("durationEventName");
            if (durationEventName != null) {
                mDurationEventName = (String) durationEventName;
            }

            // Nested map with the tracking names and spm values for the continue tips, used by the
            // error, tips and continue-click callbacks.
            if (paramMap.get("tipsUT") != null) {
                TemplateObject map = (TemplateObject) paramMap.get("tipsUT");
                if (map != null) {
                    if (map.get("control_name") != null) {
                        mContinueClickName = (String) map.get("control_name");
                    }
                    if (map.get("exposure_name") != null) {
                        mContinueExpoName = (String) map.get("exposure_name");
                    }
                    if (map.get("spm_c") != null) {
                        mContinueSpmC = (String) map.get("spm_c");
                    }
                    if (map.get("spm_d") != null) {
                        mContinueSpmD = (String) map.get("spm_d");
                    }
                }
            }

            Object themeColor = paramMap.get("themeColor");
            // toString accepts non-string values, and an empty result leaves the previous color in
            // place.
            if (themeColor != null && !TextUtils.isEmpty(themeColor.toString())) {
                this.mThemeColor = themeColor.toString();
            }
        } catch (Exception e) {
            LogUtils.logError("ShopVideo#parseParams", e);
        }
    }

    /**
     * Called again while a segment is open, this discards the earlier start and drops that time
     * from the total.
     */
    private void beginCountDuration() {
        mVideoBeginTime = System.currentTimeMillis();
    }

    private void endCountDuration() {
        // Only a positive start counts. For example, a start at 1000 and an end at 4000 adds 3000
        // and resets to -1, so a second call adds nothing.
        if (mVideoBeginTime > 0) {
            mAllDuration += System.currentTimeMillis() - mVideoBeginTime;
            mVideoBeginTime = -1;
        }
    }
}
