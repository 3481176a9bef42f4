/*
 * Holds only a static block that marks class loading with AppMethodBeat and reports one id to
 * ReportUtil.
 */
package me.ele.newretail.emagex.view;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

class DaggerRetailSortFilterView_DaggerComponent$1 {
    static {
        AppMethodBeat.i(20207);
        ReportUtil.addClassCallTime(-259044647);
        AppMethodBeat.o(20207);
    }
}
