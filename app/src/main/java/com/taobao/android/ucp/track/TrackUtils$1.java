/*
 * Holds no members; its static initializer only passes a fixed number to
 * ReportUtil.addClassCallTime.
 */
package com.taobao.android.ucp.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

class TrackUtils$1 {
    static {
        ReportUtil.addClassCallTime(724692407);
    }
}
