/*
 * Builds MtopBusiness request objects that all share the app's Mtop instance and user agent and
 * differ only in the hosts passed to setCustomDomain. The file also reads two remote switches.
 * buildBusiness consults isNewDomainEnabled on every call and picks either the guide hosts or the
 * shopping hosts. buildMtopBusiness always uses the general hosts. isPostExperimentEnabled reads
 * an A/B experiment separately and is not consulted by any builder here.
 */
package me.ele.component.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.jvsabtest.JarvisTools;

import mtopsdk.mtop.domain.MtopRequest;

public class MtopBusinessFactory {
    private transient static IpChange $ipChange;
    private static final String postExperimentKey = "enable_post";
    private static final String enableKey = "enable";

    public static boolean isPostExperimentEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57530")) {
            return ((Boolean) ipChange.ipc$dispatch("57530", new Object[0])).booleanValue();
        }
        // Supplies enable = "1" as the fallback map for the experiment lookup. The check below
        // passes only if the returned map holds that exact string under enable.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(enableKey, "1");

        Map<String, Object> result = JarvisTools.activatedExprimentByCode(postExperimentKey, defaults);

        // Only the String "1" counts, because equals compares against a String: an Integer 1 or
        // the text "true" under that key gives false.
        return "1".equals(result.get(enableKey));
    }

    private static MtopBusiness buildShoppingBusiness(MtopRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57518")) {
            return (MtopBusiness) ipChange.ipc$dispatch("57518", new Object[]{request});
        }
        // Each builder passes three hosts to setCustomDomain, and all three builders use
        // ACS_TEST_DOMAIN as the last one.
        return MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent()).
            setCustomDomain("shopping.shop.example", "ppe-shopping.shop.example", ACS_TEST_DOMAIN);
    }

    private static MtopBusiness buildGuideBusiness(MtopRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57514")) {
            return (MtopBusiness) ipChange.ipc$dispatch("57514", new Object[]{request});
        }
        return MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent()).
            setCustomDomain(GUIDE_DOMAIN, GUIDE_PPE_DOMAIN, ACS_TEST_DOMAIN);
    }

    public static MtopBusiness buildMtopBusiness(MtopRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57500")) {
            return (MtopBusiness) ipChange.ipc$dispatch("57500", new Object[]{request});
        }
        return MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent()).
            setCustomDomain("mtop.shop.example", "pre-mtop.shop.example", ACS_TEST_DOMAIN);
    }

    /**
     * These are compile-time String constants, so the builders above can refer to them even though
     * they are declared later in the class.
     */
    public static final String GUIDE_DOMAIN = "waimai-guide.shop.example";
    public static final String GUIDE_PPE_DOMAIN = "ppe-waimai-guide.shop.example";
    public static final String ACS_TEST_DOMAIN = "acs-waptest.shop.example";

    public static boolean isNewDomainEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57509")) {
            return ((Boolean) ipChange.ipc$dispatch("57509", new Object[0])).booleanValue();
        }
        // A missing setting falls back to "1", so the guide hosts are used unless the tech_work
        // group sets enableHomePageNewDomain to anything other than exactly "1", for example "0"
        // or "true".
        String enableNewDomain = OrangeConfig.getInstance().getConfig("tech_work", "enableHomePageNewDomain", "1");
        return "1".equals(enableNewDomain);
    }

    public static MtopBusiness buildBusiness(MtopRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57495")) {
            return (MtopBusiness) ipChange.ipc$dispatch("57495", new Object[]{request});
        }
        // The switch is evaluated on each call, so a config change applies to the next request
        // built, with no reset needed.
        if (isNewDomainEnabled()) {
            return buildGuideBusiness(request);
        } else {
            return buildShoppingBusiness(request);
        }
    }

}
