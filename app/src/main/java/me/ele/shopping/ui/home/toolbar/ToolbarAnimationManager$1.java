/*
 * Empty class whose static block only calls ReportUtil when initialized.
 */
package me.ele.shopping.ui.home.toolbar;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ToolbarAnimationManager$1 {
    static {
        ReportUtil.addClassCallTime(-1247983835);
    }
}
