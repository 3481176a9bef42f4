/*
 * A mutable holder pairing a separator string with a list of strings, both starting empty.
 */
package com.ut.mini.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

class UTPageConfigValue {
    public String separator = "";
    public List<String> valueList = new ArrayList();

    static {
        // Runs once at class load, passing a fixed identifier to ReportUtil.
        ReportUtil.addClassCallTime(-1927734352);
    }

    UTPageConfigValue() {
    }
}
