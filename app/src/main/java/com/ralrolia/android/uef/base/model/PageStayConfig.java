/*
 * Configuration for a page stay rule read from JSON (page spm, page name, time), plus two fields
 * that hold per-run state.
 */
package com.ralrolia.android.uef.base.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 页面停留配置
 */
public class PageStayConfig {
    private static transient IpChange $ipChange;

    @JSONField(name = "pageSpm") // 页面spm
    public String pageSpm;

    @JSONField(name = "pageName") // 页面名字
    public String pageName;

    @JSONField(name = "time") // 页面持续时间
    public long time;

    // 中间过程变量，页面停留执行的过程数据，比如是否执行
    public boolean execute;

    // 中间过程变量，页面停留执行的时间数据，比如持续时间
    public long duration;

    // 中间过程变量，页面清除执行的内容
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93732")) {
            change.ipc$dispatch("93732", new Object[]{this});
            return;
        }
        // time is left untouched, so a reset keeps the configured value and only returns the run
        // state to not executed and zero.
        execute = false;
        duration = 0;
    }

}
