/*
 * Wraps a MediaPlayCenter in a FrameLayout so that a muted video stream with no on-screen controls
 * can be placed in a screen and driven through the IPlayController calls. The constructor
 * registers this view as an observer of the hosting activity's lifecycle, builds the player with
 * create and adds the player's view at full size. The methods that touch the player use
 * mMediaPlayCenter directly, so they need that constructor path to have run. Player callbacks
 * arrive through mMediaLifecycleListener, which maps each event to a PlayerState, stores it in
 * mediaPlayerState and forwards it to the optional state listener. The lifecycle pause and resume
 * handlers read that stored state to pause playback when the screen loses focus and restart it
 * later.
 */
package me.ele.shopdetailv2.live;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.f_2;
import me.ele.base.k.b_2;
import me.ele.base.utils.ao;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayer extends FrameLayout implements IPlayController {
    /**
     * Hook checked at the top of the methods below. When AndroidInstantRuntime.support accepts it
     * for that method's key, the call goes to ipc$dispatch with the receiver and arguments boxed
     * in an array, and the normal body does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Same text that create writes as a literal prefix when it builds mVideoMonitorTag.
     */
    public static final String BIZ_CODE = "WM_SHOP_LIVE";
    public static final String TAG = "VideoPlayer";
    private MediaPlayCenter mMediaPlayCenter;

    /**
     * Receives the player's callbacks once create has registered it. Each callback that changes
     * state goes through setMediaPlayerState, so mediaPlayerState and the external listener stay
     * in step.
     */
    private final IMediaPlayLifecycleListener mMediaLifecycleListener = new IMediaPlayLifecycleListener() {
        private static transient IpChange $ipChange;

        public void onMediaStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "726")) {
                ipChange.ipc$dispatch("726", new Object[]{this});
                return;
            }
            b_2.a(VideoPlayer.TAG, "onMediaStart: ");
            VideoPlayer.this.setMediaPlayerState(PlayerState.StatePlaying, null);
            // totalTime is the time from the last play() call, which sets startTime, to this start
            // callback. For example, play at 1,000 ms and start at 1,450 ms gives 450. If play
            // never ran, startTime is still 0 and the value is the full current clock time.
            HashMap<String, Number> StatLong = new HashMap<>();
            StatLong.put("totalTime", Long.valueOf(System.currentTimeMillis() - VideoPlayer.this.startTime));
            HashMap<String, String> StatString = new HashMap<>();
            StatString.put("businessId", VideoPlayer.this.sceneId);
            HashMap<String, Object> StatObject = new HashMap<>();
            StatObject.put("url", VideoPlayer.this.mMediaPlayCenter.getMediaPlayUrl());
            // The start data goes to c.a twice: once with all three maps, and once with the string
            // and object maps plus true. The error callback uses the second form with false.
            c.a(StatLong, StatString, StatObject);
            c.a(StatString, StatObject, true);
        }

        // complete is ignored, so every pause, finished or not, is recorded as StatePaused.
        // onResume relies on that value.
        public void onMediaPause(boolean complete) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "696")) {
                ipChange.ipc$dispatch("696", new Object[]{this, Boolean.valueOf(complete)});
                return;
            }
            VideoPlayer.this.setMediaPlayerState(PlayerState.StatePaused, null);
        }

        // Both this callback and onMediaStart map to StatePlaying.
        public void onMediaPlay() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "702")) {
                ipChange.ipc$dispatch("702", new Object[]{this});
                return;
            }
            b_2.a(VideoPlayer.TAG, "onMediaPlay: ");
            VideoPlayer.this.setMediaPlayerState(PlayerState.StatePlaying, null);
        }

        // Leaves the state alone. The StateLoading value set by play stays until a start or play
        // callback arrives.
        public void onMediaPrepared(IMediaPlayer mediaPlayer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "704")) {
                ipChange.ipc$dispatch("704", new Object[]{this, mediaPlayer});
                return;
            }
            b_2.a(VideoPlayer.TAG, "onMediaPrepared: ");
        }

        public void onMediaError(IMediaPlayer mp, int what, int extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "681")) {
                ipChange.ipc$dispatch("681", new Object[]{this, mp, new Integer(what), new Integer(extra)});
                return;
            }
            b_2.a(VideoPlayer.TAG, "onMediaError: " + what + "===" + extra);
            VideoPlayer.this.setMediaPlayerState(PlayerState.StateError, null);
            HashMap<String, String> StatString = new HashMap<>();
            StatString.put("businessId", VideoPlayer.this.sceneId);
            HashMap<String, Object> StatObject = new HashMap<>();
            // what and extra are nested under errorInfo as errorCode and errorCode1, next to the
            // current URL.
            HashMap<String, Integer> postParams = new HashMap<>();
            postParams.put("errorCode", Integer.valueOf(what));
            postParams.put("errorCode1", Integer.valueOf(extra));
            StatObject.put("url", VideoPlayer.this.mMediaPlayCenter.getMediaPlayUrl());
            StatObject.put("errorInfo", postParams);
            c.a(StatString, StatObject, false);
        }

        // No state change; progress and state come from the other callbacks.
        public void onMediaInfo(IMediaPlayer mp, long what, long extra, long currentPosition, Object objData) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "685")) {
                ipChange.ipc$dispatch("685", new Object[]{this, mp, new Long(what), new Long(extra), new Long(currentPosition), objData});
                return;
            }
            b_2.a(VideoPlayer.TAG, "onMediaInfo: ");
        }

        public void onMediaComplete() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "679")) {
                ipChange.ipc$dispatch("679", new Object[]{this});
                return;
            }
            VideoPlayer.this.setMediaPlayerState(PlayerState.StateEnd, null);
        }

        // A close reports StateStopped, the same value getPlayerState gives before any event.
        public void onMediaClose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "675")) {
                ipChange.ipc$dispatch("675", new Object[]{this});
                return;
            }
            VideoPlayer.this.setMediaPlayerState(PlayerState.StateStopped, null);
        }

        // Progress goes only to the state listener, with bufferPercent dropped; with no listener
        // set, it is discarded. The hook here is an else-if, so no early return is needed.
        public void onMediaProgressChanged(int currentTime, int bufferPercent, int duration) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "707")) {
                ipChange.ipc$dispatch("707", new Object[]{this, Integer.valueOf(currentTime), Integer.valueOf(bufferPercent), Integer.valueOf(duration)});
            } else if (VideoPlayer.this.mStateChangeListener != null) {
                VideoPlayer.this.mStateChangeListener.ononMediaProgressChanged(currentTime, duration);
            }
        }

        // Screen changes and seeks do nothing beyond the hook check.
        public void onMediaScreenChanged(MediaPlayScreenType oldScreenType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "715")) {
                ipChange.ipc$dispatch("715", new Object[]{this, oldScreenType});
            }
        }

        public void onMediaSeekTo(int positionMs) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "719")) {
                ipChange.ipc$dispatch("719", new Object[]{this, new Integer(positionMs)});
            }
        }
    };
    /**
     * Last state stored by setMediaPlayerState. It stays null until the first report, and both
     * state getters read null as StateStopped.
     */
    private PlayerState mediaPlayerState;
    private a_2 mStateChangeListener;
    private String mVideoMonitorTag;
    /**
     * Set when onPause paused a playing video, so onResume restarts only playback that this class
     * paused itself.
     */
    private boolean pauseByLostFocus;
    /**
     * Defaults to true in the constructor. When false, onPause leaves playback running.
     */
    private boolean pauseInBackground;
    /**
     * Sent as businessId with the start and error data. It holds "default" until setSceneId
     * changes it.
     */
    private String sceneId;
    private long startTime;
    /**
     * Guards the one-time player setup and the c.b().a call in play.
     */
    private boolean hasSetup;
    /**
     * Passed only with the one-time setup in play, so it must be set before the first play to be
     * included.
     */
    private Map<String, String> utTrackMap;

    /**
     * The int values are what getPlayerState and getMediaPlayerState return, so changing them
     * changes those results.
     */
    public enum PlayerState {
        StateStopped(0),
        StateLoading(1),
        StatePlaying(2),
        StatePaused(3),
        StateStalled(4),
        StateEnd(5),
        StateError(6);
        
        private final int value;

        private PlayerState(int value2) {
            this.value = value2;
        }

        public final int value() {
            return this.value;
        }
    }

    /**
     * Uses the context itself when it is an Activity; otherwise it takes f_2.a().b(). The
     * constructor treats a null result as having no activity.
     */
    private static Activity getCurrentActivity(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "492")) {
            return (Activity) ipChange.ipc$dispatch("492", new Object[]{context});
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return f_2.a().b();
        }
    }

    /**
     * Returns null for activities that are not a LifecycleOwner. In that case the constructor
     * skips creating the player.
     */
    private static LifecycleOwner getLifecycleOwner(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "502")) {
            return (LifecycleOwner) ipChange.ipc$dispatch("502", new Object[]{activity});
        } else if (activity instanceof LifecycleOwner) {
            return (LifecycleOwner) activity;
        } else {
            return null;
        }
    }

    public VideoPlayer(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pauseInBackground = true;
        this.pauseByLostFocus = false;
        this.sceneId = "default";
        this.startTime = 0;
        this.hasSetup = false;
        // Creating the player depends on finding a lifecycle owner. Without one, the view stays
        // empty and mMediaPlayCenter stays null.
        Activity activity = getCurrentActivity(context);
        if (activity != null) {
            LifecycleOwner lifecycleOwner = getLifecycleOwner(activity);
            if (lifecycleOwner != null) {
                // This registration is what routes ON_PAUSE, ON_RESUME and ON_DESTROY to the
                // annotated methods below.
                lifecycleOwner.getLifecycle().addObserver(this);
                create(context);
                // -1 is MATCH_PARENT for both sides, so the player view fills this layout. getView
                // needs create to have run first.
                addView(getView(), new FrameLayout.LayoutParams(-1, -1));
            }
        }
    }

    /**
     * The only place that writes mediaPlayerState. The listener is called after the new state is
     * stored, and info is passed through unchanged; every caller in this class passes null.
     */
    private void setMediaPlayerState(PlayerState state, Map<String, Object> info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "633")) {
            ipChange.ipc$dispatch("633", new Object[]{this, state, info});
            return;
        }
        this.mediaPlayerState = state;
        if (this.mStateChangeListener != null) {
            this.mStateChangeListener.onStateChangeListener(state, info);
        }
    }

    /**
     * Does nothing beyond the hook check, as do origin, onStart and onStop.
     */
    public void mini() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "549")) {
            ipChange.ipc$dispatch("549", new Object[]{this});
        }
    }

    public void origin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "587")) {
            ipChange.ipc$dispatch("587", new Object[]{this});
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "577")) {
            ipChange.ipc$dispatch("577", new Object[]{this});
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "581")) {
            ipChange.ipc$dispatch("581", new Object[]{this});
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "574")) {
            ipChange.ipc$dispatch("574", new Object[]{this});
        } else if (this.pauseByLostFocus && this.mediaPlayerState == PlayerState.StatePaused) {
            play();
            this.pauseByLostFocus = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "569")) {
            ipChange.ipc$dispatch("569", new Object[]{this});
        } else if (this.pauseInBackground && this.mediaPlayerState == PlayerState.StatePlaying) {
            pause();
            this.pauseByLostFocus = true;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "562")) {
            ipChange.ipc$dispatch("562", new Object[]{this});
            return;
        }
        // Frees the player when the owning lifecycle ends, so the host does not have to call
        // destroy.
        destroy();
    }

    /**
     * A second call returns the existing player without configuring it again. The first call sets
     * the player up muted, with its controls turned off and hidden, and attaches
     * mMediaLifecycleListener.
     */
    public MediaPlayCenter create(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "472")) {
            return (MediaPlayCenter) ipChange.ipc$dispatch("472", new Object[]{this, context});
        } else if (this.mMediaPlayCenter != null) {
            return this.mMediaPlayCenter;
        } else {
            // The monitor tag is the fixed prefix followed by c.b().a(). It is used as the
            // player's biz code here and passed again during play's one-time setup.
            this.mVideoMonitorTag = "WM_SHOP_LIVE" + c.b().a();
            this.mMediaPlayCenter = new MediaPlayCenter(context);
            this.mMediaPlayCenter.setMediaType(MediaType.VIDEO);
            this.mMediaPlayCenter.setConfigGroup("DW");
            this.mMediaPlayCenter.setMediaSource("CDNVideo");
            this.mMediaPlayCenter.setPlayerType(3);
            this.mMediaPlayCenter.setBusinessId("TBLive");
            this.mMediaPlayCenter.setScenarioType(0);
            this.mMediaPlayCenter.setNeedPlayControlView(false);
            this.mMediaPlayCenter.mute(true);
            this.mMediaPlayCenter.hideController();
            this.mMediaPlayCenter.setBizCode(this.mVideoMonitorTag);
            this.mMediaPlayCenter.setMediaLifecycleListener(this.mMediaLifecycleListener);
            return this.mMediaPlayCenter;
        }
    }

    /**
     * Only stores the URL; nothing loads until play runs setup and start.
     */
    public void prepare(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "605")) {
            ipChange.ipc$dispatch("605", new Object[]{this, url});
        } else {
            this.mMediaPlayCenter.setMediaUrl(url);
        }
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "529")) {
            return (String) ipChange.ipc$dispatch("529", new Object[]{this});
        }
        return this.mMediaPlayCenter.getMediaPlayUrl();
    }

    /**
     * Does not touch the player. It only resets the reported state to StateStopped.
     */
    public void prepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "609")) {
            ipChange.ipc$dispatch("609", new Object[]{this});
            return;
        }
        setMediaPlayerState(PlayerState.StateStopped, null);
    }

    /**
     * Does nothing while the player reports that it is playing. Otherwise the state moves to
     * StateLoading until onMediaStart or onMediaPlay reports StatePlaying. setup runs only on this
     * instance's first play; later calls go straight to start.
     */
    public void play() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "601")) {
            ipChange.ipc$dispatch("601", new Object[]{this});
        } else if (!this.mMediaPlayCenter.isPlaying()) {
            setMediaPlayerState(PlayerState.StateLoading, null);
            if (!this.hasSetup) {
                this.mMediaPlayCenter.setup();
                c.b().a(this.mVideoMonitorTag, this.utTrackMap);
                this.hasSetup = true;
            }
            this.mMediaPlayCenter.start();
            // Taken after start is called. onMediaStart measures totalTime from this value.
            this.startTime = System.currentTimeMillis();
        }
    }

    /**
     * Same as play, so it has no effect while the video is playing.
     */
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "617")) {
            ipChange.ipc$dispatch("617", new Object[]{this});
        } else {
            play();
        }
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "595")) {
            ipChange.ipc$dispatch("595", new Object[]{this});
        } else {
            this.mMediaPlayCenter.pause();
        }
    }

    /**
     * Releases the player but sets no state itself; mediaPlayerState changes only if a player
     * callback follows.
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "669")) {
            ipChange.ipc$dispatch("669", new Object[]{this});
        } else {
            this.mMediaPlayCenter.release();
        }
    }

    /**
     * Returns the same value as getMediaPlayerState.
     */
    public int getPlayerState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "524")) {
            return ((Integer) ipChange.ipc$dispatch("524", new Object[]{this})).intValue();
        } else if (this.mediaPlayerState != null) {
            return this.mediaPlayerState.value();
        } else {
            return PlayerState.StateStopped.value();
        }
    }

    /**
     * Returns 0 when ao.c(context) is true, else 1 when ao.b is true, else 2. ao.c is checked
     * first, so when both hold the result is 0.
     */
    public int getNetworkState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "517")) {
            return ((Integer) ipChange.ipc$dispatch("517", new Object[]{this})).intValue();
        } else if (ao.c(getContext())) {
            return 0;
        } else {
            if (ao.b(getContext())) {
                return 1;
            }
            return 2;
        }
    }

    /**
     * Releases the player and then destroys it; onDestroy calls this when the lifecycle ends.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "481")) {
            ipChange.ipc$dispatch("481", new Object[]{this});
            return;
        }
        this.mMediaPlayCenter.release();
        this.mMediaPlayCenter.destroy();
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "536")) {
            return (View) ipChange.ipc$dispatch("536", new Object[]{this});
        }
        return this.mMediaPlayCenter.getView();
    }

    public void mute(boolean mute) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "553")) {
            ipChange.ipc$dispatch("553", new Object[]{this, Boolean.valueOf(mute)});
            return;
        }
        this.mMediaPlayCenter.mute(mute);
        b_2.a(TAG, "mute: " + mute);
    }

    /**
     * Treats the int as an index into MediaAspectRatio.values(). An index at or past the count is
     * ignored; for example, with three constants, an argument of 3 does nothing.
     */
    public void setMediaAspectRatio(int mediaAspectRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "628")) {
            ipChange.ipc$dispatch("628", new Object[]{this, new Integer(mediaAspectRatio)});
        } else if (mediaAspectRatio < MediaAspectRatio.values().length) {
            this.mMediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.values()[mediaAspectRatio]);
        }
    }

    public void setPlayRate(float playRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "644")) {
            ipChange.ipc$dispatch("644", new Object[]{this, Float.valueOf(playRate)});
        } else {
            this.mMediaPlayCenter.setPlayRate(playRate);
        }
    }

    public void setSceneId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "653")) {
            ipChange.ipc$dispatch("653", new Object[]{this, id});
            return;
        }
        this.sceneId = id;
    }

    public void setLooper(boolean looper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "624")) {
            ipChange.ipc$dispatch("624", new Object[]{this, new Boolean(looper)});
        } else {
            this.mMediaPlayCenter.setVideoLoop(looper);
        }
    }

    /**
     * Takes effect at the next ON_PAUSE. Turning it off does not clear pauseByLostFocus, so a
     * pending restart in onResume still happens.
     */
    public void setPauseInBackground(boolean pauseInBackground2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "638")) {
            ipChange.ipc$dispatch("638", new Object[]{this, new Boolean(pauseInBackground2)});
            return;
        }
        this.pauseInBackground = pauseInBackground2;
    }

    public void setUtTrackMap(Map<String, String> utTrackMap2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "663")) {
            ipChange.ipc$dispatch("663", new Object[]{this, utTrackMap2});
            return;
        }
        this.utTrackMap = utTrackMap2;
    }

    public boolean isPauseInBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "540")) {
            return ((Boolean) ipChange.ipc$dispatch("540", new Object[]{this})).booleanValue();
        }
        return this.pauseInBackground;
    }

    public void setStateChangeListener(a_2 stateChangeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "660")) {
            ipChange.ipc$dispatch("660", new Object[]{this, stateChangeListener});
            return;
        }
        this.mStateChangeListener = stateChangeListener;
    }

    /**
     * Returns the same value as getPlayerState.
     */
    public int getMediaPlayerState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "509")) {
            return ((Integer) ipChange.ipc$dispatch("509", new Object[]{this})).intValue();
        }
        // No state has been reported yet before the first playback event
        if (this.mediaPlayerState == null) {
            return PlayerState.StateStopped.value();
        }
        return this.mediaPlayerState.value();
    }
}
