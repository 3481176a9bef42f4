/*
 * Only reports a fixed code to ReportUtil when the class loads.
 */
package me.ele.order.ui;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerOrderDetailMenuContainer2Component$1 {
  static {
    ReportUtil.addClassCallTime(-1211360140);
  }
}
