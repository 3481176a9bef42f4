/*
 * Holds one public, mutable int, totalOffset, which the constructor sets; loading the class
 * records a call time with ReportUtil.
 */
package com.taobao.android.searchbaseframe.eleshop.page.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EleShopScrollEvent {
    public int totalOffset;

    static {
        ReportUtil.addClassCallTime(763753797);
    }

    public EleShopScrollEvent(int totalOffset) {
        this.totalOffset = totalOffset;
    }
}
