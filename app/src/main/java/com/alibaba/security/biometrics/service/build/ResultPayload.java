/*
 * Pairs a result code with a Bundle so both fit in one Message obj; the dispatcher's finish and
 * message handlers unpack them into the listener call.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Clazz association with result code and result data.<br/>
 */

public class ResultPayload {

    public int resultCode;

    public Bundle data;

    static {
        ReportUtil.addClassCallTime(-1267719259);
    }

    public ResultPayload(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.data = data;
    }

}
