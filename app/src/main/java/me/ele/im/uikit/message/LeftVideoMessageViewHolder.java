/*
 * Binds a video message row. The constructor fills the view fields inherited from
 * BaseVideoMessageViewHolder, and bindData resets the image view, refreshes the nickname and
 * avatar, then passes the message to the base video binding. The name rules match those of the
 * text row, but the avatar is set directly through AvatarView.setData.
 */
package me.ele.im.uikit.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.VideoMessage;
import me.ele.im.uikit.widget.AvatarView;
import me.ele.im.uikit.widget.BubbleImageView;

public class LeftVideoMessageViewHolder extends BaseVideoMessageViewHolder {

    private static transient IpChange $ipChange;

    public static LeftVideoMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18785")) {
            return (LeftVideoMessageViewHolder) $ipChange.ipc$dispatch("18785", new Object[]{parent});
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_video_left, parent, false);
            return new LeftVideoMessageViewHolder(view);
        }
    }

    private LeftVideoMessageViewHolder(View view) {
        super(view);
        avatar = (AvatarView) view.findViewById(R.id.avatar);
        nickName = (TextView) view.findViewById(R.id.nickname);
        imageView = (BubbleImageView) view.findViewById(R.id.image);
        videoDuration = (TextView) view.findViewById(R.id.tv_video_duration);
        videoSize = (TextView) view.findViewById(R.id.tv_video_size);
        bottomGradient = view.findViewById(R.id.im_video_bottom_gradient);
    }

    @Override
    void bindData(final Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "18775")) {
            $ipChange.ipc$dispatch("18775", new Object[]{this, msg});
            return;
        }
        // The image view is restored to its initial state before anything else is bound.
        super.restoreInitState(imageView);
        // Any message that is not a VideoMessage throws ClassCastException here.
        final VideoMessage message = (VideoMessage) msg;
        doSelfMemberInfoRefresh(message, false);
        refreshMemberInfo(msg);
        super.onBindData(message);
    }

    @Override
    void doSelfMemberInfoRefresh(Message message, boolean force) {
        if (AndroidInstantRuntime.support($ipChange, "18796")) {
            $ipChange.ipc$dispatch("18796", new Object[]{this, message, force});
            return;
        }

        if (force || !isEmptyMember(message)) {
            // The avatar loads through the inherited imageLoader at avatarQuality, and only when
            // forced or when member info is present.
            avatar.setData(imageLoader, message.getMemberInfo(), avatarQuality);
        }
        if (!isDealWithNickName(message, nickName)) {
            nickName.setText(Utils.subString(
                    (message.getShowRoleName() + (TextUtils.isEmpty(message.getShowRoleName()) ? "" : "-") +
                            message.getOtherShowName()), MAX_NAME_LEN, true));
        }
        // Visibility is decided after the text is set, and hideNickName runs after both, so its
        // decision wins.
        if (TextUtils.isEmpty(message.getShowRoleName()) && TextUtils.isEmpty(message.getOtherShowName())) {
            nickName.setVisibility(View.GONE);
        } else {
            nickName.setVisibility(View.VISIBLE);

        }
        ChainReadManager.INT().hideNickName(nickName);
    }
}
