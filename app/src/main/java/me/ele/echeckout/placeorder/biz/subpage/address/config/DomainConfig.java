/*
 * Points MTOP requests at the three hosts held in onlineDomain, preDomain and testDomain, and
 * reports whether the current environment counts as a test one. applyCustomDomain hands all three
 * hosts to a MtopBusiness. isTestEnvironment reads the environment from the ConfigManager
 * singleton and treats any value other than ONLINE or PRE as test.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.config;

import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

public class DomainConfig {

    private static transient IpChange $ipChange;

    private static final String preDomain = "ppe-buy.store.example";
    private static final String onlineDomain = "buy.store.example";
    private static final String testDomain = "acs-waptest.store.example";

    static {
        ReportUtil.addClassCallTime(358689403);
    }

    public static void applyCustomDomain(MtopBusiness business) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23578")) {
            ipChange.ipc$dispatch("23578", new Object[]{business});
            return;
        }
        // Arguments go in the order online, pre, test, matching the three constants.
        business.setCustomDomain(onlineDomain, preDomain, testDomain);
    }

    public static Environment getEnvironment2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23568") ? (Environment) ipChange.ipc$dispatch("23568", new Object[0]) : ConfigManager.getInstance().getEnvironment();
    }

    public static boolean isTestEnvironment() {
        IpChange ipChange = $ipChange;
        // getEnvironment2 is read up to twice here; ONLINE gives false, PRE gives false, and every
        // other value gives true.
        return AndroidInstantRuntime.support(ipChange, "23574") ? ((Boolean) ipChange.ipc$dispatch("23574", new Object[0])).booleanValue() : (getEnvironment2().equals(Environment.ONLINE) || getEnvironment2().equals(Environment.PRE)) ? false : true;
    }
}
