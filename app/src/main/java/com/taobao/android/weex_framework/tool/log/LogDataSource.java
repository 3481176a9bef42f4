/*
 * Fixes the base data source to MUSLogBean items, passing the capacity straight through.
 */
package com.taobao.android.weex_framework.tool.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogDataSource extends BaseDataSource<MUSLogBean> {

    static {
        ReportUtil.addClassCallTime(719727395);
    }

    public LogDataSource(int capacity) {
        super(capacity);
    }
}
