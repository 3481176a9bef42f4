/*
 * Has no members; its static block only registers an id with ReportUtil.
 */
package com.alibaba.ariver.commonability.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

class TraceManager$1 {
    static {
        ReportUtil.addClassCallTime(94092786);
    }
}
