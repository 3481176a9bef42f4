/*
 * Renders a reminder message sent by the current user in the right-aligned layout, showing a
 * title, a subtitle, the nickname, the avatar, delivery indicators and an optional system tip
 * line. create inflates the layout, and the constructor caches the child views and fetches an
 * EIMCardMessage handler from the context's system-service lookup. bindData casts the message to
 * ReminderMessage and calls doSelfMemberInfoRefresh first, so name and avatar are set by the same
 * path that can later run alone when member data changes. Both methods end in setTips, so the tip
 * line is recomputed on every full bind and on every member refresh.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.content.Context;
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
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.uikit.EIMCardMessage;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.ReminderMessage;
import me.ele.im.uikit.widget.AvatarView;

public class RightReminderMessageViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;

    private AvatarView avatar;
    private TextView nickname;
    private TextView titleTv;
    private TextView contentTv;

    private TextView messageTips;
    /**
     * Handler used to compute the tip text; it stays null when the context offers no such service,
     * and setTips then keeps the tip line hidden.
     */
    private EIMCardMessage cardMessage;

    private final TextView readIndicator;
    private final ImageView sendIndicator;
    private final ProgressBar progressBar;

    @SuppressLint("WrongConstant")
    RightReminderMessageViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        this.avatar = itemView.findViewById(R.id.avatar);
        this.nickname = itemView.findViewById(R.id.nickname);
        this.titleTv = itemView.findViewById(R.id.msg_title);
        this.contentTv = itemView.findViewById(R.id.msg_content);
        this.messageTips = itemView.findViewById(R.id.message_tips);

        this.readIndicator = itemView.findViewById(R.id.read_indicator);
        this.sendIndicator = itemView.findViewById(R.id.send_indicator);
        this.progressBar = itemView.findViewById(R.id.progress_indicator);

        // The cast assumes the context returns an EIMCardMessage under this service name; a null
        // result is allowed and only disables tips.
        this.cardMessage = (EIMCardMessage) context.getSystemService("me.ele.im.service.CARD_MESSAGE_CLICK");
    }

    public static RightReminderMessageViewHolder create(ViewGroup parent) {
        // When the runtime holds a replacement for this method, the call is forwarded to it and
        // the local body is skipped; every method in these holders opens with the same guard.
        if (AndroidInstantRuntime.support($ipChange, "19014")) {
            return (RightReminderMessageViewHolder) $ipChange.ipc$dispatch("19014", new Object[]{parent});
        }
        // attachToRoot is false because the list attaches the row itself; inflating with true
        // would add it to the parent twice.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.im_view_message_reminder_right, parent, false);
        return new RightReminderMessageViewHolder(itemView);
    }

    @Override
    void bindData(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "19011")) {
            $ipChange.ipc$dispatch("19011", new Object[]{this, msg});
            return;
        }

        // The cast throws ClassCastException for any other message type, so only reminder messages
        // may be routed to this holder.
        final ReminderMessage reminderMessage = (ReminderMessage) msg;
        doSelfMemberInfoRefresh(msg, false);

        refreshMemberInfo(msg);

        // A fresh listener is set on each bind so a click always acts on the message bound last,
        // not on one from an earlier use of this recycled row.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18766")) {
                    $ipChange.ipc$dispatch("18766", new Object[]{this, v});
                    return;
                }
                onAvatarAction(v.getContext(), reminderMessage);
            }
        });

        if (msg.canShowIndicators()) {
            Utils.setupIndicators(this, msg, readIndicator, sendIndicator, progressBar);
        } else {
            readIndicator.setVisibility(View.GONE);
        }

        setTips(reminderMessage);

        titleTv.setText(reminderMessage.getTitle());

        contentTv.setText(reminderMessage.getSubTitle());

        if (msg.canSelfShowName()) {
            nickname.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.GONE);
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message msg, boolean isUpdateRole) {
        if (AndroidInstantRuntime.support($ipChange, "19026")) {
            $ipChange.ipc$dispatch("19026", new Object[]{this, msg, Boolean.valueOf(isUpdateRole)});
            return;
        }

        final ReminderMessage reminderMessage = (ReminderMessage) msg;
        // The display name is cut to MAX_NAME_LEN before it is shown.
        this.nickname.setText(Utils.subString(msg.getSelfShowName(), MAX_NAME_LEN, true));
        // With isUpdateRole false and empty member data, the avatar keeps whatever it showed
        // before; passing true forces a reload.
        if (isUpdateRole || !isEmptyMember(msg)) {
            initUserAvatar(msg);
            avatar.setData(imageLoader, msg.getMemberInfo(), avatarQuality);
        }
        setTips(reminderMessage);
    }

    private void setTips(ReminderMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "19045")) {
            $ipChange.ipc$dispatch("19045", new Object[]{this, message});
            return;
        }

        // The tip needs all of: a handler, non-empty tip text for this message, member info for
        // the current user with role USER, and a message status equal to 3; if any one fails, the
        // line is hidden.
        MemberInfo memberInfo = MemberManager.INT().getMember(EIMUserManager.INT().getCurrentUserId());
        if (cardMessage != null && !TextUtils.isEmpty(cardMessage.systemTips(message)) && memberInfo != null &&
                memberInfo.roleType == MemberInfo.RoleType.USER && message.getStatus() == 3) {
            messageTips.setVisibility(View.VISIBLE);
            messageTips.setText(cardMessage.systemTips(message));
        } else {
            messageTips.setVisibility(View.GONE);
        }
    }
}
