/*
 * Plain holder pairing a picker entry's numeric id with its text.
 */
package com.alibaba.triver.basic.picker.tb;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TBPickerData {
    public int id;
    public String text;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-2015595587);
    }
}
