/*
 * Adapts a MediaPlayCenter player to the Weex video widget interface. The constructor builds the
 * player and a VideoPlayerHolder control layer that shares it. mount() configures and prepares the
 * player, then a lifecycle listener forwards player events to up to two widget callbacks while
 * driving the holder's redrawing and progress bar. setVideoCallback sorts callbacks by type, and
 * bindVideoUINode can wrap the extension callback, so a callback should be set before a node is
 * bound.
 */
package me.ele.muise.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_uikit.widget.slide.SimpleMUSVideoCallback;
import com.taobao.android.weex_uikit.widget.video.DefaultVideoCallbackExt;
import com.taobao.android.weex_uikit.widget.video.IMUSVideoAdapter;
import com.taobao.android.weex_uikit.widget.video.IMUSVideoCalback;
import com.taobao.android.weex_uikit.widget.video.VideoProperty;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoAdapter implements IMUSVideoAdapter {
    /**
     * Holds the callback when it is a SimpleMUSVideoCallback; any other type goes to extCallback,
     * so both can be active and each listener event fans out to both.
     */
    private IMUSVideoCalback simpleCallback;
    private IMUSVideoCalback extCallback;

    /**
     * Control layer built on the same player; it supplies the root view, progress bar, mute state
     * and the node passed in error reports.
     */
    private final VideoPlayerHolder controls;

    private final MediaPlayCenter player;

    private JSONObject fov;

    /**
     * The player must exist first because the holder receives it in its constructor.
     */
    public VideoAdapter(Context context) {
        // 先初始化媒体总控（player）
        player = new MediaPlayCenter(context);

        // 再初始化控制层
        controls = new VideoPlayerHolder(player, context);
    }

    @Override
    public View getView() {
        return controls.getRootView();
    }

    /**
     * Layout is updated first, then the player is configured, setup() runs and first-frame
     * preparation starts; the lifecycle listener is attached only after those calls.
     */
    @Override
    public void mount(
            String url,
            boolean loop,
            boolean initialMute,
            String mediaId,
            VideoProperty videoProperty, int width, int height) {
        // 其他界面功能初始化
        controls.updateLayout(initialMute, videoProperty, width, height);

        // 更新到中台
        player.setMediaUrl(url);
        player.setMediaType(MediaType.VIDEO);
        player.setConfigGroup("DW");
        player.setMediaSource("CDNVideo");
        player.setBusinessId("Video");
        // Hidden controls also switch off the player's own control view; when controls are shown,
        // the player's defaults are left alone.
        if (!videoProperty.isShowControl()) {
            // 不显示控件
            player.setNeedPlayControlView(false);
            player.hideController();
        }

        player.setVideoLoop(loop);
        // 静音从这里初始化
        player.setMute(initialMute);
        player.setMediaId(mediaId);
        player.setPlayerType(3);
        player.setScenarioType(2);

        applyObjectFit(videoProperty);

        // 进行player的setup
        player.setup();

        player.prepareToFirstFrame();

        // Each event goes to the simple callback first and then to the ext callback, skipping
        // whichever is null.
        player.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaStart() {
                if (simpleCallback != null) {
                    simpleCallback.onVideoStart();
                }

                if (extCallback != null) {
                    extCallback.onVideoStart();
                }

                controls.startRedrawing();

            }

            // Every pause, with or without focus loss, is reported as a stop and halts redrawing;
            // onMediaStart and onMediaPlay both restart it.
            @Override
            public void onMediaPause(boolean lossFocus) {
                if (simpleCallback != null) {
                    simpleCallback.onVideoStop();
                }

                if (extCallback != null) {
                    extCallback.onVideoStop();
                }

                controls.stopRedrawing();
            }

            @Override
            public void onMediaPlay() {
                if (simpleCallback != null) {
                    simpleCallback.onVideoStart();
                }

                if (extCallback != null) {
                    extCallback.onVideoStart();
                }

                controls.startRedrawing();
            }

            @Override
            public void onMediaError(IMediaPlayer player, int what, int extra) {
                if (simpleCallback != null) {
                    simpleCallback.onVideoFail();
                }

                if (extCallback != null) {
                    // A wrapped extension callback gets the error codes as a JSON object plus the
                    // bound node, which is null when no node is bound; other ext callbacks get the
                    // plain failure event.
                    if (extCallback instanceof DefaultVideoCallbackExt) {
                        JSONObject errorMsg = new JSONObject();
                        errorMsg.put("what", what);
                        errorMsg.put("extra", extra);


                        ((DefaultVideoCallbackExt) extCallback).onVideoFailExt(errorMsg, controls.getVideoNode());
                    } else {
                        extCallback.onVideoFail();
                    }
                }
            }

            @Override
            public void onMediaComplete() {
                if (simpleCallback != null) {
                    simpleCallback.onVideoFinish();
                }

                if (extCallback != null) {
                    extCallback.onVideoFinish();
                }
            }

            @Override
            public void onMediaProgressChanged(int currentPosition, int bufferPosition, int duration) {
                if (simpleCallback != null) {
                    simpleCallback.onVideoProgressChanged(currentPosition, duration);
                }

                if (extCallback != null) {
                    extCallback.onVideoProgressChanged(currentPosition, duration);
                }

                if (controls.getProgressBar() != null) {
                    // 按播放位置更新进度条（0-100）
                    long progress = Math.round(currentPosition * 100.0 / duration);
                    controls.getProgressBar().setProgress((int) progress);
                }
            }

            @Override
            public void onMediaSeekTo(int msec) {

            }

            @Override
            public void onMediaInfo(IMediaPlayer player, long what, long extra, long errorCode, Object obj) {

            }

            @Override
            public void onMediaScreenChanged(MediaPlayScreenType type) {

            }

            @Override
            public void onMediaPrepared(IMediaPlayer mp) {

            }

            @Override
            public void onMediaClose() {

            }
        });
    }

    /**
     * WeexVideoView.onMount passes the position it saved at unmount.
     */
    public void setProgressPosition(int progress) {
        controls.seekIfRank(progress);
    }

    /**
     * Maps the object-fit value to a player aspect ratio; any other value keeps the player's
     * current ratio.
     */
    private void applyObjectFit(VideoProperty videoProperty) {
        String objectFit = videoProperty.getObjectFit();
        switch (objectFit) {
            case "cover":
                // 裁剪居中模式
                player.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
                break;
            case "contain":
                // 居中适应模式
                player.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
                break;
            case "fill":
                // 填充模式
                player.setMediaAspectRatio(MediaAspectRatio.DW_FIT_X_Y);
                break;
            default:
                break;
        }
    }

    @Override
    public void unmount() {
        player.release();
        player.destroy();
    }

    @Override
    public void play() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(int progressSeconds) {
        // 秒转换为毫秒
        player.seekTo(progressSeconds * 1000);
    }

    @Override
    public void setVideoCallback(@Nullable IMUSVideoCalback callback) {
        // A null callback clears only simpleCallback; an extCallback set earlier stays and keeps
        // receiving events.
        if (callback == null) {
            simpleCallback = null;
        } else {
            if (callback instanceof SimpleMUSVideoCallback) {
                simpleCallback = callback;
            } else {
                extCallback = callback;
            }
        }
    }

    @Override
    public void mute(boolean isMute) {
        controls.setMuted(isMute);
    }

    @Override
    public void setFov(JSONObject fov) {
        this.fov = fov;
    }

    @Override
    public JSONObject getFov() {
        return this.fov;
    }

    public void bindVideoUINode(MuiseVideoNode videoNode) {
        // The node replaces any earlier one in the holder, and null unbinds it.
        controls.setVideoNode(videoNode);

        if (videoNode != null) {
            String cVal = (String) videoNode.getAttribute("useExtCallback");

            // Wrapping happens only when the attribute is exactly the string true and an ext
            // callback is already set, so the callback must be assigned before this call, as
            // WeexVideoView.setCallback does.
            if (TextUtils.equals(cVal, "true") && extCallback != null) {
                extCallback = DefaultVideoCallbackExt.buildExtCallback(extCallback);
            }
        }
    }

    public boolean isControlShown() {
        // Returns the holder's mute state; WeexVideoView.onUnmount saves this value together with
        // the position.
        return controls.isMuted();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void toggleFullScreen() {
        // 不支持全屏切换
    }
}
