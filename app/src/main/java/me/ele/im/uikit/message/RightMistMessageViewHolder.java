/*
 * Supplies the right-hand variant of MistMessageViewHolder. It inflates the mist right layout,
 * points the inherited body field at the bubble frame, and reports MessageType.RTGHT. Rendering of
 * the message content is left to the inherited refreshMist. bindData refreshes member info first,
 * then the content, then the indicators, the avatar tap handler and the nickname's visibility.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MistMessage;
import me.ele.im.uikit.widget.AvatarView;

public class RightMistMessageViewHolder extends MistMessageViewHolder {
    private static transient IpChange $ipChange;

    public static RightMistMessageViewHolder create(ViewGroup parent) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18262")) {
            return (RightMistMessageViewHolder) ipChange$.ipc$dispatch("18262", new Object[]{parent});
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_mist_right, parent, false);
        return new RightMistMessageViewHolder(itemView);
    }

    private final AvatarView avatar;
    private final TextView nickName;
    private final TextView readIndicator;
    private final ImageView sendIndicator;
    private final ProgressBar progressBar;

    @Override
    MessageType getMessageType() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18293")) {
            return (MessageType) ipChange$.ipc$dispatch("18293", new Object[]{this});
        }

        // The side reported for this holder, using the enum constant as it is named.
        return MessageType.RTGHT;
    }

    @Override
    protected View getMainView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18284")) {
            return (View) ipChange$.ipc$dispatch("18284", new Object[]{this});
        }

        // The main view is the bubble frame stored in the inherited body field by the constructor.
        return body;
    }

    private RightMistMessageViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.avatar);
        nickName = itemView.findViewById(R.id.nickname);
        // body is declared in the parent class; it must be set here because getMainView returns
        // it.
        body = (FrameLayout) itemView.findViewById(R.id.message_bubble);
        readIndicator = itemView.findViewById(R.id.read_indicator);
        sendIndicator = itemView.findViewById(R.id.send_indicator);
        progressBar = itemView.findViewById(R.id.progress_indicator);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    void bindData(Message message) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18253")) {
            ipChange$.ipc$dispatch("18253", new Object[]{this, message});
            return;
        }

        // Null or non-mist messages are ignored, so the row keeps whatever the previous bind left
        // in it.
        if (null == message || !(message instanceof MistMessage)) {
            return;
        }

        doSelfMemberInfoRefresh(message, false);
        refreshMemberInfo(message);

        // Content rendering is delegated to the parent after member info is refreshed.
        refreshMist((MistMessage) message);

        // When indicators are not allowed, only the read indicator is hidden here.
        if (message.canShowIndicators()) {
            Utils.setupIndicators(this, message, readIndicator, sendIndicator, progressBar);
        } else {
            readIndicator.setVisibility(View.GONE);
        }

        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "18634")) {
                    ipChange$.ipc$dispatch("18634", new Object[]{this, view});
                    return;
                }

                // The listener captures the bound message, so a tap always refers to the message
                // from the latest bind of this row.
                onAvatarAction(view.getContext(), message);
            }
        });

        if (message.canSelfShowName()) {
            nickName.setVisibility(View.VISIBLE);
        } else {
            nickName.setVisibility(View.GONE);
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message m, boolean avatarAndLabelTask) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "18278")) {
            ipChange$.ipc$dispatch("18278", new Object[]{this, m, avatarAndLabelTask});
            return;
        }

        // Unlike the sibling holders, the nickname limit here is the literal 10 rather than
        // MAX_NAME_LEN, and the text is set before the avatar branch runs.
        nickName.setText(Utils.subString(m.getSelfShowName(), 10, true));

        // A true avatarAndLabelTask forces the avatar update even when the message's member info
        // is empty.
        if (avatarAndLabelTask || !isEmptyMember(m)) {
            initUserAvatar(m);
            avatar.setData(imageLoader, m.getMemberInfo(), avatarQuality);
        }
    }
}
