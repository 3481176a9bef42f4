/*
 * Empty class with no members; its static initializer only makes one ReportUtil call.
 */
package me.ele.order.ui.detail.map;

import com.taobao.codetrack.sdk.util.ReportUtil;

class OverLayerManagerInjector$1 {
    static {
        ReportUtil.addClassCallTime(1242564794);
    }

    OverLayerManagerInjector$1() {
    }
}
