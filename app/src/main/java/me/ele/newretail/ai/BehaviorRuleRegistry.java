/*
 * Maps a rule id to the handler that processes it: only the ZCache install rule id is recognised,
 * and each match returns a new ZCacheRuleHandler, while any other id returns null.
 */
package me.ele.newretail.ai;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BehaviorRuleRegistry {
    private static transient IpChange $ipChange;

    public static final String ZCACHE_RULE_ID = "nr_install_zcache";   // zcache安装规则id

    static {
        ReportUtil.addClassCallTime(1477296019);
    }

    public static BehaviorRuleHandler findHandler(String ruleId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13210")) {
            return (BehaviorRuleHandler) change.ipc$dispatch("13210", new Object[]{ruleId});
        }
        // A null ruleId compares unequal here without throwing, so it falls through to the null
        // return.
        if (TextUtils.equals(ruleId, ZCACHE_RULE_ID)) {
            return new ZCacheRuleHandler();
        }
        return null;
    }
}
