package mit.alibaba.nui.ability;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.rtqandroid.speech.RTQSpeechRecognizer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.log.ModuleLogger;

import mit.alibaba.nui.config.Configuration;
import mit.alibaba.nui.config.Initialization;
import mit.alibaba.nui.tracker.ASRTracker;

import p.r.o.x.y.PrivacyApi;

/**
 * RTQ-centric facade around {@link RTQSpeechRecognizer}.
 *
 * <p>Consumers keep using the 5-callback {@link SpeechRecognizerCallback}
 * (onStart / onText / onEnd / onVolume / onError) regardless of how RTQ
 * decides to transport the data underneath. Internally we layer ASR
 * observability on top of the RTQ callback chain:</p>
 * <ol>
 *   <li>{@code ENGINE_READY} — {@code onStart} from RTQ;</li>
 *   <li>{@code FIRST_RESULT} — first {@code onText} (partial or final);</li>
 *   <li>{@code FINISH} — {@code onText(result, true)} carrying the
 *       accumulated final recognized text of the session;</li>
 *   <li>{@code ERROR} — any RTQ {@code onError}.</li>
 * </ol>
 *
 * <p>Lifecycle of the tracker session:</p>
 * <ul>
 *   <li>{@link #initialize} — stores the callback. Does NOT start a session.</li>
 *   <li>{@link #recognizer} — opens a fresh tracker session via
 *       {@link ASRTracker#beginSession}, then starts RTQ.</li>
 *   <li>{@link #release} — ends the current tracker session.</li>
 * </ul>
 */
public class SpeechRecognizer {

    private static final String TAG = "SpeechRecognizer";

    /** RTQ error codes mapped to our internal error codes. */
    public static final int E_TOKEN = -1001;
    public static final int E_PERMISSION = -1002;
    public static final int E_TASK = -1003;

    /**
     * Legacy interface retained for binary compatibility. RTQ does not expose a
     * raw audio-data callback through its public Java API, so a listener set via
     * {@link #setAudioDataListener} is only stored and never invoked.
     */
    @Deprecated
    public interface AudioDataListener {
        void onAudioData(byte[] data, int len);
    }

    public interface SpeechRecognizerCallback {
        void onStart();
        void onText(String text, boolean isFinal);
        void onEnd();
        void onVolume(int volume);
        void onError(int errorCode, String errorMsg);
    }

    private RTQSpeechRecognizer recognizer;
    private SpeechRecognizerCallback callback;
    private AudioDataListener audioDataListener;
    private final AtomicBoolean isRecognizing = new AtomicBoolean(false);
    private final AtomicBoolean waitingServerStopFinal = new AtomicBoolean(false);
    private final Handler stopHandler = new Handler(Looper.getMainLooper());
    /**
     * Upper bound on waiting for the server's final result after notifyServerASRStop.
     */
    private static final long SERVER_STOP_FINAL_TIMEOUT_MS = 1500;
    private final Runnable serverStopTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // compareAndSet makes the timeout and the final-result path mutually exclusive.
            // Whichever clears the flag first calls stop, and the other does nothing.
            if (waitingServerStopFinal.compareAndSet(true, false)) {
                LogUtil2.warn(TAG, "notifyServerASRStop timeout, force stop");
                stopRtqRecognizer();
            }
        }
    };

    /** Single tracker, session lifecycle managed explicitly by this class. */
    private final ASRTracker tracker = ASRTracker.getInstance();

    /**
     * @deprecated RTQ does not expose a raw audio-data callback; the listener is stored but never invoked.
     */
    @Deprecated
    public void setAudioDataListener(AudioDataListener listener) {
        LogUtil2.info(TAG, "setAudioDataListener: deprecated, RTQ manages audio internally");
        // Kept only for compatibility and never called back.
        this.audioDataListener = listener;
    }

    /**
     * Stores the consumer callback. Does NOT start a tracker session — that
     * happens in {@link #recognizer(Activity)} via {@link ASRTracker#beginSession}.
     */
    public void initialize(Activity activity, SpeechRecognizerCallback callback) {
        LogUtil2.info(TAG, "initialize: start");

        this.callback = callback;

        LogUtil2.info(TAG, "initialize: done");
    }

    public boolean prepare(SpeechRecognizerCallback callback) {
        return prepare(callback, null, false);
    }

    public boolean prepare(SpeechRecognizerCallback callback, String deviceId,
                           boolean saveAudio) {
        return prepareInternal(callback, deviceId, saveAudio);
    }

    private boolean prepareInternal(SpeechRecognizerCallback callback, String deviceId,
                                    boolean saveAudio) {
        try {
            Configuration.Builder configBuilder = new Configuration.Builder();
            if (deviceId != null) {
                configBuilder.deviceId(deviceId);
            }
            if (saveAudio) {
                configBuilder.saveAudio(true);
            }
            Initialization.init(configBuilder.build());
            Initialization.getInstance();
        } catch (Throwable t) {
            try {
                // Level 6 is the error priority.
                ModuleLogger.log("NuiSdk", TAG, 6, "prepare failed: " + t);
            } catch (Throwable ignore) {
                // The error log itself failed, so this falls back to a warning rather than letting
                // prepare throw.
                LogUtil2.warn(TAG, "prepare tLogE failed: " + ignore);
            }
            // On init failure the stored callback is left unchanged and false is returned.
            return false;
        }
        // A null callback keeps the one stored by initialize or an earlier prepare.
        if (callback != null) {
            this.callback = callback;
        }
        return true;
    }

    /**
     * Starts an RTQ recognition session and opens a fresh tracker session
     * bound to the current businessID / scene / source. Returns {@code false}
     * if a recognition is already running or RTQ could not be started.
     */
    public boolean recognizer(Activity activity) {
        // compareAndSet lets only one concurrent caller start a session. The others get false
        // without touching the running recognizer.
        if (!isRecognizing.compareAndSet(false, true)) {
            LogUtil2.warn(TAG, "recognizer: already recognizing, skip");
            return false;
        }

        Configuration config = Initialization.getInstance().getConfiguration();

        // Open a fresh tracker session so every stage below is attributed to this run.
        tracker.beginSession(config.getBizId(),
                config.getScene(),
                config.getSource());

        Map<String, Object> startParams = new HashMap<>();
        startParams.put("businessID", config.getBusinessID());
        startParams.put("sampleRate", config.getSampleRate().getValue());
        startParams.put("enableVad", config.isEnableVad());
        // Reported right after beginSession so this run's start parameters belong to the new
        // session.
        tracker.reportStage("start", startParams, null, null);

        RTQSpeechRecognizer.Param rtqParam =
                new RTQSpeechRecognizer.Param();
        rtqParam.voiceDetection = config.isEnableVad();

        // The listener captures the callback present at this moment. Later initialize or prepare
        // calls do not redirect events of a running session.
        recognizer = new RTQSpeechRecognizer(activity,
                config.getBusinessID(),
                rtqParam,
                new TrackingRTQListener(callback, tracker, new Runnable() {
                    @Override
                    public void run() {
                        clearPendingServerStop();
                        // isRecognizing is reset only here, on RTQ onEnd or onError, or in cancel
                        // or on a failed start. stopRecognizer itself leaves it set, so
                        // recognizer() keeps returning false until RTQ reports the end.
                        isRecognizing.set(false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        stopAfterServerFinal();
                    }
                }));

        try {
            recognizer.start();
            LogUtil2.info(TAG, "recognizer: started with businessID="
                    + config.getBusinessID());
            return true;
        } catch (Throwable t) {
            LogUtil2.error(TAG, "recognizer: start failed: " + t);
            // The flag is reset and the instance dropped so a later recognizer() call can retry.
            // No onEnd or onError will arrive from RTQ to reset them.
            isRecognizing.set(false);
            recognizer = null;

            // RTQ start() failed — this is TASK-like (service wouldn't start).
            try {
                Map<String, Object> item = new HashMap<>();
                item.put("step", "unknown");
                // -1003 has the same value as E_TASK. Failed starts are reported with the same
                // code as task errors.
                item.put("code", String.valueOf(-1003));
                item.put("message", "RTQ start failed: " + t.getMessage());
                tracker.reportStage("error", null, null, item);
            } catch (Throwable reportErr) {
                LogUtil2.warn(TAG, "reportStage(ERROR) raised: " + reportErr);
            }
            if (callback != null) {
                try {
                    callback.onError(E_TASK, "RTQ start failed: " + t.getMessage());
                } catch (Throwable cbt) {
                    LogUtil2.warn(TAG, "callback.onError raised: " + cbt);
                }
            }
            return false;
        }
    }

    public void stopRecognizer() {
        LogUtil2.info(TAG, "stopRecognizer: called");
        if (recognizer != null && isRecognizing.get()) {
            // When the server-side stop call succeeds, RTQ is not stopped yet. The final result
            // triggers the stop, and SERVER_STOP_FINAL_TIMEOUT_MS forces it if no final arrives.
            if (notifyServerASRStop()) {
                waitingServerStopFinal.set(true);
                // Removing before posting keeps at most one pending timeout. Repeated
                // stopRecognizer calls restart the 1500 ms window from the latest call.
                stopHandler.removeCallbacks(serverStopTimeoutRunnable);
                stopHandler.postDelayed(serverStopTimeoutRunnable, SERVER_STOP_FINAL_TIMEOUT_MS);
                LogUtil2.info(TAG, "stopRecognizer: notifyServerASRStop called, waiting final result");
                return;
            }
            stopRtqRecognizer();
            LogUtil2.info(TAG, "stopRecognizer: stop called");
        } else {
            LogUtil2.warn(TAG, "stopRecognizer: not recognizing");
        }
    }

    private boolean notifyServerASRStop() {
        try {
            // Looked up reflectively. If RTQ has no such method, NoSuchMethodException makes
            // stopRecognizer stop immediately instead of waiting.
            Method method = recognizer.getClass().getMethod("notifyServerASRStop");
            PrivacyApi.invoke(method, recognizer);
            return true;
        } catch (NoSuchMethodException e) {
            LogUtil2.warn(TAG, "notifyServerASRStop not available, fallback to stop");
        } catch (Throwable t) {
            LogUtil2.warn(TAG, "notifyServerASRStop failed, fallback to stop: " + t);
        }
        return false;
    }

    private void stopAfterServerFinal() {
        if (waitingServerStopFinal.compareAndSet(true, false)) {
            stopHandler.removeCallbacks(serverStopTimeoutRunnable);
            LogUtil2.info(TAG, "final result received after notifyServerASRStop, stop recognizer");
            stopRtqRecognizer();
        }
    }

    private void stopRtqRecognizer() {
        RTQSpeechRecognizer current = this.recognizer;
        if (current != null) {
            current.stop();
        }
    }

    private void clearPendingServerStop() {
        waitingServerStopFinal.set(false);
        stopHandler.removeCallbacks(serverStopTimeoutRunnable);
    }

    public void cancel() {
        LogUtil2.info(TAG, "cancel: called");
        // A pending timeout is cleared first so it cannot later call stop after this cancel.
        clearPendingServerStop();
        if (recognizer != null && isRecognizing.get()) {
            try {
                tracker.reportStage("cancel", null, null, null);
            } catch (Throwable t) {
                LogUtil2.warn(TAG, "reportStage(CANCEL) raised: " + t);
            }
            recognizer.cancel();
        }
        // Nulled and reset unconditionally, so calling cancel when idle or twice is harmless.
        recognizer = null;
        isRecognizing.set(false);
    }

    public boolean isRecognizing() {
        return isRecognizing.get();
    }

    /** Release all engine resources and end the tracker session. */
    public void release() {
        LogUtil2.info(TAG, "release: called");
        // cancel runs first so the "cancel" stage is still reported inside the tracker session
        // before endSession.
        cancel();
        try {
            // End the current tracker session.
            tracker.endSession();
        } catch (Throwable t) {
            LogUtil2.warn(TAG, "tracker.endSession raised: " + t);
        }
    }

    static int mapErrorCode(RTQSpeechRecognizer.RTQSpeechRecognizerError err) {
        // A null error maps to E_TASK, the same as any enum value other than permission or token.
        if (err == null) return E_TASK;
        switch (err) {
            case NO_AUDIO_PERMISSION:
                return E_PERMISSION;
            case GET_TOKEN_ERROR:
                return E_TOKEN;
            default:
                return E_TASK;
        }
    }

    /**
     * Coarse step label for a RTQ onError event. Maps the error enum onto
     * one of the canonical step strings:
     *
     * <ul>
     *   <li>{@code GET_TOKEN_ERROR} → {@code "token"}</li>
     *   <li>{@code NO_AUDIO_PERMISSION} → {@code "permission"}</li>
     *   <li>{@code SPEECH_RECOGNIZER_ERROR} → {@code "asrServer"}</li>
     *   <li>anything else / null → {@code "unknown"}</li>
     * </ul>
     */
    static String classifyErrorStep(RTQSpeechRecognizer.RTQSpeechRecognizerError err) {
        // The steps "token", "permission" and "asrServer" match the error enum, and the code comes
        // from mapErrorCode. SPEECH_RECOGNIZER_ERROR therefore gets step "asrServer" but code
        // E_TASK.
        if (err == null) return "unknown";
        switch (err) {
            case GET_TOKEN_ERROR:
                return "token";
            case NO_AUDIO_PERMISSION:
                return "permission";
            case SPEECH_RECOGNIZER_ERROR:
                return "asrServer";
            default:
                return "unknown";
        }
    }

    /**
     * Listener wrapper: forwards RTQ events to the consumer delegate AND
     * reports the appropriate ASRTracker stage. Session lifecycle is managed
     * by the owning SpeechRecognizer via {@link ASRTracker#beginSession} /
     * {@link ASRTracker#endSession} — this listener never ends the tracker
     * session.
     */
    public static class TrackingRTQListener implements RTQSpeechRecognizer.RTQSpeechRecognizerListener {
        private final SpeechRecognizerCallback delegate;
        private final ASRTracker tracker;
        private final Runnable onSessionClosed;
        private final Runnable onFinalResult;
        /** Accumulates all final-segment text so callers always receive the complete sentence. */
        private final StringBuilder accumulatedFinal = new StringBuilder();

        TrackingRTQListener(SpeechRecognizerCallback delegate) {
            this(delegate, ASRTracker.getInstance(), null, null);
        }

        TrackingRTQListener(SpeechRecognizerCallback delegate, ASRTracker tracker) {
            this(delegate, tracker, null, null);
        }

        TrackingRTQListener(SpeechRecognizerCallback delegate, ASRTracker tracker, Runnable onSessionClosed) {
            this(delegate, tracker, onSessionClosed, null);
        }

        TrackingRTQListener(SpeechRecognizerCallback delegate, ASRTracker tracker,
                            Runnable onSessionClosed, Runnable onFinalResult) {
            this.delegate = delegate;
            this.tracker = tracker;
            this.onSessionClosed = onSessionClosed;
            this.onFinalResult = onFinalResult;
        }

        private void notifySessionClosed() {
            // Built through the shorter constructors this is null, and end or error events then do
            // not touch any owner state.
            if (onSessionClosed == null) {
                return;
            }
            try {
                onSessionClosed.run();
            } catch (Throwable t) {
                LogUtil2.warn(TAG, "onSessionClosed raised: " + t);
            }
        }

        @Override
        public void onStart() {
            // ENGINE_READY: RTQ session started and ready.
            try {
                Map<String, Object> item = new HashMap<>();
                item.put("success", true);
                tracker.reportStage("engineReady", null, item, null);
            } catch (Throwable t) {
                LogUtil2.warn(TAG, "reportStage(ENGINE_READY) raised: " + t);
            }

            if (delegate != null) {
                try {
                    delegate.onStart();
                } catch (Throwable t) {
                    LogUtil2.warn(TAG, "Delegate onStart raised: " + t);
                }
            }
        }

        @Override
        public void onText(String result, boolean isFinal) {
            // Null is normalised to "" so appending and concatenation never insert the text
            // "null".
            if (result == null) result = "";

            // Accumulate final segments; fullText is always the complete sentence.
            if (isFinal) {
                accumulatedFinal.append(result);
            }
            // Partial text is all finals so far plus the current partial. For example, with final
            // "hello " stored and partial "wor", the caller gets "hello wor"; a following final
            // "world" yields "hello world". The buffer is never cleared, but recognizer() builds a
            // new listener for each run, so every run starts empty.
            String fullText = isFinal ? accumulatedFinal.toString() : accumulatedFinal + result;

            // FIRST_RESULT is reported before FINISH. One-shot.
            // finish: final text arrived — use fullText so caller always gets the complete sentence.
            try {
                if (tracker.recordFirstResultIfNeeded()) {
                    long startNanos = tracker.getStartNanos();
                    long firstResultLatencyMs = 0L;
                    // A start time of zero or less is treated as unknown and reported as 0 ms.
                    // Otherwise nanoseconds become milliseconds, e.g. 250,000,000 ns gives 250.
                    if (startNanos > 0) {
                        firstResultLatencyMs = (System.nanoTime() - startNanos) / 1_000_000L;
                    }
                    Map<String, Object> item = new HashMap<>();
                    item.put("firstResultLatencyMs", firstResultLatencyMs);
                    tracker.reportStage("firstResult", item, null, null);
                }

                if (isFinal) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("success", true);
                    item.put("text", fullText);
                    tracker.reportStage("finish", null, item, null);
                }
            } catch (Throwable t) {
                LogUtil2.warn(TAG, "Tracker side processing failed for onText: " + t);
            }

            if (delegate != null) {
                try {
                    delegate.onText(fullText, isFinal);
                } catch (Throwable t) {
                    LogUtil2.warn(TAG, "Delegate onText raised: " + t);
                }
            }
            // Runs only after the delegate has the final text, so a stop triggered here never cuts
            // off the consumer's final result. It takes effect only while stopRecognizer is
            // waiting for the server; a final segment during normal recognition does not stop RTQ.
            if (isFinal && onFinalResult != null) {
                try {
                    onFinalResult.run();
                } catch (Throwable t) {
                    LogUtil2.warn(TAG, "onFinalResult raised: " + t);
                }
            }
        }

        @Override
        public void onEnd() {
            // Same ordering as onError: the owner is reset before delegate.onEnd, so a restart
            // from the callback is accepted.
            notifySessionClosed();
            if (delegate != null) {
                try {
                    delegate.onEnd();
                } catch (Throwable t) {
                    LogUtil2.warn(TAG, "Delegate onEnd raised: " + t);
                }
            }
        }

        @Override
        public void onVoiceVolume(int volume) {
            if (delegate != null) {
                try {
                    delegate.onVolume(volume);
                } catch (Throwable t) {
                    LogUtil2.warn(TAG, "Delegate onVolume raised: " + t);
                }
            }
        }

        @Override
        public void onError(RTQSpeechRecognizer.RTQSpeechRecognizerError error, String message) {
            // Classify the error into a canonical step string via classifyErrorStep.
            try {
                Map<String, Object> item = new HashMap<>();
                item.put("step", classifyErrorStep(error));
                item.put("code", String.valueOf(mapErrorCode(error)));
                if (message != null) {
                    item.put("message", message);
                }
                tracker.reportStage("error", null, null, item);
            } catch (Throwable t) {
                LogUtil2.warn(TAG, "reportStage(ERROR) raised: " + t);
            }
            // The session is closed before the delegate sees the error, so isRecognizing is
            // already false and the consumer may start a new recognition from inside onError.
            notifySessionClosed();

            if (delegate != null) {
                try {
                    delegate.onError(mapErrorCode(error), message);
                } catch (Throwable t) {
                    LogUtil2.warn(TAG, "Delegate onError raised: " + t);
                }
            }
        }
    }
}
