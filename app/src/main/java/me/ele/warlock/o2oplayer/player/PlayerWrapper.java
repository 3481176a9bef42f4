/*
 * Lets callers hold a ReusablePlayer reference that may have no real player behind it. Every
 * overridden method checks the delegate field, then either passes the call and its arguments
 * straight through or returns a fixed fallback: false, null, 0, -1 or -100 depending on the return
 * type, or a plain return for void methods. Listener registration goes through a MediaBasePlayer
 * cast rather than the ReusablePlayer type. isMiniMode is the one override that never calls the
 * delegate. Besides the delegate reference this wrapper keeps no state, so the delegate's own
 * call-order rules apply unchanged.
 */
package me.ele.warlock.o2oplayer.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import me.ele.warlock.o2oplayer.core.Player2.OnBufferingListener;
import me.ele.warlock.o2oplayer.core.Player2.OnInfoListener;
import me.ele.warlock.o2oplayer.core.Player2.OnPauseListener;
import me.ele.warlock.o2oplayer.core.Player2.OnPrepareListener;
import me.ele.warlock.o2oplayer.core.Player2.OnProgressListener;
import me.ele.warlock.o2oplayer.core.Player2.OnSeekListener;
import me.ele.warlock.o2oplayer.core.Player2.OnSizeChangedListener;
import me.ele.warlock.o2oplayer.core.Player2.OnStartListener;
import me.ele.warlock.o2oplayer.core.Player2.OnStateListener;
import me.ele.warlock.o2oplayer.core.Player2.OnStatusListener;
import me.ele.warlock.o2oplayer.core.Player2.OnStopListener;
import me.ele.warlock.o2oplayer.core.Player2.PlayerObservable;
import me.ele.warlock.o2oplayer.core.Player2.PlayerParam;

/**
 * Forwards every call to the wrapped player; does nothing when no player is wrapped.
 */
public class PlayerWrapper extends ReusablePlayer {

    /**
     * Package-private and not final, so same-package code may swap or clear it after construction.
     * Each method reads it afresh, so clearing it turns later calls into silent no-ops rather than
     * errors.
     */
    ReusablePlayer delegate = null;

    /**
     * A null argument is accepted and yields an empty wrapper whose getters all return their
     * fallbacks.
     */
    public PlayerWrapper(ReusablePlayer delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the field exactly as stored, possibly null, which lets callers reach the real player
     * or detect an empty wrapper.
     */
    public ReusablePlayer getDelegate() {
        return delegate;
    }

    /**
     * The answer depends only on whether a delegate is present, not on anything the delegate
     * reports. A wrapper around any player returns true, and an empty one returns false.
     */
    @Override
    public boolean isMiniMode() {
        return delegate != null;
    }

    /**
     * An empty wrapper answers false, so a caller polling for readiness will never see it become
     * ready unless a delegate is assigned.
     */
    @Override
    public boolean isReady() {
        if (delegate == null) {
            return false;
        }
        return delegate.isReady();
    }

    /**
     * With no delegate the flag is dropped, and isReusing keeps returning false because nothing is
     * stored here.
     */
    @Override
    public void setReusing(boolean reusing) {
        if (delegate == null) {
            return;
        }
        delegate.setReusing(reusing);

    }

    /**
     * The reason string reaches the delegate unchanged; the wrapper neither records nor checks it.
     */
    @Override
    public void markReady(String reason) {
        if (delegate == null) {
            return;
        }
        delegate.markReady(reason);
    }

    @Override
    public void markPlaying(String reason) {
        if (delegate == null) {
            return;
        }
        delegate.markPlaying(reason);
    }

    /**
     * Registration happens on the delegate, so an empty wrapper registers nothing.
     */
    @Override
    public void registerInstance() {
        if (delegate == null) {
            return;
        }
        delegate.registerInstance();
    }

    @Override
    public boolean isReusableInstance() {
        if (delegate == null) {
            return false;
        }
        return delegate.isReusableInstance();
    }

    @Override
    public boolean isReusing() {
        if (delegate == null) {
            return false;
        }
        return delegate.isReusing();
    }

    /**
     * Detaching is delegated as a whole; the wrapper has no view of its own to detach.
     */
    @Override
    public void detachFromParent() {
        if (delegate == null) {
            return;
        }
        delegate.detachFromParent();
    }

    /**
     * The context passed here is not kept, so a delegate assigned later never sees it.
     */
    @Override
    public void attachContext(Context context) {
        if (delegate == null) {
            return;
        }
        delegate.attachContext(context);
    }

    /**
     * On an empty wrapper the param is discarded without any signal to the caller, so a later
     * start does nothing either.
     */
    @Override
    public void load(PlayerParam param) {
        if (delegate == null) {
            return;
        }
        delegate.load(param);
    }

    @Override
    public void start() {
        if (delegate == null) {
            return;
        }
        delegate.start();
    }

    @Override
    public void pause() {
        if (delegate == null) {
            return;
        }
        delegate.pause();
    }

    /**
     * release and reset are forwarded separately; the wrapper adds no ordering of its own between
     * them.
     */
    @Override
    public void release() {
        if (delegate == null) {
            return;
        }
        delegate.release();
    }

    @Override
    public void reset() {
        if (delegate == null) {
            return;
        }
        delegate.reset();
    }

    @Override
    public void prepare() {
        if (delegate == null) {
            return;
        }
        delegate.prepare();
    }

    /**
     * Both arguments, including the actualMiniSize flag, reach the delegate unchanged.
     */
    @Override
    public void setCoverDrawable(Drawable coverDrawable, boolean actualMiniSize) {
        if (delegate == null) {
            return;
        }
        delegate.setCoverDrawable(coverDrawable, actualMiniSize);
    }

    @Override
    public void setCoverView(ImageView coverView) {
        if (delegate == null) {
            return;
        }
        delegate.setCoverView(coverView);
    }

    @Override
    public void resume() {
        if (delegate == null) {
            return;
        }
        delegate.resume();
    }

    /**
     * Returns false when empty, the same value a delegate may return for a seek it did not
     * perform, so callers cannot tell the two cases apart.
     */
    @Override
    public boolean trySeekTo(long time) {
        if (delegate == null) {
            return false;
        }
        return delegate.trySeekTo(time);
    }

    /**
     * The -100 fallback is not mirrored by checkState: on an empty wrapper, checkState(-100)
     * returns false even though getState returns -100.
     */
    @Override
    public int getState() {
        if (delegate == null) {
            // state reported when no player is wrapped
            return -100;
        }
        return delegate.getState();
    }

    @Override
    public boolean isPlaying() {
        if (delegate == null) {
            return false;
        }
        return delegate.isPlaying();
    }

    @Override
    public String getSourceUrl() {
        if (delegate == null) {
            return null;
        }
        return delegate.getSourceUrl();
    }

    @Override
    public void setSource(String source) {
        if (delegate == null) {
            return;
        }
        delegate.setSource(source);

    }

    /**
     * Both the duration and the position fall back to 0 when empty, so a caller that computes
     * progress as position divided by duration must guard the zero itself.
     */
    @Override
    public long getDuration() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getDuration();
    }

    @Override
    public void setDuration(long duration) {
        if (delegate == null) {
            return;
        }
        delegate.setDuration(duration);
    }

    /**
     * The fallback is -1 here, unlike the 0 returned by the duration and position getters.
     */
    @Override
    public int getVideoRotation() {
        if (delegate == null) {
            return -1;
        }
        return delegate.getVideoRotation();
    }

    /**
     * The int value is forwarded with no range check, as is the long passed to trySeekTo.
     */
    @Override
    public void seekTo(int value) {
        if (delegate == null) {
            return;
        }
        delegate.seekTo(value);
    }

    @Override
    public long getCurrentPosition() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getCurrentPosition();
    }

    /**
     * An empty wrapper reports not muted, and setMute stores nothing, so the two stay consistent.
     */
    @Override
    public boolean isMuted() {
        if (delegate == null) {
            return false;
        }
        return delegate.isMuted();
    }

    @Override
    public void setMute(boolean muted) {
        if (delegate == null) {
            return;
        }
        delegate.setMute(muted);
    }

    @Override
    public boolean isPrepared() {
        if (delegate == null) {

            return false;
        }
        return delegate.isPrepared();
    }

    /**
     * The looping flag is not remembered, so it must be set again after a delegate is assigned.
     */
    @Override
    public void setLooping(boolean isLooping) {
        if (delegate == null) {
            return;
        }
        delegate.setLooping(isLooping);
    }

    /**
     * Returns false when empty, like isPrepared and isReady, so every readiness query agrees on an
     * empty wrapper.
     */
    @Override
    public boolean isInitialized() {
        if (delegate == null) {
            return false;
        }
        return delegate.isInitialized();
    }

    @Override
    public void setControl(boolean enableControl) {
        if (delegate == null) {
            return;
        }
        delegate.setControl(enableControl);
    }

    /**
     * Callers reading keys from the returned Bundle must null-check it when the wrapper may be
     * empty.
     */
    @Override
    public Bundle getExtra() {
        if (delegate == null) {
            return null;
        }
        return delegate.getExtra();
    }

    /**
     * When empty, the state Bundle is discarded, so no state can be restored later through this
     * call.
     */
    @Override
    public void restoreState(Bundle state) {
        if (delegate == null) {
            return;
        }
        delegate.restoreState(state);
    }

    /**
     * Returns null when empty; callers adding the view to a layout must check for that first.
     */
    @Override
    public View getView() {
        if (delegate == null) {
            return null;
        }
        return delegate.getView();
    }

    /**
     * An observable bound while the wrapper is empty is not remembered, so it will not receive
     * events from a delegate assigned afterwards.
     */
    @Override
    public void bindObservable(PlayerObservable observable) {
        if (delegate == null) {
            return;
        }
        delegate.bindObservable(observable);
    }

    @Override
    public void unbindObservable(PlayerObservable observable) {
        if (delegate == null) {
            return;
        }
        delegate.unbindObservable(observable);
    }

    /**
     * Calling a protected member on the delegate compiles because protected access includes
     * classes in the same package.
     */
    @Override
    protected boolean checkState(int... states) {
        if (delegate == null) {
            return false;
        }
        return delegate.checkState(states);
    }

    /**
     * Returns false when empty, just like checkState, so the two are not complements on an empty
     * wrapper.
     */
    @Override
    protected boolean checkNotState(int... states) {
        if (delegate == null) {
            return false;
        }
        return delegate.checkNotState(states);
    }

    /**
     * The context is passed to the delegate's own initialisation; false is returned when empty,
     * without any attempt to create a player.
     */
    @Override
    protected boolean initPlayer(Context context) {
        if (delegate == null) {
            return false;
        }
        return delegate.initPlayer(context);
    }

    @Override
    protected void configurePlayer() {
        if (delegate == null) {
            return;
        }
        delegate.configurePlayer();
    }

    @Override
    public void stop() {
        if (delegate == null) {
            return;
        }
        delegate.stop();
    }

    /**
     * destroy is forwarded on its own and is not combined with stop or release here.
     */
    @Override
    public void destroy() {
        if (delegate == null) {
            return;
        }
        delegate.destroy();
    }

    /**
     * The cast requires the runtime delegate to be a MediaBasePlayer, otherwise a
     * ClassCastException is thrown. The null check runs first, so an empty wrapper never reaches
     * the cast.
     */
    @Override
    public void addPauseListener(OnPauseListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addPauseListener(listener);
    }

    /**
     * Removal relies on the same cast, so it targets the same delegate-held listener list that the
     * matching add call used.
     */
    @Override
    public void removePauseListener(OnPauseListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removePauseListener(listener);
    }

    @Override
    public void addStopListener(OnStopListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addStopListener(listener);
    }

    @Override
    public void removeStopListener(OnStopListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removeStopListener(listener);
    }

    @Override
    public void addStartListener(OnStartListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addStartListener(listener);
    }

    @Override
    public void removeStartListener(OnStartListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removeStartListener(listener);
    }

    /**
     * All listener add and remove calls share the precondition that the delegate be a
     * MediaBasePlayer.
     */
    @Override
    public void addStatusListener(OnStatusListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addStatusListener(listener);
    }

    @Override
    public void removeStatusListener(OnStatusListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removeStatusListener(listener);
    }

    @Override
    public void addSeekListener(OnSeekListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addSeekListener(listener);
    }

    @Override
    public void removeSeekListener(OnSeekListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removeSeekListener(listener);
    }

    @Override
    public void addBufferingListener(OnBufferingListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addBufferingListener(listener);
    }

    @Override
    public void removeBufferingListener(OnBufferingListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removeBufferingListener(listener);
    }

    @Override
    public void addStateListener(OnStateListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addStateListener(listener);
    }

    @Override
    public void removeStateListener(OnStateListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removeStateListener(listener);
    }

    @Override
    public void addInfoListener(OnInfoListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addInfoListener(listener);
    }

    @Override
    public void removeInfoListener(OnInfoListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removeInfoListener(listener);
    }

    @Override
    public void addSizeChangedListener(OnSizeChangedListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addSizeChangedListener(listener);
    }

    @Override
    public void removeSizeChangedListener(OnSizeChangedListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removeSizeChangedListener(listener);
    }

    /**
     * Progress listeners attach to the delegate, so they fire only from events the delegate itself
     * raises or receives through notifyProgress.
     */
    @Override
    public void addProgressListener(OnProgressListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addProgressListener(listener);
    }

    @Override
    public void removeProgressListener(OnProgressListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removeProgressListener(listener);
    }

    @Override
    public void addPrepareListener(OnPrepareListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).addPrepareListener(listener);
    }

    @Override
    public void removePrepareListener(OnPrepareListener listener) {
        if (delegate == null) {
            return;
        }
        ((MediaBasePlayer) delegate).removePrepareListener(listener);
    }

    /**
     * The notify methods push events into the delegate so that its listeners fire. None of them
     * calls the inherited implementation, so the wrapper's own notification behaviour never runs.
     */
    @Override
    protected void notifyStateChanged(Object player) {
        if (delegate == null) {
            return;
        }
        delegate.notifyStateChanged(player);
    }

    /**
     * The progress value and its object are forwarded exactly as given, with no clamping.
     */
    @Override
    protected void notifyProgress(int progress, Object object) {
        if (delegate == null) {
            return;
        }
        delegate.notifyProgress(progress, object);
    }

    @Override
    protected void notifyInfo(int what, Object object) {
        if (delegate == null) {
            return;
        }
        delegate.notifyInfo(what, object);
    }

    /**
     * The error code reaches the delegate unchanged; an empty wrapper swallows it.
     */
    @Override
    protected void notifyError(int error, Object player) {
        if (delegate == null) {
            return;
        }
        delegate.notifyError(error, player);
    }

    @Override
    protected void notifyBuffer(Object player) {
        if (delegate == null) {
            return;
        }
        delegate.notifyBuffer(player);
    }

    @Override
    protected void notifyBufferEnd(Object player) {
        if (delegate == null) {
            return;
        }
        delegate.notifyBufferEnd(player);
    }

    @Override
    protected void notifyRender(int firstFrameTime, Object player) {
        if (delegate == null) {
            return;
        }
        delegate.notifyRender(firstFrameTime, player);
    }

    /**
     * The result, time and player arguments are forwarded together in their original order.
     */
    @Override
    protected void notifyResult(int result, int time, Object player) {
        if (delegate == null) {
            return;
        }
        delegate.notifyResult(result, time, player);
    }

    /**
     * Both position and duration are long and are passed through unchanged, unlike the int
     * progress in notifyProgress.
     */
    @Override
    protected void notifyTime(long position, long duration, Object player) {
        if (delegate == null) {
            return;
        }
        delegate.notifyTime(position, duration, player);
    }

    @Override
    protected void notifySubtitle(Object player) {
        if (delegate == null) {
            return;
        }
        delegate.notifySubtitle(player);
    }

    @Override
    protected void notifyReady() {
        if (delegate == null) {
            return;
        }
        delegate.notifyReady();
    }

    /**
     * Completion is forwarded only when a delegate is present, so an empty wrapper never signals
     * completion.
     */
    @Override
    protected void notifyCompletion() {
        if (delegate == null) {
            return;
        }
        delegate.notifyCompletion();
    }

}
