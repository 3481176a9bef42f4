/*
 * Field-less event type whose only code is a class-load ReportUtil call.
 */
package me.ele.application.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BlankEvent {

    static {
        ReportUtil.addClassCallTime(-1227444590);
    }
}
