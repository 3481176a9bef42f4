/*
 * Buffers page lifecycle and tab messages from the page's data loader and forwards them to a list
 * of MessageListeners. The constructor subscribes to three message types, and onMessage sends each
 * one through cacheEvent into an insertion-ordered map keyed by event name, which keeps only the
 * newest message per key. Once onAppear has set visible, new messages reach listeners at once as
 * well as being stored, and every onAppear or onDisappear call replays all stored messages.
 * onDestroy sends a destroy message, then empties the listener list and the map and unsubscribes.
 */
package me.ele.android.lmagex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.List;

import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;

/**
 * 页面事件调度器
 * 缓存页面事件，在页面出现或消失时重新分发给监听器
 */
public class PageEventDispatcher implements MessageListener {
    /**
     * Patch hook read at the top of each method. If it supports the method's id, the call is
     * forwarded with the receiver and arguments and the body is skipped.
     */
    private static transient IpChange $ipChange;

    private final PageContext2 page;
    /**
     * Kept as passed in, not copied, so the clear in onDestroy empties the caller's list as well.
     */
    private List<MessageListener> listeners;

    // 待发送的事件队列（延迟分发）
    private final LinkedHashMap<String, PendingEvent> pendingEvents = new LinkedHashMap<>();

    // 页面是否已出现过（出现后事件直接分发）
    private boolean visible = false;

    PageEventDispatcher(PageContext2 page, List<MessageListener> listeners) {
        this.page = page;
        this.listeners = listeners;

        // 监听页面事件
        page.getDataLoader().addListener(this,
                "on-page-appear",
                this);

        page.getDataLoader().addListener(this,
                "on-page-disappear",
                this);

        // 监听 Tab 切换事件
        page.getDataLoader().addListener(this,
                "on-tab-changed",
                this);
    }

    /**
     * 页面出现 - 委托给 PageInfo2
     */
    public void onAppear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76956")) {
            change.ipc$dispatch("76956", new Object[]{this});
            return;
        }
        // This is the only assignment of visible in this class and it is never reset, so from here
        // on cacheEvent also dispatches immediately.
        visible = true;
        page.getPageInfo2().onAppear();
        replayPendingEvents();
    }

    /**
     * 页面消失 - 委托给 PageInfo2
     */
    public void onDisappear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76967")) {
            change.ipc$dispatch("76967", new Object[]{this});
            return;
        }
        page.getPageInfo2().onDisappear();
        replayPendingEvents();
    }

    /**
     * 页面销毁
     */
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76942")) {
            change.ipc$dispatch("76942", new Object[]{this});
            return;
        }
        // Goes through cacheEvent before the listeners are cleared, so they receive it only when
        // visible is true. The stored copy is discarded by the clear below.
        cacheEvent(page, Message2.createPage("on-page-destroy"), "on-page-destroy");
        listeners.clear();
        pendingEvents.clear();
        page.getDataLoader().removeListener(this);
    }

    @Override
    public void onMessage(PageContext2 eventPage, Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76960")) {
            change.ipc$dispatch("76960", new Object[]{this, eventPage, message});
            return;
        }
        // Other message types match no case and are ignored.
        switch (message.getType()) {
            case "on-page-appear":
                cacheEvent(eventPage, message, "on-page-appear");
                break;
            case "on-page-disappear":
                // 出现与消失共用同一缓存键，只保留最新的一次
                cacheEvent(eventPage, message, "on-page-appear");
                break;
            case "on-tab-changed":
                cacheEvent(eventPage, message, "on-tab-changed");
                break;
        }
    }

    /**
     * 缓存事件（等待页面出现后分发）
     */
    private void cacheEvent(PageContext2 eventPage, Message2 message, String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76935")) {
            change.ipc$dispatch("76935", new Object[]{this, eventPage, message, eventName});
            return;
        }
        // When visible, the message is delivered now and is still stored, so the next onAppear or
        // onDisappear delivers it again.
        if (visible) {
            // 页面已出现时直接分发
            dispatchToListeners(eventPage, message);
        }

        // 缓存事件（覆盖旧的事件）
        pendingEvents.put(eventName, new PendingEvent(eventPage, eventName, message));
    }

    /**
     * 分发事件到监听器
     */
    private void dispatchToListeners(PageContext2 eventPage, Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76952")) {
            change.ipc$dispatch("76952", new Object[]{this, eventPage, message});
            return;
        }
        for (MessageListener listener : listeners) {
            listener.onMessage(eventPage, message);
        }
    }

    /**
     * 重播待发送的事件
     */
    private void replayPendingEvents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76945")) {
            change.ipc$dispatch("76945", new Object[]{this});
            return;
        }
        // Replay follows each key's first insertion, because replacing a LinkedHashMap value keeps
        // its slot. If tab-changed, appear, then disappear arrive, the tab message goes first,
        // then the disappear message stored under the appear key.
        for (PendingEvent pending : pendingEvents.values()) {
            dispatchToListeners(pending.page, pending.event);
        }
    }

    /**
     * 待发送事件包装类
     */
    class PendingEvent {
        PageContext2 page;
        String eventName;
        Message2 event;

        PendingEvent(PageContext2 page, String eventName, Message2 event) {
            this.page = page;
            this.eventName = eventName;
            this.event = event;
        }
    }

}
