/*
 * Base for processors that react to each new message list by adding or removing entries.
 * handleMessages records the full list and its change state, then passes the list to the subclass
 * through onReceivedMessages. Subclasses answer through addMessage, addMessages and
 * removeMessages, which hand their results to the IMessageHandlerListener together with the
 * recorded change state. cancel clears the listener before calling onCancel, so any add or remove
 * made after it is dropped without effect.
 */
package me.ele.im.uikit.message.handler;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.uikit.EIMessageAdapter;
import me.ele.im.uikit.Function;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.message.MessageChangeState;
import me.ele.im.uikit.message.model.Message;

public abstract class MessageHandler {
    private static transient IpChange $ipChange;

    IMessageHandlerListener listener;
    EIMessageAdapter messageAdapter;
    MemberManager memberManager;
    /**
     * The same list object last given to handleMessages; the predicate form of removeMessages
     * searches it.
     */
    private List<Message> allMessages;
    /**
     * Forwarded unchanged with every add and remove callback; it stays null until handleMessages
     * first runs.
     */
    private MessageChangeState messageChangeState;

    /**
     * The intent is not used here; UnrepliedTimeoutMessageHandler reads an extra from it in its
     * own constructor.
     */
    public MessageHandler(Intent intent, MemberManager memberManager, EIMessageAdapter messageAdapter, IMessageHandlerListener listener) {
        this.listener = listener;
        this.messageAdapter = messageAdapter;
        this.memberManager = memberManager;
    }

    public void handleMessages(List<Message> messages, MessageChangeState messageChangeState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18938")) {
            change.ipc$dispatch("18938", new Object[]{this, messages, messageChangeState});
            return;
        }

        this.allMessages = messages;
        this.messageChangeState = messageChangeState;
        onReceivedMessages(messages);
    }

    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18933")) {
            change.ipc$dispatch("18933", new Object[]{this});
            return;
        }

        listener = null;
        onCancel();
    }

    abstract void onReceivedMessages(List<Message> messages);

    abstract void onCancel();

    void addMessages(List<Message> newMessages, boolean play) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18925")) {
            change.ipc$dispatch("18925", new Object[]{this, newMessages, play});
            return;
        }

        if (newMessages != null && newMessages.size() > 0) {
            // Copied into a local once, so a cancel that nulls the field between the check and the
            // call cannot cause a NullPointerException.
            IMessageHandlerListener listener = this.listener;
            if (listener != null) {
                listener.onAddMessages(newMessages, play, messageChangeState);
            }
        }
    }

    void addMessage(final Message message, boolean play) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18920")) {
            change.ipc$dispatch("18920", new Object[]{this, message, play});
            return;
        }

        if (message == null) {
            return;
        }

        // Wraps the single message in a one-element list, so it goes through the same empty check
        // and listener path as a batch.
        List<Message> newMessages = new ArrayList<Message>(1) {
            {
                add(message);
            }
        };

        addMessages(newMessages, play);

    }

    void removeMessages(Function<Message, Boolean> remover) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18940")) {
            change.ipc$dispatch("18940", new Object[]{this, remover});
            return;
        }

        List<Message> toRemoveMessages = new ArrayList<>(3);

        if (allMessages != null && remover != null) {
            // Walks from the end, so matches are collected in reverse list order: for [a, b, c]
            // with a and c matching, the result is [c, a].
            for (int i = allMessages.size(); i > 0; i--) {
                Message message = allMessages.get(i - 1);
                if (remover.call(message)) {
                    toRemoveMessages.add(message);
                }
            }
        }

        // The listener hears about removals only when at least one message matched, never with an
        // empty list.
        if (toRemoveMessages.size() > 0) {
            IMessageHandlerListener listener = this.listener;
            if (listener != null) {
                listener.onRemoveMessages(toRemoveMessages, messageChangeState);
            }
        }
    }

    void removeMessages(List<Message> removeMessages) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18945")) {
            change.ipc$dispatch("18945", new Object[]{this, removeMessages});
            return;
        }

        // Unlike the predicate form, this passes the caller's list through as given, even when it
        // is empty.
        if (removeMessages != null) {
            IMessageHandlerListener listener = this.listener;
            if (listener != null) {
                listener.onRemoveMessages(removeMessages, messageChangeState);
            }
        }
    }

    public interface IMessageHandlerListener {
        void onUnReplyRoleUnKnow();

        void onUnSendRoleUNKnow();

        /**
         * 添加消息的出口
         */
        void onAddMessages(List<Message> newMessages, boolean play, MessageChangeState messageChangeState);

        /**
         * 移除消息的出口
         */
        void onRemoveMessages(List<Message> removeMessages, MessageChangeState messageChangeState);
    }
}
