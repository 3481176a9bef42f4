/*
 * Defines two shared string constants, "back" and "front".
 */
package com.taobao.mass;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constants {
    public static final String BACK = "back";
    public static final String FRONT = "front";

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-1952065337);
    }
}
