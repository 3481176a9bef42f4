/*
 * Holds the checkout domain settings for MTOP calls and reads the current environment from
 * ConfigManager. setCustomDomain gives an MtopBusiness one host for each of the online,
 * pre-release and daily environments, and isDaily sorts the current environment into daily or not.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request.util;

import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

public class MtopUtil {

    private static transient /* synthetic */ IpChange $ipChange;

    public static final String ONLINE_DOMAIN = "checkout.example";
    public static final String PRE_DOMAIN = "pre-checkout.example";
    public static final String DAILY_DOMAIN = "checkout-test.example";

    public static void setCustomDomain(MtopBusiness mtopBusiness) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30228")) {
            ipChange.ipc$dispatch("30228", new Object[]{mtopBusiness});
            return;
        }
        // The arguments go in online, pre, daily order. Swapping them would route a request to
        // another environment's host.
        mtopBusiness.setCustomDomain(ONLINE_DOMAIN, PRE_DOMAIN, DAILY_DOMAIN);
    }

    public static Environment getCurrentEnv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30208")) {
            return (Environment) ipChange.ipc$dispatch("30208", new Object[0]);
        }
        return ConfigManager.getInstance().getEnvironment();
    }

    public static boolean isDaily() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30221")) {
            return ((Boolean) ipChange.ipc$dispatch("30221", new Object[0])).booleanValue();
        }
        // Any Environment value other than ONLINE or PRE returns true. The environment is fetched
        // once for each comparison.
        return (getCurrentEnv().equals(Environment.ONLINE) || getCurrentEnv().equals(Environment.PRE)) ? false : true;
    }
}
