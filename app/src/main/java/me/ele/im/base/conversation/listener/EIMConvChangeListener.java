/*
 * Receives conversation change callbacks from the AIM SDK for one EIM user and relays them to the
 * notification object held by mState. Each handled callback converts the SDK list with
 * parseStoreList and then parseAIMConvList, which also refreshes EIMConvManager's current
 * conversation. It then passes that one converted list to one or more notify methods in a fixed
 * order. Several change kinds are reported only as a general conversation update. Status,
 * extension and top changes also fire specific notifications after the update, while last message
 * and unread count changes fire only their specific one. The biz type, typing and tag callbacks
 * consult only the $ipChange hook and send nothing.
 */
package me.ele.im.base.conversation.listener;

import com.alibaba.dingpaas.aim.AIMConvChangeListener;
import com.alibaba.dingpaas.aim.AIMConvTypingCommand;
import com.alibaba.dingpaas.aim.AIMConvTypingMessageContent;
import com.alibaba.dingpaas.aim.AIMConversation;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.EIMState;
import me.ele.im.base.conversation.EIMConversation;

/**
 * Takes its user id and state from BaseConvListener; ConvListenerManager.getConvChangeListener can
 * find an instance by that user id.
 */
public class EIMConvChangeListener extends BaseConvListener implements AIMConvChangeListener {
    /**
     * Own hook field, hiding the one in BaseConvListener, so this class's callbacks and the
     * inherited parse methods check separate hooks.
     */
    private static transient IpChange $ipChange;

    public EIMConvChangeListener(String eimUserID, EIMState state) {
        super(eimUserID, state);
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvStatusChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21538")) {
            ipChange.ipc$dispatch("21538", new Object[]{this, convs});
            return;
        }
        // Converted once and reused, so both notifications receive the same wrapper objects; the
        // general update fires before the status change.
        List<EIMConversation> convList = parseAIMConvList(parseStoreList(convs));
        this.mState.getNotification().notifyConversationUpdate(convList);
        this.mState.getNotification().notifyConversationStatusChanged(convList);
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvLastMessageChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21535")) {
            ipChange.ipc$dispatch("21535", new Object[]{this, convs});
            return;
        }
        // Only the last-message notification is sent; no general update follows this event.
        this.mState.getNotification().notifyConversationLastMsgChanged(parseAIMConvList(parseStoreList(convs)));
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvUnreadCountChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21546")) {
            ipChange.ipc$dispatch("21546", new Object[]{this, convs});
            return;
        }
        // Unread count changes likewise fire only their specific notification.
        this.mState.getNotification().notifyConversationUnReadCountChanged(parseAIMConvList(parseStoreList(convs)));
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvExtensionChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21534")) {
            ipChange.ipc$dispatch("21534", new Object[]{this, convs});
            return;
        }
        // One converted list drives three notifications in order: general update, member count
        // change, then extension change. Member counts are therefore announced on every remote
        // extension change.
        List<EIMConversation> parseAIMConvList = parseAIMConvList(parseStoreList(convs));
        this.mState.getNotification().notifyConversationUpdate(parseAIMConvList);
        this.mState.getNotification().notifyConversationMembersCountChanged(parseAIMConvList);
        this.mState.getNotification().notifyConversationExtensionChanged(parseAIMConvList);
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvLocalExtensionChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21536")) {
            ipChange.ipc$dispatch("21536", new Object[]{this, convs});
            return;
        }
        // Local extension changes are reported only as a general update.
        this.mState.getNotification().notifyConversationUpdate(parseAIMConvList(parseStoreList(convs)));
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvUserExtensionChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21548")) {
            ipChange.ipc$dispatch("21548", new Object[]{this, convs});
            return;
        }
        // User extension changes are reported only as a general update.
        this.mState.getNotification().notifyConversationUpdate(parseAIMConvList(parseStoreList(convs)));
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvNotificationChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21537")) {
            ipChange.ipc$dispatch("21537", new Object[]{this, convs});
            return;
        }
        // Notification setting changes are reported only as a general update.
        this.mState.getNotification().notifyConversationUpdate(parseAIMConvList(parseStoreList(convs)));
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvTopChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21539")) {
            ipChange.ipc$dispatch("21539", new Object[]{this, convs});
            return;
        }
        // The general update is sent first, then the top rank notification with the same list.
        List<EIMConversation> list = parseAIMConvList(parseStoreList(convs));
        this.mState.getNotification().notifyConversationUpdate(list);
        this.mState.getNotification().notifyConversationTopRankChanged(list);
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvDraftChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21533")) {
            ipChange.ipc$dispatch("21533", new Object[]{this, convs});
            return;
        }
        // Draft changes are reported only as a general update.
        this.mState.getNotification().notifyConversationUpdate(parseAIMConvList(parseStoreList(convs)));
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvClearMessage(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21532")) {
            ipChange.ipc$dispatch("21532", new Object[]{this, convs});
            return;
        }
        // Clearing messages is reported as a general update, with no dedicated notification.
        this.mState.getNotification().notifyConversationUpdate(parseAIMConvList(parseStoreList(convs)));
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvBizTypeChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        // Without a runtime handler this callback returns without notifying anyone; the typing and
        // tag callbacks below behave the same way.
        if (AndroidInstantRuntime.support(ipChange, "21531")) {
            ipChange.ipc$dispatch("21531", new Object[]{this, convs});
        }
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvTypingEvent(String cid, AIMConvTypingCommand command, AIMConvTypingMessageContent content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21540")) {
            ipChange.ipc$dispatch("21540", new Object[]{this, cid, command, content});
        }
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvChangeListener
    public void onConvUTagsChanged(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21543")) {
            ipChange.ipc$dispatch("21543", new Object[]{this, convs});
        }
    }
}
