/*
 * Serializable result type for the add-video request, with no fields of its own.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AddVideoResultModel implements Serializable {

    static {
        ReportUtil.addClassCallTime(-632087249);
        ReportUtil.addClassCallTime(1028243835);
    }

}
