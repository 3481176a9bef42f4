/*
 * Empty class whose only behaviour is one ReportUtil.addClassCallTime call at class load.
 */
package com.taobao.weaver;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Weaver {



    static {
        ReportUtil.addClassCallTime(447424444);
    }
}
