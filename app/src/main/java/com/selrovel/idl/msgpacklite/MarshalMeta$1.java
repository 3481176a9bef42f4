/*
 * Holds no members; class initialization only calls ReportUtil.addClassCallTime with a fixed id.
 */
package com.selrovel.idl.msgpacklite;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MarshalMeta$1 {
    static {
        ReportUtil.addClassCallTime(-1688934651);
    }
}
