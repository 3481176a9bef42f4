/*
 * Parameter type for the hot-topic request; it declares no fields, so it adds no query values.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HotTopicListParams implements Serializable {

    static {
        ReportUtil.addClassCallTime(985873947);
        ReportUtil.addClassCallTime(1028243835);
    }

}
