/*
 * Serializable parameter type for the tag-list request; it declares no fields of its own.
 */
package com.taobao.taopai.business.request.recordtag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TagListParams implements Serializable {
    static {
        ReportUtil.addClassCallTime(-1997687601);
        ReportUtil.addClassCallTime(1028243835);
    }
}
