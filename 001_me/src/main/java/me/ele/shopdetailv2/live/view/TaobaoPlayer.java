/*
 * Adapts a media playback component to the Player contract for live video by lazily building a
 * muted, controller-less video player, feeding it a URL, and starting, pausing or releasing it.
 * The player's lifecycle callbacks are turned into Player state notifications and monitor logs.
 * getView or createPlayCenter must run before the other methods, since they all use the player
 * built there. play() does one-time setup and registers tracking extras under the derived biz
 * code, then records a start time. The start callback turns that time into a startup-time metric,
 * and the start and error callbacks report success or failure keyed by the business id set through
 * setSceneId.
 */
package me.ele.shopdetailv2.live.view;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.shopdetailv2.live.VideoMonitor;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaobaoPlayer extends Player {
    public static final String BIZ_CODE = "WM_SHOP_LIVE";
    public static final String TAG = "VideoPlayer";
    /**
     * Each method first checks this holder for a replacement registered under its own key; when
     * one is supported, the call and its arguments are forwarded there and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private String bizCode;
    /**
     * Reported as the businessId dimension with every play-time and play-status log; stays
     * "default" until setSceneId replaces it.
     */
    private String businessId = "default";
    /**
     * Maps player events to Player states: pause to StatePaused, start and play to StatePlaying,
     * complete to StateEnd, close to StateStopped and error to StateError; prepared and info
     * events are only logged, and screen and seek events do nothing.
     */
    private final IMediaPlayLifecycleListener lifecycleListener = new IMediaPlayLifecycleListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onMediaPause(boolean flag) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23863")) {
                ipChange.ipc$dispatch("23863", new Object[]{this, Boolean.valueOf(flag)});
                return;
            }
            TaobaoPlayer.this.notifyStateChanged(Player.PlayerState.StatePaused, null);
        }

        @Override
        public void onMediaStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23919")) {
                ipChange.ipc$dispatch("23919", new Object[]{this});
                return;
            }
            LogUtil2.info(TaobaoPlayer.TAG, "onMediaStart: ");
            TaobaoPlayer.this.notifyStateChanged(Player.PlayerState.StatePlaying, null);
            // Startup time is measured from the moment play() called start; for example, play at
            // 1,000 ms and this callback at 1,350 ms gives totalTime 350. If play() never ran,
            // playStartTime is 0 and the value is the whole current clock time.
            Map<String, Number> parameters = new HashMap<>();
            parameters.put("totalTime", Long.valueOf(System.currentTimeMillis() - TaobaoPlayer.this.playStartTime));
            Map<String, String> dimensions = new HashMap<>();
            dimensions.put("businessId", TaobaoPlayer.this.businessId);
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("url", TaobaoPlayer.this.mediaPlayCenter.getMediaPlayUrl());
            VideoMonitor.logVideoPlayTime(parameters, dimensions, eventMap);
            // Reports a successful start with the same dimensions and URL used for the timing
            // metric.
            VideoMonitor.logVideoPlayStatus(dimensions, eventMap, true);
        }

        @Override
        public void onMediaPlay() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23876")) {
                ipChange.ipc$dispatch("23876", new Object[]{this});
                return;
            }
            LogUtil2.info(TaobaoPlayer.TAG, "onMediaPlay: ");
            TaobaoPlayer.this.notifyStateChanged(Player.PlayerState.StatePlaying, null);
        }

        @Override
        public void onMediaPrepared(IMediaPlayer mediaPlayer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23887")) {
                ipChange.ipc$dispatch("23887", new Object[]{this, mediaPlayer});
                return;
            }
            LogUtil2.info(TaobaoPlayer.TAG, "onMediaPrepared: ");
        }

        @Override
        public void onMediaError(IMediaPlayer mediaPlayer, int errorCode, int extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23831")) {
                ipChange.ipc$dispatch("23831", new Object[]{this, mediaPlayer, Integer.valueOf(errorCode), Integer.valueOf(extra)});
                return;
            }
            LogUtil2.info(TaobaoPlayer.TAG, "onMediaError: " + errorCode + "===" + extra);
            TaobaoPlayer.this.notifyStateChanged(Player.PlayerState.StateError, null);
            Map<String, String> dimensions = new HashMap<>();
            dimensions.put("businessId", TaobaoPlayer.this.businessId);
            Map<String, Object> infoMap = new HashMap<>();
            // The error code and the extra value are nested under errorInfo, the second one as
            // errorCode1, and the status is logged as a failure.
            Map<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("errorCode", Integer.valueOf(errorCode));
            errorInfoMap.put("errorCode1", Integer.valueOf(extra));
            infoMap.put("url", TaobaoPlayer.this.mediaPlayCenter.getMediaPlayUrl());
            infoMap.put("errorInfo", errorInfoMap);
            VideoMonitor.logVideoPlayStatus(dimensions, infoMap, false);
        }

        @Override
        public void onMediaInfo(IMediaPlayer mediaPlayer, long what, long extra, long b, Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23846")) {
                ipChange.ipc$dispatch("23846", new Object[]{this, mediaPlayer, Long.valueOf(what), Long.valueOf(extra), Long.valueOf(b), object});
                return;
            }
            LogUtil2.info(TaobaoPlayer.TAG, "onMediaInfo: ");
        }

        @Override
        public void onMediaComplete() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23825")) {
                ipChange.ipc$dispatch("23825", new Object[]{this});
                return;
            }
            TaobaoPlayer.this.notifyStateChanged(Player.PlayerState.StateEnd, null);
        }

        @Override
        public void onMediaClose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23820")) {
                ipChange.ipc$dispatch("23820", new Object[]{this});
                return;
            }
            TaobaoPlayer.this.notifyStateChanged(Player.PlayerState.StateStopped, null);
        }

        @Override
        public void onMediaProgressChanged(int duration, int currentPosition, int totalTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23893")) {
                ipChange.ipc$dispatch("23893", new Object[]{this, Integer.valueOf(duration), Integer.valueOf(currentPosition), Integer.valueOf(totalTime)});
            } else if (TaobaoPlayer.this.listener != null) {
                TaobaoPlayer.this.listener.ononMediaProgressChanged(duration, totalTime);
            }
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType screen) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23902")) {
                ipChange.ipc$dispatch("23902", new Object[]{this, screen});
            }
        }

        @Override
        public void onMediaSeekTo(int value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23913")) {
                ipChange.ipc$dispatch("23913", new Object[]{this, Integer.valueOf(value)});
            }
        }
    };
    /**
     * Created once by createPlayCenter and used by every other method without a null check, so
     * getView or createPlayCenter must come first.
     */
    private MediaPlayCenter mediaPlayCenter;
    /**
     * Set right after start() in play() and read by onMediaStart to compute startup time.
     */
    private long playStartTime = 0;
    /**
     * Limits setup() and the tracking registration to the first play() that finds the player not
     * playing.
     */
    private boolean setupDone = false;
    /**
     * Only read when play() first runs setup, so it must be set before that first play() to reach
     * the monitor.
     */
    private Map<String, String> utTrackMap;

    public TaobaoPlayer(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23741")) {
            return (View) ipChange.ipc$dispatch("23741", new Object[]{this});
        }
        // Builds the player on the first call; later calls reuse it, so the same view is returned
        // each time.
        createPlayCenter(this.context);
        return this.mediaPlayCenter.getView();
    }

    // Lazily creates and configures the media player on first use.
    public MediaPlayCenter createPlayCenter(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23724")) {
            return (MediaPlayCenter) ipChange.ipc$dispatch("23724", new Object[]{this, context});
        }
        // Second and later calls return the existing instance unchanged and ignore the context
        // argument.
        if (this.mediaPlayCenter != null) {
            return this.mediaPlayCenter;
        }
        // bizCode is the fixed prefix plus a suffix from the monitor, and is shared by the player
        // and the tracking registration in play().
        this.bizCode = BIZ_CODE + VideoMonitor.getInstance().getBizCodeSuffix();
        this.mediaPlayCenter = new MediaPlayCenter(context);
        this.mediaPlayCenter.setMediaType(MediaType.VIDEO);
        this.mediaPlayCenter.setConfigGroup("DW");
        this.mediaPlayCenter.setMediaSource("CDNVideo");
        this.mediaPlayCenter.setPlayerType(3);
        this.mediaPlayCenter.setBusinessId("TBLive");
        this.mediaPlayCenter.setScenarioType(0);
        this.mediaPlayCenter.setNeedPlayControlView(false);
        // Starts muted with no built-in controls; mute(false) is needed for sound.
        this.mediaPlayCenter.mute(true);
        this.mediaPlayCenter.hideController();
        this.mediaPlayCenter.setBizCode(this.bizCode);
        // Attaching the listener drives every state notification and monitor log that comes from
        // the player.
        this.mediaPlayCenter.setMediaLifecycleListener(this.lifecycleListener);
        return this.mediaPlayCenter;
    }

    @Override
    public void prepare(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23761")) {
            ipChange.ipc$dispatch("23761", new Object[]{this, url});
            return;
        }
        // Only hands the URL to the player; playback does not begin until play().
        this.mediaPlayCenter.setMediaUrl(url);
    }

    @Override
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23736")) {
            return (String) ipChange.ipc$dispatch("23736", new Object[]{this});
        }
        return this.mediaPlayCenter.getMediaPlayUrl();
    }

    @Override
    public void prepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23767")) {
            ipChange.ipc$dispatch("23767", new Object[]{this});
            return;
        }
        // Does no player work; it only reports StateStopped to observers.
        notifyStateChanged(Player.PlayerState.StateStopped, null);
    }

    @Override
    public void play() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23756")) {
            ipChange.ipc$dispatch("23756", new Object[]{this});
        } else if (!this.mediaPlayCenter.isPlaying()) {
            notifyStateChanged(Player.PlayerState.StateLoading, null);
            if (!this.setupDone) {
                // setup() runs before the first start(), and registering extras here pairs
                // whatever utTrackMap is set now with bizCode, only once.
                this.mediaPlayCenter.setup();
                VideoMonitor.getInstance().registerExtras(this.bizCode, this.utTrackMap);
                this.setupDone = true;
            }
            this.mediaPlayCenter.start();
            this.playStartTime = System.currentTimeMillis();
        }
    }

    public void startPlayback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23770")) {
            ipChange.ipc$dispatch("23770", new Object[]{this});
            return;
        }
        play();
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23753")) {
            ipChange.ipc$dispatch("23753", new Object[]{this});
            return;
        }
        // No state is emitted here directly; StatePaused arrives through the listener's
        // onMediaPause.
        this.mediaPlayCenter.pause();
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23803")) {
            ipChange.ipc$dispatch("23803", new Object[]{this});
            return;
        }
        // Releases the player while keeping the same mediaPlayCenter reference; setupDone stays
        // true, so a later play() skips setup().
        this.mediaPlayCenter.release();
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23730")) {
            ipChange.ipc$dispatch("23730", new Object[]{this});
            return;
        }
        // Release comes before destroy, and the field keeps pointing at the destroyed player
        // afterwards.
        this.mediaPlayCenter.release();
        this.mediaPlayCenter.destroy();
    }

    @Override
    public void mute(boolean mute) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23745")) {
            ipChange.ipc$dispatch("23745", new Object[]{this, Boolean.valueOf(mute)});
            return;
        }
        this.mediaPlayCenter.mute(mute);
        LogUtil2.info(TAG, "mute: " + mute);
    }

    @Override
    public void setMediaAspectRatio(int ratio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23779")) {
            ipChange.ipc$dispatch("23779", new Object[]{this, Integer.valueOf(ratio)});
        } else if (ratio < MediaAspectRatio.values().length) {
            this.mediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.values()[ratio]);
        }
    }

    @Override
    public void setPlayRate(float rate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23783")) {
            ipChange.ipc$dispatch("23783", new Object[]{this, Float.valueOf(rate)});
            return;
        }
        this.mediaPlayCenter.setPlayRate(rate);
    }

    @Override
    public void setSceneId(String sceneId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23794")) {
            ipChange.ipc$dispatch("23794", new Object[]{this, sceneId});
            return;
        }
        // Only changes the monitor dimension, not the player's own business id, which
        // createPlayCenter fixes.
        this.businessId = sceneId;
    }

    @Override
    public void setLooper(boolean loop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23772")) {
            ipChange.ipc$dispatch("23772", new Object[]{this, Boolean.valueOf(loop)});
            return;
        }
        this.mediaPlayCenter.setVideoLoop(loop);
    }

    @Override
    public void setUtTrackMap(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23799")) {
            ipChange.ipc$dispatch("23799", new Object[]{this, map});
            return;
        }
        this.utTrackMap = map;
    }
}
