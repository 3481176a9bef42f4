/*
 * Holds one of three scroll states (start, in progress or end) in a public field. The constructor
 * assigns that field without any check, so it also accepts null.
 */
package com.taobao.android.searchbaseframe.eleshop.page.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EleShopScrollStateEvent {
    public enum EleShopScrollState {
        SCROLL_START, SCROLL_ING, SCROLL_END
    }

    public EleShopScrollState state;

    static {
        ReportUtil.addClassCallTime(-1032822594);
    }

    public EleShopScrollStateEvent(EleShopScrollState state) {
        this.state = state;
    }
}
