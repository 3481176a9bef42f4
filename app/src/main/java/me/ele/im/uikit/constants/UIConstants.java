/*
 * Holds shared UI constants and mutable flags, which the static block initializes once, when the
 * class first loads.
 */
package me.ele.im.uikit.constants;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.im.uikit.db.UISP;

public class UIConstants {
    public static final String ERROR_HTTP_FAIL_COMMON = "服务器好像出错了...";
    public static boolean FIRST_SEND_MSG;
    public static String SCHEME_FILE;
    public static boolean SHOULD_READ_STAUS_HINT;

    static {
        ReportUtil.addClassCallTime(-730125621);
        SHOULD_READ_STAUS_HINT = false;
        // Read from UISP only at class load, so later changes to the stored value stay unseen
        // unless this field is reassigned.
        FIRST_SEND_MSG = UISP.isFirstSend();
        SCHEME_FILE = "file://";
    }
}
