/*
 * Selects an owner's conversations whose delivery time is at or after a given timestamp and passes
 * them to a callback. The first entry point hands a Conversation predicate to
 * ConversationHelper.getConversationList. The second loads raw EIMConversation lists, filters and
 * converts them in a nested stream, and reports the result. Both rely on the overloaded
 * isRightTimeForDeliver, which derives a delivery time that depends on the SDK version. On failure
 * the second path gives the callback an empty list instead of an error.
 */
package me.ele.im.uikit.conversation;

import android.annotation.SuppressLint;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;

public class NewConversationHelper {

    /**
     * Keeps only conversations whose computed delivery time is not earlier than time. For example,
     * with time 1000 a conversation delivered at 1000 is kept and one delivered at 999 is dropped;
     * fetching and calling back are left to ConversationHelper.getConversationList.
     */
    public static void getConversationWithUpdateTime(String ownerId, final long time, final EIMCallback<List<Conversation>> callback) {
        ConversationHelper.getConversationList(ownerId, -1, new Predicate<Conversation>() {
            @Override
            public boolean test(Conversation o) throws Exception {
                return isRightTimeForDeliver(o, time);
            }
        }, true, callback);
    }

    /**
     * The Disposables returned by both subscribe calls are discarded, which is what the
     * CheckResult suppression covers. The callback gets either the filtered, converted list or an
     * empty list when either stream fails.
     */
    @SuppressLint("CheckResult")
    public static void getConversationWithUpdateTime3(String ownerId, final long time, final EIMCallback<List<Conversation>> callback) {
        final Predicate<EIMConversation> predicate = new Predicate<EIMConversation>() {
            @Override
            public boolean test(EIMConversation o) throws Exception {
                return isRightTimeForDeliver(o, time);
            }
        };

        // All the work happens in doOnNext, and the outer success consumer is empty. Each emitted
        // raw list is processed by its own nested stream, so every emission from
        // getRawConversationList produces a separate callback call.
        ConversationUtils.getRawConversationList(ownerId)
                .doOnNext(new Consumer<List<EIMConversation>>() {
                    @Override
                    public void accept(List<EIMConversation> eimConversations) throws Exception {
                        // The nested stream runs over an in-memory list: it filters by delivery
                        // time, then collects the survivors into one fresh ArrayList per emission.
                        Observable.fromIterable(eimConversations)
                                .filter(predicate)
                                .collect(new Callable<List<Conversation>>() {
                                    @Override
                                    public List<Conversation> call() throws Exception {
                                        return new ArrayList<>();
                                    }
                                }, new BiConsumer<List<Conversation>, EIMConversation>() {
                                    @Override
                                    public void accept(List<Conversation> conversations, EIMConversation eimConversation) throws Exception {
                                        EIMMessage lastMessage = eimConversation.getLastMessage();
                                        // A conversation that passed the time filter but has no
                                        // last message is dropped here and never reaches the
                                        // callback.
                                        if (lastMessage != null) {
                                            Conversation.Builder tempBuilder = new Conversation.Builder()
                                                    .setConversationId(eimConversation.getId())
                                                    .setConversationType(eimConversation.getType().getValue())
                                                    .setOrderId(eimConversation.getOrderId())
                                                    .setUnreadCount(eimConversation.getUnReadCount())
                                                    .setUpdateTime(eimConversation.getUpdateTime())
                                                    .setCreateTime(eimConversation.getCreateTime())
                                                    .setRawConversation(eimConversation);
                                            if (lastMessage != null) {
                                                String lastMessageSenderId = null;
                                                String content = null;
                                                Conversation.MessageType messageType = null;
                                                EIMMessage last = eimConversation.getLastMessage();
                                                if (last == null) {
                                                    messageType = Conversation.MessageType.UNKNOWN;
                                                } else {
                                                    lastMessageSenderId = last.getSenderId();
                                                    // Content text and message type come back together
                                                    // as a pair; the sender id and the raw message are
                                                    // copied onto the builder beside them.
                                                    Pair<String, Conversation.MessageType> result = ConversationHelper.getMessageContentAndType(last);
                                                    content = result.first;
                                                    messageType = result.second;
                                                }
                                                tempBuilder.setLastMessageSenderId(lastMessageSenderId)
                                                        .setContent(content)
                                                        .setMessageType(messageType)
                                                        .setRawMessage(last);

                                            }
                                            conversations.add(tempBuilder.build());
                                        }
                                    }
                                })
                                .subscribe(new Consumer<List<Conversation>>() {
                                    @Override
                                    public void accept(List<Conversation> conversations) throws Exception {
                                        // Logs the size of the list before handing it over; a null
                                        // list is logged as size 0.
                                        EIMLogUtil.i(EIMManager.TAG,
                                                String.format("[getConversationList] onSuccess, size: %s",
                                                        conversations != null ? conversations.size() : 0));
                                        callback.onResult(conversations);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A failure inside the filtering or conversion stream
                                        // yields an empty list and is not logged or reported,
                                        // unlike an outer failure.
                                        callback.onResult(new ArrayList<Conversation>());
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<EIMConversation>>() {
                    @Override
                    public void accept(List<EIMConversation> eimConversations) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On an outer failure the callback receives an empty list first, and only
                        // then is the error reported and counted. The callback therefore always
                        // hears back before logging runs.
                        final Throwable finalThrowable = throwable;
                        callback.onResult(new ArrayList<Conversation>());
                        EIMLogManager.getInstance().reportIMError("get conversation list failed", finalThrowable);
                        // An anonymous HashMap subclass fills the metric's three entries in its
                        // instance initializer: the message, the exception and a version value of
                        // "0".
                        Apf2Utils.logCountError("LoadConvListFail", null, new HashMap<String, Object>() {
                            {
                                put("msg", "get conversation list failed");
                                put("exception", finalThrowable);
                                put("version", "0");
                            }
                        });
                    }
                });
    }

    /**
     * For SDK 2.0 the delivery time is the latest of join time, create time and the last message's
     * create time. For example, join 500, create 300 and last message 800 give 800, which passes
     * for time 600. Other versions use the create time alone.
     */
    private static boolean isRightTimeForDeliver(@NonNull Conversation conversation, long time) {
        long deliverTime = 0;
        if (conversation.getImVersion() == EIMSdkVer.SDK_2_0) {
            EIMConversation rawConversation = conversation.getRawConversation();
            // Without a raw conversation there is no join time or last message to read, so the
            // wrapper's create time alone is compared.
            if (rawConversation == null) {
                deliverTime = conversation.getCreateTime();
            } else {
                // 2.0的会话的投递时间=会话的joinTime、会话的createTime、会话的lastMessage的createTime，三者取最大值
                deliverTime = Math.max(rawConversation.getJoinTime(), conversation.getCreateTime());
                deliverTime = rawConversation.getLastMessage() == null ? deliverTime : Math.max(deliverTime, rawConversation.getLastMessage().getCreateTime());
            }
        } else {
            // 1.0的会话的投递时间=会话的createTime
            deliverTime = conversation.getCreateTime();
        }
        // The comparison is inclusive, so a delivery time exactly equal to time passes.
        return deliverTime >= time;
    }

    /**
     * Applies the same rule directly to a raw conversation, which always carries its own join
     * time, so no fallback branch is needed. For example, join 100, create 200, no last message
     * and time 250 give 200, which fails.
     */
    private static boolean isRightTimeForDeliver(@NonNull EIMConversation conversation, long time) {
        long deliverTime = 0;
        if (conversation.getImVersion() == EIMSdkVer.SDK_2_0) {
            // 2.0的会话的投递时间=会话的joinTime、会话的createTime、会话的lastMessage的createTime，三者取最大值
            deliverTime = Math.max(conversation.getJoinTime(), conversation.getCreateTime());
            // The last message counts only when present; otherwise the larger of join and create
            // time stands.
            deliverTime = conversation.getLastMessage() == null ? deliverTime : Math.max(deliverTime, conversation.getLastMessage().getCreateTime());
        } else {
            // 1.0的会话的投递时间=会话的createTime
            deliverTime = conversation.getCreateTime();
        }
        return deliverTime >= time;
    }
}
