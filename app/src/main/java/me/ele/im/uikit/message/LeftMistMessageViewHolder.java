/*
 * Renders a left-side mist message. The constructor fills the base class's context and body fields
 * from this layout, plus its own avatar and nickname views. bindData ignores anything that is not
 * a MistMessage. Otherwise it refreshes member info, draws the mist content through refreshMist,
 * then updates the avatar and nickname and sets the click handlers. A long-press debug view on the
 * nickname is added only when the mist test switch is on.
 */
package me.ele.im.uikit.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MistMessage;
import me.ele.im.uikit.message.window.MessageViewHelper;
import me.ele.im.uikit.widget.AvatarView;

public class LeftMistMessageViewHolder extends MistMessageViewHolder {

    private AvatarView avatar;
    private TextView nickname;

    public static LeftMistMessageViewHolder create(ViewGroup root) {
        // When a ViewHolder is created, a new View is inflated from the appropriate layout.
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.im_view_message_mist_left, root, false);
        return new LeftMistMessageViewHolder(view);
    }

    private LeftMistMessageViewHolder(View v) {
        super(v);
        // context and body belong to the base class; body is pointed at the message bubble frame
        // of this layout.
        context = v.getContext();
        nickname = (TextView) v.findViewById(R.id.nickname);
        avatar = (AvatarView) v.findViewById(R.id.avatar);

        body = (FrameLayout) v.findViewById(R.id.message_bubble);
    }

    @Override
    MessageType getMessageType() {
        // This reports the LEFT message type to the base class.
        return MessageType.LEFT;
    }

    @Override
    void bindData(final Message baseMessage) {
        // instanceof already fails for null, so any null or non-mist message leaves the views as
        // they were.
        if (baseMessage == null || !(baseMessage instanceof MistMessage)) {
            return;
        }
        refreshMemberInfo(baseMessage);

        final MistMessage message = (MistMessage) baseMessage;

        // The mist content is drawn before the avatar and nickname are refreshed.
        refreshMist(message);

        doSelfMemberInfoRefresh(baseMessage, false);

        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onAvatarAction(v.getContext(), message);
            }
        });
        // The long-press that shows message details is attached only while the mist test switch is
        // on.
        if (LimooSwitchManager.getOpenMistTestTool()) {
            nickname.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MessageViewHelper.showMistMessageInfo(context, message);
                    return true;
                }
            });
        }

    }

    @Override
    void doSelfMemberInfoRefresh(Message baseMessage, boolean force) {
        if (baseMessage == null) {
            return;
        }

        // Without force, an empty member leaves the current avatar in place.
        if (force || !isEmptyMember(baseMessage)) {
            avatar.setData(imageLoader, baseMessage.getMemberInfo(), avatarQuality);
        }
        if (TextUtils.isEmpty(baseMessage.getShowRoleName()) && TextUtils.isEmpty(baseMessage.getOtherShowName())) {
            nickname.setVisibility(View.GONE);
        } else {
            nickname.setVisibility(View.VISIBLE);
        }

        if (!isDealWithNickName(baseMessage, nickname)) {
            // This uses the same role-hyphen-name form as the other holders, but it is cut with a
            // fixed limit of 10 instead of MAX_NAME_LEN.
            nickname.setText(Utils.subString(baseMessage.getShowRoleName() + (TextUtils.isEmpty(baseMessage.getShowRoleName()) ? "" : "-") + baseMessage.getOtherShowName(), 10, true));

        }
        // This is called last, after the visibility and text above have been set.
        ChainReadManager.INT().hideNickName(nickname);
    }
}
