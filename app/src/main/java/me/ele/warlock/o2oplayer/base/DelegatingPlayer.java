/*
 * Wraps one ReusablePlayer2 so that callers can hold a stable player object while the real player
 * lives in the target field, and forwards every overridden call except isLocalOnly straight to
 * that target. The target is assigned in the constructor and is not changed anywhere in this
 * class. When the target is null, the wrapper is inert: void calls do nothing, and queries return
 * fixed defaults of false, null, 0, -1 or -100 depending on the return type. Listener registration
 * and the protected notify methods all go to the same target, so events raised through this
 * wrapper reach listeners that were added through it.
 */
package me.ele.warlock.o2oplayer.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import me.ele.warlock.o2oplayer.player.Player2.Observable2;
import me.ele.warlock.o2oplayer.player.Player2.OnBufferListener;
import me.ele.warlock.o2oplayer.player.Player2.OnCompletionListener;
import me.ele.warlock.o2oplayer.player.Player2.OnErrorListener;
import me.ele.warlock.o2oplayer.player.Player2.OnEventListener;
import me.ele.warlock.o2oplayer.player.Player2.OnInfoListener;
import me.ele.warlock.o2oplayer.player.Player2.OnPreparedListener;
import me.ele.warlock.o2oplayer.player.Player2.OnProgressListener;
import me.ele.warlock.o2oplayer.player.Player2.OnSeekListener;
import me.ele.warlock.o2oplayer.player.Player2.OnSizeChangedListener;
import me.ele.warlock.o2oplayer.player.Player2.OnStateListener;
import me.ele.warlock.o2oplayer.player.Player2.OnVideoListener;
import me.ele.warlock.o2oplayer.player.Player2.Params;

/**
 * # 播放器Media接口代理：持有该播放器的子类，所有media接口调用不做任何处理，直接调用对应子类接口
 */
public class DelegatingPlayer extends ReusablePlayer2 {
    //代理的子类播放器实例
    ReusablePlayer2 target;

    /*--------------------- init -------------------*/
    public DelegatingPlayer(ReusablePlayer2 target) {
        // A null target is accepted and stored, and every forwarding method below then falls back
        // to its default instead of throwing.
        this.target = target;
    }
    public ReusablePlayer2 getTarget() {
        // Returns the exact instance passed in, so a caller can reach the real player's own type
        // and behaviour without going through the wrapper.
        return target;
    }
    @Override
    public boolean isLocalOnly() {
        // Computed here instead of being forwarded: it is true whenever a target exists and false
        // only for an empty wrapper, whatever the target itself would report.
        return target != null;
    }

    /*--------------------- state -------------------*/
    @Override
    public boolean isIdle() {
        // With no target, the wrapper reports itself as not idle, not reusable and not prepared,
        // so any code that waits on these flags sees a player that is not ready.
        return target == null ? false : target.isIdle();
    }
    @Override
    public void setPrepared(boolean prepared) {
        // State setters change only the target's flags, so a later isPrepared or isIdle query
        // through the wrapper reads back what was set here.
        if (target != null) target.setPrepared(prepared);
    }
    @Override
    public void setIdle(String reason) {
        if (target != null) target.setIdle(reason);
    }
    @Override
    public void setPlaying(String reason) {
        if (target != null) target.setPlaying(reason);
    }
    @Override
    public void cacheInstance() {
        // Caching applies to the target instance, not to this wrapper object.
        if (target != null) target.cacheInstance();
    }
    @Override
    public boolean isReusable() {
        return target == null ? false : target.isReusable();
    }
    @Override
    public boolean isPrepared() {
        return target == null ? false : target.isPrepared();
    }

    /*--------------------- view -------------------*/
    @Override
    public void detachView() {
        // View and context handling belong to the target, so the View returned by getView below is
        // the same one that gets detached here.
        if (target != null) target.detachView();
    }

    /*------------------- context -----------------*/
    @Override
    public void attachContext(Context context) {
        // The context is handed to the target unchanged, and the wrapper keeps no reference to it.
        if (target != null) target.attachContext(context);
    }

    /*------------------- Life Cycle -----------------*/
    @Override
    public void prepare(Params params) {
        // Both prepare overloads forward separately, so the target decides how the overload
        // without Params relates to the one that takes Params.
        if (target != null) target.prepare(params);
    }
    @Override
    public void start() {
        if (target != null) target.start();
    }
    @Override
    public void release() {
        // release and destroy are forwarded as two separate calls, and the wrapper adds no
        // ordering between them.
        if (target != null) target.release();
    }
    @Override
    public void prepare() {
        if (target != null) target.prepare();
    }
    @Override
    public void resume() {
        if (target != null) target.resume();
    }
    @Override
    public void stop() {
        if (target != null) target.stop();
    }

    /*--------------------- Simple: 简单外观接口 -------------------*/
    @Override
    public void setCover(Drawable d, boolean show) {
        if (target != null) target.setCover(d, show);
    }
    @Override
    public void setImageView(ImageView imageView) {
        if (target != null) target.setImageView(imageView);
    }
    @Override
    public void reset() {
        // reset acts on the target, so the wrapper still holds the same target afterwards.
        if (target != null) target.reset();
    }
    /*--------------------- Simple: 简单外观接口 -------------------*/

    @Override
    public boolean seekTo(long msec) {
        // With no target, no seek is attempted and false is returned, which tells the caller that
        // nothing moved.
        return target == null ? false : target.seekTo(msec);
    }
    @Override
    public int getErrorCode() {
        // -100 is returned only when there is no target, so a caller can tell an empty wrapper
        // apart from any code the target itself reports.
        return target == null ? -100 : target.getErrorCode();
    }
    @Override
    public boolean isPlaying() {
        return target == null ? false : target.isPlaying();
    }
    @Override
    public String getSource() {
        // Source, extra and view queries return null without a target, so callers must null-check
        // them even after calling setSource or setExtra, because those setters are silently
        // dropped in that case.
        return target == null ? null : target.getSource();
    }
    @Override
    public void setSource(String source) {
        if (target != null) target.setSource(source);
    }
    @Override
    public long getDuration() {
        // Duration and position both fall back to 0, so progress code computing position over
        // duration must guard against dividing by zero when the wrapper is empty.
        return target == null ? 0 : target.getDuration();
    }
    @Override
    public void setPosition(long pos) {
        if (target != null) target.setPosition(pos);
    }
    @Override
    public int getState() {
        // -1 is the state reported only for an empty wrapper. Any other value comes from the
        // target.
        return target == null ? -1 : target.getState();
    }
    @Override
    public void setScale(int scale) {
        if (target != null) target.setScale(scale);
    }
    @Override
    public long getPosition() {
        return target == null ? 0 : target.getPosition();
    }
    @Override
    public boolean isMuted() {
        return target == null ? false : target.isMuted();
    }
    @Override
    public void setLooping(boolean looping) {
        if (target != null) target.setLooping(looping);
    }
    @Override
    public boolean isLooping() {
        return target == null ? false : target.isLooping();
    }
    @Override
    public void setMuted(boolean muted) {
        if (target != null) target.setMuted(muted);
    }
    @Override
    public boolean isReleased() {
        // An empty wrapper reports false here too, so it appears neither released nor reusable.
        return target == null ? false : target.isReleased();
    }
    @Override
    public void setLoop(boolean loop) {
        // setLoop and setLooping are forwarded independently, and any link between them is left to
        // the target.
        if (target != null) target.setLoop(loop);
    }
    @Override
    public Bundle getExtra() {
        return target == null ? null : target.getExtra();
    }
    @Override
    public void setExtra(Bundle extra) {
        if (target != null) target.setExtra(extra);
    }
    @Override
    public View getView() {
        return target == null ? null : target.getView();
    }

    /*--------------------- observable -------------------*/
    @Override
    public void addObservable(Observable2 o) {
        // Observables are registered on the target, so removing one through the wrapper works only
        // while the same target is held.
        if (target != null) target.addObservable(o);
    }
    @Override
    public void removeObservable(Observable2 o) {
        if (target != null) target.removeObservable(o);
    }
    @Override
    protected boolean checkAllowed(int... what) {
        // The varargs array is passed through as it is. Without a target, both checkAllowed and
        // checkNotAllowed return false, so neither kind of guard passes.
        return target == null ? false : target.checkAllowed(what);
    }
    @Override
    protected boolean checkNotAllowed(int... what) {
        return target == null ? false : target.checkNotAllowed(what);
    }
    @Override
    protected boolean initMediaCenter(Context context) {
        // These protected target methods can be called here because ReusablePlayer2 is referenced
        // without an import, which places it in this same package.
        return target == null ? false : target.initMediaCenter(context);
    }
    @Override
    protected void setupMediaCenter() {
        // Media center setup runs only on the target. Without a target, initMediaCenter returns
        // false and setup is skipped.
        if (target != null) target.setupMediaCenter();
    }

    /*--------------------- Simple ---------------------*/

    @Override
    public void pause() {
        if (target != null) target.pause();
    }
    @Override
    public void destroy() {
        if (target != null) target.destroy();
    }

    /*--------------------- Simple for MediaBasePlayer ---------------------*/
    // 监听器注册由MediaBasePlayer提供，需将target强转为MediaBasePlayer
    @Override
    public void setOnVideoListener(OnVideoListener listener) {
        // The cast needs the target to be a MediaBasePlayer at runtime, or a ClassCastException is
        // thrown. It is evaluated only when the target is non-null, so an empty wrapper never
        // fails here.
        if (target != null) ((MediaBasePlayer) target).setOnVideoListener(listener);
    }
    @Override
    public void removeOnVideoListener(OnVideoListener listener) {
        // Removal goes to the same target as registration, so a listener set through the wrapper
        // can only be removed through it while the target is unchanged.
        if (target != null) ((MediaBasePlayer) target).removeOnVideoListener(listener);
    }
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnPreparedListener(listener);
    }
    @Override
    public void removeOnPreparedListener(OnPreparedListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnPreparedListener(listener);
    }
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnCompletionListener(listener);
    }
    @Override
    public void removeOnCompletionListener(OnCompletionListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnCompletionListener(listener);
    }
    @Override
    public void setOnStateListener(OnStateListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnStateListener(listener);
    }
    @Override
    public void removeOnStateListener(OnStateListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnStateListener(listener);
    }
    @Override
    public void setOnBufferListener(OnBufferListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnBufferListener(listener);
    }
    @Override
    public void removeOnBufferListener(OnBufferListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnBufferListener(listener);
    }
    @Override
    public void setOnProgressListener(OnProgressListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnProgressListener(listener);
    }
    @Override
    public void removeOnProgressListener(OnProgressListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnProgressListener(listener);
    }
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnErrorListener(listener);
    }
    @Override
    public void removeOnErrorListener(OnErrorListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnErrorListener(listener);
    }
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnInfoListener(listener);
    }
    @Override
    public void removeOnInfoListener(OnInfoListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnInfoListener(listener);
    }
    @Override
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnSizeChangedListener(listener);
    }
    @Override
    public void removeOnSizeChangedListener(OnSizeChangedListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnSizeChangedListener(listener);
    }
    @Override
    public void setOnSeekListener(OnSeekListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnSeekListener(listener);
    }
    @Override
    public void removeOnSeekListener(OnSeekListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnSeekListener(listener);
    }
    @Override
    public void setOnEventListener(OnEventListener listener) {
        if (target != null) ((MediaBasePlayer) target).setOnEventListener(listener);
    }
    @Override
    public void removeOnEventListener(OnEventListener listener) {
        if (target != null) ((MediaBasePlayer) target).removeOnEventListener(listener);
    }
    @Override
    protected void notifyLifecycle(Object obj) {
        // Notifications are raised on the target rather than on this object, so the listeners
        // registered above, which are stored on the target, are the ones that receive them.
        if (target != null) target.notifyLifecycle(obj);
    }
    @Override
    protected void notifyError(int code, Object obj) {
        if (target != null) target.notifyError(code, obj);
    }
    @Override
    protected void notifyProgress(int progress, Object obj) {
        if (target != null) target.notifyProgress(progress, obj);
    }
    @Override
    protected void notifyBuffer(int percent, Object obj) {
        if (target != null) target.notifyBuffer(percent, obj);
    }
    @Override
    protected void notifyInfo(Object obj) {
        if (target != null) target.notifyInfo(obj);
    }
    @Override
    protected void notifyInfoCleared(Object obj) {
        if (target != null) target.notifyInfoCleared(obj);
    }
    @Override
    protected void notifySeek(int position, Object obj) {
        if (target != null) target.notifySeek(position, obj);
    }
    @Override
    protected void notifyCompletion(int loop, int percent, Object obj) {
        // The loop count, percent and payload are passed on unmodified. The wrapper keeps no
        // completion count of its own.
        if (target != null) target.notifyCompletion(loop, percent, obj);
    }
    @Override
    protected void notifyVideoSize(long width, long height, Object obj) {
        // Width and height are long values forwarded as they are, with no validation done here.
        if (target != null) target.notifyVideoSize(width, height, obj);
    }
    @Override
    protected void notifyFrame(Object obj) {
        if (target != null) target.notifyFrame(obj);
    }
    @Override
    protected void notifyPrepare() {
        if (target != null) target.notifyPrepare();
    }
    @Override
    protected void notifyStart() {
        // notifyPrepare and notifyStart take no arguments and, like the other notify methods, do
        // nothing when there is no target.
        if (target != null) target.notifyStart();
    }
}
