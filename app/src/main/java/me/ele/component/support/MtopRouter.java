/*
 * Builds MtopBusiness request objects on the shared Mtop instance and user agent. Each builder
 * pins a custom domain triple: online, pre-release, and the shared WAPTEST_ACS_DOMAIN. Home page
 * requests go to either the guide or the shopping domains, depending on a remote Orange switch.
 * isPostEnabled separately asks a Jarvis experiment whether POST is turned on.
 */
package me.ele.component.support;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.jvsabtest.JarvisTools;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Mtop路由类
 */
public class MtopRouter {

    public final static String WAPTEST_ACS_DOMAIN = "acs-waptest.service.example";

    private final static String ENABLE_POST_EXPERIMENT = "enable_post";
    private final static String ENABLE_KEY = "enable";

    public final static String PROD_GUIDE_DOMAIN = "guide.service.example";

    public final static String PPE_GUIDE_DOMAIN = "ppe-guide.service.example";


    /**
     * Activates experiment "enable_post" with the trigger enable=1. The result is true only when
     * the returned map holds the String "1" under "enable"; an Integer 1 would not match, because
     * String.equals compares strings only.
     */
    public static boolean isPostEnabled() {

        HashMap<String, Object> triggerParam = new HashMap<>();
        triggerParam.put(ENABLE_KEY, "1");
        Map<String, Object> map = JarvisTools.activatedExprimentByCode(ENABLE_POST_EXPERIMENT, triggerParam);
        return "1".equals(map.get(ENABLE_KEY));
    }

    /**
     * 设置线上和预发商店域名
     *
     * @param request 请求参数
     */
    private static MtopBusiness buildShoppingBusiness(MtopRequest request) {
        // The three domains are the online, pre-release and test hosts, in that order; the test
        // host is the same for every builder here.
        return MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent())
                .setCustomDomain("shopping.service.example", "ppe-shopping.service.example", WAPTEST_ACS_DOMAIN);
    }

    /**
     * 设置线上和预发导购域名
     *
     * @param request 请求参数
     */
    private static MtopBusiness buildGuideBusiness(MtopRequest request) {
        // Uses the same user agent and test host as the other builders; only the online and
        // pre-release guide hosts differ.
        return MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent())
                .setCustomDomain(PROD_GUIDE_DOMAIN, PPE_GUIDE_DOMAIN, WAPTEST_ACS_DOMAIN);
    }

    /**
     * 使用mtop线上和预发域名创建Business
     *
     * @param request 请求参数
     */
    public static MtopBusiness buildMtopBusiness(MtopRequest request) {
        return MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent())
                .setCustomDomain("mtop.service.example", "pre-mtop.service.example", WAPTEST_ACS_DOMAIN);
    }

    public static boolean isNewHomePageDomainEnabled() {
        // Reads "enableHomePageNewDomain" from the "tech_work" namespace with a default of "1". An
        // absent or unfetched value therefore means enabled, while any other string, such as "0"
        // or "true", disables it.
        return "1".equals(OrangeConfig.getInstance().getConfig("tech_work", "enableHomePageNewDomain", "1"));
    }

    /**
     * 创建首页数据接口的Business
     *
     * @param request 请求参数
     */
    public static MtopBusiness buildHomePageBusiness(MtopRequest request) {
        // Enabled picks the guide domains; disabled falls back to the shopping domains.
        if (isNewHomePageDomainEnabled()) {
            return buildGuideBusiness(request);
        } else {
            return buildShoppingBusiness(request);
        }
    }

}
