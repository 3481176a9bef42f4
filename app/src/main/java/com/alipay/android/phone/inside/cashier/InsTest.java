/*
 * Calls ReportUtil.addClassCallTime when the class initializes; declares nothing else.
 */
package com.alipay.android.phone.inside.cashier;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class InsTest {

    static {
        ReportUtil.addClassCallTime(-219780967);
    }

}
