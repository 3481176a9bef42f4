/*
 * Carries no data; loading the class only records a call time with ReportUtil.
 */
package com.taobao.android.searchbaseframe.eleshop.page.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EleShopPagePaddingEvent {
    static {
        ReportUtil.addClassCallTime(549685952);
    }
}
