/*
 * Base for elements that have no native object of their own; initialization yields a zero handle.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class JElement extends Element {
    static {
        ReportUtil.addClassCallTime(1802752105);
    }

    @Override
    final long doInitialize() {
        return 0;
    }
}
