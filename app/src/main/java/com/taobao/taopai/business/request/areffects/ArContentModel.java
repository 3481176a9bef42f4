/*
 * Serializable result holding a content string and a tid, both public and null until assigned.
 */
package com.taobao.taopai.business.request.areffects;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ArContentModel implements Serializable {
    public String content;
    public String tid;

    static {
        ReportUtil.addClassCallTime(-1692353976);
        ReportUtil.addClassCallTime(1028243835);
    }
}
