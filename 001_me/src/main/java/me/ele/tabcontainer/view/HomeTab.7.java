package me.ele.tabcontainer.view;
import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.AppLogger;
import me.ele.design.toast.AppToast;
import me.ele.log.LogUtil2;
import me.ele.tabcontainer.voice.VoiceReasons;
import me.ele.tabcontainer.voice.VoiceRecognitionTracker;
import me.ele.tabcontainer.voice.VoiceRecognizePanelController;

/**
 * 首页Tab
 */
public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Pairs the session id with a generation number, so a context from an earlier or replaced
     * session never matches the active state. reason() returns the session id.
     */
    public static final class VoiceSessionContext implements VoiceReasons.ReasonCoded {

        private final String sessionId;

        private final long timestamp;

        private final String source;

        @Override
        public String reason() {
            return sessionId;
        }

        private VoiceSessionContext(String sessionId, long timestamp, String source) {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
            this.source = source;
        }
    }

    /**
     * Per-session touch and tracking state. startScale and endScale hold the touch-down x and y,
     * currentScale and currentAlpha the latest x and y, and duration the touch-down time in
     * elapsedRealtime milliseconds. left, startY, endX and endY describe the area as origin, width
     * and height.
     */
    private static final class VoiceSessionState {

        private VoiceSessionState(
                VoiceSessionContext owner,
                long duration,
                int left,
                int startY,
                int endX,
                int endY,
                float startScale,
                float endScale) {
            this.owner = owner;
            this.duration = duration;
            this.left = left;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.startScale = startScale;
            this.endScale = endScale;
            // The latest point starts at touch-down, so without a move the last event equals the
            // touch-down point.
            this.currentScale = startScale;
            this.currentAlpha = endScale;
        }

        private final VoiceSessionContext owner;

        private final long duration;

        private final int left;

        private final int startY;

        private final int endX;

        private final int endY;

        private final float startScale;

        private final float endScale;

        private float currentScale;

        private float currentAlpha;

        private double progress;

        private boolean running;

        /**
         * Stays -1 until the long-press threshold is reached. trackPanelExposed skips any session
         * still at -1.
         */
        private long startTime = -1L;

        private boolean paused;

        private boolean finished;

        // Set once the voice result of this session has been tracked.
        private boolean resultTracked;

        private boolean cancelled;
    }

    private VoiceSessionContext beginPendingVoiceSession(
            float x,
            float y,
            int left,
            int startY,
            int endX,
            int endY) {
        long timestamp = SystemClock.elapsedRealtime();
        VoiceSessionState activeSession = activeVoiceSessionState;
        if (activeSession != null) {
            VoiceSessionContext oldSession = activeSession.owner;
            // The REPLACED judge has to be tracked before completion. The running flag lets the
            // judge fire only once, so completing first would record the old session as CANCELLED.
            trackLongPressJudgeIfNeeded(
                    oldSession,
                    false,
                    VoiceReasons.LongPressOutcome.REPLACED);
            completeVoiceSessionIfNeeded(
                    oldSession,
                    "replaced_by_new_session",
                    "not_attempted");
        }

        VoiceSessionContext session = new VoiceSessionContext(
                createVoiceSessionId(),
                ++voiceSessionGeneration,
                "ai_tab");
        activeVoiceSessionState = new VoiceSessionState(
                session,
                timestamp,
                left,
                startY,
                endX,
                endY,
                x,
                y);
        VoiceRecognitionTracker.trackTouchDown(session.sessionId, true);
        LogUtil2.info2("HOMETAB", "voice touch down: session_created=true");
        return session;
    }

    /**
     * Activates a session at most once. Returns false for null, stale, cancelled or already
     * activated sessions. Only an activated session reaches controller.complete or the panel and
     * result tracking.
     */
    private boolean activateVoiceSession(VoiceSessionContext session) {
        if (session == null
                || activeVoiceSessionState == null
                || activeVoiceSessionState.owner != session
                || activeVoiceSessionState.cancelled
                || activeVoiceSessionState.finished) {
            return false;
        }
        activeVoiceSessionState.finished = true;
        return true;
    }

    private void updateVoiceTouchMetrics(float x, float y) {
        VoiceSessionState sessionState = activeVoiceSessionState;
        if (sessionState == null || sessionState.cancelled) {
            return;
        }
        sessionState.currentScale = x;
        sessionState.currentAlpha = y;
        double distance = VoiceReasons.distance(
                x - sessionState.startScale,
                y - sessionState.endScale);
        // Keeps the largest distance from touch-down seen so far, so moving back toward the start
        // never lowers the progress.
        sessionState.progress = Math.max(sessionState.progress, distance);
    }

    private void trackLongPressJudgeIfNeeded(
            VoiceSessionContext session,
            boolean thresholdReached,
            VoiceReasons.LongPressOutcome outcome) {
        // The running flag limits the judge to one event per session, whichever caller gets there
        // first.
        if (!isCurrentVoiceSession(session) || activeVoiceSessionState.running) {
            return;
        }
        VoiceSessionState sessionState = activeVoiceSessionState;
        sessionState.running = true;
        long now = SystemClock.elapsedRealtime();
        if (thresholdReached) {
            sessionState.startTime = now;
        }
        // Clamped so a negative interval is tracked as 0.
        long timeElapsed = Math.max(0L, now - sessionState.duration);
        VoiceRecognitionTracker.RatioPoint touchDown = new VoiceRecognitionTracker.RatioPoint(
                VoiceReasons.averageDelta(
                        sessionState.startScale, sessionState.left, sessionState.endX),
                VoiceReasons.averageDelta(
                        sessionState.endScale, sessionState.startY, sessionState.endY));
        VoiceRecognitionTracker.RatioPoint lastEvent = new VoiceRecognitionTracker.RatioPoint(
                VoiceReasons.averageDelta(
                        sessionState.currentScale, sessionState.left, sessionState.endX),
                VoiceReasons.averageDelta(
                        sessionState.currentAlpha, sessionState.startY, sessionState.endY));
        // The area runs from left to left+endX and from startY to startY+endY. A zero or negative
        // side counts as outside.
        boolean insideAnimationArea = sessionState.endX > 0 && sessionState.endY > 0
                && sessionState.currentScale >= sessionState.left
                && sessionState.currentScale <= sessionState.left + sessionState.endX
                && sessionState.currentAlpha >= sessionState.startY
                && sessionState.currentAlpha <= sessionState.startY + sessionState.endY;
        // Movement is scaled by the shorter side of the area. The 200 below is passed as a fixed
        // threshold in milliseconds.
        int minSide = Math.min(sessionState.endX, sessionState.endY);
        double moveProgress = VoiceReasons.average(sessionState.progress, minSide);
        VoiceRecognitionTracker.trackLongPressJudge(
                session.sessionId,
                new VoiceRecognitionTracker.LongPressSnapshot(
                        thresholdReached,
                        timeElapsed,
                        200L,
                        touchDown,
                        lastEvent,
                        insideAnimationArea,
                        moveProgress),
                outcome);
    }

    private VoiceSessionContext currentVoiceSessionContext() {
        return activeVoiceSessionState != null ? activeVoiceSessionState.owner : null;
    }

    private static String voiceSessionIdOf(VoiceSessionContext session) {
        return session != null ? session.sessionId : null;
    }

    private boolean isActiveVoiceSession(VoiceSessionContext session) {
        return session != null
                && activeVoiceSessionState != null
                && activeVoiceSessionState.owner == session
                && activeVoiceSessionState.owner.timestamp == session.timestamp
                && activeVoiceSessionState.finished
                && !activeVoiceSessionState.cancelled;
    }

    private boolean isCurrentVoiceSession(VoiceSessionContext session) {
        return session != null
                && activeVoiceSessionState != null
                && activeVoiceSessionState.owner == session
                && activeVoiceSessionState.owner.timestamp == session.timestamp
                && !activeVoiceSessionState.cancelled;
    }

    /**
     * Ends the current session once. A second call, or a call for a replaced session, only tracks
     * a stale drop and returns false.
     */
    private boolean completeVoiceSessionIfNeeded(
            VoiceSessionContext session,
            String reason,
            String recognitionStatus) {
        if (!isCurrentVoiceSession(session)) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "terminal_stale",
                    voiceSessionIdOf(session));
            return false;
        }
        // Counts the threshold as reached only if the start time was set earlier.
        trackLongPressJudgeIfNeeded(
                session,
                activeVoiceSessionState.startTime >= 0,
                VoiceReasons.LongPressOutcome.CANCELLED);
        VoiceSessionState sessionState = activeVoiceSessionState;
        // Cancelling and clearing the active state come before controller.complete. Any call that
        // re-enters during completion then sees the session as stale.
        sessionState.cancelled = true;
        activeVoiceSessionState = null;
        if (pendingPermissionContext == session) {
            pendingPermissionContext = null;
        }
        // The controller only knows sessions that were activated.
        if (sessionState.finished && voiceController != null) {
            voiceController.complete(session);
        }
        VoiceRecognitionTracker.trackTerminal(session.sessionId, reason, recognitionStatus);
        return true;
    }

    private void trackPanelExposed(VoiceSessionContext session) {
        if (!isActiveVoiceSession(session)) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "panel_exposed_stale",
                    voiceSessionIdOf(session));
            return;
        }
        // paused marks the panel exposure as already tracked, so a second exposure is dropped as a
        // duplicate.
        if (activeVoiceSessionState.paused) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "panel_exposed_duplicate",
                    session.sessionId);
            return;
        }
        VoiceSessionState sessionState = activeVoiceSessionState;
        if (sessionState.startTime < 0) {
            return;
        }
        sessionState.paused = true;
        long length = Math.max(
                0L,
                SystemClock.elapsedRealtime() - sessionState.startTime);
        VoiceRecognitionTracker.trackPanelExposed(session.sessionId, length);
    }

    private void trackVoiceResultOnce(
            VoiceSessionContext session,
            String stage,
            String reasonCode,
            String reasonMessage,
            String source,
            String errorCode,
            String recognizedText) {
        // Each activated session tracks at most one result. Later results, or results for an ended
        // session, are dropped.
        if (!isActiveVoiceSession(session) || activeVoiceSessionState.resultTracked) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "result_stale_or_duplicate",
                    voiceSessionIdOf(session));
            return;
        }
        activeVoiceSessionState.resultTracked = true;
        trackVoiceResult(
                stage,
                reasonCode,
                reasonMessage,
                source,
                session.sessionId,
                TextUtils.isEmpty(session.sessionId) ? "0" : "1",
                errorCode,
                session.source,
                recognizedText);
    }

    private void showVoiceRecognizePanel(VoiceSessionContext session) {

        LogUtil2.info2("HOMETAB", "showVoiceRecognizePanel: isNuiReady=" + isNuiReady);
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "showVoiceRecognizePanel: isNuiReady=" + isNuiReady);
        // Gates run in order: session still active, network, controller ready. Each failure ends
        // the session as not_attempted, and nothing further is tracked for it.
        if (!isActiveVoiceSession(session)) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "show_stale",
                    voiceSessionIdOf(session));
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.get())) {
            AppToast.show(getContext(), "当前无网络\n语音功能暂时无法使用");
            VoiceRecognitionTracker.trackAdmissionGate(
                    session.sessionId,
                    false,
                    VoiceReasons.PrerequisiteCheck.NETWORK);
            VoiceRecognitionTracker.trackFailure(
                    0L,
                    "-1005",
                    "当前无网络",
                    session.sessionId);
            completeVoiceSessionIfNeeded(
                    session,
                    "network_unavailable",
                    "not_attempted");
            return;
        }

        if (voiceController == null || !voiceController.isReady()) {

            VoiceRecognitionTracker.trackAdmissionGate(
                    session.sessionId,
                    false,
                    VoiceReasons.PrerequisiteCheck.CONTROLLER_READY);
            // Prepares the SDK but still ends this session, so the user has to press again once
            // the controller is ready.
            prepareNuiSdk(session);

            AppToast.show(getContext(), "语音识别初始化中，请稍候再试");
            completeVoiceSessionIfNeeded(
                    session,
                    "nui_not_ready",
                    "not_attempted");
            return;
        }

        VoiceRecognitionTracker.trackAdmissionGate(
                session.sessionId,
                true,
                VoiceReasons.PrerequisiteCheck.ALL_CHECKS);


        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        // Falls back to this view when no current activity is known.
        ViewGroup anchorView = activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : this;
        if (!voiceController.showWithToken(anchorView, session)) {
            completeVoiceSessionIfNeeded(
                    session,
                    "panel_show_failed",
                    "not_attempted");
            return;
        }
        // Exposure is tracked only after the panel was shown successfully.
        trackPanelExposed(session);
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("is_success", "");
        trackMap.put("query_length", "0");
        trackMap.put("fail_reason", "");
        trackMap.put("voice_session_id", session.sessionId);
        UTTrackerUtil.trackExpo(aiButtonBgView, "Exposure-AIVoiceStart", trackMap, createAiSpmProvider("AIVoicestart"));
    }

    private boolean isNuiReady;

    private void prepareNuiSdk() {
        prepareNuiSdk(null);
    }

    private VoiceRecognizePanelController voiceController;

    private View aiButtonBgView;

    private VoiceSessionContext pendingPermissionContext;

    private long voiceSessionGeneration;

    private VoiceSessionState activeVoiceSessionState;
}
