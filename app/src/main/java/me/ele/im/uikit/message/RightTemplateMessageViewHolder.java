/*
 * Binds a template card message sent by the current user on the right side, leaving the card body
 * to the base class's baseBindData. bindData first runs doSelfMemberInfoRefresh for the name and
 * avatar, then refreshMemberInfo, then the base binding, and sets the nickname's visibility last.
 * The nickname joins the role name and the sender name with a dash.
 */
package me.ele.im.uikit.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.TemplateMessage;

public class RightTemplateMessageViewHolder extends BaseTemplateMessageViewHolder {
    private static transient IpChange $ipChange;

    public static RightTemplateMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18975")) {
            return (RightTemplateMessageViewHolder) $ipChange.ipc$dispatch("18975", new Object[]{parent});
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.im_view_message_template_right, parent, false);
        return new RightTemplateMessageViewHolder(itemView);
    }

    /**
     * Private; create is the only way to build one, so the view always comes from the right-side
     * template layout.
     */
    private RightTemplateMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void bindData(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "18965")) {
            $ipChange.ipc$dispatch("18965", new Object[]{this, msg});
            return;
        }

        // The cast throws ClassCastException unless the message is a TemplateMessage.
        TemplateMessage templateMessage = (TemplateMessage) msg;

        doSelfMemberInfoRefresh(msg, false);
        refreshMemberInfo(msg);
        baseBindData(templateMessage);

        // This runs after baseBindData, so the nickname's visibility here is the final one for
        // this bind.
        if (msg.canSelfShowName()) {
            nickname.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.GONE);
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message msg, boolean isUpdateRole) {
        if (AndroidInstantRuntime.support($ipChange, "18978")) {
            $ipChange.ipc$dispatch("18978", new Object[]{this, msg, Boolean.valueOf(isUpdateRole)});
            return;
        }

        // For role "Staff" and name "Ann" the label is "Staff-Ann"; an empty role drops the dash
        // and leaves "Ann"; the label is then cut to MAX_NAME_LEN.
        this.nickname.setText(Utils.subString(msg.getShowRoleName() + (TextUtils.isEmpty(msg.getShowRoleName()) ? "" : "-") + msg.getSelfShowName(), MAX_NAME_LEN, true));
        // Without isUpdateRole, an empty member leaves the avatar unchanged.
        if (isUpdateRole || !isEmptyMember(msg)) {
            initUserAvatar(msg);
            avatar.setData(imageLoader, msg.getMemberInfo(), avatarQuality);
        }
    }
}
