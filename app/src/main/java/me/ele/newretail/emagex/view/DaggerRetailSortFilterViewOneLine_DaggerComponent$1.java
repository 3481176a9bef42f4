/*
 * Memberless class that hands ReportUtil a constant once, when the class is first initialized.
 */
package me.ele.newretail.emagex.view;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerRetailSortFilterViewOneLine_DaggerComponent$1 {
    static {
        ReportUtil.addClassCallTime(189250179);
    }
}
