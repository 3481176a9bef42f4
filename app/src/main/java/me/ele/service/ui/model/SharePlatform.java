/*
 * Immutable pairing of a platform name with an enabled flag. The four string constants are name
 * values that callers can pass in, but the constructor accepts any string.
 */
package me.ele.service.ui.model;

public class SharePlatform {

    public static final String WEIXIN_MOMENTS = "weixin_momnets";
    public static final String WEIXIN_FRIENDS = "weixin_friends";
    public static final String QQ = "qq";
    public static final String DING_TALK = "dd_talk";

    private String name;
    private boolean enabled;

    public SharePlatform(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
