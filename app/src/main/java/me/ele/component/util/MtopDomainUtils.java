/*
 * Builds MtopBusiness requests bound to fixed host sets, and reads two remote switches that choose
 * behaviour. Every builder uses the shared Mtop instance and the app user agent, then sets three
 * hosts through setCustomDomain, with the ACS test host always third. The home page builder picks
 * between the guide and shopping hosts each time it is called, so a config change applies from the
 * next build.
 */
package me.ele.component.util;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.jvsabtest.JarvisTools;

import mtopsdk.mtop.domain.MtopRequest;

public class MtopDomainUtils {

    public static final String WAIMAI_GUIDE_DOMAIN = "waimai-guide.example";
    public static final String PPE_WAIMAI_GUIDE_DOMAIN = "ppe-waimai-guide.example";

    // ACS 使用测试环境
    public static final String ACS_TEST_DOMAIN = "acs-waptest.example";

    private static final String EXPERIMENT_CODE = "enable_post";
    private static final String ENABLE_KEY = "enable";

    /**
     * The params map sends enable=1 to the experiment lookup. The method returns true only when
     * the result maps enable to the string "1"; a missing key or any other value gives false.
     */
    public static boolean isPostEnabled() {
        Map<String, Object> params = new HashMap<>();
        params.put(ENABLE_KEY, "1");
        return "1".equals(JarvisTools.activatedExprimentByCode(EXPERIMENT_CODE, params).get(ENABLE_KEY));
    }

    private static MtopBusiness buildShoppingBusiness(MtopRequest request) {
        return MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent())
                .setCustomDomain("shopping.example", "ppe-shopping.example", ACS_TEST_DOMAIN);
    }

    private static MtopBusiness buildWaimaiGuideBusiness(MtopRequest request) {
        return MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent())
                .setCustomDomain(WAIMAI_GUIDE_DOMAIN, PPE_WAIMAI_GUIDE_DOMAIN, ACS_TEST_DOMAIN);
    }

    public static MtopBusiness buildMtopBusiness(MtopRequest request) {
        return MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent())
                .setCustomDomain("mtop.example", "pre-mtop.example", ACS_TEST_DOMAIN);
    }

    public static boolean isHomePageNewDomainEnabled() {
        // The default "1" means the new guide domain is used whenever this config key has no
        // value.
        String ruleConfig = OrangeConfig.getInstance().getConfig("tech_work", "enableHomePageNewDomain", "1");
        return "1".equals(ruleConfig);
    }

    /**
     * 首页使用新的域名
     */
    public static MtopBusiness buildHomePageBusiness(MtopRequest request) {
        if (isHomePageNewDomainEnabled()) {
            return buildWaimaiGuideBusiness(request);
        }
        return buildShoppingBusiness(request);
    }

}
