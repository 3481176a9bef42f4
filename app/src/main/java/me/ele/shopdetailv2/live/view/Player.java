/*
 * Base player that holds the state used through PlayerView: the listener, the pauseInBackground
 * option, the pausedByLifecycle flag and the last PlayerState. notifyStateChanged records each new
 * state and forwards it to the listener. pauseOnBackground and resumeAfterPause read that state,
 * so a pause caused by the host going to the background is undone on return, while a pause made
 * otherwise is left alone. Outside the IpChange dispatch, the media controls such as play, pause,
 * prepare and stop do nothing here; getUrl returns an empty string and getView returns null.
 * PlayerState gives each state a fixed int that the state getters return.
 */
package me.ele.shopdetailv2.live.view;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.shopdetailv2.live.PlayerEventListener;

public class Player implements IPlayController {
    private static transient IpChange $ipChange;
    /**
     * Null when the no-argument constructor is used.
     */
    protected Context context;
    /**
     * Receives each state change from notifyStateChanged; while it is null, changes are only
     * recorded.
     */
    protected PlayerEventListener listener;
    /**
     * Defaults to true, so a playing player pauses when the host pauses unless
     * setPauseInBackground(false) is called.
     */
    protected boolean pauseInBackground = true;
    /**
     * Set only by pauseOnBackground and cleared only by resumeAfterPause; it marks that the
     * current pause came from the host lifecycle.
     */
    protected boolean pausedByLifecycle = false;
    /**
     * Null until the first notifyStateChanged; getPlayerState treats null as StateStopped.
     */
    protected PlayerState state;

    public Player() {
    }

    public Player(Context context) {
        this.context = context;
    }

    @Override
    public void setPauseInBackground(boolean pauseInBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23802")) {
            ipChange.ipc$dispatch("23802", new Object[]{this, Boolean.valueOf(pauseInBackground)});
            return;
        }
        this.pauseInBackground = pauseInBackground;
    }

    public boolean isPauseInBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23731")) {
            return ((Boolean) ipChange.ipc$dispatch("23731", new Object[]{this})).booleanValue();
        }
        return this.pauseInBackground;
    }

    public void setListener(PlayerEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23819")) {
            ipChange.ipc$dispatch("23819", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Records the state before calling the listener, so a listener that queries getPlayerState
     * sees the new value; map is handed to the listener exactly as given.
     */
    public void notifyStateChanged(PlayerState newState, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23793")) {
            ipChange.ipc$dispatch("23793", new Object[]{this, newState, map});
            return;
        }
        this.state = newState;
        PlayerEventListener playerEventListener = this.listener;
        if (playerEventListener != null) {
            playerEventListener.onStateChangeListener(newState, map);
        }
    }

    /**
     * Worked path: while playing, the host pauses, pauseOnBackground pauses and sets the flag, and
     * notifyStateChanged later reports StatePaused. When the host resumes, this calls play and
     * clears the flag. If the state is not StatePaused at resume, nothing happens and the flag
     * stays set.
     */
    public void resumeAfterPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23754")) {
            ipChange.ipc$dispatch("23754", new Object[]{this});
        } else if (this.pausedByLifecycle && this.state == PlayerState.StatePaused) {
            play();
            this.pausedByLifecycle = false;
        }
    }

    /**
     * Requires both pauseInBackground and StatePlaying; in any other state, for example
     * StateLoading or StateStalled, the host pause is ignored and the flag is left unset.
     */
    public void pauseOnBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23750")) {
            ipChange.ipc$dispatch("23750", new Object[]{this});
        } else if (this.pauseInBackground && this.state == PlayerState.StatePlaying) {
            pause();
            this.pausedByLifecycle = true;
        }
    }

    /**
     * Delegates to destroy, so both names lead to the same teardown.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23746")) {
            ipChange.ipc$dispatch("23746", new Object[]{this});
            return;
        }
        destroy();
    }

    /**
     * Example: state StatePaused gives 3, and no state recorded yet gives StateStopped's 0.
     */
    public int getPlayerState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23720")) {
            return ((Integer) ipChange.ipc$dispatch("23720", new Object[]{this})).intValue();
        }
        PlayerState playerState = this.state;
        if (playerState != null) {
            return playerState.value();
        }
        return PlayerState.StateStopped.value();
    }

    /**
     * Reads state without a null check, so it must follow at least one notifyStateChanged;
     * getPlayerState is the null-tolerant variant.
     */
    public int getStateValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23718")) {
            return ((Integer) ipChange.ipc$dispatch("23718", new Object[]{this})).intValue();
        }
        return this.state.value();
    }

    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23757")) {
            ipChange.ipc$dispatch("23757", new Object[]{this});
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23716")) {
            ipChange.ipc$dispatch("23716", new Object[]{this});
        }
    }

    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23760")) {
            ipChange.ipc$dispatch("23760", new Object[]{this});
        }
    }

    @Override
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23722")) {
            return (String) ipChange.ipc$dispatch("23722", new Object[]{this});
        }
        return "";
    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23729")) {
            return (View) ipChange.ipc$dispatch("23729", new Object[]{this});
        }
        return null;
    }

    @Override
    public void mini() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23737")) {
            ipChange.ipc$dispatch("23737", new Object[]{this});
        }
    }

    @Override
    public void mute(boolean muted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23743")) {
            ipChange.ipc$dispatch("23743", new Object[]{this, Boolean.valueOf(muted)});
        }
    }

    @Override
    public void origin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23763")) {
            ipChange.ipc$dispatch("23763", new Object[]{this});
        }
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23766")) {
            ipChange.ipc$dispatch("23766", new Object[]{this});
        }
    }

    @Override
    public void play() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23771")) {
            ipChange.ipc$dispatch("23771", new Object[]{this});
        }
    }

    @Override
    public void prepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23773")) {
            ipChange.ipc$dispatch("23773", new Object[]{this});
        }
    }

    @Override
    public void prepare(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23776")) {
            ipChange.ipc$dispatch("23776", new Object[]{this, url});
        }
    }

    @Override
    public void setLooper(boolean looper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23782")) {
            ipChange.ipc$dispatch("23782", new Object[]{this, Boolean.valueOf(looper)});
        }
    }

    @Override
    public void setMediaAspectRatio(int aspectRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23789")) {
            ipChange.ipc$dispatch("23789", new Object[]{this, Integer.valueOf(aspectRatio)});
        }
    }

    @Override
    public void setPlayRate(float playRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23808")) {
            ipChange.ipc$dispatch("23808", new Object[]{this, Float.valueOf(playRate)});
        }
    }

    @Override
    public void setSceneId(String sceneId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23812")) {
            ipChange.ipc$dispatch("23812", new Object[]{this, sceneId});
        }
    }

    @Override
    public void setUtTrackMap(Map<String, String> maps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23826")) {
            ipChange.ipc$dispatch("23826", new Object[]{this, maps});
        }
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23838")) {
            ipChange.ipc$dispatch("23838", new Object[]{this});
        }
    }

    /**
     * Each constant carries an explicit int from 0 to 6 in declaration order. The state getters
     * return these ints rather than ordinals, so changing a number changes what callers receive.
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

        private PlayerState(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }
    }
}
