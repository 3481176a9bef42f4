/*
 * Shows an incoming template card. bindData refreshes the sender's name and avatar, then passes
 * the message, cast to TemplateMessage, to the base class's baseBindData for the card body.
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
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.TemplateMessage;

public class LeftTemplateMessageViewHolder extends BaseTemplateMessageViewHolder {
    private static transient IpChange $ipChange;

    public static LeftTemplateMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18222")) {
            return (LeftTemplateMessageViewHolder) $ipChange.ipc$dispatch("18222", new Object[]{parent});
        }
        // The view is inflated from the left template layout and not attached to the parent.
        return new LeftTemplateMessageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_template_left,
                        parent, false));
    }

    private LeftTemplateMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void bindData(Message d) {
        if (AndroidInstantRuntime.support($ipChange, "18207")) {
            $ipChange.ipc$dispatch("18207", new Object[]{this, d});
            return;
        }
        // Name and avatar come first, then refreshMemberInfo, then the template content.
        doSelfMemberInfoRefresh(d, false);
        refreshMemberInfo(d);
        baseBindData((TemplateMessage) d);
    }

    @Override
    void doSelfMemberInfoRefresh(Message message, boolean doForce) {
        if (AndroidInstantRuntime.support($ipChange, "18232")) {
            $ipChange.ipc$dispatch("18232", new Object[]{this, message, Boolean.valueOf(doForce)});
            return;
        }
        // The name row is hidden only when both the role name and the other party's name are
        // empty.
        if (TextUtils.isEmpty(message.getShowRoleName()) && TextUtils.isEmpty(message.getOtherShowName())) {
            this.nickname.setVisibility(View.GONE);
        } else {
            this.nickname.setVisibility(View.VISIBLE);
        }
        if (!isDealWithNickName(message, this.nickname)) {
            StringBuilder sb = new StringBuilder();
            sb.append(message.getShowRoleName());
            // The dash is added only after a non-empty role name: role "R" and name "N" give
            // "R-N", an empty role gives "N". The result is cut to MAX_NAME_LEN.
            sb.append(TextUtils.isEmpty(message.getShowRoleName()) ? "" : "-");
            sb.append(message.getOtherShowName());
            this.nickname.setText(Utils.subString(sb.toString(), MAX_NAME_LEN, true));
        }
        // An empty member does not overwrite the avatar unless doForce is true.
        if (doForce || !isEmptyMember(message)) {
            this.avatar.setData(this.imageLoader, message.getMemberInfo(), this.avatarQuality);
        }
        // Runs last, after the name row's visibility and text are set.
        ChainReadManager.INT().hideNickName(this.nickname);
    }
}
