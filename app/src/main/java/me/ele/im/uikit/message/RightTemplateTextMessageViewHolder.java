/*
 * Binds a template text message sent by the current user on the right side, on top of
 * BaseTemplateTextMessageViewHolder. The base bindData renders the body first. This override then
 * adds the read, send and progress indicators and sets the nickname's visibility.
 * doSelfMemberInfoRefresh builds a "role-name" label and reloads the avatar when forced or when
 * member data exists.
 */
package me.ele.im.uikit.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.TemplateTextMessage;

public class RightTemplateTextMessageViewHolder extends BaseTemplateTextMessageViewHolder {
    private static transient IpChange $ipChange;

    private final TextView readIndicator;
    private final ImageView sendIndicator;
    private final ProgressBar progressIndicator;

    /**
     * Inflates the right-side template text row unattached; the list adds it to the parent.
     */
    public static RightTemplateTextMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18774")) {
            return (RightTemplateTextMessageViewHolder) $ipChange.ipc$dispatch("18774", new Object[]{parent});
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.im_view_message_template_text_right, parent, false);
        return new RightTemplateTextMessageViewHolder(itemView);
    }

    /**
     * The indicator views are looked up in the inflated layout, which must contain these three
     * ids.
     */
    private RightTemplateTextMessageViewHolder(View itemView) {
        super(itemView);
        this.readIndicator = itemView.findViewById(R.id.read_indicator);
        this.sendIndicator = itemView.findViewById(R.id.send_indicator);
        this.progressIndicator = itemView.findViewById(R.id.progress_indicator);
    }

    @Override
    void bindData(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "18767")) {
            $ipChange.ipc$dispatch("18767", new Object[]{this, msg});
            return;
        }

        // The base binding runs first; indicators and nickname visibility are applied after it, so
        // they hold the final state for this bind.
        super.bindData(msg);
        // The cast throws ClassCastException for a non-TemplateTextMessage.
        TemplateTextMessage infoMessage = (TemplateTextMessage) msg;
        // Indicators are set up unconditionally here, with no canShowIndicators check.
        Utils.setupIndicators(this, infoMessage, readIndicator, sendIndicator, progressIndicator);

        if (msg.canSelfShowName()) {
            nickname.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.GONE);
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message msg, boolean isUpdateRole) {
        if (AndroidInstantRuntime.support($ipChange, "18783")) {
            $ipChange.ipc$dispatch("18783", new Object[]{this, msg, Boolean.valueOf(isUpdateRole)});
            return;
        }

        // Role "Staff" and name "Ann" give "Staff-Ann"; an empty role gives "Ann" alone; the label
        // is then truncated to MAX_NAME_LEN.
        this.nickname.setText(Utils.subString(msg.getShowRoleName() + (TextUtils.isEmpty(msg.getShowRoleName()) ? "" : "-") + msg.getSelfShowName(), MAX_NAME_LEN, true));
        // The avatar is reloaded only when forced or when member data is not empty.
        if (isUpdateRole || !isEmptyMember(msg)) {
            initUserAvatar(msg);
            this.avatar.setData(imageLoader, msg.getMemberInfo(), avatarQuality);
        }
    }

}
