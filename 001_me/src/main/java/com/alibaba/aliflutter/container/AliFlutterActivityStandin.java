/*
 * Subclass that adds only a class-load ReportUtil call to ALiFlutterActivity.
 */
package com.alibaba.aliflutter.container;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliFlutterActivityStandin extends ALiFlutterActivity {
    static {
        ReportUtil.addClassCallTime(1129543504);
    }
}
