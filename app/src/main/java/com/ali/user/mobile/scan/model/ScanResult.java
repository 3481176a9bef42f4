/*
 * Declares an empty class whose static initializer passes a fixed number to
 * ReportUtil.addClassCallTime once, when the class is first initialized.
 */
package com.ali.user.mobile.scan.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScanResult {

    static {
        ReportUtil.addClassCallTime(2056116458);
    }

}
