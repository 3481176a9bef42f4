/*
 * Drives a chat screen's message list. It reads the conversation's parameters from the launching
 * Intent, loads pages of history from the message service, listens for live message events and
 * pushes the merged result into a RecyclerView adapter. History requests go to the static callback
 * classes, which filter the page by the membership time window and convert it through
 * MessageHelper. They then call one of the notifyMessageUpdate variants, which end in
 * notifyUIUpdate posting the adapter refresh and scroll positioning to the UI thread. The fields
 * hasMore, tmpFirstMessage, tmpLastMessage and tryCount hold the paging edges and retry state
 * shared by these callbacks and the listener. setup must run before the other methods because it
 * creates messageHelper, the adapter and the layout manager, and cancel unregisters the listener
 * and clears the current conversation.
 */
package me.ele.im.uikit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.ai.EIMAiToastShow;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.MsgListWrapper;
import me.ele.im.base.message.atmsg.AtMsgLocal;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.ut.TraceStage;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.activity.message.HandDownView;
import me.ele.im.limoo.activity.message.HandView;
import me.ele.im.limoo.ai.AISendStatusManager;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.limoo.utils.ThreadUtils;
import me.ele.im.location.PoiInfo;
import me.ele.im.location.MapUtils2;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.bean.ShortCutBeanType4;
import me.ele.im.uikit.constants.UIConstants;
import me.ele.im.uikit.db.UISP;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.io.FileUploadManager;
import me.ele.im.uikit.message.MessageAdapter;
import me.ele.im.uikit.message.MessageChangeState;
import me.ele.im.uikit.message.handler.UnreplyMessageInfo;
import me.ele.im.uikit.message.model.AutoConsultBean;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.NoticeMessage;
import me.ele.im.uikit.message.model.ReminderMessageBean;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.message.model.SystemMultiTextMessage;
import me.ele.im.uikit.message.model.TemplateTextBean;
import me.ele.im.uikit.message.model.TimeMessage;
import me.ele.im.uikit.message.model.ViewMessage;
import me.ele.im.uikit.service.config.EIMAPI;
import me.ele.im.uikit.shortcut.EIMShortCutClickListener;
import me.ele.im.uikit.shortcut.ShortCutAdapter;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.utils.RiskParamsGetter;
import me.ele.im.uikit.widget.BottomLinearLayoutManager;

/**
 * IM SDK 内部控制类
 */
public class MessageController implements MessageHelper.OnMessagesUpdateListener {

    /**
     * Tag key under which getAllTagMap stores the current app-type name on every outgoing message.
     */
    public static final String CUR_MSG_TAG = "current_msg_source";
    /**
     * Tag key for the source that messageHelper reports for the current user's last message;
     * getAllTagMap adds it only when isNapos() is true.
     */
    public static final String NOTI_MSG_TAG = "notify_msg_source";
    private static final String TAG = "MessageController";
    /**
     * Set by fetchMessageList and read by QueryMsgCallback to compute epv_cost for the render
     * metric. Because it is static, one value is shared by all controllers, so a fetch in one
     * instance moves the start time seen by another.
     */
    private static long startTime;
    /**
     * Pending @-mention targets gathered by addAtModel. The no-argument getAtMemberIds() hands
     * them to the next text send and then clears them, so each set of mentions goes with exactly
     * one message.
     */
    private final List<TextAtModel> tmpAtList;
    private String eimUserId;
    private String conversationId;
    private EIMConversationTypeEnum conversationType;
    private String shardingKey;
    private String industryType;
    private String chatType;
    private FileUploadManager uploadManager;
    /**
     * Page size for history queries. It starts at 10, setup replaces it with the REFRESH_COUNT
     * extra, and every paging and retry path passes it on.
     */
    private int currentRefreshCount = 10;
    /**
     * Display-name values read from the Intent by initExtMap; getAllTagMap copies each of them
     * into every tag map it builds.
     */
    private Map<String, String> extMap = null;
    /**
     * Earliest message of the loaded window. It is the cursor for loading older pages (pull to
     * refresh and the retries), and QueryAtMsgCallback checks whether a fetched window contains
     * it. setup seeds it from the locate-message extra.
     */
    private EIMMessage tmpFirstMessage = null;
    /**
     * Newest message of the loaded window, used as the cursor when scrollLoadMore asks for newer
     * messages.
     */
    private EIMMessage tmpLastMessage = null;
    /**
     * Retry counter shared by the history callbacks. A failure retries once while the count is
     * below 1, and a success resets it to 0 so the next failure may retry again.
     */
    private int tryCount = 0;


    /**
     * Held weakly so that pending service callbacks, which can outlive the screen, do not keep the
     * activity or its views alive; any get() may return null once they are collected.
     */
    private final WeakReference<BaseIMActivity> activityRef;
    private final WeakReference<RecyclerView> recycleViewRef;
    private final WeakReference<SwipeRefreshLayout> swipeRefreshLayoutRef;

    private MessageHelper messageHelper;
    private MessageAdapter messageAdapter;
    /**
     * Assigned only in setup, where the same manager is also attached to the RecyclerView; callers
     * of get() before setup would dereference a null field.
     */
    private WeakReference<BottomLinearLayoutManager> layoutManagerRef;
    private MemberManager memberManager;
    private final WeakReference<HandView> upTipView;
    private final WeakReference<HandDownView> downTipView;
    /**
     * The @-message record fetched in fetchAtMessageInfo. Its createAt anchors fetchToAtMessage,
     * and its mid lets checkAtMessage hide the up tip once that message is loaded.
     */
    private AtMsgLocal mAtMsglocal;
    /**
     * Background executor. Listener events are filtered, converted and merged here rather than on
     * the thread that delivered them.
     */
    private final Executor messageHandler;
    private final EIMTrackerCallback tracker;
    private EIMShortCutClickListener shortCutClickListener;
    /**
     * True while newer messages exist beyond the loaded window. While it holds, live sending and
     * received events are not appended, a send success reloads the newest page, and a down-tip
     * click reloads instead of scrolling.
     */
    private boolean hasMore = true;
    /**
     * Cached in setup; the scroll listener shows the down tip only for large groups or AI chats.
     */
    private boolean isAiChat = false;

    /**
     * Guards the up-tip click so that one fetchToAtMessage runs per shown tip; fetchAtMessageInfo
     * resets it to false each time it shows the tip again.
     */
    private final AtomicBoolean isUpClick = new AtomicBoolean(false);
    /**
     * Minimum number of sorted messages wanted in the list. The notifyMessageUpdate variants load
     * another older page while the list holds fewer. It defaults to 1 and can be raised by the
     * folded-message first-screen switch.
     */
    private int size = 1;

    /**
     * Only creates the executor, reads the first-screen count and wires the two tip click
     * handlers; the handlers rely on mAtMsglocal and layoutManagerRef, which are set later by
     * setup and fetchAtMessageInfo.
     */
    public MessageController(BaseIMActivity activity, RecyclerView recycleView,
                             SwipeRefreshLayout swipeRefreshLayout,
                             HandView upTipView,
                             HandDownView downTipView) {
        activityRef = new WeakReference<>(activity);
        recycleViewRef = new WeakReference<>(recycleView);
        swipeRefreshLayoutRef = new WeakReference<>(swipeRefreshLayout);
        this.upTipView = new WeakReference<>(upTipView);
        this.downTipView = new WeakReference<>(downTipView);
        // Message handling gets its own executor with a named thread factory, so that thread names
        // identify this work.
        messageHandler = ThreadUtils.ThreadExecutor(10, 1000, 1000, Utils.newThreadFactory("IM Message Handle Thread"));
        this.tracker = activity.tracker;
        this.tmpAtList = new ArrayList<>();
        // Accepts only a positive integer. For example "5" makes size 5, while "0", "-2" or "null"
        // keep 1, and "abc" throws a NumberFormatException that is caught and logged, leaving size
        // at 1.
        String foldedNum = LimooSwitchManager.getFoldedMessageFirstScreenNum();
        if (foldedNum != null) {
            try {
                if (!foldedNum.equals("null") && Integer.parseInt(foldedNum) > 0) {
                    size = Integer.parseInt(foldedNum);
                }
            } catch (Exception e) {
                EIMLogUtil.e(TAG, "Invalid number format for FoldedMessageFirstScreen num: " + foldedNum);
            }
        }
        if (this.upTipView.get() != null) {
            this.upTipView.get().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // compareAndSet lets only the first tap act, so further taps before the tip is
                    // shown again start no second fetch; the tip slides out before the jump to the
                    // @ message.
                    if (isUpClick.compareAndSet(false, true)) {
                        hideTipView(MessageController.this.upTipView.get(), true);
                        fetchToAtMessage();
                    }
                }
            });
        }
        if (this.downTipView.get() != null) {
            this.downTipView.get().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When newer messages remain unloaded, the newest page is reloaded. Otherwise
                    // the newest message is already in the list, so the tip is hidden and the view
                    // scrolls to the last item with keep-bottom enabled.
                    if (hasMore) {
                        loadDataScrollToListBottom();
                    } else {
                        BottomLinearLayoutManager layoutManager = layoutManagerRef.get();
                        if (layoutManager == null) {
                            return;
                        }
                        v.setVisibility(View.INVISIBLE);
                        layoutManager.setKeepBottom(true);
                        layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
                    }
                }
            });
        }
    }

    /**
     * Enables the layout manager's keep-bottom mode before scrolling to the last item; it returns
     * quietly once the manager has been collected.
     */
    public void scrollToBottom() {
        BottomLinearLayoutManager layoutManager = layoutManagerRef.get();
        if (layoutManager == null) {
            return;
        }
        layoutManager.setKeepBottom(true);
        layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
    }

    /**
     * Jumps to a message by id. If the id is already in the adapter data, that position is placed
     * at offset 0. Otherwise the message is queried from the service, a page of history around its
     * create time replaces the list, and the view scrolls to it. Empty ids, an empty adapter or a
     * missing layout manager end the call at once.
     */
    public void scrollToPositionByMessageId(final String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        if (messageAdapter == null || messageAdapter.getData() == null || messageAdapter.getData().isEmpty()) {
            return;
        }
        if (layoutManagerRef.get() == null) {
            return;
        }
        Pair<Integer, Message> pair = me.ele.im.uikit.message.Utils.findMessageById(messageAdapter.getData(), messageId);

        // findMessageById returns the index in the adapter data; a null pair or a negative index
        // means the message is not loaded, which leads to the service lookup.
        if (pair != null && pair.first >= 0) {
            int position = pair.first;
            layoutManagerRef.get().setScrollPosition(position, 0);
            layoutManagerRef.get().requestLayout();
        } else { // 向上查询跳转
            try {
                EIMClient.getMessageService().queryMessage(eimUserId, conversationId, messageId)
                    .setCallback(new EIMRequestCallback<EIMMessage>() {
                        @Override
                        public void onSuccess(EIMMessage eimMessage) {
                            // The conversation and id checks drop a result that belongs to a
                            // different conversation or to a different message than the one asked
                            // for.
                            if (eimMessage != null && conversationId.equals(eimMessage.getConvId()) && messageId.equals(eimMessage.getId())) {
                                try {
                                    EIMClient.getMessageService().queryMessageHistoryFromTime(eimUserId, conversationId, conversationType, eimMessage.getCreateTime(), 3, 17)
                                        .setCallback(new EIMRequestCallback<MsgListWrapper>() {
                                            @Override
                                            public void onSuccess(MsgListWrapper wrapper) {
                                                MessageController controller = MessageController.this;
                                                // A callback can arrive before setup has created
                                                // messageHelper; in that case nothing is loaded.
                                                if (controller == null || controller.messageHelper == null) {
                                                    return;
                                                }
                                                List<EIMMessage> tmp = wrapper.getMessageList();
                                                controller.tryCount = 0;
                                                tmp = controller.filterMsgList(tmp);
                                                List<Message> msgList = controller.messageHelper.convert(tmp);
                                                // An empty converted page returns before the clear
                                                // below, so a failed jump leaves the current list in
                                                // place.
                                                if (msgList == null || msgList.size() <= 0) {
                                                    return;
                                                }
                                                //刷新数据源
                                                controller.messageHelper.clear();
                                                // The list no longer necessarily ends at the newest
                                                // message, so hasMore comes from the service's
                                                // answer about newer history.
                                                controller.hasMore = wrapper.hasMore();
                                                if (tmp.size() > 0) {
                                                    // The paging cursors move to the new window's edges,
                                                    // so pull to refresh and scroll loading continue
                                                    // from it rather than from the cleared list.
                                                    controller.tmpFirstMessage = tmp.get(0);
                                                    controller.tmpLastMessage = tmp.get(tmp.size() - 1);
                                                }

                                                // The time header is inserted before the position
                                                // lookup, so the index found below already counts
                                                // it.
                                                msgList = controller.insertTimeAfterSystemMsg(msgList);
                                                Pair<Integer, Message> pair = me.ele.im.uikit.message.Utils.findMessageById(msgList, messageId);
                                                // A -1 position skips the scroll step in
                                                // notifyMessageUpdateForGroupActivity but still
                                                // refreshes the list.
                                                controller.notifyMessageUpdateForGroupActivity(msgList, pair != null && pair.first >= 0 ? pair.first : -1, 0);
                                                controller.markAsReadExcludeAudio(tmp);
                                            }

                                            @Override
                                            public void onFailed(String code, String reason) {
                                            }
                                        });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Stops a pull-to-refresh spinner that would otherwise keep
                                    // spinning after the request failed to start.
                                    if (swipeRefreshLayoutRef != null && swipeRefreshLayoutRef.get().isRefreshing()) {
                                        swipeRefreshLayoutRef.get().setRefreshing(false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(String code, String reason) {
                        }
                    });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads a page of up to 20 messages through listPreviousMsgs with cursor -1L. On success it
     * replaces the list, sets hasMore to false and calls notifyMessageUpdate with keep-bottom, so
     * the view rests at the end of the list. It does nothing when the adapter is empty or the
     * layout manager is gone.
     */
    public void loadDataScrollToListBottom() {
        EIMLogUtil.e(TAG, "LoadDataScrollToListBottom");
        if (messageAdapter == null || messageAdapter.getData() == null || messageAdapter.getData().isEmpty()) {
            return;
        }
        if (layoutManagerRef.get() == null) {
            return;
        }
        try {
            EIMLogUtil.e(TAG, "LoadDataScrollToListBottom queryMessage  ");
            try {
                EIMClient.getMessageService().listPreviousMsgs(eimUserId, conversationId, -1L, 20)
                    .setCallback(new EIMRequestCallback<Pair<List<EIMMessage>, Boolean>>() {
                        @Override
                        public void onSuccess(Pair<List<EIMMessage>, Boolean> pair) {
                            MessageController controller = MessageController.this;
                            if (controller == null || controller.messageHelper == null) {
                                return;
                            }
                            List<EIMMessage> tmp = pair.first;
                            controller.tryCount = 0;
                            tmp = controller.filterMsgList(tmp);
                            List<Message> msgList = controller.messageHelper.convert(tmp);
                            if (msgList == null || msgList.size() <= 0) {
                                return;
                            }
                            //刷新数据源
                            controller.messageHelper.clear();
                            // After this reload the list is treated as reaching the newest end, so
                            // live events are appended again and the scroll listener stops
                            // requesting newer pages.
                            controller.hasMore = false;
                            if (tmp.size() > 0) {
                                controller.tmpFirstMessage = tmp.get(0);
                                controller.tmpLastMessage = tmp.get(tmp.size() - 1);
                            }
                            msgList = controller.insertTimeAfterSystemMsg(msgList);
                            controller.notifyMessageUpdate(msgList, true, true);
                            controller.markAsReadExcludeAudio(tmp);
                        }

                        @Override
                        public void onFailed(String code, String reason) {
                        }
                    });
            } catch (Exception e) {
                EIMLogUtil.e(TAG, String.format("fetchToAtMessage onException, conversationId: %s", conversationId), e);
                e.printStackTrace();
                if (swipeRefreshLayoutRef != null && swipeRefreshLayoutRef.get().isRefreshing()) {
                    swipeRefreshLayoutRef.get().setRefreshing(false);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the window that starts at the @ message: the query begins at mAtMsglocal.createAt
     * minus 10 and asks for 20 messages. mAtMsglocal is set in fetchAtMessageInfo just before the
     * only call in this class that shows the up tip whose click leads here.
     */
    private void fetchToAtMessage() {
        try {
            EIMClient.getMessageService()
                .queryMessageNextHistoryFromTime(eimUserId, conversationId, conversationType, mAtMsglocal.createAt - 10, 20)
                .setCallback(new QueryAtMsgCallback(this));
        } catch (Exception e) {
            EIMLogUtil.e(TAG, String.format("fetchToAtMessage onException, conversationId: %s", conversationId), e);
            e.printStackTrace();
            if (swipeRefreshLayoutRef != null && swipeRefreshLayoutRef.get().isRefreshing()) {
                swipeRefreshLayoutRef.get().setRefreshing(false);
            }
        }
    }

    /**
     * Clears the conversation's history on the service. On success it empties messageHelper and
     * the adapter on the main handler and shows a success toast; a failed callback or a thrown
     * exception shows a failure toast instead. It uses the aiToastShow given, or UI.showToast when
     * that is null.
     */
    public void clearAll(final Context context, String convId, EIMAiToastShow aiToastShow) {
        try {
            EIMClient.getConversationService().clear(eimUserId, convId, new EIMRequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject eimResponseWrapper) {
                    me.ele.im.base.utils.UI.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Both the helper and the adapter are emptied, so a later merge
                                // does not bring back the cleared rows from the helper.
                                messageHelper.clear();
                                messageAdapter.updateMessages(new ArrayList(), new MessageChangeState());
                                if (aiToastShow != null) {
                                    aiToastShow.show(context, "清除记录成功");
                                } else {
                                    UI.showToast(context, "清除记录成功");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFailed(String code, String reason) {
                    LogUtil2.error("MessageController", "clearAll.onFailed: " + code + "," + reason);
                    me.ele.im.base.utils.UI.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (aiToastShow != null) {
                                    aiToastShow.show(context, "操作失败");
                                } else {
                                    UI.showToast(context, "操作失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            LogMsg.buildMsg("MessageController" + "clearCurrentConversation", e).e().submit();
            e.printStackTrace();
            me.ele.im.base.utils.UI.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (aiToastShow != null) {
                            aiToastShow.show(context, "操作失败");
                        } else {
                            UI.showToast(context, "操作失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Copies every key of extensionData into the local extension of the stored message, reading
     * each value with getString. Empty ids and null data return at once, and a failed lookup is
     * only logged.
     */
    public void updateLocalExt(String msgId, final JSONObject extensionData) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        if (extensionData == null) {
            return;
        }
        try {
            EIMClient.getMessageService().queryMessage(eimUserId, conversationId, msgId)
                .setCallback(new EIMRequestCallback<EIMMessage>() {
                    @Override
                    public void onSuccess(EIMMessage mEimMessage) {
                        if (mEimMessage != null) {
                            try {
                                Map<String, String> localExt = new HashMap<>();
                                for (String key : extensionData.keySet()) {
                                    localExt.put(key, extensionData.getString(key));
                                }
                                EIMClient.getMessageService().updateLocalExt(eimUserId, mEimMessage, localExt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String reason) {
                        LogUtil2.error("MessageController", "updateLocalExt onFailed: " + code + ":" + reason);
                    }
                });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls notifyDataSetChanged directly, so it must run on the UI thread; refreshOnUIThread is
     * the variant that posts there.
     */
    public void refresh() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    public void refreshOnUIThread() {
        UI.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Linear scan of the adapter data for the first row whose id matches; only that row is
     * redrawn, and an unknown id redraws nothing.
     */
    public void refreshItem(Message message) {
        // 刷新 item
        if (messageAdapter == null || messageAdapter.getData() == null || message == null || message.getId() == null) {
            return;
        }
        List<Message> list = messageAdapter.getData();
        int size = list.size();
        for (int index = 0; index < size; index++) {
            Message message1 = list.get(index);
            if (message1 != null && message.getId().equals(message1.getId())) {
                messageAdapter.notifyItemChanged(index);
                return;
            }
        }
    }

    // 获取所有tag属性
    private Map<String, String> getAllTagMap() {
        // A fresh map is built on each call, so callers such as sendTextMessage can add keys
        // without touching other sends.
        Map<String, String> tags = new HashMap<>();
        if (extMap != null && extMap.size() > 0) {
            for (String key : extMap.keySet()) {
                tags.put(key, extMap.get(key));
            }
        }
        // An industry type from the Intent wins; when setup stored "", the manager's current type
        // is used instead.
        if (!TextUtils.isEmpty(industryType)) {
            tags.put("industryType", industryType);
        } else {
            tags.put("industryType", IndustryTypeManager.getInstance().getCurrentType().name);
        }
        tags.put("appName", AppNameTypeManager.getInstance().getCurrentType().name);
        tags.put(CUR_MSG_TAG, AppNameTypeManager.getInstance().getCurrentType().name);
        // Marks sends in extra-large groups; this line expects the conversation manager to hold a
        // current conversation.
        if (EIMConvManager.getInstance().getConversation().isExtraLargeGroup()) {
            tags.put("alsc_im_group_type", "bigGroup");
        }
        // The notify-source tag is only added for the app type matched by isNapos and when a
        // current user id is known.
        if (!isNapos()) {
            return tags;
        }
        if (TextUtils.isEmpty(EIMClient.getCurrentUserId())) {
            return tags;
        }
        String currentUserId = EIMClient.getCurrentUserId();
        String source = messageHelper.getLastMessageTag(currentUserId);
        if (!TextUtils.isEmpty(source)) {
            tags.put(NOTI_MSG_TAG, source);
        }
        return tags;
    }

    /**
     * Compares the current app-type name with the name of AppNameType.NAPOS.
     */
    private boolean isNapos() {
        String currentType = AppNameTypeManager.getInstance().getCurrentType().name;
        return AppNameType.NAPOS.name.equals(currentType);
    }

    /**
     * Wires the screen for one conversation. The order matters: the ids are read first because
     * marking the conversation current, clearing unread and the @ lookup use them. messageHelper
     * exists before the adapter is filled, and the layout manager is attached before the adapter.
     * The scroll and refresh listeners are set before the first fetch and live-event registration,
     * and the hint cards come last.
     */
    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public void setup(Context context, Intent intent, MemberManager manager, int unReadCount, EIMShortCutClickListener shortCutClickListener) {
        this.memberManager = manager;
        this.shortCutClickListener = shortCutClickListener;
        tmpAtList.clear();
        // 从 intent 里面取出各个数据
        conversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
        // Read before setAsCurrentConversation and the unread and @ lookups below, all of which
        // depend on it.
        eimUserId = intent.getStringExtra("me.ele.im.extra.EIM_USER_ID");
        // A missing extra becomes valueOf(0).
        conversationType = EIMConversationTypeEnum.valueOf(intent.getIntExtra("me.ele.im.extra.CONVERSATION_TYPE", 0));
        // A locate message becomes the first fetch cursor. When it is absent, fetchMessageList
        // receives null, sets hasMore to false and loads the newest page.
        tmpFirstMessage = (EIMMessage) intent.getSerializableExtra("me.ele.im.extra.key_locate_msg");
        shardingKey = intent.getStringExtra("me.ele.im.extra.SHARDING_KEY");
        String type = intent.getStringExtra("me.ele.im.extra.INDUSTRY_TYPE");
        // Null becomes "", which keeps the industryType + "_" + chatType key well formed; for
        // example industry "retail" with no chat type gives "retail_".
        industryType = type == null ? "" : intent.getStringExtra("me.ele.im.extra.INDUSTRY_TYPE");
        chatType = intent.getStringExtra("me.ele.im.extra.CHAT_TYPE") == null ? "" : intent.getStringExtra("me.ele.im.extra.CHAT_TYPE");
        currentRefreshCount = intent.getIntExtra("me.ele.im.extra.REFRESH_COUNT", 10);
        initExtMap(intent);
        setAsCurrentConversation(conversationId, conversationType);
        // Unread is cleared only when the caller reports unread messages; the same count decides
        // below whether the @ tip may appear.
        if (unReadCount > 0) {
            EIMManager.clearConversationUnReadCount(eimUserId, conversationId, conversationType);
        }
        fetchAtMessageInfo(eimUserId, conversationId, unReadCount);
        Bundle customData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        // The class loader comes from a custom system-service name on the context and is used to
        // instantiate the adapters named in the Intent.
        EIMClassLoader classLoader = (EIMClassLoader) context.getSystemService("me.ele.im.service.CLASS_LOADER");

        EIMessageAdapter messageAdapter = setupMessageAdapter(classLoader, intent, customData);

        messageHelper = new MessageHelper(manager, messageAdapter, currentRefreshCount, intent, this, context);

        uploadManager = new FileUploadManager();

        layoutManagerRef = new WeakReference<>(new BottomLinearLayoutManager(context));
        // Without the RecyclerView the rest of the setup stops here, so no listeners are wired and
        // no messages are fetched.
        if (recycleViewRef.get() == null) {
            return;
        }
        recycleViewRef.get().setLayoutManager(layoutManagerRef.get());
        recycleViewRef.get().setHasFixedSize(true);

        // Change, move and remove animations are set to zero duration, so status and merge updates
        // replace rows without animation.
        if (recycleViewRef.get().getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recycleViewRef.get().getItemAnimator();
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
        }

        isAiChat = EIMConvManager.getInstance().getConversation() != null && EIMConvManager.getInstance().getConversation().isAiChat();
        EIMMessageListViewAdapter eimMessageListViewAdapter = MessageUtils.provideMessageListViewAdapter(classLoader, intent, customData);
        this.messageAdapter = new MessageAdapter(eimMessageListViewAdapter);
        this.messageAdapter.canSelfShowName = intent.getStringExtra("imsdk_can_self_show_name");
        this.messageAdapter.canShowRoleInNickName = intent.getBooleanExtra("me.ele.im.extra.SHOW_ROLE_IN_NICKNAME", true);
        // A missing or empty extra means "true", so indicators are shown unless the caller passes
        // another value.
        String canShowIndicateText = intent.getStringExtra("me.ele.im.extra.EXTRA_CAN_SHOW_INDICATORS");
        if (TextUtils.isEmpty(canShowIndicateText)) {
            canShowIndicateText = "true";
        }
        this.messageAdapter.canShowIndicators = canShowIndicateText;
        recycleViewRef.get().setAdapter(this.messageAdapter);
        // The adapter starts from whatever messageHelper already holds; the first page arrives
        // later through fetchMessageList.
        this.messageAdapter.updateMessages(messageHelper.getMessages(), new MessageChangeState(0));
        recycleViewRef.get().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the list hides the input panels. Returning false leaves the event to
                // the RecyclerView so that scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BaseIMActivity act = activityRef.get();
                    if (act != null && !act.isFinishing()) {
                        act.hidePanels();
                    }
                }
                return false;
            }
        });
        swipeRefreshLayoutRef.get().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh loads the page older than tmpFirstMessage.
                fetchMessageList(tmpFirstMessage, currentRefreshCount);
            }
        });
        recycleViewRef.get().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When scrolling stops on the last item and newer messages exist, the next newer
                // page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
                    if (layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()) {
                        scrollLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (downTipView.get() == null) {
                    return;
                }
                // The down tip is managed only for large groups or AI chats; with no memberManager
                // the check does not return.
                if (memberManager != null && !memberManager.isLargeGroup() && !isAiChat) {
                    return;
                }
                LinearLayoutManager linearLayoutManager;
                HandDownView downTipView = MessageController.this.downTipView.get();
                if (downTipView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int itemCount = linearLayoutManager.getItemCount() - 1;
                    boolean isFull = linearLayoutManager.findLastVisibleItemPosition() == itemCount;
                    boolean hasMoreData = hasMore;
                    int visibility = downTipView.getVisibility();
                    // Hidden only near the bottom with nothing newer left. For example, with 51
                    // items (itemCount 50 here) and the first visible item at 43, 43 + 8 = 51 >=
                    // 50 counts as near the bottom; if hasMore is true the tip stays visible
                    // anyway.
                    if ((isFull || linearLayoutManager.findFirstVisibleItemPosition() + 8 >= itemCount) && !hasMoreData) {
                        if (visibility != View.INVISIBLE) {
                            downTipView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (visibility != View.VISIBLE) {
                            downTipView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // The first page load; with no locate message the cursor is null, which is what marks this
        // as the first-screen load in QueryMsgCallback.
        fetchMessageList(tmpFirstMessage, currentRefreshCount);
        setupMessageListener();

        // A reminder card passed in the Intent is sent as soon as the screen opens.
        ReminderMessageBean reminder = (ReminderMessageBean) intent.getSerializableExtra("me.ele.im.extra.CARD_MESSAGE_CONTENT");
        if (reminder != null) {
            sendReminderMessage(reminder.getMap());
        }

        TemplateTextBean templateTextBean = (TemplateTextBean) intent.getSerializableExtra("me.ele.im.extra.TEMPLATE_TEXT_MESSAGE_CONTENT");
        // Falls back to the "template_text" field of the "url-params" JSON, parsed with Gson; any
        // parse error is printed and leaves no template.
        if (templateTextBean == null) {
            try {
                String params = intent.getStringExtra("url-params");
                if (!TextUtils.isEmpty(params)) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(params);
                    String templateText = jsonObject.optString("template_text", "");
                    if (!TextUtils.isEmpty(templateText)) {
                        templateTextBean = GsonUtils.singleton().fromJson(templateText, TemplateTextBean.class);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (templateTextBean != null) {
            // The hint card appears only for template types that EIMAPI enables.
            if (EIMAPI.enableTemplateText(templateTextBean.type)) {
                sendTemplateTextHintMessage(templateTextBean);
            }
        }

    }

    /**
     * Posts to the UI thread and acts only on a VISIBLE view, setting it to GONE; when isAnimal is
     * true the exit animation runs as it leaves.
     */
    private void hideTipView(final View tipView, boolean isAnimal) {
        if (tipView == null) {
            return;
        }
        UI.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (tipView.getVisibility() == View.VISIBLE) {
                    if (isAnimal) {
                        Animation animation = AnimationUtils.loadAnimation(tipView.getContext(), R.anim.view_right_exit);
                        tipView.setAnimation(animation);
                    }
                    tipView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts to the UI thread and makes the tip visible with the enter animation, whatever its
     * current state.
     */
    private void showTipView(final View tipView) {
        if (tipView == null) {
            return;
        }
        UI.runOnUi(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(tipView.getContext(), R.anim.view_right_enter);
                tipView.setAnimation(animation);
                tipView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides any tip left from before without animation, then asks for the conversation's @ record.
     * The tip is shown only when unReadCount is positive and the record exists and is valid. Its
     * wording is "at all" or "at you", and isUpClick is re-armed for the next tap.
     */
    private void fetchAtMessageInfo(String eimUserId, String conversationId, final int unReadCount) {
        hideTipView(upTipView.get(), false);
        try {
            EIMClient.getMessageService().getAtMessage(eimUserId, conversationId, true, new EIMRequestCallback<AtMsgLocal>() {
                @Override
                public void onSuccess(AtMsgLocal atMsgLocal) {
                    if (unReadCount > 0) {
                        if (atMsgLocal == null) {
                            return;
                        }
                        if (!atMsgLocal.isValid()) {
                            return;
                        }
                        mAtMsglocal = atMsgLocal;
                        if (atMsgLocal.beAtAll) {
                            upTipView.get().setUpHandAtAll();
                        } else {
                            upTipView.get().setUpHandAtYou();
                        }
                        isUpClick.set(false);
                        showTipView(upTipView.get());
                    }
                }

                @Override
                public void onFailed(String code, String reason) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the up tip with animation once the @ message appears in a batch loaded into the list;
     * a missing record, an empty mid or an empty batch changes nothing.
     */
    public void checkAtMessage(List<Message> list) {
        try {
            if (mAtMsglocal == null || TextUtils.isEmpty(mAtMsglocal.mid)) {
                return;
            }
            if (CollectionUtils.isEmpty(list)) {
                return;
            }
            boolean isContain = false;
            for (Message message : list) {
                if (mAtMsglocal.mid.equals(message.getId())) {
                    isContain = true;
                    break;
                }
            }
            if (isContain) {
                hideTipView(upTipView.get(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list before setup has created the adapter.
     */
    public List<String> getImageUrls() {
        if (messageAdapter == null) {
            return new ArrayList<>();
        }
        return messageAdapter.getImageUrls();
    }

    /**
     * Shows a local shop card as a ViewMessage in the list; it is not sent to the service at this
     * point. Tapping its send button removes the card and sends the real shop-info message with
     * the current tags. The exposure event is tracked when the card is added.
     */
    public void sendShopInfoHintMessage(@NonNull ShopInfoBean shopMessage) {
        Context context = activityRef.get();
        View content = LayoutInflater.from(activityRef.get()).inflate(R.layout.im_item_shop_info, null, false);
        ImageView iv_content = content.findViewById(R.id.iv_content);
        TextView tv_title = content.findViewById(R.id.tv_title);
        TextView tv_subtitle = content.findViewById(R.id.tv_subtitle);
        TextView tv_price_real = content.findViewById(R.id.tv_price_real);
        TextView tv_price_origin = content.findViewById(R.id.tv_price_origin);
        int width = Utils.dp2px(context, 60);
        int height = Utils.dp2px(context, 60);
        AppUtils.getImageLoader().loadImage(shopMessage.getShopIcon(), iv_content, new EIMImageLoaderAdapter.Quality(width, height), 10002);
        tv_title.setText(shopMessage.getShopName());
        tv_subtitle.setVisibility(View.VISIBLE);
        // For example, sales "200" and rate "98%" give "200  98%" (two spaces); with only one
        // present that value is shown alone, and with neither the subtitle turns INVISIBLE,
        // keeping its space in the layout.
        if (!MapUtils2.isBlank(shopMessage.getSaleCount()) && !MapUtils2.isBlank(shopMessage.getGoodEvaluationRate())) {
            tv_subtitle.setText(shopMessage.getSaleCount() + "  " + shopMessage.getGoodEvaluationRate());
        } else if (!MapUtils2.isBlank(shopMessage.getSaleCount())) {
            tv_subtitle.setText(shopMessage.getSaleCount());
        } else if (!MapUtils2.isBlank(shopMessage.getGoodEvaluationRate())) {
            tv_subtitle.setText(shopMessage.getGoodEvaluationRate());
        } else {
            tv_subtitle.setVisibility(View.INVISIBLE);
        }
        tv_price_real.setText(shopMessage.getRealPrice());
        tv_price_origin.setText(shopMessage.getOriginPrice());
        // setFlags replaces all paint flags with strike-through plus anti-alias, so the original
        // price appears crossed out.
        tv_price_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        ViewMessage viewMessage = new ViewMessage(System.currentTimeMillis(), content);
        content.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local card is removed before the real message is sent, so the list does not
                // show both.
                messageHelper.removeMessage(viewMessage);
                MessageUtils.sendShopInfo(eimUserId, conversationId, shopMessage, getAllTagMap());
                EIMUTManager.getInstance().trackClickEvent(v, "Page_elemeIM", "ShangPingKaPian-fasong", String.format("%s.%s.%s", "13908179", "c1594123109751", "d1594123109751"), new HashMap<String, String>() {{
                    put("id", BizUtils.getImPaaSUserId());
                }});
            }
        });
        messageHelper.sendMessage(viewMessage);
        EIMUTManager.getInstance().trackExposureView(content, "Page_elemeIM", "FaSongShangPingKaPian-BaoGuang", String.format("%s.%s.%s", "13908179", "c1594111201899", "d1594111201899"), new HashMap<String, String>() {{
            put("id", BizUtils.getImPaaSUserId());
        }});
    }

    /**
     * Sends the shop card directly, without the local preview that sendShopInfoHintMessage shows.
     */
    public void sendShopInfo(ShopInfoBean mCard) {
        MessageUtils.sendShopInfo(eimUserId, conversationId, mCard, getAllTagMap());
    }

    public void sendAutoConsult(AutoConsultBean mCard) {
        MessageUtils.sendAutoConsult(eimUserId, conversationId, mCard, getAllTagMap());
    }

    public void sendIMCardOderInfo(IMCardOderInfo mCard) {
        MessageUtils.sendIMCardOderInfo(eimUserId, conversationId, mCard, getAllTagMap());
    }

    /**
     * Builds a local template card with a title and one row per key/value entry, adds it as a
     * ViewMessage, and sends the template text only when its button is tapped. The 12dp padding
     * serves both as the card padding and as each row's bottom margin.
     */
    public void sendTemplateTextHintMessage(@NonNull TemplateTextBean message) {
        Context context = activityRef.get();
        View content = LayoutInflater.from(context).inflate(R.layout.im_layout_hint_template_text, null);
        int padding = Utils.dp2px(context, 12);
        content.setPadding(padding, padding, padding, padding);
        LinearLayout layoutContent = content.findViewById(R.id.layout_content);
        TextView tvTitle = content.findViewById(R.id.tv_title);
        if (message != null) {
            tvTitle.setText(message.title);
            if (message.kvs != null) {
                for (TemplateTextBean.TextKV textKV : message.kvs) {
                    View item = LayoutInflater.from(context).inflate(R.layout.im_layout_hint_template_text_item, null);
                    TextView tvKey = item.findViewById(R.id.tv_key);
                    TextView tvValue = item.findViewById(R.id.tv_value);
                    tvKey.setText(textKV.key);
                    StringBuilder sb = new StringBuilder();
                    if (textKV.value != null) {
                        Iterator<String> iterator = textKV.value.iterator();
                        // Joins the values with newlines and no trailing newline; for example
                        // ["a", "b", "c"] becomes "a\nb\nc", and a null value list gives an empty
                        // row value.
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            sb.append(next);
                            if (iterator.hasNext()) {
                                sb.append("\n");
                            }
                        }
                    }
                    tvValue.setText(sb);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, padding);
                    item.setLayoutParams(params);
                    layoutContent.addView(item);
                }
            }
        }
        final ViewMessage viewMessage = new ViewMessage(System.currentTimeMillis(), content);
        Button btnAction = content.findViewById(R.id.bt_action);
        // An empty button text falls back to the built-in label.
        if (!TextUtils.isEmpty(message.buttonText)) {
            btnAction.setText(message.buttonText);
        } else {
            btnAction.setText("发送投诉内容");
        }
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the shop card, the preview is removed before the real template message
                // is sent.
                messageHelper.removeMessage(viewMessage);
                MessageUtils.sendTemplateText(eimUserId, conversationId, message, getAllTagMap());
                EIMUTManager.getInstance().trackClickEvent(content, "Page_elemeIM", "button-click_TouSuKaPian", String.format("%s.%s.%s", "13908179", "c1594111509546", "c1594111509546"), new HashMap<String, String>() {{
                    put("id", BizUtils.getImPaaSUserId());
                }});
            }
        });
        messageHelper.sendMessage(viewMessage);
        EIMUTManager.getInstance().trackExposureView(content, "Page_elemeIM", "FaSongTouSuKaPian-BaoGuang", String.format("%s.%s.%s", "13908179", "c1594107213353", "d1594107213353"), new HashMap<String, String>() {{
            put("id", BizUtils.getImPaaSUserId());
        }});
    }

    /**
     * Unregisters the listener first, so no event reaches the helper while it is being cancelled,
     * then clears the current conversation and cancels messageHelper; it needs setup to have run.
     */
    public void cancel() {
        removeMessageListener();
        clearCurrentConversation();
        messageHelper.cancel();
    }

    /**
     * Instantiates the adapter class named by the MESSAGE_ADAPTER extra through the class loader;
     * a failure is rethrown as a RuntimeException, which aborts setup. The returned wrapper
     * forwards the three notice methods with the Intent's CUSTOM_DATA bundle in place of the
     * bundle argument, and returns null when no class was named.
     */
    private EIMessageAdapter setupMessageAdapter(EIMClassLoader classLoader, final Intent intent, Bundle customData) {
        String className = intent.getStringExtra("me.ele.im.extra.MESSAGE_ADAPTER");
        EIMessageAdapter eimMessageAdapter = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                eimMessageAdapter = (EIMessageAdapter) classLoader.loadClass(customData, className).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        final EIMessageAdapter finalOrginMessageAdapter = eimMessageAdapter;

        return new EIMessageAdapter() {

            @Override
            public CharSequence defaultNotice(Bundle bundle) {
                if (finalOrginMessageAdapter != null) {
                    Bundle customData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
                    return finalOrginMessageAdapter.defaultNotice(customData);
                } else {
                    return null;
                }
            }

            @Override
            public CharSequence noReplyNotice(Bundle bundle, UnreplyMessageInfo info) {
                if (finalOrginMessageAdapter != null) {
                    Bundle customData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
                    return finalOrginMessageAdapter.noReplyNotice(customData, info);
                } else {
                    return null;
                }
            }

            @Override
            public CharSequence noSendNotice(Bundle bundle) {
                if (finalOrginMessageAdapter != null) {
                    Bundle customData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
                    return finalOrginMessageAdapter.noSendNotice(customData);
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * Loads up to size messages older than nextMessage. A null cursor marks the first-screen load
     * and sets hasMore to false, since that page ends at the newest message. startTime is recorded
     * for the render metric, and the cursor travels in QueryMsgCallback so that it can tell the
     * first load from paging.
     */
    private void fetchMessageList(EIMMessage nextMessage, int size) {
        if (nextMessage == null) {
            hasMore = false;
        }
        try {
            startTime = System.currentTimeMillis();
            EIMClient.getMessageService().queryMessageHistory(eimUserId, conversationId, conversationType, nextMessage, size)
                .setCallback(new QueryMsgCallback(this, nextMessage));
        } catch (Exception e) {
            LogMsg.buildMsg(String.format("[updateMessage] fetchMessageList onException, conversationId: %s", conversationId), e).tag("MessageController").e().submit();
            e.printStackTrace();
            if (swipeRefreshLayoutRef != null && swipeRefreshLayoutRef.get().isRefreshing()) {
                swipeRefreshLayoutRef.get().setRefreshing(false);
            }
        }
    }

    /**
     * The address field joins address and city with "&&"; for example "1 Main St" and
     * "Springfield" give "1 Main St&&Springfield".
     */
    public void sendLocationMessage(PoiInfo poiInfo) {
        MessageUtils.sendLocation(eimUserId, conversationId, poiInfo.getTitle(), poiInfo.getLatitude(), poiInfo.getLongitude(),
            poiInfo.getAddress() + "&&" + poiInfo.getCity(), getAllTagMap());
    }

    public void sendMultiText(String content) {
        MessageUtils.sendMultiText(eimUserId, conversationId, content, getAllTagMap());
    }

    /**
     * Handles older-history pages. The controller is held weakly so that a pending request does
     * not keep the screen alive. A null lastMessage marks the first-screen load, which alone
     * reports the render metric and the FETCH_FIRST_MESSAGE trace stage.
     */
    public static class QueryMsgCallback implements EIMRequestCallback<List<EIMMessage>> {
        private WeakReference<MessageController> messageControllerRef;
        private final EIMMessage lastMessage;

        QueryMsgCallback(MessageController controller, EIMMessage eimMessage) {
            messageControllerRef = new WeakReference<>(controller);
            this.lastMessage = eimMessage;
        }

        @Override
        public void onSuccess(List<EIMMessage> eimMessageList) {
            try {
                messageControllerRef.get().tryCount = 0;
                eimMessageList = messageControllerRef.get().filterMsgList(eimMessageList);
                if (eimMessageList.size() > 0) {
                    // Index 0 is taken as the new earliest edge. tmpLastMessage is set only while
                    // unset, so loading older pages leaves the newer edge in place.
                    messageControllerRef.get().tmpFirstMessage = eimMessageList.get(0);
                    if (messageControllerRef.get().tmpLastMessage == null) {
                        messageControllerRef.get().tmpLastMessage = eimMessageList.get(eimMessageList.size() - 1);
                    }
                }
                List<Message> messageList = messageControllerRef.get().messageHelper.convert(eimMessageList);
                messageList = messageControllerRef.get().insertTimeAfterSystemMsg(messageList);
                // isMore true merges the page through refreshMessages rather than appending it,
                // and keep-bottom is requested.
                messageControllerRef.get().notifyMessageUpdate(messageList, true, true);
                messageControllerRef.get().markAsReadExcludeAudio(eimMessageList);
                if (lastMessage == null) {
                    // Success metric: epv 1, with epv_cost as the milliseconds since
                    // fetchMessageList set startTime.
                    Apf2Utils.logCustomAddTags("limoo_render_epv", new HashMap<String, Number>() {
                        {
                            put("epv", 1);
                            put("epv_cost", (System.currentTimeMillis() - startTime));
                        }
                    }, messageControllerRef.get().getTags(), new HashMap<String, Object>() {
                        {
                            put("detail", "Effective Page View");
                        }
                    });
                    if (messageControllerRef.get() != null && messageControllerRef.get().activityRef.get() != null) {
                        EIMUTManager.getInstance().trackStage(messageControllerRef.get().activityRef.get(), TraceStage.FETCH_FIRST_MESSAGE);
                    }
                }
                messageControllerRef.get().checkAtMessage(messageList);
            } catch (Exception e) {
                // Any exception during processing is caught; for a first load the trace stage is
                // still recorded, so the stage sequence stays complete.
                if (lastMessage == null) {
                    if (messageControllerRef.get() != null && messageControllerRef.get().activityRef.get() != null) {
                        EIMUTManager.getInstance().trackStage(messageControllerRef.get().activityRef.get(), TraceStage.FETCH_FIRST_MESSAGE);
                    }
                }
            }
        }

        @Override
        public void onFailed(String code, String reason) {
            try {
                // Retries once with the current tmpFirstMessage and page size. On the second
                // failure it stops the spinner, and for a first load it reports epv 0 with the
                // error code and reason.
                if (messageControllerRef.get().tryCount < 1) {
                    messageControllerRef.get().tryCount++;
                    messageControllerRef.get().fetchMessageList(messageControllerRef.get().tmpFirstMessage, messageControllerRef.get().currentRefreshCount);
                } else {
                    if (messageControllerRef.get().swipeRefreshLayoutRef != null && messageControllerRef.get().swipeRefreshLayoutRef.get().isRefreshing()) {
                        messageControllerRef.get().swipeRefreshLayoutRef.get().setRefreshing(false);
                    }
                    if (lastMessage == null) {
                        HashMap<String, String> tags = messageControllerRef.get().getTags();
                        // A null reason is reported as "onFailed"; the error code is added only
                        // when it is not empty.
                        String newReason = (reason == null) ? "onFailed" : reason;
                        if (!TextUtils.isEmpty(code)) {
                            tags.put("errorCode", code);
                        }
                        HashMap<String, Object> detailMap = new HashMap<String, Object>() {
                            {
                                put("detail", "Effective Page View");
                                put("errorMessage", newReason);
                            }
                        };
                        Apf2Utils.logCustomAddTags("limoo_render_epv", new HashMap<String, Number>() {
                            {
                                put("epv", 0);
                                put("epv_cost", (System.currentTimeMillis() - startTime));
                            }
                        }, tags, detailMap);
                        if (messageControllerRef.get() != null && messageControllerRef.get().activityRef.get() != null) {
                            EIMUTManager.getInstance().trackStage(messageControllerRef.get().activityRef.get(), TraceStage.FETCH_FIRST_MESSAGE);
                        }
                    }
                }
            } catch (Exception e) {
                if (lastMessage == null) {
                    if (messageControllerRef.get() != null && messageControllerRef.get().activityRef.get() != null) {
                        EIMUTManager.getInstance().trackStage(messageControllerRef.get().activityRef.get(), TraceStage.FETCH_FIRST_MESSAGE);
                    }
                }
            }
        }
    }

    /**
     * Metric tags: opentype is "1", and role is the first two characters of eimUserId when the id
     * is longer than 3. For example "ab12345" gives role "ab", while "abc" adds no role.
     */
    public HashMap<String, String> getTags() {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("opentype", "1");
        if (!TextUtils.isEmpty(eimUserId) && eimUserId.length() > 3) {
            tags.put("role", eimUserId.substring(0, 2));
        }
        return tags;
    }

    /**
     * Drops messages outside the visible time window. The list comes back unchanged when it is
     * empty, for group members whose role is not KNIGHT, for UK groups, or when the duration
     * setting is 0. The duration is multiplied by 1000 to match create times. If the first message
     * is already after the limit, the whole list is returned; otherwise each message must be
     * strictly later than the limit.
     */
    @SuppressLint("CheckResult")
    private List<EIMMessage> filterMsgList(List<EIMMessage> eimMessageList) {
        boolean isInGroup = memberManager.isInGroup();
        if (CollectionUtils.isEmpty(eimMessageList)) {
            return eimMessageList;
        }
        if (isInGroup && memberManager.getCurrentMemberInfo().roleType != MemberInfo.RoleType.KNIGHT) {
            return eimMessageList;
        }
        if (EIMConvManager.getInstance().getConversation().getGroupType() == EIMBizGroupType.UK) {
            return eimMessageList;
        }
        List<EIMMessage> tmp = new ArrayList<>();
        if (isInGroup) {
            // For a member, the limit is joinTime minus the duration. For example, joinTime
            // 1,000,000 with a duration of 600 gives 400,000, so a message at 300,000 is dropped
            // and one at 500,000 is kept.
            long msgTimeDuration = EIMClient.getValidMsgDurationAfterJoin();
            if (msgTimeDuration == 0) {
                return eimMessageList;
            }

            MemberInfo memberInfo = memberManager.getCurrentMemberInfo();
            // Without member info the limit becomes 0, which keeps every message whose create time
            // is positive.
            long limitTime = memberInfo != null ? memberInfo.joinTime - msgTimeDuration * 1000 : 0;
            if ((eimMessageList.get(0) != null && eimMessageList.get(0).getCreateTime() > limitTime)) {
                return eimMessageList;
            }
            for (EIMMessage eimMessage : eimMessageList) {
                if (eimMessage != null && eimMessage.getCreateTime() > limitTime) {
                    tmp.add(eimMessage);
                }
            }
        } else {
            // Outside the group the limit counts back from the conversation's last message, and
            // without a last message nothing is filtered.
            long msgTimeDuration = EIMClient.getValidMsgDurationAfterLeave();
            EIMMessage latestMsg = EIMConvManager.getInstance().getConversation().getLastMessage();
            if (msgTimeDuration == 0 || latestMsg == null) {
                return eimMessageList;
            }
            long limitTime = latestMsg.getCreateTime() - msgTimeDuration * 1000;
            if (eimMessageList.get(0) != null && eimMessageList.get(0).getCreateTime() > limitTime) {
                return eimMessageList;
            }
            for (EIMMessage eimMessage : eimMessageList) {
                if (eimMessage != null && eimMessage.getCreateTime() > limitTime) {
                    tmp.add(eimMessage);
                }
            }
        }
        return tmp;
    }

    /**
     * Empties the helper and loads the newest page; the null cursor also sets hasMore to false.
     */
    private void refreshAllMsg() {
        this.messageHelper.clear();
        this.fetchMessageList(null, currentRefreshCount);
    }

    private void setupMessageListener() {
        // Registered under eimUserId; removeMessageListener unregisters it.
        EIMManager.addMessageStatusListener(eimUserId, messageStatusListener);
    }

    /**
     * Live message events for this user. Most handlers pass work to the executor through
     * notifySendStateMessage, which ignores other conversations. While hasMore is true, sending
     * and received messages are not appended, because the loaded window does not reach the newest
     * messages.
     */
    private final EIMMessageListener messageStatusListener = new EIMMessageListener() {
        @Override
        public String getEimUserId() {
            return eimUserId;
        }

        @Override
        public void onMessageSending(List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onMessageSending:");
            for (EIMMessage eimMessage : eimMessageList) {
                // This check returns from the whole handler, so no message of the batch is shown
                // while newer history is still unloaded.
                if (hasMore) {
                    return;
                }
                filterAndNotify(eimMessage);
            }
        }

        @Override
        public void onMessageSendFailed(List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onMessageSendFailed:");
            for (EIMMessage eimMessage : eimMessageList) {
                notifySendStateMessage(eimMessage, true);
            }
        }

        // True only for a one-message batch whose message is an outgoing GEO message; exceptions
        // count as false.
        private boolean isRightLocationMsg(List<EIMMessage> list) {
            try {
                if (list != null && list.size() == 1) {
                    if (list.get(0) == null) {
                        return false;
                    }
                    EIMMessage message = list.get(0);
                    if (message.getContentType() == EIMMessage.ContentType.GEO) {
                        return message.isDirectionSend();
                    }
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }

        @Override
        public void onMessageSendSuccess(List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onMessageSendSuccess." + "hasMore:" + hasMore);
            // A send success for such an outgoing location message causes no list update here.
            if (isRightLocationMsg(eimMessageList)) {
                return;
            }
            if (hasMore) {
                // With newer history unloaded, the newest page is reloaded so that the sent
                // message can appear in order.
                refreshAllMsg();
            } else {
                for (EIMMessage eimMessage : eimMessageList) {
                    if (messageHelper.convert(eimMessage) != null) {
                        // On the first send in this process with IM2 enabled, the read-status hint
                        // is turned on if UISP still reports the first read status;
                        // UIConstants.FIRST_SEND_MSG is set to false so this happens once.
                        if (EIMClient.useIm2() && UIConstants.FIRST_SEND_MSG) {
                            UIConstants.FIRST_SEND_MSG = false;
                            if (UISP.isFirstReadStatus()) {
                                UIConstants.SHOULD_READ_STAUS_HINT = true;
                            }
                        }
                    }
                    // updateFirstSend runs for every message of the batch, whether or not it
                    // converted.
                    UISP.updateFirstSend();
                    notifySendStateMessage(eimMessage, true);
                    // The paging edges follow the newest sent message, so scroll loading continues
                    // after it.
                    if (null == tmpFirstMessage) {
                        tmpFirstMessage = eimMessage;
                    }
                    tmpLastMessage = eimMessage;
                }
            }
        }

        @Override
        public void onMessageReceive(List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onMessageReceive." + "hasMore:" + hasMore);
            if (hasMore) {
                return;
            }
            for (EIMMessage eimMessage : eimMessageList) {
                // Both steps are queued on the executor, where messages of other conversations are
                // dropped.
                filterAndNotify(eimMessage);
                filterAndMarkAsRead(eimMessage);
                // The paging edges are updated here at once, before the queued tasks have run.
                if (null == tmpFirstMessage) {
                    tmpFirstMessage = eimMessage;
                }
                tmpLastMessage = eimMessage;
            }
        }

        @Override
        public void onContentChanged(List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onContentChanged");
        }

        @Override
        public void onMessageBeRead(final List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onMessageBeRead");
            // With chain reading on, each reported message is checked first. Then, on the
            // executor, loaded outgoing messages with status 3 or -1 that were not in this batch
            // are re-checked when their cached status lacks "已读". Without chain reading, each
            // message's state is simply refreshed.
            if (ChainReadManager.INT().isOpenChain()) {
                final Set<String> callbackMsgIds = new HashSet<>();
                for (EIMMessage eimMessage : eimMessageList) {
                    ChainReadManager.INT().checkFromListener(eimMessage);
                    if (eimMessage != null && eimMessage.getId() != null) {
                        callbackMsgIds.add(eimMessage.getId());
                    }
                }
                messageHandler.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<Message> messages = messageHelper.getSortedMessages();
                        for (Message message : messages) {
                            if (message != null && message.isDirectionSend() && message.getRawMessage() != null) {
                                if (message.getStatus() != 3 && message.getStatus() != -1) {
                                    continue;
                                }
                                String msgId = message.getId();
                                if (!TextUtils.isEmpty(msgId)) {
                                    if (callbackMsgIds.contains(msgId)) {
                                        continue;
                                    }
                                    String content = ChainReadManager.INT().getCachedStatus(msgId);
                                    if (content == null || !content.contains("已读")) {
                                        ChainReadManager.INT().checkFromListener(message.getRawMessage());
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                for (EIMMessage eimMessage : eimMessageList) {
                    notifySendStateMessage(eimMessage, true);
                }
            }
        }

        @Override
        public void onMessageRemoteExtChanged(List<EIMMessage> eimMessageList) {
            if (eimMessageList != null) {
                LimooLogUtil.LogI("onMessageRemoteExtChanged:" + eimMessageList.size());
                for (EIMMessage eimMessage : eimMessageList) {
                    // Only messages already in the list are updated; otherwise
                    // notifySendStateMessage would convert and insert a message that is not
                    // loaded.
                    if (hasSameEimMessage(eimMessage)) {
                        notifySendStateMessage(eimMessage, false);
                    }
                }
            } else {
                LimooLogUtil.LogI("onMessageRemoteExtChanged:" + 0);
            }
        }

        // Matches on a non-empty raw message id among the loaded messages; null fields or an
        // exception give false.
        public boolean hasSameEimMessage(EIMMessage eimMessage) {
            try {
                List<Message> messageList = messageHelper.getSortedMessages();
                for (Message message : messageList) {
                    if (message != null
                        && message.getRawMessage() != null
                        && eimMessage != null
                        && message.getRawMessage().getId() != null
                        && eimMessage.getId() != null
                        && message.getRawMessage().getId().equals(eimMessage.getId())
                        && !message.getRawMessage().getId().equals("")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }

        @Override
        public void onMessageRemotePrivateExtChanged(List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onMessageRemotePrivateExtChanged");
            // Unlike remote ext changes there is no loaded-message check, so
            // notifySendStateMessage may convert and append a private-ext change for a message not
            // in the list.
            for (EIMMessage eimMessage : eimMessageList) {
                notifySendStateMessage(eimMessage, false);
            }
        }

        @Override
        public void onMessageLocalExtChanged(List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onMessageLocalExtChanged");
            for (EIMMessage eimMessage : eimMessageList) {
                // 语音消息的本地扩展变化（如已读标记）不影响 UI 展示，忽略
                if (eimMessage.getContentType() != EIMMessage.ContentType.AUDIO) {
                    notifySendStateMessage(eimMessage, false);
                }
            }
        }

        @Override
        public void onMessageBeRecalled(List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onMessageBeRecalled");
            // notifySendStateMessage takes the recall path only for messages already loaded.
            for (EIMMessage eimMessage : eimMessageList) {
                notifySendStateMessage(eimMessage, true);
            }
        }

        @Override
        public void onMessageDelete(List<EIMMessage> eimMessageList) {
            LimooLogUtil.LogI("onMessageDelete");
            // Deletions likewise reach notifyMessageDelete only when the message is already in the
            // list.
            for (EIMMessage eimMessage : eimMessageList) {
                notifySendStateMessage(eimMessage, true);
            }

        }
    };

    /**
     * Runs the conversation check and the read call on the executor rather than on the delivering
     * thread.
     */
    private void filterAndMarkAsRead(EIMMessage eimMessage) {
        messageHandler.execute(new Runnable() {
            @Override
            public void run() {
                // 过滤不是本会话的消息
                if (isCurrentConversationMessage(eimMessage)) {
                    markAsReadExcludeAudio(Collections.singletonList(eimMessage));
                }
            }
        });
    }

    /**
     * Calls readMessage for each non-null message of the list, which must itself be non-null; a
     * failure is logged and the loop continues with the next message.
     */
    private void markAsReadExcludeAudio(List<EIMMessage> eimMessageList) {
        List<EIMMessage> unreadMessageList = new ArrayList<>();
        for (final EIMMessage eimMessage : eimMessageList) {
            if (eimMessage == null) {
                continue;
            }
            EIMMessage.ContentType contentType = eimMessage.getContentType();
            // 未读状态、收到消息、文本或图片类的消息
            if (!eimMessage.isRead()
                && !eimMessage.isDirectionSend()
                && (contentType == EIMMessage.ContentType.TEXT || contentType == EIMMessage.ContentType.IMAGE)
                ) {
                unreadMessageList.add(eimMessage);
            }
            try {
                EIMClient.getMessageService().readMessage(eimUserId, eimMessage);
            } catch (Exception e) {
                LogMsg.buildMsg("markAsReadExcludeAudio", e).e().submit();
                e.printStackTrace();
            }
        }
    }

    /**
     * 过滤非本会话消息, 并发送本会话消息到 UI 线程展示
     */
    private void filterAndNotify(final EIMMessage eimMessage) {
        messageHandler.execute(new Runnable() {
            @Override
            public void run() {
                if (isCurrentConversationMessage(eimMessage)) {
                    Message msg = messageHelper.convert(eimMessage);
                    if (msg != null) {
                        // isMore false makes notifyMessageUpdate append this single message and
                        // keep the list at the bottom.
                        notifyMessageUpdate(Collections.singletonList(msg), false, true);
                    }
                }
            }
        });
    }

    /**
     * Reuses the loaded instance when there is one, so the status change lands on the row already
     * shown; otherwise it converts the message. It then sets status 2 and appends the update.
     */
    private void notifySendingMessage(final EIMMessage eimMessage) {
        messageHandler.execute(new Runnable() {
            @Override
            public void run() {
                if (isCurrentConversationMessage(eimMessage)) {
                    Message msg = messageHelper.getSortedMessage(eimMessage);
                    if (msg == null) {
                        msg = messageHelper.convert(eimMessage);
                    }
                    if (msg != null) {
                        msg.setStatus(2);
                        notifyMessageUpdate(Collections.singletonList(msg), false, true);
                    }
                }
            }
        });
    }

    /**
     * The recall is applied inside messageHelper; the UI update then uses an empty change state,
     * keeps the bottom and does not scroll to the first item.
     */
    private void notifyMessageRecall(final EIMMessage eimMessage) {
        MessageChangeState state = new MessageChangeState();
        if (eimMessage != null) {
            messageHelper.recallMsg(eimMessage);
        }
        this.notifyUIUpdate(false, state, false, true, false);
    }

    /**
     * Does nothing for a null message; otherwise it deletes the message in the helper and
     * refreshes with keep-bottom.
     */
    private void notifyMessageDelete(final EIMMessage eimMessage) {
        if (eimMessage != null) {
            MessageChangeState state = new MessageChangeState();
            messageHelper.deleteMessage(eimMessage);
            this.notifyUIUpdate(false, state, false, true, false);
        }
    }

    /**
     * If the message is not loaded it is converted and appended. If it is loaded and recalled or
     * deleted, the recall or delete path is taken and this task returns. Otherwise the loaded
     * instance is sent through notifyMessageUpdate with the given keep-bottom flag.
     */
    private void notifySendStateMessage(final EIMMessage eimMessage, final boolean needKeepBottom) {
        messageHandler.execute(new Runnable() {
            @Override
            public void run() {
                if (isCurrentConversationMessage(eimMessage)) {
                    Message msg = messageHelper.getSortedMessage(eimMessage);
                    if (msg == null) {
                        msg = messageHelper.convert(eimMessage);
                    } else if (eimMessage.isRecall()) {
                        notifyMessageRecall(eimMessage);
                        return;
                    } else if (eimMessage.isDelete()) {
                        notifyMessageDelete(eimMessage);
                        return;
                    }
                    if (msg != null) {
                        notifyMessageUpdate(Collections.singletonList(msg), false, needKeepBottom);
                        // Each updated message may end the AI "answering" state; see the check
                        // below.
                        updateAIAnsweringStatus(msg);
                    }
                }
            }

            private void updateAIAnsweringStatus(Message message) {
                // AI 聊天中消息状态为 1 时，停止 AI 回答中状态
                if (EIMConvManager.getInstance().getConversation() != null
                    && EIMConvManager.getInstance().getConversation().isAiChat()
                    && message != null
                    && message.getStatus() == 1) {
                    AISendStatusManager.stopAIAnswering(32767);
                }
            }
        });
    }

    /**
     * Puts a time header at index 0 when the first item is a notice or system multi-text message
     * with a positive time. For example [notice at 1000, text] becomes [time 1000, notice, text].
     * The passed list is changed in place and returned, so it must be modifiable; empty lists, a
     * null first item and other types come back untouched.
     */
    private List<Message> insertTimeAfterSystemMsg(List<Message> msgList) {
        EIMLogUtil.d(TAG, "insertTimeAfterSystemMsg:");
        if (msgList == null || msgList.size() == 0) {
            return msgList;
        }
        Message msg0 = msgList.get(0);
        if (msg0 == null) {
            return msgList;
        }
        if (msg0 instanceof NoticeMessage || msg0 instanceof SystemMultiTextMessage) {
            if (msg0.getWhen() > 0) {
                TimeMessage timeMessage = messageHelper.createTimeMsg(msg0.getWhen());
                if (timeMessage != null) {
                    msgList.add(0, timeMessage);
                }
            }
        }
        return msgList;
    }

    /**
     * Merges the @ window through refreshMessages and then scrolls smoothly to position 0, where
     * the window starts.
     */
    private void notifyMessageUpdateForAtMsg(List<Message> messageList) {
        MessageChangeState state = new MessageChangeState();
        // The industryType + "_" + chatType key is the same key that refreshFoldedMessage matches.
        messageHelper.refreshMessages(messageList, state, false, industryType + "_" + chatType);
        this.notifyUIUpdate(false, state, false, false, true);
    }

    /**
     * Refreshes after a 50 ms delay, then sets the scroll position in a second post 100 ms later,
     * so that the layout already holds the new items. A negative position skips the scroll, and a
     * finishing activity skips both.
     */
    private void notifyMessageUpdateForGroupActivity(final List<Message> messageList, final int position, final int offset) {
        BaseIMActivity act = activityRef.get();
        if (act == null || act.isFinishing()) {
            return;
        }
        UI.postDelay(new Runnable() {
            @Override
            public void run() {
                MessageChangeState state = new MessageChangeState();
                messageHelper.refreshMessages(messageList, state, false, industryType + "_" + chatType);
                messageAdapter.updateMessages(messageHelper.getMessages(), state);
                UI.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (layoutManagerRef != null && layoutManagerRef.get() != null && position >= 0) {
                            layoutManagerRef.get().setScrollPosition(position, offset);
                            layoutManagerRef.get().requestLayout();
                        }
                    }
                }, 100);
            }
        }, 50);
    }

    /**
     * isMore merges a page through refreshMessages, otherwise the messages are appended. After a
     * non-empty batch, if the sorted list still holds fewer than size messages, another older page
     * is loaded from tmpFirstMessage. For example, with size 5 and 3 messages loaded, one more
     * page is fetched, and this repeats until size is reached or a page comes back empty. A null
     * list skips the merge and only refreshes the UI.
     */
    private void notifyMessageUpdate(List<Message> messageList, boolean isMore, boolean needKeepBottom) {
        EIMLogUtil.d(TAG, "notifyMessageUpdate replace ->" + isMore);
        MessageChangeState state = new MessageChangeState();
        if (messageList != null) {
            if (isMore) {
                EIMMessage firstMessage = tmpFirstMessage;
                messageHelper.refreshMessages(messageList, state, false,
                    industryType + "_" + chatType);
                if (messageList.size() != 0) {
                    List<Message> list = messageHelper.getSortedMessages();
                    if (list.size() < size) {
                        fetchMessageList(firstMessage, currentRefreshCount);
                    }
                }
            } else {
                EIMMessage firstMessage = tmpFirstMessage;
                messageHelper.append(messageList, state, industryType + "_" + chatType);
                if (messageList.size() != 0) {
                    List<Message> list = messageHelper.getSortedMessages();
                    if (list.size() < size) {
                        fetchMessageList(firstMessage, currentRefreshCount);
                    }
                }
            }
        }
        this.notifyUIUpdate(isMore, state, needKeepBottom);
    }

    /**
     * Checks the activity before posting and again inside the runnable, because it may finish in
     * between. Before the adapter update it saves the old item count and the y offset of item 2.
     * After older messages are added it scrolls to index + 2 at that offset, so the same item
     * stays in place. For example, an old count of 10, item 2 at y 150 and 15 messages give index
     * 5, so position 7 is restored at offset 150.
     */
    private synchronized void notifyUIUpdate(final boolean isMore, final MessageChangeState state,
        final boolean isScrollDown, final boolean isKeepBottomIfNeed, final boolean isScrollToFirst) {
        BaseIMActivity act = activityRef.get();
        if (act == null || act.isFinishing()) {
            return;
        }
        UI.postDelayFixed(new Runnable() {
            @Override
            public void run() {
                EIMLogUtil.d(TAG, "notifyUIUpdate begin isMore -> " + isMore);
                BaseIMActivity act = activityRef.get();
                if (act == null || act.isFinishing()) {
                    return;
                }
                int currentCount = 0;
                int offset = 0;
                if (recycleViewRef.get().getLayoutManager() != null) {
                    currentCount = recycleViewRef.get().getLayoutManager().getItemCount();
                }

                int pos = 2;
                if (currentCount >= pos + 1) {
                    View view = recycleViewRef.get().getLayoutManager().findViewByPosition(2);
                    if (view != null) {
                        offset = (int) view.getY();
                    }
                }

                List<Message> messageList = messageHelper.getMessages();
                messageAdapter.updateMessages(messageList, state);
                // Scrolling to the first item replaces all other positioning; this is used for the
                // @-message merge.
                if (isScrollToFirst) {
                    recycleViewRef.get().smoothScrollToPosition(0);
                } else {
                    // Positioning after a page load happens only while the pull-to-refresh spinner
                    // is showing; a negative index, meaning fewer messages than items before,
                    // skips it.
                    if (swipeRefreshLayoutRef != null && swipeRefreshLayoutRef.get().isRefreshing() && isMore) {
                        swipeRefreshLayoutRef.get().setRefreshing(false);
                        EIMLogUtil.d(TAG, "notifyUIUpdate currentCount=" + currentCount + ",msg.size =" + messageList.size() + ",offset=" + offset);
                        int index = messageList.size() - currentCount;
                        if (index >= 0) {
                            if (isScrollDown) {
                                // For a newer page the list scrolls down by 80dp and passes -1 to
                                // setScrollPosition instead of restoring the saved offset.
                                recycleViewRef.get().smoothScrollBy(0, Utils.dp2px(recycleViewRef.get().getContext(), 80));
                                MessageController.this.setScrollPosition(-1, 0);
                            } else {
                                MessageController.this.setScrollPosition(index + 2, offset);
                            }
                        }
                    } else if (isKeepBottomIfNeed) {
                        // Otherwise the list is kept at the bottom if the caller asked for it.
                        MessageController.this.setKeepBottom(true);
                    }
                }

                EIMLogUtil.d(TAG, " notifyUIUpdate end isMore -> " + isMore);
            }
        });
    }

    private void scrollLoadMore() {
        EIMLogUtil.d(TAG, "scrollLoadMore begin  ");
        // The spinner doubles as a busy flag: a new request starts only when none is showing,
        // which blocks overlapping loads.
        if (!swipeRefreshLayoutRef.get().isRefreshing()) {
            swipeRefreshLayoutRef.get().setRefreshing(true);
            fetchNextMessageList(tmpLastMessage, currentRefreshCount);
        }
    }

    /**
     * Requests up to size messages newer than nextMessage, handled by QueryNextMsgCallback; a
     * failure to start is logged and stops the spinner.
     */
    private void fetchNextMessageList(EIMMessage nextMessage, int size) {
        EIMLogUtil.d(TAG, "fetchNextMessageList begin  ");
        try {
            EIMClient.getMessageService().queryMessageNextHistory(eimUserId, conversationId, conversationType, nextMessage, size)
                .setCallback(new QueryNextMsgCallback(this));
        } catch (Exception e) {
            EIMLogUtil.e(TAG, String.format("[updateMessage] fetchMessageList onException, conversationId: %s", conversationId), e);
            e.printStackTrace();
            if (swipeRefreshLayoutRef != null && swipeRefreshLayoutRef.get().isRefreshing()) {
                swipeRefreshLayoutRef.get().setRefreshing(false);
            }
        }
    }

    /**
     * Handles newer-history pages. It takes hasMore from the service and moves tmpLastMessage to
     * the page's last message, which becomes the next scroll-load cursor. The page is merged with
     * the refresh flag set, and the list then scrolls down.
     */
    public static class QueryNextMsgCallback implements EIMRequestCallback<MsgListWrapper> {
        private WeakReference<MessageController> messageControllerRef;

        QueryNextMsgCallback(MessageController controller) {
            messageControllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onSuccess(MsgListWrapper wrapper) {
            List<EIMMessage> eimMessageList = wrapper.getMessageList();
            messageControllerRef.get().hasMore = wrapper.hasMore();
            if (!wrapper.hasMore()) {
                messageControllerRef.get().hideDownTipView();
            }
            messageControllerRef.get().tryCount = 0;
            eimMessageList = messageControllerRef.get().filterMsgList(eimMessageList);
            if (eimMessageList.size() > 0) {
                messageControllerRef.get().tmpLastMessage = eimMessageList.get(eimMessageList.size() - 1);
            }
            List<Message> messageList = messageControllerRef.get().messageHelper.convert(eimMessageList);
            messageControllerRef.get().notifyMessageUpdateNext(messageList, true);
            messageControllerRef.get().markAsReadExcludeAudio(eimMessageList);
        }

        @Override
        public void onFailed(String code, String reason) {
            // The single retry goes through fetchMessageList with tmpLastMessage as the cursor. On
            // the second failure it stops the spinner and reports the code and reason.
            if (messageControllerRef.get().tryCount < 1) {
                messageControllerRef.get().tryCount++;
                messageControllerRef.get().fetchMessageList(messageControllerRef.get().tmpLastMessage, messageControllerRef.get().currentRefreshCount);
            } else {
                EIMLogUtil.i(TAG, "failed fetchMessageList : " + code);
                if (messageControllerRef.get().swipeRefreshLayoutRef != null && messageControllerRef.get().swipeRefreshLayoutRef.get().isRefreshing()) {
                    messageControllerRef.get().swipeRefreshLayoutRef.get().setRefreshing(false);
                }
                EIMLogManager.getInstance().reportIMError(String.format("[updateMessage] fetchNextMessageList onException, conversationId: %s, code: %s, reason: %s",
                    messageControllerRef.get().conversationId, code, reason), new Throwable(""));
            }
        }
    }

    /**
     * Mirrors notifyMessageUpdate, but the merge passes true as refreshMessages' flag and the UI
     * update scrolls down with keep-bottom. It uses the same below-size top-up from
     * tmpFirstMessage.
     */
    private void notifyMessageUpdateNext(List<Message> messageList, boolean isMore) {
        EIMLogUtil.d(TAG, "notifyMessageUpdate replace ->" + isMore);
        MessageChangeState state = new MessageChangeState();
        if (messageList != null) {
            if (isMore) {
                EIMMessage firstMessage = tmpFirstMessage;
                messageHelper.refreshMessages(messageList, state,
                    true, industryType + "_" + chatType);
                if (messageList.size() != 0) {
                    List<Message> list = messageHelper.getSortedMessages();
                    if (list.size() < size) {
                        fetchMessageList(firstMessage, currentRefreshCount);
                    }
                }
            } else {
                EIMMessage firstMessage = tmpFirstMessage;
                messageHelper.append(messageList, state, industryType + "_" + chatType);
                if (messageList.size() != 0) {
                    List<Message> list = messageHelper.getSortedMessages();
                    if (list.size() < size) {
                        fetchMessageList(firstMessage, currentRefreshCount);
                    }
                }
            }
        }
        this.notifyUIUpdate(isMore, state, true, true, false);
    }

    private synchronized void notifyUIUpdate(final boolean isMore,
        final MessageChangeState state, final boolean isKeepBottomIfNeed) {
        // The short form never scrolls down and never scrolls to the first item.
        this.notifyUIUpdate(isMore, state, false, isKeepBottomIfNeed, false);
    }

    private boolean isCurrentConversationMessage(EIMMessage eimMessage) {
        // False when this controller has no conversation id or the message has none; the message
        // itself must be non-null.
        return !TextUtils.isEmpty(conversationId) && (eimMessage.getConvId() != null && conversationId.equals(eimMessage.getConvId()));
    }

    private void setAsCurrentConversation(String conversationId, EIMConversationTypeEnum conversationType) {
        // The risk parameters record the conversation even if the service call below throws, since
        // that failure is only logged.
        RiskParamsGetter.setCurrentConversationId(eimUserId, conversationId);
        try {
            EIMClient.getConversationService().setCurConversation(eimUserId, conversationId);
        } catch (Exception e) {
            LogMsg.buildMsg("MessageController" + "setAsCurrentConversation", e).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setAsCurrentConversation with nulls; cancel calls it during teardown.
     */
    void clearCurrentConversation() {
        RiskParamsGetter.setCurrentConversationId(null, null);
        try {
            EIMClient.getConversationService().setCurConversation(eimUserId, null);
        } catch (Exception e) {
            LogMsg.buildMsg("MessageController" + "clearCurrentConversation", e).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the layout manager has been collected.
     */
    public void setKeepBottom(boolean keepBottom) {
        if (layoutManagerRef.get() != null) {
            layoutManagerRef.get().setKeepBottom(keepBottom);
        }
    }

    public void setScrollPosition(int position, int offset) {
        if (layoutManagerRef.get() != null) {
            layoutManagerRef.get().setScrollPosition(position, offset);
        }

    }

    public void removeMessageListener() {
        EIMManager.removeMessageStatusListener(messageStatusListener);
    }

    public void sendTextMessage(String msg) {
        // An empty extension adds no "extension" tag.
        sendTextMessage(msg, "");
    }

    public void sendTextMessage(String msg, String extension) {
        Map<String, String> tags = getAllTagMap();
        if (!TextUtils.isEmpty(extension) && null != tags) {
            // The "extension" key is added on top of the fresh tag map from getAllTagMap.
            tags.put("extension", extension);
        }
        // getAtMemberIds() hands over and clears the pending mentions, so they are not sent again
        // with the next message.
        MessageUtils.sendText(eimUserId, conversationId, conversationType, msg, tags, false, getAtMemberIds());
        if (EIMConvManager.getInstance().getConversation() != null && EIMConvManager.getInstance().getConversation().isAiChat()) {
            // In AI chats the answering state starts with the current item count, or 0 before
            // setup.
            AISendStatusManager.setAIAnswering(messageAdapter != null ? messageAdapter.getItemCount() : 0);
        }
    }

    public void sendVideoMessage(Uri uri, String duration, long width) {
        Activity actInstance = activityRef.get();
        if (actInstance == null) {
            return;
        }
        // The application context is passed to the video task rather than the activity, so a long
        // upload does not hold the activity; the tracker event is sent afterwards.
        Context context = actInstance.getApplicationContext();
        MessageUtils.sendVideoRunTask(eimUserId, conversationId, conversationType, context, uri, duration, width, getAllTagMap());
        tracker.onTracker(actInstance, 5, null);
    }

    /**
     * The extra tag is added only when value is not empty. Unlike the two-argument form, this send
     * does not start the AI answering state.
     */
    public void sendTextMessage(String content, String key, String value) {
        Map<String, String> tags = getAllTagMap();
        if (!TextUtils.isEmpty(value)) {
            tags.put(key, value);
        }
        MessageUtils.sendText(eimUserId, conversationId, conversationType, content, tags, false, getAtMemberIds());
    }

    public void sendAudioMessage(File file, long duration) {
        // Audio goes through uploadManager with shardingKey, like image sends.
        MessageUtils.sendAudio(eimUserId, uploadManager, conversationId, conversationType, shardingKey, file, duration, getAllTagMap());
    }

    void sendReminderMessage(Map<String, String> map) {
        // The map is the card payload, sent alongside the usual tag map.
        MessageUtils.sendReminder(eimUserId, conversationId, conversationType, getAllTagMap(), map);
    }

    public void sendImageMessage(Uri imageUri) {
        Activity actInstance = activityRef.get();
        if (actInstance == null) {
            return;
        }
        Context context = actInstance.getApplicationContext();
        // Does nothing once the activity is gone; otherwise it uploads the image with the
        // application context and records the tracker event.
        MessageUtils.sendImage(eimUserId, uploadManager, conversationId, conversationType, shardingKey, context, imageUri, getAllTagMap());
        tracker.onTracker(actInstance, 5, null);
    }

    void sendNoticeMessage(String msg) {
        // Sent as a custom message of type ELE_SYSTEM with the standard tags.
        MessageUtils.sendCustomForIM1ToIM2(eimUserId, conversationId, conversationType, EIMMessage.CustomType.ELE_SYSTEM, msg, getAllTagMap());
    }

    /**
     * Dispatches a shortcut by msgType. Type 1 sends text with its extension, type 2 passes the
     * action URL to the listener, type 4 notifies the listener and then falls through to the smart
     * reply, and type 101 sends the smart reply. Other types do nothing, and exceptions are
     * printed and swallowed.
     */
    public void doShorCutAction(ShortCutBean shortCutBean) {
        if (shortCutBean == null) {
            return;
        }
        try {
            switch (shortCutBean.msgType) {
                case 1:
                    sendTextMessage(shortCutBean.msgContent, shortCutBean.extension);
                    break;
                case 2:
                    if (shortCutClickListener != null && activityRef.get() != null) {
                        shortCutClickListener.onClickType2(activityRef.get(), shortCutBean.actionUrl);
                    }
                    break;
                case 4:
                    if (shortCutClickListener != null && activityRef.get() != null && shortCutBean instanceof ShortCutBeanType4) {
                        shortCutClickListener.onClickType4(activityRef.get(), (ShortCutBeanType4) shortCutBean, null);
                    }
                    // 继续发送快捷回复内容
                case 101:
                    sendSmartReply(shortCutBean.msgContent);
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dispatch as the one-argument form plus type 5, which clears the red point and redraws
     * that shortcut. If the extra holds a non-empty String messageId it jumps to that message;
     * otherwise it opens the action URL as for type 2. A null bean or adapter returns at once.
     */
    public void doShorCutAction(ShortCutBean shortCutBean, ShortCutAdapter shortCutAdapter, int position) {
        if (shortCutBean == null || shortCutAdapter == null) {
            return;
        }
        try {
            switch (shortCutBean.msgType) {
                case 1:
                    sendTextMessage(shortCutBean.msgContent, shortCutBean.extension);
                    break;
                case 2:
                    if (shortCutClickListener != null && activityRef.get() != null) {
                        shortCutClickListener.onClickType2(activityRef.get(), shortCutBean.actionUrl);
                    }
                    break;
                case 4:
                    if (shortCutClickListener != null && activityRef.get() != null && shortCutBean instanceof ShortCutBeanType4) {
                        shortCutClickListener.onClickType4(activityRef.get(), (ShortCutBeanType4) shortCutBean, null);
                    }
                    // 继续发送快捷回复内容
                case 101:
                    sendSmartReply(shortCutBean.msgContent);
                    break;
                case 5:
                    shortCutBean.beShowRedPoint = false;
                    shortCutAdapter.notifyItemChanged(position);
                    String messageId = "";
                    if (shortCutBean.extra != null && shortCutBean.extra.size() > 0) {
                        // Only a String value counts; any other type leaves messageId empty and
                        // leads to the action URL.
                        Object obj = shortCutBean.extra.get("messageId");
                        if (obj instanceof String) {
                            messageId = (String) obj;
                        }
                    }
                    if (!TextUtils.isEmpty(messageId)) {
                        scrollToPositionByMessageId(messageId);
                        break;
                    } else {
                        if (shortCutClickListener != null && activityRef.get() != null) {
                            shortCutClickListener.onClickType2(activityRef.get(), shortCutBean.actionUrl);
                        }
                        break;
                    }
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resendMessage(EIMMessage eimMessage) {
        // The resend is started first, then the row is marked as sending on the executor.
        MessageUtils.resendMessage(eimUserId, uploadManager, shardingKey, eimMessage, getAllTagMap());
        notifySendingMessage(eimMessage);
    }

    /**
     * Writes "imsdk_attachment_read" = "1" to the message's local extension. The local-ext
     * listener skips AUDIO messages, so this write does not redraw the list.
     */
    public void markAudioAsRead(EIMMessage eimMessage) {
        if (eimMessage != null) {
            try {
                HashMap<String, String> tm = new HashMap<>();
                tm.put("imsdk_attachment_read", "1");
                EIMClient.getMessageService().updateLocalExt(eimUserId, eimMessage, tm);
            } catch (Exception e) {
                LogMsg.buildMsg("MessageController" + "markAudioAsRead", e).e().submit();
                e.printStackTrace();
            }
        }
    }

    /**
     * Always stores the three display-name keys, each value passed through Utils.checkNull with an
     * empty default.
     */
    private void initExtMap(Intent intent) {
        String selfShowName = intent.getStringExtra("me.ele.im.extra.EXTRA_MESSAGE_SELF_SHOW_NAME");
        String OtherShowName = intent.getStringExtra("me.ele.im.extra.EXTRA_MESSAGE_OTHER_SHOW_NAME");
        String RoleName = intent.getStringExtra("me.ele.im.extra.EXTRA_MESSAGE_ROLE_NAME");
        extMap = new HashMap<>();
        extMap.put("imsdk_self_show_name", Utils.checkNull(selfShowName, ""));
        extMap.put("imsdk_other_show_name", Utils.checkNull(OtherShowName, ""));
        extMap.put("imsdk_role_name", Utils.checkNull(RoleName, ""));
    }

    private HashMap<String, String> getAtMemberIds(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        List<String> list = TextPanelController.parseAtContent(content);
        ArrayList<String> listWithoutDuplicates = new ArrayList<String>(new TreeSet<String>(list));
        MemberInfo memberInfo;
        HashMap<String, String> userIds = new HashMap<>(listWithoutDuplicates.size());
        for (String roleName : listWithoutDuplicates) {
            memberInfo = MemberManager.INT().getMemberByRoleName(roleName);
            if (memberInfo != null) {
                userIds.put(memberInfo.id, memberInfo.name == null ? "" : memberInfo.name);
            }
        }
        EIMLogUtil.d(TAG, "getAtMemberIds:" + userIds.keySet().size());
        return userIds;
    }

    /**
     * Turns the pending mentions into a user-id to name map and clears them; an empty list gives
     * null. If two models share a user id, the later one's name wins.
     */
    private HashMap<EIMUserId, String> getAtMemberIds() {
        if (tmpAtList == null) {
            return null;
        } else if (tmpAtList.size() > 0) {
            HashMap<EIMUserId, String> userIds = new HashMap<>(tmpAtList.size());
            for (TextAtModel model : tmpAtList) {
                userIds.put(model.getUserId(), model.getName());
            }
            tmpAtList.clear();
            return userIds;
        } else {
            return null;
        }
    }

    public void addAtModel(TextAtModel model) {
        // Duplicates are skipped by equals through contains, so adding the same mention twice
        // keeps one entry.
        if (model != null && !tmpAtList.contains(model)) {
            tmpAtList.add(model);
        }
    }

    public void addAtModel(List<TextAtModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (TextAtModel model : list) {
            addAtModel(model);
        }
    }

    public void removeAtModel(TextAtModel model) {
        if (model != null) {
            tmpAtList.remove(model);
        }
    }

    public List<TextAtModel> getAtList() {
        // Returns the live pending list, not a copy, so changes made by callers change what the
        // next send mentions.
        return tmpAtList == null ? Collections.<TextAtModel>emptyList() : tmpAtList;
    }

    @Override
    public void onAddNoSendNotice() {
        EIMLogUtil.d(TAG, "onAddNoSendNotice");
        // A null list skips merging and only redraws the list with keep-bottom, which shows the
        // notice that messageHelper has just added.
        notifyMessageUpdate(null, false, true);
    }

    public void sendSmartReply(String msgContent) {
        try {
            if (!TextUtils.isEmpty(msgContent)) {
                // Expects JSON with "data" and "type", for example {"type":"7","data":"hi"}. A
                // missing or non-numeric type makes parseInt throw, which is caught, and nothing
                // is sent; empty content is ignored.
                org.json.JSONObject reply = new org.json.JSONObject(msgContent);
                String replyContents = reply.optString("data");
                String replySendCode = reply.optString("type");
                MessageUtils.sendCustomMessage(eimUserId, conversationId, conversationType, Integer.parseInt(replySendCode), replyContents, getAllTagMap());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void refreshFoldedMessage(HashMap<String, Object> conf, Context context, String key) {
        // Applies only to configs for this screen's industryType + "_" + chatType key.
        if (!(industryType + "_" + chatType).equals(key)) {
            return;
        }
        if (conf != null) {
            try {
                String res = JSON.toJSONString(conf);
                SharedPreferences sharedPref = context.getSharedPreferences("EIM_Preferences", Context.MODE_PRIVATE);
                // Writes to the EIM_Preferences file under "FoldedMessage" + key, and only when
                // the serialized config differs from the stored one. It then redraws the list
                // through refresh(), which notifies the adapter directly and so belongs on the UI
                // thread.
                if (!res.equals(sharedPref.getString("FoldedMessage" + key, null))) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("FoldedMessage" + key, res);
                    editor.apply();
                    refresh();
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    private void hideDownTipView() {
    }

    /**
     * Handles the window loaded from the @ message. If it contains the current earliest message,
     * it meets the loaded list and is merged, with a scroll to its start. Otherwise the list is
     * replaced by the window and hasMore comes from the service. An empty converted window changes
     * nothing.
     */
    public static class QueryAtMsgCallback implements EIMRequestCallback<MsgListWrapper> {
        private WeakReference<MessageController> messageControllerRef;

        QueryAtMsgCallback(MessageController controller) {
            messageControllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onSuccess(MsgListWrapper wrapper) {
            // The page goes through the same membership filter and conversion as the other loads
            // before the overlap check.
            List<EIMMessage> eimMessageList = wrapper.getMessageList();
            messageControllerRef.get().tryCount = 0;
            eimMessageList = messageControllerRef.get().filterMsgList(eimMessageList);
            List<Message> messageList = messageControllerRef.get().messageHelper.convert(eimMessageList);
            if (messageList == null || messageList.size() == 0) {
                return;
            }
            if (isLastMessasgeInMsgs(messageList)) {
                // 当前最早的消息在结果中，直接合并刷新
                if (eimMessageList.size() > 0) {
                    messageControllerRef.get().tmpFirstMessage = eimMessageList.get(0);
                    if (messageControllerRef.get().tmpLastMessage == null) {
                        messageControllerRef.get().tmpLastMessage = eimMessageList.get(eimMessageList.size() - 1);
                    }
                }
                messageList = messageControllerRef.get().insertTimeAfterSystemMsg(messageList);
                messageControllerRef.get().notifyMessageUpdateForAtMsg(messageList);
                messageControllerRef.get().markAsReadExcludeAudio(eimMessageList);
            } else {
                //刷新数据源
                messageControllerRef.get().messageHelper.clear();
                // The replaced list starts at the @ message, so newer history may be unloaded and
                // hasMore follows the service's answer.
                messageControllerRef.get().hasMore = wrapper.hasMore();
                if (eimMessageList.size() > 0) {
                    // Both paging edges move to the new window, as the old list has been cleared.
                    messageControllerRef.get().tmpFirstMessage = eimMessageList.get(0);
                    messageControllerRef.get().tmpLastMessage = eimMessageList.get(eimMessageList.size() - 1);
                }
                messageList = messageControllerRef.get().insertTimeAfterSystemMsg(messageList);
                messageControllerRef.get().notifyMessageUpdate(messageList, true, true);
                messageControllerRef.get().markAsReadExcludeAudio(eimMessageList);
            }
        }

        /**
         * Looks for tmpFirstMessage's id in the converted window; with no earliest message or an
         * empty id the answer is false, which leads to the replace path.
         */
        private boolean isLastMessasgeInMsgs(List<Message> list) {
            if (CollectionUtils.isEmpty(list)) {
                return false;
            }
            if (messageControllerRef.get().tmpFirstMessage == null) {
                return false;
            }
            String firstId = messageControllerRef.get().tmpFirstMessage.getId();
            if (TextUtils.isEmpty(firstId)) {
                return false;
            }
            for (Message message : list) {
                if (firstId.equals(message.getId())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onFailed(String code, String reason) {
            // The single retry reloads the older page from tmpFirstMessage through
            // fetchMessageList rather than repeating the @ query. The second failure stops the
            // spinner and reports the error.
            if (messageControllerRef.get().tryCount < 1) {
                messageControllerRef.get().tryCount++;
                messageControllerRef.get().fetchMessageList(messageControllerRef.get().tmpFirstMessage, messageControllerRef.get().currentRefreshCount);
            } else {
                EIMLogUtil.i(TAG, "failed fetchMessageList : " + code);
                if (messageControllerRef.get().swipeRefreshLayoutRef != null && messageControllerRef.get().swipeRefreshLayoutRef.get().isRefreshing()) {
                    messageControllerRef.get().swipeRefreshLayoutRef.get().setRefreshing(false);
                }
                EIMLogManager.getInstance().reportIMError(String.format("[updateMessage] fetchMessageList onException, conversationId: %s, code: %s, reason: %s",
                    messageControllerRef.get().conversationId, code, reason), new Throwable(""));
            }
        }
    }
}
