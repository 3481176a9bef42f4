/*
 * Pairs a channel label with a visibility flag, both fixed at construction, and defines five
 * channel identifier strings.
 */
package me.ele.service.share.wrapper;

public class ShareChannel {

    public static final String WEIXIN_FRIENDS = "weixin_friends";
    public static final String WEIXIN_MOMENTS = "weixin_momnets";
    public static final String QQ = "qq";
    public static final String DING_TALK = "dd_talk";
    public static final String ALIPAY_SESSION = "alipay_session";

    /**
     * No setters exist, so label and visible keep their constructor values for the object's
     * lifetime.
     */
    private String label;
    private boolean visible;

    public ShareChannel(String label, boolean visible) {
        this.label = label;
        this.visible = visible;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }
}
