/*
 * Provides the announcement message row for messages drawn on the right-hand side, built on
 * BaseAnnounceMessageHolder. create inflates the right-hand layout and wraps it, and the private
 * constructor makes create the only way to obtain one. Binding defers to the base class, while
 * doSelfMemberInfoRefresh fills in the sender's own nickname and avatar.
 */
package me.ele.im.uikit.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.message.model.Message;

public class RightAnnouncementMsgViewHolder extends BaseAnnounceMessageHolder {
    private static transient IpChange $ipChange;

    public static RightAnnouncementMsgViewHolder create(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18148")) {
            return (RightAnnouncementMsgViewHolder) change.ipc$dispatch("18148", new Object[]{parent});
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_view_message_announcement_right, parent, false);

        return new RightAnnouncementMsgViewHolder(itemView);
    }

    /**
     * Sets the inherited TAG field for this subclass.
     */
    private RightAnnouncementMsgViewHolder(View convertView) {
        super(convertView);
        TAG = "RightAnnouncementMsgVH";
    }

    @Override
    void bindData(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18141")) {
            change.ipc$dispatch("18141", new Object[]{this, message});
            return;
        }
        super.bindData(message);
    }

    @Override
    void doSelfMemberInfoRefresh(Message message, boolean isGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18158")) {
            change.ipc$dispatch("18158", new Object[]{this, message, isGroup});
            return;
        }
        // The self display name is shortened with Utils.subString to at most MAX_NAME_LEN. Whether
        // the nickname is visible depends only on canSelfShowName.
        nickname.setText(Utils.subString(message.getSelfShowName(), MAX_NAME_LEN, true));
        if (message.canSelfShowName()) {
            nickname.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.GONE);
        }
        // The avatar is refreshed in group chats, or in one-to-one chats when the message's member
        // is not empty according to isEmptyMember. Otherwise the avatar view is left unchanged.
        if (isGroup || !isEmptyMember(message)) {
            initUserAvatar(message);
            avatar.setData(imageLoader, message.getMemberInfo(), avatarQuality);
        }
    }
}
