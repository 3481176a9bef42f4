/*
 * Runs a hold-to-talk voice input overlay. show() attaches the inflated panel, starts speech
 * recognition and enters a small state machine that the caller drives through canceling, resuming,
 * sending and two pre-send stages. Recognizer callbacks update the result text, the voiceprint
 * view and the volume-driven background. Each session is an Object token compared by identity,
 * plus a sessionId counter captured when callbacks are bound: recognizer callbacks check both,
 * while timers and animation listeners check the token and the current state, and stale ones are
 * dropped and reported to VoiceRecognitionTracker. Outcomes leave through RecognitionListener as
 * onResult, onEmptyResult or onError. dismiss() ends a session with a fade-out, while
 * completeSession() and destroy() end it at once; recognizer callbacks are moved onto the main
 * thread by runOnMainThread.
 */
package me.ele.tabcontainer.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.tabcontainer.view.FadeEdgeTextView;
import me.ele.tabcontainer.view.FluidGradientView;
import me.ele.tabcontainer.view.WaveGradientView;

import mit.alibaba.nui.ability.SpeechRecognizer;

/**
 * 语音识别面板
 * <p>
 * 状态流转：
 * 1. IDLE (0) - 初始状态
 * 2. RECOGNIZING (1) - 语音识别中
 * 3. CANCELING (2) - 想要取消，上滑
 * 4. SENDING (3) - 发送中
 * 5. PRE_SEND_ONE (4) - 预发送第一阶段
 * 6. PRE_SEND_TWO (5) - 预发送第二阶段
 * <p>
 * 每个会话以 token 标识，回调与定时任务在执行前校验 token 与 sessionId，过期的直接丢弃。
 */
public class VoiceRecognizePanel {

    /**
     * Each method of the panel and of its anonymous inner classes, apart from the constructor,
     * first asks AndroidInstantRuntime.support whether this $ipChange handles the method's id; if
     * it does, the call and its arguments go to ipc$dispatch, the local body is skipped, and for
     * non-void methods the dispatched value is cast back to the return type.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "VoiceRecognizePanel";
    /**
     * Sixty seconds with no recognition text while RECOGNIZING makes the idle timer report
     * ERROR_CODE_TIMEOUT and dismiss; each partial or final text received while recognizing
     * re-arms it from zero.
     */
    private static final long IDLE_TIMEOUT_MS = 60000;
    /**
     * After send() with some text already cached, the panel waits this long for a final result
     * before it delivers recognizedText, or an empty result, itself.
     */
    private static final long FINAL_WAIT_MS = 1500;

    // 错误码定义
    private static final int ERROR_CODE_TIMEOUT = -1000;

    // Panel 高度 900dp
    private static final float PANEL_HEIGHT_DP = 900f;
    private static final float TITLE_MARGIN_DP = 36f;
    /**
     * BOTTOM_PADDING_DP, HINT_BOTTOM_MARGIN_DP, SIDE_MARGIN_DP, the two text sizes and the icon
     * sizes are turned into pixels by ScreenScaleUtils.scaleToScreen inside applyLayoutSizes
     * before any view receives them.
     */
    private static final float BOTTOM_PADDING_DP = 60f;

    private static final float HINT_BOTTOM_MARGIN_DP = 28f;
    private static final float PANEL_EXTRA_DP = PANEL_HEIGHT_DP - 828f;
    private static final float SIDE_MARGIN_DP = 48f;
    private static final float HINT_TEXT_SIZE_DP = 30f;
    private static final float RESULT_TEXT_SIZE_DP = 40f;
    private static final float ICON_SIZE_DP = 32f;
    private static final float ICON_MARGIN_END_DP = 20f;

    //UI 状态常量
    public static final int STATE_IDLE = 0;//初始状态
    public static final int STATE_RECOGNIZING = 1;//语音识别中
    public static final int STATE_CANCELING = 2;//想要取消
    public static final int STATE_SENDING = 3;//发送中（等待NUI结果回调）
    public static final int STATE_PRESEND_ONE = 4;//预发送第一阶段
    public static final int STATE_PRESEND_TWO = 5;//预发送第二阶段

    /**
     * Used for inflation, size scaling and the vibrator service, and unwrapped by findActivity;
     * recognition only starts if that unwrapping reaches an Activity.
     */
    private Context context;
    private View rootView;//根视图
    private View contentView;//内容区域（带背景）
    private FluidGradientView fluidBgView;//流体渐变背景（降级版）
    private ImageView workingIcon;//加载中
    private ImageView doneIcon;//完成
    private ObjectAnimator rotateAnimator;//旋转动画
    private ObjectAnimator fadeOutAnimator;//淡出动画
    private LottieAnimationView titleIcon;//标题区域图标（normal 阶段使用 lottie）
    private TextView titleText;//标题区域文字（normal 阶段使用）
    private LinearLayout titleHintContainer;//标题区域hint容器（normal 阶段）
    private FadeEdgeTextView resultText;//识别结果文本
    private VoiceprintAnimationView voiceprintView;//声纹动画 View
    private LinearLayout hintContainer;//底部提示容器
    private LinearLayout cancelDotsContainer;//取消状态下显示的点
    private TextView hintText;//底部提示文字
    /**
     * Holds workingIcon and doneIcon; enterPreSendOne makes it visible, while entering recognition
     * and resetVisuals hide it again.
     */
    private FrameLayout preSendIconContainer;

    // 语音驱动背景（默认启用）
    private boolean useWaveBackground = true;
    /**
     * Built in code by applyLayoutSizes to replace fluidBgView while useWaveBackground is true;
     * from then on fluidBgView is null, so the palette, start/stop and volume helpers only reach
     * this view.
     */
    private WaveGradientView waveBgView;
    /**
     * May be null; each delivery checks it first, so results are dropped without error when no
     * listener is set, and a replaced listener receives all deliveries after the change.
     */
    private RecognitionListener listener;
    /**
     * show() moves IDLE to RECOGNIZING; enterCancelingState and resumeRecognizingState toggle
     * RECOGNIZING and CANCELING; sendSession sets SENDING; the pre-send methods set their stages
     * from any live state; dismiss() and forceCleanup() return to IDLE.
     */
    private int state = STATE_IDLE;

    private SpeechRecognizer speechRecognizer;
    private NuiCallbackAdapter adapter;
    /**
     * Bound to the main looper; carries the haptic delay, both timeout runnables and recognizer
     * callbacks posted from other threads, and destroy() clears every message on it.
     */
    private Handler mainHandler;
    /**
     * The timeout runnables are kept so they can be removed; each scheduler removes the earlier
     * instance before posting a new one, so at most one of each is pending.
     */
    private Runnable finalTimeoutTask;
    private Runnable idleTimeoutTask;

    // 识别结果缓存（用于松开时判断是否有结果）
    private boolean hasPartialResult = false;
    /**
     * Set by any final callback of the current session whatever the state, and only read through
     * hasFinalResult().
     */
    private boolean hasFinalResult = false;
    /**
     * Last non-blank partial or final text seen while RECOGNIZING; the final timeout trims it and
     * uses it as the fallback result.
     */
    private String recognizedText = "";
    /**
     * Counts only non-blank partial texts; final texts do not raise it.
     */
    private int partialCount = 0;
    /**
     * elapsedRealtime when recognition started, or 0 when nothing is recording, which
     * getRecordingDurationMs turns into a duration of 0.
     */
    private long recordingStartMs = 0L;
    /**
     * Makes the voice_first_partial trace fire at most once per recognition start.
     */
    private boolean firstPartialReported = false;

    /**
     * Raised on every recognition start, dismiss and forceCleanup; recognizer callbacks capture it
     * when bound, so a restart under the same token still invalidates callbacks of the earlier
     * recognition.
     */
    private long sessionId = 0;
    /**
     * Identity of the live session; null whenever the panel is idle after dismiss or cleanup,
     * which makes every token check fail.
     */
    private Object sessionToken;

    /**
     * 结果回调接口
     */
    public interface RecognitionListener {
        /**
         * Receives the raw final recognizer text while sending or pre-sending, or the trimmed
         * cached text when the final wait runs out.
         */
        void onResult(String text);

        /**
         * Receives recognizer errors unchanged, and ERROR_CODE_TIMEOUT from the idle timer.
         */
        void onError(int code, String message);

        /**
         * Called when sending finds no usable text: at once if no non-blank text ever arrived, or
         * when the final wait ends with a blank cache.
         */
        void onEmptyResult();
    }

    /**
     * 构造函数
     */
    public VoiceRecognizePanel(
            Context context,
            SpeechRecognizer speechRecognizer,
            NuiCallbackAdapter nuiCallbackAdapter
    ) {
        // The main-looper Handler exists before initViews runs, and the layout is inflated only
        // once here; show() reattaches this same rootView for every session.
        this.context = context;
        this.speechRecognizer = speechRecognizer;
        this.adapter = nuiCallbackAdapter;
        this.mainHandler = new Handler(Looper.getMainLooper());
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The layout is inflated with no parent, so rootView gets its layout params from whatever
        // ViewGroup show() adds it to; applyLayoutSizes then sizes every region and swaps in the
        // wave background.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60861")) {
            ipChange.ipc$dispatch("60861", new Object[]{this});
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.voice_recognize_panel, null);

        contentView = rootView.findViewById(R.id.voice_panel_content);
        fluidBgView = rootView.findViewById(R.id.voice_fluid_bg);
        resultText = rootView.findViewById(R.id.voice_result_text);
        voiceprintView = rootView.findViewById(R.id.voice_spectrum_view);
        hintContainer = rootView.findViewById(R.id.voice_hint_container);

        preSendIconContainer = rootView.findViewById(R.id.voice_pre_send_icon_container);
        workingIcon = rootView.findViewById(R.id.voice_pre_send_icon_working);
        doneIcon = rootView.findViewById(R.id.voice_pre_send_icon_done);

        hintText = rootView.findViewById(R.id.voice_hint_text);
        cancelDotsContainer = rootView.findViewById(R.id.voice_cancel_dots_container);

        titleHintContainer = rootView.findViewById(R.id.voice_title_hint_container);
        titleIcon = rootView.findViewById(R.id.voice_title_icon);
        titleText = rootView.findViewById(R.id.voice_title_text);

        applyLayoutSizes();
    }

    /**
     * 当前识别文本
     */public String getRecognizedText() {
        // Never returns null: a null cache reads as the empty string.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60853") ? (String) ipChange.ipc$dispatch("60853", new Object[]{this}) : recognizedText == null ? "" : recognizedText;
    }
    /**
     * Number of non-blank partial texts in the current recognition; reset to 0 on every start and
     * cleanup.
     */
    public int getPartialCount() {
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "60857");
        Object ipc$dispatch = ipChange;
        if (support) {
            ipc$dispatch = ipChange.ipc$dispatch("60857", new Object[]{this});
        } else {
            ipc$dispatch = partialCount;
        }
        return (int) ipc$dispatch;
    }
    public boolean hasFinalResult() {
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "60867");
        Object ipc$dispatch = ipChange;
        if (support) {
            ipc$dispatch = ipChange.ipc$dispatch("60867", new Object[]{this});
        } else {
            ipc$dispatch = hasFinalResult;
        }
        return ((Boolean) ipc$dispatch).booleanValue();
    }
    /**
     * Example: started at 10000 ms of elapsedRealtime and read at 12500 ms gives 2500; a zero
     * start, or a clock reading not past the start, gives 0.
     */
    public long getRecordingDurationMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60859")) {
            return ((Long) ipChange.ipc$dispatch("60859", new Object[]{this})).longValue();
        }
        if (recordingStartMs <= 0L) {
            return 0L;
        }
        long now = SystemClock.elapsedRealtime();
        long result = now - recordingStartMs;
        return result <= 0L ? 0L : result;
    }
    /**
     * 设置识别结果监听器
     */public void setListener(RecognitionListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60879")) {
            ipChange.ipc$dispatch("60879", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Runs from initViews and again on every show. The first call removes fluidBgView and inserts
     * waveBgView; later calls find fluidBgView null, skip that swap and only resize waveBgView to
     * the current panel height.
     */
    private void applyLayoutSizes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60769")) {
            ipChange.ipc$dispatch("60769", new Object[]{this});
            return;
        }

        int panelHeight = ScreenScaleUtils.scaleToScreen(context, PANEL_HEIGHT_DP);

        // 内容区域高度
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        // The content region gets the full scaled panel height, with the scaled bottom padding
        // keeping its children clear of the bottom edge.
        contentParams.height = panelHeight;
        contentView.setLayoutParams(contentParams);

        int bottomPaddingPx = ScreenScaleUtils.scaleToScreen(context, BOTTOM_PADDING_DP);
        contentView.setPadding(0, 0, 0, bottomPaddingPx);

        // 降级版流体渐变背景
        ViewGroup.LayoutParams fluidParams = fluidBgView != null ? fluidBgView.getLayoutParams() : null;
        if (fluidParams != null) {
            fluidParams.height = panelHeight;
            fluidBgView.setLayoutParams(fluidParams);
        }
        // 语音驱动波浪动画背景
        if (waveBgView != null) {
            ViewGroup.LayoutParams waveParams = waveBgView.getLayoutParams();
            if (waveParams != null) {
                waveParams.height = panelHeight;
                waveBgView.setLayoutParams(waveParams);
            }
        }
        // 如果使用语音驱动背景，创建并添加 WaveGradientView
        if (useWaveBackground && fluidBgView != null) {
            // The wave view takes the fluid view's child index, so its stacking order relative to
            // the other content is unchanged, and it is pinned to the bottom at the full panel
            // height.
            ViewGroup parentView = (ViewGroup) fluidBgView.getParent();
            int bgIndex = parentView.indexOfChild(fluidBgView);
            parentView.removeView(fluidBgView);
            fluidBgView = null;

            waveBgView = new WaveGradientView(context);
            waveBgView.setBackgroundResource(R.drawable.bg_voice_recognizer_panel);
            FrameLayout.LayoutParams waveLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
            waveLp.gravity = Gravity.BOTTOM;
            parentView.addView(waveBgView, bgIndex, waveLp);
        }

        // 结果文本
        int sideMarginPx = ScreenScaleUtils.scaleToScreen(context, SIDE_MARGIN_DP);
        RelativeLayout.LayoutParams resultParams = (RelativeLayout.LayoutParams) resultText.getLayoutParams();
        resultParams.leftMargin = sideMarginPx;
        resultParams.rightMargin = sideMarginPx;
        // The title container gets the same scaled bottom margin as the result text, so the two
        // occupy the same spot; the state methods show only one of them at a time.
        int titleMarginPx = ScreenScaleUtils.scaleToScreen(context, 108f);
        resultParams.bottomMargin = titleMarginPx;
        resultText.setLayoutParams(resultParams);
        resultText.setTextSizePx(ScreenScaleUtils.scaleToScreen(context, RESULT_TEXT_SIZE_DP));

        // 标题区域位置，与结果文本底部间距一致
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleHintContainer.getLayoutParams();
        titleParams.bottomMargin = titleMarginPx;
        titleHintContainer.setLayoutParams(titleParams);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaleUtils.scaleToScreen(context, 40f));

        // 底部提示位置
        int hintBottomPx = ScreenScaleUtils.scaleToScreen(context, HINT_BOTTOM_MARGIN_DP);
        RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) hintContainer.getLayoutParams();
        hintParams.bottomMargin = hintBottomPx;
        hintContainer.setLayoutParams(hintParams);

        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaleUtils.scaleToScreen(context, HINT_TEXT_SIZE_DP));

        // preSendIconContainer 尺寸 + margin（发送阶段图标区域）
        int iconSizePx = ScreenScaleUtils.scaleToScreen(context, ICON_SIZE_DP);
        // Fresh LinearLayout params are created on each call, so any earlier size or margin on the
        // icon container is replaced rather than adjusted.
        LinearLayout.LayoutParams preSendParams = new LinearLayout.LayoutParams(iconSizePx, iconSizePx);
        preSendParams.setMarginEnd(ScreenScaleUtils.scaleToScreen(context, ICON_MARGIN_END_DP));
        preSendIconContainer.setLayoutParams(preSendParams);

        // 声纹动画区尺寸
        float density = context.getResources().getDisplayMetrics().density;
        // The voiceprint area is sized from display density through VoiceprintAnimationView rather
        // than through ScreenScaleUtils like the other regions.
        RelativeLayout.LayoutParams vpParams = (RelativeLayout.LayoutParams) voiceprintView.getLayoutParams();
        vpParams.width = VoiceprintAnimationView.containerWidthPx(density);
        vpParams.height = VoiceprintAnimationView.containerHeightPx(density);
        voiceprintView.setLayoutParams(vpParams);
    }

    /**
     * Each call creates a new token Object, so two shows never share a session and callbacks from
     * an earlier show always fail the identity check.
     */
    public void show(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60890")) {
            ipChange.ipc$dispatch("60890", new Object[]{this, parent});
            return;
        }

        show(parent, new Object());
    }

    /**
     * Sizes are re-applied, any earlier session is ended or its leftover timers and fade-out
     * cleared, the new token is stored, the root view is attached invisible, and recognition
     * starts; the fade-in runs later on the view's queue.
     */
    void show(ViewGroup parent, Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60892")) {ipChange.ipc$dispatch("60892", new Object[]{this, parent, session});return;
        }applyLayoutSizes();
        String parentClassName = parent.getClass().getSimpleName();
        int childCount = parent.getChildCount();
        LogUtil2.info(LOG_TAG, "show: called, currentState=" + state + ", parent=" + parentClassName + ", childCount=" + childCount);
        // 上一个会话仍未结束时，先静默清理再开始新会话
        if (state != STATE_IDLE) {
            // A live earlier session is ended without fade and without listener callbacks, so the
            // new session starts from clean state on the same views.
            LogUtil2.warn(LOG_TAG, "show: re-entry detected (state=" + state + "), forceCleanup before new session");
            forceCleanup();
        } else {
            cancelPendingTimers();
        }
        // Stored only after cleanup because forceCleanup nulls sessionToken; enterRecognizingState
        // below requires this exact object to match.
        this.sessionToken = session;
        // 先从父 View 移除旧的 rootView（如果存在）
        if (rootView.getParent() != null) {ViewGroup oldParent = (ViewGroup) rootView.getParent();
            // Detaching from any previous parent lets the single rootView move between containers;
            // ViewGroup.addView rejects a child that still has a parent.
            oldParent.removeView(rootView);
        }
        // 设置初始 alpha = 0，随后渐入
        rootView.setAlpha(0f);
        // The view is added fully transparent and the fade-in is posted, so it starts after the
        // view has been attached and laid out.
        parent.addView(rootView);
        rootView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "60669")) {
                    ipChange2.ipc$dispatch("60669", new Object[]{this});
                    return;
                }
                // If the session was dismissed or replaced before the post ran, the view stays as
                // it is and the late fade-in is only reported.
                if (!isCurrentSession(session)) {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_show_animation_late", sessionTag(session));
                    return;
                }
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
                fadeIn.setDuration(100);
                fadeIn.start();
            }
        });
        enterRecognizingState(session);
    }

    /**
     * Produces the session tag passed to VoiceRecognitionTracker by delegating to
     * VoiceReasons.reasonOf.
     */
    private static String sessionTag(Object session) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60900") ? (String)ipChange.ipc$dispatch("60900", new Object[] {session}) : VoiceReasons.reasonOf(session);
    }private void cancelPendingTimers() {
        // Clears both timeout runnables and any running fade-out; it changes neither the
        // recognizer nor the state, and runs on its own when show() finds the panel idle.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60798")) {
            ipChange.ipc$dispatch("60798", new Object[]{this});
            return;
        }

        if (finalTimeoutTask != null) {
            mainHandler.removeCallbacks(finalTimeoutTask);
            finalTimeoutTask = null;
        }
        if (idleTimeoutTask != null) {
            mainHandler.removeCallbacks(idleTimeoutTask);
            idleTimeoutTask = null;
        }
        // Also cancel any in-flight fadeOut animator so its trailing onAnimationEnd
        // cannot remove rootView while a new session is displaying.
        if (fadeOutAnimator != null) {
            LogUtil2.info(LOG_TAG, "cancelPendingDismiss: cancel in-flight fadeOut animator");
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
    }

    private boolean isCurrentSession(Object session) {
        IpChange ipChange = $ipChange;
        // A session is current only if it is non-null, is the same object as sessionToken and the
        // state is not IDLE; after dismiss the token is null and the state IDLE, so any caller
        // still holding it fails.
        return AndroidInstantRuntime.support(ipChange, "60864") ? ((Boolean)ipChange.ipc$dispatch("60864", new Object[] {this, session})).booleanValue() : session != null && (session == sessionToken) && state != STATE_IDLE;
    }

    /**
     * Re-arming removes the pending idle runnable first, so each call pushes the deadline a full
     * IDLE_TIMEOUT_MS past the latest text.
     */
    private void scheduleIdleTimeout(Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60773")) {
            ipChange.ipc$dispatch("60773", new Object[]{this, session});
            return;
        }

        if (idleTimeoutTask != null) {
            mainHandler.removeCallbacks(idleTimeoutTask);
        }
        idleTimeoutTask = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "60648")) {
                    ipChange3.ipc$dispatch("60648", new Object[]{this});
                    return;
                }
                // Fires its error only while still recognizing; if the user is canceling or
                // sending when it runs, it is only reported as late and is not re-armed.
                if (isCurrentSession(session) && state == STATE_RECOGNIZING) {
                    if (listener != null) {listener.onError(ERROR_CODE_TIMEOUT, "识别超时，请重试");}
                    dismiss();
                    return;
                }
                VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_idle_timer_late", sessionTag(session));
            }
        };
        mainHandler.postDelayed(idleTimeoutTask, IDLE_TIMEOUT_MS);
    }

    /**
     * Armed only by sendSession; a current-session final result cancels it in onFinalText.
     */
    private void scheduleFinalTimeout(Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60871")) {
            ipChange.ipc$dispatch("60871", new Object[]{this, session});
            return;
        }

        if (finalTimeoutTask != null) {
            mainHandler.removeCallbacks(finalTimeoutTask);
        }
        finalTimeoutTask = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange4 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange4, "60698")) {
                    ipChange4.ipc$dispatch("60698", new Object[]{this});
                    return;
                }
                // If a pre-send stage has already replaced SENDING when this runs, nothing is
                // delivered and the run is reported as late.
                if (isCurrentSession(session) && state == STATE_SENDING) {
                    // Example: "  hi " trims to "hi" and goes to onResult("hi"); "   " trims to ""
                    // and triggers onEmptyResult instead.
                    String result = recognizedText == null ? "" : recognizedText.trim();
                    if (result.length() > 0) {
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    } else {
                        //未识别到结果
                        if (listener != null) {
                            listener.onEmptyResult();
                        }
                    }
                    dismiss();
                    return;
                }
                VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_final_timer_late", sessionTag(session));
            }
        };
        mainHandler.postDelayed(finalTimeoutTask, FINAL_WAIT_MS);
    }

    /**
     * Silently reset all internal state back to IDLE.
     * Called from show() when a previous session is still active (state != IDLE),
     * and from completeSession(). Unlike dismiss(), this does NOT remove rootView
     * from the parent.
     */
    private void forceCleanup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60848")) {
            ipChange.ipc$dispatch("60848", new Object[]{this});
            return;
        }

        LogUtil2.info(LOG_TAG, "forceCleanup: silently reset state from " + state + " to IDLE");

        // The old token is read before anything is cleared so the adapter can unbind the listener
        // that was bound with it.
        Object prevSession = sessionToken;

        cancelPendingTimers();

        if (adapter != null && prevSession != null) {
            adapter.unbindListener(prevSession);
        }
        sessionToken = null;
        // Raising the id here also invalidates recognizer callbacks already queued on the main
        // thread, even if they reach the panel after a new session has started.
        sessionId++;

        if (speechRecognizer != null) {
            speechRecognizer.stopRecognizer();
        }

        // Visual reset follows the recognizer stop; views are left in place, since this path never
        // removes rootView.
        voiceprintView.resetSession();
        stopBackgroundAnimation();
        resetVisuals();

        // All per-recognition caches return to their initial values so the next start cannot see
        // an earlier session's text or counts.
        state = STATE_IDLE;
        hasPartialResult = false;
        recognizedText = "";
        partialCount = 0;
        hasFinalResult = false;
        firstPartialReported = false;
        recordingStartMs = 0L;
    }

    /**
     * Ends the given session at once: full cleanup, then immediate removal of the root view with
     * no fade and no listener callback.
     */
    void completeSession(Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60805")) {
            ipChange.ipc$dispatch("60805", new Object[]{this, session});
            return;
        }
        // A null token or one that is not the live session is ignored and reported, so a late
        // completion cannot tear down a newer session.
        if (session == null || session != sessionToken) {VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_complete_stale", sessionTag(session));return;
        }forceCleanup();
        // Alpha is reset to 1 so the detached view is not left half-faded by an interrupted
        // fade-in or fade-out.
        if (rootView.getParent() != null) {rootView.setAlpha(1f);
            ViewGroup parent = (ViewGroup) rootView.getParent();parent.removeView(rootView);
        }
    }

    /**
     * 隐藏面板
     */
    public void dismiss() {
        // Stops the session synchronously and fades the view out over 300 ms before detaching it;
        // no listener is called here, so callers deliver their result before dismissing.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60814")) {
            ipChange.ipc$dispatch("60814", new Object[]{this});
            return;
        }
        LogUtil2.info(LOG_TAG, "dismiss: called, currentState=" + state);

        // Calling it again is harmless: the first call already set IDLE, so later calls return
        // here.
        if (state == STATE_IDLE) return;

        // The token is read before it is nulled so the adapter can unbind the listener bound with
        // it.
        final Object session = this.sessionToken;

        // 取消所有待执行任务
        if (finalTimeoutTask != null) {
            mainHandler.removeCallbacks(finalTimeoutTask);
            finalTimeoutTask = null;
        }
        if (idleTimeoutTask != null) {
            mainHandler.removeCallbacks(idleTimeoutTask);
            idleTimeoutTask = null;
        }
        if (adapter != null && session != null) {
            adapter.unbindListener(session);
        }

        // The token is cleared and the id raised before the recognizer is stopped, so any callback
        // it delivers from now on fails both checks.
        this.sessionToken = null;
        sessionId++;
        speechRecognizer.stopRecognizer();

        voiceprintView.resetSession();

        // 停止背景动画
        stopBackgroundAnimation();

        // 停止旋转动画 + 还原状态
        resetVisuals();

        // 淡出后从父 View 移除
        if (rootView.getParent() != null) {
            // 记录正在执行的淡出动画，以便 cancelPendingTimers / forceCleanup 取消它
            fadeOutAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
            fadeOutAnimator.setDuration(300);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "60595")) {
                        ipChange2.ipc$dispatch("60595", new Object[]{this, animation});
                        return;
                    }
                    // Alpha goes back to 1 so the next show starts from a known value; the parent
                    // check tolerates the view having been detached meanwhile.
                    rootView.setAlpha(1f);
                    if (rootView.getParent() != null) {
                        ((ViewGroup) rootView.getParent()).removeView(rootView);
                    }
                    fadeOutAnimator = null;
                }
            });
            fadeOutAnimator.start();
        }

        // State becomes IDLE at once, before the fade ends; a show during the fade sees IDLE and
        // its cancelPendingTimers stops this fade-out before reattaching the view.
        state = STATE_IDLE;
    }

    public void restartRecognizing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60841")) {
            ipChange.ipc$dispatch("60841", new Object[]{this});
            return;
        }
        // Reuses the current token; with no live session the token is null, so the call is only
        // reported as stale.
        enterRecognizingState(this.sessionToken);
    }

    private void enterRecognizingState(Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60844")) {
            ipChange.ipc$dispatch("60844", new Object[]{this, session});
            return;
        }
        // Only token identity is checked here, not the state, because show() calls this right
        // after cleanup, when the state is still IDLE.
        if (session == null || session != sessionToken) {VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_enter_recognizing_stale", sessionTag(session));return;
        }sessionId++;LogUtil2.info(LOG_TAG, "enterRecognizingState: stage=start, context=" + context.getClass().getSimpleName() + ", speechRecognizer=" + (speechRecognizer != null) + ", nuiCallbackAdapter=" + (adapter != null));
        // The id was raised just before, so the callbacks bound below capture a value no earlier
        // recognition shares.
        state = STATE_RECOGNIZING;
        // 重置结果状态
        hasPartialResult = false;
        recognizedText = "";
        partialCount = 0;
        hasFinalResult = false;
        firstPartialReported = false;
        // Monotonic start time used for getRecordingDurationMs and the first-partial latency
        // trace.
        recordingStartMs = SystemClock.elapsedRealtime();
        // 触感反馈
        mainHandler.postDelayed(new Runnable() {
            // The 20 ms vibration fires 100 ms after entry, and only if this session is still live
            // by then.
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "60583")) {
                    ipChange3.ipc$dispatch("60583", new Object[]{this});
                    return;
                }
                if (isCurrentSession(session)) {
                    vibrate();
                } else {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_haptic_timer_stale", sessionTag(session));
                }
            }
        }, 100);
        // UI 设置
        applyRecognizingPalette();
        // With the default wave background this switches waveBgView into voice-driven mode, so the
        // volume from onVolumeChanged shapes it.
        startBackgroundAnimation();
        // 显示标题区域
        titleHintContainer.setVisibility(View.VISIBLE);
        titleIcon.playAnimation();
        resultText.setVisibility(View.GONE);
        // 显示声纹动画
        voiceprintView.resetSession();
        // The voiceprint is reset before it is shown, then restarted from the current time so its
        // timeline matches the timestamps of later volume and text updates.
        voiceprintView.setVisibility(View.VISIBLE);
        voiceprintView.startAnimating(SystemClock.elapsedRealtime());
        voiceprintView.setBarColor(Color.WHITE);
        // 隐藏预发送图标
        preSendIconContainer.setVisibility(View.GONE);
        hintText.setText("松手发送，上移取消");
        hintText.setTextColor(Color.WHITE);
        cancelDotsContainer.setVisibility(View.GONE);
        // 开始语音识别
        startSpeechRecognize(session);
        // The idle timer starts last, after the recognizer has been bound and started for this
        // session.
        scheduleIdleTimeout(session);
    }

    public void enterCanceling() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60875")) {
            ipChange.ipc$dispatch("60875", new Object[]{this});
            return;
        }
        enterCancelingState(this.sessionToken);
    }

    void enterCancelingState(Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60878")) {
            ipChange.ipc$dispatch("60878", new Object[]{this, session});
            return;
        }
        // After the token check, only RECOGNIZING or CANCELING may switch here; entering again
        // while canceling just re-applies the same visuals, and other states return without a
        // report.
        if (!isCurrentSession(session)) {VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_cancel_state_stale", sessionTag(session));return;
        }
        if (state != STATE_RECOGNIZING && state != STATE_CANCELING) return;
        state = STATE_CANCELING;
        applyCancelPalette();
        resultText.setVisibility(View.GONE);
        titleHintContainer.setVisibility(View.GONE);
        titleIcon.cancelAnimation();
        hintText.setText("松开手指取消发送");
        hintText.setTextColor(Color.parseColor("#CC50607A"));
        voiceprintView.setBarColor(Color.parseColor("#8050607A"));
        cancelDotsContainer.setVisibility(View.VISIBLE);
    }

    public void resumeRecognizing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60882")) {
            ipChange.ipc$dispatch("60882", new Object[]{this});
            return;
        }
        resumeRecognizingState(this.sessionToken);
    }

    void resumeRecognizingState(Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60883")) {
            ipChange.ipc$dispatch("60883", new Object[]{this, session});
            return;
        }
        // Only CANCELING may return to recognition; in other states the call does nothing.
        if (!isCurrentSession(session)) {VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_recognizing_state_stale", sessionTag(session));return;
        }if (state != STATE_CANCELING) return;
        state = STATE_RECOGNIZING;
        applyRecognizingPalette();
        // 若已有分片，显示文字；否则回到 normal 显示图标
        if (hasPartialResult) {
            // The result text comes back only if a non-blank text was cached; otherwise the title
            // hint and its Lottie animation return.
            resultText.setVisibility(View.VISIBLE);
            titleHintContainer.setVisibility(View.GONE);
        } else {resultText.setVisibility(View.GONE);
            titleHintContainer.setVisibility(View.VISIBLE);
            titleIcon.playAnimation();
        }
        hintText.setText("松手发送，上移取消");
        hintText.setTextColor(Color.WHITE);
        voiceprintView.setBarColor(Color.WHITE);
        // The voiceprint is restarted from the current time as it is brought back to white.
        voiceprintView.startAnimating(SystemClock.elapsedRealtime());
        cancelDotsContainer.setVisibility(View.GONE);
    }

    public void preSendOne(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60821")) {
            ipChange.ipc$dispatch("60821", new Object[]{this, text});
            return;
        }
        enterPreSendOne(text, this.sessionToken);
    }

    /**
     * Apart from the token check there is no state precondition, so this can follow RECOGNIZING,
     * CANCELING or SENDING; the text shown is the caller's argument, not recognizedText.
     */
    void enterPreSendOne(String text, Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60825")) {
            ipChange.ipc$dispatch("60825", new Object[]{this, text, session});
            return;
        }
        if (!isCurrentSession(session)) {VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_presend_sec1_stale", sessionTag(session));return;
        }LogUtil2.info(LOG_TAG, "enterPreSendSec1: textLength=" + (text == null ? 0 : text.length()));
        // Leaving SENDING here means a still-pending final timeout will deliver nothing when it
        // fires.
        state = STATE_PRESEND_ONE;
        // 设置识别文本
        titleHintContainer.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        resultText.setRecognizeText(text);
        // 隐藏声纹（文字已上屏）
        voiceprintView.setVisibility(View.INVISIBLE);
        voiceprintView.stopAnimating();
        // 显示图标
        preSendIconContainer.setVisibility(View.VISIBLE);
        workingIcon.setVisibility(View.VISIBLE);
        // Scale and rotation are restored because stage two shrinks the working icon to zero and
        // then hides it.
        workingIcon.setScaleX(1f);
        workingIcon.setScaleY(1f);
        workingIcon.setRotation(0f);
        doneIcon.setVisibility(View.GONE);
        // One full turn per 1000 ms at constant speed, repeating until stage two or resetVisuals
        // cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(workingIcon, "rotation", 0, 360);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        // 更新提示
        hintText.setText("正在理解你的需求");
        cancelDotsContainer.setVisibility(View.GONE);
    }

    public void preSendTwo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60836")) {
            ipChange.ipc$dispatch("60836", new Object[]{this});
            return;
        }
        enterPreSendStageTwo(this.sessionToken);
    }

    void enterPreSendStageTwo(Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60837")) {
            ipChange.ipc$dispatch("60837", new Object[]{this, session});
            return;
        }
        if (!isCurrentSession(session)) {VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_presend_sec2_stale", sessionTag(session));return;
        }LogUtil2.info(LOG_TAG, "enterPreSendSec2");
        // Stage two ends the spinner and swaps it for the done icon with a 200 ms scale animation.
        state = STATE_PRESEND_TWO;
        // 停止旋转
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        doneIcon.setVisibility(View.VISIBLE);
        // The done icon starts at scale 0 so it grows in while the working icon shrinks away.
        doneIcon.setScaleX(0f);
        doneIcon.setScaleY(0f);
        TimeInterpolator easeInOutQuart = new TimeInterpolator() {
            private static transient IpChange $ipChange;

            @Override
            public float getInterpolation(float t) {
                IpChange ipChange6 = $ipChange;
                // Quartic ease-in-out: t = 0.25 gives 8 × 0.25⁴ = 0.03125, t = 0.5 gives 0.5 from
                // both branches, and t = 0.75 gives 1 − 0.5⁴ / 2 = 0.96875.
                return AndroidInstantRuntime.support(ipChange6, "60618")
            ? ((Float)ipChange6.ipc$dispatch("60618", new Object[]{this, t})).floatValue() : t < 0.5F
            ? 8F * t * t * t * t : 1F - (float)Math.pow(-2F * t + 2F, 4D) / 2F;
            }
        };
        ObjectAnimator workingScaleX = ObjectAnimator.ofFloat(workingIcon, "scaleX", 1f, 0f);
        ObjectAnimator workingScaleY = ObjectAnimator.ofFloat(workingIcon, "scaleY", 1f, 0f);
        workingScaleX.setDuration(200);
        workingScaleY.setDuration(200);
        workingScaleX.setInterpolator(easeInOutQuart);
        workingScaleY.setInterpolator(easeInOutQuart);
        ObjectAnimator doneScaleX = ObjectAnimator.ofFloat(doneIcon, "scaleX", 0f, 1f);
        ObjectAnimator doneScaleY = ObjectAnimator.ofFloat(doneIcon, "scaleY", 0f, 1f);
        doneScaleX.setDuration(200);
        doneScaleY.setDuration(200);
        doneScaleX.setInterpolator(easeInOutQuart);
        doneScaleY.setInterpolator(easeInOutQuart);
        AnimatorSet animSet = new AnimatorSet();
        // All four scale animators run together over the same 200 ms, so shrink and growth cross
        // at the midpoint.
        animSet.playTogether(workingScaleX, workingScaleY, doneScaleX, doneScaleY);
        animSet.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "60569")) {
                    ipChange3.ipc$dispatch("60569", new Object[]{this, animation});
                    return;
                }
                // The working icon is hidden only if this session is still live when the animation
                // ends; otherwise the end is only reported.
                if (isCurrentSession(session)) {
                    workingIcon.setVisibility(View.GONE);
                } else {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_presend_animation_stale", sessionTag(session));
                }
            }
        });
        animSet.start();
        hintText.setText("即将跳到结果页");
    }

    /**
     * Shared by forceCleanup, dismiss and destroy: stops the spinner and restores both icons'
     * scale and rotation, so the next pre-send starts from full-size icons.
     */
    private void resetVisuals() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60896")) {
            ipChange.ipc$dispatch("60896", new Object[]{this});
            return;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        workingIcon.setScaleX(1f);
        workingIcon.setScaleY(1f);
        workingIcon.setRotation(0f);
        doneIcon.setScaleX(1f);
        doneIcon.setScaleY(1f);
        preSendIconContainer.setVisibility(View.GONE);
    }

    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60791")) {
            ipChange.ipc$dispatch("60791", new Object[]{this});
            return;
        }
        cancelSession(this.sessionToken);
    }

    /**
     * After the token check this stops the recognizer and dismisses from any live state; no
     * listener callback is made for a cancel.
     */
    void cancelSession(Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60796")) {ipChange.ipc$dispatch("60796", new Object[]{this, session});return;
        }LogUtil2.info(LOG_TAG, "cancel: called, currentState=" + state);
        if (!isCurrentSession(session)) {VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_cancel_stale", sessionTag(session));return;
        }speechRecognizer.stopRecognizer();if (finalTimeoutTask != null) {mainHandler.removeCallbacks(finalTimeoutTask);
            finalTimeoutTask = null;
        }dismiss();
    }

    public void send() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60872")) {
            ipChange.ipc$dispatch("60872", new Object[]{this});
            return;
        }
        sendSession(this.sessionToken);
    }

    /**
     * Stops the recognizer and the voiceprint, then either reports an empty result at once or
     * waits for the final text.
     */
    void sendSession(Object session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60874")) {
            ipChange.ipc$dispatch("60874", new Object[]{this, session});
            return;
        }
        LogUtil2.info(LOG_TAG, "send: called, currentState=" + state + ", hasAnyPartialResult=" + hasPartialResult);
        if (!isCurrentSession(session)) {VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_send_stale", sessionTag(session));return;
        }speechRecognizer.stopRecognizer();voiceprintView.stopAnimating();
        // 关键：如果在整个识别过程中一次结果都没收到，直接发空
        if (!hasPartialResult) {state = STATE_SENDING;if (listener != null) listener.onEmptyResult();dismiss();
            return;
        }
        state = STATE_SENDING;
        hintText.setText("");
        // From here the outcome arrives either through onFinalText, which calls onResult with the
        // final text, or through the timer after FINAL_WAIT_MS.
        scheduleFinalTimeout(session);
    }

    public boolean isCanceling() {
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "60866");
        Object ipc$dispatch = ipChange;
        if (support) {
            ipc$dispatch = ipChange.ipc$dispatch("60866", new Object[]{this});
        } else {
            ipc$dispatch = (state == STATE_CANCELING);
        }
        return ((Boolean) ipc$dispatch).booleanValue();
    }

    public int getState() {
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "60851");
        Object ipc$dispatch = ipChange;
        if (support) {
            ipc$dispatch = ipChange.ipc$dispatch("60851", new Object[]{this});
        } else {
            ipc$dispatch = state;
        }
        return (int) ipc$dispatch;
    }

    /**
     * 外部调用: 向语音驱动背景注入音量值（由真实麦克风音量量化）。
     *
     * @param volume 归一化音量 [0, 1]
     */
    public void setVolume(float volume) {
        // Only the wave background reacts; the value is passed through unchanged, so callers clamp
        // it, as onVolumeChanged does.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60887")) {
            ipChange.ipc$dispatch("60887", new Object[]{this, volume});
            return;
        }
        if (useWaveBackground && waveBgView != null) {
            waveBgView.setVolume(volume);
        }
    }

    /**
     * 开始背景动画
     */
    private void startBackgroundAnimation() {
        // Starts whichever background is active; with the wave swap done, fluidBgView is null and
        // only the first branch has an effect.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60784")) {
            ipChange.ipc$dispatch("60784", new Object[]{this});
            return;
        }
        if (useWaveBackground) {
            if (waveBgView != null) {
                waveBgView.setVoiceDrivenMode(true);
                waveBgView.start();
            }
        } else if (fluidBgView != null) {
            fluidBgView.start();
        }
    }

    /**
     * 停止背景动画
     */
    private void stopBackgroundAnimation() {
        // Stops the same background that startBackgroundAnimation chose, by the same
        // useWaveBackground test.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60788")) {
            ipChange.ipc$dispatch("60788", new Object[]{this});
            return;
        }
        if (useWaveBackground) {
            if (waveBgView != null) waveBgView.stop();
        } else {
            if (fluidBgView != null) fluidBgView.stop();
        }
    }

    /**
     * 应用识别状态的暖色配色到背景动画
     */
    private void applyRecognizingPalette() {
        // The palette helpers follow the same two-way choice as the start and stop helpers, so a
        // palette is only ever applied to the background in use.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60780")) {
            ipChange.ipc$dispatch("60780", new Object[]{this});
            return;
        }
        if (useWaveBackground) {
            if (waveBgView != null) waveBgView.setWarmPalette();
        } else {
            if (fluidBgView != null) fluidBgView.setPalette(FluidGradientView.PALETTE_RECOGNIZING);
        }
    }

    /**
     * 应用"取消发送"状态的冷色配色到背景动画
     */
    private void applyCancelPalette() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60777")) {
            ipChange.ipc$dispatch("60777", new Object[]{this});
            return;
        }
        if (useWaveBackground) {
            if (waveBgView != null) waveBgView.setColdPalette();
        } else {
            if (fluidBgView != null) fluidBgView.setPalette(FluidGradientView.PALETTE_CANCELING);
        }
    }

    /**
     * 开始语音识别
     */
    private void startSpeechRecognize(Object session) {
        // Binds one listener per recognition under the session token, then starts the recognizer
        // on the hosting Activity.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60894")) {
            ipChange.ipc$dispatch("60894", new Object[]{this, session});
            return;
        }
        // Captured after enterRecognizingState raised sessionId, so the callbacks below only match
        // this recognition.
        long currentSessionId = sessionId;
        LogUtil2.info(LOG_TAG, "startSpeechRecognize: stage=bind_callback");
        // 设置回调监听
        adapter.bindListener(new NuiCallbackAdapter.ResultListener() {
            private static transient IpChange $ipChange;

            // May arrive off the main thread; only the text length is logged here, and all state
            // work happens in the marshalled runnable.
            @Override
            public void onPartialText(String text) {
                IpChange ipChange10 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange10, "60552")) {
                    ipChange10.ipc$dispatch("60552", new Object[]{this, text});
                    return;
                }
                LogUtil2.info(LOG_TAG, "onPartialResult: textLength=" + (text != null ? text.length() : 0));
                runOnMainThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange9 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange9, "60560")) {
                            ipChange9.ipc$dispatch("60560", new Object[]{this});
                            return;
                        }
                        // Both checks are needed: the token catches a dismissed or replaced
                        // session, and the id catches a restart that kept the same token.
                        if (currentSessionId != sessionId || !isCurrentSession(session)) {LogUtil2.warn(LOG_TAG, "onPartialResult: stale callback ignored");
                            VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_nui_callback_stale", sessionTag(session));return;
                        }long nowMs = SystemClock.elapsedRealtime();voiceprintView.updateRecognitionText(text, nowMs);
                        // The voiceprint gets the text in any live state, but display, caching and
                        // idle re-arming happen only while recognizing, so text arriving during
                        // CANCELING is not cached.
                        if (state != STATE_RECOGNIZING) return;scheduleIdleTimeout(session);
                        // 切换到文字显示
                        titleHintContainer.setVisibility(View.GONE);
                        resultText.setVisibility(View.VISIBLE);
                        resultText.setRecognizeText(text);
                        // 缓存分片结果：只要非空就认为成功
                        if (text != null && !text.trim().isEmpty()) {
                            // Blank text is still shown above but not counted: if only " " ever
                            // arrives, hasPartialResult stays false and send() reports an empty
                            // result.
                            hasPartialResult = true;
                            recognizedText = text;
                            partialCount++;
                            if (!firstPartialReported) {
                                firstPartialReported = true;
                                // Example: recording started at 5000 ms and first text at 5800 ms
                                // gives elapsedMsSinceRecording 800, sent with the text length.
                                long elapsedMsSinceRecording = recordingStartMs > 0L
                                        ? Math.max(0L, SystemClock.elapsedRealtime() - recordingStartMs)
                                        : 0L;
                                Map<String, Object> tags = new HashMap<>();
                                tags.put("length", text.length());
                                tags.put("elapsedMsSinceRecording", elapsedMsSinceRecording);
                                VoiceRecognitionTracker.trackTrace("voice_first_partial", tags, sessionTag(session));
                            }
                        }
                    }
                });
            }

            // Like the partial callback, this logs only the length before moving to the main
            // thread.
            @Override
            public void onFinalText(String text) {
                IpChange ipChange10 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange10, "60550")) {
                    ipChange10.ipc$dispatch("60550", new Object[]{this, text});
                    return;
                }
                LogUtil2.info(LOG_TAG, "onFinalResult: textLength=" + (text != null ? text.length() : 0));
                runOnMainThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange11 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange11, "60660")) {
                            ipChange11.ipc$dispatch("60660", new Object[]{this});
                            return;
                        }
                        if (currentSessionId != sessionId || !isCurrentSession(session)) {LogUtil2.warn(LOG_TAG, "onFinalResult: stale callback ignored");
                            VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_nui_callback_stale", sessionTag(session));return;
                        }hasFinalResult = true;
                        // hasFinalResult is set before the state branch, so it is true even when
                        // the final text arrives during CANCELING.
                        String safeText = text == null ? "" : text;
                        Map<String, Object> tags = new HashMap<>();
                        tags.put("length", safeText.length());
                        // While recognizing, the final text is displayed and cached like a
                        // partial; while sending or pre-sending, it cancels the final timeout and
                        // goes straight to onResult without a dismiss; in CANCELING only the
                        // voiceprint sees it.
                        VoiceRecognitionTracker.trackTrace("voice_final_received", tags, sessionTag(session));long nowMs = SystemClock.elapsedRealtime();voiceprintView.updateRecognitionText(text, nowMs);if (state == STATE_RECOGNIZING) {
                            // 切换到文字显示
                            scheduleIdleTimeout(session);
                            titleHintContainer.setVisibility(View.GONE);
                            resultText.setVisibility(View.VISIBLE);
                            resultText.setRecognizeText(text);
                            // 关键：final result 也算作识别分片 - 用于判定是否有识别结果
                            if (text != null && !text.trim().isEmpty()) {hasPartialResult = true;
                                // A final text updates the cache without raising partialCount.
                                recognizedText = text;
                            }
                        } else if (state == STATE_SENDING || state == STATE_PRESEND_ONE || state == STATE_PRESEND_TWO) {
                            // 发送等待中收到结果，取消最终兜底超时
                            if (finalTimeoutTask != null) {mainHandler.removeCallbacks(finalTimeoutTask);finalTimeoutTask = null;
                            }if (listener != null) {listener.onResult(text);
                            }
                        }
                    }
                });
            }

            // Volume updates are dropped silently when stale, with a debug log only and no tracker
            // report.
            @Override
            public void onVolumeChanged(int volume) {
                IpChange ipChange10 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange10, "60554")) {
                    ipChange10.ipc$dispatch("60554", new Object[]{this, Integer.valueOf(volume)});
                    return;
                }
                // NUI 采集的 volume 范围是 0-100，归一化到 0-1
                runOnMainThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange8 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange8, "60639")) {
                            ipChange8.ipc$dispatch("60639", new Object[]{this});
                            return;
                        }
                        if (currentSessionId != sessionId || !isCurrentSession(session)) {LogUtil2.debug(LOG_TAG, "onVolume: stale callback ignored");
                            return;
                        }if (state != STATE_RECOGNIZING && state != STATE_CANCELING) return;
                        // Example: raw 130 clamps to 100 and becomes 1.0 for the background; raw
                        // −5 clamps to 0 and becomes 0.0; raw 40 stays 40 for the voiceprint and
                        // becomes 0.4.
                        int clampedLevel = Math.max(0, Math.min(100, volume));
                        long monotonicTimestampMs = SystemClock.elapsedRealtime();
                        // 声纹动画使用原始音量 (0-100)
                        voiceprintView.updateVoiceVolume(clampedLevel, monotonicTimestampMs);
                        // 背景波浪使用归一化音量
                        setVolume(Math.max(0f, Math.min(1f, clampedLevel / 100f)));
                    }
                });
            }

            // The error is forwarded without changing state or dismissing, so the panel stays up
            // until the caller acts on it.
            @Override
            public void onError(int errorCode, String errorMessage) {
                IpChange ipChange10 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange10, "60547")) {
                    ipChange10.ipc$dispatch("60547", new Object[]{this, Integer.valueOf(errorCode), errorMessage});
                    return;
                }
                LogUtil2.error(LOG_TAG, "onError: code=" + errorCode + ", messageLength=" + (errorMessage != null ? errorMessage.length() : 0));
                runOnMainThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange7 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange7, "60630")) {
                            ipChange7.ipc$dispatch("60630", new Object[]{this});
                            return;
                        }
                        if (currentSessionId != sessionId || !isCurrentSession(session)) {LogUtil2.warn(LOG_TAG, "onError: stale callback ignored");
                            VoiceRecognitionTracker.trackDuplicateDroppedWithSession("panel_nui_callback_stale", sessionTag(session));return;
                        }if (listener != null) {listener.onError(errorCode, errorMessage);}}
                });
            }
        }, session);
        // 从 context 查找 Activity 并启动识别
        Activity activity = findActivity(context);
        // If no Activity is found, the listener stays bound but recognition never starts, so only
        // the idle timer will end the session.
        LogUtil2.info(LOG_TAG, "startSpeechRecognize: calling recognizer(), activity=" +
                (activity != null ? activity.getClass().getSimpleName() : "null (context=" + context.getClass().getSimpleName() + ")"));
        if (activity != null) {
            speechRecognizer.recognizer(activity);
            LogUtil2.info(LOG_TAG, "startSpeechRecognize: recognizer() called successfully");
        } else {
            LogUtil2.error(LOG_TAG, "startSpeechRecognize: FATAL - activity is null, recognizer() NOT called! " +
                    "This means context is not an Activity. context class: " + context.getClass().getName());
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Ends any live session through completeSession, then stops the recognizer, background and
        // pre-send visuals again and clears every message on mainHandler.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60810")) {
            ipChange.ipc$dispatch("60810", new Object[]{this});
            return;
        }
        LogUtil2.info(LOG_TAG, "destroy: called");
        Object session = this.sessionToken;
        // With a live token the session is completed and the view removed; without one only the
        // voiceprint is reset.
        if (session != null) {
            completeSession(session);
        } else {
            voiceprintView.resetSession();
        }if (speechRecognizer != null) {
            speechRecognizer.stopRecognizer();
        }
        stopBackgroundAnimation();
        resetVisuals();
        // Passing null removes every pending runnable and message on this handler, including
        // timers, the haptic delay and queued recognizer callbacks.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 从 Context 中向上查找 Activity
     */
    private static Activity findActivity(Context context) {
        // Walks the ContextWrapper chain through getBaseContext; for example a theme wrapper
        // around an Activity returns that Activity, and a plain application context ends the loop
        // and returns null.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60898")) {
            return (Activity) ipChange.ipc$dispatch("60898", new Object[]{context});
        }
        Context ctx = context;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * 触感反馈
     */
    private void vibrate() {
        // A 20 ms one-shot pulse, sent only when the device reports a vibrator.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60868")) {
            ipChange.ipc$dispatch("60868", new Object[]{this});
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // From API 26 the pulse uses VibrationEffect at default amplitude; earlier versions
            // fall back to the plain duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(20);
            }
        }
    }

    /**
     * On the main thread the task runs inline, so its effects are visible as soon as the
     * recognizer callback returns; from any other thread it is posted to mainHandler and runs
     * later.
     */
    private void runOnMainThread(Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60870")) {
            ipChange.ipc$dispatch("60870", new Object[]{this, task});
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
