/*
 * Pairs an app name with an integer role in two public mutable fields.
 */
package me.ele.im.base.entity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MultiTerminalProtocol {

    public String appName;
    public int role;

    static {
        ReportUtil.addClassCallTime(381187324);
    }
}
