/*
 * Serializable request parameters: the constructor sets only id, so materialVersion keeps its
 * initial value of 1 unless reassigned.
 */
package com.taobao.taopai.business.request.areffects;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ArContentRequestParams implements Serializable {
    public String id;
    public int materialVersion = 1;

    static {
        ReportUtil.addClassCallTime(964927764);
        ReportUtil.addClassCallTime(1028243835);
    }

    public ArContentRequestParams(String id) {
        this.id = id;
    }
}
