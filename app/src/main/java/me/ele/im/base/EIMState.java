/*
 * Holds the process-wide state of the IM SDK: one lazily created instance owns the connect,
 * message, conversation, group and search services, the notification helper, the listener
 * registries and a background executor. init must run before the service getters, which throw
 * SDKNotInitException while their service is unset. Each service is built with a reference back to
 * this object, so services and callers share the same listener lists and worker. clear unsets the
 * message, conversation and group services and drops the initialized flag, so a later init builds
 * every service again.
 */
package me.ele.im.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.im.base.connect.EIM2ConnectServiceImpl;
import me.ele.im.base.connect.EIMConnectService;
import me.ele.im.base.conversation.EIMConversationService;
import me.ele.im.base.conversation.EIMConversationServiceImpl;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.group.EIMGroupService;
import me.ele.im.base.group.EIMGroupServiceImpl;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.message.EIMMsgService;
import me.ele.im.base.message.EIMMsgServiceImpl;
import me.ele.im.base.search.EIMSearchService;
import me.ele.im.base.search.EIMSearchServiceImpl;

public class EIMState {

    private static final String TAG = "EIMState";
    /**
     * Static and volatile so a flag set by init on one thread is seen by init calls on other
     * threads.
     */
    private static volatile boolean initialized;
    private Context context;
    private EIMNotification notification;
    private EIMConnectService connectIM2Service;
    private EIMMsgService messageService;
    private EIMConversationService conversationService;
    private EIMGroupService groupService;
    private EIMSearchService searchService;
    /**
     * Copy-on-write lists let listeners be notified while other threads add or remove them,
     * because each iteration walks a snapshot of the list.
     */
    private List<EIMAuthStatusListener> eim2AuthStatusListeners = new CopyOnWriteArrayList<>();
    private List<EIMConnectStatusListener> eim2ConnectStatusListeners = new CopyOnWriteArrayList<>();
    private List<EIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private List<EIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private List<EIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    private ExecutorService threadWorker;


    EIMState() {
    }

    /**
     * The holder class is loaded only on first call, and the JVM's class initialization makes
     * creating the single instance happen exactly once without explicit locking.
     */
    public static EIMState getInstance() {
        return EIMState.HolderClass.INSTANCE;
    }

    /**
     * Calls after the first successful one return at once, so the context and config they pass are
     * ignored until clear runs.
     */
    public void init(Context context, EIMConfig config) {
        if (initialized) {
            return;
        }
        EIMLogUtil.i(TAG, "init start");
        this.context = context;
        notification = new EIMNotification(context, this);
        connectIM2Service = new EIM2ConnectServiceImpl(this);
        messageService = new EIMMsgServiceImpl(this, config);
        conversationService = new EIMConversationServiceImpl(this);
        groupService = new EIMGroupServiceImpl(this);
        searchService = new EIMSearchServiceImpl(this);

        // A single-thread executor runs submitted tasks one at a time in submission order.
        threadWorker = Executors.newSingleThreadExecutor();

        // Set only after every service and the worker exist.
        initialized = true;
        EIMLogUtil.i(TAG, "init end");
    }

    /**
     * Resets only the message, conversation and group services; the connect and search services,
     * listeners, notification and worker stay in place.
     */
    void clear() {
        messageService = null;
        conversationService = null;
        groupService = null;
        initialized = false;
    }

    public Context getContext() {
        return context;
    }

    public EIMNotification getNotification() {
        return notification;
    }

    /**
     * Throws before init, and keeps returning the first instance after clear because clear leaves
     * this field set.
     */
    public EIMConnectService getIM2ConnectService() throws SDKNotInitException {
        if (connectIM2Service == null) {
            throw new SDKNotInitException("EIM2ConnectService is null");
        }
        return connectIM2Service;
    }

    /**
     * Throws before init and again after clear until init runs once more.
     */
    public EIMMsgService getMessageService() throws SDKNotInitException {
        if (this.messageService == null) {
            throw new SDKNotInitException("EIMMsgService is null");
        }
        return this.messageService;
    }

    public EIMConversationService getConversationService() throws SDKNotInitException {
        if (this.conversationService == null) {
            throw new SDKNotInitException("EIMConversationService is null");
        }
        return this.conversationService;
    }

    public EIMGroupService getGroupService() throws SDKNotInitException {
        if (this.groupService == null) {
            throw new SDKNotInitException("EIMGroupService is null");
        }
        return this.groupService;
    }

    /**
     * Returns the live list, not a copy; adding through it directly skips the duplicate check and
     * lock of the add methods below.
     */
    public List<EIMAuthStatusListener> getEim2AuthStatusListeners() {
        return eim2AuthStatusListeners;
    }

    public List<EIMConnectStatusListener> getEim2ConnectStatusListeners() {
        return eim2ConnectStatusListeners;
    }

    public List<EIMMessageListener> getMessageListeners() {
        return messageListeners;
    }

    public List<EIMConversationListener> getConversationListeners() {
        return conversationListeners;
    }

    /**
     * A null or empty id is treated as "", so it removes listeners whose id equals ""; listeners
     * whose id is null are never matched.
     */
    public void clearConvListener(String eimUserId) {
        if (TextUtils.isEmpty(eimUserId)) {
            eimUserId = "";
        }
        int size = conversationListeners.size();
        if (size == 0) {
            return;
        }
        // Walks from the end so removing index i leaves the positions of the entries still to be
        // visited unchanged. Example: with matches at 1 and 3 of a size 4 list, removing 3 then 1
        // never shifts an unchecked entry.
        for (int i = size - 1; i >= 0; i--) {
            EIMConversationListener listener = conversationListeners.get(i);
            if (listener != null && eimUserId.equals(listener.getEimUserId())) {
                conversationListeners.remove(i);
            }
        }
    }

    /**
     * Same matching and reverse removal as clearConvListener, applied to message listeners.
     */
    public void clearMsgListener(String eimUserId) {
        if (TextUtils.isEmpty(eimUserId)) {
            eimUserId = "";
        }
        int size = messageListeners.size();
        if (size == 0) {
            return;
        }
        for (int i = size - 1; i >= 0; i--) {
            EIMMessageListener listener = messageListeners.get(i);
            if (listener != null && eimUserId.equals(listener.getEimUserId())) {
                messageListeners.remove(i);
            }
        }
    }

    public List<EIMGroupListener> getGroupListeners() {
        return groupListeners;
    }

    public EIMSearchService getSearchService() throws SDKNotInitException {
        if (this.searchService == null) {
            throw new SDKNotInitException("EIMSearchService is null");
        }
        return this.searchService;
    }

    /**
     * Synchronized so the contains check and the add happen as one step against the other add and
     * remove calls, keeping each listener registered at most once; null is ignored.
     */
    public synchronized void addIM2AuthStatusListener(EIMAuthStatusListener listener) {
        if (listener != null && !eim2AuthStatusListeners.contains(listener)) {
            eim2AuthStatusListeners.add(listener);
        }
    }

    public synchronized void removeIM2AuthStatusListener(EIMAuthStatusListener listener) {
        if (listener != null) {
            eim2AuthStatusListeners.remove(listener);
        }
    }

    public synchronized void addIM2ConnectStatusListener(EIMConnectStatusListener listener) {
        if (listener != null && !eim2ConnectStatusListeners.contains(listener)) {
            eim2ConnectStatusListeners.add(listener);
        }
    }

    public synchronized void removeIM2ConnectStatusListener(EIMConnectStatusListener listener) {
        if (listener != null) {
            eim2ConnectStatusListeners.remove(listener);
        }
    }

    public synchronized void addMessageListener(EIMMessageListener listener) {
        // The non-short-circuit & still evaluates contains when listener is null, but the whole
        // condition is then false, so null is never added.
        if (listener != null & !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EIMMessageListener listener) {
        if (listener != null) {
            messageListeners.remove(listener);
        }
    }

    public synchronized void addConversationListener(EIMConversationListener listener) {
        if (listener != null && !conversationListeners.contains(listener)) {
            conversationListeners.add(listener);
        }
    }

    public synchronized void removeConversationListener(EIMConversationListener listener) {
        if (listener != null) {
            conversationListeners.remove(listener);
        }
    }

    public synchronized void addGroupListener(EIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public synchronized void removeGroupListener(EIMGroupListener listener) {
        if (listener != null) {
            groupListeners.remove(listener);
        }
    }

    /**
     * Returns null before init unless setThreadWorker supplied one.
     */
    public ExecutorService getThreadWorker() {
        return threadWorker;
    }

    /**
     * Replaces the executor that getThreadWorker returns.
     */
    public void setThreadWorker(ExecutorService threadWorker) {
        this.threadWorker = threadWorker;
    }

    private static class HolderClass {
        private static final EIMState INSTANCE = new EIMState();
    }
}
