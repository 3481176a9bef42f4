/*
 * Empty class whose static initializer calls ReportUtil.addClassCallTime once, on class
 * initialization.
 */
package com.taobao.process.interaction.utils.bytedata;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ByteArrayPools$1 {
    static {
        ReportUtil.addClassCallTime(2140739202);
    }
}
