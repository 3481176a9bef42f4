/*
 * Declares an empty event type; only its static initializer calls ReportUtil.
 */
package com.taobao.android.searchbaseframe.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NewIntentEvent {
    static {
        ReportUtil.addClassCallTime(-1605470271);
    }
}
