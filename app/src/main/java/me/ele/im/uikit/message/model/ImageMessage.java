/*
 * Wraps an image message for the chat list. It resolves the picture's URL and pixel size,
 * preferring values stored in the raw message's local extras over the image content, and chooses a
 * left or right view holder. create casts the raw content to image content once, and
 * onRawMessageUpdated re-reads it after the underlying message changes. getUrl, getWidth and
 * getHeight always read the current attachment, and isValid requires all three to be present.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.LeftImageMessageViewHolder;
import me.ele.im.uikit.message.RightImageMessageViewHolder;

public class ImageMessage extends Message implements MessageViewHolder {
    private static transient IpChange $ipChange;
    private static final String TAG = "ImageMessage";
    private EIMMessageContent.EIMImageContent attachment;

    private final String url;

    public static ImageMessage create(MemberInfo sender, EIMMessage rawMessage) {
        if (AndroidInstantRuntime.support($ipChange, "18350")) {
            return (ImageMessage) $ipChange.ipc$dispatch("18350", new Object[]{sender, rawMessage});

        } else {
            // A ClassCastException, thrown when the content is not image content, or any failure
            // inside getUrl is logged and yields null, so callers must check for null.
            try {
                EIMMessageContent.EIMImageContent eimImageContent = (EIMMessageContent.EIMImageContent) rawMessage.getContent();
                return new ImageMessage(sender, rawMessage, getUrl(eimImageContent));
            } catch (Exception e) {
                LogMsg.buildMsg("create", e)
                        .tag(TAG)
                        .e().submit();

                return null;
            }
        }
    }

    private static String getUrl(EIMMessageContent.EIMImageContent attachment) {
        if (AndroidInstantRuntime.support($ipChange, "18398")) {
            return (String) $ipChange.ipc$dispatch("18398", new Object[]{attachment});
        } else {
            // Null content gives a null URL, which makes isValid return false.
            if (attachment == null) {
                return null;
            }
            String url = attachment.getUrl();
            if (url.startsWith("/")) {
                url = "file://" + url;
            }
            return url;
        }
    }

    private ImageMessage(MemberInfo sender, EIMMessage rawMessage, String url) {
        super(sender, rawMessage, 1);
        // The content is cast again here because create passes only the URL; a wrong content type
        // has already failed in create.
        this.attachment = (EIMMessageContent.EIMImageContent) rawMessage.getContent();
        this.url = url;
    }

    @Override
    protected void onRawMessageUpdated() {
        if (AndroidInstantRuntime.support($ipChange, "18457")) {
            $ipChange.ipc$dispatch("18457", new Object[]{this});

        } else {
            try {
                // If the cast fails, the previous attachment is kept, so the URL and size fall
                // back to the older content.
                attachment = (EIMMessageContent.EIMImageContent) getRawMessage().getContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public BaseMessageViewHolder createViewHolder(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18373")) {
            return (BaseMessageViewHolder) $ipChange.ipc$dispatch("18373", new Object[]{this, parent});
        } else {
            // The holder class depends only on isDirectionSend(): true gives the left-side holder
            // and false gives the right-side one.
            if (isDirectionSend()) {
                return LeftImageMessageViewHolder.create(parent);
            } else {
                return RightImageMessageViewHolder.create(parent);
            }
        }
    }

    @Override
    public String getUrl() {
        if (AndroidInstantRuntime.support($ipChange, "18419")) {
            return (String) $ipChange.ipc$dispatch("18419", new Object[]{this});
        } else {
            String localPicPath = getRawMessage().getLocalExt("local_pic_url", "");
            if (!TextUtils.isEmpty(localPicPath)) {
                return "file://" + localPicPath;
            }
            return getUrl(attachment);
        }
    }

    public int getWidth() {
        if (AndroidInstantRuntime.support($ipChange, "18437")) {
            return (int) $ipChange.ipc$dispatch("18437", new Object[]{this});
        } else {
            try {
                // The local extra defaults to '0'. A stored '720' returns 720, a missing or '0'
                // value falls back to the attachment width, and a non-numeric value throws and
                // ends as 0 below.
                int width = Integer.valueOf(getRawMessage().
                        getLocalExt("local_pic_width", "0"));
                if (width == 0) {
                    width = attachment != null ? attachment.getWidth() : 0;
                }
                return width;
            } catch (Exception e) {
                LogMsg.buildMsg("getWidth", e)
                        .tag(TAG)
                        .e().submit();

                return 0;
            }
        }
    }

    public int getHeight() {
        if (AndroidInstantRuntime.support($ipChange, "18391")) {
            return (int) $ipChange.ipc$dispatch("18391", new Object[]{this});
        } else {
            try {
                // This follows the same rules as getWidth: a stored non-zero local height wins,
                // zero falls back to the attachment, and a parse failure returns 0.
                int height = Integer.valueOf(getRawMessage().
                        getLocalExt("local_pic_height", "0"));
                if (height == 0) {
                    height = attachment != null ? attachment.getHeight() : 0;
                }
                return height;
            } catch (Exception e) {
                LogMsg.buildMsg("getHeight", e)
                        .tag(TAG)
                        .e().submit();

                return 0;
            }
        }
    }

    public boolean isValid() {
        if (AndroidInstantRuntime.support($ipChange, "18446")) {
            return (boolean) $ipChange.ipc$dispatch("18446", new Object[]{this});

        } else {
            // Each getter runs twice, once for this debug log and once for the check below.
            EIMLogUtil.d(TAG, String.format("url[%s]\nwidth[%d]\nheight[%d]",
                    getUrl(), getWidth(), getHeight()));

            // The image is valid only with a non-empty URL and a non-zero width and height; for
            // example, a URL whose width is 0 in both the local extra and the attachment is
            // invalid.
            return !(TextUtils.isEmpty(getUrl()) || getWidth() == 0
                    || getHeight() == 0);
        }
    }
}
