/*
 * Has no members; loading the class only reports it to ReportUtil.
 */
package me.ele.foodchannel.page;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerWMChannelV2ActivityComponent$1 {

    static {
        ReportUtil.addClassCallTime(854899969);
    }
}
