/*
 * Contains only a static block that reports loading of this class to ReportUtil.
 */
package me.ele.shopping.vo.home;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ItemGroup$1 {
    static {
        ReportUtil.addClassCallTime(600400418);
    }
}
