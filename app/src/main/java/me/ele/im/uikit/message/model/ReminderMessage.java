/*
 * Models a reminder card whose title, detail, allowed replier roles and reminder id come from the
 * custom content's extension map. While it is built, the card looks up the current user and sets
 * canClick when that user's role name appears in the replies text. It also computes its reply
 * state. isReplied compares the "remind_time" stamps stored on the conversation with the message
 * update time, then checks a local "replied" marker against a time window. The view holder side
 * depends on the message direction.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.LeftReminderMessageViewHolder;
import me.ele.im.uikit.message.RightReminderMessageViewHolder;

public class ReminderMessage extends CustomMessage implements MessageViewHolder {

    //true is able to reply the order, false is not
    public boolean canClick;
    public ReplyState state;
    public MemberInfo selfInfo;
    public String replies;
    public String reminderId;
    /**
     * The window, in milliseconds, during which a local "replied" marker counts as a reply in
     * progress.
     */
    private long timeOut = 30000;

    public ReminderMessage(MemberInfo member, EIMMessage message) {
        super(member, message, 5);
        if (message == null) {
            return;
        }
        // The content must be an EIMCustomContent with a non-null extension map, or this line
        // throws.
        final EIMMessageContent.EIMCustomContent customContent = (EIMMessageContent.EIMCustomContent) message.getContent();

        final Map<String, String> extension = customContent.getExtension();

        this.title = extension.get("title");
        this.subTitle = extension.get("detail");
        this.replies = extension.get("replies");
        this.reminderId = extension.get("remind_id");

        // This is a substring test on the roles. With replies "A,B" and role name "B", canClick is
        // true. An empty replies text or role name always gives false.
        this.selfInfo = MemberManager.INT().getMember(EIMUserManager.INT().getCurrentUserId());
        if (!TextUtils.isEmpty(replies) && !TextUtils.isEmpty(selfInfo.getRoleName())) {
            if (replies.contains(selfInfo.getRoleName())) {
                this.canClick = true;
            } else {
                this.canClick = false;
            }
        } else {
            this.canClick = false;
        }
        // state is still null here, so isReplied skips its REPLIED shortcut and checks the stored
        // timestamps.
        this.state = isReplied();
    }

    /**
     * Reads "order_id" from the conversation's remote extension, or returns "" when it is absent.
     */
    public String getOrderID() {
        return getRawMessage().getConversation().getRemoteExt("order_id", "");
    }

    @Override
    public BaseMessageViewHolder createViewHolder(ViewGroup parent) {
        if (isDirectionSend()) {
            return LeftReminderMessageViewHolder.create(parent);
        } else {
            return RightReminderMessageViewHolder.create(parent);
        }
    }


    public enum ReplyState {
        /**
         * REPLIED and REPLING carry the same display text, and only index tells them apart.
         */
        UNREPLY(0, "回复催单"), REPLIED(1, "已回复催单"), REPLING(2, "已回复催单");

        ReplyState(int index, String value) {
            this.index = index;
            this.value = value;
        }

        public int index;
        public String value;
    }

    /**
     * Uses the same keys the constructor reads, apart from remind_id.
     */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("detail", subTitle);
        map.put("replies", replies);
        return map;
    }

    /**
     * Once state is REPLIED it stays REPLIED. Without a raw message, the result is UNREPLY.
     */
    public ReplyState isReplied() {
        if (state == ReplyState.REPLIED) {
            return state;
        }

        if (getRawMessage() == null) {
            return ReplyState.UNREPLY;
        }

        // When present, the remote private stamp decides alone and the local stamp is not read.
        // For example, a remote value of 1000 against an update time of 900 gives REPLIED, while
        // 800 falls through to the marker check. Non-numeric values throw NumberFormatException.
        String remoteRemindTime = getRawMessage().getConversation().getRemotePrivateExt("remind_time", "");
        if (!TextUtils.isEmpty(remoteRemindTime)) {
            if (Long.valueOf(remoteRemindTime) >= getRawMessage().getUpdateTime()) {
                return ReplyState.REPLIED;
            }
        } else {
            String localRemindTime = getRawMessage().getConversation().getLocalExt("remind_time", "");
            if (!TextUtils.isEmpty(localRemindTime) && (Long.valueOf(localRemindTime) >= getRawMessage().getUpdateTime())) {
                return ReplyState.REPLIED;
            }
        }

        // The marker must be newer than now minus timeOut. At now=100000 a marker of 80000 gives
        // REPLING (80000 > 70000), and 60000 gives UNREPLY.
        if (!TextUtils.isEmpty(getRawMessage().getLocalExt("replied", ""))
                && Long.valueOf(getRawMessage().getLocalExt("replied", "")) > System.currentTimeMillis() - timeOut) {
            return ReplyState.REPLING;
        }

        return ReplyState.UNREPLY;
    }
}
