/*
 * Class with no members that only reports its first initialization through ReportUtil.
 */
package me.ele.warlock.o2olifecircle.video.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopInfo {

    static {
        // Runs once, when the JVM first initializes this class.
        ReportUtil.addClassCallTime(152442068);
    }

}
