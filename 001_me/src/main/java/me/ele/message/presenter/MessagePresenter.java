/*
 * Builds the message center list by merging three sources into messageMap: server notifications
 * and message accounts held in notifyMessage, conversations of the main IM user, and one shop chat
 * row under SHOP_IM_ID_KEY. Muted fans groups are folded into fansAssistantData. Most changes end
 * in sortAndPublish, which rebuilds messageList from the map plus notify account rows, sorts it
 * and posts it to the view on the main thread. The view is held weakly, and view work is guarded
 * by isAttached. The constructor loads a disk cache, start registers the IM listener, resume and
 * refresh fire the requests, and detach and release unregister listeners.
 */
package me.ele.message.presenter;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.aim.AIMConvStatus;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.StickyBus;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.utils.MainHandler2;
import me.ele.scan.cast.ClassCaster;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.im.IManager;
import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.EIMConversationListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.image.loader.ResourceLoader;
import me.ele.log.LogFacade;
import me.ele.message.adapter.IMMessage;
import me.ele.message.callback.MessageListView;
import me.ele.message.entity.CloseServiceCardResponse;
import me.ele.message.entity.FansAssistantMessageData;
import me.ele.message.entity.MCenterClearAllResponse;
import me.ele.message.entity.MCenterDeleteAccountResponse;
import me.ele.message.entity.MessageData;
import me.ele.message.entity.MessageInfoAccountData;
import me.ele.message.entity.NotifyMessage;
import me.ele.message.entity.NotifyMessageResponse;
import me.ele.message.entity.ResultEntity;
import me.ele.message.mist.MistCardManager;
import me.ele.message.mist.MistCardRefreshEvent;
import me.ele.message.notify.MCenterRemoteApi;
import me.ele.message.notify.MCenterRemoteApiImpl;
import me.ele.message.ui.PushMessageGuideActivity;
import me.ele.message.util.ImTracker;
import me.ele.message.util.MessageHelper2;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountBridge;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 消息列表的presenter
 */

public class MessagePresenter {

    /**
     * Weak so the presenter does not keep the list view alive; isAttached reads it, and once
     * release clears it every guarded path returns early.
     */
    final WeakReference<MessageListView> viewRef;

    private static final String TAG = "c";
    /**
     * One instance for the presenter's whole life; cached and server data are loaded into it with
     * initData, and its isSuccess gates caching, the cache callback and error display.
     */
    private final NotifyMessage notifyMessage = new NotifyMessage();
    /**
     * Disk cache of the last good list, written by saveCache and read once by loadCache from the
     * constructor.
     */
    private final MessageCenterCacheManager notifyCache = new MessageCenterCacheManager();

    /**
     * Source of the list rows, keyed by conversation id plus the fixed keys SHOP_IM_ID_KEY and
     * "chat_fans_assistant_id"; as a ConcurrentHashMap it accepts no null keys or values, so
     * callers skip messages whose id is null.
     */
    private final Map<String, MessageData> messageMap = new ConcurrentHashMap<>();
    public static final String SHOP_IM_ID_KEY = "chat_shop_im_id";
    /**
     * Set only by start and read by ActiveServiceCardCallback, so it is null until start has run.
     */
    Context context;
    public AccountBridge accountService = BaseApplication.getInstance(AccountBridge.class);
    protected MCenterRemoteApi remoteService = new MCenterRemoteApiImpl();
    /**
     * Flattened, sorted rows from messageMap plus notify account rows; rebuilt by every
     * sortAndPublish and read by markRead and clearUnread.
     */
    private final CopyOnWriteArrayList<MessageData> messageList = new CopyOnWriteArrayList<>();

    /**
     * Built once by loadShopConversation and kept until detach; IM reloads clear messageMap and
     * then put this row back.
     */
    private MessageData shopMessage = null;
    /**
     * Loading flags for the notify, IM and shop requests; syncLoadingState, isListReady and
     * isNotifyEmpty combine them to decide when to hide loading and when to show the empty guide.
     */
    private final AtomicBoolean notifyLoading = new AtomicBoolean();
    private final AtomicBoolean imLoading = new AtomicBoolean();
    private final AtomicBoolean shopLoading = new AtomicBoolean();
    /**
     * Set while clearUnread is running, so a second call is ignored until one of its server
     * callbacks resets it.
     */
    private final AtomicBoolean clearing = new AtomicBoolean();
    /**
     * True only when the last sortAndPublish posted the empty-view row; isListReady depends on it.
     */
    private final AtomicBoolean emptyState = new AtomicBoolean();
    /**
     * Captured in the constructor and in start; resume and refresh do nothing while it is false,
     * and detach resets it.
     */
    private boolean loggedIn;
    /**
     * Taken from the view: when true, listener updates are buffered in imCache or shopCache and
     * applied through the cache listeners; when false they are applied at once.
     */
    private boolean useLatestCache = true;

    /**
     * While true, muted fans-group conversations live inside fansAssistantData instead of as their
     * own rows.
     */
    private boolean fansGroupVisible = true;
    /**
     * Zero until start runs; the first-load performance report is sent only while it is positive.
     */
    private long startTime = 0;
    /**
     * Number of first-load successes still owed; see updateFirstLoadState.
     */
    private final AtomicInteger pendingRequests = new AtomicInteger(3);
    public FansAssistantMessageData fansAssistantData = new FansAssistantMessageData();

    private final LatestMessageCache imCache;
    private final LatestMessageCache shopCache;

    /**
     * Applies conversations released by imCache as ordinary updates through updateIMMessages.
     */
    private final LatestMessageCache.ConversationListener imCacheListener = new LatestMessageCache.ConversationListener() {
        @Override
        public void onConversationsReady(List<EIMConversation> conversations) {
            updateIMMessages(MessageHelper2.toIMMessages(conversations));
        }
    };

    /**
     * Only the first conversation released by shopCache is used, to patch the single shop row.
     */
    private LatestMessageCache.ConversationListener shopCacheListener = new LatestMessageCache.ConversationListener() {
        @Override
        public void onConversationsReady(List<EIMConversation> conversations) {
            if (conversations != null && !conversations.isEmpty()) {
                updateShopMessage(new IMMessage(conversations.get(0)));
            }
        }
    };

    /**
     * Watches the shop IM user; only the first conversation of each change is taken, buffered in
     * shopCache or patched in directly depending on useLatestCache.
     */
    private final EIMConversationListener shopConversationListener = new EIMConversationAdapter() {
        @Override
        public String getEimUserId() {
            return IManager.getShopImUser();
        }

        @Override
        public void onLatestMessageChanged(List<EIMConversation> conversations) {
            if (conversations != null && !conversations.isEmpty() && conversations.get(0) != null) {
                if (useLatestCache) {
                    shopCache.addConversations(conversations.subList(0, 1));
                } else {
                    updateShopMessage(new IMMessage(conversations.get(0)));
                }
            }
        }
    };

    /**
     * Watches the main IM user; each callback first drops conversations whose id MistCardManager
     * holds as a card, so those never become list rows.
     */
    private final EIMConversationAdapter imConversationListener = new EIMConversationAdapter() {
        @Override
        public String getEimUserId() {
            return IManager.getElemeImUser();
        }

        @Override
        public void onCreate(List<EIMConversation> conversations) {
            createIMMessages(MessageHelper2.toIMMessages(filterCardConversations(conversations)));
        }

        @Override
        public void onUnreadCountChanged(List<EIMConversation> conversations) {
            conversations = filterCardConversations(conversations);
            if (conversations != null && !conversations.isEmpty()) {
                if (useLatestCache) {
                    imCache.addConversations(conversations);
                } else {
                    onUpdate(conversations);
                }
            }
        }

        // Null or empty input is returned as the same object; otherwise a new list is built
        // without null entries and card ids, e.g. [A, card B, null] yields [A].
        private List<EIMConversation> filterCardConversations(List<EIMConversation> conversations) {
            if (conversations == null || conversations.size() == 0) {
                return conversations;
            }
            List<EIMConversation> filteredConversations = new ArrayList<>();
            for (EIMConversation conversation : conversations) {
                if (conversation != null && !MistCardManager.INT().isHaveCid(conversation.getId())) {
                    filteredConversations.add(conversation);
                }
            }
            return filteredConversations;
        }

        @Override
        public void onUpdate(List<EIMConversation> conversations) {
            updateIMMessages(MessageHelper2.toIMMessages(filterCardConversations(conversations)));
        }

        @Override
        public void onLatestMessageChanged(List<EIMConversation> conversations) {
            conversations = filterCardConversations(conversations);
            if (conversations != null && !conversations.isEmpty()) {
                if (useLatestCache) {
                    imCache.addConversations(conversations);
                } else {
                    onUpdate(conversations);
                }
            }
        }

        @Override
        public void onDelete(final List<EIMConversation> conversations) {
            // Removal is deferred 300 ms on MainHandler2 and then runs through removeIMMessages,
            // which checks isAttached itself.
            MainHandler2.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeIMMessages(MessageHelper2.toIMMessages(conversations));
                }
            }, 300);
        }
    };

    // 服务卡片上次请求的时间，1 秒内不重复请求
    private long lastRequestTime = 0;

    /**
     * viewRef and both caches are set before loadCache, so the cache callback finds them ready
     * even if it runs at once and reaches sortAndPublish.
     */
    public MessagePresenter(@NonNull MessageListView view) {
        LifecycleUtils.watch(this);
        this.viewRef = new WeakReference<>(view);
        notifyCache.setContext(view.getContext());

        loggedIn = accountService.isLoggedIn();
        this.useLatestCache = view.isUseLatestCache();
        this.imCache = new LatestMessageCache(view.getContext());
        imCache.setListener(imCacheListener);

        this.shopCache = new LatestMessageCache(view.getContext());
        shopCache.setListener(shopCacheListener);
        loadCache();
    }

    /**
     * Remote config switch defaulting to "1", so caching stays on unless the config returns some
     * other value.
     */
    private boolean isMessageCacheOpen() {
        return "1".equals(OrangeConfig.getInstance().getConfig("eleme_msgcenter_config_android", "msg_center_messages_cache_open", "1"));
    }

    /**
     * The callback gives up once server notify data has succeeded and needs at least two cache
     * entries; saveCache writes three. Cached notify data is applied whenever present. IM rows and
     * fans assistant data are filled in only when messageMap was empty before the callback
     * started, so cached rows do not replace conversations that already arrived.
     */
    private void loadCache() {
        if (!isMessageCacheOpen()) {
            return;
        }

        notifyCache.loadCache(new MessageCenterCacheManager.LoadCallback() {
            @Override
            public void onCacheLoaded(Map<String, Object> map) {
                try {
                    // 消息数据已经数据加载完毕
                    if (notifyMessage.isSuccess()) {
                        return;
                    }
                    if (map != null && map.size() >= 2) {
                        syncLoadingState();
                        boolean loaded = !messageMap.isEmpty();
                        Object notifyInfo = map.get("notifyData");
                        Object msgList = map.get("imMessages");
                        Object fansAssistant = map.get("fansAssistant");
                        if (notifyInfo instanceof NotifyMessage) {
                            notifyMessage.initData((NotifyMessage) notifyInfo);
                            publishNotifyMessage(notifyMessage);
                        }

                        if (!loaded) {
                            if (msgList instanceof Map && !((Map) msgList).isEmpty()) {
                                Map<String, MessageData> messageMap = (Map) msgList;
                                MessagePresenter.this.messageMap.putAll(messageMap);
                            }

                            if (fansAssistant instanceof FansAssistantMessageData) {
                                MessagePresenter.this.fansAssistantData.init((FansAssistantMessageData) fansAssistant);
                            }

                            sortAndPublish();
                        }
                    }
                } catch (Throwable e) {
                    LogFacade.errorCode(TAG, "......onCacheLoadSuccess.......exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Writes the same three keys that loadCache reads, and only after server notify data succeeded
     * and the list has rows, so a failed or empty state never replaces a good cache.
     */
    public void saveCache() {
        if (!isMessageCacheOpen()) {
            return;
        }

        // 缓存的前提
        // 1、请求数据已经成功
        // 2、消息列表不为空
        if (!notifyMessage.isSuccess() || messageList.isEmpty()) {
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("notifyData", notifyMessage);
        data.put("imMessages", MessageHelper2.mapByImId(messageList));
        data.put("fansAssistant", fansAssistantData);
        notifyCache.saveCache(data);
    }

    /**
     * Nothing happens without a view; a logged-out user gets the load-failed view and no listener
     * is registered.
     */
    public void start(Context context) {
        if (!isAttached()) {
            return;
        }

        this.context = context;
        loggedIn = accountService.isLoggedIn();
        if (!loggedIn) {
            notifyViewLoadFailed();
            return;
        }

        // Start point for the first-load timing reported by updateFirstLoadState.
        this.startTime = SystemClock.uptimeMillis();
        EIMManager.addConversationListener(imConversationListener.getEimUserId(), imConversationListener);
        PushMessageGuideActivity.start(context, 1);
    }

    /**
     * Shows loading, then fires the notify, IM and service-card requests together; their callbacks
     * later hide loading through syncLoadingState or notifyViewLoadingState.
     */
    public void resume() {
        if (!loggedIn || !isAttached()) {
            return;
        }
        notifyViewLoadingState(true);
        loadNotifyMessages();
        loadIMConversations();
        loadActiveServiceCard();
    }

    /**
     * Only a close value of exactly "true" or "TRUE" counts as closed, so "True" takes the failure
     * path. On success the card data is cleared and IM conversations reload on the main thread.
     * Detachment, an unreadable reply, an exception and request errors all go to showCloseFailed,
     * which toasts only while attached.
     */
    public void closeServiceCard(int position) {
        if (remoteService == null) {
            return;
        }

        remoteService.closeServiceCard(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (!isAttached()) {
                    showCloseFailed();
                    return;
                }
                try {
                    CloseServiceCardResponse response = ClassCaster.castOrNull(CloseServiceCardResponse.class, baseOutDo);
                    if (response == null || response.getData() == null) {
                        showCloseFailed();
                        return;
                    }
                    String isClose = response.getData().getClose();
                    if ("true".equals(isClose) || "TRUE".equals(isClose)) {
                        reloadMessages();
                    } else {
                        showCloseFailed();
                    }
                } catch (Exception e) {
                    showCloseFailed();
                }
            }

            private void showCloseFailed() {
                MainHandlerHolder.MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttached()) {
                            NaiveToast.makeText(viewRef.get().getContext(), "关闭失败，请稍后再试", 1500).enqueue();
                        }
                    }
                });
            }

            private void reloadMessages() {
                MistCardManager.INT().clearData();
                MainHandlerHolder.MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttached()) {
                            loadIMConversations();
                        }
                    }
                });
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                showCloseFailed();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                showCloseFailed();
            }
        });
    }

    /**
     * Throttled to one request per second: calls at 0 ms and 600 ms send a single request. The
     * time is stored before the card switch is checked, so a call made while cards are off still
     * opens a new one-second window.
     */
    public void loadActiveServiceCard() {
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            return;
        }
        this.lastRequestTime = System.currentTimeMillis();
        if (!MistCardManager.INT().isOpenCard()) {
            return;
        }
        remoteService.activateServiceCard(new ActiveServiceCardCallback(this));
    }

    /**
     * Unlike resume, loading is shown only when there is neither notify data nor any row. IM
     * reloads only when messageMap is empty, or holds a single entry while a shop message exists,
     * such as just the shop row.
     */
    public void refresh() {
        if (!loggedIn || !isAttached()) {
            return;
        }
        if (!notifyMessage.isSuccess() && messageMap.isEmpty()) {
            notifyViewLoadingState(true);
        }

        loadNotifyMessages();
        if (messageMap.isEmpty() || (messageMap.size() == 1 && shopMessage != null)) {
            loadIMConversations();
        }
        loadActiveServiceCard();
    }

    public void setFansGroupVisible(boolean visible) {
        this.fansGroupVisible = visible;
    }

    /**
     * notifyLoading is cleared first in every callback, even when detached, so the flag cannot
     * stay set after the request ends.
     */
    private void loadNotifyMessages() {
        notifyLoading.set(true);
        remoteService.queryNotifyByUser(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int errCode, MtopResponse mtopResponse, BaseOutDo result, Object currentAdapter) {

                notifyLoading.set(false);
                // 检查界面是否还需要展示
                if (!isAttached()) {
                    return;
                }

                NotifyMessageResponse response = ClassCaster.castOrNull(NotifyMessageResponse.class, result);
                if (response == null || response.getData() == null) {
                    // A reply that cannot be read as NotifyMessageResponse is handled as an error
                    // with code -100.
                    onError(-100, mtopResponse, null);
                    return;
                }

                notifyMessage.initData(response.getData());
                publishNotifyMessage(notifyMessage);
                // Counts as one of the successes updateFirstLoadState is waiting for.
                updateFirstLoadState(true);
                ImTracker.reportRenderSuccess("category");
            }

            @Override
            public void onError(int errCode, MtopResponse mtopResponse, Object currentAdapter) {
                notifyLoading.set(false);
                // 检查界面是否还需要展示
                if (!isAttached()) {
                    return;
                }

                notifyViewLoadingState(false);

                // 已经拿到缓存时不需要展示失败
                if (!notifyMessage.isSuccess()) {
                    notifyViewError();
                }
                // A notify failure cancels the first-load performance report for the rest of this
                // presenter's life.
                updateFirstLoadState(false);
                ImTracker.reportMtopError(mtopResponse, "unknown", " onError");
            }

            @Override
            public void onSystemError(int errCode, MtopResponse mtopResponse, Object currentAdapter) {
                onError(errCode, mtopResponse, currentAdapter);
            }
        });
    }

    private boolean isMedicalEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "im_medical_show", "1"));
    }

    private boolean isFansGroupEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "im_fans_group_show", "1"));
    }

    /**
     * Medical conversations are checked first, then fans groups; each kind shows only while its
     * remote switch, defaulting to "1", is on, and anything else, null included, is visible.
     */
    private boolean isConversationVisible(EIMConversation conversation) {
        if (isMedicalConversation(conversation)) {
            return isMedicalEnabled();
        }
        if (conversation != null && conversation.isFansGroup()) {
            return isFansGroupEnabled();
        }
        return true;
    }

    private boolean isMedicalConversation(EIMConversation conversation) {
        if (conversation == null) {
            return false;
        }
        return "MEDICAL".equals(conversation.getRemoteExt("industryType", ""));
    }

    /**
     * Both the IM and shop flags are raised because the shop load starts from here too. With IM
     * logged in, the listener is registered, the shop row is requested and the full list is
     * fetched; otherwise a reconnect is tried and the outcome is checked after three seconds.
     */
    public void loadIMConversations() {
        if (!isAttached()) {
            return;
        }
        imLoading.set(true);
        shopLoading.set(true);
        if (IManager.isIMLogin()) {
            EIMManager.addConversationListener(imConversationListener.getEimUserId(), imConversationListener);
            loadShopConversation();
            final long requestStart = SystemClock.uptimeMillis();
            LIMManager.getConversationListForMessageCenter(IManager.getElemeImUser(), new EIMRequestCallback<List<EIMConversation>>() {
                @Override
                public void onSuccess(List<EIMConversation> eimConversations) {
                    imLoading.set(false);
                    // Each success rebuilds the map from scratch: old rows and fans data are
                    // dropped, and the shop row is put back first so it survives the reload.
                    messageMap.clear();
                    fansAssistantData.clear();
                    if (shopMessage != null) {
                        messageMap.put(SHOP_IM_ID_KEY, shopMessage);
                    }
                    if (eimConversations != null && !eimConversations.isEmpty()) {
                        for (EIMConversation eimConversation : eimConversations) {
                            // 获取到会话数据
                            if (eimConversation != null && eimConversation.getId() != null && !MistCardManager.INT().isHaveCid(eimConversation.getId()) && isConversationVisible(eimConversation)) {
                                IMMessage imMessage = new IMMessage(eimConversation);
                                MessageData messageData = new MessageData(101, imMessage);
                                if (fansGroupVisible && imMessage.isFansGroup() && imMessage.isMute()) {
                                    fansAssistantData.updateIMMessage(messageData);
                                } else {
                                    messageMap.put(imMessage.getId(), messageData);
                                }
                            }
                        }
                    }

                    // resetData runs before sortAndPublish, which adds the assistant row only if
                    // fansAssistantData reports itself valid.
                    fansAssistantData.resetData();
                    sortAndPublish();
                    updateFirstLoadState(true);
                    ImTracker.reportRequestSuccess("im", SystemClock.uptimeMillis() - requestStart);
                    ImTracker.reportRenderSuccess("im");
                    MessageHelper2.trackSpmEvent(true, "消息中心2023", "聊天消息", new HashMap(), "a2ogi", "bx732283", "cx161579", null);
                }

                @Override
                public void onFailed(String s, String s1) {
                    imLoading.set(false);
                    updateFirstLoadState(false);
                    ImTracker.reportRequestFailure("im", SystemClock.uptimeMillis() - requestStart, s, s1);
                    // 加载错误降级
                    messageMap.clear();
                    // Only the shop row is kept when one exists; otherwise clearMessageList posts
                    // its single type 102 row.
                    if (shopMessage != null) {
                        messageMap.put(SHOP_IM_ID_KEY, shopMessage);
                        sortAndPublish();
                    } else {
                        ImTracker.reportRenderFailure("im", s, s1);
                        clearMessageList();
                    }
                }
            });
        } else {
            reconnectIM();
            // After 3000 ms the IM flag is cleared and, if IM is still not logged in and the view
            // remains, clearMessageList runs.
            MainHandler2.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imLoading.set(false);
                    if (!isAttached()) {
                        return;
                    }

                    if (!IManager.isIMLogin()) {
                        clearMessageList();
                    }
                }
            }, 3000);

        }

    }

    /**
     * Connects directly when the IM init state is 1 and falls back to a full re-init if connect
     * throws; any other state goes straight to re-init.
     */
    private void reconnectIM() {
        if (IManager.getInitState() == 1) {
            try {
                IManager.connect();
            } catch (Throwable throwable) {
                IManager.reStartInit(viewRef.get().getContext());
            }
        } else {
            IManager.reStartInit(viewRef.get().getContext());
        }
    }

    private boolean hasNotifyAccount() {
        return notifyMessage != null && notifyMessage.isHaveMsgAccount();
    }

    // 更新最新列表
    private void sortAndPublish() {
        // Rebuilds messageList from messageMap and notify account rows, sorts it and posts it. The
        // fans assistant row is put or removed under its fixed key on every run, so it follows
        // isValid. With no rows and no accounts, an existing service card leads to an empty list
        // being posted with emptyState false. Otherwise the single empty-view row type 103 is
        // posted and emptyState is set. Any exception is printed and stops the rebuild.
        LogFacade.logMessage("message", "sort", 6, "sort start");
        // 检查界面是否还需要展示
        if (!isAttached()) {
            return;
        }
        try {
            if (fansGroupVisible && fansAssistantData.isValid()) {
                messageMap.put("chat_fans_assistant_id", fansAssistantData);
            } else {
                messageMap.remove("chat_fans_assistant_id");
            }
            messageList.clear();
            // 数据为空，关闭View的Loading状态
            if (messageMap.isEmpty() && !hasNotifyAccount()) {
                if (MistCardManager.INT().isHaveData()) {
                    emptyState.set(false);
                    publishMessages(messageList);
                } else {
                    emptyState.set(true);
                    //显示emptyView
                    publishMessages(Collections.singletonList(new MessageData(103)));
                }
            } else {
                if (!messageMap.isEmpty()) {
                    messageList.addAll(messageMap.values());
                }
                if (hasNotifyAccount()) {
                    messageList.addAll(notifyMessage.getMessageInfoData());
                }
                // On API 25 the list is sorted through a copy under a lock instead of in place.
                if (Build.VERSION.SDK_INT == 25) {
                    sortListSynchronized();
                } else {
                    sortList();
                }
                emptyState.set(false);
                // The same messageList object is passed, so the posted task shows whatever the
                // list holds when it runs.
                publishMessages(messageList);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Copies messageList into an ArrayList, sorts the copy in the same order as sortList and
     * writes it back, all while holding the presenter's monitor.
     */
    private void sortListSynchronized() {
        synchronized (this) {
            try {
                List<MessageData> sortList = new ArrayList<>();
                for (MessageData info : messageList) {
                    sortList.add(info);
                }

                // The shop row comes first; otherwise newer timeMillis comes first, so rows at 900
                // and 500 sort as 900, 500. A null on either side compares as 1.
                Collections.sort(sortList, new Comparator<MessageData>() {
                    @Override
                    public int compare(MessageData lhs, MessageData rhs) {
                        if (lhs == null || rhs == null) {
                            return 1;
                        } else if (SHOP_IM_ID_KEY.equals(lhs.getIMId())) {
                            return -1;
                        } else if (SHOP_IM_ID_KEY.equals(rhs.getIMId())) {
                            return 1;
                        } else {
                            return Long.compare(rhs.getTimeMillis(), lhs.getTimeMillis());
                        }
                    }
                });

                messageList.clear();
                messageList.addAll(sortList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts messageList in place in that order; an exception is printed and publishing still goes
     * ahead.
     */
    private void sortList() {
        try {
            Collections.sort(messageList, new Comparator<MessageData>() {
                @Override
                public int compare(MessageData lhs, MessageData rhs) {
                    if (lhs == null || rhs == null) {
                        return 1;
                    } else if (SHOP_IM_ID_KEY.equals(lhs.getIMId())) {
                        return -1;
                    } else if (SHOP_IM_ID_KEY.equals(rhs.getIMId())) {
                        return 1;
                    }
                    return Long.compare(rhs.getTimeMillis(), lhs.getTimeMillis());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties both collections and posts a single row of type 102; emptyState is cleared, so
     * isListReady stays false and the empty guide is not shown.
     */
    private void clearMessageList() {
        if (!isAttached()) {
            return;
        }
        messageMap.clear();
        messageList.clear();
        emptyState.set(false);
        publishMessages(Collections.singletonList(new MessageData(102)));
    }

    // 加载店铺消息
    public void loadShopConversation() {
        // Skipping because the shop entry is off, the row already exists or there is no shop user
        // still counts as a first-load success, so it does not hold back the performance report.
        shopLoading.set(true);
        final String shopImUser = IManager.getShopImUser();
        if (!IManager.isOpenChatBuyEnter() || shopMessage != null || TextUtils.isEmpty(shopImUser)) {
            shopLoading.set(false);
            updateFirstLoadState(true);
            return;
        }
        LIMManager.addConversationListener(shopImUser, shopConversationListener);
        final long requestStart = SystemClock.uptimeMillis();
        // Success and failure both count as first-load successes and both build the row, so the
        // shop entry appears even when the request fails.
        LIMManager.getConvInfoForMessageCenter(shopImUser, new EIMRequestCallback<Pair<Long, EIMMessage>>() {
            @Override
            public void onSuccess(Pair<Long, EIMMessage> longEIMMessagePair) {
                updateFirstLoadState(true);
                buildShopMessage(longEIMMessagePair);
                ImTracker.reportRequestSuccess("shop_im", SystemClock.uptimeMillis() - requestStart);
            }

            @Override
            public void onFailed(String s, String s1) {
                updateFirstLoadState(true);
                buildShopMessage(null);
                ImTracker.reportRequestFailure("shop_im", SystemClock.uptimeMillis() - requestStart, s, s1);
            }

            private void buildShopMessage(Pair<Long, EIMMessage> shopConversationPair) {
                shopLoading.set(false);
                String senderName = ResourceUtil.getString(R.string.chat_title);
                String conversationPreview;

                // Without a conversation the row gets the default preview text, zero unread and
                // time 0; it still sorts first because the comparator keys on SHOP_IM_ID_KEY, not
                // on time.
                if (shopConversationPair == null || shopConversationPair.second == null) {
                    conversationPreview = ResourceUtil.getString(R.string.chat_default_content);
                    IMMessage imMessage = new IMMessage(SHOP_IM_ID_KEY, senderName, conversationPreview, "https://gw.alicdn.com/imgextra/i2/O1CN01fdgmLl1FpX6zbIuIJ_!!6000000000536-0-tps-160-160.jpg", 0, 0L, null);
                    shopMessage = new MessageData(101, imMessage);
                } else {
                    // The unread count arrives as a long and is narrowed to int for IMMessage.
                    long unreadCount = shopConversationPair.first;
                    EIMMessage eimCustomerEIMMessage = shopConversationPair.second;
                    conversationPreview = MessageHelper2.buildMessagePreview(eimCustomerEIMMessage, eimCustomerEIMMessage.getConversation(), MessageHelper2.VIEW_MODE_CUSTOMER);
                    IMMessage imMessage = new IMMessage(SHOP_IM_ID_KEY, senderName, conversationPreview, "https://gw.alicdn.com/imgextra/i2/O1CN01fdgmLl1FpX6zbIuIJ_!!6000000000536-0-tps-160-160.jpg", (int) unreadCount, eimCustomerEIMMessage.getUpdateTime(), eimCustomerEIMMessage);
                    shopMessage = new MessageData(101, imMessage);
                }
                messageMap.put(SHOP_IM_ID_KEY, shopMessage);
                sortAndPublish();
                ImTracker.reportRenderSuccess("shop_im");
                MessageHelper2.trackSpmEvent(true, "消息中心2023", "聊天消息", new HashMap(), "a2ogi", "bx732283", "cx161579", null);
            }
        });
    }

    /**
     * pendingRequests starts at 3, and each success lowers it while it is positive. The call that
     * finds it at 0 swaps it to -1 and reports the time since start, so 3→2→1→0 gives exactly one
     * report. If start has not run by then, the swap still happens and no report is ever sent. Any
     * failure sets -1 and blocks the report.
     */
    private void updateFirstLoadState(boolean success) {
        if (success) {
            if (pendingRequests.get() > 0) {
                pendingRequests.decrementAndGet();
            }
            if (pendingRequests.compareAndSet(0, -1) && startTime > 0) {
                ImTracker.reportPerformance("firstAllRequest", SystemClock.uptimeMillis() - startTime);
            }
        } else {
            pendingRequests.set(-1);
        }
    }

    // ==================================== IM事件处理
    private void updateIMMessages(@NonNull List<IMMessage> imMessages) {
        // Applies changed conversations to messageMap and republishes once at the end. While
        // fansGroupVisible is on, muted fans groups are removed as rows.
        if (imMessages.isEmpty() || !isAttached()) {
            return;
        }
        boolean fansChanged = false;

        for (IMMessage imMessage : imMessages) {
            if (imMessage == null || imMessage.getId() == null) {
                continue;
            }
            String imId = imMessage.getId();
            MessageData conversationData = new MessageData(101, imMessage);

            // 粉丝助手一旦有变化，后续消息不再更新到粉丝助手
            if (fansGroupVisible && !fansChanged) {
                boolean updated = fansAssistantData.updateIMMessage(conversationData);
                if (updated) {
                    fansChanged = true;
                }
            }

            if (fansGroupVisible && imMessage.isFansGroup() && imMessage.isMute()) {
                messageMap.remove(imId);
                continue;
            }

            // For a known id, a dismissed or kicked status removes brand accounts and only updates
            // the status of other rows, keeping their old content; any other status replaces the
            // row.
            if (messageMap.containsKey(imId)) {
                if (imMessage.getGroupStatus() == AIMConvStatus.CONV_STATUS_DISMISSED.getValue() ||
                        imMessage.getGroupStatus() == AIMConvStatus.CONV_STATUS_KICKED.getValue()) {
                    IMMessage conversation = messageMap.get(imId) != null ? messageMap.get(imId).getImMessage() : null;
                    if (conversation != null) {
                        if (conversation.isBrandAccount()) {
                            // 当品牌被解散时，移除该值
                            messageMap.remove(imId);
                        } else {
                            conversation.setGroupStatus(imMessage.getGroupStatus());
                        }
                    }
                } else {
                    messageMap.put(imId, conversationData);
                }
            } else {
                LogFacade.logMessage("message", "parseIMessageUpdate", 6, "pos = -1");

                // An unknown id is added only if it has a last message and is either an
                // extra-large group that is not kicked or a group in normal status, so a new
                // kicked conversation is never added.
                if (imMessage.getLastEIMMessage() != null
                        && imMessage.getGroupStatus() != AIMConvStatus.CONV_STATUS_KICKED.getValue()
                        && imMessage.isExtraLargeGroup()) {
                    messageMap.put(imId, conversationData);
                } else if (imMessage.getLastEIMMessage() != null
                        && imMessage.getGroupStatus() == AIMConvStatus.CONV_STATUS_NORMAL.getValue()) {
                    messageMap.put(imId, conversationData);
                }

            }

        }

        // resetData runs once after the loop, and only when the assistant changed.
        if (fansChanged) {
            fansAssistantData.resetData();
        }
        sortAndPublish();
    }

    /**
     * Patches the content, unread count and time of the existing shop row in place, then redraws
     * UI position 1 without re-sorting. With markRead's offset of one, position 1 is list index 0,
     * where the shop row sorts. Nothing happens until loadShopConversation has built the row.
     */
    private void updateShopMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        if (shopMessage == null || !isAttached()) {
            return;
        }
        if (shopMessage == null || shopMessage.getImMessage() == null) {
            return;
        }

        shopMessage.getImMessage().setContent(message.getContent());
        shopMessage.getImMessage().setUnReadCount(message.getUnReadCount());
        shopMessage.getImMessage().setTimeMillis(message.getTimeMillis());
        updateMessageOnUi(1, shopMessage);
    }

    /**
     * Empty input still goes through sortAndPublish, which itself returns at once when detached.
     */
    void removeMessagesById(List<String> cidList) {
        if (cidList.isEmpty() || messageMap == null || messageMap.isEmpty() || !isAttached()) {
            sortAndPublish();
            return;
        }

        for (String id : cidList) {
            if (!TextUtils.isEmpty(id) && messageMap.containsKey(id)) {
                messageMap.remove(id);
            }
        }

        sortAndPublish();
    }

    /**
     * Removes rows and assistant members by id and republishes only when at least one of them was
     * removed.
     */
    private void removeIMMessages(@NonNull List<IMMessage> imMessages) {
        if (imMessages.isEmpty() || !isAttached()) {
            return;
        }
        boolean fanRemoved = false, changed = false;
        for (IMMessage imMessage : imMessages) {
            if (imMessage == null || imMessage.getId() == null) {
                continue;
            }

            LogFacade.logMessage("message", "parseIMessageRemoved", 6, "id = " + imMessage.getId());
            if (fansGroupVisible) {
                boolean removed = fansAssistantData.removeIMMessage(imMessage.getId());
                if (removed) {
                    fanRemoved = true;
                }
            }

            if (messageMap.containsKey(imMessage.getId())) {
                messageMap.remove(imMessage.getId());
                changed = true;
            }
        }

        if (fanRemoved) {
            fansAssistantData.resetData();
        }

        if (fanRemoved || changed) {
            sortAndPublish();
        }
    }

    /**
     * New conversations become rows, replacing any row with the same id; while fansGroupVisible is
     * on, muted fans groups go only into the assistant.
     */
    private void createIMMessages(@NonNull List<IMMessage> imMessages) {
        if (imMessages.isEmpty() || !isAttached()) {
            return;
        }
        boolean fansChanged = false;

        for (IMMessage imMessage : imMessages) {
            if (imMessage == null || imMessage.getId() == null) {
                continue;
            }
            LogFacade.logMessage("message", "onCreateIMessages", 6, "id = " + imMessage.getId());
            final MessageData conversationData = new MessageData(101, imMessage);
            if (fansGroupVisible && imMessage.isFansGroup() && imMessage.isMute()) {
                boolean updated = fansAssistantData.updateIMMessage(conversationData);
                if (updated) {
                    fansChanged = true;
                }
                continue;
            }

            messageMap.put(imMessage.getId(), conversationData);
        }

        if (fansChanged) {
            fansAssistantData.resetData();
        }
        sortAndPublish();
    }

    /**
     * The single check for whether the view still exists; it turns false after release or once the
     * view has been collected.
     */
    final boolean isAttached() {
        return this.viewRef != null && viewRef.get() != null;
    }

    // ====================================== UI交互

    public void markRead(int position) {
        // UI positions run one ahead of messageList, so position 1 is index 0; out-of-range
        // positions and rows that are not unread are ignored, and only the touched row is redrawn.
        if (!isAttached()) {
            return;
        }
        final int index = position - 1;

        if (index < 0 || index >= messageList.size()) {
            return;
        }

        MessageData data = messageList.get(index);
        if (data == null || data.getImMessage() == null || !data.getImMessage().isUnRead()) {
            return;
        }
        data.getImMessage().clearUnRead(IManager.getElemeImUser(), false);
        updateMessageOnUi(position, data);
    }

    /**
     * Clears unread state locally first, across list rows, assistant members, card badges and the
     * shop user's chats, then asks the server to clear notify counts. Only a confirmed server
     * result marks notify messages read, shows the success toast and posts the badge and card
     * refresh events; errors only finish the view. The click is tracked whatever the outcome.
     */
    public void clearUnread(View view) {

        if (clearing.get() || !isAttached()) {
            return;
        }
        if (messageList.isEmpty() && notifyMessage.getNotifyMsgUnreadCount() <= 0) {
            showToast("无未读消息可清除", 1500);
            return;
        }

        clearing.set(true);
        try {
            for (MessageData messageData : messageList) {
                if (messageData != null && messageData.getImMessage() != null) {
                    messageData.getImMessage().clearUnRead(IManager.getElemeImUser(), true);
                }
            }

            if (fansGroupVisible && fansAssistantData != null && fansAssistantData.isValid()) {
                for (MessageData messageData : fansAssistantData.getFansMessages()) {
                    if (messageData != null && messageData.getImMessage() != null) {
                        messageData.getImMessage().clearUnRead(IManager.getElemeImUser(), true);
                    }
                }
            }

            MistCardManager.INT().clearRedCount(IManager.getElemeImUser());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The shop IM user is read into elemeUserId, and its red points are cleared only when it
        // is non-empty.
        final String elemeUserId = IManager.getShopImUser();
        if (!TextUtils.isEmpty(elemeUserId)) {
            LIMManager.clearAllConvsRedPoint(elemeUserId, null);
        }
        remoteService.clearAll(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                clearing.set(false);
                if (!isAttached()) {
                    return;
                }
                MCenterClearAllResponse response = ClassCaster.castOrNull(MCenterClearAllResponse.class, baseOutDo);
                if (response == null || response.getData() == null) {
                    return;
                }
                ResultEntity result = response.getData();
                if (result == null || !result.isResult()) {
                    return;
                }
                MessageHelper2.markNotifyRead(notifyMessage);
                notifyViewFinished();
                showToast("清除未读消息成功", 1500);

                // 刷新角标
                IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.CLEAR);
                // 刷新角标
                StickyBus.getDefault().post(new IMRefreshCountEvent(IMRefreshCountEvent.PUSH_MESSAGE));
                //刷新卡片红点
                StickyBus.getDefault().post(new MistCardRefreshEvent());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                clearing.set(false);
                notifyViewFinished();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                clearing.set(false);
                notifyViewFinished();
            }
        });

        MessageHelper2.trackViewEvent(false, view, "Click_Clear", null, "clear", "1");
    }

    public void setConversationMute(String conversationId, boolean isMute) {
        if (StringUtils2.isEmpty(conversationId) || !isAttached()) {
            return;
        }

        LIMManager.setConversationMute(IManager.getElemeImUser(), conversationId, isMute, new EIMCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                showToast("设置成功", 1500);
            }
        });
    }

    /**
     * Only a server reply whose result is true removes the account from notifyMessage and
     * republishes, on the main handler; every other outcome posts the failure toast.
     */
    public void deleteMessageAccount(int itemType, final String accountId) {
        if (!isAttached()) {
            return;
        }

        if (remoteService == null) {
            return;
        }

        remoteService.deleteAccountByCode(accountId, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int errorCode, MtopResponse response, BaseOutDo outDo, Object o) {
                if (!isAttached()) {
                    return;
                }

                MCenterDeleteAccountResponse deleteResponse = ClassCaster.castOrNull(MCenterDeleteAccountResponse.class, outDo);

                if (deleteResponse == null || deleteResponse.getData() == null || !deleteResponse.getData().isResult()) {
                    showDeleteFailed();
                    return;
                }

                MainHandler2.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (notifyMessage != null) {
                            notifyMessage.deleteIMMsgAccount(accountId);
                        }
                        sortAndPublish();
                        showToast("删除成功", 2500);
                    }
                });
            }

            @Override
            public void onError(int errorCode, MtopResponse response, Object o) {
                showDeleteFailed();
            }

            @Override
            public void onSystemError(int errorCode, MtopResponse response, Object o) {
                showDeleteFailed();
            }

            private void showDeleteFailed() {

                MainHandler2.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("删除失败", 2500);
                    }
                });
            }
        });
    }

    /**
     * Stores the assistant's ids with setRemovedList, clears the assistant and republishes, then
     * asks the IM SDK to remove those conversations. sdkPlatform 1 selects SDK_1_0 and any other
     * value SDK_2_0.
     */
    public void clearFansMessages(int sdkPlatform) {
        if (!isAttached()) {
            return;
        }

        final ArrayList<String> imIdList = MessageHelper2.collectImIds(fansAssistantData.getFansMessages());
        fansAssistantData.setRemovedList(imIdList);
        fansAssistantData.clear();
        sortAndPublish();

        final EIMSdkVer sdkVer = sdkPlatform == 1 ? EIMSdkVer.SDK_1_0 : EIMSdkVer.SDK_2_0;
        EIMManager.removeConversationByIds(IManager.getElemeImUser(), imIdList, sdkVer, null);
    }

    /**
     * The row leaves messageMap only after the IM SDK reports success; failures are only logged.
     */
    public void removeConversation(int itemType, final String conversationId, int sdkPlatform) {
        if (StringUtils2.isEmpty(conversationId)) {
            return;
        }

        if (!isAttached()) {
            return;
        }
        final EIMSdkVer sdkVer = sdkPlatform == 1 ? EIMSdkVer.SDK_1_0 : EIMSdkVer.SDK_2_0;
        EIMManager.removeConversationById(IManager.getElemeImUser(), conversationId, sdkVer, new EIMRequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                if (!isAttached()) {
                    return;
                }

                if (messageMap.containsKey(conversationId)) {
                    MessageData data = messageMap.remove(conversationId);
                    if (data != null) {
                        sortAndPublish();
                    }
                }
            }

            @Override
            public void onFailed(String errorCode, String error) {
                LogFacade.logMessage("message", "parseIMessageRemoved", 6, "errorMessage: " + String.format(Locale.getDefault(), "IM消息删除失败 errorCode: %s; error: %s", errorCode, error));
            }
        });
    }

    /**
     * Clearing loggedIn stops resume and refresh, and dropping the shop row makes the next load
     * rebuild it; the caches are emptied and both listeners unregistered, but the view reference
     * is kept until release.
     */
    public void detach() {
        loggedIn = false;
        shopMessage = null;

        if (imCache != null) {
            imCache.clear();
        }

        if (shopCache != null) {
            shopCache.clear();
        }

        LIMManager.removeConversationListener(shopConversationListener);
        EIMManager.removeConversationListener(imConversationListener);
    }

    /**
     * Unregisters the IM listener and clears the view reference, after which isAttached stays
     * false.
     */
    public void release() {
        EIMManager.removeConversationListener(imConversationListener);
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    /**
     * Re-posts the current notify data, which can also trigger a re-sort.
     */
    public void refreshView() {
        publishNotifyMessage(notifyMessage);
    }

    /**
     * Empty text is dropped; the toast runs on the main thread only while attached, and view
     * exceptions are printed.
     */
    private void showToast(final String content, final int duration) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ResourceLoader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isAttached()) {
                        return;
                    }

                    viewRef.get().showToast(content, duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Redraws one row in the view without republishing the list.
     */
    private void updateMessageOnUi(final int index, @NonNull final MessageData messageData) {
        ResourceLoader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isAttached()) {
                    return;
                }

                viewRef.get().updateMessage(index, messageData);
            }
        });
    }

    private void notifyViewEmpty() {
        ResourceLoader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isAttached()) {
                    return;
                }

                viewRef.get().showEmpty();
            }
        });
    }

    private void notifyViewFinished() {
        ResourceLoader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isAttached()) {
                    return;
                }

                viewRef.get().showFinished();
            }
        });
    }

    private void notifyViewLoadingState(final boolean loading) {
        ResourceLoader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isAttached()) {
                    return;
                }

                viewRef.get().showLoading(loading);
            }
        });
    }

    private void notifyViewError() {
        ResourceLoader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isAttached()) {
                    return;
                }

                viewRef.get().showError();
            }
        });
    }

    private void notifyViewLoadFailed() {
        ResourceLoader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isAttached()) {
                    return;
                }

                viewRef.get().showLoadFailed();
            }
        });
    }

    /**
     * The hasData flag is true when notify succeeded and there are rows or notify content. The
     * empty guide is added when every load is done, the empty-view row was the last publish and
     * notify is empty.
     */
    private void publishMessages(@NonNull final List<MessageData> messageDataList) {
        ResourceLoader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 检查界面是否还需要展示
                if (!isAttached()) {
                    return;
                }
                syncLoadingState();
                boolean hasData = notifyMessage.isSuccess() && (!messageList.isEmpty() || !notifyMessage.isEmpty());
                viewRef.get().showMessages(messageDataList, hasData);
                if (isListReady() && isNotifyEmpty()) {
                    viewRef.get().showEmptyGuide();
                }
            }
        });
    }

    /**
     * Re-sorts when notify has message accounts or messageList still holds account rows, since &&
     * binds tighter than ||; sortAndPublish then adds or drops account rows to match. An empty
     * list also shows the empty view.
     */
    private void publishNotifyMessage(@NonNull final NotifyMessage notifyData) {
        ResourceLoader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 检查界面是否还需要展示
                if (!isAttached()) {
                    return;
                }
                syncLoadingState();
                viewRef.get().showNotifyMessage(notifyData);
                if (notifyData != null && notifyData.isHaveMsgAccount() || hasAccountMessage(messageList)) {
                    sortAndPublish();
                }

                if (isListReady() && isNotifyEmpty()) {
                    viewRef.get().showEmptyGuide();
                }
                if (messageList.isEmpty()) {
                    viewRef.get().showEmpty();
                }

            }
        });
    }

    /**
     * instanceof already rejects null, so null entries are simply skipped.
     */
    private boolean hasAccountMessage(CopyOnWriteArrayList<MessageData> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (MessageData messageData : list) {
            if (messageData != null && messageData instanceof MessageInfoAccountData) {
                return true;
            }
        }
        return false;

    }

    /**
     * True only when the IM and shop loads are done, the list is empty and emptyState shows the
     * empty-view row was posted.
     */
    private boolean isListReady() {
        return !imLoading.get() && !shopLoading.get() && messageList.isEmpty() && emptyState.get();
    }

    /**
     * True once notify has stopped loading and holds no content.
     */
    private boolean isNotifyEmpty() {
        return !notifyLoading.get() && notifyMessage.isEmpty();
    }

    /**
     * Hides loading once notify is done and at least one of shop and IM is done; for example,
     * notify and IM finished with shop still loading hides it.
     */
    private void syncLoadingState() {
        if (!notifyLoading.get() && (!shopLoading.get() || !imLoading.get())) {
            viewRef.get().showLoading(false);
        }
    }
}
