/*
 * Plays PCM audio through a streaming AudioTrack by pulling 10 ms chunks from a native player on a
 * dedicated urgent-priority thread. init builds the track, and start fails unless init has
 * succeeded. start launches the playback loop, pause and resume toggle a flag that the loop waits
 * on, stop ends the loop and flushes the track, and deInit releases everything. Caller threads and
 * the playback thread share state through atomic flags and volatile fields, and a monitor wakes
 * the paused loop. Failures are reported both as negative return codes and through the optional
 * callback.
 */
package com.taobao.android.rtqandroid.audioengine;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Process;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.rtqandroid.RTQLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class RTQAudioPlayer {
    private static transient IpChange $ipChange;
    private static final String TAG = "RTQAudioPlayer";
    /**
     * Sleep between fade-out volume steps, so a fade of N ms is split into N/10 steps.
     */
    private static final int FADE_OUT_STEP_MS = 10;

    // ---- 配置参数 --
    private final int mSampleRate;
    private final int mChannelCount;
    private final int mBitsPerSample;
    private final AudioPlayerCallback mCallback;
    private final int mAudioUsage;
    /**
     * Zero means no native player is attached. The loop then writes silence, and the playback
     * config and underrun reports are skipped. deInit clears the handle before it stops playback.
     */
    private volatile long mNativePlayerHandle;

    // ---- 播放状态机 ----
    private final AtomicBoolean mIsPlaying = new AtomicBoolean(false);
    private final AtomicBoolean mIsPaused = new AtomicBoolean(false);
    private final AtomicBoolean mFirstFrameRendered = new AtomicBoolean(false);

    // ---- 淡出参数 ----
    private volatile float mVolume = 1.0f;
    /**
     * Never negative after construction; 0 disables the fade in pause.
     */
    private int mFadeOutDurationMs = 0;

    // ---- 核心组件 ----
    private AudioTrack mAudioTrack;
    private LoudnessEnhancer mLoudnessEnhancer;
    private Thread mPlaybackThread;
    /**
     * Used only to wake the playback thread from its timed wait when resume or stop changes the
     * flags.
     */
    private final Object mPauseLock = new Object();

    // ---- AudioTrack underrun 计数器 ----
    private long mLastAtUnderrunCount = 0;

    /**
     * Callbacks run on different threads. onStarted and onStopped run on the thread calling start
     * or stop, while onFirstFrameRendered and write errors are delivered on the playback thread.
     */
    @Keep
    public interface AudioPlayerCallback {

        void onStarted();

        void onFirstFrameRendered();

        void onStopped();

        void onError(int errorCode, String message);
    }

    @Keep
    public RTQAudioPlayer(int sampleRate, int channelCount, int bitsPerSample,
                          AudioPlayerCallback callback, int audioUsage,
                          long nativePlayerHandle, int fadeOutDurationMs) {
        this.mSampleRate = sampleRate;
        this.mChannelCount = channelCount;
        this.mBitsPerSample = bitsPerSample;
        this.mCallback = callback;
        this.mAudioUsage = audioUsage;
        this.mNativePlayerHandle = nativePlayerHandle;
        // A negative fade duration becomes 0, which turns fading off.
        this.mFadeOutDurationMs = Math.max(0, fadeOutDurationMs);
        RTQLog.e(TAG, "RTQAudioPlayer construct: sampleRate=" + sampleRate
                + ", channelCount=" + channelCount + ", bitsPerSample=" + bitsPerSample
                + ", audioUsage=" + audioUsage + ", nativePlayerHandle=" + nativePlayerHandle
                + ", fadeOutMs=" + this.mFadeOutDurationMs);
    }

    @Keep
    public int init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94684")) {
            return ((Integer) ipChange.ipc$dispatch("94684", new Object[]{this})).intValue();
        }
        RTQLog.e(TAG, "init");
        try {
            // Any channel count other than 1 is treated as stereo, and any sample size other than
            // 8 bits is treated as 16-bit PCM.
            int channelConfig = (mChannelCount == 1)
                    ? AudioFormat.CHANNEL_OUT_MONO
                    : AudioFormat.CHANNEL_OUT_STEREO;
            int encoding = (mBitsPerSample == 8)
                    ? AudioFormat.ENCODING_PCM_8BIT
                    : AudioFormat.ENCODING_PCM_16BIT;
            int minBufSize = AudioTrack.getMinBufferSize(mSampleRate, channelConfig, encoding);
            // getMinBufferSize returns a negative error code for unsupported parameters, and
            // doubling keeps that value non-positive, so the check below catches it. A valid
            // minimum of 1920 bytes gives a 3840-byte track buffer.
            int bufferSize = minBufSize * 2;

            if (bufferSize <= 0) {
                RTQLog.e(TAG, "init failed: invalid minBufferSize=" + bufferSize);
                notifyError(-1, "Invalid minBufferSize: " + bufferSize);
                return -1;
            }
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(mAudioUsage)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            mAudioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(attrs)
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(encoding)
                            .setSampleRate(mSampleRate)
                            .setChannelMask(channelConfig)
                            .build())
                    .setBufferSizeInBytes(bufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();

            // The native side learns the rate and channel count only when a native player is
            // attached.
            if (mNativePlayerHandle != 0L) {
                nativeSetPlaybackConfig(mNativePlayerHandle, mSampleRate, mChannelCount);
            }

            RTQLog.e(TAG, "init done, minBufferSize=" + bufferSize);
            return 0;
        } catch (Exception e) {
            RTQLog.e(TAG, "init exception", e);
            notifyError(-2, "Init exception: " + e.getMessage());
            return -1;
        }
    }

    @Keep
    public int deInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94667")) {
            return ((Integer) ipChange.ipc$dispatch("94667", new Object[]{this})).intValue();
        }
        RTQLog.e(TAG, "deInit");
        // Clearing the handle first makes the loop fill silence instead of pulling native data
        // while stop waits for it. It also makes stop skip the native underrun report.
        mNativePlayerHandle = 0L;
        stop();
        if (mLoudnessEnhancer != null) {
            try {
                mLoudnessEnhancer.release();
            } catch (Exception e) {
                RTQLog.e(TAG, "deInit LoudnessEnhancer release exception", e);
            }
            mLoudnessEnhancer = null;
        }
        if (mAudioTrack != null) {
            try {
                mAudioTrack.release();
            } catch (Exception e) {
                RTQLog.e(TAG, "deInit release exception", e);
            }
            mAudioTrack = null;
        }
        RTQLog.e(TAG, "deInit done");
        return 0;
    }

    @Keep
    public int start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94768")) {
            return ((Integer) ipChange.ipc$dispatch("94768", new Object[]{this})).intValue();
        }
        RTQLog.e(TAG, "start");
        if (mAudioTrack == null) {
            RTQLog.e(TAG, "start failed: AudioTrack not initialized");
            notifyError(-3, "AudioTrack not initialized");
            return -1;
        }
        try {
            // The flags are set after play() and before the thread starts, so the loop begins in
            // the playing, unpaused state. Resetting mFirstFrameRendered makes every start report
            // its first frame again.
            mAudioTrack.play();
            mIsPlaying.set(true);
            mIsPaused.set(false);
            mFirstFrameRendered.set(false);
            // Each start creates a new thread; stop joins it and drops the reference.
            mPlaybackThread = new Thread(this::playbackLoop, "RTQAudioPlayer-playback");
            mPlaybackThread.start();

            if (mCallback != null) {
                mCallback.onStarted();
            }

            RTQLog.e(TAG, "start done, playback thread started");
            return 0;
        } catch (Exception e) {
            RTQLog.e(TAG, "start exception", e);
            notifyError(-4, "Start exception: " + e.getMessage());
            return -1;
        }
    }

    @Keep
    public int pause(boolean immediately) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94700")) {
            return ((Integer) ipChange.ipc$dispatch("94700", new Object[]{this, Boolean.valueOf(immediately)})).intValue();
        }
        RTQLog.e(TAG, "pause, flush=" + immediately);
        // Pausing when not playing does nothing and still returns success.
        if (!mIsPlaying.get()) {
            RTQLog.e(TAG, "pause: not playing");
            return 0;
        }
        if (mAudioTrack == null) {
            return -1;
        }
        try {
            // fadeOut blocks the caller for about the fade duration. The paused flag is set only
            // afterwards, so the loop keeps feeding audio while the volume ramps down.
            fadeOut();
            mIsPaused.set(true);
            reportAtUnderrunDelta();
            // Passing immediately=true also discards audio already queued in the track.
            mAudioTrack.pause();
            if (immediately) {
                mAudioTrack.flush();
            }
            // Restores the stored pre-fade volume so that resume plays at the normal level.
            mAudioTrack.setVolume(mVolume);
            return 0;
        } catch (Exception e) {
            RTQLog.e(TAG, "pause exception", e);
            return -1;
        }
    }

    private void reportAtUnderrunDelta() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94724")) {
            ipChange.ipc$dispatch("94724", new Object[]{this});
        } else if (Build.VERSION.SDK_INT >= 24 && mAudioTrack != null && mNativePlayerHandle != 0) {
            try {
                long current = mAudioTrack.getUnderrunCount();
                // The track's counter is cumulative, so only the growth since the last report is
                // sent. For example, readings of 3 and then 7 report 4.
                long delta = current - mLastAtUnderrunCount;
                mLastAtUnderrunCount = current;
                if (delta > 0) {
                    nativeReportAtUnderrunDelta(mNativePlayerHandle, delta);
                }
            } catch (Throwable th) {
                RTQLog.e(TAG, "reportAtUnderrunDelta exception", th);
            }
        }
    }

    private void fadeOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94679")) {
            ipChange.ipc$dispatch("94679", new Object[]{this});
            return;
        }
        if (mFadeOutDurationMs <= 0) {
            return;
        }
        float startVolume = mVolume;
        // Example: 300 ms gives 30 steps, where step 15 sets startVolume*0.5 and step 30 sets 0.
        // Durations under 10 ms give 0 steps, so only the final setVolume(0) runs.
        int totalSteps = mFadeOutDurationMs / FADE_OUT_STEP_MS;
        RTQLog.e(TAG, "fadeOut: startVolume=" + startVolume
                + ", duration=" + mFadeOutDurationMs + "ms, steps=" + totalSteps);

        for (int step = 1; step <= totalSteps; step++) {
            float volume = startVolume * (1.0f - (float) step / totalSteps);
            mAudioTrack.setVolume(Math.max(0.0f, volume));
            try {
                Thread.sleep(FADE_OUT_STEP_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt status and ends the ramp early; the volume is still
                // forced to 0 below.
                Thread.currentThread().interrupt();
                break;
            }
        }
        mAudioTrack.setVolume(0.0f);
    }

    @Keep
    public int setVolume(float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94749")) {
            return ((Integer) ipChange.ipc$dispatch("94749", new Object[]{this, Float.valueOf(value)})).intValue();
        }
        RTQLog.e(TAG, "setVolume: " + value);
        if (mAudioTrack == null) {
            RTQLog.e(TAG, "setVolume failed: AudioTrack not initialized");
            return -1;
        }
        try {
            // Example: 1.4 becomes 1.0 and -0.2 becomes 0.0. mVolume changes only when the track
            // accepts the value.
            float clamped = Math.max(0.0f, Math.min(1.0f, value));
            int result = mAudioTrack.setVolume(clamped);
            if (result == AudioTrack.SUCCESS) {
                mVolume = clamped;
                return 0;
            } else {
                RTQLog.e(TAG, "setVolume failed: result=" + result);
                return -1;
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "setVolume exception", e);
            return -1;
        }
    }

    @Keep
    public int resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94735")) {
            return ((Integer) ipChange.ipc$dispatch("94735", new Object[]{this})).intValue();
        }
        RTQLog.e(TAG, "resume");
        if (!mIsPlaying.get()) {
            RTQLog.e(TAG, "resume: not playing");
            return 0;
        }
        if (mAudioTrack == null) {
            return -1;
        }
        try {
            // The track is restarted before the flag is cleared and the loop is notified, so the
            // loop's next write goes to a running track.
            mAudioTrack.play();
            mIsPaused.set(false);
            synchronized (mPauseLock) {
                mPauseLock.notifyAll();
            }
            RTQLog.e(TAG, "resume done");
            return 0;
        } catch (Exception e) {
            RTQLog.e(TAG, "resume exception", e);
            return -1;
        }
    }

    @Keep
    public int stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94781")) {
            return ((Integer) ipChange.ipc$dispatch("94781", new Object[]{this})).intValue();
        }
        RTQLog.e(TAG, "stop");
        // compareAndSet lets only one of several concurrent stop calls proceed. The others return
        // 0 without invoking onStopped.
        if (!mIsPlaying.compareAndSet(true, false)) {
            RTQLog.e(TAG, "stop: not playing");
            return 0;
        }
        // Wakes a paused loop so it sees that playing is false at once, instead of after its 100
        // ms wait.
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
        if (mPlaybackThread != null) {
            try {
                // Waits up to 2 s, which also covers a blocking write in progress. If the thread
                // is still alive it is interrupted but not waited for again.
                mPlaybackThread.join(2000);
                if (mPlaybackThread.isAlive()) {
                    RTQLog.e(TAG, "stop: playback thread did not terminate in 2s, interrupting");
                    mPlaybackThread.interrupt();
                }
            } catch (InterruptedException e) {
                RTQLog.e(TAG, "stop: interrupted while waiting for playback thread", e);
                Thread.currentThread().interrupt();
            }
            mPlaybackThread = null;
        }
        if (mAudioTrack != null) {
            try {
                reportAtUnderrunDelta();
                // Pausing then flushing discards buffered audio but keeps the track, so start can
                // be called again.
                mAudioTrack.pause();
                mAudioTrack.flush();
            } catch (Exception e) {
                RTQLog.e(TAG, "stop AudioTrack exception", e);
            }
        }
        if (mCallback != null) {
            mCallback.onStopped();
        }
        RTQLog.e(TAG, "stop done");
        return 0;
    }

    private void playbackLoop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94714")) {
            ipChange.ipc$dispatch("94714", new Object[]{this});
            return;
        }
        RTQLog.e(TAG, "playback thread started (pull mode)");
        // 每次拉取 10ms 的数据
        int frameSize = mSampleRate / 100 * mChannelCount * 2;
        ByteBuffer audioData = ByteBuffer.allocateDirect(frameSize);
        audioData.order(ByteOrder.nativeOrder());
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            when_loop:
            while (mIsPlaying.get()) {
                // The timed wait re-checks both flags every 100 ms even if a notify is missed, and
                // a stop during pause ends this inner loop.
                while (mIsPaused.get() && mIsPlaying.get()) {
                    synchronized (mPauseLock) {
                        try {
                            mPauseLock.wait(100);
                        } catch (InterruptedException e) {
                            RTQLog.e(TAG, "playback thread interrupted during pause wait");
                            break when_loop;
                        }
                    }
                }
                if (!mIsPlaying.get()) {
                    return;
                }
                // The buffer is reset every round. Without a native player it is filled with zero
                // bytes, so the track keeps receiving silence.
                audioData.clear();
                if (mNativePlayerHandle != 0) {
                    nativePullPlayData(mNativePlayerHandle, audioData, frameSize);
                } else {
                    for (int i = 0; i < frameSize; i++) {
                        audioData.put((byte) 0);
                    }
                }
                // Stop may happen during the pull; continue re-tests the outer loop condition,
                // which then exits.
                if (mAudioTrack == null || !mIsPlaying.get()) {
                    continue;
                }

                try {
                    // Rewinding sets the position back to 0, so write reads the chunk from its
                    // start however far the fill advanced the position.
                    audioData.rewind();
                    // A blocking write paces the loop to the playback rate. A negative result is
                    // an AudioTrack error code passed to onError, and the loop keeps running.
                    int written = mAudioTrack.write(audioData, frameSize, AudioTrack.WRITE_BLOCKING);
                    if (written < 0) {
                        RTQLog.e(TAG, "playback thread: AudioTrack write error=" + written);
                        notifyError(written, "AudioTrack write error: " + written);
                    } else if (!mFirstFrameRendered.getAndSet(true)) {
                        RTQLog.e(TAG, "first audio frame rendered");
                        if (mCallback != null) {
                            mCallback.onFirstFrameRendered();
                        }
                    }
                } catch (Exception e) {
                    RTQLog.e(TAG, "playback thread: write exception", e);
                    notifyError(-5, "Write exception: " + e.getMessage());
                }
            }
        } finally {
            RTQLog.e(TAG, "playback thread terminated");
        }
    }

    private void notifyError(int errorCode, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94690")) {
            ipChange.ipc$dispatch("94690", new Object[]{this, Integer.valueOf(errorCode), message});
        } else if (mCallback != null) {
            mCallback.onError(errorCode, message);
        }
    }

    private native int nativeSetPlaybackConfig(long handle, int sampleRate, int channelCount);

    private native int nativePullPlayData(long handle, ByteBuffer buffer, int size);

    private native void nativeReportAtUnderrunDelta(long handle, long delta);
}
