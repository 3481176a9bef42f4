/*
 * Wraps a MediaPlayCenter video player behind the BasePlayer and LivePlayer interface and keeps an
 * integer state code beside it. A caller gets an instance from PlayerFactory and calls
 * attachContext to build and configure the player and its PlayerLifecycleListener. It then calls
 * setPlayerParam to load a URL, and after that start, pause, resume and the other controls. Most
 * calls that use player assume attachContext already ran and throw NullPointerException otherwise.
 * The inner listener receives player callbacks, forwards progress to data listeners, records
 * errors in the outer state and replays the video on completion. Every method, the nested classes
 * included, first offers its call to the AndroidInstantRuntime dispatcher in $ipChange and runs
 * its own body only when that declines.
 */
package me.ele.newretail.shop.live.player2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import me.ele.newretail.shop.live.player.LivePlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveVideoPlayer extends BasePlayer {
    /**
     * Dispatcher consulted by every method: when AndroidInstantRuntime.support returns true for
     * the method's key, the arguments go to ipc$dispatch and its result, if any, is returned
     * instead of running the local body.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is loaded and clears these two static adapter fields on
        // MediaAdapteManager, which any other code reading them in the same process then sees.
        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
        MediaAdapteManager.mABTestAdapter = null;
    }

    /**
     * These values match the literals that start, resume and PlayerLifecycleListener write to and
     * compare with lastState; the code uses the literals directly, so editing a constant alone
     * changes no behaviour.
     */
    private static final String STATE_UNDEFINED = "undefined";
    private static final String STATE_PREPARE = "prepare";
    private static final String STATE_START = "start";
    private static final String STATE_PAUSE = "pause";
    private static final String STATE_RESUME = "resume";
    private static final String STATE_STOP = "stop";
    private static final String STATE_RESET = "reset";

    private static final String TAG = "c";
    private static final boolean ENABLE_FILE_LOG = false;
    private static final boolean ENABLE_VERBOSE_LOG = false;
    private static final boolean ENABLE_DEBUG_LOG = false;

    /**
     * Last non-empty value given to setSource; only getSource returns it, and setPlayerParam loads
     * the param's URL into the player, not this field.
     */
    @Nullable
    private String source;
    /**
     * Created in initPlayer and null until attachContext runs, which is why seekTo, setMuted and
     * getCoverView check it while the other calls do not.
     */
    private MediaPlayCenter player;
    /**
     * Lifecycle code: -1 before attachContext or after reset, 0 after attachContext or release, 2
     * after setPlayerParam or briefly in onMediaComplete, and -100 after a player error.
     */
    private int state;
    /**
     * Bit mask tested by isBufferedAt, set to 56 in the constructor.
     */
    private long capabilityMask;
    /**
     * Created together with player in initPlayer; start and resume write its lastState directly,
     * so they also need attachContext to have run.
     */
    private PlayerLifecycleListener lifecycleListener;

    /**
     * Private, so instances come only from PlayerFactory; the state starts at -1, the value
     * attachContext checks for.
     */
    private LiveVideoPlayer() {
        state = -1;
        capabilityMask = 56L;
    }

    /**
     * Guarded on state -1, this builds the player through initPlayer and moves the state to 0; if
     * either step reports failure, only an error is logged and the state is left as it was.
     * Calling it again replaces player and lifecycleListener with new instances.
     */
    @Override
    public void attachContext(@NonNull Context context) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15242")) {
            change.ipc$dispatch("15242", new Object[]{this, context});
        } else {
            logDebug("---create--------------------------------------------------------------------------");
            if(!this.checkState(new int[]{-1})) {
                logError("---create---isState---is-failed---");
            } else if(!this.initPlayer(context)) {
                logError("---create---doCreate---return-false---");
            } else {
                this.state = 0;
            }
        }
    }

    /**
     * Loads the param's source URL into the player and sets state 2, the value start checks for.
     */
    @Override
    public void setPlayerParam(@NonNull LivePlayer.PlayerParam param) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15407")) {
            change.ipc$dispatch("15407", new Object[]{this, param});
        } else {
            logDebug("---prepare-------------------------------------------------------------------------");
            logInfo("---prepare---param---" + param);
            if(!this.checkState(new int[]{0})) {
                logError("---prepare---isState---is-failed---");
            } else if(TextUtils.isEmpty(param.getSourceUrl())) {
                logError("---prepare---param.source()---is-empty---");
            } else {
                // When the player already holds a different non-empty URL, it is released and
                // given its business id again before the new URL is set. For example, switching
                // from URL a to URL b runs release, while passing b twice only repeats setMediaUrl
                // and setup.
                String currentSourceUrl = this.player.getMediaPlayUrl();
                if(!TextUtils.isEmpty(currentSourceUrl) && !currentSourceUrl.equals(param.getSourceUrl())) {
                    this.player.release();
                    this.player.setBusinessId("TBLive");
                }

                this.player.setMediaUrl(param.getSourceUrl());
                this.player.setup();
                this.state = 2;
            }
        }
    }

    /**
     * Plays from the beginning: setup, then a seek to 0, then start, so calling it during playback
     * restarts at position 0.
     */
    @Override
    public void start() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15516")) {
            change.ipc$dispatch("15516", new Object[]{this});
        } else {
            logDebug("---start---------------------------------------------------------------------------");
            if(!this.checkState(new int[]{2})) {
                logError("---start---checkState---is-failed---");
            } else {
                this.player.setup();
                this.player.seekTo(0);
                this.player.start();
                // Marks a pending start that the next onMediaStart, onMediaPlay or progress
                // callback clears; then int event 1 goes to the listeners.
                this.lifecycleListener.lastState = "start";
                this.notifyIntEventListeners(1, (Object)null);
            }
        }
    }

    /**
     * Pauses the player and leaves both state and lastState unchanged.
     */
    @Override
    public void pause() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15389")) {
            change.ipc$dispatch("15389", new Object[]{this});
        } else {
            logDebug("---pause---------------------------------------------------------------------------");
            if(!this.checkState(new int[]{3})) {
                logError("---pause---checkState---is-failed---");
            } else {
                this.player.pause();
            }
        }
    }

    /**
     * Starts the player again with no state check and no seek, so playback goes on from the
     * player's current position. It marks lastState as resume for the listener to clear on its
     * next start, play or progress callback.
     */
    @Override
    public void resume() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15441")) {
            change.ipc$dispatch("15441", new Object[]{this});
        } else {
            logDebug("---resume--------------------------------------------------------------------------");
            this.player.start();
            this.lifecycleListener.lastState = "resume";
        }
    }

    /**
     * Releases the player without changing state, so getState still reports the previous code
     * afterwards.
     */
    @Override
    public void prepare() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15529")) {
            change.ipc$dispatch("15529", new Object[]{this});
        } else {
            logDebug("---stop----------------------------------------------------------------------------");
            this.player.release();
        }
    }

    /**
     * Returns the state to 0, the value setPlayerParam checks, when the state is neither -1 nor 0;
     * the player itself is not released here. restartPlayback calls this before start.
     */
    @Override
    public void release() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15427")) {
            change.ipc$dispatch("15427", new Object[]{this});
        } else {
            logDebug("---reset---------------------------------------------------------------------------");
            if(!this.checkNotState(new int[]{-1, 0})) {
                logError("---stop---notState---is-failed---");
            } else {
                this.state = 0;
            }
        }
    }

    /**
     * Destroys the player and returns the state to -1. The result of checkNotState is ignored, so
     * the destroy runs in any state. player is not set to null, so later calls reach the destroyed
     * instance until attachContext creates a new one.
     */
    @Override
    public void reset() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15253")) {
            change.ipc$dispatch("15253", new Object[]{this});
        } else {
            logDebug("---destroy-------------------------------------------------------------------------");
            this.checkNotState(new int[]{-1});
            this.player.destroy();
            this.state = -1;
        }
    }

    /**
     * True when every bit of capabilityMask is also set in position. With the mask 56, position 60
     * gives 60 & 56 = 56 and true, while position 40 gives 40 & 56 = 40 and false.
     */
    @Override
    public boolean isBufferedAt(long position) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15294")?((Boolean)change.ipc$dispatch("15294", new Object[]{this, Long.valueOf(position)})).booleanValue():(position & this.capabilityMask) == this.capabilityMask;
    }

    /**
     * Returns the code described at the state field, including -100 after onMediaError.
     */
    @Override
    public int getState() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15522")?((Integer)change.ipc$dispatch("15522", new Object[]{this})).intValue():this.state;
    }

    /**
     * Asks the player directly, so it throws NullPointerException before attachContext.
     */
    @Override
    public boolean isPlaying() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15393")?((Boolean)change.ipc$dispatch("15393", new Object[]{this})).booleanValue():this.player.isPlaying();
    }

    @Nullable
    @Override
    public String getSource() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15505")?(String)change.ipc$dispatch("15505", new Object[]{this}):this.source;
    }

    /**
     * Ignores null and empty values and keeps the previous source; a new value is only stored and
     * is not passed to the player.
     */
    @Override
    public void setSource(@Nullable String source) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15511")) {
            change.ipc$dispatch("15511", new Object[]{this, source});
        } else if(!TextUtils.isEmpty(source)) {
            if(!source.equals(this.source)) {
                this.source = source;
            }
        }
    }

    /**
     * Read straight from the player, so it needs attachContext first.
     */
    @Override
    public long getDuration() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15271")?((Long)change.ipc$dispatch("15271", new Object[]{this})).longValue():this.player.getDuration();
    }

    /**
     * Without a dispatcher override, the position is reported as 0 whatever the player is doing.
     */
    @Override
    public long getPosition() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15400")?((Long)change.ipc$dispatch("15400", new Object[]{this})).longValue():0L;
    }

    @Override
    public void seekTo(long position) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15458")) {
            change.ipc$dispatch("15458", new Object[]{this, Long.valueOf(position)});
        } else {
            // The cast keeps the low 32 bits, so positions past Integer.MAX_VALUE wrap: 3000000000
            // becomes -1294967296. Before attachContext the seek is silently dropped.
            logDebug("---seek----------------------------------------------------------------------------");
            if(this.player != null) {
                this.player.seekTo((int)position);
            }
        }
    }

    /**
     * Reports false locally even after setMuted(true), because the mute flag is not stored here.
     */
    @Override
    public boolean isMuted() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15358")?((Boolean)change.ipc$dispatch("15358", new Object[]{this})).booleanValue():false;
    }

    /**
     * Passes the flag to the player when one exists; before attachContext it does nothing.
     */
    @Override
    public void setMuted(boolean muted) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15364")) {
            change.ipc$dispatch("15364", new Object[]{this, Boolean.valueOf(muted)});
        } else {
            if(this.player != null) {
                this.player.mute(muted);
            }

        }
    }

    /**
     * Without a dispatcher override this reports false whatever setLooping was given.
     */
    @Override
    public boolean isLooping() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15232")?((Boolean)change.ipc$dispatch("15232", new Object[]{this})).booleanValue():false;
    }

    /**
     * Has no local effect; the flag only reaches the dispatcher.
     */
    @Override
    public void setLooping(boolean looping) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15236")) {
            change.ipc$dispatch("15236", new Object[]{this, Boolean.valueOf(looping)});
        }

    }

    /**
     * Reports false locally; setFullscreen stores nothing for it to read.
     */
    @Override
    public boolean isFullscreen() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15333")?((Boolean)change.ipc$dispatch("15333", new Object[]{this})).booleanValue():false;
    }

    /**
     * Has no local effect; the flag only reaches the dispatcher.
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15349")) {
            change.ipc$dispatch("15349", new Object[]{this, Boolean.valueOf(fullscreen)});
        }

    }

    /**
     * Reports -1 when no dispatcher override applies.
     */
    @Override
    public int getScale() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15449")?((Integer)change.ipc$dispatch("15449", new Object[]{this})).intValue():-1;
    }

    /**
     * Has no local effect; the mode only reaches the dispatcher.
     */
    @Override
    public void setRepeatMode(int repeatMode) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15453")) {
            change.ipc$dispatch("15453", new Object[]{this, Integer.valueOf(repeatMode)});
        }

    }

    /**
     * Reports null locally; setExtras stores nothing.
     */
    @Nullable
    @Override
    public Bundle getExtras() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15278")?(Bundle)change.ipc$dispatch("15278", new Object[]{this}):null;
    }

    @Override
    public void setExtras(@Nullable Bundle extras) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15284")) {
            change.ipc$dispatch("15284", new Object[]{this, extras});
        }

    }

    /**
     * Returns the player's own view, or null before attachContext.
     */
    @Nullable
    @Override
    public View getCoverView() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15289")) {
            return (View)change.ipc$dispatch("15289", new Object[]{this});
        } else {
            return this.player == null?null:this.player.getView();
        }
    }

    /**
     * Has no local effect; the drawable and blur flag only reach the dispatcher.
     */
    @Override
    public void showCover(Drawable resource, boolean blur) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15482")) {
            change.ipc$dispatch("15482", new Object[]{this, resource, Boolean.valueOf(blur)});
        }

    }

    @Override
    public void setCoverView(ImageView view) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15497")) {
            change.ipc$dispatch("15497", new Object[]{this, view});
        }

    }

    /**
     * Nothing is registered locally; without a dispatcher override the listener is dropped.
     */
    @Override
    public void addStateListener(@NonNull LivePlayer.StateListener listener) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15421")) {
            change.ipc$dispatch("15421", new Object[]{this, listener});
        }

    }

    /**
     * Nothing is held locally to remove, so this only reaches the dispatcher.
     */
    @Override
    public void removeStateListener(@NonNull LivePlayer.StateListener listener) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15249")) {
            change.ipc$dispatch("15249", new Object[]{this, listener});
        }

    }

    /**
     * True when target equals any entry of targets; an empty array or no match returns
     * logCheckFailure's result, which is false locally. For target 2 and targets {0, 2}, the loop
     * returns true at index 1.
     */
    private static boolean isStateIn(int target, int... targets) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15298")) {
            return ((Boolean)change.ipc$dispatch("15298", new Object[]{Integer.valueOf(target), targets})).booleanValue();
        } else if(targets.length <= 0) {
            return logCheckFailure("--hit---targets---is-empty---");
        } else {
            int[] targetArrays = targets;
            int count = targets.length;

            for(int index = 0; index < count; ++index) {
                int item = targetArrays[index];
                if(item == target) {
                    return true;
                }
            }

            return logCheckFailure("---hit---failed---" + target);
        }
    }

    /**
     * Inverse of isStateIn: true when target matches no entry, and false through logCheckFailure
     * on a match or an empty array. For target -1 and targets {-1, 0}, the first entry matches and
     * the result is false.
     */
    private static boolean isStateNotIn(int target, int... targets) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15372")) {
            return ((Boolean)change.ipc$dispatch("15372", new Object[]{Integer.valueOf(target), targets})).booleanValue();
        } else if(targets.length <= 0) {
            return logCheckFailure("---hit---targets---is-empty---");
        } else {
            int[] targetArrays = targets;
            int count = targets.length;

            for(int index = 0; index < count; ++index) {
                int item = targetArrays[index];
                if(item == target) {
                    return logCheckFailure("---not---failed---" + target);
                }
            }

            return true;
        }
    }

    /**
     * Creates the player for the given context and attaches a fresh PlayerLifecycleListener, so
     * later player callbacks reach this instance. It hides the built-in controls and mini progress
     * bar, selects video media with sound on, and returns true once configured.
     */
    private boolean initPlayer(@NonNull Context context) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15260")) {
            return ((Boolean)change.ipc$dispatch("15260", new Object[]{this, context})).booleanValue();
        } else {
            this.player = new MediaPlayCenter(context);
            this.lifecycleListener = new PlayerLifecycleListener();
            this.player.setMediaLifecycleListener(this.lifecycleListener);
            this.player.setNeedPlayControlView(false);
            this.player.setMediaType(MediaType.VIDEO);
            this.player.setConfigGroup("DW");
            this.player.setMediaSource("CDNVideo");
            this.player.setPlayerType(3);
            this.player.setBusinessId("TBLive");
            this.player.setScenarioType(2);
            this.player.setMute(false);
            this.player.hideController();
            this.player.hiddenMiniProgressBar(false);
            return true;
        }
    }

    // Plays a fixed sample video, bypassing the state checks.
    public void playSampleVideo() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15535")) {
            change.ipc$dispatch("15535", new Object[]{this});
        } else {
            // Repeats the release and business-id step that setPlayerParam uses for a URL change,
            // then sets a fixed URL and starts. state and lastState are left untouched, so
            // getState keeps its previous code.
            this.player.release();
            this.player.setBusinessId("TBLive");
            this.player.setMediaUrl("http://video.example/sample/sample_sd_hq.mp4?auth_key=AUTH_KEY_PLACEHOLDER");
            this.player.setup();
            this.player.start();
        }
    }

    /**
     * Used on completion: release moves the state to 0, long data listeners receive 0 of 100, and
     * start seeks to 0 and plays again. Traced from onMediaComplete, the state goes to 2, then to
     * 0 in release, and stays 0 after start, while lastState becomes start.
     */
    private void restartPlayback() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15413")) {
            change.ipc$dispatch("15413", new Object[]{this});
        } else {
            this.release();
            this.notifyLongDataListeners(0L, 100L, (Object)null);
            this.start();
        }
    }

    // State checks are currently disabled and always pass.
    private boolean checkState(int... targets) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15313")) {
            return ((Boolean)change.ipc$dispatch("15313", new Object[]{this, targets})).booleanValue();
        } else {
            return true;
        }
    }

    /**
     * Like checkState, this returns true whatever the targets, so release and reset always go
     * ahead unless the dispatcher answers otherwise.
     */
    private boolean checkNotState(int... targets) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15381")) {
            return ((Boolean)change.ipc$dispatch("15381", new Object[]{this, targets})).booleanValue();
        } else {
            return true;
        }
    }

    /**
     * Returns false locally, so a caller can return its result directly as a failed check; the
     * message reaches only the dispatcher.
     */
    private static boolean logCheckFailure(@NonNull String message) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "15304")?((Boolean)change.ipc$dispatch("15304", new Object[]{message})).booleanValue():false;
    }

    /**
     * The logging helpers have no local body, so messages reach only the dispatcher and nothing is
     * written otherwise.
     */
    private static void logDebug(@NonNull String message) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15328")) {
            change.ipc$dispatch("15328", new Object[]{message});
        }

    }

    private static void logInfo(@NonNull String message) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15323")) {
            change.ipc$dispatch("15323", new Object[]{message});
        }

    }

    private static void logError(@NonNull String message) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "15317")) {
            change.ipc$dispatch("15317", new Object[]{message});
        }

    }

    /**
     * Inner, non-static listener given to the player in initPlayer; it reads and writes the outer
     * instance's state and calls its notify methods. Its lastState holds the last command issued
     * by start or resume until a matching callback clears it back to undefined.
     */
    public final class PlayerLifecycleListener implements IMediaPlayLifecycleListener {
        private static transient IpChange $ipChange;
        /**
         * Compared with string equals in resetStateIfIn and onMediaProgressChanged; the shown
         * flows set only undefined, start or resume.
         */
        private String lastState = "undefined";

        private PlayerLifecycleListener() {
        }

        /**
         * player must be non-null, because toString is called on it to build the log message.
         */
        @Override
        public void onMediaPrepared(IMediaPlayer player) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15184")) {
                change.ipc$dispatch("15184", new Object[]{this, player});
            } else {
                LiveVideoPlayer.logDebug("onMediaPrepared-player:" + player.toString());
            }
        }

        /**
         * Confirms a pending start or resume by clearing lastState; any other value is kept.
         */
        @Override
        public void onMediaStart() {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15207")) {
                change.ipc$dispatch("15207", new Object[]{this});
            } else {
                LiveVideoPlayer.logDebug("onMediaStart----------------------------------");
                this.resetStateIfIn(true, (Object)null, new String[]{"start", "resume"});
            }
        }

        /**
         * Clears lastState only when it equals pause, so a pending start or resume survives a
         * pause callback.
         */
        @Override
        public void onMediaPause(boolean buffering) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15171")) {
                change.ipc$dispatch("15171", new Object[]{this, Boolean.valueOf(buffering)});
            } else {
                LiveVideoPlayer.logDebug("---IMediaPlayLifecycleListener---onMediaPause---paused---" + buffering);
                this.resetStateIfIn(true, (Object)null, new String[]{"pause"});
            }
        }

        /**
         * Same handling as onMediaStart: a pending start or resume is cleared.
         */
        @Override
        public void onMediaPlay() {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15179")) {
                change.ipc$dispatch("15179", new Object[]{this});
            } else {
                LiveVideoPlayer.logDebug("onMediaPlay-----------------------------------");
                this.resetStateIfIn(true, (Object)null, new String[]{"start", "resume"});
            }
        }

        /**
         * Logs only; no state change and no listener notification.
         */
        @Override
        public void onMediaSeekTo(int complete) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15201")) {
                change.ipc$dispatch("15201", new Object[]{this, Integer.valueOf(complete)});
            } else {
                LiveVideoPlayer.logInfo("onMediaSeekTo---position---" + complete);
            }
        }

        /**
         * Sets the outer state to -100 and clears lastState whichever listed command was pending;
         * playback is not restarted here.
         */
        @Override
        public void onMediaError(IMediaPlayer mp, int what, int extra) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15150")) {
                change.ipc$dispatch("15150", new Object[]{this, mp, Integer.valueOf(what), Integer.valueOf(extra)});
            } else {
                LiveVideoPlayer.logInfo("onMediaError---code----" + what);
                LiveVideoPlayer.logInfo("onMediaError---extra---" + extra);
                LiveVideoPlayer.this.state = -100;
                this.resetStateIfIn(false, (Object)null, new String[]{"prepare", "start", "pause", "resume", "stop", "reset"});
            }
        }

        /**
         * Logs the four values and does nothing else.
         */
        @Override
        public void onMediaInfo(IMediaPlayer mp, long l0, long l1, long l2, Object obj) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15161")) {
                change.ipc$dispatch("15161", new Object[]{this, mp, Long.valueOf(l0), Long.valueOf(l1), Long.valueOf(l2), obj});
            } else {
                LiveVideoPlayer.logInfo("onMediaInfo---what----" + l0);
                LiveVideoPlayer.logInfo("onMediaInfo---l0------" + l1);
                LiveVideoPlayer.logInfo("onMediaInfo---l1------" + l2);
                LiveVideoPlayer.logInfo("onMediaInfo---extra---" + obj);
            }
        }

        /**
         * Replays the video: state is set to 2, the value start checks for, then restartPlayback
         * plays again from 0, and only after that are data listeners notified with null.
         */
        @Override
        public void onMediaComplete() {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15144")) {
                change.ipc$dispatch("15144", new Object[]{this});
            } else {
                LiveVideoPlayer.logDebug("onMediaComplete-------------------------------");
                LiveVideoPlayer.this.state = 2;
                LiveVideoPlayer.this.restartPlayback();
                LiveVideoPlayer.this.notifyDataListeners((Object)null);
            }
        }

        /**
         * Logs only.
         */
        @Override
        public void onMediaClose() {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15138")) {
                change.ipc$dispatch("15138", new Object[]{this});
            } else {
                LiveVideoPlayer.logDebug("onMediaClose----------------------------------");
            }
        }

        /**
         * Logs the new screen type; fullscreen state is not tracked locally.
         */
        @Override
        public void onMediaScreenChanged(MediaPlayScreenType screenType) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15198")) {
                change.ipc$dispatch("15198", new Object[]{this, screenType});
            } else {
                LiveVideoPlayer.logInfo("onMediaScreenChanged---type---" + screenType);
            }
        }

        /**
         * Forwards progress and duration to long data listeners and drops total; for example
         * progress 1500 of duration 60000 becomes notifyLongDataListeners(1500, 60000, null). A
         * progress tick also confirms a pending start or resume by resetting lastState.
         */
        @Override
        public void onMediaProgressChanged(int complete, int total, int duration) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15189")) {
                change.ipc$dispatch("15189", new Object[]{this, Integer.valueOf(complete), Integer.valueOf(total), Integer.valueOf(duration)});
            } else {
                LiveVideoPlayer.this.notifyLongDataListeners((long)complete, (long)duration, (Object)null);
                if("start".equals(this.lastState) || "resume".equals(this.lastState)) {
                    this.lastState = "undefined";
                }

            }
        }

        /**
         * Sets lastState to undefined when it equals one of allowResetMode and otherwise leaves it
         * alone; an empty list does nothing. With lastState resume and modes {start, resume}, the
         * loop matches at index 1 and clears it; with {pause} it stays resume. Each mode must be
         * non-null because equals is called on it.
         */
        private void resetStateIfIn(boolean clearLastState, @Nullable Object object, String... allowResetMode) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "15211")) {
                change.ipc$dispatch("15211", new Object[]{this, Boolean.valueOf(clearLastState), object, allowResetMode});
            } else if(allowResetMode.length > 0) {
                boolean allowReset = false;
                String[] modes = allowResetMode;
                int count = allowResetMode.length;

                for(int index = 0; index < count; ++index) {
                    String mode = modes[index];
                    if(mode.equals(this.lastState)) {
                        allowReset = true;
                        break;
                    }
                }

                if(allowReset) {
                    this.lastState = "undefined";
                }
            }
        }
    }

    /**
     * Provider handed to LivePlayer: each call returns a new LiveVideoPlayer in state -1, and the
     * setting is not read locally. The caller must call attachContext before using the returned
     * player.
     */
    public static final class PlayerFactory implements LivePlayer.PlayerProvider {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public LivePlayer providePlayer(@Nullable LivePlayer.PlayerProvider.PlayerSetting setting) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "14926")?(LivePlayer)change.ipc$dispatch("14926", new Object[]{this, setting}):new LiveVideoPlayer();
        }
    }
}
