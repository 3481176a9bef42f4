/*
 * Holds no members; its only code reports the class load to ReportUtil.
 */
package me.ele.newretail.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerSearchActivityComponent$1 {
  static {
    ReportUtil.addClassCallTime(-1368485867);
  }
}
