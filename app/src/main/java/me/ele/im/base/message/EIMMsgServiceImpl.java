/*
 * Connects an AIM SDK message service to the app's own message types, with one AIM module per user
 * id. Outgoing calls such as send, resend, read, recall, delete, list and extension edits all work
 * the same way: they look up the user's AIMModule, cast EIMMessage to EIMMessageImpl to reach the
 * wrapped AIM objects, and report results through SDK listeners or an EIMFutureTask. Incoming SDK
 * events arrive through the inner EIMMsgListener and EIMMsgChangeListener. These tag the events
 * with the user id as StoreMessage lists and pass them to EIMMsgCache. The cache reports back
 * through the onCache* callbacks, which convert the entries to EIMMessage and fan them out through
 * the notification object held by EIMState. A user's SDK listeners are only installed by
 * addMessageListener, so it must run before that user's events reach this class.
 */
package me.ele.im.base.message;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.dingpaas.aim.AIMMessage;
import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.dingpaas.aim.AIMMsgChangeListener;
import com.alibaba.dingpaas.aim.AIMMsgContentType;
import com.alibaba.dingpaas.aim.AIMMsgDeleteMsgListener;
import com.alibaba.dingpaas.aim.AIMMsgGetMsgListener;
import com.alibaba.dingpaas.aim.AIMMsgListMsgsReadStatus;
import com.alibaba.dingpaas.aim.AIMMsgListNextMsgsListener;
import com.alibaba.dingpaas.aim.AIMMsgListPreviousMsgsListener;
import com.alibaba.dingpaas.aim.AIMMsgListener;
import com.alibaba.dingpaas.aim.AIMMsgLocalExtensionUpdateInfo;
import com.alibaba.dingpaas.aim.AIMMsgReSendMessage;
import com.alibaba.dingpaas.aim.AIMMsgReSendMsgListener;
import com.alibaba.dingpaas.aim.AIMMsgReadStatus;
import com.alibaba.dingpaas.aim.AIMMsgRecallMsgListener;
import com.alibaba.dingpaas.aim.AIMMsgSendMediaProgress;
import com.alibaba.dingpaas.aim.AIMMsgSendMessage;
import com.alibaba.dingpaas.aim.AIMMsgSendMsgListener;
import com.alibaba.dingpaas.aim.AIMMsgSendMsgToLocalListener;
import com.alibaba.dingpaas.aim.AIMMsgSendStatus;
import com.alibaba.dingpaas.aim.AIMMsgSourceType;
import com.alibaba.dingpaas.aim.AIMMsgUpdateLocalExtensionListener;
import com.alibaba.dingpaas.aim.AIMNewMessage;
import com.alibaba.dingpaas.base.DPSError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConfig;
import me.ele.im.base.EIMFutureTask;
import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMState;
import me.ele.im.base.InvocationFuture;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.atmsg.AtMsgLocal;
import me.ele.im.base.message.atmsg.EIMAtMsgCache;
import me.ele.im.base.message.storemsg.StoreMessage;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.base.utils.UI;

/**
 * Implements both cache callback interfaces so EIMMsgCache can report processed batches straight
 * back to this service. The inner listeners pass EIMMsgServiceImpl.this as that callback target.
 */
public class EIMMsgServiceImpl implements EIMMsgCache.onCacheMsgChangeListener, EIMMsgCache.onCacheMsgListener, EIMMsgService {

    private static final String TAG = "EIMMsgServiceImpl";
    /**
     * Shared client state. It supplies the notification object used by every onCache* callback and
     * holds the app-level EIMMessageListener registrations.
     */
    private EIMState mState;
    /**
     * Receives every SDK event batch from the inner listeners. It is built from the config's
     * beOpenCache flag and cacheTime.
     */
    private EIMMsgCache eimMsgCache;
    /**
     * Tracks @-mention messages. It is fed received and recalled batches, and is queried by the
     * getAtMessage* and isStartAtContent methods.
     */
    private EIMAtMsgCache eimAtMsgCache;
    /**
     * Holds at most one SDK message listener per user id, kept so that removeIM2MsgListener can
     * find and unregister it. Being copy-on-write, lookups iterate a snapshot while registrations
     * change.
     */
    private List<EIMMsgListener> msgListeners;
    /**
     * Holds at most one SDK change listener per user id, with the same lookup and copy-on-write
     * rules as msgListeners.
     */
    private List<EIMMsgChangeListener> msgChangeListeners;


    /**
     * Both caches and both registries are created once here and are not reassigned anywhere in
     * this class.
     */
    public EIMMsgServiceImpl(EIMState state, EIMConfig config) {
        mState = state;
        eimMsgCache = new EIMMsgCache(config.beOpenCache, config.cacheTime);
        eimAtMsgCache = new EIMAtMsgCache(state.getContext());
        msgListeners = new CopyOnWriteArrayList<>();
        msgChangeListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Splits a batch of newly added messages two ways. parseSending picks those still in sending
     * status and reports them as sending. parseNewStatus picks those already in sent-success
     * status, which are reported as received and also handed to the @-mention cache. Failed
     * entries from parseNewStatus are not reported by this method.
     */
    @Override
    public void onCacheAddedMessages(ArrayList<StoreMessage> added) {
        //sending
        List<EIMMessage> sendingMsgs = parseSending(added);
        // Skipped for an empty list, so listeners are not called with nothing to report.
        if (null != sendingMsgs && sendingMsgs.size() > 0) {
            mState.getNotification().notifyMessageSending(sendingMsgs);
        }
        //send success, send failed, receive
        Pair<List<EIMMessage>, Pair<List<EIMMessage>, List<EIMMessage>>> newMessagePair = parseNewStatus(added);
        // Only the first element, the sent-success list, is used. The nested fail and sending
        // lists are ignored; sending messages were already reported through parseSending above.
        List<EIMMessage> newMessage = newMessagePair.first;
        if (newMessage.size() > 0) {
            mState.getNotification().notifyMessageReceive(newMessage);
            // The @-mention cache sees the same received list after the listeners have been
            // notified.
            eimAtMsgCache.parseMessageReceive(newMessage);
        }
    }

    /**
     * Wraps removed messages and reports them as deleted. A null batch still produces a call, with
     * an empty list, because parseIm2Msg never returns null.
     */
    @Override
    public void onCacheRemovedMessages(ArrayList<StoreMessage> remove) {
        List<EIMMessage> messageList = parseIm2Msg(remove);
        mState.getNotification().notifyMessageDelete(messageList);
    }

    /**
     * Unread-count changes are reported to listeners as read events.
     */
    @Override
    public void onCacheMsgUnreadCountChanged(ArrayList<StoreMessage> unreadCount) {
        List<EIMMessage> messageList = parseIm2Msg(unreadCount);
        mState.getNotification().notifyMessageBeRead(messageList);
    }

    /**
     * Remote extension changes are reported through notifyMessageRemoteExtChanged.
     */
    @Override
    public void onCacheMsgExtensionChanged(ArrayList<StoreMessage> extension) {
        List<EIMMessage> messageList = parseIm2Msg(extension);
        mState.getNotification().notifyMessageRemoteExtChanged(messageList);
    }

    @Override
    public void onCacheMsgLocalExtensionChanged(ArrayList<StoreMessage> localExtension) {
        List<EIMMessage> messageList = parseIm2Msg(localExtension);
        mState.getNotification().notifyMessageLocalExtChanged(messageList);
    }

    /**
     * User extension changes are reported as remote private extension changes.
     */
    @Override
    public void onCacheMsgUserExtensionChanged(ArrayList<StoreMessage> userExtension) {
        List<EIMMessage> messageList = parseIm2Msg(userExtension);
        mState.getNotification().notifyMessageRemotePrivateExtChanged(messageList);
    }

    /**
     * Recalls go both to the listeners and to the @-mention cache, in that order.
     */
    @Override
    public void onCacheMsgRecalled(ArrayList<StoreMessage> recalled) {
        List<EIMMessage> messageList = parseIm2Msg(recalled);
        mState.getNotification().notifyMessageBeRecall(messageList);
        eimAtMsgCache.notifyMessageBeRecall(messageList);
    }

    /**
     * parseStatus returns (success, (fail, sending)), so pair.second.second is the sending list
     * and pair.second.first is the fail list. Non-empty groups are notified in the order sending,
     * failed, success. Each message lands in at most one group, because its single status is
     * compared against three distinct values.
     */
    @Override
    public void onCacheMsgStatusChanged(ArrayList<StoreMessage> statusChanged) {
        Pair<List<EIMMessage>, Pair<List<EIMMessage>, List<EIMMessage>>> pair = parseStatus(statusChanged);
        if (!CollectionUtils.isEmpty(pair.second.second)) {
            mState.getNotification().notifyMessageSending(pair.second.second);
        }
        if (!CollectionUtils.isEmpty(pair.second.first)) {
            mState.getNotification().notifyMessageSendFailed(pair.second.first);
        }
        if (!CollectionUtils.isEmpty(pair.first)) {
            mState.getNotification().notifyMessageSendSuccess(pair.first);
        }
    }


    /**
     * Sends with the SDK version that EIMClient currently reports; the versioned overload performs
     * the actual steps.
     */
    @Override
    public void sendMessage(String userId, String conversationId, EIMConversationTypeEnum type, EIMMessage imMessage, Map<String, String> ext) {
        EIMSdkVer version = EIMClient.getImSdkVer();
        sendMessage(userId, conversationId, type, version, imMessage, ext);
    }

    /**
     * Sends an EIMMessageImpl's prepared AIMMsgSendMessage through the user's AIM module. A null
     * message or a missing module returns silently with no callback. The outcome is not returned
     * to the caller: success and failure only produce metrics, UT tracking, toasts and logs.
     */
    @Override
    public void sendMessage(String userId, final String conversationId, final EIMConversationTypeEnum type, EIMSdkVer version, final EIMMessage imMessage, Map<String, String> ext) {
        if (null == imMessage) return;
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null == aimModule) {
            return;
        }
        // The start time is captured before the call so that both callbacks can report the elapsed
        // milliseconds as message_send_cost.
        final long startTime = System.currentTimeMillis();
        // The content type is read up front for the metric tags, and is -1 when it cannot be read
        // (see getMessageType). Because of the cast, an EIMMessage that is not an EIMMessageImpl
        // throws ClassCastException here.
        final int type_i = getMessageType(((EIMMessageImpl) imMessage).getAimMsgSendMessage());
        aimModule.getMsgService().sendMessage(((EIMMessageImpl) imMessage).getAimMsgSendMessage(), new AIMMsgSendMsgListener() {

            @Override
            public void onSuccess(AIMMessage aimMessage) {
                // The success metric records status 1 and the cost, tagged with code 0 so that
                // successes and failures share one tag layout.
                Apf2Utils.logCustomAddTags("limoo_message_send",
                    new HashMap<String, Number>() {{
                        put("message_send_status", (Number) 1);
                        put("message_send_cost", (Number) (System.currentTimeMillis() - startTime));
                    }}
                    , getTags(userId, type_i, 0),
                    new HashMap<String, Object>() {{
                        put("detail", "Message send succeed");
                    }});
                
                // The UT exposure event uses the conversation's default parameters, plus the
                // content type value as limoo_biztype_ext when the message has one.
                Map<String, String> logParam = EIMUTManager.getDefaultMap(conversationId);
                if (imMessage.getContentType() != null) {
                    logParam.put("limoo_biztype_ext", imMessage.getContentType().getValue() + "");
                }
                // 上报IM SDK 埋点
                EIMUTManager.getInstance().trackExposureView(null, "IM", "IM_SEND_MESSAGE",
                    String.format("%s.%s.%s", "bx24059", "cx94163", "1"), logParam);
            }

            @Override
            public void onFailure(DPSError aimError) {


                // Error code 1026 with a non-empty reason shows that reason as a centred toast.
                // Codes 500000 through 500099, and 400350000, show a fixed notice that the message
                // contains sensitive content. Any other code shows no toast.
                if (aimError.code == 1026 && !TextUtils.isEmpty(aimError.reason)) {
                    UI.showToastCenter(AppContext.singleton().getContext(), aimError.reason);
                } else if ((aimError.code >= 500000 && aimError.code <= 500099) || aimError.code == 400350000) {
                    UI.showToastCenter(AppContext.singleton().getContext(), "消息中含有敏感内容");
                }
                // Every failure is logged and then reported as a status-0 metric whose tags carry
                // the real error code. The details also carry the code and the full error text.
                LimooLogUtil.LogE("sendMessage.error:" + aimError.toString());
                
                Apf2Utils.logCustomAddTags("limoo_message_send", new HashMap<String, Number>() {{
                    put("message_send_status", (Number) 0);
                    put("message_send_cost", (Number) (System.currentTimeMillis() - startTime));
                }},
                    getTags(userId, type_i, aimError.code), new HashMap<String, Object>() {{
                        put("detail", "Message send failed");
                        put("code", "" + aimError.code);
                        put("msg", aimError.toString());
                    }});
            }

            // Upload progress is ignored.
            @Override
            public void onProgress(double progress) {

            }
        }, new HashMap<String, String>());
    }

    /**
     * Returns the numeric content type of an outgoing message. If the message, its content or its
     * content type is null, the exception is swallowed and -1 is returned, so a malformed message
     * cannot stop the send that asked for the tag.
     */
    private int getMessageType(AIMMsgSendMessage message) {
        try {
            return message.getContent().contentType.getValue();
        } catch (Exception ex) {
        }
        return -1;
    }

    /**
     * Builds the metric tags: opentype is fixed at 1, and the content type and error code are
     * added as strings. A role tag holding the first two characters of userId is added only when
     * userId is longer than three characters. For example, userId "ab12345" with type 1 and code 0
     * gives role "ab", while "abc" gets no role tag.
     */
    private HashMap<String, String> getTags(String userId, int messageType, int code) {
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("opentype", "1");
        tags.put("message_type", ""+messageType);
        tags.put("code", "" + code);
        if (!TextUtils.isEmpty(userId) && userId.length() > 3) {
            tags.put("role", userId.substring(0, 2));
        }
        return tags;
    }
    
    /**
     * Asks the SDK to resend an existing message, identified by its conversation id and local id.
     * For that reason the wrapped AIMMessage must exist; a message that only has a draft
     * AIMMsgSendMessage returns silently, as do a null message and a missing module.
     */
    @Override
    public void resendMessage(String userId, final EIMConversation conversation, final EIMMessage eimMessage, Map<String, String> ext) {
        if (null == eimMessage) {
            return;
        }
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null == aimModule) {
            return;
        }
        AIMMessage aimMessage = ((EIMMessageImpl) eimMessage).getAimMessage();
        if (null == aimMessage) {
            return;
        }
        aimModule.getMsgService().resendMessage(new AIMMsgReSendMessage(aimMessage.cid, aimMessage.localid, new HashMap<String, String>()), new AIMMsgReSendMsgListener() {
            @Override
            public void onSuccess(AIMMessage aimMessage) {
                EIMLogUtil.i(TAG, "resend message success");
            }

            @Override
            public void onFailure(DPSError aimError) {
                // Uses the same toast rules as a failed first send.
                if (aimError.code == 1026 && !TextUtils.isEmpty(aimError.reason)) {
                    UI.showToastCenter(AppContext.singleton().getContext(), aimError.reason);
                } else if ((aimError.code >= 500000 && aimError.code <= 500099) || aimError.code == 400350000) {
                    UI.showToastCenter(AppContext.singleton().getContext(), "消息中含有敏感内容");
                }
                // The failure count records the conversation id, the message's string form and the
                // error. The conversation is dereferenced here, so it must be non-null whenever a
                // resend can fail.
                Apf2Utils.logCountError("ResendMessageFail", null, new HashMap<String, Object>() {{
                    put("cid", conversation.getId());
                    put("sendMessage", eimMessage.toString());
                    put("msg", aimError.toString());
                    put("version", EIMSdkVer.SDK_2_0.version);
                }});
            }

            @Override
            public void onProgress(double v) {

            }
        }, ext == null ? new HashMap<String, String>() : new HashMap<>(ext));
    }

    /**
     * Stores a prepared message through the SDK's sendMessageTolocal call rather than sendMessage;
     * the type argument is not used. A null message, a missing module or a missing
     * AIMMsgSendMessage each return with no callback, and the SDK result is only logged.
     */
    @Override
    public void sendMessageToLocal(String userId, String conversationId, EIMConversationTypeEnum type, EIMMessage imMessage) {
        if (null == imMessage) {
            return;
        }
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null == aimModule) {
            return;
        }
        AIMMsgSendMessage message = ((EIMMessageImpl) imMessage).getAimMsgSendMessage();
        if (null == message) {
            return;
        }
        aimModule.getMsgService().sendMessageTolocal(message, new AIMMsgSendMsgToLocalListener() {

            @Override
            public void onSuccess(AIMMessage aimMessage) {
                EIMLogUtil.i(TAG, "send message to local success");
            }

            @Override
            public void onFailure(DPSError e) {
                LogMsg.buildMsg(String.format("[sendMessageToLocal] onException, conversationId: %s, code: %s, reason: %s",
                        conversationId, String.valueOf(e.code), e.reason))
                        .tag(TAG)
                        .addDetail(6, e)
                        .submit();
            }
        });
    }

    /**
     * Marks the given message ids in one conversation as read with a single SDK call. Null and
     * empty ids are dropped first, so ["m1", "", null] becomes ["m1"]. If nothing remains, or the
     * module, conversation id or id list is missing, no call is made.
     */
    @Override
    public void readMessage(String userId, final String conversationId, ArrayList<String> messageIds) {
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (aimModule == null || TextUtils.isEmpty(conversationId) || null == messageIds || messageIds.isEmpty()) {
            return;
        }
        ArrayList<String> mIds = new ArrayList<>();
        for (String mid : messageIds) {
            if (!TextUtils.isEmpty(mid)) {
                mIds.add(mid);
            }
        }
        if (!mIds.isEmpty()) {
            LogMsg.buildMsg("limoo readMessage mIds:" + mIds.toString() + " cid:" + conversationId).e().submit();
            aimModule.getMsgService().updateMessageToRead(conversationId, mIds);
        }
    }

    /**
     * Synchronized on this service. Marks one message as read. It skips messages that are already
     * read, messages for which isDirectionSend is true, and messages that lack either a mid or a
     * cid.
     */
    @Override
    public synchronized void readMessage(String userId, final EIMMessage message) {
        if (null == message) {
            return;
        }
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (aimModule == null) {
            return;
        }
        AIMMessage aimMessage = ((EIMMessageImpl) message).getAimMessage();
        if (aimMessage == null) {
            return;
        }
        if (message.isRead() || message.isDirectionSend()) {
            return;
        }
        if (TextUtils.isEmpty(aimMessage.mid) || TextUtils.isEmpty(aimMessage.cid)) {
            return;
        }
        LogMsg.buildMsg("limoo readMessage mid:" + aimMessage.mid + " cid:" + aimMessage.cid).e().submit();
        // The one-element list is copied into an ArrayList, matching the ArrayList argument that
        // the list overload passes to the same SDK method.
        aimModule.getMsgService().updateMessageToRead(aimMessage.cid, new ArrayList<>(Collections.singletonList(aimMessage.mid)));
    }

    /**
     * Recalls a message by explicit conversation and message id. Without a module, a non-null
     * listener receives onFailure with a blank DPSError, so the caller still gets exactly one
     * outcome.
     */
    @Override
    public void recallMessage(String userId, final String conversationId, String messageId, AIMMsgRecallMsgListener listener) {
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (aimModule != null) {
            aimModule.getMsgService().recallMessage(conversationId, messageId, listener);
        } else {
            if (listener != null) {
                listener.onFailure(new DPSError());
            }
        }
    }

    /**
     * Synchronized. Recalls using the message's conversation id and the mid of the wrapped
     * AIMMessage. A null message, a missing module or a missing AIMMessage each report a blank
     * DPSError to a non-null listener instead of calling the SDK.
     */
    @Override
    public synchronized void recallMessage(String userId, final EIMMessage message, final AIMMsgRecallMsgListener listener) {
        if (null == message) {
            if (listener != null) {
                listener.onFailure(new DPSError());
            }
            return;
        }
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        AIMMessage aimMessage = ((EIMMessageImpl) message).getAimMessage();
        if (aimModule != null && aimMessage != null) {
            aimModule.getMsgService().recallMessage(message.getConvId(), ((EIMMessageImpl) message).getAimMessage().getMid(), listener);
        } else {
            if (listener != null) {
                listener.onFailure(new DPSError());
            }
        }
    }

    /**
     * Lists up to messageCount messages after time and completes the future with them and the
     * SDK's hasMore flag; the type argument is not used. Without an AIM module, the task is
     * returned as created.
     */
    @Override
    public InvocationFuture<MsgListWrapper> queryMessageNextHistoryFromTime(String userId, final String conversationId, EIMConversationTypeEnum type, long time, int messageCount) {
        final EIMFutureTask<MsgListWrapper> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null != aimModule) {
            aimModule.getMsgService().listNextMsgs(conversationId, time, messageCount, new AIMMsgListNextMsgsListener() {
                @Override
                public void onSuccess(ArrayList<AIMMessage> aimMessages, boolean hasMore) {
                    // The SDK messages are tagged with the user id through StoreMessage.parseList
                    // before wrapping, so each EIMMessage carries its EIM user id.
                    futureTask.getCallback().onSuccess(MsgListWrapper.build(parseIm2Msg(StoreMessage.parseList(userId, aimMessages)), hasMore));
                }

                @Override
                public void onFailure(ArrayList<ArrayList<AIMMessage>> arrayList, DPSError aimError) {
                    // The numeric error code is turned into a string for onFailed, with the SDK
                    // reason as the message.
                    futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
                }
            });
        }
        return futureTask;
    }

    /**
     * Fetches a window around time in two sequential SDK calls: first up to afterMsgCount messages
     * before it, then up to nextMessageCount after it. The future completes once, with both lists
     * joined and the earlier batch first. For example, if the previous call returns [p1, p2] and
     * the next returns [n1], the result is [p1, p2, n1] with the hasMore value of the second call.
     */
    @Override
    public InvocationFuture<MsgListWrapper> queryMessageHistoryFromTime(String userId, final String conversationId, EIMConversationTypeEnum type, long time, int afterMsgCount, int nextMessageCount) {
        final EIMFutureTask<MsgListWrapper> futureTask = new EIMFutureTask<>();
        final AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null != aimModule) {
            aimModule.getMsgService().listPreviousMsgs(conversationId, time, afterMsgCount, new AIMMsgListPreviousMsgsListener() {
                @Override
                public void onSuccess(ArrayList<AIMMessage> aimMessages, boolean b) {
                    onFinish(aimMessages);
                }

                // A failed previous listing is not reported. The next listing still runs with no
                // earlier messages, so only a failure of the second call reaches onFailed.
                @Override
                public void onFailure(ArrayList<ArrayList<AIMMessage>> arrayList, DPSError aimError) {
                    onFinish(null);
                }

                // Shared continuation for both outcomes of the first call. It captures preMessages
                // so the second callback can put them in front of the later batch.
                private void onFinish(final ArrayList<AIMMessage> preMessages) {
                    aimModule.getMsgService().listNextMsgs(conversationId, time, nextMessageCount, new AIMMsgListNextMsgsListener() {
                        @Override
                        public void onSuccess(ArrayList<AIMMessage> aimMessages, boolean hasMore) {
                            ArrayList<AIMMessage> allMessages = new ArrayList<>();
                            // Null or empty batches from either call are skipped, so the joined
                            // list may be empty but is never null.
                            if (null != preMessages && !preMessages.isEmpty()) {
                                allMessages.addAll(preMessages);
                            }
                            if (null != aimMessages && !aimMessages.isEmpty()) {
                                allMessages.addAll(aimMessages);
                            }
                            futureTask.getCallback().onSuccess(MsgListWrapper.build(parseIm2Msg(StoreMessage.parseList(userId, allMessages)), hasMore));
                        }

                        @Override
                        public void onFailure(ArrayList<ArrayList<AIMMessage>> arrayList, DPSError aimError) {
                            futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
                        }
                    });
                }
            });
        }
        return futureTask;
    }

    /**
     * Lists messages after an anchor message. The start time is the anchor's createdAt, or -1 when
     * there is no anchor or the anchor has no AIMMessage.
     */
    @Override
    public InvocationFuture<MsgListWrapper> queryMessageNextHistory(String userId, final String conversationId, EIMConversationTypeEnum type, final EIMMessage currentMsg, int messageCount) {
        final EIMFutureTask<MsgListWrapper> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null != aimModule) {
            long startTime = -1;
            if (null != currentMsg) {
                AIMMessage aimMessage = ((EIMMessageImpl) currentMsg).getAimMessage();
                if (null != aimMessage) {
                    startTime = aimMessage.createdAt;
                }
            }
            // One extra message is requested whenever an anchor is given, because the listing from
            // its timestamp can include the anchor itself (the case that beClear in
            // queryMessageHistory checks); a count of 20 becomes 21. The increment depends only on
            // currentMsg, so an anchor without an AIMMessage still adds one while starting at -1.
            if (null != currentMsg) {
                messageCount += 1;
            }
            aimModule.getMsgService().listNextMsgs(conversationId, startTime, messageCount, new AIMMsgListNextMsgsListener() {
                @Override
                public void onSuccess(ArrayList<AIMMessage> aimMessages, boolean b) {
                    futureTask.getCallback().onSuccess(MsgListWrapper.build(parseIm2Msg(StoreMessage.parseList(userId, aimMessages)), b));
                }

                @Override
                public void onFailure(ArrayList<ArrayList<AIMMessage>> aimMessages, DPSError aimError) {
                    futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
                }
            });
        }
        return futureTask;
    }

    /**
     * Fetches one message by conversation id and message id, and wraps the AIMMessage directly in
     * an EIMMessageImpl instead of going through StoreMessage as the list queries do.
     */
    @Override
    public InvocationFuture<EIMMessage> queryMessage(String userId, final String conversationId, String messageId) {
        final EIMFutureTask<EIMMessage> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null != aimModule) {
            aimModule.getMsgService().getMessage(conversationId, messageId, new AIMMsgGetMsgListener() {
                @Override
                public void onSuccess(AIMMessage aimMessage) {
                    EIMMessageImpl message = new EIMMessageImpl(aimMessage);
                    futureTask.getCallback().onSuccess(message);
                }

                @Override
                public void onFailure(DPSError aimError) {
                    futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
                }
            });
        }
        return futureTask;
    }

    /**
     * Callback-style variant of queryMessage. With a null listener nothing is done. A missing
     * module, cid or mid reports a blank DPSError failure instead of calling the SDK.
     */
    @Override
    public void getMessage(String userId, String cid, String mid, AIMMsgGetMsgListener listener) {
        if (listener == null) {
            return;
        }
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (aimModule != null && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(mid)) {
            aimModule.getMsgService().getMessage(cid, mid, listener);
        } else {
            listener.onFailure(new DPSError());
        }
    }

    /**
     * Lists up to count messages after createdAt and completes with the list and hasMore as a
     * Pair. A failure is passed to the future and also counted as LoadMessageListFail with the
     * conversation id.
     */
    @Override
    public InvocationFuture<Pair<List<EIMMessage>, Boolean>> listNextMsgs(String userId, final String conversationId, long createdAt, int count) {
        final EIMFutureTask<Pair<List<EIMMessage>, Boolean>> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (aimModule != null) {
            // Any negative time is normalised to -1; for example, -5 becomes -1, while 0 and
            // positive values pass through unchanged.
            createdAt = createdAt < 0 ? -1 : createdAt;
            aimModule.getMsgService().listNextMsgs(conversationId, createdAt, count, new AIMMsgListNextMsgsListener() {
                @Override
                public void onSuccess(ArrayList<AIMMessage> aimMessages, boolean hasMore) {
                    List<EIMMessage> eimMessageList = parseIm2Msg(StoreMessage.parseList(userId, aimMessages));
                    futureTask.getCallback().onSuccess(new Pair<>(eimMessageList, hasMore));
                }

                @Override
                public void onFailure(ArrayList<ArrayList<AIMMessage>> arrayList, DPSError aimError) {
                    futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
                    Apf2Utils.logCountError("LoadMessageListFail", null, new HashMap<String, Object>() {{
                        put("cid", conversationId);
                        put("msg", aimError.toString());
                        put("version", EIMSdkVer.SDK_2_0.version);
                    }});
                }
            });
        }
        return futureTask;
    }

    /**
     * Mirror of listNextMsgs for messages before createdAt, with the same -1 normalisation, result
     * Pair and failure counting.
     */
    @Override
    public InvocationFuture<Pair<List<EIMMessage>, Boolean>> listPreviousMsgs(String userId, final String conversationId, long createdAt, int count) {
        final EIMFutureTask<Pair<List<EIMMessage>, Boolean>> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (aimModule != null) {
            createdAt = createdAt < 0 ? -1 : createdAt;
            aimModule.getMsgService().listPreviousMsgs(conversationId, createdAt, count, new AIMMsgListPreviousMsgsListener() {
                @Override
                public void onSuccess(ArrayList<AIMMessage> aimMessages, boolean hasMore) {
                    List<EIMMessage> eimMessageList = parseIm2Msg(StoreMessage.parseList(userId, aimMessages));
                    futureTask.getCallback().onSuccess(new Pair<>(eimMessageList, hasMore));
                }

                @Override
                public void onFailure(ArrayList<ArrayList<AIMMessage>> arrayList, DPSError aimError) {
                    futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
                    Apf2Utils.logCountError("LoadMessageListFail", null, new HashMap<String, Object>() {{
                        put("cid", conversationId);
                        put("msg", aimError.toString());
                        put("version", EIMSdkVer.SDK_2_0.version);
                    }});
                }
            });
        }
        return futureTask;
    }

    /**
     * Loads earlier messages before an anchor, using the same start-time and plus-one count rules
     * as queryMessageNextHistory. It completes with a plain list that has no hasMore flag.
     */
    @Override
    public InvocationFuture<List<EIMMessage>> queryMessageHistory(String userId, final String conversationId, EIMConversationTypeEnum conversationType, final EIMMessage currentMsg, int messageCount) {
        final EIMFutureTask<List<EIMMessage>> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null != aimModule) {
            long startTime = -1;
            if (null != currentMsg) {
                AIMMessage aimMessage = ((EIMMessageImpl) currentMsg).getAimMessage();
                if (null != aimMessage) {
                    startTime = aimMessage.createdAt;
                }
            }
            if (null != currentMsg) {
                messageCount += 1;
            }
            aimModule.getMsgService().listPreviousMsgs(conversationId, startTime, messageCount, new AIMMsgListPreviousMsgsListener() {
                @Override
                public void onSuccess(ArrayList<AIMMessage> aimMessages, boolean hasMore) {
                    // When the only message returned is the anchor itself and there is nothing
                    // more, an empty list is delivered, so the anchor alone is not handed back as
                    // a page of history.
                    if (beClear(aimMessages, hasMore)) {
                        ArrayList<EIMMessage> eimMessageArrayList = new ArrayList<>();
                        futureTask.getCallback().onSuccess(eimMessageArrayList);
                    } else {
                        futureTask.getCallback().onSuccess(parseIm2Msg(StoreMessage.parseList(userId, aimMessages)));
                    }
                }

                // 只返回了当前锚点消息本身，且没有更多
                private boolean beClear(ArrayList<AIMMessage> messages, boolean hasMore) {
                    // Requires exactly one message and hasMore false; a null list, a null message
                    // or an empty mid returns false. The remaining mid is compared with the
                    // anchor's id. With no anchor the result is false, because the mid was already
                    // checked to be non-empty.
                    if (messages == null || messages.size() != 1 || hasMore) {
                        return false;
                    }
                    AIMMessage aimMessage = messages.get(0);
                    if (aimMessage == null || TextUtils.isEmpty(aimMessage.getMid())) {
                        return false;
                    }
                    String mid = currentMsg != null ? currentMsg.getId() : "";
                    return aimMessage.getMid().equals(mid);
                }

                @Override
                public void onFailure(ArrayList<ArrayList<AIMMessage>> aimMessages, DPSError aimError) {
                    futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getReason());
                    Apf2Utils.logCountError("LoadMessageListFail", null, new HashMap<String, Object>() {{
                        put("cid", conversationId);
                        put("msg", aimError.toString());
                        put("version", EIMSdkVer.SDK_2_0.version);
                    }});
                }
            });
        }
        return futureTask;
    }

    /**
     * Requests the read status of one message by its conversation id and message id. The message
     * must be non-null, since it is dereferenced without a check. Failures carry the developer
     * message rather than the reason used by the other queries.
     */
    @Override
    public InvocationFuture<AIMMsgReadStatus> queryReadStatus(String userId, final EIMMessage message) {
        final EIMFutureTask<AIMMsgReadStatus> futureTask = new EIMFutureTask<>();
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null != aimModule && null != aimModule.getMsgService()) {
            aimModule.getMsgService().listMessagesReadStatus(message.getConvId(), message.getId(), new AIMMsgListMsgsReadStatus() {
                @Override
                public void onSuccess(AIMMsgReadStatus aimMsgReadStatus) {
                    futureTask.getCallback().onSuccess(aimMsgReadStatus);
                }

                @Override
                public void onFailure(DPSError aimError) {
                    futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.getDeveloperMessage());
                }
            });
        }
        return futureTask;
    }

    /**
     * Deletes one message id from a conversation, only when EIMClient.useIm2() is true, and
     * completes with true on success. If that mode is off, or the module or its message service is
     * missing, the task is returned as created.
     */
    @Override
    public InvocationFuture<Boolean> deleteMessage(String userId, final String conversationId, EIMConversationTypeEnum conversationType, String messageId) {
        final EIMFutureTask<Boolean> futureTask = new EIMFutureTask<>();
        if (EIMClient.useIm2()) {
            AIMModule aimModule = EIMClient.getAIMModule(userId);
            if (null == aimModule) {
                return futureTask;
            }
            if (null == aimModule.getMsgService()) {
                return futureTask;
            }
            aimModule.getMsgService()
                    .deleteMessage(conversationId, new ArrayList<>(Collections.singleton(messageId)), new AIMMsgDeleteMsgListener() {
                        @Override
                        public void onSuccess() {
                            futureTask.getCallback().onSuccess(true);
                        }

                        @Override
                        public void onFailure(DPSError aimError) {
                            futureTask.getCallback().onFailed(String.valueOf(aimError.code), aimError.reason);
                        }
                    });
        }
        return futureTask;
    }

    /**
     * Under IM2, replaces in memory the extension map of the wrapped received AIMMessage with a
     * copy of ext. No SDK call is made in this method. Each path returns a newly created task.
     */
    @Override
    public InvocationFuture<Void> updateRemoteExt(EIMMessage eimMessage, Map<String, String> ext) {
        if (null == eimMessage) {
            return new EIMFutureTask<>();
        }
        EIMLogUtil.i(TAG, String.format("[updateRemoteExt] messageId: %s", eimMessage.getId()));
        final EIMFutureTask<Void> futureTask = new EIMFutureTask<>();
        if (EIMClient.useIm2()) {
            AIMMessage aimMessage = ((EIMMessageImpl) eimMessage).getAimMessage();
            if (aimMessage != null) {
                aimMessage.extension = new HashMap<>(ext);
            }
        }
        return futureTask;
    }

    /**
     * Persists a local extension through the SDK for a message that has an AIMMessage, addressed
     * by its local id. A null ext leaves the update's extension unset rather than sending an empty
     * map. Failures are logged and success is ignored.
     */
    @Override
    public void updateLocalExt(String userId, final EIMMessage message, Map<String, String> ext) {
        if (null == message) {
            return;
        }
        if (EIMClient.useIm2()) {
            AIMModule aimModule = EIMClient.getAIMModule(userId);
            if (null == aimModule) {
                return;
            }
            AIMMessage aimMessage = ((EIMMessageImpl) message).getAimMessage();
            if (aimMessage != null) {
                AIMMsgLocalExtensionUpdateInfo updateInfo = new AIMMsgLocalExtensionUpdateInfo();
                // The conversation id comes from EIMConvManager's current conversation, not from
                // the message, so the message must belong to that conversation.
                updateInfo.cid = EIMConvManager.getInstance().getCid();
                updateInfo.localid = aimMessage.localid;
                if (null != ext) {
                    updateInfo.extension = new HashMap<>(ext);
                }
                aimModule.getMsgService().updateLocalExtension(new ArrayList<>(Collections.singleton(updateInfo)), new AIMMsgUpdateLocalExtensionListener() {
                    @Override
                    public void onFailure(DPSError e) {
                        LogMsg.buildMsg(String.format("[updateLocalExt] onException, messageId: %s, code: %s, reason: %s",
                                message.getId(), String.valueOf(e.code), e.reason))
                                .tag(TAG)
                                .e()
                                .addDetail(6, e)
                                .submit();
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }

    /**
     * Under IM2, replaces the local extension of the draft AIMMsgSendMessage with a copy of ext
     * before sending. Neither the draft nor ext is null-checked, so both must be present.
     */
    @Override
    public void setLocalExt(EIMMessage message, Map<String, String> ext) {
        if (null == message) {
            return;
        }
        if (EIMClient.useIm2()) {
            ((EIMMessageImpl) message).getAimMsgSendMessage().localExtension = new HashMap<>(ext);
        }
    }

    /**
     * Replaces the remote extension with a copy of ext. The draft AIMMsgSendMessage is preferred;
     * the received AIMMessage is used only when there is no draft. A null ext changes nothing.
     */
    @Override
    public void setRemoteExt(EIMMessage eimMessage, Map<String, String> ext) {
        if (null == eimMessage) {
            return;
        }
        EIMLogUtil.i(TAG, "[setRemoteExt] messageId: " + eimMessage.getId());
        if (EIMClient.useIm2()) {
            EIMMessageImpl eimMessageImpl = (EIMMessageImpl) eimMessage;
            AIMMsgSendMessage aimMsgSendMessage = eimMessageImpl.getAimMsgSendMessage();
            if (aimMsgSendMessage != null) {
                if (ext != null) {
                    aimMsgSendMessage.extension = new HashMap<>(ext);
                }
            } else {
                AIMMessage aimMessage = eimMessageImpl.getAimMessage();
                if (aimMessage != null && ext != null) {
                    aimMessage.extension = new HashMap<>(ext);
                }
            }
        }
    }

    /**
     * Merges ext into the existing remote extension instead of replacing it, using the same
     * draft-first choice as setRemoteExt. Keys from ext win: existing {a=1} plus ext {a=2, b=3}
     * gives {a=2, b=3}. A null or empty ext does nothing.
     */
    @Override
    public void addRemoteExt(EIMMessage eimMessage, Map<String, String> ext) {
        if (null == eimMessage || null == ext || ext.isEmpty()) {
            return;
        }
        EIMLogUtil.i(TAG, "[addRemoteExt] messageId: " + eimMessage.getId());
        if (EIMClient.useIm2()) {
            EIMMessageImpl eimMessageImpl = (EIMMessageImpl) eimMessage;
            AIMMsgSendMessage aimMsgSendMessage = eimMessageImpl.getAimMsgSendMessage();
            if (aimMsgSendMessage != null) {
                // A missing map is created as a copy of ext, so later merges never write into the
                // caller's map.
                if (aimMsgSendMessage.extension == null) {
                    aimMsgSendMessage.extension = new HashMap<>(ext);
                } else {
                    // putAll writes into the existing map object itself, so any other holder of
                    // that map sees the merged keys.
                    aimMsgSendMessage.extension.putAll(ext);
                }
            } else {
                AIMMessage aimMessage = eimMessageImpl.getAimMessage();
                if (aimMessage != null) {
                    if (aimMessage.extension == null) {
                        aimMessage.extension = new HashMap<>(ext);
                    } else {
                        aimMessage.extension.putAll(ext);
                    }
                }
            }
        }
    }

    /**
     * Re-registers this user's SDK listeners: any existing pair is unregistered first and then a
     * fresh pair is added, so repeated calls keep one listener of each kind per user id. The app
     * listener is added to EIMState even when no AIM module exists and no SDK listener is
     * installed.
     */
    @Override
    public void addMessageListener(String userId, final EIMMessageListener messageListener) throws RuntimeException {
        removeIM2MsgListener(userId);
        initIM2MsgListener(userId);
        mState.addMessageListener(messageListener);
    }

    /**
     * filter 没有 contentType 的消息包
     */
    private boolean filterForUpdate(ArrayList<AIMMessage> messages) {
        // Returns true only for a one-message batch whose content type is CONTENT_TYPE_UNKNOW.
        // Multi-message batches, null content and any exception all return false, which lets the
        // batch through.
        try {
            if (messages != null && messages.size() == 1) {
                AIMMessage aimMessage = messages.get(0);
                if (aimMessage != null && aimMessage.getContent() != null) {
                    if (aimMessage.getContent().getContentType() == AIMMsgContentType.CONTENT_TYPE_UNKNOW) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Presence checks built on the two lookups below.
     */
    private boolean isHaveMsgListener(String eimUserId) {
        return getMsgListener(eimUserId) == null ? false : true;
    }

    private boolean isHaveMsgChangeListener(String eimUserId) {
        return getMsgChangeListener(eimUserId) == null ? false : true;
    }

    /**
     * Scans the registry for the listener registered under eimUserId and returns the first match.
     * An empty or null id, or an empty registry, returns null without scanning.
     */
    private EIMMsgListener getMsgListener(String eimUserId) {
        EIMMsgListener listener = null;
        if (null == msgListeners || msgListeners.size() == 0
                || TextUtils.isEmpty(eimUserId)) {
            return listener;
        }
        for (EIMMsgListener ml : msgListeners) {
            if (ml != null && !TextUtils.isEmpty(ml.getEimUserID())) {
                if (eimUserId.equals(ml.getEimUserID())) {
                    return ml;
                }
            }
        }
        return listener;
    }

    /**
     * Same scan as getMsgListener, over the change-listener registry.
     */
    private EIMMsgChangeListener getMsgChangeListener(String eimUserId) {
        EIMMsgChangeListener listener = null;
        if (null == msgChangeListeners || msgChangeListeners.size() == 0 ||
                TextUtils.isEmpty(eimUserId)) {
            return listener;
        }
        for (EIMMsgChangeListener mcl : msgChangeListeners) {
            if (mcl != null && !TextUtils.isEmpty(mcl.getEimUserID())) {
                if (eimUserId.equals(mcl.getEimUserID())) {
                    return mcl;
                }
            }
        }
        return listener;
    }

    /**
     * Creates and registers one message listener and one change listener for the user unless that
     * kind already exists. Each is added to the local registry before it is handed to the SDK.
     * Nothing happens without an AIM module, and exceptions are printed and swallowed.
     */
    private void initIM2MsgListener(String userId) {
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null != aimModule) {
            try {
                if (!isHaveMsgListener(userId)) {
                    EIMMsgListener msgListener = new EIMMsgListener(userId);
                    msgListeners.add(msgListener);
                    aimModule.getMsgService().addMsgListener(msgListener);
                }
                if (!isHaveMsgChangeListener(userId)) {
                    EIMMsgChangeListener msgChangeListener = new EIMMsgChangeListener(userId);
                    msgChangeListeners.add(msgChangeListener);
                    aimModule.getMsgService().addMsgChangeListener(msgChangeListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the user's listeners from the registries and unregisters them from the SDK. Without
     * an AIM module the registries are left untouched.
     */
    private void removeIM2MsgListener(String userId) {
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (null != aimModule) {
            try {
                EIMMsgListener listener = getMsgListener(userId);
                if (null != listener) {
                    msgListeners.remove(listener);
                    aimModule.getMsgService().removeMsgListener(listener);
                }
                EIMMsgChangeListener changeListener = getMsgChangeListener(userId);
                if (null != changeListener) {
                    msgChangeListeners.remove(changeListener);
                    aimModule.getMsgService().removeMsgChangeListener(changeListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes only the app-level listener from EIMState; the per-user SDK listeners stay
     * registered.
     */
    @Override
    public void removeMessageListener(EIMMessageListener messageListener) {
        EIMLogUtil.d(TAG, "removeMessageListener");
        mState.removeMessageListener(messageListener);
    }


    /**
     * Wraps the AIMMessage of each non-null StoreMessage in an EIMMessageImpl that carries the
     * StoreMessage's user id, keeping the input order. A null source gives an empty list, never
     * null.
     */
    private List<EIMMessage> parseIm2Msg(List<StoreMessage> source) {
        List<EIMMessage> messageList = new ArrayList<>();
        if (null != source) {
            for (int i = 0; i < source.size(); i++) {
                StoreMessage message = source.get(i);
                if (message != null) {
                    EIMMessageImpl eimMessage = new EIMMessageImpl(message.getAimMessage());
                    eimMessage.setEIMUserId(message.getEimUserId());
                    messageList.add(eimMessage);
                }
            }
        }
        return messageList;
    }

    /**
     * Collects new messages whose status is sending and marks those from an offline-receive source
     * with setOffline(true). Entries without an AIMNewMessage or an inner message are skipped.
     */
    private List<EIMMessage> parseSending(List<StoreMessage> source) {
        List<EIMMessage> messageList = new ArrayList<>();
        if (null != source) {
            for (int i = 0; i < source.size(); i++) {
                StoreMessage message = source.get(i);
                AIMNewMessage aimNewMessage = message.getAimNewMessage();
                if (aimNewMessage != null && aimNewMessage.msg != null) {
                    if (aimNewMessage.msg.status == AIMMsgSendStatus.SEND_STATUS_SENDING) {
                        EIMMessageImpl eimMessage = new EIMMessageImpl(aimNewMessage.msg);
                        if (aimNewMessage.type == AIMMsgSourceType.SOURCE_TYPE_RECV_OFFLINE) {
                            eimMessage.setOffline(true);
                        }
                        eimMessage.setEIMUserId(message.getEimUserId());
                        messageList.add(eimMessage);
                    }
                }
            }
        }
        return messageList;
    }

    /**
     * Sorts status-change messages into three lists by send status and returns them nested as
     * (success, (fail, sending)). Statuses other than these three are dropped, and each message is
     * wrapped once, for its single matching status.
     */
    private Pair<List<EIMMessage>, Pair<List<EIMMessage>, List<EIMMessage>>> parseStatus(List<StoreMessage> source) {
        List<EIMMessage> success = new ArrayList<>();
        List<EIMMessage> sending = new ArrayList<>();
        List<EIMMessage> fail = new ArrayList<>();
        if (null != source) {
            for (int i = 0; i < source.size(); i++) {
                StoreMessage message = source.get(i);
                if (message != null && message.getAimMessage() != null) {
                    if (message.getAimMessage().status == AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS) {
                        EIMMessageImpl eimMessage = new EIMMessageImpl(message.getAimMessage());
                        eimMessage.setEIMUserId(message.getEimUserId());
                        success.add(eimMessage);
                    }
                    if (message.getAimMessage().status == AIMMsgSendStatus.SEND_STATUS_SENDING) {
                        EIMMessageImpl eimMessage = new EIMMessageImpl(message.getAimMessage());
                        eimMessage.setEIMUserId(message.getEimUserId());
                        sending.add(eimMessage);
                    }
                    if (message.getAimMessage().status == AIMMsgSendStatus.SEND_STATUS_SEND_FAIL) {
                        EIMMessageImpl eimMessage = new EIMMessageImpl(message.getAimMessage());
                        eimMessage.setEIMUserId(message.getEimUserId());
                        fail.add(eimMessage);
                    }
                }
            }
        }
        return new Pair<>(success, new Pair<>(fail, sending));
    }

    /**
     * Performs the same split as parseStatus, but over AIMNewMessage entries. It logs each
     * message's local id and message id, and flags offline-received messages in the success and
     * sending lists; the fail list never gets the offline flag.
     */
    private Pair<List<EIMMessage>, Pair<List<EIMMessage>, List<EIMMessage>>> parseNewStatus(List<StoreMessage> source) {
        List<EIMMessage> success = new ArrayList<>();
        List<EIMMessage> sending = new ArrayList<>();
        List<EIMMessage> fail = new ArrayList<>();
        if (null != source) {
            for (int i = 0; i < source.size(); i++) {
                StoreMessage message = source.get(i);
                if (message != null && message.getAimNewMessage() != null) {
                    AIMMessage msg = message.getAimNewMessage().msg;
                    if (msg != null) {
                        if (msg.status == AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS) {
                            EIMLogUtil.i(TAG, String.format("[msgOnSuccess] localId: %s, msgId: %s", msg.localid, msg.mid));
                            EIMMessageImpl eimMessage = new EIMMessageImpl(msg);
                            if (message.getAimNewMessage().type == AIMMsgSourceType.SOURCE_TYPE_RECV_OFFLINE) {
                                eimMessage.setOffline(true);
                            }
                            eimMessage.setEIMUserId(message.getEimUserId());
                            success.add(eimMessage);
                        }
                        if (msg.status == AIMMsgSendStatus.SEND_STATUS_SENDING) {
                            EIMLogUtil.i(TAG, String.format("[msgOnSending] localId: %s, msgId: %s", msg.localid, msg.mid));
                            EIMMessageImpl eimMessage = new EIMMessageImpl(msg);
                            if (message.getAimNewMessage().type == AIMMsgSourceType.SOURCE_TYPE_RECV_OFFLINE) {
                                eimMessage.setOffline(true);
                            }
                            eimMessage.setEIMUserId(message.getEimUserId());
                            sending.add(eimMessage);
                        }
                        if (msg.status == AIMMsgSendStatus.SEND_STATUS_SEND_FAIL) {
                            EIMLogUtil.i(TAG, String.format("[msgOnFail] localId: %s, msgId: %s", msg.localid, msg.mid));
                            EIMMessageImpl eimMessage = new EIMMessageImpl(msg);
                            eimMessage.setEIMUserId(message.getEimUserId());
                            fail.add(eimMessage);
                        }
                    }
                }
            }
        }
        return new Pair<>(success, new Pair<>(fail, sending));
    }

    /**
     * Looks up the @-mention type for a module and user through the cache, which answers through
     * the callback. When the new-@ switch is off, the callback is given an empty string, and the
     * cache lookup below still runs.
     */
    @Override
    public void getAtMessageType(String moduleGlobal, String userId, EIMRequestCallback<String> callback) {
        if (!LimooSwitchManager.beOpenNewAtMemberSecond()) {
            callback.onSuccess("");
        }
        if (eimAtMsgCache != null) {
            eimAtMsgCache.getAtMsgType(moduleGlobal, userId, callback);
        }
    }

    /**
     * Synchronous variant: returns an empty string when the switch is off or there is no cache,
     * and otherwise the cache's type for the conversation.
     */
    @Override
    public String getAtMessageType(EIMConversation conversation) {
        if (!LimooSwitchManager.beOpenNewAtMemberSecond()) {
            return "";
        }
        if (eimAtMsgCache == null) {
            return "";
        }
        return eimAtMsgCache.getAtMsgType(conversation);
    }

    /**
     * Delegates to the cache, returning 0 when there is no cache.
     */
    @Override
    public int isStartAtContent(String content) {
        if (eimAtMsgCache == null) {
            return 0;
        }
        return eimAtMsgCache.isStartAtContent(content);
    }

    /**
     * Uses the same switch handling as the callback form of getAtMessageType, passing null instead
     * of an empty string. isManual is passed through to the cache.
     */
    @Override
    public void getAtMessage(String moduleGlobal, String userId, boolean isManual, EIMRequestCallback<AtMsgLocal> callback) {
        if (!LimooSwitchManager.beOpenNewAtMemberSecond()) {
            callback.onSuccess(null);
        }
        if (eimAtMsgCache != null) {
            eimAtMsgCache.getAtMessage(moduleGlobal, userId, callback, isManual);
        }
    }

    /**
     * Stored-message batches reported by the cache produce no notification.
     */
    @Override
    public void onCacheStoredMessages(ArrayList<StoreMessage> aimMessages) {
    }

    /**
     * SDK message listener bound to one EIM user id. Each callback logs the batch size, converts
     * the AIM messages to StoreMessage entries tagged with that id, and passes them to the shared
     * cache with the outer service as the callback target.
     */
    public class EIMMsgListener implements AIMMsgListener {

        private String eimUserID;

        public EIMMsgListener(String eimUserID) {
            this.eimUserID = eimUserID;
        }

        public String getEimUserID() {
            return eimUserID;
        }

        @Override
        public void onAddedMessages(ArrayList<AIMNewMessage> messages) {
            LogUtil2.error("zxj", "onAddedMessages: "+ eimUserID + ":" +messages.size());
            // parseNewList keeps the AIMNewMessage wrapper, which parseSending and parseNewStatus
            // later read for the status and source type.
            ArrayList<StoreMessage> aimNewMessageEIMMessages = StoreMessage.parseNewList(eimUserID, messages);
            eimMsgCache.setAddedMessages(aimNewMessageEIMMessages, EIMMsgServiceImpl.this);
        }

        @Override
        public void onRemovedMessages(ArrayList<AIMMessage> messages) {
            LogUtil2.error("zxj", "onRemovedMessages: "+ eimUserID + ":" +messages.size());
            ArrayList<StoreMessage> aimRemovedMessages = StoreMessage.parseList(eimUserID, messages);
            eimMsgCache.setRemovedMessages(aimRemovedMessages, EIMMsgServiceImpl.this);
        }

        @Override
        public void onStoredMessages(ArrayList<AIMMessage> messages) {
            LogUtil2.error("zxj", "onRemovedMessages: "+ eimUserID + ":" +messages.size());
            ArrayList<StoreMessage> aimStoredMessages = StoreMessage.parseList(eimUserID, messages);
            eimMsgCache.setStoredMessages(aimStoredMessages, EIMMsgServiceImpl.this);
        }
    }

    /**
     * SDK change listener for one user id. It routes each kind of change to the matching cache
     * setter in the same way as EIMMsgListener; read-status changes and media progress are
     * ignored.
     */
    public class EIMMsgChangeListener implements AIMMsgChangeListener {

        private String eimUserID;

        public EIMMsgChangeListener(String eimUserID) {
            this.eimUserID = eimUserID;
        }

        public String getEimUserID() {
            return eimUserID;
        }

        @Override
        public void onMsgUnreadCountChanged(ArrayList<AIMMessage> messages) {
            LogUtil2.error("zxj", "onMsgUnreadCountChanged: "+ eimUserID + ":" +messages.size());
            ArrayList<StoreMessage> unReadCountMessages = StoreMessage.parseList(eimUserID, messages);
            eimMsgCache.setMsgUnreadCountChanged(unReadCountMessages, EIMMsgServiceImpl.this);
        }

        /**
         * Read-status changes are not forwarded to the cache.
         */
        @Override
        public void onMsgReadStatusChanged(ArrayList<AIMMessage> messages) {

        }

        @Override
        public void onMsgExtensionChanged(ArrayList<AIMMessage> messages) {
            LogUtil2.error("zxj", "onMsgExtensionChanged: "+ eimUserID + ":" +messages.size());
            ArrayList<StoreMessage> extensionMessages = StoreMessage.parseList(eimUserID, messages);
            eimMsgCache.setMsgExtensionChanged(extensionMessages, EIMMsgServiceImpl.this);

        }

        @Override
        public void onMsgLocalExtensionChanged(ArrayList<AIMMessage> messages) {
            LogUtil2.error("zxj", "onMsgLocalExtensionChanged: "+ eimUserID + ":" +messages.size());
            // One-message batches with an unknown content type are dropped before they reach the
            // cache (see filterForUpdate).
            if (filterForUpdate(messages)) {
                return;
            }
            ArrayList<StoreMessage> localExtensionMessages = StoreMessage.parseList(eimUserID, messages);
            eimMsgCache.setMsgLocalExtensionChanged(localExtensionMessages, EIMMsgServiceImpl.this);
        }

        @Override
        public void onMsgUserExtensionChanged(ArrayList<AIMMessage> messages) {
            LogUtil2.error("zxj", "onMsgUserExtensionChanged: "+ eimUserID + ":" +messages.size());
            ArrayList<StoreMessage> userExtensionMessages = StoreMessage.parseList(eimUserID, messages);
            eimMsgCache.setMsgUserExtensionChanged(userExtensionMessages, EIMMsgServiceImpl.this);
        }

        @Override
        public void onMsgRecalled(ArrayList<AIMMessage> messages) {
            LogUtil2.error("zxj", "onMsgRecalled: "+ eimUserID + ":" +messages.size());
            ArrayList<StoreMessage> recalledMessages = StoreMessage.parseList(eimUserID, messages);
            eimMsgCache.setMsgRecalled(recalledMessages, EIMMsgServiceImpl.this);
        }

        @Override
        public void onMsgStatusChanged(ArrayList<AIMMessage> messages) {
            LogUtil2.error("zxj", "onMsgStatusChanged: "+ eimUserID + ":" +messages.size());
            ArrayList<StoreMessage> statusChangedMessages = StoreMessage.parseList(eimUserID, messages);
            eimMsgCache.setMsgStatusChanged(statusChangedMessages, EIMMsgServiceImpl.this);
        }

        @Override
        public void onMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress) {
        }
    }
}
