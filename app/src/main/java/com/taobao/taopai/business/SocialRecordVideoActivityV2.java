/*
 * Holds a single public request-code constant and registers the class's loading with ReportUtil.
 */
package com.taobao.taopai.business;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SocialRecordVideoActivityV2 {
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 3;

    static {
        ReportUtil.addClassCallTime(345652607);
    }
}
