/*
 * Wraps an android.media.MediaPlayer in a state machine. Callers set target bits (realized,
 * playing), a priority, a source and a surface, and doTransition runs reset, setDataSource,
 * prepareAsync, start, pause or stop until the state settles. Platform callbacks for prepared,
 * completion, seek complete and error feed back into the same machine. A Handler on the owning
 * thread does three jobs: it polls progress every 16 ms while started, it defers state-change,
 * completion and no-op seek messages, and it marks the player closed once nulled. An optional
 * SeekingTimeEditor maps seek positions and can redirect playback from progress ticks or at end of
 * stream.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.logging.Log;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Acts as every platform listener and as its own Handler.Callback, so player events and deferred
 * messages all reach this one object.
 */
public final class SimpleMediaPlayer extends MediaPlayer2 implements
        android.media.MediaPlayer.OnBufferingUpdateListener,
        android.media.MediaPlayer.OnCompletionListener,
        android.media.MediaPlayer.OnErrorListener,
        android.media.MediaPlayer.OnInfoListener,
        android.media.MediaPlayer.OnPreparedListener,
        android.media.MediaPlayer.OnSeekCompleteListener,
        Handler.Callback
{

    private static final String TAG = "SimpleMediaPlayer";

    /**
     * Milliseconds between progress polls, which run only while the state is STATE_STARTED.
     */
    private static final int PROGRESS_INTERVAL = 16;

    /**
     * Message codes read by handleMessage. The platform callbacks never use them.
     */
    private static final int WHAT_PROGRESS = 0;
    private static final int WHAT_PLAYBACK_STATE_CHANGED = 1;
    private static final int WHAT_NOP_SEEK_COMPLETE = 2;
    private static final int WHAT_COMPLETION = 3;

    /**
     * 10 * 3600 * 1000 = 36,000,000 ms, i.e. ten hours. getDuration only logs a duration above
     * this and still returns it.
     */
    private static final int MAX_DURATION_MILLIS = 10 * 3600 * 1000;

    /**
     * Lifecycle states held in state. doTransitionStep moves between them, and PREPARING, ERROR
     * and END have no outgoing step there.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_INITIALIZED = 1;
    static final int STATE_PREPARING = 2;
    static final int STATE_PREPARED = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_STARTED = 5;
    static final int STATE_STOPPED = 6;
    static final int STATE_COMPLETED = 7;
    static final int STATE_END = 8;
    static final int STATE_ERROR = 9;

    /**
     * Bits in targetStateAttribBits. REALIZED asks for source, prepare and keeping the player
     * prepared, PLAYING asks for start, and neither counts while priorityLevel is negative.
     */
    static final int STATE_ATTRIB_BIT_REALIZED = 1;
    static final int STATE_ATTRIB_BIT_PLAYING = 2;

    /**
     * Sentinel meaning no seek is pending, requested or reported.
     */
    private static final int INVALID_SEEK_POSITION = Integer.MIN_VALUE;

    private final android.media.MediaPlayer mMediaPlayer;

    /**
     * Changed through doSetState, which posts a change message. The completion and seek callbacks
     * also set it directly to PAUSED without any notification.
     */
    private int state = STATE_IDLE;

    /**
     * A negative value masks every target bit in hasTargetStateAttrib.
     */
    private int priorityLevel = 0;

    /**
     * When true, doPrepare refuses to run until a surface has been set.
     */
    private boolean videoMode;

    private DefaultDataLocator dataSource;

    private Surface mSurface;

    private float playbackRate = 1.f;

    private float volume = 1.f;

    private boolean mute = false;

    private int targetStateAttribBits = 0;

    /**
     * A seek asked for while the state was not seekable. doTransitionStep applies it once the
     * hinted state is seekable, and until then time edits are skipped.
     */
    private int pendingSeekPosition = INVALID_SEEK_POSITION;

    /**
     * Last clamped seek target given to the platform. The seek-complete handlers compare it with
     * the current position and report it as progress.
     */
    private int seekPosition = INVALID_SEEK_POSITION;

    /**
     * Last position dispatched by doProgress, used to skip ticks where the position did not move.
     */
    private int lastProgress = INVALID_SEEK_POSITION;

    private boolean mLoop;

    /**
     * Bound to the looper of the constructing thread, and threadGuard checks callers against it.
     * close sets it to null, which is what isClosed tests.
     */
    private Handler mHandler = new Handler(this);

    private SeekingTimeEditor timeEditor;

    /**
     * Built lazily from playbackRate and cleared whenever the rate changes, so the next update
     * rebuilds it.
     */
    private PlaybackParams playbackParams;

    /**
     * set when the surface changes while preparing, the surface is applied once prepared.
     */
    private boolean mSurfaceChanged;

    public SimpleMediaPlayer() {
        this(new android.media.MediaPlayer());
    }

    /**
     * Registers this object for all six platform callbacks before anything else can touch the
     * player.
     */
    SimpleMediaPlayer(android.media.MediaPlayer player) {
        mMediaPlayer = player;
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnErrorListener(this);
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    public int getVideoWidth() {
        // The size is read from the platform only in states that have metadata; before preparation
        // this returns 0.
        return hasMetadata() ? mMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return hasMetadata() ? mMediaPlayer.getVideoHeight() : 0;
    }

    /**
     * Example: with priority -1 while STARTED, the loop steps through doStop to STOPPED, then
     * doReset to IDLE, and stays there.
     */
    @Override
    public void setPriority(int level) {
        threadGuard();
        this.priorityLevel = level;
        doTransition();
    }

    int getState() {
        return state;
    }

    private boolean isClosed() {
        return null == mHandler;
    }

    /**
     * The surface is stored even after close, because close releases the stored one. In IDLE,
     * INITIALIZED and STOPPED it is only stored and later applied by doPrepare. While PREPARING it
     * is deferred to onPrepared, and in other states it is applied at once. doTransition then runs
     * because a new surface can unblock doPrepare in video mode.
     */
    public void setSurface(Surface surface) {
        threadGuard();
        this.mSurface = surface;
        if (isClosed()) {
            return;
        }

        switch (state) {
            case STATE_IDLE:
            case STATE_INITIALIZED:
            case STATE_STOPPED:
                break;
            case STATE_PREPARING:
                mSurfaceChanged = true;
                break;
            default:
                doSetSurface(surface);
                break;
        }
        doTransition();
    }

    public void setSource(@Nullable String path) {
        setSourceInternal(path != null ? new DefaultDataLocator(path) : null);
    }

    public void setSource(@Nullable Context context, @Nullable Uri uri) {
        setSourceInternal((null != context) && (null != uri) ? new DefaultDataLocator(context, uri) : null);
    }

    /**
     * The locator is null only when there is no path and no context-plus-uri pair, so a path alone
     * or a context with a uri is enough.
     */
    public void setSource(@Nullable String path, @Nullable Context context, @Nullable Uri uri) {
        setSourceInternal(((null == path) && ((null == context) || (null == uri))) ? null : new DefaultDataLocator(path, context, uri));
    }

    /**
     * Resets the platform player and restarts the machine from IDLE. If realized is targeted, the
     * new source is configured and prepared in the same call; a null source leaves the player in
     * IDLE.
     */
    private void setSourceInternal(DefaultDataLocator source) {
        threadGuard();

        if (isClosed()) {
            return;
        }

        this.dataSource = source;
        doReset();
        doTransition(STATE_IDLE);
    }

    public void setTimeEditor(SeekingTimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    /**
     * Has no thread check. Equal rates return early. On a new rate the cached params are dropped
     * and rebuilt, which does nothing below API 23.
     */
    public void setPlaybackRate(float playbackRate) {
        if (this.playbackRate == playbackRate) {
            return;
        }

        this.playbackRate = playbackRate;
        this.playbackParams = null;

        doUpdatePlaybackParams();
    }

    /**
     * Reflects the actual state, not the target; a player that is preparing with playing targeted
     * returns false.
     */
    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    @Override
    public void setTargetRealized(boolean realized) {
        threadGuard();
        if (realized) {
            targetStateAttribBits |= STATE_ATTRIB_BIT_REALIZED;
        } else {
            targetStateAttribBits &= ~STATE_ATTRIB_BIT_REALIZED;
        }
        doTransition();
    }

    @Override
    public boolean isTargetPlaying() {
        return hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING);
    }

    @Override
    public void setTargetPlaying(boolean playing) {
        threadGuard();
        if (playing) {
            targetStateAttribBits |= STATE_ATTRIB_BIT_PLAYING;
        } else {
            targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
        }
        doTransition();
    }

    /**
     * The position is in milliseconds. With an editor it is converted to microseconds, mapped by
     * getSampleTime, and truncated back: 1500 ms becomes 1,500,000 µs, and the mapped value is
     * divided by 1000.
     */
    @Override
    public boolean seekTo(int position) {
        if (isClosed()) {
            Log.e(TAG, "seekTo called on a dead player");
            return false;
        }

        final SeekingTimeEditor editor = timeEditor;
        int localPosition = (null != editor) ? (int) (editor.getSampleTime(position * 1000L) / 1000) : position;
        return performSeek(localPosition);
    }

    /**
     * When not seekable, the target is stored as pending and false is returned. Otherwise it is
     * clamped to [0, duration]; for example 9000 becomes 8000 when the duration is 8000. A target
     * equal to the current position skips the platform seek and posts a single fake completion
     * instead, since earlier ones are removed first.
     */
    private boolean performSeek(int position) {
        if (!isSeekableInState(state)) {
            pendingSeekPosition = position;
            return false;
        }

        mHandler.removeMessages(WHAT_NOP_SEEK_COMPLETE);
        seekPosition = MathUtils.clamp(position, 0, getDuration());
        if (seekPosition == getCurrentPosition()) {
            mHandler.obtainMessage(WHAT_NOP_SEEK_COMPLETE).sendToTarget();
            return true;
        }
        doSeek(seekPosition);
        return true;
    }

    /**
     * Volume is stored even while muted, so clearing mute restores it.
     */
    public void setVolume(float volume) {
        threadGuard();
        if (isClosed()) {
            return;
        }
        this.volume = volume;
        guardedUpdateVolume();
    }

    public void setMute(boolean mute) {
        threadGuard();
        if (isClosed()) {
            return;
        }
        this.mute = mute;
        guardedUpdateVolume();
    }

    /**
     * Read only when playback completes in the started state, where it decides between restarting
     * and completing.
     */
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    @Override
    public boolean hasMetadata() {
        return hasMetadataInState(state);
    }

    /**
     * After preparation the platform duration is used. Before that, a metadata estimate from the
     * data source is used, or 0 when there is none. Negative results become 0.
     */
    @Override
    public int getDuration() {
        if (isClosed()) {
            return 0;
        }

        int duration = 0;
        if (hasMetadataInState(state)) {
            duration = mMediaPlayer.getDuration();
        } else {
            Log.e(TAG, "accessing duration when the player is not ready");
            // make a crude estimate
            if (null != dataSource) {
                duration = (int) MediaMetadataSupport.getDurationMillis(dataSource, 0);
            }
        }

        if (duration < 0) {
            return 0;
        }
        if (duration > MAX_DURATION_MILLIS) {
            Log.fe(TAG, "duration is too large %d", duration);
        }
        return duration;
    }

    /**
     * The state is set to END before the handler is dropped, and then every queued message is
     * removed, including the state change just posted. A valid surface from setSurface is released
     * here, so the player owns it.
     */
    public void close() {
        doSetState(STATE_END);

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (null != mSurface && mSurface.isValid()) {
            mSurface.release();
            mSurface = null;
        }

        Log.fd(TAG, "%x: release()", identity());
        mMediaPlayer.release();
    }

    /**
     * In COMPLETED this reports the full duration so progress ends at the end. A platform
     * exception, such as one raised in an unsupported state, yields 0.
     */
    public int getCurrentPosition() {
        if (isClosed()) {
            return 0;
        }
        if (STATE_COMPLETED == state) {
            return getDuration();
        }
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            return 0;
        }
    }

    /**
     * After close the check is skipped, so late calls from any thread reach their own isClosed
     * early return instead of throwing.
     */
    private void threadGuard() {
        if (isClosed()) {
            return;
        }
        if (!ThreadCompat.isCurrentThread(mHandler)) {
            throw new CalledFromWrongThreadException();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_PROGRESS:
                doProgress();
                break;
            case WHAT_PLAYBACK_STATE_CHANGED:
                dispatchStateChanged(msg.arg1, msg.arg2);
                break;
            case WHAT_COMPLETION:
                if (!isClosed()) {
                    dispatchCompletion();
                }
                break;
            case WHAT_NOP_SEEK_COMPLETE:
                onFakeSeekComplete();
                break;
        }
        return false;
    }

    /**
     * Ignored unless PREPARING, for example when setSource reset the player while preparation was
     * in flight. The deferred surface is applied before the transition because PREPARED may start
     * playback immediately.
     */
    @Override
    public void onPrepared(android.media.MediaPlayer mediaPlayer) {
        Log.fd(TAG, "%x: onPrepared state=%d", identity(), state);

        if (STATE_PREPARING != state) {
            Log.w(TAG, "unexpected prepared event");
            return;
        }

        if (mSurfaceChanged) {
            doSetSurface(mSurface);
            mSurfaceChanged = false;
        }

        doTransition(STATE_PREPARED);
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mediaPlayer) {
        Log.fd(TAG, "%x: onCompletion state=%d", identity(), state);

        switch (state) {
            case STATE_STARTED:
                onCompletionInStartedState();
                break;
            case STATE_PAUSED:
                onCompletionInPausedState();
                break;
            default:
                Log.e(TAG, "onCompletion unexpected");
                break;
        }
    }

    /**
     * The state is still PAUSED here, so a seek the editor requests can run before the state
     * becomes COMPLETED.
     */
    private void onCompletionInPausedState() {
        performTimeEditOnCompletion();
        postDispatchCompletion();
        doTransition(STATE_COMPLETED);
    }

    /**
     * Switching to PAUSED directly makes the state seekable for the time editor and reports the
     * full duration as progress. With looping on, playback restarts and a failed start goes to
     * ERROR. Otherwise the playing target is cleared so the COMPLETED step does not start playback
     * again.
     */
    private void onCompletionInStartedState() {
        state = STATE_PAUSED;
        dispatchProgress(getDuration());
        performTimeEditOnCompletion();

        int targetState = state;
        if (mLoop) {
            targetState = doStart() ? STATE_STARTED : STATE_ERROR;
        } else if (STATE_PAUSED == state) {
            targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
            targetState = STATE_COMPLETED;
        }

        postDispatchCompletion();
        doTransition(targetState);
    }

    /**
     * Ignored when the state is not seekable or no seek target was ever set. While STARTED the
     * progress ticks report the position; in other states the target itself is dispatched as
     * progress. The seek-complete event is dispatched in every accepted case.
     */
    @Override
    public void onSeekComplete(android.media.MediaPlayer mediaPlayer) {
        Log.fd(TAG, "%x: onSeekComplete state=%d position=%d vs %d",
            identity(),
            state,
            seekPosition,
            getCurrentPosition());

        if (!isSeekableInState(state)) {
            Log.w(TAG, "seek complete ignored");
            return;
        }

        if (INVALID_SEEK_POSITION == seekPosition) {
            Log.w(TAG, "seek complete ignored");
            return;
        }

        switch (state) {
            case STATE_STARTED:
                // no op
                break;
            case STATE_PAUSED:
            case STATE_PREPARED:
                dispatchProgress(seekPosition);
                break;
            case STATE_COMPLETED:
                state = STATE_PAUSED;
                // reset the progress to the position we just seeked to
                dispatchProgress(seekPosition);
                break;
        }

        dispatchSeekComplete();
    }

    /**
     * Returning true tells the platform the error was handled, so it does not also call
     * onCompletion.
     */
    @Override
    public boolean onError(android.media.MediaPlayer mediaPlayer, int what, int extra) {
        Log.fe(TAG, "%x: onError: %d %d", identity(), what, extra);

        dispatchError(what, extra);
        return true;
    }

    @Override
    public boolean onInfo(android.media.MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {

    }

    /**
     * Runs from the posted message for a seek that needed no platform call. Progress is reported
     * only if the position still equals the target when the message is handled.
     */
    private void onFakeSeekComplete() {
        if (!isSeekableInState(state)) {
            Log.fw(TAG, "onFakeSeekComplete ignored in non seekable state: %d", state);
            return;
        }

        if (getCurrentPosition() == seekPosition) {
            dispatchProgress(seekPosition);
        }
    }

    private void doTransition() {
        doTransition(state);
    }

    /**
     * Steps repeatedly until a step returns its own input, then commits that state once, so
     * intermediate states send no notification. Example with both targets and a source from IDLE:
     * the chain IDLE to INITIALIZED to PREPARING stops at PREPARING, and onPrepared later drives
     * PREPARED to STARTED.
     */
    private void doTransition(int hint) {
        while (true) {
            int next = doTransitionStep(hint);
            if (next == hint) {
                break;
            }

            Log.fd(TAG, "doTransition %d -> %d", hint, next);

            hint = next;
        }

        if (state != hint) {
            doSetState(hint);
        }
    }

    /**
     * Performs at most one platform action for the given hint and returns the next hint. state
     * itself is not updated until doTransition commits.
     */
    private int doTransitionStep(int hint) {
        if (isClosed()) {
            Log.e(TAG, "attempting to operate on a dead MediaPlayer", new Exception());
            return hint;
        }

        // A seek stored during PREPARING is sent here when onPrepared hints PREPARED.
        if ((INVALID_SEEK_POSITION) != pendingSeekPosition && isSeekableInState(hint)) {
            doSeek(pendingSeekPosition);
            pendingSeekPosition = INVALID_SEEK_POSITION;
        }

        switch (hint) {
            case STATE_IDLE:
                // setDataSource only when source is available and priority is achieved.
                if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)
                    && doSetDataSource()) {
                    hint = STATE_INITIALIZED;
                }
                break;
            // A realized target prepares the player. Otherwise a STOPPED player is reset to IDLE,
            // while an INITIALIZED one waits, for instance for a surface in video mode.
            case STATE_INITIALIZED:
            case STATE_STOPPED:
                if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)
                    && doPrepare()) {
                    hint = STATE_PREPARING;
                } else if (STATE_STOPPED == hint) {
                    doReset();
                    hint = STATE_IDLE;
                }
                break;
            // A failed stop keeps the hint, which ends the loop in the same state. A failed start
            // moves to ERROR, which has no further step.
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
                    if (doStop()) {
                        hint = STATE_STOPPED;
                    }
                } else if (hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
                    if (doStart()) {
                        hint = STATE_STARTED;
                    } else {
                        hint = STATE_ERROR;
                    }
                }
                break;
            // A failed pause moves to ERROR, while a failed stop leaves the player STARTED.
            case STATE_STARTED:
                if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
                    if (doStop()) {
                        hint = STATE_STOPPED;
                    }
                } else if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
                    if (doPause()) {
                        hint = STATE_PAUSED;
                    } else {
                        hint = STATE_ERROR;
                    }
                }
                break;
        }
        return hint;
    }

    /**
     * For example, with priority -1 both bits read as false whatever targetStateAttribBits holds.
     */
    private boolean hasTargetStateAttrib(int attrib) {
        // should never render
        if (priorityLevel < 0) {
            return false;
        }

        return attrib == (targetStateAttribBits & attrib);
    }

    /**
     * On a configuration failure the error is dispatched and the machine stays in IDLE.
     */
    private boolean doSetDataSource() {
        if (null == dataSource) {
            return false;
        }

        try {
            Log.fd(TAG, "%x: setSource()", identity());
            MediaInterop.configure(mMediaPlayer, dataSource);
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            dispatchError(ex);
            return false;
        }
    }

    /**
     * Playback params and the surface are applied before prepareAsync, since in INITIALIZED and
     * STOPPED setSurface only stores them. A prepareAsync failure is logged but not dispatched.
     */
    private boolean doPrepare() {
        if (videoMode && null == mSurface) {
            Log.fw(TAG, "%x: doPrepare: no surface", identity());
            return false;
        }

        doUpdatePlaybackParams();
        doSetSurface(mSurface);

        try {
            Log.fd(TAG, "%x: prepareAsync()", identity());
            mMediaPlayer.prepareAsync();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            return false;
        }

        return true;
    }

    /**
     * Volume is reapplied before each start. A progress tick is scheduled only if none is queued,
     * because doProgress reschedules itself and a second chain would double the polling.
     */
    private boolean doStart() {
        guardedUpdateVolume();

        try {
            Log.fd(TAG, "%x: start()", identity());
            mMediaPlayer.start();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            return false;
        }

        if (!mHandler.hasMessages(WHAT_PROGRESS)) {
            mHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, PROGRESS_INTERVAL);
        }

        return true;
    }

    private boolean doPause() {
        try {
            Log.fd(TAG, "%x: pause()", identity());
            mMediaPlayer.pause();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            dispatchError(ex);
            return false;
        }
        return true;
    }

    /**
     * Failures here are dispatched as errors, like pause failures and unlike seek, reset and
     * prepare failures, which are only logged.
     */
    private boolean doStop() {
        try {
            Log.fd(TAG, "%x: stop()", identity());
            mMediaPlayer.stop();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            dispatchError(ex);
            return false;
        }

        return true;
    }

    private void doSeek(int position) {
        try {
            Log.fd(TAG, "%x: seekTo(%d)", identity(), position);
            mMediaPlayer.seekTo(position);
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }
    }

    private void doReset() {
        try {
            Log.fd(TAG, "%x: reset()", identity());
            mMediaPlayer.reset();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }
    }

    /**
     * The same gain goes to both channels, and mute wins over volume. Throwable is caught so a
     * volume failure cannot interrupt a start.
     */
    private void guardedUpdateVolume() {
        float v = mute ? 0.f : volume;
        try {
            Log.fd(TAG, "%x: setVolume(%.2f, %.2f)", identity(), v, v);
            mMediaPlayer.setVolume(v, v);
        } catch (Throwable ex) {
            Log.e(TAG, "failed to set volume", ex);
        }
    }

    private void doUpdatePlaybackParams() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (null == playbackParams) {
            playbackParams = new PlaybackParams();
            playbackParams.setSpeed(playbackRate);
        }
        try {
            Log.fd(TAG, "%x: setPlaybackParams()", identity());
            mMediaPlayer.setPlaybackParams(playbackParams);
        } catch (Throwable ex) {
            Log.e(TAG, "failed to set playback params", ex);
        }
    }

    private void doSetSurface(@Nullable Surface surface) {
        try {
            Log.fd(TAG, "%x: setSurface(%s)", identity(), Objects.toString(surface));
            mMediaPlayer.setSurface(surface);
        } catch (Throwable ex) {
            Log.e(TAG, "failed to set surface", ex);
        }
    }

    private void doSetState(int newState) {
        if (state == newState) {
            return;
        }
        int oldState = state;
        state = newState;
        mHandler.obtainMessage(WHAT_PLAYBACK_STATE_CHANGED, newState, oldState).sendToTarget();
    }

    /**
     * The next tick is scheduled before the position is read, so polling continues even when ticks
     * are skipped as unchanged. Polling ends on the first tick after the state leaves STARTED.
     */
    private void doProgress() {
        // current progress
        if (STATE_STARTED != state) {
            return;
        }

        mHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, PROGRESS_INTERVAL);
        final int position = getCurrentPosition();
        if (position == lastProgress) {
            return;
        }

        // do not invoke listeners with incorrect time
        performTimeEdit(position);

        lastProgress = position;
        dispatchProgress(position);
    }

    /**
     * Skipped with no editor, in a non-seekable state, or while a seek is pending. The
     * end-of-stream time goes to the editor in microseconds, and only action 1, a seek to the
     * editor's time converted from µs to ms, is acted on.
     */
    private void performTimeEditOnCompletion() {
        if (null == timeEditor) {
            return;
        }

        if (!isSeekableInState(state)) {
            return;
        }

        if (INVALID_SEEK_POSITION != pendingSeekPosition) {
            return;
        }

        final int position = getCurrentPosition();
        final long pts = TimeUnit.MILLISECONDS.toMicros(position);
        final int action = timeEditor.feedEndOfStream(pts);
        if (0 == action) {
            return;
        }

        switch (action) {
            case 1:
                // jump to the editor's seek time
                performSeek((int) (timeEditor.getSeekTime() / 1000));
                break;
        }
    }

    /**
     * For example, 2500 ms is fed as 2,500,000 µs. Action 1 seeks to the editor's seek time, and
     * action 2 (drop) is only logged.
     */
    private void performTimeEdit(int position) {
        if (null == timeEditor) {
            return;
        }

        if (!isSeekableInState(state)) {
            return;
        }

        if (INVALID_SEEK_POSITION != pendingSeekPosition) {
            return;
        }

        final long pts = TimeUnit.MILLISECONDS.toMicros(position);
        final int action = timeEditor.feedSample(pts, 0);

        switch (action) {
            case 0:
                return;
            case 1:
                // jump to the editor's seek time
                performSeek((int) (timeEditor.getSeekTime() / 1000));
                break;
            case 2:
                Log.fw(TAG, "time edit: drop action ignored: pts=%d", pts);
                break;
        }
    }

    /**
     * Posted instead of called directly, so listeners run after the current callback has committed
     * COMPLETED or STARTED.
     */
    private void postDispatchCompletion() {
        mHandler.sendEmptyMessage(WHAT_COMPLETION);
    }

    /**
     * Used only to tell player instances apart in log lines.
     */
    private int identity() {
        return System.identityHashCode(this);
    }

    /**
     * Includes STOPPED, which isSeekableInState does not; PREPARING, IDLE and ERROR report no
     * metadata.
     */
    static final boolean hasMetadataInState(int state) {
        return STATE_PREPARED == state
            || STATE_PAUSED == state
            || STATE_STARTED == state
            || STATE_STOPPED == state
            || STATE_COMPLETED == state
            ;
    }

    /**
     * Covers the states where doTransitionStep sends pending seeks and performSeek seeks
     * immediately instead of storing.
     */
    static final boolean isSeekableInState(int state) {
        return STATE_PREPARED == state
            || STATE_PAUSED == state
            || STATE_STARTED == state
            || STATE_COMPLETED == state
            ;
    }

}
