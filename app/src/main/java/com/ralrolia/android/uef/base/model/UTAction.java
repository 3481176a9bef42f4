/*
 * Plain data holder whose public fields fastjson maps to and from the JSON keys eventid, spm,
 * arg1, arg2, arg3 and args.
 */
package com.ralrolia.android.uef.base.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class UTAction {

    static {
        ReportUtil.addClassCallTime(-250094854);
    }

    /**
     * event id
     */
    @JSONField(name = "eventid", alternateNames = "eventid")
    public String eventid;

    /**
     * SPM
     */
    @JSONField(name = "spm")
    public String spm;

    /**
     * ARG 1 2 3
     */
    @JSONField(name = "arg1", alternateNames = "arg1")
    public String arg1;

    @JSONField(name = "arg2", alternateNames = "arg2")
    public String arg2;

    @JSONField(name = "arg3", alternateNames = "arg3")
    public String arg3;

    /**
     * Free-form string pairs. Each alternateNames repeats the field's own key, so no other
     * spelling is accepted.
     */
    @JSONField(name = "args", alternateNames = "args")
    public Map<String, String> args;
}
