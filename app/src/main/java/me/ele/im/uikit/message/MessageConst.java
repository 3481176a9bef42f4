/*
 * Holds the message key "url" and calls ReportUtil once on class load.
 */
package me.ele.im.uikit.message;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MessageConst {
    public static final String KEY_URL = "url";

    static {
        ReportUtil.addClassCallTime(1835417684);
    }
}
