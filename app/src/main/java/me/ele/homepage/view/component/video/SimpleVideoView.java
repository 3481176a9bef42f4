/*
 * Wraps a media player view so the homepage template engine can show a muted or looping video
 * card. initView builds and configures one player per instance and makes its view fill this frame;
 * initVideoData then supplies the url, mute and loop settings and prepares the player without
 * starting it. Playback is driven from three places that all end in startPlay or pausePlay: local
 * broadcasts filtered by videoId, floor-two enter and close messages from the page data loader,
 * and this view becoming GONE. Player lifecycle callbacks are passed on to an optional
 * SimpleVideoListener. Callers pair registerLocalBroadcast and registerMessageCenter with their
 * unregister methods, and end with stopPlay or destory.
 */
package me.ele.homepage.view.component.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaLoopCompleteListener;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import java.lang.ref.WeakReference;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.base.BaseApplication;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * IViewReusable lets the template engine attach its DisplayNode, IMediaPlayLifecycleListener
 * receives player events, and MessageListener receives page-level floor-two events.
 */
public class SimpleVideoView extends FrameLayout implements IViewReusable, IMediaPlayLifecycleListener, MessageListener {

    /**
     * When AndroidInstantRuntime.support reports a replacement for a method id, that method passes
     * its arguments to ipc$dispatch and returns early, so the body below it does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Held weakly so that a reused view does not keep its mounted node alive; getMountedNode
     * returns null once the node is collected, or if none was ever set.
     */
    private WeakReference<DisplayNode> mNodeRef;

    private static final String TAG = "SimpleVideoView";
    /**
     * Senders must broadcast exactly these two action strings; the receiver built in
     * registerLocalBroadcast reacts to nothing else.
     */
    private static final String ACTION_SIMPLE_VIDEO_PLAY_CHANGE = "simple-video-play-change";
    private static final String ACTION_SIMPLE_VIDEO_MUTE_CHANGE = "simple-video-mute-change";

    private BroadcastReceiver broadcastReceiver;

    /**
     * While null or empty, this view obeys play and mute broadcasts for any video; once set, it
     * obeys only broadcasts whose params carry an equal videoId.
     */
    private String videoId = null;

    /**
     * Created by initView in both constructors and never reassigned in this class; initVideoData
     * reconfigures this same instance rather than building a new one.
     */
    MediaPlayCenter mediaPlayCenter;
    private SimpleVideoListener onSimpleVideoListener;

    public SimpleVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SimpleVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnSimpleVideoListener(SimpleVideoListener onSimpleVideoListener) {
        if (AndroidInstantRuntime.support($ipChange, "48721")) {
            $ipChange.ipc$dispatch("48721", new Object[]{this, onSimpleVideoListener});
            return;
        }
        this.onSimpleVideoListener = onSimpleVideoListener;
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "48575")) {
            $ipChange.ipc$dispatch("48575", new Object[]{this});
            return;
        }
        mediaPlayCenter = new MediaPlayCenter(getContext());
        mediaPlayCenter.setMediaType(MediaType.VIDEO);
        mediaPlayCenter.setConfigGroup("android_ele_homepage_biz");
        mediaPlayCenter.setNeedPlayControlView(false);
        mediaPlayCenter.setMediaSource("CDNVideo");
        mediaPlayCenter.setBusinessId("Video");
        mediaPlayCenter.setPlayerType(3);
        mediaPlayCenter.setScenarioType(2);
        mediaPlayCenter.setMediaLifecycleListener(this);
        // Each loop completion is forwarded to the listener as onPlayEnd, apart from
        // onMediaComplete, which is forwarded as onComplete.
        mediaPlayCenter.setIMediaLoopCompleteListener(new IMediaLoopCompleteListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLoopCompletion() {
                if (AndroidInstantRuntime.support($ipChange, "48339")) {
                    $ipChange.ipc$dispatch("48339", new Object[]{this});
                    return;
                }
                if (onSimpleVideoListener != null) {
                    onSimpleVideoListener.onPlayEnd();
                }
            }
        });
        mediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        // 隐藏播放器的预设按钮
        mediaPlayCenter.hideController();
        mediaPlayCenter.hiddenMiniProgressBar(false);
        // -1 is MATCH_PARENT for both width and height, so the player view fills this frame.
        addView(mediaPlayCenter.getView(), new LayoutParams(-1, -1));
    }

    /**
     * Keeps videoId for broadcast filtering, then sets url, mute and loop before setup(), so the
     * player is prepared with these values; playback begins only when startPlay is called.
     */
    public void initVideoData(String videoId, String videoUrl, boolean isMute, boolean isLooping) {
        if (AndroidInstantRuntime.support($ipChange, "48571")) {
            $ipChange.ipc$dispatch("48571", new Object[]{this, videoId, videoUrl, isMute, isLooping});
            return;
        }
        Log.i(TAG, "initVideoData, url=" + videoUrl);
        this.videoId = videoId;

        mediaPlayCenter.setMediaUrl(videoUrl);
        mediaPlayCenter.setMute(isMute);
        mediaPlayCenter.setVideoLoop(isLooping);
        mediaPlayCenter.setup();
    }

    public void registerLocalBroadcast() {
        if (AndroidInstantRuntime.support($ipChange, "48701")) {
            $ipChange.ipc$dispatch("48701", new Object[]{this});
            return;
        }
        // Unregistering first keeps at most one receiver per view, so a second call does not make
        // each broadcast act twice.
        unregisterLocalBroadcast();
        broadcastReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (AndroidInstantRuntime.support($ipChange, "48353")) {
                    $ipChange.ipc$dispatch("48353", new Object[]{this, context, intent});
                    return;
                }
                if (ACTION_SIMPLE_VIDEO_PLAY_CHANGE.equals(intent.getAction())) {
                    // Senders put a TemplateObject under the params extra; when the extra is
                    // missing the result is null and the broadcast is ignored.
                    TemplateObject map = (TemplateObject) intent.getSerializableExtra("params");
                    if (map != null) {
                        Object playId = map.get("videoId");
                        Object isPlay = map.get("play");
                        // With videoId "a", params videoId "b" is ignored and "a" goes on; with
                        // videoId empty, every broadcast goes on.
                        if (!TextUtils.isEmpty(videoId) && !videoId.equals(playId)) {
                            return;
                        }
                        // Only a Boolean play value acts; a missing or non-Boolean value leaves
                        // playback as it is.
                        if (isPlay instanceof Boolean) {
                            if ((Boolean) isPlay) {
                                startPlay();
                            } else {
                                pausePlay();
                            }
                        }
                    }
                } else if (ACTION_SIMPLE_VIDEO_MUTE_CHANGE.equals(intent.getAction())) {
                    TemplateObject map = (TemplateObject) intent.getSerializableExtra("params");
                    if (map != null) {
                        Object playId = map.get("videoId");
                        Object mute = map.get("mute");
                        // Mute changes use the same videoId filter as play changes, so a broadcast
                        // for another video leaves this view's sound alone.
                        if (!TextUtils.isEmpty(videoId) && !videoId.equals(playId)) {
                            return;
                        }
                        if (mute instanceof Boolean) {
                            // The same order as initVideoData is kept: setMute comes before
                            // setup(), and mute() is then called with the same value.
                            mediaPlayCenter.setMute((Boolean) mute);
                            mediaPlayCenter.setup();
                            mediaPlayCenter.mute((Boolean) mute);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SIMPLE_VIDEO_PLAY_CHANGE);
        intentFilter.addAction(ACTION_SIMPLE_VIDEO_MUTE_CHANGE);
        // The receiver is registered through the application context, so it stays registered after
        // the view is detached until unregisterLocalBroadcast runs.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(broadcastReceiver, intentFilter);
    }

    public void registerMessageCenter(DisplayNode node) {
        if (AndroidInstantRuntime.support($ipChange, "48706")) {
            $ipChange.ipc$dispatch("48706", new Object[]{this, node});
            return;
        }
        // A page context is taken only from an LMagexMistEnv; with any other env lMagexContext
        // keeps its earlier value, and nothing is subscribed while it is null.
        if (node != null && node.getMistContext() != null) {
            Env env = node.getMistContext().env;
            if (env instanceof LMagexMistEnv) {
                this.lMagexContext = ((LMagexMistEnv) env).getLMagexContext();
            }
            if (this.lMagexContext != null && this.lMagexContext.getDataLoader() != null) {
                // Enter and close are subscribed as a pair because onMessage records and pauses on
                // enter and can resume only on close.
                this.lMagexContext.getDataLoader().subscribe("event_home_floor2_enter", this);
                this.lMagexContext.getDataLoader().subscribe("event_home_floor2_close", this);
            }
        }
    }

    public void unregisterMessageCenter() {
        if (AndroidInstantRuntime.support($ipChange, "48749")) {
            $ipChange.ipc$dispatch("48749", new Object[]{this});
            return;
        }
        // Uses the context stored by registerMessageCenter, so it does nothing if registration
        // never found one.
        if (this.lMagexContext != null && this.lMagexContext.getDataLoader() != null) {
            this.lMagexContext.getDataLoader().unsubscribe("event_home_floor2_enter", this);
            this.lMagexContext.getDataLoader().unsubscribe("event_home_floor2_close", this);
        }
    }

    public void unregisterLocalBroadcast() {
        if (AndroidInstantRuntime.support($ipChange, "48741")) {
            $ipChange.ipc$dispatch("48741", new Object[]{this});
            return;
        }
        // The null check makes repeated calls harmless and lets registerLocalBroadcast call this
        // every time before it registers.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * onPrepare fires before starting, even when there is no player. Whether playback rewinds
     * depends on the fix_floor2_video_play switch (isFixFloor2VideoPlay).
     */
    public void startPlay() {
        if (AndroidInstantRuntime.support($ipChange, "48728")) {
            $ipChange.ipc$dispatch("48728", new Object[]{this});
            return;
        }
        Log.d(TAG, "startPlay");
        if (onSimpleVideoListener != null) {
            onSimpleVideoListener.onPrepare();
        }
        if (mediaPlayCenter != null) {
            // 未开启时从头播放
            if (!HomeConfigManager.getInstance().isFixFloor2VideoPlay()) {
                mediaPlayCenter.seekTo(0);
            }
            mediaPlayCenter.start();
        }
    }

    public void stopPlay() {
        if (AndroidInstantRuntime.support($ipChange, "48733")) {
            $ipChange.ipc$dispatch("48733", new Object[]{this});
            return;
        }
        // Unlike pausePlay, which the broadcast, message and visibility paths use, this releases
        // the player.
        if (mediaPlayCenter != null) {
            mediaPlayCenter.release();
        }
    }

    public void pausePlay() {
        if (AndroidInstantRuntime.support($ipChange, "48697")) {
            $ipChange.ipc$dispatch("48697", new Object[]{this});
            return;
        }
        if (mediaPlayCenter != null) {
            mediaPlayCenter.pause();
        }
    }

    /**
     * onMessage calls this to take a snapshot before handling floor-two events; it gives false
     * when there is no player.
     */
    private boolean isPlaying() {
        if (AndroidInstantRuntime.support($ipChange, "48578")) {
            return (Boolean) $ipChange.ipc$dispatch("48578", new Object[]{this});
        }
        return mediaPlayCenter != null && mediaPlayCenter.isPlaying();
    }

    public void destory() {
        if (AndroidInstantRuntime.support($ipChange, "48563")) {
            $ipChange.ipc$dispatch("48563", new Object[]{this});
            return;
        }
        Log.d(TAG, "destory");
        // Subscriptions and the broadcast receiver stay registered after this; callers remove them
        // with the unregister methods.
        if (mediaPlayCenter != null) {
            mediaPlayCenter.destroy();
        }
    }

    @Override
    public void onMediaStart() {
        if (AndroidInstantRuntime.support($ipChange, "48677")) {
            $ipChange.ipc$dispatch("48677", new Object[]{this});
            return;
        }
        Log.d(TAG, "onMediaStart");
        if (onSimpleVideoListener != null) {
            onSimpleVideoListener.onStart();
        }
    }

    @Override
    public void onMediaPause(boolean b) {
        if (AndroidInstantRuntime.support($ipChange, "48620")) {
            $ipChange.ipc$dispatch("48620", new Object[]{this, b});
            return;
        }
        Log.d(TAG, "onMediaPause");
        if (onSimpleVideoListener != null) {
            onSimpleVideoListener.onPause();
        }
    }

    @Override
    public void onMediaPlay() {
        if (AndroidInstantRuntime.support($ipChange, "48628")) {
            $ipChange.ipc$dispatch("48628", new Object[]{this});
            return;
        }
        Log.d(TAG, "onMediaPlay");
    }

    @Override
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
        if (AndroidInstantRuntime.support($ipChange, "48636")) {
            $ipChange.ipc$dispatch("48636", new Object[]{this, iMediaPlayer});
            return;
        }
        Log.d(TAG, "onMediaPrepared");
    }

    @Override
    public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {
        if (AndroidInstantRuntime.support($ipChange, "48605")) {
            $ipChange.ipc$dispatch("48605", new Object[]{this, iMediaPlayer, i, i1});
            return;
        }
        Log.d(TAG, "onMediaError");
        if (onSimpleVideoListener != null) {
            onSimpleVideoListener.onError();
        }
    }

    @Override
    public void onMediaComplete() {
        if (AndroidInstantRuntime.support($ipChange, "48596")) {
            $ipChange.ipc$dispatch("48596", new Object[]{this});
            return;
        }
        Log.d(TAG, "onMediaComplete");
        if (onSimpleVideoListener != null) {
            onSimpleVideoListener.onComplete();
        }
    }

    @Override
    public void onMediaClose() {
        if (AndroidInstantRuntime.support($ipChange, "48594")) {
            $ipChange.ipc$dispatch("48594", new Object[]{this});
            return;
        }
        Log.d(TAG, "onMediaClose");
    }

    /**
     * Only the first and third arguments go to the listener; the middle one is dropped.
     */
    @Override
    public void onMediaProgressChanged(int i, int i1, int i2) {
        if (AndroidInstantRuntime.support($ipChange, "48644")) {
            $ipChange.ipc$dispatch("48644", new Object[]{this, i, i1, i2});
            return;
        }
        if (onSimpleVideoListener != null) {
            onSimpleVideoListener.onProgressChanged(i, i2);
        }
    }

    /**
     * Info, screen and seek events have no body beyond the patch hook and are not passed on to the
     * listener.
     */
    @Override
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long i, long i1, long i2, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "48612")) {
            $ipChange.ipc$dispatch("48612", new Object[]{this, iMediaPlayer, i, i1, i2, o});
            return;
        }
    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType screenType) {
        if (AndroidInstantRuntime.support($ipChange, "48658")) {
            $ipChange.ipc$dispatch("48658", new Object[]{this, screenType});
            return;
        }
    }

    @Override
    public void onMediaSeekTo(int i) {
        if (AndroidInstantRuntime.support($ipChange, "48666")) {
            $ipChange.ipc$dispatch("48666", new Object[]{this, i});
            return;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "48589")) {
            $ipChange.ipc$dispatch("48589", new Object[]{this});
            return;
        }
        Log.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    /**
     * Only GONE pauses playback; INVISIBLE leaves it running, and becoming VISIBLE again does not
     * restart it.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "48688")) {
            $ipChange.ipc$dispatch("48688", new Object[]{this, changedView, visibility});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        Log.d(TAG, "onVisibilityChanged visibility=%s", visibility);
        if (visibility == View.GONE) {
            pausePlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "48584")) {
            $ipChange.ipc$dispatch("48584", new Object[]{this});
            return;
        }
        Log.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    public void setMountedNode(DisplayNode mountedNode) {
        if (AndroidInstantRuntime.support($ipChange, "48710")) {
            $ipChange.ipc$dispatch("48710", new Object[]{this, mountedNode});
            return;
        }
        this.mNodeRef = new WeakReference<>(mountedNode);
    }

    @Override
    public DisplayNode getMountedNode() {
        if (AndroidInstantRuntime.support($ipChange, "48569")) {
            return (DisplayNode) $ipChange.ipc$dispatch("48569", new Object[]{this});
        }
        return mNodeRef != null ? mNodeRef.get() : null;
    }

    private PageContext2 lMagexContext;
    /**
     * Records on floor-two enter whether the video was playing; only true lets the matching close
     * resume, and resuming clears it. Example: playing at enter pauses the video and sets true,
     * then close calls startPlay and resets it to false; paused at enter sets false, so close does
     * nothing.
     */
    private boolean lastPlayingWhenEnterFloor2 = false;

    @Override
    public void onMessage(PageContext2 context, Message2 message) {
        if (AndroidInstantRuntime.support($ipChange, "48682")) {
            $ipChange.ipc$dispatch("48682", new Object[]{this, context, message});
            return;
        }
        // A null message returns before logging or touching playback state.
        if (message == null) {
            return;
        }
        // Read before either branch so that enter records the state from before its own pause.
        boolean isCurrentPlaying = isPlaying();
        Log.i("Floor2", "SimpleVideo onMessage isPlaying=" + isCurrentPlaying);
        if ("event_home_floor2_enter".equals(message.getType())) {
            this.lastPlayingWhenEnterFloor2 = isCurrentPlaying;
            if (isCurrentPlaying) {
                pausePlay();
            }
        } else if ("event_home_floor2_close".equals(message.getType()) && this.lastPlayingWhenEnterFloor2) {
            // Resuming through startPlay gives the listener onPrepare again and, while
            // isFixFloor2VideoPlay is off, restarts the video from the beginning instead of the
            // paused point.
            startPlay();
            this.lastPlayingWhenEnterFloor2 = false;
        }
        Log.i("Floor2", "SimpleVideo onMessage type=" + message.getType());
    }
}
