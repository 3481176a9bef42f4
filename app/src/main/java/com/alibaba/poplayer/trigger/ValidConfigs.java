/*
 * Holds two mutable lists of config items, one for started and one for unstarted; each instance
 * starts with both lists empty.
 */
package com.alibaba.poplayer.trigger;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ValidConfigs<T extends BaseConfigItem> {

    public ArrayList<T> startedConfigs = new ArrayList<T>();
    public ArrayList<T> unStartedConfigs = new ArrayList<T>();

    static {
        ReportUtil.addClassCallTime(-694013830);
    }
}
