/*
 * Event type whose every instance carries one fixed numeric ID, handed to the DXEvent constructor.
 */
package com.taobao.android.dinamicx.widget.scroller;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXScrollableOnLoadMoreEvent extends DXEvent {

    /**
     * Kept public so code handling events can compare against this ID.
     */
    public static final long DXSCROLLABLELAYOUT_ONLOADMORE = -4005623008116801286L;

    static {
        ReportUtil.addClassCallTime(-1998044568);
    }

    public DXScrollableOnLoadMoreEvent() {
        super(DXSCROLLABLELAYOUT_ONLOADMORE);
    }
}
