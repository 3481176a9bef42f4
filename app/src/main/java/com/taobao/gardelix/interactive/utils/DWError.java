/*
 * Serializable holder whose errorCode, erroMsg and args are plain strings with no defaults.
 */
package com.taobao.gardelix.interactive.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class DWError implements Serializable {

    public String errorCode;

    public String erroMsg;

    public String args;

    static {
        ReportUtil.addClassCallTime(-139485358);
        ReportUtil.addClassCallTime(1028243835);
    }
}
