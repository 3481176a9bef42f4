/*
 * Accepts every event map without checking it: validate returns true for any input, null included,
 * unless $ipChange handles the call first.
 */
package me.ele.wp.apfanswers.validator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class PassThroughValidator2 extends Validator {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1569625203);
    }

    public PassThroughValidator2(String type, String label) {
        super(type, label);
    }

    @Override
    public boolean validate(HashMap<String, Object> arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68467")) {
            return (Boolean) change.ipc$dispatch("68467", new Object[]{this, arg});
        }
        // arg is never read, so no key or type rule applies and nothing is logged.
        return true;
    }
}
