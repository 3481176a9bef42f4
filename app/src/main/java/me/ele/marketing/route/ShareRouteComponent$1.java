/*
 * Holds only a static initializer that passes a fixed value to ReportUtil.addClassCallTime when
 * the class loads.
 */
package me.ele.marketing.route;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ShareRouteComponent$1 {
   static {
      ReportUtil.addClassCallTime(900452460);
   }
}
