/*
 * Plain holder for the three text parts of an alert: title, content and footer.
 */
package com.taobao.android.sns4android.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlertModel {
    public String title;
    public String content;
    public String footer;

    static {
        ReportUtil.addClassCallTime(981655531);
    }
}
