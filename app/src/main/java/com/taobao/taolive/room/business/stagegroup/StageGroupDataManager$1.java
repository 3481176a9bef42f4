/*
 * Declares an empty package-private class whose static block only records a class call time.
 */
package com.taobao.taolive.room.business.stagegroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

class StageGroupDataManager$1 {
    static {
        ReportUtil.addClassCallTime(1876081904);
    }
}
