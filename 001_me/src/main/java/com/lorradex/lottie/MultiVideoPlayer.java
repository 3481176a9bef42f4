/*
 * Plays a list of two or more ad items back to back through one wrapped VideoPlayer, and shows the
 * whole sequence to listeners as a single video. The wrapped player sends its callbacks to the
 * inner listener, which posts most of them to the main thread. There they are turned into
 * positions on one timeline built from the per-item durations in segmentDurations. When an item
 * finishes, playSegment reloads the wrapped player with the next item, and completion is reported
 * only at the end of the timeline. A PageState value and a bit set of flags decide which callbacks
 * reach listeners and stop repeated notifications.
 */
package com.lorradex.lottie;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.ipc.AdData;
import com.lorradex.ipc.AdItem;
import com.lorradex.ipc.ConfigSource;
import com.lorradex.ipc.MediaInfo;
import com.lorradex.ipc.VideoPlayer;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 多视频播放器封装，将多个广告素材按照顺序连续播放，并对外保持与单视频相同的事件及状态。
 * <p>
 * 对于非最后一个素材，播放结束后需要继续切换下一个素材；仅最后一个素材完成播放才会向外部
 * 抛出完播事件，并携带全部素材的总时长。
 */
@VersionInfo(versions = {0, 1, 318, 39})
public class MultiVideoPlayer implements VideoPlayer {

    // Bits of flags. Each bit that guards a listener notification lets it fire once, until reload
    // or resetPlayback(true) zeroes flags.
    private static final int FLAG_PREPARED = 1;
    private static final int FLAG_PLAYING = 1 << 1;
    private static final int FLAG_DURATION_REPORTED = 1 << 2;
    private static final int FLAG_VIDEO_SIZE_READY = 1 << 3;
    // Set when pause() arrives during an item switch. handlePlay then pauses the wrapped player
    // once the new item starts, and resume() during the switch clears it instead.
    private static final int FLAG_PENDING_RESUME = 1 << 4;

    public final VideoPlayer player;
    public final Map<AdItem, AdData> sourceMap;
    public final List<AdItem> sourceList;
    // Fixed at construction as the sum of the starting entries of segmentDurations. Later changes
    // to those entries do not recompute it, so after a truncation the entries can sum to less than
    // this.
    public final long totalDuration;
    // Milliseconds per item, in sourceList order. handleSegmentEnd can shorten an entry,
    // updateSegmentDuration can raise it back, and resetDurations restores all entries from the
    // config. An item's timeline start is the sum of the entries before it.
    public final long[] segmentDurations;
    // CopyOnWriteArraySet lets listeners be added or removed while a notification loop iterates,
    // and ignores duplicates.
    public final Set<IPageListener> listeners = new CopyOnWriteArraySet<IPageListener>();

    // Index of the item currently loaded in the wrapped player.
    public int currentIndex;
    public int state = PageState.IDLE;
    public int flags;
    public boolean playWhenReady;
    public boolean repeat;
    // Position on the combined timeline, in milliseconds, from 0 to totalDuration.
    public long playbackPosition;
    // Set by updateSegmentPosition. It stays 0 unless the last item is playing.
    public long segmentPosition;

    // Registered on the wrapped player by the constructor. Each callback passes this wrapper, not
    // the wrapped player, to outside listeners. Callbacks that change fields are posted with
    // runOnMainThread so that state is only changed on the main thread. Pure pass-through
    // callbacks run on the caller's thread.
    public final IPageListener listener = new IPageListener() {
        @Override
        public void onReady(VideoPlayer player) {
            for (IPageListener l : listeners) {
                l.onReady(MultiVideoPlayer.this);
            }
        }

        @Override
        public void onPlay(VideoPlayer player) {
            com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handlePlay();
                }
            });
        }

        @Override
        public void onPlayingChanged(VideoPlayer player, boolean isPlaying) {
            for (IPageListener l : listeners) {
                l.onPlayingChanged(MultiVideoPlayer.this, isPlaying);
            }
        }

        @Override
        public void onPrepared(VideoPlayer player) {
            com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handlePrepared();
                }
            });
        }

        @Override
        public void onStopped(VideoPlayer player) {
            for (IPageListener l : listeners) {
                l.onStopped(MultiVideoPlayer.this);
            }
        }

        // The end of one item is not forwarded here; advanceSegment decides whether to load the
        // next item or complete.
        @Override
        public void onCompletion(VideoPlayer player) {
            com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    advanceSegment();
                }
            });
        }

        @Override
        public void onReleased(VideoPlayer player) {
            com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // RELEASED is set before listeners run, so isFinished makes later posted work
                    // return early.
                    state = PageState.RELEASED;
                    for (IPageListener l : listeners) {
                        l.onReleased(MultiVideoPlayer.this);
                    }
                }
            });
        }

        @Override
        public void onBufferChanged(VideoPlayer player, int state) {
            for (IPageListener l : listeners) {
                l.onBufferChanged(MultiVideoPlayer.this, state);
            }
        }

        @Override
        public void onBufferUpdate(VideoPlayer player, int progress, int total) {
            for (IPageListener l : listeners) {
                l.onBufferUpdate(MultiVideoPlayer.this, progress, total);
            }
        }

        @Override
        public void onDurationChanged(VideoPlayer player, final long duration) {
            com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyDurationChanged(duration);
                }
            });
        }

        // The position is relative to the current item and the item's duration is ignored.
        // applySeek maps the position onto the combined timeline.
        @Override
        public void onPositionChanged(VideoPlayer player, final long position, long duration) {
            com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    applySeek(position);
                }
            });
        }


        @Override
        public void onVideoSizeChanged(final VideoPlayer player, final int width, final int height, final int friction) {
            com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyVideoSizeChanged(width, height, friction);
                }
            });
        }

        @Override
        public void onSeekComplete(VideoPlayer player, final int state) {
            com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifySeekComplete(state);
                }
            });
        }

        @Override
        public void onSegmentEnded(VideoPlayer player, final MediaInfo info) {
            com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleSegmentEnd(info);
                }
            });
        }

        @Override
        public void onExtraInfo(VideoPlayer player, JSONObject ext, String info) {
            for (IPageListener l : listeners) {
                l.onExtraInfo(MultiVideoPlayer.this, ext, info);
            }
        }
    };

    // Needs at least two items, and each item must have a positive configured duration, or
    // computeDurations throws. Example: items of 5.0 and 3.5 give durations [5000, 3500] and a
    // total of 8500. The first item's data and source go to the wrapped player before the inner
    // listener is registered.
    public MultiVideoPlayer(VideoPlayer player, Map<AdItem, AdData> sourceMap, List<AdItem> sourceList) {
        if (player == null || sourceMap == null || sourceList == null || sourceList.size() <= 1) {
            throw new IllegalArgumentException("invalid multi video player arguments");
        }
        this.player = player;
        this.sourceMap = sourceMap;
        this.sourceList = sourceList;
        this.segmentDurations = computeDurations(sourceList);
        long total = 0;
        for (long duration : this.segmentDurations) {
            total += duration;
        }
        this.totalDuration = total;
        this.currentIndex = 0;
        AdItem initial = sourceList.get(currentIndex);
        player.onInfoUpdate(sourceMap.get(initial));
        player.onSourceChanged(initial);
        player.addListener(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setRenderMode(int mode) {
        player.setRenderMode(mode);
    }

    @Override
    public void startPlayback(boolean resetRenderer, long startPositionMs, boolean playWhenReady) {
        // A positive start goes through seekTo and may load a different item. With [5000, 3500], a
        // start of 6000 loads index 1 at offset 1000.
        this.playWhenReady = playWhenReady;
        state = PageState.PREPARING;
        if (startPositionMs <= 0) {
            playbackPosition = 0;
            player.startPlayback(resetRenderer, 0, playWhenReady);
        } else {
            seekTo(startPositionMs, resetRenderer);
        }
    }

    @Override
    public void resetAsync() {
        // Posted to the main thread. resetPlayback(true) zeroes flags, so prepared, play and
        // duration notifications can fire again for the restarted sequence.
        com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                resetPlayback(true);
            }
        });
    }

    @Override
    public void resume() {
        // Does nothing once finished. During an item switch the wrapped player was already started
        // with playWhenReady by playSegment, so only a pending pause is cancelled.
        if (state == PageState.STOPPED || state == PageState.COMPLETED || state == PageState.ENDED
                || state == PageState.RELEASED) {
            return;
        }
        if (state == PageState.SUSPENDED) {
            flags &= ~FLAG_PENDING_RESUME;
            return;
        }
        state = PageState.PREPARING;
        player.resume();
    }

    @Override
    public void pause() {
        // During a switch the pause is only recorded; handlePlay applies it after the new item
        // starts.
        if (state == PageState.SUSPENDED) {
            flags |= FLAG_PENDING_RESUME;
        } else {
            player.pause();
        }
    }

    @Override
    public void stop() {
        // STOPPED makes isFinished true, so later callbacks are dropped until reload or
        // resetAsync.
        state = PageState.STOPPED;
        player.stop();
    }

    @Override
    public void reload() {
        if (state == PageState.RELEASED) {
            return;
        }
        state = PageState.IDLE;
        playbackPosition = 0;
        segmentPosition = 0;
        currentIndex = 0;
        flags = 0;
        resetDurations();
        player.reload();
        AdItem initial = sourceList.get(currentIndex);
        player.onInfoUpdate(sourceMap.get(initial));
        player.onSourceChanged(initial);
        player.setRepeat(false);
    }

    @Override
    public void release() {
        // RELEASED also makes reload and resetPlayback return early.
        state = PageState.RELEASED;
        player.release();
    }

    @Override
    public void updateDuration(final long duration) {
        com.lorradex.threading.ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                updateSegmentDuration(duration);
            }
        });
    }

    @Override
    public boolean isDurationReported() {
        return (flags & FLAG_DURATION_REPORTED) != 0;
    }

    @Override
    public void setScreenOn(boolean screenOn) {
        player.setScreenOn(screenOn);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public SurfaceHolder getDisplayHolder() {
        return player.getDisplayHolder();
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture texture) {
        player.setSurfaceTexture(texture);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return player.getSurfaceTexture();
    }

    @Override
    public boolean isCompleted() {
        return state == PageState.COMPLETED;
    }

    @Override
    public boolean isPrepared() {
        return (flags & FLAG_PREPARED) != 0;
    }

    @Override
    public boolean isPlaying() {
        // Needs both a running or switching state and the playing bit, so a completed sequence
        // reports false.
        return (state == PageState.PREPARING || state == PageState.SUSPENDED)
                && (flags & FLAG_PLAYING) != 0;
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isReady() {
        // While switching items, the sequence counts as ready unless a pause is pending.
        if (state == PageState.SUSPENDED) {
            return (flags & FLAG_PENDING_RESUME) == 0;
        }
        return state == PageState.PREPARING && player.isReady();
    }

    @Override
    public boolean isSuspended() {
        // && binds tighter than ||, so this is also true whenever the wrapped player reports
        // itself suspended.
        return state == PageState.SUSPENDED && (flags & FLAG_PENDING_RESUME) != 0 || player.isSuspended();
    }

    @Override
    public boolean isReleased() {
        return state == PageState.RELEASED;
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public int getBufferPercent() {
        return player.getBufferPercent();
    }

    @Override
    public long getTotalDuration() {
        return totalDuration; // 对外暴露的总时长，以完整的轮播视频时长为准，而非当前所在素材的时长。
    }

    @Override
    public long getPlaybackPosition() {
        return playbackPosition;
    }

    public long getSegmentPosition() {
        return segmentPosition;
    }

    @Override
    public void setRepeat(boolean repeat) {
        // Read by handleCompletion, which restarts the sequence through resetPlayback(false)
        // instead of notifying completion.
        this.repeat = repeat;
        player.setRepeat(false); // 底层不进行自动重播，由MultiVideoPlayer统一控制
    }

    @Override
    public boolean isRepeat() {
        return repeat;
    }

    @Override
    public void addListener(IPageListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(IPageListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setScaleMode(int scaleMode) {
        player.setScaleMode(scaleMode);
    }

    // These are no-ops on the wrapper. Item data goes to the wrapped player from the constructor,
    // reload and playSegment.
    @Override
    public void onInfoUpdate(AdData info) {
    }

    @Override
    public void onSourceChanged(AdItem info) {
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public String getCoreName() {
        return player.getCoreName();
    }

    private void seekTo(long positionMs, boolean resetRenderer) {
        // Example with [5000, 3500] and a target of 5000: findSegmentIndex returns 1 and the
        // offset is 0. If the target item is already loaded, only the wrapped player restarts at
        // the offset; otherwise playSegment swaps items.
        long target = clampPosition(positionMs);
        int targetIndex = findSegmentIndex(target);
        long targetSegmentPosition = target - getSegmentStart(targetIndex);
        playbackPosition = target;
        updateSegmentPosition(targetIndex, targetSegmentPosition);
        if (targetIndex == currentIndex) {
            player.startPlayback(resetRenderer, targetSegmentPosition, playWhenReady);
        } else {
            playSegment(targetIndex, targetSegmentPosition);
        }
    }

    private void updateSegmentDuration(long duration) {
        // If an earlier truncation made this item's entry shorter than its configured duration,
        // the entry is restored. Because later item starts then shift, playSegment is forced even
        // for the current item.
        if (isFinished()) {
            return;
        }
        long target = clampPosition(duration);
        int targetIndex = findSegmentIndex(target);
        long sourceDuration = getSourceDuration(sourceList.get(targetIndex));
        boolean sizeChanged = segmentDurations[targetIndex] < sourceDuration;
        if (sizeChanged) {
            segmentDurations[targetIndex] = sourceDuration;
        }
        long targetSegmentPosition = target - getSegmentStart(targetIndex);
        playbackPosition = target;
        updateSegmentPosition(targetIndex, targetSegmentPosition);
        if (targetIndex == currentIndex && !sizeChanged) {
            player.updateDuration(targetSegmentPosition);
        } else {
            playSegment(targetIndex, targetSegmentPosition);
        }
    }

    // With startPlayback false (the repeat path), the prepared, playing and duration bits are
    // kept, so each loop does not re-send onPrepared, onPlay or onDurationChanged. IDLE is set
    // before playSegment because playSegment returns early while the state is COMPLETED.
    private void resetPlayback(boolean startPlayback) {
        if (state == PageState.RELEASED) {
            return;
        }
        resetDurations();
        currentIndex = 0;
        playbackPosition = 0;
        segmentPosition = 0;
        state = PageState.IDLE;
        if (startPlayback) {
            flags = 0;
        } else {
            // 保留已准备、已播放及时长已上报的标记
            flags &= FLAG_PREPARED | FLAG_PLAYING | FLAG_DURATION_REPORTED;
        }
        playSegment(0, 0);
    }

    private void handlePrepared() {
        // Sent once per sequence. Prepare callbacks for later items are swallowed by the prepared
        // bit.
        if (isFinished() || (flags & FLAG_PREPARED) != 0) {
            return;
        }
        flags |= FLAG_PREPARED;
        for (IPageListener l : listeners) {
            l.onPrepared(this);
        }
    }

    private void handlePlay() {
        if (isFinished()) {
            return;
        }
        state = PageState.PREPARING;
        // A pause that arrived during the switch is applied only now, when the new item has
        // actually started.
        if ((flags & FLAG_PENDING_RESUME) != 0) {
            flags &= ~FLAG_PENDING_RESUME;
            player.pause();
        }
        if ((flags & FLAG_PLAYING) != 0) {
            return;
        }
        flags |= FLAG_PLAYING;
        for (IPageListener l : listeners) {
            l.onPlay(this);
        }
    }

    private void notifyDurationChanged(long duration) {
        if (isFinished()) {
            return;
        }
        state = PageState.PREPARING;
        // The state is updated on every call, but listeners only get the first duration the
        // wrapped player reports, which is that item's duration and not totalDuration.
        if ((flags & FLAG_DURATION_REPORTED) != 0) {
            return;
        }
        flags |= FLAG_DURATION_REPORTED;
        for (IPageListener l : listeners) {
            l.onDurationChanged(this, duration);
        }
    }

    private void notifyVideoSizeChanged(int width, int height, int friction) {
        // Size changes during a switch are not forwarded. The bit makes the next
        // notifySeekComplete swallow its event and clear the bit.
        if (state == PageState.SUSPENDED) {
            flags |= FLAG_VIDEO_SIZE_READY;
        } else {
            flags &= ~FLAG_VIDEO_SIZE_READY;
            for (IPageListener l : listeners) {
                l.onVideoSizeChanged(this, width, height, friction);
            }
        }
    }

    private void notifySeekComplete(int state) {
        if ((flags & FLAG_VIDEO_SIZE_READY) != 0) {
            flags &= ~FLAG_VIDEO_SIZE_READY;
        } else {
            for (IPageListener l : listeners) {
                l.onSeekComplete(this, state);
            }
        }
    }

    private void applySeek(long position) {
        if (isFinished()) {
            return;
        }
        updateSegmentPosition(currentIndex, position);
        // Example: with currentIndex 1, durations [5000, 3500] and a position of 2000, the
        // timeline position is 7000. A negative position counts as 0. Reaching totalDuration
        // completes the sequence even before the wrapped player reports completion.
        playbackPosition = Math.min(getSegmentStart(currentIndex) + Math.max(0, position), totalDuration);
        notifyProgress();
        if (playbackPosition >= totalDuration) {
            handleCompletion();
        }
    }

    private void advanceSegment() {
        if (isFinished()) {
            return;
        }
        // Snaps to the end of the current item. For index 0 of [5000, 3500] this gives 5000, then
        // item 1 loads at offset 0.
        playbackPosition = Math.min(getSegmentStart(currentIndex) + segmentDurations[currentIndex], totalDuration);
        notifyProgress();
        if (playbackPosition >= totalDuration || currentIndex >= sourceList.size() - 1) {
            handleCompletion();
        } else {
            playSegment(currentIndex + 1, 0);
        }
    }

    private void handleSegmentEnd(MediaInfo info) {
        if (isFinished()) {
            return;
        }
        // Neither branch uses info before its getCode call, so info must be non-null for items
        // other than the last.
        boolean lastSegment = currentIndex == sourceList.size() - 1; //是不是最后一集视频
        // 非最后一个素材且原因码不为 100 时，截断当前素材时长并切换到下一个素材
        if (!lastSegment && info.getCode() != 100) {
            // Truncation example: item 0 configured at 5000 ends with the timeline at 3200. Its
            // entry becomes 3200, so item 1 now starts at 3200. On the last item, or for code 100,
            // the state becomes ENDED and the event is forwarded.
            long startPosition = getSegmentStart(currentIndex);
            long realLength = Math.max(0, playbackPosition - startPosition);
            long sourceDuration = getSourceDuration(sourceList.get(currentIndex));
            segmentDurations[currentIndex] = Math.min(realLength, sourceDuration);
            playSegment(currentIndex + 1, 0);
        } else {
            state = PageState.ENDED;
            for (IPageListener l : listeners) {
                l.onSegmentEnded(this, info);
            }
        }
    }

    private void playSegment(int index, long startPosition) {
        if (isFinished() || index < 0 || index >= sourceList.size()) {
            return;
        }
        // SUSPENDED marks the switch: size events are held back and pause or resume calls are
        // recorded in flags. The reload, data, source, repeat, start order matches the constructor
        // and reload.
        state = PageState.SUSPENDED;
        currentIndex = index;
        playbackPosition = Math.min(getSegmentStart(index) + Math.max(0, startPosition), totalDuration);
        updateSegmentPosition(index, startPosition);
        player.reload();
        AdItem targetSource = sourceList.get(index);
        player.onInfoUpdate(sourceMap.get(targetSource));
        player.onSourceChanged(targetSource);
        player.setRepeat(false);
        player.startPlayback(true, startPosition, playWhenReady);
    }

    // The wrapped player is stopped only if it has not completed by itself. Progress is sent only
    // if the position had to jump to the end. With repeat on, listeners get no onCompletion;
    // resetPlayback(false) restarts from the first item instead.
    private void handleCompletion() {
        if (isFinished()) {
            return;
        }
        boolean changed = playbackPosition < totalDuration;
        playbackPosition = totalDuration;
        state = PageState.COMPLETED;
        if (!player.isCompleted()) {
            player.stop();
        }
        if (changed) {
            notifyProgress();
        }
        if (repeat) {
            resetPlayback(false);
        } else {
            for (IPageListener l : listeners) {
                l.onCompletion(this);
            }
        }
    }

    private void notifyProgress() {
        for (IPageListener l : listeners) {
            l.onPositionChanged(this, playbackPosition, totalDuration);
        }
    }

    // Sums the entries before index, so index 0 starts at 0 and index 2 of [5000, 3500, 4000]
    // starts at 8500.
    private long getSegmentStart(int index) {
        long start = 0;
        for (int i = 0; i < index; i++) {
            start += segmentDurations[i];
        }
        return start;
    }

    // Only the last item keeps its offset, clamped to 0..totalDuration. For earlier items the
    // value is 0.
    private void updateSegmentPosition(int index, long positionMs) {
        if (isLastSegment(index)) {
            segmentPosition = Math.max(0, Math.min(positionMs, totalDuration));
        } else {
            segmentPosition = 0;
        }
    }

    private boolean isLastSegment(int index) {
        return index == sourceList.size() - 1;
    }

    // A position equal to an item's end belongs to the next item, and a position past every item
    // maps to the last index. A zero-length entry whose start equals the position is returned, not
    // skipped. Example [5000, 0, 3500] at 5000: index 0 is passed, and index 1 is returned.
    private int findSegmentIndex(long position) {
        long start = 0;
        for (int i = 0; i < segmentDurations.length; i++) {
            long end = start + segmentDurations[i];
            if (position >= end && !(segmentDurations[i] == 0 && position == start)) {
                if (i == segmentDurations.length - 1) {
                    return i;
                }
                start = end;
                continue;
            }
            return i;
        }
        return segmentDurations.length - 1;
    }

    private long clampPosition(long position) {
        return Math.max(0, Math.min(position, totalDuration));
    }

    private void resetDurations() {
        for (int i = 0; i < segmentDurations.length; i++) {
            segmentDurations[i] = getSourceDuration(sourceList.get(i));
        }
    }

    private boolean isFinished() {
        return state == PageState.STOPPED || state == PageState.COMPLETED || state == PageState.ENDED
                || state == PageState.RELEASED;
    }

    // A null item or a missing config source also gives 0 here and so throws.
    private static long[] computeDurations(List<AdItem> list) {
        long[] result = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            long duration = getSourceDuration(list.get(i));
            if (duration <= 0) {
                throw new IllegalArgumentException("video duration must be greater than 0");
            }
            result[i] = duration;
        }
        return result;
    }

    // The config value is scaled by 1000 to milliseconds and rounded, so 2.5 gives 2500. Values
    // too large for a long give Long.MAX_VALUE, and non-positive ones give 0.
    private static long getSourceDuration(AdItem item) {
        ConfigSource source = item == null ? null : item.getConfigSource();
        if (source == null || source.getDuration() <= 0) {
            return 0;
        }
        double v = source.getDuration() * 1000;
        if (v >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }
        return Math.round(v);
    }

    // Values of state. STOPPED, COMPLETED, ENDED and RELEASED count as finished for isFinished,
    // and most handlers return early in those states.
    private static class PageState {
        static final int IDLE = 0;
        static final int PREPARING = 1;
        static final int SUSPENDED = 2;
        static final int STOPPED = 3;
        static final int COMPLETED = 4;
        static final int ENDED = 5;
        static final int RELEASED = 6;
    }
}
