/*
 * Holds only a package-private no-argument constructor. Initializing it just reports the class
 * through ReportUtil.
 */
package me.ele.shopping.loader;

import com.taobao.codetrack.sdk.util.ReportUtil;

class HomeDataLoader$1 {
    static {
        ReportUtil.addClassCallTime(586222215);
    }

    HomeDataLoader$1() {
    }
}
