/*
 * Forwards conversation-change callbacks into one step that keeps the manager's current
 * conversation object up to date with the latest copies. Every other callback is an empty default
 * for subclasses to override. Refresh goes to onCreate, icon and status changes go to onUpdate,
 * and create, delete and update each call updateConv. A subclass that overrides onCreate or
 * onUpdate without calling super therefore also changes what refresh, icon and status events do.
 */
package me.ele.im.base;

import java.util.List;

import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.group.EIMGroup;

public abstract class EIMConversationAdapter implements EIMConversationListener {

    @Override
    public void onAtMeStatusChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onClearMessage(List<EIMConversation> conversationList) {

    }

    @Override
    public void onCreate(List<EIMConversation> conversationList) {
        updateConv(conversationList);
    }

    @Override
    public void onDelete(List<EIMConversation> conversationList) {
        updateConv(conversationList);
    }

    @Override
    public void onDismiss(List<EIMGroup> groupList) {

    }

    @Override
    public void onDraftChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onIconChanged(List<EIMConversation> conversationList) {
        onUpdate(conversationList);
    }

    @Override
    public void onLatestMessageChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onLocalExtChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onMemberChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onNotificationChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onOnRefreshed(List<EIMConversation> conversationList) {
        // Refreshed lists are treated like newly created ones, so they reach updateConv through
        // onCreate unless a subclass overrides it.
        onCreate(conversationList);
    }

    @Override
    public void onRemoteExtChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onRemotePrivateExtChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onSilenceChange(List<EIMConversation> conversationList) {

    }

    @Override
    public void onStatusChanged(List<EIMConversation> conversationList) {
        onUpdate(conversationList);
    }

    @Override
    public void onTagChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onTitleChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onTopChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onUnreadCountChanged(List<EIMConversation> conversationList) {

    }

    @Override
    public void onUpdate(List<EIMConversation> conversationList) {
        updateConv(conversationList);
    }

    /**
     * Looks up the manager's current conversation in the incoming list with indexOf, so matching
     * relies on EIMConversation equality, then swaps in the list's element so the manager holds
     * the newer copy. Nothing happens for a null list or when no element matches.
     */
    private void updateConv(List<EIMConversation> conversationList) {
        EIMConversation conversation = EIMConvManager.getInstance().getConversation();

        try {
            if (conversationList != null) {
                int index = conversationList.indexOf(conversation);
                if (index != -1) {
                    EIMConvManager.getInstance().setConversation(conversationList.get(index));
                }
            }

        } catch (Exception e) {
            // Any exception from the lookup or the swap is only printed, so a bad list never
            // reaches the caller of the callback.
            e.printStackTrace();
        }
    }
}
