/*
 * Holds only a static block that reports class loading to ReportUtil.
 */
package me.ele.order;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderSdkInit {

  static {
    ReportUtil.addClassCallTime(1152684826);
  }
}
