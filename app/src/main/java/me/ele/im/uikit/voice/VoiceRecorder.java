/*
 * Records one voice clip from the microphone into an AMR-NB file, capped at MAX_DURATION
 * milliseconds, and reports what happens through a Callback. start() creates the file, then
 * configures and starts a MediaRecorder. It then starts a one-thread scheduler that samples the
 * amplitude every VU_DELAY ms and posts progress to the UI handler. stop(), cancel(), recorder
 * info events and recorder errors all end in stopInternal(), which stops the scheduler, releases
 * the recorder and gives up audio focus. Success and failure share the dispatchOnce flag, which
 * nothing clears, so each instance delivers at most one outcome.
 */
package me.ele.im.uikit.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.internal.Utils;

public class VoiceRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private static transient IpChange $ipChange;
    /**
     * Upper limit in milliseconds (60 s). It is handed to setMaxDuration and read by VoiceToast to
     * compute its countdown.
     */
    static final int MAX_DURATION = 60000;
    /**
     * Number of VU levels; the amplitude scaling yields levels 0 to 5.
     */
    private static final int MAX_VU_SIZE = 6;
    /**
     * Milliseconds between amplitude samples, also used as the delay before the first sample.
     */
    private static final int VU_DELAY = 500;
    private final Context context;
    private final Callback callback;
    private File audioFile;
    /**
     * True only while focus was requested and granted; it guards both request and release.
     */
    private boolean hasAudioRequest = false;
    /**
     * Set by the first success or failure dispatch; later dispatches of either kind are dropped.
     */
    private boolean dispatchOnce = false;
    /**
     * Wall-clock start time; both progress durations and the final duration are measured from it.
     */
    private long startMillis = 0;
    private MediaRecorder recorder;
    /**
     * Created only at the end of a start() that got past recorder setup.
     */
    private ScheduledExecutorService vuExecutor;

    VoiceRecorder(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        // When the runtime reports support for this key, the call is forwarded through
        // ipc$dispatch and the body below is skipped; every method here begins with the same
        // check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17964")) {
            ipChange.ipc$dispatch("17964", new Object[]{this});
            return;
        }

        // A null file means there is nowhere to record, so the failure is reported before any
        // MediaRecorder exists.
        audioFile = Utils.createFile(context, "AUDIO", ".amr");
        if (audioFile == null) {
            dispatchFailed(new RecordException("创建音频文件失败"));
            return;
        }

        startMillis = System.currentTimeMillis();
        try {
            // MediaRecorder needs the audio source set before the output format, the encoder set
            // after it, and all settings applied before prepare() and start(). The bit rate is in
            // bits per second.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setAudioChannels(1);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioEncodingBitRate(4750);
            // Reaching this limit raises an info event, which onInfo turns into a normal stop().
            recorder.setMaxDuration(MAX_DURATION);
            recorder.setOnErrorListener(this);
            recorder.setOnInfoListener(this);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            // Focus is requested only after prepare() succeeded, right before recording starts.
            requestAudioFocus();
            recorder.start();
        } catch (Exception e) {
            dispatchFailed(e);
            return;
        }

        dispatchStarted();

        // Amplitude sampling runs on its own named thread rather than on the thread that called
        // start().
        vuExecutor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            private static transient IpChange $ipChange;

            @Override
            public Thread newThread(@NonNull Runnable r) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17982")) {
                    return ((Thread) ipChange.ipc$dispatch("17982", new Object[]{this, r}));
                }

                Thread thread = new Thread(r, "im-vu-thread");
                thread.setDaemon(false);
                return thread;
            }
        });
        // newScheduledThreadPool returns a ScheduledThreadPoolExecutor, a ThreadPoolExecutor
        // subclass, so this branch runs and lets the idle non-daemon core thread end.
        if (vuExecutor instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) vuExecutor).allowCoreThreadTimeOut(true);
        }
        // With a fixed delay, each sample waits VU_DELAY after the previous one finished, so
        // samples never overlap.
        vuExecutor.scheduleWithFixedDelay(vuRunnable, VU_DELAY, VU_DELAY, TimeUnit.MILLISECONDS);

    }

    void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17968")) {
            ipChange.ipc$dispatch("17968", new Object[]{this});
            return;
        }

        // Duration is reported only when teardown succeeded; on failure stopInternal has already
        // dispatched the error.
        boolean success = stopInternal();
        if (success) {
            // For example, stopping at startMillis + 4200 reports 4200 ms.
            long duration = System.currentTimeMillis() - startMillis;
            dispatchSuccess(audioFile, duration);
        }
    }

    void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17920")) {
            ipChange.ipc$dispatch("17920", new Object[]{this});
            return;
        }

        // A successful cancel is reported as a failure carrying CanceledException, which lets the
        // callback tell a user cancel from a real error.
        boolean success = stopInternal();
        if (success) {
            dispatchFailed(new CanceledException());
        }
    }

    private void cancelWithError(Exception error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17926")) {
            ipChange.ipc$dispatch("17926", new Object[]{this, error});
            return;
        }

        boolean success = stopInternal();
        if (success) {
            dispatchFailed(error);
        }
    }

    /**
     * Tears down in a fixed order: the sampler first so it stops reading recorder, then the
     * recorder, then audio focus. It returns true if this finishes; any exception that escapes is
     * dispatched as a RecordException and false is returned.
     */
    private boolean stopInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17971")) {
            return (boolean) ipChange.ipc$dispatch("17971", new Object[]{this});
        }

        try {
            if (!vuExecutor.isShutdown()) {
                vuExecutor.shutdownNow();
            }

            if (recorder != null) {
                try {
                    // stop() throws when no valid audio has been captured, for example right after
                    // start. The error is only logged so that release() still frees the recorder.
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recorder.release();
                // Cleared so the VU task and any later stop skip the recorder block.
                recorder = null;
            }

            releaseAudioFocus();

            return true;
        } catch (Exception e) {
            dispatchFailed(new RecordException("停止录音发生异常：" + e.getMessage()));
            return false;
        }
    }

    private void dispatchStarted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17939")) {
            ipChange.ipc$dispatch("17939", new Object[]{this});
            return;
        }

        callback.onRecordStarted();
    }

    private void dispatchSuccess(File file, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17943")) {
            ipChange.ipc$dispatch("17943", new Object[]{this, file, duration});
            return;
        }

        // Success and failure share this flag, so a stop after a cancel, or an error after a stop,
        // yields no second outcome.
        if (dispatchOnce) {
            return;
        }
        dispatchOnce = true;

        callback.onRecordSuccess(file, duration);
    }

    private void dispatchFailed(Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17930")) {
            ipChange.ipc$dispatch("17930", new Object[]{this, error});
            return;
        }

        if (dispatchOnce) {
            return;
        }
        dispatchOnce = true;

        callback.onRecordFailed(error);
    }

    private void dispatchProgress(final int progress, final long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17933")) {
            ipChange.ipc$dispatch("17933", new Object[]{this, progress, duration});
            return;
        }

        // Progress is computed on the VU thread but delivered through the UI handler, so
        // onRecordProgress runs on that handler's thread. The other callbacks run on the thread
        // that called into this class.
        UI.getHandler().post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17978")) {
                    ipChange.ipc$dispatch("17978", new Object[]{this});
                    return;
                }

                callback.onRecordProgress(progress, duration);
            }
        });
    }

    // Maps the recorder's max amplitude onto a VU level below MAX_VU_SIZE.
    private final Runnable vuRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17990")) {
                ipChange.ipc$dispatch("17990", new Object[]{this});
                return;
            }

            MediaRecorder recorder = VoiceRecorder.this.recorder;
            if (recorder != null) {
                // Amplitude 0..32767 is scaled into levels 0..MAX_VU_SIZE-1. For example, 16384
                // gives 6*16384/32768 = 3, and 32767 gives 5.
                int progress = (MAX_VU_SIZE * recorder.getMaxAmplitude()) / 32768;
                long duration = System.currentTimeMillis() - startMillis;
                dispatchProgress(progress, duration);
            }
        }
    };

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17947")) {
            ipChange.ipc$dispatch("17947", new Object[]{this, mr, Integer.valueOf(what), Integer.valueOf(extra)});
            return;
        }

        // A recorder error tears down like a cancel but reports a RecordException whose message
        // ends with the what code.
        cancelWithError(new RecordException("录音发生异常：" + what));
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17952")) {
            ipChange.ipc$dispatch("17952", new Object[]{this, mr, Integer.valueOf(what), Integer.valueOf(extra)});
            return;
        }

        // Every info event, including reaching MAX_DURATION, ends the recording normally and is
        // reported as success.
        stop();
    }

    private void requestAudioFocus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17962")) {
            ipChange.ipc$dispatch("17962", new Object[]{this});
            return;
        }

        // Skipped if focus is already held, so requests don't stack.
        if (hasAudioRequest) return;

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Asks for transient focus with no listener, so focus changes during recording are not
            // observed.
            int focusCode = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            hasAudioRequest = focusCode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    private void releaseAudioFocus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17958")) {
            ipChange.ipc$dispatch("17958", new Object[]{this});
            return;
        }

        if (!hasAudioRequest) return;

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int focusCode = am.abandonAudioFocus(null);
            // The flag stays true only if abandoning focus was not granted, so a later release
            // tries again.
            hasAudioRequest = focusCode != AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    /**
     * Receives onRecordStarted once start() succeeds, then progress with a VU level and elapsed
     * ms, then at most one of success or failure.
     */
    public interface Callback {
        void onRecordStarted();

        void onRecordProgress(int vuSize, long current);

        void onRecordSuccess(File file, long duration);

        void onRecordFailed(Throwable error);
    }

    /**
     * Failure marker for a user cancel; it carries no message.
     */
    static class CanceledException extends Exception {
    }

    static class RecordException extends Exception {
        RecordException(String detailMessage) {
            super(detailMessage);
        }
    }
}
