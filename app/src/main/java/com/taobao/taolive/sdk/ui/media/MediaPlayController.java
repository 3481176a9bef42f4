/*
 * Wraps a media player, obtained from the TLiveAdapter singleton's creator, inside a FrameLayout
 * and forwards the IMediaPlayer interface to it. createInstance must run first: it builds the
 * container, creates and initializes the inner player, and places that player's view inside the
 * container. Before that, each forwarding method finds mMediaPlayer null and either does nothing
 * or returns a default such as null, 0, false or an empty token string. Every method first reads
 * the static $ipChange hook and, when AndroidInstantRuntime.support accepts it for that method's
 * key, hands the whole call to ipc$dispatch and skips its own body. The controller itself keeps
 * only a mute flag, and it records data-source changes with StabilityManager before passing them
 * on.
 */
package com.taobao.taolive.sdk.ui.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.taolive.sdk.stability.XJSON;

import java.util.HashMap;

/**
 * Works by composition: the concrete type behind mMediaPlayer is whatever the adapter's creator
 * returns, and this class relies only on the IMediaPlayer interface. Callers can therefore hold
 * the controller while the real player stays hidden behind it.
 */
public class MediaPlayController implements IMediaPlayer {
    /**
     * Static hook shared by all instances. Each method copies it into a local before testing it.
     * When the runtime supports it for the method's key, the arguments go to ipc$dispatch in an
     * Object array with this as the first element and primitives boxed. A primitive return value
     * is unboxed from the dispatch result.
     */
    private static transient IpChange $ipChange;
    /**
     * Last mute state handed to the inner player. It is written only in setMuted, and only when a
     * player exists, and it is read by isMuted. It therefore starts false and is untouched by
     * setMuted calls made before createInstance.
     */
    private boolean isMute = false;
    /**
     * Receives every forwarded call. It stays null until createInstance runs. Methods read it into
     * a local before the null test, so a single value is used for both the check and the call.
     */
    private IMediaPlayer mMediaPlayer;
    /**
     * Container returned by getView, holding the inner player's view as its bottom child. It is
     * null until createInstance runs.
     */
    private FrameLayout mRootView;

    /**
     * The order matters. The container must exist before the player's view can be added, and the
     * inner player gets the context before its view is requested. Calling this again replaces both
     * fields with new objects; the earlier player and container are no longer referenced here.
     */
    @Override
    public void createInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130011")) {
            ipChange.ipc$dispatch("130011", new Object[]{this, context});
            return;
        }
        // The container is built from the same context that is later passed to the inner player.
        this.mRootView = new FrameLayout(context);
        // The concrete player comes from the adapter's creator. This controller never picks a
        // player type itself.
        this.mMediaPlayer = TLiveAdapter.getInstance().getMediaPlayerCreator().createInstance();
        this.mMediaPlayer.createInstance(context);
        // Index 0 puts the player view below every child the container holds at that moment.
        // Children added later without an index stack above it. Width and height of -1 are
        // MATCH_PARENT and gravity 17 is Gravity.CENTER, so the video fills the container and
        // stays centred.
        this.mRootView.addView(this.mMediaPlayer.getView(), 0, new FrameLayout.LayoutParams(-1, -1, 17));
    }

    /**
     * Returns the wrapping container, not the player's own view, so this is the ViewGroup to add
     * to a layout. It is null before createInstance.
     */
    @Override
    public ViewGroup getView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "130025") ? (ViewGroup) ipChange.ipc$dispatch("130025", new Object[]{this}) : this.mRootView;
    }

    /**
     * Reaches through to the inner player's own video view, which lives inside the container from
     * getView. Returns null when no player exists yet.
     */
    @Override
    public View getVideoView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130022")) {
            return (View) ipChange.ipc$dispatch("130022", new Object[]{this});
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.getVideoView();
        }
        return null;
    }

    /**
     * The drawable and flag pass through unchanged. The controller keeps no cover state, so a call
     * made before createInstance has no effect on a player created later.
     */
    @Override
    public void setCoverImg(Drawable drawable, boolean showCover) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130041")) {
            ipChange.ipc$dispatch("130041", new Object[]{this, drawable, new Boolean(showCover)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setCoverImg(drawable, showCover);
        }
    }

    /**
     * Forwards the call only. mMediaPlayer and mRootView keep their references afterwards, so
     * later calls still reach the same inner player object.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130012")) {
            ipChange.ipc$dispatch("130012", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.destroy();
        }
    }

    /**
     * A stability track point is written before the null check, so it is recorded even when no
     * player exists yet. With a non-null MediaData, the serialized object is logged under the
     * MediaData key and url is not logged. With a null MediaData, only url is logged. Both
     * arguments then go to the player unchanged.
     */
    @Override
    public void setDataSource(MediaData mediaData, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130042")) {
            ipChange.ipc$dispatch("130042", new Object[]{this, mediaData, url});
            return;
        }
        if (mediaData != null) {
            // XJSON.toJSONString turns the whole MediaData object into the text stored with the
            // track point.
            StabilityManager.getInstance().trackPoint("setDataSource:MediaData:", XJSON.toJSONString(mediaData));
        } else {
            StabilityManager.getInstance().trackPoint("setDataSource:Url:", url);
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setDataSource(mediaData, url);
        }
    }

    /**
     * The controller stores no copy of the data source. The value comes from the inner player, so
     * it reflects only setDataSource calls made after createInstance. Returns null without a
     * player.
     */
    @Override
    public MediaData getDataSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130014")) {
            return (MediaData) ipChange.ipc$dispatch("130014", new Object[]{this});
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.getDataSource();
        }
        return null;
    }

    /**
     * Like getDataSource, this reads from the inner player and returns null when there is none.
     */
    @Override
    public String getPlayUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130016")) {
            return (String) ipChange.ipc$dispatch("130016", new Object[]{this});
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.getPlayUrl();
        }
        return null;
    }

    /**
     * Neither the key nor the value is checked here. Their meaning is decided entirely by the
     * inner player.
     */
    @Override
    public void setPropertyLong(int key, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130054")) {
            ipChange.ipc$dispatch("130054", new Object[]{this, new Integer(key), new Long(value)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setPropertyLong(key, value);
        }
    }

    /**
     * Float counterpart of setPropertyLong, with the same pass-through rule for key and value.
     */
    @Override
    public void setPropertyFloat(int key, float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130053")) {
            ipChange.ipc$dispatch("130053", new Object[]{this, new Integer(key), new Float(value)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setPropertyFloat(key, value);
        }
    }

    /**
     * The quality value is forwarded without validation. Any effect on playback happens in the
     * inner player.
     */
    @Override
    public void changeQuality(int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130010")) {
            ipChange.ipc$dispatch("130010", new Object[]{this, new Integer(quality)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.changeQuality(quality);
        }
    }

    /**
     * The definition string is forwarded as given, including null.
     */
    @Override
    public void setDefinition(String definition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130043")) {
            ipChange.ipc$dispatch("130043", new Object[]{this, definition});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setDefinition(definition);
        }
    }

    /**
     * The media source type string is forwarded as given. It is not combined with setDataSource
     * here.
     */
    @Override
    public void setMediaSourceType(String mediaSourceType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130049")) {
            ipChange.ipc$dispatch("130049", new Object[]{this, mediaSourceType});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setMediaSourceType(mediaSourceType);
        }
    }

    /**
     * The render type value is passed through to the inner player unchanged.
     */
    @Override
    public void setRenderType(int renderType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130055")) {
            ipChange.ipc$dispatch("130055", new Object[]{this, new Integer(renderType)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setRenderType(renderType);
        }
    }

    /**
     * The player type is forwarded to the already created inner player. It does not change which
     * player the creator produced in createInstance.
     */
    @Override
    public void setPlayerType(int playerType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130052")) {
            ipChange.ipc$dispatch("130052", new Object[]{this, new Integer(playerType)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setPlayerType(playerType);
        }
    }

    /**
     * The rate is forwarded with no range check at this level.
     */
    @Override
    public void setPlayRate(float playRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130051")) {
            ipChange.ipc$dispatch("130051", new Object[]{this, new Float(playRate)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setPlayRate(playRate);
        }
    }

    /**
     * Returns as soon as the inner call returns. Completion is reported through listeners added
     * with addOnPreparedListener, which are also registered directly on the inner player.
     */
    @Override
    public void prepareAsync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130032")) {
            ipChange.ipc$dispatch("130032", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.prepareAsync();
        }
    }

    /**
     * A plain forward. Playback state is not mirrored here, so isPlaying asks the inner player
     * each time.
     */
    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130070")) {
            ipChange.ipc$dispatch("130070", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.start();
        }
    }

    /**
     * Forwards the token-based start. Any token set through setVideoToken is held by the inner
     * player, not by this class.
     */
    @Override
    public void startByToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130071")) {
            ipChange.ipc$dispatch("130071", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.startByToken();
        }
    }

    /**
     * Forwards stop without changing isMute.
     */
    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130072")) {
            ipChange.ipc$dispatch("130072", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.stop();
        }
    }

    /**
     * Forwards pause. Listeners from addOnPauseListener are notified, if at all, by the inner
     * player.
     */
    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130030")) {
            ipChange.ipc$dispatch("130030", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.pause();
        }
    }

    /**
     * The flag is written inside the null check, so the cached flag and the player's state change
     * together. For example, setMuted(true) before createInstance followed by isMuted() still
     * returns false.
     */
    @Override
    public void setMuted(boolean muted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130050")) {
            ipChange.ipc$dispatch("130050", new Object[]{this, new Boolean(muted)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            this.isMute = muted;
            iMediaPlayer.setMuted(muted);
        }
    }

    /**
     * Reads the cached flag instead of asking the inner player. Mute changes made on the inner
     * player by other routes are not reflected here.
     */
    @Override
    public boolean isMuted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130028")) {
            return ((Boolean) ipChange.ipc$dispatch("130028", new Object[]{this})).booleanValue();
        }
        return this.isMute;
    }

    /**
     * Forwards the keep-screen-on request. The controller does not touch any window flags itself.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130057")) {
            ipChange.ipc$dispatch("130057", new Object[]{this, new Boolean(screenOn)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    /**
     * Returns 0 without a player, and getVideoHeight does the same. Code that derives an aspect
     * ratio from the two must guard against a zero height before createInstance.
     */
    @Override
    public int getVideoWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130023")) {
            return ((Integer) ipChange.ipc$dispatch("130023", new Object[]{this})).intValue();
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.getVideoWidth();
        }
        return 0;
    }

    /**
     * Returns 0 when no player exists, matching getVideoWidth.
     */
    @Override
    public int getVideoHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130019")) {
            return ((Integer) ipChange.ipc$dispatch("130019", new Object[]{this})).intValue();
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.getVideoHeight();
        }
        return 0;
    }

    /**
     * Asks the inner player on every call and returns false when there is none.
     */
    @Override
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130029")) {
            return ((Boolean) ipChange.ipc$dispatch("130029", new Object[]{this})).booleanValue();
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * The position is forwarded as given, with no clamping against getDuration here.
     */
    @Override
    public void seekTo(long position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130036")) {
            ipChange.ipc$dispatch("130036", new Object[]{this, new Long(position)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.seekTo(position);
        }
    }

    /**
     * Returns 0 without a player, the same value as a player at its start.
     */
    @Override
    public long getCurrentPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130013")) {
            return ((Long) ipChange.ipc$dispatch("130013", new Object[]{this})).longValue();
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * The flag is forwarded to the inner player. This class keeps no copy of it.
     */
    @Override
    public void setLowDeviceFirstRender(boolean lowDeviceFirstRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130048")) {
            ipChange.ipc$dispatch("130048", new Object[]{this, new Boolean(lowDeviceFirstRender)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setLowDeviceFirstRender(lowDeviceFirstRender);
        }
    }

    /**
     * Returns 0 without a player, which cannot be told apart from a zero duration reported by the
     * inner player.
     */
    @Override
    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130015")) {
            return ((Long) ipChange.ipc$dispatch("130015", new Object[]{this})).longValue();
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Forwards release only. isMute is not changed, and the fields keep their references.
     */
    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130033")) {
            ipChange.ipc$dispatch("130033", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.release();
        }
    }

    /**
     * Forwards reset. As with release, isMute keeps its last value.
     */
    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130035")) {
            ipChange.ipc$dispatch("130035", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.reset();
        }
    }

    /**
     * Both channel volumes are forwarded untouched. isMute is not modified, so volume and mute are
     * tracked separately.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130069")) {
            ipChange.ipc$dispatch("130069", new Object[]{this, new Float(leftVolume), new Float(rightVolume)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Looping state lives in the inner player; no local flag is kept for it.
     */
    @Override
    public void setLooping(boolean looping) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130047")) {
            ipChange.ipc$dispatch("130047", new Object[]{this, new Boolean(looping)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setLooping(looping);
        }
    }

    /**
     * Unlike isMuted, this asks the inner player. Returns false when no player exists.
     */
    @Override
    public boolean isLooping() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130026")) {
            return ((Boolean) ipChange.ipc$dispatch("130026", new Object[]{this})).booleanValue();
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.isLooping();
        }
        return false;
    }

    /**
     * Listeners are registered on the inner player, not stored here. One added before
     * createInstance is dropped, and one added before a second createInstance stays attached to
     * the old player. Listeners should therefore be added after createInstance.
     */
    @Override
    public void addOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "129999")) {
            ipChange.ipc$dispatch("129999", new Object[]{this, onPreparedListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addOnPreparedListener(onPreparedListener);
        }
    }

    /**
     * Same registration rule as addOnPreparedListener: the listener goes straight to the current
     * inner player.
     */
    @Override
    public void addOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "129992")) {
            ipChange.ipc$dispatch("129992", new Object[]{this, onCompletionListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addOnCompletionListener(onCompletionListener);
        }
    }

    /**
     * Forwarded directly. A listener added while no player exists is ignored.
     */
    @Override
    public void addOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "129989")) {
            ipChange.ipc$dispatch("129989", new Object[]{this, onBufferingUpdateListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addOnBufferingUpdateListener(onBufferingUpdateListener);
        }
    }

    /**
     * Registered on the inner player, with the same rule that it should be added after
     * createInstance.
     */
    @Override
    public void addOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130001")) {
            ipChange.ipc$dispatch("130001", new Object[]{this, onSeekCompleteListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addOnSeekCompleteListener(onSeekCompleteListener);
        }
    }

    /**
     * Forwarded directly. Size values later read through getVideoWidth and getVideoHeight also
     * come from the inner player.
     */
    @Override
    public void addOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130005")) {
            ipChange.ipc$dispatch("130005", new Object[]{this, onVideoSizeChangedListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addOnVideoSizeChangedListener(onVideoSizeChangedListener);
        }
    }

    /**
     * Errors are reported by the inner player to this listener. The controller adds no error
     * handling of its own.
     */
    @Override
    public void addOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "129994")) {
            ipChange.ipc$dispatch("129994", new Object[]{this, onErrorListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addOnErrorListener(onErrorListener);
        }
    }

    /**
     * Registered on the current inner player, following the same rule as the other listener
     * methods.
     */
    @Override
    public void addOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "129996")) {
            ipChange.ipc$dispatch("129996", new Object[]{this, onInfoListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addOnInfoListener(onInfoListener);
        }
    }

    /**
     * Forwarded directly. It is dropped when no player exists.
     */
    @Override
    public void addOnStartListener(IMediaPlayer.OnStartListener onStartListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130003")) {
            ipChange.ipc$dispatch("130003", new Object[]{this, onStartListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addOnStartListener(onStartListener);
        }
    }

    /**
     * Forwarded directly, with the same after-createInstance rule.
     */
    @Override
    public void addOnPauseListener(IMediaPlayer.OnPauseListener onPauseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "129997")) {
            ipChange.ipc$dispatch("129997", new Object[]{this, onPauseListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addOnPauseListener(onPauseListener);
        }
    }

    /**
     * The focus listener is passed to the inner player. The controller requests no audio focus
     * itself.
     */
    @Override
    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130039")) {
            ipChange.ipc$dispatch("130039", new Object[]{this, onAudioFocusChangeListener});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setAudioFocusChangeListener(onAudioFocusChangeListener);
        }
    }

    /**
     * The message object is handed over as the same reference, and nothing is read from it here.
     */
    @Override
    public void setTLiveMsg(TLiveMsg tLiveMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130060")) {
            ipChange.ipc$dispatch("130060", new Object[]{this, tLiveMsg});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setTLiveMsg(tLiveMsg);
        }
    }

    /**
     * The device level string is forwarded with no validation.
     */
    @Override
    public void setDeviceLevel(String deviceLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130044")) {
            ipChange.ipc$dispatch("130044", new Object[]{this, deviceLevel});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setDeviceLevel(deviceLevel);
        }
    }

    /**
     * Forwarded unchanged, like the other identifier setters around it.
     */
    @Override
    public void setSubBusinessType(String subBusinessType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130059")) {
            ipChange.ipc$dispatch("130059", new Object[]{this, subBusinessType});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setSubBusinessType(subBusinessType);
        }
    }

    /**
     * The scenario type value goes to the inner player as given.
     */
    @Override
    public void setScenarioType(int scenarioType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130056")) {
            ipChange.ipc$dispatch("130056", new Object[]{this, new Integer(scenarioType)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setScenarioType(scenarioType);
        }
    }

    /**
     * The user id is forwarded as given and not kept here.
     */
    @Override
    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130066")) {
            ipChange.ipc$dispatch("130066", new Object[]{this, userId});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setUserId(userId);
        }
    }

    /**
     * The account id is forwarded as given and not kept here.
     */
    @Override
    public void setAccountId(String accountId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130038")) {
            ipChange.ipc$dispatch("130038", new Object[]{this, accountId});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setAccountId(accountId);
        }
    }

    /**
     * The feed id is forwarded as given and not kept here.
     */
    @Override
    public void setFeedId(String feedId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130045")) {
            ipChange.ipc$dispatch("130045", new Object[]{this, feedId});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setFeedId(feedId);
        }
    }

    /**
     * The start time value is passed through without conversion.
     */
    @Override
    public void setUserStartTime(long userStartTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130067")) {
            ipChange.ipc$dispatch("130067", new Object[]{this, new Long(userStartTime)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setUserStartTime(userStartTime);
        }
    }

    /**
     * Each of these protocol flags is forwarded on its own. This class does not make them
     * exclusive of one another.
     */
    @Override
    public void setUseArtp(boolean useArtp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130063")) {
            ipChange.ipc$dispatch("130063", new Object[]{this, new Boolean(useArtp)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setUseArtp(useArtp);
        }
    }

    /**
     * Forwarded independently of setUseArtp and setUseRtcLive.
     */
    @Override
    public void setUseBfrtc(boolean useBfrtc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130064")) {
            ipChange.ipc$dispatch("130064", new Object[]{this, new Boolean(useBfrtc)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setUseBfrtc(useBfrtc);
        }
    }

    /**
     * Forwarded independently of the other two protocol flags.
     */
    @Override
    public void setUseRtcLive(boolean useRtcLive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130065")) {
            ipChange.ipc$dispatch("130065", new Object[]{this, new Boolean(useRtcLive)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setUseRtcLive(useRtcLive);
        }
    }

    /**
     * Forwarded to the inner player, which alone acts on the H.265 flag.
     */
    @Override
    public void setTransH265(boolean transH265) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130061")) {
            ipChange.ipc$dispatch("130061", new Object[]{this, new Boolean(transH265)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setTransH265(transH265);
        }
    }

    /**
     * Takes no argument. The inner player decides which moment it records.
     */
    @Override
    public void setFirstRenderTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130046")) {
            ipChange.ipc$dispatch("130046", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setFirstRenderTime();
        }
    }

    /**
     * Forwarded only; the controller shows no toast itself.
     */
    @Override
    public void setShowNoWifiToast(boolean showNoWifiToast) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130058")) {
            ipChange.ipc$dispatch("130058", new Object[]{this, new Boolean(showNoWifiToast)});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setShowNoWifiToast(showNoWifiToast);
        }
    }

    /**
     * The map reference is handed over as is, with no copy made at this level.
     */
    @Override
    public void addPlayExpUtParams(HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130007")) {
            ipChange.ipc$dispatch("130007", new Object[]{this, hashMap});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addPlayExpUtParams(hashMap);
        }
    }

    /**
     * The token is stored by the inner player, not by the controller.
     */
    @Override
    public void setVideoToken(String videoToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130068")) {
            ipChange.ipc$dispatch("130068", new Object[]{this, videoToken});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.setVideoToken(videoToken);
        }
    }

    /**
     * Without a player this returns an empty string, whereas getPlayUrl and getDataSource return
     * null.
     */
    @Override
    public String getVideoToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130020")) {
            return (String) ipChange.ipc$dispatch("130020", new Object[]{this});
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        return iMediaPlayer != null ? iMediaPlayer.getVideoToken() : "";
    }

    /**
     * The plugin name string is forwarded to the inner player.
     */
    @Override
    public void addVFPlugin(String plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130009")) {
            ipChange.ipc$dispatch("130009", new Object[]{this, plugin});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.addVFPlugin(plugin);
        }
    }

    /**
     * Takes no argument. Whatever plugin state exists is held and cleared by the inner player.
     */
    @Override
    public void removeVFPlugin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130034")) {
            ipChange.ipc$dispatch("130034", new Object[]{this});
            return;
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            iMediaPlayer.removeVFPlugin();
        }
    }

    /**
     * Returns the inner player's plugin object, or null when no player exists.
     */
    @Override
    public IMediaPlayer.IVFPlugin getVFPlugin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130017")) {
            return (IMediaPlayer.IVFPlugin) ipChange.ipc$dispatch("130017", new Object[]{this});
        }
        IMediaPlayer iMediaPlayer = this.mMediaPlayer;
        if (iMediaPlayer != null) {
            return iMediaPlayer.getVFPlugin();
        }
        return null;
    }
}
