/*
 * Shows an outgoing video message in the chat list, using the right-side video layout. The static
 * factory inflates the layout, and the constructor fills the view fields that the base video
 * holder declares, plus this class's own play button, indicators and upload progress. Each bind
 * resets the bubble image, refreshes sender info, lets the base class draw the thumbnail, duration
 * and size, and then sets the delivery indicators and nickname. Last, it picks between the upload
 * progress ring and the play button from the message status.
 */
package me.ele.im.uikit.message;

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
import me.ele.im.uikit.message.model.VideoMessage;
import me.ele.im.uikit.widget.AvatarView;
import me.ele.im.uikit.widget.BubbleImageView;
import me.ele.im.uikit.widget.MediaProgress;

public class RightVideoMessageViewHolder extends BaseVideoMessageViewHolder {
    private static transient IpChange $ipChange;

    private TextView readIndicator;
    private ImageView sendIndicator;
    private MediaProgress progressMedia;
    private ImageView imageViewPlay;

    public static RightVideoMessageViewHolder create(ViewGroup parent) {
        // When the runtime reports a replacement for this method, the call is forwarded there and
        // the inflation below is skipped.
        if (AndroidInstantRuntime.support($ipChange,"18145")) {
            return (RightVideoMessageViewHolder) $ipChange.ipc$dispatch("18145",new Object[]{parent});
        }
        // The view is inflated with attachToRoot false because the list attaches the item view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_video_right, parent, false);
        return new RightVideoMessageViewHolder(view);
    }

    private RightVideoMessageViewHolder(View itemView) {
        super(itemView);
        // These assignments fill fields of the base video holder, so the base class's own binding
        // code finds them ready.
        avatar = (AvatarView) itemView.findViewById(R.id.avatar);
        nickName = (TextView) itemView.findViewById(R.id.nickname);
        imageView = (BubbleImageView) itemView.findViewById(R.id.image);
        videoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
        videoSize = (TextView) itemView.findViewById(R.id.tv_video_size);
        bottomGradient = itemView.findViewById(R.id.im_video_bottom_gradient);
        imageViewPlay = (ImageView) itemView.findViewById(R.id.iv_video_play);
        readIndicator = (TextView) itemView.findViewById(R.id.read_indicator);
        sendIndicator = (ImageView) itemView.findViewById(R.id.send_indicator);
        progressIndicator = (ProgressBar) itemView.findViewById(R.id.progress_indicator);
        progressMedia = (MediaProgress) itemView.findViewById(R.id.media_progress);
    }

    @Override
    void bindData(final Message rawMessage) {
        if (AndroidInstantRuntime.support($ipChange,"18137")) {
            $ipChange.ipc$dispatch("18137",new Object[]{this, rawMessage});
            return;
        }

        // The bubble image is reset first, so a reused holder does not keep the previous message's
        // picture while the new one loads.
        restoreInitState(imageView);
        VideoMessage message = (VideoMessage) rawMessage;

        // The avatar is only refreshed here when member info is present, because forcing is off.
        doSelfMemberInfoRefresh(rawMessage, false);
        refreshMemberInfo(rawMessage);

        onBindData(message);

        // When indicators cannot be shown, only the read label is hidden; the send icon and
        // spinner are left as they are.
        if (message.canShowIndicators()) {
            Utils.setupIndicators(this, message, readIndicator, sendIndicator, progressIndicator);
        } else {
            readIndicator.setVisibility(View.GONE);
        }
        if (message.canSelfShowName()) {
            nickName.setVisibility(View.VISIBLE);
        } else {
            nickName.setVisibility(View.GONE);
        }

        // status 2: the video is still being sent
        if (2 == message.getStatus()) {
            progressMedia.setVisibility(View.VISIBLE);
            imageViewPlay.setVisibility(View.GONE);
            // Sending progress is scaled to a whole percent and truncated, so 0.375 becomes 37 and
            // 0.999 becomes 99.
            int progress = (int) (message.getSendingProgress() * 100);
            progressMedia.setProgress(progress);
        } else {
            // In any other status the upload ring is hidden and the play button comes back, so a
            // reused holder never shows both.
            progressMedia.setVisibility(View.GONE);
            imageViewPlay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    void doSelfMemberInfoRefresh(Message rawMessage, boolean shouldForceRefreshAvatar) {
        if(AndroidInstantRuntime.support($ipChange,"18155")) {
            $ipChange.ipc$dispatch("18155", new Object[] {this, rawMessage, shouldForceRefreshAvatar });
            return;
        }

        // With no member info and no force flag, the avatar keeps its current image, but the
        // nickname text is still rewritten.
        if (shouldForceRefreshAvatar || !isEmptyMember(rawMessage)) {
            initUserAvatar(rawMessage);
            avatar.setData(imageLoader, rawMessage.getMemberInfo(), avatarQuality);
        }
        // The display name is cut to MAX_NAME_LEN by Utils.subString before it is shown.
        nickName.setText(Utils.subString(rawMessage.getSelfShowName(), MAX_NAME_LEN, true));
    }


}
