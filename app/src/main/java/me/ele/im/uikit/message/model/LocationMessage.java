/*
 * Wraps a raw location message for the chat list: the constructor reads coordinates, a title and
 * address, and the URL from the location content, and the message picks a left or right location
 * view holder by send direction. Callers should go through create, which turns any construction
 * failure into a null result.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;

import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.LeftLocationMessageViewHolder;
import me.ele.im.uikit.message.RightLocationMessageViewHolder;

public class LocationMessage extends Message implements MessageViewHolder {

    private static final String TAG = LocationMessage.class.getSimpleName();

    private LatLng latLng;

    private EIMMessageContent.EIMLocationContent attachment;

    private String title;

    private String subtitle;

    private final String url;

    /**
     * Any exception from the constructor, such as content that is not location content, is logged
     * and becomes null, so callers must check the result.
     */
    public static LocationMessage create(MemberInfo memberInfo, EIMMessage msg) {
        try {
            return new LocationMessage(memberInfo, msg);
        } catch (Exception e) {
            EIMLogUtil.e(TAG, e);
        }
        return null;
    }

    private String getUrl(EIMMessageContent.EIMLocationContent content) {
        String path = null;
        if (content != null) {
            path = content.getUrl();
            if (path != null && path.startsWith("/")) {
                path = "file://" + path;
            }
        }
        return path;
    }

    public LocationMessage(MemberInfo memberInfo, EIMMessage rawMessage) {
        super(memberInfo, rawMessage, 11);
        attachment = (EIMMessageContent.EIMLocationContent) rawMessage.getContent();
        latLng = new LatLng(attachment.getLatitude(), attachment.getLongitude());
        String locationName = attachment.getLocationName();
        if (!TextUtils.isEmpty(locationName)) {
            // location name is stored as "title&&address"
            String split[] = locationName.split("&&");
            // A name without the separator leaves title and subtitle null; with more than two
            // parts, e.g. "A&&B&&C", only "A" and "B" are kept.
            if (split != null && split.length > 1) {
                title = split[0];
                subtitle = split[1];
            }
        }
        url = attachment.getUrl();
    }

    @Override
    protected void onRawMessageUpdated() {
        try {
            // Only the attachment is refreshed here; latLng, title, subtitle and url keep the
            // values read at construction.
            attachment = (EIMMessageContent.EIMLocationContent) getRawMessage().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseMessageViewHolder createViewHolder(ViewGroup parent) {
        return isDirectionSend() ? LeftLocationMessageViewHolder.create(parent) : RightLocationMessageViewHolder.create(parent);
    }

    @Override
    public String getUrl() {
        return getUrl(attachment);
    }

    public String getLocationTitle() {
        return title;
    }

    public String getLocationAddress() {
        return subtitle;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getLocalPath() {
        return attachment != null ? attachment.getLocalPath() : "";
    }

}
