/*
 * Registers the class with ReportUtil once, when it is initialized.
 */
package me.ele.flutter;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class FlutterBootstrap {
    static {
        ReportUtil.addClassCallTime(-1730760692);
    }
}
