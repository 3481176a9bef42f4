/*
 * Keeps the chat screen's ordered message list and turns raw EIMMessage objects into the UI
 * Message models shown in it. convert maps each raw message to a model. append then adds or
 * updates models at the tail, while refreshMessages merges a loaded page at either end, and both
 * record what moved in a MessageChangeState. After each merge, setFoldedMessages may collapse runs
 * of repeated text or card messages into one folded card built from a stored template, and the
 * time, unsend-timeout and unreplied-timeout handlers report extra items back through
 * messageHandlerListener. sortedMessages is the shared state: getMessages exposes a read-only view
 * of it, clear and reset rebuild it around the optional default notice, and cancel stops the
 * handlers and any pending member refreshes.
 */
package me.ele.im.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.dingpaas.aim.AIMMessage;
import com.alibaba.dingpaas.aim.AIMMsgContent;
import com.alibaba.dingpaas.aim.AIMMsgContentType;
import com.alibaba.dingpaas.aim.AIMMsgCustomContent;
import com.alibaba.dingpaas.aim.AIMMsgRecallFeature;
import com.alibaba.dingpaas.aim.AIMMsgRecallType;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.dingpaas.base.DPSUserId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.EIMMessageImpl;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.mist.MistUtils;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.base.utils.Utils;
import me.ele.im.uikit.message.MessageChangeState;
import me.ele.im.uikit.message.handler.MessageHandler;
import me.ele.im.uikit.message.handler.TimeMessageHandler;
import me.ele.im.uikit.message.handler.UnrepliedTimeoutMessageHandler;
import me.ele.im.uikit.message.handler.UnsendTimeoutMessageHandler;
import me.ele.im.uikit.message.model.AIMessage;
import me.ele.im.uikit.message.model.AnnouncementMessage;
import me.ele.im.uikit.message.model.AutoConsultMessage;
import me.ele.im.uikit.message.model.AutoReplyMessage;
import me.ele.im.uikit.message.model.ImageMessage;
import me.ele.im.uikit.message.model.LeaveInfoMessage;
import me.ele.im.uikit.message.model.LocationMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MistMessage;
import me.ele.im.uikit.message.model.MsgTargetUrl;
import me.ele.im.uikit.message.model.MultiTextMessage;
import me.ele.im.uikit.message.model.MultiTextMessage.TextClickItem;
import me.ele.im.uikit.message.model.NoticeMessage;
import me.ele.im.uikit.message.model.RedPacketMessage;
import me.ele.im.uikit.message.model.ReminderMessage;
import me.ele.im.uikit.message.model.ShopInfoMessage;
import me.ele.im.uikit.message.model.SortedMessage;
import me.ele.im.uikit.message.model.StructAtMessage;
import me.ele.im.uikit.message.model.SystemMultiTextMessage;
import me.ele.im.uikit.message.model.TemplateMessage;
import me.ele.im.uikit.message.model.TemplateTextMessage;
import me.ele.im.uikit.message.model.TextMessage;
import me.ele.im.uikit.message.model.TimeMessage;
import me.ele.im.uikit.message.model.VideoMessage;
import me.ele.im.uikit.message.model.VoiceMessage;

import org.json.JSONArray;

public final class MessageHelper {

    /**
     * Placeholder text shown as a TextMessage whenever convert cannot map a message to a model or
     * throws while doing so.
     */
    private static final String UNKNOWN_MESSAGE = "[当前消息不支持，请升级版本]";
    public static final String TAG = "MessageHelper";

    private final MemberManager memberManager;
    private final EIMessageAdapter messageAdapter;
    /**
     * Size of the window at either end of sortedMessages that refreshMessages checks for
     * duplicates; a loaded page is only deduplicated against this many items.
     */
    private final int refreshCount;
    private final HashMap<String, Message> idMessageMap;
    /**
     * Ordered list backing the chat view. A copy-on-write list lets readers such as
     * getSortedMessage and the handlers iterate a stable snapshot while writers replace, insert or
     * remove items. clear, refreshMessages and append are synchronized on this helper; the other
     * methods that change the list are not.
     */
    private final CopyOnWriteArrayList<Message> sortedMessages;
    /**
     * Read-only view over sortedMessages, not a copy, so it always reflects the current contents;
     * handed out by getMessages and scanned by getLastMessageTag.
     */
    private final List<Message> unmodifiableMessages;
    /**
     * Read from the launching intent and stamped onto every model that convert or getSortedMessage
     * produces.
     */
    private String shardingKey;
    private MessageHandler timeMessageHandler;
    private MessageHandler unsendTimeoutMessageHandler;
    private MessageHandler unrepliedTimeoutMessageHandler;
    /**
     * Subscriptions started by the role-unknown callbacks of messageHandlerListener, kept so
     * cancel can dispose them.
     */
    private Disposable memberInfosDisposable;
    private Disposable replyMemberInfoDisposable;
    private final OnMessagesUpdateListener listener;

    /**
     * Returns the live list itself, so callers that modify it bypass the synchronized methods and
     * the MessageChangeState bookkeeping.
     */
    public CopyOnWriteArrayList<Message> getSortedMessages() {

        return sortedMessages;
    }

    /**
     * Builds the three handlers with the same intent, member manager, adapter and
     * messageHandlerListener. The listener is a field initializer, so it is already set when these
     * lines run. reset at the end puts the default notice, if any, at index 0.
     */
    MessageHelper(MemberManager memberManager, final EIMessageAdapter messageAdapter,
            int refreshCount, Intent intent, OnMessagesUpdateListener listener, Context context) {
        this.memberManager = memberManager;
        this.messageAdapter = messageAdapter;
        this.refreshCount = refreshCount;
        idMessageMap = new HashMap<>();
        sortedMessages = new CopyOnWriteArrayList<>();
        unmodifiableMessages = Collections.unmodifiableList(sortedMessages);
        shardingKey = intent.getStringExtra("me.ele.im.extra.SHARDING_KEY");
        this.listener = listener;

        unsendTimeoutMessageHandler =
                new UnsendTimeoutMessageHandler(intent, memberManager, messageAdapter,
                        messageHandlerListener);
        unrepliedTimeoutMessageHandler =
                new UnrepliedTimeoutMessageHandler(intent, memberManager, messageAdapter,
                        messageHandlerListener);
        timeMessageHandler =
                new TimeMessageHandler(intent, memberManager, messageAdapter,
                        messageHandlerListener);
 // Needed later by getMistTemplate to read the folded-message template from shared preferences.
 this.context = context ;
        reset();
    }

    /**
     * Stops all three handlers and disposes any member-refresh subscription still running; meant
     * for when the screen goes away.
     */
    void cancel() {
        unsendTimeoutMessageHandler.cancel();
        unrepliedTimeoutMessageHandler.cancel();
        timeMessageHandler.cancel();

        //取消给会话成员信息对象的监听
        if (memberInfosDisposable != null && !memberInfosDisposable.isDisposed()) {
            memberInfosDisposable.dispose();
        }
        if (replyMemberInfoDisposable != null && !replyMemberInfoDisposable.isDisposed()) {
            replyMemberInfoDisposable.dispose();
        }
    }

    /**
     * 清空本地消息缓存
     */
    synchronized void clear() {
        if (idMessageMap != null) {
            idMessageMap.clear();
        }

        if (sortedMessages != null) {
            sortedMessages.clear();
        }
        // clear 之后重新加上默认的 notice
        reset();
    }

    /**
     * Swaps the entry for a recalled message in place. convert turns a recalled USER message into
     * a RECALL NoticeMessage, so the notice takes the old message's position. Nothing happens if
     * the message is not already listed, and errors are caught and printed.
     */
    public void recallMsg(EIMMessage msg) {
        if (sortedMessages != null && sortedMessages.size() > 0) {
            try {
                int indexOfSortedMessage = indexOfSortedMessage(msg);
                if (indexOfSortedMessage >= 0) {
                    sortedMessages.remove(indexOfSortedMessage);
                    sortedMessages.add(indexOfSortedMessage, convert(msg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds a raw message's position by asking the list for an element equal to a SortedMessage
     * wrapping it, and returns -1 when absent. The match therefore depends on how the Message
     * models define equality against that wrapper.
     */
    int indexOfSortedMessage(EIMMessage message) {
        if (sortedMessages != null) {
            return sortedMessages.indexOf(new SortedMessage(null, message));
        }
        return -1;
    }

    /**
     * Merges a loaded page. If the list is empty, the page goes through append instead. Otherwise
     * each incoming message gets a fresh read indicator and is dropped if it already appears in
     * the refreshCount items at the end being extended. A time label for the page's first message
     * is put in front, and the batch is inserted at the tail (fromEnd) or at the head, after the
     * default notice when one is present. Folding runs last. A null or empty page on a non-empty
     * list is ignored.
     */
    synchronized void refreshMessages(List<Message> messages, MessageChangeState state,
            boolean fromEnd, String appname) {
        if (sortedMessages.size() > 0) {
            if (messages != null && messages.size() > 0) {
                List<Message> middle;
                if (fromEnd) {
                    // Example: with refreshCount 20 and 50 listed items, fromEnd checks indices 30
                    // to 49 and otherwise indices 0 to 19; with 20 or fewer items the whole list
                    // is checked. Duplicates outside the window are not detected.
                    middle =
                            sortedMessages.size() <= refreshCount ? sortedMessages
                                    : sortedMessages.subList(sortedMessages.size() - refreshCount,
                                            sortedMessages.size());
                } else {
                    middle = sortedMessages.size() <= refreshCount ? sortedMessages :
                            sortedMessages.subList(0, refreshCount);
                }

                List<Message> append = new ArrayList<>();
                // Read indicators are recomputed even for messages that turn out to be duplicates,
                // because the model objects in the page are updated in place.
                for (Message message : messages) {
                    String readIndicator = MessageUtils.generateReadIndicator(memberManager, message);
                    message.setReadIndicator(readIndicator);
                    if (!middle.contains(message)) {
                        /* 对中间位置的消息进行去重处理 */
                        append.add(message);
                    }
                    EIMLogUtil.i(TAG, "append readIndicator: " + readIndicator
                            + " isReadByOthers: " + (message.isReadByOthers() ? "yes" : "no"));
                }

                // If every message was already present, nothing is inserted, and neither the time
                // label nor folding is applied.
                if (CollectionUtils.isEmpty(append)) {
                    return;
                }

                // Only the first message of the page gets a label, and only when its timestamp is
                // positive; later gaps inside the page get none here.
                if (messages.get(0).getWhen() > 0 ) {
                    append.add(0, new TimeMessage(
                            ((TimeMessageHandler) timeMessageHandler).getTimeLabel(
                                    messages.get(0).getWhen())));
                }

                // Keeps the default notice pinned at index 0 when older history is prepended.
                if(sortedMessages.get(0) instanceof  NoticeMessage) {
                    sortedMessages.addAll(fromEnd ? sortedMessages.size() : 1, append);
                } else {
                    sortedMessages.addAll(fromEnd ? sortedMessages.size() : 0, append);
                }

                // Folding may rewrite the whole list, so it runs after the insertion rather than
                // before.
                setFoldedMessages(state, appname);
            }
        } else {
            append(messages, state, appname);
        }
    }

    /**
     * Returns a TimeMessage labelled by the time handler, or null when the timestamp is 0.
     */
    public TimeMessage createTimeMsg(long when) {
        if (timeMessageHandler != null && when != 0) {
            return new TimeMessage(
                    ((TimeMessageHandler) timeMessageHandler).getTimeLabel(when));
        }
        return null;
    }

    /**
     * Adds or updates messages at the tail. Each message gets its read indicator recomputed. A
     * message already in the list is replaced at its index, and that index is recorded in state;
     * if it is now illegal, an illegal notice is inserted right after it unless one is already
     * there. A new message is appended through appendInternal, and the batch's first message marks
     * where insertion started. Afterwards folding runs, then the unreplied and unsend timeout
     * handlers scan the whole list.
     */
    synchronized void append(List<Message> messages, MessageChangeState state, String appName) {
        if (!messages.isEmpty()) {
            Message message = messages.get(messages.size() - 1);
            if (message != null && message.getRawMessage() != null) {
                message.getRawMessage().isRead();
            }
        }

        state.setState(1); // 下面都是 append 的逻辑，非中间插入
        for (Message message : messages) {
            // Null entries are skipped rather than rejected.
            if (message == null) {
                continue;
            }

            String readIndicator = MessageUtils.generateReadIndicator(memberManager, message);
            message.setReadIndicator(readIndicator);
            EIMLogUtil.d(TAG, "append readIndicator: " + readIndicator
                    + " isReadByOthers: " + (message.isReadByOthers() ? "yes" : "no"));

            // Presence and index both use the models' equals, so an updated copy of a listed
            // message replaces the old object at the same position.
            if (sortedMessages.contains(message)) {
                // 已存在的消息在原位置替换
                int indexOf = sortedMessages.indexOf(message);
                try {
                    sortedMessages.set(indexOf, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Recorded so the caller knows which existing row changed.
                state.addIndex(indexOf);

                // The illegal notice goes directly after the updated message, and its index is
                // recorded too.
                if (message.isIllegal()) {
                    indexOf = indexOf + 1;
                    insertIllegalMessageIfNeed(indexOf);
                    state.addIndex(indexOf);
                }
            } else {
                // Marks where new rows start: the list size before this message is added. It is
                // set once per state, and only for the batch's first message, found by equals.
                if (messages.indexOf(message) == 0 && state.getInsertPair() == null) {
                    state.setInsertPair(sortedMessages.size(), -1);
                }

                appendInternal(message, state);
            }
        }
        setFoldedMessages(state, appName);
        unrepliedTimeoutMessageHandler.handleMessages(sortedMessages, state);
        unsendTimeoutMessageHandler.handleMessages(sortedMessages, state);
    }

    /**
     * Used only by getMistTemplate for shared preferences; assigned in the constructor.
     */
    private Context context;

    /**
     * Collapses repeated messages into folded cards, but only when the stored template for appName
     * has isSupport "1" and the remote switch is on. Works on a copy. It first drops a TimeMessage
     * that sits between two matching messages, then groups consecutive items that match the
     * group's first item. Each group is replaced via processMessageGroup, and finally adjacent
     * TimeMessages are merged. An exception thrown before the final clear leaves sortedMessages
     * untouched.
     */
    void setFoldedMessages(MessageChangeState state, String appName) {
        String isSupport = getMistTemplate(appName).get("isSupport");
        if ( isSupport != null && isSupport.equals("1" )  &&  LimooSwitchManager.getOpenFolededMessage()) {
            try {
                List<Message> tempMsgs = new ArrayList<>(sortedMessages);
                int lastSize = tempMsgs.size();
                List<Message> list = new ArrayList();
                // remove timeMessage between same message
                if (!tempMsgs.isEmpty() && tempMsgs.size()>=2) {
                    // Stepping i back after a removal rechecks the same position, so a run such as
                    // A, Time, A, Time, A with matching A's ends as A, A, A after both labels are
                    // removed.
                    for (int i = 0; i < tempMsgs.size() - 2; i++) {
                        Message first = tempMsgs .get(i);
                        Message second = tempMsgs .get(i + 1);
                        Message third = tempMsgs .get(i + 2);
                        if (isSameMessage(first, third) && second != null
                                && second instanceof TimeMessage) {
                            tempMsgs .remove(i + 1);
                            i--; // 删除后重新检查当前位置
                        }
                    }
                    // Groups consecutive items that isSameMessage pairs with the group's first
                    // item; each time the run breaks, the finished group is flushed into list.
                    // Example: Notice, A, A, A, B gives the groups Notice, then A, A, A, then B,
                    // as long as the notice and B match nothing.
                    List<Message> temp = new ArrayList<>();
                    temp.add(tempMsgs .get(0));
                    for (int i = 1; i < tempMsgs .size(); i++) {
                        Message curItem = tempMsgs .get(i);
                        if (isSameMessage(temp.get(0), curItem)) {
                            temp.add(curItem);
                        } else {
                            processMessageGroup(list, temp,appName);
                            temp.clear();
                            temp.add(curItem);
                        }
                    }
                    // Flushes the final group, which the loop never closes.
                    processMessageGroup(list, temp,appName);

                    // remove the same timeMessage
                    for (int i = 0; i < list.size() - 1; i++) {
                        Message first = list.get(i) ;
                        Message second = list.get(i + 1);
                        if ((first instanceof  TimeMessage ) && (second instanceof  TimeMessage)) {
                            list.remove(i + 1);
                            i--; // 删除后重新检查当前位置
                        }
                    }
                    // When folding changed the item count, state is set to 0 instead of the value
                    // 1 that append sets; an unchanged count leaves state as it was.
                    if (lastSize != list.size())
                        state.setState(0);
                    sortedMessages.clear();
                    sortedMessages.addAll(list);
                }
            }catch (Exception e) {

            }
        }
    }

    /**
     * Decides whether two messages may share a fold group. Both need a raw message, and a
     * TextMessage must have status 3. A Mist card and a text match when the card's shortTitle
     * equals the text content, and two texts match on equal, non-null content. Every other
     * pairing, including two Mist cards, returns false, as does any cast or access failure inside
     * the two comparison blocks.
     */
    private boolean isSameMessage(Message msg1, Message msg2) {
        if (msg1 == null || msg2 == null || msg1.getRawMessage() == null || msg2.getRawMessage()== null )
            return false ;
        if (msg1 instanceof TextMessage && msg1.getStatus() != 3)
            return false ;
        if (msg2 instanceof TextMessage && msg2.getStatus() != 3 )
            return false ;
        if (!(!(msg1 instanceof TextMessage) || msg1.getSelfShowName() != null || msg1.getOtherShowName() != null
                || !msg1.getSelfShowName().equals("") || !msg1.getOtherShowName().equals("")) ||
                !(!(msg2 instanceof TextMessage) || msg2.getSelfShowName() != null || msg2.getOtherShowName() != null
                || !msg2.getSelfShowName().equals("") || !msg2.getOtherShowName().equals("")))
           return false ;

        //卡片消息与文本消息之间比较 shortTitle 与文本内容
        if ( (( msg1 instanceof MistMessage) && (msg2 instanceof TextMessage)) ||
              (( msg2 instanceof MistMessage) && (msg1 instanceof TextMessage))  ) {
            try {
                if ( msg1 instanceof MistMessage && msg2.getRawMessage().getContent()!=null ) {
                    return ((MistMessage) msg1).shortTitle.equals(((EIMMessageContent.EIMTextContent)msg2.getRawMessage().getContent()).getContent());
                } else if (msg2 instanceof MistMessage && msg1.getRawMessage().getContent()!=null ) {
                    return ((MistMessage) msg2).shortTitle.equals(((EIMMessageContent.EIMTextContent)msg1.getRawMessage().getContent()).getContent());
                }
            } catch (Throwable tr) {
                return false;
            }
        }
        if (msg1 instanceof TextMessage && msg2 instanceof TextMessage) {
            try {
                    String content1 = ((EIMMessageContent.EIMTextContent) msg1.getRawMessage().getContent()).getContent();
                    String content2 = ((EIMMessageContent.EIMTextContent) msg2.getRawMessage().getContent()).getContent();
                    if (content1 !=null && content1.equals(content2) )
                        return true ;
                    else
                        return false ;
            } catch (Throwable tr) {

            }
        }
        return false ;
    }

    /**
     * Adds one group to the output list. Three or more items become a time label (when the
     * timestamp is above 1) plus the folded card. Two texts are kept as they are, while any other
     * pair becomes a folded card without a time label, and a single item is copied. If
     * createFoldedMessage returns null, the original items are kept.
     */
    private void processMessageGroup(  List<Message> list, List<Message> temp ,String appName) {
        if ( temp.size() >=3) {
            Message foldedMessage = createFoldedMessage(temp,appName);
            if ( foldedMessage != null) {
                if (foldedMessage.getWhen() > 1) {
                    list.add(createTimeMsg(foldedMessage.getWhen()));
                }
                list.add(foldedMessage);
            }
            else {
                list.addAll(temp);
            }

        } else if (temp.size() == 2) {
            if (temp.get(0) instanceof TextMessage && temp.get(1) instanceof TextMessage)
                list.addAll(temp);
            else {
                Message foldedMessage = createFoldedMessage(temp,appName);
                if (foldedMessage != null) {
                    list.add(foldedMessage);
                } else {
                    list.addAll(temp);
                }
            }
        }
        else
            list.addAll(temp);

    }


    /**
     * Builds the folded card for a group of text and Mist items; isSameMessage admits nothing else
     * into a multi-item group. Each text contributes an entry of avatar, show name (the other-side
     * name preferred over the self name) and message id, when it has member info and a name. Each
     * Mist card contributes the entries stored in its mistData messageList. Entries are
     * deduplicated by message id, keeping the first, and fewer than two entries leave the group
     * unfolded.
     */
    private Message createFoldedMessage( List<Message> temp ,String appName) {
        String title = "" ;
        //默认消息shortTitle为卡片消息的title，文本消息的消息内容
        if (  temp.get(0) instanceof TextMessage ) {
            EIMMessageContent.EIMTextContent textContent = (EIMMessageContent.EIMTextContent) temp.get(0).getRawMessage().getContent();
            title = textContent.getContent();
        } else {
            title = ((MistMessage)temp.get(0)).shortTitle;
        }
        List<FoldedMessage> messageList = new ArrayList<>();
        // The card takes the first item's time, which also drives the time label added in
        // processMessageGroup.
        long when = temp.get(0).getWhen();
        for (Message item : temp ) {
            String showName = "" ;
            if ( item.getOtherShowName()!= null && !item.getOtherShowName().equals(""))
                showName = item.getOtherShowName();
            else if (item.getSelfShowName() != null && !item.getSelfShowName().equals(""))
                showName = item.getSelfShowName() ;
            if (item instanceof TextMessage ) {
                if (item.getMemberInfo() !=null && !showName.equals("") ) {
                    messageList.add(new FoldedMessage(Utils.getUrlFromHash(item.getMemberInfo().avatar), showName, item.getRawMessage().getId()));
                }
            }
            if (item instanceof MistMessage) {
                // Card entries come from the messageList array in the card's mistData JSON; a card
                // without mistData adds nothing.
                if (item.getRawMessage() != null && item.getRawMessage().getRemoteExtension() != null
                        && item.getRawMessage().getRemoteExtension().get("mistData") != null) {
                        JSONObject data = JSONObject.parseObject((String) item.getRawMessage().getRemoteExtension().get("mistData"));
                        for (JSONObject object : (Iterable<JSONObject>) (Iterable) data.getJSONArray("messageList")) {
                            messageList.add(new FoldedMessage(object.getString("avatarUrl"),
                                    object.getString("displayName"), object.getString("messageId")));
                        }
                }
            }
        }
        // Example: texts with ids m1 and m2 followed by a card listing m1 and m3 give the entries
        // m1, m2, m3 after deduplication; entries with a null id are dropped.
        HashSet<String > set = new HashSet<>();
        List<FoldedMessage> recordList = new ArrayList<>();
        //去重
        for (FoldedMessage item : messageList ) {
            if ( item!= null && item.getMessageId() != null  && !set.contains(item.getMessageId())) {
                set.add(item.getMessageId());
                recordList.add(item);
            }
        }

        messageList.clear();
        messageList.addAll(recordList);
        //过滤folded消息后消息条数不足两条时，不展示文本聚合卡片
        if (messageList.size() < 2) {
            return null;
        }

        // The JSON holds the title and the entry list, each entry with avatarUrl, displayName and
        // messageId; it is stored both as the mistData extension and as the custom content's
        // bytes.
        String data = new Gson().toJson(new ResponseData(title, messageList));
        String conversationId = temp.get(0).getConvId();
        HashMap<String, String> extension = new HashMap<>();
        extension.put("mistData", data);

        AIMMsgCustomContent content = new AIMMsgCustomContent();
        content.type = EIMMessage.CustomType.ELE_MIST_MESSAGE.getValue();
        if (data != null) {
            content.binaryData = data.getBytes();
        }

        AIMMsgContent msgContent = new AIMMsgContent();
        msgContent.contentType = AIMMsgContentType.CONTENT_TYPE_CUSTOM;
        msgContent.customContent = content;

        AIMMessage aimMessage = new AIMMessage();
        aimMessage.cid = conversationId;
        aimMessage.extension = extension;
        aimMessage.content = msgContent;
        aimMessage.createdAt = when ;

        // The new message is addressed to the group's current members as listed by MemberManager.
        ArrayList<DPSUserId> receivers = new ArrayList<>(MemberManager.INT().getGroupAIMUserIds());

        aimMessage.receivers = receivers;

        EIMMessage message = new EIMMessageImpl(aimMessage);

        // MemberInfo is looked up from the new message's sender id; layoutId and layoutVersion
        // come from the same stored template that enabled folding.
        MemberInfo memberInfo = MemberManager.INT().getMember(message.getSenderId());
        HashMap<String, String>  template = getMistTemplate(appName);
        return new MistMessage(memberInfo, message, MistUtils.MIDDLE_TYPE, title,true, template.get("layoutId"), template.get("layoutVersion"));

    }

    /**
     * Reads the folded-message template for appName from the EIM_Preferences store, under the key
     * "FoldedMessage" plus appName. Its JSON carries updateUI.mergedMessage with layoutId,
     * layoutVersion and an integer isSupport. With no stored value the map holds "", "" and "-1",
     * which setFoldedMessages treats as unsupported. A parse or cast failure is logged and keeps
     * whatever values were read before it.
     */
    public HashMap<String, String> getMistTemplate( String appName) {
        String layoutId = "" ;
        String layoutVersion = "" ;
        Integer  isSupport  =-1;
        try {
            // The preferences are read on every call, so each setFoldedMessages pass sees the
            // latest stored template.
            String value = context.getSharedPreferences("EIM_Preferences", Context.MODE_PRIVATE) != null ?
                    context.getSharedPreferences("EIM_Preferences", Context.MODE_PRIVATE).
                            getString("FoldedMessage" + appName, null ) : null;
            if ( value != null ) {
                Map tmptUIObj =  (Map) JSONObject.parse(value);
                JSONObject object = (JSONObject)tmptUIObj.get("updateUI");
                if (object != null ) {
                    JSONObject mergedMsgObj = (JSONObject)(((Map)object).get("mergedMessage"));
                    if ( mergedMsgObj != null ) {
                        layoutId = (String) mergedMsgObj.get("layoutId");
                        layoutVersion = (String) mergedMsgObj.get("layoutVersion");
                        // isSupport must be a JSON integer; the map stores it as text, so 1
                        // becomes "1".
                        isSupport = (Integer ) mergedMsgObj.get("isSupport");
                    }
                }
            }
        } catch  (Exception e) {
            EIMLogUtil.d(TAG, "getMistTemplate: " + e.toString() );
        }

        HashMap<String, String> template = new HashMap<>();
        template.put("layoutId", layoutId);
        template.put("layoutVersion", layoutVersion);
        template.put("isSupport", isSupport.toString());
        return template;
    }

    /**
     * Refreshes and returns the listed model for a raw message, searching a snapshot copy of the
     * list. A found model has its raw message, read indicator, status, sharding key and show names
     * reset from sMsg. A null slot gets a fresh conversion that is not put into the list. Returns
     * null when the message is not listed, leaving any adding to the caller.
     */
    public Message getSortedMessage(EIMMessage sMsg) {
        List<Message> sortedMessages = new ArrayList<>(this.sortedMessages);
        int index = sortedMessages.indexOf(new SortedMessage(null, sMsg));
        if (index > -1) {
            EIMLogUtil.d(TAG, "msg:" + sMsg.getId() + " has exits");
            Message message = sortedMessages.get(index);
            if (message == null) {
                return convert(sMsg);
            }
            message.updateRawMessage(sMsg);
            message.setReadIndicator(
                    MessageUtils.generateReadIndicator(memberManager, message));
            // Status, sharding key and names are refreshed the same way convert sets them on new
            // models.
            message.setStatus(sMsg.getStatus().getValue());
            message.setShardingKey(shardingKey);
            message.setSelfShowName(sMsg.getRemoteExt("imsdk_self_show_name", ""));
            message.setOtherShowName(sMsg.getRemoteExt("imsdk_other_show_name", ""));
            message.setShowRoleName(sMsg.getRemoteExt("imsdk_role_name", ""));
            return message;
        }
        return null;
    }

    /**
     * Appends one message, then lets the time handler inspect the whole list; that handler was
     * given messageHandlerListener for any additions. An illegal message is followed by an illegal
     * notice.
     */
    private void appendInternal(Message message, MessageChangeState state) {
        if (message != null) {
            sortedMessages.add(message);
        }

        timeMessageHandler.handleMessages(sortedMessages, state);

        // 正常消息列表之后，添加illegal 消息。
        if (message != null && message.isIllegal()) {
            try {
                // The notice is appended right after the message it belongs to; a failure is
                // printed and the notice skipped.
                sortedMessages.add(MessageUtils.createIllegalMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts an illegal notice at insertIndex unless the item already there is one, so repeated
     * updates of the same illegal message do not stack notices. An index equal to the list size
     * appends.
     */
    private void insertIllegalMessageIfNeed(int insertIndex) {
        Message item = null;
        if (insertIndex < sortedMessages.size()) {
            item = sortedMessages.get(insertIndex);
        }
        if (item != null && item instanceof NoticeMessage &&
                ((NoticeMessage) item).isIllegalNotice()) {
            return;
        }
        try {
            sortedMessages.add(insertIndex, MessageUtils.createIllegalMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-only view: callers see later changes but cannot modify the list through it.
     */
    List<Message> getMessages() {
        return unmodifiableMessages;
    }

    /**
     * Finds the source tag of the most recent message from someone other than senderId.
     * System-sent messages other than time labels give the combined tag from getAllCTag. Sources
     * matching isQiShou, time labels and notices are skipped, and a source matching isCduan is
     * returned as a one-element JSON array. Other sources are passed over. Returns null for an
     * empty senderId, an empty list, no match, or any exception.
     */
    String getLastMessageTag(String senderId) {
        if (TextUtils.isEmpty(senderId)) {
            return null;
        }
        String lastMessageTag = null;
        if (unmodifiableMessages == null || unmodifiableMessages.size() == 0) {
            return null;
        }
        try {
            // Scans newest first and stops at the first qualifying message.
            for (int index = unmodifiableMessages.size() - 1; index >= 0; index--) {
                Message message = unmodifiableMessages.get(index);
                if (message == null || message.getRawMessage() == null) {
                    continue;
                }
                String messageSender = message.getRawMessage().getSenderId();
                // Messages with no sender, and the caller's own messages, are skipped.
                if (TextUtils.isEmpty(messageSender) || messageSender.equals(senderId)) {
                    continue;
                }
                String source = message.getRawMessage()
                        .getRemoteExt("current_msg_source", "");
                // Without a source tag, only a system-sent item that is not a time label counts;
                // anything else is passed over.
                if (TextUtils.isEmpty(source)) {
                    if (message.isSystemSend()
                            && !(message instanceof TimeMessage)) {
                        lastMessageTag = getAllCTag();
                        break;
                    } else {
                        continue;
                    }
                }
                if (isQiShou(source)) {
                    continue;
                }
                if ((message instanceof TimeMessage)
                        || (message instanceof NoticeMessage)) {
                    continue;
                }
                if (message.isSystemSend()) {
                    lastMessageTag = getAllCTag();
                    break;
                }
                if (isCduan(source)) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(source);
                    // Example: a source "x" that passes isCduan becomes the string ["x"] with its
                    // original casing, since isCduan upper-cases only its own copy of the tag.
                    lastMessageTag = jsonArray.toString();
                    break;
                }
            }
        } catch (Exception e) {
        }
        return lastMessageTag;
    }

    /**
     * JSON array string holding the ELEME and ALIPAY app names, used when the last counterpart
     * message was system-sent.
     */
    private String getAllCTag() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(AppNameType.ELEME.name);
        jsonArray.put(AppNameType.ALIPAY.name);
        return jsonArray.toString();
    }

    /**
     * The tag is upper-cased before comparing with the ELEME and ALIPAY names, so those names must
     * be upper case for any match; an empty tag is false.
     */
    private boolean isCduan(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        tag = tag.toUpperCase();
        if (AppNameType.ELEME.name.equals(tag)
                || AppNameType.ALIPAY.name.equals(tag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same comparison as isCduan, against the CROWD and TEAM names.
     */
    private boolean isQiShou(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        tag = tag.toUpperCase();
        if (AppNameType.CROWD.name.equals(tag)
                || AppNameType.TEAM.name.equals(tag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties the list and, when the adapter supplies a non-empty default notice, puts it at index
     * 0; refreshMessages relies on that position when prepending.
     */
    private void reset() {
        sortedMessages.clear(); // 消息数据添加前，清空消息内的各类 item。

        CharSequence defaultNotice = messageAdapter.defaultNotice(null); // 顶部的 notice 提示语
        if (!TextUtils.isEmpty(defaultNotice)) {
            sortedMessages.add(new NoticeMessage(defaultNotice, NoticeMessage.NoticeType.TIP));
        }
    }

    /**
     * Converts a batch in order, leaving out messages that convert maps to null: a null input, or
     * content hidden from the knight role.
     */
    List<Message> convert(List<EIMMessage> messages) {
        List<Message> result = new ArrayList<>();
        for (EIMMessage msg : messages) {
            EIMLogUtil.d(TAG, "convert message id : " + msg.getId());
            Message message = convert(msg);
            if (message != null) {
                result.add(message);
            }
        }
        EIMLogUtil.d(TAG, "convert size :" + result.size());
        return result;
    }

    /**
     * Chooses the recall notice text. A security recall gets the sensitive-image text. Otherwise,
     * for an EIMMessageImpl, a recall by the group owner, or an operatorRole of "1" in the recall
     * extension, gets the owner/admin text. Failing those, a known sender gets "you recalled" when
     * the message was sent from this side, or else the sender's role label from
     * getReCallSenderRole. An unknown sender, another message class, or any exception gives the
     * generic text.
     */
    private String getReCallContent(EIMMessage message) {
        String recallContent = "消息已被撤回";
        if (message == null) {
            return recallContent;
        }
        try {
            // Security recalls are checked first and take precedence over the operator checks.
            if (message.recallType() == EIMMessage.RECALL_TYPE.SECURITY) {
                return "图片消息涉及敏感信息，已屏蔽";
            }
            if (!(message instanceof EIMMessageImpl)) {
                return recallContent;
            }
            EIMMessageImpl blockedMessage = (EIMMessageImpl) message;
            AIMMsgRecallFeature aimMsgRecallFeature =
                    blockedMessage.getAimMessage().getRecallFeature();
            if (aimMsgRecallFeature != null) {
                if (aimMsgRecallFeature.operatorType == AIMMsgRecallType.RECALL_TYPE_GROUP_OWNER) {
                    return "群主/管理员撤回了一条消息";
                }
                if (aimMsgRecallFeature.getExtension() != null) {
                    HashMap<String, String> extension = aimMsgRecallFeature.getExtension();
                    if (extension.containsKey("operatorRole")) {
                        String operatorRole = extension.get("operatorRole");
                        if ("1".equals(operatorRole)) {
                            return "群主/管理员撤回了一条消息";
                        }
                    }
                }
            }
            MemberInfo member = MemberManager.INT().getMember(message.getSenderId());
            if (member == null) {
                return recallContent;
            }
            return message.isDirectionSend() ? "你撤回了一条消息" :
                    String.format("%s撤回一条消息", getReCallSenderRole(message));
        } catch (Exception e) {
            return recallContent;
        }

    }

    /**
     * Labels the sender by the first character of its id: 1 to 4 map to four role names, and
     * anything else, or a missing id, keeps the default. Example: an id starting with "3" yields
     * the 商家 label.
     */
    public String getReCallSenderRole(EIMMessage message) {
        String role = "有人";
        if (message == null || TextUtils.isEmpty(message.getSenderId())) {
            return role;
        }
        if (message.getSenderId().startsWith("1")) {
            role = "用户";
        } else if (message.getSenderId().startsWith("2")) {
            role = "骑士";
        } else if (message.getSenderId().startsWith("3")) {
            role = "商家";
        } else if (message.getSenderId().startsWith("4")) {
            role = "小二";
        }
        return role;
    }

    /**
     * Maps a raw message to its UI model by creation type, then content type, then custom subtype.
     * Unmapped cases fall back to a TextMessage showing UNKNOWN_MESSAGE, as does any exception.
     * These include a banned video, a system notice without a title, unlisted subtypes, and system
     * messages other than non-empty text. Only a null input, and red packets and templates for the
     * knight role, return null. Results built without an exception get status, sharding key and
     * show names from the remote extension.
     */
    Message convert(EIMMessage message) {
        if (message == null) {
            return null;
        }
        Message item = null;
        try {
            EIMLogUtil.d(TAG, " start get member info");
            MemberInfo memberInfo = MemberManager.INT().getMember(message.getSenderId());
            EIMLogUtil.d(TAG, "member info :" + memberInfo.id);
            switch (message.getCreateType()) {
                case USER:
                    // A recalled message becomes a notice whatever its content type.
                    if (message.isRecall()) {
                        String recallContent = getReCallContent(message);
                        item = new NoticeMessage(recallContent, NoticeMessage.NoticeType.RECALL,
                                message);
                        //生成唯一标识
                        if (item instanceof NoticeMessage) {
                            ((NoticeMessage) item).setTag(System.currentTimeMillis() + "");
                        }
                    } else {
                        switch (message.getContentType()) {
                            case TEXT:

                                // Text containing links becomes a MultiTextMessage whose click
                                // items cover each URL; plain text stays a TextMessage.
                                List<String> textUrls = getUrls(message);
                                if (textUrls != null && !textUrls.isEmpty()) {
                                    List<TextClickItem> clickItems = getClickItem(textUrls);
                                    if (clickItems != null && !clickItems.isEmpty()) {
                                        String content = ((EIMMessageContent.EIMTextContent) message
                                                .getContent())
                                                .getContent();
                                        item = new MultiTextMessage(memberInfo, content,
                                                clickItems, message);
                                    } else {
                                        item = new TextMessage(memberInfo, message);
                                    }
                                } else {
                                    item = new TextMessage(memberInfo, message);
                                }
                                break;
                            case IMAGE:
                                item = ImageMessage.create(memberInfo, message);
                                break;
                            case VIDEO:
                                if (!LimooSwitchManager.getInstance()
                                        .getSwitchValue("Ban_video_switch")) {
                                    item = VideoMessage.create(memberInfo, message);
                                } else {
                                    EIMLogUtil.w(TAG, "Video banned! ");
                                }
                                break;
                            case AUDIO:
                                item = VoiceMessage.create(memberInfo, message);
                                break;
                            case AT:
                                // Messages from the 1.0 SDK version are shown as plain text; later
                                // versions get link handling or a StructAtMessage.
                                if (message.getMsgVersion() == EIMSdkVer.SDK_1_0) {
                                    item = new TextMessage(memberInfo, message);
                                } else {
                                    List<String> urls = getUrls(message);
                                    if (urls != null && !urls.isEmpty()) {
                                        List<TextClickItem> clickItems = getClickItem(urls);
                                        if (clickItems != null && !clickItems.isEmpty()) {
                                            String content =
                                                    ((EIMMessageContent.EIMTextContent) message
                                                            .getContent())
                                                            .getContent();
                                            item = new MultiTextMessage(memberInfo, content,
                                                    clickItems, message);
                                        } else {
                                            item = new StructAtMessage(memberInfo, message);

                                        }
                                    } else {
                                        item = new StructAtMessage(memberInfo, message);
                                    }
                                }
                                break;
                            case GEO:
                                item = new LocationMessage(memberInfo, message);
                                break;
                            case ELE_CARD:
                            case ELE_CUSTOM:
                                EIMMessageContent.EIMCustomContent customContent =
                                        (EIMMessageContent.EIMCustomContent) message
                                                .getContent();
                                // Dispatch on the numeric custom type; subtypes not listed leave
                                // item null and end in the placeholder.
                                switch (EIMMessage.CustomType.forNumber(customContent.customType())) {
                                    case ELE_RED_PACKET:
                                        //骑士角色不展示红包
                                        if (EIMUserManager.INT()
                                                .getCurrentRoleType() == EIMRoleModel.EIMRoleType.KNIGHT) {
                                            return null;
                                        }
                                        item = new RedPacketMessage(memberInfo, message);
                                        break;
                                    case ELE_TEMPLATE:
                                        //骑士角色不展示模版
                                        if (EIMUserManager.INT()
                                                .getCurrentRoleType() == EIMRoleModel.EIMRoleType.KNIGHT) {
                                            return null;
                                        }
                                        item = new TemplateMessage(memberInfo, message);
                                        break;
                                    case ELE_SYSTEM:
                                        // The custom data is parsed as NoticeMessage JSON only to
                                        // read its title. Malformed JSON is printed and treated
                                        // like a missing title, which leaves item null and ends in
                                        // the placeholder.
                                        String detail =
                                                ((EIMCustomContentImpl) message.getContent())
                                                        .getData();
                                        String title = "";
                                        if (!TextUtils.isEmpty(detail)) {
                                            NoticeMessage noticeMessage = null;
                                            try {
                                                noticeMessage = GsonUtils.singleton()
                                                        .fromJson(detail, NoticeMessage.class);
                                            } catch (JsonSyntaxException e) {
                                                e.printStackTrace();
                                            }
                                            if (noticeMessage != null) {
                                                title = noticeMessage.getTitle();
                                            }
                                        }
                                        if (TextUtils.isEmpty(title)) {
                                            break;
                                        }
                                        item = new NoticeMessage(title,
                                                NoticeMessage.NoticeType.BACKEND_SIMPLE, message);
                                        break;
                                    case ELE_AUTO_REPLY:
                                        item = new AutoReplyMessage(memberInfo, message);
                                        break;
                                    case ELE_ACTION_SYSTEM:
                                        // 提醒卡片，复用 Notice
                                        item = new NoticeMessage("",
                                                NoticeMessage.NoticeType.REMINDER,
                                                message);
                                        break;
                                    case ELE_REMINDER:
                                        item = new ReminderMessage(memberInfo, message);
                                        break;
                                    case ELE_SHOP_INFO:
                                        item = new ShopInfoMessage(memberInfo, message);
                                        break;
                                    case ELE_TEMPLATE_TEXT:
                                        item = new TemplateTextMessage(memberInfo, message);
                                        break;
                                    case ELE_MULTI_TEXT:
                                        item = new MultiTextMessage(memberInfo, message);
                                        break;
                                    case ELE_SYSTEM_MULTI_TEXT:
                                        item = new SystemMultiTextMessage(message);
                                        break;
                                    case ELE_AUTO_CONSULT:
                                        item = new AutoConsultMessage(memberInfo, message);
                                        break;
                                    case ELE_ANNOUNCEMENT:
                                        item = new AnnouncementMessage(memberInfo, message);
                                        break;
                                    case ELE_LEAVE_INFO:
                                        item = new LeaveInfoMessage(memberInfo, message);
                                        break;
                                    case ELE_AI:
                                        item = new AIMessage(memberInfo, message);
                                        break;
                                    case ELE_MIST_MESSAGE:
                                        item = new MistMessage(memberInfo, message, customContent.customType());
                                        break;
                                }
                                break;
                        }
                    }
                    break;
                case SYSTEM:
                    // Only non-empty system text becomes a TIP notice; other system content falls
                    // through to the placeholder.
                    switch (message.getContentType()) {
                        case TEXT:
                            String content =
                                    ((EIMMessageContent.EIMTextContent) message.getContent())
                                            .getContent();
                            if (!TextUtils.isEmpty(content)) {
                                item = new NoticeMessage(content, NoticeMessage.NoticeType.TIP,
                                        message);
                            }
                            break;
                    }
                    break;
            }
            // Every unmapped case ends here, so the list shows the upgrade placeholder instead of
            // dropping the message.
            if (item == null) {
                item = new TextMessage(memberInfo, message, UNKNOWN_MESSAGE);
                LogMsg.buildMsg("convert message is null").tag(TAG)
                        .addDetail(6, message).submit();
            }
            // Show names and role name come from remote extension keys and default to empty
            // strings.
            if (item != null) {
                item.setStatus(message.getStatus().getValue());
                item.setShardingKey(shardingKey);
                item.setSelfShowName(
                        message.getRemoteExt("imsdk_self_show_name", ""));
                item.setOtherShowName(
                        message.getRemoteExt("imsdk_other_show_name", ""));
                item.setShowRoleName(message.getRemoteExt("imsdk_role_name", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions anywhere above, including inside model constructors, give the placeholder
            // text; status and show names are not set on this path.
            item = new TextMessage(MemberManager.INT().getMember(message.getSenderId()),
                    message, UNKNOWN_MESSAGE);
            LogMsg.buildMsg("convert message exception" + e.getMessage()).e()
                    .addDetail(6, e.getMessage(), message).tag(TAG).submit();
        }
        return item;
    }

    /**
     * Builds one click item per URL, each carrying six MsgTargetUrl entries for the same URL under
     * codes 10, 30, 31, 40, 20 and 21, in that order. Returns null for a null or empty list.
     */
    private List<TextClickItem> getClickItem(List<String> textUrls) {
        if (textUrls != null && !textUrls.isEmpty()) {
            List<TextClickItem> result = new ArrayList<>();
            for (String url : textUrls) {
                TextClickItem item = new TextClickItem();
                item.content = url;
                // 同一链接对应多种跳转类型
                item.targetUrlList = new ArrayList<>();
                item.targetUrlList
                        .add(new MsgTargetUrl(10, url));
                item.targetUrlList
                        .add(new MsgTargetUrl(30, url));
                item.targetUrlList
                        .add(new MsgTargetUrl(31, url));
                item.targetUrlList
                        .add(new MsgTargetUrl(40, url));
                item.targetUrlList
                        .add(new MsgTargetUrl(20, url));
                item.targetUrlList
                        .add(new MsgTargetUrl(21, url));
                result.add(item);
            }
            return result;
        }
        return null;
    }

    /**
     * Returns the URLs found in text content, or null for a null message, non-text content, empty
     * text, or text containing neither "http" nor "www". That substring test skips extraction for
     * most plain messages.
     */
    private List<String> getUrls(EIMMessage message) {
        if (message == null) {
            return null;
        }
        EIMMessageContent content = message.getContent();
        if (content == null) {
            return null;
        }
        if (content instanceof EIMMessageContent.EIMTextContent) {
            EIMMessageContent.EIMTextContent textContent = (EIMMessageContent.EIMTextContent) content;
            String text = textContent.getContent();
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            if (!text.contains("http") && !text.contains("www")) {
                return null;
            }
            return Utils.extractUrls(text);
        }
        return null;
    }

    /**
     * Appends directly, without time labels, folding, handlers or state tracking.
     */
    public void sendMessage(Message message) {
        sortedMessages.add(message);

    }

    /**
     * Removes by equals; no state is recorded.
     */
    public void removeMessage(Message message) {
        sortedMessages.remove(message);
    }

    //删除消息
    public void deleteMessage(EIMMessage msg) {
        if (sortedMessages != null && sortedMessages.size() > 0) {
            try {
                int indexOfSortedMessage = indexOfSortedMessage(msg);
                if (indexOfSortedMessage >=0 ){
                    sortedMessages.remove(indexOfSortedMessage);
                }
            } catch (Exception e) {
              e.printStackTrace();
            }
        }
    }

    /**
     * Receives changes from the three handlers and applies them straight to sortedMessages,
     * recording positions in the MessageChangeState the handler passes in.
     */
    private final MessageHandler.IMessageHandlerListener messageHandlerListener =
            new MessageHandler.IMessageHandlerListener() {
                @Override
                public void onAddMessages(List<Message> messages, boolean showFailMsg,
                                                MessageChangeState state) {
                    EIMLogUtil.d(TAG, "onAddMessages: " + messages);
                    if (messages == null) {
                        return;
                    }

                    // Additions always go to the tail, so the first batch in a change marks its
                    // start at the current size.
                    if (state.getInsertPair() == null) {
                        state.setInsertPair(sortedMessages.size(), -1);
                    }
                    sortedMessages.addAll(messages);

                    // When the handler flags failed sends, the screen listener is notified after
                    // the items are added.
                    if (showFailMsg && listener != null) {
                        listener.onAddNoSendNotice();
                    }
                }

                @Override
                public void onRemoveMessages(List<Message> messages, MessageChangeState state) {
                    EIMLogUtil.d(TAG, "onRemoveMessages: " + messages);
                    if (messages == null ) {
                        return;
                    }
                    // The delete range assumes the removed items are the last ones, with start
                    // equal to size minus count. Example: 10 items with 2 removed give a pair of 8
                    // and 2. The removal itself is by equals, wherever the items sit.
                    if (state.getDeletePair() == null) {
                        state.setDeletePair(
                                sortedMessages.size() - messages.size(),
                                messages.size());
                    }

                    sortedMessages.removeAll(messages);
                }

                @SuppressLint("CheckResult")
                @Override
                public void onUnSendRoleUNKnow() {
                    // Refreshes member info on an IO thread, ignoring the result and any error;
                    // the disposable is stored so cancel can stop it.
                    memberManager.refreshMemberInfos()
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    memberInfosDisposable = disposable;
                                }
                            })
                            .subscribe(new Consumer<ArrayList<MemberInfo>>() {
                                @Override
                                public void accept(ArrayList<MemberInfo> memberInfos) throws Exception {
                                    //do nothing,just refresh memberInfos
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }

                @SuppressLint("CheckResult")
                @Override
                public void onUnReplyRoleUnKnow() {
                    // Same refresh as onUnSendRoleUNKnow, tracked in its own disposable so both
                    // can be cancelled independently.
                    memberManager.refreshMemberInfos()
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    replyMemberInfoDisposable = disposable;
                                }
                            })
                            .subscribe(new Consumer<ArrayList<MemberInfo>>() {
                                @Override
                                public void accept(ArrayList<MemberInfo> memberInfos) throws Exception {
                                    //do nothing,just refresh memberInfos
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }
            };

    /**
     * Callback to the screen, fired when a handler adds messages with showFailMsg set.
     */
    interface OnMessagesUpdateListener {

        void onAddNoSendNotice();
    }

    /**
     * One member entry of a folded card. Gson writes its three fields into the card's mistData,
     * and createFoldedMessage deduplicates entries by messageId.
     */
    public class FoldedMessage  {
        public String avatarUrl;
        public String displayName;
        public String messageId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public FoldedMessage() {}

        public FoldedMessage(String avatarUrl, String displayName, String messageId) {
            this.avatarUrl = avatarUrl;
            this.displayName = displayName;
            this.messageId = messageId;
        }
    }

    /**
     * Gson payload of a folded card: the title plus the list of member entries.
     */
    class ResponseData {
        private String title;
        private List<FoldedMessage> messageList;
        public ResponseData(String title, List<FoldedMessage> messageList) {
            this.title = title;
            this.messageList = messageList;
        }
    }
}
