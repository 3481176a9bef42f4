/*
 * Turns a plain FrameLayout into a press-and-hold voice input area for Weex. A touch-down
 * schedules a delayed runnable on the main looper. When that runnable fires and the app holds
 * record-audio permission, it shows the recognition panel and sends startrecognize; without
 * permission it asks for it, and the user must press again. While the finger is held, vertical
 * movement switches the panel between two states, and releasing either cancels or finishes
 * recognition. Controller results are reposted to the main thread and sent to JS only for events
 * that JS registered. mIsLongPressTriggered, mLongPressRunnable and mPointerCount carry the
 * gesture state across these calls.
 */
package me.ele.tabcontainer.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.taobao.android.weex_framework.platform.WXComponentProp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.muise.widget.base.WidgetPlatformView;

/**
 * Weex 扩展组件 VoiceInputTouchDetector。
 * 纯手势检测容器：采集长按/上滑手势，驱动语音识别面板，并向 JS 侧派发识别事件。
 */
public class VoiceInputTouchDetector extends WidgetPlatformView {

    private static final String LOG_TAG = "VoiceInputTouchDetector";

    /**
     * These names must match what JS registers, because dispatchEvent drops any name missing from
     * mRegisteredEvents. recognizeerror carries both controller errors and empty results.
     */
    private static final String EVENT_START_RECOGNIZE = "startrecognize";
    private static final String EVENT_RECOGNIZE_SUCCESS = "recognizesuccess";
    private static final String EVENT_RECOGNIZE_CANCEL = "recognizecancel";
    private static final String EVENT_RECOGNIZE_ERROR = "recognizeerror";

    /** 上滑取消阈值（dp） */
    private static final float SWIPE_CANCEL_DISTANCE_DP = 100f;

    /**
     * This is what getView returns. It gets its touch and attach listeners only when onCreated
     * finds an Activity; otherwise no touch listener is ever installed.
     */
    private FrameLayout mRootView;
    /**
     * Stays null until onCreated finds an activity, and is null again after onDispose, so every
     * use checks for null first.
     */
    private VoiceRecognizePanelController mController;

    /**
     * Bound to the main looper, so the long-press runnable and the reposted listener dispatches
     * run on the UI thread.
     */
    private Handler mUiHandler;
    /**
     * Holds a runnable from scheduleLongPress until cancelLongPress clears it. The runnable does
     * not clear the field when it fires, so ACTION_POINTER_DOWN reads null here as meaning no
     * press has started.
     */
    private Runnable mLongPressRunnable;
    private long mTouchDelayMs = 200L;
    /**
     * Becomes true in triggerVoiceStart and goes false on release, on cancel, on pause or when a
     * permission result arrives. MOVE and finish logic act only while it is true.
     */
    private boolean mIsLongPressTriggered = false;
    /**
     * Stays true while a permission request is outstanding, so a new long press returns early
     * instead of asking a second time.
     */
    private boolean mIsPermissionRequesting = false;
    /**
     * Screen Y of the pointer that started the gesture, the reference point for the swipe-cancel
     * distance.
     */
    private float mDownRawY = 0f;

    /**
     * 信任的 pointer 数量。用于兜底 Weex 引擎把 ACTION_DOWN 转成 ACTION_POINTER_DOWN 转交给本组件。
     * - ACTION_DOWN          → reset 为 1，可信起点
     * - ACTION_POINTER_DOWN  → 尚无待触发的长按且未进入长按时 reset 为 1，视为 Weex 兜底场景
     * - 其它场景下的 POINTER_DOWN → +1
     * - ACTION_POINTER_UP    → -1；减到 0 及以下即视为整个手势结束
     * - 收敛到 0 时：finishInteraction，并把计数强制清零
     */
    private int mPointerCount = 0;

    /**
     * JS 侧注册过的事件集合，由 onUpdateEvents 同步。
     * 若未注册，相应事件不会下发给 JS。
     */
    private final HashSet<String> mRegisteredEvents = new HashSet<>();

    public VoiceInputTouchDetector(Context context, int ref) {
        super(context, ref);
        mRootView = new FrameLayout(context);
        mUiHandler = new Handler(Looper.getMainLooper());
        LogUtil2.info(LOG_TAG, "[lifecycle] constructor: viewId=" + ref
                + ", context=" + context.getClass().getSimpleName());
    }

    @Override
    public View getView() {
        LogUtil2.info(LOG_TAG, "[lifecycle] getView");
        return mRootView;
    }

    /**
     * 框架回调：组件拿到 JS 侧的事件绑定列表后触发。
     * 同步更新 mRegisteredEvents，后续 fireEvent 之前做一道检查。
     */
    @Override
    public void onUpdateEvents(HashSet<String> events) {
        LogUtil2.info(LOG_TAG, "[lifecycle] onUpdateEvents: " + events);
        // A null list leaves the previous registrations in place.
        if (events != null) {
            // Clearing before addAll replaces the set rather than merging into it, so events JS no
            // longer binds stop being sent.
            mRegisteredEvents.clear();
            mRegisteredEvents.addAll(events);
        }
        super.onUpdateEvents(events);
    }

    @Override
    public void onCreated() {
        LogUtil2.info(LOG_TAG, "[lifecycle] onCreated: start");

        // Without an activity the method returns before the controller is created and before the
        // touch listener is set, so the view ignores touches.
        Activity activity = findActivity();
        if (activity == null) {
            LogUtil2.error(LOG_TAG, "[lifecycle] onCreated: activity is null, skip init");
            return;
        }
        LogUtil2.info(LOG_TAG, "[lifecycle] onCreated: activity=" + activity.getClass().getSimpleName());

        mController = new VoiceRecognizePanelController();
        // Each callback reposts its dispatch onto mUiHandler, so fireEvent runs on the main thread
        // whichever thread the controller calls from.
        mController.setListener(new VoiceRecognizePanelController.RecognitionListener() {
            @Override
            public void onFinalResult(final String text) {
                LogUtil2.info(LOG_TAG, "onFinalResult: " + text);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> params = new HashMap<>();
                        // A null result is sent as an empty string, so JS always receives a string
                        // for text.
                        params.put("text", text == null ? "" : text);
                        dispatchEvent(EVENT_RECOGNIZE_SUCCESS, params);
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                LogUtil2.error(LOG_TAG, "onError: code=" + code + ", msg=" + message);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("code", code);
                        params.put("message", message == null ? "" : message);
                        dispatchEvent(EVENT_RECOGNIZE_ERROR, params);
                    }
                });
            }

            @Override
            public void onEmpty() {
                LogUtil2.info(LOG_TAG, "onEmpty: no content recognized, dispatch recognizeerror with code=recognize_empty");
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> params = new HashMap<>();
                        // Empty results reuse recognizeerror with the string code recognize_empty,
                        // while onError sends an int code, so JS can see either type in code.
                        params.put("code", "recognize_empty");
                        params.put("message", "No speech content recognized");
                        dispatchEvent(EVENT_RECOGNIZE_ERROR, params);
                    }
                });
            }
        });

        // The prepare outcome is only logged; a failure does not stop setupRootViewListeners, so
        // touches still schedule long presses.
        mController.prepare(activity, new VoiceRecognizePanelController.PrepareCallback2() {
            @Override
            public void onPrepared() {
                LogUtil2.info(LOG_TAG, "[lifecycle] onCreated: controller ready");
            }

            @Override
            public void onPrepareFailed(String reason) {
                LogUtil2.error(LOG_TAG, "[lifecycle] onCreated: controller prepare failed: " + reason);
            }
        });

        setupRootViewListeners();
        LogUtil2.info(LOG_TAG, "[lifecycle] onCreated: done");
    }

    @Override
    public void onDispose() {
        LogUtil2.info(LOG_TAG, "[lifecycle] onDispose: releasing resources");

        // The pending long press is removed first so it cannot reach triggerVoiceStart after the
        // controller is gone.
        if (mLongPressRunnable != null) {
            mUiHandler.removeCallbacks(mLongPressRunnable);
            mLongPressRunnable = null;
        }

        if (mController != null) {
            mController.destroy();
            mController = null;
        }

        if (mUiHandler != null) {
            // A null token removes every posted runnable, including result dispatches that have
            // not run yet.
            mUiHandler.removeCallbacksAndMessages(null);
        }

        LogUtil2.info(LOG_TAG, "[lifecycle] onDispose: done");
    }

    @Override
    public void onActivityStart() {
        LogUtil2.info(LOG_TAG, "[lifecycle] onActivityStart");
    }

    @Override
    public void onActivityResume() {
        LogUtil2.info(LOG_TAG, "[lifecycle] onActivityResume");
    }

    @Override
    public void onActivityPause() {
        LogUtil2.info(LOG_TAG, "[lifecycle] onActivityPause");
        // If the activity pauses mid-hold, the release may never arrive, so recognition is
        // cancelled here and JS is told. Resetting the counter lets the next gesture start fresh.
        if (mIsLongPressTriggered && mController != null) {
            LogUtil2.info(LOG_TAG, "[lifecycle] onActivityPause: cancel recognizing");
            mController.cancel();
            dispatchRecognizeCancel();
            mIsLongPressTriggered = false;
        }
        cancelLongPress();
        mPointerCount = 0;
    }

    @Override
    public void onActivityStop() {
        LogUtil2.info(LOG_TAG, "[lifecycle] onActivityStop");
    }

    // ================= Weex Props =================

    @WXComponentProp(name = "touch-delay")
    public void setTouchDelay(int ms) {
        // Negative values clamp to 0. For example, -50 becomes 0, and the runnable is then posted
        // with no delay, running on the next loop pass.
        mTouchDelayMs = Math.max(0, ms);
        LogUtil2.info(LOG_TAG, "setTouchDelay: " + mTouchDelayMs + "ms");
    }

    // ================= 触摸手势 =================

    private void setupRootViewListeners() {
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouchEvent(event);
            }
        });

        mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LogUtil2.info(LOG_TAG, "[lifecycle] mRootView onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil2.warn(LOG_TAG, "[lifecycle] mRootView onViewDetachedFromWindow, force cancel ongoing recognize");
                // Detach is treated as an abnormal end, so recognition is cancelled even though no
                // UP event has arrived.
                cancelOngoingRecognize("root_view_detached");
            }
        });
    }

    private boolean handleTouchEvent(MotionEvent event) {
        // The masked action strips the pointer index, so POINTER_DOWN and POINTER_UP compare
        // directly whichever finger caused them.
        int action = event.getActionMasked();
        // Raw screen Y is used rather than view-relative Y, so the distance stays correct even
        // when the finger leaves the view.
        float rawY = event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 真实起点：覆盖任何兜底场景下计数残留
                mPointerCount = 1;
                LogUtil2.info(LOG_TAG, "touch ACTION_DOWN: rawY=" + rawY + ", pointerCount=" + mPointerCount);
                startInteraction(rawY, "ACTION_DOWN");
                // Returning true for DOWN claims the gesture, so the later MOVE and UP events are
                // delivered here.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // 手指移动：长按已触发时处理上滑取消，否则忽略
                if (mIsLongPressTriggered && mController != null) {
                    // Upward movement gives a negative delta. At density 3 the threshold is 300px.
                    // A down at 1500 moved to 1150 gives -350, which calls notifyPressed; moved to
                    // 1300 it gives -200, which calls notifyHover. Every MOVE resends one of the
                    // two, so sliding back down switches the state again.
                    float deltaY = rawY - mDownRawY;
                    if (deltaY < -dpToPx(SWIPE_CANCEL_DISTANCE_DP)) {
                        mController.notifyPressed();
                    } else {
                        mController.notifyHover();
                    }
                }
                return true;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // With no runnable stored and no held press, this is the first pointer this view
                // has seen for the gesture.
                if (mLongPressRunnable == null && !mIsLongPressTriggered) {
                    // 兜底场景：Weex 引擎把 DOWN 转成 POINTER_DOWN 分发过来。
                    // reset 为 1 — 覆盖可能的残留值。
                    mPointerCount = 1;
                    LogUtil2.warn(LOG_TAG, "touch ACTION_POINTER_DOWN as start (Weex forward case): rawY=" + rawY + ", pointerCount=" + mPointerCount);
                    startInteraction(rawY, "ACTION_POINTER_DOWN");
                } else {
                    // 真实的多 pointer 场景：已有主指针按下
                    mPointerCount++;
                    LogUtil2.info(LOG_TAG, "touch ACTION_POINTER_DOWN (additional pointer): pointerCount=" + mPointerCount);
                }
                return true;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Example: DOWN sets 1, a second finger raises it to 2, and its POINTER_UP drops
                // it to 1 with nothing finished; the final ACTION_UP ends the gesture. A gesture
                // started by POINTER_DOWN sits at 1, so its POINTER_UP reaches 0 and finishes it.
                mPointerCount--;
                LogUtil2.info(LOG_TAG, "touch ACTION_POINTER_UP: pointerCount=" + mPointerCount);
                if (mPointerCount <= 0) {
                    // 整个手势收敛：执行 finishInteraction，并强制清零计数
                    // 防止 POINTER_UP 比 POINTER_DOWN 多报导致计数归负
                    LogUtil2.warn(LOG_TAG, "touch ACTION_POINTER_UP: pointerCount cleared, finish interaction");
                    mPointerCount = 0;
                    finishInteraction("pointer_up_cleared");
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                LogUtil2.info(LOG_TAG, "touch ACTION_UP/CANCEL: action=" + action
                        + ", longPressTriggered=" + mIsLongPressTriggered
                        + ", pointerCount=" + mPointerCount);
                // DOWN/UP 是计数权威起点/终点，直接清零避免残留
                mPointerCount = 0;
                String source = (action == MotionEvent.ACTION_CANCEL) ? "action_cancel" : "action_up";
                // UP and CANCEL take the same path, so a system cancel during a hold also ends in
                // either cancel or finishNormally, chosen by the panel state.
                finishInteraction(source);
                return true;
            }

            case MotionEvent.ACTION_OUTSIDE: {
                // 手指移出手势区域 —— 视为整个交互结束，强制取消语音 + 清零计数
                LogUtil2.warn(LOG_TAG, "ACTION_OUTSIDE: force cancel ongoing recognize");
                // Unlike finishInteraction, this path always cancels and never finishes
                // recognition normally.
                cancelOngoingRecognize("action_outside");
                return true;
            }

            default:
                // Any other action, such as hover, is reported as unhandled.
                return false;
        }
    }

    /**
     * 手指对应的 pointer 全部离开。
     * - 若已长按触发：按面板状态取消语音，或正常结束语音
     * - 若未到长按：只清除 Runnable，不发事件
     */
    private void finishInteraction(String source) {
        // Removing the runnable first stops a press released before the delay. With a 200ms delay
        // and release at 150ms, the runnable is dropped, the flag stays false, and no event is
        // sent.
        cancelLongPress();
        if (mIsLongPressTriggered) {
            if (mController != null) {
                // Only the controller's isPanelActive decides the branch. Only the cancel branch
                // sends an event here; the finish branch sends none itself.
                if (mController.isPanelActive()) {
                    LogUtil2.info(LOG_TAG, "finishInteraction[" + source + "]: cancel voice");
                    mController.cancel();
                    dispatchRecognizeCancel();
                } else {
                    LogUtil2.info(LOG_TAG, "finishInteraction[" + source + "]: send voice");
                    mController.finishNormally();
                }
            }
            // Reset whether or not a controller exists, so the next press starts unheld.
            mIsLongPressTriggered = false;
        } else {
            LogUtil2.info(LOG_TAG, "finishInteraction[" + source + "]: not in long-press, no-op");
        }
    }

    /**
     * 开始长按交互：记录起始 Y 坐标，调度 long-press Runnable。
     * from=ACTION_DOWN 来自原生 Android 分发；
     * from=ACTION_POINTER_DOWN 来自 Weex 引擎转交（见 ACTION_POINTER_DOWN case 的注释）。
     */
    private void startInteraction(float rawY, String from) {
        // The start Y is stored before scheduling, so MOVE events measure from this press and not
        // from an earlier one.
        mDownRawY = rawY;
        mIsLongPressTriggered = false;
        scheduleLongPress();
        LogUtil2.info(LOG_TAG, "startInteraction: from=" + from + ", rawY=" + rawY + ", touchDelay=" + mTouchDelayMs + "ms");
    }

    /**
     * 异常路径下的硬重置：清除 long-press Runnable + 取消正在进行的语音识别 + 清零计数。
     * 用于 ACTION_OUTSIDE / rootView detached 等出现异常中断的路径。
     *
     * 若已长按触发过语音 → dispatchRecognizeCancel；
     * 若未长按触发 → 只清理 Runnable，不发任何事件。
     */
    private void cancelOngoingRecognize(String reason) {
        // The count is zeroed here because ACTION_OUTSIDE and detach may never be followed by an
        // UP.
        cancelLongPress();
        mPointerCount = 0;
        if (mIsLongPressTriggered && mController != null) {
            LogUtil2.info(LOG_TAG, "cancelOngoingRecognize: reason=" + reason);
            mController.cancel();
            dispatchRecognizeCancel();
        }
        mIsLongPressTriggered = false;
    }

    private void scheduleLongPress() {
        // Only one runnable is ever pending, so repeated starts restart the delay instead of
        // stacking triggers.
        cancelLongPress();
        mLongPressRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtil2.info(LOG_TAG, "long press triggered");
                if (mIsPermissionRequesting) {
                    return;
                }
                // When permission is missing, this press only starts the request; voice begins on
                // a later press.
                if (hasRecordAudioPermission()) {
                    triggerVoiceStart();
                } else {
                    requestAudioPermission();
                }
            }
        };
        mUiHandler.postDelayed(mLongPressRunnable, mTouchDelayMs);
    }

    private void cancelLongPress() {
        if (mLongPressRunnable != null) {
            mUiHandler.removeCallbacks(mLongPressRunnable);
            mLongPressRunnable = null;
        }
    }

    // ================= 触发与事件派发 =================

    /**
     * 权限已就绪后启动：标记状态、显示语音面板、派发 startrecognize。
     */
    private void triggerVoiceStart() {
        // The flag is set before the null checks, so the MOVE and release paths treat the gesture
        // as held from here even if the method returns early.
        mIsLongPressTriggered = true;

        Activity activity = findActivity();
        if (activity == null || mController == null) {
            LogUtil2.warn(LOG_TAG, "triggerVoiceStart: activity or controller is null");
            return;
        }

        // The panel goes into the activity's content container rather than into mRootView.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        mController.show(contentView);

        Map<String, Object> params = new HashMap<>();
        // Wall-clock milliseconds at the moment the long press fired.
        params.put("timestamp", System.currentTimeMillis());
        dispatchEvent(EVENT_START_RECOGNIZE, params);
        LogUtil2.info(LOG_TAG, "triggerVoiceStart: panel shown, event dispatched");
    }

    /**
     * 事件下发入口。**按注册集合过滤**：JS 侧未注册的事件静默丢弃。
     * 注册来源：Weex 框架通过 onUpdateEvents 回传。
     */
    private void dispatchEvent(String eventName, Map<String, Object> params) {
        // Events JS has not bound are dropped with only a log line, so fireEvent is never called
        // for them.
        if (!mRegisteredEvents.contains(eventName)) {
            LogUtil2.warn(LOG_TAG, "dispatchEvent: '" + eventName + "' not registered by JS side, skip. registered=" + mRegisteredEvents);
            return;
        }
        LogUtil2.info(LOG_TAG, "dispatchEvent: '" + eventName + "', args=" + params);
        fireEvent(eventName, params);
    }

    // ================= 权限 =================

    private boolean hasRecordAudioPermission() {
        Context context = getContext();
        // With no context, permission counts as missing, which leads into requestAudioPermission;
        // that method then finds no activity and returns.
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestAudioPermission() {
        Activity activity = findActivity();
        // Only a FragmentActivity can host the permission fragment. In any other case nothing is
        // requested and the guard flag stays false, so the next long press tries again.
        if (!(activity instanceof FragmentActivity)) {
            LogUtil2.warn(LOG_TAG, "requestAudioPermission: activity is not FragmentActivity");
            return;
        }
        // Set before the request so the long-press runnable's guard blocks further requests until
        // onResult runs.
        mIsPermissionRequesting = true;
        AudioPermissionFragment.requestAudioPermission((FragmentActivity) activity, new AudioPermissionFragment.PermissionResultCallback() {
            @Override
            public void onResult(boolean granted) {
                mIsPermissionRequesting = false;
                // The held state is cleared whatever the result, so the user must press again to
                // start.
                mIsLongPressTriggered = false;
                if (granted) {
                    // 不在权限回调中自动启动识别，要求用户重新按下来开始识别。
                    LogUtil2.info(LOG_TAG, "requestAudioPermission: granted, await next touch to start");
                } else {
                    LogUtil2.warn(LOG_TAG, "requestAudioPermission: denied");
                }
            }
        });
    }

    // ================= 工具 =================

    /**
     * 派发识别取消事件，reason 固定为 user_swipe。
     * 在松手取消、activity pause、ACTION_OUTSIDE / rootView detached 等路径中触发。
     */
    private void dispatchRecognizeCancel() {
        Map<String, Object> params = new HashMap<>();
        // The reason is always user_swipe, whichever path caused the cancel.
        params.put("reason", "user_swipe");
        dispatchEvent(EVENT_RECOGNIZE_CANCEL, params);
    }

    /**
     * dp 转 px。
     */
    private float dpToPx(float dp) {
        Context context = getContext();
        if (context == null) {
            // With no context the density is taken as 1, so 100dp stays 100px.
            return dp;
        }
        // Example: 100dp at density 2.75 gives 275px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private Activity findActivity() {
        Context context = getContext();
        // The loop unwraps the ContextWrapper chain until it reaches an Activity. It stops with
        // null at a context that is not a wrapper, or when a base context is null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                break;
            }
        }
        return null;
    }

}
