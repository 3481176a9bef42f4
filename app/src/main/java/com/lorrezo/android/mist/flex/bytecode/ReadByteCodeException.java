/*
 * Unchecked exception with no added state; loading the class reports to ReportUtil.
 */
package com.lorrezo.android.mist.flex.bytecode;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReadByteCodeException extends RuntimeException {
    static {
        ReportUtil.addClassCallTime(594677594);
    }
}
