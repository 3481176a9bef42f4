/*
 * Data holder that extends DazzleDataConfigItem with a title string. The JSONField flag keeps the
 * title out of fastjson output. Each accessor first offers the call to an IpChange under its key,
 * and uses the plain field when AndroidInstantRuntime.support does not claim that key.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.security.biometrics.service.model.result.DazzleDataConfigItem;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ColorfulPageConfig extends DazzleDataConfigItem {
    private static transient IpChange $ipChange;

    /**
     * serialize = false only stops fastjson from writing the title; reading it back in is governed
     * by the separate deserialize flag, which is left at its default.
     */
    @JSONField(serialize = false)
    public String title;

    static {
        ReportUtil.addClassCallTime(1769692924);
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185325")) {
            return (String) change.ipc$dispatch("185325", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185351")) {
            change.ipc$dispatch("185351", new Object[]{this, title});
            return;
        }
        this.title = title;
    }
}
