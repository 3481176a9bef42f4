/*
 * Shows an incoming template text message. Binding goes entirely through the base class, and this
 * holder only decides how the sender's name and avatar are shown when doSelfMemberInfoRefresh is
 * called.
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

public class LeftTemplateTextMessageViewHolder extends BaseTemplateTextMessageViewHolder {
    private static transient IpChange $ipChange;

    public static LeftTemplateTextMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18883")) {
            return (LeftTemplateTextMessageViewHolder) $ipChange.ipc$dispatch("18883", new Object[]{parent});
        }
        // The view is inflated from the left template text layout and not attached to the parent.
        return new LeftTemplateTextMessageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_template_text_left,
                        parent, false));
    }

    private LeftTemplateTextMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Message d) {
        if (AndroidInstantRuntime.support($ipChange, "18881")) {
            $ipChange.ipc$dispatch("18881", new Object[]{this, d});
            return;
        }
        // No side-specific steps; the whole bind is the base class's.
        super.bindData(d);
    }

    @Override
    void doSelfMemberInfoRefresh(Message message, boolean doForce) {
        if (AndroidInstantRuntime.support($ipChange, "18884")) {
            $ipChange.ipc$dispatch("18884", new Object[]{this, message, Boolean.valueOf(doForce)});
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
            // The dash is added only after a non-empty role name: "R" and "N" give "R-N", while ""
            // and "N" give "N". The result is cut to MAX_NAME_LEN.
            sb.append(TextUtils.isEmpty(message.getShowRoleName()) ? "" : "-");
            sb.append(message.getOtherShowName());
            this.nickname.setText(Utils.subString(sb.toString(), MAX_NAME_LEN, true));
        }
        // The avatar changes only when forced or when the message carries member info.
        if (doForce || !isEmptyMember(message)) {
            this.avatar.setData(this.imageLoader, message.getMemberInfo(), this.avatarQuality);
        }
        // Runs after the name row's visibility and text are set.
        ChainReadManager.INT().hideNickName(this.nickname);
    }

}
