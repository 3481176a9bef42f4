/*
 * Serializable result of a material save, holding a single long value in result.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MaterialSaveResult implements Serializable {
    public long result;

    static {
        ReportUtil.addClassCallTime(-1562891302);
        ReportUtil.addClassCallTime(1028243835);
    }
}
