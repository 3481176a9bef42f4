/*
 * Holds only a static block that records a class-call time on load.
 */
package me.ele.foodchannel.widgets.tablayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ChannelTabLayoutHelperInjector$1 {
  static {
    ReportUtil.addClassCallTime(-843268873);
  }
}
