/*
 * Supplies environment handling for address requests: it attaches three custom domains to an
 * MtopBusiness call and reads the current environment from the ConfigManager singleton.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.config;

import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.taobao.tao.remotebusiness.MtopBusiness;

public class EnvironmentConfig {

    private static final String ONLINE_DOMAIN = "buy.checkout.example";
    private static final String PRE_DOMAIN = "ppe-buy.checkout.example";
    private static final String DAILY_DOMAIN = "acs-waptest.checkout.example";

    // Domains passed in online, pre-release, daily order
    public static void applyCustomDomain(MtopBusiness request) {
        request.setCustomDomain(ONLINE_DOMAIN, PRE_DOMAIN, DAILY_DOMAIN);
    }

    public static Environment getEnvironment() {
        // Fetches the value from ConfigManager on each call without caching it.
        return ConfigManager.getInstance().getEnvironment();
    }

    // True for any environment other than online and pre-release
    public static boolean isTestEnvironment() {
        // Any environment besides ONLINE and PRE, daily for one, yields true.
        return !getEnvironment().equals(Environment.ONLINE) && !getEnvironment().equals(Environment.PRE);
    }

}
