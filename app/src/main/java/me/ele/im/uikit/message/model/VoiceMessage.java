/*
 * Wraps a voice chat message for playback and display. The constructor copies the audio bytes,
 * message id and URL once, while onRawMessageUpdated replaces the attachment field. As a result,
 * getDuration and getUrl follow updates, but getData and getVoiceId keep their construction-time
 * values. Read state combines a local flag with the base class's own check.
 */
package me.ele.im.uikit.message.model;

import android.view.ViewGroup;

import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.LeftVoiceMessageViewHolder;
import me.ele.im.uikit.message.RightVoiceMessageViewHolder;

public class VoiceMessage extends Message implements MessageViewHolder {
    private static final String TAG = "VoiceMessage";

    private EIMMessageContent.EIMAudioContent attachment;
    private final byte[] data;
    private final String voiceId;
    private final String url;

    private boolean isRead = false;

    /**
     * Throws when the content is not audio content or is null, since getData is called on it right
     * away; create turns this into a null return.
     */
    private VoiceMessage(MemberInfo memberInfo, EIMMessage message) {
        super(memberInfo, message, 2);
        attachment = (EIMMessageContent.EIMAudioContent) message.getContent();
        data = attachment.getData();
        voiceId = message.getId();
        url = attachment.getUrl();
    }

    public static VoiceMessage create(MemberInfo memberInfo, EIMMessage message) {

        try {
            return new VoiceMessage(memberInfo, message);
        } catch (Exception e) {
            LogMsg.buildMsg("create", e)
                    .tag(TAG)
                    .e()
                    .submit();
        }

        return null;
    }

    @Override
    protected void onRawMessageUpdated() {
        try {
            attachment = (EIMMessageContent.EIMAudioContent) getRawMessage().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseMessageViewHolder createViewHolder(ViewGroup parent) {
        if (isDirectionSend()) {
            return LeftVoiceMessageViewHolder.create(parent);
        }
        return RightVoiceMessageViewHolder.create(parent);
    }

    public byte[] getData() {
        return data;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public long getDuration() {
        return null != attachment ? attachment.getDuration() : 0;
    }

    @Override
    public String getUrl() {
        return attachment.getUrl();
    }

    @Override
    public boolean isReadByMyself() {
        // markAsRead only sets the local flag, so once it is called this returns true whatever the
        // base class reports.
        return isRead || super.isReadByMyself();
    }

    public void markAsRead() {
        isRead = true;
    }
}
