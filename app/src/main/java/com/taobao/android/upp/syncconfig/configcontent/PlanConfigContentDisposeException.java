/*
 * Checked exception thrown by mergePlanConfigContent when a patch insert or change names a plan id
 * that the delta content does not hold.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PlanConfigContentDisposeException extends Exception {
    private static final long serialVersionUID = 1;

    static {
        ReportUtil.addClassCallTime(565023297);
    }

    public PlanConfigContentDisposeException() {
    }

    public PlanConfigContentDisposeException(String detailMessage) {
        super(detailMessage);
    }
}
