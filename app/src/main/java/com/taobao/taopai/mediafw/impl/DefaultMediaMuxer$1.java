/*
 * Holds no members; loading it only calls ReportUtil.addClassCallTime once.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.codetrack.sdk.util.ReportUtil;

// $FF: synthetic class
class DefaultMediaMuxer$1 {
    static {
        ReportUtil.addClassCallTime(2092932184);
    }
}
