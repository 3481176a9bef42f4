/*
 * Empty class whose static initializer calls ReportUtil once, when the class is first initialized.
 */
package com.lorrezo.android.mist.core.expression.vistible;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MistApiContext$1 {
    static {
        ReportUtil.addClassCallTime(177341499);
    }
}
