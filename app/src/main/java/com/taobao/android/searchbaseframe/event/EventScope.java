/*
 * Defines one public scope string constant; its static block calls ReportUtil once at class
 * initialization.
 */
package com.taobao.android.searchbaseframe.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 事件的scope默认实现
 */
public class EventScope {

    public static final String CHILD_PAGE_SCOPE = "childPageWidget";

    static {
        ReportUtil.addClassCallTime(1241621885);
    }
}
