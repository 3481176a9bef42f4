/*
 * Plain event carrying an error code; the no-argument constructor leaves errorCode at its default
 * of 0.
 */
package me.ele.newretail.muise.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorPageEvent {
    public int errorCode;

    public ErrorPageEvent() {
    }

    public ErrorPageEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    static {
        ReportUtil.addClassCallTime(665165109);
    }
}
