/*
 * Shows announcement messages on the left side of the chat list. Binding is passed unchanged to
 * the shared announcement base holder, and only the sender name line and avatar are handled here,
 * in doSelfMemberInfoRefresh.
 */
package me.ele.im.uikit.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.model.Message;

public class LeftAnnouncementMsgViewHolder extends me.ele.im.uikit.message.BaseAnnounceMessageHolder
{
    private static transient IpChange $ipChange;

    public static LeftAnnouncementMsgViewHolder create(final ViewGroup viewGroup) {
        final IpChange $ipChange = LeftAnnouncementMsgViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18676")) {
            return (LeftAnnouncementMsgViewHolder) $ipChange.ipc$dispatch("18676", new Object[] { viewGroup });
        }
        return new LeftAnnouncementMsgViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_view_message_announcement_left, viewGroup, false));
    }

    private LeftAnnouncementMsgViewHolder(final View view) {
        super(view);
        // Sets the base holder's TAG field to this holder's own label.
        this.TAG = "AnnouncementMsgVH";
    }

    @Override
    void bindData(final Message message) {
        final IpChange $ipChange = LeftAnnouncementMsgViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18668")) {
            $ipChange.ipc$dispatch("18668", new Object[] { this, message });
            return;
        }
        super.bindData(message);
    }

    @Override
    void doSelfMemberInfoRefresh(final Message message, final boolean isEmptyAvatar) {
        final IpChange $ipChange = LeftAnnouncementMsgViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18692")) {
            $ipChange.ipc$dispatch("18692", new Object[] { this, message, isEmptyAvatar });
            return;
        }
        // The nickname is hidden only when both the role name and the other display name are
        // empty.
        if (TextUtils.isEmpty(message.getShowRoleName()) && TextUtils.isEmpty(message.getOtherShowName())) {
            this.nickname.setVisibility(8);
        }
        else {
            this.nickname.setVisibility(0);
        }
        if (!this.isDealWithNickName(message, this.nickname)) {
            // Joins the role name and other name with a dash only when the role is set, then cuts
            // the result to MAX_NAME_LEN. For example, role "A" and name "B" give "A-B", and an
            // empty role gives just "B".
            this.nickname.setText(Utils.subString(message.getShowRoleName() + (TextUtils.isEmpty(message.getShowRoleName()) ? "" : "-") + message.getOtherShowName(), MAX_NAME_LEN, true));
        }
        // The avatar is refreshed when the caller forces it or when the message has member data.
        if (isEmptyAvatar || !this.isEmptyMember(message)) {
            final MemberInfo memberInfo = message.getMemberInfo();
            this.avatar.setData(this.imageLoader, memberInfo, this.avatarQuality);
        }
        // Runs last, so it can still hide the nickname after the visibility chosen above.
        ChainReadManager.INT().hideNickName(this.nickname);
    }
}
