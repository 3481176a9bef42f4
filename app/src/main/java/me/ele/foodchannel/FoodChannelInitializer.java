/*
 * Declares no members; loading the class only records it through ReportUtil.
 */
package me.ele.foodchannel;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class FoodChannelInitializer {
    static {
        ReportUtil.addClassCallTime(-1552573597);
    }

}
