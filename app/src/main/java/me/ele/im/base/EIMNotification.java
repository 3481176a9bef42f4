/*
 * Delivers IM events to registered listeners on the Android main thread. Every public notify
 * method stores an action code in what and a payload in obj, then posts the Message to a
 * MainThreadHandler built on the Context's main looper. Callers on any thread return at once, and
 * listeners run later in the order the messages were posted. The inner handler switches on the
 * code and reads the matching listener set from the shared EIMState at that moment. Each listener
 * gets the whole payload or a part narrowed to its own user id, and kick-out events must pass an
 * extra gate before any listener sees them.
 */
package me.ele.im.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.im.base.conversation.Announcement.EIMGroupAnnouncement;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.listener.AnnouncementData;
import me.ele.im.base.conversation.listener.StoreAIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.storemsg.StoreMessage;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.DeviceUtil;
import me.ele.im.base.utils.Utils;

public class EIMNotification {
    private static transient IpChange $ipChange;
    // 连接状态
    private static final int ACTION_CONNECTING = 0;
    /**
     * Action codes go in Message.what and are grouped by hundreds: 0 to 5 for link and account
     * state, the 100s for conversations, the 200s for messages and the 300s for groups.
     * handleMessage switches on these values, so a new code must not reuse an existing one or it
     * would be routed to the wrong listeners.
     */
    private static final int ACTION_CONNECTED = 1;
    private static final int ACTION_DISCONNECTED = 2;
    // 账号状态
    private static final int ACTION_AUTH_LOGIN = 3;
    private static final int ACTION_AUTH_LOGOUT = 4;
    private static final int ACTION_AUTH_KICKOUT = 5;
    // -- 会话信息 --
    private static final int ACTION_CONVERSATION_CREATE = 100;
    private static final int ACTION_CONVERSATION_UPDATE = 101;
    private static final int ACTION_CONVERSATION_DELETE = 102;
    private static final int ACTION_CONVERSATION_UPDATE_TITLE = 103;
    private static final int ACTION_CONVERSATION_UPDATE_ICON = 104;
    private static final int ACTION_CONVERSATION_UPDATE_STATUS = 105;
    private static final int ACTION_CONVERSATION_UPDATE_LAST_MESSAGE = 106;
    private static final int ACTION_CONVERSATION_UPDATE_UNREAD_COUNT = 107;
    private static final int ACTION_CONVERSATION_UPDATE_TOPRANK = 108;
    private static final int ACTION_CONVERSATION_UPDATE_EVENT = 109;
    private static final int ACTION_CONVERSATION_UPDATE_ATME = 110;
    private static final int ACTION_CONVERSATION_UPDATE_MEMBERS_COUNT = 111;
    private static final int ACTION_CONVERSATION_ONREFRESHED = 112;
    private static final int ACTION_CONVERSATION_EXTENSIONCHANGED = 113;
    private static final int ACTION_CONVERSATION_SILENCED_CHANGE = 114;
    // -- 消息事件 --
    private static final int ACTION_MESSAGE_RECEIVE = 200;
    private static final int ACTION_MESSAGE_SENDING = 201;
    private static final int ACTION_MESSAGE_SEND_FAILED = 202;
    private static final int ACTION_MESSAGE_SEND_SUCCESS = 203;
    private static final int ACTION_MESSAGE_UPDATE = 204;
    private static final int ACTION_MESSAGE_DELETE = 205;
    private static final int ACTION_MESSAGE_BE_READ = 206;
    private static final int ACTION_MESSAGE_BE_RECALL = 207;
    private static final int ACTION_MESSAGE_CHANGED_REMOTE = 208;
    private static final int ACTION_MESSAGE_CHANGED_REMOTE_PRIVATE = 209;
    private static final int ACTION_MESSAGE_CHANGED_LOCAL = 210;
    // -- 群组通知 --
    private static final int ACTION_GROUP_CREATE = 300;
    private static final int ACTION_GROUP_DISMISSED = 301;
    private static final int ACTION_GROUP_UPDATE = 302;
    private static final int ACTION_GROUP_MEMBER_ADD = 303;
    private static final int ACTION_GROUP_MEMBER_DEL = 304;
    private static final int ACTION_GROUP_MEMBER_UPDATE = 305;
    private static final int ACTION_GROUP_KICK_OUT = 306;
    private static final int ACTION_GROUP_ANNOUNT_CHANGED = 307;

    private static final String TAG = "EIMNotification";

    /**
     * Shared listener registry. Its getters are called only inside handleMessage, so the listeners
     * used are the ones registered when the message is handled, not when notify was called; a
     * listener added in between still receives the event.
     */
    private EIMState mState;
    /**
     * Created once in the constructor and used by every notify method. Because it is bound to the
     * main looper, every listener callback in handleMessage runs on the main thread, whatever
     * thread called notify.
     */
    private MainThreadHandler mMainThreadHandler;

    public static AtomicInteger retryLoginCount = new AtomicInteger(0);
    private static int MAX_RETRY_LOGIN_COUNT = 3;
    private static boolean manualLogout = false;
    private static boolean retryLogout = false;

    /**
     * Only the main looper is taken from context. Creating the handler here means it exists before
     * any notify method can post to it.
     */
    EIMNotification(Context context, EIMState state) {
        mState = state;
        mMainThreadHandler = new MainThreadHandler(context.getMainLooper());
    }

    /**
     * Turns the payload of a link or account message into a user id. A String comes back as is,
     * and anything else, null included, becomes the empty string, so the local body never hands
     * null to the equals checks in handleMessage.
     */
    private String getUserId(Object obj) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this method's id, the call goes to
        // ipc$dispatch and its result is returned without running the body below. Every method
        // here except the constructor opens with the same check under its own id.
        if (AndroidInstantRuntime.support(ipChange, "22568")) {
            return (String)ipChange.ipc$dispatch("22568", new Object[]{this, obj});
        }
        try {
            if (obj != null && obj instanceof  String)
                return (String) obj;
        } catch (Exception e) {
        }
        // Example: notifyLogin(null) queues null, which comes back here as "". A listener whose id
        // is "u1" then never matches, because "u1".equals("") is false, so only listeners with an
        // empty id hear of it.
        return "";
    }

    /**
     * Posts received messages under code 200. A null list is dropped before a Message is taken,
     * but an empty list is still posted, and each message listener is then called with whatever
     * StoreMessage.filterList returns for it.
     */
    public void notifyMessageReceive(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22706")) {
            ipChange.ipc$dispatch("22706", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        // Message.obtain takes a Message from Android's shared pool, and the Looper recycles it
        // after handleMessage returns, so the object must not be kept or changed once sendMessage
        // has been called.
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_RECEIVE;
        // The caller's list reference is queued as is, so changes made to that list before the
        // handler runs are what the listeners see.
        msg.obj = messages;
        // sendMessage only enqueues. The listeners run later on the main thread, after this method
        // has returned, even when the caller is itself on the main thread.
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Same path as notifyMessageReceive with code 201. In handleMessage the list reaches
     * onMessageSending, filtered separately for each listener.
     */
    public void notifyMessageSending(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22723")) {
            ipChange.ipc$dispatch("22723", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_SENDING;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Posts code 202. Only the list of EIMMessage objects travels with the event, so no error
     * detail reaches onMessageSendFailed. A null list is ignored.
     */
    public void notifyMessageSendFailed(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22715")) {
            ipChange.ipc$dispatch("22715", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_SEND_FAILED;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Posts code 203. In handleMessage each message listener receives its own list, produced by
     * StoreMessage.filterList for that listener's id.
     */
    public void notifyMessageSendSuccess(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22719")) {
            ipChange.ipc$dispatch("22719", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_SEND_SUCCESS;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Queues the list under code 204. A null list queues nothing.
     */
    public void notifyMessageUpdate(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22726")) {
            ipChange.ipc$dispatch("22726", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_UPDATE;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Deleted messages use code 205 and are routed to onMessageDelete.
     */
    public void notifyMessageDelete(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22702")) {
            ipChange.ipc$dispatch("22702", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_DELETE;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Read receipts use code 206. Every message listener gets onMessageBeRead, each call with a
     * list filtered for that listener.
     */
    public void notifyMessageBeRead(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22694")) {
            ipChange.ipc$dispatch("22694", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_BE_READ;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Recalls use code 207 and arrive at the listener method onMessageBeRecalled, whose name
     * differs from this one's.
     */
    public void notifyMessageBeRecall(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22699")) {
            ipChange.ipc$dispatch("22699", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_BE_RECALL;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Remote extension changes use code 208 and reach onMessageRemoteExtChanged.
     */
    public void notifyMessageRemoteExtChanged(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22709")) {
            ipChange.ipc$dispatch("22709", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_CHANGED_REMOTE;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Uses its own code 209, so these changes reach onMessageRemotePrivateExtChanged and never
     * onMessageRemoteExtChanged.
     */
    public void notifyMessageRemotePrivateExtChanged(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22712")) {
            ipChange.ipc$dispatch("22712", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_CHANGED_REMOTE_PRIVATE;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Local extension changes use code 210 and reach onMessageLocalExtChanged.
     */
    public void notifyMessageLocalExtChanged(List<EIMMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22703")) {
            ipChange.ipc$dispatch("22703", new Object[]{this, messages});
            return;
        }
        if (messages == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_MESSAGE_CHANGED_LOCAL;
        msg.obj = messages;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Posts new conversations under code 100. In handleMessage a listener with an empty eim user
     * id gets this exact list, while any other listener gets StoreAIMConversation.filterList for
     * its id.
     */
    public void notifyConversationCreate(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22597")) {
            ipChange.ipc$dispatch("22597", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_CREATE;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Conversation updates use code 101 and follow the same per-listener rule as creation,
     * reaching onUpdate.
     */
    public void notifyConversationUpdate(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22651")) {
            ipChange.ipc$dispatch("22651", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Mute state changes use code 114, the highest conversation code, and reach onSilenceChange.
     */
    public void notifySilencedChange(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22728")) {
            ipChange.ipc$dispatch("22728", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_SILENCED_CHANGE;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Deleted conversations use code 102 and reach onDelete. A null list is ignored; an empty one
     * is still posted.
     */
    public void notifyConversationDelete(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22604")) {
            ipChange.ipc$dispatch("22604", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_DELETE;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Refresh results use code 112 and reach onOnRefreshed under the same empty-id rule.
     */
    public void notifyConversationOnRefreshed(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22628")) {
            ipChange.ipc$dispatch("22628", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_ONREFRESHED;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Title changes use code 103 and reach onTitleChanged.
     */
    public void notifyConversationTitleChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22639")) {
            ipChange.ipc$dispatch("22639", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE_TITLE;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Icon changes use code 104 and reach onIconChanged.
     */
    public void notifyConversationIconChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22617")) {
            ipChange.ipc$dispatch("22617", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE_ICON;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Status changes use code 105 and reach onStatusChanged.
     */
    public void notifyConversationStatusChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22634")) {
            ipChange.ipc$dispatch("22634", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE_STATUS;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Changes to the latest message use code 106. The listener method is named
     * onLatestMessageChanged, not after this method.
     */
    public void notifyConversationLastMsgChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22623")) {
            ipChange.ipc$dispatch("22623", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE_LAST_MESSAGE;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Unread count changes use code 107 and reach onUnreadCountChanged.
     */
    public void notifyConversationUnReadCountChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22648")) {
            ipChange.ipc$dispatch("22648", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE_UNREAD_COUNT;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Pin-to-top changes use code 108 and reach onTopChanged.
     */
    public void notifyConversationTopRankChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22643")) {
            ipChange.ipc$dispatch("22643", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE_TOPRANK;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Mention state changes use code 110 and reach onAtMeStatusChanged.
     */
    public void notifyConversationAtMeStatusChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22594")) {
            ipChange.ipc$dispatch("22594", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE_ATME;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Member count changes use code 111 and reach onMemberChanged on conversation listeners, not
     * group listeners.
     */
    public void notifyConversationMembersCountChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22625")) {
            ipChange.ipc$dispatch("22625", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE_MEMBERS_COUNT;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Queues the list under code 109. A null list queues nothing.
     */
    public void notifyConversationEventChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22608")) {
            ipChange.ipc$dispatch("22608", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_UPDATE_EVENT;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Extension changes use code 113 and reach onRemoteExtChanged on conversation listeners.
     */
    public void notifyConversationExtensionChanged(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22612")) {
            ipChange.ipc$dispatch("22612", new Object[]{this, conversations});
            return;
        }
        if (conversations == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_CONVERSATION_EXTENSIONCHANGED;
        msg.obj = conversations;
        mMainThreadHandler.sendMessage(msg);
    }

    public void notifyGroupCreate(EIMGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22659")) {
            ipChange.ipc$dispatch("22659", new Object[]{this, group});
            return;
        }
        if (group == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_GROUP_CREATE;
        msg.obj = group;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Dismissed groups use code 301. In handleMessage, listeners with a non-empty id get
     * StoreAIMConversation.filterGroupList for that id.
     */
    public void notifyGroupDismissed(List<EIMGroup> group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22663")) {
            ipChange.ipc$dispatch("22663", new Object[]{this, group});
            return;
        }
        if (group == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_GROUP_DISMISSED;
        msg.obj = group;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Only cid is required: a null or empty cid returns before anything is queued. userEimId is
     * not checked here; handleMessage compares it with each listener's id.
     */
    public void notifyAnnouncementChanged(String userEimId, String cid, EIMGroupAnnouncement announcement) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22575")) {
            ipChange.ipc$dispatch("22575", new Object[]{this, userEimId, cid, announcement});
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_GROUP_ANNOUNT_CHANGED;
        // AnnouncementData bundles cid and userEimId. The handler reads its cid and userId fields,
        // and listeners receive only the cid.
        msg.obj = new AnnouncementData(cid, userEimId);
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Group kick-outs use code 306 and reach the group listeners' onKickOut. Unlike the account
     * kick-out (code 5), this path has no anti-shake gate.
     */
    public void notifyGroupKickout(List<EIMGroup> group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22667")) {
            ipChange.ipc$dispatch("22667", new Object[]{this, group});
            return;
        }
        if (group == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_GROUP_KICK_OUT;
        msg.obj = group;
        mMainThreadHandler.sendMessage(msg);
    }

    public void notifyGroupUpdate(EIMGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22681")) {
            ipChange.ipc$dispatch("22681", new Object[]{this, group});
            return;
        }
        if (group == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_GROUP_UPDATE;
        msg.obj = group;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Added members use code 303. Listeners with a non-empty id get
     * StoreAIMConversation.filterGroupMemberList for that id.
     */
    public void notifyGroupMemberAdd(List<EIMGroupMember> memberList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22671")) {
            ipChange.ipc$dispatch("22671", new Object[]{this, memberList});
            return;
        }
        if (memberList == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_GROUP_MEMBER_ADD;
        msg.obj = memberList;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Removed members use code 304 and reach onMemberDel under the same filtering as additions.
     */
    public void notifyGroupMemberDel(List<EIMGroupMember> memberList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22675")) {
            ipChange.ipc$dispatch("22675", new Object[]{this, memberList});
            return;
        }
        if (memberList == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_GROUP_MEMBER_DEL;
        msg.obj = memberList;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Member updates use code 305 and reach onMemberUpdate under the same filtering.
     */
    public void notifyGroupMemberUpdate(List<EIMGroupMember> memberList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22677")) {
            ipChange.ipc$dispatch("22677", new Object[]{this, memberList});
            return;
        }
        if (memberList == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = ACTION_GROUP_MEMBER_UPDATE;
        msg.obj = memberList;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Unlike the list-based methods, the account and link methods do not check for null. A null id
     * is still posted, and getUserId turns it into "".
     */
    public void notifyLogin(String userEimId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22688")) {
            ipChange.ipc$dispatch("22688", new Object[]{this, userEimId});
            return;
        }
        sendMessage(ACTION_AUTH_LOGIN, userEimId);
    }

    /**
     * Logout uses code 4. Auth listeners with an empty id hear every logout; others hear only
     * their own.
     */
    public void notifyLogout(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22690")) {
            ipChange.ipc$dispatch("22690", new Object[]{this, userId});
            return;
        }
        sendMessage(ACTION_AUTH_LOGOUT, userId);
    }

    /**
     * Posted like login under code 5, but handleMessage may drop it at the anti-shake and
     * main-process check before any listener runs.
     */
    public void notifyKickOut(String userEimId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22684")) {
            ipChange.ipc$dispatch("22684", new Object[]{this, userEimId});
            return;
        }
        sendMessage(ACTION_AUTH_KICKOUT, userEimId);
    }

    /**
     * Code 0. Dispatched to the connect status listeners' onConnecting.
     */
    public void notifyConnecting(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22588")) {
            ipChange.ipc$dispatch("22588", new Object[]{this, userId});
            return;
        }
        sendMessage(ACTION_CONNECTING, userId);
    }

    /**
     * Code 1. Dispatched to onConnected.
     */
    public void notifyConnected(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22582")) {
            ipChange.ipc$dispatch("22582", new Object[]{this, userId});
            return;
        }
        sendMessage(ACTION_CONNECTED, userId);
    }

    /**
     * Code 2. Dispatched to onDisconnected.
     */
    public void notifyDisconnected(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22656")) {
            ipChange.ipc$dispatch("22656", new Object[]{this, userId});
            return;
        }
        sendMessage(ACTION_DISCONNECTED, userId);
    }

    /**
     * Shared by the six account and link methods. It puts the raw userId in obj with no null check
     * and leaves it to getUserId, on the main thread, to turn a missing id into "".
     */
    private void sendMessage(int what, String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22730")) {
            ipChange.ipc$dispatch("22730", new Object[]{this, Integer.valueOf(what), userId});
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = userId;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Non-static inner class: it reaches the outer mState and getUserId, so each instance holds
     * its EIMNotification. It runs on whatever looper it is given, which the constructor sets to
     * the main looper.
     */
    public class MainThreadHandler extends Handler {
        private static transient IpChange $ipChange;
        MainThreadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Called on the handler's looper once for each queued action. The cast of msg.obj in each
         * case relies on the notify method that set it, so a new action must pair its payload type
         * with the cast used here.
         */
        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21888")) {
                ipChange.ipc$dispatch("21888", new Object[]{this, msg});
                return;
            }
            // Codes with no case of their own fall to default and are dropped without error.
            switch (msg.what) {
                case ACTION_CONNECTING: {
                    // Link-state rule: a listener whose getUserId is empty receives every event;
                    // otherwise only events whose id equals its own. Example: listener "u1" gets
                    // onConnecting("u1") but not onConnecting("u2").
                    String userId = getUserId(msg.obj);
                    // The listener collection is fetched here, at dispatch time, from the shared
                    // state.
                    for (EIMConnectStatusListener listener : mState.getEim2ConnectStatusListeners()) {
                        String eimId = listener.getUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onConnecting(userId);
                        } else {
                            if (eimId.equals(userId)) {
                                listener.onConnecting(userId);
                            }
                        }
                    }
                    break;
                }
                case ACTION_CONNECTED: {
                    // Same rule as connecting, calling onConnected.
                    String userId = getUserId(msg.obj);
                    for (EIMConnectStatusListener listener : mState.getEim2ConnectStatusListeners()) {
                        String eimId = listener.getUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onConnected(userId);
                        } else {
                            if (eimId.equals(userId)) {
                                listener.onConnected(userId);
                            }
                        }
                    }
                    break;
                }
                case ACTION_DISCONNECTED: {
                    // Same rule again, calling onDisconnected.
                    String userId = getUserId(msg.obj);
                    for (EIMConnectStatusListener listener : mState.getEim2ConnectStatusListeners()) {
                        String eimId = listener.getUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onDisconnected(userId);
                        } else {
                            if (eimId.equals(userId)) {
                                listener.onDisconnected(userId);
                            }
                        }
                    }
                    break;
                }
                case ACTION_AUTH_LOGIN: {
                    // Account cases use getEim2AuthStatusListeners with the same empty-id-or-equal
                    // rule as the link cases.
                    String userId = getUserId(msg.obj);
                    for (EIMAuthStatusListener listener : mState.getEim2AuthStatusListeners()) {
                        String eimId = listener.getUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onLogin(userId);
                        } else {
                            if (eimId.equals(userId)) {
                                listener.onLogin(userId);
                            }
                        }
                    }
                    break;
                }
                case ACTION_AUTH_LOGOUT: {
                    // Logout follows the login rule, calling onLogout.
                    String userId = getUserId(msg.obj);
                    for (EIMAuthStatusListener listener : mState.getEim2AuthStatusListeners()) {
                        String eimId = listener.getUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onLogout(userId);
                        } else {
                            if (eimId.equals(userId)) {
                                listener.onLogout(userId);
                            }
                        }
                    }
                    break;
                }
                case ACTION_AUTH_KICKOUT: {

                    // Gate before any kick-out callback. Processing goes on only when
                    // Utils.antiShakeCheck returns false and this is the main process; otherwise
                    // handleMessage returns and no auth listener is told.
                    try {
                        // The first argument is 5 * 60 * 1000L, which evaluates to 300000, and the
                        // second is 10. A true result, named firstStart, drops the event.
                        boolean firstStart = Utils.antiShakeCheck(5 * 60 * 1000L, 10);
                        // DeviceUtil.isMainProcess is asked with the Context held by AppContext; a
                        // false answer also ends handling of this message.
                        if (!firstStart && DeviceUtil.isMainProcess(AppContext.singleton().getContext())) {

                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        // An exception from either check is printed and the event dropped, so a
                        // failing gate never reaches the listeners.
                        e.printStackTrace();
                        return;
                    }

                    // Past the gate, kick-out follows the same empty-id-or-equal rule as login and
                    // logout, calling onKickOut.
                    String userId = getUserId(msg.obj);
                    for (EIMAuthStatusListener listener : mState.getEim2AuthStatusListeners()) {
                        String eimId = listener.getUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onKickOut(userId);
                        } else {
                            if (eimId.equals(userId)) {
                                listener.onKickOut(userId);
                            }
                        }
                    }
                    break;
                }
                case ACTION_CONVERSATION_CREATE:
                    // Conversation cases take the listener id from getEimUserId. An empty id gets
                    // the original list object, shared by all such listeners; a non-empty id gets
                    // StoreAIMConversation.filterList(eimId, list), computed anew for each
                    // listener.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onCreate((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onCreate(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_UPDATE:
                    // Same empty-id rule as creation, calling onUpdate.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onUpdate((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onUpdate(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_SILENCED_CHANGE:
                    // Same rule, calling onSilenceChange.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onSilenceChange((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onSilenceChange(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_DELETE:
                    // Same rule, calling onDelete.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onDelete((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onDelete(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_ONREFRESHED:
                    // Same rule, calling onOnRefreshed.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onOnRefreshed((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onOnRefreshed(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_UPDATE_TITLE:
                    // Same rule, calling onTitleChanged.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onTitleChanged((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onTitleChanged(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_UPDATE_ICON:
                    // Same rule, calling onIconChanged.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onIconChanged((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onIconChanged(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_UPDATE_STATUS:
                    // Same rule, calling onStatusChanged.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onStatusChanged(((List<EIMConversation>) msg.obj));
                        } else {
                            listener.onStatusChanged(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_UPDATE_LAST_MESSAGE:
                    // Same rule, calling onLatestMessageChanged.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onLatestMessageChanged((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onLatestMessageChanged(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }

                    }
                    break;
                case ACTION_CONVERSATION_UPDATE_UNREAD_COUNT:
                    // Same rule, calling onUnreadCountChanged.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onUnreadCountChanged((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onUnreadCountChanged(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }

                    }
                    break;
                case ACTION_CONVERSATION_UPDATE_TOPRANK:
                    // Same rule, calling onTopChanged.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onTopChanged((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onTopChanged(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }

                    }
                    break;
                case ACTION_CONVERSATION_UPDATE_ATME:
                    // Same rule, calling onAtMeStatusChanged.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onAtMeStatusChanged((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onAtMeStatusChanged(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_UPDATE_MEMBERS_COUNT:
                    // Same rule, calling onMemberChanged.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onMemberChanged((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onMemberChanged(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_CONVERSATION_UPDATE_EVENT:
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                    }
                    break;
                case ACTION_CONVERSATION_EXTENSIONCHANGED:
                    // Same rule, calling onRemoteExtChanged.
                    for (EIMConversationListener listener : mState.getConversationListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onRemoteExtChanged((List<EIMConversation>) msg.obj);
                        } else {
                            listener.onRemoteExtChanged(StoreAIMConversation.filterList(eimId, (List<EIMConversation>) msg.obj));
                        }
                    }
                    break;
                case ACTION_MESSAGE_RECEIVE:
                    // Message cases call StoreMessage.filterList for every listener, empty id or
                    // not, unlike the conversation cases. What a listener with an empty id
                    // receives is decided inside filterList.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        listener.onMessageReceive(StoreMessage.filterList(listener.getEimUserId(), (List<EIMMessage>) msg.obj));
                    }
                    break;
                case ACTION_MESSAGE_SENDING:
                    // Same filtering, calling onMessageSending.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        listener.onMessageSending(StoreMessage.filterList(listener.getEimUserId(), (List<EIMMessage>) msg.obj));
                    }
                    break;
                case ACTION_MESSAGE_SEND_FAILED:
                    // Same filtering, calling onMessageSendFailed.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        listener.onMessageSendFailed(StoreMessage.filterList(listener.getEimUserId(), (List<EIMMessage>) msg.obj));
                    }
                    break;
                case ACTION_MESSAGE_SEND_SUCCESS:
                    // Same as the other message cases, written out in steps: cast the payload,
                    // filter it for this listener's id, then call onMessageSendSuccess.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        List<EIMMessage> msgs = (List<EIMMessage>) msg.obj;
                        List<EIMMessage> tmp = StoreMessage.filterList(listener.getEimUserId(), msgs);
                        listener.onMessageSendSuccess(tmp);
                    }
                    break;
                case ACTION_MESSAGE_UPDATE:
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                    }
                    break;
                case ACTION_MESSAGE_DELETE:
                    // Same filtering, calling onMessageDelete.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        listener.onMessageDelete(StoreMessage.filterList(listener.getEimUserId(), (List<EIMMessage>) msg.obj));
                    }
                    break;
                case ACTION_MESSAGE_BE_READ:
                    // Same filtering, calling onMessageBeRead.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        listener.onMessageBeRead(StoreMessage.filterList(listener.getEimUserId(), (List<EIMMessage>) msg.obj));
                    }
                    break;
                case ACTION_MESSAGE_BE_RECALL:
                    // Same filtering, calling onMessageBeRecalled.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        listener.onMessageBeRecalled(StoreMessage.filterList(listener.getEimUserId(), (List<EIMMessage>) msg.obj));
                    }
                    break;
                case ACTION_MESSAGE_CHANGED_REMOTE:
                    // Same filtering, calling onMessageRemoteExtChanged.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        listener.onMessageRemoteExtChanged(StoreMessage.filterList(listener.getEimUserId(), (List<EIMMessage>) msg.obj));
                    }
                    break;
                case ACTION_MESSAGE_CHANGED_REMOTE_PRIVATE:
                    // Same filtering, calling onMessageRemotePrivateExtChanged.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        listener.onMessageRemotePrivateExtChanged(StoreMessage.filterList(listener.getEimUserId(), (List<EIMMessage>) msg.obj));
                    }
                    break;
                case ACTION_MESSAGE_CHANGED_LOCAL:
                    // Same filtering, calling onMessageLocalExtChanged.
                    for (EIMMessageListener listener : mState.getMessageListeners()) {
                        listener.onMessageLocalExtChanged(StoreMessage.filterList(listener.getEimUserId(), (List<EIMMessage>) msg.obj));
                    }
                    break;
                case ACTION_GROUP_CREATE: {
                    for (EIMGroupListener listener : mState.getGroupListeners()) {
                        listener.onCreate((List<EIMGroup>) msg.obj);
                    }
                    break;
                }
                case ACTION_GROUP_DISMISSED: {
                    // Group listeners with an empty id get the whole dismissed list; others get
                    // StoreAIMConversation.filterGroupList for their id.
                    for (EIMGroupListener listener : mState.getGroupListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onDismiss((List<EIMGroup>) msg.obj);
                        } else {
                            listener.onDismiss(StoreAIMConversation.filterGroupList(eimId, (List<EIMGroup>) msg.obj));
                        }
                    }
                    break;
                }
                case ACTION_GROUP_ANNOUNT_CHANGED:
                    // Empty-id listeners get the cid and the loop moves straight on to the next
                    // listener. Others get it only when their id equals data.userId. A null
                    // data.userId matches no non-empty id, because equals(null) is false.
                    for (EIMGroupListener listener : mState.getGroupListeners()) {
                        AnnouncementData data = (AnnouncementData) msg.obj;
                        String eimId = listener.getEimUserId();

                        if (TextUtils.isEmpty(eimId)) {
                            listener.onAnnountChanged(data.cid);
                            continue;
                        }

                        if (eimId.equals(data.userId)) {
                            listener.onAnnountChanged(data.cid);
                        }
                    }
                    break;
                case ACTION_GROUP_KICK_OUT:
                    // Same empty-id rule as dismissal, filtered by filterGroupList, calling
                    // onKickOut on group listeners.
                    for (EIMGroupListener listener : mState.getGroupListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onKickOut((List<EIMGroup>) msg.obj);
                        } else {
                            listener.onKickOut(StoreAIMConversation.filterGroupList(eimId, (List<EIMGroup>) msg.obj));
                        }
                    }
                    break;
                case ACTION_GROUP_MEMBER_ADD:
                    // Member lists are narrowed with filterGroupMemberList rather than
                    // filterGroupList, because the payload holds EIMGroupMember objects.
                    for (EIMGroupListener listener : mState.getGroupListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onMemberAdd((List<EIMGroupMember>) msg.obj);
                        } else {
                            listener.onMemberAdd(StoreAIMConversation.filterGroupMemberList(eimId, (List<EIMGroupMember>) msg.obj));
                        }

                    }
                    break;
                case ACTION_GROUP_MEMBER_DEL:
                    // Same member filtering, calling onMemberDel.
                    for (EIMGroupListener listener : mState.getGroupListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onMemberDel((List<EIMGroupMember>) msg.obj);
                        } else {
                            listener.onMemberDel(StoreAIMConversation.filterGroupMemberList(eimId, (List<EIMGroupMember>) msg.obj));
                        }
                    }
                    break;
                case ACTION_GROUP_MEMBER_UPDATE:
                    // Same member filtering, calling onMemberUpdate.
                    for (EIMGroupListener listener : mState.getGroupListeners()) {
                        String eimId = listener.getEimUserId();
                        if (TextUtils.isEmpty(eimId)) {
                            listener.onMemberUpdate((List<EIMGroupMember>) msg.obj);
                        } else {
                            listener.onMemberUpdate(StoreAIMConversation.filterGroupMemberList(eimId, (List<EIMGroupMember>) msg.obj));
                        }
                    }
                    break;
                // Any code without a matching case, including ones that notify methods post, ends
                // here and reaches no listener.
                default:
                    break;
            }
        }
    }

}
