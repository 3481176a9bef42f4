/*
 * Has no fields or methods; its only effect is one ReportUtil call at class initialization.
 */
package me.ele.service.booking.holder;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReportStub {
    static {
         ReportUtil.addClassCallTime(1281957355);
    }
}
