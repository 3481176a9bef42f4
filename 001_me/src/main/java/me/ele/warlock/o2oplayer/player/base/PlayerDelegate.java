/*
 * Wraps another MediaPlayerHolder and forwards each overridden player operation to it: lifecycle,
 * playback control, property queries, listener registration and event notification. Callers can
 * hold one stable holder object while the actual player work happens in the wrapped one. Every
 * method first checks the delegate for null. Without a delegate, commands do nothing and queries
 * return fixed fallbacks: false, 0, -1, -100 or null. Listener add and remove calls cast the
 * delegate to BaseMediaPlayer, so they need that subtype; the other forwards accept any
 * MediaPlayerHolder.
 */
package me.ele.warlock.o2oplayer.player.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import me.ele.warlock.o2oplayer.core.Player2;

/**
 * Because it extends MediaPlayerHolder, a PlayerDelegate can itself be passed to another
 * PlayerDelegate's constructor; calls then travel down the chain until they reach a holder that is
 * not a wrapper.
 */
public class PlayerDelegate extends MediaPlayerHolder {

    /**
     * Package-visible and not final, so code in this package can replace or clear it after
     * construction. Every method reads it afresh on each call, so a swap takes effect on the very
     * next call, and setting it to null switches the wrapper to its fallback behavior.
     */
    MediaPlayerHolder delegate = null;

    /**
     * No null check here: passing null yields a wrapper whose commands are all no-ops and whose
     * queries return the fallback values.
     */
    public PlayerDelegate(MediaPlayerHolder delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the wrapped holder itself, so calls made on it bypass this wrapper entirely.
     */
    public MediaPlayerHolder getDelegate() {
        return delegate;
    }

    @Override
    public boolean isVideoReady() {
        // Reports only whether a delegate is present and never asks the delegate. It is therefore
        // true for any non-null delegate, whatever that delegate's own readiness.
        return delegate != null ? true : false;
    }

    @Override
    public boolean isIdle() {
        // Like the other boolean queries, returns false when there is no delegate, so a caller
        // cannot tell a missing player from a player that is simply not idle.
        return delegate == null ? false : delegate.isIdle();
    }

    @Override
    public void setRetained(boolean retained) {
        if (delegate == null) {
            return;
        }

        delegate.setRetained(retained);
    }

    @Override
    public void setIdle(String tag) {
        if (delegate == null) {
            return;
        }

        delegate.setIdle(tag);
    }

    @Override
    public void setPlaying(String tag) {
        if (delegate == null) {
            return;
        }

        delegate.setPlaying(tag);
    }

    @Override
    public void registerAsInstance() {
        if (delegate == null) {
            return;
        }

        delegate.registerAsInstance();
    }

    @Override
    public boolean isRetainedInstance() {
        return delegate == null ? false : delegate.isRetainedInstance();
    }

    @Override
    public boolean isRetained() {
        return delegate == null ? false : delegate.isRetained();
    }

    @Override
    public void detachView() {
        if (delegate == null) {
            return;
        }

        delegate.detachView();
    }

    /**
     * Calling the protected isAllowed on another instance compiles because MediaPlayerHolder sits
     * in this same package and Java's protected access includes package access; the varargs array
     * is passed on unchanged.
     */
    @Override
    protected boolean isAllowed(int... codes) {
        return delegate == null ? false : delegate.isAllowed(codes);
    }

    @Override
    protected boolean isAllAllowed(int... codes) {
        // Returns false without a delegate even when no codes are given, so an empty check does
        // not succeed here.
        return delegate == null ? false : delegate.isAllAllowed(codes);
    }

    @Override
    protected boolean doCreate(Context context) {
        // Returns false whatever the context whenever the delegate is missing; the context is not
        // stored anywhere by this wrapper.
        return delegate == null ? false : delegate.doCreate(context);
    }

    @Override
    protected void configurePlayer() {
        if (delegate == null) {
            return;
        }
        delegate.configurePlayer();
    }

    /**
     * With no delegate the context is dropped, not remembered, so a delegate assigned later never
     * receives it unless attach is called again.
     */
    @Override
    public void attach(Context context) {

        if (delegate == null) {
            return;
        }

        delegate.attach(context);
    }


    /**
     * @param param the input param
     */
    @Override
    public void setParam(Player2.PlayerParam param) {

        if (delegate == null) {
            return;
        }

        delegate.setParam(param);
    }


    /**
     * 准备播放器
     */
    @Override
    public void prepare() {

        if (delegate == null) {
            return;
        }

        delegate.prepare();
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {

        if (delegate == null) {
            return;
        }

        delegate.stop();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {

        if (delegate == null) {
            return;
        }

        delegate.release();
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {

        if (delegate == null) {
            return;
        }

        delegate.pause();
    }

    /**
     * 重置
     */
    @Override
    public void reset() {

        if (delegate == null) {
            return;
        }

        delegate.reset();
    }

    /**
     * 重新开始播放
     */
    @Override
    public void resume() {

        if (delegate == null) {
            return;
        }

        delegate.resume();
    }

    /**
     * 设置封面
     *
     * @param drawable                 cover image
     * @param disableAutoHideThumbnail disable auto hide thumbnail
     */
    @Override
    public void setCover(Drawable drawable, boolean disableAutoHideThumbnail) {

        if (delegate == null) {
            return;
        }

        delegate.setCover(drawable, disableAutoHideThumbnail);
    }

    @Override
    public void setPoster(ImageView mPoster) {

        if (delegate == null) {
            return;
        }
        delegate.setPoster(mPoster);
    }

    @Override
    public void refresh() {

        if (delegate == null) {
            return;
        }
        delegate.refresh();
    }

    @Override
    public void restart() {

        if (delegate == null) {
            return;
        }
        delegate.restart();
    }

    /**
     * 是否有某个特性
     */
    @Override
    public boolean isFeatureEnabled(long code) {
        return delegate == null ? false : delegate.isFeatureEnabled(code);
    }

    /**
     * 获取播放器状态
     *
     * @return State Code
     * @see MediaPlayerHolder#notifyStateChanged(Object)
     */
    @Override
    public int getState() {
        // Without a delegate this returns -100 rather than any code produced by the delegate, so
        // callers comparing against the delegate's state codes see this value instead.
        return delegate == null ? -100 : delegate.getState();
    }

    /**
     * 播放中?
     */
    @Override
    public boolean isPlaying() {
        return delegate == null ? false : delegate.isPlaying();
    }


    /**
     * 获取视频地址
     */
    @Override
    public String getSource() {
        // Null when there is no delegate, the same result a caller would see from a delegate that
        // has no source set.
        return delegate == null ? null : delegate.getSource();
    }

    /**
     * 设置视频地址
     */
    @Override
    public void setDataSource(String url) {

        if (delegate == null) {
            return;
        }

        delegate.setDataSource(url);
    }

    /**
     * 获取视频时长
     */
    @Override
    public long getDuration() {
        // Returns 0 with no delegate; together with getCurrentPosition also returning 0, a missing
        // player looks like an empty video at position 0 of 0.
        return delegate == null ? 0 : delegate.getDuration();
    }

    /**
     * 跳转播放位置
     */
    @Override
    public void seekTo(long position) {
        if (delegate == null) {
            return;
        }

        delegate.seekTo(position);
    }

    @Override
    public int getScaleMode() {
        // Returns -1 when no delegate exists, distinct from the state fallback of -100.
        return delegate == null ? -1 : delegate.getScaleMode();
    }

    /**
     * 设置解码模式
     */
    @Override
    public void setDecodeMode(int dm) {

        if (delegate == null) {
            return;
        }
        delegate.setDecodeMode(dm);
    }

    /**
     * 获取当前播放位置
     */
    @Override
    public long getCurrentPosition() {
        return delegate == null ? 0 : delegate.getCurrentPosition();
    }

    @Override
    public boolean isPrepared() {
        return delegate == null ? false : delegate.isPrepared();
    }

    @Override
    public void setLooping(boolean looping) {

        if (delegate == null) {
            return;
        }
        delegate.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return delegate == null ? false : delegate.isLooping();
    }

    /**
     * 静音
     */
    @Override
    public void setMuted(boolean mute) {

        if (delegate == null) {
            return;
        }

        delegate.setMuted(mute);
    }

    /**
     * 是否静音
     */
    @Override
    public boolean isMuted() {
        return delegate == null ? false : delegate.isMuted();
    }

    /**
     * 横屏
     */
    @Override
    public void setFullscreen(boolean isFullscreen) {

        if (delegate == null) {
            return;
        }

        delegate.setFullscreen(isFullscreen);
    }


    /**
     * 获取播放器的一些参数
     */
    @Override
    public Bundle getExtra() {
        return delegate == null ? null : delegate.getExtra();
    }

    /**
     * 恢复播放器的一些参数
     */
    @Override
    public void restore(Bundle extra) {

        if (delegate == null) {
            return;
        }

        delegate.restore(extra);
    }

    /**
     * 获取播放的View
     */
    @Override
    public View getView() {
        return delegate == null ? null : delegate.getView();
    }

    /**
     * The observer is stored on the delegate, not in this wrapper. If the delegate field is later
     * replaced, observers registered earlier stay attached to the old delegate.
     */
    @Override
    public void addObserver(Player2.Observable2 callback) {

        if (delegate == null) {
            return;
        }
        delegate.addObserver(callback);
    }

    @Override
    public void removeObserver(Player2.Observable2 callback) {

        if (delegate == null) {
            return;
        }
        delegate.removeObserver(callback);
    }

    /**
     * This method and the other listener methods below cast the delegate to BaseMediaPlayer. A
     * non-null delegate of any other MediaPlayerHolder subtype makes them throw
     * ClassCastException, while the null check still makes them no-ops when the delegate is
     * missing.
     */
    @Override
    public void addOnReleaseListener(Player2.OnReleaseListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnReleaseListener(listener);
    }

    @Override
    public void removeOnReleaseListener(Player2.OnReleaseListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeOnReleaseListener(listener);
    }

    @Override
    public void addOnStopListener(Player2.OnStopListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnStopListener(listener);
    }

    @Override
    public void removeOnStopListener(Player2.OnStopListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeOnStopListener(listener);
    }

    @Override
    public void addOnStartListener(Player2.OnStartListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnStartListener(listener);
    }

    @Override
    public void removeOnStartListener(Player2.OnStartListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeOnStartListener(listener);
    }

    @Override
    public void addOnCompletionListener(Player2.OnCompletionListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnCompletionListener(listener);
    }

    @Override
    public void removeOnCompletionListener(Player2.OnCompletionListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeOnCompletionListener(listener);
    }

    @Override
    public void addOnProgressListener(Player2.OnProgressListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnProgressListener(listener);
    }

    @Override
    public void removeOnProgressListener(Player2.OnProgressListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeOnProgressListener(listener);
    }

    @Override
    public void addOnBufferingListener(Player2.OnBufferingListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnBufferingListener(listener);
    }

    @Override
    public void removeOnBufferingListener(Player2.OnBufferingListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeOnBufferingListener(listener);
    }

    @Override
    public void addOnStateListener(Player2.OnStateListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnStateListener(listener);
    }

    @Override
    public void removeOnStateListener(Player2.OnStateListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeOnStateListener(listener);
    }

    @Override
    public void addOnInfoListener(Player2.OnInfoListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnInfoListener(listener);
    }

    @Override
    public void removeOnInfoListener(Player2.OnInfoListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeOnInfoListener(listener);
    }

    @Override
    public void addOnErrorListener(Player2.OnErrorListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnErrorListener(listener);
    }

    @Override
    public void removeOnErrorListener(Player2.OnErrorListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeOnErrorListener(listener);
    }

    @Override
    public void addOnSeekListener(Player2.OnSeekListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnSeekListener(listener);
    }

    /**
     * Removal counterpart of addOnSeekListener: it takes the same OnSeekListener type and forwards
     * it to the delegate's method of the same name.
     */
    @Override
    public void removeTimeListener(Player2.OnSeekListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeTimeListener(listener);
    }

    @Override
    public void addOnPreparedListener(Player2.OnPreparedListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).addOnPreparedListener(listener);
    }

    /**
     * Takes the OnPreparedListener type used by addOnPreparedListener and forwards it to the
     * delegate's removeSizeListener.
     */
    @Override
    public void removeSizeListener(Player2.OnPreparedListener listener) {

        if (delegate == null) {
            return;
        }
        ((BaseMediaPlayer) delegate).removeSizeListener(listener);
    }

    /**
     * The protected notify methods forward too, so events raised through the wrapper are
     * dispatched by the delegate to the listeners registered on it, which is where this wrapper's
     * add calls put them.
     */
    @Override
    protected void notifyStateChanged(Object extra) {

        if (delegate == null) {
            return;
        }
        delegate.notifyStateChanged(extra);
    }

    @Override
    protected void notifyInfo(int code, Object extra) {

        if (delegate == null) {
            return;
        }
        delegate.notifyInfo(code, extra);
    }

    @Override
    protected void notifyError(int error, Object extra) {

        if (delegate == null) {
            return;
        }
        delegate.notifyError(error, extra);
    }

    @Override
    protected void notifyProgress(int code, Object extra) {

        if (delegate == null) {
            return;
        }

        delegate.notifyProgress(code, extra);
    }

    @Override
    protected void notifyVideoStart(Object extra) {

        if (delegate == null) {
            return;
        }

        delegate.notifyVideoStart(extra);
    }

    @Override
    protected void notifyVideoEnd(Object extra) {

        if (delegate == null) {
            return;
        }

        delegate.notifyVideoEnd(extra);
    }

    @Override
    protected void notifyBuffering(int percent, Object extra) {

        if (delegate == null) {
            return;
        }

        delegate.notifyBuffering(percent, extra);
    }

    /**
     * The seek position arrives here as an int, while seekTo takes a long; the value is forwarded
     * as given.
     */
    @Override
    protected void notifySeek(int code, int position, Object extra) {

        if (delegate == null) {
            return;
        }

        delegate.notifySeek(code, position, extra);
    }

    /**
     * Forwards now and duration without checking that now does not exceed duration.
     */
    @Override
    protected void notifyTime(long now, long duration, Object extra) {

        if (delegate == null) {
            return;
        }

        delegate.notifyTime(now, duration, extra);
    }

    @Override
    protected void notifySize(Object extra) {

        if (delegate == null) {
            return;
        }

        delegate.notifySize(extra);
    }

    @Override
    protected void notifyReady() {

        if (delegate == null) {
            return;
        }

        delegate.notifyReady();
    }

    /**
     * As with every notification here, the event is silently dropped when there is no delegate, so
     * no listener learns of the stop.
     */
    @Override
    protected void notifyStop() {

        if (delegate == null) {
            return;
        }

        delegate.notifyStop();
    }


}
