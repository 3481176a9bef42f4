/*
 * Stage built from a name alone, passing 1 as FalcoStageImpl's second constructor argument.
 */
package com.taobao.analysis.v3;

import com.taobao.codetrack.sdk.util.ReportUtil;

class CustomStage extends FalcoStageImpl {
    static {
        ReportUtil.addClassCallTime(2024088923);
    }

    CustomStage(String name) {
        super(name, 1);
    }
}
