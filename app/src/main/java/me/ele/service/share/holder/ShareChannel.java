/*
 * Pairs a channel name with an enabled flag. It also defines the channel name strings.
 */
package me.ele.service.share.holder;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShareChannel {

    /**
     * Names for channels in the String form. Their values are not the ShareService int codes.
     */
    public static final String WEIXIN_FRIENDS = "weixin_friends";
    public static final String WEIXIN_MOMENTS = "weixin_momnets";
    public static final String QQ = "qq";
    public static final String DINGTALK = "dd_talk";

    private String name;
    private boolean enabled;

    static {
        ReportUtil.addClassCallTime(323003155);
    }

    public ShareChannel(String name, boolean enabled) {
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
