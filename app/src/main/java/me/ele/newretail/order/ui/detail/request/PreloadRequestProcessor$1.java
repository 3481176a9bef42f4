/*
 * Only calls ReportUtil.addClassCallTime once, when the class is initialized.
 */
package me.ele.newretail.order.ui.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PreloadRequestProcessor$1 {

    static {
        ReportUtil.addClassCallTime(-1667394598);
    }
}
