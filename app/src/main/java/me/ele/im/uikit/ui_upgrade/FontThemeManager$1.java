/*
 * Empty class whose static initializer only records a class-load call time.
 */
package me.ele.im.uikit.ui_upgrade;

import com.taobao.codetrack.sdk.util.ReportUtil;

class FontThemeManager$1 {
    static {
        ReportUtil.addClassCallTime(-1212183218);
    }
}
