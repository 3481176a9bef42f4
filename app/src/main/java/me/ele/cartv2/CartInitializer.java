/*
 * Declares no members; its only code is a static ReportUtil call that runs when the class loads.
 */
package me.ele.cartv2;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CartInitializer {

    static {
        ReportUtil.addClassCallTime(1973194428);
    }
}
