/*
 * Turns touch events into "slide" gesture triggers, keeping one GestureState per subscription key
 * built from the task id and source entity id. handle creates or reuses that state, applies the
 * config, and refreshes view visibility and attach time. It then stops if there is no MotionEvent,
 * checks expiry, and routes to single-pointer or per-pointer tracking. Both paths measure the
 * movement in dp along the configured direction against distance or slideMinThreshold, then go
 * through tryFire, which checks the remaining count, the active flag and the view bounds before
 * running the callback. notifyIndex and clearScenario drop states by exact key or by key prefix.
 */
package com.lorradex.touch;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.event2.ActionCallback;
import com.lorradex.event.GestureHandler;
import com.lorradex.event.GestureRegistry;
import com.lorradex.event.KeyFormat;
import com.lorradex.util.NumberUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 滑动手势履约器
 * 
 * 职责：
 * 1. 实现 GestureHandler：每个触摸事件到达时回调 dispatch
 * 2. 实现 GestureRegistry：通过 reset/resetByPrefix 清理会话状态
 * 
 * 内部维护状态池：key → GestureState（含频次、距离阈值、方向等）。
 *
 * 多指模式（adaptTwoFinger=true）：
 *   跟踪每个手指（pointerId）的起点，任一手指达到条件即触发；手指抬起时回收其记录。
 */
@VersionInfo(value = {0, 1, 305, 23})
public class GestureTrigger implements GestureHandler, GestureRegistry {

    /** 状态池 */
    public final Map<String, GestureState> states = new HashMap<>();
    
    /**
     * 判断是否处理此手势
     *
     * @param gesture 手势名
     * @return true 表示是支持的手势（本履约器只处理 slide）
     */
    @Override
    public boolean canHandle(String gesture) {
        // Exact match only; a null gesture returns false because equals is called on the literal.
        return "slide".equals(gesture);
    }
    
    /**
     * 处理一个触摸事件，根据订阅配置判定是否触发动作
     * 
     * 单指模式（adaptTwoFinger != true）：
     *   记录起点快照（ACTION_DOWN 重置起点与 fired 状态）。
     * 多指模式（adaptTwoFinger=true）：
     *   跟踪每个手指起点，支持分指触发。
     * 
     * @param gesture 手势名（本履约器只处理 slide）
     * @param myTaskId 本订阅的唯一 ID
     * @param sourceEntityId 订阅来源实体 ID
     * @param gestureConfig 手势配置（direction/distance/frequency/effectiveDuration/inView/ignoreUp/adaptTwoFinger/slideMinThreshold）
     * @param parameters 透传参数（含 MotionEvent / View 等）
     * @param callback 触发回调
     *
     * @return false 表示缺少 MotionEvent 或未满足触发条件
     */
    @Override
    public boolean handle(String gesture, String myTaskId, int sourceEntityId, 
                           Map<String, Object> gestureConfig, Map<String, Object> parameters, 
                           ActionCallback callback) {
        // State outlives single events, so start points, the fired flag and the remaining count
        // carry over from DOWN to later MOVE/UP calls with the same key.
        String key = KeyFormat.buildKey(myTaskId, sourceEntityId);
        GestureState state = states.get(key);
        if (state == null) {
            state = new GestureState();
            states.put(key, state);
        }
        
        // 应用配置
        applyConfig(state, gestureConfig);
        
        // 提取视图可见性
        state.lastEventInView = EventArgs.isLastEventInView(parameters);
        // A positive attach time from the parameters always wins; otherwise the first time this
        // state was seen is kept. Example: no attach time on the first call at t=1000, so
        // attachTime stays 1000 on later calls and effectiveDuration counts from there.
        long attach = EventArgs.getViewAttachTime(parameters);
        if (attach > 0) {
            state.attachTime = attach;
        } else if (state.attachTime <= 0) {
            state.attachTime = System.currentTimeMillis();
        }
        
        // 提取 MotionEvent，为 null 则不处理
        MotionEvent motionEvent = EventArgs.getMotionEvent(parameters);
        // Config and visibility are already updated at this point, so calls without a MotionEvent
        // still change state but return false.
        if (motionEvent == null) {
            return false;
        }
        
        // 失效检查
        expireIfTimedOut(state);
        
        View view = EventArgs.getView(parameters);
        
        // adaptTwoFinger is reapplied from config on every call, so the path can change between
        // events of one gesture.
        if (state.adaptTwoFinger) {
            // 多指模式：按手指跟踪
            return handleMultiTouch(state, motionEvent, view, myTaskId, sourceEntityId, callback);
        } else {
            // 单指模式
            return handleSingleTouch(state, motionEvent, view, myTaskId, sourceEntityId, callback);
        }
    }
    
    /**
     * 应用配置（方向、距离、频次等）
     */
    private static void applyConfig(GestureState state, Map<String, Object> config) {
        // A null config keeps every earlier value; a non-null one always overwrites direction and
        // distance, even when those keys are absent.
        if (config == null) {
            return;
        }
        
        // 方向
        Object dir = config.get("direction");
        // A missing or empty direction becomes "all", so the "up" default in GestureState only
        // lasts while no config has been given.
        state.direction = dir != null
                ? (String.valueOf(dir).isEmpty() ? "all" : String.valueOf(dir))
                : "all";
        
        // 距离
        Object dist = config.get("distance");
        if (dist == null) {
            state.distance = 0;
        } else {
            // The value is passed to NumberUtils.parseInt as a string with 0 as the default
            // argument.
            state.distance = NumberUtils.parseInt(String.valueOf(dist), 0);
        }
        
        // 频次
        if (state.remainingFrequency.get() == Integer.MAX_VALUE) {
            // The count is read only while it is still MAX_VALUE, so it is set once. Example:
            // frequency 3 sets it to 3; after one fire it is 2, and later configs are ignored.
            Object freq = config.get("frequency");
            if (freq != null) {
                state.remainingFrequency.set(NumberUtils.parseInt(String.valueOf(freq), Integer.MAX_VALUE));
            }
        }
        
        // 有效时长
        if (state.effectiveDuration == Integer.MAX_VALUE) {
            Object dur = config.get("effectiveDuration");
            if (dur != null) {
                // Also set once, and only while unset. It is in milliseconds, because
                // expireIfTimedOut compares it with a currentTimeMillis difference.
                state.effectiveDuration = NumberUtils.parseInt(String.valueOf(dur), Integer.MAX_VALUE);
            }
        }
        
        // 视图限制
        Object requireView = config.get("inView");
        if (requireView != null) {
            // Only the value 1 turns on the bounds check in tryFire; any other number turns it
            // off.
            state.requireInView = NumberUtils.parseInt(String.valueOf(requireView), 0);
        }
        
        // 滑动过程中（MOVE）即可触发的开关
        Object ignoreUp = config.get("ignoreUp");
        if (ignoreUp != null) {
            // A value of 1 allows firing during MOVE in both paths; otherwise only an UP (or a
            // CANCEL handled like UP) can fire.
            state.ignoreUp = NumberUtils.parseInt(String.valueOf(ignoreUp), 0);
        }
        
        // 两指手势开关：支持 Boolean 或 0/1
        Object adapt = config.get("adaptTwoFinger");
        if (adapt != null) {
            if (adapt instanceof Boolean) {
                state.adaptTwoFinger = (Boolean) adapt;
            } else {
                // Values that are not Boolean count as true only when they parse to exactly 1.
                state.adaptTwoFinger = NumberUtils.parseInt(String.valueOf(adapt), 0) == 1;
            }
        }
        
        // 滑动阈值
        Object mt = config.get("slideMinThreshold");
        if (mt != null) {
            // A value of 0 or more replaces distance in the threshold test; the -1 default means
            // distance is used.
            state.slideMinThreshold = NumberUtils.parseInt(String.valueOf(mt), -1);
        }
    }
    
    /**
     * 检查失效
     */
    private static void expireIfTimedOut(GestureState state) {
        // MAX_VALUE means no duration was configured, so the state never expires.
        if (state.effectiveDuration == Integer.MAX_VALUE) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: attachTime 1000, duration 500, now 1500, so it becomes inactive. Nothing in
        // this class sets active back to true; only removing the state through notifyIndex or
        // clearScenario gives a fresh one.
        if (now - state.attachTime >= state.effectiveDuration) {
            state.active = false;
        }
    }
    
    /**
     * 单指手势处理
     */
    private boolean handleSingleTouch(GestureState state, MotionEvent motionEvent, View view, 
                                     String myTaskId, int sourceEntityId, ActionCallback callback) {
        // getAction is not masked, so secondary-pointer down/up actions carry index bits and fall
        // to default here.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 起点快照、fired 状态重置
                state.fired = false;
                // Start coordinates are view-local (getX/getY), the same frame isInsideView
                // checks.
                state.startX = motionEvent.getX();
                state.startY = motionEvent.getY();
                return true;
                
            case MotionEvent.ACTION_MOVE:
                return handleMove(state, motionEvent, view, myTaskId, sourceEntityId, callback);
                
            case MotionEvent.ACTION_UP:
                return handleUp(state, motionEvent, view, myTaskId, sourceEntityId, callback);
                
            case MotionEvent.ACTION_CANCEL:
                // 原始坐标为 (0,0) 的 CANCEL 忽略，其它情况按 UP 处理
                if (motionEvent.getRawX() != 0 || motionEvent.getRawY() != 0) {
                    return handleUp(state, motionEvent, view, myTaskId, sourceEntityId, callback);
                }
                return true;
                
            default:
                return true;
        }
    }
    
    /**
     * 处理 ACTION_MOVE（滑动场景）
     */
    private boolean handleMove(GestureState state, MotionEvent motionEvent, View view, 
                              String myTaskId, int sourceEntityId, ActionCallback callback) {
        // MOVE can fire only with ignoreUp == 1, and at most once between DOWN events.
        if (state.ignoreUp != 1 || state.fired) {
            return true;
        }
        
        float curX = motionEvent.getX();
        float curY = motionEvent.getY();
        
        // 判定是否达到滑动阈值
        if (!isSlideThresholdMet(state, curX, curY, state.startX, state.startY)) {
            return true;
        }
        
        // 达到阈值：清空起点并触发
        state.startX = 0;
        state.startY = 0;
        return tryFire(state, view, curX, curY, myTaskId, sourceEntityId, callback);
    }
    
    /**
     * 处理 ACTION_UP
     */
    private boolean handleUp(GestureState state, MotionEvent motionEvent, View view, 
                            String myTaskId, int sourceEntityId, ActionCallback callback) {
        // A fire during MOVE blocks a second fire on the UP of the same gesture.
        if (state.fired) {
            return true;
        }
        
        float curX = motionEvent.getX();
        float curY = motionEvent.getY();
        
        // 判定门限：distance=0 或滑动达阈值
        if (state.distance == 0) {
            // 非滑动场景：UP 直接放行
            state.startX = 0;
            state.startY = 0;
            // With distance 0, any UP fires without checking slideMinThreshold or direction.
            return tryFire(state, view, curX, curY, myTaskId, sourceEntityId, callback);
        }
        
        // 滑动场景：判定阈值
        if (!isSlideThresholdMet(state, curX, curY, state.startX, state.startY)) {
            // An UP that falls short returns false, whereas a MOVE that falls short returns true.
            return false;
        }
        
        state.startX = 0;
        state.startY = 0;
        return tryFire(state, view, curX, curY, myTaskId, sourceEntityId, callback);
    }
    
    /**
     * 多指手势处理
     */
    private boolean handleMultiTouch(GestureState state, MotionEvent motionEvent, View view, 
                                    String myTaskId, int sourceEntityId, ActionCallback callback) {
        // Masked action plus action index tells which finger went down or up; for MOVE the index
        // is 0 and pointerKey is not used.
        int actionMasked = motionEvent.getActionMasked();
        int pointerIndex = motionEvent.getActionIndex();
        int pointerId = motionEvent.getPointerId(pointerIndex);
        String pointerKey = pointerKey(pointerId, sourceEntityId);
        int pointerCount = motionEvent.getPointerCount();
        
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first finger resets fired, so one whole multi-finger sequence fires at
                // most once.
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    // 首指按下时重置 fired 状态
                    state.fired = false;
                }
                // Pressing a pointer id again overwrites its recorded start.
                recordPointer(state, motionEvent, pointerIndex, pointerKey);
                return true;
                
            case MotionEvent.ACTION_MOVE:
                return handlePointerMove(state, motionEvent, view, pointerCount, myTaskId, sourceEntityId, callback);
                
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                return handlePointerUp(state, motionEvent, view, pointerIndex, pointerId, pointerKey, myTaskId, sourceEntityId, callback);
                
            // CANCEL drops all recorded starts without firing and without resetting fired.
            case MotionEvent.ACTION_CANCEL:
                // 清空所有跟踪
                state.pointers.clear();
                return true;
                
            default:
                return true;
        }
    }
    
    /**
     * 记录手指起点
     */
    private static void recordPointer(GestureState state, MotionEvent e, int idx, String key) {
        // The start is read from the event at this finger's own index, not from pointer 0.
        PointerState ps = new PointerState();
        ps.x = e.getX(idx);
        ps.y = e.getY(idx);
        state.pointers.put(key, ps);
    }
    
    /**
     * 处理多指 MOVE
     */
    private boolean handlePointerMove(GestureState state, MotionEvent motionEvent, View view, 
                                     int pointerCount, String myTaskId, int sourceEntityId, ActionCallback callback) {
        // Same ignoreUp == 1 gate as the single-pointer MOVE path.
        if (state.ignoreUp != 1) {
            return true;
        }
        
        // Only fingers that were recorded and have not yet moved are checked; the first that meets
        // the threshold fires and ends the scan.
        for (int i = 0; i < pointerCount; i++) {
            int ci = motionEvent.getPointerId(i);
            String ck = pointerKey(ci, sourceEntityId);
            PointerState ps = state.pointers.get(ck);
            if (ps == null || ps.moved || state.fired) {
                continue;
            }
            
            float curX = motionEvent.getX(i);
            float curY = motionEvent.getY(i);
            
            if (isSlideThresholdMet(state, curX, curY, ps.x, ps.y)) {
                ps.moved = true;
                // moved is set even if tryFire declines, so this finger gets no further chance
                // during this touch; the result is ignored.
                tryFire(state, view, curX, curY, myTaskId, sourceEntityId, callback);
                // 达阈值即触发，不再继续遍历手指
                return true;
            }
        }
        return true;
    }
    
    /**
     * 处理多指 UP
     */
    private boolean handlePointerUp(GestureState state, MotionEvent motionEvent, View view, 
                                   int pointerIndex, int pointerId, String pointerKey, 
                                   String myTaskId, int sourceEntityId, ActionCallback callback) {
        // A finger lifted without a record, for example one pressed before the mode was enabled,
        // returns false.
        PointerState ps = state.pointers.get(pointerKey);
        if (ps == null) {
            state.pointers.remove(pointerKey);
            return false;
        }
        
        // The finally block removes the record on every path after the lookup, so a reused pointer
        // id starts fresh.
        try {
            if (ps.moved || state.fired) {
                return true;
            }
            
            float curX = motionEvent.getX(pointerIndex);
            float curY = motionEvent.getY(pointerIndex);
            
            // With distance 0, lifting a finger fires without any distance check.
            if (state.distance == 0) {
                // 非滑动场景
                ps.moved = true;
                tryFire(state, view, curX, curY, myTaskId, sourceEntityId, callback);
                return true;
            }
            
            // 滑动场景：判定阈值
            if (isSlideThresholdMet(state, curX, curY, ps.x, ps.y)) {
                ps.moved = true;
                tryFire(state, view, curX, curY, myTaskId, sourceEntityId, callback);
                return true;
            }
            
            // Lift short of the threshold: no fire, and the record is still removed.
            return false;
        } finally {
            state.pointers.remove(pointerKey);
        }
    }
    
    // Example: pointer 1 and entity 42 give "1_42".
    private static String pointerKey(int pointerId, int sourceEntityId) {
        return pointerId + "_" + sourceEntityId;
    }
    
    /**
     * 判定是否达到滑动阈值
     */
    private boolean isSlideThresholdMet(GestureState state, float curX, float curY, float startX, float startY) {
        // Each axis is rounded to dp separately before the direction logic. Example: density 2 and
        // dx = -101 px gives (int)(-50.5 + 0.5) = -50.
        float dx = pxToDp(curX - startX);
        float dy = pxToDp(curY - startY);
        float distance;
        
        // up and left are negated because screen y grows downward and x grows to the right; an
        // unknown direction is handled like "all".
        switch (state.direction) {
            case "up":
                distance = -dy;
                break;
            case "down":
                distance = dy;
                break;
            case "left":
                distance = -dx;
                break;
            case "right":
                distance = dx;
                break;
            case "all":
                // Euclidean length cut to an integer; dx 3 and dy 4 give 5.
                distance = (int) Math.abs(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
                break;
            default:
                distance = (int) Math.abs(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
                break;
        }
        
        // A slideMinThreshold of 0 or more takes priority; at 0, any movement that is not negative
        // passes.
        if (state.slideMinThreshold >= 0) {
            return distance >= state.slideMinThreshold;
        }
        // Movement in the opposite direction gives a negative value, so it passes only when the
        // threshold is negative.
        return distance >= state.distance;
    }
    
    /**
     * 尝试触发：检查频次、有效性、视图，执行回调
     * 
     * @param state GestureState
     * @param view View 容器
     * @param curX 当前 X
     * @param curY 当前 Y
     * @param myTaskId myTaskId
     * @param sourceEntityId sourceEntityId
     * @param callback ActionCallback
     * 
     * @return true 表示已触发，false 表示未触发
     */
    private boolean tryFire(GestureState state, View view, float curX, float curY, 
                           String myTaskId, int sourceEntityId, ActionCallback callback) {
        // 频次检查
        if (state.remainingFrequency.get() <= 0) {
            return false;
        }
        
        // 有效性检查
        if (!state.active) {
            return false;
        }
        
        // 视图检查
        if (state.requireInView == 1) {
            // Both conditions must hold: the current point is inside the view bounds, and the last
            // event was marked as inside the view.
            if (!isInsideView(view, curX, curY) || !state.lastEventInView) {
                return false;
            }
        }
        
        // 触发
        state.fired = true;
        // MAX_VALUE means unlimited and is never decremented. Example: 2 becomes 1 and then 0,
        // after which the first check in tryFire blocks.
        if (state.remainingFrequency.get() != Integer.MAX_VALUE) {
            state.remainingFrequency.decrementAndGet();
        }
        
        if (callback != null) {
            // fired and the count are updated even without a callback; the callback always
            // receives null.
            callback.onAction(null);
        }
        return true;
    }
    
    /**
     * 检查坐标是否在视图内
     */
    private static boolean isInsideView(View view, float x, float y) {
        // With no view there is nothing to test, so the point counts as inside.
        if (view == null) {
            return true;
        }
        // The right and bottom edges are exclusive: x equal to the width is outside.
        return x >= 0 && x < view.getWidth() && y >= 0 && y < view.getHeight();
    }
    
    /**
     * 像素转 dp
     */
    private static int pxToDp(float px) {
        // Uses the system display density, not the density from the view's own context.
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1.0f;
        }
        // Adding 0.5 rounds positive values; negative values are truncated toward zero after the
        // shift.
        return (int) (px / density + 0.5f);
    }
    
    // ======== GestureRegistry 实现 ========
    
    /**
     * 清理指定会话的状态
     */
    @Override
    public void notifyIndex(String myTaskId, int sourceEntityId) {
        // After removal, the next handle call starts from defaults, so the count, duration and
        // active flag can be set again.
        String key = KeyFormat.buildKey(myTaskId, sourceEntityId);
        GestureState removed = states.remove(key);
        if (removed != null) {
            removed.pointers.clear();
        }
    }
    
    /**
     * 清理前缀匹配的状态
     */
    @Override
    public void clearScenario(String prefix) {
        // Keys are matched against KeyFormat.buildPrefix; removing through the iterator keeps the
        // HashMap iteration valid.
        String pre = KeyFormat.buildPrefix(prefix);
        Iterator<Map.Entry<String, GestureState>> it = states.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, GestureState> e = it.next();
            if (e.getKey() != null && e.getKey().startsWith(pre)) {
                if (e.getValue() != null) {
                    e.getValue().pointers.clear();
                }
                it.remove();
            }
        }
    }
    
    // ======== 内部类 ========
    
    /**
     * 手势状态
     */
    @VersionInfo(value = {0, 1, 305, 147})
    private static class GestureState {
        // Start point for single-pointer mode; it is set on DOWN and zeroed after a fire attempt.
        public float startX, startY;
        public int distance = 0;
        // MAX_VALUE means both "not yet configured" to applyConfig and "unlimited" to tryFire.
        public AtomicInteger remainingFrequency = new AtomicInteger(Integer.MAX_VALUE);
        public int effectiveDuration = Integer.MAX_VALUE;
        // -1 means no attach time yet; handle replaces it on the first call.
        public long attachTime = -1;
        public boolean active = true;
        public int requireInView = 0;
        public String direction = "up";
        public int ignoreUp = 0;
        public boolean adaptTwoFinger = false;
        public int slideMinThreshold = -1;
        public boolean fired = false;
        public boolean lastEventInView = true;
        // Start records per finger, keyed by pointerKey, used only in two-finger mode.
        public final Map<String, PointerState> pointers = new HashMap<>();
    }
    
    /**
     * 手指状态
     */
    @VersionInfo(value = {0, 1, 305, 126})
    private static class PointerState {
        // View-local start of the finger; moved marks that it has already had its fire attempt.
        public float x, y;
        public boolean moved;
    }
}
