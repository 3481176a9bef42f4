/*
 * Serializable map callout whose only data is its text content; the static block registers the
 * class with ReportUtil.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Callout implements Serializable {
    public String content;

    static {
        ReportUtil.addClassCallTime(-1793286753);
        ReportUtil.addClassCallTime(1028243835);
    }
}
