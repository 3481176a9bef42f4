/*
 * Configuration source backed by a string map: getString looks the key up directly and returns
 * null for an absent key, unless the dispatch hook answers first.
 */
package com.taobao.taopai.business.session;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.session.SessionConfigurationSource;

import java.util.Map;

public class SimpleSourceBase implements SessionConfigurationSource {


    private static transient  com.android.alibaba.ip.runtime.IpChange $ipChange;
static {
        ReportUtil.addClassCallTime(-1365311520);
        ReportUtil.addClassCallTime(-232430516);
}

    /**
     * Held by reference and not copied, so later changes to the caller's map show up in getString;
     * a null map makes every lookup throw NullPointerException.
     */
    private final Map<String, String> data;

    public SimpleSourceBase(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public String getString(String key) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = SimpleSourceBase.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176244")) {
            return (String) $ipChange.ipc$dispatch("176244", new Object[]{this, key});
        } else {
            return data.get(key);
        }
    }
}
