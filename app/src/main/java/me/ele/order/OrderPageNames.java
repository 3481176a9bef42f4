/*
 * Holds two order page-name strings, and it cannot be instantiated.
 */
package me.ele.order;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class OrderPageNames {

  static {
    ReportUtil.addClassCallTime(847963587);
  }

  private OrderPageNames() {
  }

  public static final String orderListPage = "order_list";
  public static final String orderDetailPage = "order_detail";
}
