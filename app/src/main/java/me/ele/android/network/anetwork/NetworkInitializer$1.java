/*
 * Empty class whose only code is a static block that runs when the class loads.
 */
package me.ele.android.network.anetwork;

import com.taobao.codetrack.sdk.util.ReportUtil;

class NetworkInitializer$1 {
  static {
    ReportUtil.addClassCallTime(2130523514);
  }
}
