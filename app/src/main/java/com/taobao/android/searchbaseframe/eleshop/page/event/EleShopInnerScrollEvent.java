/*
 * Holds one public, mutable int, innerOffset, which the constructor sets; loading the class
 * records a call time with ReportUtil.
 */
package com.taobao.android.searchbaseframe.eleshop.page.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EleShopInnerScrollEvent {
    public int innerOffset;

    static {
        ReportUtil.addClassCallTime(-913767137);
    }

    public EleShopInnerScrollEvent(int innerOffset) {
        this.innerOffset = innerOffset;
    }
}
