/*
 * Empty class whose only code is a static block registering it with ReportUtil at class load.
 */
package me.ele.newretail.common.prefetch;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerPreloadInjector$1 {
    static {
        ReportUtil.addClassCallTime(-566471745);
    }
}
