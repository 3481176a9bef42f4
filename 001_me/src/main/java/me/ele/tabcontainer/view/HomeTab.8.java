package me.ele.tabcontainer.view;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.collection.LruCache;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.taobao.tao.log.TLog;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.log.LogUtil2;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.voice.AudioPermissionFragment;

/**
 * Shows the AI entry button as a Lottie animation or a static icon, and runs the voice-recognition
 * session behind it.
 */
public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Shared by every HomeTab instance and keyed by animation URL. It holds at most 20
     * compositions, so a repeated URL skips the network load.
     */
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE =
            new LruCache<>(20);
    private boolean isNuiReady = false;
    private boolean isAudioPermissionRequesting = false;
    /**
     * Per-session animation and progress state. The owner is the session this state belongs to,
     * and callbacks compare it against their own session to detect stale events.
     */
    private static final class VoiceSessionState {
        private final VoiceSessionContext owner;
        private final long duration;
        private final int left;
        private final int startY;
        private final int endX;
        private final int endY;
        private final float startScale;
        private final float endScale;

        /**
         * Stays -1 until a start time is recorded.
         */
        private long startTime = -1;
        private boolean running;
        private boolean finished;
        private boolean cancelled;
        private boolean paused;
        private double progress;
        private float currentScale;
        private float currentAlpha;
        private boolean cancelled2;

        private VoiceSessionState(VoiceSessionContext owner, long duration, int left, int startY, int endX, int endY, float startScale, float endScale) {
            this.owner = owner;
            this.duration = duration;
            this.left = left;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.startScale = startScale;
            this.endScale = endScale;
            this.currentScale = startScale;
            this.currentAlpha = endScale;
        }
    }

    /**
     * Identifies one voice interaction, and its session id doubles as the reason code.
     */
    public static final class VoiceSessionContext implements me.ele.tabcontainer.voice.VoiceReasons.ReasonCoded {
        private final String sessionId;
        private final long timestamp;
        private final String source;

        private VoiceSessionContext(String sessionId, long timestamp, String source) {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
            this.source = source;
        }

        @Override
        public String reason() {
            return sessionId;
        }
    }

    private me.ele.tabcontainer.voice.VoiceRecognizePanelController voiceController;

    private boolean isElderMode = false;
    private VoiceSessionContext pendingPermissionContext;
    private boolean isPreparingNui = false;
    private Handler aiButtonHandler;
    private ImageView aiButtonIcon;
    private LottieAnimationView aiButtonLottie;
    /**
     * Once this expires, the re-entry guard in prepareNuiSdk is released even if the SDK never
     * calls back.
     */
    private static final long NUI_PREPARE_TIMEOUT_MS = 5000;
    private Runnable nuiPrepareTimeoutRunnable;
    private VoiceSessionState activeVoiceSessionState;

    /**
     * Prepares the recognizer at most once at a time. A ready controller is reused, a concurrent
     * call is skipped, and a controller left behind by an unanswered prepare is destroyed and
     * replaced.
     */
    private void prepareNuiSdk(final VoiceSessionContext session) {
        LogUtil2.info2("HOMETAB", "prepareNuiSdk: start, isNuiReady=" + isNuiReady + " isPreparingNui=" + isPreparingNui + " voiceController=" + voiceController);

        if (voiceController != null && voiceController.isReady()) {
            LogUtil2.info2("HOMETAB", "prepareNuiSdk: already ready, skip");
            isNuiReady = true;
            return;
        }

        // 防重入：如果有 prepare 正在进行中，跳过本次
        if (isPreparingNui) {
            LogUtil2.warn2("HOMETAB", "prepareNuiSdk: previous prepare still in progress, skip reentry");
            AppLogger.logWarn("TabContainerModule", "HOMETAB", "prepareNuiSdk: previous prepare still in progress, skip reentry");
            return;
        }

        // 清理上一次可能未完成的 prepare（未收到回调但 isPreparingNui 已被 5s 兜底清除的情况）
        if (voiceController != null) {
            if (activeVoiceSessionState != null) {
                completeVoiceSessionIfNeeded(activeVoiceSessionState.owner, "controller_replaced", "not_attempted");
            }
            LogUtil2.warn2("HOMETAB", "prepareNuiSdk: previous prepare incomplete, destroying old controller for retry");
            voiceController.destroy();
            voiceController = null;
        }

        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

        // The field is assigned before prepare starts, so a concurrent call sees this controller
        // and the guard above.
        me.ele.tabcontainer.voice.VoiceRecognizePanelController newController = new me.ele.tabcontainer.voice.VoiceRecognizePanelController();
        voiceController = newController;
        newController.setListener(new me.ele.tabcontainer.voice.VoiceRecognizePanelController.RecognitionListener() {
            @Override
            public void onFinalResult(String finalResult) {
                // The active session is read when the callback fires, not captured at creation. A
                // result arriving after the session changed is dropped as stale.
                VoiceSessionContext activeSession = activeVoiceSessionState != null ? activeVoiceSessionState.owner : null;
                if (!isActiveVoiceSession(activeSession)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("final_stale", voiceSessionIdOf(activeSession));
                    return;
                }
                me.ele.tabcontainer.view.AiChatNavigator.NavigationResult navigationResult = me.ele.tabcontainer.view.AiChatNavigator.navigateToVoiceSession(
                        getContext(),
                        finalResult,
                        activeSession.sessionId
                );
                String terminalReason = terminalReasonForVoiceRoute(navigationResult);
                // Only an attempted dispatch counts as success, with flag "1" and the text length
                // (for example "hello" gives "5"). Every other navigation result is tracked as
                // "0", with the result value as the failure reason.
                if (navigationResult == me.ele.tabcontainer.view.AiChatNavigator.NavigationResult.DISPATCH_ATTEMPTED) {
                    trackVoiceResultOnce(
                            activeSession,
                            "1",
                            finalResult != null ? String.valueOf(finalResult.length()) : "0",
                            "",
                            finalResult,
                            terminalReason,
                            navigationResult.value()
                    );
                    completeVoiceSessionIfNeeded(activeSession, terminalReason, navigationResult.value());
                } else {
                    trackVoiceResultOnce(
                            activeSession,
                            "0",
                            "0",
                            navigationResult.value(),
                            "",
                            terminalReason,
                            navigationResult.value()
                    );
                    completeVoiceSessionIfNeeded(activeSession, terminalReason, navigationResult.value());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                VoiceSessionContext activeSession = activeVoiceSessionState != null ? activeVoiceSessionState.owner : null;
                if (!isActiveVoiceSession(activeSession)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("error_stale", voiceSessionIdOf(activeSession));
                    return;
                }
                // The numeric ASR error code becomes part of the reason, for example 42 gives
                // "error_42".
                trackVoiceResultOnce(activeSession, "0", "0", "error_" + errorCode, "", "asr_error", "not_attempted");
                completeVoiceSessionIfNeeded(activeSession, "asr_error", "not_attempted");
            }

            @Override
            public void onEmpty() {
                VoiceSessionContext activeSession = activeVoiceSessionState != null ? activeVoiceSessionState.owner : null;
                if (!isActiveVoiceSession(activeSession)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("empty_stale", voiceSessionIdOf(activeSession));
                    return;
                }
                trackVoiceResultOnce(activeSession, "0", "0", "empty", "", "empty_result", "not_attempted");
                completeVoiceSessionIfNeeded(activeSession, "empty_result", "not_attempted");
            }
        });
        newController.setPreSendConfig(true, 800L);

        isPreparingNui = true;

        // 兜底：5 秒内若未收到 prepare 回调，主动清除 isPreparingNui，避免永久锁死。
        cancelNuiPrepareTimeout();
        nuiPrepareTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                isPreparingNui = false;
                nuiPrepareTimeoutRunnable = null;
                // A null session means no session to close; only the guard flag is released.
                if (session != null) {
                    if (isActiveVoiceSession(session)) {
                        completeVoiceSessionIfNeeded(session, "prepare_timeout", "not_attempted");
                    } else {
                        me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("prepare_timer_stale", voiceSessionIdOf(session));
                    }
                }
            }
        };
        // Without a handler no timeout is posted, and isPreparingNui is then cleared only by a
        // prepare callback.
        if (aiButtonHandler != null) {
            aiButtonHandler.postDelayed(nuiPrepareTimeoutRunnable, NUI_PREPARE_TIMEOUT_MS);
        }

        newController.prepare(activity, new me.ele.tabcontainer.voice.VoiceRecognizePanelController.PrepareCallback2() {
            @Override
            public void onPrepared() {
                // Readiness is recorded even when the session has gone stale, so the next voice
                // session can reuse this controller.
                isNuiReady = true;
                isPreparingNui = false;
                cancelNuiPrepareTimeout();
                if (session != null && !isActiveVoiceSession(session)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("prepare_success_stale", voiceSessionIdOf(session));
                    return;
                }
                LogUtil2.info2("HOMETAB", "prepareNuiSdk: NUI SDK ready");
            }

            @Override
            public void onPrepareFailed(String message) {
                isNuiReady = false;
                isPreparingNui = false;
                cancelNuiPrepareTimeout();
                if (session != null && !isActiveVoiceSession(session)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("prepare_failure_stale", voiceSessionIdOf(session));
                    return;
                }
                // Failure closes the session only while it is still active. Stale sessions were
                // already returned from above.
                if (session != null) {
                    completeVoiceSessionIfNeeded(session, "prepare_failed", "not_attempted");
                }
                LogUtil2.warn2("HOMETAB", "prepareNuiSdk: failed");
            }
        });
    }

    private void cancelNuiPrepareTimeout() {
        // The field is only nulled when a handler exists to remove the runnable from.
        if (nuiPrepareTimeoutRunnable != null && aiButtonHandler != null) {
            aiButtonHandler.removeCallbacks(nuiPrepareTimeoutRunnable);
            nuiPrepareTimeoutRunnable = null;
        }
    }

    private boolean checkAudioPermission() {
        int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        boolean hasPermission = permission == PackageManager.PERMISSION_GRANTED;
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "checkAudioPermission: " + hasPermission);
        return hasPermission;
    }

    /**
     * Starts the microphone permission flow for an active session. Both the fragment route and the
     * plain activity route end in onRequestAudioPermissionResult with request code 1001.
     */
    private void requestAudioPermission(VoiceSessionContext session) {
        if (!isActiveVoiceSession(session)) {
            me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("permission_request_stale", voiceSessionIdOf(session));
            return;
        }
        // The session is parked here until the result arrives, and then it is consumed exactly
        // once.
        isAudioPermissionRequesting = true;
        pendingPermissionContext = session;

        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "requestAudioPermission, activity=" + activity);

        if (activity instanceof FragmentActivity) {
            me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackPermissionRequest(0, session.sessionId);
            AudioPermissionFragment.requestAudioPermission((FragmentActivity) activity, new AudioPermissionFragment.PermissionResultCallback() {
                @Override
                public void onResult(boolean granted) {
                    onRequestAudioPermissionResult(1001, granted ? new int[]{PackageManager.PERMISSION_GRANTED} : new int[]{PackageManager.PERMISSION_DENIED});
                }
            });
        } else if (activity != null) {
            me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackPermissionRequest(0, session.sessionId);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1001);
        } else {
            isAudioPermissionRequesting = false;
            completeVoiceSessionIfNeeded(session, "permission_activity_missing", "not_attempted");
        }
    }

    /**
     * Only request code 1001 is handled. An empty grantResults array counts as a denial.
     */
    public void onRequestAudioPermissionResult(int requestCode, int[] grantResults) {
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "onRequestAudioPermissionResult requestCode=" + requestCode
                + " grantResults=" + (grantResults.length > 0 ? grantResults[0] : "empty"));
        if (requestCode == 1001) {
            isAudioPermissionRequesting = false;
            VoiceSessionContext session = pendingPermissionContext;
            // The pending session is cleared before the stale check, so a late or duplicate result
            // cannot act on it again.
            pendingPermissionContext = null;
            if (!isActiveVoiceSession(session)) {
                me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("permission_result_stale", voiceSessionIdOf(session));
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission-request tracker is given 0 when asking, 1 on grant and -1 on
                // denial.
                me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackPermissionRequest(1, session.sessionId);
                // Granting does not restart recognition. The session is closed and a new tap is
                // needed.
                completeVoiceSessionIfNeeded(session, "permission_granted_no_replay", "not_attempted");
            } else {
                me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackFailure(0L, "-1002", "麦克风权限未授权", session.sessionId);
                me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackPermissionRequest(-1, session.sessionId);
                completeVoiceSessionIfNeeded(session, "permission_denied", "not_attempted");
            }
        }
    }

    private void loadLottieForAiButton(final String url) {
        loadLottieForAiButton(url, false);
    }

    private void loadLottieForAiButton(final String url, final boolean loop) {
        if (aiButtonLottie == null || TextUtils.isEmpty(url)) {
            return;
        }

        // A cache hit plays the animation synchronously with no load request.
        LottieComposition cachedComposition = LOTTIE_CACHE.get(url);
        if (cachedComposition != null) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] loadLottieForAiButton: cache hit, url=" + url);
            setAiButtonLottieComposition(cachedComposition, loop);
            return;
        }

        List<TabContainerResponse.TabConfig> requestList = new ArrayList<>();
        TabContainerResponse.TabConfig config = new TabContainerResponse.TabConfig();
        // A single-entry request, so the first value in the returned map is taken as this URL's
        // composition.
        config.setIndex(2);
        config.setTabIcon(url);
        requestList.add(config);

        TabContainerManager.getInstance().loadTabLottie(new Consumer<Map<String, LottieComposition>>() {
            @Override
            public void accept(Map<String, LottieComposition> lottieMap) throws Exception {
                onCompositionsLoaded(lottieMap);
            }
            public void onCompositionsLoaded(Map<String, LottieComposition> lottieMap) {
                // An empty or null result leaves the button unchanged and caches nothing.
                if (lottieMap == null || lottieMap.isEmpty()) return;
                LottieComposition composition = lottieMap.values().iterator().next();
                if (composition != null) {
                    LOTTIE_CACHE.put(url, composition);
                    // Re-checked because the callback runs after the load completes.
                    if (aiButtonLottie != null) {
                        setAiButtonLottieComposition(composition, loop);
                    }
                }
            }
        }, requestList);
    }

    private void setAiButtonLottieComposition(LottieComposition composition, boolean loop) {
        if (aiButtonLottie == null) {
            return;
        }
        aiButtonLottie.setComposition(composition);
        aiButtonLottie.loop(loop);
        aiButtonLottie.playAnimation();
        // The gray filter is re-applied after each new composition so it also covers the
        // animation.
        applyGrayFilterToAiViews();
    }

    /**
     * 加载 AI 入口图标
     * @param url Lottie URL，可能为空
     */
    private void loadAiEntryLottie(final String url) {
        // The weak-promote drawable is cleared before either branch decides which view is visible.
        clearWeakPromoteDrawable();
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] loadAiEntryLottie: url=" + url + ", aiButtonLottie=" + (aiButtonLottie != null));
        // An empty URL falls back to the static icon and hides the Lottie view.
        if (TextUtils.isEmpty(url)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] loadAiEntryLottie: url empty, fallback to static icon");
            if (aiButtonLottie != null) {
                aiButtonLottie.setVisibility(GONE);
            }
            if (aiButtonIcon != null) {
                aiButtonIcon.setVisibility(VISIBLE);
                aiButtonIcon.setImageResource(R.drawable.tab_icon_ai_static);
            }
            applyGrayFilterToAiViews();
            return;
        }

        // The Lottie branch loops the animation. Without a Lottie view the icon keeps its current
        // state.
        if (aiButtonLottie != null) {
            aiButtonLottie.setVisibility(VISIBLE);
            if (aiButtonIcon != null) {
                aiButtonIcon.setVisibility(GONE);
            }
            loadLottieForAiButton(url, true);
        }
        applyGrayFilterToAiViews();
    }

    /**
     * All checks must hold: the local elder flag, the HomeTab2 switch, window attachment,
     * non-empty promote data, the manager's elder mode, and the presence of the weak icon view.
     */
    private boolean isElderPromoteAvailable() {
        return isElderMode && HomeTab2.isElderAiTabEnabled()
                && isAttachedToWindow()
                && !HomeTab2.getElderAiPromote().isEmpty()
                && TabContainerManager.getInstance().isElderMode()
                && findViewById(R.id.elder_ai_weak_icon) != null;
    }

    public static class PromoteData {
        public String title;
        public int position;
        public String url;
        public Map<String, Object> extras;
    }

    private static class PendingTabAction {
        final int index;
        final String key;
        final boolean enabled;
        final boolean animated;
        final Runnable action;

        PendingTabAction(int index, String key, boolean enabled, boolean animated, Runnable action) {
            this.index = index;
            this.key = key;
            this.enabled = enabled;
            this.animated = animated;
            this.action = action;
        }
    }
}
