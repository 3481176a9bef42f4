/*
 * Renders a native video element. Values arrive one by one through setAttribute and are kept in
 * fields; bindPlayer later turns them into AdInfo and VideoParams objects and drives a
 * NativeVideoView with them. The view comes from createView, and the methods here cast the
 * inherited view field to NativeVideoView. The playback methods forward to that view or its
 * VideoController, returning stored or false values when either is missing. An inner
 * PlaybackListener registered in bindPlayer passes events to an optional delegate and, when
 * landscape is set, first marks the view complete.
 */
package com.lorradex.video2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorradex.autotest.AdDataUtils;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.player.VideoController;
import com.lorradex.config.AdListener;
import com.lorradex.ipc.VideoPlayer;
import com.lorradex.layout.AnimationContext;
import com.lorradex.request.VideoParams;
import com.lorradex.uri.AdMaterialParser;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频渲染入口
 */
@VersionInfo(versions = {0, 1, 387, 57})
public class VideoElement extends AnimationContext {

    public VideoParams videoMeta;
    public AdInfo materialMeta;
    public PlaybackListener playbackListener;

    public boolean landscape;
    public String videoSrc;
    public String coverSrc;
    // Raw JSON from the "mate" attribute. initMeta clears it after a successful parse, so a later
    // bindPlayer reuses the parsed materialMeta instead of parsing again.
    public String materialJson;

    // Kept so the mute state can be applied in bindPlayer before a controller exists, and returned
    // by isQuietMode when there is none.
    public boolean quiet = false;

    public VideoElement(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return createNativeView();
    }

    public NativeVideoView createNativeView() {
        NativeVideoView videoView = new NativeVideoView(context);
        videoView.setVideoElement(this);
        return videoView;
    }

    // Only when landscape is true are the "mate" JSON and any earlier material reused; otherwise
    // both objects are replaced with empty ones on every call. A JSONException keeps materialJson
    // and leaves materialMeta as it was, so with no earlier parse it ends up as a new AdInfo.
    private void initMeta() {
        if(landscape) {
            if (!TextUtils.isEmpty(materialJson)) {
                try {
                    materialMeta = AdMaterialParser.parse(new JSONObject(materialJson));
                    materialJson = null;
                } catch (JSONException ignored) {
                }
            }
            if(materialMeta == null) {
                materialMeta = new AdInfo();
                videoMeta = new VideoParams();
            }else {
                videoMeta = AdHelper.getVideoParams(materialMeta);
                // videoMeta must be non-null because bindPlayer writes to it right after this.
                if (videoMeta == null) videoMeta = new VideoParams();
            }
        }else {
            materialMeta = new AdInfo();
            videoMeta = new VideoParams();
        }
    }

    @Override
    public void bindPlayer() {
        super.bindPlayer();

        // Must run before the setters below, since it may replace both videoMeta and materialMeta.
        initMeta();

        videoMeta.setVideoUrl(videoSrc);
        // Joins the element's size, e.g. width 640 and height 360 give "640x360".
        videoMeta.setResolution(this.width + "x" + this.height);
        videoMeta.setCoverUrl(coverSrc);

        materialMeta.setVideoParams(videoMeta);

        ((NativeVideoView) view).setMaterialMeta(materialMeta);
        ((NativeVideoView) view).setIsAutoPlay(true);
        ((NativeVideoView) view).setIsQuiet(quiet);
        ((NativeVideoView)view).setVisibility(View.VISIBLE);
        ((NativeVideoView)view).setEnableAutoCheck(false);
        ((NativeVideoView) view).setCoverImage(context, 25, coverSrc);
        ((NativeVideoView)view).startPlayback(0, true, false);
        ((NativeVideoView) view).showCover(coverSrc);

        // If the view has no controller yet, no listener is registered and playbackListener keeps
        // its earlier value.
        VideoController vc = ((NativeVideoView) view).getNativeVideoController();
        if(vc != null) {
            playbackListener = new PlaybackListener();
            vc.setPlaybackListener(playbackListener);
        }
    }

    public void setQuiet(boolean quiet){
        this.quiet = quiet;
        if(view != null && ((NativeVideoView)view).getNativeVideoController() != null) {
            ((NativeVideoView)view).getNativeVideoController().setQuiet(quiet);
        }
    }

    // The controller's live state wins over the stored field whenever a controller exists.
    public boolean isQuietMode(){
        if(view != null && ((NativeVideoView)view).getNativeVideoController() != null) {
            return ((NativeVideoView)view).getNativeVideoController().isQuiet();
        }
        return quiet;
    }

    public void clearPlayerState(){
        // A null config still runs the image_mode and player-type step and the refresh, but
        // changes no play state, mute or position.
        updatePlayerConfig((AdListener)null);
    }

    public void updatePlayerConfig(AdListener config){

        // image_mode is copied from the extra JSON only while the material's image mode is still
        // 0. With a non-zero mode nothing changes here; without extra JSON or material, the view's
        // player type is set to 0.
        if (getExtraJson() != null && materialMeta != null) {
            if (materialMeta.getImageMode() == 0) {
                int imgMode = getExtraJson().optInt("image_mode");//读取 image_mode
                materialMeta.setImageMode(imgMode);
                materialMeta.setAdData(new AdDataUtils(getExtraJson()));
                //image_mode 为 166 时切换播放器类型
                if (imgMode == 166) {
                    materialMeta.setPlayerType(-2);
                    ((NativeVideoView) view).setPlayerType(-2);
                }
            }
        }else{
            ((NativeVideoView) view).setPlayerType(0);
        }

        if(config != null) {
            VideoController vc = ((NativeVideoView) view).getNativeVideoController();
            // fromStart overrides the stored position, e.g. position 5000 with fromStart true
            // still starts at 0.
            vc.setPlayState(config.playState);
            vc.setQuiet(config.quiet);
            if(config.fromStart)
                vc.setStartPosition(0);
            else
                vc.setStartPosition(config.position);
        }

        ((NativeVideoView)view).refresh();

    }

    @Override
    public void applyJson(JSONObject json) {
        super.applyJson(json);

    }


    public void pausePlayback(){
        if(view != null) {
            ((NativeVideoView) view).pauseVideo();
        }
    }

    // After resuming, landscape mode refreshes the view through refreshLpView, and other modes
    // show the cover image again.
    public void restorePlayback(){
        if(view != null) {
            ((NativeVideoView) view).resumeVideo();
            if(landscape)
                ((NativeVideoView) view).refreshLpView(true, false);
            else
                ((NativeVideoView) view).showCover(coverSrc);
        }
    }

    public void reloadVideo(){
        if(view != null){
            ((NativeVideoView) view).reload();
            ((NativeVideoView) view).showCover(coverSrc);
        }
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        // Only isLp reaches an existing view right away; the other values wait in fields until
        // bindPlayer reads them.
        switch (key) {
            case "mate":
                materialJson = value;
                break;
            case "src":
                videoSrc = value;
                break;
            case "coverSrc":
                coverSrc = value;
                break;
            case "isLp":
                try {
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // text, null included, gives false.
                    landscape = Boolean.valueOf(value);
                    if(view != null)
                        ((NativeVideoView) view).setLp(landscape);
                }catch (Exception e) {}
                break;
            default:
                break;
        }
    }

    public void setExtras (Map<String, Object> extras) {
        if(view != null)
            ((NativeVideoView) view).setExtraMap(extras);
    }

    // Gives false when the view, its controller or the player is missing.
    public boolean isPlayerReady() {
        if (view != null && ((NativeVideoView) view).getNativeVideoController() != null) {
            VideoPlayer player = ((NativeVideoView) view).getNativeVideoController().getVideoPlayer();
            return player != null && player.isReady();
        }
        return false;
    }

    public boolean isPlaying() {
        if (view != null && ((NativeVideoView) view).getNativeVideoController() != null) {
            VideoPlayer player = ((NativeVideoView) view).getNativeVideoController().getVideoPlayer();
            return player != null && player.isPlaying();
        }
        return false;
    }

    // A playing video is stopped. Otherwise a ready player is resumed through restorePlayback, and
    // one that is not ready gets pausePlayback instead.
    public void togglePlayback(){
        if(isPlaying()){
            if(view != null)
                ((NativeVideoView)view).stopPlaying();
        }else {
            if(isPlayerReady()){
                restorePlayback();
            }else {
                pausePlayback();
            }
        }

    }

    public void setPlayButtonVisible(boolean visible){
        if(view != null)
            ((NativeVideoView)view).setNeedNativeVideoPlayBtnVisible(visible);
    }

    // The constructor is private, so only VideoElement creates these. Each event is passed to
    // delegate only when a caller has set one.
    public class PlaybackListener implements VideoController.PlaybackListener{

        public VideoController.PlaybackListener delegate;

        private PlaybackListener() {}

        @Override
        public void onStart() {
            if(delegate != null)
                delegate.onStart();
        }

        @Override
        public void onProgress(long currentPosition, int duration) {
            if(delegate != null)
                delegate.onProgress(currentPosition, duration);
        }

        @Override
        public void onCompletion(long currentPosition, int videoDuration) {
            // In landscape mode the view is marked complete and refreshed before the delegate
            // hears of the completion.
            if(landscape){
                if(view != null)
                    ((NativeVideoView)view).setComplete(true);
                if(view != null)
                    ((NativeVideoView)view).refreshLpView(true, true);
            }
            if(delegate != null)
                delegate.onCompletion(currentPosition, videoDuration);
        }

        @Override
        public void onPlayedTime(long ts, long videoDuration) {
            if(delegate != null)
                delegate.onPlayedTime(ts, videoDuration);
        }
    }

}
