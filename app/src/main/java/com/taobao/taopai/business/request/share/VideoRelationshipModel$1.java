/*
 * Holds no members; loading it only records a class-call event with ReportUtil.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

class VideoRelationshipModel$1 {
    static {
        ReportUtil.addClassCallTime(912909372);
    }
}
