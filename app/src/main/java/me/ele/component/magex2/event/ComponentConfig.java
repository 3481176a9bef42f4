/*
 * Holds the Layout2 that an EventCenter.EventHost returns from getConfig.
 */
package me.ele.component.magex2.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.model.Layout2;

public class ComponentConfig {
    public Layout2 config;

    static {
        // Registers the class with ReportUtil once, when the class loads.
        ReportUtil.addClassCallTime(-2116748941);
    }
}
