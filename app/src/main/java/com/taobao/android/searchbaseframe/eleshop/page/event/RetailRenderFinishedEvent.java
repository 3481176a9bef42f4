/*
 * Carries no data; loading the class only records a call time with ReportUtil.
 */
package com.taobao.android.searchbaseframe.eleshop.page.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RetailRenderFinishedEvent {
    static {
        ReportUtil.addClassCallTime(-321020669);
    }
}
