/*
 * Holds no members; its static initializer only records the class load with ReportUtil.
 */
package me.ele.wm.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MtopRequestProcessor$1 {

    static {
        ReportUtil.addClassCallTime(841757519);
    }
}
