/*
 * Memberless class whose static initializer only calls ReportUtil.addClassCallTime once.
 */
package me.ele.havana.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerHavanaUserServerComponent$1 {
  static {
    ReportUtil.addClassCallTime(1693539388);
  }
}
