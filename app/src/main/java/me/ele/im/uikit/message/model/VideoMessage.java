/*
 * Wraps a video chat message and works out what its view holders show: the playable URL, cover,
 * pixel size and duration. Values in the raw message's local extras take priority over the server
 * attachment, which is cached in a field and refreshed by onRawMessageUpdated. isValid combines
 * these getters to decide whether the message has enough data to display.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.LeftVideoMessageViewHolder;
import me.ele.im.uikit.message.RightVideoMessageViewHolder;

public class VideoMessage extends Message implements MessageViewHolder {
    private static final String TAG = "VideoMessage";
    private EIMMessageContent.EIMVideoContent attachment;
    /**
     * Set from outside the class; getUrl prefers it over the attachment URL but not over the
     * local_video_url extra.
     */
    private String localPathReceived;

    public String getLocalPathReceived() {
        return localPathReceived;
    }

    public void setLocalPathReceived(String localPathReceived) {
        this.localPathReceived = localPathReceived;
    }

    /**
     * Returns null instead of throwing when construction fails, for example when the content is
     * not video content and the cast throws, so callers must null-check.
     */
    public static VideoMessage create(MemberInfo memberInfo, EIMMessage message) {
        try {
            return new VideoMessage(memberInfo, message);
        } catch (Exception e) {
            LogMsg.buildMsg("create", e)
                    .tag(TAG)
                    .e()
                    .submit();
        }

        return null;
    }

    private static String getAttachmentUrl(EIMMessageContent.EIMVideoContent attachment) {
        return null == attachment ? null : attachment.getUrl();
    }


    private VideoMessage(MemberInfo memberInfo, EIMMessage message) {
        super(memberInfo, message, 21);
        attachment = (EIMMessageContent.EIMVideoContent) message.getContent();
    }

    @Override
    protected void onRawMessageUpdated() {
        try {
            // If the cast fails, the previous attachment is kept and the error is only printed.
            attachment = (EIMMessageContent.EIMVideoContent) getRawMessage().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseMessageViewHolder createViewHolder(ViewGroup parent) {
        if (isDirectionSend()) {
            return LeftVideoMessageViewHolder.create(parent);
        }
        return RightVideoMessageViewHolder.create(parent);
    }

    @Override
    public String getUrl() {
        // Lookup order is the local_video_url extra, then localPathReceived, then the attachment
        // URL. An empty string counts as absent at each step, and the result is null when there is
        // no attachment.
        String localVideoUrl = getRawMessage().getLocalExt("local_video_url", "");
        if (!TextUtils.isEmpty(localVideoUrl)) {
            return localVideoUrl;
        } else if (!TextUtils.isEmpty(localPathReceived)) {
            return localPathReceived;
        }
        return getAttachmentUrl(attachment);
    }

    public String getThumbNail() {
        String localCover = getRawMessage().getLocalExt("local_video_cover_url", "");
        if (!TextUtils.isEmpty(localCover)) {
            return "file://" + localCover;
        }
        if (null == attachment) {
            return null;
        } else {
            return attachment.picUrl();
        }
    }

    public int getWidth() {
        try {
            // A stored "0" or a missing key falls back to the attachment width. A non-numeric
            // string throws NumberFormatException, which is logged, and the method returns 0.
            int width = Integer.valueOf(getRawMessage().getLocalExt("local_pic_width", "0"));
            if (0 == width) {
                return null == attachment ? 0 : attachment.getWidth();
            } else {
                return width;
            }
        } catch (Exception e) {
            LogMsg.buildMsg("getWidth", e)
                    .tag(TAG)
                    .e()
                    .submit();
        }
        return 0;
    }

    public int getHeight() {
        try {
            int height = Integer.valueOf(getRawMessage().getLocalExt("local_pic_height", "0"));
            if (0 == height) {
                return null == attachment ? 0 : attachment.getHeight();
            } else {
                return height;
            }
        } catch (Exception e) {
            LogMsg.buildMsg("getHeight", e)
                    .tag(TAG)
                    .e()
                    .submit();
        }
        return 0;
    }

    public long getDuration() {
        return null == attachment ? 0 : attachment.duration();
    }


    /**
     * False when the URL is empty or either dimension is 0, for example a video with a URL whose
     * width is 0 in both the extra and the attachment.
     */
    public boolean isValid() {
        EIMLogUtil.d(TAG, String.format("url[%s]\nwidth[%d]\nheight[%d]",
                getUrl(), getWidth(), getHeight()));

        return !(TextUtils.isEmpty(getUrl()) || getWidth() == 0 || getHeight() == 0);
    }
}
