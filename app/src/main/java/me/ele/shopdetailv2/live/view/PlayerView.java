/*
 * Wraps a Player in a FrameLayout so that callers control playback through the IPlayController
 * methods while the host activity's lifecycle drives the same player. setPlayer stores the player
 * and looks up an activity, taken from the view's context or from the ActivityTracker. It then
 * registers this view as an observer of that activity's lifecycle and fills the layout with the
 * player's view. Every control call and lifecycle callback forwards to the stored player, so
 * setPlayer must run before any of them. Each method first checks $ipChange; when the runtime
 * supports that method's key, it hands the call to ipc$dispatch and skips its own body.
 */
package me.ele.shopdetailv2.live.view;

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

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.NetworkUtils2;
import me.ele.shopdetailv2.live.PlayerEventListener;

public class PlayerView extends FrameLayout implements IPlayController {
    /**
     * Static and shared by all instances, and read at the start of every method. A method runs its
     * local body only when AndroidInstantRuntime.support returns false for that method's key.
     */
    private static transient IpChange $ipChange;

    /**
     * The delegate for every playback and lifecycle call. It stays null until setPlayer runs, so
     * any forwarding call made before then fails on dereference.
     */
    private Player mPlayer;

    public PlayerView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(Player player) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23955")) {
            ipChange.ipc$dispatch("23955", new Object[]{this, player});
            return;
        }
        // The player is stored even when no activity or lifecycle owner is found. In that case
        // nothing is observed and no view is added, so the layout stays empty and lifecycle events
        // never reach the player.
        this.mPlayer = player;
        Activity activity = getCurrentActivity(getContext());
        if (activity != null) {
            LifecycleOwner lifecycleOwner = getLifecycleOwner(activity);
            if (lifecycleOwner != null) {
                // This call compiles only because IPlayController is a LifecycleObserver.
                // Registering it makes the onStart to onDestroy callbacks below fire from the
                // activity's lifecycle.
                lifecycleOwner.getLifecycle().addObserver(this);
                // -1 is MATCH_PARENT for both width and height, so the player's view fills this
                // layout. getView reads the player that was just assigned above.
                addView(getView(), new FrameLayout.LayoutParams(-1, -1));
            }
        }
    }

    public Player getPlayer() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23769") ? (Player) ipChange.ipc$dispatch("23769", new Object[]{this}) : this.mPlayer;
    }

    /**
     * Returns the player's own view rather than this layout; setPlayer adds that view as this
     * layout's child.
     */
    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23792") ? (View) ipChange.ipc$dispatch("23792", new Object[]{this}) : this.mPlayer.getView();
    }

    @Override
    public void prepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23889")) {
            ipChange.ipc$dispatch("23889", new Object[]{this});
            return;
        }
        this.mPlayer.prepare();
    }

    @Override
    public void prepare(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23897")) {
            ipChange.ipc$dispatch("23897", new Object[]{this, url});
            return;
        }
        this.mPlayer.prepare(url);
    }

    @Override
    public String getUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23785") ? (String) ipChange.ipc$dispatch("23785", new Object[]{this}) : this.mPlayer.getUrl();
    }

    @Override
    public void setMediaAspectRatio(int aspectRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23924")) {
            ipChange.ipc$dispatch("23924", new Object[]{this, Integer.valueOf(aspectRatio)});
            return;
        }
        this.mPlayer.setMediaAspectRatio(aspectRatio);
    }

    @Override
    public void setPlayRate(float playRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23945")) {
            ipChange.ipc$dispatch("23945", new Object[]{this, Float.valueOf(playRate)});
            return;
        }
        this.mPlayer.setPlayRate(playRate);
    }

    @Override
    public void setLooper(boolean looper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23912")) {
            ipChange.ipc$dispatch("23912", new Object[]{this, Boolean.valueOf(looper)});
            return;
        }
        this.mPlayer.setLooper(looper);
    }

    @Override
    public void setPauseInBackground(boolean pauseInBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23934")) {
            ipChange.ipc$dispatch("23934", new Object[]{this, Boolean.valueOf(pauseInBackground)});
            return;
        }
        this.mPlayer.setPauseInBackground(pauseInBackground);
    }

    public boolean isPauseInBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23800")) {
            return ((Boolean) ipChange.ipc$dispatch("23800", new Object[]{this})).booleanValue();
        }
        return this.mPlayer.isPauseInBackground();
    }

    @Override
    public void setSceneId(String sceneId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23961")) {
            ipChange.ipc$dispatch("23961", new Object[]{this, sceneId});
            return;
        }
        this.mPlayer.setSceneId(sceneId);
    }

    @Override
    public void setUtTrackMap(Map<String, String> maps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23973")) {
            ipChange.ipc$dispatch("23973", new Object[]{this, maps});
            return;
        }
        this.mPlayer.setUtTrackMap(maps);
    }

    @Override
    public void play() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23877")) {
            ipChange.ipc$dispatch("23877", new Object[]{this});
            return;
        }
        this.mPlayer.play();
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23870")) {
            ipChange.ipc$dispatch("23870", new Object[]{this});
            return;
        }
        this.mPlayer.pause();
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23976")) {
            ipChange.ipc$dispatch("23976", new Object[]{this});
            return;
        }
        this.mPlayer.stop();
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23725")) {
            ipChange.ipc$dispatch("23725", new Object[]{this});
            return;
        }
        this.mPlayer.destroy();
    }

    @Override
    public void mute(boolean muted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23809")) {
            ipChange.ipc$dispatch("23809", new Object[]{this, Boolean.valueOf(muted)});
            return;
        }
        this.mPlayer.mute(muted);
    }

    @Override
    public void mini() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23805")) {
            ipChange.ipc$dispatch("23805", new Object[]{this});
            return;
        }
        this.mPlayer.mini();
    }

    @Override
    public void origin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23865")) {
            ipChange.ipc$dispatch("23865", new Object[]{this});
            return;
        }
        this.mPlayer.origin();
    }

    /**
     * Registers the listener on the player through setListener; this view keeps no reference to it
     * itself.
     */
    public void setStateChangeListener(PlayerEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23965")) {
            ipChange.ipc$dispatch("23965", new Object[]{this, listener});
            return;
        }
        this.mPlayer.setListener(listener);
    }

    /**
     * Reached only after setPlayer found a LifecycleOwner and registered this view; the start
     * event is forwarded unchanged.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23851")) {
            ipChange.ipc$dispatch("23851", new Object[]{this});
            return;
        }
        this.mPlayer.onStart();
    }

    /**
     * Resume maps to resumeAfterPause rather than play, so it is the counterpart of the
     * pauseOnBackground call in onPause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23843")) {
            ipChange.ipc$dispatch("23843", new Object[]{this});
            return;
        }
        this.mPlayer.resumeAfterPause();
    }

    /**
     * The activity's pause maps to pauseOnBackground, not to the plain pause() exposed to callers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23834")) {
            ipChange.ipc$dispatch("23834", new Object[]{this});
            return;
        }
        this.mPlayer.pauseOnBackground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23859")) {
            ipChange.ipc$dispatch("23859", new Object[]{this});
            return;
        }
        this.mPlayer.onStop();
    }

    /**
     * Goes through this class's destroy() instead of calling the player directly, so an ending
     * activity and a manual destroy take the same path.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23827")) {
            ipChange.ipc$dispatch("23827", new Object[]{this});
            return;
        }
        destroy();
    }

    /**
     * Returns the player's getPlayerState value. getMediaPlayerState below reads getStateValue,
     * which is a separate value.
     */
    public int getPlayerState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23778")) {
            return ((Integer) ipChange.ipc$dispatch("23778", new Object[]{this})).intValue();
        }
        return this.mPlayer.getPlayerState();
    }

    public int getNetworkState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23758")) {
            return ((Integer) ipChange.ipc$dispatch("23758", new Object[]{this})).intValue();
        }
        // A network reported as available returns 0 straight away, and wifi is never checked in
        // that case. Only when no network is available does the wifi check decide the result: 1 if
        // connected, 2 if not. For example, with no network and no wifi the result is 2.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            return 0;
        }
        return NetworkUtils2.isWifiConnected(getContext()) ? 1 : 2;
    }

    public int getMediaPlayerState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23749")) {
            return ((Integer) ipChange.ipc$dispatch("23749", new Object[]{this})).intValue();
        }
        return this.mPlayer.getStateValue();
    }

    /**
     * Uses the context directly when it is an Activity. Any other context, including a wrapper
     * around an activity, falls back to the ActivityTracker's current activity, and setPlayer
     * treats a null result as no activity.
     */
    private static Activity getCurrentActivity(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23733") ? (Activity) ipChange.ipc$dispatch("23733", new Object[]{context}) : context instanceof Activity ? (Activity) context : ActivityTracker.getInstance().getCurrentActivity();
    }

    /**
     * Returns null for an activity that is not a LifecycleOwner, which makes setPlayer skip both
     * the observer registration and adding the view.
     */
    private static LifecycleOwner getLifecycleOwner(Activity activity) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23744") ? (LifecycleOwner) ipChange.ipc$dispatch("23744", new Object[]{activity}) : activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
    }
}
