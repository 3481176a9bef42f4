/*
 * Empty class whose only effect is reporting its loading to ReportUtil when it is first
 * initialized.
 */
package me.ele.shopping.ui.favor;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerFavoredShopComponent$1 {
    static {
        ReportUtil.addClassCallTime(1072526765);
    }
}
