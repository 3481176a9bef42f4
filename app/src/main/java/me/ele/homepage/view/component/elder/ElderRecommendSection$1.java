/*
 * Empty class whose static initializer passes a fixed number to ReportUtil.addClassCallTime once,
 * when the class is initialized.
 */
package me.ele.homepage.view.component.elder;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ElderRecommendSection$1 {

    static {
        ReportUtil.addClassCallTime(-2070082440);
    }
}
