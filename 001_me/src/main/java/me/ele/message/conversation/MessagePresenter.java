/*
 * Builds a message-center list that merges server notice accounts with IM conversations, sorts
 * them newest first and pushes the result to a weakly held view. attach registers an IM
 * conversation listener, refresh starts the notice and conversation loads in parallel, and detach
 * unregisters it and clears the view reference. The loads and listener callbacks share topList,
 * detailList, conversationMap and items, and the IM results are posted to the main thread before
 * they touch these collections. Two loading flags make refreshView wait until both loads have
 * finished. Clear-all, delete and click actions use positions in items, matching the list last
 * handed to showTops.
 */
package me.ele.message.conversation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.log.LogFacade;
import me.ele.message.adapter.ConversationItem;
import me.ele.message.adapter.ConversationState;
import me.ele.message.entity.MCenterClearAllResponse;
import me.ele.message.entity.MCenterClearResponse;
import me.ele.message.entity.MCenterDeleteAccountResponse;
import me.ele.message.entity.MCenterQueryResponse;
import me.ele.message.entity.MsgEntity;
import me.ele.message.entity.ResultEntity;
import me.ele.message.mcenter.MessageRemoteApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.tracking.LifecycleHook;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MessagePresenter {

    /**
     * IM callbacks are posted through this handler so that conversationMap, items and the view are
     * changed on the main looper's thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Held weakly so the presenter does not keep the view alive. Asynchronous callbacks check
     * get() for null because the view may be collected or detach may have cleared it.
     */
    private WeakReference<MessageView> viewRef;

    @Inject
    public AccountFacade accountFacade;

    @Inject
    protected MessageRemoteApi messageRemoteApi;

    @Inject
    protected LifecycleHook lifecycleHook;

    /**
     * Header notices passed to showTops separately from the main list. The first entry is the one
     * marked read after each render.
     */
    private final List<MsgEntity.Top> topList = new ArrayList<>();
    /**
     * Raw list mixing MsgEntity.Detail and ConversationItem entries. Every element is cast to
     * ConversationState for sorting and clicks, so both kinds must implement it. The view's
     * positions index into this list.
     */
    private List items = new ArrayList();
    private final List<MsgEntity.Detail> detailList = new ArrayList<>();
    /**
     * Keyed by conversation id, so a second item with the same id replaces the first instead of
     * duplicating it.
     */
    private final Map<String, ConversationItem> conversationMap = new HashMap<>();

    /**
     * Set when a load starts and cleared when its result arrives. refreshView renders only when
     * both flags are false.
     */
    private AtomicBoolean topsLoading = new AtomicBoolean();
    private AtomicBoolean conversationsLoading = new AtomicBoolean();
    /**
     * Blocks a second clear-all while one request is still in flight.
     */
    private AtomicBoolean clearing = new AtomicBoolean();
    private boolean enabled;

    /**
     * Each incoming EIM conversation is converted asynchronously. Created ones go through
     * addConversation, which rebuilds the whole list, and updated ones through updateConversation,
     * which replaces a row in place.
     */
    private EIMConversationAdapter conversationAdapter = new EIMConversationAdapter() {
        @Override
        public void onCreate(List<EIMConversation> conversations) {
            if (conversations != null && !conversations.isEmpty()) {
                for (EIMConversation conversation : conversations) {
                    EIMManager.convertEIMConversation2Conversation(conversation, new EIMCallback() {
                        @Override
                        public void onResult(Object o) {
                            this.convert((Conversation) o);
                        }

                        public void convert(Conversation conversation) {
                            addConversation(new ConversationItem(conversation));
                        }
                    });
                }
            }

        }

        @Override
        public void onUpdate(List<EIMConversation> conversations) {
            if (conversations != null && !conversations.isEmpty()) {
                for (EIMConversation conversation : conversations) {
                    EIMManager.convertEIMConversation2Conversation(conversation, new EIMCallback() {
                        @Override
                        public void onResult(Object o) {
                            this.convert((Conversation) o);
                        }

                        public void convert(Conversation conversation) {
                            updateConversation(new ConversationItem(conversation));
                        }
                    });
                }
            }

        }


    };

    /**
     * enabled is read once here, so a later login or logout is not reflected by this presenter
     * instance.
     */
    public MessagePresenter(@NonNull MessageView view) {
        ObjectWatcherUtils.watchObject(this);
        this.viewRef = new WeakReference<>(view);
        this.enabled = accountFacade.isLoggedIn();
    }

    /**
     * When disabled, the view shows its unavailable state and no conversation listener is
     * registered.
     */
    public void attach(Context context) {
        if (!enabled) {
            viewRef.get().showUnavailable();
            return;
        }
        EIMManager.addConversationListener(conversationAdapter);
        lifecycleHook.onAttach(context);
    }

    /**
     * Both loads start together, and the view keeps its loading state until refreshView sees both
     * flags cleared.
     */
    public void refresh() {
        if (enabled) {
            viewRef.get().showLoading();
            loadTops();
            loadConversations();
        }
    }

    private void loadTops() {
        topsLoading.set(true);
        messageRemoteApi.queryNotices(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int api, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                MCenterQueryResponse queryResponse = (MCenterQueryResponse) ViewUtil2.cast(baseOutDo);
                if (queryResponse == null || queryResponse.getData() == null) {
                    return;
                }
                // The flag is cleared only after a non-null payload, so an empty response leaves
                // refreshView waiting.
                topsLoading.set(false);
                // Both lists are cleared before filling, so each refresh replaces the previous
                // notices instead of appending to them.
                topList.clear();
                detailList.clear();
                MsgEntity entity = queryResponse.getData();
                if (entity.getNotifyTops() != null && entity.getNotifyTops().size() > 0) {
                    topList.addAll(entity.getNotifyTops());
                }
                if (entity.getNotifyAccounts() != null && entity.getNotifyAccounts().size() > 0) {
                    detailList.addAll(entity.getNotifyAccounts());
                }
                // Accounts tagged 2 are only shown when the brand switch is on
                if (!DelExperiment.isBrandEnabled()) {
                    // Iterator.remove deletes entries during the walk without the
                    // ConcurrentModificationException that list.remove inside a for-each would
                    // raise.
                    Iterator<MsgEntity.Detail> iterator = detailList.iterator();
                    while (iterator.hasNext()) {
                        MsgEntity.Detail detail = iterator.next();
                        if (detail.getTag() == 2) {
                            iterator.remove();
                        }
                    }
                }
                refreshView();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Only hides the spinner. The lists and topsLoading are left as they were.
                if (viewRef.get() == null) {
                    return;
                }
                viewRef.get().hideLoading();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                onError(i, mtopResponse, o);
            }
        });
    }

    private void loadConversations() {
        conversationsLoading.set(true);
        // 0 is passed as the timestamp argument, and the callback receives the whole conversation
        // list it yields.
        EIMManager.getConversationListAfterTimestamp3(0, new EIMCallback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> conversations) {
                onConversations(conversations);
            }

            public void onConversations(List<Conversation> conversations) {
                // The flag is cleared even for an empty result. On null or empty, conversationMap
                // keeps its previous entries and no refresh is triggered from here.
                conversationsLoading.set(false);
                if (conversations == null || conversations.isEmpty()) {
                    return;
                }
                // Conversion runs on the callback's thread, and only the map replacement is posted
                // to the main thread.
                final List<ConversationItem> converted = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    converted.add(new ConversationItem(conversation));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The map is rebuilt from scratch so conversations missing from the new
                        // result drop out. When ids repeat, the later item wins.
                        conversationMap.clear();
                        for (ConversationItem item : converted) {
                            conversationMap.put(item.getConversationId(), item);
                        }
                        refreshView();
                    }
                });
            }
        });
    }

    private void updateConversation(@NonNull final ConversationItem item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null id becomes "" so equals cannot throw. Rows whose own id is null therefore
                // never match.
                String conversationId = item.getConversationId() == null ? "" : item.getConversationId();
                // Only conversations already shown in the list are replaced
                int index = -1;
                // Linear search for the row to replace. For example, with items [detail, conv A,
                // conv B], an update for B finds index 2, stores it, and calls updateItem(2,
                // item). An id not in items is ignored and the map is not touched.
                for (int i = 0; i < items.size(); i++) {
                    Object object = items.get(i);
                    if (object instanceof ConversationItem && conversationId.equals(((ConversationItem) object).getConversationId())) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    return;
                }
                conversationMap.put(conversationId, item);
                items.set(index, item);
                if (viewRef.get() == null) {
                    return;
                }
                viewRef.get().updateItem(index, item);
            }
        });
    }

    private void addConversation(@NonNull final ConversationItem item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike updateConversation, a new conversation triggers a full rebuild and
                // re-sort, because its sorted position is not known.
                conversationMap.put(item.getConversationId(), item);
                refreshView();
            }
        });
    }

    private void refreshView() {
        // Skips rendering while either load is pending. The last load to finish triggers the
        // render.
        if (topsLoading.get() || conversationsLoading.get()) {
            return;
        }
        if (viewRef.get() == null) {
            return;
        }
        viewRef.get().hideLoading();

        // items is rebuilt each time: details first, then the map's conversations, then a sort.
        items.clear();
        items.addAll(detailList);

        items.addAll(conversationMap.values());
        if (items.isEmpty()) {
            viewRef.get().showEmpty();
            return;
        }
        // Sorts descending by getTimeMillis. Times 300, 100, 200 end up as 300, 200, 100.
        // Long.compare avoids the overflow a subtraction could hit. Collections.sort is stable, so
        // on equal times details stay ahead of conversations.
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return this.compareItems((ConversationState) o1, (ConversationState) o2);
            }

            private int compareItems(ConversationState state1, ConversationState state2) {
                return Long.compare(state2.getTimeMillis(), state1.getTimeMillis());
            }
        });
        viewRef.get().showTops(topList, items);
        // Only the first top notice is sent for marking read, with clearAll set to 1.
        markTopRead(topList.isEmpty() ? null : topList.get(0), 1);
    }

    /**
     * Positions of -1 or beyond items are ignored. Unread state is cleared only locally, with no
     * server call, and the same row is redrawn.
     */
    public void onItemClick(int position) {
        if (position == -1 || position >= items.size()) {
            return;
        }
        if (viewRef.get() == null) {
            return;
        }
        ConversationState item = (ConversationState) items.get(position);
        if (item.isUnRead()) {
            item.clearUnRead();
        }
        viewRef.get().updateItem(position, item);
    }

    private void markTopRead(MsgEntity.Top top, int clearAll) {
        // Nothing is sent for a missing top or one whose readStatus is already "1".
        if (top == null) {
            return;
        }
        if ("1".equals(top.getReadStatus())) {
            return;
        }
        messageRemoteApi.clearNotice(clearAll, top.getId(), new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The response is checked but its result changes no local state, so topList keeps
                // the old readStatus until the next load.
                MCenterClearResponse clearResponse = (MCenterClearResponse) ViewUtil2.cast(baseOutDo);
                if (clearResponse == null || clearResponse.getData() == null) {
                    return;
                }
                ResultEntity entity = clearResponse.getData();
                if (entity == null || !entity.isResult()) {
                    return;
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            }
        });
    }

    public void clearAll(View view) {
        if (clearing.get()) {
            return;
        }
        // An empty list only shows a toast and does not set clearing.
        if (items.isEmpty()) {
            viewRef.get().showToast("无消息");
            return;
        }
        clearing.set(true);
        // ConversationItem rows are marked read locally before the request is sent. Detail rows
        // are left as they are.
        for (Object item : items) {
            if (item instanceof ConversationItem) {
                ((ConversationItem) item).clearUnRead();
            }
        }
        messageRemoteApi.clearAllNotices(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The clearing flag is reset on every outcome, including a malformed payload, so
                // the user can retry.
                clearing.set(false);
                MCenterClearAllResponse clearAllResponse = (MCenterClearAllResponse) ViewUtil2.cast(baseOutDo);
                if (clearAllResponse == null || clearAllResponse.getData() == null) {
                    return;
                }
                ResultEntity result = clearAllResponse.getData();
                if (result == null || !result.isResult()) {
                    return;
                }
                // A load in progress may be about to rebuild items, so positions collected now
                // could point at the wrong rows.
                if (topsLoading.get() || conversationsLoading.get()) {
                    return;
                }
                if (viewRef.get() == null) {
                    return;
                }
                List<Integer> changedList = new ArrayList<>();
                // Collects positions whose items still report unread at this point. The
                // ConversationItem rows were already cleared before the request.
                for (int i1 = 0; i1 < items.size(); i1++) {
                    ConversationState item = (ConversationState) items.get(i1);
                    if (item.isUnRead()) {
                        changedList.add(i1);
                    }
                }
                viewRef.get().markItemsRead(changedList);
                viewRef.get().showToast("全部消息已读");
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                clearing.set(false);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                clearing.set(false);
            }
        });
        // The click is tracked right after the request is sent, whatever its outcome.
        UTTrackerUtil.trackClick(view, "Click_Clear", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "clear";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    public void deleteAccount(int position, String id) {
        // A null, non-numeric or "0" id all leave requestId at 0 and return silently. For example,
        // "42" parses to 42 and is sent.
        int requestId = 0;
        try {
            requestId = Integer.valueOf(id);
        } catch (Exception e) {
        }
        if (requestId == 0 || position < 0) {
            return;
        }
        messageRemoteApi.deleteAccount(requestId, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                MCenterDeleteAccountResponse deleteResponse = (MCenterDeleteAccountResponse) ViewUtil2.cast(baseOutDo);
                if (deleteResponse == null || deleteResponse.getData() == null) {
                    return;
                }
                if (viewRef.get() == null) {
                    return;
                }
                ResultEntity result = deleteResponse.getData();
                if (result == null || !result.isResult()) {
                    viewRef.get().showToast("消息删除失败");
                    return;
                }
                // position is passed straight to the view. items itself is not changed here.
                viewRef.get().removeItem(position);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (viewRef.get() == null) {
                    return;
                }
                viewRef.get().showToast("消息删除失败");
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                onError(i, mtopResponse, o);
            }
        });
    }

    public void deleteConversation(final int position, String conversationId, int imVersion) {
        if (StringUtils2.isEmpty(conversationId)) {
            return;
        }
        if (viewRef.get() == null) {
            return;
        }
        // imVersion 1 selects SDK_1_0, and any other value selects SDK_2_0.
        EIMManager.removeConversationById(conversationId, imVersion == 1 ? EIMSdkVer.SDK_1_0 : EIMSdkVer.SDK_2_0,
                new EIMRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                onRemoved((Void) o);
            }

            public void onRemoved(Void v) {
                // The removal result is posted to the main thread before the view is touched. The
                // view may already be gone, hence the null check.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewRef.get() != null) {
                            viewRef.get().removeItem(position);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String code, final String error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may already be cleared, so a failing showToast is swallowed and
                        // the error is still logged with its code and message.
                        try {
                            viewRef.get().showToast("消息删除失败");
                        } catch (Exception e) {
                        }
                        LogFacade.error("MessageCenter", "deleteMessage",
                            String.format(Locale.getDefault(), "IM消息删除失败 errorCode: %s; error: %s",
                            code, error), null);
                    }
                });
            }
        });
    }

    public void detach() {
        // After this, pending callbacks find a null view and return without rendering.
        EIMManager.removeConversationListener(conversationAdapter);
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    /**
     * Contract the presenter drives. Every position refers to the order of the main list last
     * given to showTops.
     */
    public interface MessageView {
        void showUnavailable();

        void showLoading();

        void hideLoading();

        void showError();

        void showEmpty();

        void showTops(@NonNull List<MsgEntity.Top> topList, @NonNull List mainList);

        /**
         * Receives positions in the main list of rows the server has just marked read.
         */
        void markItemsRead(List<Integer> changedList);

        /**
         * 数据已经发生变化，将position位置的item刷新
         */
        void updateItem(int position, Object item);

        /**
         * Positions come from the caller, and the presenter does not remove the entry from its own
         * list.
         */
        void removeItem(int position);

        void showToast(String msg);
    }
}
