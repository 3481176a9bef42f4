/*
 * FrameLayout that hosts a full-size HomeBrandVideoView, gets the video file and controls playback
 * in response to app broadcasts. Given a URL, it checks VideoCacheManager: a cached video goes
 * straight to loadVideoView, while an uncached one is downloaded and loaded when onSuccess fires,
 * and in both cases playback starts only when autoPlay is set. The video view reports attach,
 * detach and first-frame events through the VideoCallback methods. Attach registers a local
 * broadcast receiver and detach unregisters it, and while registered the receiver pauses or
 * resumes the video and keeps the brandVideoPlay flag in step with the video view. A sibling
 * placeholder view is shown on attach and hidden once the first frame renders.
 */
package me.ele.o2oads.mist.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import me.ele.base.image.ImageUrls;
import me.ele.base.utils.NetworkUtils;
import me.ele.o2oads.util.VideoTraceLog;
import me.ele.o2oads.util.VideoCacheManager;

public class HomeBrandVideoContainer extends FrameLayout implements VideoCacheManager.LoadCallback, HomeBrandVideoView.VideoCallback {

    public HomeBrandVideoView videoView;
    public boolean autoPlay = true;
    public int frame = -1;
    public boolean mock4g;
    public String videoUrl;
    public View placeHolder; // 视频首帧占位View

    /**
     * Starts true, so a "channel_view_appear" broadcast resumes playback until some broadcast
     * clears it.
     */
    private boolean brandVideoPlay = true;//分会场品牌是否播放

    public HomeBrandVideoContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeBrandVideoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The video view fills the container (-1 is MATCH_PARENT) and is created at construction time,
     * so getVideoView returns it immediately.
     */
    private void init() {
        //添加videoview

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        videoView = new HomeBrandVideoView(getContext());
        videoView.setLayoutParams(params);
        addView(videoView);
        videoView.setCallback(this);
        videoView.setPlayListener(new HomeBrandVideoView.PlayListener() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onPlayError(Throwable throwable) {

            }
        });

    }

    public HomeBrandVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    private void findPlaceHolder() {
        // Looks only at this container's siblings and keeps the first VideoPlaceHolder found; once
        // placeHolder is set, or when the parent is not a ViewGroup, nothing is searched.
        if (placeHolder == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof VideoPlaceHolder) {
                    placeHolder = parent.getChildAt(i);

                    VideoTraceLog.debug("findPlaceHolder:\t" + placeHolder);
                    return;
                }
            }
        }
    }

    private void setCacheMark(boolean hasCache) {
        boolean isWiFi = NetworkUtils.isWifi(getContext());
        VideoTraceLog.debug("VideoTrace", "isWiFi:\t" + isWiFi + ", mock4g:\t" + mock4g);
        // mock4g makes a Wi-Fi connection fail this check as if it were not Wi-Fi.
        if (isWiFi && !mock4g) {

        }
    }

    public void setMock4g(boolean mock4g) {
        this.mock4g = mock4g;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }


    /**
     * Callers must set autoPlay first, because the cached path plays synchronously and reads
     * autoPlay at that moment.
     */
    public void setVideoUrl(String url) {
        loadVideoResource(url);
    }

    public void loadVideoView(String url) {
        VideoTraceLog.debug("VideoTrace", "autoPlay:\t" + autoPlay);
        if (autoPlay) {
            videoView.setVideoUrl(url);
        }
    }

    private void loadVideoResource(String url) {
        // An empty URL hides the video view and returns early, leaving any earlier videoUrl
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            VideoTraceLog.info("VideoTrace", "video url is empty");
            videoView.setVisibility(INVISIBLE);
            return;
        }
        // The URL built through ImageUrls is the one used as the cache key, the download target
        // and the playback source.
        videoUrl = ImageUrls.from(url).build();
        boolean hasCache = VideoCacheManager.isCached(videoUrl);
        VideoTraceLog.debug("VideoTrace", hasCache + ", video:\t" + videoUrl + ", " + this);

        if (!hasCache) {
            // The container is handed over through a WeakReference, so the pending download holds
            // it only weakly.
            VideoCacheManager.download(videoUrl, new WeakReference<VideoCacheManager.LoadCallback>(this));
        } else {
            loadVideoView(videoUrl);
        }
        setCacheMark(hasCache);
    }


    @Override
    public void onFailure(String exeMsg) {
        VideoTraceLog.info("VideoTrace", videoUrl + ", onFailure:\t" + exeMsg + ", " + this);
    }

    @Override
    public void onSuccess(String url, float rendex, float renderey) {
        VideoTraceLog.info("VideoTrace", url + ", onSuccess:\t" + this);
        // Plays the URL passed back by the download rather than reading the videoUrl field.
        loadVideoView(url);
    }

    /**
     * The argument goes to MediaMetadataRetriever.getFrameAtTime, whose time is in microseconds,
     * so 1000000 takes the frame near one second; the frame is read from the cached file for
     * videoUrl, and every error is logged and swallowed.
     */
    public void getFirstFrame(long frame) throws IOException {

        android.media.MediaMetadataRetriever media = new android.media.MediaMetadataRetriever();
        try {
            media.setDataSource(getContext(), Uri.fromFile(VideoCacheManager.getCacheFile(videoUrl)));
            Bitmap thumbnail = media.getFrameAtTime(frame);
            if (thumbnail != null && placeHolder != null) {
                placeHolder.setBackground(new BitmapDrawable(thumbnail));
            }
        } catch (Exception e) {
            VideoTraceLog.debug("VideoTrace", "getFirstFrame", e);
        } finally {
            // Releasing in finally frees the native retriever whether or not extraction succeeded.
            media.release();
        }
    }

    @Override
    public void onRenderedFirstFrame_() {
        if (placeHolder != null) {
            placeHolder.setVisibility(INVISIBLE); // 渲染首帧后隐藏占位View
        }
    }

    @Override
    public void onAttachedToWindow_(long mLastEventTag) {
        if (placeHolder != null) {
            placeHolder.setVisibility(View.VISIBLE);
        }

        IntentFilter filter = new IntentFilter("channelBrand_videoPlay");
        filter.addAction("channel_view_appear");
        filter.addAction("channel_view_disappear");
        filter.addAction("brandVideoPlayEnd");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    public void onDetachedFromWindow_() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }


    public void setPlaceHolder(String placeholder) {

    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The final else handles the only other registered action, "channelBrand_videoPlay",
            // reading the boolean "brandVideoPlay" from the TemplateObject in the "params" extra.
            // If the extras or params are missing or the value is not a Boolean, the cast or
            // unboxing throws and the catch sets the flag to false. The finally block passes the
            // resulting flag to the video view after every broadcast. For example, a
            // "brandVideoPlayEnd" broadcast makes later "channel_view_appear" broadcasts do
            // nothing until a "channelBrand_videoPlay" broadcast carries true.
            try {
                if ("channel_view_appear".equals(intent.getAction())&&brandVideoPlay) {
                    videoView.resume();
                } else if ("channel_view_disappear".equals(intent.getAction())) {
                    videoView.pause();
                } else if ("brandVideoPlayEnd".equals(intent.getAction())) {
                    brandVideoPlay = false;
                } else {
                    brandVideoPlay = (boolean) ((TemplateObject) intent.getExtras().get("params")).getValueAt("brandVideoPlay");
                    if (brandVideoPlay) {
                        videoView.resume();
                    } else {
                        videoView.pause();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                brandVideoPlay = false;
            } finally {
                videoView.setBrandVideoPlay(brandVideoPlay);
            }
        }
    };
}
