/*
 * Empty class whose static block only reports its loading for tracking.
 */
package me.ele.newretail.pack.ui.fragment;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerPackFragmentComponent$1 {
    static {
        ReportUtil.addClassCallTime(646065114);
    }
}
