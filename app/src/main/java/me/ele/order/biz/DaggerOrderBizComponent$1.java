/*
 * Declares no members; loading the class only calls ReportUtil.addClassCallTime once.
 */
package me.ele.order.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

 class DaggerOrderBizComponent$1 {
     static {
         ReportUtil.addClassCallTime(1309961205);
     }
}
