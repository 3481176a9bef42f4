package me.ele.im.uikit.conversation;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.conversation.Announcement.EIMGroupAnnouncement;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.EIMGroupCallback;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.MessageUtils;
import me.ele.im.uikit.bean.CommonResult;

/**
 * Callback and Observable forms of the conversation service calls that ConversationUtils wraps.
 * Every callback is delivered on the main thread; a failed call delivers null (an empty list for
 * list queries, false for Boolean ones), so callers never wait forever.
 */
public class ConversationHelper {

    /**
     * The role whose IM user the overloads without a user id act for, as EIMManager does.
     */
    private static final String DEFAULT_ROLE = "10";

    private ConversationHelper() {
    }

    // ---- conversation info ----

    public static Observable<ConversationInfo> getConversationInfo(String userId, String conversationId) {
        return ConversationUtils.queryRawConversationById(userId, conversationId)
                .map(new Function<EIMConversation, ConversationInfo>() {
                    @Override
                    public ConversationInfo apply(EIMConversation conversation) {
                        return toInfo(conversation);
                    }
                });
    }

    public static void getConversationInfo(String userId, String conversationId, EIMCallback<ConversationInfo> callback) {
        deliver(getConversationInfo(userId, conversationId), null, callback);
    }

    public static void queryConversationInfo(String userId, String conversationId, EIMCallback<Conversation> callback) {
        deliver(ConversationUtils.queryRawConversationById(userId, conversationId)
                .map(new Function<EIMConversation, Conversation>() {
                    @Override
                    public Conversation apply(EIMConversation conversation) {
                        return toConversation(conversation);
                    }
                }), null, callback);
    }

    public static void getEIMConversationById(String userId, String conversationId, EIMCallback<EIMConversation> callback) {
        deliver(ConversationUtils.queryRawConversationById(userId, conversationId), null, callback);
    }

    /**
     * Converts one raw conversation; userId is the owner the conversation belongs to.
     */
    public static Observable<Conversation> getConversation(String userId, final EIMConversation conversation) {
        return Observable.fromCallable(new java.util.concurrent.Callable<Conversation>() {
            @Override
            public Conversation call() {
                return toConversation(conversation);
            }
        });
    }

    // ---- conversation lists ----

    public static void getConversationList(String userId, EIMCallback<List<Conversation>> callback) {
        deliver(convert(ConversationUtils.getRawConversationList(userId), null), new ArrayList<Conversation>(), callback);
    }

    public static void getAllConversationList(String userId, EIMCallback<List<Conversation>> callback) {
        deliver(convert(ConversationUtils.getRawConversationList(userId), null), new ArrayList<Conversation>(), callback);
    }

    public static void getConversationListByCount(String userId, int count, EIMCallback<List<Conversation>> callback) {
        deliver(convert(ConversationUtils.getRawConversationList(userId, count), null), new ArrayList<Conversation>(), callback);
    }

    /**
     * Keeps the conversations that the predicate accepts. onMainThread false delivers on the
     * thread that finished the request.
     */
    public static void getConversationList(String userId, int count, Predicate<Conversation> predicate, boolean onMainThread,
                                           EIMCallback<List<Conversation>> callback) {
        Observable<List<EIMConversation>> raw = count < 0
                ? ConversationUtils.getRawConversationList(userId)
                : ConversationUtils.getRawConversationList(userId, count);
        deliver(convert(raw, predicate), new ArrayList<Conversation>(), callback, onMainThread);
    }

    public static void getConversationListEx(String userId, int limit, Predicate<Conversation> predicate, boolean onMainThread,
                                             EIMCallback<List<Conversation>> callback) {
        deliver(convert(ConversationUtils.getRawConversationListEx(userId, limit), predicate), new ArrayList<Conversation>(),
                callback, onMainThread);
    }

    /**
     * A timestamp below zero keeps every conversation.
     */
    public static void getConversationListAfterTimestamp(String userId, long timestamp, EIMCallback<List<Conversation>> callback) {
        deliver(convert(after(ConversationUtils.getRawConversationList(userId), timestamp), null), new ArrayList<Conversation>(), callback);
    }

    public static void getConversationListAfterTimestamp3(String userId, long timestamp, EIMCallback<List<Conversation>> callback) {
        getConversationListAfterTimestamp(userId, timestamp, callback);
    }

    public static void getConversationListAfterTimestamp2(String userId, long timestamp, EIMCallback<List<EIMConversation>> callback) {
        deliver(after(ConversationUtils.getRawConversationList(userId), timestamp), new ArrayList<EIMConversation>(), callback);
    }

    public static void getConversationListAfterTimestamp2(long timestamp, int count, EIMCallback<List<EIMConversation>> callback) {
        String userId = EIMClient.getEIMUserIdFromRole(DEFAULT_ROLE);
        deliver(after(ConversationUtils.getRawConversationList(userId, count), timestamp), new ArrayList<EIMConversation>(), callback);
    }

    public static void getConversationListAfterTimestamp2Offset(long timestamp, int count, int offset,
                                                                EIMCallback<List<EIMConversation>> callback) {
        String userId = EIMClient.getEIMUserIdFromRole(DEFAULT_ROLE);
        deliver(after(ConversationUtils.getRawConversationListOffset(userId, offset, count), timestamp),
                new ArrayList<EIMConversation>(), callback);
    }

    // ---- counts ----

    /**
     * The unread messages of the conversations updated after the timestamp.
     */
    public static void getConversationListCountAfterTimeStamp(String userId, long timestamp, final EIMCallback<Integer> callback) {
        deliver(after(ConversationUtils.getRawConversationList(userId), timestamp)
                .map(new Function<List<EIMConversation>, Integer>() {
                    @Override
                    public Integer apply(List<EIMConversation> conversations) {
                        int count = 0;
                        for (EIMConversation conversation : conversations) {
                            count += Math.max(0, conversation.getUnReadCount());
                        }
                        return count;
                    }
                }), 0, callback);
    }

    /**
     * The unread messages of the given conversations.
     */
    public static void getConversationListCount(List<Conversation> conversations, EIMCallback<Integer> callback) {
        int count = 0;
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation != null) {
                    count += Math.max(0, conversation.getUnreadCount());
                }
            }
        }
        if (callback != null) {
            callback.onResult(count);
        }
    }

    // ---- conversation operations ----

    public static void removeLocalConversation(String userId, String conversationId, EIMCallback<Boolean> callback) {
        deliver(ConversationUtils.removeLocalConversation(userId, conversationId), false, callback);
    }

    public static void leaveConversation(String userId, String conversationId, EIMCallback<Boolean> callback) {
        deliver(ConversationUtils.leaveConversation(userId, conversationId), false, callback);
    }

    public static void setConversationMute(String userId, String conversationId, boolean mute, EIMCallback<Boolean> callback) {
        deliver(ConversationUtils.setConversationMuteFlag(userId, conversationId, mute), false, callback);
    }

    public static void getConversationAnnouncement(String userId, String conversationId, EIMCallback<EIMGroupAnnouncement> callback) {
        deliver(ConversationUtils.queryConAnnouncementById(userId, conversationId), null, callback);
    }

    // ---- members ----

    public static void listAllMembersByConversationId(String userId, String conversationId, int dataType,
                                                      EIMCallback<List<EIMGroupMember>> callback) {
        deliver(ConversationUtils.listAllMembersByConversationId(userId, conversationId, dataType), null, callback);
    }

    /**
     * Like listAllMembersByConversationId, but gives up after timeoutMillis and then delivers
     * null.
     */
    public static void listAllMembersByCidWithTimeout(String userId, String conversationId, int dataType,
                                                      EIMCallback<List<EIMGroupMember>> callback, long timeoutMillis) {
        deliver(ConversationUtils.listAllMembersByConversationId(userId, conversationId, dataType)
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS), null, callback);
    }

    /**
     * The member list wrapped in a CommonResult: success with the members, or a failure with the
     * error's message.
     */
    public static void getAllMembersByConversationId(String userId, String conversationId, int dataType,
                                                     EIMCallback<CommonResult<List<EIMGroupMember>>> callback) {
        deliver(ConversationUtils.listAllMembersByConversationId(userId, conversationId, dataType)
                .map(new Function<List<EIMGroupMember>, CommonResult<List<EIMGroupMember>>>() {
                    @Override
                    public CommonResult<List<EIMGroupMember>> apply(List<EIMGroupMember> members) {
                        return new CommonResult<>(members);
                    }
                })
                .onErrorReturn(new Function<Throwable, CommonResult<List<EIMGroupMember>>>() {
                    @Override
                    public CommonResult<List<EIMGroupMember>> apply(Throwable e) {
                        return new CommonResult<>("-1", e.getMessage());
                    }
                }), null, callback);
    }

    public static void listLocalMembersByConversationId(String userId, String conversationId, int offset, int limit,
                                                        EIMCallback<List<EIMGroupMember>> callback) {
        deliver(ConversationUtils.listLocalMembersByConversationId(userId, conversationId, offset, limit), null, callback);
    }

    public static void listMembersByUids(String userId, String conversationId, ArrayList<String> uids,
                                         EIMCallback<List<EIMGroupMember>> callback) {
        deliver(ConversationUtils.listMembersByUids(userId, conversationId, uids), null, callback);
    }

    /**
     * Hands the callback straight to the service, which calls it itself.
     */
    public static void listAllMembers(String userId, String conversationId, EIMGroupCallback<List<EIMGroupMember>> callback) {
        try {
            EIMClient.getConversationService().listAllMembers(userId, conversationId, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    // ---- messages ----

    /**
     * The preview text of a message and the kind it shows as: placeholders for media, the text
     * itself for text and @ messages, and MessageUtils' text for the custom kinds.
     */
    public static Pair<String, Conversation.MessageType> getMessageContentAndType(EIMMessage message) {
        if (message == null || message.getContentType() == null) {
            return new Pair<>("", Conversation.MessageType.UNKNOWN);
        }
        switch (message.getContentType()) {
            case TEXT:
            case AT: {
                EIMMessageContent content = message.getContent();
                String text = content instanceof EIMMessageContent.EIMTextContent
                        ? ((EIMMessageContent.EIMTextContent) content).getContent() : "";
                return new Pair<>(text, message.getContentType() == EIMMessage.ContentType.AT
                        ? Conversation.MessageType.AT : Conversation.MessageType.TEXT);
            }
            case IMAGE:
                return new Pair<>("[图片]", Conversation.MessageType.IMAGE);
            case AUDIO:
                return new Pair<>("[语音]", Conversation.MessageType.VOICE);
            case VIDEO:
            case COMMON_VIDEO:
                return new Pair<>("[视频]", Conversation.MessageType.VIDEO);
            case GEO:
            case LOCATION:
                return new Pair<>("[位置地图]", Conversation.MessageType.GEO);
            case ELE_CUSTOM:
                return new Pair<>(MessageUtils.getCustomContent(message), customType(message));
            default:
                return new Pair<>("", Conversation.MessageType.UNKNOWN);
        }
    }

    private static Conversation.MessageType customType(EIMMessage message) {
        EIMMessageContent content = message.getContent();
        if (!(content instanceof EIMMessageContent.EIMCustomContent)) {
            return Conversation.MessageType.UNKNOWN;
        }
        EIMMessage.CustomType type = EIMMessage.CustomType.forNumber(((EIMMessageContent.EIMCustomContent) content).customType());
        if (type == null) {
            return Conversation.MessageType.UNKNOWN;
        }
        switch (type) {
            case ELE_SYSTEM:
                return Conversation.MessageType.SYSTEM;
            case ELE_TEMPLATE:
                return Conversation.MessageType.ELE_TEMPLATE;
            case ELE_RED_PACKET:
                return Conversation.MessageType.ELE_RED_PACKET;
            case ELE_AUTO_REPLY:
                return Conversation.MessageType.ELE_AUTO_REPLY;
            case ELE_ACTION_SYSTEM:
                return Conversation.MessageType.ACTION_SYSTEM;
            case ELE_SHOP_INFO:
                return Conversation.MessageType.ELE_SHOP_INFO;
            case ELE_TEMPLATE_TEXT:
                return Conversation.MessageType.ELE_TEMPLATE_TEXT;
            case ELE_MULTI_TEXT:
                return Conversation.MessageType.ELE_MULTI_TEXT;
            case ELE_SYSTEM_MULTI_TEXT:
                return Conversation.MessageType.ELE_SYSTEM_MULTI_TEXT;
            case ELE_REMINDER:
                return Conversation.MessageType.ELE_REMINDER;
            case ELE_MIST_MESSAGE:
                return Conversation.MessageType.ELE_MIST_MESSAGE;
            default:
                return Conversation.MessageType.UNKNOWN;
        }
    }

    // ---- conversion ----

    static ConversationInfo toInfo(EIMConversation conversation) {
        return new ConversationInfo(null, conversation.getOrderId(), null, conversation);
    }

    static Conversation toConversation(EIMConversation conversation) {
        EIMMessage last = conversation.getLastMessage();
        Conversation.Builder builder = new Conversation.Builder()
                .setConversationId(conversation.getId())
                .setConversationType(conversation.getType() != null ? conversation.getType().getValue() : 0)
                .setOrderId(conversation.getOrderId())
                .setUnreadCount(conversation.getUnReadCount())
                .setUpdateTime(conversation.getUpdateTime())
                .setCreateTime(conversation.getCreateTime())
                .setRawConversation(conversation);
        if (last == null) {
            builder.setMessageType(Conversation.MessageType.UNKNOWN);
        } else {
            Pair<String, Conversation.MessageType> content = getMessageContentAndType(last);
            builder.setLastMessageSenderId(last.getSenderId())
                    .setContent(content.first)
                    .setMessageType(content.second)
                    .setRawMessage(last);
        }
        return builder.build();
    }

    private static Observable<List<EIMConversation>> after(Observable<List<EIMConversation>> source, final long timestamp) {
        return source.map(new Function<List<EIMConversation>, List<EIMConversation>>() {
            @Override
            public List<EIMConversation> apply(List<EIMConversation> conversations) {
                List<EIMConversation> kept = new ArrayList<>();
                if (conversations != null) {
                    for (EIMConversation conversation : conversations) {
                        if (conversation != null && (timestamp < 0 || conversation.getUpdateTime() > timestamp)) {
                            kept.add(conversation);
                        }
                    }
                }
                return kept;
            }
        });
    }

    private static Observable<List<Conversation>> convert(Observable<List<EIMConversation>> source,
                                                          final Predicate<Conversation> predicate) {
        return source.map(new Function<List<EIMConversation>, List<Conversation>>() {
            @Override
            public List<Conversation> apply(List<EIMConversation> conversations) throws Exception {
                List<Conversation> result = new ArrayList<>();
                if (conversations != null) {
                    for (EIMConversation raw : conversations) {
                        if (raw == null) {
                            continue;
                        }
                        Conversation conversation = toConversation(raw);
                        if (predicate == null || predicate.test(conversation)) {
                            result.add(conversation);
                        }
                    }
                }
                return result;
            }
        });
    }

    private static <T> void deliver(Observable<T> source, T onError, EIMCallback<T> callback) {
        deliver(source, onError, callback, true);
    }

    private static <T> void deliver(Observable<T> source, final T onError, final EIMCallback<T> callback, boolean onMainThread) {
        Observable<T> observable = source.subscribeOn(Schedulers.io());
        if (onMainThread) {
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        }
        observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (callback != null) {
                    callback.onResult(onError);
                }
            }
        });
    }
}
