/*
 * Moves IM event notifications from whatever thread raises them onto the Android main thread and
 * hands them to the listeners held in IMState. Each notify method packs an action code into a
 * pooled android.os.Message, plus a payload object or error code where there is one, and posts it
 * to a Handler bound to the main looper. handleMessage then switches on the code and calls the
 * matching listener callback. Listeners are read from the shared IMState when a message is
 * handled, not when it is posted, so a callback goes to whichever listener is set at delivery.
 * Messages posted without delay from one thread are handled in the order they were sent.
 */
package me.ele.pim.android.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.conversation.IMConversation;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;

/**
 * 主要处理异步回调，通知到观察者
 */
public class IMNotification {

    /**
     * Connection action codes occupy 0 to 4, while the other groups use the 100s, 200s and 300s,
     * so every code stays distinct within the single switch in handleMessage.
     */
    private static final int ACTION_CONNECT_GOING = 0;
    private static final int ACTION_CONNECT_SUCCESS = 1;
    private static final int ACTION_CONNECT_FAILURE = 2;
    private static final int ACTION_CONNECT_OFFLINE_GOING = 3;
    private static final int ACTION_CONNECT_OFFLINE_FINISH = 4;

    /**
     * Message action codes, 200 to 206, each posted by exactly one notifyMessage method and routed
     * to the message listener.
     */
    private static final int ACTION_MESSAGE_RECEIVE = 200;
    private static final int ACTION_MESSAGE_SENDING = 201;
    private static final int ACTION_MESSAGE_SEND_FAILED = 202;
    private static final int ACTION_MESSAGE_SEND_SUCCESS = 203;
    private static final int ACTION_MESSAGE_UPDATE = 204;
    private static final int ACTION_MESSAGE_DELETE = 205;
    private static final int ACTION_MESSAGE_BE_READ = 206;

    /**
     * Conversation action codes, 100 to 102, routed to the single conversation listener.
     */
    private static final int ACTION_CONVERSATION_CREATE = 100;
    private static final int ACTION_CONVERSATION_UPDATE = 101;
    private static final int ACTION_CONVERSATION_DELETE = 102;

    /**
     * Group action codes in the 300s; unlike the other groups, these fan out to a list of group
     * listeners.
     */
    private static final int ACTION_GROUP_CREATE = 300;
    private static final int ACTION_GROUP_DEL = 301;
    private static final int ACTION_GROUP_UPDATE = 302;
    private static final int ACTION_GROUP_MEMBER_ADD = 303;
    private static final int ACTION_GROUP_MEMBER_DEL = 304;
    private static final int ACTION_GROUP_MEMBER_UPDATE = 305;

    private Context mContext;
    /**
     * Shared state that supplies the connect, message and conversation listeners and the group
     * listener list; it is queried on the main thread at delivery, so replacing a listener changes
     * who receives events already queued.
     */
    private IMState mState;
    /**
     * Every notify method posts through this handler, which is the only path from the caller's
     * thread to the listeners.
     */
    private MainThreadHandler mMainThreadHandler;

    public IMNotification(Context context, IMState state) {
        mContext = context;
        mState = state;
        // getMainLooper binds the handler to the main thread whatever thread constructs this
        // object, so every listener callback runs there and may touch UI.
        mMainThreadHandler = new MainThreadHandler(mContext.getMainLooper());
    }

    /**
     * Unlike the other notify methods, this one also drops the event at post time when no message
     * listener is set; handleMessage checks the listener again because it may be cleared before
     * the message is handled.
     */
    public void notifyMessageReceive(final IMMessage message) {
        if (message != null && mState.getMessageListener() != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_MESSAGE_RECEIVE;
            msg.obj = message;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    /**
     * Takes the implementation type because it changes the message before posting, not just
     * forwarding it.
     */
    public void notifyMessageSending(IMMessageImpl message) {
        if (message != null) {
            // The status is set on the caller's thread before the post, so by the time
            // onMessageSending runs on the main thread the message already reads SENDING unless
            // something changed it in between.
            message.setStatus(IMMsgStateEnum.SENDING);
            Message msg = Message.obtain();
            msg.what = ACTION_MESSAGE_SENDING;
            msg.obj = message;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyMessageSendFailed(IMMessage message, int errCode) {
        if (message != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_MESSAGE_SEND_FAILED;
            msg.obj = message;
            // errCode travels in arg1 and is passed unchanged to onMessageSendFailed as its second
            // argument.
            msg.arg1 = errCode;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyMessageSendSuccess(IMMessage message) {
        if (message != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_MESSAGE_SEND_SUCCESS;
            msg.obj = message;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyMessageUpdate(IMMessage message) {
        if (message != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_MESSAGE_UPDATE;
            msg.obj = message;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyMessageDelete(IMMessage message) {
        if (message != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_MESSAGE_DELETE;
            msg.obj = message;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyMessageBeRead(IMMessage message) {
        if (message != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_MESSAGE_BE_READ;
            msg.obj = message;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    /**
     * A null conversation is dropped here, so the conversation listener never receives null from
     * this path; the same guard applies to the update and delete variants.
     */
    public void notifyConversationCreate(IMConversation conversation) {
        if (conversation != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_CONVERSATION_CREATE;
            msg.obj = conversation;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyConversationUpdate(IMConversation conversation) {
        if (conversation != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_CONVERSATION_UPDATE;
            msg.obj = conversation;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyConversationDelete(IMConversation conversation) {
        if (conversation != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_CONVERSATION_DELETE;
            msg.obj = conversation;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    /**
     * Group events reach every non-null entry of the group listener list rather than one listener;
     * a null group is dropped before posting.
     */
    public void notifyGroupCreate(IMGroup conversation) {
        if (conversation != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_GROUP_CREATE;
            msg.obj = conversation;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyGroupDelete(IMGroup conversation) {
        if (conversation != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_GROUP_DEL;
            msg.obj = conversation;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyGroupUpdate(IMGroup conversation) {
        if (conversation != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_GROUP_UPDATE;
            msg.obj = conversation;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    /**
     * The member list is passed by reference in obj, so listeners get the same List the caller
     * handed in, and changes the caller makes to it before handling are visible in the callback.
     */
    public void notifyGroupMemberAdd(List<IMGroupMember> members) {
        if (members != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_GROUP_MEMBER_ADD;
            msg.obj = members;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyGroupMemberDel(List<IMGroupMember> members) {
        if (members != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_GROUP_MEMBER_DEL;
            msg.obj = members;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    public void notifyGroupMemberUpdate(List<IMGroupMember> members) {
        if (members != null) {
            Message msg = Message.obtain();
            msg.what = ACTION_GROUP_MEMBER_UPDATE;
            msg.obj = members;
            mMainThreadHandler.sendMessage(msg);
        }
    }

    /**
     * Connection notifications carry no payload and are posted unconditionally; whether anyone
     * hears them is decided only on the main thread when the connect listener is looked up.
     */
    public void notifyConnecting() {
        Message msg = Message.obtain();
        msg.what = ACTION_CONNECT_GOING;
        mMainThreadHandler.sendMessage(msg);
    }

    public void notifyConnectSuccess() {
        Message msg = Message.obtain();
        msg.what = ACTION_CONNECT_SUCCESS;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * The error code rides in arg1 and reaches the connect listener through onDisconnect; for
     * example notifyConnectFailed(5) results in onDisconnect(5) on the main thread.
     */
    public void notifyConnectFailed(int errCode) {
        Message msg = Message.obtain();
        msg.what = ACTION_CONNECT_FAILURE;
        msg.arg1 = errCode;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * Marks the start of offline synchronization and maps to onOfflineSynchronizing;
     * notifySyncOfflineFinish is its counterpart and maps to onOfflineSynchronized.
     */
    public void notifySyncOffline() {
        Message msg = Message.obtain();
        msg.what = ACTION_CONNECT_OFFLINE_GOING;
        mMainThreadHandler.sendMessage(msg);
    }

    public void notifySyncOfflineFinish() {
        Message msg = Message.obtain();
        msg.what = ACTION_CONNECT_OFFLINE_FINISH;
        mMainThreadHandler.sendMessage(msg);
    }

    /**
     * A non-static inner class, so it reads mState of the enclosing instance each time a message
     * is dispatched.
     */
    private class MainThreadHandler extends Handler {

        MainThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case fetches its listener from mState again and tests it for null before
            // calling, so a listener removed after posting makes the queued event a no-op instead
            // of a crash.
            switch (msg.what) {
                case ACTION_CONNECT_GOING:
                    if (mState.getConnectListener() != null) {
                        mState.getConnectListener().onConnecting();
                    }
                    break;
                case ACTION_CONNECT_SUCCESS:
                    if (mState.getConnectListener() != null) {
                        mState.getConnectListener().onConnected();
                    }
                    break;
                case ACTION_CONNECT_OFFLINE_FINISH:
                    if (mState.getConnectListener() != null) {
                        mState.getConnectListener().onOfflineSynchronized();
                    }
                    break;
                case ACTION_CONNECT_OFFLINE_GOING:
                    if (mState.getConnectListener() != null) {
                        mState.getConnectListener().onOfflineSynchronizing();
                    }
                    break;
                // arg1 holds the errCode stored by notifyConnectFailed and becomes the
                // onDisconnect argument.
                case ACTION_CONNECT_FAILURE:
                    if (mState.getConnectListener() != null) {
                        mState.getConnectListener().onDisconnect(msg.arg1);
                    }
                    break;
                // Braces give each message case its own scope; the payload is cast back to
                // IMMessage only after the listener check passes.
                case ACTION_MESSAGE_RECEIVE: {
                    if (mState.getMessageListener() != null) {
                        mState.getMessageListener().onMessageReceive((IMMessage) msg.obj);
                    }
                    break;
                }
                case ACTION_MESSAGE_SENDING: {
                    if (mState.getMessageListener() != null) {
                        mState.getMessageListener().onMessageSending((IMMessage) msg.obj);
                    }
                    break;
                }
                case ACTION_MESSAGE_SEND_FAILED: {
                    if (mState.getMessageListener() != null) {
                        // arg1 carries the errCode stored by notifyMessageSendFailed.
                        mState.getMessageListener().onMessageSendFailed((IMMessage) msg.obj,
                                msg.arg1);
                    }
                    break;
                }
                case ACTION_MESSAGE_SEND_SUCCESS: {
                    if (mState.getMessageListener() != null) {
                        mState.getMessageListener().onMessageSendSuccess((IMMessage) msg.obj);
                    }
                    break;
                }
                case ACTION_MESSAGE_UPDATE: {
                    if (mState.getMessageListener() != null) {
                        mState.getMessageListener().onMessageUpdate((IMMessage) msg.obj);
                    }
                    break;
                }
                case ACTION_MESSAGE_DELETE: {
                    if (mState.getMessageListener() != null) {
                        mState.getMessageListener().onMessageDelete((IMMessage) msg.obj);
                    }
                    break;
                }
                case ACTION_MESSAGE_BE_READ: {
                    if (mState.getMessageListener() != null) {
                        mState.getMessageListener().onMessageBeRead((IMMessage) msg.obj);
                    }
                    break;
                }
                case ACTION_CONVERSATION_CREATE: {
                    // The payload is cast before the listener check, so the cast runs even when no
                    // conversation listener is set; a null payload cannot reach here because the
                    // notify methods filter it.
                    IMConversation conv = (IMConversation) msg.obj;
                    if (mState.getConversationListener() != null) {
                        mState.getConversationListener().onNewConersation(conv);
                    }
                    break;
                }
                case ACTION_CONVERSATION_UPDATE: {
                    IMConversation conv = (IMConversation) msg.obj;
                    if (mState.getConversationListener() != null) {
                        mState.getConversationListener().onUpdateConversation(conv);
                    }
                    break;
                }
                case ACTION_CONVERSATION_DELETE: {
                    IMConversation conv = (IMConversation) msg.obj;
                    if (mState.getConversationListener() != null) {
                        mState.getConversationListener().onDestroyConversation(conv);
                    }
                    break;
                }
                case ACTION_GROUP_CREATE: {
                    IMGroup group = (IMGroup) msg.obj;
                    // getGroupListener() is called again for the size test and for get on every
                    // step, so the list is read live during the loop; null entries are skipped
                    // rather than ending it, e.g. with entries [a, null, b] both a and b are
                    // called.
                    for (int i = 0; i < mState.getGroupListener().size(); i++) {
                        IMGroupListener groupListener = mState.getGroupListener().get(i);
                        if (groupListener != null) {
                            groupListener.onCreate(group);
                        }
                    }
                    break;
                }
                case ACTION_GROUP_DEL: {
                    IMGroup group = (IMGroup) msg.obj;
                    for (int i = 0; i < mState.getGroupListener().size(); i++) {
                        IMGroupListener groupListener = mState.getGroupListener().get(i);
                        if (groupListener != null) {
                            groupListener.onDismiss(group);
                        }
                    }
                    break;
                }
                case ACTION_GROUP_UPDATE: {
                    IMGroup group = (IMGroup) msg.obj;
                    for (int i = 0; i < mState.getGroupListener().size(); i++) {
                        IMGroupListener groupListener = mState.getGroupListener().get(i);
                        if (groupListener != null) {
                            groupListener.onUpate(group);
                        }
                    }
                    break;
                }
                case ACTION_GROUP_MEMBER_ADD: {
                    // Unchecked cast: at runtime only the raw List type is checked, not its
                    // element type; the payload here comes from notifyGroupMemberAdd, and
                    // notifyGroupMemberDel posts the same kind of List for the next case.
                    List<IMGroupMember> members = (List<IMGroupMember>) msg.obj;
                    for (int i = 0; i < mState.getGroupListener().size(); i++) {
                        IMGroupListener groupListener = mState.getGroupListener().get(i);
                        if (groupListener != null) {
                            groupListener.onMemberAdd(members);
                        }
                    }
                    break;
                }
                case ACTION_GROUP_MEMBER_DEL: {
                    List<IMGroupMember> members = (List<IMGroupMember>) msg.obj;
                    for (int i = 0; i < mState.getGroupListener().size(); i++) {
                        IMGroupListener groupListener = mState.getGroupListener().get(i);
                        if (groupListener != null) {
                            groupListener.onMemberDel(members);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
