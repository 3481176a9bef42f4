/*
 * Package-private class with no members; its static initializer calls ReportUtil once.
 */
package me.ele.component.magex.container.repository;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MagexViewModelHolder {

    static {
        ReportUtil.addClassCallTime(740566303);
    }
}
