/*
 * Passes a fixed number to ReportUtil.addClassCallTime when the class initializes.
 */
package me.ele.orderlist.ui.kb;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PayTogetherDlg$1 {
        static {
            ReportUtil.addClassCallTime(-1040388206);
        }

    }
