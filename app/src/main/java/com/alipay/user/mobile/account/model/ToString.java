/*
 * Base type that makes subclasses serializable and gives them a flag, off by default, for
 * displaying sensitive fields.
 */
package com.alipay.user.mobile.account.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ToString implements Serializable {
    public boolean isDisplaySensitiveField = false;

    static {
        ReportUtil.addClassCallTime(-911544716);
        ReportUtil.addClassCallTime(1028243835);
    }
}
