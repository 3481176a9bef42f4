/*
 * Routes page lifecycle and tab-change messages to a list of listeners, dispatching them at once
 * while the page is marked visible and caching the latest message for each key. The constructor
 * subscribes to three message names through the data manager, and onMessage funnels each of them
 * into storeEvent. onPageAppear and onPageDisappear notify the navigator and then replay every
 * cached message to all listeners. onPageDestroy sends a final destroy message, then empties the
 * listeners and the cache and unsubscribes.
 */
package me.ele.android.lmagex;

import java.util.LinkedHashMap;
import java.util.List;

import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;

/**
 * 基于 MessageListener 的页面事件分发
 * 页面可见时直接分发事件；事件按名称缓存，页面出现/消失时重新分发给所有 listener
 */
public class PageEventRouter implements MessageListener {

    private final PageContext2 pageContext;
    /**
     * Keyed by cache slot. A put on an existing key replaces the message but keeps the key's first
     * position, so replays follow first-arrival order.
     */
    private final LinkedHashMap<String, PendingEvent> pendingEvents = new LinkedHashMap<>();
    private List<MessageListener> listeners;
    /**
     * Set to true only in onPageAppear; until then messages are cached but not dispatched.
     */
    private boolean pageVisible;

    PageEventRouter(PageContext2 page, List<MessageListener> listeners) {
        pageContext = page;
        this.listeners = listeners;
        this.pageContext.getDataManager().subscribe(this, "on-page-appear", this);
        this.pageContext.getDataManager().subscribe(this, "on-page-disappear", this);
        this.pageContext.getDataManager().subscribe(this, "on-tab-changed", this);
    }

    public void onPageAppear() {
        pageVisible = true;
        pageContext.getNavigator().onPageAppear();
        flushPending();
    }

    public void onPageDisappear() {
        pageContext.getNavigator().onPageDisappear();
        flushPending();
    }

    public void onPageDestroy() {
        // Dispatched before the clear calls below, so listeners still receive it if the page is
        // visible.
        storeEvent(pageContext, Message2.createPage("on-page-destroy"), "on-page-destroy");
        listeners.clear();
        pendingEvents.clear();
        pageContext.getDataManager().unsubscribe(this);
    }

    /**
     * 页面出现与消失事件共用 on-page-appear 缓存位置，只保留最近一次
     */
    @Override
    public void onMessage(PageContext2 page, Message2 message) {
        switch (message.getName()) {
            case "on-page-appear":
            case "on-page-disappear":
                // Appear and disappear share one slot: after an appear and then a disappear
                // message, only the disappear message is kept for replay.
                storeEvent(page, message, "on-page-appear");
                break;
            case "on-tab-changed":
                storeEvent(page, message, message.getName());
                break;
        }
    }

    private void storeEvent(PageContext2 page, Message2 message, String name) {
        // Dispatch comes before caching, so a visible page's listeners get the message now and
        // again on the next flush.
        if (pageVisible) {
            dispatchEvent(page, message);
        }
        pendingEvents.put(name, new PendingEvent(page, name, message));
    }

    private void dispatchEvent(PageContext2 page, Message2 message) {
        for (MessageListener listener : listeners) {
            listener.onMessage(page, message);
        }
    }

    private void flushPending() {
        for (PendingEvent pendingEvent : pendingEvents.values()) {
            dispatchEvent(pendingEvent.page, pendingEvent.event);
        }
    }

    class PendingEvent {

        PageContext2 page;
        String name;
        Message2 event;

        PendingEvent(PageContext2 page, String name, Message2 event) {
            this.page = page;
            this.name = name;
            this.event = event;
        }
    }
}
