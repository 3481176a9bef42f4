/*
 * Supplies the host domains for Mtop calls and reports the active environment from the login SDK's
 * ConfigManager. isTestEnvironment counts every environment other than online and pre as a test
 * one.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.env;

import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.taobao.tao.remotebusiness.MtopBusiness;

/**
 * Mtop 请求的domain配置
 */
public class DomainConfig {
    private static final String ONLINE_DOMAIN = "online.orders.example";
    private static final String PRE_DOMAIN = "pre.orders.example";
    private static final String DAILY_DOMAIN = "daily.orders.example";

    public static Environment getEnvironment2() {
        return ConfigManager.getInstance().getEnvironment();
    }

    /**
     * 为请求设置线上、预发、日常三套domain
     */
    public static void applyCustomDomain(MtopBusiness bussiness) {
        // Argument order matters: the domains are passed as online, then pre, then daily.
        bussiness.setCustomDomain(ONLINE_DOMAIN, PRE_DOMAIN, DAILY_DOMAIN);
    }


    public static boolean isTestEnvironment() {
        // getEnvironment2 is read twice here. For example, a daily environment equals neither
        // ONLINE nor PRE and yields true, while ONLINE yields false.
        return !getEnvironment2().equals(Environment.ONLINE) && !getEnvironment2().equals(Environment.PRE);
    }
}
