/*
 * Preset order action that hands OrderAction a fixed label, the blue style and the caller's
 * listener, which handles clicks.
 */
package me.ele.order.ui.detail.adapter;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Blue-styled "contact online" action.
 */
public class BlueOrderAction extends OrderAction {

    static {
        ReportUtil.addClassCallTime(1812425606);
    }

    public BlueOrderAction(OnActionClick listener) {
        super("在线联系", OrderAction.STYLE_BLUE, listener);
    }
}
