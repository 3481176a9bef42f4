/*
 * Declares the message operations offered for conversations. These cover paging and querying
 * history, sending, resending, recalling, deleting, marking read, and editing local and remote
 * extension maps. They also cover At-message lookups and per-conversation listener registration.
 * Results come back in three ways: some methods return an InvocationFuture, some report through an
 * AIM listener or an EIMRequestCallback, and the rest return nothing.
 */
package me.ele.im.base.message;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.dingpaas.aim.AIMMsgGetMsgListener;
import com.alibaba.dingpaas.aim.AIMMsgReadStatus;
import com.alibaba.dingpaas.aim.AIMMsgRecallMsgListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.InvocationFuture;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.atmsg.AtMsgLocal;

public interface EIMMsgService {

    int isStartAtContent(String content);

    void getMessage(String conversationId, String content, String messageId, AIMMsgGetMsgListener listener);

    /**
     * Both list methods take an anchor message id, a timestamp and a length. The future yields the
     * messages paired with a Boolean flag.
     */
    InvocationFuture<Pair<List<EIMMessage>, Boolean>> listNextMsgs(String conversationId, String messageId,
                                                                   long timestamp, int length);

    InvocationFuture<Pair<List<EIMMessage>, Boolean>> listPreviousMsgs(String conversationId, String messageId,
                                                                       long timestamp, int length);

    /**
     * Takes both the conversation id and the EIMConversation object, plus an ext map.
     */
    void resendMessage(String conversationId, EIMConversation conversation, EIMMessage message,
                       Map<String, String> ext);

    /**
     * ext is the only nullable argument. The overload below takes an EIMSdkVer in addition.
     */
    void sendMessage(@NonNull String conversationId, @NonNull final String senderId,
                     @NonNull EIMConversationTypeEnum type, @NonNull EIMMessage message,
                     @Nullable Map<String, String> ext);

    void sendMessage(@NonNull String conversationId, @NonNull final String senderId,
                     @NonNull EIMConversationTypeEnum type, @NonNull EIMSdkVer ver,
                     @NonNull EIMMessage message,
                     @Nullable Map<String, String> ext);

    /**
     * Takes a localMessage and, unlike sendMessage, no ext map.
     */
    void sendMessageToLocal(@NonNull String conversationId, @NonNull String senderId,
                            @NonNull EIMConversationTypeEnum type, @NonNull EIMMessage localMessage);

    InvocationFuture<EIMMessage> queryMessage(String conversationId, String messageId, String content);

    InvocationFuture<List<EIMMessage>> queryMessageHistory(String conversationId, String userId,
                                                           EIMConversationTypeEnum conversationType, EIMMessage lastMessage, int count);

    /**
     * The time-anchored and next-page history queries return MsgListWrapper, which carries a
     * hasMore flag beside the list. queryMessageHistory returns a bare list instead.
     */
    InvocationFuture<MsgListWrapper> queryMessageHistoryFromTime(String conversationId, String userId,
                                                                 EIMConversationTypeEnum conversationType, long endTime, int count,
                                                                 int flag);

    InvocationFuture<MsgListWrapper> queryMessageNextHistory(String conversationId, String userId,
                                                           EIMConversationTypeEnum conversationType, EIMMessage lastMessage, int count);

    InvocationFuture<MsgListWrapper> queryMessageNextHistoryFromTime(String conversationId, String userId,
                                                                   EIMConversationTypeEnum conversationType, long startTime, int count);

    /**
     * Two recall forms, by id with optional content or by an EIMMessage. Both report through the
     * AIM recall listener rather than a future.
     */
    void recallMessage(@NonNull String conversationId, @NonNull String msgId, @Nullable String content,
                       AIMMsgRecallMsgListener listener);

    void recallMessage(@NonNull String conversationId, @NonNull EIMMessage message,
                       AIMMsgRecallMsgListener listener);

    /**
     * The future yields a Boolean; mark is the one parameter without a NonNull annotation.
     */
    InvocationFuture<Boolean> deleteMessage(@NonNull String conversationId, @NonNull String localMessageId,
                                            @NonNull EIMConversationTypeEnum type, String mark);

    /**
     * Of the extension methods, only updateRemoteExt returns a future, so it is the one whose
     * completion a caller can wait on. updateLocalExt is the only one that also needs the
     * conversation id.
     */
    void addRemoteExt(@NonNull EIMMessage message, @NonNull Map<String, String> ext);

    void setRemoteExt(@NonNull EIMMessage message, @NonNull Map<String, String> ext);

    void setLocalExt(@NonNull EIMMessage message, @NonNull Map<String, String> ext);

    void updateLocalExt(@NonNull String conversationId, @NonNull EIMMessage message, @NonNull Map<String, String> ext);

    InvocationFuture<Void> updateRemoteExt(@NonNull EIMMessage message, @NonNull Map<String, String> ext);

    /**
     * Marks a list of message ids read for a given user; the overload below takes a single
     * EIMMessage instead.
     */
    void readMessage(@NonNull String conversationId, @NonNull String userId,
                     ArrayList<String> messages);

    void readMessage(@NonNull String conversationId,
                     @NonNull EIMMessage message);

    void getAtMessage(@NonNull String conversationId, @NonNull String messageId, boolean loadMore,
                      EIMRequestCallback<AtMsgLocal> config);

    void getAtMessageType(@NonNull String conversationId, @NonNull String uid,
                          EIMRequestCallback<String> config);

    /**
     * Synchronous form of getAtMessageType, working from a conversation object instead of ids plus
     * a callback.
     */
    String getAtMessageType(EIMConversation conversation);

    InvocationFuture<AIMMsgReadStatus> queryReadStatus(@NonNull String conversationId,
                                                       @NonNull EIMMessage message);

    /**
     * Listeners are added per conversation but removed by listener alone, so removal names no
     * conversation.
     */
    void addMessageListener(@NonNull String conversationId, @NonNull EIMMessageListener listener);

    void removeMessageListener(@NonNull EIMMessageListener listener);
}
