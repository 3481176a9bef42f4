/*
 * Empty class whose static block only calls ReportUtil.addClassCallTime on load.
 */
package me.ele.message.conversation;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class DaggerMessageCenterPresenterComponent$1 {
    static {
        ReportUtil.addClassCallTime(-914820082);
    }
}
