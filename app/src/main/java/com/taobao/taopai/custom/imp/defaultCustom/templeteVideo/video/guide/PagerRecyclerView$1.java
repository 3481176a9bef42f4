/*
 * Empty class whose static initializer only logs its first load through
 * ReportUtil.addClassCallTime.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PagerRecyclerView$1 {
    static {
        ReportUtil.addClassCallTime(-1058020989);
    }
}
