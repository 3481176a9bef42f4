package me.ele.tabcontainer.view;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.DimenUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.tabcontainer.TabContainerConfigManager;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.callback.TabConfigUpdateListener;
import me.ele.tabcontainer.model.TabConfig;
import me.ele.tabcontainer.voice.VoiceReasons;
import me.ele.tabcontainer.voice.VoiceRecognitionTracker;
import me.ele.tabcontainer.voice.VoiceRecognizePanelController;
import me.ele.tabcontainer.voice.VoiceSessionIdGenerator;

import rx.Subscription;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private boolean isAiMode = false;
    private int currentIndex = 0;
    private boolean isAiButtonPressed = false;
    private boolean isLongPressTriggered = false;
    private boolean isAudioPermissionRequesting = false;
    private View aiButtonBgView;
    private ImageView aiButtonIcon;
    private LottieAnimationView aiButtonLottie;
    private float downRawX;
    private float downRawY;
    private boolean elderAiEntryCovered;
    private View elderAiVoiceEntryView;
    private long elderPromoteGeneration;
    private Runnable longPressRunnable;
    private VoiceSessionContext pendingPermissionContext;
    private TabConfigUpdateListener tabConfigUpdateListener;
    protected TabContainerRedPointManager tabContainerRedPointManager;
    // 语音路由弹框控制器
    private VoiceRecognizePanelController voiceController;
    /**
     * This is non-null only while onClick is being called from a short tap on the voice entry.
     */
    private String voiceSessionIdForClickTracking;
    private Handler aiButtonHandler;
    private boolean isNuiReady;
    private boolean isPreparingNui;
    private boolean pendingMediumPromote;
    private boolean mediumPromoteCompleted;
    private String currentPromoteType;
    private List<TabConfig> pendingAiTabConfigUpdate;
    private boolean zhudongfuwuActive;
    private boolean weakPromoteApngCompleted;
    private boolean isElderMode;

    private VoiceSessionState activeVoiceSessionState;

    private HomeSwitchAdapter homeSwitchAdapter;

    private final BroadcastReceiver receiver;

    public interface OnTabChangeListener {
        void onTabSelected(int index);

        void onTabReselected(int index);

        void onTabUnselected(int index);

        void onTabShown(int index);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The promote state is reset only when the icon still holds an animated drawable. The weak
        // promote type is cleared so that it is not treated as running after reattach.
        if (aiButtonIcon != null && aiButtonIcon.getDrawable() instanceof AnimatedDrawableWrapper) {
            weakPromoteApngCompleted = true;
            if ("weakPromote".equals(currentPromoteType)) {
                currentPromoteType = null;
            }
            aiButtonIcon.animate().cancel();
            aiButtonIcon.setAlpha(1f);
            if (aiButtonLottie != null) {
                aiButtonLottie.animate().cancel();
                aiButtonLottie.pauseAnimation();
                aiButtonLottie.setAlpha(1f);
            }
            loadAiEntryLottie(null); // 重置为默认图标状态
        }

        if (isElderMode) {
            ElderAiLog.log("lifecycle reason=detach token=" + elderPromoteGeneration);
        }
        cancelElderAiPromote();
        clearElderAiEntryIcon();
        elderAiEntryCovered = false;

        // 重置当前选中索引，确保重新进入时从首页开始
        currentIndex = 0;

        // 通知TabContainerManager HomeTab已分离
        TabContainerManager.getInstance().onHomeTabDetached();

        // 每次退出时清除缓存
        HomeTab2.getCachedTabs(false).clear();

        // 清空首页 tab 列表数据
        homeSwitchAdapter.getTabs().clear();


        // Red-point listeners are registered per tab slot, and all five slots, 0 to 4, are
        // removed.
        if (null != tabContainerRedPointManager) {
            tabContainerRedPointManager.unregisterListener(0);
            tabContainerRedPointManager.unregisterListener(1);
            tabContainerRedPointManager.unregisterListener(2);
            tabContainerRedPointManager.unregisterListener(3);
            tabContainerRedPointManager.unregisterListener(4);
        }
        EventBusWrapper.getDefault().unregister(this);
        if (tabClickSubscription != null && !tabClickSubscription.isUnsubscribed()) {
            tabClickSubscription.unsubscribe();
        }
        TabContainerManager.getInstance().release();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);

        // 清空全局监听
        TabContainerManager.setPromoteView(null);
        TabContainerManager.setConfigCallback(null);
        TabContainerManager.setPromoteGuard(null);
        TabContainerManager.setEventListener(null);
        TabContainerManager.setMineIconListener(null);
        // 移除配置更新监听
        TabContainerConfigManager.getInstance().removeListener(tabConfigUpdateListener);

        // 清理进行中的语音会话状态与语音控制器
        VoiceSessionState liveState = activeVoiceSessionState;
        if (liveState != null) {
            // The session is completed before the controller is destroyed below, while the
            // controller still exists.
            completeVoiceSessionIfNeeded(liveState.owner, "view_detached", "not_attempted");
        }
        if (voiceController != null) {
            me.ele.log.LogUtil2.info2("HOMETAB", "onDetachedFromWindow: destroy voiceController");
            AppLogger.logInfo("TabContainerModule", "HOMETAB", "onDetachedFromWindow: destroy voiceController");
            voiceController.destroy();
            voiceController = null;
        }
        // The press and permission flags are cleared so that a reattached view does not start
        // mid-gesture.
        isNuiReady = false;
        isPreparingNui = false;
        cancelNuiPrepareTimeout();
        isAiButtonPressed = false;
        isLongPressTriggered = false;
        isAudioPermissionRequesting = false;
        // A pending long press is removed so it cannot run after detach.
        if (aiButtonHandler != null && longPressRunnable != null) {
            aiButtonHandler.removeCallbacks(longPressRunnable);
            me.ele.log.LogUtil2.warn2("HOMETAB", "onDetachedFromWindow: pending longPressRunnable cleared");
            AppLogger.logWarn("TabContainerModule", "HOMETAB", "onDetachedFromWindow: pending longPressRunnable cleared");
            longPressRunnable = null;
        }
        pendingMediumPromote = false;
        mediumPromoteCompleted = false;
        zhudongfuwuActive = false;
        pendingAiTabConfigUpdate = null;
        resetComplianceStateForViewRebuild();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // Touch metrics are updated before the entry-view check, so MOVE, UP and CANCEL are
        // recorded even when no voice entry is present.
        if (actionMasked == MotionEvent.ACTION_MOVE || actionMasked == MotionEvent.ACTION_UP
                || actionMasked == MotionEvent.ACTION_CANCEL) {
            updateVoiceTouchMetrics(rawX, rawY);
        }
        View entryView = aiVoiceEntryView();
        if (entryView == null) {
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                AppLogger.logWarn("TabContainerModule", "HOMETAB",
                        "dispatchTouchEvent ACTION_DOWN fast-path skipped: isAiMode=" + isAiMode
                        + ", aiButtonBgView=" + (aiButtonBgView != null)
                        + ", elderEntry=" + (elderAiVoiceEntryView != null));
            }
            return super.dispatchTouchEvent(event);
        }

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            boolean touchInAiButton = isTouchInAiButton(rawX, rawY);
            int[] location = new int[2];
            entryView.getLocationOnScreen(location);
            AppLogger.logInfo("TabContainerModule", "HOMETAB",
                    "ACTION_DOWN snapshot: rawX=" + rawX + ", rawY=" + rawY + ", inButton=" + touchInAiButton
                    + ", btnLoc=[" + location[0] + "," + location[1] + "], btnSize=[" + entryView.getWidth()
                    + "x" + entryView.getHeight() + "], attached=" + isAttachedToWindow()
                    + ", isAiBtnPressed=" + isAiButtonPressed + ", isLongPressTriggered=" + isLongPressTriggered
                    + ", isAudioPermReq=" + isAudioPermissionRequesting + ", isPreparingNui=" + isPreparingNui
                    + ", isNuiReady=" + isNuiReady + ", voiceController=" + (voiceController != null)
                    + ", pendingLongPress=" + (longPressRunnable != null));
            if (touchInAiButton) {
                // Only one long-press runnable may be pending. A leftover one from an earlier
                // gesture is removed first so that it cannot fire against the new session.
                if (longPressRunnable != null) {
                    me.ele.log.LogUtil2.warn2("HOMETAB",
                            "ACTION_DOWN: stale longPressRunnable detected, force remove before re-post");
                    AppLogger.logWarn("TabContainerModule", "HOMETAB",
                            "ACTION_DOWN: stale longPressRunnable detected, force remove before re-post");
                    aiButtonHandler.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                // A voice session is opened on every DOWN inside the entry, before it is known
                // whether this is a long press. Every later path must close it: the long-press
                // runnable, leaving the entry on MOVE, a short tap, or UP/CANCEL.
                VoiceSessionContext pendingContext = beginPendingVoiceSession(rawX, rawY, location[0], location[1],
                        entryView.getWidth(), entryView.getHeight());
                isAiButtonPressed = true;
                downRawX = rawX;
                downRawY = rawY;
                isLongPressTriggered = false;
                entryView.setPressed(true);
                long downTime = SystemClock.elapsedRealtime();
                longPressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // This measures how late the runnable ran against the 200 ms delay, for
                        // logging only.
                        long actualDelay = SystemClock.elapsedRealtime() - downTime;
                        if (HomeTab.this.isAttachedToWindow() && HomeTab.this.isVoiceLongPressEnabledForEntry()
                                && HomeTab.this.isAiButtonPressed) {
                            // If activation is refused, this context is treated as stale. The drop
                            // is tracked and nothing else happens: no click tracking, no panel, no
                            // permission request.
                            if (!HomeTab.this.activateVoiceSession(pendingContext)) {
                                VoiceRecognitionTracker.trackDuplicateDroppedWithSession("long_press_stale",
                                        pendingContext.sessionId);
                                return;
                            }
                            HomeTab.this.trackLongPressJudgeIfNeeded(pendingContext, true,
                                    VoiceReasons.LongPressJudge.QUALIFIED);
                            HomeTab.this.isLongPressTriggered = true;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("tab_title", HomeTab.this.getAiTabTitle());
                            map.put("AI_action", "\u957f\u6309");
                            map.put("is_voicepermission", HomeTab.this.getVoicePermissionStr());
                            // tab_bar_index is sent only in AI mode. The event name and SPM slot
                            // also differ between AI mode and the elder entry.
                            if (HomeTab.this.isAiMode) {
                                map.put("tab_bar_index", "2");
                            }
                            map.put("voice_session_id", pendingContext.sessionId);
                            String eventName = HomeTab.this.isAiMode ? "Button-ClickAI" : "Button-ClickElderAiEntry";
                            UTTrackerUtil.trackClick(entryView, eventName, map,
                                    HomeTab.this.createAiSpmProvider(HomeTab.this.isAiMode ? "tab3" : "tab2"));
                            me.ele.log.LogUtil2.info2("HOMETAB",
                                    "ACTION_DOWN: long press triggered, actualDelay=" + actualDelay + "ms");
                            AppLogger.logInfo("TabContainerModule", "HOMETAB",
                                    "ACTION_DOWN: long press triggered, actualDelay=" + actualDelay + "ms");
                            // Click tracking has already happened at this point, so a long press
                            // is recorded even when microphone permission is missing.
                            if (HomeTab.this.checkAudioPermission()) {
                                HomeTab.this.showVoiceRecognizePanel(pendingContext);
                            } else {
                                VoiceRecognitionTracker.trackPermissionCheck(pendingContext.sessionId, false,
                                        VoiceReasons.PermissionType.MICROPHONE);
                                HomeTab.this.requestAudioPermission(pendingContext);
                            }
                            return;
                        }
                        me.ele.log.LogUtil2.warn2("HOMETAB",
                                "long press runnable skipped: attached=" + HomeTab.this.isAttachedToWindow()
                                + ", isAiMode=" + HomeTab.this.isAiMode + ", pressed=" + HomeTab.this.isAiButtonPressed);
                        AppLogger.logWarn("TabContainerModule", "HOMETAB",
                                "long press runnable skipped: attached=" + HomeTab.this.isAttachedToWindow()
                                + ", isAiMode=" + HomeTab.this.isAiMode + ", pressed=" + HomeTab.this.isAiButtonPressed);
                        // A runnable that fails its checks still closes the pending session, so no
                        // session is left open.
                        HomeTab.this.completeVoiceSessionIfNeeded(pendingContext, "long_press_not_activated",
                                "not_attempted");
                    }
                };
                // The long press fires 200 ms after DOWN unless UP, CANCEL or a MOVE outside the
                // entry removes it first. The runnable still re-checks attachment, entry
                // availability and the pressed flag, because the view can detach or leave AI mode
                // while it waits.
                boolean posted = aiButtonHandler.postDelayed(longPressRunnable, 200L);
                AppLogger.logInfo("TabContainerModule", "HOMETAB",
                        "ACTION_DOWN: long press scheduled, delay=200ms, posted=" + posted
                        + ", attached=" + isAttachedToWindow()
                        + ", looperOk=" + (aiButtonHandler.getLooper() == Looper.getMainLooper()));
                // Returning true without calling super keeps the whole gesture here, so child
                // views never see this touch. A short tap is delivered later by calling onClick
                // directly on UP.
                return true;
            }
            return super.dispatchTouchEvent(event);
        }

        if (actionMasked == MotionEvent.ACTION_MOVE) {
            if (isAiButtonPressed) {
                if (isLongPressTriggered && voiceController != null) {
                    // 上滑超过阈值进入取消状态
                    if (rawY - downRawY < -DimenUtil.dp2px(100.0F)) {
                        voiceController.showCancelState();
                    } else {
                        voiceController.showRecordingState();
                    }
                    return true;
                }
                // Before the long press fires, sliding out of the entry cancels it and closes the
                // session as left_entry. isAiButtonPressed is then false, so later MOVEs go to
                // super.
                if (!isLongPressTriggered) {
                    if (!isTouchInAiButton(rawX, rawY)) {
                        aiButtonHandler.removeCallbacks(longPressRunnable);
                        entryView.setPressed(false);
                        isAiButtonPressed = false;
                        VoiceSessionContext context = currentVoiceSessionContext();
                        trackLongPressJudgeIfNeeded(context, false, VoiceReasons.LongPressJudge.LEFT_ENTRY);
                        completeVoiceSessionIfNeeded(context, "left_entry", "not_attempted");
                    }
                    // MOVEs that stay inside the entry are consumed as well, so children keep
                    // seeing nothing of this gesture.
                    return true;
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // Other actions, such as extra pointers, go to super unchanged.
        if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
            return super.dispatchTouchEvent(event);
        }

        if (isAiButtonPressed) {
            aiButtonHandler.removeCallbacks(longPressRunnable);
            entryView.setPressed(false);
            boolean cancelled = actionMasked == MotionEvent.ACTION_CANCEL;
            VoiceSessionContext context = currentVoiceSessionContext();
            if (cancelled) {
                trackLongPressJudgeIfNeeded(context, false, VoiceReasons.LongPressJudge.CANCELLED);
            } else {
                trackLongPressJudgeIfNeeded(context, false, VoiceReasons.LongPressJudge.DURATION_NOT_MET);
            }
            // A pending permission request takes priority over the long-press result. The session
            // waiting on it is closed as cancelled or permission_pending.
            if (isAudioPermissionRequesting) {
                isAudioPermissionRequesting = false;
                if (pendingPermissionContext != null) {
                    completeVoiceSessionIfNeeded(pendingPermissionContext,
                            cancelled ? "cancelled" : "permission_pending", "not_attempted");
                }
            } else if (isLongPressTriggered) {
                VoiceSessionContext activeContext = currentVoiceSessionContext();
                // The session is checked for staleness first, so a stale session is never
                // cancelled or sent for recognition.
                if (!isActiveVoiceSession(activeContext)) {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("touch_end_stale",
                            voiceSessionIdOf(activeContext));
                } else if (cancelled) {
                    VoiceRecognitionTracker.trackTouchRelease(activeContext.sessionId);
                    trackVoiceResultOnce(activeContext, "0", "0", "cancel", "", "cancelled", "not_attempted");
                    completeVoiceSessionIfNeeded(activeContext, "cancelled", "not_attempted");
                } else if (voiceController != null && voiceController.isCancelState()) {
                    VoiceRecognitionTracker.trackTouchRelease(activeContext.sessionId);
                    trackVoiceResultOnce(activeContext, "0", "0", "cancel", "", "user_cancel", "not_attempted");
                    voiceController.cancelRecognition();
                    completeVoiceSessionIfNeeded(activeContext, "user_cancel", "not_attempted");
                } else if (voiceController != null && shouldSendVoiceRecognitionForAction(actionMasked)) {
                    VoiceRecognitionTracker.trackTouchRelease(activeContext.sessionId);
                    voiceController.stopAndRecognize();
                } else {
                    completeVoiceSessionIfNeeded(activeContext, "controller_missing", "not_attempted");
                }
                isLongPressTriggered = false;
            } else {
                VoiceSessionContext pendingContext = currentVoiceSessionContext();
                if (cancelled) {
                    completeVoiceSessionIfNeeded(pendingContext, "cancelled", "not_attempted");
                } else if (isTouchInAiButton(rawX, rawY)) {
                    completeVoiceSessionIfNeeded(pendingContext, "not_long_press", "not_attempted");
                    voiceSessionIdForClickTracking = voiceSessionIdOf(pendingContext);
                    try {
                        onClick(entryView);
                    } finally {
                        voiceSessionIdForClickTracking = null;
                    }
                } else {
                    completeVoiceSessionIfNeeded(pendingContext, "left_entry", "not_attempted");
                }
            }
            // This is reached after every UP/CANCEL branch, so the next DOWN starts unpressed.
            isAiButtonPressed = false;
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * In AI mode the background view is the entry. Otherwise the elder entry is used only while
     * elder long press is enabled. A null result disables the voice fast path and sends all
     * touches to super.
     */
    private View aiVoiceEntryView() {
        if (isAiMode) {
            return aiButtonBgView;
        }
        return isVoiceLongPressEnabledForEntry() ? elderAiVoiceEntryView : null;
    }

    private boolean isVoiceLongPressEnabledForEntry() {
        return isAiMode || (HomeTab2.isElderVoiceLongPressEnabled() && elderAiVoiceEntryView != null);
    }

    private boolean isTouchInAiButton(float rawX, float rawY) {
        return isTouchInView(aiVoiceEntryView(), rawX, rawY);
    }

    /**
     * Bounds are in screen coordinates, to match getRawX/getRawY, and both edges are inclusive.
     * For example, a view at x=100 with width 200 accepts rawX from 100 to 300.
     */
    private static boolean isTouchInView(View view, float rawX, float rawY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    private static String createVoiceSessionId() {
        return VoiceSessionIdGenerator.generate();
    }

    /**
     * This maps a navigation result to a terminal reason by delegating to VoiceReasons with its
     * value.
     */
    static String terminalReasonForVoiceRoute(AiChatNavigator.NavigationResult result) {
        return VoiceReasons.terminalReasonFor(result.value());
    }

    /**
     * Only actions accepted by VoiceReasons lead to stopAndRecognize on release. It is public and
     * static so the rule can be checked without a view.
     */
    public static boolean shouldSendVoiceRecognitionForAction(int action) {
        return VoiceReasons.shouldSendRecognition(action);
    }

    private Subscription tabClickSubscription;

    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }

    /**
     * All fields are final, so an action keeps the index, key and flags it was created with.
     */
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

    private static final class VoiceSessionState {
        private final VoiceSessionContext owner;

        /**
         * openPivotY is taken from startY. The open scale starts at openFromScale and the display
         * alpha starts at closeAlphaTarget until the animation updates them.
         */
        private VoiceSessionState(
                VoiceSessionContext owner,
                long openAnimDuration,
                int openPivotX,
                int startY,
                int closeEndX,
                int closeEndY,
                float openFromScale,
                float closeAlphaTarget) {
            this.owner = owner;
            this.openAnimDuration = openAnimDuration;
            this.openPivotX = openPivotX;
            this.openPivotY = startY;
            this.closeEndX = closeEndX;
            this.closeEndY = closeEndY;
            this.openFromScale = openFromScale;
            this.closeAlphaTarget = closeAlphaTarget;
            this.openScale = openFromScale;
            this.displayAlpha = closeAlphaTarget;
        }

        private double progress;
        private final long openAnimDuration;
        private final int openPivotX;
        private final int openPivotY;
        private final int closeEndX;
        private final int closeEndY;
        private final float openFromScale;
        private final float closeAlphaTarget;
        /**
         * A value of -1 means the open animation has not started.
         */
        private long openAnimStartTime = -1L;
        private float openScale;
        private float displayAlpha;
        private boolean opening;
        private boolean closing;
        private boolean closeCompleted;
        private boolean resetToEntryPending;
        private boolean recordPending;
    }

    public static final class VoiceSessionContext implements VoiceReasons.ReasonCoded {
        private final String sessionId;
        private final long absTime;
        private final String source;

        private VoiceSessionContext(String sessionId, long absTime, String source) {
            this.sessionId = sessionId;
            this.absTime = absTime;
            this.source = source;
        }

        @Override
        public String reason() {
            return sessionId;
        }
    }

}
