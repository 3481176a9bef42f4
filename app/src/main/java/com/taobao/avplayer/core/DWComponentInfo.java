/*
 * Pairs a DWComponent with a layout string that defaults to RELATIVE.
 */
package com.taobao.avplayer.core;

import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DWComponentInfo {

    static {
        ReportUtil.addClassCallTime(-264453426);
    }

    public DWComponentInfo(){

    }

    public DWComponent component;
    /**
     * RELATIVE is a compile-time constant, so this default is "relative" despite being declared
     * later.
     */
    public String layout = RELATIVE;

    public final static String RELATIVE = "relative";
}
