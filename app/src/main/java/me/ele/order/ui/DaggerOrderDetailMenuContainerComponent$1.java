/*
 * Only reports a fixed code to ReportUtil when the class loads.
 */
package me.ele.order.ui;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerOrderDetailMenuContainerComponent$1 {
  static {
    ReportUtil.addClassCallTime(-1074158944);
  }
}
