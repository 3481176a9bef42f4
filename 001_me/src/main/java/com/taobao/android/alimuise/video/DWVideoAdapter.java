/*
 * Connects a video player built with TBHighPerformanceDWInstance to the IMUSVideoAdapter contract
 * of the muise widget layer. mount only stores the settings and builds the view tree: a root
 * FrameLayout holding a player container and, when controls are requested, a VideoControlView on
 * top. The player itself is built lazily by ensureInstance, which play calls on first use, so
 * mount must come before play. The adapter registers itself as the player's lifecycle and loop
 * listener and turns those events into IMUSVideoCalback calls and controller updates. unmount
 * closes and destroys the player and drops all views. When the static $ipChange field is non-null,
 * each method hands its call to it and its own body does not run.
 */
package com.taobao.android.alimuise.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.widget.video.IMUSVideoAdapter;
import com.taobao.android.muise_sdk.widget.video.IMUSVideoCalback;
import com.taobao.android.muise_sdk.widget.video.VideoProperty;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.TBHighPerformanceDWInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class DWVideoAdapter implements IMUSVideoAdapter, IDWVideoLifecycleListener, IDWVideoLoopCompleteListener {
    public static transient volatile IpChange $ipChange;
    /**
     * View returned by getView; it is null before mount and after unmount.
     */
    private FrameLayout mRoot;
    /**
     * Set only when the property asks for controls, so every use checks it for null first.
     */
    private VideoControlView mControler;
    /**
     * Tells whether the current player has had its first start(); later plays resume with
     * playVideo instead. unmount resets it for the next player.
     */
    private boolean started;
    /**
     * Settings captured by mount and read later by ensureInstance when the player is built.
     */
    private int mWidth, mHeight;
    private String mSrc;
    private boolean mLoop;
    /**
     * Also updated by mute(), and reapplied to the player in onVideoPrepared.
     */
    private boolean mMute;
    private String mVideoId;
    /**
     * Built lazily; it stays null when the context is not an Activity.
     */
    private TBHighPerformanceDWInstance videoInstance;
    private VideoProperty mProperty;
    /**
     * The player view is added here after the controls already exist, so it sits below them in the
     * root's z-order.
     */
    private FrameLayout mVideoContainer;
    private Context context;

    /**
     * May be null; every forwarding listener checks it before calling.
     */
    @Nullable
    private IMUSVideoCalback videoCallback;

    static {
        // Runs once at class load and reports each listed value to ReportUtil.
        ReportUtil.addClassCallTime(1162596226);
        ReportUtil.addClassCallTime(1038507201);
        ReportUtil.addClassCallTime(688755897);
        ReportUtil.addClassCallTime(857599862);
    }

    /**
     * The context builds all views and the player, and it must be an Activity or no player is ever
     * created.
     */
    public DWVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fills a builder from the stored settings, creates the player and wires this adapter in as
     * its listener. It returns null for a non-Activity context because the builder takes an
     * Activity.
     */
    private TBHighPerformanceDWInstance createInstance(Context context, String video_url, boolean muteMode, boolean videoLooping, String videoId, String bizFrom, String contentId, JSONObject utParam, String objectFit, int width, int height, VideoProperty videoProperty) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (TBHighPerformanceDWInstance) ipChange.ipc$dispatch("createInstance.(Landroid/content/Context;Ljava/lang/String;ZZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;IILcom/taobao/android/muise_sdk/widget/video/VideoProperty;)Lcom/taobao/avplayer/TBHighPerformanceDWInstance;", new Object[]{this, context, video_url, new Boolean(muteMode), new Boolean(videoLooping), videoId, bizFrom, contentId, utParam, objectFit, new Integer(width), new Integer(height), videoProperty});
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        TBHighPerformanceDWInstance.TBBuilder dwInstance = new TBHighPerformanceDWInstance.TBBuilder((Activity) context);
        dwInstance.setVideoUrl(video_url);
        // The volume is 0 when muted and 1 otherwise.
        float f = 0.0f;
        if (!muteMode) {
            f = 1.0f;
        }
        // If setVolume throws, the same mute choice is applied through setMute instead.
        try {
            dwInstance.setVolume(f);
        } catch (Throwable e) {
            dwInstance.setMute(muteMode);
        }
        // The player's own mute icon and mute UI are hidden; muting goes through mute() and the
        // controller.
        dwInstance.setMuteIconDisplay(false);
        dwInstance.setMuteDisplay(false);
        dwInstance.setVideoLoop(videoLooping);
        dwInstance.setWidth(width);
        dwInstance.setHeight(height);
        dwInstance.setVideoId(videoId);
        // A null or empty bizFrom or contentId leaves the builder's default in place.
        if (!TextUtils.isEmpty(bizFrom)) {
            dwInstance.setBizCode(bizFrom);
        }
        if (!TextUtils.isEmpty(contentId)) {
            dwInstance.setContentId(contentId);
        }
        // Each UT value is read as a string and URL-encoded, so {"k":"a b"} is passed on as "a+b".
        if (utParam != null) {
            Set<String> keys = utParam.keySet();
            HashMap<String, String> utParams = new HashMap<>();
            for (String key : keys) {
                utParams.put(key, URLEncoder.encode(utParam.getString(key)));
            }
            dwInstance.setUTParams(utParams);
        }
        dwInstance.setVideoAspectRatio(getResizeMode(objectFit));
        // This runs after every setting above, so an override can change any of them before
        // create.
        overrideVideoInstance(dwInstance);
        TBHighPerformanceDWInstance instance = dwInstance.create();
        // These listeners route the player's events to the callback methods of this adapter
        // further down.
        instance.setRootViewClickListener(null);
        instance.setVideoLifecycleListener(this);
        instance.setIVideoLoopCompleteListener(this);
        return instance;
    }

    /**
     * The body is empty here; a subclass can override it to adjust the builder just before the
     * player is created.
     */
    public void overrideVideoInstance(TBHighPerformanceDWInstance.TBBuilder dwInstance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("overrideVideoInstance.(Lcom/taobao/avplayer/TBHighPerformanceDWInstance$TBBuilder;)V", new Object[]{this, dwInstance});
        }
    }

    /**
     * Maps an object-fit keyword to a player aspect ratio: "cover" gives DW_CENTER_CROP, "fill"
     * gives DW_FIT_X_Y, and "contain", empty, null or any other value gives DW_FIT_CENTER.
     */
    private static DWAspectRatio getResizeMode(String objectFit) {
        int c = 0;
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (DWAspectRatio) ipChange.ipc$dispatch("getResizeMode.(Ljava/lang/String;)Lcom/taobao/avplayer/DWAspectRatio;", new Object[]{objectFit});
        }
        // This guard also keeps null out of the string switch, which would throw
        // NullPointerException on it.
        if (TextUtils.isEmpty(objectFit)) {
            return DWAspectRatio.DW_FIT_CENTER;
        }
        // The match is case-sensitive, so "Cover" hits the default case and ends up as
        // DW_FIT_CENTER.
        switch (objectFit) {
            case "cover":
                c = 2;
                break;
            case "fill":
                c = 1;
                break;
            case "contain":
                c = 0;
                break;
            default:
                c = -1;
                break;
        }
        switch (c) {
            case 0:
                return DWAspectRatio.DW_FIT_CENTER;
            case 1:
                return DWAspectRatio.DW_FIT_X_Y;
            case 2:
                return DWAspectRatio.DW_CENTER_CROP;
            default:
                return DWAspectRatio.DW_FIT_CENTER;
        }
    }

    /**
     * Returns null if mount has not run yet.
     */
    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (View) ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }
        return this.mRoot;
    }

    @Override
    public void mount(String videoUrl, boolean loop, boolean muted, String videoId, VideoProperty property, int width, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("mount.(Ljava/lang/String;ZZLjava/lang/String;Lcom/taobao/android/muise_sdk/widget/video/VideoProperty;II)V", new Object[]{this, videoUrl, new Boolean(loop), new Boolean(muted), videoId, property, new Integer(width), new Integer(height)});
            return;
        }
        // Nothing is played here; the values are only kept until ensureInstance or play builds the
        // player.
        this.mSrc = videoUrl;
        this.mLoop = loop;
        this.mMute = muted;
        this.mVideoId = videoId;
        this.mWidth = width;
        this.mHeight = height;
        this.mRoot = new FrameLayout(this.context);
        this.mVideoContainer = new FrameLayout(this.context);
        this.mProperty = property;
        // -1 is MATCH_PARENT, so each layer fills the root.
        this.mRoot.addView(this.mVideoContainer, -1, -1);
        // The layers stack in this order: the player container, an empty frame tagged true, then
        // the controller on top.
        if (property.isShowControl()) {
            FrameLayout frameLayout = new FrameLayout(this.context);
            frameLayout.setTag(true);
            this.mRoot.addView(frameLayout, -1, -1);
            this.mControler = new VideoControlView(this.context);
            this.mRoot.addView(this.mControler, -1, -1);
            // The controller starts in the given mute state and shows only the buttons the
            // property enables.
            this.mControler.setMuteState(muted);
            this.mControler.setShowCenterPlay(property.isShowCenterPlayBtn());
            this.mControler.setShowMute(property.isShowMuteBtn());
            this.mControler.setShowPlay(property.isShowPlayBtn());
            // Controller taps go through the adapter's own play, pause and mute, so they follow
            // the same paths as calls from the widget.
            this.mControler.setCallback(new VideoControlView.VideoControlCallback() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.alimuise.video.VideoControlView.VideoControlCallback
                public void onPlayClick(boolean play) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onPlayClick.(Z)V", new Object[]{this, new Boolean(play)});
                        return;
                    }
                    if (play) {
                        DWVideoAdapter.this.play();
                    } else {
                        DWVideoAdapter.this.pause();
                    }
                }

                @Override // com.taobao.android.alimuise.video.VideoControlView.VideoControlCallback
                public void onMuteClick(boolean mute) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onMuteClick.(Z)V", new Object[]{this, new Boolean(mute)});
                        return;
                    }
                    DWVideoAdapter.this.mute(mute);
                }
            });
        }
    }

    /**
     * Builds the player at most once; it reads mProperty and mVideoContainer, so it needs a prior
     * mount.
     */
    public void ensureInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("ensureInstance.()V", new Object[]{this});
            return;
        }
        if (this.videoInstance == null) {
            this.videoInstance = createInstance(this.context, this.mSrc, this.mMute, this.mLoop, this.mVideoId, this.mProperty.getBizFrom(), this.mProperty.getContentId(), this.mProperty.getUtParam(), this.mProperty.getObjectFit(), this.mWidth, this.mHeight, this.mProperty);
            // no instance is created for a non-Activity context
            if (this.videoInstance != null) {
                // The player view fills the container.
                this.mVideoContainer.addView(this.videoInstance.getView(), -1, -1);
            }
        }
    }

    /**
     * The player is closed before it is destroyed. Clearing started makes the next player begin
     * with start().
     */
    @Override
    public void unmount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("unmount.()V", new Object[]{this});
            return;
        }
        this.started = false;
        this.mRoot = null;
        this.mVideoContainer = null;
        this.mControler = null;
        if (this.videoInstance != null) {
            this.videoInstance.closeVideo();
            this.videoInstance.destroy();
            this.videoInstance = null;
        }
    }

    /**
     * The first call builds the player and returns quietly if that fails.
     */
    @Override
    public void play() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("play.()V", new Object[]{this});
            return;
        }
        if (this.videoInstance == null) {
            ensureInstance();
            if (this.videoInstance == null) {
                return;
            }
        }
        // The controller is switched to its playing state before playback is asked for.
        if (this.mControler != null) {
            this.mControler.play();
        }
        // The first play calls start() and later ones call playVideo(); play, pause, play gives
        // start, pauseVideo, playVideo.
        if (!this.started) {
            this.videoInstance.start();
            this.started = true;
            return;
        }
        this.videoInstance.playVideo();
    }

    /**
     * Before a player exists this does nothing, and the controller is left as it is.
     */
    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
            return;
        }
        if (this.videoInstance != null) {
            this.videoInstance.pauseVideo();
            if (this.mControler != null) {
                this.mControler.pause();
            }
        }
    }

    /**
     * The position is in seconds and the player takes milliseconds: 5 becomes 5000. Nothing
     * happens before a player exists.
     */
    @Override
    public void seekTo(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("seekTo.(I)V", new Object[]{this, new Integer(position)});
            return;
        }
        if (this.videoInstance != null) {
            this.videoInstance.seekTo(position * 1000);
        }
    }

    @Override
    public void setVideoCallback(@Nullable IMUSVideoCalback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setVideoCallback.(Lcom/taobao/android/muise_sdk/widget/video/IMUSVideoCalback;)V", new Object[]{this, callback});
            return;
        }
        this.videoCallback = callback;
    }

    /**
     * The flag is stored even without a player, so createInstance and onVideoPrepared pick it up
     * later; the controller is updated only when a player exists.
     */
    @Override
    public void mute(boolean mute) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("mute.(Z)V", new Object[]{this, new Boolean(mute)});
            return;
        }
        this.mMute = mute;
        if (this.videoInstance != null) {
            this.videoInstance.mute(mute);
            if (this.mControler != null) {
                this.mControler.setMuteState(mute);
            }
        }
    }

    /**
     * Both a first start and a later resume (onVideoPlay) reach the callback as onVideoStart.
     */
    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoStart.()V", new Object[]{this});
            return;
        }
        if (this.videoCallback != null) {
            this.videoCallback.onVideoStart();
        }
    }

    /**
     * Every pause is reported as onVideoStop, whatever the isPause flag says.
     */
    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoPause(boolean isPause) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoPause.(Z)V", new Object[]{this, new Boolean(isPause)});
            return;
        }
        if (this.videoCallback != null) {
            this.videoCallback.onVideoStop();
        }
    }

    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoPlay.()V", new Object[]{this});
            return;
        }
        if (this.videoCallback != null) {
            this.videoCallback.onVideoStart();
        }
    }

    /**
     * Seek, info, close and screen-mode events are not passed to the callback.
     */
    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoSeekTo(int seconds) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoSeekTo.(I)V", new Object[]{this, new Integer(seconds)});
        }
    }

    /**
     * Reapplies the stored mute flag once the media is ready, so a value set by mount or mute()
     * holds from then on.
     */
    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoPrepared(Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoPrepared.(Ljava/lang/Object;)V", new Object[]{this, object});
            return;
        }
        if (this.videoInstance != null) {
            this.videoInstance.mute(this.mMute);
        }
    }

    /**
     * The error codes are dropped; the callback only learns that playback failed.
     */
    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoError(Object videoPlayerObject, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoError.(Ljava/lang/Object;II)V", new Object[]{this, videoPlayerObject, new Integer(what), new Integer(extra)});
            return;
        }
        if (this.videoCallback != null) {
            this.videoCallback.onVideoFail();
        }
    }

    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoInfo(Object videoPlayerObject, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoInfo.(Ljava/lang/Object;II)V", new Object[]{this, videoPlayerObject, new Integer(what), new Integer(extra)});
        }
    }

    /**
     * Both a normal completion and each loop completion (onLoopCompletion) reach the callback as
     * onVideoFinish.
     */
    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoComplete() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoComplete.()V", new Object[]{this});
            return;
        }
        if (this.videoCallback != null) {
            this.videoCallback.onVideoFinish();
        }
    }

    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoClose() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoClose.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoFullScreen() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoFullScreen.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoNormalScreen() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoNormalScreen.()V", new Object[]{this});
        }
    }

    /**
     * The buffered position is dropped. The controller's progress is updated only while a callback
     * is set, because that update sits inside the callback check.
     */
    @Override // com.taobao.avplayer.IDWVideoLifecycleListener
    public void onVideoProgressChanged(int currentPosition, int bufPosition, int duration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onVideoProgressChanged.(III)V", new Object[]{this, new Integer(currentPosition), new Integer(bufPosition), new Integer(duration)});
            return;
        }
        if (this.videoCallback != null) {
            this.videoCallback.onVideoProgressChanged(currentPosition, duration);
            if (this.mControler != null) {
                this.mControler.setProgress(currentPosition, duration);
            }
        }
    }

    @Override // com.taobao.avplayer.IDWVideoLoopCompleteListener
    public void onLoopCompletion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onLoopCompletion.()V", new Object[]{this});
            return;
        }
        if (this.videoCallback != null) {
            this.videoCallback.onVideoFinish();
        }
    }
}
