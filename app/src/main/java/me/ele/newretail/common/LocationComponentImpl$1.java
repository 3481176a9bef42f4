/*
 * Empty class whose only effect on loading is a ReportUtil.addClassCallTime call.
 */
package me.ele.newretail.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

class LocationComponentImpl$1 {
  static {
    ReportUtil.addClassCallTime(-1938122337);
  }
}
