/*
 * An empty Serializable type whose static block only passes fixed ids to ReportUtil when the class
 * is initialized.
 */
package com.taobao.gardelix.interactive.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class IDWObject implements Serializable {

    static {
        ReportUtil.addClassCallTime(-712107607);
        ReportUtil.addClassCallTime(1028243835);
    }
}
