/*
 * Holds only a static block that records with ReportUtil when the class loads.
 */
package com.taobao.taopai.business;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerRecorderComponent4$1 {
    static {
        ReportUtil.addClassCallTime(-399845739);
    }
}
