/*
 * Coordinates long-press voice input. It prepares a speech SDK recognizer, lazily builds one
 * reusable recording panel on top of it, and routes gesture events (show, press, hover, send,
 * cancel, complete) to that panel, keyed by an opaque session token. Panel callbacks are accepted
 * only while a session is current and the controller is not destroyed. Accepted text reaches the
 * RecognitionListener either at once or after a two-stage delayed pre-send on the main-thread
 * Handler. Errors and empty results dismiss the panel, show a toast, and schedule a teardown and
 * re-prepare of the SDK 500 ms later. showWithToken needs a prior successful prepare and retries
 * prepare from the parent view's Activity when not ready.
 */
package me.ele.tabcontainer.voice;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.design.toast.AlscToast;
import mit.alibaba.nui.ability.SpeechRecognizer;
import mit.alibaba.nui.config.Configuration;
import mit.alibaba.nui.config.Initialization;

/**
 * 语音识别面板 - 页面控制器。
 *
 * <p>持有 SpeechRecognizer 与录音面板, 以外层手势 token 区分每一次长按会话;
 * 识别出错或结果为空时延迟重建 SDK 实例。
 */
public class VoiceRecognizePanelController {

    private static final String TAG = "VoiceRecognizePanelController";

    /** 预发送第二阶段延迟（毫秒）。 */
    private static final long SEC2_DELAY_MS = 100L;

    /** 录音面板引用, 懒创建并跨多次长按复用。 */
    private VoiceRecognizePanel panel;
    /**
     * Created in prepare, captured by the panel when the panel is built, and released both in
     * destroy and in the delayed rebuild task; isReady requires it to be non-null.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Created together with the recognizer and handed to both its initialize call and the panel
     * constructor, so the recognizer and the panel share one adapter per SDK build.
     */
    private NuiCallbackAdapter callbackAdapter;
    /** 标记 SDK 初始化是否完成。 */
    private boolean ready = false;

    /**
     * App-side receiver of outcomes; every delivery checks it for null, so outcomes are dropped
     * silently while none is set.
     */
    private RecognitionListener listener;

    /** 准备用的宿主 Activity 引用。 */
    private Activity activity;

    /** 主线程 Handler, 用于预发送分段任务和延迟重建 SDK。 */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Show 开始时间, 用于算端到端 elapsed */
    private long showStartMs = 0;

    /** 预发送开关：默认 false, 由 setPreSendConfig 设置 */
    private boolean preSendEnabled = false;

    /** 预发送第一阶段延迟（默认 800ms；可由 setPreSendConfig 覆盖） */
    private long sec1DelayMs = 800L;

    /** 当前手势 Session token；回调必须校验 token，避免旧会话串入新会话。 */
    private Object currentToken;

    /** 控制器是否已 destroy；destroy 后拒绝展示和会话回调，直到再次 prepare。 */
    private boolean destroyed;

    /** 预发送第一阶段的待执行 Runnable。 */
    private Runnable preSendSec1Task;

    /** 预发送第二阶段的待执行 Runnable。 */
    private Runnable preSendSec2Task;

    /** 初始化准备回调 */
    public interface PrepareCallback2 {
        /**
         * Called synchronously from inside prepare on the caller's thread, either at once when
         * already ready or right after initialization returns.
         */
        void onPrepared();
        /**
         * Receives the exception message, or a fixed text when the Activity is null or the
         * exception carries no message.
         */
        void onPrepareFailed(String message);
    }

    /** 识别结果回调 */
    public interface RecognitionListener {
        /**
         * Only ever given non-blank text, either directly from the panel result or after both
         * pre-send delays.
         */
        void onFinalResult(String result);
        /**
         * The code and message are passed through unchanged from the panel's onError callback.
         */
        void onError(int errorCode, String message);
        /** 未识别到内容 */
        void onEmpty();
    }

    /**
     * Replaces any previous listener; passing null simply suppresses delivery of later outcomes.
     */
    public void setListener(RecognitionListener listener) {
        this.listener = listener;
    }

    /**
     * Stricter than the ready flag alone, because it also requires both SDK objects, which destroy
     * and the rebuild task set to null.
     */
    public boolean isReady() {
        return ready && speechRecognizer != null && callbackAdapter != null;
    }

    /**
     * 设置预发送开关与第一阶段延迟。默认未启用。
     */
    public void setPreSendConfig(boolean enable, long sec1DelayMs) {
        // Takes effect for the next accepted result; a stage-one task that is already posted keeps
        // the delay it was posted with.
        this.preSendEnabled = enable;
        // No range check is applied, and the value goes straight to postDelayed, which treats a
        // negative delay like zero.
        this.sec1DelayMs = sec1DelayMs;
        LogUtil2.info(TAG, "setPreSendConfig: enable=" + enable + ", sec1DelayMs=" + sec1DelayMs);
    }

    /**
     * 准备 SDK：首次调用创建 SDK 实例并初始化；已就绪时直接回调成功。
     */
    public void prepare(Activity activity, PrepareCallback2 callback) {
        // Clearing destroyed first lets a destroyed controller accept sessions again after
        // prepare, even when this prepare then fails on a null Activity.
        destroyed = false;
        LogUtil2.info(TAG, "prepare: start, isReady=" + ready);
        // A null Activity fails fast and leaves the existing SDK objects, the ready flag and the
        // stored Activity untouched.
        if (activity == null) {
            LogUtil2.warn(TAG, "prepare: activity is null");
            Map<String, Object> data = new HashMap<>();
            data.put("success", false);
            data.put("errorMsg", "activity is null");
            VoiceRecognitionTracker.trackTrace("voice_prepare_callback", data);
            if (callback != null) {
                callback.onPrepareFailed("activity is null");
            }
            return;
        }

        // This early return does not replace the stored Activity with the one just passed, and
        // unlike isReady it does not check callbackAdapter.
        if (ready && speechRecognizer != null) {
            LogUtil2.info(TAG, "prepare: already ready");
            if (callback != null) {
                callback.onPrepared();
            }
            return;
        }

        // Stored so that panel creation, the toasts and the delayed rebuild can all reuse it
        // later.
        this.activity = activity;

        // 创建 SpeechRecognizer 实例
        speechRecognizer = new SpeechRecognizer();
        // Both objects are assigned before initialization runs, so after a failed initialize they
        // stay non-null while ready stays false, and isReady still reports false.
        callbackAdapter = new NuiCallbackAdapter();

        // 在当前线程同步初始化
        try {
            // The library-wide initialization is skipped once the library reports itself
            // initialized; each prepare still initializes its own new recognizer.
            if (!Initialization.isInitialized()) {
                Configuration configuration = new Configuration.Builder().build();
                Initialization.init(configuration);
            }
            speechRecognizer.initialize(activity, callbackAdapter);
            // ready becomes true only after initialize returns without throwing. This is the flag
            // that showWithToken and isReady test.
            ready = true;
            LogUtil2.info(TAG, "prepare: RTQ SDK ready");
            Map<String, Object> data = new HashMap<>();
            data.put("success", true);
            VoiceRecognitionTracker.trackTrace("voice_prepare_callback", data);
            if (callback != null) {
                callback.onPrepared();
            }
        } catch (Throwable e) {
            // Catching Throwable turns any initialization failure, Errors included, into a failure
            // callback and tracking record instead of propagating it.
            LogUtil2.error(TAG, "prepare: RTQ SDK init failed: " + e);
            String msg = e.getMessage() != null ? e.getMessage() : "init exception";
            // The failure is tracked with an elapsed time of 0L rather than a value from
            // elapsedMs.
            VoiceRecognitionTracker.trackFailure(0L, "prepare_init_exception", msg);
            Map<String, Object> data = new HashMap<>();
            data.put("success", false);
            data.put("errorMsg", msg);
            VoiceRecognitionTracker.trackTrace("voice_prepare_callback", data);
            if (callback != null) {
                callback.onPrepareFailed(msg);
            }
        }
    }

    /** 显示录音面板（长按触发时调用），使用新建的 token。 */
    public void show(ViewGroup parent) {
        // Each call mints a new Object, so it always starts a session distinct from every earlier
        // token.
        showWithToken(parent, new Object());
    }

    /**
     * 使用外层手势 token 展示录音浮层。未就绪时先从 parent 的 Context 找到 Activity 重新 prepare。
     */
    public boolean showWithToken(ViewGroup parent, Object token) {
        LogUtil2.info(TAG, "show: isReady=" + ready + ", speechRecognizer=" + (speechRecognizer != null)
                + ", nuiCallbackAdapter=" + (callbackAdapter != null) + ", preparedActivity=" + (activity != null));
        // An invalid argument or a destroyed controller is rejected before any state changes.
        // After destroy, only prepare clears the flag.
        if (parent == null || token == null || destroyed) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_show_invalid",
                    VoiceReasons.reasonOf(token));
            return false;
        }

        // Lazy recovery for an SDK left unprepared by a failed prepare or by the rebuild task. The
        // host Activity is found by unwrapping the parent's Context, and prepare runs
        // synchronously with no callback.
        if (!ready || speechRecognizer == null || callbackAdapter == null) {
            LogUtil2.warn(TAG, "show: not ready, lazy re-prepare from parent context");
            Activity hostActivity = findActivity(parent.getContext());
            if (hostActivity != null && !hostActivity.isFinishing()) {
                prepare(hostActivity, null);
            }
            // Re-checked because prepare can fail, or can be skipped entirely when no live
            // Activity is found.
            if (!ready || speechRecognizer == null || callbackAdapter == null) {
                LogUtil2.warn(TAG, "show: still not ready after lazy re-prepare, skip");
                return false;
            }
        }

        // A different live session is completed first, so its panel session ends before the new
        // token takes over. Showing again with the same token (compared by identity) skips this
        // step.
        if (currentToken != null && currentToken != token) {
            complete(currentToken);
        }
        currentToken = token;
        // 记录 show 开始时间, 用于 elapsedMs 计算
        showStartMs = SystemClock.elapsedRealtime();
        // Pending pre-send stages from an earlier result are removed, so none can fire during the
        // new session.
        cancelPendingTasks();
        // 懒创建 panel (首次调用才创建, 后续复用)
        ensurePanel();
        // Re-checks the token after panel creation; if it is no longer current, the panel is not
        // shown and the call reports false.
        if (!isCurrent(token)) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_show_stale",
                    VoiceReasons.reasonOf(token));
            return false;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("isReady", ready);
        data.put("hasPanel", panel != null);
        VoiceRecognitionTracker.trackTrace("voice_long_press_began", data, VoiceReasons.reasonOf(token));
        // The panel receives the same token so that its session transitions can be matched to this
        // gesture.
        panel.show(parent, token);
        return true;
    }

    /** 通知面板进入取消态（当前 token）。 */
    public void notifyPressed() {
        // Both touch notifications are no-ops while no session is current, for example after
        // complete has cleared the token.
        if (panel != null && currentToken != null) {
            panel.enterCancelingState(currentToken);
        }
    }

    /** 通知面板恢复识别态（当前 token）。 */
    public void notifyHover() {
        if (panel != null && currentToken != null) {
            panel.resumeRecognizingState(currentToken);
        }
    }

    /**
     * Despite its name, this reports true only while the panel is in its canceling state, not
     * merely while it is shown.
     */
    public boolean isPanelActive() {
        return panel != null && panel.isCanceling();
    }

    /** 手指在发送区松开：通知面板发送。 */
    public void finishNormally() {
        // The end-of-press trace is recorded before the session check, so sends with no current
        // session are still traced.
        Map<String, Object> data = new HashMap<>();
        data.put("endedNormally", true);
        data.put("fingerInSendZone", true);
        data.put("elapsedMs", elapsedMs());
        VoiceRecognitionTracker.trackTrace("voice_long_press_ended", data, VoiceReasons.reasonOf(currentToken));
        // No text is delivered here. Delivery happens only in the panel listener callbacks or in
        // the pre-send tasks.
        if (panel != null && currentToken != null) {
            panel.sendSession(currentToken);
        } else {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_send_stale",
                    VoiceReasons.reasonOf(currentToken));
        }
    }

    /** 手指在取消区松开：通知面板取消。 */
    public void cancel() {
        // Token and reason are captured up front, so the trace, the panel call and the cancel
        // record all refer to the same session.
        Object token = currentToken;
        String reason = VoiceReasons.reasonOf(token);
        // Removes pending pre-send stages, so a result already accepted into pre-send is not
        // delivered after the user cancels.
        cancelPendingTasks();
        // Taken before cancelSession, so the cancel record carries the text the panel held at
        // release time, or an empty string with no panel.
        String snapshot = panel != null ? panel.getRecognizedText() : "";
        Map<String, Object> data = new HashMap<>();
        data.put("endedNormally", true);
        data.put("fingerInSendZone", false);
        data.put("elapsedMs", elapsedMs());
        VoiceRecognitionTracker.trackTrace("voice_long_press_ended", data, reason);
        // currentToken is not cleared here; clearing it is left to complete.
        if (panel != null && token != null) {
            panel.cancelSession(token);
        } else {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_cancel_stale", reason);
        }
        VoiceRecognitionTracker.trackCancel("user_swipe", snapshot, reason);
    }

    /** 结束 token 对应的会话，并清空当前 token。 */
    public void complete(Object token) {
        // Only the exact current token may complete. A repeated or late complete is tracked as
        // stale and ignored, so calling it twice has no further effect.
        if (token == null || token != currentToken) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_complete_stale",
                    VoiceReasons.reasonOf(token));
            return;
        }
        cancelPendingTasks();
        if (panel != null) {
            panel.completeSession(token);
        }
        currentToken = null;
    }

    /**
     * The single gate used by every asynchronous callback: a callback for an ended or replaced
     * session, or one arriving after destroy, fails here.
     */
    private boolean isCurrent(Object token) {
        return !destroyed && token != null && token == currentToken;
    }

    /**
     * 释放所有资源：panel + SDK 实例。
     */
    public void destroy() {
        LogUtil2.info(TAG, "destroy: called");
        // The token is cleared and destroyed is set before any teardown, so callbacks raised while
        // the panel is torn down fail isCurrent.
        Object token = currentToken;
        currentToken = null;
        destroyed = true;
        cancelPendingTasks();
        if (panel != null) {
            if (token != null) {
                // The live session is ended on the panel before the panel itself is destroyed.
                panel.completeSession(token);
            }
            panel.destroy();
            panel = null;
        }
        if (speechRecognizer != null) {
            speechRecognizer.release();
            speechRecognizer = null;
        }
        callbackAdapter = null;
        activity = null;
        ready = false;
        // Removes every pending message on the handler, including the delayed rebuild task, which
        // cancelPendingTasks does not track.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** 懒创建 panel: 首次 show 时才创建。 */
    private void ensurePanel() {
        if (panel != null) {
            LogUtil2.info(TAG, "ensurePanel: reusing existing panel");
            return;
        }
        // Relies on the Activity stored by prepare; ready is true only after a prepare that stored
        // a non-null Activity, and showWithToken reaches this call only when ready.
        LogUtil2.info(TAG, "ensurePanel: creating new panel, activity=" + activity.getClass().getSimpleName());
        // The panel captures the current recognizer and adapter, so the rebuild task destroys the
        // panel together with the SDK objects it wraps.
        panel = new VoiceRecognizePanel(activity, speechRecognizer, callbackAdapter);
        panel.setListener(new VoiceRecognizePanel.RecognitionListener() {
            @Override
            public void onResult(String recognizedText) {
                // The panel callback carries no token, so this check only confirms that some
                // session is live and the controller is not destroyed.
                Object token = currentToken;
                if (!isCurrent(token)) {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_final_stale",
                            VoiceReasons.reasonOf(token));
                    return;
                }
                LogUtil2.info(TAG, "onFinalResult from panel: textLength=" + (recognizedText == null ? 0 : recognizedText.length()) + ", enablePreSend=" + preSendEnabled);
                // Blank or whitespace-only text is handled as an empty result. Example: with
                // pre-send on and sec1DelayMs 800, stage one shows at once, stage two starts after
                // 800 ms, and the listener gets the text about 100 ms after that.
                if (recognizedText != null && !recognizedText.trim().isEmpty()) {
                    if (preSendEnabled) {
                        // 预发送已开启：面板进入预发送阶段，延迟提交结果
                        if (panel != null) {
                            panel.enterPreSendOne(recognizedText, token);
                        }
                        schedulePreSend(recognizedText, token);
                    } else {
                        // Direct path: tracking, trace, listener and dismiss all run within this
                        // callback, in that order.
                        VoiceRecognitionTracker.trackSuccess(elapsedMs(), recognizedText, false, VoiceReasons.reasonOf(token));
                        // trace voice_deliver_success
                        Map<String, Object> data = new HashMap<>();
                        data.put("textLength", recognizedText.length());
                        data.put("viaTimeout", false);
                        data.put("partialCount", panel != null ? panel.getPartialCount() : 0);
                        data.put("didReceiveFinal", panel != null && panel.hasFinalResult());
                        data.put("recordingDurationMs", panel != null ? panel.getRecordingDurationMs() : 0L);
                        data.put("elapsedMs", elapsedMs());
                        VoiceRecognitionTracker.trackTrace("voice_deliver_success", data, VoiceReasons.reasonOf(token));
                        if (listener != null) {
                            listener.onFinalResult(recognizedText);
                        }
                        if (panel != null) {
                            panel.dismiss();
                        }
                    }
                } else {
                    // 空文本按未识别处理
                    cancelPendingTasks();
                    // Uses the same failure code as onEmptyResult, so both empty paths look alike
                    // in tracking and differ only in their message.
                    VoiceRecognitionTracker.trackFailure(elapsedMs(), "-1004", "识别结果为空", VoiceReasons.reasonOf(token));
                    // 空文本失败 trace
                    Map<String, Object> data = new HashMap<>();
                    data.put("viaTimeout", false);
                    data.put("partialCount", panel != null ? panel.getPartialCount() : 0);
                    data.put("didReceiveFinal", panel != null && panel.hasFinalResult());
                    data.put("recordingDurationMs", panel != null ? panel.getRecordingDurationMs() : 0L);
                    data.put("elapsedMs", elapsedMs());
                    VoiceRecognitionTracker.trackTrace("voice_deliver_empty", data, VoiceReasons.reasonOf(token));
                    if (listener != null) {
                        listener.onEmpty();
                    }
                    if (panel != null) {
                        panel.dismiss();
                    }
                    // The toast needs a live Activity; if AlscToast throws, the platform Toast
                    // shows the same text instead.
                    if (activity != null && !activity.isFinishing()) {
                        LogUtil2.info(TAG, "onFinalResult empty: showing AlscToast");
                        try {
                            AlscToast.showText(activity, "未识别到声音");
                        } catch (Throwable e) {
                            Log.e(TAG, "onFinalResult empty: AlscToast failed, fallback", e);
                            Toast.makeText(activity, "未识别到声音", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // 500ms 后重建 SDK 实例
                    scheduleRePrepare(500L);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors follow the same sequence as empty results: cancel pre-send, track, notify
                // the listener, dismiss, toast, then rebuild after 500 ms.
                Object token = currentToken;
                if (!isCurrent(token)) {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_error_stale",
                            VoiceReasons.reasonOf(token));
                    return;
                }
                // Only the message length is logged, not its content.
                LogUtil2.error(TAG, "onError from panel: code=" + errorCode + ", messageLength=" + (errorMessage == null ? 0 : errorMessage.length()));
                cancelPendingTasks();
                VoiceRecognitionTracker.trackFailure(elapsedMs(), String.valueOf(errorCode), errorMessage, VoiceReasons.reasonOf(token));
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
                if (panel != null) {
                    panel.dismiss();
                }
                if (activity != null && !activity.isFinishing()) {
                    LogUtil2.info(TAG, "onError: showing AlscToast, activity=" + activity.getClass().getSimpleName());
                    try {
                        AlscToast.showText(activity, "未识别到声音");
                    } catch (Throwable e) {
                        Log.e(TAG, "onError: AlscToast.show failed, fallback to native Toast", e);
                        Toast.makeText(activity, "未识别到声音", Toast.LENGTH_SHORT).show();
                    }
                }
                // The rebuild is scheduled even when the toast was skipped because the Activity is
                // gone.
                scheduleRePrepare(500L);
            }

            @Override
            public void onEmptyResult() {
                // The panel reported that nothing was recognized; handling matches the blank-text
                // branch of onResult.
                Object token = currentToken;
                if (!isCurrent(token)) {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_empty_stale",
                            VoiceReasons.reasonOf(token));
                    return;
                }
                LogUtil2.info(TAG, "onEmpty from panel: no content recognized");
                cancelPendingTasks();
                VoiceRecognitionTracker.trackFailure(elapsedMs(), "-1004", "未识别到内容", VoiceReasons.reasonOf(token));
                // trace voice_deliver_empty
                Map<String, Object> data = new HashMap<>();
                data.put("viaTimeout", false);
                data.put("partialCount", panel != null ? panel.getPartialCount() : 0);
                data.put("didReceiveFinal", panel != null && panel.hasFinalResult());
                data.put("recordingDurationMs", panel != null ? panel.getRecordingDurationMs() : 0L);
                data.put("elapsedMs", elapsedMs());
                VoiceRecognitionTracker.trackTrace("voice_deliver_empty", data, VoiceReasons.reasonOf(token));
                if (listener != null) {
                    listener.onEmpty();
                }
                if (panel != null) {
                    panel.dismiss();
                }
                if (activity != null && !activity.isFinishing()) {
                    LogUtil2.info(TAG, "onEmpty: showing AlscToast, activity=" + activity.getClass().getSimpleName());
                    try {
                        AlscToast.showText(activity, "未识别到声音");
                    } catch (Throwable e) {
                        Log.e(TAG, "onEmpty: AlscToast.show failed, fallback to native Toast", e);
                        Toast.makeText(activity, "未识别到声音", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LogUtil2.warn(TAG, "onEmpty: activity null or finishing, skip toast, activity=" + activity);
                }
                // 500ms 后重建 SDK 实例
                scheduleRePrepare(500L);
            }
        });
    }

    /**
     * 预发送第一阶段编排。
     * <p>延迟 sec1DelayMs 后，面板进入第二阶段，并安排结果提交。
     */
    private void schedulePreSend(final String text, final Object token) {
        // 取消任何老的预发送任务
        cancelPendingTasks();
        // The field is cleared first in run, so a later cancelPendingTasks does not try to remove
        // a task that is already running.
        preSendSec1Task = new Runnable() {
            @Override
            public void run() {
                preSendSec1Task = null;
                // A session that ended, was replaced or was destroyed during the delay stops the
                // chain here, before stage two.
                if (!isCurrent(token)) {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_presend_sec1_stale",
                            VoiceReasons.reasonOf(token));
                    return;
                }
                // sec1 结束: 进入 sec2 阶段
                LogUtil2.info(TAG, "preSendSec1Runnable: sec1 done, entering sec2");
                if (panel != null) {
                    panel.enterPreSendStageTwo(token);
                }
                // The cancelPendingTasks inside submitPreSend finds stage one already cleared and
                // removes only a leftover stage-two task.
                submitPreSend(text, token);
            }
        };
        // The delay is read when the task is posted, not when it runs.
        mainHandler.postDelayed(preSendSec1Task, sec1DelayMs);
    }

    /**
     * 预发送第二阶段：延迟 SEC2_DELAY_MS 后把结果提交给 App 侧。
     */
    private void submitPreSend(final String text, final Object token) {
        // Guarantees that at most one stage-two submission is pending at a time.
        cancelPendingTasks();
        preSendSec2Task = new Runnable() {
            @Override
            public void run() {
                preSendSec2Task = null;
                // Second token check, covering the extra 100 ms between stage two and delivery.
                if (!isCurrent(token)) {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("controller_presend_sec2_stale",
                            VoiceReasons.reasonOf(token));
                    return;
                }
                LogUtil2.info(TAG, "preSendSec2Runnable: sec2 done, submit result");
                VoiceRecognitionTracker.trackSuccess(elapsedMs(), text, false, VoiceReasons.reasonOf(token));
                Map<String, Object> data = new HashMap<>();
                // text is non-null here, because onResult schedules pre-send only for non-blank
                // text.
                data.put("textLength", text.length());
                data.put("viaTimeout", false);
                data.put("partialCount", panel != null ? panel.getPartialCount() : 0);
                data.put("didReceiveFinal", panel != null && panel.hasFinalResult());
                data.put("recordingDurationMs", panel != null ? panel.getRecordingDurationMs() : 0L);
                data.put("elapsedMs", elapsedMs());
                VoiceRecognitionTracker.trackTrace("voice_deliver_success", data, VoiceReasons.reasonOf(token));
                if (listener != null) {
                    listener.onFinalResult(text);
                }
                if (panel != null) {
                    panel.dismiss();
                }
            }
        };
        // Stage two always waits the fixed SEC2_DELAY_MS, whatever sec1DelayMs is.
        mainHandler.postDelayed(preSendSec2Task, SEC2_DELAY_MS);
    }

    private long elapsedMs() {
        // Returns 0 before the first show, and clamps negative differences to 0. Example: a show
        // at 10000 and a result at 10900 on elapsedRealtime give 900. showStartMs is not reset on
        // complete.
        if (showStartMs <= 0) {
            return 0;
        }
        long elapsed = SystemClock.elapsedRealtime() - showStartMs;
        return elapsed > 0 ? elapsed : 0;
    }

    /**
     * 延迟 delayMs 后重建 SDK 实例（destroy panel → release → prepare）。
     * <p>面板已在新会话中忙碌时跳过重建。
     */
    private void scheduleRePrepare(final long delayMs) {
        LogUtil2.info(TAG, "scheduleRePrepare: delayMs=" + delayMs);
        // The task is not kept in a field, so only destroy's removeCallbacksAndMessages can cancel
        // it.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any panel state other than 0 skips the rebuild entirely. It is not retried, and
                // the current recognizer is kept.
                if (panel != null && panel.getState() != 0) {
                    LogUtil2.warn(TAG, "scheduleRePrepare#run: panel busy in new session (state=" + panel.getState() + "), skip rebuild");
                    return;
                }
                LogUtil2.info(TAG, "scheduleRePrepare#run: resetting SDK");
                // The panel is destroyed before the recognizer it was built with is released.
                if (panel != null) {
                    panel.destroy();
                    panel = null;
                }
                if (speechRecognizer != null) {
                    speechRecognizer.release();
                    speechRecognizer = null;
                }
                callbackAdapter = null;
                // With ready false, any show that runs before the prepare below finishes would
                // re-prepare lazily on its own.
                ready = false;
                // If the stored Activity is gone or finishing, the SDK stays released until
                // showWithToken re-prepares from its parent view.
                if (activity != null && !activity.isFinishing()) {
                    prepare(activity, new PrepareCallback2() {
                        @Override
                        public void onPrepared() {
                            LogUtil2.info(TAG, "scheduleRePrepare onPrepared");
                        }
                        @Override
                        public void onPrepareFailed(String message) {
                            LogUtil2.error(TAG, "scheduleRePrepare onPrepareFailed: " + message);
                        }
                    });
                }
            }
        }, delayMs);
    }

    /**
     * Tracks only the two pre-send stages; the delayed rebuild is unaffected.
     */
    private void cancelPendingTasks() {
        if (preSendSec1Task != null) {
            mainHandler.removeCallbacks(preSendSec1Task);
            preSendSec1Task = null;
        }
        if (preSendSec2Task != null) {
            mainHandler.removeCallbacks(preSendSec2Task);
            preSendSec2Task = null;
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. A null
     * context, a null base context or a non-wrapper context yields null.
     */
    private static Activity findActivity(Context context) {
        Context ctx = context;
        while (ctx != null) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            if (!(ctx instanceof ContextWrapper)) {
                return null;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * 预热入口，当前为空实现。
     */
    public void prewarm() {
    }
}
