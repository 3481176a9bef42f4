/*
 * Forwards every player operation of ReusablePlayer to a held inner ReusablePlayer, so callers
 * keep one stable object while the player behind it is swapped through attatchInnerPlayer or
 * cleared through detachSelfAsResualbe. The only state is innerInstance, which the constructor
 * sets, attatchInnerPlayer replaces, and detachSelfAsResualbe clears after the superclass logic
 * runs. Each override checks that field first and, when it is null, does nothing or returns a
 * fixed default: false, null, 0L, -1 for scale() or -100 for state(). Listener registration and
 * the protected dispatch methods are forwarded too, so callbacks live on the inner player's lists
 * rather than the wrapper's. An inner player must therefore be attached before calls such as
 * create, prepare or start have any effect.
 */
package me.ele.warlock.o2olifecircle.video.core.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.warlock.o2olifecircle.video.core.Player;

/**
 * Delegates every player call to an inner player; calls are ignored (or return defaults)
 * while no inner player is attached.
 */
public class ReusablePlayerWrapper extends ReusablePlayer {

    /**
     * The current delegate; null means no player is attached and every forwarding method below
     * short-circuits. It is package-private, so classes in the same package can also read or
     * replace it directly.
     */
    ReusablePlayer innerInstance = null;

    /**
     * A null argument is accepted; the wrapper then acts as an empty shell until
     * attatchInnerPlayer supplies a player.
     */
    public ReusablePlayerWrapper(ReusablePlayer innerInstance) {
        this.innerInstance = innerInstance;
    }

    /**
     * Returns the delegate as stored, which is null after detachSelfAsResualbe or when none was
     * ever given.
     */
    public ReusablePlayer getInnerInstance() {
        return innerInstance;
    }

    @Override
    public void detachSelfAsResualbe(String pageName) {
        // The superclass logic runs first, while the field is still set, so any overridden method
        // it calls on this object still reaches the inner player; only afterwards is the delegate
        // dropped.
        super.detachSelfAsResualbe(pageName);
        this.innerInstance = null;
    }

    @Override
    public void attatchInnerPlayer(ReusablePlayer reusablePlayer) {
        // Only the reference is replaced: the previous inner player is not stopped, destroyed or
        // detached here, and listeners added through the wrapper stay registered on that old
        // instance.
        this.innerInstance = reusablePlayer;
    }
    @Override
    public boolean hasVideoPlayer() {
        // True exactly when a delegate is present, regardless of that player's own state.
        return innerInstance != null;
    }

    @Override
    public boolean isDetached() {
        // With no delegate this reports false, the same answer as an attached player that is not
        // detached.
        if (innerInstance == null) return false;
        return innerInstance.isDetached();
    }
    @Override
    public void setResuable(boolean resuable) {
        // Setting the flag while empty is dropped, not remembered for a later player.
        if (innerInstance == null) return;
        innerInstance.setResuable(resuable);
    }
    @Override
    public void setDetached(String pageName) {
        if(innerInstance == null) return;
        innerInstance.setDetached(pageName);
    }
    @Override
    public void setUsed(String previousPageName) {
        if(innerInstance == null) return;
        innerInstance.setUsed(previousPageName);
    }
    @Override
    public void setSelfAsReusableInstance() {
        if(innerInstance == null) return;
        innerInstance.setSelfAsReusableInstance();
    }

    @Override
    public boolean isResuable() {
        // Both reusability checks answer false while empty, so an empty wrapper never reads as
        // reusable.
        if(innerInstance == null) return false;
        return innerInstance.isResuable();
    }

    @Override
    public boolean isResuableSimple() {
        if(innerInstance == null) return false;
        return innerInstance.isResuableSimple();
    }

    @Override
    public void detachSelfFirstly() {
        if(innerInstance == null) return;
        innerInstance.detachSelfFirstly();
    }

    @Override
    public void create(@NonNull Context context) {
        // Creation is silently skipped while empty, which is why a player has to be attached
        // before create, prepare and start.
        if(innerInstance == null) return;
        innerInstance.create(context);
    }

    @Override
    public void prepare(@NonNull Player.Param param) {
        if(innerInstance == null) return;
        innerInstance.prepare(param);
    }

    @Override
    public void start() {
        if(innerInstance == null) return;
        innerInstance.start();
    }

    @Override
    public String getUser() {
        if(innerInstance == null) return null;
        return innerInstance.getUser();
    }

    @Override
    public void pause() {
        if(innerInstance == null) return;
        innerInstance.pause();
    }

    @Override
    public void asyncPrepareVideo() {
        if(innerInstance == null) return;
        innerInstance.asyncPrepareVideo();
    }

    @Override
    public void resume() {
        if(innerInstance == null) return;
        innerInstance.resume();
    }

    @Override
    public void stop() {
        if(innerInstance == null) return;
        innerInstance.stop();
    }

    @Override
    public void reset() {
        // reset and stop act only on the delegate; the wrapper keeps pointing at it afterwards.
        if(innerInstance == null) return;
        innerInstance.reset();
    }

    @Override
    public void setCoverImageDrawable(Drawable cover, boolean clear) {
        if(innerInstance == null) return;
        innerInstance.setCoverImageDrawable(cover, clear);
    }

    @Override
    public void setCoverImageView(ImageView imageView) {
        if(innerInstance == null) return;
        innerInstance.setCoverImageView(imageView);
    }

    @Override
    public void destroy() {
        // destroy leaves the field set, so hasVideoPlayer() stays true after this call until
        // detachSelfAsResualbe or a new attach changes it.
        if(innerInstance == null) return;
        innerInstance.destroy();
    }

    @Override
    public boolean hasFeature(long feature) {
        // An empty wrapper supports no feature bit, so every flag query returns false.
        if(innerInstance == null) return false;
        return innerInstance.hasFeature(feature);
    }

    @Override
    public int state() {
        // A fixed -100 is returned instead of any state from a player; callers comparing state()
        // against player states receive this value while nothing is attached.
        if(innerInstance == null) return -100;
        return innerInstance.state();
    }

    @Override
    public boolean playing() {
        if(innerInstance == null) return false;
        return innerInstance.playing();
    }

    @Override
    public boolean isInPlaybackState() {
        if(innerInstance == null) return false;
        return innerInstance.isInPlaybackState();
    }

    @Override
    @Nullable
    public String source() {
        // Null here means either no delegate or a delegate without a source.
        if(innerInstance == null) return null;
        return innerInstance.source();
    }

    @Override
    public void source(@Nullable String source) {
        if(innerInstance == null) return;
        // The value, null included, is passed through unchanged.
        innerInstance.source(source);
    }

    @Override
    public long duration() {
        // 0L, the same default position() uses, so an empty wrapper reports a zero-length timeline
        // at position zero.
        if(innerInstance == null) return 0L;
        return innerInstance.duration();
    }

    @Override
    public void seek(long position) {
        if(innerInstance == null) return;
        innerInstance.seek(position);
    }

    @Override
    public int scale() {
        // -1 is the empty-wrapper default for scale, unlike the -100 used by state().
        if(innerInstance == null) return -1;
        return innerInstance.scale();
    }

    @Override
    public void scale(int scale) {
        if(innerInstance == null) return;
        innerInstance.scale(scale);
    }

    @Override
    public long position() {
        if(innerInstance == null) return 0L;
        return innerInstance.position();
    }

    @Override
    public boolean mute() {
        // Reports unmuted when empty; mute(boolean) below is dropped in that case, so mute() still
        // returns false right after mute(true) on an empty wrapper.
        if(innerInstance == null) return false;
        return innerInstance.mute();
    }

    @Override
    public void mute(boolean mute) {
        if(innerInstance == null) return;
        innerInstance.mute(mute);
    }

    @Override
    public boolean control() {
        if(innerInstance == null) return false;
        return innerInstance.control();
    }

    @Override
    public void control(boolean control) {
        if(innerInstance == null) return;
        innerInstance.control(control);
    }

    @Override
    public boolean looping() {
        if(innerInstance == null) return false;
        return innerInstance.looping();
    }

    @Override
    public void looping(boolean looping) {
        if(innerInstance == null) return;
        innerInstance.looping(looping);
    }

    @Override
    @Nullable
    public Bundle extra() {
        // The Bundle comes straight from the delegate; with no delegate the caller gets null.
        if(innerInstance == null) return null;
        return innerInstance.extra();
    }

    @Override
    public void extra(@Nullable Bundle extra) {
        if(innerInstance == null) return;
        innerInstance.extra(extra);
    }

    @Override
    @Nullable
    public View getView() {
        // Callers placing this view in a layout must handle null, which is returned whenever no
        // player is attached.
        if(innerInstance == null) return null;
        return innerInstance.getView();
    }

    @Override
    public String getMediaPlayUrl() {
        if(innerInstance == null) return null;
        return innerInstance.getMediaPlayUrl();
    }

    @Override
    public void registerNetworkListener(@NonNull Player.NetworkProvider networkProvider) {
        // While empty the provider is not stored anywhere, so a later attatchInnerPlayer does not
        // register it on the new player.
        if(innerInstance == null) return;
        innerInstance.registerNetworkListener(networkProvider);
    }

    @Override
    public void deregisterNetworkListener(@NonNull Player.NetworkProvider networkProvider) {
        if(innerInstance == null) return;
        innerInstance.deregisterNetworkListener(networkProvider);
    }

    @Override
    protected boolean isState(int... states) {
        // Both state tests return false when empty, so notState is not the negation of isState
        // here: with no delegate, isState(s) and notState(s) are both false for any s.
        if(innerInstance == null) return false;
        return innerInstance.isState(states);
    }

    @Override
    protected boolean notState(int... states) {
        if(innerInstance == null) return false;
        return innerInstance.notState(states);
    }

    @Override
    protected boolean doCreate(@NonNull Context context) {
        // false when empty, the same value the delegate returns if its own creation fails.
        if(innerInstance == null) return false;
        return innerInstance.doCreate(context);
    }

    @Override
    protected void doCreateInner() {
        if(innerInstance == null) return;
        innerInstance.doCreateInner();
    }

    @Override
    public void reStart() {
        if(innerInstance == null) return;
        // reStart has no fallback; with no delegate nothing is restarted.
        innerInstance.reStart();
    }

    @Override
    public void clearAllListeners() {
        // Clears only the current delegate's listeners; lists on a player that was replaced
        // earlier are untouched.
        if(innerInstance == null) return;
        innerInstance.clearAllListeners();
    }

    @Override
    public void addOnReadyListener(@NonNull Player.OnReadyListener listener) {
        // Listeners go onto the delegate's list, so they fire only while that particular player is
        // attached and are lost, not queued, when added to an empty wrapper. The same holds for
        // every add and remove pair below.
        if(innerInstance == null) return;
        innerInstance.addOnReadyListener(listener);
    }

    @Override
    public void removeOnReadyListener(@NonNull Player.OnReadyListener listener) {
        // Removal must reach the same inner player that received the add; after a swap, removing
        // through the wrapper targets the new player instead.
        if(innerInstance == null) return;
        innerInstance.removeOnReadyListener(listener);
    }

    @Override
    public void addOnStartListener(@NonNull Player.OnStartListener listener) {
        if(innerInstance == null) return;
        innerInstance.addOnStartListener(listener);
    }

    @Override
    public void removeOnStartListener(@NonNull Player.OnStartListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeOnStartListener(listener);
    }

    @Override
    public void addOnPauseListener(@NonNull Player.OnPauseListener listener) {
        if(innerInstance == null) return;
        innerInstance.addOnPauseListener(listener);
    }

    @Override
    public void removeOnPauseListener(@NonNull Player.OnPauseListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeOnPauseListener(listener);
    }

    @Override
    public void addOnPlayingListener(@NonNull Player.OnPlayingListener listener) {
        if(innerInstance == null) return;
        innerInstance.addOnPlayingListener(listener);
    }

    @Override
    public void removeOnPlayingListener(@NonNull Player.OnPlayingListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeOnPlayingListener(listener);
    }

    @Override
    public void addOnIdleListener(@NonNull Player.OnIdleListener listener) {
        if(innerInstance == null) return;
        innerInstance.addOnIdleListener(listener);
    }

    @Override
    public void removeOnIdleListener(@NonNull Player.OnIdleListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeOnIdleListener(listener);
    }

    @Override
    public void addOnInfoListener(@NonNull Player.OnInfoListener listener) {
        if(innerInstance == null) return;
        innerInstance.addOnInfoListener(listener);
    }

    @Override
    public void removeOnInfoListener(@NonNull Player.OnInfoListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeOnInfoListener(listener);
    }

    @Override
    public void addOnBufferingListener(@NonNull Player.OnBufferingListener listener) {
        if(innerInstance == null) return;
        innerInstance.addOnBufferingListener(listener);
    }

    @Override
    public void removeOnBufferingListener(@NonNull Player.OnBufferingListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeOnBufferingListener(listener);
    }

    @Override
    public void addOnErrorListener(@NonNull Player.OnErrorListener listener) {
        if(innerInstance == null) return;
        innerInstance.addOnErrorListener(listener);
    }

    @Override
    public void removeOnErrorListener(@NonNull Player.OnErrorListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeOnErrorListener(listener);
    }

    @Override
    public void addVideoSizeListener(@NonNull Player.OnVideoSizeListener listener) {
        if(innerInstance == null) return;
        innerInstance.addVideoSizeListener(listener);
    }

    @Override
    public void removeVideoSizeListener(@NonNull Player.OnVideoSizeListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeVideoSizeListener(listener);
    }

    @Override
    public void addOnProgressListener(@NonNull Player.OnProgressListener listener) {
        if(innerInstance == null) return;
        innerInstance.addOnProgressListener(listener);
    }

    @Override
    public void removeOnProgressListener(@NonNull Player.OnProgressListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeOnProgressListener(listener);
    }

    @Override
    public void addOnCompleteListener(@NonNull Player.OnCompleteListener listener) {
        if(innerInstance == null) return;
        innerInstance.addOnCompleteListener(listener);
    }

    @Override
    public void removeOnCompleteListener(@NonNull Player.OnCompleteListener listener) {
        if(innerInstance == null) return;
        innerInstance.removeOnCompleteListener(listener);
    }

    @Override
    protected void dispatchReady(@Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchReady(extra);
    }

    @Override
    protected void dispatchPlaying(int percent, @Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchPlaying(percent, extra);
    }

    @Override
    protected void dispatchIdle(int percent, @Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchIdle(percent, extra);
    }

    @Override
    protected void dispatchInfo(int info, @Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchInfo(info, extra);
    }

    @Override
    protected void dispatchBufferingBegin(@Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchBufferingBegin(extra);
    }

    @Override
    protected void dispatchBufferingEnd(@Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchBufferingEnd(extra);
    }

    @Override
    protected void dispatchError(int error, @Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchError(error, extra);
    }

    @Override
    protected void dispatchVideoSize(int width, int height, @Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchVideoSize(width, height, extra);
    }

    @Override
    protected void dispatchProgress(long total, long position, @Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchProgress(total, position, extra);
    }

    @Override
    protected void dispatchComplete(@Nullable Object extra) {
        if(innerInstance == null) return;
        innerInstance.dispatchComplete(extra);
    }

    @Override
    protected void dispatchStart() {
        if(innerInstance == null) return;
        innerInstance.dispatchStart();
    }

    @Override
    protected void dispatchPause() {
        if(innerInstance == null) return;
        innerInstance.dispatchPause();
    }
}
