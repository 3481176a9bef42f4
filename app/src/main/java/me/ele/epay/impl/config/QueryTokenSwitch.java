/*
 * Exposes the remote switch epay_android_query_token, key is_downgrade, through one shared
 * instance; the switch is off by default, so when the key is unset isQueryTokenDowngrade returns
 * false.
 */
package me.ele.epay.impl.config;

import me.ele.orangeconfig.SwitchConfig2;

public class QueryTokenSwitch extends SwitchConfig2 {
    private static final String queryTokenConfigName = "epay_android_query_token";
    private static final String isDowngradeKey = "is_downgrade";

    private static final boolean defaultDowngrade = false;

    public static QueryTokenSwitch getInstance() {
        return SingletonHolder.instance;
    }

    public QueryTokenSwitch() {
        super(queryTokenConfigName, isDowngradeKey, defaultDowngrade);
    }

    /**
     * Returns the is_downgrade state inherited from SwitchConfig2, read again on each call rather
     * than cached here.
     */
    public boolean isQueryTokenDowngrade() {
        return this.isOn();
    }

    private static final class SingletonHolder {
        private static final QueryTokenSwitch instance = new QueryTokenSwitch();
    }
}
