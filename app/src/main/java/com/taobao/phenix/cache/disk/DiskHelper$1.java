/*
 * Has only a static initializer, which passes a fixed number to ReportUtil.addClassCallTime once,
 * when the class is first initialized.
 */
package com.taobao.phenix.cache.disk;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DiskHelper$1 {
    static {
        ReportUtil.addClassCallTime(-267427087);
    }
}
