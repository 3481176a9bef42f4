/*
 * Validator that accepts every event: validate returns true for any map, null or empty included,
 * unless the $ipChange handler takes over the call.
 */
package me.ele.wp.apfanswers.validator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class NoCheckValidator extends Validator {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-609391699);
    }

    public NoCheckValidator(String type, String label) {
        super(type, label);
    }

    @Override
    public boolean validate(HashMap<String, Object> arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68421")) {
            return (Boolean) change.ipc$dispatch("68421", new Object[]{this, arg});
        }
        // Returns true without reading arg, so no debug message is ever logged here.
        return true;
    }
}
