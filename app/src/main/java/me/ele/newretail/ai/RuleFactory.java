/*
 * Maps a rule id to a new BehaviorRule on each call. Only INSTALL_ZCACHE_RULE yields one
 * (CachePreloadRule); every other id, including null, returns null.
 */
package me.ele.newretail.ai;

import android.text.TextUtils;

public class RuleFactory {

    /** zcache 预安装规则 **/
    public static final String INSTALL_ZCACHE_RULE = "nr_install_zcache";

    public static BehaviorRule getRule(String ruleId) {
        if (TextUtils.equals(ruleId, INSTALL_ZCACHE_RULE)) {
            return new CachePreloadRule();
        }
        return null;
    }

}
