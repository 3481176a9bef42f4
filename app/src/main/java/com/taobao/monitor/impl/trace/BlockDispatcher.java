/*
 * Declares a no-argument callback interface for block events; loading the class reports to
 * ReportUtil.
 */
package com.taobao.monitor.impl.trace;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 卡顿事件监听定义
 */
public class BlockDispatcher  {

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(1791691459);
    }

    public interface BlockListener {
        void blocked();
    }

}
