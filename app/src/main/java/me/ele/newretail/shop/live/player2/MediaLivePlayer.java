/*
 * Wraps a MediaPlayCenter live-stream player behind the LivePlayer interface. Factory2 hands out
 * an empty instance. attachContext then builds and configures the center and sets state to 0.
 * setPlayerParam loads the source URL and cover and sets state to 2, and start, pause, resume and
 * reset drive the center directly. An inner LifecycleListener receives the center's callbacks. It
 * forwards preparation, info, progress and errors to the base class notifiers, and it holds the
 * last requested action until a callback confirms it. When the stream completes, it restarts
 * playback through replay.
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
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.shop.live.player.LivePlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaLivePlayer extends BasePlayer {

    /**
     * Runtime hook checked at the top of every method in this class: when
     * AndroidInstantRuntime.support reports a handler for the method's key, the call and its
     * arguments go to ipc$dispatch and the local body is skipped, returning the handler's result
     * where the method has one.
     */
    private static transient IpChange $ipChange;
    private static final boolean DEBUG = false;
    private static final String UNDEFINED = "undefined";
    private static final String PREPARE = "prepare";
    private static final String START = "start";
    private static final String PAUSE = "pause";
    private static final String RESUME = "resume";
    private static final String STOP = "stop";
    private static final String RESET = "reset";
    private static final String TAG = "b";
    private static final boolean TRACE = false;
    /**
     * Bit mask read only by isBufferedAt; nothing in this class changes it after initialisation.
     */
    private long flags = 56;
    private LifecycleListener listener;
    private MediaPlayCenter playCenter;
    /**
     * Values set here: -1 before attachContext and after reset, 0 after attachContext or release,
     * 2 after setPlayerParam or on completion, -100 after a player error; getState returns it as
     * is.
     */
    private int state = -1;
    /**
     * Written only by setSource and read only by getSource; the center gets its URL from the
     * PlayerParam in setPlayerParam instead.
     */
    @Nullable
    private String url;

    static {
        // Runs once when the class loads, so both adapter fields are null before any player
        // instance is built.
        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
        MediaAdapteManager.mABTestAdapter = null;
    }

    /**
     * Private so instances come only from Factory2; a new instance has no center until
     * attachContext runs.
     */
    private MediaLivePlayer() {
    }

    /**
     * Inverse of checkState: false as soon as state2 matches any target, true when none match, and
     * false for an empty target list. Example: checkNotState(1, 0, 2) is true, checkNotState(2, 0,
     * 2) is false.
     */
    private static boolean checkNotState(int state2, int... targets) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14979")) {
            return ((Boolean) ipChange2.ipc$dispatch("14979", new Object[]{Integer.valueOf(state2), targets})).booleanValue();
        }
        if (targets.length <= 0) {
            return logFailure("---hit---targets---is-empty---");
        }
        int length = targets.length;
        int i = 0;
        while (i < length) {
            if (targets[i] == state2) {
                return logFailure("---not---failed---" + state2);
            }
            i++;
        }
        return true;
    }

    /**
     * Linear scan that returns true on the first target equal to state2; no match, or an empty
     * target list, falls through to logFailure and yields false. Example: checkState(2, 0, 2) is
     * true, checkState(3, 0, 2) is false.
     */
    private static boolean checkState(int state2, int... targets) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14962")) {
            return ((Boolean) ipChange2.ipc$dispatch("14962", new Object[]{Integer.valueOf(state2), targets})).booleanValue();
        }
        if (targets.length <= 0) {
            return logFailure("--hit---targets---is-empty---");
        }
        int length = targets.length;
        int i = 0;
        while (i < length) {
            if (targets[i] == state2) {
                return true;
            }
            i++;
        }
        return logFailure("---hit---failed---" + state2);
    }

    // Reports a failed state check; the result is always false.
    private static boolean logFailure(@NonNull String message) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14966")) {
            return ((Boolean) ipChange2.ipc$dispatch("14966", new Object[]{message})).booleanValue();
        }
        return false;
    }

    /**
     * Builds the center and applies its fixed live-stream settings before any playback call can
     * reach it; the returned true is what lets attachContext move state to 0.
     */
    private boolean createPlayer(@NonNull Context context) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14948")) {
            return ((Boolean) ipChange2.ipc$dispatch("14948", new Object[]{this, context})).booleanValue();
        }
        this.playCenter = new MediaPlayCenter(context);
        this.playCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        this.playCenter.setBusinessId("TBLive");
        this.playCenter.setNeedPlayControlView(false);
        this.playCenter.setConfigGroup("MediaLive");
        this.playCenter.hideController();
        // The listener is created only here, so resume and start, which write its lastAction, need
        // attachContext to have run first.
        this.listener = new LifecycleListener();
        this.playCenter.setMediaLifecycleListener(this.listener);
        this.playCenter.setMediaType(MediaType.LIVE);
        this.playCenter.setRenderType(false, 2, 0, 0);
        this.playCenter.setConfigGroup("DW");
        this.playCenter.setMediaSource("CDNVideo");
        this.playCenter.setPlayerType(3);
        this.playCenter.setScenarioType(2);
        this.playCenter.hiddenMiniProgressBar(false);
        return true;
    }

    /**
     * Used on completion to loop the stream: release puts state to 0, listeners get a (0, 100)
     * position/duration pair, then start sets the center up and plays again. Traced from
     * onMediaComplete, state goes 2, then 0, and start leaves it at 0.
     */
    private void replay() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14992")) {
            ipChange2.ipc$dispatch("14992", new Object[]{this});
            return;
        }
        release();
        notifyLongDataListeners(0, 100, null);
        start();
    }

    @Override
    public void addStateListener(@NonNull LivePlayer.StateListener listener2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14993")) {
            ipChange2.ipc$dispatch("14993", new Object[]{this, listener2});
        }
    }

    @Override
    public void attachContext(@NonNull Context context) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14944")) {
            ipChange2.ipc$dispatch("14944", new Object[]{this, context});
            return;
        }
        // canEnterState returns true locally, so a second attachContext builds a new center and
        // listener and replaces the old references.
        if (!canEnterState(-1)) {
            return;
        }
        if (!createPlayer(context)) {
            return;
        }
        // Marks the player as created; setPlayerParam is the next step that loads a source.
        this.state = 0;
    }

    // State checks are disabled here: every transition is allowed.
    private boolean canEnterState(int... states) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14968")) {
            return ((Boolean) ipChange2.ipc$dispatch("14968", new Object[]{this, states})).booleanValue();
        }
        return true;
    }

    /**
     * Returns true locally, as canEnterState does, so release and reset proceed past their calls
     * to it.
     */
    private boolean canLeaveState(int... states) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14981")) {
            return ((Boolean) ipChange2.ipc$dispatch("14981", new Object[]{this, states})).booleanValue();
        }
        return true;
    }

    @Override
    @Nullable
    public View getCoverView() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14957")) {
            return (View) ipChange2.ipc$dispatch("14957", new Object[]{this});
        }
        MediaPlayCenter mediaPlayCenter = this.playCenter;
        if (mediaPlayCenter == null) {
            return null;
        }
        // The center's own view; callers get null until attachContext has created the center.
        return mediaPlayCenter.getView();
    }

    @Override
    public long getDuration() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14949")) {
            return ((Long) ipChange2.ipc$dispatch("14949", new Object[]{this})).longValue();
        }
        // No null check: calling this before attachContext throws, since playCenter is still null.
        return this.playCenter.getDuration();
    }

    @Override
    @Nullable
    public Bundle getExtras() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14951")) {
            return (Bundle) ipChange2.ipc$dispatch("14951", new Object[]{this});
        }
        return null;
    }

    @Override
    public long getPosition() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14989")) {
            return ((Long) ipChange2.ipc$dispatch("14989", new Object[]{this})).longValue();
        }
        // Fixed at 0 here; the live position reaches listeners through onMediaProgressChanged
        // instead.
        return 0L;
    }

    @Override
    public int getScale() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14996")) {
            return ((Integer) ipChange2.ipc$dispatch("14996", new Object[]{this})).intValue();
        }
        return -1;
    }

    @Override
    @Nullable
    public String getSource() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "15003")) {
            return (String) ipChange2.ipc$dispatch("15003", new Object[]{this});
        }
        return this.url;
    }

    @Override
    public int getState() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "15007")) {
            return ((Integer) ipChange2.ipc$dispatch("15007", new Object[]{this})).intValue();
        }
        return this.state;
    }

    // True only when every bit of the flags is set in the given mask.
    @Override
    public boolean isBufferedAt(long time) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14960")) {
            return ((Boolean) ipChange2.ipc$dispatch("14960", new Object[]{this, Long.valueOf(time)})).booleanValue();
        }
        // Example with flags 56: a mask of 63 gives 56 & 63 = 56, so true; a mask of 40 gives 56 &
        // 40 = 40, so false.
        return (this.flags & time) == this.flags;
    }

    @Override
    public boolean isFullscreen() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14970")) {
            return ((Boolean) ipChange2.ipc$dispatch("14970", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isLooping() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14939")) {
            return ((Boolean) ipChange2.ipc$dispatch("14939", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isMuted() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14974")) {
            return ((Boolean) ipChange2.ipc$dispatch("14974", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14987")) {
            return ((Boolean) ipChange2.ipc$dispatch("14987", new Object[]{this})).booleanValue();
        }
        // Reads the center directly, so it needs attachContext first, like getDuration.
        return this.playCenter.isPlaying();
    }

    @Override
    public void pause() {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "14985")) {
            // Pauses the center without changing state or lastAction; onMediaPause only clears a
            // pending pause action.
            if (canEnterState(3)) {
                this.playCenter.pause();
            }
        } else {
            ipChange2.ipc$dispatch("14985", new Object[]{this});
        }
    }

    @Override
    public void prepare() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "15008")) {
            ipChange2.ipc$dispatch("15008", new Object[]{this});
            return;
        }
        // Releases the center rather than preparing it; setup happens in setPlayerParam and again
        // in start.
        this.playCenter.release();
    }

    @Override
    public void release() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14994")) {
            ipChange2.ipc$dispatch("14994", new Object[]{this});
            return;
        }
        // Only resets the state field and leaves the center untouched; replay depends on this
        // before calling start.
        if (canLeaveState(-1, 0)) {
            this.state = 0;
        }
    }

    @Override
    public void removeStateListener(@NonNull LivePlayer.StateListener listener2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14945")) {
            ipChange2.ipc$dispatch("14945", new Object[]{this, listener2});
        }
    }

    @Override
    public void reset() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14946")) {
            ipChange2.ipc$dispatch("14946", new Object[]{this});
            return;
        }
        // After destroy the field still points at the old center, so attachContext must run again
        // to build a fresh one before playback.
        canLeaveState(-1);
        this.playCenter.destroy();
        this.state = -1;
    }

    @Override
    public void resume() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14995")) {
            ipChange2.ipc$dispatch("14995", new Object[]{this});
            return;
        }
        // Unlike start, this skips setup and sends no event; the "resume" mark stays until
        // onMediaStart, onMediaPlay or a progress tick clears it.
        this.playCenter.start();
        this.listener.lastAction = "resume";
    }

    @Override
    public void seekTo(long msec) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14999")) {
            ipChange2.ipc$dispatch("14999", new Object[]{this, Long.valueOf(msec)});
            return;
        }
        if (canLeaveState(-1, 0)) {
            return;
        }
        if (this.state > 0) {
            this.playCenter.seekTo((int) msec);
        }
    }

    @Override
    public void setCoverView(ImageView imageView) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "15002")) {
            ipChange2.ipc$dispatch("15002", new Object[]{this, imageView});
            return;
        }
    }

    @Override
    public void setExtras(@Nullable Bundle extras) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14955")) {
            ipChange2.ipc$dispatch("14955", new Object[]{this, extras});
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14971")) {
            ipChange2.ipc$dispatch("14971", new Object[]{this, Boolean.valueOf(fullscreen)});
        }
    }

    @Override
    public void setLooping(boolean looping) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14940")) {
            ipChange2.ipc$dispatch("14940", new Object[]{this, Boolean.valueOf(looping)});
        }
    }

    @Override
    public void setMuted(boolean muted) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14976")) {
            ipChange2.ipc$dispatch("14976", new Object[]{this, Boolean.valueOf(muted)});
            return;
        }
        // Null check lets this be called before attachContext without effect.
        MediaPlayCenter mediaPlayCenter = this.playCenter;
        if (mediaPlayCenter != null) {
            mediaPlayCenter.mute(muted);
        }
    }

    @Override
    public void setPlayerParam(@NonNull LivePlayer.PlayerParam param) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14990")) {
            ipChange2.ipc$dispatch("14990", new Object[]{this, param});
            return;
        }
        if (!canEnterState(0)) {
            return;
        }
        // An empty source URL leaves the center and state unchanged.
        if (TextUtils.isEmpty(param.getSourceUrl())) {
            return;
        }
        String mediaPlayUrl = this.playCenter.getMediaPlayUrl();
        // Only a change away from a non-empty current URL triggers a release; the same URL, or
        // none yet, reuses the center as is. The business id is set again after the release.
        if (!TextUtils.isEmpty(mediaPlayUrl) && !mediaPlayUrl.equals(param.getSourceUrl())) {
            this.playCenter.release();
            this.playCenter.setBusinessId("TBLive");
        }
        // Sets the bundled floating background as the cover, asking the center to capture the
        // first frame.
        this.playCenter.setCoverImg(BaseApplication.get().getDrawable(R.drawable.newretail_live_floating_bg), true);
        Bundle extraData = param.getExtraData();
        if (extraData != null) {
            String string = extraData.getString("coverImageUrl");
            if (!TextUtils.isEmpty(string)) {
                TUrlImageView tUrlImageView = new TUrlImageView(BaseApplication.get());
                tUrlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tUrlImageView.setImageUrl(string, new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(ScreenUtil2.dpToPx(8.0f), 0)));
            }
        }
        // URL, control view and mute flag are applied before setup, so the center is set up with
        // this parameter's values.
        this.playCenter.setMediaUrl(param.getSourceUrl());
        this.playCenter.setNeedPlayControlView(false);
        this.playCenter.setMute(param.isMutedParam());
        this.playCenter.setup();
        // State 2 marks a loaded source; start and onMediaComplete use the same value.
        this.state = 2;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "14998")) {
            ipChange2.ipc$dispatch("14998", new Object[]{this, Integer.valueOf(repeatMode)});
        }
    }

    @Override
    public void setSource(@Nullable String source) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "15004")) {
            ipChange2.ipc$dispatch("15004", new Object[]{this, source});
            return;
        }
        // Empty sources and repeats of the current URL are ignored, so url never becomes empty
        // once set.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (source.equals(this.url)) {
            return;
        }
        this.url = source;
    }

    @Override
    public void showCover(Drawable drawable, boolean needCaptureFirstFrame) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "15000")) {
            ipChange2.ipc$dispatch("15000", new Object[]{this, drawable, Boolean.valueOf(needCaptureFirstFrame)});
            return;
        }
        // A null drawable, or no center yet, leaves the current cover in place.
        if (drawable == null) {
            return;
        }
        if (this.playCenter != null) {
            this.playCenter.setCoverImg(drawable, needCaptureFirstFrame);
        }
    }

    @Override
    public void start() {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "15005")) {
            if (canEnterState(2)) {
                // Setup runs before every start, so starting again after replay's release prepares
                // the center anew.
                this.playCenter.setup();
                this.playCenter.start();
                this.listener.lastAction = "start";
                // Reports event 1 through the base class notifier after the "start" mark is set.
                notifyIntEventListeners(1, null);
            }
        } else {
            ipChange2.ipc$dispatch("15005", new Object[]{this});
        }
    }

    public final class LifecycleListener implements IMediaPlayLifecycleListener {
        private static transient IpChange $ipChange;
        /**
         * Last action requested on the player but not yet confirmed by a callback; it returns to
         * "undefined" on confirmation or on error.
         */
        private String lastAction = "undefined";

        private LifecycleListener() {
        }

        // Resets the last action when it is one of the given actions.
        private void clearActionIfIn(boolean onMain, @Nullable Object obj, String... actions) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15301")) {
                ipChange.ipc$dispatch("15301", new Object[]{this, Boolean.valueOf(onMain), obj, actions});
                return;
            }
            // An empty action list never clears anything.
            if (actions.length <= 0) {
                return;
            }
            boolean contained = false;
            int length = actions.length;
            int i = 0;
            while (i < length) {
                if (actions[i].equals(this.lastAction)) {
                    contained = true;
                    break;
                }
                i++;
            }
            if (!contained) {
                return;
            }
            // Example: with lastAction "start" and actions (START, "resume") it becomes
            // "undefined"; with lastAction "pause" it stays "pause".
            this.lastAction = MediaLivePlayer.UNDEFINED;
        }

        @Override
        public void onMediaClose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15223")) {
                ipChange.ipc$dispatch("15223", new Object[]{this});
            }
        }

        @Override
        public void onMediaComplete() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15231")) {
                ipChange.ipc$dispatch("15231", new Object[]{this});
                return;
            }
            // Sets state 2 before replay so the stream restarts from a loaded state; replay itself
            // then lowers it to 0.
            MediaLivePlayer.this.state = 2;
            MediaLivePlayer.this.replay();
        }

        @Override
        public void onMediaError(IMediaPlayer mediaPlayer, int what, int extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15235")) {
                ipChange.ipc$dispatch("15235", new Object[]{this, mediaPlayer, Integer.valueOf(what), Integer.valueOf(extra)});
                return;
            }
            // Error state -100 is set first, any pending action is dropped, then listeners get the
            // player's what code with extra as data.
            MediaLivePlayer.this.state = -100;
            clearActionIfIn(false, null, MediaLivePlayer.PREPARE, MediaLivePlayer.START, MediaLivePlayer.PAUSE,
                    MediaLivePlayer.RESUME, MediaLivePlayer.STOP, MediaLivePlayer.RESET);
            MediaLivePlayer.this.notifyIntDataListeners(what, Integer.valueOf(extra));
        }

        @Override
        public void onMediaInfo(IMediaPlayer mediaPlayer, long code, long extraCode, long timestamp, Object ext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15243")) {
                ipChange.ipc$dispatch("15243", new Object[]{this, mediaPlayer, Long.valueOf(code), Long.valueOf(extraCode), Long.valueOf(timestamp), ext});
                return;
            }
            // The long code is narrowed to int, so values outside the int range wrap; extraCode
            // and timestamp are not forwarded.
            MediaLivePlayer.this.notifyIntInfoListeners((int) code, ext);
        }

        @Override
        public void onMediaPause(boolean onMain) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15255")) {
                ipChange.ipc$dispatch("15255", new Object[]{this, Boolean.valueOf(onMain)});
                return;
            }
            // Clears lastAction only if it is "pause"; pause() itself never sets that mark.
            clearActionIfIn(true, null, MediaLivePlayer.PAUSE);
        }

        @Override
        public void onMediaPlay() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15264")) {
                ipChange.ipc$dispatch("15264", new Object[]{this});
                return;
            }
            clearActionIfIn(true, null, MediaLivePlayer.START, "resume");
        }

        @Override
        public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15270")) {
                ipChange.ipc$dispatch("15270", new Object[]{this, iMediaPlayer});
                return;
            }
            // Passes the prepared player object to the base class data listeners.
            MediaLivePlayer.this.notifyDataListeners(iMediaPlayer);
        }

        @Override
        public void onMediaProgressChanged(int currentPosition, int bufferedPosition, int totalDuration) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15275")) {
                ipChange.ipc$dispatch("15275", new Object[]{this, Integer.valueOf(currentPosition), Integer.valueOf(bufferedPosition), Integer.valueOf(totalDuration)});
                return;
            }
            // Listeners get current position and total duration as longs; the buffered position is
            // dropped.
            MediaLivePlayer.this.notifyLongDataListeners((long) currentPosition, (long) totalDuration, null);
            // A progress tick counts as confirmation of a pending start or resume, the same rule
            // onMediaStart and onMediaPlay apply.
            if (MediaLivePlayer.START.equals(this.lastAction) || "resume".equals(this.lastAction)) {
                this.lastAction = MediaLivePlayer.UNDEFINED;
            }
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType screenType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15285")) {
                ipChange.ipc$dispatch("15285", new Object[]{this, screenType});
            }
        }

        @Override
        public void onMediaSeekTo(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15290")) {
                ipChange.ipc$dispatch("15290", new Object[]{this, Integer.valueOf(position)});
            }
        }

        /**
         * Clears a pending start or resume, as onMediaPlay does, so whichever callback comes first
         * settles it.
         */
        @Override
        public void onMediaStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15297")) {
                ipChange.ipc$dispatch("15297", new Object[]{this});
                return;
            }
            clearActionIfIn(true, null, MediaLivePlayer.START, "resume");
        }
    }

    public static final class Factory2 implements LivePlayer.PlayerProvider {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public LivePlayer providePlayer(@Nullable LivePlayer.PlayerProvider.PlayerSetting setting) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15011")) {
                return (LivePlayer) ipChange.ipc$dispatch("15011", new Object[]{this, setting});
            }
            // Each call returns a new, unattached player; the caller must call attachContext
            // before anything that touches the center.
            return new MediaLivePlayer();
        }
    }
}
