/*
 * Keeps two counters fed by callers, one for events enqueued but not yet consumed and one for init
 * events, and sends each as an event through AppLogUtils once it reaches 500. A message with what
 * 74 consumes one pending event, and draining to zero rearms the block report. Only resetInitState
 * rearms the init report. All state lives in atomics, and each report is guarded by a
 * compareAndSet on its flag.
 */
package com.lorradex.monitor;

import android.os.Message;
import android.os.SystemClock;

import com.lorradex.adlog.AdLogContext;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.SdkSettings;
import com.app.utils.AppLogUtils;
import com.app.utils.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

// 检测 内部堵塞(队列), 初始化延迟(队列) 两种情况, 超过阈值时各上报一次
@VersionInfo(version = {0, 1, 1570, 57})
public final class EventBlockMonitor {

    public final AdLogContext host;
    public final SdkSettings config;

    // 堵塞检测逻辑
    public final AtomicInteger pendingEventCount = new AtomicInteger(0);
    // Set by compareAndSet when the block report goes out, so no second report is sent until
    // resetBlockedState clears it.
    public final AtomicBoolean blockReported = new AtomicBoolean(false);

    // 初始化延迟检测
    public final AtomicInteger initEventCount = new AtomicInteger(0);
    public final AtomicBoolean initDelayReported = new AtomicBoolean(false);
    // Zero means no init event has been seen yet, and onInitEvent fills in the uptime only while
    // it is still zero.
    public final AtomicLong firstEventTime = new AtomicLong();

    public EventBlockMonitor(AdLogContext host, SdkSettings config) {
        this.host = host;
        this.config = config;
    }

    // 事件消费
    public void handleMessage(Message message) {
        // Only what 74 counts as consuming a pending event; any other message leaves the counter
        // alone.
        if (message == null || message.what != 74) {
            return;
        }
        // At zero or below the counter goes back to 0 and the flag is cleared, so a consume with
        // no matching enqueue never leaves it at -1. After 500 enqueues, a full drain and 500
        // more, a second report is sent.
        if (pendingEventCount.decrementAndGet() <= 0) {
            resetBlockedState();
        }
    }

    public void onEventEnqueued() {
        pendingEventCount.incrementAndGet();
        checkBlockedQueue();
    }

    public void onInitEvent() {
        // 以第一次入队为起始时间，后续可用时间差判断是否延迟
        firstEventTime.compareAndSet(0, SystemClock.uptimeMillis());
        initEventCount.incrementAndGet();
        checkInitDelay();
    }

    // Clears count, flag and start time together, so the next onInitEvent opens a fresh window and
    // its 500th event can report again.
    public void resetInitState() {
        initEventCount.set(0);
        initDelayReported.set(false);
        firstEventTime.set(0);
    }

        // --------------------- 堵塞检测 ---------------------
    private void checkBlockedQueue() {
        // When reporting is off, the flag stays false, so a later enqueue past 500 can still
        // report once reporting is enabled.
        if (!canReport()) {
            return;
        }
        int pendingCount = pendingEventCount.get();
        if (pendingCount < 500) {
            return;
        }
        // Only the caller that flips the flag sends the report, even when several cross the
        // threshold at once.
        if (!blockReported.compareAndSet(false, true)) {
            return;
        }
        reportBlockedQueue(pendingCount);
    }

    private void checkInitDelay() {
        if (!canReport()) {
            return;
        }
        int count = initEventCount.get();
        if (count < 500) {
            return;
        }
        if (!initDelayReported.compareAndSet(false, true)) {
            return;
        }
        reportInitDelay(count);
    }

    private boolean canReport() {
        return config != null && config.isMonitorEnabled() && host != null && host.getAppLog() != null;
    }

    private void reportBlockedQueue(int pendingCount) {
        if (host.getAppLog() == null) return;

        JSONObject param = new JSONObject();
        try {
            param.put("pending_new_event_count", pendingCount);
            AppLogUtils.reportEvent("adlog_handler_block_monitor", param, null, host);
        } catch (Throwable t) {
            Logger2.logError("blocked monitor", t);
        }
    }

    private void reportInitDelay(int eventCount) {
        if (host.getAppLog() == null) return;
        JSONObject param = new JSONObject();
        try {
            param.put("init_delay_event_count", eventCount);
            // Milliseconds since the first init event, e.g. first at uptime 1000 and the 500th at
            // 4200 gives 3200.
            param.put("init_delay_first_diff", SystemClock.uptimeMillis() - firstEventTime.get());
            AppLogUtils.reportEvent("adlog_init_delay_monitor", param, null, host);
        } catch (Throwable t) {
            Logger2.logError("init delay monitor", t);
        }
    }

    private void resetBlockedState() {
        pendingEventCount.set(0);
        blockReported.set(false);
    }


}
