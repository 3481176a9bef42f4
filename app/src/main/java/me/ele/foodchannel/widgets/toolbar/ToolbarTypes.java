/*
 * Groups two enums naming toolbar actions and dark or light themes; the static block calls
 * ReportUtil when the class loads.
 */
package me.ele.foodchannel.widgets.toolbar;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ToolbarTypes {
    static {
        ReportUtil.addClassCallTime(1340720604);
    }

    public enum ToolbarAction {
        BACK,
        SHARE,
        FAVOR
    }

    public enum ToolbarTheme {
        DARK,
        LIGHT
    }
}
