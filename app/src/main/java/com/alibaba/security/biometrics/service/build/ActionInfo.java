/*
 * Bundles a detection type, status and error code into one object with public, mutable fields that
 * the constructor sets together.
 */
package com.alibaba.security.biometrics.service.build;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Clazz of action start and end events.<br/>
 */

public class ActionInfo {

    public ABDetectType detectType;

    public int status;

    public int errorCode;

    static {
        // Runs once, when the class is first initialized, before any instance is built.
        ReportUtil.addClassCallTime(-1267719260);
    }

    public ActionInfo(ABDetectType detectType, int status, int errorCode) {
        this.detectType = detectType;
        this.status = status;
        this.errorCode = errorCode;
    }

}
