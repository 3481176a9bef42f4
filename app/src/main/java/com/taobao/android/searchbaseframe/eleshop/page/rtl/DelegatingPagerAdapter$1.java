/*
 * Contains only a static initializer that records a call time with ReportUtil when the class
 * loads.
 */
package com.taobao.android.searchbaseframe.eleshop.page.rtl;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DelegatingPagerAdapter$1 {
    static {
        ReportUtil.addClassCallTime(1090602743);
    }
}
